/*
 * Click listener that holds one IjkVideoView and, on click, passes that video view and the clicked
 * view to PlayerOverlay.onPlaybackStarted.
 */
package app.channel.ui;

import android.view.View;

import com.player.views.media.IjkVideoView;

public final class SwitchClickListener implements View.OnClickListener {
    private final PlayerOverlay owner;
    private final IjkVideoView videoView;

    public SwitchClickListener(PlayerOverlay playerOverlay, IjkVideoView videoView) {
        this.owner = playerOverlay;
        this.videoView = videoView;
    }

    @Override
    public final void onClick(View view) {
        owner.onPlaybackStarted(videoView, view);
    }
}
