/*
 * Builds a side panel in a popup one third of the screen wide, showing one category's channels
 * with buttons to step to the previous or next category. Which category is shown and which row has
 * focus live in the static fields of ClickPresenter, which this controller and its presenter both
 * read and write. show copies the playing position from CategoryList into those fields, rebuilds
 * the list through showCategory, scrolls to the focused row and only then opens the popup. Each
 * category change replaces the adapter and its listeners, and picking a row goes through
 * PlayerActivity.playChannel.
 */
package app.channel.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.player.activity.PlayerActivity;
import com.player.diyp2020.R;
import com.player.views.RVListView;

import app.player.model.CategoryList;

/**
 * 频道列表面板：上一分类、下一分类两个按钮与当前分类的频道列表
 */
public class ChannelController {
    public final PlayerActivity activity;
    public final ClickPresenter presenter;
    public View panelView;
    public TextView categoryName;
    public RVListView channelList;
    public ChannelListAdapter adapter;
    public PopupWindow popup;

    public ChannelController(PlayerActivity activity) {
        this.activity = activity;
        presenter = new ClickPresenter(this);
        panelView = LayoutInflater.from(activity).inflate(R.layout.channel_list_panel, null);
        categoryName = panelView.findViewById(R.id.category_name);
        channelList = panelView.findViewById(R.id.channel_list);
        panelView.findViewById(R.id.prev_category).setOnClickListener(new PrevCategoryClickListener(this));
        panelView.findViewById(R.id.next_category).setOnClickListener(new NextCategoryClickListener(this));
        // Width depends on Dimens.screenSize, so Dimens.set must already have run; for a 1920 px
        // wide screen the panel is 640 px wide and as tall as the window.
        popup = new PopupWindow(panelView, Dimens.screenSize.x / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent background lets the panel layout's own look show through the popup frame.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
    }

    public void show() {
        // The panel opens on the category and channel that are playing now, not on the ones last
        // browsed.
        ClickPresenter.selectedCategory = CategoryList.categoryIndex;
        ClickPresenter.focusIndex = CategoryList.channelIndex;
        showCategory();
        // The list is scrolled before the popup is shown, so it opens with the focused row already
        // in view.
        channelList.scrollToItem(ClickPresenter.focusIndex);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.START, 0, 0);
    }

    public void showCategory() {
        CategoryList data = PlayerActivity.channelData;
        int category = ClickPresenter.selectedCategory;
        categoryName.setText(data.get(category).name);
        // A new adapter is built for each category, and the click forwarder below is given the
        // category number at this moment, so every category switch must come back through here to
        // keep the two in step.
        adapter = new ChannelListAdapter(activity, data.get(category));
        adapter.focusListener = new ItemFocusForwarder(this);
        adapter.clickListener = new ItemClickForwarder(presenter, category);
        adapter.keyListener = new KeyDispatcher(presenter);
        channelList.setAdapter(adapter);
    }

    // 上一分类
    public void showPrevCategory(View v) {
        int count = PlayerActivity.channelData.size();
        // Adding count before taking the remainder keeps the operand non-negative, because Java's
        // % keeps the sign of the dividend: with 5 categories, 0 steps back to (0 + 5 - 1) % 5 =
        // 4. At least one category is needed, since a count of 0 would divide by zero.
        ClickPresenter.selectedCategory = (ClickPresenter.selectedCategory + count - 1) % count;
        // A new category always starts with its first row focused.
        ClickPresenter.focusIndex = 0;
        showCategory();
    }

    // 下一分类
    public void showNextCategory(View v) {
        // Wraps forward: with 5 categories, index 4 becomes (4 + 1) % 5 = 0.
        ClickPresenter.selectedCategory = (ClickPresenter.selectedCategory + 1) % PlayerActivity.channelData.size();
        ClickPresenter.focusIndex = 0;
        showCategory();
    }

    public void onFocus(View view, int position) {
        // Records the focused row so the next show scrolls back to it.
        ClickPresenter.focusIndex = position;
    }

    public void select(int index) {
        // Plays a row of the category shown in the panel, which may differ from the category that
        // is playing.
        activity.playChannel(ClickPresenter.selectedCategory, index);
    }

    public void release() {
        popup.dismiss();
    }
}
