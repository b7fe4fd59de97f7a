/*
 * Captures a photo from the connected device over the socket service, turns the reply into a saved
 * record and reports the outcome through MyCallback. do_PhotoCap checks the connection and a 30 ms
 * gap since the last reply, then doRequest shows a progress dialog, pauses the frame thread and
 * queues a Req_PhotoCap. When the reply arrives, onFinish parses it, writes the screenshot bytes
 * to a temp file and builds a Bmp_ExtInf with gray, temperature and visible-image data. It then
 * swaps that file for a merged screen capture when one is available and calls saveRecord. The
 * finally block restores the panel and frame thread and reports false unless saveRecord already
 * notified.
 */
package com.mitezo.uti260v.home;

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
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.record.RecordHelper;
import com.mitezo.uti260v.record.RecordTable;
import com.mitezo.uti260v.socket.ServiceListener;
import com.mitezo.uti260v.socket.parser.Parser_PhotoCap;
import com.mitezo.uti260v.socket.request.Req_PhotoCap;
import com.mitezo.uti260v.socket.v2.Request_V2;

import java.io.File;

public class Handler_PhotoCap {

    /**
     * Receives the capture outcome in one of two ways: from saveRecord with the row-save result
     * and the new record, or from onFinish's finally block with false and null when nothing was
     * saved.
     */
    public static interface MyCallback {
        public void onCapFinish(boolean captured, RecordBean mRecordBean);
    }

    String TAG = "Handler_PhotoCap";

    VModelMain modelMain;
    CameraPanel mCameraPanel;
    Context mContext;
    MyCallback mMyCallback;

    String imageFilePath;
    String imageFilePath_VIS;
    /**
     * Set when each reply arrives; do_PhotoCap ignores calls within 30 ms of it. It starts at 0,
     * so the first call always passes the gap check.
     */
    long lastTime;

    Bitmap bitmap_localScreen;
    Bitmap bitmap_remoteScreen;

    /**
     * Defaults that last only until the constructor copies the sizes from modelMain. Remote and
     * raw sizes go to the parser, the local size becomes the record's display size, and the raw
     * size fixes the gray and temperature grids.
     */
    int width_real_local = 640;
    int height_real_local = 480;

    int width_real_remote = 640;
    int height_real_remote = 480;
    int width_raw = 320;
    int height_raw = 240;

    public Handler_PhotoCap(VModelMain modelMain, CameraPanel cameraPanel) {
        this.modelMain = modelMain;
        this.mCameraPanel = cameraPanel;

        this.width_real_local = modelMain.width_real_local;
        this.height_real_local = modelMain.height_real_local;
        this.width_real_remote = modelMain.width_real_remote;
        this.height_real_remote = modelMain.height_real_remote;
        this.width_raw = modelMain.width_raw;
        this.height_raw = modelMain.height_raw;

        this.mContext = modelMain.getApplication();
    }

    /**
     * The callback is stored even when no request is sent; in that case it is never invoked.
     * Example: with lastTime 1000 and now 1020 the gap is 20 ms, not over 30, so the call is
     * silently dropped.
     */
    public void do_PhotoCap(MyCallback mMyCallback) {
        this.mMyCallback = mMyCallback;

        if (modelMain.onConnected) {
            if (System.currentTimeMillis() - lastTime > 30) {
                Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 3");
                doRequest();
            }
        } else {
            Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> false");
        }
    }

    public void setBitmap_localScreen(Bitmap bitmap_localScreen) {
        this.bitmap_localScreen = bitmap_localScreen;
    }

    /**
     * Setup is split across threads: this method shows the dialog and pauses the frame thread
     * before sending, and onFinish's finally block undoes both once the reply arrives.
     */
    private void doRequest() {
        try {
            Req_PhotoCap req = new Req_PhotoCap(null, null, null, new ServiceListener() {

                @Override
                public void onFinish(String cmd, boolean rcvSuccess, byte[] rcvBuffer) {
                    boolean notified = false;
                    try {
                        Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish:" + rcvSuccess + "&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
                        // Updated before any parsing, so failed or empty replies also restart the
                        // 30 ms window.
                        lastTime = System.currentTimeMillis();

                        if (rcvSuccess) {
                            if (rcvBuffer != null) {
                                Parser_PhotoCap parser = new Parser_PhotoCap(rcvBuffer);
                                parser.setSize(width_real_remote, height_real_remote, width_raw, height_raw);
                                parser.run();

                                if (!parser.success) {
                                    Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish  Parser_PhotoCap false&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
                                } else {
                                    // Only this branch writes files and saves a record; on every
                                    // other path notified stays false and finally reports false.
                                    if (parser.hasTempData) {
                                        String dir_temp = ModuleConfig.getTempPath(mContext);
                                        // The name is the current milliseconds, an underscore and
                                        // a RecordHelper display name. The screenshot bytes are
                                        // written here, the merged capture may replace them later,
                                        // and saveRecord stores this same path.
                                        imageFilePath = dir_temp + File.separator + (System.currentTimeMillis()) + "_" + RecordHelper.genDisplayFileName_Local(System.currentTimeMillis());
                                        imageFilePath_VIS = dir_temp + File.separator + (System.currentTimeMillis()) + "_" + RecordHelper.genDisplayFileName_Local(System.currentTimeMillis());

                                        // The temp directory must exist before the file write that
                                        // follows.
                                        FileUtil.createDir(dir_temp);
                                        FileUtil.writeBytesToFileClassic(parser.buffer_Screenshot, imageFilePath);
                                        // Null when buffer_VIS cannot be decoded; the record then
                                        // carries no visible image.
                                        BmpInfo bmpInfo_visible = gen_BmpExtInf_BmpInfo_VS(parser.buffer_VIS);

                                        int width = width_raw;
                                        int height = height_raw;
                                        // Grids are [row][column]: with a 320×240 raw size this is
                                        // 240 rows of 320 entries.
                                        int[][] array_xxByte = new int[height][width];
                                        float[][] array_float = new float[height][width];
                                        // The parser fills both arrays and reports whether
                                        // temperature data was present. Without it, no record is
                                        // saved and the finally block reports false.
                                        boolean hasTempData = parser.gen_BmpExtInf_plat_byte(array_xxByte, array_float);

                                        if (hasTempData) {
                                            // Starts from RecordHelper.cloneBmp_ExtInf of the live
                                            // modelMain.mBmp_ExtInf, then fills in this capture's
                                            // grids, display size, visible image and temperature
                                            // offsets.
                                            Bmp_ExtInf bmpExtInf = RecordHelper.cloneBmp_ExtInf(modelMain.mBmp_ExtInf);
                                            bmpExtInf.setGrayData(width, height, array_xxByte);
                                            bmpExtInf.setTempData(width, height, array_float);
                                            bmpExtInf.setDisplaySize(width_real_local, height_real_local);
                                            bmpExtInf.bmp_visible = bmpInfo_visible;
                                            bmpExtInf.tm_offSet_X = parser.gen_BmpExtInf_tmOffset_X();
                                            bmpExtInf.tm_offSet_Y = parser.gen_BmpExtInf_tmOffset_Y();

                                            // Decoded from the file just written; getScreenShot
                                            // uses it as the base image.
                                            bitmap_remoteScreen = BitmapUtil.getBitmapByPath(imageFilePath);

                                            // The live model also takes this capture's temperature
                                            // grid before the preview shows the remote bitmap.
                                            modelMain.mBmp_ExtInf.setTempData(width, height, array_float);

                                            modelMain.onPreviewResult(bitmap_remoteScreen);

                                            // The color bar and inner box are hidden for the
                                            // capture, and finally shows them again; the focus
                                            // status is cleared here and not restored.
                                            mCameraPanel.showColorBar(false);
                                            mCameraPanel.cleanFocusStatus();
                                            mCameraPanel.showInnerBox(false);

                                            // Blocks the reply thread for one second between these
                                            // UI changes and the screen capture.
                                            Thread.sleep(1000);
                                            bitmap_localScreen = getScreenShot();

                                            // When capture fails, the file keeps the raw
                                            // screenshot bytes from the parser.
                                            if (bitmap_localScreen != null) {
                                                FileUtil.delFile(new File(imageFilePath));
                                                BitmapUtil.saveBitmap2file(bitmap_localScreen, imageFilePath);
                                            }

                                            // True only when saveRecord reached its end, which
                                            // means it already invoked the callback.
                                            notified = saveRecord(bmpExtInf);
                                        }
                                    }
                                }
                            }
                        } else {
                            Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish  false&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs for every reply, including failures and exceptions, reversing the
                        // dialog and frame-thread setup made in doRequest.
                        modelMain.resetLastBitmap();

                        mCameraPanel.showColorBar(true);
                        mCameraPanel.showInnerBox(true);
                        modelMain.setPauseFrameThread(false);
                        mCameraPanel.showProgressDialog(false, "");
                        // Skipped when saveRecord already reported, so the callback does not get a
                        // second, false result.
                        if (!notified && mMyCallback != null) {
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

            Request_V2 requestV2 = new Request_V2();
            // The socket service runs the wrapped Req_PhotoCap, whose listener receives the reply.
            requestV2.mBaseRunnable = req;

            mCameraPanel.showProgressDialog(true, "");
            modelMain.setPauseFrameThread(true);

            // Blocks the caller for 200 ms between pausing the frame thread and sending the
            // request.
            Thread.sleep(200);
            modelMain.mBaseSocketService.doRequest(requestV2);
            Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 5");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the remote bitmap to drag_view's current size and merges it with the drag view's
     * bitmap. Example: with a 1280×960 view, a 640×480 remote image is scaled to 1280×960 first.
     * With no drag-view bitmap the unscaled remote image is returned, and any exception gives
     * null.
     */
    public Bitmap getScreenShot() {
        try {
            int width = mCameraPanel.drag_view.getWidth();
            int height = mCameraPanel.drag_view.getHeight();

            Bitmap bitmapA = bitmap_remoteScreen;
            Bitmap bitmapB = null;
            bitmapB = mCameraPanel.getDragViewBitmap();

            if (bitmapB != null) {
                bitmapA = BitmapUtil.getScaleBitmap(bitmapA, width, height);

                return BitmapUtil.mergeBitmap(bitmapA, bitmapB, mCameraPanel.getActivity().getWindowManager());
            }

            return bitmapA;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when decoding yields no bitmap or throws; a null btImg throws inside the try
     * and also gives null. Pixels are row-major with a stride of the width, so a 640×480 image
     * yields 307200 ints.
     */
    private static BmpInfo gen_BmpExtInf_BmpInfo_VS(byte[] btImg) {
        try {
            Bitmap bitmap_VISIBLE = BitmapFactory.decodeByteArray(btImg, 0, btImg.length);
            if (bitmap_VISIBLE != null) {
                BmpInfo bmp_visible = new BmpInfo();
                bmp_visible.width = bitmap_VISIBLE.getWidth();
                bmp_visible.height = bitmap_VISIBLE.getHeight();

                Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>" + bmp_visible.width + "*" + bmp_visible.height);

                int[] pix_VIS_all = new int[bmp_visible.width * bmp_visible.height];// 保存所有的像素的数组，图片宽×高
                bitmap_VISIBLE.getPixels(pix_VIS_all, 0, bmp_visible.width, 0, 0, bmp_visible.width, bmp_visible.height);

                bmp_visible.pixes_rgb = pix_VIS_all;
                return bmp_visible;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true once the callback step is reached, even if the row failed to save, and false
     * only when an exception interrupts it.
     */
    private boolean saveRecord(Bmp_ExtInf object_do) {
        try {
            if (object_do.dataObjList != null) {
                // 清除parent的强引用，否则序列化会死循环
                for (DataObj obj : object_do.dataObjList) {
                    if (obj.childList != null) {
                        for (DataObj obj_child : obj.childList) {
                            obj_child.parentObj = null;
                        }
                    }
                }
            }

            // Photo, thumbnail, JSON data and the media-store copy are written only after the
            // record row saves; the thumbnail is made from the same image path as the photo.
            RecordBean recordBean = RecordHelper.newRecord(ModuleConfig.get_DeviceType(mContext));
            recordBean.deviceType = ModuleConfig.get_DeviceType(mContext);
            RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(modelMain.getApplication()));
            boolean saveSuccess = recordTable.saveRecord(recordBean);
            if (saveSuccess) {
                recordTable.saveRecordPhoto(recordBean.uId, imageFilePath);
                recordTable.saveRecordPhoto_thumb(recordBean.uId, imageFilePath);

                if (object_do != null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Without this, Gson throws on NaN or infinite floats, which the temperature
                    // grid may hold.
                    gsonBuilder.serializeSpecialFloatingPointValues();
                    Gson gson = gsonBuilder.create();
                    String bmpExtInfStr = gson.toJson(object_do);
                    recordTable.saveRecordExtData(recordBean.uId, bmpExtInfStr);
                }

                ExtStorageUtil.saveFileToMediaStore(mContext, imageFilePath);
            }

            // captured reports whether the record row was saved.
            if(mMyCallback != null){
                mMyCallback.onCapFinish(saveSuccess, recordBean);
            }
            // Telling onFinish it was notified here stops its finally block from sending a second,
            // false result.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
