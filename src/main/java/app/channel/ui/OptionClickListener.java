/*
 * Click listener for one OptionAdapter row; it keeps the position given at creation and passes it,
 * with the clicked view, to the adapter's onItemClick.
 */
package app.channel.ui;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    private final OptionAdapter owner;
    private final int position;

    public OptionClickListener(OptionAdapter optionAdapter, int position) {
        this.owner = optionAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        owner.onItemClick(position, view);
    }
}
