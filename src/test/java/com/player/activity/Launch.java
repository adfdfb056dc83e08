/*
 * Runs PlayerActivity as a manual driver with no assertions. It stores an optional list URL,
 * starts the activity, waits for the loader, and replays key names from a system property. It then
 * prints every shown text, the latest toast and the open dialog's title, and saves the top window
 * as a PNG. Both key presses and the screenshot target the last view the window manager's shadow
 * holds.
 */
package com.player.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import setting.MySettings;

/**
 * Starts the player: mvn test -Dtest=Launch -Dchannel.url=file:///path/list.txt -Dkeys=MENU,DPAD_CENTER
 * Robolectric is the host; playback gets its media info from ShadowMediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void run() throws Exception {
        // Every media source reports a length of 600000 ms and no preparation delay, so playback
        // starts without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        String url = System.getProperty("channel.url", "");
        // Without the property, the saved URL is left as it is.
        if (!url.isEmpty()) {
            new MySettings(MyApplication.context).saveChannelUrl(url);
        }
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        waitForLoader();
        // Each comma-separated name becomes a key code, so "MENU" becomes KEYCODE_MENU; blank
        // entries are skipped.
        for (String key : System.getProperty("keys", "").split(",")) {
            if (!key.trim().isEmpty()) {
                press(activity, KeyEvent.keyCodeFromString("KEYCODE_" + key.trim()));
            }
        }
        System.out.println("=== screen ===");
        List<View> windows = windows(activity);
        for (View window : windows) {
            printTexts(window);
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle());
        }
        // createBitmap rejects zero sizes, so the bitmap is at least 1 by 1 even before layout.
        View top = windows.get(windows.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    private static void waitForLoader() throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, about five seconds, and stops once a toast appears
        // or channel data is set; idling the main looper lets posted results run.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null && PlayerActivity.channelData == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Keys go to the window on top: a dialog or panel when one is shown, else the activity.
    private static void press(PlayerActivity activity, int code) {
        List<View> windows = windows(activity);
        View top = windows.get(windows.size() - 1);
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, code);
            // The activity's own decor view goes through the activity, so its key handling runs;
            // any other window gets the event directly.
            if (top == activity.getWindow().getDecorView()) {
                activity.dispatchKeyEvent(event);
            } else {
                top.dispatchKeyEvent(event);
            }
        }
        // Idling runs whatever the key posted before the next key or the screen dump.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> windows(PlayerActivity activity) {
        WindowManager manager = activity.getWindowManager();
        // The shadow window manager records each added view, and that order is used as stacking
        // order.
        return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(manager)).getViews();
    }

    private static void printTexts(View view) {
        // Views that are not shown are skipped along with their children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
