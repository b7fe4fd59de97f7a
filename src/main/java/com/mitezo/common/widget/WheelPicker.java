package com.mitezo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mitezo.common.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items (each shown by its toString()): the item in the middle row is the
 * selected one. Dragging scrolls the wheel; on release it settles on the nearest item and tells
 * the listener. Subclasses give the item type and fill it with setDataList.
 */
public class WheelPicker<T> extends View {
    /**
     * Rows shown: the selected one and two on each side.
     */
    private static final int VISIBLE_ITEMS = 5;

    protected List<T> mDataList = new ArrayList<>();
    private int mCurrentPosition = 0;
    private OnWheelChangeListener<T> mOnWheelChangeListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private String mItemMaximumWidthText;
    private final int mItemHeight;
    /**
     * Drag distance in pixels since the finger went down (positive: the wheel moved down).
     */
    private int mScrollOffsetY = 0;
    private float mDownY;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(DeviceUtil.dip2px(context, 16));
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedPaint.setTextSize(DeviceUtil.dip2px(context, 18));
        mSelectedPaint.setColor(Color.WHITE);
        mSelectedPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.LTGRAY);
        mItemHeight = DeviceUtil.dip2px(context, 40);
    }

    public void setDataList(List<T> dataList) {
        mDataList = dataList == null ? new ArrayList<T>() : dataList;
        if (mCurrentPosition >= mDataList.size()) {
            mCurrentPosition = Math.max(0, mDataList.size() - 1);
        }
        requestLayout();
        invalidate();
    }

    /**
     * The widest text an item may show; the wheel is measured to fit it.
     */
    public void setItemMaximumWidthText(String text) {
        mItemMaximumWidthText = text;
        requestLayout();
    }

    /**
     * Selects the item (a position past either end selects the first or last item) and tells the
     * listener. smoothScroll is accepted for the callers; the wheel jumps to the item.
     */
    public void setCurrentPosition(int currentPosition, boolean smoothScroll) {
        if (mDataList.isEmpty()) {
            return;
        }
        if (currentPosition > mDataList.size() - 1) currentPosition = mDataList.size() - 1;
        if (currentPosition < 0) currentPosition = 0;
        mCurrentPosition = currentPosition;
        mScrollOffsetY = 0;
        invalidate();
        if (mOnWheelChangeListener != null) {
            mOnWheelChangeListener.onWheelSelected(mDataList.get(currentPosition), currentPosition);
        }
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> onWheelChangeListener) {
        mOnWheelChangeListener = onWheelChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textWidth = 0;
        if (mItemMaximumWidthText != null) {
            textWidth = (int) mSelectedPaint.measureText(mItemMaximumWidthText);
        } else {
            for (T item : mDataList) {
                textWidth = Math.max(textWidth, (int) mSelectedPaint.measureText(String.valueOf(item)));
            }
        }
        int width = resolveSize(textWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        int shift = mScrollOffsetY / mItemHeight;
        int rest = mScrollOffsetY % mItemHeight;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int position = mCurrentPosition - shift + i;
            if (position < 0 || position >= mDataList.size()) {
                continue;
            }
            float y = centerY + i * mItemHeight + rest;
            Paint p = (i == 0 && rest == 0) ? mSelectedPaint : mPaint;
            canvas.drawText(String.valueOf(mDataList.get(position)), centerX, y - (p.descent() + p.ascent()) / 2, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mDownY = event.getY();
                mScrollOffsetY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                mScrollOffsetY = (int) (event.getY() - mDownY);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dragging down by one row height shows the previous item in the middle.
                int rows = Math.round((event.getY() - mDownY) / (float) mItemHeight);
                setCurrentPosition(mCurrentPosition - rows, false);
                break;
        }
        return true;
    }

    public interface OnWheelChangeListener<T> {
        void onWheelSelected(T item, int position);
    }
}
