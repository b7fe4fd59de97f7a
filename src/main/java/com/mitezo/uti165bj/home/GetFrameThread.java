/*
 * Runs a polling loop that calls the listener's onFrameTry about every 20 ms while connected and
 * not paused, plus the time the callback takes. It sleeps 1 s per pass while disconnected and 100
 * ms while paused. The volatile flags let other threads change its state between passes. onDestroy
 * ends the loop after the current pass, and start() must be called to begin it.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;
import android.util.Log;

public class GetFrameThread extends Thread{
    String TAG = "GetFrameThread";
    volatile boolean isLiving = true;
    volatile boolean isPause = false;
    volatile boolean isConnected = true;

    int countError = 0;
    Context mContext;
    public interface GetFrameThreadListener{
        void onFrameTry();
    }
    GetFrameThreadListener mListener;
    public GetFrameThread(Context context,GetFrameThreadListener listener){
        mContext = context;
        mListener = listener;
    }
    public void setConnected(boolean isConnected){
        this.isConnected = isConnected;
    }
    public void setPause(boolean isPause){
        this.isPause = isPause;
    }
    @Override
    public void run() {
        while (isLiving){
            try {
                if (!isConnected) {
                    Thread.sleep(1000L);
                    Log.d(TAG, ">>>>>>>>>GetFrameThread isConnected  >>>>>>>:" + isConnected);
                    continue;
                }
                if(isPause){
                    Thread.sleep(100);
                    Log.d(TAG, ">>>>>>>>>GetFrameThread isPause  >>>>>>>:" + isPause);
                    continue;
                }

                // Read once into a local so the null check and the call use the same listener.
                GetFrameThreadListener listener = mListener;
                if(listener != null){
                    listener.onFrameTry();
                }
                Thread.sleep(20);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public void onDestroy(){
        this.isLiving = false;
    }
}
