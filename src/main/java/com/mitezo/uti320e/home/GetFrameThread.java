/*
 * Runs a polling loop on its own thread that calls onFrameTry on the listener roughly every 20 ms
 * while connected and not paused. When disconnected it checks again every 1 s, and when paused
 * every 100 ms. The flags are volatile, so setConnected, setPause and onDestroy take effect when
 * called from other threads. The thread starts out connected and unpaused.
 */
package com.mitezo.uti320e.home;

import android.content.Context;
import android.util.Log;

/**
 * Repeatedly asks the listener for a frame while connected and not paused.
 */
public class GetFrameThread extends Thread {
    String TAG="GetFrameThread";

    volatile boolean isLiving = true;
    volatile boolean isPause = false;
    GetFrameThreadListener mListener;
    Context mContext;

    int countError = 0;

    volatile boolean isConnected = true;

    public GetFrameThread(final Context context, GetFrameThreadListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    @Override
    public void run() {
        // Only onDestroy ends the loop. Exceptions, including an interrupt during sleep, are
        // caught and the loop goes on, and stopping can lag by one sleep of up to 1 s.
        while (isLiving) {
            try {
                if (!isConnected) {
                    Thread.sleep(1000);
                    Log.d(TAG, ">>>>>>>>>GetFrameThread isConnected  >>>>>>>:"+isConnected);
                    continue;
                }

                if (isPause) {
                    Thread.sleep(100);
                    Log.d(TAG, ">>>>>>>>>GetFrameThread isPause  >>>>>>>:"+isPause);
                    continue;
                }
                // The listener is read once into a local, so the null check and the call use the
                // same reference.
                GetFrameThreadListener listener = mListener;
                if (listener != null) {
                    listener.onFrameTry();
                }
                Thread.sleep(20);
            } catch (Exception exp) {
                exp.printStackTrace();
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
