package com.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// A single-line TextView that always reports focus, so a MARQUEE ellipsize keeps running.
public class ScrollTextView extends TextView {
    public ScrollTextView(Context context) {
        super(context);
        // Marquee scrolling works only on a single line.
        setSingleLine(true);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    @Override
    public boolean isFocused() {
        // Always true, so anything asking this view about focus is told it has it.
        return true;
    }
}
