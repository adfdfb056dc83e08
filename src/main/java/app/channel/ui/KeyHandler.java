/*
 * Key listener that forwards every key event on its view to PlayerMenu.handleKey and returns
 * whether the key was consumed.
 */
package app.channel.ui;

import android.view.KeyEvent;
import android.view.View;

public final class KeyHandler implements View.OnKeyListener {
    private final PlayerMenu owner;

    public KeyHandler(PlayerMenu playerMenu) {
        this.owner = playerMenu;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return owner.handleKey(view, keyCode, event);
    }
}
