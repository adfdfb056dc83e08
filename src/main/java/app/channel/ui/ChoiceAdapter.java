/*
 * Lists the names in a CategoryList as RecyclerView rows and marks the row at
 * PlayerController.categoryIndex. How that row is marked depends on PlayerController.mode. In mode
 * 0 it gets a highlight background, and in any other mode backgrounds stay transparent and only
 * its text colour changes. Each bound row gets a ChoiceClickListener built from this adapter and
 * the row position, and notifyChoiceChosen passes a chosen position on to the listener field.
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

import app.player.model.CategoryList;

import com.player.diyp2020.R;

public class ChoiceAdapter extends RecyclerView.Adapter {

    /**
     * The constructor does not set this; while it is null, chosen positions are dropped.
     */
    public ItemClickListener listener;
    public Context context;
    public CategoryList items;

    /**
     * Builds a string one char at a time, picked by the char index modulo 4: three of the four
     * slots are XOR-ed with a constant and the fourth is bitwise-complemented. The char cast keeps
     * only the low 16 bits of each result.
     */
    private static String decodeString0(String input) {
        StringBuilder result = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    result.append((char) (chars[i] ^ 0x4084a));
                    break;
                case 1:
                    result.append((char) (chars[i] ^ 0x5863aa02));
                    break;
                case 2:
                    result.append((char) (chars[i] ^ 0x524cc350));
                    break;
                default:
                    result.append((char) ~chars[i]);
                    break;
            }
        }
        return result.toString();
    }

    public ChoiceAdapter(Context context, CategoryList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from items, so items must be non-null and must change only
        // together with a notify call.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout0028, parent, false);
        return new ChoiceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChoiceViewHolder vh = (ChoiceViewHolder) holder;
        vh.labelText.setText(items.get(position).name);

        // Both text colour and background are set on every path because rows are recycled;
        // skipping either would let a reused row keep another row's highlight.
        if (PlayerController.mode == 0) {
            vh.labelText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            if (position == PlayerController.categoryIndex) {
                vh.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.draw0063));
            } else {
                vh.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            vh.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            if (position == PlayerController.categoryIndex) {
                vh.labelText.setTextColor(ContextCompat.getColor(context, R.color.color006b));
            } else {
                vh.labelText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            }
        }
        // A new listener is attached at each bind so the position it carries matches the row now
        // shown.
        vh.itemView.setOnClickListener(new ChoiceClickListener(this, position));
    }

    /**
     * The view argument is not used; only the position reaches the listener.
     */
    public void notifyChoiceChosen(int position, View view) {
        if (listener != null) {
            listener.onSelected(position);
        }
    }

    public static class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public TextView labelText;

        public ChoiceViewHolder(View v) {
            super(v);
            labelText = v.findViewById(R.id.id013b);
            // The size is set in pixels, so Dimens.baseTextSize is used as an absolute pixel value
            // and is not scaled by density.
            labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.baseTextSize);
            ViewGroup.LayoutParams layoutParams = labelText.getLayoutParams();
            // The height goes on the label's layout params, not on the root view.
            layoutParams.height = Dimens.itemHeight;
            labelText.setLayoutParams(layoutParams);
        }

        private static String decodeString1(String input) {
            StringBuilder result = new StringBuilder();
            char[] chars = input.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        result.append((char) (chars[i] ^ 0x4acfc));
                        break;
                    case 1:
                        result.append((char) (chars[i] ^ 0x59c4e561));
                        break;
                    case 2:
                        result.append((char) (chars[i] ^ 0x6c0b7c6c));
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
