/*
 * Lists the entries of one StreamGroup's urls as rows of setting choices, and marks the entries
 * that match the current stored settings. Binding first maps the group's name to an option kind
 * from -1 to 9. It then compares each row with the matching MySettings getter,
 * CategoryList.sourceIndex or PlayerMenu.choiceLabels to pick a highlight. Last, it overlays focus
 * styling from PlayerMenu's static focusArea and selectedIndex. Clicks are reported by position to
 * an optional OptionCallback. All of this state is read at bind time, so the adapter must be
 * rebound after a setting changes.
 */
package app.channel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.player.diyp2020.R;

import app.player.model.CategoryList;
import setting.MySettings;

public class SettingAdapter extends RecyclerView.Adapter {
    /**
     * Optional; while null, item clicks are ignored.
     */
    public OptionCallback listener;
    public Context context;
    /**
     * Its name selects the option kind and its urls list supplies the row labels; both the item
     * count and binding read urls.
     */
    public StreamGroup category;

    public SettingAdapter(Context context, StreamGroup group) {
        this.context = context;
        category = group;
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the group's urls, so every position compared below is an
        // index into that list.
        return category.urls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without being attached, so TextHolder can read and resize
        // the row's layout params.
        return new TextHolder(LayoutInflater.from(context).inflate(R.layout.app_name, viewGroup, false));
    }

    /**
     * Does nothing when no listener is set; the position is passed on as given, with no bounds
     * check against urls.
     */
    public void onItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        // The cast relies on onCreateViewHolder creating a TextHolder for every view type.
        TextHolder holder = (TextHolder) holderBase;
        String name = category.urls.get(position);
        // The plain label is set first; a kind that highlights the current choice then replaces it
        // with the name wrapped between a decoded prefix and suffix.
        holder.title.setText(name);

        // Map the category name to the kind of option it holds
        String categoryName = category.name;
        // The hash switch only narrows the candidates. Each case still confirms the name with
        // equals against its decoded string, so a name whose hash collides but differs falls
        // through to -1.
        int optionType;
        // String.hashCode is fixed by the Java language specification, so these case constants
        // hold across runs and devices.
        switch (categoryName.hashCode()) {
            case 67316076:
                optionType = categoryName.equals(decodeOptionText("").intern()) ? 8 : -1;
                break;
            case 635630334:
                optionType = categoryName.equals(decodeOptionText("").intern()) ? 9 : -1;
                break;
            case 660855327:
                optionType = categoryName.equals(decodeOptionText("").intern()) ? 5 : -1;
                break;
            case 810714924:
                optionType = categoryName.equals(decodeOptionText("").intern()) ? 7 : -1;
                break;
            case 928183580:
                optionType = categoryName.equals(decodeOptionText("").intern()) ? 6 : -1;
                break;
            case 932176382:
                optionType = categoryName.equals(decodeOptionText("").intern()) ? 1 : -1;
                break;
            case 1002714896:
                optionType = categoryName.equals(decodeOptionText("").intern()) ? 0 : -1;
                break;
            case 1081946996:
                optionType = categoryName.equals(decodeOptionText("").intern()) ? 2 : -1;
                break;
            case 1105199167:
                optionType = categoryName.equals(decodeOptionText("").intern()) ? 3 : -1;
                break;
            case 1200063975:
                optionType = categoryName.equals(decodeOptionText("").intern()) ? 4 : -1;
                break;
            default:
                // Kind -1 skips all selection styling below, but the focus styling at the end
                // still applies.
                optionType = -1;
                break;
        }

        // Kinds 0, 1, 2, 3 and 5 highlight the row whose position equals a stored index. For
        // example, under kind 3, if getTimeOut() returns 2, only the third row is wrapped and
        // colored color006b, and every other row gets color004b.
        switch (optionType) {
            case 0: {
                // Source rows are compared with the static CategoryList.sourceIndex rather than
                // with a value read from MySettings.
                if (position == CategoryList.sourceIndex) {
                    // Interned results are shared: repeated binds reuse one instance per distinct
                    // decoded string.
                    holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                }
                break;
            }
            case 1: {
                // The stored value is used directly as a row index, so its values have to line up
                // with the order of the urls entries.
                if (position == MySettings.get().getScreenScale()) {
                    holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                }
                break;
            }
            case 2: {
                if (position == MySettings.get().getMediaCodec()) {
                    holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                }
                break;
            }
            case 3: {
                if (position == MySettings.get().getTimeOut()) {
                    holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                }
                break;
            }
            case 4: {
                // Kind 4 marks each category by its own name rather than by position, so any
                // number of rows can be shown as hidden at once: gray with strikethrough, or white
                // without it.
                if (MySettings.get().isCategoryHide(name)) {
                    holder.title.setTextColor(Color.GRAY);
                    // setFlags replaces every paint flag with strikethrough alone, which is why
                    // anti-aliasing is switched back on right after.
                    holder.title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.title.getPaint().setAntiAlias(true);
                } else {
                    holder.title.setTextColor(Color.WHITE);
                    // Only the strikethrough bit is cleared and the other flags are kept. This
                    // branch is needed because a recycled holder may still carry the flag from a
                    // hidden row.
                    holder.title.getPaint().setFlags(holder.title.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.title.getPaint().setAntiAlias(true);
                }
                break;
            }
            case 5: {
                if (position == MySettings.get().getChannelListStyle()) {
                    holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                }
                break;
            }
            case 6: {
                // Province rows match by substring, so more than one row can be highlighted if
                // several names contain the stored province.
                if (name.contains(MySettings.get().getProvince())) {
                    holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                }
                break;
            }
            case 7: {
                // Kinds 7 and 9 hold independent on/off switches. The row name is checked against
                // a fixed chain of decoded labels in order, and the first label that equals it
                // decides which boolean setting is read. The row is wrapped and colored color006b
                // when that setting is on. A name that matches no label gets no text color in this
                // block.
                if (name.equals(decodeOptionText("").intern())) {
                    if (MySettings.get().isShowTime()) {
                        holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                    }
                } else if (name.equals(decodeOptionText("").intern())) {
                    if (MySettings.get().isShowNetSpeed()) {
                        holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                    }
                } else if (name.equals(decodeOptionText("").intern())) {
                    if (MySettings.get().isEyeProtectMode()) {
                        holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                    }
                } else if (name.equals(decodeOptionText("").intern())) {
                    if (MySettings.get().isChannelNumHide()) {
                        holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                    }
                } else if (name.equals(decodeOptionText("").intern())) {
                    if (MySettings.get().isShiJiListStyle()) {
                        holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                    }
                } else if (name.equals(decodeOptionText("").intern())) {
                    if (MySettings.get().isShowEpgList()) {
                        holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                    }
                }
                break;
            }
            case 8: {
                // This picks the row whose position equals the index of the stored choice label in
                // PlayerMenu.choiceLabels. If the label is absent, indexOf returns -1 and no row
                // matches.
                if (PlayerMenu.choiceLabels.indexOf(MySettings.get().getChoiceLabel()) == position) {
                    holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                } else {
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                }
                break;
            }
            case 9: {
                // Kind 9 follows the kind 7 pattern with a longer chain of nine switches, where
                // kind 7 has six.
                if (name.equals(decodeOptionText("").intern())) {
                    if (MySettings.get().isQuickExitStyle()) {
                        holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                    }
                } else if (name.equals(decodeOptionText("").intern())) {
                    if (MySettings.get().isUseP2P()) {
                        holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                    }
                } else if (name.equals(decodeOptionText("").intern())) {
                    if (MySettings.get().isUseWebDiy()) {
                        holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                    }
                } else if (name.equals(decodeOptionText("").intern())) {
                    if (MySettings.get().isRememberPlay()) {
                        holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                    }
                } else if (name.equals(decodeOptionText("").intern())) {
                    if (MySettings.get().isRememberURLIndex()) {
                        holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                    }
                } else if (name.equals(decodeOptionText("").intern())) {
                    if (MySettings.get().isSwitchChannelInAll()) {
                        holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                    }
                } else if (name.equals(decodeOptionText("").intern())) {
                    if (MySettings.get().isReverseSwitchStyle()) {
                        holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                    }
                } else if (name.equals(decodeOptionText("").intern())) {
                    if (MySettings.get().isStartAtPowerOn()) {
                        holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                    }
                } else if (name.equals(decodeOptionText("").intern())) {
                    if (MySettings.get().isShowSeekBack()) {
                        holder.title.setText(decodeOptionText("").intern() + name + decodeOptionText("").intern());
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                    } else {
                        holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                    }
                }
                break;
            }
            default:break;
        }

        // Focus styling runs last, so it overrides the selection color. With focusArea 0, the
        // selectedIndex row gets the highlight drawable and color004b text even when it is the
        // current setting; other rows keep their text color but get a transparent background.
        // Every other focus area clears all backgrounds.
        if (PlayerMenu.focusArea == 0) {
            if (PlayerMenu.selectedIndex == position) {
                holder.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.draw0063));
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            } else {
                holder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            holder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        // A fresh listener is made on every bind so that it carries the position this holder now
        // shows.
        holder.itemView.setOnClickListener(new SettingClickListener(this, position));
    }

    /**
     * Every label lookup above calls this afresh. Each character is transformed by its index
     * modulo 4: indices 0 to 2 are XORed with a constant and cut to 16 bits by the char cast, and
     * index 3 is bitwise complemented. The output always has the input's length.
     */
    private static String decodeOptionText(String text) {
        StringBuilder builder = new StringBuilder();
        char[] cs = text.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch( i % 4 ) {
                case 0:{ builder.append((char)( cs[i] ^ 0x400af )); break;}
                case 1:{ builder.append((char)( cs[i] ^ 0x5862c46d )); break;}
                case 2:{ builder.append((char)( cs[i] ^ 0x50d0c77b )); break;}
                case 3: default:{ builder.append((char)( ~cs[i] )); break;}
            }
        }
        return builder.toString();
    }

    /**
     * Looks up the title view once per created holder and applies the shared Dimens text size, in
     * raw pixels, and the shared row height.
     */
    public static class TextHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.id014f);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);

            // This relies on the inflated view already having layout params, which inflating with
            // a parent supplies.
            ViewGroup.LayoutParams aParam = itemView.getLayoutParams();
            aParam.height = Dimens.itemHeight;
            itemView.setLayoutParams(aParam);
        }

        /**
         * Uses the same index-modulo-4 scheme of XOR and complement as decodeOptionText, but with
         * its own constants.
         */
        private static String decodeHolderText(String text) {
            StringBuilder builder = new StringBuilder();
            char[] cs = text.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch( i % 4 ) {
                    case 0:{ builder.append((char)( cs[i] ^ 0x52a6f )); break;}
                    case 1:{ builder.append((char)( cs[i] ^ 0x59f0189c )); break;}
                    case 2:{ builder.append((char)( cs[i] ^ 0xe4d164db )); break;}
                    case 3: default:{ builder.append((char)( ~cs[i] )); break;}
                }
            }
            return builder.toString();
        }
    }
}
