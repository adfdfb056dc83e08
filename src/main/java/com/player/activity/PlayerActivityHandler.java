/*
 * Runs player actions on the main thread: reloading the channel list, live playback, catch-up
 * playback of a past programme, and one pending appointment that switches channel when its
 * programme starts. scheduleAppointment saves the appointment and posts a delayed APPOINTMENT
 * message carrying category in arg1 and channel in arg2, which handleMessage turns into
 * playCurrent. Catch-up state lives in static CategoryList fields, which playCurrent clears and
 * playCatchUp fills.
 */
package com.player.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.crashreport.NetUtils;
import app.player.model.CategoryList;
import app.player.model.Channel;
import app.player.model.ScheduleEntry;
import setting.MySettings;

/**
 * 播放器主线程消息：1003 重新加载频道列表，1004 预约的节目开始
 */
public class PlayerActivityHandler extends Handler {
    public static final int RELOAD = 1003, APPOINTMENT = 1004;

    public final PlayerActivity activity;

    public PlayerActivityHandler(PlayerActivity activity) {
        // Bound to the main looper, so messages sent from any thread are handled on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == RELOAD) {
            PlayerActivity.reloadChannelList(activity);
        } else if (msg.what == APPOINTMENT) {
            playCurrent(msg.arg1, msg.arg2);
        }
    }

    /**
     * 直播该频道
     */
    public void playCurrent(int category, int channel) {
        // Both catch-up flags are cleared before playChannel so the channel is not left marked as
        // catch-up.
        CategoryList.catchUp = false;
        CategoryList.catchUpPlaying = false;
        activity.playChannel(category, channel);
    }

    /**
     * 回看该节目
     */
    public void playCatchUp(int category, int channel, int day, int position) {
        Channel ch = PlayerActivity.channelData.get(category).channels.get(channel);
        ScheduleEntry entry = ch.schedules.get(day).get(position);
        activity.playChannel(category, channel);
        // These fields are set after playChannel, so they hold this programme's values when
        // loadStreamAt runs; playback starts at the programme's start.
        CategoryList.catchUp = true;
        CategoryList.catchUpStart = startOf(day, entry.startTime);
        CategoryList.catchUpEnd = startOf(day, entry.endTime);
        CategoryList.catchUpPosition = CategoryList.catchUpStart;
        CategoryList.catchUpTitle = entry.title;
        activity.overlay.startProgressUpdates();
        activity.overlay.loadStreamAt(CategoryList.catchUpPosition);
    }

    /**
     * 预约该节目：保存下来，到开始时切换到该频道
     */
    public void scheduleAppointment(int category, int channel, int day, int position) {
        Channel ch = PlayerActivity.channelData.get(category).channels.get(channel);
        long start = startOf(day, ch.schedules.get(day).get(position).startTime);
        MySettings.get().saveAppointment(category, channel, day, position, start);
        // Only one appointment is pending at a time: a new one drops any earlier unfired message.
        removeMessages(APPOINTMENT);
        // start is in seconds and the delay in milliseconds: a start 90 s from now gives 90000,
        // and a start already passed gives 0, firing at once.
        long delay = Math.max(0L, start * 1000L - System.currentTimeMillis());
        sendMessageDelayed(obtainMessage(APPOINTMENT, category, channel), delay);
    }

    // 节目单中某天某时刻的时间戳（秒）
    public static long startOf(int day, String time) {
        // The time text is appended straight after the date text from formatDateDaysAgo(day), with
        // no separator, and the joined string is parsed.
        return NetUtils.parseTimestamp(NetUtils.formatDateDaysAgo(day) + time);
    }
}
