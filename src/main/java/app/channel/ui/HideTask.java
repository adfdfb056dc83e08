/*
 * Runnable that calls PlayerMenu.hideMenu when it runs.
 */
package app.channel.ui;

public final class HideTask implements Runnable {
    private final PlayerMenu owner;

    public HideTask(PlayerMenu playerMenu) {
        this.owner = playerMenu;
    }

    @Override
    public final void run() {
        owner.hideMenu();
    }
}
