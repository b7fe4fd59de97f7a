/*
 * Runs a polling loop on its own thread that calls onFrameTry about every 20 ms while connected
 * and not paused. When disconnected it checks again every second, and when paused every 100 ms.
 * The volatile flags let other threads steer it through setConnected, setPause and onDestroy.
 */
package com.mitezo.uti260e.home;

import android.content.Context;
import android.util.Log;

public class GetFrameThread extends Thread {
    String TAG = "GetFrameThread";
    Context mContext;
    GetFrameThreadListener mListener;
    /**
     * Cleared by onDestroy. The loop ends only after its current sleep or callback finishes, since
     * the thread is not interrupted.
     */
    volatile boolean isLiving = true;
    volatile boolean isPause = false;
    volatile boolean isConnected = true;

    public GetFrameThread(Context context, GetFrameThreadListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    int countError = 0;
    public void setConnected(boolean connected) {
        isConnected = connected;
    }
    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }
    @Override
    public void run() {
        // Disconnection is checked before pause, so it takes priority. Exceptions, including an
        // InterruptedException from a sleep, are printed and the loop carries on.
        while (isLiving) {
            try {
                if (isConnected == false) {
                    Thread.sleep(1000);
                    Log.d(TAG, ">>>>>>>>>GetFrameThread isConnected  >>>>>>>:" + isConnected);
                    continue;
                }
                if (isPause) {
                    Thread.sleep(100);
                    Log.d(TAG, ">>>>>>>>>GetFrameThread isPause  >>>>>>>:" + isPause);
                    continue;
                }
                if (mListener != null) {
                    mListener.onFrameTry();
                }
                Thread.sleep(20);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onDestroy() {
        isLiving = false;
    }

    public interface GetFrameThreadListener {
        void onFrameTry();
    }
}
