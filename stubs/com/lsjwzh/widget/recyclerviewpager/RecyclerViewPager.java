// Stand-in for the paging RecyclerView library: one item per page (PagerSnapHelper), page changes reported.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Snaps one item per page and reports page changes to listeners; unlike the library, this stub has
 * no constructor taking only a Context.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> listeners = new ArrayList<>();
    private int currentPosition;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        pageTo(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            View page = snapHelper.findSnapView(getLayoutManager());
            if (page != null) {
                pageTo(getChildAdapterPosition(page));
            }
        }
    }

    private void pageTo(int position) {
        if (position != currentPosition && position != NO_POSITION) {
            int old = currentPosition;
            currentPosition = position;
            for (OnPageChangedListener l : listeners) {
                l.OnPageChanged(old, position);
            }
        }
    }
}
