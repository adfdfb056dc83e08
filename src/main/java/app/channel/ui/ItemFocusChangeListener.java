/*
 * Focus listener for one channel row that passes the view holder, the position, the view and the
 * focus flag to ChannelListAdapter.onFocusChanged. The position is fixed when the listener is
 * made, so it stays whatever it was at that time.
 */
package app.channel.ui;

import android.view.View;

public final class ItemFocusChangeListener implements View.OnFocusChangeListener {
    private final ChannelListAdapter owner;
    private final ChannelListAdapter.ChannelViewHolder holder;
    private final int position;

    public ItemFocusChangeListener(ChannelListAdapter channelListAdapter, ChannelListAdapter.ChannelViewHolder holder, int position) {
        this.owner = channelListAdapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        owner.onFocusChanged(holder, position, view, hasFocus);
    }
}
