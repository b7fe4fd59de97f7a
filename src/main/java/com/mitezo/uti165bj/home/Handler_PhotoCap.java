/*
 * Captures one thermal photo from the connected remote device and saves it as a local record.
 * do_PhotoCap checks the connection and a short throttle, then doRequest shows a progress dialog,
 * pauses the frame thread and queues a Req_PhotoCap on the socket service. The reply handler
 * parses the payload, writes the remote screenshot to a temp file and builds gray and temperature
 * grids. It shows the remote image, replaces the file with a composite of the drag view over that
 * image, and saveRecord stores the record. The handler always restores the panel overlays and
 * frame thread, and reports a failure to MyCallback when no record was saved.
 */
package com.mitezo.uti165bj.home;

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
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.record.RecordHelper;
import com.mitezo.uti165bj.record.RecordTable;
import com.mitezo.uti165bj.socket.ServiceListener;
import com.mitezo.uti165bj.socket.parser.Parser_PhotoCap;
import com.mitezo.uti165bj.socket.request.Req_PhotoCap;
import com.mitezo.uti165bj.socket.v2.Request_V2;

import java.io.File;

public class Handler_PhotoCap {
    String TAG = "Handler_PhotoCap";
    VModelMain modelMain;
    CameraPanel mCameraPanel;
    Context mContext;

    /**
     * Field initializers run before this body, so the 640×480 and 320×240 defaults below are
     * replaced by the sizes modelMain holds at construction time. Later changes in modelMain are
     * not seen.
     */
    public Handler_PhotoCap(VModelMain modelMain, CameraPanel cameraPanel) {
        this.modelMain = modelMain;
        this.mCameraPanel = cameraPanel;

        this.width_real_local = this.modelMain.width_real_local;
        this.height_real_local = this.modelMain.height_real_local;
        this.width_real_remote = this.modelMain.width_real_remote;
        this.height_real_remote = this.modelMain.height_real_remote;
        this.width_raw = this.modelMain.width_raw;
        this.height_raw = this.modelMain.height_raw;

        this.mContext = this.modelMain.getApplication();
    }

    public interface MyCallback {
        void onCapFinish(boolean bSuccess, RecordBean record);
    }

    /**
     * Set on each do_PhotoCap call and read by the asynchronous reply handler, so a newer call
     * replaces the callback that a still pending reply will report to.
     */
    MyCallback mMyCallback;

    /**
     * Time of the last device reply, 0 until the first one, so the first request always passes the
     * 30 ms check in do_PhotoCap.
     */
    long lastTime;

    public void do_PhotoCap(MyCallback myCallback) {
        this.mMyCallback = myCallback;

        // When the request is skipped here (not connected, or within 30 ms of the last reply),
        // mMyCallback is not called for this attempt.
        if (this.modelMain.onConnected == true) {
            if ((System.currentTimeMillis() - this.lastTime) > 30) {
                Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 3");
                doRequest();//给下位机发送请求   测温数据
            }
        } else {
            Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> false");
        }
    }

    private void doRequest(){
        try {
            Req_PhotoCap req_photoCap = new Req_PhotoCap(null, null, null, new ServiceListener() {
                @Override
                public void onFinish(String taskName, boolean bSuccess, byte[] bytes) {
                    // Becomes true only when saveRecord returns true, which happens after it has
                    // reported success; otherwise the finally block sends the failure report.
                    boolean bReported = false;
                    try {
                        Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish:" + bSuccess + "&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));

                        // Taken on every reply, successful or not, so the throttle counts from the
                        // latest reply.
                        lastTime = System.currentTimeMillis();

                        // Each early return below still runs the finally block, so the UI is
                        // restored and a failure is reported.
                        if (!bSuccess) {
                            Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish  false" + "&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
                            return;
                        } else {
                            if (bytes == null) return;
                            Parser_PhotoCap parser = new Parser_PhotoCap(bytes);
                            // The parser is given the remote display size and the raw grid size
                            // before run(), which fills the buffers and flags read below.
                            parser.setSize(width_real_remote, height_real_remote, width_raw, height_raw);
                            parser.run();
                            if (!parser.success) {
                                Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish  Parser_PhotoCap false" + "&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
                                return;
                            }
                            if (parser.hasTempData == false) return;

                            String targetPath = ModuleConfig.getTempPath(mContext);
                            // The screenshot bytes are written to this file first and overwritten
                            // later with the composite image.
                            imageFilePath = targetPath + File.separator + System.currentTimeMillis() + "_" + RecordHelper.genDisplayFileName_Local(System.currentTimeMillis());
                            imageFilePath_VIS = targetPath + File.separator + System.currentTimeMillis() + "_" + RecordHelper.genDisplayFileName_Local(System.currentTimeMillis());
                            FileUtil.createDir(targetPath);
                            FileUtil.writeBytesToFileClassic(parser.buffer_Screenshot, imageFilePath);//远程读取的屏幕图像

                            // Null when the visible-light bytes cannot be decoded; the record is
                            // then still saved with a null bmp_visible.
                            BmpInfo bmp_vs = gen_BmpExtInf_BmpInfo_VS(parser.buffer_VIS);
                            int width = width_raw;
                            int height = height_raw;


                            // Row-major grids of height rows by width columns, 240 by 320 with the
                            // defaults, filled by the parser; nothing is saved if it returns
                            // false.
                            int[][] grayData = new int[height][width];
                            float[][] tempData = new float[height][width];

                            if (parser.gen_BmpExtInf_plat_byte(grayData, tempData)) {

                                // The record gets a clone of the shared ext info; only the
                                // temperature grid is also written into modelMain.mBmp_ExtInf.
                                Bmp_ExtInf extInf = RecordHelper.cloneBmp_ExtInf(modelMain.mBmp_ExtInf);
                                extInf.setGrayData(width, height, grayData);
                                extInf.setTempData(width, height, tempData);
                                extInf.setDisplaySize(width_real_local, height_real_local);
                                extInf.bmp_visible = bmp_vs;
                                extInf.tm_offSet_X = parser.gen_BmpExtInf_tmOffset_X();
                                extInf.tm_offSet_Y = parser.gen_BmpExtInf_tmOffset_Y();

                                //远程屏幕图像
                                bitmap_remoteScreen = BitmapUtil.getBitmapByPath(imageFilePath);
                                //测温数据
                                modelMain.mBmp_ExtInf.setTempData(width, height, tempData);
                                //显示远程屏幕图像
                                modelMain.onPreviewResult(bitmap_remoteScreen);

                                // Hides the color bar, focus marks and inner box so they stay out
                                // of the composite, then waits one second for the remote image to
                                // be on screen before capturing.
                                mCameraPanel.showColorBar(false);
                                mCameraPanel.cleanFocusStatus();
                                mCameraPanel.showInnerBox(false);

                                Thread.sleep(1000);

                                // If no composite is produced, the file keeps the raw remote
                                // screenshot.
                                bitmap_localScreen = getScreenShot();
                                if (null != bitmap_localScreen) {
                                    FileUtil.delFile(new File(imageFilePath));
                                    BitmapUtil.saveBitmap2file(bitmap_localScreen, imageFilePath);
                                }
                                bReported = saveRecord(extInf);
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Undoes the progress dialog and frame pause from doRequest and the hiding
                        // above, whichever path the reply took.
                        modelMain.resetLastBitmap();
                        mCameraPanel.showColorBar(true);
                        mCameraPanel.showInnerBox(true);
                        modelMain.setPauseFrameThread(false);
                        mCameraPanel.showProgressDialog(false, "");
                        if (!bReported && null != mMyCallback) {
                            mMyCallback.onCapFinish(false, null);
                        }
                    }

                }


                @Override
                public void onFinish_file(String cmd, boolean success, String filePath) {

                }

                @Override
                public void onReqError() {

                }
            });

            Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 4");
            Request_V2 request = new Request_V2();
            request.mBaseRunnable = req_photoCap;
            // The frame thread is paused and 200 ms pass before the request is queued; the reply
            // handler resumes it.
            mCameraPanel.showProgressDialog(true, "");
            this.modelMain.setPauseFrameThread(true);//暂停发道包消息
            Thread.sleep(200);
            this.modelMain.mBaseSocketService.doRequest(request);// 挂起请求
            Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 5");

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Scales the remote screenshot to drag_view's size and merges the drag view bitmap over it.
     * When the drag view gives no bitmap, it returns the unscaled remote screenshot, and it
     * returns null on any exception.
     */
    public Bitmap getScreenShot() {
        try {
            //获取drag_view的宽高
            int width = this.mCameraPanel.drag_view.getWidth();
            int height = this.mCameraPanel.drag_view.getHeight();

            Bitmap bitmap_remoteScreen_tmp = bitmap_remoteScreen;
            Bitmap bitmap_dragView = this.mCameraPanel.getDragViewBitmap();
            if (null != bitmap_dragView) {
                Bitmap bitmap_remote = BitmapUtil.getScaleBitmap(bitmap_remoteScreen_tmp, width, height);
                return BitmapUtil.mergeBitmap(bitmap_remote, bitmap_dragView, this.mCameraPanel.getActivity().getWindowManager());
            } else {
                return bitmap_remoteScreen_tmp;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true only after reporting success through mMyCallback. A failed record row or an
     * exception before that returns false.
     */
    private boolean saveRecord(Bmp_ExtInf extInf) {
        try {
            // Clears each child's parentObj so that the Gson serialization below follows the data
            // objects only from parent to child.
            if (null != extInf.dataObjList) {
                for (DataObj dataObj : extInf.dataObjList) {
                    if (null != dataObj.childList) {
                        for (DataObj dataObj_child : dataObj.childList) {
                            dataObj_child.parentObj = null;
                        }
                    }
                }
            }

            // The photo, thumbnail, extra data and media store copy are written only if the record
            // row is saved; the callback reports true only in that case.
            RecordBean record = RecordHelper.newRecord(ModuleConfig.get_DeviceType(mContext));
            record.deviceType = ModuleConfig.get_DeviceType(mContext);

            RecordTable rdtb = new RecordTable(ModuleConfig.getLocalPath(modelMain.getApplication()));
            if (rdtb.saveRecord(record)) {
                // The same file is the source of both the photo and the thumbnail.
                rdtb.saveRecordPhoto(record.uId, imageFilePath);
                rdtb.saveRecordPhoto_thumb(record.uId, imageFilePath);

                if (null != extInf) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Lets NaN and infinite values in the float data be written; without it Gson
                    // throws on them.
                    gsonBuilder.serializeSpecialFloatingPointValues();
                    Gson gson = gsonBuilder.create();
                    rdtb.saveRecordExtData(record.uId, gson.toJson(extInf));
                }

                ExtStorageUtil.saveFileToMediaStore(mContext, imageFilePath);
            } else {
                return false;
            }

            if (null != mMyCallback) {
                mMyCallback.onCapFinish(true, record);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    int width_real_local = 640;
    int height_real_local = 480;

    int width_real_remote = 640;
    int height_real_remote = 480;

    int width_raw = 320;
    int height_raw = 240;

    String imageFilePath, imageFilePath_VIS;

    Bitmap bitmap_localScreen;
    Bitmap bitmap_remoteScreen;


    /**
     * Decodes the compressed visible image and copies its pixels as packed ARGB ints, row by row
     * with a stride equal to the width, so a 320×240 image gives 76800 ints. Returns null when
     * decoding fails or throws, for example on null bytes.
     */
    private static BmpInfo gen_BmpExtInf_BmpInfo_VS(byte[] bytes) {
        try {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            if (bitmap == null) {
                return null;
            }

            BmpInfo bmpInfo = new BmpInfo();
            bmpInfo.width = bitmap.getWidth();
            bmpInfo.height = bitmap.getHeight();
            Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>" + bmpInfo.width + "*" + bmpInfo.height);
            int[] pix = new int[bmpInfo.width * bmpInfo.height];
            bitmap.getPixels(pix, 0, bmpInfo.width, 0, 0, bmpInfo.width, bmpInfo.height);
            bmpInfo.pixes_rgb = pix;
            return bmpInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
