/*
 * Full-screen player screen. onCreate sizes Dimens from the display, wires the main, backup and
 * IjkVideoView players and the control overlay, then loads the channel list on a background
 * thread. The loader's callbacks move to the UI thread; on success the data goes into the static
 * channelData, the menu and both channel panels are rebuilt, and the position held in CategoryList
 * starts playing. The playing position lives in CategoryList's static fields, which playChannel
 * writes and the panels read. Keys open the overlay, menu, side panel or guide, or step through
 * channels. Static helpers take the activity to show input dialogs, open a floating player or
 * start a web server.
 */
package com.player.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.player.diyp2020.R;
import com.player.utils.AppUtil;
import com.player.utils.WebDiyServer;
import com.player.views.GVideoPlayer;
import com.player.views.media.IjkVideoView;

import net.media.mpc;

import java.io.IOException;

import app.channel.ui.CancelListener;
import app.channel.ui.ChannelController;
import app.channel.ui.ChannelPanel;
import app.channel.ui.Dimens;
import app.channel.ui.PlayerController;
import app.channel.ui.PlayerMenu;
import app.channel.ui.PlayerOverlay;
import app.crashreport.ChannelLoadTask;
import app.crashreport.ChannelLoader;
import app.player.model.CategoryList;
import app.player.model.Channel;
import app.player.model.ChannelGroup;
import app.player.ui.ChannelUrlClickListener;
import app.player.ui.FloatWindowTouchListener;
import app.player.ui.SaveValueClickListener;
import app.player.ui.SplashPngClickListener;
import app.player.ui.UserAgentClickListener;
import app.ui.BaseActivity;
import setting.MySettings;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 全屏播放器
 */
public class PlayerActivity extends BaseActivity implements ChannelLoader.ReadyCallback,
        ChannelLoader.ErrorCallback, PlayerOverlay.PlaybackListener, IMediaPlayer.OnErrorListener {

    /**
     * Null until the first load succeeds; onKeyDown and the panels depend on it, and the panels
     * read it directly because it is static.
     */
    public static CategoryList channelData;
    /**
     * At most one server per process; startWebDiy returns while this is set.
     */
    public static WebDiyServer webServer;

    public MySettings settings;
    public PlayerActivityHandler handler;
    public WindowManager windowManager;
    /**
     * Set once the floating window is added; showFloatWindow does nothing while it is true.
     */
    public boolean floatWindowShowing;
    public GVideoPlayer playerView;
    /**
     * backupVideoView is shown only when the main stream fails and the channel has a backup URL.
     */
    public IjkVideoView videoView, backupVideoView;
    /**
     * Context handed to ChannelLoader; onCreate sets it to this activity.
     */
    public Context channelSource;
    public PlayerOverlay overlay;
    public PlayerMenu menu;
    public ChannelController channelController;
    public PlayerController playerController;

    public static class MenuCallbackImpl implements PlayerMenu.MenuCallback {
        public final PlayerActivity activity;

        public MenuCallbackImpl(PlayerActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Guide selections go through the handler's playCurrent, not straight to playChannel.
     */
    public static class ChannelSelectHandler implements ChannelPanel.Callback {
        public final PlayerActivity activity;

        public ChannelSelectHandler(PlayerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChannelSelected(int category, int position) {
            activity.handler.playCurrent(category, position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // The longer side is passed as width and the shorter as height, so sizes are the same in
        // either orientation: a 1080 x 1920 portrait display gives set(1920, 1080).
        Dimens.set(Math.max(size.x, size.y), Math.min(size.x, size.y));
        setContentView(R.layout.activity_player);
        settings = new MySettings(this);
        handler = new PlayerActivityHandler(this);
        windowManager = getWindowManager();
        channelSource = this;
        playerView = findViewById(R.id.player_view);
        videoView = findViewById(R.id.video_view);
        backupVideoView = findViewById(R.id.backup_video_view);
        // Only errors from the main IjkVideoView reach the backup switch in onError.
        videoView.setOnErrorListener(this);

        overlay = new PlayerOverlay(this, playerView, videoView);
        overlay.listener = this;
        // The overlay's popup is built here, full width and as tall as its controls.
        overlay.popup = new PopupWindow(overlay.controlsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        overlay.popup.setFocusable(true);
        overlay.popup.setOutsideTouchable(true);
        // Loading starts last, because its callbacks use settings and the views set up above.
        loadChannels();
    }

    public void loadChannels() {
        ChannelLoader loader = new ChannelLoader(channelSource);
        // Both callbacks are set before the thread starts, so the loader never reports to a
        // missing callback.
        loader.readyCallback = this;
        loader.errorCallback = this;
        new Thread(new ChannelLoadTask(loader)).start();
    }

    // 频道列表已加载（加载线程中调用）
    @Override
    public void onReady(String eventBody) {
        // Touches views and panels, so the work is moved to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channelData = ChannelLoader.channelConfig;
                reloadChannels();
                // Plays whatever position CategoryList holds when loading finishes.
                playChannel(CategoryList.categoryIndex, CategoryList.channelIndex);
            }
        });
    }

    // 频道列表加载失败（加载线程中调用）
    @Override
    public void onError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtil.INSTANCE.showToast(message);
                // The URL dialog opens only when no channel URL is configured; a configured URL
                // that fails just shows the toast.
                if (settings.getChannelUrl().isEmpty()) {
                    askChannelUrl(PlayerActivity.this);
                }
            }
        });
    }

    // 主源出错时改播备用源
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Channel channel = channelData.currentChannel();
        // The source index is clamped to the main URL count; for example sourceIndex 3 with 2 URLs
        // gives 1, and it then plays backupUrls[1] if that entry exists and is not empty. A
        // channel with no URLs gives -1 and skips the switch.
        int index = Math.min(CategoryList.sourceIndex, channel.urls.size() - 1);
        if (index >= 0 && index < channel.backupUrls.size() && !channel.backupUrls.get(index).isEmpty()) {
            videoView.setVisibility(View.GONE);
            backupVideoView.setVisibility(View.VISIBLE);
            backupVideoView.setVideoPath(channel.backupUrls.get(index));
        }
        // Returns true in every case, marking the error as handled even when no backup was found.
        return true;
    }

    @Override
    public void onStreamChanged() {
        refreshState();
    }

    /**
     * 播放该分类的该频道，用 CategoryList.sourceIndex 所指的源
     */
    public void playChannel(int category, int channel) {
        // The indices are stored first because currentChannel reads them.
        CategoryList.categoryIndex = category;
        CategoryList.channelIndex = channel;
        Channel current = channelData.currentChannel();
        // Clamps the source index into range: sourceIndex 2 with 2 URLs uses index 1, and -1 uses
        // 0. The channel needs at least one URL, or get(0) throws.
        String url = current.urls.get(Math.max(0, Math.min(CategoryList.sourceIndex, current.urls.size() - 1)));
        CategoryList.liveUrl = url;
        // Hides a backup view left showing by an earlier failure.
        backupVideoView.setVisibility(View.GONE);
        // A media codec setting of 1 plays through the IjkVideoView; any other value uses the
        // GVideoPlayer, and the unused one is hidden.
        if (settings.getMediaCodec() == 1) {
            playerView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(url);
        } else {
            videoView.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            playerView.setVideoPath(url);
        }
        // The position is saved only when the remember-play setting is on.
        if (settings.isRememberPlay()) {
            updateState();
        }
        // Redraws any open panel so its highlight follows the new channel.
        refreshState();
    }

    public void switchChannel(int step) {
        ChannelGroup group = channelData.currentCategory();
        int count = group.channels.size();
        if (count > 0) {
            // Wraps within the current category: with 10 channels, 9 + 1 gives 0 and 0 - 1 gives
            // (0 - 1 + 10) % 10 = 9. This holds while the step is no larger than the channel
            // count; an empty category does nothing.
            handler.playCurrent(CategoryList.categoryIndex, (CategoryList.channelIndex + step + count) % count);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity at once, before any other key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        // Left and right open the playback controls even before channels load; the popup is shown
        // first so the focus request, progress updates and hide timer act on a visible view.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            overlay.popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            overlay.controlsView.requestFocus();
            overlay.startProgressUpdates();
            overlay.scheduleHide();
            return true;
        }
        // The remaining keys need channel data, and the menu and panels do not exist until it
        // loads, so until then they get default handling.
        if (channelData == null) {
            return super.onKeyDown(keyCode, event);
        }
        // The reverse setting swaps the direction of the up and down keys.
        int step = settings.isReverseSwitchStyle() ? -1 : 1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                menu.showMenu();
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // The show-EPG setting picks the full guide over the side panel.
                if (settings.isShowEpgList()) {
                    playerController.show();
                } else {
                    channelController.show();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                switchChannel(-step);
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                switchChannel(step);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    // 重画显示中的面板
    public void refreshState() {
        // Both controllers are null before the first load, and only panels on screen are redrawn.
        if (channelController != null && channelController.popup.isShowing()) {
            channelController.presenter.refresh();
        }
        if (playerController != null && playerController.popup.isShowing()) {
            playerController.refresh();
        }
    }

    // 保存正在播放的分类与频道
    public void updateState() {
        settings.saveCategoryIndex(CategoryList.categoryIndex);
        settings.saveChannelIndex(CategoryList.channelIndex);
    }

    // 用新的播放器重新播放当前地址
    public void reloadPlayer() {
        // The player is released first, then playChannel starts again on the current position with
        // the view chosen by the current codec setting.
        playerView.release();
        playChannel(CategoryList.categoryIndex, CategoryList.channelIndex);
    }

    // 面板与菜单换成新的频道数据
    public void reloadChannels() {
        // The old menu's anchor view is removed so reloads do not pile up anchors in the window.
        if (menu != null) {
            ((ViewGroup) menu.anchorView.getParent()).removeView(menu.anchorView);
        }
        menu = new PlayerMenu(this, channelData);
        // 菜单的弹窗以它为锚点，须在本窗口中
        addContentView(menu.anchorView, new ViewGroup.LayoutParams(0, 0));
        menu.callback = new MenuCallbackImpl(this);
        // New controllers are built so the panels read the freshly loaded channelData; the static
        // guide callback and play handler are replaced on every reload too.
        channelController = new ChannelController(this);
        playerController = new PlayerController(this);
        ChannelPanel.callback = new ChannelSelectHandler(this);
        PlayerController.playerHandler = handler;
    }

    public static void reloadChannelList(PlayerActivity activity) {
        // Starts a fresh background load; the current panels stay until onReady replaces them.
        activity.loadChannels();
    }

    // 频道列表地址
    public static void askChannelUrl(PlayerActivity activity) {
        // Each ask method opens a dialog with the current setting already filled in and gives that
        // field to its own save listener.
        EditText input = inputField(activity, activity.settings.getChannelUrl());
        showInputDialog(activity, R.string.title_channel_url, input, new ChannelUrlClickListener(activity, input));
    }

    // 用户代理
    public static void askUserAgent(PlayerActivity activity) {
        EditText input = inputField(activity, activity.settings.getUserAgent());
        showInputDialog(activity, R.string.title_user_agent, input, new UserAgentClickListener(activity, input));
    }

    // 启动图片地址
    public static void askSplashPng(PlayerActivity activity) {
        EditText input = inputField(activity, activity.settings.getSplashPng());
        showInputDialog(activity, R.string.title_splash_png, input, new SplashPngClickListener(activity, input));
    }

    // 节目单服务器
    public static void askEpgServer(PlayerActivity activity) {
        EditText input = inputField(activity, activity.settings.getDomain());
        showInputDialog(activity, R.string.title_save_value, input, new SaveValueClickListener(activity, input));
    }

    private static EditText inputField(PlayerActivity activity, String text) {
        EditText input = new EditText(activity);
        // One-line field, since every value asked for is a single string.
        input.setSingleLine();
        input.setText(text);
        return input;
    }

    private static void showInputDialog(PlayerActivity activity, int title, EditText input,
                                        android.content.DialogInterface.OnClickListener listener) {
        // The OK button runs the given listener, which holds the input field to read; Cancel uses
        // the shared CancelListener, which just dismisses.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, CancelListener.INSTANCE)
                .show();
    }

    /**
     * 小窗播放：暂停主播放器，在浮动窗口中播放同一地址，点一下关闭
     */
    public static void showFloatWindow(PlayerActivity activity) {
        // Only one floating window can be open at a time.
        if (activity.floatWindowShowing) {
            return;
        }
        GVideoPlayer smallPlayer = new GVideoPlayer(activity);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From API 26 on, app overlay windows must use TYPE_APPLICATION_OVERLAY; older versions
        // use TYPE_PHONE. Either one needs the draw-over-other-apps permission, or addView fails.
        params.type = Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key events still reach this activity while the floating window is
        // open.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.TOP | Gravity.START;
        // A third of the screen each way: a 1920 x 1080 screen gives a 640 x 360 window.
        params.width = Dimens.screenSize.x / 3;
        params.height = Dimens.screenSize.y / 3;
        smallPlayer.setOnTouchListener(new FloatWindowTouchListener(activity, params, smallPlayer));
        activity.windowManager.addView(smallPlayer, params);
        activity.floatWindowShowing = true;
        // The main player is paused, then the small window plays the same path.
        activity.playerView.pausePlayback();
        smallPlayer.setVideoPath(activity.playerView.videoPath);
    }

    public static void startP2p(PlayerActivity activity) {
        mpc.getInstance().start(activity);
    }

    public static void startWebDiy(PlayerActivity activity) {
        if (webServer != null) {
            return;
        }
        try {
            // On failure the field is reset to null so a later call can try again, and the error
            // message is shown as a toast.
            webServer = new WebDiyServer();
            webServer.start();
        } catch (IOException e) {
            webServer = null;
            AppUtil.INSTANCE.showToast(e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity's own teardown.
        playerView.release();
        super.onDestroy();
    }
}
