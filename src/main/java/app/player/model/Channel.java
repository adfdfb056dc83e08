/*
 * Models one TV channel, built either empty or from a JSON object, holding its stream URLs and a
 * list of day schedules from which the current and next programme titles are read. The JSON
 * constructor splits multi-URL strings into separate entries and fills schedules with seven
 * references to one single-entry ScheduleList. getCurrentTitle and getNextTitle read that list
 * through index 6. toJson writes number, name and urls back out, while the static helpers each
 * cast untyped arguments to a player, view, activity or controller type and forward one call.
 */
package app.player.model;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.ui.ChannelController;
import app.crashreport.NetUtils;

import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 电视频道
 */
public class Channel {

    public static boolean enabled = true;
    public String number;
    public String groupName;
    public String name;
    public boolean favorite = false;
    public boolean selected = false;
    /**
     * Filled by the JSON constructor in source order; ChannelGroup appends the URLs of same-named
     * channels to this list.
     */
    public ArrayList<String> urls = new ArrayList<String>();
    public ArrayList<String> backupUrls = new ArrayList<String>();
    public int position;


    /**
     * The title lookups need at least seven lists and read only index 6; the default constructor
     * leaves one list, so both lookups return their fallback string for such a channel.
     */
    public List<ScheduleList> schedules = new ArrayList<ScheduleList>();

    /**
     * 设置默认节目表。
     */
    public Channel() {
        // Clearing first keeps the list at exactly one empty day, whatever the field initialiser
        // put there.
        schedules.clear();
        ScheduleList allDay = new ScheduleList();
        schedules.add(allDay);
    }

    public String title = "";

    /**
     * 从JSON conf创建频道对象。
     *
     * @param channelConf
     */
    public Channel(JSONObject channelConf) {
        // Separator used below to split one JSON string into several URLs.
        String sp = decode("").intern();//JSON中多个URL之间的分隔符

        try {
            number = channelConf.optString(decode("").intern());
            name = channelConf.optString(decode("").intern());

            JSONArray jsonUrlList = channelConf.optJSONArray(decode("").intern());
            // A missing URL array leaves urls empty instead of throwing.
            for (int j = 0; jsonUrlList != null && j < jsonUrlList.length(); j++) {
                String aUrl = jsonUrlList.optString(j).trim();
                NetUtils.containsKeyword(aUrl);
                // Each piece is trimmed and blank pieces are dropped, so a trailing separator adds
                // no empty URL; a value without the separator is added whole, even when it is
                // empty.
                if (aUrl.contains(sp)) {
                    String[] surl = aUrl.split(sp);
                    for (String url : surl) {
                        if (!url.trim().isEmpty()) {
                            urls.add(url.trim());
                        }

                    }
                } else {
                    urls.add(aUrl.trim());
                }
            }
        } catch (Exception e) {
            // On failure number and name are reset, but any URLs already added stay in the list.
            e.printStackTrace();
            number = decode("").intern();
            name = decode("").intern();
        }

        schedules.clear();

        ScheduleList morning = new ScheduleList();
        morning.add(new ScheduleEntry(decode("").intern(),
                decode("").intern(),
                decode("").intern()));

        // All seven slots point to the same ScheduleList object, so a change made through any
        // index shows at every index.
        schedules.add(morning);
        schedules.add(morning);
        schedules.add(morning);
        schedules.add(morning);
        schedules.add(morning);
        schedules.add(morning);
        schedules.add(morning);


    }

    /**
     * Each helper from here on casts its Object arguments to one concrete type and forwards a
     * single call; an argument of another type throws ClassCastException.
     */
    public static void setBufferingListener(Object player, Object listener) {
        ((IMediaPlayer) player).setOnBufferingUpdateListener((IMediaPlayer.OnBufferingUpdateListener) listener);
    }

    public static int readInt(Object o) {
        return ((RecyclerView.ViewHolder) o).getLayoutPosition();
    }

    public static StringBuilder appendInt(Object builder, int value) {
        return ((StringBuilder) builder).append(value);
    }

    /**
     * Each output char is the input short XORed with key and cut to 16 bits, e.g. 0x41 with key 1
     * gives 0x40; offset plus length must not exceed data.length.
     */
    public static String xorDecode(short[] data, int offset, int length, int key) {
        char[] cs = new char[length];
        for (int i = 0; i < length; i++) {
            cs[i] = (char) (data[offset + i] ^ key);
        }
        return new String(cs);
    }

    public static void setVideoPath(Object player, Object path) {
        ((GVideoPlayer) player).setVideoPath((String) path);
    }

    public static int zero() {
        return 0;
    }

    public static View findView(Object activity, int id) {
        return ((AppCompatActivity) activity).findViewById(id);
    }

    public static void resetPlayer(Object player) {
        ((IMediaPlayer) player).reset();
    }

    public static boolean onGestureTouch(Object detector, Object event) {
        return ((GestureDetector) detector).onTouchEvent((MotionEvent) event);
    }

    public static int getTop(Object view) {
        return ((View) view).getTop();
    }

    public static void invokeRefreshState(Object activity) {
        ((PlayerActivity) activity).refreshState();
    }

    public static void selectChannel(Object controller, int index) {
        ((ChannelController) controller).select(index);
    }

    /**
     * Rebuilds a string position by position: chars at index 0, 1 and 2 mod 4 are XORed with their
     * own key, of which only the low 16 bits survive the char cast, and every fourth char is
     * bitwise complemented.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x39e65));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x583abcbd));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xdca9a1ff));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    public static void invokeUpdateState(Object activity) {
        ((PlayerActivity) activity).updateState();
    }

    /**
     * 返回当前节目的名称
     */
    public String getCurrentTitle() {
        // With fewer than seven lists the index 6 read below would throw, so a fixed fallback is
        // returned instead.
        if (schedules.size() < 7) {
            return decode("").intern();
        }

        return schedules.get(6).getCurrentTitle();
    }

    /**
     * 返回下一个时段的节目名称
     */
    public String getNextTitle() {
        if (schedules.size() < 7) {
            return decode("").intern();
        }

        String r = decode("").intern();
        ScheduleList scheduleList = schedules.get(6);
        // findCurrentIndex returns the last entry when no slot matches and -1 only for an empty
        // list, so r keeps its fallback both for an empty list and when the current entry is the
        // last one.
        int idx = scheduleList.findCurrentIndex();

        if (idx != -1) {
            if (idx < scheduleList.size() - 1) {
                r = scheduleList.get(idx + 1).title;
            }
        }

        return r;
    }

    /**
     * 返回JSON
     */
    public JSONObject toJson() {
        // Only number, name and urls are written; group name, favourite flag and schedules are not
        // kept. Returns null if any put fails.
        try {
            JSONObject json = new JSONObject();
            json.put(decode("").intern(), number);
            json.put(decode("").intern(), name);
            JSONArray urlsArray = new JSONArray();
            for (String curUrl : urls) {
                urlsArray.put(curUrl);
            }
            json.put(decode("").intern(), urlsArray);

            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
