/*
 * Runs a background loop that asks a listener to try fetching a frame about every 20 ms while
 * connected and not paused. setConnected and setPause change volatile flags that each pass reads,
 * and onDestroy ends the loop.
 */
package com.mitezo.uti320v.home;

import android.content.Context;
import android.util.Log;

public class GetFrameThread extends Thread {
    String TAG = "GetFrameThread";
    Context mContext;

    volatile boolean isLiving = true;
    volatile boolean isPause = false;
    volatile boolean isConnected = true;

    public void setPause(boolean pause) {
        isPause = pause;
    }

    int countError = 0;
    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    GetFrameThreadListener mListener;

    public GetFrameThread(Context context,GetFrameThreadListener listener){
        mContext = context;
        mListener = listener;
    }
    @Override
    public void run() {
        while(isLiving){
            try {
                // Connection is checked before pause, so a disconnected thread waits 1000 ms per
                // pass whether or not it is paused.
                if(isConnected == false) {
                    //当未连接的时候，等待1000ms
                    Thread.sleep(1000);
                    Log.d(TAG,">>>>>>>>>GetFrameThread isConnected  >>>>>>>:"+isConnected);
                    continue;
                }

                if(isPause == true){
                    Thread.sleep(100);
                    Log.d(TAG,">>>>>>>>>GetFrameThread isPause  >>>>>>>:"+isPause);
                    continue;
                }

                // The listener is read once into a local, so a pass uses one reference throughout.
                GetFrameThreadListener listener = mListener;
                if(listener != null){
                    listener.onFrameTry();
                }

                // The sleep follows the listener call, so there are fewer than 50 calls a second,
                // depending on how long the listener takes.
                Thread.sleep(20);
            }catch (Exception e){e.printStackTrace();}
        }
    }

    /**
     * Only clears the flag: the loop stops after its current sleep or listener call, and an
     * interrupt is caught inside the loop and does not end it.
     */
    public void onDestroy(){
        isLiving = false;
    }

    public interface GetFrameThreadListener{
        public void onFrameTry();
    }
}
