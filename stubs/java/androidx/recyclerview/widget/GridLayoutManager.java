// Stand-in for androidx.recyclerview.widget.GridLayoutManager (recyclerview, an AAR).
package androidx.recyclerview.widget;

import android.content.Context;

/**
 * A vertical grid of spanCount equal columns; each item takes getSpanSize(position) columns, and
 * an item that does not fit in the row's remaining columns starts the next row.
 */
public class GridLayoutManager extends LinearLayoutManager {
    private final int mSpanCount;
    private SpanSizeLookup mSpanSizeLookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }

    @Override
    int getSpanCount() {
        return mSpanCount;
    }

    @Override
    int getSpanSize(int position) {
        return mSpanSizeLookup.getSpanSize(position);
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
