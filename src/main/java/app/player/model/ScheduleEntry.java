/*
 * Holds one programme slot as start time, end time and title strings. ScheduleList compares both
 * times with its formatted current time as plain text, so they must be written in the same
 * fixed-width format for the order to be right.
 */
package app.player.model;

/**
 * 一条节目表信息
 */
public class ScheduleEntry {

    public String startTime;//开始时间
    public String endTime;//结束时间
    public String title;//节目名称


    public ScheduleEntry(String start, String end, String title) {
        startTime = start;
        endTime = end;
        this.title = title;
    }

    /**
     * Same per-position XOR and complement decoding used by the other model classes.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x33319));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x5811721c));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xec26543b));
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
