/*
 * Records bitmaps into an MP4 file through MP4RecordMgr, and offers a static converter from
 * separate Y, U and V planes to packed colours. startRecording creates the manager and reports
 * onStart. Each addFrame turns a bitmap into NV12 bytes and hands them to the manager.
 * stopRecording releases the file, stops the manager and reports onFinished with the save path.
 * Recording counts as active only while mMP4RecordMgr is non-null, so frames added before a start
 * or after a stop are logged and dropped.
 */
package com.mitezo.uti260bj.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.mitezo.common.video.common.VideoFileUtils;
import com.mitezo.common.video.encoder.RecordParams;
import com.mitezo.common.video.encoder.biz.MP4RecordMgr;
import com.mitezo.uti260v.video.Mp4Utils;
import com.mitezo.uti260v.video.OnRecordListener;

public class VideoHelper {
    private Context mContext = null;
    private final Object mSync = new Object();
    private OnRecordListener listener;
    private MP4RecordMgr mMP4RecordMgr;
    private int videoWidth = 180;                        //视频宽
    private int videoHeight = 240;                       //视频高
    private String savePath;
    /**
     * Holds the first frame given to addFrame since the last start. It is the same object, not a
     * copy, and stays null until that frame arrives.
     */
    private Bitmap firstBitmap;

    public VideoHelper(Context context) {
        mContext = context;
    }

    public Bitmap getBitmap_first() {
        return firstBitmap;
    }

    private long startTime;

    public boolean startRecording(String savePath,int videoWidth,int videoHeight,OnRecordListener listener) {
        boolean ret = false;

        try {

            if (!isRecording()) {
                this.videoWidth = videoWidth;
                this.videoHeight = videoHeight;
                this.savePath = savePath;
                this.listener = listener;
                // The manager is stored only after handleStartPusher returns, so if starting
                // throws, isRecording stays false and the method returns false.
                MP4RecordMgr recordMgr = new MP4RecordMgr(mContext,videoWidth,videoHeight,null);
                RecordParams mParams = new RecordParams();
                mParams.setRecordPath(savePath);
                mParams.setRecordDuration(0);
                recordMgr.handleStartPusher(mParams);
                mMP4RecordMgr = recordMgr;
                startTime = System.currentTimeMillis();
                if (this.listener!=null){
                    this.listener.onStart(startTime);
                }

                // Cleared here so that the next addFrame captures the first frame of this
                // recording rather than one from an earlier run.
                firstBitmap = null;
                ret = true;
            }else{
                // a second start request stops the running recording
                onRecordStop();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // True only when a new recording was started; false after the toggle-off branch or a
        // caught exception.
        return ret;
    }

    public void stopRecording() {
        onRecordStop();
    }

    public void addFrame(Bitmap bitmap) {
        try {
            if (bitmap != null && mMP4RecordMgr != null) {

                if (firstBitmap==null){
                    this.firstBitmap = bitmap;
                }

                int width = bitmap.getWidth();
                int height =  bitmap.getHeight();


                // MeasureSpec.getSize masks off the top two mode bits, so for ordinary bitmap
                // sizes iw and ih equal width and height.
                int iw = View.MeasureSpec.getSize(width);
                int ih = View.MeasureSpec.getSize( height);
                byte[] nV12 =  Mp4Utils.getNV12(iw,ih,bitmap);
                mMP4RecordMgr.setNV12(nV12,width,height);

                if (listener!=null){
                    long times = System.currentTimeMillis();
                    // Fires once for each frame handed to the encoder, with the current wall-clock
                    // time in milliseconds.
                    listener.onProcessTime(times);
                }

            }else{

                Log.e("addFrame", ">>>>>>>>>>>>>>>>> addFrame bitmap or mMP4RecordMgr null>>>>>>>");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    public boolean checkRecording() {
        return isRecording();
    }

    private boolean isRecording() {
        boolean ret = false;
        try {
            synchronized (mSync) {
                if (mMP4RecordMgr != null) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return ret;
    }


    private void onRecordStop() {
        try {
            // stop encoding
            VideoFileUtils.releaseFile();
            // Clearing the field makes isRecording false, so later addFrame calls are dropped and
            // the next start builds a new manager.
            if (mMP4RecordMgr != null) {

                mMP4RecordMgr.handleStopPusher();
                mMP4RecordMgr = null;
            }
            // Reported even when nothing was recording. savePath then holds the last start's path,
            // or null if no start ever ran.
            if (listener!=null){
                listener.onFinished(savePath);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // one packed colour per pixel, built from separate Y, U and V planes
    public static int[] yuvToPix(int width, int height, byte[] yPlane, byte[] uPlane, byte[] vPlane)
    {
        try{
            // Every plane is read once per pixel, so each must hold at least width*height bytes. A
            // shorter plane throws inside the try, and null is returned. A size of zero gives an
            // empty array.
            int size = width * height;
            int[] rgba = new int[size];
            for (int i = 0; i < size; i++) {
                int y = yPlane[i] & 0xff;
                // U and V are centred on 128. A byte of 0x80 gives 0, so grey input yields r = g =
                // b = y.
                int u = (uPlane[i] & 0xff) - 128;
                int v = (vPlane[i] & 0xff) - 128;
                rgba[i] = Color.rgb(clampChannel(1.403 * v + y), clampChannel(y - 0.344 * u - 0.714 * v), clampChannel(y + u * 1.77));
            }
        return rgba;
        }catch (Exception ex){ex.printStackTrace();}
        return null;
    }

    /**
     * Truncates toward zero, then limits the result to 0..255. For example, 340.3 becomes 255,
     * -12.7 becomes -12 and then 0, and 100.9 becomes 100.
     */
    private static int clampChannel(double value) {
        return Math.max(0, Math.min(255, (int) value));
    }
}
