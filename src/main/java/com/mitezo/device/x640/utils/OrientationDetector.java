/*
 * Converts raw OrientationEventListener angles into a two-state signal for a listener: 0 for
 * upright or upside-down, 1 for either sideways turn. An angle counts only when it lies within 10
 * degrees of a quarter turn, so readings in between produce no call. Every matching reading is
 * reported, even if the state has not changed. The context must be an Activity, since both
 * constructors cast it, and events arrive only after the inherited enable().
 */
package com.mitezo.device.x640.utils;

import android.app.Activity;
import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationDetector extends OrientationEventListener {

    Activity mContext;
    int rate;
    OrientationListener listener;

    public OrientationDetector(Context context) {
        super(context);
        mContext = (Activity) context;
    }

    /**
     * rate is handed to the base listener as its sensor rate and also kept in the field.
     */
    public OrientationDetector(Context context, int rate) {
        super(context, rate);
        mContext = (Activity) context;
        this.rate = rate;
    }


    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == -1)//手机平放时，检测不到有效的角度
            return;
        //只检测是否有四个角度的改变
        if (orientation > 350 || orientation < 10) { //0度
            orientation = 0;
        } else if (orientation > 80 && orientation < 100) { //90度
            orientation = 90;
        } else if (orientation > 170 && orientation < 190) { //180度
            orientation = 180;
        } else if (orientation > 260 && orientation < 280) { //270度
            orientation = 270;
        } else {
            return;
        }


        if (listener != null) {

            // 0 and 180 both map to 0 and 90 and 270 both map to 1, so the listener learns
            // portrait versus landscape but not which way round.
            if (orientation == 0) {
                listener.onOrientationChanged(0);

            } else if (orientation == 90) {
                listener.onOrientationChanged(1);


            } else if (orientation == 180) {
                listener.onOrientationChanged(0);


            } else if (orientation == 270) {
                listener.onOrientationChanged(1);

            }
        }


    }


    public void setOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }

    public interface OrientationListener {
        void onOrientationChanged(int ori);
    }

}
