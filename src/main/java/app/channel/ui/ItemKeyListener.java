/*
 * Key listener for one channel row that passes the row's view holder, the view, the key code and
 * the event to ChannelListAdapter.onItemKey, and returns that result as the consumed flag. It
 * stores the holder instead of a position.
 */
package app.channel.ui;

import android.view.KeyEvent;
import android.view.View;

public final class ItemKeyListener implements View.OnKeyListener {
    private final ChannelListAdapter owner;
    private final ChannelListAdapter.ChannelViewHolder holder;

    public ItemKeyListener(ChannelListAdapter channelListAdapter, ChannelListAdapter.ChannelViewHolder holder) {
        this.owner = channelListAdapter;
        this.holder = holder;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return owner.onItemKey(holder, view, keyCode, event);
    }
}
