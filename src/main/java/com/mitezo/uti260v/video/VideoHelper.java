/*
 * Records a series of Bitmap frames into a video file through MP4RecordMgr, and also offers a
 * static YUV-to-RGB pixel conversion. A caller starts with startRecording, which builds and starts
 * a manager for the given path and size. It then feeds frames with addFrame and ends with
 * stopRecording. The mMP4RecordMgr field is the shared state: non-null means a recording is
 * running, and addFrame drops frames while it is null. An optional OnRecordListener is told the
 * start time, the time of each accepted frame and the finished path.
 */
package com.mitezo.uti260v.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.mitezo.common.video.common.VideoFileUtils;
import com.mitezo.common.video.encoder.RecordParams;
import com.mitezo.common.video.encoder.biz.MP4RecordMgr;

public class VideoHelper {

    private Context mContext;

    public VideoHelper(Context context){
        mContext = context;
    }

    private final Object mSync = new Object();
    private MP4RecordMgr mMP4RecordMgr;

    private String   savePath_video;
    private OnRecordListener listener_video;
    private long     startTime_video; //开始录制时间-用作提示录制状态和时间

    /**
     * Default frame size. Each startRecording call replaces it with the width and height passed
     * in.
     */
    private int      videoWidth=180;
    private int      videoHeight=240;

    /**
     * The first Bitmap passed to addFrame since the latest start is stored by reference.
     * getBitmap_first returns null until that frame arrives.
     */
    private Bitmap bitmap_first;

    public Bitmap getBitmap_first() {
        return bitmap_first;
    }

    //录制视频--帧录制; 正在录制时调用则停止录制并返回false
    public boolean startRecording(String path, int width, int height, OnRecordListener onRecordListener){
        boolean isStart = false;
        try {
            if (!isRecording()) {
                this.videoWidth  = width;
                this.videoHeight = height;
                this.savePath_video = path;
                this.listener_video = onRecordListener;
                // The manager is stored in mMP4RecordMgr only after handleStartPusher returns. If
                // construction or start throws, the catch leaves isRecording false and the method
                // returns false.
                MP4RecordMgr recordMgr =  new MP4RecordMgr (mContext,this.videoWidth,this.videoHeight,null);

                RecordParams params = new RecordParams();
                params.setRecordPath(this.savePath_video);
                params.setRecordDuration(0);
                recordMgr.handleStartPusher(params);
                this.mMP4RecordMgr = recordMgr;

                startTime_video=System.currentTimeMillis();
                if(listener_video !=null){
                    listener_video.onStart(startTime_video);
                }

                // Cleared so that the next addFrame call keeps its bitmap as the first frame of
                // this recording.
                bitmap_first =null;
                isStart = true;
            } else {
                onRecordStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStart;
    }

    public void stopRecording(){
        onRecordStop();
    }

    public void addFrame(Bitmap bitmap){
        try {
            if(bitmap !=null && mMP4RecordMgr != null){

                if(bitmap_first ==null){
                    bitmap_first = bitmap;
                }

                int width  =    bitmap.getWidth();
                int height =    bitmap.getHeight();

                // MeasureSpec.getSize keeps only the low 30 bits, so ordinary bitmap sizes such as
                // 180 pass through unchanged.
                int bW=View.MeasureSpec.getSize(width);
                int bH=View.MeasureSpec.getSize(height);

                byte[] nv12= Mp4Utils.getNV12(bW,bH, bitmap);
                mMP4RecordMgr.setNV12(nv12,width,height);

                if(listener_video !=null){
                    // The listener gets the current wall-clock time in milliseconds, not the time
                    // elapsed since startTime_video.
                    long timPass= System.currentTimeMillis();
                    listener_video.onProcessTime(timPass);
                }
            }else {
                Log.e("addFrame", ">>>>>>>>>>>>>>>>> addFrame bitmap or mMP4RecordMgr null>>>>>>>");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean checkRecording(){
        return isRecording();
    }

    private boolean isRecording() {
        try {
            synchronized (mSync) {
                return mMP4RecordMgr != null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Releases the file through VideoFileUtils, then stops and drops the manager so isRecording
     * turns false, then reports savePath_video. onFinished runs even when no manager was active,
     * so stopping twice reports the same path twice.
     */
    private void onRecordStop(){
        try {
            VideoFileUtils.releaseFile();
            if(mMP4RecordMgr !=null){
                mMP4RecordMgr.handleStopPusher();
                mMP4RecordMgr=null;
            }
            if(listener_video !=null){
                listener_video.onFinished(savePath_video);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    // yuv24---格式数据 转--》 argb8888------Bitmap
    public static int[] yuvToPix(int width, int height, byte[] yuv420y, byte[] yuv420u, byte[] yuv420v) {
        // Reads one Y, U and V byte per pixel from three full-size planes and clamps each RGB
        // channel to 0..255. For example, Y=250, U=128, V=200 gives u=0 and v=72, so R=351 clamps
        // to 255, G=198 and B=250. Each plane must hold at least width*height bytes; a shorter one
        // throws and the method returns null.
        try {
            int[] d = new int[width * height];
            int index = 0;
            for (int i = 0; i < width * height; i++) {
                int YVal = yuv420y[i] & 0xff;
                int uVal = (yuv420u[i] & 0xff) - 128;
                int vVal = (yuv420v[i] & 0xff) - 128;
                int RVal = (int) (YVal + 1.403 * (vVal));
                int GVal = (int) (YVal - 0.344 * (uVal) - 0.714 * (vVal));
                int BVal = (int) (YVal + 1.770 * (uVal));
                int Pix =Color.rgb(Math.max(0, Math.min(255, RVal)), Math.max(0, Math.min(255, GVal)),
                        Math.max(0, Math.min(255, BVal)));
                d[index++] = Pix;
            }
            return d;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


}
