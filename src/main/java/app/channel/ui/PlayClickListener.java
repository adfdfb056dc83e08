/*
 * Forwards clicks to the controller's onPlayClick, passing the clicked view along unchanged.
 */
package app.channel.ui;

import android.view.View;

public final class PlayClickListener implements View.OnClickListener {
    private final PlayerController controller;

    public PlayClickListener(PlayerController controller) { this.controller = controller; }

    @Override
    public final void onClick(View view) { controller.onPlayClick(view); }
}
