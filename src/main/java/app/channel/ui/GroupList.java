/*
 * Menu list of stream groups; from puts every given URL into one unnamed group, so the result
 * always holds exactly one group, even when the URL list is empty.
 */
package app.channel.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单分组：当前频道的全部播放源
 */
public class GroupList extends ArrayList<StreamGroup> {

    public static GroupList from(List<String> urls) {
        GroupList groups = new GroupList();
        StreamGroup group = new StreamGroup();
        group.name = "";
        group.urls.addAll(urls);
        groups.add(group);
        return groups;
    }
}
