/*
 * Plays a single path on a SurfaceView. Each setVideoPath discards the previous player and builds
 * a new one that starts itself once async preparation ends. The surface callbacks and setVideoPath
 * share surfaceHolder, so the display gets attached whichever comes first, the surface or the
 * player. Getters return 0 while no player exists.
 */
package com.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

// A SurfaceView that plays one path through an IMediaPlayer.
public class GVideoPlayer extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "GVideoPlayer";

    public IMediaPlayer mediaPlayer;
    public String videoPath;
    public SurfaceHolder surfaceHolder; // set while the surface exists
    public int bufferPercentage;

    public GVideoPlayer(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public GVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        // Releasing first keeps at most one player per view.
        release();
        bufferPercentage = 0;
        mediaPlayer = new AndroidMediaPlayer();
        // If the surface does not exist yet, surfaceCreated attaches it later.
        if (surfaceHolder != null) mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer mp) {
                // Playback starts as soon as preparation finishes.
                mp.start();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                bufferPercentage = percent;
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + path, e);
        }
    }

    public void reset() {
        // Keeps the player object, unlike stopPlayback and release, which drop it.
        if (mediaPlayer != null) mediaPlayer.reset();
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isPlaybackActive() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pausePlayback() {
        // Does nothing unless the player exists and is playing.
        if (isPlaybackActive()) mediaPlayer.pause();
    }

    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Remembered so that a player created later can attach to it.
        surfaceHolder = holder;
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display so the player does not keep a destroyed surface.
        surfaceHolder = null;
        if (mediaPlayer != null) mediaPlayer.setDisplay(null);
    }
}
