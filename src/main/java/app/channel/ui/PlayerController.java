/*
 * Full-screen programme guide with four lists: categories, channels, days and programmes. The
 * cursor is kept in static fields (category, channel, day and a mode saying which column last
 * acted), and the guide's channel-column state is mirrored into ChannelPanel. show starts on the
 * playing category and channel and on day 6; each channel selection builds a programme adapter and
 * starts a background thread that fetches that channel's programme data. Once the data arrives,
 * onUpdated redraws the programme list on the UI thread. The play button plays the cursor position
 * through the static playerHandler and closes the guide.
 */
package app.channel.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.player.activity.PlayerActivity;
import com.player.activity.PlayerActivityHandler;
import com.player.diyp2020.R;
import com.player.views.RVListView;

import app.crashreport.EpgRefreshTask;
import app.crashreport.WordSearcher;
import app.player.model.CategoryList;
import app.player.model.Channel;

/**
 * 节目单：分类、频道、日期、节目四栏
 */
public class PlayerController implements WordSearcher.Listener {
    public static int categoryIndex, channelIndex;
    public static int dayIndex = 6; // 6 为今天
    public static int mode; // 0 分类，1 频道，2 日期，3 节目
    public static int pendingPosition = -1, pendingDay = -1, lastPosition = -1;
    /**
     * Static and null until PlayerActivity.reloadChannels assigns it, so the play button only
     * works once channels have loaded.
     */
    public static PlayerActivityHandler playerHandler;

    public final PlayerActivity activity;
    public View panelView;
    public RVListView categoryList, channelList, dayList, programmeList;
    public ChoiceAdapter categoryAdapter;
    public ChannelGridAdapter channelAdapter;
    public WeekdayAdapter dayAdapter;
    public DayGridAdapter programmeAdapter;
    public PopupWindow popup;

    public PlayerController(PlayerActivity activity) {
        this.activity = activity;
        panelView = LayoutInflater.from(activity).inflate(R.layout.guide_panel, null);
        categoryList = panelView.findViewById(R.id.guide_categories);
        channelList = panelView.findViewById(R.id.guide_channels);
        dayList = panelView.findViewById(R.id.guide_days);
        programmeList = panelView.findViewById(R.id.guide_programmes);
        panelView.findViewById(R.id.guide_play).setOnClickListener(new PlayClickListener(this));
        panelView.findViewById(R.id.guide_hide).setOnClickListener(new HideClickListener(this));

        // The category adapter is bound to channelData at construction, so new channel data needs
        // a new controller, which is what PlayerActivity.reloadChannels builds.
        categoryAdapter = new ChoiceAdapter(activity, PlayerActivity.channelData);
        categoryAdapter.listener = new ItemClickListener() {
            @Override
            public void onSelected(int position) {
                // Picking a category rebuilds the channel grid and highlights its first row;
                // selectItem(0) then also starts the programme fetch for that channel.
                mode = 0;
                categoryIndex = position;
                showChannels();
                selectItem(0);
            }
        };
        categoryList.setAdapter(categoryAdapter);
        dayAdapter = new WeekdayAdapter(activity);
        dayAdapter.listener = new ItemClickListener() {
            @Override
            public void onSelected(int position) {
                // Picking a day clears the channel column's focus flag and redraws all four lists;
                // it starts no new fetch.
                mode = 2;
                dayIndex = position;
                ChannelPanel.focus = 0;
                refresh();
            }
        };
        dayList.setAdapter(dayAdapter);

        // Unlike the side panel, the guide fills the whole window.
        popup = new PopupWindow(panelView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
    }

    public boolean isReady() {
        // True once the first channel list has loaded and PlayerActivity.channelData is set.
        return PlayerActivity.channelData != null;
    }

    public void show() {
        categoryIndex = CategoryList.categoryIndex;
        // Each opening resets the day to 6, however the guide was left last time.
        dayIndex = 6;
        showChannels();
        selectItem(CategoryList.channelIndex);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void showChannels() {
        // The shown category is mirrored into ChannelPanel, and the category list is redrawn so
        // its highlight follows the change.
        ChannelPanel.shownCategory = categoryIndex;
        channelAdapter = new ChannelGridAdapter(activity, PlayerActivity.channelData.get(categoryIndex));
        channelAdapter.itemListener = new ChannelSelectForwarder(this);
        channelList.setAdapter(channelAdapter);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * 显示该频道的节目，并在后台取节目单
     */
    public void selectItem(int position) {
        // The cursor and highlight are updated and drawn before the range check, so the highlight
        // moves even when no programme list can be built.
        mode = 1;
        channelIndex = position;
        ChannelPanel.highlightedRow = position;
        ChannelPanel.focus = 1;
        channelAdapter.notifyDataSetChanged();
        // Guards against a row past the end, such as selectItem(0) on a category with no channels
        // (0 >= 0). It then returns and the earlier programme adapter stays in place; negative
        // positions are not checked.
        if (position >= PlayerActivity.channelData.get(categoryIndex).channels.size()) {
            return;
        }
        Channel channel = PlayerActivity.channelData.get(categoryIndex).channels.get(position);
        programmeAdapter = new DayGridAdapter(activity, channel);
        programmeList.setAdapter(programmeAdapter);
        // Each selection gets its own searcher and thread, so several fetches can be in flight;
        // each one reports back to this controller.
        WordSearcher searcher = new WordSearcher();
        searcher.listener = this;
        new Thread(new EpgRefreshTask(searcher, channel)).start();
    }

    // 节目单取回后在主线程上重画
    @Override
    public void onUpdated() {
        // Adapter notifications must run on the UI thread, so the redraw is posted through the
        // list view. It redraws whatever programme adapter is current when it runs.
        programmeList.post(new Runnable() {
            @Override
            public void run() {
                programmeAdapter.notifyDataSetChanged();
            }
        });
    }

    public void onPlayClick(View view) {
        // Plays the channel under the guide's cursor, which may not be the one playing, then
        // closes the guide.
        playerHandler.playCurrent(categoryIndex, channelIndex);
        hide();
    }

    public void refresh() {
        categoryAdapter.notifyDataSetChanged();
        channelAdapter.notifyDataSetChanged();
        dayAdapter.notifyDataSetChanged();
        // The programme adapter stays null until selectItem succeeds for the first time.
        if (programmeAdapter != null) {
            programmeAdapter.notifyDataSetChanged();
        }
    }

    public void hide() {
        popup.dismiss();
    }
}
