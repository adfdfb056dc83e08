/*
 * Click listener that forwards a click on the play or pause control to PlayerOverlay.onPlayClick.
 */
package app.channel.ui;

import android.view.View;

public final class PlayPauseClickListener implements View.OnClickListener {
    private final PlayerOverlay owner;

    public PlayPauseClickListener(PlayerOverlay playerOverlay) {
        this.owner = playerOverlay;
    }

    @Override
    public final void onClick(View view) {
        owner.onPlayClick(view);
    }
}
