/*
 * Runs a polling loop that asks the listener to fetch a frame about every 20 ms. While
 * disconnected it sleeps 1000 ms per pass, and while paused 100 ms. The flags are volatile so
 * setters called from other threads are seen by the loop. onDestroy ends the loop after the
 * current pass.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;
import android.util.Log;

/**
 * 该线程用于 不断调取获取图像
 */
public class GetFrameThread extends Thread {
    String TAG =  "GetFrameThread";
    Context mContext;
    GetFrameThreadListener mListener;

    /**
     * The loop runs while this is true. Only onDestroy clears it.
     */
    volatile boolean isLiving = true;

    /**
     * 是否暂停
     */
    volatile boolean isPause = false;
    /**
     * 是否连接
     */
    volatile boolean isConnected = true;

    int countError = 0;

    public GetFrameThread(Context context, GetFrameThreadListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * 设置是否连接
     *
     * @param b
     */
    public void setConnected(boolean b) {
        this.isConnected = b;
    }

    public void setPause(boolean pause) {
        this.isPause = pause;
    }

    @Override
    public void run() {
        while (isLiving) {
            try {
                // The disconnected state is checked before the pause, so a disconnected thread
                // sleeps 1000 ms even when it is also paused.
                if (!isConnected) {
                    //未连接 休眠1000ms
                    Thread.sleep(1000);
                    Log.d(TAG, ">>>>>>>>>GetFrameThread isConnected  >>>>>>>:"+isConnected  );
                } else if (isPause) {
                    //暂停 休眠100ms
                    Thread.sleep(100);
                    Log.d(TAG, ">>>>>>>>>GetFrameThread isPause  >>>>>>>:"+isPause  );
                } else {
                    //请求一次图像数据
                    if (mListener != null) {
                        // Called on this worker thread, not the UI thread. With the 20 ms sleep
                        // after it, there are at most about 50 tries per second, fewer when
                        // onFrameTry takes time.
                        mListener.onFrameTry();
                    }
                    //延时 20ms 组后再执行线程 才会 继续尝试取新的帧数据
                    Thread.sleep(20);
                }
            } catch (Exception e) {
                // Every exception, including InterruptedException from sleep, is printed and the
                // loop goes on, so interrupting the thread does not stop it.
                e.printStackTrace();
            }
        }
    }

    /**
     * Only clears the flag: a running onFrameTry or a sleep of up to 1000 ms finishes before the
     * thread ends.
     */
    public void onDestroy() {
        this.isLiving = false;
    }

    /**
     * 线程监听
     */
    public interface GetFrameThreadListener {
        /**
         * 尝试获取图像
         */
        void onFrameTry();
    }
}
