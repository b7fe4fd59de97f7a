/*
 * Takes a photo from the connected device and turns it into a saved record. do_PhotoCap sends a
 * capture request over the socket service, pausing the frame thread and showing a progress dialog.
 * The response is parsed into a device screenshot, a visible-light image and gray and temperature
 * matrices. The screenshot is previewed, then composed with the drag-view overlay, and saveRecord
 * stores it as a record with JSON extension data. The finally block of the response listener
 * restores the UI and reports failure through MyCallback when saveRecord has not reported.
 */
package com.mitezo.uti320v.home;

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
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.record.RecordHelper;
import com.mitezo.uti320v.record.RecordTable;
import com.mitezo.uti320v.socket.ServiceListener;
import com.mitezo.uti320v.socket.parser.Parser_PhotoCap;
import com.mitezo.uti320v.socket.request.Req_PhotoCap;
import com.mitezo.uti320v.socket.v2.Request_V2;

import java.io.File;

public class Handler_PhotoCap {

	String TAG = "Handler_PhotoCap";

	VModelMain modelMain;

	CameraPanel mCameraPanel;

	Bitmap bitmap_remoteScreen;

	String imageFilePath;

	/**
	 * Time of the last response; it starts at 0, so the first request is never throttled.
	 */
	long lastTime;

	Context mContext;

	Bitmap bitmap_localScreen;

	String imageFilePath_VIS;

	/**
	 * These defaults are replaced in the constructor by the sizes held in modelMain; the raw size
	 * sets the dimensions of the gray and temperature matrices.
	 */
	int width_real_local = 640;

	int height_real_local = 480;

	int width_real_remote = 640;

	int height_real_remote = 480;

	int width_raw = 320;

	int height_raw = 240;

	public Handler_PhotoCap(VModelMain modelMain, CameraPanel mCameraPanel) {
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
	 * Replaced on every do_PhotoCap call and read both by the listener and by saveRecord, so a
	 * pending response reports to the callback that was set last.
	 */
	MyCallback mMyCallback;

	/**
	 * A request is sent only while connected and only when more than 30 ms have passed since the
	 * last response; otherwise the call does nothing and the callback is never invoked.
	 */
	public void do_PhotoCap(MyCallback pMyCallback) {
		this.mMyCallback = pMyCallback;
		if (modelMain.onConnected) {
			if (System.currentTimeMillis() - lastTime > 30) {
				Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 3");
				doRequest();
			}
		} else {
			Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> false");
		}
	}

	private void doRequest() {

		try {
			Req_PhotoCap mPhotoCap = new Req_PhotoCap(null, null, null, new ServiceListener() {
				@Override
				public void onFinish_file(String fileType, boolean success, String filePath) {

				}

				@Override
				public void onFinish(String result, boolean success, byte[] sendReslutBuffer) {
					// Becomes true only when saveRecord returns true, meaning it has already
					// reported; the finally block uses it to send exactly one failure report
					// otherwise.
					boolean notified = false;
					try {
						Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish:" + success + "&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
						// Updated before the success check, so failed responses also restart the
						// 30 ms throttle window.
						lastTime = System.currentTimeMillis();
						if (!success) {
							Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish  false&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
						} else {
							if (sendReslutBuffer == null) {
								// Returning here still runs the finally block, which reports
								// failure.
								return;
							}

							Parser_PhotoCap mParser_PhotoCap = new Parser_PhotoCap(sendReslutBuffer);
							mParser_PhotoCap.setSize(width_real_remote, height_real_remote, width_raw, height_raw);
							mParser_PhotoCap.run();
							if (!mParser_PhotoCap.success) {
								Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish  Parser_PhotoCap false&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
							} else if (mParser_PhotoCap.hasTempData) {
								// 预览图像并存储
								String profileDir = ModuleConfig.getTempPath(mContext);
								// Each name is the current millis, an underscore, then the
								// generated display name; the two currentTimeMillis calls may
								// return different values.
								imageFilePath = profileDir + File.separator + System.currentTimeMillis() + "_" + RecordHelper.genDisplayFileName_Local(System.currentTimeMillis());
								imageFilePath_VIS = profileDir + File.separator + System.currentTimeMillis() + "_" + RecordHelper.genDisplayFileName_Local(System.currentTimeMillis());

								FileUtil.createDir(profileDir);
								// 存截图
								FileUtil.writeBytesToFileClassic(mParser_PhotoCap.buffer_Screenshot, imageFilePath);
								// 图像转化
								BmpInfo mBmpInfo_VIS = gen_BmpExtInf_BmpInfo_VS(mParser_PhotoCap.buffer_VIS);

								/**
								 * 2、解析温度数据
								 */
								int[][] gray = new int[height_raw][width_raw];
								// Rows are height_raw and columns width_raw, so with the defaults
								// the matrices are 240 by 320; the parser fills both.
								float[][] tempData = new float[height_raw][width_raw];
								boolean success_bmpExtInf = mParser_PhotoCap.gen_BmpExtInf_plat_byte(gray, tempData);
								if (success_bmpExtInf) {
									// The record gets the object returned by cloneBmp_ExtInf,
									// while modelMain's live instance only receives the new
									// temperature data below.
									Bmp_ExtInf mBmp_ExtInf = RecordHelper.cloneBmp_ExtInf(modelMain.mBmp_ExtInf);
									mBmp_ExtInf.setGrayData(width_raw, height_raw, gray);
									mBmp_ExtInf.setTempData(width_raw, height_raw, tempData);
									mBmp_ExtInf.setDisplaySize(width_real_local, height_real_local);
									mBmp_ExtInf.bmp_visible = mBmpInfo_VIS;
									mBmp_ExtInf.tm_offSet_X = mParser_PhotoCap.gen_BmpExtInf_tmOffset_X();
									mBmp_ExtInf.tm_offSet_Y = mParser_PhotoCap.gen_BmpExtInf_tmOffset_Y();

									// Reads back the screenshot just written; this bitmap is both
									// the preview and the base that getScreenShot composes on.
									bitmap_remoteScreen = BitmapUtil.getBitmapByPath(imageFilePath);
									modelMain.mBmp_ExtInf.setTempData(width_raw, height_raw, tempData);

									modelMain.onPreviewResult(bitmap_remoteScreen);

									/**
									 * 1、隐藏色条、去除焦点区等
									 */
									mCameraPanel.showColorBar(false);
									mCameraPanel.cleanFocusStatus();
									mCameraPanel.showInnerBox(false);
									// Hiding the colour bar, focus marks and inner box, then
									// waiting one second, lets the panel redraw before its overlay
									// is captured; the sleep blocks the thread delivering this
									// response.
									Thread.sleep(1_000);
									/**
									 * 3、生成本地清晰图
									 */
									bitmap_localScreen = getScreenShot();

									// The device screenshot is replaced only when composition
									// succeeded; otherwise it stays as the record photo.
									if (bitmap_localScreen != null) {
										FileUtil.delFile(new File(imageFilePath));
										BitmapUtil.saveBitmap2file(bitmap_localScreen, imageFilePath);
									}
									/**
									 * 4、存储
									 */
									notified = saveRecord(mBmp_ExtInf);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {

						// Runs on every exit path, including parse failure and early return,
						// undoing the pause and dialog set before the request was sent.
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
				public void onReqError() {

				}
			});
			Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 4");
			Request_V2 mRequest_V2 = new Request_V2();
			mRequest_V2.mBaseRunnable = mPhotoCap;
			// The frame thread is paused and the thread waits 200 ms before sending, so the
			// capture command is answered sooner; the listener's finally block resumes frames.
			mCameraPanel.showProgressDialog(true, "");
			modelMain.setPauseFrameThread(true);
			/* 暂停服务端取图 ，使发送一条控制指令提高响应*/
			Thread.sleep(200);
			modelMain.mBaseSocketService.doRequest(mRequest_V2);
			Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 5");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * On the failure path the record is null.
	 */
	public interface MyCallback {
		void onCapFinish(boolean success, RecordBean mRecordBean);
	}
	/**
	 * Scales the remote bitmap to the drag view's size and merges the drawn overlay onto it; with
	 * no overlay the remote bitmap comes back unscaled, and any exception yields null.
	 */
	public Bitmap getScreenShot() {
		try {
			int width = mCameraPanel.drag_view.getWidth();
			int height = mCameraPanel.drag_view.getHeight();
			Bitmap bitmap = bitmap_remoteScreen;
			Bitmap bitmap_mergeBitmap_drawData = mCameraPanel.getDragViewBitmap();
			if (bitmap_mergeBitmap_drawData != null) {
				bitmap = BitmapUtil.getScaleBitmap(bitmap, width, height);
				bitmap = BitmapUtil
						.mergeBitmap(bitmap, bitmap_mergeBitmap_drawData, mCameraPanel.getActivity().getWindowManager());
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns true once it has invoked the callback, even when the row was not saved, because the
	 * callback already carries that outcome; false means it threw and the caller must report.
	 */
	private boolean saveRecord(Bmp_ExtInf mBmp_ExtInf) {

		try {

			// Clears each child's parentObj before Gson walks the object, since a child pointing
			// back at a parent that lists it would make the graph circular.
			if (mBmp_ExtInf.dataObjList != null) {
				for (DataObj mDataObj : mBmp_ExtInf.dataObjList) {
					if (mDataObj.childList != null) {
						for (DataObj mDataObj_f : mDataObj.childList) {
							mDataObj_f.parentObj = null;
						}
					}
				}
			}
			RecordBean mRecordBean = RecordHelper.newRecord(ModuleConfig.get_DeviceType(mContext));
			mRecordBean.deviceType = ModuleConfig.get_DeviceType(mContext);

			RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(modelMain.getApplication()));
			boolean saved = mRecordTable.saveRecord(mRecordBean);
			// The photo, thumbnail, extension JSON and media-store copy are written only after the
			// record row is saved, all keyed by its uId.
			if (saved) {
				mRecordTable.saveRecordPhoto(mRecordBean.uId, imageFilePath);
				mRecordTable.saveRecordPhoto_thumb(mRecordBean.uId, imageFilePath);
				if (mBmp_ExtInf != null) {
					// 创建Gson对象实例
					GsonBuilder gb = new GsonBuilder();
					// Lets NaN or infinite values in the temperature data be written; without it
					// Gson throws on them.
					gb.serializeSpecialFloatingPointValues();
					Gson gson = gb.create();

					// 调用gson.toJson(Object src)方法可以完成Java对象到json的转换
					String jsonStr = gson.toJson(mBmp_ExtInf);
					mRecordTable.saveRecordExtData(mRecordBean.uId, jsonStr);
				}
				ExtStorageUtil.saveFileToMediaStore(mContext, imageFilePath);
			}

			/**
			 * 确保传递出对象
			 */
			if (mMyCallback != null) {
				// Reports whether the record row was saved.
				mMyCallback.onCapFinish(saved, mRecordBean);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Decodes the bytes and copies the pixels row by row, so pixel (x, y) sits at y*width+x; a 640
	 * by 480 image gives 307200 ints. A failed decode or null bytes yields null.
	 */
	private static BmpInfo gen_BmpExtInf_BmpInfo_VS(byte[] bytes) {
		try {

			Bitmap bitmap_VI = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (bitmap_VI != null) {
				BmpInfo mBmpInfo_VIS = new BmpInfo();
				mBmpInfo_VIS.width = bitmap_VI.getWidth();
				mBmpInfo_VIS.height = bitmap_VI.getHeight();
				Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>" + mBmpInfo_VIS.width + "*" + mBmpInfo_VIS.height);
				int[] pixes = new int[mBmpInfo_VIS.width * mBmpInfo_VIS.height];
				bitmap_VI.getPixels(pixes, 0, mBmpInfo_VIS.width, 0, 0, mBmpInfo_VIS.width, mBmpInfo_VIS.height);
				mBmpInfo_VIS.pixes_rgb = pixes;
				return mBmpInfo_VIS;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
