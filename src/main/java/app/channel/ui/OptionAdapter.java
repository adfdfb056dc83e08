/*
 * Shows the names in a GroupList as a RecyclerView of fixed-height text rows, and reports a tapped
 * row's position to an optional OptionCallback. Row styling reads static state shared through
 * PlayerMenu. focusArea decides whether the row at groupIndex is marked by a background drawable
 * or by its text color. Because that state is read only at bind time, the adapter has to be
 * rebound after those fields change. Each row's click listener is built from the adapter and that
 * row's position.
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

public class OptionAdapter extends RecyclerView.Adapter {
    /**
     * Optional; while null, item clicks are ignored.
     */
    public OptionCallback listener;
    public Context context;
    public GroupList items;

    public OptionAdapter(Context context, GroupList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows are inflated against the parent without being attached, so the new view carries
        // layout params that TitleHolder then resizes.
        return new TitleHolder(LayoutInflater.from(context).inflate(R.layout.layout002b, viewGroup, false));
    }

    /**
     * Does nothing when no listener is set; the position is passed on as given, with no bounds
     * check against items.
     */
    public void onItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        TitleHolder holder = (TitleHolder) holderBase;
        holder.title.setText(items.get(position).name);

        // Focus area 1 keeps every title in one color and marks the groupIndex row with a
        // drawable; any other focus value clears backgrounds and marks that row by text color
        // instead. For example, with focusArea 0 and groupIndex 2, row 2 gets color006b and every
        // other row gets color004b. Both branches set both text color and background, so a
        // recycled holder never keeps a stale highlight.
        if (PlayerMenu.focusArea == 1) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            if (PlayerMenu.groupIndex == position) {
                holder.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.draw0063));
            } else {
                holder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            holder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            if (PlayerMenu.groupIndex == position) {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
            } else {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            }
        }

        // A fresh listener is made on every bind so that it carries the position this holder now
        // shows.
        holder.itemView.setOnClickListener(new OptionClickListener(this, position));
    }

    /**
     * Transforms each character by its index modulo 4: XOR with a constant at indices 0 to 2,
     * where the char cast keeps only the low 16 bits, and a bitwise complement at index 3. The
     * output has the same length as the input.
     */
    private static String decodeItemText(String text) {
        StringBuilder builder = new StringBuilder();
        char[] cs = text.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch( i % 4 ) {
                case 0:{ builder.append((char)( cs[i] ^ 276794 )); break;}
                case 1:{ builder.append((char)( cs[i] ^ 0x5872bd61 )); break;}
                case 2:{ builder.append((char)( cs[i] ^ 0x8723fe51 )); break;}
                case 3: default:{ builder.append((char)( ~cs[i] )); break;}
            }
        }
        return builder.toString();
    }

    /**
     * Looks up the title view once per created holder and applies the shared Dimens sizes; the
     * text size is set in raw pixels.
     */
    public static class TitleHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.id014e);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
            // This relies on the inflated view already having layout params, which inflating with
            // a parent supplies.
            ViewGroup.LayoutParams aParam = itemView.getLayoutParams();
            aParam.height = Dimens.itemHeight;
            itemView.setLayoutParams(aParam);
        }

        /**
         * Uses the same index-modulo-4 scheme of XOR and complement as the adapter's helper, but
         * with its own constants.
         */
        private static String decodeTitleText(String text) {
            StringBuilder builder = new StringBuilder();
            char[] cs = text.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch( i % 4 ) {
                    case 0:{ builder.append((char)( cs[i] ^ 227175 )); break;}
                    case 1:{ builder.append((char)( cs[i] ^ 0x582ca578 )); break;}
                    case 2:{ builder.append((char)( cs[i] ^ 0x527775ca )); break;}
                    case 3: default:{ builder.append((char)( ~cs[i] )); break;}
                }
            }
            return builder.toString();
        }
    }
}
