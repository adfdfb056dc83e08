/*
 * Click listener for one channel row that passes the row's view holder, not a stored position,
 * together with the clicked view, to ChannelListAdapter.onItemClick.
 */
package app.channel.ui;

import android.view.View;

public final class ItemViewClickListener implements View.OnClickListener {
    private final ChannelListAdapter owner;
    private final ChannelListAdapter.ChannelViewHolder holder;

    public ItemViewClickListener(ChannelListAdapter channelListAdapter, ChannelListAdapter.ChannelViewHolder holder) {
        this.owner = channelListAdapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        owner.onItemClick(holder, view);
    }
}
