/*
 * Drives playback controls for two alternative players from key and button input, keeping a seek
 * bar and time labels in step with catch-up or on-demand playback. Catch-up position, window
 * bounds and flags are static CategoryList fields that the key, toggle, refresh and stream methods
 * all read and write. Arrow presses move the bar and releases commit it, either by rebuilding a
 * time-shifted address in loadStreamAt or by seeking the shown player. One Handler carries a
 * repeating progress task and a ten-second hide task, both created lazily.
 */
package app.channel.ui;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.player.diyp2020.R;
import com.player.views.GVideoPlayer;
import com.player.views.media.IjkVideoView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.IndicatorStayLayout;

import java.text.SimpleDateFormat;

import app.player.model.CategoryList;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerOverlay {
    public Context context;
    public View rootView;
    public View controlsView;
    public TextView timeText;
    public IndicatorStayLayout indicatorLayout;
    public IndicatorSeekBar seekBar;
    public ImageView playButton;
    public LinearLayout fullscreenButton;
    /**
     * Two alternative players: most methods use videoPlayer when it is shown and videoView
     * otherwise, but the non-catch-up seek on key release checks videoView first.
     */
    public GVideoPlayer videoPlayer;
    public IjkVideoView videoView;

    // 进度更新
    public long lastPosition;
    /**
     * Handler() binds to the constructing thread's Looper, so the overlay must be built on a
     * thread that has one; all posted tasks run there.
     */
    public Handler handler = new Handler();
    /**
     * Progress task, created once by startProgressUpdates; removed while pausing or while seeking
     * with the arrows, so that refreshes do not move the bar mid-seek.
     */
    public Runnable updateRunnable;
    /**
     * Hide task, created once by scheduleHide, which removes any pending copy before posting, so
     * at most one is queued.
     */
    public Runnable hideRunnable;
    /**
     * Must be assigned before hideControls or onPlaybackStarted run, since both call dismiss on it
     * without a null check.
     */
    public PopupWindow popup;
    // 长按状态追踪
    public boolean isKeyHeld = false;
    /**
     * Catch-up arrow step in seconds; grows while an arrow repeats and returns to 30 on any key
     * release.
     */
    public long seekStep = 30L;

    public TextView leftTimeText, rightTimeText;
    /**
     * Called after every loadStreamAt with no null check, so it must be set first.
     */
    public PlaybackListener listener;

    public interface PlaybackListener {
        void onStreamChanged();
    }

    public PlayerOverlay(Context context,
                         GVideoPlayer videoPlayer,
                         IjkVideoView videoView
                        ) {
        this.context = context;
        this.videoPlayer = videoPlayer;
        this.videoView = videoView;

        // 加载根布局和控制布局
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.layout001d, null);
        controlsView = inflater.inflate(R.layout.layout0032, null);
        leftTimeText = controlsView.findViewById(R.id.id0149);
        rightTimeText = controlsView.findViewById(R.id.id014c);
        timeText = controlsView.findViewById(R.id.id0174);
        indicatorLayout = controlsView.findViewById(R.id.id009f);
        seekBar = controlsView.findViewById(R.id.id0107);
        playButton = controlsView.findViewById(R.id.id00a8);
        fullscreenButton = controlsView.findViewById(R.id.id00c2);
        rightTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
        leftTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
        // Square play button one sixth of the screen height, e.g. a screenSize.y of 1080 gives 180
        // by 180 pixels.
        ViewGroup.LayoutParams bp = playButton.getLayoutParams();
        bp.width = Dimens.screenSize.y / 6;
        bp.height = Dimens.screenSize.y / 6;
        playButton.setLayoutParams(bp);

        // 设置播放/暂停点击
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        fullscreenButton.setOnClickListener(new SwitchClickListener(this, videoView));

        // 设置键监听器
        controlsView.setOnKeyListener(new ControlKeyListener(this));
    }

    // 字符串解码
    private static String decode(String s) {
        // Maps each character by its index modulo 4: XOR with a fixed constant at three positions,
        // bitwise complement at the fourth; output length equals input length.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x30bc2));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x56db6c2c));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x1733c1a8));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

    // —— 10 秒自动隐藏控制界面 ——
    public final void scheduleHide() {
        // The first call creates the task and later ones cancel its pending post, so each call
        // restarts the full countdown: calls at 0 s and 4 s hide the controls at 14 s.
        if (hideRunnable == null) {
            hideRunnable = new HideControlsTask(this);
        } else {
            handler.removeCallbacks(hideRunnable);
        }
        handler.postDelayed(hideRunnable, 10_000L);
    }

    /**
     * 根据 CategoryList 中的元数据，
     * 按 time（秒级时间戳）拼接回看地址，并在当前播放器上切换。
     */
    public final void loadStreamAt(long time) {
        // 原始源 URL
        String raw = CategoryList.liveUrl;

        // 日期格式化
        SimpleDateFormat sdf = new SimpleDateFormat(decode("").intern());

        // 截掉分隔符之后的部分
        String cut = decode("").intern();
        // Keeps only the text before the first cut marker; the marker is appended back next, so
        // the address ends in one copy of it plus the category part, if any. lastCategory must be
        // non-null because isEmpty is called on it.
        if (raw.contains(cut)) {
            raw = raw.substring(0, raw.indexOf(cut));
        }

        // 追加分类路径
        boolean noCategory = CategoryList.lastCategory.isEmpty();
        StringBuilder sb = new StringBuilder(raw).append(cut);
        if (!noCategory) {
            sb.append(CategoryList.lastCategory);
            sb.append(decode("").intern());
        }
        raw = sb.toString();

        // 根据 URL 特征拼接时移参数
        boolean isCam = raw.contains(decode("").intern());
        // tokenMark inside CategoryList.token fixes the window length: three hours (10800000 ms)
        // in the styles that format dates, one day (86400 s) in those that write epoch seconds;
        // without it the window ends at CategoryList.catchUpEnd.
        String tokenMark = decode("").intern();
        StringBuilder tb;
        String url;
        if (!isCam && !raw.contains(decode("").intern())) {
            boolean isPathStyle = raw.contains(decode("").intern());
            String sep = decode("").intern();
            String prefix = decode("").intern();
            // Outside the path style, addresses with the suffix marker, or with the marker tested
            // after it, get epoch seconds as prefix, start, sep, end, e.g. time 5000 with
            // tokenMark gives end 91400; the rest get formatted dates. Only the last branch
            // without tokenMark omits the suffix.
            if (!isPathStyle) {
                boolean hasSuffix = raw.contains(decode("").intern());
                String suffix = decode("").intern();
                if (hasSuffix) {
                    if (!CategoryList.token.contains(tokenMark)) {
                        StringBuilder b2 = new StringBuilder(raw + prefix + time).append(sep);
                        b2.append(CategoryList.catchUpEnd);
                        b2.append(suffix);
                        url = b2.toString();
                    } else {
                        String tmp = raw + prefix + time;
                        StringBuilder b3 = new StringBuilder();
                        url = b3.append(tmp).append(sep).append(time + 86400L).append(suffix).toString();
                    }
                } else if (!raw.contains(decode("").intern())) {
                    boolean hasToken = CategoryList.token.contains(tokenMark);
                    String mid = decode("").intern();
                    StringBuilder b4 = new StringBuilder(raw).append(decode("").intern());
                    // Date style: seconds become milliseconds for SimpleDateFormat, the formatted
                    // start and end are joined by mid, then one marker is replaced throughout the
                    // address. Dates use the default time zone.
                    long start = time * 1000L;
                    url = (hasToken
                            ? new StringBuilder(b4.append(sdf.format(start)).toString()).append(mid)
                                    .append(sdf.format(start + 10800000L)).toString()
                            : new StringBuilder(b4.append(sdf.format(start)).toString()).append(mid)
                                    .append(sdf.format(CategoryList.catchUpEnd * 1000L)).toString())
                            .replace(decode("").intern(), decode("").intern());
                } else if (!CategoryList.token.contains(tokenMark)) {
                    StringBuilder b2 = new StringBuilder(raw + prefix + time).append(sep);
                    b2.append(CategoryList.catchUpEnd);
                    url = b2.toString();
                } else {
                    String tmp = raw + prefix + time;
                    StringBuilder b3 = new StringBuilder();
                    url = b3.append(tmp).append(sep).append(time + 86400L).append(suffix).toString();
                }
            } else {
                // Path style: each instant is written as its t format, dash, its ddf format and
                // us; start and end are separated by sep and follow prefix on a trunk with one
                // marker rewritten and another removed.
                SimpleDateFormat t = new SimpleDateFormat(decode("").intern());
                SimpleDateFormat ddf = new SimpleDateFormat(decode("").intern());
                String trunk = raw.replace(decode("").intern(), decode("").intern())
                        .replace(decode("").intern(), "");
                boolean hasToken = CategoryList.token.contains(tokenMark);
                String us = decode("").intern();
                String dash = decode("").intern();
                StringBuilder head = new StringBuilder(trunk).append(prefix);
                long start = time * 1000L;
                if (hasToken) {
                    StringBuilder sb2 = new StringBuilder(head.append(t.format(start)).append(dash)
                            .append(ddf.format(start)).append(us).toString()).append(sep);
                    long end = start + 10800000L;
                    sb2.append(t.format(end));
                    sb2.append(dash);
                    sb2.append(ddf.format(end));
                    sb2.append(us);
                    url = sb2.toString();
                } else {
                    StringBuilder sb2 = new StringBuilder(head.append(t.format(start)).append(dash)
                            .append(ddf.format(start)).append(us).toString()).append(sep);
                    sb2.append(t.format(CategoryList.catchUpEnd * 1000L));
                    sb2.append(dash);
                    sb2.append(ddf.format(CategoryList.catchUpEnd * 1000L));
                    sb2.append(us);
                    url = sb2.toString();
                }
            }
        } else {
            // Splice style: the text after the last sep becomes header and moves to the end, with
            // the sdf-formatted start and end, each followed by sep, inserted after the rewritten
            // trunk up to its last sep.
            boolean hasToken = CategoryList.token.contains(tokenMark);
            String sep = decode("").intern();
            String header;
            long end;
            if (hasToken) {
                header = raw.substring(raw.lastIndexOf(sep) + 1);
                String trunk = raw.replace(decode("").intern(), decode("").intern());
                // With no sep in the rewritten trunk, lastIndexOf gives -1 and substring throws
                // StringIndexOutOfBoundsException.
                tb = new StringBuilder(trunk.substring(0, trunk.lastIndexOf(sep))).append(sep);
                long start = time * 1000L;
                tb.append(sdf.format(start));
                tb.append(sep);
                end = start + 10800000L;
            } else {
                header = raw.substring(raw.lastIndexOf(sep) + 1);
                String trunk = raw.replace(decode("").intern(), decode("").intern());
                tb = new StringBuilder(trunk.substring(0, trunk.lastIndexOf(sep))).append(sep);
                tb.append(sdf.format(time * 1000L));
                tb.append(sep);
                end = CategoryList.catchUpEnd * 1000L;
            }
            tb.append(sdf.format(end));
            tb.append(sep);
            tb.append(header);
            url = tb.toString();
        }

        // 在当前可见的播放器上设置新地址
        if (videoPlayer.isShown()) {
            videoPlayer.setVideoPath(url);
        } else {
            videoView.setVideoPath(url);
        }
        // 标记状态并通知外部
        CategoryList.catchUpPlaying = true;
        listener.onStreamChanged();
        scheduleHide();
    }

    /**
     *  点击播放/暂停按钮回调
     */
    public void onPlayClick(View v) {
        togglePlayPause();
    }

    /**
     * Only when videoPlayer reports active playback or the passed view is playing are the popup
     * dismissed and refreshing stopped; otherwise nothing changes.
     */
    public void onPlaybackStarted(IjkVideoView videoControlView, View view) {
        if (videoPlayer.isPlaybackActive() || videoControlView.isPlaying()) {
            popup.dismiss();
            handler.removeCallbacks(updateRunnable);
        }
    }

    /**
     * 处理键位按下与释放。
     * @param view      触发的 View
     * @param code      键码
     * @param event     键事件
     * @return          是否消费
     */
    public boolean handleKey(View view, int code, KeyEvent event) {
        // Down events seek, toggle or shift the day; up events commit arrow seeks. Every path
        // returns false, so the event is never marked consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            isKeyHeld = true;
            // 左键：后退
            if (code == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Stops refreshing so the periodic update cannot reset the bar mid-seek; each
                // press or repeat restarts the hide countdown.
                handler.removeCallbacks(updateRunnable);//禁用恢复
                scheduleHide();
                // In catch-up the bar holds epoch seconds and moves by seekStep, with the position
                // stored first; otherwise it holds media seconds and moves a fixed 20.
                if(CategoryList.catchUp) {
                    CategoryList.catchUpPosition = seekBar.getProgress() - seekStep;
                    // Below 600 the step grows by 20/8 with integer division per repeat: 30, 75,
                    // 187, 467, then 1167, where it stays until key up.
                    seekBar.setProgress(seekBar.getProgress() - seekStep);
                    // 加速步长逻辑
                    if(isKeyHeld&&seekStep<600)
                        seekStep = (seekStep * 20 / 8); // progressibly increase
                }else{
                    seekBar.setProgress(seekBar.getProgress()-20);
                }
            }
            // 右键：前进
            else if (code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                handler.removeCallbacks(updateRunnable);//禁用恢复
                scheduleHide();
                if(CategoryList.catchUp) {
                    // A forward step applies only while the bar plus 30 seconds is before the
                    // current wall-clock second: with now at 10000, 9960 may move but 9980 may
                    // not.
                    if (seekBar.getProgress() + 30 < System.currentTimeMillis() / 1000) {
                        CategoryList.catchUpPosition = seekBar.getProgress() + seekStep;
                        seekBar.setProgress(seekBar.getProgress() + seekStep);
                        if(isKeyHeld&&seekStep<600)
                            seekStep = (seekStep * 20 / 8);
                    }
                }else{
                    seekBar.setProgress(seekBar.getProgress()+20);
                }
                }
            else if (code == KeyEvent.KEYCODE_DPAD_CENTER||code == KeyEvent.KEYCODE_ENTER) {
                togglePlayPause();
            }
            // # 键 → 前一天
            else if (code == KeyEvent.KEYCODE_POUND) {
                // Position and window end move back together, e.g. 200000 and 210000 become 113600
                // and 123600; outside catch-up the key is ignored.
                if (CategoryList.catchUp) {
                    CategoryList.catchUpPosition -= 86400;
                    CategoryList.catchUpEnd -= 86400;
                    loadStreamAt(CategoryList.catchUpPosition);
                }
            } else if (code == KeyEvent.KEYCODE_STAR&&CategoryList.catchUp) {
                // With now at 200000, a position of 100000 (below 113600) becomes 186400, while
                // 150000 sets position and end to 200000.
                long now = System.currentTimeMillis()/1000;
                // 早于一天前则后移一天，否则切回当前时间
                if(CategoryList.catchUpPosition < now-86400) {
                    CategoryList.catchUpPosition += 86400;
                    CategoryList.catchUpEnd +=86400;
                }else {
                    CategoryList.catchUpPosition = now;
                    CategoryList.catchUpEnd = now;
                }
                loadStreamAt(CategoryList.catchUpPosition);
            }
        }
        else if (event.getAction() == KeyEvent.ACTION_UP) {
            isKeyHeld = false;
            seekStep = 30;
            if (code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Catch-up reloads the stream at the bar's epoch second; otherwise the shown
                // player seeks to bar seconds times 1000, e.g. 90 becomes 90000 ms.
                if(CategoryList.catchUp){
                    loadStreamAt(seekBar.getProgress());
                }
                else{
                    if (videoView.isShown()) {
                        videoView.seekTo((int) (seekBar.getProgress() * 1000L));
                    }
                    else {
                        videoPlayer.mediaPlayer.seekTo(seekBar.getProgress() * 1000L);
                    }
                }
                // 恢复自动刷新
                handler.post(updateRunnable);
            }
        }
       return false;
    }

    public void hideControls(){
        popup.dismiss();
        handler.removeCallbacks(updateRunnable);
    }


    /** 刷新底部进度及时间标签：处理直播/点播两种模式 */
    public void refreshProgress() {
        // Catch-up maps the bar onto the window in epoch seconds and shows the position as a date
        // in the default time zone; otherwise the bar spans 0 to the shown player's duration in
        // whole seconds, e.g. 125500 ms gives 125.
        if(CategoryList.catchUp) {
            seekBar.setMin(CategoryList.catchUpStart);
            seekBar.setMax(CategoryList.catchUpEnd);
            seekBar.a(CategoryList.catchUpPosition, 0L);
            timeText.setText(new SimpleDateFormat(decode("").intern()).format(CategoryList.catchUpPosition * 1000L));
        } else {
            // 普通点播模式
            seekBar.setMin(0L);
            if(videoView.isShown()) {
                seekBar.setMax(videoView.getDuration() / 1000);
                seekBar.a(videoView.getCurrentPosition() / 1000, videoView.getBufferPercentage());
            }else{
                seekBar.setMax(videoPlayer.getDuration() / 1000L);
                seekBar.a(videoPlayer.getCurrentPosition() / 1000L, videoPlayer.getBufferPercentage());
            }
            rightTimeText.setText("");
        }
        // 1秒后再次刷新
        handler.postDelayed(updateRunnable, 1000L);
    }

    public void togglePlayPause() {
        // Pausing saves catchUpPosition in lastPosition, stops both the refresh and the hide
        // countdown so the controls stay up, shows the play button and returns before the final
        // icon change; resuming restores the position, restarts both, starts the shown player and
        // then swaps the icon. videoPlayer's mediaPlayer is null-checked, so a missing one skips
        // only the start.
        if (videoPlayer.isShown()) {
            if (videoPlayer.isPlaybackActive()) {
                lastPosition = CategoryList.catchUpPosition;
                handler.removeCallbacks(updateRunnable);
                videoPlayer.pausePlayback();
                playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.draw007c));
                playButton.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideRunnable);
                return;
            } else {
                scheduleHide();
                CategoryList.catchUpPosition = lastPosition;
                handler.post(updateRunnable);
                IMediaPlayer mMediaPlayer=videoPlayer.mediaPlayer;
                if(mMediaPlayer!=null)
                mMediaPlayer.start();
            }
        } else {
            if (videoView.isPlaying()) {
                lastPosition = CategoryList.catchUpPosition;
                handler.removeCallbacks(updateRunnable);
                videoView.pause();
                playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.draw007c));
                playButton.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideRunnable);
                return;
            } else {
                scheduleHide();
                CategoryList.catchUpPosition = lastPosition;
                handler.post(updateRunnable);
                videoView.start();
            }
        }
        playButton.setImageDrawable(context.getResources().getDrawable(R.drawable.draw007b));
    }

    /**
     * Clamps the position into the catch-up window before loading the bar: with a window of 1000
     * to 2000, 500 becomes 1000 and 2500 becomes 2000; if start exceeds end, the end check runs
     * last and wins.
     */
    public final void startProgressUpdates() {
        // 限制在可回看范围内
        if (CategoryList.catchUpPosition < CategoryList.catchUpStart) {
            CategoryList.catchUpPosition = CategoryList.catchUpStart;
        }

         if (CategoryList.catchUpPosition > CategoryList.catchUpEnd) {
             CategoryList.catchUpPosition = CategoryList.catchUpEnd;
         }

        // 初始化进度条和标签
        seekBar.setMin(CategoryList.catchUpStart);
        seekBar.setMax(CategoryList.catchUpEnd);
        seekBar.setProgress(CategoryList.catchUpPosition);
        rightTimeText.setText(CategoryList.catchUpTitle);
        // 注册拖动监听
        seekBar.setOnSeekChangeListener(new c.g.a.f() {
        });

        // 启动定时更新
        if (updateRunnable == null) {
            // Created once; later calls remove the pending post first so the task is not queued
            // twice.
            updateRunnable = new ProgressTicker(this);
        } else {
            handler.removeCallbacks(updateRunnable);
        }
        handler.post(updateRunnable);
    }
}
