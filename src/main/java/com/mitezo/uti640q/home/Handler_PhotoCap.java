/*
 * Requests a photo capture from the connected device over the socket service, turns the reply into
 * a saved record, and reports the outcome through MyCallback. do_PhotoCap throttles calls and
 * starts doRequest. doRequest pauses the live frame thread and queues a Req_PhotoCap whose
 * onFinish listener parses the reply, writes the device screenshot to a temp file, builds a
 * Bmp_ExtInf with gray, temperature and visible-light data, shows the image, overwrites the file
 * with a panel composite and hands everything to saveRecord. The fields imageFilePath,
 * bitmap_remoteScreen and mMyCallback carry state between these steps, so each capture overwrites
 * the previous capture's values.
 */
package com.mitezo.uti640q.home;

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
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.record.RecordHelper;
import com.mitezo.uti640q.record.RecordTable;
import com.mitezo.uti640q.socket.ServiceListener;
import com.mitezo.uti640q.socket.cmd.CmdType_Live;
import com.mitezo.uti640q.socket.parser.Parser_PhotoCap;
import com.mitezo.uti640q.socket.request.Req_PhotoCap;
import com.mitezo.uti640q.socket.v2.Request_V2;

import java.io.File;

/**
 * Captures a photo from the device and saves it as a record
 */
public class Handler_PhotoCap {
   String TAG = "Handler_PhotoCap";
   VModelMain modelMain;
   CameraPanel mCameraPanel;
   /**
    * bitmap_remoteScreen holds the image decoded from the device's screenshot file;
    * bitmap_localScreen holds the composite read back from the camera panel.
    */
   Bitmap bitmap_remoteScreen, bitmap_localScreen;
   /**
    * Epoch milliseconds of the last onFinish; it starts at 0, so the first do_PhotoCap call always
    * passes the throttle.
    */
   long lastTime;

   Context mContext;
   String imageFilePath, imageFilePath_VIS;

   /**
    * The literal defaults set in the constructor are immediately replaced by modelMain's values,
    * which are copied once and not re-read later.
    */
   int width_real_local, height_real_local, width_real_remote, height_real_remote, width_raw, height_raw;

   public Handler_PhotoCap(VModelMain modelMain, CameraPanel cameraPanel) {
      this.width_real_local = 640;
      this.height_real_local = 480;
      this.width_real_remote = 640;
      this.height_real_remote = 480;
      this.width_raw = 320;
      this.height_raw = 240;
      this.modelMain = modelMain;
      this.mCameraPanel = cameraPanel;
      width_real_local = this.modelMain.width_real_local;
      height_real_local = this.modelMain.height_real_local;
      width_real_remote = this.modelMain.width_real_remote;
      height_real_remote = this.modelMain.height_real_remote;
      width_raw = this.modelMain.width_raw;
      height_raw = this.modelMain.height_raw;
      mContext = this.modelMain.getApplication();
   }

   /**
    * Holds the callback from the most recent do_PhotoCap call and is read only when a reply
    * arrives, so a second call before the first reply sends both results to the newer callback.
    */
   MyCallback mMyCallback;

   /**
    * When not connected or when throttled, nothing is sent and the callback is never invoked.
    */
   public void do_PhotoCap(MyCallback myCallback) {
      mMyCallback = myCallback;
      if (modelMain.onConnected) {
         // For example, if the last reply came 20 ms ago, 20 is not above 30 and the call is
         // dropped silently; at 31 ms the request goes out.
         long checkNextTime = System.currentTimeMillis() - this.lastTime;
         if (checkNextTime > 30) {
            Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 3");
            doRequest();
         }
      } else {
         Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> false");
      }

   }

   private void doRequest() {
      try {
         Req_PhotoCap mReq_PhotoCap = null;
         // onFinish does all the work. onFinish_file and onReqError are empty, so anything
         // reported through them never reaches MyCallback.
         mReq_PhotoCap = new Req_PhotoCap(null, null, CmdType_Live.CMD_PhotoCap.getBytes(), new ServiceListener() {
            @Override
            public void onFinish(byte[] sendCmd, boolean hasEoF, byte[] bt_response) {
               boolean notified = false;
               try {
                  //Resume frame transfer
                  modelMain.setPauseFrameThread(false);
                  Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish:" + hasEoF + "&times:" + System.currentTimeMillis() + "&dxTime::"
                       + (System.currentTimeMillis() - lastTime));
                  // lastTime is updated before any parsing, so failed or empty replies also
                  // restart the 30 ms throttle window.
                  lastTime = System.currentTimeMillis();
                  if (hasEoF == false) {
                     Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish  false&times:" + System.currentTimeMillis() + "&dxTime::"
                          + (System.currentTimeMillis() - lastTime));
                  } else {
                     if (bt_response != null) {
                        Parser_PhotoCap mParser_PhotoCap = new Parser_PhotoCap(bt_response);
                        // The parser is given the remote display size and the raw sensor size,
                        // which it needs to unpack the screenshot and temperature buffers.
                        mParser_PhotoCap.setSize(width_real_remote, height_real_remote, width_raw, height_raw);
                        mParser_PhotoCap.run();
                        if (mParser_PhotoCap.success == false) {
                           Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish  Parser_PhotoCap false&times:" + System.currentTimeMillis() + "&dxTime::"
                                + (System.currentTimeMillis() - lastTime));
                        } else {
                           if (mParser_PhotoCap.hasTempData) {

                              //Save screen capture bitmap to cache file
                              String cacheDir = ModuleConfig.getTempPath(mContext);
                              // The path is the temp directory plus current milliseconds, "_", and
                              // a generated display name. saveRecord later stores this same path
                              // as the record photo.
                              imageFilePath = cacheDir + File.separator + System.currentTimeMillis() + "_" + RecordHelper.genDisplayFileName_Local(mContext, System.currentTimeMillis());
                              imageFilePath_VIS = cacheDir + File.separator + System.currentTimeMillis() + "_" + RecordHelper.genDisplayFileName_Local(mContext, System.currentTimeMillis());
                              FileUtil.createDir(cacheDir);
                              // The device's screenshot bytes are written unchanged; BitmapUtil
                              // decodes this file a few lines later.
                              FileUtil.writeBytesToFileClassic(mParser_PhotoCap.buffer_Screenshot, imageFilePath);

                              // Returns null if the visible-light bytes are missing or
                              // undecodable, and that null is stored on the record as-is.
                              BmpInfo _BmpInfo_VS = gen_BmpExtInf_BmpInfo_VS(mParser_PhotoCap.buffer_VIS);
                              int mwidth_raw = width_raw;
                              int mheight_raw = height_raw;

                              // Both grids are indexed [row][column]; for a 320x240 sensor that is
                              // 240 rows of 320 entries. gen_BmpExtInf_plat_byte fills them and
                              // returns false when it cannot.
                              int[][] out_grayData = new int[mheight_raw][mwidth_raw];
                              float[][] out_temp = new float[mheight_raw][mwidth_raw];
                              boolean check1 = mParser_PhotoCap.gen_BmpExtInf_plat_byte(out_grayData, out_temp);
                              if (check1) {

                                 // The record metadata starts from the live model's current
                                 // settings, then receives this capture's grids and the local
                                 // display size.
                                 Bmp_ExtInf _Bmp_ExtInf = RecordHelper.cloneBmp_ExtInf(modelMain.mBmp_ExtInf);
                                 _Bmp_ExtInf.setGrayData(mwidth_raw, mheight_raw, out_grayData);
                                 _Bmp_ExtInf.setTempData(mwidth_raw, mheight_raw, out_temp);
                                 _Bmp_ExtInf.setDisplaySize(width_real_local, height_real_local);
                                 _Bmp_ExtInf.bmp_visible = _BmpInfo_VS;

                                 //Display screen capture image
                                 bitmap_remoteScreen = BitmapUtil.getBitmapByPath(imageFilePath);
                                 // The live model also gets the new temperature grid, so the
                                 // on-screen preview and its readings match the captured frame.
                                 modelMain.mBmp_ExtInf.setTempData(mwidth_raw, mheight_raw, out_temp);
                                 modelMain.onPreviewResult(bitmap_remoteScreen);
                                 // The colour bar, focus marks and inner box are hidden so the
                                 // panel bitmap captured next excludes them; the finally block
                                 // shows the bar and box again.
                                 mCameraPanel.showColorBar(false);
                                 mCameraPanel.cleanFocusStatus();
                                 mCameraPanel.showInnerBox(false);
                                 // A one-second pause separates pushing the preview to the panel
                                 // from reading the panel's bitmap back.
                                 Thread.sleep(1000);
                                 bitmap_localScreen = getScreenShot();
                                 if (bitmap_localScreen != null) {
                                    // When a composite exists, it replaces the device screenshot
                                    // at the same path, so the saved photo includes the drag-view
                                    // overlays; otherwise the device image stays.
                                    FileUtil.delFile(new File(imageFilePath));
                                    BitmapUtil.saveBitmap2file(bitmap_localScreen, imageFilePath);
                                 }
                                 // Reached only when the response carried temperature data and the
                                 // plate conversion succeeded. On every other path, the finally
                                 // block reports false.
                                 notified = saveRecord(_Bmp_ExtInf);
                              }
                           }
                        }
                     }
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               } finally {
                  // Runs on every path, including exceptions, so the panel overlays and the live
                  // frames are always restored after a reply.
                  modelMain.resetLastBitmap();
                  mCameraPanel.showColorBar(true);
                  mCameraPanel.showInnerBox(true);
                  modelMain.setPauseFrameThread(false);
                  if (!notified && mMyCallback != null) {
                     mMyCallback.onCapFinish(false, null);
                  }
               }
            }

            @Override
            public void onFinish_file(byte[] sendCmd, boolean isOver, String filePath) {
            }

            @Override
            public void onReqError() {
            }
         });
         Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 4");
         Request_V2 mRequest_V2 = new Request_V2();
         mRequest_V2.mBaseRunnable = mReq_PhotoCap;
         // Live frames are paused before the request is queued, with a 200 ms wait; onFinish
         // resumes them when the reply arrives.
         modelMain.setPauseFrameThread(true);
         Thread.sleep(200);
         modelMain.mBaseSocketService.doRequest(mRequest_V2);
         Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 5");
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Get screenshot
    */
   private Bitmap getScreenShot() {
      try {
         // The remote image is scaled to the drag view's current size so it lines up with the
         // overlay bitmap before merging.
         int width = mCameraPanel.drag_view.getWidth();
         int height = mCameraPanel.drag_view.getHeight();
         Bitmap bitmap = bitmap_remoteScreen;
         Bitmap dragBitmap = mCameraPanel.getDragViewBitmap();
         // With no overlay bitmap, the remote image is returned unscaled.
         if (dragBitmap != null) {
            Bitmap bitmap_scale = BitmapUtil.getScaleBitmap(bitmap, width, height);
            bitmap = BitmapUtil.mergeBitmap(bitmap_scale, dragBitmap, mCameraPanel.getActivity().getWindowManager());
         }
         return bitmap;
      } catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   /**
    * Save the recording result to the database
    */
   private boolean saveRecord(Bmp_ExtInf _Bmp_ExtInf) {
      try {
         //Clear the parent reference of child DataObj
         if (_Bmp_ExtInf.dataObjList != null) {
            for (DataObj mdo : _Bmp_ExtInf.dataObjList) {
               if (mdo.childList != null) {
                  for (DataObj mdoc : mdo.childList) {
                     mdoc.parentObj = null;
                  }
               }
            }
         }
         int _DeviceType = ModuleConfig.get_DeviceType(mContext);
         // The new bean's uId is the key under which the photo, the thumbnail and the JSON
         // metadata are stored.
         RecordBean mRecordBean = RecordHelper.newRecord(mContext, _DeviceType);
         RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(modelMain.getApplication()));
         boolean result = mRecordTable.saveRecord(mRecordBean);
         if (result) {
            // Photo and thumbnail are both written from imageFilePath, the field set by onFinish
            // for this capture.
            mRecordTable.saveRecordPhoto(mRecordBean.uId, imageFilePath);
            mRecordTable.saveRecordPhoto_thumb(mRecordBean.uId, imageFilePath);
            if (_Bmp_ExtInf != null) {
               GsonBuilder _GsonBuilder = new GsonBuilder();
               // By default Gson rejects NaN and infinite float values; this allows them, so a
               // temperature grid containing such values can still be serialized.
               _GsonBuilder.serializeSpecialFloatingPointValues();
               Gson gson = _GsonBuilder.create();
               String js = gson.toJson(_Bmp_ExtInf);
               mRecordTable.saveRecordExtData(mRecordBean.uId, js);
            }
         }
         // The callback receives the database result. The method still returns true after this
         // point even when that result is false, so the caller's finally block does not send a
         // second report.
         if (mMyCallback != null) {
            mMyCallback.onCapFinish(result, mRecordBean);
         }
         return true;
      } catch (Exception e) {
         e.printStackTrace();
      }
      return false;
   }

   /**
    * Generate the BmpInfo of the visible image
    */
   private static BmpInfo gen_BmpExtInf_BmpInfo_VS(byte[] ref_VISIBLE) {
      try {
         // A null array throws inside the try and yields null; undecodable bytes make
         // decodeByteArray return null, which also leads to null.
         Bitmap bitmap_VS = BitmapFactory.decodeByteArray(ref_VISIBLE, 0, ref_VISIBLE.length);
         if (bitmap_VS != null) {
            BmpInfo bean = new BmpInfo();
            bean.width = bitmap_VS.getWidth();
            bean.height = bitmap_VS.getHeight();
            Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>" + bean.width + "*" + bean.height);
            // The pixels are packed ARGB ints, row by row, with a stride equal to the width; a
            // 640x480 image gives 307200 entries.
            int[] buf = new int[bean.width * bean.height];
            bitmap_VS.getPixels(buf, 0, bean.width, 0, 0, bean.width, bean.height);
            bean.pixes_rgb = buf;
            return bean;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   /**
    * onCapFinish receives (true, bean) after a successful save, (false, bean) when the database
    * save fails, and (false, null) from the finally block for every other failure after a reply.
    */
   public interface MyCallback {
      /**
       * @param result Whether the capture finished
       */
      void onCapFinish(boolean result, RecordBean mRecordBean);
   }
}
