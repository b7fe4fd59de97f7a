// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (recyclerview, an AAR).
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places the items one after another along its orientation (in rows of spans for
 * GridLayoutManager).
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int mOrientation;
    /** Length of all items along the orientation, and of the viewport, from the last measure. */
    private int mContentMain;
    private int mViewportMain;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /**
     * The reverseLayout argument is ignored here, so items always run from the start edge; the
     * library can lay them out from the end.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        mOrientation = orientation;
    }

    int getSpanCount() {
        return 1;
    }

    int getSpanSize(int position) {
        return 1;
    }

    @Override
    boolean isVertical() {
        return mOrientation == VERTICAL;
    }

    @Override
    int mainStart(Rect bounds) {
        RecyclerView rv = mRecyclerView;
        return isVertical() ? bounds.top - rv.getPaddingTop() : bounds.left - rv.getPaddingLeft();
    }

    @Override
    int maxScroll() {
        return Math.max(0, mContentMain - mViewportMain);
    }

    /** The last position whose item shows at least partly in the viewport, or NO_POSITION. */
    public int findLastVisibleItemPosition() {
        RecyclerView rv = mRecyclerView;
        if (rv == null) {
            return RecyclerView.NO_POSITION;
        }
        int start = rv.mScrollOffset;
        int end = start + mViewportMain;
        for (int position = rv.mHolders.size() - 1; position >= 0; position--) {
            Rect bounds = rv.mHolders.get(position).mBounds;
            int itemStart = mainStart(bounds);
            int itemEnd = itemStart + (isVertical() ? bounds.height() : bounds.width());
            if (itemStart < end && itemEnd > start) {
                return position;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    void onMeasure(int widthSpec, int heightSpec) {
        RecyclerView rv = mRecyclerView;
        boolean vertical = isVertical();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPadding = vertical ? rv.getPaddingLeft() + rv.getPaddingRight() : rv.getPaddingTop() + rv.getPaddingBottom();
        int mainPadding = vertical ? rv.getPaddingTop() + rv.getPaddingBottom() : rv.getPaddingLeft() + rv.getPaddingRight();
        int crossStartPadding = vertical ? rv.getPaddingLeft() : rv.getPaddingTop();
        int mainStartPadding = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
        int mainMode = View.MeasureSpec.getMode(mainSpec);
        int crossAvail = View.MeasureSpec.getMode(crossSpec) == View.MeasureSpec.UNSPECIFIED
                ? -1 : Math.max(0, View.MeasureSpec.getSize(crossSpec) - crossPadding);
        int mainAvail = mainMode == View.MeasureSpec.UNSPECIFIED
                ? -1 : Math.max(0, View.MeasureSpec.getSize(mainSpec) - mainPadding);

        int spanCount = getSpanCount();
        int main = 0;
        int rowMain = 0;
        int span = 0;
        int maxCross = 0;
        // Measures and places every item on each pass, where the library lays out only the items
        // that fill the viewport.
        for (int position = 0; position < rv.mHolders.size(); position++) {
            View child = rv.mHolders.get(position).itemView;
            // Span sizes are clamped into 1..spanCount here; the library throws when an item asks
            // for more spans than spanCount.
            int spanSize = Math.max(1, Math.min(spanCount, getSpanSize(position)));
            if (span + spanSize > spanCount) {
                main += rowMain;
                rowMain = 0;
                span = 0;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int crossLead = vertical ? lp.leftMargin : lp.topMargin;
            int crossUsed = crossLead + (vertical ? lp.rightMargin : lp.bottomMargin);
            int mainLead = vertical ? lp.topMargin : lp.leftMargin;
            int mainUsed = mainLead + (vertical ? lp.bottomMargin : lp.rightMargin);
            int cellStart = crossAvail < 0 ? 0 : span * crossAvail / spanCount;
            int cellEnd = crossAvail < 0 ? 0 : (span + spanSize) * crossAvail / spanCount;

            int childCrossSpec = ViewGroup.getChildMeasureSpec(crossAvail < 0
                            ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            : View.MeasureSpec.makeMeasureSpec(cellEnd - cellStart, View.MeasureSpec.EXACTLY),
                    crossUsed, vertical ? lp.width : lp.height);
            int lpMain = vertical ? lp.height : lp.width;
            int childMainSpec;
            if (lpMain >= 0) {
                childMainSpec = View.MeasureSpec.makeMeasureSpec(lpMain, View.MeasureSpec.EXACTLY);
            } else if (lpMain == ViewGroup.LayoutParams.MATCH_PARENT && mainAvail >= 0) {
                childMainSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, mainAvail - mainUsed), View.MeasureSpec.EXACTLY);
            } else {
                childMainSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            if (vertical) {
                child.measure(childCrossSpec, childMainSpec);
            } else {
                child.measure(childMainSpec, childCrossSpec);
            }
            int childMain = vertical ? child.getMeasuredHeight() : child.getMeasuredWidth();
            int childCross = vertical ? child.getMeasuredWidth() : child.getMeasuredHeight();

            int crossStart = crossStartPadding + cellStart + crossLead;
            int mainStart = mainStartPadding + main + mainLead;
            Rect bounds = rv.mHolders.get(position).mBounds;
            if (vertical) {
                bounds.set(crossStart, mainStart, crossStart + childCross, mainStart + childMain);
            } else {
                bounds.set(mainStart, crossStart, mainStart + childMain, crossStart + childCross);
            }
            rowMain = Math.max(rowMain, childMain + mainUsed);
            maxCross = Math.max(maxCross, cellStart + childCross + crossUsed);
            span += spanSize;
        }
        main += rowMain;
        mContentMain = main;

        int crossSize = resolve(crossSpec, maxCross + crossPadding);
        int mainSize = resolve(mainSpec, main + mainPadding);
        mViewportMain = Math.max(0, mainSize - mainPadding);
        if (vertical) {
            rv.setMeasuredSize(crossSize, mainSize);
        } else {
            rv.setMeasuredSize(mainSize, crossSize);
        }
    }

    private static int resolve(int spec, int desired) {
        switch (View.MeasureSpec.getMode(spec)) {
            case View.MeasureSpec.EXACTLY:
                return View.MeasureSpec.getSize(spec);
            case View.MeasureSpec.AT_MOST:
                return Math.min(View.MeasureSpec.getSize(spec), desired);
            default:
                return desired;
        }
    }
}
