/*
 * Loads the player's channel catalogue into a list of ChannelGroup objects and keeps the shared
 * playback position over it. The constructor builds index 0 as an aggregate of favourite channels,
 * then appends groups from ChannelLoader's JSON, from ChannelLoader's list text and from list
 * files in a folder on each storage volume, numbering channels in one running sequence.
 * currentCategory, currentChannel, currentProgramme and findPosition read and repair the static
 * categoryIndex/channelIndex pair, which is shared by all instances. The static helpers write,
 * list and delete list files under cacheDir, and broadcast an intent after each write or delete.
 */
package app.player.model;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Base64;

import com.player.utils.AppUtil;

import app.crashreport.ChannelLoader;
import app.crashreport.NetUtils;

import com.player.activity.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import setting.MySettings;

public class CategoryList extends ArrayList<ChannelGroup> {
    /**
     * Computed once, at class load, from the external storage root plus an unscrambled segment and
     * the app name; toJson, writeFile and deleteCacheFile all work inside this directory.
     */
    public static String cacheDir = Environment.getExternalStorageDirectory().getPath() + unscramble("").intern() + AppUtil.INSTANCE.getAppName();
    /**
     * Static and replaced by each constructor call, so it holds the names of the groups appended
     * by the most recent load only, in the order they were added; group 0 is not in it.
     */
    public static ArrayList<String> groupNames = new ArrayList<>();
    public static boolean loaded = false, catchUp = false, catchUpPlaying = false;
    /**
     * Playback position shared by every instance; categoryIndex 0 is the favourites group, and
     * currentCategory/currentChannel rewrite both values when they fall out of range.
     */
    public static int categoryIndex = 0, channelIndex = 0;
    public static String catchUpTitle;
    public static int sourceIndex = 0;
    public static long catchUpEnd = 0, catchUpPosition = 0, catchUpStart = 0;
    public static boolean dirty = false;
    public static String lastCategory = "", liveUrl = "", token = unscramble("").intern();
    /**
     * Running number handed to each new channel; it starts at 1 and also grows by the size of
     * every JSON group, so channels from text and files continue after those numbers.
     */
    public int channelNumber = 1;

    /**
     * Deletes the file at 1-based position id in cacheDir's listing, counting every entry as
     * toJson does, so an id from toJson names the same file as long as the listing comes back in
     * the same order. An id of 0 or past the end deletes nothing, but the broadcast is still sent.
     */
    public static void deleteCacheFile(int id) {
        try {
            File[] files = new File(cacheDir).listFiles();
            if (files == null)
                return;
            // Counter starts at 0 and is increased before the comparison, so the first listed file
            // matches id 1.
            int i = 0;
            for (File file : files) {
                i++;
                if (i == id) {
                    file.delete();
                }
            }
            // Sent after every call that gets a listing, whether or not a file was removed.
            MyApplication.context.sendBroadcast(new Intent(unscramble("").intern()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates or overwrites one list file in cacheDir, named from name plus unscrambled prefix and
     * suffix parts, and writes content with the unscrambled encoding. The broadcast goes out only
     * when writing succeeds; any exception is printed and nothing is sent.
     */
    public static void writeFile(String name, String content) {
        try {
            FileOutputStream fos = new FileOutputStream(new File(cacheDir + unscramble("").intern() + name
                    + unscramble("").intern()));
            OutputStreamWriter osw = new OutputStreamWriter(fos, unscramble("").intern());
            osw.write(content);
            osw.close();
            fos.close();
            MyApplication.context.sendBroadcast(new Intent
                    (unscramble("").intern()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a hidden literal one char at a time: positions 0, 1 and 2 of every group of four
     * are XORed with their own constant, keeping the low 16 bits when cast to char, and position 3
     * is bitwise complemented. The output always has the same length as the input.
     */
    private static String unscramble(String s) {
        StringBuilder sb = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            char c;
            switch (i % 4) {
                case 0:
                    c = (char) (cs[i] ^ 0x23d60);
                    sb.append(c);
                    break;
                case 1:
                    c = (char) (cs[i] ^ 0x56939e20);
                    sb.append(c);
                    break;
                case 2:
                    c = (char) (cs[i] ^ 0x13c6e4a4);
                    sb.append(c);
                    break;
                case 3:
                    c = (char) (~cs[i]);
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Lists cacheDir, creating it first if needed, and returns one JSON entry per file with the
     * list-file suffix: its 1-based listing id, its name without the suffix, and the concatenation
     * of its lines that contain a marker. Returns null only when the listing itself fails.
     */
    public static JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            File dir = new File(cacheDir);
            if (!dir.exists())
                dir.mkdirs();
            File[] files = dir.listFiles();
            if (files == null)
                return null;
            JSONArray jsonArray = new JSONArray();
            // Advanced for every listed file, including skipped ones, so ids keep matching the
            // counting in deleteCacheFile.
            int indexId = 0;
            for (File file : files) {
                indexId++;
                String name = file.getName();
                if (name.endsWith(unscramble("").intern())) {
                    String fileName = name.substring(0, name.lastIndexOf(unscramble("").intern()));
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(unscramble("").intern(), "" + indexId);
                    jsonObject.put(unscramble("").intern(), fileName);
                    String channels = "";
                    // A read failure is printed and the entry is still added with whatever lines
                    // were gathered before the failure.
                    try {
                        FileReader frCode = new FileReader(file);
                        BufferedReader brCode = new BufferedReader(frCode);
                        String line;
                        while ((line = brCode.readLine()) != null) {
                            if (line.contains(unscramble("").intern())) {
                                // Each kept line gets an unscrambled separator appended, so the
                                // lines stay apart in the single string.
                                channels += (line + unscramble("").intern());
                            }
                        }
                        brCode.close();
                        frCode.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonObject.put(unscramble("").intern()
                            , channels);
                    jsonArray.put(jsonObject);
                }
            }
            // Any exception before this put leaves the object without the array; the object itself
            // is still returned.
            object.put(unscramble("").intern()
                    , jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * If categoryIndex is past the end, it falls back to group 1 when there is more than one group
     * and to group 0 otherwise, and channelIndex is reset to 0. Example: 4 groups with
     * categoryIndex 7 gives categoryIndex 1 and channelIndex 0.
     */
    public ChannelGroup currentCategory() {
        if (categoryIndex < size()) {
        } else {
            if (size() > 1) {
                categoryIndex = 1;
            } else {
                categoryIndex = 0;
            }
            channelIndex = 0;
        }
        return get(categoryIndex);
    }

    /**
     * Applies the same category fallback as currentCategory, returns a placeholder channel with
     * one empty URL when the group has no channels, and when channelIndex has run past the group's
     * end moves to channel 0 of the next group and calls itself again.
     */
    public Channel currentChannel() {
        if (categoryIndex < size()) {
        } else {
            if (size() > 1) {
                categoryIndex = 1;
            } else {
                categoryIndex = 0;
            }
            channelIndex = 0;
        }
        if (get(categoryIndex).channels.size() > 0) {
        } else {
            Channel channel = new Channel();
            channel.urls.add("");
            channel.number = unscramble("").intern();
            channel.name = unscramble("").intern();
            return channel;
        }
        if (channelIndex < get(categoryIndex).channels.size()) {
        } else {
            if (size() == 0 || get(categoryIndex).channels.size() == 0) {
                Channel channel = new Channel();
                channel.urls.add("");
                channel.number = unscramble("").intern();
                channel.name = unscramble("").intern();
                return channel;
            } else if (categoryIndex < size()) {
                // Example: 3 groups, categoryIndex 1, channelIndex 5, and group 1 has 3 channels;
                // this sets categoryIndex 2 and channelIndex 0, and the recursive call returns
                // group 2's first channel. If the step lands on size(), the recursive call's range
                // check sends it back to group 1.
                channelIndex = 0;
                categoryIndex++;
            } else {
                channelIndex = 0;
                categoryIndex = 0;
            }
            return currentChannel();
        }
        return get(categoryIndex).channels.get(channelIndex);
    }

    /**
     * Returns the channel's seventh schedule entry (index 6), but only when all indices are in
     * range and the channel has more than six entries; otherwise, or on any exception, it returns
     * a new empty ScheduleList.
     */
    public ScheduleList currentProgramme() {
        try {
            if (categoryIndex < size() && get(categoryIndex).channels.size() > 0 && channelIndex < get(categoryIndex).channels.size() && get(categoryIndex).channels.get(channelIndex).schedules.size() > 6) {
                return get(categoryIndex).channels.get(channelIndex).schedules.get(6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ScheduleList();
    }

    /**
     * Maps a channel number to a group and an offset by finding the first group from index 1
     * (favourites skipped) whose first and last channel numbers enclose position. This relies on
     * each group being numbered in sequence, as the constructor does. Example: a group numbered 11
     * to 20 with position 14 gives channel offset 3. With no match the defaults are group 1,
     * offset 0. Each number must parse as an int, or NumberFormatException leaves the method.
     */
    public Map<String, Integer> findPosition(int position) {
        Map<String, Integer> maps = new HashMap<>();
        int categoryId = 1;
        int channelId = 0;
        for (int i = 1; i < size(); i++) {
            if (get(i).channels.size() > 0 && position >= Integer.parseInt(get(i).channels.get(0).number) && position <= Integer.parseInt(get(i).channels.get(get(i).channels.size() - 1).number)) {
                categoryId = i;
                channelId = position - Integer.parseInt(get(i).channels.get(0).number);
                break;
            }
        }
        maps.put(unscramble("").intern(), categoryId);
        maps.put(unscramble("").intern(), channelId);
        return maps;
    }

    /**
     * Builds the catalogue in a fixed order: favourites group, JSON groups, groups from the list
     * text, then groups from storage-volume files. Each source adds its favourites to group 0, and
     * hidden categories are removed last. The context argument is not read; MyApplication.context
     * is used for every system call.
     */
    @SuppressWarnings("unchecked")

    public CategoryList(Context context) {
        super();
        JSONArray jsonArray = ChannelLoader.jsonArray;
        String content = ChannelLoader.listText;
        groupNames = new ArrayList<>();
        ChannelGroup channelGroup = new ChannelGroup();
        channelGroup.name = unscramble("").intern();
        add(channelGroup);
        // JSON groups are read only when ChannelLoader.enabled is false; a failure stops at the
        // failing group, and the groups added before it stay.
        if (!ChannelLoader.enabled && jsonArray != null) {
            try {
                for (int j = 0; j < jsonArray.length(); j++) {
                    ChannelGroup channelGroup1 = new ChannelGroup(MyApplication.context, jsonArray.optJSONObject(j));
                    channelNumber += channelGroup1.channels.size();
                    add(channelGroup1);
                    // Each group's own favorites list is copied into group 0 in load order, so
                    // group 0 can hold channels from many groups.
                    groupNames.add(channelGroup1.name);
                    get(0).channels.addAll(channelGroup1.favorites);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String txt = unscramble("").intern();
        // One marker is first replaced by the separator, so both forms split into lines the same
        // way.
        String[] lines = content.replace(unscramble("").intern()
                , txt).split(txt);
        for (String line : lines) {
            line = line.trim();
            // A line ending in the header marker starts a new group; channel lines after it go
            // into that group, which is always the last element, via get(size() - 1).
            if (line.endsWith(unscramble("").intern())) {
                channelGroup = new ChannelGroup();
                String category = line.split(unscramble("").intern())[0];
                // Header text holding a second marker splits into name and title; otherwise the
                // whole text is the name and the title is empty.
                if (category.contains(unscramble("").intern())) {
                    channelGroup.name = category.split(unscramble("").intern())[0];
                    channelGroup.title = category.split(unscramble("").intern())[1];
                } else {
                    channelGroup.name = category;
                    channelGroup.title = "";
                }
                add(channelGroup);
                groupNames.add(channelGroup.name);
            } else if (line.contains(unscramble("").intern())) {
                String channelFlag = line.split(unscramble("").intern())[0].trim();
                // The position of the name/URL marker; everything after it is the URL text.
                int p = line.indexOf(unscramble("").intern());
                int index = -1;
                for (int n = 0; n < get(size() - 1).channels.size(); n++) {
                    if (get(size() - 1).channels.get(n).name.equals(channelFlag)) {
                        index = n;
                        break;
                    }
                }
                // A name already present in the current group gets these URLs appended, so one
                // channel can collect sources from several lines and its number is unchanged.
                if (index > -1) {
                    Channel channel = get(size() - 1).channels.get(index);
                    String urls = line.substring(p + 1);
                    // URL text may list several entries split by one marker; each entry may hold a
                    // primary URL and a backup split by another. Each entry adds exactly one item
                    // to urls and to backupUrls, with an empty string when there is no backup, so
                    // the two lists stay the same length and index-aligned.
                    if (urls.contains(unscramble("").intern())) {
                        for (String s : urls.split(unscramble("").intern())) {
                            if (s.contains(unscramble("").intern())) {
                                channel.backupUrls.add(s.substring(s.indexOf(unscramble("").intern()) + 1));
                                channel.urls.add(s.substring(0, s.indexOf(unscramble("").intern())));
                            } else {
                                channel.backupUrls.add("");
                                channel.urls.add(s);
                            }
                        }
                    } else {
                        if (urls.contains(unscramble("").intern())) {
                            channel.backupUrls.add(urls.substring(urls.indexOf(unscramble("").intern()) + 1));
                            channel.urls.add(urls.substring(0, urls.indexOf(unscramble("").intern())));
                        } else {
                            channel.backupUrls.add("");
                            channel.urls.add(urls);
                        }
                    }
                } else {
                    // Only new names use up a channel number and are checked against the
                    // favourites settings; a favoured one is placed in its group's favorites and
                    // in group 0 at once.
                    Channel channel = new Channel();
                    channel.number = "" + channelNumber;
                    channel.name = channelFlag;
                    String urls = line.substring(p + 1);
                    if (urls.contains(unscramble("").intern())) {
                        for (String s : urls.split(unscramble("").intern())) {
                            if (s.contains(unscramble("").intern())) {
                                channel.backupUrls.add(s.substring(s.indexOf(unscramble("").intern()) + 1));
                                channel.urls.add(s.substring(0, s.indexOf(unscramble("").intern())));
                            } else {
                                channel.backupUrls.add("");
                                channel.urls.add(s);
                            }
                        }

                    } else {
                        if (urls.contains(unscramble("").intern())) {
                            channel.backupUrls.add(urls.substring(urls.indexOf(unscramble("").intern()) + 1));
                            channel.urls.add(urls.substring(0, urls.indexOf(unscramble("").intern())));
                        } else {
                            channel.backupUrls.add("");
                            channel.urls.add(urls);
                        }
                    }
                    channel.groupName = get(size() - 1).name;
                    get(size() - 1).channels.add(channel);
                    if (MySettings.get().isChannelFavored(channel)) {
                        get(size() - 1).favorites.add(channel);
                        channel.favorite = true;
                        get(0).channels.add(channel);
                    }
                    channelNumber++;
                }
            }
        }
        String[] usbs = null;
        try {
            Context mContext = MyApplication.context;
            // Looks up a StorageManager method by an unscrambled name through reflection and
            // expects it to return an array of mount paths. Any failure leaves usbs null, which
            // becomes an empty array, so no volume folders are read.
            StorageManager mStorageManager = (StorageManager) mContext.getSystemService(unscramble("").intern());
            usbs = (String[]) StorageManager.class.getMethod(unscramble("").intern()).invoke(mStorageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (usbs == null)
            usbs = new String[0];
        // Every storage volume may hold a folder of channel list files
        for (String usb : usbs) {
            try {
                // Each volume is searched in a folder named after the app, and the folder is
                // created if missing.
                String fullDir = usb + unscramble("").intern() + AppUtil.INSTANCE.getAppName();
                File dir = new File(fullDir);
                if (!dir.exists())
                    dir.mkdirs();
                File[] files = dir.listFiles();
                if (files == null)
                    continue;
                ArrayList<File> sortFiles = new ArrayList<>();
                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(unscramble("").intern()))
                        sortFiles.add(file);
                }
                // Files are ordered by FileOrderComparator, so numbered files become groups in
                // ascending order ahead of unnumbered ones.
                Collections.sort(sortFiles, new FileOrderComparator(this));
                for (File file : sortFiles) {
                    channelGroup = new ChannelGroup();
                    String fName = file.getName();
                    if (fName.endsWith(unscramble("").intern())) {

                        // Only the text after the marker is kept, so the ordering prefix does not
                        // appear in the group name.
                        if (fName.contains(unscramble("").intern()))
                            fName = fName.split(unscramble("").intern())[1];
                        // A name/title split is used only when the marker is neither the first nor
                        // the last character of the name.
                        if (fName.contains(unscramble("").intern()) && fName.indexOf(unscramble("").intern()) > 0 && fName.indexOf(unscramble("").intern()) < fName.length() - 1) {
                            channelGroup.name = fName.split(unscramble("").intern())[0];
                            channelGroup.title = fName.substring(0, fName.lastIndexOf(unscramble("").intern()))
                                    .split(unscramble("").intern())[1];
                        } else {
                            channelGroup.name = fName.substring(0, fName.lastIndexOf(unscramble("").intern()));
                            channelGroup.title = "";
                        }
                        try {
                            ArrayList<String> cNames = new ArrayList<>();
                            ArrayList<ArrayList<String>> urls = new ArrayList<>();
                            ArrayList<ArrayList<String>> backupUrls = new ArrayList<>();
                            FileReader fr = new FileReader(file);
                            BufferedReader br = new BufferedReader(fr);
                            String line;
                            while ((line = br.readLine()) != null) {
                                // Lines without the name/URL marker, and lines holding the
                                // excluded marker, are skipped.
                                if (!line.contains(unscramble("").intern()))
                                    continue;
                                if (line.contains(unscramble("").intern()))
                                    continue;
                                String channelName = line.substring(0, line.indexOf(unscramble("").intern())).trim();
                                String channelText = line.substring(line.indexOf(unscramble("").intern()) + 1);
                                ArrayList<String> channelUrls = new ArrayList<>();
                                ArrayList<String> channelBackupUrls = new ArrayList<>();
                                if (channelText.contains(unscramble("").intern())) {
                                    for (String cont : channelText.split(unscramble("").intern())) {
                                        if (cont.contains(unscramble("").intern())) {
                                            channelBackupUrls.add(cont.substring(cont.indexOf(unscramble("").intern()) + 1));
                                            channelUrls.add(cont.substring(0, cont.indexOf(unscramble("").intern())));
                                        } else {
                                            channelBackupUrls.add("");
                                            channelUrls.add(cont);
                                        }
                                    }
                                } else {
                                    if (channelText.contains(unscramble("").intern())) {
                                        channelBackupUrls.add(channelText.substring(channelText.indexOf(unscramble("").intern()) + 1));
                                        channelUrls.add(channelText.substring(0, channelText.indexOf(unscramble("").intern())));
                                    } else {
                                        channelBackupUrls.add("");
                                        channelUrls.add(channelText);
                                    }
                                }
                                // Repeated names within one file are merged: the channel keeps the
                                // position of its first occurrence and gains the later lines' URLs
                                // and backups in file order.
                                if (!cNames.contains(channelName)) {
                                    cNames.add(channelName);
                                    urls.add(channelUrls);
                                    backupUrls.add(channelBackupUrls);
                                } else {
                                    int cId = cNames.indexOf(channelName);
                                    urls.get(cId).addAll(channelUrls);
                                    backupUrls.get(cId).addAll(channelBackupUrls);
                                }
                            }
                            // Channels are created only after the whole file is read, so merged
                            // duplicates take one number each, in first-appearance order.
                            for (int cId = 0; cId < cNames.size(); cId++) {
                                Channel channel = new Channel();
                                channel.groupName = channelGroup.name;
                                channel.number = "" + channelNumber;
                                channel.name = cNames.get(cId);
                                channel.urls = urls.get(cId);
                                channel.backupUrls = backupUrls.get(cId);
                                if (MySettings.get().isChannelFavored(channel)) {
                                    channelGroup.favorites.add(channel);
                                    channel.favorite = true;
                                }
                                channelGroup.channels.add(channel);
                                channelNumber++;
                            }
                            br.close();
                            fr.close();
                            // The group is added only after a complete read; an IOException drops
                            // the whole file's group, while other exceptions stop this volume's
                            // work.
                            add(channelGroup);
                            groupNames.add(channelGroup.name);
                            get(0).channels.addAll(channelGroup.favorites);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // channelNumber still at 1 means no channel has been numbered from any source, so
                // group 0 gets a single placeholder channel named after the app and the position
                // resets to 0/0. Otherwise the saved position is restored. This runs once per
                // volume, so when there are no volumes the indices stay as they were.
                if (channelNumber <= 1) {
                    Channel chInfo = new Channel();
                    chInfo.name = AppUtil.INSTANCE.getAppName();
                    chInfo.number = unscramble("").intern();
                    byte[] zipBuffer = Base64.decode(MySettings.get().getEncodedText().getBytes(), Base64.DEFAULT);
                    // decoded, but the text itself is not used
                    new String(NetUtils.inflate(zipBuffer), unscramble("").intern());
                    chInfo.urls.add("");
                    chInfo.groupName = AppUtil.INSTANCE.getAppName();
                    get(0).channels.add(chInfo);
                    categoryIndex = 0;
                    channelIndex = 0;
                } else {
                    categoryIndex = MySettings.get().getCategoryIndex();
                    channelIndex = MySettings.get().getChannelIndex();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Walks backwards so that removing an element never shifts groups that have not been
        // checked yet; group 0 is checked too and can be removed.
        for (int n = size() - 1; n >= 0; n--) {
            ChannelGroup cg = get(n);
            if (MySettings.get().isCategoryHide(cg.name))
                remove(n);
        }
    }

    /**
     * Serialises each group as its name plus its channels' own JSON, in list order. A
     * JSONException puts null in that group's slot, so the result always has size() entries.
     */
    public JSONArray toJsonArray() {
        JSONArray jsonArray = new JSONArray();
        for (int j = 0; j < size(); j++) {
            ChannelGroup group = get(j);
            JSONObject jObj = null;
            try {
                JSONObject groupJson = new JSONObject();
                groupJson.put(unscramble("").intern(), group.name);
                JSONArray channelsJson = new JSONArray();
                for (Channel channel : group.channels) {
                    channelsJson.put(channel.toJson());
                }
                groupJson.put(unscramble("").intern(), channelsJson);
                jObj = groupJson;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jObj);
        }
        return jsonArray;
    }
}
