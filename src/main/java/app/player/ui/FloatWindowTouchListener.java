/*
 * Touch handler for the floating player window. A drag moves the window by the finger's travel,
 * while a touch that ends without real movement closes the window, resumes the main player and
 * brings the app's task to the front. lastX, lastY and moved carry state between events of one
 * gesture, so ACTION_DOWN must come first to reset them.
 */
package app.player.ui;

import android.app.ActivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 浮动窗口
 */
public class FloatWindowTouchListener implements View.OnTouchListener {

    public final PlayerActivity activity;
    public final WindowManager.LayoutParams params;
    public final GVideoPlayer player;
    /**
     * Raw screen coordinates of the previous event, so that each move applies only the change
     * since that event.
     */
    public int lastX, lastY;
    /**
     * Set once any single move exceeds one pixel on either axis; on ACTION_UP it separates a drag
     * from a tap.
     */
    public boolean moved;

    public FloatWindowTouchListener(PlayerActivity activity, WindowManager.LayoutParams wmParams, GVideoPlayer gVideoPlayer) {
        this.activity = activity;
        this.params = wmParams;
        this.player = gVideoPlayer;
        moved = false;
    }

    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x50b26));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x59ec7586));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xe007f5f2));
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

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: last raw x 100 and current raw x 103 give dx 3, so params.x grows by 3
                // and lastX becomes 103.
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                params.x += dx;
                params.y += dy;

                activity.windowManager.updateViewLayout(v, params);
                // Moves of one pixel or less still shift the window but do not count as a drag, so
                // a slightly shaky tap still closes it.
                if (Math.abs(dx) > 1 || Math.abs(dy) > 1) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Tap path: mark the window closed, detach the view, stop and release the floating
                // player, then restart the main player only if it exists.
                if (!moved) {
                    activity.floatWindowShowing = false;
                    activity.windowManager.removeView(player);
                    player.stopPlayback();
                    player.release();
                    if (activity.playerView.mediaPlayer != null)
                        activity.playerView.mediaPlayer.start();

                    //把匹配的任务切换到前台。
                    ActivityManager am = (ActivityManager) activity.getSystemService(decode("").intern());
                    List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(Integer.MAX_VALUE);

                    for (int i = 0; i < appTask.size(); i++) {
                        if (appTask.get(i).baseActivity.toShortString().indexOf(decode("").intern()) > -1) {
                            am.moveTaskToFront(appTask.get(i).id, ActivityManager.MOVE_TASK_WITH_HOME);
                        }
                    }

                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
