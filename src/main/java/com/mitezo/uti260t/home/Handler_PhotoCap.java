/*
 * Takes one capture from the connected device and stores it as a record. do_PhotoCap checks the
 * connection and call spacing. doRequest then pauses the frame thread, shows the progress dialog
 * and sends a Req_PhotoCap. On a good response, onFinish parses the buffer with Parser_PhotoCap,
 * writes the remote screenshot to a temp file and fills a copy of the model's Bmp_ExtInf with
 * gray, temperature, visible-image, offset and meter data. It shows the image, hides overlays,
 * captures a merged screenshot over the file and calls saveRecord. Every outcome is reported
 * through MyCallback.onCapFinish, and the finally block in onFinish restores the panel and frame
 * thread.
 */
package com.mitezo.uti260t.home;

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
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.record.RecordHelper;
import com.mitezo.uti260t.record.RecordTable;
import com.mitezo.uti260t.socket.ServiceListener;
import com.mitezo.uti260t.socket.parser.Parser_PhotoCap;
import com.mitezo.uti260t.socket.request.Req_PhotoCap;
import com.mitezo.uti260t.socket.v2.Request_V2;

import java.io.File;
import java.util.Iterator;

/**
 * 拍照处理
 *
 */
public class Handler_PhotoCap {

    VModelMain modelMain;

    Context mContext;

    CameraPanel mCameraPanel;

    String TAG = "Handler_PhotoCap";

    /**
     * Copies the model's sizes once, so later changes to those model fields are not seen by this
     * handler.
     */
    public Handler_PhotoCap(VModelMain model, CameraPanel panel) {
        modelMain = model;
        mCameraPanel = panel;

        width_real_local = modelMain.width_real_local;
        height_real_local = modelMain.height_real_local;
        width_real_remote = modelMain.width_real_remote;
        height_real_remote = modelMain.height_real_remote;
        width_raw = modelMain.width_raw;
        height_raw = modelMain.height_raw;
        mContext = modelMain.getApplication();
    }

    // 本地路径
    String imageFilePath;

    // 本地路径_vis
    String imageFilePath_VIS;

    /**
     * These initial values are always replaced by the constructor with the model's sizes.
     */
    int width_real_local = 640;
    int height_real_local = 480;

    int width_real_remote = 640;
    int height_real_remote = 480;

    /**
     * The raw size sets the temperature grids built in onFinish: height_raw rows by width_raw
     * columns, for example 240 by 320.
     */
    int width_raw = 320;
    int height_raw = 240;

    /**
     * Time in milliseconds when the last response arrived. It starts at 0, so the first call
     * always passes the spacing check.
     */
    long lastTime;

    public void do_PhotoCap(MyCallback _cb) {
        // The callback is stored before the checks so that even an early rejection reaches the
        // caller.
        mMyCallback = _cb;
        if (!modelMain.onConnected) {
            Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> false");
            callBack_False();
            return;
        }

        // Rejects calls that come too soon after the last response. If a response came at t=1000,
        // a call at 1020 gives 20, which is at most 30, so it fails; a call at 1031 goes on.
        if (System.currentTimeMillis() - lastTime <= 30) {
            callBack_False();
            return;
        }
        doRequest();
    }

    /**
     * 发起拍照请求
     */
    private void doRequest() {
        try {
            Request_V2 mRequest;
            Req_PhotoCap mReq_PhotoCap =
                    new Req_PhotoCap(null, null, null, new ServiceListener() {
                        @Override
                        public void onFinish(String Cmd, boolean isSuccess, byte[] resultBuf) {
                            try {
                                Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish:"
                                        + isSuccess
                                        + "&times:"
                                        + System.currentTimeMillis()
                                        + "&dxTime::" + (System.currentTimeMillis() - lastTime));
                                // Set before the success checks, so a failed response also starts
                                // a new 30 ms window.
                                lastTime = System.currentTimeMillis();
                                if (!isSuccess) {
                                    Log.e(TAG,
                                            "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish  false&times:"
                                                    + System.currentTimeMillis() + "&dxTime::"
                                                    + (System.currentTimeMillis() - lastTime));
                                    callBack_False();
                                    return;
                                }
                                if (resultBuf == null) {
                                    callBack_False();
                                    return;
                                }

                                // The parser is sized with the remote display size and the raw
                                // grid size; its success and hasTempData flags gate the rest.
                                Parser_PhotoCap mParser_PhotoCap = new Parser_PhotoCap(resultBuf);
                                mParser_PhotoCap.setSize(width_real_remote, height_real_remote,
                                        width_raw, height_raw);
                                mParser_PhotoCap.run();

                                if (!mParser_PhotoCap.success) {
                                    Log.e(TAG,
                                            "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish  Parser_PhotoCap false&times:"
                                                    + System.currentTimeMillis() + "&dxTime::"
                                                    + (System.currentTimeMillis() - lastTime));
                                    callBack_False();
                                    return;
                                }

                                if (!mParser_PhotoCap.hasTempData) {
                                    callBack_False();
                                    return;
                                }

                                // 图片存储本地路径
                                String _folder = ModuleConfig.getTempPath(mContext);
                                // Each name is a fresh timestamp plus the RecordHelper display
                                // name. The two paths read the clock separately, so they can
                                // differ.
                                imageFilePath = _folder + File.separator
                                        + System.currentTimeMillis() + "_" + RecordHelper
                                        .genDisplayFileName_Local(System.currentTimeMillis());

                                // _vis
                                imageFilePath_VIS = _folder + File.separator
                                        + System.currentTimeMillis() + "_" + RecordHelper
                                        .genDisplayFileName_Local(System.currentTimeMillis());

                                // The folder must exist before the screenshot bytes are written
                                // into it.
                                FileUtil.createDir(_folder);
                                // 创建文件写入数据，并缓存到本地
                                FileUtil.writeBytesToFileClassic(
                                        mParser_PhotoCap.buffer_Screenshot,
                                        imageFilePath);

                                // 处理_VIS
                                BmpInfo mBmpInfo_VIS = gen_BmpExtInf_BmpInfo_VS(
                                        mParser_PhotoCap.buffer_VIS);

                                // Empty grids that gen_BmpExtInf_plat_byte fills in place; its
                                // return value says whether the data was present.
                                int[][] temp = new int[height_raw][width_raw];
                                float[][] temp_float = new float[height_raw][width_raw];
                                boolean hasTempData = mParser_PhotoCap.gen_BmpExtInf_plat_byte(
                                        temp, temp_float);

                                // This exit reports false and skips saveRecord; the finally
                                // block still runs.
                                if (!hasTempData) {
                                    callBack_False();
                                    return;
                                }
                                // 填入ExtInf
                                Bmp_ExtInf mBmp_ExtInf = RecordHelper
                                        .cloneBmp_ExtInf(modelMain.mBmp_ExtInf);
                                // The record is built on a clone, so the values set here do not
                                // touch modelMain.mBmp_ExtInf; only the temperature grid is copied
                                // into the live model below.
                                mBmp_ExtInf.setGrayData(
                                        width_raw,
                                        height_raw,
                                        temp);
                                mBmp_ExtInf.setTempData(
                                        width_raw,
                                        height_raw,
                                        temp_float);

                                // 需要改大小
                                mBmp_ExtInf.setDisplaySize(
                                        width_real_local,
                                        height_real_local);

                                // vis信息
                                mBmp_ExtInf.bmp_visible = mBmpInfo_VIS;

                                // 偏移
                                mBmp_ExtInf.tm_offSet_X = mParser_PhotoCap
                                        .gen_BmpExtInf_tmOffset_X();
                                mBmp_ExtInf.tm_offSet_Y = mParser_PhotoCap
                                        .gen_BmpExtInf_tmOffset_Y();

                                // 电表相机信息记录
                                mBmp_ExtInf.smartMeterInfo = mParser_PhotoCap.gen_smartMeterInfo();

                                // 显示图片
                                bitmap_remoteScreen = BitmapUtil
                                        .getBitmapByPath(imageFilePath);

                                // 刷新MODEL数据
                                modelMain.mBmp_ExtInf.setTempData(
                                        width_raw,
                                        height_raw,
                                        temp_float);

                                // Shows the decoded remote image in the preview. The overlays are
                                // then hidden before the capture.
                                modelMain.onPreviewResult(bitmap_remoteScreen);

                                // 关闭colorBar，关闭点线框，关闭 温度盒
                                mCameraPanel.showColorBar(false);
                                mCameraPanel.cleanFocusStatus();
                                mCameraPanel.showInnerBox(false);

                                // 请求拍照截屏
                                Thread.sleep(1000);
                                // The one-second sleep before this call blocks the thread running
                                // onFinish. It gives the panel time to show the new preview
                                // without colour bar, focus marks or inner box.
                                bitmap_localScreen = getScreenShot();

                                // The captured image replaces the file only when capture worked;
                                // otherwise the file keeps the raw screenshot bytes from the
                                // device.
                                if (bitmap_localScreen != null) {
                                    FileUtil.delFile(new File(imageFilePath));
                                    BitmapUtil.saveBitmap2file(bitmap_localScreen, imageFilePath);
                                }
                                // saveRecord sends the final callback, with success or failure.
                                saveRecord(mBmp_ExtInf);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callBack_False();
                            } finally {
                                // Runs on every exit from the try, including the early returns
                                // after parsing. It undoes the pause and dialog set in doRequest
                                // and turns the overlays back on.
                                modelMain.resetLastBitmap();
                                // 开启ColorBar
                                mCameraPanel.showColorBar(true);
                                // 开启温度盒
                                mCameraPanel.showInnerBox(true);
                                // 开启FrameThread
                                modelMain.setPauseFrameThread(false);
                                // 关闭进度条
                                mCameraPanel.showProgressDialog(false, "");
                            }

                        }

                        @Override
                        public void onReqError() {
                            // Reports failure through the callback and does nothing else.
                            callBack_False();
                        }

                        @Override
                        public void onFinish_file(String Cmd, boolean isSuccess, String FilePath) {

                        }
                    });

            Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 4");
            mRequest = new Request_V2();
            mRequest.mBaseRunnable = mReq_PhotoCap;
            //打开progressdialog
            mCameraPanel.showProgressDialog(true, "");
            modelMain.setPauseFrameThread(true);
            // Blocks the calling thread for 200 ms before the request goes to the socket service.
            Thread.sleep(200);
            modelMain.mBaseSocketService.doRequest(mRequest);

            Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 5");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The remote image from the device and the merged local capture. Both are kept so
     * getScreenShot can read the remote one.
     */
    Bitmap bitmap_remoteScreen, bitmap_localScreen;

    /**
     * 执行截屏
     */
    private Bitmap getScreenShot() {
        try {
            // Scales the remote bitmap to the drag view's size and merges the drag view's own
            // bitmap over it. When the drag view gives no bitmap, the unscaled remote bitmap is
            // returned; any exception gives null.
            int _dragViewW = mCameraPanel.drag_view.getWidth();
            int _dragViewH = mCameraPanel.drag_view.getHeight();

            Bitmap mBitmap_ImageSource = bitmap_remoteScreen;
            // 全部截屏
            Bitmap bitmap = mCameraPanel.getDragViewBitmap();
            if (bitmap != null) {
                // 缩放imageSource
                Bitmap mImageSource = BitmapUtil
                        .getScaleBitmap(mBitmap_ImageSource, _dragViewW, _dragViewH);

                mImageSource = BitmapUtil.mergeBitmap(mImageSource,
                        bitmap,
                        mCameraPanel.getActivity().getWindowManager());

                mBitmap_ImageSource = mImageSource;
            }

            return mBitmap_ImageSource;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates a record row, then stores photo, thumbnail and ext data as JSON under the record's
     * uId. It returns true whenever no exception occurs, even if saveResult is false; the callback
     * carries the real result.
     */
    private boolean saveRecord(Bmp_ExtInf mBmp_ExtInf) {

        try {
            // 清除子对象的父引用
            if (mBmp_ExtInf.dataObjList != null) {
                // Clears parentObj on every child of every data object, so the graph passed to
                // Gson has no child-to-parent links back to its owner.
                for (DataObj mDataObj : mBmp_ExtInf.dataObjList) {
                    if (mDataObj.childList != null) {
                        Iterator<DataObj> iterator = mDataObj.childList.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().parentObj = null;
                        }
                    }
                }
            }
            //生成一个新的记录
            RecordBean mRecordBean = RecordHelper.newRecord(
                    ModuleConfig.get_DeviceType(mContext));
            // The device type is written onto the bean explicitly after newRecord creates it.
            mRecordBean.deviceType = ModuleConfig.get_DeviceType(mContext);
            //保存记录，汇总信息
            RecordTable mRecordTable = new RecordTable(ModuleConfig
                    .getLocalPath(modelMain.getApplication()));
            boolean saveResult = mRecordTable.saveRecord(mRecordBean);

            // The photo, thumbnail and ext data are written only when the record row was saved.
            // The callback below reports false when saveResult is false.
            if (saveResult) {
                //保存图片
                mRecordTable.saveRecordPhoto(mRecordBean.uId, imageFilePath);
                mRecordTable.saveRecordPhoto_thumb(mRecordBean.uId, imageFilePath);
                //保存数据
                if (mBmp_ExtInf != null) {
                    GsonBuilder builder = new GsonBuilder();
                    // Lets Gson write NaN and infinite values in the float temperature grid
                    // instead of throwing on them.
                    builder.serializeSpecialFloatingPointValues();
                    Gson gson = builder.create();
                    mRecordTable.saveRecordExtData(mRecordBean.uId, gson.toJson(mBmp_ExtInf));
                }
            }
            if (mMyCallback != null) {
                mMyCallback.onCapFinish(saveResult, saveResult ? mRecordBean : null);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            callBack_False();
            return false;
        }
    }

    /**
     * Reports a failed capture with no record. It is safe to call with no callback set.
     */
    private void callBack_False() {
        if (mMyCallback != null) {
            mMyCallback.onCapFinish(false, null);
        }
    }

    /**
     * 处理_VIS信息
     */
    private static BmpInfo gen_BmpExtInf_BmpInfo_VS(byte[] bmpData) {
        // Decodes the visible-image bytes as a compressed image and copies its ARGB pixels row by
        // row. A 640 by 480 image gives 307200 ints. Returns null when decoding fails or bmpData
        // is null, since the exception is caught.
        try {
            Bitmap bitmap_VI = BitmapFactory.decodeByteArray(bmpData, 0, bmpData.length);
            if (bitmap_VI != null) {
                BmpInfo mBmpInfo_VIS = new BmpInfo();
                mBmpInfo_VIS.width = bitmap_VI.getWidth();
                mBmpInfo_VIS.height = bitmap_VI.getHeight();
                Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>" + mBmpInfo_VIS.width
                        + "*"
                        + mBmpInfo_VIS.height);
                int[] pix = new int[mBmpInfo_VIS.width * mBmpInfo_VIS.height];
                bitmap_VI.getPixels(pix, 0, mBmpInfo_VIS.width, 0, 0, mBmpInfo_VIS.width,
                        mBmpInfo_VIS.height);
                mBmpInfo_VIS.pixes_rgb = pix;
                return mBmpInfo_VIS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    MyCallback mMyCallback;

    /**
     * Receives the capture result. The record is non-null only when the record row was saved.
     */
    public interface MyCallback {
        public void onCapFinish(boolean result, RecordBean mRecordBean);
    }

}
