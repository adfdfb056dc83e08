/*
 * Popup dismiss listener that calls PlayerMenu.resetSelection whenever the menu popup closes,
 * whether dismissed in code or by a touch outside it.
 */
package app.channel.ui;

import android.widget.PopupWindow;

public final class MenuDismissListener implements PopupWindow.OnDismissListener {
    private final PlayerMenu owner;

    public MenuDismissListener(PlayerMenu playerMenu) {
        this.owner = playerMenu;
    }

    @Override
    public final void onDismiss() {
        owner.resetSelection();
    }
}
