/*
 * Runs one capture round trip with the remote device: a request asks for a photo, and the response
 * carries a screenshot, a visible-light image and raw thermal data. While the request is pending,
 * the live frame thread is paused and a progress dialog is shown. The response handler parses the
 * payload and writes the screenshot to a temp file. It shows that screenshot as the preview, swaps
 * the file for a composite of the preview and the drag-view overlay, and saves a record with the
 * thermal data as JSON. A finally block restores the panel and the frame thread, and MyCallback
 * receives the outcome.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.ExtStorageUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.record.RecordHelper;
import com.mitezo.uti260bj.record.RecordTable;
import com.mitezo.uti260bj.socket.ServiceListener;
import com.mitezo.uti260bj.socket.parser.Parser_PhotoCap;
import com.mitezo.uti260bj.socket.request.Req_PhotoCap;
import com.mitezo.uti260bj.socket.v2.Request_V2;

import java.io.File;

/**
 * 照片抓拍
 */
public class Handler_PhotoCap {
    String TAG = "Handler_PhotoCap";
    /**
     * Replaced on each do_PhotoCap call, and the response listener reads this field when it
     * finishes, so a newer call's callback receives the result of an earlier pending response.
     */
    MyCallback mMyCallback;

    VModelMain modelMain;
    CameraPanel mCameraPanel;
    Context mContext;


    /**
     * Path of the image saved with the record; it first holds the device screenshot and is
     * overwritten by the local composite when one can be made.
     */
    String imageFilePath;
    String imageFilePath_VIS;

//    视频全景原尺寸
    int width_real_local = 640;
    int height_real_local = 480;
    int width_real_remote = 640;
    int height_real_remote = 480;

//    视频热像原尺寸
    int width_raw = 320;
    int height_raw = 240;


    /**
     * Copies the frame sizes from modelMain once, so the field defaults above are replaced and
     * later size changes in modelMain are not seen by this handler.
     */
    public Handler_PhotoCap(VModelMain modelMain, CameraPanel mCameraPanel){
        this.modelMain = modelMain;
        this.mCameraPanel = mCameraPanel;
        width_real_local = modelMain.width_real_local;
        height_real_local = modelMain.height_real_local;
        width_real_remote = modelMain.width_real_remote;
        height_real_remote = modelMain.height_real_remote;
        width_raw = modelMain.width_raw;
        height_raw = modelMain.height_raw;
        mContext = modelMain.getApplication();
    }


    /**
     * Does nothing, and reports nothing to the callback, unless the device is connected and more
     * than 30 ms have passed since the last response; lastTime starts at 0, so the first call
     * always passes the time check.
     */
    public void do_PhotoCap(MyCallback mMyCallback) {
        this.mMyCallback = mMyCallback;
        if (modelMain.onConnected){
            long dxTime = System.currentTimeMillis() - lastTime;
            if (dxTime >30){
                Log.d(TAG,">>>>>>>>>>do_PhotoCap>>>>>>>> 3");
                doRequest();
            }
        }else{
            Log.d(TAG,">>>>>>>>>>do_PhotoCap>>>>>>>> false");
        }
    }

    /**
     * Time of the most recent response, set at the start of onFinish whether that response
     * succeeded or not.
     */
    long lastTime;

    /**
     * Builds the request with its response listener, then shows the progress dialog and pauses the
     * frame thread; the calling thread waits 200 ms after pausing before the request is queued.
     */
    private void doRequest(){
        try {
            Req_PhotoCap mReq_PhotoCap = new Req_PhotoCap(null, null, null,
                    new ServiceListener() {
                        @Override
                        public void onFinish_file(String requestType,
                                                  boolean success, String filePath) {
                        }

                        @Override
                        public void onReqError() {
                        }

                        @Override
                        public void onFinish(String requestType, boolean success,byte[] resultBytes) {
                            // Set only from saveRecord's result; it decides whether the finally
                            // block must still report failure to the callback.
                            boolean notified = false;
                            try {
                                Log.e(TAG, "<<<<<<<<<<<<<<<<<<"
                                        + "Req_PhotoCap onFinish:" + success+"&times:"+System.currentTimeMillis()+"&dxTime::"+(System.currentTimeMillis()-lastTime));
                                // Updated before parsing, so the 30 ms gate in do_PhotoCap counts
                                // from when a response arrives, not from when its handling ends.
                                lastTime = System.currentTimeMillis();
                                if (success) {
                                    if (resultBytes != null) {
//                                        保存原数据
                                        Parser_PhotoCap mParser_PhotoCap = new Parser_PhotoCap(resultBytes);
                                        mParser_PhotoCap.setSize(width_real_remote,height_real_remote, width_raw,height_raw);
                                        mParser_PhotoCap.run();
                                        if (!mParser_PhotoCap.success) {
                                            Log.e(TAG, "<<<<<<<<<<<<<<<<<<"
                                                    + "Req_PhotoCap onFinish  Parser_PhotoCap false&times:"+System.currentTimeMillis()+"&dxTime::"+(System.currentTimeMillis()-lastTime));
                                        } else if (mParser_PhotoCap.hasTempData) {
                                            String TempPath = ModuleConfig.getTempPath(mContext);
                                            // The name is a millisecond timestamp plus the display
                                            // name, each from a separate clock read, placed in the
                                            // module temp directory.
                                            imageFilePath = TempPath + File.separator + System.currentTimeMillis() + "_" + RecordHelper.genDisplayFileName_Local(System.currentTimeMillis());
                                            imageFilePath_VIS = TempPath + File.separator + System.currentTimeMillis() + "_" + RecordHelper.genDisplayFileName_Local(System.currentTimeMillis());

                                            FileUtil.createDir(TempPath);
                                            FileUtil.writeBytesToFileClassic(mParser_PhotoCap.buffer_Screenshot, imageFilePath);
//                                        解析原始数据
                                            BmpInfo mBmpInfo = gen_BmpExtInf_BmpInfo_VS(mParser_PhotoCap.buffer_VIS);
                                            // Arrays are rows by columns: with a 320x240 raw size
                                            // this allocates 240 rows of 320 gray values and 240
                                            // rows of 320 temperatures for the parser to fill.
                                            int[][] tempInteger = new int[height_raw][width_raw];
                                            float[][] tempFloat = new float[height_raw][width_raw];
                                            // When the parser cannot fill the arrays, no preview
                                            // or record follows and the finally block reports
                                            // failure.
                                            if (mParser_PhotoCap.gen_BmpExtInf_plat_byte(tempInteger, tempFloat)) {
                                                // The record gets its own Bmp_ExtInf built from the
                                                // live one, while the live one only receives the new
                                                // temperatures below.
                                                Bmp_ExtInf mBmp_ExtInf = RecordHelper.cloneBmp_ExtInf(modelMain.mBmp_ExtInf);
                                                mBmp_ExtInf.setGrayData(width_raw, height_raw, tempInteger);
                                                mBmp_ExtInf.setTempData(width_raw, height_raw, tempFloat);
                                                mBmp_ExtInf.setDisplaySize(width_real_local, height_real_local);
                                                mBmp_ExtInf.bmp_visible = mBmpInfo;
                                                mBmp_ExtInf.tm_offSet_X = mParser_PhotoCap.gen_BmpExtInf_tmOffset_X();
                                                mBmp_ExtInf.tm_offSet_Y = mParser_PhotoCap.gen_BmpExtInf_tmOffset_Y();
                                                bitmap_remoteScreen = BitmapUtil.getBitmapByPath(imageFilePath);
                                                modelMain.mBmp_ExtInf.setTempData(width_raw, height_raw, tempFloat);
                                                modelMain.onPreviewResult(bitmap_remoteScreen);
                                                // Colour bar, focus marks and inner box are hidden
                                                // so that during the one-second wait the panel
                                                // redraws without them before getScreenShot reads
                                                // the drag view.
                                                mCameraPanel.showColorBar(false);
                                                mCameraPanel.cleanFocusStatus();
                                                mCameraPanel.showInnerBox(false);
                                                Thread.sleep(1000);
                                                // The device screenshot file is replaced only when a
                                                // composite comes back; otherwise the device
                                                // screenshot stays as the record image.
                                                bitmap_localScreen = getScreenShot();
                                                if (bitmap_localScreen != null) {
                                                    FileUtil.delFile(new File(imageFilePath));
                                                    BitmapUtil.saveBitmap2file(bitmap_localScreen, imageFilePath);
                                                }
                                                // saveRecord returns true once it has reported to
                                                // the callback, which stops the finally block from
                                                // reporting a second time.
                                                notified = saveRecord(mBmp_ExtInf);
                                            }
                                        }
                                    }
                                } else {
                                    Log.e(TAG, "<<<<<<<<<<<<<<<<<<"
                                            + "Req_PhotoCap onFinish  false&times:"+System.currentTimeMillis()+"&dxTime::"+(System.currentTimeMillis()-lastTime));
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }finally {
                                // Runs for every response, including failures and exceptions: it
                                // clears the last bitmap, shows the overlays again, resumes frames
                                // and closes the dialog.
                                modelMain.resetLastBitmap();
                                mCameraPanel.showColorBar(true);
                                mCameraPanel.showInnerBox(true);
                                modelMain.setPauseFrameThread(false);
                                mCameraPanel.showProgressDialog(false,"");
                                // Any path that did not end in saveRecord returning true reports
                                // onCapFinish(false, null).
                                if (!notified && mMyCallback != null) {
                                    mMyCallback.onCapFinish(false, null);
                                }
                            }
                        }
                    });
            Log.d(TAG,">>>>>>>>>>do_PhotoCap>>>>>>>> 4");
            Request_V2 mRequest_V2 = new Request_V2();
            mRequest_V2.mBaseRunnable = mReq_PhotoCap;
            mCameraPanel.showProgressDialog(true,"");
            modelMain.setPauseFrameThread(true);
            Thread.sleep(200);
            modelMain.mBaseSocketService.doRequest(mRequest_V2);
            Log.d(TAG,">>>>>>>>>>do_PhotoCap>>>>>>>> 5");
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Receives the result of one capture: true with the saved record, false with the unsaved
     * record when the table rejects it, or false with null when the capture ends earlier.
     */
    public interface MyCallback {
        public void onCapFinish(boolean success, RecordBean mRecordBean);
    }

    Bitmap bitmap_localScreen;
    Bitmap bitmap_remoteScreen;
    /**
     * Scales the device screenshot to the drag view's current size and merges the drag view's
     * bitmap over it; without a drag-view bitmap the unscaled screenshot is returned, and null
     * comes back when anything throws. bitmap_remoteScreen must already be set.
     */
    public Bitmap getScreenShot() {
        try {
            final int w = mCameraPanel.drag_view.getWidth();
            final int h = mCameraPanel.drag_view.getHeight();
            final Bitmap tmpBitmap = bitmap_remoteScreen;
            Bitmap scaleBitmap_Drag = mCameraPanel.getDragViewBitmap();
            if (scaleBitmap_Drag != null) {
                Bitmap scaleBitmap_Video = BitmapUtil.getScaleBitmap(tmpBitmap, w,h);
                Bitmap mergeResult = BitmapUtil.mergeBitmap(scaleBitmap_Video, scaleBitmap_Drag, mCameraPanel.getActivity().getWindowManager());
                return mergeResult;
            } else {
                return tmpBitmap;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }



    /**
     * Must run after imageFilePath holds the final image, since the photo, thumbnail and
     * media-store copy all read that file.
     */
    private boolean saveRecord(Bmp_ExtInf extInf) {
        try {
            if (extInf.dataObjList != null) {
                // parentObj is cleared on every child before serialising, so Gson does not follow
                // that link out of the child list.
                for (DataObj mDataObj : extInf.dataObjList) {
                    if (mDataObj.childList != null) {
                        for (DataObj mDataObj_Child : mDataObj.childList) {
                            mDataObj_Child.parentObj = null;
                        }
                    }
                }
            }
            RecordBean mRecordBean = RecordHelper.newRecord(ModuleConfig.get_DeviceType(mContext));
            mRecordBean.deviceType = ModuleConfig.get_DeviceType(mContext);
            RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(modelMain.getApplication()));
            // Photo, thumbnail, extra data and media-store copy are written only when the record
            // row is saved; the callback is told either way.
            boolean saved = mRecordTable.saveRecord(mRecordBean);
            if(saved){
                mRecordTable.saveRecordPhoto(mRecordBean.uId,imageFilePath);
//                若用原图保存，则缩略图直接用原图
                mRecordTable.saveRecordPhoto_thumb(mRecordBean.uId,imageFilePath);
                if(extInf != null){
                    GsonBuilder builder = new GsonBuilder();
                    // Lets NaN and infinite temperatures be written into the JSON; Gson rejects
                    // them by default and would throw here.
                    builder.serializeSpecialFloatingPointValues();
                    Gson gson = builder.create();
                    mRecordTable.saveRecordExtData(mRecordBean.uId,gson.toJson(extInf));
                }
                ExtStorageUtil.saveFileToMediaStore(mContext,imageFilePath);
            }
            if (mMyCallback != null) {
                mMyCallback.onCapFinish(saved, mRecordBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // True means the callback has been given a result, even when saved was false; false means
        // an exception was caught.
        return true;
    }


    /**
     * Decodes the visible-light image and copies its pixels into a BmpInfo as ARGB ints, one per
     * pixel in row order with the width as stride; a 640x480 image gives 307200 entries. Returns
     * null when decoding yields no bitmap or anything throws.
     */
    private static BmpInfo gen_BmpExtInf_BmpInfo_VS(byte[] bytes) {
        try {
            Bitmap bitmap_VIS = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if(bitmap_VIS != null){
                BmpInfo bmpInfo_VIS = new BmpInfo();
                bmpInfo_VIS.width = bitmap_VIS.getWidth();
                bmpInfo_VIS.height = bitmap_VIS.getHeight();
                Log.d("parserData",">>>>>>>>>parserData bitmap_VI>>>>>>>>"+bmpInfo_VIS.width+"*"+bmpInfo_VIS.height);
                int pixesRGB[] = new int[bmpInfo_VIS.width * bmpInfo_VIS.height];
                bitmap_VIS.getPixels(pixesRGB, 0, bmpInfo_VIS.width, 0, 0, bmpInfo_VIS.width,bmpInfo_VIS.height);
                bmpInfo_VIS.pixes_rgb = pixesRGB;
                return bmpInfo_VIS;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
