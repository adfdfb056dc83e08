/*
 * Runnable that calls PlayerOverlay.refreshProgress each time it runs.
 */
package app.channel.ui;

public final class ProgressTicker implements Runnable {
    private final PlayerOverlay owner;

    public ProgressTicker(PlayerOverlay playerOverlay) {
        this.owner = playerOverlay;
    }

    @Override
    public final void run() {
        owner.refreshProgress();
    }
}
