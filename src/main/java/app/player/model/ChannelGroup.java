/*
 * Builds a channel group from JSON by turning each entry of its channel array into a Channel,
 * merging entries that share a channel name and collecting those stored as favourites. Merging
 * uses a linear name search over the channels already added. Only the first occurrence of a name
 * keeps its list position and gets the favourite check; later duplicates only contribute their
 * URLs to it.
 */
package app.player.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import setting.MySettings;

/**
 * 频道分组
 */
public class ChannelGroup {

    public String name, title = "";//分组名称和分组标题
    public ArrayList<Channel> channels;//分组频道列表
    public ArrayList<Channel> favorites;//收藏频道列表

    /**
     * Empty group: title starts as an empty string, name stays null and both lists are empty.
     */
    public ChannelGroup() {
        channels = new ArrayList<Channel>();
        favorites = new ArrayList<Channel>();
    }

    public ChannelGroup(Context context, JSONObject groupObj) {
        channels = new ArrayList<Channel>();
        favorites = new ArrayList<Channel>();
        MySettings tvSetting = new MySettings(context);
        name = groupObj.optString(decode("").intern());
        title = groupObj.optString(decode("").intern());
        JSONArray chlist = groupObj.optJSONArray(decode("").intern());
        // The group object must carry a channel array; if it is absent, chlist is null and this
        // loop throws.
        for (int i = 0; i < chlist.length(); i++) {
            JSONObject chconf = chlist.optJSONObject(i);
            Channel channel = new Channel(chconf);
            channel.groupName = name;//设置组名称，

            //看下这个频道之前是否添加过了（可能有重复，用名称区别),有重复则合并
            int chIndex = -1;
            for (int j = 0; j < channels.size(); j++) {
                // Matching is exact and case-sensitive: two entries both named X give one channel
                // whose urls hold the first entry's URLs followed by the second's.
                if (channels.get(j).name.equals(channel.name)) {
                    chIndex = j;
                    break;
                }
            }

            if (chIndex != -1) {
                //合并列表
                Channel alreadyAdded = channels.get(chIndex);
                // Duplicate URLs are not removed, and the duplicate's own favourite state is never
                // checked.
                alreadyAdded.urls.addAll(channel.urls);
            } else {
                channels.add(channel);

                if (tvSetting.isChannelFavored(channel)) {
                    favorites.add(channel);
                    channel.favorite = true;
                }
            }
        }
    }

    /**
     * Same position-keyed XOR and complement scheme as Channel.decode, with this class's own keys.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x1e8cd));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x5676e39d));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xabca6f93));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

}
