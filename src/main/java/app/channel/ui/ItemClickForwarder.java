/*
 * Adapts ChannelListAdapter's click callback for ClickPresenter, adding the category fixed at
 * construction so the presenter knows which category's list was clicked.
 */
package app.channel.ui;

import android.view.View;

/**
 * 频道列表点击监听器
 */
public final class ItemClickForwarder implements ChannelListAdapter.OnItemClickListener {

    private final ClickPresenter presenter;
    private final int category;

    /**
     * 频道列表点击监听器
     * @param presenter 点击转调器
     * @param category  频道所在的分类
     */
    public ItemClickForwarder(ClickPresenter presenter, int category) {
        this.presenter = presenter;
        this.category = category;
    }

    @Override
    public final void onClick(View view, int position) {
        // The position is passed through unchanged from the adapter.
        presenter.onItemClick(category, view, position);
    }
}
