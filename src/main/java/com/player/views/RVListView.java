/*
 * Both constructors install a vertical, non-reversed LinearLayoutManager, so any adapter set on it
 * lays out as a vertical list. Focus changes among its rows go to one optional listener.
 */
package com.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// A vertical RecyclerView that tells a listener which child took focus.
public class RVListView extends RecyclerView {
    public interface OnItemListener {
        void onItemSelected(View parent, View child);
    }

    public OnItemListener focusListener;

    public RVListView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public RVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public void setFocusListener(OnItemListener l) {
        focusListener = l;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // super runs first, so focus has already moved when the listener fires; child is the
        // direct row that holds the focused view, which may be a descendant of it.
        super.requestChildFocus(child, focused);
        if (focusListener != null) focusListener.onItemSelected(this, child);
    }

    public void scrollToItem(int position) {
        // Jumps to the position without smooth scrolling.
        scrollToPosition(position);
    }
}
