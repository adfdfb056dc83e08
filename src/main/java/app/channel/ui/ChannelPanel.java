/*
 * Process-wide static state of the guide's channel column, set by PlayerController, plus the play
 * callback that PlayerActivity installs.
 */
package app.channel.ui;

/**
 * 节目单中频道一栏的状态
 */
public class ChannelPanel {
    public static int state, subState;
    // 显示的分类、高亮的行、是否获得焦点（1）
    public static int shownCategory, highlightedRow, focus;
    public static Callback callback;

    public interface Callback {
        void onChannelSelected(int category, int position);
    }
}
