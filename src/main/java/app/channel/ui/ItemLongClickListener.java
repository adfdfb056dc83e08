package app.channel.ui;

import android.view.View;

/**
 * Long-click listener for one channel row that passes its view holder and the view to
 * ChannelListAdapter.onItemLongClick and returns that result as the consumed flag.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    private final ChannelListAdapter owner;
    private final ChannelListAdapter.ChannelViewHolder holder;

    public ItemLongClickListener(ChannelListAdapter channelListAdapter, ChannelListAdapter.ChannelViewHolder holder) {
        this.owner = channelListAdapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        return owner.onItemLongClick(holder, view);
    }
}
