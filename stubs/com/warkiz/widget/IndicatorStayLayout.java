// Stand-in for IndicatorSeekBar's IndicatorStayLayout: a plain LinearLayout.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Adds no indicator, unlike the library's layout.
 */
public class IndicatorStayLayout extends LinearLayout {
    public IndicatorStayLayout(Context context) {
        super(context);
    }

    public IndicatorStayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
