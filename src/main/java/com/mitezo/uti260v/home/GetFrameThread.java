/*
 * Loops calling the listener's onFrameTry about every 20 ms while connected and not paused.
 * Otherwise it sleeps 1000 ms per pass when disconnected and 100 ms when paused. The volatile
 * flags let setters on other threads take effect on the next pass. onDestroy ends the loop after
 * the current pass; an interrupt is caught, printed and does not end it.
 */
package com.mitezo.uti260v.home;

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

	public GetFrameThread(Context mContext,GetFrameThreadListener mListener) {
		this.mContext = mContext;
		this.mListener = mListener;
	}
	
	public void setConnected(boolean isConnected){
		this.isConnected = isConnected;
	}
	
	public void setPause(boolean isPause){
		this.isPause = isPause;
	}

	@Override
	public void run() {
		while (isLiving) {
			try {
				if (!isConnected) {
					sleep(1000);
					Log.d(TAG, ">>>>>>>>>GetFrameThread isConnected  >>>>>>>:" + isConnected);
					continue;
				}
				if(isPause){
					sleep(100);
					Log.d(TAG, ">>>>>>>>>GetFrameThread isPause  >>>>>>>:" + isPause);
					continue;
				}
				
				if(mListener != null ){
					mListener.onFrameTry();
				}

				sleep(20);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	public void onDestroy(){
		isLiving = false;
	}
	
	public interface GetFrameThreadListener{
		public void onFrameTry();
	}
	
}
