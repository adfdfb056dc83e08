// Stand-in for the IndicatorSeekBar library's seek bar: only the members this app calls.
// Keeps min, max, progress and secondary progress, and draws a plain bar.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import c.g.a.f;

public class IndicatorSeekBar extends View {
    public long min;
    public long max = 100;
    public long progress;
    public long secondaryProgress;
    public f listener;
    private final Paint paint = new Paint();

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMin(long min) {
        this.min = min;
        invalidate();
    }

    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(long progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    public long getProgress() {
        return progress;
    }

    // Sets progress (clamped like setProgress) and secondary progress together.
    public void a(long progress, long secondaryProgress) {
        this.progress = clamp(progress);
        this.secondaryProgress = secondaryProgress;
        invalidate();
    }

    /**
     * Only stored: this stub handles no touch and never calls the listener, unlike the library's
     * bar, which reports drags.
     */
    public void setOnSeekChangeListener(f listener) {
        this.listener = listener;
    }

    private long clamp(long value) {
        if (max < min) return value;
        return Math.max(min, Math.min(max, value));
    }

    // Width share of value within [min, max], in 0..1.
    private float fraction(long value) {
        if (max <= min) return 0f;
        float r = (float) (value - min) / (float) (max - min);
        return Math.max(0f, Math.min(1f, r));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight();
        float left = getPaddingLeft();
        float top = h / 2f - 3f;
        float bottom = h / 2f + 3f;
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(left, top, left + w, bottom, paint);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(left, top, left + w * fraction(secondaryProgress), bottom, paint);
        paint.setColor(Color.rgb(0x33, 0x99, 0xFF));
        canvas.drawRect(left, top, left + w * fraction(progress), bottom, paint);
    }
}
