/*
 * On boot, starts the player activity if the start-at-power-on setting is on; the receiver hands
 * this work to BootReceiverTask on a new thread.
 */
package com.player.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.player.activity.PlayerActivity;

import app.crashreport.BootReceiverTask;
import setting.MySettings;

/**
 * 开机启动
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new Thread(new BootReceiverTask(this, context)).start();
    }

    public void handleBoot(Context context) {
        if (new MySettings(context).isStartAtPowerOn()) {
            Intent start = new Intent(context, PlayerActivity.class);
            // Needed to start an activity from a receiver's context, which is not an activity.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(start);
        }
    }
}
