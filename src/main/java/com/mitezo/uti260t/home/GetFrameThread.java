/*
 * Runs a polling loop that calls its listener's onFrameTry about every 20 ms while connected and
 * not paused, sleeping 1 s when disconnected and 100 ms when paused. Other threads steer it
 * through setConnected, setPause and onDestroy, which write volatile flags read on each pass.
 * onDestroy ends the loop after the current sleep. Exceptions, including interruption, are printed
 * and the loop goes on.
 */
package com.mitezo.uti260t.home;

import android.content.Context;
import android.util.Log;

/** 视频帧获取线程
 */

public class GetFrameThread extends Thread {
    String TAG = "GetFrameThread";

    Context mContext;
    volatile boolean isLiving = true;
    volatile boolean isPause = false;
    volatile boolean isConnected = true;
    int countError = 0; //出错计数


    GetFrameThreadListener mListener ;
    public interface  GetFrameThreadListener{
        void onFrameTry();
    }
    public GetFrameThread(Context context,GetFrameThreadListener listener){
        mContext = context;
        mListener = listener;
    }
    public void setConnected(boolean isConnect){
        isConnected = isConnect;
    }
    public void setPause(boolean isPause_temp){
        isPause = isPause_temp;
    }


    @Override
    public void run() {
        while (isLiving){
            try {
                if(isConnected == false){
                    Thread.sleep(1000);
                    Log.d(TAG, ">>>>>>>>>GetFrameThread isConnected  >>>>>>>:" + isConnected);
                    continue;
                }
                if (isPause){
                    Thread.sleep(100);
                    Log.d(TAG, ">>>>>>>>>GetFrameThread isPause  >>>>>>>:" + isPause);
                    continue;
                }
                // Copied to a local so the null check and the call use the same reference.
                GetFrameThreadListener listener = mListener;
                if(listener!=null){
                    listener.onFrameTry();
                }


                Thread.sleep(20);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onDestroy(){
        isLiving = false;
    }

}
