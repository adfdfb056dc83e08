package app.channel.ui;

import android.view.View;

/**
 * 频道列表点击监听器
 */
public final class ItemClickForwarder implements ChannelListAdapter.OnItemClickListener {

    private final ClickPresenter presenter;
    private final int position;

    /**
     * 频道列表点击监听器
     * @param presenter 点击转调器
     * @param position  适配器位置
     */
    public ItemClickForwarder(ClickPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public final void onClick(View view, int position) {
        presenter.onItemClick(this.position, view, position);
    }
}
