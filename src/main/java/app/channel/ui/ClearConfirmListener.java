/*
 * Dialog button listener that passes its EditText, the dialog and the button id to
 * PlayerMenu.clearCache, which decides what the click does.
 */
package app.channel.ui;

import android.content.DialogInterface;
import android.widget.EditText;

public final class ClearConfirmListener implements DialogInterface.OnClickListener {
    private final PlayerMenu owner;
    private final EditText input;

    public ClearConfirmListener(PlayerMenu playerMenu, EditText input) {
        this.owner = playerMenu;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.clearCache(input, dialog, which);
    }
}
