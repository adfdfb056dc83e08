package app.channel.ui;

public final class ProgressRunnable implements Runnable {
    private final PlayerOverlay owner;

    public ProgressRunnable(PlayerOverlay owner) { this.owner = owner; }

    @Override
    public final void run() { owner.hideControls(); }
}
