/*
 * Runnable that hides the overlay's controls when the handler runs it.
 */
package app.channel.ui;

public final class HideControlsTask implements Runnable {
    private final PlayerOverlay owner;

    public HideControlsTask(PlayerOverlay owner) { this.owner = owner; }

    @Override
    public final void run() { owner.hideControls(); }
}
