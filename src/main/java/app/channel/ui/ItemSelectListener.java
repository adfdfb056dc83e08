/*
 * OptionCallback that passes the chosen option position on to PlayerMenu.selectGroup.
 */
package app.channel.ui;

public final class ItemSelectListener implements OptionCallback {
    private final PlayerMenu owner;

    public ItemSelectListener(PlayerMenu playerMenu) {
        this.owner = playerMenu;
    }

    @Override
    public final void onItemSelected(int position) {
        owner.selectGroup(position);
    }
}
