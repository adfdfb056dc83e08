/*
 * Shows one channel's schedule entries for the day chosen by PlayerController.dayIndex. Index 6 is
 * treated as today, lower indexes as past days and higher ones as future days. Each row shows a
 * time range, a title and a marker. The marker's text, background and colours come from that day
 * split, from the playing row that findCurrentIndex reports, from the booking stored in MySettings
 * and from the catch-up state. A click books an appointment, plays the live channel or starts
 * catch-up, each through PlayerController.playerHandler. Binding reads static state in
 * PlayerController and CategoryList, so a row reflects that state only as of its last bind.
 */
package app.channel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.player.model.CategoryList;
import app.player.model.Channel;
import app.player.model.ScheduleEntry;
import app.player.model.ScheduleList;

import com.player.diyp2020.R;
import com.player.views.ScrollTextView;

import setting.MySettings;

public class DayGridAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Its schedules list holds one ScheduleList per day, indexed by PlayerController.dayIndex.
     */
    public Channel channel;

    public DayGridAdapter(Context context, Channel channel) {
        this.context = context;
        this.channel = channel;
    }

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
                    result.append((char) (chars[i] ^ 0x3983e));
                    break;
                case 1:
                    result.append((char) (chars[i] ^ 0x5839e35b));
                    break;
                case 2:
                    result.append((char) (chars[i] ^ 0xdb2f04be));
                    break;
                default:
                    result.append((char) ~chars[i]);
                    break;
            }
        }
        return result.toString();
    }

    @Override
    public int getItemCount() {
        // A day index past the end gives an empty list instead of an exception; with seven days
        // loaded and dayIndex 7, no rows are shown.
        if (channel.schedules.size() <= PlayerController.dayIndex) return 0;
        return channel.schedules.get(PlayerController.dayIndex).size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout0026, parent, false);
        return new DayViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DayViewHolder vh = (DayViewHolder) holder;
        final ScheduleList scheduleList = channel.schedules.get(PlayerController.dayIndex);
        ScheduleEntry scheduleInfo = scheduleList.get(position);
        // An entry with an empty start time renders blank. Both texts are cleared so a recycled
        // row shows nothing stale.
        if (!scheduleInfo.startTime.isEmpty()) {
            vh.dateText.setText(scheduleInfo.startTime + decodeString0("").intern() + scheduleInfo.endTime);
            vh.infoText.setText(scheduleInfo.title);
        } else {
            vh.dateText.setText("");
            vh.infoText.setText("");
        }
        // This is computed once per bind and then captured by the click listener below, along with
        // position.
        final int currentIndex = scheduleList.findCurrentIndex();

        // Example for today with currentIndex 3: row 3 gets the playing style, rows 0 to 2 take
        // the replay branch, and rows 4 and up go through showMarks.
        if (PlayerController.dayIndex == 6) { // 当前天
            if (currentIndex == position) { //正在播放,显示正在播放
                vh.markerText.setText(decodeString0("").intern());
                vh.markerText.setBackgroundResource(R.drawable.draw0100);
                vh.markerText.setVisibility(View.VISIBLE);
                vh.dateText.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                vh.infoText.setTextColor(ContextCompat.getColor(context, R.color.color006b));
            } else if (currentIndex > position) {//已经播放
                showReplayMark(vh, scheduleList.active);
            } else {
                showMarks(vh, position);
            }
        } else if (PlayerController.dayIndex < 6) {
            showReplayMark(vh, scheduleList.active);
        } else {
            showMarks(vh, position);
        }
        // Runs after the marker setup so that, during catch-up, it replaces every row's marker
        // background. It then restores the playing style only on the row last chosen for catch-up
        // on this day, category and channel.
        if (CategoryList.catchUpPlaying) {
            vh.markerText.setBackgroundResource(R.drawable.draw0101);
            if (PlayerController.pendingDay == PlayerController.dayIndex
                    && PlayerController.lastPosition == position
                    && PlayerController.categoryIndex == CategoryList.categoryIndex
                    && PlayerController.channelIndex == CategoryList.channelIndex) {
                vh.dateText.setTextColor(ContextCompat.getColor(context, R.color.color0034));
                vh.infoText.setTextColor(ContextCompat.getColor(context, R.color.color0034));
                vh.markerText.setBackgroundResource(R.drawable.draw0100);
            }
        }

        // Ellipsize and background are reset on every path because rows are recycled. Marquee is
        // switched on only for the selected row, so only that title scrolls, and its colours here
        // override those set above.
        if (PlayerController.mode == 3) { //节目列表
            if (PlayerController.pendingPosition == position) {//当前选中的节目
                vh.dateText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                vh.infoText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                vh.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.draw0063));
                vh.infoText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                vh.infoText.setEllipsize(TextUtils.TruncateAt.END);
                vh.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            vh.infoText.setEllipsize(TextUtils.TruncateAt.END);
            vh.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position and currentIndex captured at bind time, not values read when
                // the click happens.
                onDayClick(position, currentIndex, v);
            }
        });
    }


    /**
     * Chooses the action from the day and from where the clicked row sits relative to
     * currentIndex. Example for today (dayIndex 6) with currentIndex 3: row 5 is booked, row 3
     * plays the live channel and row 1 starts catch-up. On any day above 6, every row is booked.
     */
    public void onDayClick(int position, int currentIndex, View v) {
        if (PlayerController.dayIndex > 6 || (PlayerController.dayIndex == 6 && position >= currentIndex)) {
            if (PlayerController.dayIndex != 6 || position != currentIndex) {
                // refresh the row of the previous appointment before booking the new one
                notifyItemChanged(MySettings.get().getAppointment(4));
                PlayerController.playerHandler.scheduleAppointment(PlayerController.categoryIndex, PlayerController.channelIndex, PlayerController.dayIndex, position);
                // Rebinds the clicked row after the booking call so its marker is recomputed by
                // showMarks.
                notifyItemRangeChanged(position, 1);
                return;
            }
            PlayerController.playerHandler.playCurrent(PlayerController.categoryIndex, PlayerController.channelIndex);
        } else {
            // pendingDay and lastPosition are recorded before playback starts because the catch-up
            // block in onBindViewHolder matches rows against them.
            PlayerController.pendingPosition = position;
            PlayerController.pendingDay = PlayerController.dayIndex;
            PlayerController.lastPosition = PlayerController.pendingPosition;
            PlayerController.playerHandler.playCatchUp(PlayerController.categoryIndex, PlayerController.channelIndex, PlayerController.dayIndex, position);
        }
    }

    /**
     * Used for today's upcoming rows and for future days. Appointment slots 1 to 4 hold category,
     * channel, day and row. The row counts as booked only when all four equal the current
     * selection and this position.
     */
    public final void showMarks(DayViewHolder vh, int position) {
        if (MySettings.get().getAppointment(1) != PlayerController.categoryIndex
                || MySettings.get().getAppointment(2) != PlayerController.channelIndex
                || MySettings.get().getAppointment(3) != PlayerController.dayIndex
                || MySettings.get().getAppointment(4) != position) {
            vh.markerText.setText(decodeString0("").intern());
            vh.markerText.setVisibility(View.VISIBLE);
            vh.markerText.setBackgroundResource(R.drawable.draw0101);
            vh.dateText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            vh.infoText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            return;
        }
        // The stored timestamp is compared with the current time in seconds, and one of two marker
        // texts is picked depending on whether the booked time has passed.
        long appointment = MySettings.get().getAppointTs();
        long now = System.currentTimeMillis() / 1000;
        if (appointment < now) {
            vh.markerText.setText(decodeString0("").intern());
        } else {
            vh.markerText.setText(decodeString0("").intern());
        }
        vh.markerText.setVisibility(View.VISIBLE);
        vh.markerText.setBackgroundResource(R.drawable.draw0101);
        vh.dateText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
        vh.infoText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
    }

    // past programs show a marker only when the schedule list allows it
    public final void showReplayMark(DayViewHolder vh, boolean enabled) {
        if (enabled) {
            vh.markerText.setText(decodeString0("").intern());
            vh.markerText.setBackgroundResource(R.drawable.draw0101);
            vh.markerText.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the marker from the layout. Both colours are reset on either path,
            // so a recycled row loses the playing colour.
            vh.markerText.setVisibility(View.GONE);
        }
        vh.dateText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
        vh.infoText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
    }

    public static class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView markerText, dateText;
        public ScrollTextView infoText;

        private static String decodeString1(String input) {
            StringBuilder result = new StringBuilder();
            char[] chars = input.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        result.append((char) (chars[i] ^ 0x51217));
                        break;
                    case 1:
                        result.append((char) (chars[i] ^ 0x59ed5681));
                        break;
                    case 2:
                        result.append((char) (chars[i] ^ 0xe18378c6));
                        break;
                    default:
                        result.append((char) ~chars[i]);
                        break;
                }
            }
            return result.toString();
        }

        public DayViewHolder(View v) {
            super(v);
            dateText = v.findViewById(R.id.id0146);
            infoText = v.findViewById(R.id.id0145);
            markerText = v.findViewById(R.id.id014a);
            // Sizes are integer fractions of baseTextSize: 7/10 for the time, 8/10 for the title
            // and 3/5 for the marker. A base of 30 gives 21, 24 and 18 pixels.
            dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 7 * Dimens.baseTextSize / 10);
            infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 8 * Dimens.baseTextSize / 10);
            markerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3 * Dimens.baseTextSize / 5);
            // Here the height is set on the row's root view and comes from programItemHeight.
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = Dimens.programItemHeight;
            v.setLayoutParams(params);
        }
    }
}
