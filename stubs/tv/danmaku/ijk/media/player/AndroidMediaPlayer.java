// Stand-in for ijkplayer's AndroidMediaPlayer: an IMediaPlayer that hands every call
// on to one android.media.MediaPlayer (only the members this app calls).
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

public class AndroidMediaPlayer implements IMediaPlayer {
    public final MediaPlayer player = new MediaPlayer();

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        player.reset();
    }

    public void release() {
        player.release();
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * This and getCurrentPosition pass on any IllegalStateException from MediaPlayer, whereas
     * ijkplayer's class catches it and returns 0.
     */
    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void setDisplay(SurfaceHolder sh) {
        player.setDisplay(sh);
    }

    // Each listener setter adapts the MediaPlayer callback so that it passes this wrapper.
    public void setOnPreparedListener(final OnPreparedListener l) {
        if (l == null) { player.setOnPreparedListener(null); return; }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) { l.onPrepared(AndroidMediaPlayer.this); }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener l) {
        if (l == null) { player.setOnCompletionListener(null); return; }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) { l.onCompletion(AndroidMediaPlayer.this); }
        });
    }

    public void setOnErrorListener(final OnErrorListener l) {
        if (l == null) { player.setOnErrorListener(null); return; }
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return l.onError(AndroidMediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener l) {
        if (l == null) { player.setOnBufferingUpdateListener(null); return; }
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                l.onBufferingUpdate(AndroidMediaPlayer.this, percent);
            }
        });
    }
}
