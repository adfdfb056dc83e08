/*
 * RVListView item listener that calls PlayerMenu.scheduleAutoHide each time a menu item becomes
 * selected.
 */
package app.channel.ui;

import android.view.View;

import com.player.views.RVListView;

public final class FocusListener implements RVListView.OnItemListener {
    private final PlayerMenu owner;

    public FocusListener(PlayerMenu playerMenu) {
        this.owner = playerMenu;
    }

    @Override
    public final void onItemSelected(View parent, View child) {
        owner.scheduleAutoHide();
    }
}
