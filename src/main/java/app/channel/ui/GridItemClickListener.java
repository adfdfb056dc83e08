/*
 * Click listener for one guide grid cell; it passes its stored position and the view to the static
 * ChannelGridAdapter.selectChannel.
 */
package app.channel.ui;

import android.view.View;

public final class GridItemClickListener implements View.OnClickListener {
    private final int position;

    public GridItemClickListener(int position) {
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ChannelGridAdapter.selectChannel(position, view);
    }
}
