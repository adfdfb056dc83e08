/*
 * Holds a full-size, centred SurfaceView and plays paths through an IMediaPlayer. That player is
 * reset and reused across setVideoPath calls, and rebuilt only when none exists or needsReload is
 * set. Completion and error listeners are kept in fields so each new player gets them; setting
 * them also updates the current player. The surface callback and createPlayer share surfaceHolder,
 * so the display is attached whether the surface or the player appears first.
 */
package com.player.views.media;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

// A FrameLayout with one SurfaceView, playing paths through an IMediaPlayer.
public class IjkVideoView extends FrameLayout {
    private static final String TAG = "IjkVideoView";

    public boolean needsReload; // true: the next setVideoPath makes a new player
    public int screenScale;     // 0 = fit, 1 = fill
    public IMediaPlayer mediaPlayer;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    /**
     * Last percentage reported by the player; reset to 0 for each new path.
     */
    public int bufferPercentage;
    public IMediaPlayer.OnCompletionListener completionListener;
    public IMediaPlayer.OnErrorListener errorListener;

    public IjkVideoView(Context context) {
        super(context);
        init(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) mediaPlayer.setDisplay(null);
            }
        });
        addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    // Makes a new player with this view's listeners attached.
    private void createPlayer() {
        mediaPlayer = new AndroidMediaPlayer();
        // Without a surface yet, the surface callback attaches it once created.
        if (surfaceHolder != null) mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                bufferPercentage = percent;
            }
        });
        // The stored listeners may be null, leaving the new player without one until a setter is
        // called.
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
    }

    public void setVideoPath(String path) {
        // First call creates a player, later calls reset and reuse it, and after needsReload is
        // set to true the next call releases it, clears the flag and builds a new one.
        if (mediaPlayer == null || needsReload) {
            if (mediaPlayer != null) mediaPlayer.release();
            needsReload = false;
            createPlayer();
        } else {
            // reset returns the existing player to its idle state so a new data source can be set.
            mediaPlayer.reset();
        }
        bufferPercentage = 0;
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // With an error listener, a failed setup is reported through it with fixed codes 1 and
            // 0; without one it is only logged.
            if (errorListener != null) errorListener.onError(mediaPlayer, 1, 0);
            else Log.e(TAG, "cannot play " + path, e);
        }
    }

    public void start() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null) mediaPlayer.seekTo(msec);
    }

    public int getDuration() {
        // The cast to int holds durations up to Integer.MAX_VALUE milliseconds, about 24.8 days.
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public void setScreenScale(int scale) {
        screenScale = scale;
        // Only stores the value and asks for a new layout pass.
        requestLayout();
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        completionListener = l;
        // Applied to the current player at once, and kept for players created later.
        if (mediaPlayer != null) mediaPlayer.setOnCompletionListener(l);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        errorListener = l;
        if (mediaPlayer != null) mediaPlayer.setOnErrorListener(l);
    }
}
