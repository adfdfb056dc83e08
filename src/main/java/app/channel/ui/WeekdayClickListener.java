/*
 * Click listener for one WeekdayAdapter cell; it keeps the position given at creation and passes
 * it, with the view, to the adapter's onWeekdayClick.
 */
package app.channel.ui;

import android.view.View;

public final class WeekdayClickListener implements View.OnClickListener {
    private final WeekdayAdapter owner;
    private final int position;

    public WeekdayClickListener(WeekdayAdapter weekdayAdapter, int position) {
        this.owner = weekdayAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        owner.onWeekdayClick(position, view);
    }
}
