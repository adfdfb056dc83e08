/*
 * Click listener for one SettingAdapter row; it keeps the position given at creation and passes
 * it, with the clicked view, to the adapter's onItemClick.
 */
package app.channel.ui;

import android.view.View;

public final class SettingClickListener implements View.OnClickListener {
    private final SettingAdapter owner;
    private final int position;

    public SettingClickListener(SettingAdapter settingAdapter, int position) {
        this.owner = settingAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        owner.onItemClick(position, view);
    }
}
