/*
 * Captures one remote thermal photo and saves it as a local record. do_PhotoCap passes only while
 * the model is connected and more than 30 ms have gone by since the last reply. doRequest then
 * shows a progress dialog, pauses the model's frame thread and queues a Req_PhotoCap on the socket
 * service. The reply listener parses the data and writes the remote screenshot to a temp file. It
 * builds a Bmp_ExtInf with gray, temperature and visible-light data, replaces the file with the
 * panel drawing merged over the screenshot, and hands the result to saveRecord. lastTime,
 * imageFilePath, bitmap_remoteScreen and mMyCallback are shared between the request side and the
 * reply side.
 */
package com.mitezo.uti384h.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.record.RecordHelper;
import com.mitezo.uti384h.record.RecordTable;
import com.mitezo.uti384h.socket.ServiceListener;
import com.mitezo.uti384h.socket.parser.Parser_PhotoCap;
import com.mitezo.uti384h.socket.request.Req_PhotoCap;
import com.mitezo.uti384h.socket.v2.Request_V2;

import java.io.File;

/**
 * 远程拍照处理
 *
 */
public class Handler_PhotoCap {
    String TAG = "Handler_PhotoCap";
    /**
     * These defaults are overwritten in the constructor by the model's sizes; the remote pair goes
     * to the parser, and the local pair becomes the record's display size.
     */
    int width_real_local = 640;
    int height_real_local = 480;
    int width_real_remote = 640;
    int height_real_remote = 480;

    /**
     * The raw size sets the rows and columns of the gray and temperature arrays allocated for each
     * reply.
     */
    int width_raw = 320;
    int height_raw = 240;

    Bitmap bitmap_localScreen;
    Bitmap bitmap_remoteScreen;

    VModelMain modelMain;
    CameraPanel mCameraPanel;

    /**
     * Read when a reply arrives, not when the request is made, so a newer do_PhotoCap call
     * replaces the callback that an earlier, still pending request will report to.
     */
    MyCallback mMyCallback;

    Context mContext;

    public Handler_PhotoCap(VModelMain modelMain, CameraPanel mCameraPanel) {
        this.modelMain = modelMain;
        this.mCameraPanel = mCameraPanel;

        width_real_local = this.modelMain.width_real_local;
        height_real_local = this.modelMain.height_real_local;
        width_real_remote = this.modelMain.width_real_remote;
        height_real_remote = this.modelMain.height_real_remote;

        width_raw = this.modelMain.width_raw;
        height_raw = this.modelMain.height_raw;
        mContext = this.modelMain.getApplication();
    }

    /**
     * Set when a reply arrives, not when a request is sent; it starts at 0, so the first call
     * always passes the 30 ms check.
     */
    long lastTime;

    /**
     * 开始拍照
     */
    public void do_PhotoCap(MyCallback mCallback) {
        this.mMyCallback = mCallback;
        // When disconnected, the method returns without sending anything and without calling the
        // callback.
        if (!modelMain.onConnected) {
            Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> false");
            return;
        }
        // For example, with a reply at t=1000 a call at t=1020 gives 20, which is not above 30, so
        // nothing is sent and the callback is not called.
        if ((System.currentTimeMillis() - lastTime) > 30) {
            Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 3");
            doRequest();
        }
    }

    /**
     * 发送拍照请求
     */
    private void doRequest() {
        try {

            Req_PhotoCap mReq_PhotoCap = new Req_PhotoCap(null, null, null, new ServiceListener() {
                @Override
                public void onReqError() {
                }

                @Override
                public void onFinish(String fileName, boolean isSuccess, byte[] rawData) {
                    // True only once saveRecord has returned true, which means it has already
                    // called the callback; finally reads this so that it reports failure only when
                    // that did not happen.
                    boolean notified = false;
                    try {
                        Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish:" + isSuccess + "&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
                        // Updated before the success check, so failed replies also restart the 30
                        // ms window.
                        lastTime = System.currentTimeMillis();
                        if (!isSuccess) {
                            Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish  false&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
                            return;
                        }
                        if (rawData == null) {
                            return;
                        }
                        Parser_PhotoCap mParser = new Parser_PhotoCap(rawData);
                        //设置高宽
                        mParser.setSize(width_real_remote, height_real_remote, width_raw, height_raw);
                        mParser.run();

                        if (!mParser.success) {
                            Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish  Parser_PhotoCap false&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
                            return;
                        }

                        //更新温度变化信息
                        if (!mParser.hasTempData) {
                            // Returning here, or at any other early return, still goes through
                            // finally, which reports failure to the callback.
                            return;
                        }
                        String folder = ModuleConfig.getTempPath(mContext);
                        // The name is the current millis, then "_", then RecordHelper's display
                        // name; the screenshot bytes are written here first and later replaced by
                        // the merged local bitmap.
                        imageFilePath = folder + File.separator + System.currentTimeMillis() + "_" + RecordHelper.genDisplayFileName_Local(System.currentTimeMillis());
                        imageFilePath_VIS = folder + File.separator + System.currentTimeMillis() + "_" + RecordHelper.genDisplayFileName_Local(System.currentTimeMillis());
                        FileUtil.createDir(folder);
                        //保存截屏文件到本地
                        FileUtil.writeBytesToFileClassic(mParser.buffer_Screenshot, imageFilePath);
                        //可见光图像数据
                        BmpInfo bmpInfo_VS = gen_BmpExtInf_BmpInfo_VS(mParser.buffer_VIS);
                        // Both arrays are indexed [row][column], with height_raw rows of width_raw
                        // cells.
                        int[][] plat = new int[height_raw][width_raw];
                        float[][] mTemp_buffer = new float[height_raw][width_raw];

                        // Fills plat and mTemp_buffer in place; if it returns false, no record is
                        // saved and finally reports failure.
                        boolean success = mParser.gen_BmpExtInf_plat_byte(plat, mTemp_buffer);
                        if (success) {
                            // The record takes its markers and settings from
                            // RecordHelper.cloneBmp_ExtInf of the model's state, then gets this
                            // capture's gray grid, temperature grid and local display size.
                            Bmp_ExtInf bmp_ExtInf = RecordHelper.cloneBmp_ExtInf(modelMain.mBmp_ExtInf);
                            bmp_ExtInf.setGrayData(width_raw, height_raw, plat);
                            bmp_ExtInf.setTempData(width_raw, height_raw, mTemp_buffer);
                            bmp_ExtInf.setDisplaySize(width_real_local, height_real_local);

                            bmp_ExtInf.bmp_visible = bmpInfo_VS;
                            bmp_ExtInf.tm_offSet_X = mParser.gen_BmpExtInf_tmOffset_X();
                            bmp_ExtInf.tm_offSet_Y = mParser.gen_BmpExtInf_tmOffset_Y();

                            //远程截屏图片
                            bitmap_remoteScreen = BitmapUtil.getBitmapByPath(imageFilePath);
                            modelMain.mBmp_ExtInf.setTempData(width_raw, height_raw, mTemp_buffer);
                            //更新预览
                            modelMain.onPreviewResult(bitmap_remoteScreen);
                            //本地截屏图片
                            mCameraPanel.showColorBar(false);
                            mCameraPanel.cleanFocusStatus();
                            mCameraPanel.showInnerBox(false);

                            // Blocks the listener's thread for one second before the panel bitmap
                            // is read.
                            Thread.sleep(1000);
                            bitmap_localScreen = getScreenShot();//本地截屏图片
                            //保存本地截屏文件
                            if (bitmap_localScreen != null) {
                                FileUtil.delFile(new File(imageFilePath));
                                BitmapUtil.saveBitmap2file(bitmap_localScreen, imageFilePath);
                            }
                            //保存到本地数据库
                            notified = saveRecord(bmp_ExtInf);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                    	// Runs after every path, including early returns and exceptions, and
                    	// undoes the dialog and frame-thread pause set up before the request was
                    	// sent.
                    	modelMain.resetLastBitmap();
                        mCameraPanel.showColorBar(true);
                        mCameraPanel.showInnerBox(true);
                        modelMain.setPauseFrameThread(false);
                        mCameraPanel.showProgressDialog(false, "");
                        if (!notified && mMyCallback != null) {
                            mMyCallback.onCapFinish(false, null);
                        }
                    }
                }


                @Override
                public void onFinish_file(String cmd, boolean success, String filePath) {
                }
            });
            Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 4");
            Request_V2 req = new Request_V2();
            req.mBaseRunnable = mReq_PhotoCap;

            // The dialog and the frame-thread pause are set before sending, and the caller's
            // thread then waits 200 ms before the request is queued; the listener's finally block
            // reverses both.
            mCameraPanel.showProgressDialog(true, "");
            modelMain.setPauseFrameThread(true);
            Thread.sleep(200);
            modelMain.mBaseSocketService.doRequest(req);
            Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 5");
        } catch (Exception mException) {
            mException.printStackTrace();
        }
    }

    /**
     * 抓拍本地截屏
     *
     * @return 合成后的截屏图，出错时为 null
     */
    private Bitmap getScreenShot() {
        // The remote screenshot is scaled to drag_view's current width and height and used as the
        // background, with the panel bitmap merged on top; without a panel bitmap, the unscaled
        // remote screenshot is returned, and any exception gives null.
        try {
            int w = mCameraPanel.drag_view.getWidth();
            int h = mCameraPanel.drag_view.getHeight();

            Bitmap bitmap_remoteBitmap = this.bitmap_remoteScreen;

            //标注图--本地截屏图
            Bitmap mDrawableToBitmap = this.mCameraPanel.getDragViewBitmap();
            if (mDrawableToBitmap != null) {
                //缩放后的远程截屏图作为背景，与本地截屏合并
                return BitmapUtil.mergeBitmap(BitmapUtil.getScaleBitmap(bitmap_remoteBitmap, w, h), mDrawableToBitmap, mCameraPanel.getActivity().getWindowManager());
            }
            return bitmap_remoteBitmap;
        } catch (Exception mException) {
            mException.printStackTrace();
        }
        return null;
    }

    /**
     * Assigned on each reply and read later by saveRecord for the photo and the thumbnail.
     */
    String imageFilePath, imageFilePath_VIS;//可见光图片

    /**
     * 保存到本地数据库
     *
     * @param bmp_ExtInf
     * @return 是否保存成功
     */
    private boolean saveRecord(Bmp_ExtInf bmp_ExtInf) {
        try {
            // Clears each child's parentObj so that Gson, which serialises bmp_ExtInf further
            // down, does not follow the child-to-parent links; this changes the objects passed in.
            if (bmp_ExtInf.dataObjList != null) {
                for (DataObj mDataObj : bmp_ExtInf.dataObjList) {
                    if (mDataObj.childList != null) {
                        for (DataObj mChild : mDataObj.childList) {
                            mChild.parentObj = null;
                        }
                    }
                }
            }

            RecordBean mHisTempBean = RecordHelper.newRecord(ModuleConfig.get_DeviceType(mContext));

            RecordTable iDBManager = new RecordTable(ModuleConfig.getLocalPath(modelMain.getApplication()));
            // Inserts the record row first, because the photo, thumbnail and extension data are
            // stored under its uId.
            boolean res = iDBManager.saveRecord(mHisTempBean);
            // The photo, thumbnail and JSON are stored only when the row was saved; the callback
            // below reports whether it was.
            if (res) {
                //保存文件
                iDBManager.saveRecordPhoto(mHisTempBean.uId, this.imageFilePath);
                //保存缩略图
                iDBManager.saveRecordPhoto_thumb(mHisTempBean.uId, this.imageFilePath);
                if (bmp_ExtInf != null) {
                    //保存扩展json数据
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Without this, Gson throws on NaN or Infinity values such as those that can
                    // appear in the temperature grid; with it, they are written as NaN and
                    // Infinity literals.
                    gsonBuilder.serializeSpecialFloatingPointValues();
                    Gson gson = gsonBuilder.create();
                    String jsonStr_BmpExtInf = gson.toJson(bmp_ExtInf);
                    iDBManager.saveRecordExtData(mHisTempBean.uId, jsonStr_BmpExtInf);
                }
            }
            if (mMyCallback != null) {
                mMyCallback.onCapFinish(res, mHisTempBean);
            }
            // Returns true even when res is false, because the callback has already been told the
            // result; the listener's finally block must not report a second time.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception here gives false, so the listener's finally block reports failure with a
        // null record.
        return false;
    }

    public interface MyCallback {
        /**
         * isOk is the database save result; the listener's own failure report always passes a null
         * record.
         */
        void onCapFinish(boolean isOk, RecordBean mHisTempBean);
    }

    /**
     * Decodes an encoded image with BitmapFactory; null input throws and is caught, and
     * undecodable bytes give a null bitmap, so either way the result is null. The pixels are
     * packed ARGB in row-major order with stride equal to the width, so a 640x480 image gives
     * 307200 ints.
     */
    private static BmpInfo gen_BmpExtInf_BmpInfo_VS(byte[] parserData) {
        try {
            Bitmap bitmap_VI = BitmapFactory.decodeByteArray(parserData, 0, parserData.length);
            if (bitmap_VI != null) {
                BmpInfo bmpInfo = new BmpInfo();
                bmpInfo.width = bitmap_VI.getWidth();
                bmpInfo.height = bitmap_VI.getHeight();
                Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>" + bmpInfo.width + "*" + bmpInfo.height);
                int[] pixes_rgb = new int[bmpInfo.width * bmpInfo.height];
                bitmap_VI.getPixels(pixes_rgb, 0, bmpInfo.width, 0, 0, bmpInfo.width, bmpInfo.height);
                bmpInfo.pixes_rgb = pixes_rgb;
                return bmpInfo;
            }
        } catch (Exception mException) {
            mException.printStackTrace();
        }
        return null;
    }
}
