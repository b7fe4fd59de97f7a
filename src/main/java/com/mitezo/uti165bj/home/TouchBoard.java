/*
 * Turns raw touches on this layout into callbacks on a single TouchListener: press, move and lift
 * positions as truncated ints, plus at most one page-turn callback per gesture. Each gesture
 * starts from its ACTION_DOWN point, and every move is measured against that point. A page turn
 * fires only once the horizontal drag is longer than pageLength and longer than the vertical drag.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;

public class TouchBoard extends RelativeLayout {
    private float cur_x, cur_y;
    private float downX, downY;
    private float detaX, detaY;
    /**
     * Horizontal drag distance, 25 dp turned into pixels, that a move must exceed before a page
     * turn can fire.
     */
    private int pageLength = DeviceUtil.dip2px(getContext(),25);
    /**
     * Set once a page callback has fired and cleared on the next press, so a long swipe turns only
     * one page.
     */
    private boolean isPageEnd;
    private TouchListener touchListener;

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface TouchListener {
        void onTouchMove(int x, int y);
        void onTouchDown(int x, int y);
        void onTouchUp(int x, int y);
        void onNextPage();
        void onPrePage();
    }

    public TouchBoard(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
                // A new gesture re-enables page turning and makes this point the origin for the
                // drag deltas.
                isPageEnd = false;

                downX = x;
                downY = y;
                cur_x = x;
                cur_y = y;

                if (touchListener != null) {
                    touchListener.onTouchDown((int) cur_x, (int) cur_y);
                }
                break;
            case MotionEvent.ACTION_MOVE: // 移动
                cur_x = x;
                cur_y = y;

                // Deltas are measured from the press point, not from the previous move, so they
                // grow as the drag continues.
                detaX = cur_x - downX;
                detaY = cur_y - downY;

                if (touchListener != null) {
                    touchListener.onTouchMove((int) cur_x, (int) cur_y);

                    if (!isPageEnd && Math.abs(detaX) > pageLength) {
                        // With pageLength at 50 px, a drag of 60 right and 20 down gives
                        // onPrePage, and 60 left gives onNextPage. A drag of 60 right and 80 down
                        // turns no page and leaves isPageEnd false, so a later, flatter move can
                        // still turn one.
                        if (Math.abs(detaX) > Math.abs(detaY)) {
                            // 水平分量大于垂直分量再翻页
                            if (detaX > pageLength) {
                                touchListener.onPrePage();
                            } else if (detaX < pageLength) {
                                // Reaching here means |detaX| > pageLength but detaX is not above
                                // it, so detaX is below -pageLength: a leftward swipe.
                                touchListener.onNextPage();
                            }
                            isPageEnd = true;
                        }
                    }

                }

                break;
            case MotionEvent.ACTION_UP: // 抬起
                cur_x = x;
                cur_y = y;

                if (touchListener != null) {
                    touchListener.onTouchUp((int) cur_x, (int) cur_y);
                }
                break;
        }

        invalidate();
        // Returning true consumes the press, so this view goes on to receive the move and lift
        // events of the same gesture.
        return true;
    }
}
