/*
 * Tests how the model builds channels from JSON, picks the current and next schedule entries, and
 * orders numbered list files. channelJson and schedule build the inputs. ChannelGroup reads the
 * favourites set from shared preferences, so that set is written before the group is built.
 */
package app.player.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.player.activity.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every JSON key, separator and date pattern in the model is a hidden string, so here each is "".
 */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    /**
     * Builds a channel object whose only key, "", holds the given URLs as a JSON array.
     */
    private static JSONObject channelJson(String... urls) throws Exception {
        return new JSONObject().put("", new JSONArray(Arrays.asList(urls)));
    }

    @Test
    public void groupMergesChannelsOfOneNameAndMarksFavourites() throws Exception {
        JSONObject favourite = channelJson("ab");
        JSONObject other = channelJson("cd");
        // The favourite's name comes from a parsed Channel, so it matches the name the model
        // derives from the same JSON.
        String favouriteName = new Channel(favourite).name;
        MyApplication.context.getSharedPreferences("settings", 0).edit()
                .putStringSet("favorites", new HashSet<>(Collections.singleton(favouriteName))).commit();

        // The third entry has the same URLs as the first and is merged into it, which leaves two
        // channels; the merged one holds both copies of its URLs.
        ChannelGroup group = new ChannelGroup(MyApplication.context,
                new JSONObject().put("", new JSONArray().put(favourite).put(other).put(channelJson("ab"))));

        assertEquals(2, group.channels.size());
        // the URL separator is "", so each URL falls apart into its characters
        assertEquals(Arrays.asList("a", "b", "a", "b"), group.channels.get(0).urls);
        assertTrue(group.channels.get(0).favorite);
        assertFalse(group.channels.get(1).favorite);
        assertEquals(Collections.singletonList(group.channels.get(0)), group.favorites);
        assertEquals(group.name, group.channels.get(1).groupName);
        // Each parsed channel starts with seven schedule lists.
        assertEquals(7, group.channels.get(1).schedules.size());
        // toJson writes the URLs back as an array under "", one entry per stored character.
        assertEquals("[\"c\",\"d\"]", group.channels.get(1).toJson().getJSONArray("").toString());
    }

    @Test
    public void channelWithoutUrlListHasNoSources() throws Exception {
        // An object without the URL key gives an empty number and no URLs instead of failing.
        Channel channel = new Channel(new JSONObject().put("x", 1));
        assertEquals("", channel.number);
        assertTrue(channel.urls.isEmpty());
    }

    /**
     * Reads entries in threes: start, end, title. A count that is not a multiple of three throws
     * ArrayIndexOutOfBoundsException.
     */
    private static ScheduleList schedule(String... entries) {
        ScheduleList list = new ScheduleList();
        for (int i = 0; i < entries.length; i += 3) {
            list.add(new ScheduleEntry(entries[i], entries[i + 1], entries[i + 2]));
        }
        return list;
    }

    @Test
    public void scheduleFindsTheCurrentAndNextEntries() {
        // "now" is formatted with the hidden pattern, so it reads as "": only an entry across midnight holds it
        ScheduleList day = schedule("08:00", "09:00", "News", "23:00", "01:00", "Film", "10:00", "11:00", "Sport");
        assertEquals(1, day.findCurrentIndex());
        assertEquals("Film", day.getCurrentTitle());
        // With no entry spanning midnight, the last index, 2, is returned. An empty list gives -1
        // and an empty title.
        assertEquals(2, schedule("08:00", "09:00", "a", "09:00", "10:00", "b", "10:00", "11:00", "c").findCurrentIndex());
        assertEquals(-1, new ScheduleList().findCurrentIndex());
        assertEquals("", new ScheduleList().getCurrentTitle());

        Channel channel = new Channel();
        assertEquals("", channel.getCurrentTitle());
        // set(6) needs seven lists, so a new Channel already holds at least one; the six empty
        // lists added here fill the slots before index 6.
        for (int i = 0; i < 6; i++) {
            channel.schedules.add(new ScheduleList());
        }
        channel.schedules.set(6, day);
        assertEquals("Film", channel.getCurrentTitle());
        // The next title is the entry after the current one: "Sport" follows "Film".
        assertEquals("Sport", channel.getNextTitle());
        channel.schedules.set(6, schedule("23:00", "01:00", "Last"));
        // When the current entry is the last one, there is no next entry and the title is "".
        assertEquals("", channel.getNextTitle());
    }

    @Test
    public void fileComparatorsPutNumberedNamesInOrder() {
        // the separator is "", so the number is the name's first character
        List<File> files = new ArrayList<>(Arrays.asList(new File("3c"), new File("1a"), new File("2b")));
        Collections.sort(files, new FileNameComparator(null));
        assertEquals(Arrays.asList(new File("1a"), new File("2b"), new File("3c")), files);
        // Shuffling first means the second comparator sorts a fresh order rather than input that
        // is already sorted.
        Collections.shuffle(files);
        files.sort(new FileOrderComparator(null));
        assertEquals(Arrays.asList(new File("1a"), new File("2b"), new File("3c")), files);
        // equal numbers compare equal both ways
        assertEquals(0, new FileNameComparator(null).compare(new File("1a"), new File("1b")));
        assertEquals(0, new FileOrderComparator(null).compare(new File("1b"), new File("1a")));
        // A name that does not start with a number makes compare throw instead of placing it first
        // or last.
        assertThrows(NumberFormatException.class, () -> new FileNameComparator(null).compare(new File("x"), new File("1")));
    }
}
