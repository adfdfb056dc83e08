/*
 * Long-click listener for one ChannelGridAdapter cell; it calls the adapter's onItemClick with the
 * stored position and returns that result, which tells Android whether the long press was
 * consumed.
 */
package app.channel.ui;

import android.view.View;

public final class GridItemLongClickListener implements View.OnLongClickListener {
    private final ChannelGridAdapter owner;
    private final int position;

    public GridItemLongClickListener(ChannelGridAdapter channelGridAdapter, int position) {
        this.owner = channelGridAdapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        return owner.onItemClick(position, view);
    }
}
