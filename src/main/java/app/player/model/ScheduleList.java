/*
 * Holds one day's programme entries and picks the entry playing now by comparing the formatted
 * current time with each entry's start and end strings as text. It then reads the title of that
 * entry.
 */
package app.player.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 一天的节目表
 */
public class ScheduleList extends ArrayList<ScheduleEntry> {

    public boolean active = false;

    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x34ed9));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x581e305a));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x1dd8fa89));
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

    /**
     * 根据当前时间，找到当前要播放的条目索引
     */
    public int findCurrentIndex() {
        // Result is the first matching index; if nothing matches, the last index is returned, so
        // -1 comes back only for an empty list.
        int r = -1;
        if (size() > 0) {
            for (int i = 0; i < size(); i++) {
                ScheduleEntry curSchedule = get(i);
                String start = curSchedule.startTime;
                String end = curSchedule.endTime;

                //取得当前日期和当前时刻
                SimpleDateFormat df = new SimpleDateFormat(decode("").intern());
                String now = df.format(new Date());
                // When end is not before start the window is normal and inclusive at both ends:
                // with zero-padded times, start 08:00 and end 09:00 match 08:00, 08:30 and 09:00.
                if (end.compareTo(start) >= 0) {
                    if ((now.compareTo(start) >= 0) && (now.compareTo(end) <= 0)) {
                        r = i;
                        break;
                    }
                } else {
                    // 跨越零点
                    if ((now.compareTo(end) <= 0) || (now.compareTo(start) >= 0)) {
                        r = i;
                        break;
                    }
                }
            }

            if (r == -1) {
                //如果整天都没有找到，那就返回最后一个了
                r = size() - 1;
            }
        }

        return r;
    }


    /**
     * 返回当前节目的名称
     */
    public String getCurrentTitle() {
        // Kept only for an empty list, because findCurrentIndex otherwise always returns a valid
        // index.
        String r = decode("").intern();
        int curIndex = findCurrentIndex();
        if (curIndex != -1) {
            r = get(curIndex).title;
        }

        return r;
    }
}
