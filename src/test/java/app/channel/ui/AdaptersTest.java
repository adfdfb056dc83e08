/*
 * Robolectric tests that render one row at a time from the channel-list, grid, weekday, programme
 * and settings adapters. They check texts, visibilities, colours and background resources, and
 * check that clicks, long clicks, focus and key presses reach the adapters' listeners. Expected
 * looks depend on static selection fields of other classes, so each test sets those fields before
 * building its adapter, and setUp resets the shared ones. Listeners record into picked, which the
 * tests compare with the exact sequence of events.
 */
package app.channel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.player.diyp2020.R;
import com.player.views.RVListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.player.model.CategoryList;
import app.player.model.Channel;
import app.player.model.ChannelGroup;
import app.player.model.ScheduleEntry;
import app.player.model.ScheduleList;
import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects listener calls in order; JUnit makes a fresh test instance per test method, so it
     * starts empty each time.
     */
    private final List<Integer> picked = new ArrayList<>();

    @Before
    public void setUp() {
        Dimens.set(1280, 720);
        // Category 0 and channel 1 form the current selection, which is why the first test expects
        // row 1 to be drawn as the playing channel.
        CategoryList.categoryIndex = 0;
        CategoryList.channelIndex = 1;
    }

    private RecyclerView.ViewHolder row(RecyclerView.Adapter adapter, int position) {
        // Each call builds a fresh activity and list, so the row is bound again from the current
        // static fields and settings; later assertions rely on this to see changed state.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RVListView list = new RVListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // An exact 1280 by 2000 measure and layout makes the RecyclerView bind its rows, so
        // findViewHolderForAdapterPosition returns a holder instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private int color(int id) {
        return ContextCompat.getColor(context, id);
    }

    private static ChannelGroup group() {
        ChannelGroup group = new ChannelGroup();
        for (String name : new String[]{"News", "Sport"}) {
            Channel channel = new Channel();
            // Numbers come from the list size before adding: "1" for News and "2" for Sport.
            channel.number = "" + (group.channels.size() + 1);
            channel.name = name;
            group.channels.add(channel);
        }
        // Only News is a favourite, which the first test checks through its visible icon.
        group.channels.get(0).favorite = true;
        return group;
    }

    @Test
    public void listRowsShowNameFavouriteAndThePlayingChannel() {
        ClickPresenter.selectedCategory = 0;
        ChannelListAdapter adapter = new ChannelListAdapter(context, group());
        adapter.clickListener = (view, position) -> picked.add(position);
        // picked.add returns true, so the key listener reports the key as handled.
        adapter.keyListener = (view, code, event, position) -> picked.add(100 + code) && true;
        adapter.focusListener = (view, position) -> picked.add(-position);

        ChannelListAdapter.ChannelViewHolder first = (ChannelListAdapter.ChannelViewHolder) row(adapter, 0);
        assertEquals("1", first.numberText.getText().toString());
        assertEquals("News", first.nameText.getText().toString());
        assertEquals(View.VISIBLE, first.iconView.getVisibility());
        assertEquals(View.GONE, first.badgeAnimation.getVisibility());

        ChannelListAdapter.ChannelViewHolder playing = (ChannelListAdapter.ChannelViewHolder) row(adapter, 1);
        assertEquals(View.GONE, playing.iconView.getVisibility());
        assertEquals(View.GONE, playing.numberText.getVisibility());
        assertEquals(View.VISIBLE, playing.badgeAnimation.getVisibility());
        assertEquals(color(R.color.color006b), playing.nameText.getCurrentTextColor());

        // Expected order: the click adds 1, then focus adds -1 and turns the name to color004b,
        // then the left-key press adds 100 plus KEYCODE_DPAD_LEFT.
        playing.itemView.performClick();
        playing.itemView.requestFocus();
        assertEquals(color(R.color.color004b), playing.nameText.getCurrentTextColor());
        playing.itemView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(Arrays.asList(1, -1, 100 + KeyEvent.KEYCODE_DPAD_LEFT), picked);

        // Flips the hide-number flag from its default false; the rebuilt row then hides its
        // container and shows the focus animation.
        new MySettings(context).toggleHideChannelNum();
        playing = (ChannelListAdapter.ChannelViewHolder) row(adapter, 1);
        assertEquals(View.GONE, playing.container.getVisibility());
        assertEquals(View.VISIBLE, playing.focusAnimation.getVisibility());
    }

    @Test
    public void gridCellsShowTheProgrammeAndTheHighlightedRow() {
        ChannelGroup group = group();
        Channel sport = group.channels.get(1);
        for (int i = 0; i < 6; i++) {
            sport.schedules.add(new ScheduleList());
        }
        // Only Sport, row 1, gets a programme, at schedule index 6; row 0 has none, so its
        // subtitle stays gone.
        sport.schedules.get(6).add(new ScheduleEntry("23:00", "01:00", "Late Match"));
        ChannelPanel.shownCategory = 0;
        // Row 1 is highlighted and focus is 1, which gives the cell the draw0063 background; after
        // focus becomes 0, its name uses color006b.
        ChannelPanel.highlightedRow = 1;
        ChannelPanel.focus = 1;
        ChannelGridAdapter adapter = new ChannelGridAdapter(context, group);
        adapter.itemListener = picked::add;

        ChannelGridAdapter.GridViewHolder first = (ChannelGridAdapter.GridViewHolder) row(adapter, 0);
        assertEquals(View.GONE, first.subtitleText.getVisibility());
        assertEquals(View.GONE, first.badgeAnimation.getVisibility());

        ChannelGridAdapter.GridViewHolder cell = (ChannelGridAdapter.GridViewHolder) row(adapter, 1);
        assertEquals("Late Match", cell.subtitleText.getText().toString());
        assertEquals(View.VISIBLE, cell.subtitleText.getVisibility());
        assertEquals(View.VISIBLE, cell.badgeAnimation.getVisibility());
        assertEquals(R.drawable.draw0063, shadowOf(cell.itemView.getBackground()).getCreatedFromResId());

        ChannelPanel.focus = 0;
        cell = (ChannelGridAdapter.GridViewHolder) row(adapter, 1);
        assertEquals(color(R.color.color006b), cell.nameText.getCurrentTextColor());
        // A long click reports the cell position 1 to itemListener.
        cell.itemView.performLongClick();
        assertEquals(Arrays.asList(1), picked);
    }

    @Test
    public void weekdaysHighlightTheChosenDayAndReportClicks() {
        PlayerController.mode = 2;
        // With mode 2 and day index 6, the adapter has 9 items and row 6 gets a bitmap background.
        PlayerController.dayIndex = 6;
        WeekdayAdapter adapter = new WeekdayAdapter(context);
        adapter.listener = picked::add;
        assertEquals(9, adapter.getItemCount());
        RecyclerView.ViewHolder today = row(adapter, 6);
        assertTrue(today.itemView.getBackground() instanceof BitmapDrawable);
        today.itemView.performClick();
        assertEquals(Arrays.asList(6), picked);
    }

    @Test
    public void programmesMarkThePlayingPastAndComingOnes() {
        Channel channel = new Channel();
        ScheduleList today = new ScheduleList();
        today.add(new ScheduleEntry("06:00", "07:00", "Morning"));
        today.add(new ScheduleEntry("23:00", "01:00", "Night"));
        today.add(new ScheduleEntry("02:00", "03:00", "Early"));
        for (int i = 0; i < 6; i++) {
            channel.schedules.add(new ScheduleList());
        }
        // Today's list is placed at day index 6, the index the adapter is told to show.
        channel.schedules.set(6, today);
        PlayerController.mode = 1;
        PlayerController.dayIndex = 6;
        DayGridAdapter adapter = new DayGridAdapter(context, channel);
        assertEquals(3, adapter.getItemCount());

        DayGridAdapter.DayViewHolder past = (DayGridAdapter.DayViewHolder) row(adapter, 0);
        assertEquals("Morning", past.infoText.getText().toString());
        assertEquals(View.GONE, past.markerText.getVisibility());
        // Marking the list active makes row 0's marker appear, as the rebuilt row shows.
        today.active = true;
        past = (DayGridAdapter.DayViewHolder) row(adapter, 0);
        assertEquals(View.VISIBLE, past.markerText.getVisibility());

        DayGridAdapter.DayViewHolder playing = (DayGridAdapter.DayViewHolder) row(adapter, 1);
        assertEquals(color(R.color.color006b), playing.infoText.getCurrentTextColor());
        assertEquals(R.drawable.draw0100, shadowOf(playing.markerText.getBackground()).getCreatedFromResId());
        DayGridAdapter.DayViewHolder coming = (DayGridAdapter.DayViewHolder) row(adapter, 2);
        assertEquals(R.drawable.draw0101, shadowOf(coming.markerText.getBackground()).getCreatedFromResId());

        // Day index 8 leaves the adapter with no items.
        PlayerController.dayIndex = 8;
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void settingsMenuListsGroupsAndOptions() {
        GroupList groups = GroupList.from(Arrays.asList("Source 1", "Source 2"));
        // Focus area 1 with group 0 gives the group row the draw0063 background; its click adds 0.
        PlayerMenu.focusArea = 1;
        PlayerMenu.groupIndex = 0;
        OptionAdapter options = new OptionAdapter(context, groups);
        options.listener = picked::add;
        RecyclerView.ViewHolder group = row(options, 0);
        assertEquals(R.drawable.draw0063, shadowOf(group.itemView.getBackground()).getCreatedFromResId());
        group.itemView.performClick();

        PlayerMenu.focusArea = 0;
        // In focus area 0 the selected option, index 1, is "Source 2"; its click adds 10 plus 1,
        // so the final list is 0 and 11.
        PlayerMenu.selectedIndex = 1;
        SettingAdapter settings = new SettingAdapter(context, groups.get(0));
        settings.listener = position -> picked.add(10 + position);
        assertEquals(2, settings.getItemCount());
        RecyclerView.ViewHolder chosen = row(settings, 1);
        assertEquals("Source 2", ((TextView) chosen.itemView.findViewById(R.id.id014f)).getText().toString());
        assertEquals(R.drawable.draw0063, shadowOf(chosen.itemView.getBackground()).getCreatedFromResId());
        chosen.itemView.performClick();
        assertEquals(Arrays.asList(0, 11), picked);
    }
}
