/*
 * Key listener that forwards every key event on the playback controls to PlayerOverlay.handleKey
 * and returns its result as the consumed flag.
 */
package app.channel.ui;

import android.view.KeyEvent;
import android.view.View;

public final class ControlKeyListener implements View.OnKeyListener {
    private final PlayerOverlay owner;

    public ControlKeyListener(PlayerOverlay playerOverlay) {
        this.owner = playerOverlay;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return owner.handleKey(view, keyCode, event);
    }
}
