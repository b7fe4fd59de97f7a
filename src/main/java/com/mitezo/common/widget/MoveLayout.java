package com.mitezo.common.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitezo.common.R;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;

//可拖动、放缩

/**
 * A measurement box inside DragView (a RelativeLayout, the box placed by its left/top margins).
 * Dragging the middle moves it, dragging a corner resizes it (not when fixed size); each step
 * writes the bounds into mDataObj and tells mMovedListener (eventType 0 down, 2 move, 1 up).
 * Dropped into the delete area (top-right of the parent) it asks to be deleted.
 */
public class MoveLayout extends RelativeLayout {
    private static final int TOUCH_LEFT_TOP = 17;
    private static final int TOUCH_RIGHT_TOP = 18;
    private static final int TOUCH_LEFT_BOTTOM = 19;
    private static final int TOUCH_RIGHT_BOTTOM = 20;
    private static final int TOUCH_CENTER = 25;

    public static final int EVENT_DOWN = 0;
    public static final int EVENT_UP = 1;
    public static final int EVENT_MOVE = 2;

    public DataObj mDataObj;
    public MovedListener mMovedListener;
    public int objType;

    private int identity = 0;
    private int mTouchRegion = TOUCH_CENTER;
    /**
     * Width in pixels of the grab band at each corner.
     */
    private final int mEdgeSize = DeviceUtil.dip2px(getContext(), 20F);
    private int mMinHeight = 120, mMinWidth = 180;
    private int mLastRawX, mLastRawY;
    private int left, right, top, bottom;
    private boolean mFixedSize = false;
    /**
     * Parent size (set by DragView on each draw); no limit until then.
     */
    private int mMaxWidth = Integer.MAX_VALUE, mMaxHeight = Integer.MAX_VALUE;
    private int mDeleteWidth, mDeleteHeight;
    private boolean mDeleteTriggered = false;
    private View mDeleteView;
    private DeleteMoveLayout mDeleteMoveLayout;
    private FocusChangeListener mFocusChangeListener;

    private String title;
    private TextView titleView;
    private ImageView maxIcon, minIcon;

    public MoveLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                left = getLeft();
                right = getRight();
                top = getTop();
                bottom = getBottom();
                mLastRawX = (int) event.getRawX();
                mLastRawY = (int) event.getRawY();
                int x = (int) event.getX();
                int y = (int) event.getY();
                int w = right - left;
                int h = bottom - top;
                // Corners are tested in a fixed order, so on a box narrower than two bands the
                // left-top corner wins.
                mTouchRegion = TOUCH_CENTER;
                if (!mFixedSize) {
                    if (x < mEdgeSize && y < mEdgeSize) {
                        mTouchRegion = TOUCH_LEFT_TOP;
                    } else if (y < mEdgeSize && w - x < mEdgeSize) {
                        mTouchRegion = TOUCH_RIGHT_TOP;
                    } else if (x < mEdgeSize && h - y < mEdgeSize) {
                        mTouchRegion = TOUCH_LEFT_BOTTOM;
                    } else if (w - x < mEdgeSize && h - y < mEdgeSize) {
                        mTouchRegion = TOUCH_RIGHT_BOTTOM;
                    }
                }
                notifyMoved(EVENT_DOWN, 0, 0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int newX = (int) event.getRawX();
                int newY = (int) event.getRawY();
                int dX = newX - mLastRawX;
                int dY = newY - mLastRawY;
                mLastRawX = newX;
                mLastRawY = newY;
                switch (mTouchRegion) {
                    case TOUCH_LEFT_TOP:
                        adjustLeft(dX);
                        adjustTop(dY);
                        break;
                    case TOUCH_RIGHT_TOP:
                        adjustRight(dX);
                        adjustTop(dY);
                        break;
                    case TOUCH_LEFT_BOTTOM:
                        adjustLeft(dX);
                        adjustBottom(dY);
                        break;
                    case TOUCH_RIGHT_BOTTOM:
                        adjustRight(dX);
                        adjustBottom(dY);
                        break;
                    case TOUCH_CENTER:
                        moveBy(dX, dY);
                        break;
                }
                notifyMoved(EVENT_MOVE, dX, dY);
                // The listener may have put the box elsewhere (a line's handle too close to the
                // other one goes back), so the layout follows mDataObj.
                onMoveLayoutParams(mDataObj);
                hidePointIcon();
                break;
            }
            case MotionEvent.ACTION_UP:
                notifyMoved(EVENT_UP, 0, 0);
                if (mDeleteView != null) mDeleteView.setVisibility(View.INVISIBLE);
                if (mFocusChangeListener != null) {
                    mFocusChangeListener.onFocusChange(identity, true);
                }
                break;
        }
        // MOVE and UP arrive only if DOWN returned true, which the base view does when it is
        // clickable.
        return super.onTouchEvent(event);
    }

    /**
     * Moves without resizing, kept inside the parent; in the delete area it asks once per entry
     * to be deleted.
     */
    private void moveBy(int dX, int dY) {
        int w = right - left;
        int h = bottom - top;
        left += dX;
        top += dY;
        if (left < 0) left = 0;
        if (left + w > mMaxWidth) left = mMaxWidth - w;
        if (top < 0) top = 0;
        if (top + h > mMaxHeight) top = mMaxHeight - h;
        right = left + w;
        bottom = top + h;

        if (mDeleteView != null && mMaxWidth != Integer.MAX_VALUE) {
            mDeleteView.setVisibility(View.VISIBLE);
            if (!mDeleteTriggered && right > mMaxWidth - mDeleteWidth && top < mDeleteHeight) {
                mDeleteTriggered = true;
                if (mDeleteMoveLayout != null) {
                    mDeleteView.setVisibility(View.INVISIBLE);
                    mDeleteMoveLayout.onDeleteMoveLayout(identity);
                }
            } else if (right < mMaxWidth - mDeleteWidth - 10 || top > mDeleteHeight + 10) {
                // The latch clears only 10 px past the area, so jitter at its edge cannot ask
                // again.
                mDeleteTriggered = false;
            }
        }
    }

    private void adjustLeft(int dX) {
        left += dX;
        if (left < 0) left = 0;
        if (right - left < mMinWidth) left = right - mMinWidth;
    }

    private void adjustRight(int dX) {
        right += dX;
        if (right > mMaxWidth) right = mMaxWidth;
        if (right - left < mMinWidth) right = left + mMinWidth;
    }

    private void adjustTop(int dY) {
        top += dY;
        if (top < 0) top = 0;
        if (bottom - top < mMinHeight) top = bottom - mMinHeight;
    }

    private void adjustBottom(int dY) {
        bottom += dY;
        if (bottom > mMaxHeight) bottom = mMaxHeight;
        if (bottom - top < mMinHeight) bottom = top + mMinHeight;
    }

    private void notifyMoved(int eventType, int dX, int dY) {
        if (mDataObj == null) {
            return;
        }
        mDataObj.eventType = eventType;
        mDataObj.dx = dX;
        mDataObj.dy = dY;
        mDataObj.left = left;
        mDataObj.top = top;
        mDataObj.right = right;
        mDataObj.bottom = bottom;
        if (mMovedListener != null) {
            mMovedListener.onLayout(mDataObj, identity, left, right, top, bottom);
        }
    }

    /**
     * Places the box at the object's bounds; the listener is not told.
     */
    public void onMoveLayoutParams(DataObj dataObj) {
        if (dataObj == null) {
            return;
        }
        left = dataObj.left;
        top = dataObj.top;
        right = dataObj.right;
        bottom = dataObj.bottom;
        LayoutParams p = new LayoutParams(right - left, bottom - top);
        p.setMargins(left, top, 0, 0);
        setLayoutParams(p);
        showTitle();
    }

    /**
     * Places the box at the object's bounds and hands the new data to the listener (eventType 1,
     * as after a drag).
     */
    public void onMoveLayoutData(DataObj dataObj) {
        onMoveLayoutParams(dataObj);
        notifyMoved(EVENT_UP, 0, 0);
    }

    /**
     * True when the bounds leave the parent.
     */
    public boolean checkOutOfScreen(int l, int t, int r, int b) {
        return l < 0 || t < 0 || r > mMaxWidth || b > mMaxHeight;
    }

    public void setViewWidthHeight(int width, int height) {
        this.mMaxWidth = width;
        this.mMaxHeight = height;
    }

    public void setDeleteWidthHeight(int width, int height) {
        this.mDeleteWidth = width;
        this.mDeleteHeight = height;
    }

    public void setDeleteView(View deleteView) {
        this.mDeleteView = deleteView;
    }

    public void setFixedSize(boolean fixedSize) {
        this.mFixedSize = fixedSize;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    /**
     * Floor of three corner bands, so the bands never cover the whole box.
     */
    public void setMinHeight(int minHeight) {
        this.mMinHeight = Math.max(minHeight, mEdgeSize * 3);
    }

    public void setMinWidth(int minWidth) {
        this.mMinWidth = Math.max(minWidth, mEdgeSize * 3);
    }

    public void setOnDeleteMoveLayout(DeleteMoveLayout deleteMoveLayout) {
        this.mDeleteMoveLayout = deleteMoveLayout;
    }

    public void setmFocusChangeListener(FocusChangeListener focusChangeListener) {
        this.mFocusChangeListener = focusChangeListener;
    }

    /**
     * Focused boxes show their selected look (the drawables' selected state).
     */
    public void onFocus(boolean isFocus) {
        setSelected(isFocus);
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) titleView.setText(title);
    }

    public TextView getTitleView() {
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setBackground(getContext().getDrawable(R.drawable._com_shap_data_panel));
            titleView.setTextColor(0xFFFFFFFF);
        }
        return titleView;
    }

    /**
     * The title is a sibling in the parent, above the box (inside its top when there is no room
     * above). An empty title is not shown.
     */
    public void showTitle() {
        TextView tv = getTitleView();
        LayoutUtil.removeView(tv);
        if (title == null || title.isEmpty() || !(getParent() instanceof RelativeLayout)
                || !(getLayoutParams() instanceof LayoutParams)) {
            return;
        }
        tv.setText(title);
        LayoutParams lp = (LayoutParams) getLayoutParams();
        int size = DeviceUtil.dip2px(getContext(), 17);
        int offset = lp.topMargin > size ? -size : 0;
        LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tp.setMargins(lp.leftMargin + lp.width / 2 - size / 2, lp.topMargin + offset, 0, 0);
        ((RelativeLayout) getParent()).addView(tv, tp);
    }

    public void removeTitleView() {
        LayoutUtil.removeView(titleView);
    }

    /**
     * Marks the object's hottest and coldest points (view coordinates) in the parent.
     */
    public void updateTemp(DataObj tempObj) {
        hidePointIcon();
        if (tempObj == null || !(getParent() instanceof RelativeLayout)) {
            return;
        }
        if (maxIcon == null) {
            maxIcon = new ImageView(getContext());
            maxIcon.setBackground(getContext().getDrawable(R.drawable._com_ic_mark_max));
        }
        if (minIcon == null) {
            minIcon = new ImageView(getContext());
            minIcon.setBackground(getContext().getDrawable(R.drawable._com_ic_mark_min));
        }
        addPointIcon(maxIcon, tempObj.maxPix);
        addPointIcon(minIcon, tempObj.minPix);
    }

    private void addPointIcon(ImageView icon, com.mitezo.common.bean.PixObj pix) {
        if (pix == null) {
            return;
        }
        int size = DeviceUtil.dip2px(getContext(), 8);
        LayoutParams lp = new LayoutParams(size, size);
        lp.leftMargin = pix.PostX - size / 2;
        lp.topMargin = pix.PostY - size / 2;
        ((RelativeLayout) getParent()).addView(icon, lp);
    }

    public void hidePointIcon() {
        LayoutUtil.removeView(maxIcon);
        LayoutUtil.removeView(minIcon);
    }

    /**
     * 移动监听: the object after each step, with its id and bounds.
     */
    public interface MovedListener {
        void onLayout(DataObj dataObj, int identity, int left, int right, int top, int bottom);
    }

    /**
     * 拖拽删除监听
     */
    public interface DeleteMoveLayout {
        void onDeleteMoveLayout(int id);
    }

    /**
     * focus监听
     */
    public interface FocusChangeListener {
        void onFocusChange(int id, boolean isFocus);
    }
}
