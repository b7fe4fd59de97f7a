/*
 * Wraps one RtspPlayer drawn on a SurfaceView made in the constructor and relays its listener
 * events to an optional MyCallback. setUrl records the url before playing so the listener's log
 * lines can show which stream they refer to. Set the callback before setUrl, or an early
 * onFirstFrame finds mMyCallback null and is not relayed.
 */
package com.mitezo.uti640q.easyplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.SurfaceView;

import com.mitezo.uti640q.config.Config_DeviceType;

import easyplayer.RtspPlayer;

/**
 * Plays the device's RTSP stream in mSurfaceView, which the screen adds to its layout. The player
 * starts with setUrl; showLoadingProgress(false) tells the callback that the first picture is shown
 * or that the stream ended.
 */
public class EasyPlayerHelper {
    private static final String TAG = "EasyPlayerHelper";
    public SurfaceView mSurfaceView;
    private Context mContext;
    private Activity mActivity;
    private RtspPlayer mPlayer;
    private MyCallback mMyCallback;
    private String url;

    public EasyPlayerHelper(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
        mSurfaceView = new SurfaceView(context);
        mPlayer = new RtspPlayer(mSurfaceView, new RtspPlayer.Listener() {
            @Override
            public void onFirstFrame() {
                Log.d(TAG, ">>>>>>>first frame>>>>>>>" + url);
                // With no callback set, the event is only logged.
                if (mMyCallback != null) mMyCallback.showLoadingProgress(false);
            }

            @Override
            public void onFrame(Bitmap frame) {
            }

            @Override
            public void onStopped(Exception error) {
                Log.e(TAG, ">>>>>>>stream stopped>>>>>>>" + error);
                // Loading is hidden on a stop as well, so the indicator does not stay up after the
                // stream fails or ends.
                if (mMyCallback != null) mMyCallback.showLoadingProgress(false);
            }
        });
    }

    public void setUrl(String url) {
        this.url = url;
        // The requested size comes from Config_DeviceType's screen width and height, not from the
        // SurfaceView's measured size.
        mPlayer.play(url, Config_DeviceType.screenWIDTH, Config_DeviceType.screenHEIGHT);
    }

    public void setMyCallback(MyCallback myCallback) {
        mMyCallback = myCallback;
    }

    public void onDestroy() {
        // The null check makes a second onDestroy do nothing; setUrl must not be called
        // afterwards, because mPlayer is then null.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer = null;
        }
    }

    public interface MyCallback {
        void showLoadingProgress(boolean show);
    }
}
