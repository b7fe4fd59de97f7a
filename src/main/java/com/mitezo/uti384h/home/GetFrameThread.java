/*
 * Runs a background loop that asks the listener for a frame about every 20 ms. Other threads set
 * the volatile flags. While disconnected the loop only waits in 1000 ms steps, while paused in 100
 * ms steps, and onDestroy ends it after the current pass.
 */
package com.mitezo.uti384h.home;

import android.content.Context;
import android.util.Log;

public class GetFrameThread extends Thread {
    String TAG = "GetFrameThread";


    Context mContext;
    GetFrameThreadListener mListener;

    volatile boolean isLiving = true;
    volatile boolean isPause = false;
    volatile boolean isConnected = true;

    int countError = 0;

    public interface GetFrameThreadListener {
        void onFrameTry();
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }

    public GetFrameThread(Context context, GetFrameThreadListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public void run() {
        // Interrupting the thread does not stop it: the InterruptedException from sleep is caught
        // below, and the loop goes on until isLiving is false.
        while (isLiving) {
            try {
                if(!isConnected)
                {
                    Thread.sleep(1000);
                    Log.d(TAG,">>>>>>>>>GetFrameThread isConnected  >>>>>>>:"+isConnected);
                    continue;
                }

                if(isPause)
                {
                    Thread.sleep(100);
                    Log.d(TAG,">>>>>>>>>GetFrameThread isPause  >>>>>>>:"+isPause);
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
}
