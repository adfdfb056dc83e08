/*
 * Handles clicks and D-pad keys on the rows of ChannelController's list. Its static fields are the
 * single shared record of the category shown and the focused row.
 */
package app.channel.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * 频道列表的点击与按键处理
 */
public class ClickPresenter {
    public static int focusIndex;
    public static int selectedCategory;

    public final ChannelController controller;

    public ClickPresenter(ChannelController controller) {
        this.controller = controller;
    }

    public void onItemClick(int category, View view, int position) {
        controller.activity.playChannel(category, position);
        // The refresh is posted to run after this click event, so the list redraws after
        // playChannel has updated the playing position.
        view.post(new RefreshRunnable(this));
    }

    public boolean onItemKey(View view, int keyCode, KeyEvent event, int position) {
        // Only key-down is handled, so one press changes category once rather than on both down
        // and up.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            controller.showPrevCategory(view);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            controller.showNextCategory(view);
            return true;
        }
        // Other keys are left unconsumed so the default focus movement in the list still works.
        return false;
    }

    public void refresh() {
        controller.adapter.notifyDataSetChanged();
    }
}
