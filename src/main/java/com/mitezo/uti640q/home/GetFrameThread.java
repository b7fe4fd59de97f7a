/*
 * Runs a polling loop that calls the listener's onFrameTry while the thread is connected and not
 * paused, and sleeps 1000 ms when disconnected or 100 ms when paused. The flags are volatile, so
 * setConnected, setPause and onDestroy called from other threads take effect on the next pass.
 */
package com.mitezo.uti640q.home;

import android.content.Context;
import android.util.Log;

public class GetFrameThread extends  Thread{

    String TAG="GetFrameThread";

    volatile boolean isLiving=true;
    volatile boolean isPause=false;
    volatile boolean isConnected=true;
    int countError=0;
    Context mContext;
    GetFrameThreadListener mListener;

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public GetFrameThread(Context context,GetFrameThreadListener mListener){
        mContext=context;
        this.mListener=mListener;
    }
    @Override
    public void run() {
        // Disconnection is checked before pause, so the longer sleep applies when both hold. The
        // active branch has no sleep, so the duration of onFrameTry sets the call rate.
        while (isLiving) {
            try {
                if (isConnected == false) {
                    sleep(1000);//没有连接，睡觉
                    Log.d(TAG, ">>>>>>>>>GetFrameThread isConnected  >>>>>>>:" + isConnected);
                } else if (isPause == true) {
                    sleep(100);//暂停中，等待
                    Log.d(TAG, ">>>>>>>>>GetFrameThread isPause  >>>>>>>:" + isPause);
                } else {
                    if(mListener!=null){
                        mListener.onFrameTry();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * The loop ends after the current pass, which may still be sleeping.
     */
    public void onDestroy() {
        isLiving=false;
    }

    public  interface  GetFrameThreadListener{
        public void onFrameTry();
    }
}
