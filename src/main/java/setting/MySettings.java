/*
 * Reads and writes app settings in the private SharedPreferences file "settings", one key per
 * setting. Strings default to the empty string, ints to 0 and flags to false, except the two
 * encoded values, which default to EMPTY_DEFLATED. Flags change only by toggling. Each write goes
 * through apply, so it is visible in memory at once and saved to disk in the background. The four
 * appointment slots and their timestamp are written in one edit.
 */
package setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.player.activity.MyApplication;

import java.util.HashSet;
import java.util.Set;

import app.player.model.Channel;

/**
 * 设置，保存在 SharedPreferences 中
 */
public class MySettings {
    // 压缩后的空文本，Base64 编码
    private static final String EMPTY_DEFLATED = "eJwDAAAAAAE=";

    public SharedPreferences prefs;

    public MySettings(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new instance from the application context on each call; all instances read the same
     * file, so no state is kept between calls.
     */
    public static MySettings get() {
        return new MySettings(MyApplication.context);
    }

    private String getString(String key) {
        return prefs.getString(key, "");
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private void toggle(String key) {
        // A missing key reads as false, so the first toggle turns a flag on.
        prefs.edit().putBoolean(key, !prefs.getBoolean(key, false)).apply();
    }

    private boolean isOn(String key) {
        return prefs.getBoolean(key, false);
    }

    public String getChannelUrl() { return getString("channel_url"); }
    public void saveChannelUrl(String url) { putString("channel_url", url); }

    public String getUserAgent() { return getString("user_agent"); }
    public void saveUserAgent(String userAgent) { putString("user_agent", userAgent); }

    public String getSplashPng() { return getString("splash_png"); }
    public void saveSplashPng(String url) { putString("splash_png", url); }

    // EPG 服务器地址
    public void saveValue(String value) { putString("domain", value); }
    /**
     * Reads the value that saveValue stores; both use the key "domain".
     */
    public String getDomain() { return getString("domain"); }

    /**
     * When nothing has been stored, EMPTY_DEFLATED is returned instead of the empty string.
     */
    public String getEncodedText() { return prefs.getString("encoded_text", EMPTY_DEFLATED); }
    public String getEncodedToken() { return prefs.getString("encoded_token", EMPTY_DEFLATED); }

    public int getCategoryIndex() { return getInt("category_index"); }
    public void saveCategoryIndex(int index) { putInt("category_index", index); }

    public int getChannelIndex() { return getInt("channel_index"); }
    public void saveChannelIndex(int index) { putInt("channel_index", index); }

    public boolean isChannelFavored(Channel channel) {
        // Favourites match by channel name, so two channels with the same name share one flag.
        return prefs.getStringSet("favorites", new HashSet<String>()).contains(channel.name);
    }

    public boolean isCategoryHide(String name) {
        return prefs.getStringSet("hidden_categories", new HashSet<String>()).contains(name);
    }

    public void toggleHideCategory(String name) {
        // The set from getStringSet is copied before editing, because SharedPreferences does not
        // allow the returned set to be modified and may not save changes made to it.
        Set<String> hidden = new HashSet<>(prefs.getStringSet("hidden_categories", new HashSet<String>()));
        // remove returns false when the name was absent, so it is added; otherwise it stays
        // removed, which flips its hidden state.
        if (!hidden.remove(name)) {
            hidden.add(name);
        }
        prefs.edit().putStringSet("hidden_categories", hidden).apply();
    }

    public int getScreenScale() { return getInt("screen_scale"); }
    public void saveScreenScale(int scale) { putInt("screen_scale", scale); }

    public int getMediaCodec() { return getInt("media_codec"); }
    public void saveMediaCodec(int codec) { putInt("media_codec", codec); }

    public int getChannelListStyle() { return getInt("channel_list_style"); }
    public void saveChannelListStyle(int style) { putInt("channel_list_style", style); }

    public int getTimeOut() { return getInt("time_out"); }
    public void saveTimeOut(int timeOut) { putInt("time_out", timeOut); }

    public String getProvince() { return getString("province"); }
    public void saveProvince(String province) { putString("province", province); }

    public String getChoiceLabel() { return getString("choice"); }
    public void saveChoice(String label) { putString("choice", label); }

    public void toggleShowTime() { toggle("show_time"); }
    public boolean isShowTime() { return isOn("show_time"); }

    public void toggleShowNetSpeed() { toggle("show_net_speed"); }
    public boolean isShowNetSpeed() { return isOn("show_net_speed"); }

    public void toggleEyeProtectMode() { toggle("eye_protect"); }
    public boolean isEyeProtectMode() { return isOn("eye_protect"); }

    public void toggleHideChannelNum() { toggle("hide_channel_num"); }
    public boolean isChannelNumHide() { return isOn("hide_channel_num"); }

    public void toggleShiJiListStyle() { toggle("shiji_list_style"); }
    public boolean isShiJiListStyle() { return isOn("shiji_list_style"); }

    public void toggleShowEpgList() { toggle("show_epg_list"); }
    public boolean isShowEpgList() { return isOn("show_epg_list"); }

    public void toggleExitStyle() { toggle("quick_exit"); }
    public boolean isQuickExitStyle() { return isOn("quick_exit"); }

    public void toggleUseP2p() { toggle("use_p2p"); }
    public boolean isUseP2P() { return isOn("use_p2p"); }

    public void toggleUseWebDiy() { toggle("use_web_diy"); }
    public boolean isUseWebDiy() { return isOn("use_web_diy"); }

    public void toggleRememberPlay() { toggle("remember_play"); }
    public boolean isRememberPlay() { return isOn("remember_play"); }

    public void toggleRememberURLIndex() { toggle("remember_url_index"); }
    public boolean isRememberURLIndex() { return isOn("remember_url_index"); }

    public void toggleSwitchChannelInAll() { toggle("switch_in_all"); }
    public boolean isSwitchChannelInAll() { return isOn("switch_in_all"); }

    public void toggleStartAtPowerOn() { toggle("start_at_power_on"); }
    public boolean isStartAtPowerOn() { return isOn("start_at_power_on"); }

    public void toggleSwitchStyle() { toggle("reverse_switch"); }
    public boolean isReverseSwitchStyle() { return isOn("reverse_switch"); }

    public void toggleShowSeekBack() { toggle("show_seek_back"); }
    public boolean isShowSeekBack() { return isOn("show_seek_back"); }

    /**
     * 预约：1 分类，2 频道，3 日期，4 节目位置
     */
    public int getAppointment(int which) {
        // Keys run from "appointment1" to "appointment4"; any other value of which reads an absent
        // key and returns 0.
        return getInt("appointment" + which);
    }

    public long getAppointTs() {
        // Returns 0 when no appointment has been saved.
        return prefs.getLong("appoint_ts", 0L);
    }

    public void saveAppointment(int category, int channel, int day, int position, long ts) {
        // One editor and one apply store all five values together; PlayerActivityHandler passes ts
        // in seconds.
        prefs.edit().putInt("appointment1", category).putInt("appointment2", channel)
                .putInt("appointment3", day).putInt("appointment4", position)
                .putLong("appoint_ts", ts).apply();
    }

    public void clearSettings() {
        // Removes every key, so every getter falls back to its default afterwards, including
        // favourites, hidden categories and the appointment.
        prefs.edit().clear().apply();
    }
}
