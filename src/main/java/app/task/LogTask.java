/*
 * A Runnable that, when run, writes a debug log line made of the observer's name and its own
 * message. It does this only if the worker's listener Controller has an observer. Static helpers
 * each cast untyped Object arguments to concrete Android view, player, model or settings types and
 * forward one call, so a wrong argument type fails with ClassCastException.
 */
package app.task;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.player.views.RVListView;
import com.player.views.media.IjkVideoView;

import setting.MySettings;

import app.player.model.Channel;
import app.core.TaskObserver;
import app.core.control.Controller;
import app.ui.BaseActivity;
import app.ui.support.TextUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LogTask implements Runnable {

    public final TaskWorker worker;
    public final String message;
    public final long startTime;
    /**
     * The start and end times are stored with the message but run() never reads them.
     */
    public final long endTime;

    public LogTask(TaskWorker worker, String message, long startTime, long endTime) {
        this.worker = worker;
        this.message = message;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        // worker.listener must be a Controller, or this cast throws before the null check is
        // reached.
        Controller.Observer observer = ((Controller) worker.listener).observer;
        if (observer != null) {
            // A non-null observer is assumed to also be a TaskObserver, since getName() comes from
            // that type.
            final TaskObserver taskObserver = (TaskObserver) observer;
            // The line is prefix, observer name, separator, message, then suffix; each fixed piece
            // comes from decodeStringKey and is interned so equal pieces share one instance.
            String line = new StringBuilder(decodeStringKey("").intern())
                    .append(taskObserver.getName()).append(decodeStringKey("").intern()).append(message)
                    .append(decodeStringKey("").intern()).toString();
            // The log tag also comes from decodeStringKey, so the tag and the pieces change only
            // through that method.
            Log.d(decodeStringKey("").intern(), line);
        }
    }

    // Character-wise XOR with a key chosen by position (period 4); every fourth char is inverted.
    private static String decodeStringKey(String str) {
        StringBuilder decoded = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The key repeats every four characters: index 5 gives 5 % 4 = 1 and uses the second
            // key, and index 6 uses the third.
            int keyIndex = i % 4;
            int key;
            switch (keyIndex) {
                case 0:
                    key = 0x40558;
                    break;
                case 1:
                    key = 0x58634047;
                    break;
                case 2:
                    key = 0x50fbeb7f;
                    break;
                default:
                    key = 0xffff;
                    break;
            }
            // The char cast keeps only the low 16 bits of key ^ char, so higher bits in the wider
            // keys have no effect on the result.
            char decodedChar = (char) (key ^ chars[i]);
            decoded.append(decodedChar);
        }
        return decoded.toString();
    }

    public static String unwrapString(Object obj) {
        String str = (String) obj;
        return TextUtil.format(str);
    }


    public static String extractString(Object obj) {
        Channel channel = (Channel) obj;
        return channel.getNextTitle();
    }


    public static void setActivityContentView(Object o, int i) {
        BaseActivity activity = (BaseActivity) o;
        activity.setContentView(i);
    }

    public static void setTextViewVisibility(Object o, int i) {
        TextView tv = (TextView) o;
        tv.setVisibility(i);
    }

    public static void setFrameKeepScreenOn(Object o, boolean z) {
        FrameLayout frameLayout = (FrameLayout) o;
        frameLayout.setKeepScreenOn(z);
    }


    public static void setVideoCompletionListener(Object o, Object o1) {
        IjkVideoView ijkVideoView = (IjkVideoView) o;
        ijkVideoView.setOnCompletionListener((IMediaPlayer.OnCompletionListener) o1);
    }

    public static void setPlayerDisplay(Object o, Object o1) {
        IMediaPlayer player = (IMediaPlayer) o;
        player.setDisplay((SurfaceHolder) o1);
    }

    public static ViewGroup.LayoutParams getImageLayoutParams(Object o) {
        ImageView imageView = (ImageView) o;
        return imageView.getLayoutParams();
    }

    public static int getFixedValue() {
        return 6682;
    }

    public static int offsetCode = -1578;

    public static StringBuilder appendString(Object o, Object o1) {
        StringBuilder sb = (StringBuilder) o;
        return sb.append((String) o1);

    }


    /**
     * For example, start 1 and length 2 read arr[1] and arr[2], each XORed with key and cut to 16
     * bits. A start + length past the array end throws ArrayIndexOutOfBoundsException, and a
     * negative length throws NegativeArraySizeException.
     */
    public static String xorShortsToString(short[] arr, int start, int length, int key) {
        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            buf[i] = (char) (arr[start + i] ^ key);
        }
        return new String(buf);
    }

    public static void invokeItemListener(Object o, Object o1, Object o2) {
        RVListView.OnItemListener itemListener = (RVListView.OnItemListener) o;
        // The two views are passed to onItemSelected in the order given, o1 first and then o2.
        itemListener.onItemSelected((View) o1, (View) o2);
    }


    public static void saveCategoryIndex2(Object settings, int index) {
        ((MySettings) settings).saveCategoryIndex(index);
    }

}
