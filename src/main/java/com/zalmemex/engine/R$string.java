/*
 * Static bridges that take untyped Object arguments, cast them to concrete Android, player or UI
 * types and forward one call, so that callers can reach those APIs without naming the types. Every
 * cast is unchecked, so an argument of the wrong type throws ClassCastException at the call. The
 * class also holds a layout id, a mutable flag and two character-decoding helpers.
 */
package com.zalmemex.engine;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.ui.PlayerController;
import app.channel.ui.ChannelController;

import com.player.views.GVideoPlayer;
import com.player.views.media.IjkVideoView;

import net.media.mpc;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class R$string {

    /**
     * Holds the layout id com.player.diyp2020.R.layout.app_name under the name app_name.
     */
    public static final int       app_name = com.player.diyp2020.R.layout.app_name;

    public static mpc getMpcInstance() {
        return mpc.getInstance();
    }

    public static void setScreenScale2(Object ijkVideoView, int screenScale){
        ((IjkVideoView) ijkVideoView).setScreenScale(screenScale);
    }

    public static String getSplashPath(Object mySettings) {
        return ((MySettings) mySettings).getSplashPng();
    }

    public static int getDefaultValue() {
        return 0;
    }

    public static void showAtLocation2(Object popupWindow, Object view, int gravity, int x, int y) {
        ((PopupWindow) popupWindow).showAtLocation((View) view, gravity, x, y);
    }


    /**
     * Like any View width, this is 0 until the layout has been measured and laid out.
     */
    public static int getLinearWidth(Object linearLayout){
        int result = ((LinearLayout) linearLayout).getWidth();
        return result;
    }



    public static void resetPlayer(Object gVideoPlayer){
        ((GVideoPlayer) gVideoPlayer).reset();
    }



    public static boolean isReady(Object playerController) {
        return ((PlayerController) playerController).isReady();
    }

    public static void release(Object channelController){
        ((ChannelController) channelController).release();
    }

    public static void setRecyclerLayoutManager(Object recyclerView, Object manager){
        ((RecyclerView) recyclerView).setLayoutManager((RecyclerView.LayoutManager) manager);
    }

    /**
     * The delay s is in milliseconds, and the result is postDelayed's own: false when the runnable
     * could not be queued.
     */
    public static boolean postDelayedRunnable(Object handler, Object r, long s){
       return ((Handler) handler).postDelayed((Runnable) r, s);
    }

    /**
     * Returns whatever the listener returns.
     */
    public static boolean callOnError(Object errorListener, Object ijkMediaPlayerWrapper, int what, int extra){
        return ((IMediaPlayer.OnErrorListener) errorListener).onError((IMediaPlayer) ijkMediaPlayerWrapper, what, extra);
    }

    public static boolean enabled = true;

    private static String decodeString(String secretKey) {

        int block;
        StringBuilder stringBuilder=new StringBuilder();
        char[] temp= secretKey.toCharArray();
        // This uses the same per-position XOR and NOT scheme as the other decoders, with its own
        // constants.
        for (int i = 0; i < temp.length; i++)
        {
            block = i % 4; //分为四个循环区块
            switch (block) { //四个区块使用四个十六进制的数进行运算
                case 0:
                    stringBuilder.append((char) ((temp[i] ^ 0x47d9e)));
                    break;
                case 1:
                    stringBuilder.append((char) (temp[i] ^ 0x588DF388));
                    break;
                case 2:
                    stringBuilder.append((char) (temp[i] ^ 0xEC44124B));
                    break;
                default:
                    stringBuilder.append((char) (~temp[i]));
                    break;
            }
        }
        secretKey=stringBuilder.toString();
        return secretKey;
    }

    /**
     * Each short is XORed with mask and its low 16 bits are kept as a char; for example, 0x51 with
     * mask 0x10 gives 0x41, 'A'. start + length must not exceed the array length, or
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static String decodeShorts(short[] shortArray, int start, int length, int mask) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            short s = shortArray[start + i];
            chars[i] = (char) (s ^ mask);
        }
        return new String(chars);
    }
}
