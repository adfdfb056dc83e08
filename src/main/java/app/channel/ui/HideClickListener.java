/*
 * Turns any click on its view into a controller hide call, whichever view was clicked.
 */
package app.channel.ui;

import android.view.View;

public final class HideClickListener implements View.OnClickListener {
    private final PlayerController controller;

    public HideClickListener(PlayerController controller) { this.controller = controller; }

    @Override
    public final void onClick(View view) { controller.hide(); }
}
