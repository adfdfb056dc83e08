/*
 * Drives PlayerActivity through startup with and without a saved list URL, the setting dialogs,
 * the floating player, the playback controls and the catch-up day keys. start builds the activity
 * and polls until the loader shows a toast. waitFor, confirm and key idle the main looper so
 * posted work runs before the assertions. Results are read from static state in PlayerActivity,
 * ChannelLoader and CategoryList.
 */
package com.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.player.diyp2020.R;
import com.player.views.GVideoPlayer;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.channel.ui.PlayerOverlay;
import app.crashreport.ChannelLoader;
import app.player.model.CategoryList;
import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Before
    public void setUp() {
        // Each source lasts 600000 ms, so the seek bar below has a max of 600.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // catchUp is static and the day-key test sets it, so it is reset before each test.
        CategoryList.catchUp = false;
    }

    private static PlayerActivity start() throws InterruptedException {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // A toast is shown on both failure and success, so it marks the end of loading.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 rounds of 20 ms; the final idle runs anything posted after the
        // condition turned true.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startWithoutListUrlShowsTheLoadErrorAndAsksForTheUrl() throws Exception {
        start();
        // With no URL saved, the failed load's message becomes the toast and the URL dialog opens.
        assertEquals("Index 1 out of bounds for length 1", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Channel list URL", shadowOf(dialog).getTitle().toString());
        assertNull(PlayerActivity.channelData);
    }

    @Test
    public void startWithSavedListUrlReadsItAndAsksNothing() throws Exception {
        File list = File.createTempFile("list", ".txt");
        try (FileWriter writer = new FileWriter(list)) {
            writer.write("News,#genre#\nOne,http://127.0.0.1/one\n");
        }
        new MySettings(MyApplication.context).saveChannelUrl(list.toURI().toString());
        start();
        // ChannelLoader keeps the raw text it read, line breaks included.
        assertEquals("News,#genre#\nOne,http://127.0.0.1/one\n", ChannelLoader.listText);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void confirm(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        // Clicking the positive button stores the entered text; idling runs what the click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachInputDialogSavesItsSetting() throws Exception {
        PlayerActivity activity = start();
        File list = File.createTempFile("list", ".txt");
        try (FileWriter writer = new FileWriter(list)) {
            writer.write("reloaded");
        }
        PlayerActivity.askChannelUrl(activity);
        confirm(list.toURI().toString());
        // A new URL starts a reload that finishes later, so the test waits for the new text.
        waitFor(() -> "reloaded".equals(ChannelLoader.listText));
        assertEquals(list.toURI().toString(), activity.settings.getChannelUrl());
        assertEquals("reloaded", ChannelLoader.listText);

        PlayerActivity.askUserAgent(activity);
        confirm("Agent/1.0");
        PlayerActivity.askSplashPng(activity);
        confirm("http://127.0.0.1:1/splash.png");
        PlayerActivity.askEpgServer(activity);
        confirm("http://127.0.0.1:1/epg");
        // A fresh MySettings reads the stored preferences, showing that each dialog wrote its
        // value.
        MySettings settings = new MySettings(activity);
        assertEquals("Agent/1.0", settings.getUserAgent());
        assertEquals("http://127.0.0.1:1/splash.png", settings.getSplashPng());
        assertEquals("http://127.0.0.1:1/epg", settings.getDomain());

        PlayerActivity.askEpgServer(activity);
        // Reopening the dialog fills it with the saved EPG address.
        assertEquals("http://127.0.0.1:1/epg", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
    }

    private static List<View> windows(PlayerActivity activity) {
        // The floating player is added through the activity's windowManager field, so its shadow
        // is read here.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.windowManager)).getViews();
    }

    private static void tap(View view, int action) {
        // Sends a touch at (5, 5) inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    @Test
    public void floatingWindowPlaysWhatTheMainPlayerPlaysAndClosesOnTap() throws Exception {
        PlayerActivity activity = start();
        activity.playerView.setVideoPath("http://127.0.0.1/live.m3u8");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.playerView.isPlaybackActive());
        int before = windows(activity).size();

        PlayerActivity.showFloatWindow(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The floating window is the first view added after the counted ones, at index before.
        GVideoPlayer small = (GVideoPlayer) windows(activity).get(before);
        assertTrue(activity.floatWindowShowing);
        assertEquals("http://127.0.0.1/live.m3u8", small.videoPath);
        assertTrue(small.isPlaybackActive());
        // Only one player runs: the floating window takes over the path and the main player stops.
        assertFalse(activity.playerView.isPlaybackActive());
        PlayerActivity.showFloatWindow(activity);
        // A second call while the window is shown adds nothing.
        assertEquals(before + 1, windows(activity).size());

        tap(small, MotionEvent.ACTION_DOWN);
        // the task switch after closing asks for a system service whose name is hidden, and gets none
        assertThrows(NullPointerException.class, () -> tap(small, MotionEvent.ACTION_UP));
        // The window closes, its media player is released and the main player resumes even though
        // the tap throws.
        assertFalse(activity.floatWindowShowing);
        assertEquals(before, windows(activity).size());
        assertNull(small.mediaPlayer);
        assertTrue(activity.playerView.isPlaybackActive());
    }

    private static void key(View view, int action, int code) {
        view.dispatchKeyEvent(new KeyEvent(action, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playbackControlsPauseSeekAndHide() throws Exception {
        PlayerActivity activity = start();
        activity.playerView.setVideoPath("http://127.0.0.1/vod.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        PlayerOverlay overlay = activity.overlay;

        // DPAD_RIGHT on the activity opens the controls popup; the max is the length in seconds,
        // 600000 / 1000 = 600.
        key(activity.getWindow().getDecorView(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(overlay.popup.isShowing());
        assertEquals(600, overlay.seekBar.max);

        // DPAD_CENTER toggles pause; the button shows draw007c while paused and draw007b while
        // playing.
        key(overlay.controlsView, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(activity.playerView.isPlaybackActive());
        assertEquals(R.drawable.draw007c, shadowOf(overlay.playButton.getDrawable()).getCreatedFromResId());
        key(overlay.controlsView, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.playerView.isPlaybackActive());
        assertEquals(R.drawable.draw007b, shadowOf(overlay.playButton.getDrawable()).getCreatedFromResId());

        long start = overlay.seekBar.getProgress();
        // A right press moves the bar by 20; the player seeks only on key release, to (start + 20)
        // * 1000 ms, within 500 ms.
        key(overlay.controlsView, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(start + 20, overlay.seekBar.getProgress());
        key(overlay.controlsView, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals((start + 20) * 1000, activity.playerView.getCurrentPosition(), 500);

        // After 11 idle seconds the popup has hidden itself.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        assertFalse(overlay.popup.isShowing());
    }

    @Test
    public void dayKeysMoveTheCatchUpByADayButNotPastNow() throws Exception {
        PlayerActivity activity = start();
        View controls = activity.overlay.controlsView;
        // The popup is opened first so controlsView receives the day keys.
        key(activity.getWindow().getDecorView(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        long now = System.currentTimeMillis() / 1000;
        CategoryList.catchUp = true;
        CategoryList.liveUrl = "http://127.0.0.1/live";
        // Catch-up starts two days back and lasts 3600 s.
        CategoryList.catchUpPosition = now - 2 * 86400;
        CategoryList.catchUpEnd = now - 2 * 86400 + 3600;
        // the catch-up address is cut at a hidden separator, so building it fails after the move
        assertThrows(StringIndexOutOfBoundsException.class, () -> key(controls, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POUND));
        // POUND moves back a day, from now - 2 days to now - 3 days, before the exception.
        assertEquals(now - 3 * 86400, CategoryList.catchUpPosition);
        assertThrows(StringIndexOutOfBoundsException.class, () -> key(controls, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_STAR));
        // STAR moves forward a day, back to now - 2 days.
        assertEquals(now - 2 * 86400, CategoryList.catchUpPosition);
        CategoryList.catchUpPosition = now - 600;
        assertThrows(StringIndexOutOfBoundsException.class, () -> key(controls, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_STAR));
        // From ten minutes ago, a day forward would pass now, so the position is clamped to now
        // and the end is set equal to it.
        assertEquals(now, CategoryList.catchUpPosition, 2);
        assertEquals(CategoryList.catchUpPosition, CategoryList.catchUpEnd);
    }
}
