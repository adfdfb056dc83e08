/*
 * Stateless dialog button listener that just dismisses whichever dialog fired it, so one shared
 * instance serves every dialog.
 */
package app.channel.ui;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
    public static final CancelListener INSTANCE = new CancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
