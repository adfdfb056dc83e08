/*
 * Supplies nine day labels to a RecyclerView and marks the one at PlayerController.dayIndex, so a
 * row position is the same number as the dayIndex the schedule grid reads. Positions 0 to 5 get
 * weekday names worked out from the current date, and positions 6 to 8 get three fixed labels. In
 * mode 2 the chosen row gets a highlight background; in other modes only its text colour changes.
 * Clicks reach the listener field through WeekdayClickListener and onWeekdayClick.
 */
package app.channel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.player.diyp2020.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeekdayAdapter extends RecyclerView.Adapter {

    /**
     * The constructor does not set this; while it is null, clicks are ignored.
     */
    public ItemClickListener listener;
    public Context context;
    /**
     * Filled once by the constructor from the clock at that moment, so the labels stay the same if
     * the adapter outlives that day.
     */
    public List<String> weekLabels;

    /**
     * Builds a string one char at a time, picked by the char index modulo 4: three of the four
     * slots are XOR-ed with a constant and the fourth is complemented. Only the low 16 bits of
     * each result are kept.
     */
    private static String decodeString0(String input) {
        StringBuilder result = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    result.append((char) (chars[i] ^ 0x50edf));
                    break;
                case 1:
                    result.append((char) (chars[i] ^ 0x59ece6c2));
                    break;
                case 2:
                    result.append((char) (chars[i] ^ 0xe031c56a));
                    break;
                default:
                    result.append((char) ~chars[i]);
                    break;
            }
        }
        return result.toString();
    }

    public WeekdayAdapter(Context context) {
        this.context = context;
        weekLabels = new ArrayList<>();
        String[] weekDays = {decodeString0("").intern(), decodeString0("").intern(), decodeString0("").intern(), decodeString0("").intern(), decodeString0("").intern(), decodeString0("").intern(), decodeString0("").intern()};
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // Calendar numbers DAY_OF_WEEK from 1 for Sunday to 7 for Saturday, so subtracting 1 gives
        // an index from 0 to 6 into weekDays.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // (dayOfWeek + i) % 7 is the weekday of 7 - i days ago, so the entries run from six days
        // ago up to yesterday. On a Wednesday, where dayOfWeek is 3, the indexes are 4, 5, 6, 0,
        // 1, 2.
        for (int i = 1; i < 7; i++) {
            int index = (dayOfWeek + i) % 7;
            weekLabels.add(weekDays[index]);
        }
        // These three labels do not depend on the date and fill positions 6, 7 and 8.
        weekLabels.add(decodeString0("").intern());
        weekLabels.add(decodeString0("").intern());
        weekLabels.add(decodeString0("").intern());
    }

    @Override
    public int getItemCount() {
        return weekLabels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout0027, parent, false);
        return new WeekdayViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeekdayViewHolder vh = (WeekdayViewHolder) holder;
        vh.labelText.setText(weekLabels.get(position));

        // Text colour and background are set on every path because rows are recycled; a reused row
        // would otherwise keep another row's highlight.
        if (PlayerController.mode == 2) {
            if (PlayerController.dayIndex == position) {
                vh.labelText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                vh.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.draw0063));
            } else {
                vh.labelText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                vh.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            if (PlayerController.dayIndex == position) {
                vh.labelText.setTextColor(ContextCompat.getColor(context, R.color.color006b));
            } else {
                vh.labelText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            }
            vh.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        // A new listener is attached at each bind so its position matches the row now shown.
        vh.itemView.setOnClickListener(new WeekdayClickListener(this, position));
    }

    /**
     * The view argument is not used; only the position reaches the listener.
     */
    public void onWeekdayClick(int position, View view) {
        if (listener != null) {
            listener.onSelected(position);
        }
    }

    public class WeekdayViewHolder extends RecyclerView.ViewHolder {
        public TextView labelText;

        public WeekdayViewHolder(View v) {
            super(v);
            labelText = v.findViewById(R.id.id015c);
            labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.baseTextSize);
            // The height goes on the row's root view, not on the label.
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = Dimens.itemHeight;
            v.setLayoutParams(layoutParams);
        }

        private static String decodeString1(String input) {
            StringBuilder result = new StringBuilder();
            char[] chars = input.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        result.append((char) (chars[i] ^ 0x38a6a));
                        break;
                    case 1:
                        result.append((char) (chars[i] ^ 0x583872fd));
                        break;
                    case 2:
                        result.append((char) (chars[i] ^ 0xd98666df));
                        break;
                    default:
                        result.append((char) ~chars[i]);
                        break;
                }
            }
            return result.toString();
        }
    }
}
