/*
 * A RelativeLayout that consumes all touches and reports down, move and up to a listener as int
 * coordinates. It also turns a mostly horizontal drag longer than 25dp into at most one page event
 * per gesture: right means previous page, left means next page.
 */
package com.mitezo.uti640q.home;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;

public class TouchBoard extends RelativeLayout {

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    private TouchListener touchListener;

    public interface TouchListener {
        void onTouchDown(int x, int y);

        void onTouchMove(int x, int y);

        void onTouchUp(int x, int y);

        void onPrePage();

        void onNextPage();
    }


    private float cur_x, cur_y;//当前x，y
    private float downX, downY;//当按下时间x，y
    private float detaX, detaY;//x，y的变化值
    /**
     * Computed in pixels when the object is built. Field initializers run after super(context), so
     * getContext() is already available here.
     */
    private int pageLength = DeviceUtil.dip2px(this.getContext(), 25);//手指位移此长度就执行翻页操作
    /**
     * Set on the first page event of a gesture and cleared on ACTION_DOWN, so a long drag fires
     * only one page event.
     */
    private boolean isPageEnd;

    public TouchBoard(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();


        switch (event.getAction()) {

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

                // Deltas are measured from the down point, not from the last move, so they add up
                // over the whole drag.
                detaX = cur_x - downX;
                detaY = cur_y - downY;


                if (touchListener != null) {
                    touchListener.onTouchMove((int) x, (int) y);
                    //手指位移达到翻页标准
                    if (!isPageEnd)
                        if (Math.abs(detaX) > pageLength && Math.abs(detaX) > Math.abs(detaY)) {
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
        return true;
    }
}
