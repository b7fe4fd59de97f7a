/*
 * Turns raw touches on a RelativeLayout into callbacks: onTouchEvent passes each down, move and up
 * position, cut to whole pixels, to the registered TouchListener. During moves it also detects one
 * horizontal swipe per gesture and reports it as a previous or next page. The down position is the
 * origin for the swipe distance, and isPageEnd, cleared on each down, keeps one gesture from
 * turning more than one page.
 */
package com.mitezo.uti320v.home;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;

public class TouchBoard extends RelativeLayout {

    private float downX = .0F;
    private float downY = .0F;

    private float cur_x = .0F;
    private float cur_y = .0F;

    private float detaX = .0F;
    private float detaY = .0F;
    /**
     * Swipe threshold of 25 dp in pixels; field initializers run after the superclass constructor,
     * so getContext() already returns the view's context here.
     */
    private int pageLength = DeviceUtil.dip2px(getContext(), 25);
    /**
     * Set when a page callback fires; only ACTION_DOWN clears it.
     */
    private boolean isPageEnd = false;
    private TouchListener touchListener;

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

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
                // Measured from the down point, not from the previous move, so a slow drag still
                // adds up to a swipe.
                detaX = x - downX;
                detaY = y - downY;
                if (touchListener != null) {
                    touchListener.onTouchMove((int) x, (int) y);
                    // a horizontal swipe longer than pageLength turns the page once per gesture
                    if (!isPageEnd) {
                        // The horizontal distance must beat both the threshold and the vertical
                        // distance; with a 50 px threshold, dx = -80 and dy = 20 fires onNextPage,
                        // while dx = -80 and dy = 90 fires nothing.
                        if (Math.abs(detaX) > pageLength && Math.abs(detaX) > Math.abs(detaY)) {
                            // A positive dx (finger moved right) means previous page; otherwise dx
                            // is below -pageLength here, which means next page.
                            if (detaX > pageLength) {
                                touchListener.onPrePage();
                            } else {
                                if (detaX < pageLength) {
                                    touchListener.onNextPage();
                                }
                            }
                            isPageEnd = true;
                        }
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

            default:
                break;
        }
        invalidate();

        // Returning true for every event, ACTION_DOWN included, is what keeps the later move and
        // up events coming to this view.
        return true;
    }


    public interface TouchListener {

        void onTouchDown(int x, int y);

        void onTouchMove(int x, int y);

        void onTouchUp(int x, int y);

        void onNextPage();

        void onPrePage();
    }

}
