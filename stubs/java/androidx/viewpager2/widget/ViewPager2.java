// Stand-in for androidx.viewpager2.widget.ViewPager2 (an AAR).
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages side by side in a horizontal RecyclerView stand-in, which is child 0, showing the current
 * page; setCurrentItem and a horizontal swipe (when user input is enabled) change the page and
 * call onPageSelected. Every page is bound at once (no offscreen limit).
 */
public final class ViewPager2 extends ViewGroup {
    public static final int OFFSCREEN_PAGE_LIMIT_DEFAULT = -1;

    /**
     * Only onPageSelected exists here; the real callback also reports onPageScrolled and
     * onPageScrollStateChanged.
     */
    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }

    /** The pager takes the swipes itself, so its RecyclerView never scrolls by touch. */
    private static class PagerRecyclerView extends RecyclerView {
        PagerRecyclerView(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            return false;
        }
    }

    private final RecyclerView mRecyclerView;
    private final List<OnPageChangeCallback> mCallbacks = new ArrayList<>();
    private int mCurrentItem;
    private int mLastSelected = RecyclerView.NO_POSITION;
    private int mOffscreenPageLimit = OFFSCREEN_PAGE_LIMIT_DEFAULT;
    private boolean mUserInputEnabled = true;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;

    private final RecyclerView.AdapterDataObserver mCurrentItemObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Keeps the current page inside the adapter's range after items go.
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 0 && mCurrentItem > count - 1) {
                mCurrentItem = count - 1;
                mRecyclerView.scrollToPosition(mCurrentItem);
                dispatchSelected(mCurrentItem);
            }
        }
    };

    public ViewPager2(Context context) {
        this(context, null);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        mRecyclerView = new PagerRecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRecyclerView);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = mRecyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mCurrentItemObserver);
        }
        mRecyclerView.setAdapter(adapter);
        mCurrentItem = 0;
        mLastSelected = RecyclerView.NO_POSITION;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mCurrentItemObserver);
        }
        mRecyclerView.scrollToPosition(0);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == mCurrentItem && item == mLastSelected) {
            return;
        }
        mCurrentItem = item;
        // smoothScroll is ignored: the page always jumps, where the real pager animates when it is
        // true.
        mRecyclerView.scrollToPosition(item);
        dispatchSelected(item);
    }

    private void dispatchSelected(int position) {
        mLastSelected = position;
        for (OnPageChangeCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onPageSelected(position);
        }
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        mCallbacks.add(callback);
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < 1 && limit != OFFSCREEN_PAGE_LIMIT_DEFAULT) {
            throw new IllegalArgumentException("Offscreen page limit must be OFFSCREEN_PAGE_LIMIT_DEFAULT or a number > 0");
        }
        // The limit is only stored and nothing here reads it, where the real pager keeps that many
        // pages laid out on each side of the current one.
        mOffscreenPageLimit = limit;
    }

    public void setUserInputEnabled(boolean enabled) {
        mUserInputEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mRecyclerView, widthMeasureSpec, heightMeasureSpec);
        int width = mRecyclerView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        int height = mRecyclerView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mRecyclerView.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        // The first page counts as selected once the pager is laid out with items.
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0 && mLastSelected == RecyclerView.NO_POSITION) {
            dispatchSelected(mCurrentItem);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mUserInputEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                }
                break;
            default:
                break;
        }
        return mSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mUserInputEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    // Unlike the real pager, the content does not follow the finger and fling
                    // speed is ignored: a mostly horizontal release beyond the slop moves one
                    // page, so dx = -40 with a slop of 16 selects the next page.
                    setCurrentItem(mCurrentItem + (dx < 0 ? 1 : -1), true);
                }
                mSwiping = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mSwiping = false;
                return true;
            default:
                return true;
        }
    }
}
