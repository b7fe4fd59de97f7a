// Stand-in for androidx.recyclerview.widget.RecyclerView (an AAR).
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates and binds one holder per adapter position as soon as it has an adapter and a layout
 * manager (no recycling of views for other positions), keeps the holders in position order,
 * rebinds them on the adapter's notify* calls (a changed item gets a new holder while an item
 * animator is set, as by default), and lays them out through its LinearLayoutManager /
 * GridLayoutManager. A vertical or horizontal drag scrolls it and reports DRAGGING, then IDLE on
 * release, to its OnScrollListeners.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private Adapter mAdapter;
    LayoutManager mLayout;
    /** Stands for the default DefaultItemAnimator until setItemAnimator replaces it. */
    private ItemAnimator mItemAnimator = new ItemAnimator() {
    };
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    /** The holder bound to each adapter position: index = position. */
    final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    final State mState = new State();
    private final RecyclerViewDataObserver mObserver = new RecyclerViewDataObserver();

    /** Pixels scrolled along the layout manager's orientation. */
    int mScrollOffset;
    private int mPendingScrollPosition = NO_POSITION;
    private int mScrollState = SCROLL_STATE_IDLE;
    private final int mTouchSlop;
    private float mInitialTouch;
    private float mLastTouch;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- adapter and layout manager ----

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            removeAllHolders();
        }
        mAdapter = adapter;
        mScrollOffset = 0;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        fill();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            if (layout.mRecyclerView != null) {
                throw new IllegalArgumentException("LayoutManager " + layout + " is already attached to a RecyclerView");
            }
            layout.mRecyclerView = this;
        }
        fill();
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setItemAnimator(ItemAnimator animator) {
        mItemAnimator = animator;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    /**
     * Every bound position has a holder here, so any position below the item count returns one;
     * the library returns null for items it has not laid out.
     */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    public void scrollToPosition(int position) {
        mPendingScrollPosition = position;
        requestLayout();
    }

    // ---- holders ----

    /** Binds a holder for every position that has none; drops holders past the item count. */
    private void fill() {
        if (mAdapter == null || mLayout == null) {
            return;
        }
        int count = mAdapter.getItemCount();
        while (mHolders.size() > count) {
            recycleHolderAt(mHolders.size() - 1);
        }
        for (int position = mHolders.size(); position < count; position++) {
            createHolderAt(position);
        }
        requestLayout();
    }

    @SuppressWarnings("unchecked")
    private void createHolderAt(int position) {
        int type = mAdapter.getItemViewType(position);
        ViewHolder holder = mAdapter.onCreateViewHolder(this, type);
        if (holder.itemView.getParent() != null) {
            throw new IllegalStateException("ViewHolder views must not be attached when created.");
        }
        holder.mItemViewType = type;
        mHolders.add(position, holder);
        bind(holder, position);
        addView(holder.itemView, position);
    }

    /** Binds, then gives the item view RecyclerView.LayoutParams if the adapter left it others. */
    @SuppressWarnings("unchecked")
    private void bind(ViewHolder holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp == null) {
            holder.itemView.setLayoutParams(generateDefaultLayoutParams());
        } else if (!checkLayoutParams(lp)) {
            holder.itemView.setLayoutParams(generateLayoutParams(lp));
        }
    }

    @SuppressWarnings("unchecked")
    private void recycleHolderAt(int position) {
        ViewHolder holder = mHolders.remove(position);
        removeView(holder.itemView);
        mAdapter.onViewRecycled(holder);
    }

    private void removeAllHolders() {
        while (!mHolders.isEmpty()) {
            recycleHolderAt(mHolders.size() - 1);
        }
    }

    /**
     * Binds the position again: in the same holder when there is no item animator, else (as the
     * default animator's change animation does) in a new holder, recycling the old one.
     */
    @SuppressWarnings("unchecked")
    private void rebindChanged(int position) {
        ViewHolder holder = mHolders.get(position);
        if (mItemAnimator != null || mAdapter.getItemViewType(position) != holder.mItemViewType) {
            recycleHolderAt(position);
            createHolderAt(position);
        } else {
            bind(holder, position);
        }
    }

    private class RecyclerViewDataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (mLayout == null) {
                return;
            }
            int count = mAdapter.getItemCount();
            while (mHolders.size() > count) {
                recycleHolderAt(mHolders.size() - 1);
            }
            // Every holder goes through the pool: recycled, then bound again for its position.
            for (int position = 0; position < mHolders.size(); position++) {
                ViewHolder holder = mHolders.get(position);
                mAdapter.onViewRecycled(holder);
                if (mAdapter.getItemViewType(position) != holder.mItemViewType) {
                    mHolders.remove(position);
                    removeView(holder.itemView);
                    createHolderAt(position);
                } else {
                    bind(holder, position);
                }
            }
            fill();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (mLayout == null) {
                return;
            }
            for (int position = positionStart; position < positionStart + itemCount && position < mHolders.size(); position++) {
                rebindChanged(position);
            }
            requestLayout();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (mLayout == null) {
                return;
            }
            int count = mAdapter.getItemCount();
            for (int i = 0; i < itemCount && positionStart + i <= mHolders.size() && mHolders.size() < count; i++) {
                createHolderAt(positionStart + i);
            }
            fill();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (mLayout == null) {
                return;
            }
            for (int i = 0; i < itemCount && positionStart < mHolders.size(); i++) {
                recycleHolderAt(positionStart);
            }
            fill();
        }
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        mLayout.onMeasure(widthSpec, heightSpec);
    }

    void setMeasuredSize(int width, int height) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null) {
            return;
        }
        if (mPendingScrollPosition != NO_POSITION && mPendingScrollPosition < mHolders.size()) {
            // Puts the item's start at the viewport's top or left edge, then clamps on the next
            // line; the library's scrollToPosition scrolls only as far as needed to show the item.
            mScrollOffset = mLayout.mainStart(mHolders.get(mPendingScrollPosition).mBounds);
        }
        mPendingScrollPosition = NO_POSITION;
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, mLayout.maxScroll()));
        layoutChildren();
    }

    private void layoutChildren() {
        boolean vertical = mLayout.isVertical();
        for (ViewHolder holder : mHolders) {
            Rect bounds = holder.mBounds;
            int dx = vertical ? 0 : -mScrollOffset;
            int dy = vertical ? -mScrollOffset : 0;
            holder.itemView.layout(bounds.left + dx, bounds.top + dy, bounds.right + dx, bounds.bottom + dy);
        }
    }

    // ---- scrolling ----

    @Override
    public boolean canScrollVertically(int direction) {
        return mLayout != null && mLayout.isVertical() && canScrollBy(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return mLayout != null && !mLayout.isVertical() && canScrollBy(direction);
    }

    private boolean canScrollBy(int direction) {
        return direction < 0 ? mScrollOffset > 0 : mScrollOffset < mLayout.maxScroll();
    }

    private float mainCoordinate(MotionEvent e) {
        return mLayout.isVertical() ? e.getY() : e.getX();
    }

    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialTouch = mLastTouch = mainCoordinate(e);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScrollState != SCROLL_STATE_DRAGGING && Math.abs(mainCoordinate(e) - mInitialTouch) > mTouchSlop) {
                    mLastTouch = mainCoordinate(e);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                break;
        }
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialTouch = mLastTouch = mainCoordinate(e);
                break;
            case MotionEvent.ACTION_MOVE:
                float position = mainCoordinate(e);
                if (mScrollState != SCROLL_STATE_DRAGGING && Math.abs(position - mInitialTouch) > mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    int scrolled = Math.max(0, Math.min(mScrollOffset + (int) (mLastTouch - position), mLayout.maxScroll()));
                    if (scrolled != mScrollOffset) {
                        mScrollOffset = scrolled;
                        layoutChildren();
                        invalidate();
                    }
                    mLastTouch = position;
                }
                break;
            // Release stops scrolling at once here, with no fling and no SETTLING state, unlike
            // the library, which flings with the touch velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                break;
        }
        return true;
    }

    // ---- layout params ----

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Always WRAP_CONTENT both ways here; the library asks the layout manager, and a vertical
        // GridLayoutManager there gives MATCH_PARENT width.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    // ---- nested types ----

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onViewRecycled(VH holder) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            if (mObservers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onItemRangeChanged(position, 1);
            }
        }

        public final void notifyItemInserted(int position) {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onItemRangeInserted(position, 1);
            }
        }

        public final void notifyItemRemoved(int position) {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onItemRangeRemoved(position, 1);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mItemViewType;
        /** Where the layout manager placed the item, before scrolling. */
        final Rect mBounds = new Rect();

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /**
     * Places the holders' views. Subclasses in this package measure each item and set its
     * bounds; the RecyclerView scrolls them along mainStart/maxScroll's axis.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public int getItemCount() {
            Adapter adapter = mRecyclerView != null ? mRecyclerView.getAdapter() : null;
            return adapter != null ? adapter.getItemCount() : 0;
        }

        abstract void onMeasure(int widthSpec, int heightSpec);

        abstract boolean isVertical();

        abstract int mainStart(Rect bounds);

        abstract int maxScroll();
    }

    /**
     * This RecyclerView cannot take decorations and never asks them for offsets; the library adds
     * each decoration's offsets around the items.
     */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Listeners here hear only state changes; the library also calls onScrolled with the distance
     * of each scroll.
     */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    /**
     * Holds no behavior: its presence only makes changed items get new holders, and nothing is
     * animated, unlike the library.
     */
    public abstract static class ItemAnimator {
    }

    public static class State {
    }
}
