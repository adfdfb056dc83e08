/*
 * Shows each channel of a ChannelGroup as a focusable list row with its number, name, a favorite
 * icon and an indicator for the channel recorded in CategoryList. A row counts as current only
 * while ClickPresenter.selectedCategory equals CategoryList.categoryIndex. Binding also requests
 * focus for the row at ClickPresenter.focusIndex and then colors the name depending on whether
 * that row holds focus. Each bind attaches focus, click, long-click and key listeners built with
 * the adapter and holder. The public onFocusChanged, onItemClick, onItemLongClick and onItemKey
 * methods pass events to the optional listener interfaces declared here, using the holder's
 * adapter position at the time of the event.
 */
package app.channel.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.player.diyp2020.R;
import com.player.views.ScrollTextView;

import app.player.model.CategoryList;
import app.player.model.Channel;
import app.player.model.ChannelGroup;
import setting.MySettings;

/**
 * 频道列表适配器，提供数据显示、事件点击接口
 */
public class ChannelListAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows and to resolve colors and drawables.
     */
    public Context context;
    /**
     * Its channels list gives the item count and the channel bound at each position.
     */
    public ChannelGroup channelData;
    /**
     * Each of these listeners may be null: a click is then ignored, a long click still returns
     * true, and a key returns false.
     */
    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;
    public OnItemFocusListener focusListener;
    public OnItemKeyListener keyListener;
    public Drawable defaultIcon;

    /**
     * 频道列表适配器
     *
     * @param context     上下文
     * @param channelData 频道组
     */
    public ChannelListAdapter(Context context, ChannelGroup channelData) {
        this.context = context;
        this.channelData = channelData;
        // Resolved once and reused for every favorite channel.
        this.defaultIcon = context.getResources().getDrawable(R.drawable.draw007a);
    }

    @Override
    public int getItemCount() {
        return channelData.channels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ChannelViewHolder takes its views and sizes from this layout, so the layout must contain
        // every id the holder looks up.
        return new ChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.layout0025, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ChannelViewHolder instances.
        ChannelViewHolder h = (ChannelViewHolder) holder;
        Channel channel = channelData.channels.get(position);
        h.numberText.setText(channel.number);
        h.nameText.setText(channel.name);

        // Visibility is set in both branches, so a recycled row never keeps the previous channel's
        // icon.
        if (channel.favorite) {
            h.iconView.setImageDrawable(defaultIcon);
            h.iconView.setVisibility(View.VISIBLE);
        } else
            h.iconView.setVisibility(View.GONE);

        // The setting is read on every bind, so a change shows on the next rebind.
        boolean channelNumHide = MySettings.get().isChannelNumHide();
        if (channelNumHide) {
            h.container.setVisibility(View.GONE);
            // Focus is requested before isFocused is checked below, so the row at focusIndex
            // counts as focused in the same bind. The current row gets color 004b while focused
            // and 006b while not.
            if (position == ClickPresenter.focusIndex) h.itemView.requestFocus();
            // The current-channel test uses ClickPresenter.selectedCategory rather than the
            // category on show in the panel.
            if (ClickPresenter.selectedCategory == CategoryList.categoryIndex && CategoryList.channelIndex == position) {
                h.focusAnimation.setVisibility(View.VISIBLE);
                if (h.itemView.isFocused()) {
                    h.nameText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                } else {
                    h.nameText.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                }
            } else {
                h.focusAnimation.setVisibility(View.GONE);
                // Non-current rows are reset to the normal name color, because a recycled holder
                // may still carry 006b.
                h.nameText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            }
        } else {
            h.focusAnimation.setVisibility(View.GONE);
            h.numberText.setVisibility(View.VISIBLE);
            // The same focus request runs when numbers are shown, so focus placement does not
            // depend on the setting.
            if (position == ClickPresenter.focusIndex) h.itemView.requestFocus();
            if (ClickPresenter.selectedCategory == CategoryList.categoryIndex && CategoryList.channelIndex == position) {
                // For the current channel, the badge animation takes the number's place.
                h.numberText.setVisibility(View.GONE);
                h.badgeAnimation.setVisibility(View.VISIBLE);
                if (h.itemView.isFocused()) {
                    h.nameText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                } else {
                    h.nameText.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                }
            } else {
                h.nameText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                h.badgeAnimation.setVisibility(View.GONE);
            }
        }
        // Every bind starts with END ellipsizing; onFocusChanged switches to marquee only while
        // the row holds focus.
        h.nameText.setEllipsize(TextUtils.TruncateAt.END);
        // The focus listener is given the bind-time position, which onFocusChanged uses for its
        // focus-loss check. The other handlers get only the holder, so they read the adapter
        // position when the event fires.
        h.itemView.setOnFocusChangeListener(new ItemFocusChangeListener(this, h, position));
        h.itemView.setOnClickListener(new ItemViewClickListener(this, h));
        h.itemView.setOnLongClickListener(new ItemLongClickListener(this, h));
        h.itemView.setOnKeyListener(new ItemKeyListener(this, h));
    }

    /**
     * On gaining focus, the name starts marquee scrolling; the listener is notified and the name
     * set to 004b, but only when focusListener is set. On losing focus, ellipsizing returns to
     * END, and only the current channel of the selected category is recolored 006b.
     */
    public void onFocusChanged(ChannelViewHolder h, int position, View v, boolean hasFocus) {
        if (hasFocus) {
            h.nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            if (focusListener == null) return;
            focusListener.onFocus(h.itemView, h.getAdapterPosition());
            h.nameText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
        } else {
            h.nameText.setEllipsize(TextUtils.TruncateAt.END);
            if (ClickPresenter.selectedCategory != CategoryList.categoryIndex || CategoryList.channelIndex != position)
                return;
            h.nameText.setTextColor(ContextCompat.getColor(context, R.color.color006b));
        }
    }

    /**
     * Reads the position at click time, so the listener sees the row's current adapter position
     * even if items moved after binding.
     */
    public void onItemClick(ChannelViewHolder h, View v) {
        if (clickListener == null) return;
        clickListener.onClick(h.itemView, h.getAdapterPosition());
    }

    /**
     * Returns true whether or not a listener is set.
     */
    public boolean onItemLongClick(ChannelViewHolder holder, View v) {
        if (longClickListener == null) return true;
        longClickListener.onLongClick(holder.itemView, holder.getAdapterPosition());
        return true;
    }

    public boolean onItemKey(ChannelViewHolder holder, View v, int keyCode, KeyEvent event) {
        // Returns false when no key listener is set; otherwise it returns the listener's own
        // result.
        return keyListener != null && keyListener.onKey(v, keyCode, event, holder.getAdapterPosition());
    }

    /**
     * 频道视图持有类，持有与加载相关的控件
     */
    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText;
        public ScrollTextView nameText;
        public LottieAnimationView badgeAnimation;
        public LottieAnimationView focusAnimation;
        public ImageView iconView;
        public LinearLayout container;

        /**
         * 频道视图持有类，持有与加载相关的控件
         *
         * @param itemView 视图
         */
        public ChannelViewHolder(View itemView) {
            // Text sizes are set several times; the last calls decide, so the number ends at 4/5
            // of textSize and the name at the full textSize. For example, with textSize 30 the
            // number is 24 px and the name 30 px.
            super(itemView);
            numberText = itemView.findViewById(R.id.id013e);
            nameText = itemView.findViewById(R.id.id013d);
            numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
            badgeAnimation = itemView.findViewById(R.id.id00a9);
            iconView = itemView.findViewById(R.id.id00a3);
            focusAnimation = itemView.findViewById(R.id.id0170);
            container = itemView.findViewById(R.id.id00bd);

            numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize * 2 / 3);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
            numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize * 4 / 5);
            ViewGroup.LayoutParams lp = badgeAnimation.getLayoutParams();
            lp.height = Dimens.cellSize * 2 / 5;
            lp.width = Dimens.cellSize * 2 / 5;
            badgeAnimation.setLayoutParams(lp);

            lp = focusAnimation.getLayoutParams();
            lp.height = Dimens.cellSize * 2 / 5;
            lp.width = Dimens.cellSize * 2 / 5;
            focusAnimation.setLayoutParams(lp);

            lp = iconView.getLayoutParams();
            lp.height = Dimens.cellSize * 1 / 4;
            lp.width = Dimens.cellSize * 1 / 4;
            iconView.setLayoutParams(lp);

            lp = container.getLayoutParams();
            lp.width = Dimens.cellSize * 5 / 5;
            container.setLayoutParams(lp);

            // The measurement comes after the final number size is set, because the paint measures
            // at that size. The measured width, truncated to an int, fixes the number column.
            Paint p = numberText.getPaint();
            int textWidth = (int) p.measureText(decodeString("").intern());
            lp = numberText.getLayoutParams();
            lp.width = textWidth;
            numberText.setLayoutParams(lp);

            ViewGroup.LayoutParams vlp = itemView.getLayoutParams();
            // Row height comes from Dimens.rowHeight, whereas the grid adapter uses cellSize for
            // its cell height.
            vlp.height = Dimens.rowHeight;
            itemView.setLayoutParams(vlp);
        }

        /**
         * 按字符位置轮换异或还原字符串
         */
        private static String decodeString(String s) {
            // Same position-mod-4 transform as in the grid adapter, with different XOR constants.
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x48da5));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x588fc8c8));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0xef3d5a72));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }

    /**
     * 频道列表聚焦监听器
     */
    public interface OnItemFocusListener {
        /**
         * 触发聚焦
         *
         * @param view     视图
         * @param position 位置
         */
        void onFocus(View view, int position);
    }

    /**
     * 频道列表长按监听器
     */
    public interface OnItemLongClickListener {
        /**
         * 触发长按
         *
         * @param view     视图
         * @param position 位置
         */
        void onLongClick(View view, int position);
    }

    /**
     * 频道列表点击监听器
     */
    public interface OnItemClickListener {
        /**
         * 触发点击
         *
         * @param view     视图
         * @param position 位置
         */
        void onClick(View view, int position);
    }

    /**
     * 频道列表按键监听器
     */
    public interface OnItemKeyListener {
        /**
         * 触发按键
         *
         * @param view      视图
         * @param keyCode   键值
         * @param event     事件
         * @param position  位置
         * @return          是否响应事件
         */
        boolean onKey(View view, int keyCode, KeyEvent event, int position);
    }
}
