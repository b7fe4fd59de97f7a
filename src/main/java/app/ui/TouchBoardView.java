/*
 * A RelativeLayout that takes every touch and turns horizontal swipes into camera or video mode
 * switches for the CameraModePanel it belongs to. onTouchEvent keeps the down point and the latest
 * point, sends down, move and up positions to the listener, and changes the owner's mode through
 * CameraModePanel's static accessors. The listener must be a CameraModePanel.BoardTouchListener,
 * because it is cast to that type to reach its owner.
 */
package app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mitezo.common.util.DeviceUtil;

import com.mitezo.thermal_link.R;

public class TouchBoardView extends RelativeLayout {

    public interface TouchListener{
    }

    public TouchListener touchListener;
    /**
     * The down point, the latest point and the difference between them, in view pixels, kept
     * across the events of one gesture.
     */
    public float downX, downY, touchX, touchY;
    public float deltaX, deltaY;
    /**
     * Set after the first swipe decision of a gesture, so one drag switches mode at most once.
     * Cleared on each ACTION_DOWN.
     */
    public boolean swiped;
    public int swipeThreshold;

    public TouchBoardView(Context context) {
        super(context);
        // 25 dp converted to pixels. A horizontal move must go past this before it counts as a
        // swipe.
        swipeThreshold = DeviceUtil.dip2px(getContext(), 25);
    }

    public void setTouchListener(TouchListener listener){
        this.touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()){

            case MotionEvent.ACTION_DOWN:
                swiped = false;
                downX = x;
                downY = y;
                touchX = x;
                touchY = y;
                if(touchListener != null){
                    ((CameraModePanel.BoardTouchListener) touchListener).onTouchDown((int)touchX, (int)touchY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = x;
                touchY = y;
                // Deltas are measured from the down point, not from the previous move, so a slow
                // drag still adds up.
                deltaX = touchX - downX;
                deltaY = touchY - downY;
                // The swipe test is inside this check, so with no listener set, moves never switch
                // modes.
                if(touchListener != null){
                    ((CameraModePanel.BoardTouchListener) touchListener).onTouchMove((int)touchX, (int)touchY);
                    // A swipe needs the horizontal distance to exceed both the threshold and the
                    // vertical distance. With a threshold of 50 px, dx -80 and dy 20 passes, but
                    // dx -80 and dy 90 does not.
                    if(!swiped && Math.abs(deltaX) > swipeThreshold && Math.abs(deltaX) > Math.abs(deltaY)){
                        //横向滑动
                        if(deltaX > swipeThreshold){
                            // A rightward swipe goes from video back to camera mode, but only
                            // while the owner's state is 0: mode 0, photo icon, first dot, then
                            // the mode listener's onClose. This needs the mode listener to be a
                            // MenuCloseListener.
                            CameraModePanel modePanel_l = ((CameraModePanel.BoardTouchListener) touchListener).owner;
                            if(CameraModePanel.getMode(modePanel_l) == CameraModePanel.GO_VIDEO){
                                if(modePanel_l.state == 0){
                                    CameraModePanel.setMode(modePanel_l, 0);
                                    CameraModePanel.getCameraButton(modePanel_l).setPhotoBackground(modePanel_l.context.getDrawable(R.drawable.ic_btn_photo));
                                    CameraModePanel.applyMode(modePanel_l, 0);
                                    if (CameraModePanel.getModeListener(modePanel_l) != null) {
                                        ((MenuCloseListener) CameraModePanel.getModeListener(modePanel_l)).onClose();
                                    }
                                }
                            }
                        }else if(deltaX < swipeThreshold){
                            // Reaching this branch means deltaX is below minus the threshold,
                            // which is a leftward swipe. From camera mode it switches to video
                            // mode with the video start icon and the second dot.
                            CameraModePanel modePanel_r = ((CameraModePanel.BoardTouchListener) touchListener).owner;
                            if(CameraModePanel.getMode(modePanel_r) == 0){
                                CameraModePanel.setMode(modePanel_r, 1);
                                CameraModePanel.getCameraButton(modePanel_r).setPhotoBackground(modePanel_r.context.getDrawable(R.drawable.ic_btn_video_start));
                                CameraModePanel.applyMode(modePanel_r, 1);
                            }
                        }
                        // Set even when no mode changed, so the rest of this drag is not checked
                        // for swipes.
                        swiped = true;
                    }
                }
                break;
            // The lift point is passed on. Other actions, such as cancel, only cause a redraw.
            case MotionEvent.ACTION_UP:
                touchX = x;
                touchY = y;
                if(touchListener != null){
                    ((CameraModePanel.BoardTouchListener) touchListener).onTouchUp((int)touchX, (int)touchY);
                }
                break;
        }

        // Every event triggers a redraw. Returning true claims the whole gesture, so move and up
        // events keep arriving here.
        invalidate();
        return true;
    }
}
