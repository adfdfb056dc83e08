/*
 * Shows each channel of a ChannelGroup as a grid cell with its number, name, an optional subtitle
 * taken from the channel's seventh schedule entry, a favorite icon and an indicator for the
 * channel recorded in CategoryList. Look and colors come from static state shared with
 * ChannelPanel (shownCategory, focus, highlightedRow) and CategoryList (categoryIndex,
 * channelIndex), so changing that state and rebinding is what refreshes the cells. Each bind
 * attaches fresh click and long-click handlers that hold the bind-time position. selectChannel
 * sets ChannelPanel's state fields before passing shownCategory and the position to
 * ChannelPanel.callback. GridViewHolder sizes its views once, at creation, from Dimens.textSize
 * and Dimens.cellSize.
 */
package app.channel.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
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

import app.crashreport.ChannelLoader;
import app.player.model.CategoryList;
import app.player.model.Channel;
import app.player.model.ChannelGroup;
import setting.MySettings;

/**
 * 带副标题信息的频道列表适配器，提供频道数据显示以及点击、长按接口
 */
public class ChannelGridAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate cells and to resolve colors and drawables during binding.
     */
    public Context context;
    /**
     * Its channels list gives the item count, and adapter positions index straight into it.
     */
    public ChannelGroup channelData;
    /**
     * Loaded once in the constructor and reused for every favorite channel.
     */
    public Drawable defaultIcon;
    /**
     * Optional; onItemClick forwards nothing while this is null.
     */
    public ChannelItemListener itemListener;

    /**
     * 频道列表的适配器
     * @param context       上下文
     * @param channelData   频道组
     */
    public ChannelGridAdapter(Context context, ChannelGroup channelData) {
        this.context = context;
        this.channelData = channelData;
        // Resolved here once, so binding does not look the drawable up again for each favorite
        // row.
        this.defaultIcon = context.getResources().getDrawable(R.drawable.draw007a);
    }

    /**
     * 点击频道：把当前分类与该位置交给回调处理
     */
    public static void selectChannel(int position, View view) {
        // The state fields are written before the callback runs, so the callback already sees
        // state 6 and subState 0.
        ChannelPanel.state = 6;
        ChannelPanel.subState = 0;
        ChannelPanel.callback.onChannelSelected(ChannelPanel.shownCategory, position);
    }

    /**
     * 按字符位置轮换异或还原字符串
     */
    private static String decode(String s) {
        // Each character is transformed according to its index mod 4: indexes 0 to 2 are XORed
        // with their own constant and index 3 is bitwise complemented; the char cast keeps only
        // the low 16 bits. For example, index 5 gives 5 % 4 = 1 and uses the second constant.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x55afb));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x5a08b405));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x9ebc6f20));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

    @Override
    public int getItemCount() {
        // The count follows the list size, so the list must not change without the adapter being
        // told before the next layout.
        return channelData.channels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the cell layout params from the parent, but
        // RecyclerView attaches it itself.
        return new GridViewHolder(LayoutInflater.from(context).inflate(R.layout.layout0029, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates GridViewHolder instances.
        GridViewHolder h = (GridViewHolder) holder;
        Channel c = channelData.channels.get(position);
        h.numberText.setText(c.number);
        h.nameText.setText(c.name);

        // 第 7 项信息存在且不为空时显示在副标题上
        if (ChannelLoader.enabled && c.schedules.size() > 6) {
            String title = c.schedules.get(6).getCurrentTitle();
            // getCurrentTitle must not return null, because equals is called on its result. A
            // title equal to the decoded constant hides the subtitle.
            if (!title.equals(decode("").intern())) {
                h.subtitleText.setText(title);
                h.subtitleText.setVisibility(View.VISIBLE);
            } else {
                // Every branch sets visibility explicitly, because a recycled holder would
                // otherwise keep the previous row's subtitle.
                h.subtitleText.setVisibility(View.GONE);
            }

        } else {
            h.subtitleText.setVisibility(View.GONE);
        }
        // The icon's visibility is reset on every bind for the same recycling reason.
        if (c.favorite) {
            h.iconView.setImageDrawable(defaultIcon);
            h.iconView.setVisibility(View.VISIBLE);
        } else
            h.iconView.setVisibility(View.GONE);

        // The setting is read on every bind, so a change takes effect on the next rebind.
        boolean channelNumHide = MySettings.get().isChannelNumHide();
        if (channelNumHide) {
            // With numbers hidden, the whole number container is removed and focusAnimation marks
            // the current channel instead of the badge.
            h.container.setVisibility(View.GONE);
            // A cell is the current channel only when CategoryList's category equals the category
            // on show and its channel index equals this position.
            if (CategoryList.categoryIndex == ChannelPanel.shownCategory && CategoryList.channelIndex == position) {
                h.focusAnimation.setVisibility(View.VISIBLE);
            } else {
                h.focusAnimation.setVisibility(View.GONE);
            }
        } else {
            // The number is made visible first and then hidden again for the current channel,
            // where badgeAnimation takes its place.
            h.numberText.setVisibility(View.VISIBLE);
            h.focusAnimation.setVisibility(View.GONE);
            if (CategoryList.categoryIndex == ChannelPanel.shownCategory && CategoryList.channelIndex == position) {
                h.badgeAnimation.setVisibility(View.VISIBLE);
                h.numberText.setVisibility(View.GONE);
            } else {
                h.badgeAnimation.setVisibility(View.GONE);
            }
        }

        // When focus is 1, only the highlighted row gets the background drawable and marquee
        // scrolling. Other rows get a transparent background, END ellipsizing and a different
        // subtitle color that overrides the one set just above.
        if (ChannelPanel.focus == 1) {
            h.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            h.nameText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            if (position == ChannelPanel.highlightedRow) {
                h.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.draw0063));
                h.nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                h.subtitleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                h.itemView.setBackground(new ColorDrawable(0x00000000));
                h.nameText.setEllipsize(TextUtils.TruncateAt.END);
                h.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.color006d));
                h.subtitleText.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else {
            // For any other focus value, every row drops its background and ellipsizes at the end;
            // the highlighted row is marked only by color.
            h.nameText.setEllipsize(TextUtils.TruncateAt.END);
            h.subtitleText.setEllipsize(TextUtils.TruncateAt.END);
            h.itemView.setBackground(new ColorDrawable(0x00000000));
            if (position == ChannelPanel.highlightedRow) {
                h.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.color006b));
                h.nameText.setTextColor(ContextCompat.getColor(context, R.color.color006b));
            } else {
                h.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.color006d));
                h.nameText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            }
        }

        // New listeners are built on each bind, so the position they hold is the one from this
        // bind.
        h.itemView.setOnClickListener(new GridItemClickListener(position));
        h.itemView.setOnLongClickListener(new GridItemLongClickListener(this, position));
    }

    /**
     * Always returns true, and hands idx to itemListener only when one is set.
     */
    public boolean onItemClick(int idx, View v) {
        if (itemListener == null) return true;
        itemListener.onItemSelected(idx);
        return true;
    }

    /**
     * 频道列表的视图持有器
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText;
        public ScrollTextView nameText;
        public ScrollTextView subtitleText;
        public LottieAnimationView badgeAnimation;
        public LottieAnimationView focusAnimation;
        public ImageView iconView;
        public LinearLayout container;

        /**
         * 频道列表的视图持有器，初始化时设置视图大小
         * @param itemView 视图
         */
        public GridViewHolder(View itemView) {
            // Sizes use integer arithmetic that truncates: with textSize 30 the number is 24 px
            // and the subtitle 20 px; with cellSize 99 the animations are 198 / 5 = 39 px, the
            // icon is 24 px, and the container width and cell height are 99 px.
            super(itemView);
            numberText = itemView.findViewById(R.id.id013e);
            nameText = itemView.findViewById(R.id.id013d);
            subtitleText = itemView.findViewById(R.id.id014b);
            badgeAnimation = itemView.findViewById(R.id.id00a9);
            focusAnimation = itemView.findViewById(R.id.id0170);
            iconView = itemView.findViewById(R.id.id00a3);
            container = itemView.findViewById(R.id.id00bd);
            // COMPLEX_UNIT_PX makes the Dimens values raw pixels, with no scaling for density.
            numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize * 4 / 5);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize);
            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.textSize * 2 / 3);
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

            ViewGroup.LayoutParams vlp = itemView.getLayoutParams();
            vlp.height = Dimens.cellSize * 1 / 1;
            itemView.setLayoutParams(vlp);

            // The measurement must come after the number's text size is set above, because the
            // paint measures at that size. The number column is then fixed to the measured width,
            // truncated to an int.
            Paint p = numberText.getPaint();
            int textWidth = (int) p.measureText(decodeString("").intern());
            lp = numberText.getLayoutParams();
            lp.width = textWidth;
            numberText.setLayoutParams(lp);
        }

        /**
         * 按字符位置轮换异或还原字符串
         */
        private static String decodeString(String s) {
            // Uses the same position-mod-4 scheme as decode, with different XOR constants.
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x4063a));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x5863480d));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0x522e4d7e));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }
}
