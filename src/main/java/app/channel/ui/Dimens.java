/*
 * Screen-based sizes kept in static fields; set must run before any panel is built, and every size
 * is a fixed fraction of the height passed in.
 */
package app.channel.ui;

import android.graphics.Point;

/**
 * 界面尺寸，启动时按屏幕大小设置
 */
public class Dimens {
    public static Point screenSize = new Point();
    public static int textSize, baseTextSize, cellSize, itemHeight, rowHeight, programItemHeight;

    public static void set(int width, int height) {
        screenSize = new Point(width, height);
        // For a height of 1080: text 45, base text 40, cell 120, item 90, row 108 and programme
        // item 120 pixels.
        textSize = height / 24;
        baseTextSize = height / 27;
        cellSize = height / 9;
        itemHeight = height / 12;
        rowHeight = height / 10;
        programItemHeight = height / 9;
    }
}
