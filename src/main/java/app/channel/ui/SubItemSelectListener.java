/*
 * OptionCallback that passes the chosen position on to PlayerMenu.selectItem.
 */
package app.channel.ui;

public final class SubItemSelectListener implements OptionCallback {
    private final PlayerMenu owner;

    public SubItemSelectListener(PlayerMenu playerMenu) {
        this.owner = playerMenu;
    }

    @Override
    public final void onItemSelected(int position) {
        owner.selectItem(position);
    }
}
