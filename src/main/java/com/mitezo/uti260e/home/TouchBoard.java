/*
 * Full-area touch layer that reports raw down, move and up positions and turns a horizontal drag
 * into at most one page turn per gesture. A drag counts once its horizontal distance from the down
 * point is more than 25dp and more than its vertical distance. A rightward drag means the previous
 * page and a leftward drag means the next page.
 */
package com.mitezo.uti260e.home;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;

public class TouchBoard extends RelativeLayout {
    public interface TouchListener {
        void onTouchDown(int x, int y);

        void onTouchUp(int x, int y);

        void onTouchMove(int x, int y);

        void onNextPage();

        void onPrePage();

    }

    private TouchListener touchListener;

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Set once a page turn fires and cleared only on the next ACTION_DOWN.
     */
    private boolean isPageEnd;//是否已经滑动了一页了
    private float downX, downY;
    private float cur_x, cur_y;
    private float detaX, detaY;

    private int pageLength = DeviceUtil.dip2px(getContext(), 25);

    public TouchBoard(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isPageEnd = false;
                downX = x;
                downY = y;
                cur_x = x;
                cur_y = y;
                if (touchListener != null) {
                    touchListener.onTouchDown((int) x, (int) y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                cur_x = x;
                cur_y = y;
                detaX = x - downX;
                detaY = y - downY;
                if (touchListener != null) {
                    touchListener.onTouchMove((int) x, (int) y);

                    // Page turns need a listener to be set. For example, with pageLength at 50 px
                    // and a down event at x=100, a move to x=160 gives detaX=60 and fires
                    // onPrePage; a move to x=40 gives -60 and fires onNextPage.
                    if (!isPageEnd
                            && Math.abs(detaX) > pageLength
                            && Math.abs(detaX) > Math.abs(detaY)) {
                        if (detaX > pageLength) {
                            touchListener.onPrePage();
                        } else if (detaX < pageLength) {
                            touchListener.onNextPage();
                        }

                        isPageEnd = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                cur_x = x;
                cur_y = y;
                if (touchListener != null) {
                    touchListener.onTouchUp((int) x, (int) y);
                }
                break;
        }
        invalidate();
        // Returning true consumes every event, so the view goes on receiving the move and up
        // events of each gesture that started on it.
        return true;
    }

}
