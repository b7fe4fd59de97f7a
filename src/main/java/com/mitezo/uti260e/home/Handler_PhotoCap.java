/*
 * Runs one photo capture against the connected device and turns the reply into a saved record.
 * do_PhotoCap applies a connection check and a short throttle, then doRequest shows a progress
 * dialog, pauses the frame thread and sends Req_PhotoCap over the model's socket service. The
 * listener parses the reply into a screenshot file, a visible-light image and gray and temperature
 * grids. It then shows the preview, captures the on-screen view merged with it, and saveRecord
 * stores the record, photo and JSON extra data. The finally block always restores the overlays,
 * the frame thread and the dialog, and reports failure through MyCallback when no record was
 * saved.
 */
package com.mitezo.uti260e.home;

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
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.record.RecordHelper;
import com.mitezo.uti260e.record.RecordTable;
import com.mitezo.uti260e.socket.ServiceListener;
import com.mitezo.uti260e.socket.parser.Parser_PhotoCap;
import com.mitezo.uti260e.socket.request.Req_PhotoCap;
import com.mitezo.uti260e.socket.v2.Request_V2;

import java.io.File;

public
class Handler_PhotoCap {
	String TAG = Handler_PhotoCap.class.getSimpleName();

	VModelMain modelMain;
	MyCallback mMyCallback;
	Context mContext;

	CameraPanel mCameraPanel;
	String imageFilePath;
	String imageFilePath_VIS;
	Bitmap bitmap_remoteScreen;
	Bitmap bitmap_localScreen;
	/**
	 * Time of the last reply handled in onFinish, in milliseconds; it starts at 0, so the first
	 * request is never throttled.
	 */
	long lastTime;

	int width_real_local = 640;
	int height_real_local = 480;
	int width_real_remote = 640;
	int height_real_remote = 480;
	int width_raw = 320;
	int height_raw = 240;


	public Handler_PhotoCap(VModelMain modelMain, CameraPanel mCameraPanel) {
		this.modelMain = modelMain;
		this.mCameraPanel = mCameraPanel;

		width_real_local = this.modelMain.width_real_local;
		height_real_local = this.modelMain.height_real_local;

		width_real_remote = this.modelMain.width_real_remote;
		height_real_remote = this.modelMain.height_real_remote;

		width_raw = this.modelMain.width_raw;
		height_raw = this.modelMain.height_raw;

		mContext = modelMain.getApplication();
	}

	/**
	 * The callback is stored even when nothing is sent; when not connected it returns without ever
	 * calling the callback.
	 */
	public void do_PhotoCap(MyCallback callback) {
		this.mMyCallback = callback;
		if (!modelMain.onConnected) {
			Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> false");
			return;
		}
		// Sends only if more than 30 ms have passed since the last reply, so back-to-back taps
		// within that window are dropped.
		if ((System.currentTimeMillis() - lastTime) > 30) {
			Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 3");
			doRequest();
		}
	}

	private void doRequest() {
		try {
			Req_PhotoCap request = new Req_PhotoCap(null, null, null, new ServiceListener() {
				@Override
				public void onFinish(String cmd, boolean success, byte[] data) {
					boolean notified = false;
					try {
						Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish:" + success + "&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
						// lastTime is updated before any check, so failed replies also restart the
						// throttle window.
						lastTime = System.currentTimeMillis();
						if (!success) {
							Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish  false&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
							// Early returns still run the finally block, which calls
							// onCapFinish(false, null).
							return;
						}
						if (data == null) {
							return;
						}
						Parser_PhotoCap mParser = new Parser_PhotoCap(data);
						mParser.setSize(width_real_remote, height_real_remote, width_raw, height_raw);

						mParser.run();
						if (mParser.success) {
							if (mParser.hasTempData) {
								String path = ModuleConfig.getTempPath(mContext);
								String imageFileName = RecordHelper.genDisplayFileName_Local(System.currentTimeMillis());
								// The file name is prefixed with the current millis; the
								// screenshot bytes go here first and may be overwritten below with
								// the merged on-screen capture.
								imageFilePath = path + File.separator + System.currentTimeMillis() + "_" + imageFileName;

								String imageFileName_VIS = RecordHelper.genDisplayFileName_Local(System.currentTimeMillis());
								imageFilePath_VIS = path + File.separator + System.currentTimeMillis() + "_" + imageFileName_VIS;

								FileUtil.createDir(path);
								FileUtil.writeBytesToFileClassic(mParser.buffer_Screenshot, imageFilePath);
								BmpInfo bmp_vis = gen_BmpExtInf_BmpInfo_VS(mParser.buffer_VIS);
								// The grids are height_raw rows by width_raw columns, for example
								// 240 by 320 with the default sizes, and gen_BmpExtInf_plat_byte
								// fills them in place.
								int row_data = height_raw;
								int col_data = width_raw;
								int[][] grayData = new int[row_data][col_data];
								float[][] tempData = new float[row_data][col_data];
								if (mParser.gen_BmpExtInf_plat_byte(grayData, tempData)) {
									// The record data starts from RecordHelper.cloneBmp_ExtInf of
									// the model's current info, then takes this capture's grids,
									// display size, visible image and offsets.
									Bmp_ExtInf input = RecordHelper.cloneBmp_ExtInf(modelMain.mBmp_ExtInf);
									input.setGrayData(col_data, row_data, grayData);
									input.setTempData(col_data, row_data, tempData);
									input.setDisplaySize(width_real_local, height_real_local);
									input.bmp_visible = bmp_vis;
									input.tm_offSet_X = mParser.gen_BmpExtInf_tmOffset_X();
									input.tm_offSet_Y = mParser.gen_BmpExtInf_tmOffset_Y();

									bitmap_remoteScreen = BitmapUtil.getBitmapByPath(imageFilePath);
									modelMain.mBmp_ExtInf.setTempData(col_data, row_data, tempData);
									modelMain.onPreviewResult(bitmap_remoteScreen);
									{
										{
											{
												// Color bar, focus marks and inner box are hidden so
												// they are left out of the screen capture; the
												// finally block shows the bar and box again.
												mCameraPanel.showColorBar(false);
												mCameraPanel.cleanFocusStatus();
												mCameraPanel.showInnerBox(false);
											}
										}
									}
									// Waits one second on the reply thread before reading the drag
									// view, giving the preview and hidden overlays time to be
									// drawn.
									Thread.sleep(1 * 1000L);
									bitmap_localScreen = getScreenShot();
									if (bitmap_localScreen != null) {
										File imageFile = new File(imageFilePath);
										FileUtil.delFile(imageFile);
										BitmapUtil.saveBitmap2file(bitmap_localScreen, imageFilePath);
									}
									{
										saveRecord(input);
										// saveRecord reports the result through the callback
										// itself, and this flag stops the finally block from
										// reporting a second, failing result.
										notified = true;
									}
								}
							}
						} else {
							Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish  Parser_PhotoCap false&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Runs on every path, including parse failures and exceptions, so the live
						// view always resumes and the dialog always closes.
						modelMain.resetLastBitmap();
						{
							{
								{
									mCameraPanel.showColorBar(true);
									mCameraPanel.showInnerBox(true);
								}
							}
						}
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

				@Override
				public void onReqError() {

				}
			});
			Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 4");
			Request_V2 mRequest = new Request_V2();
			mRequest.mBaseRunnable = request;
			mCameraPanel.showProgressDialog(true, "");
			{
				// Live frames are paused 200 ms before the request is sent; onFinish resumes them
				// in its finally block.
				modelMain.setPauseFrameThread(true);
				Thread.sleep(200L);
			}
			modelMain.mBaseSocketService.doRequest(mRequest);
			Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 5");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private
	Bitmap getScreenShot() {
		Bitmap bitmap = null;
		try {
			// The remote image is scaled to the drag view's current size so the two bitmaps line
			// up when merged.
			int widgeth_dragView = mCameraPanel.drag_view.getWidth();
			int height_dragView = mCameraPanel.drag_view.getHeight();

			Bitmap bitmap_past = bitmap_remoteScreen;
			Bitmap bitmap_remoteScreen = bitmap_past;
			Bitmap bitmap_screen = mCameraPanel.getDragViewBitmap();
			// With no drag view bitmap, the raw remote screenshot is returned unmerged; any
			// exception returns null, and the caller then keeps the file already written.
			if (bitmap_screen != null) {
				bitmap_remoteScreen = BitmapUtil.getScaleBitmap(bitmap_remoteScreen, widgeth_dragView, height_dragView);
				bitmap_screen = BitmapUtil.mergeBitmap(bitmap_remoteScreen, bitmap_screen, mCameraPanel.getActivity().getWindowManager());
				bitmap = bitmap_screen;
			} else {
				bitmap = bitmap_remoteScreen;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}


	private boolean saveRecord(Bmp_ExtInf input) {
		try {
			{

				// Child objects lose their parent link before serialization, since Gson would
				// otherwise loop between parent and children and recurse without end; this changes
				// the objects in the input's list.
				if (input.dataObjList != null) {
					for (DataObj dataObj_parent : input.dataObjList) {
						if (dataObj_parent.childList != null) {
							for (DataObj dataObj_child : dataObj_parent.childList) {
								dataObj_child.parentObj = null;
							}
						}
					}
				}
			}
			RecordBean mRecord = RecordHelper.newRecord(ModuleConfig.get_DeviceType(mContext));
			String localPath = ModuleConfig.getLocalPath(modelMain.getApplication());
			RecordTable mTable = new RecordTable(localPath);
			boolean saved = mTable.saveRecord(mRecord);
			// Photo, thumbnail and extra data are written only when the record row was saved; the
			// thumbnail comes from the same full image file.
			if (saved) {
				mTable.saveRecordPhoto(mRecord.uId, imageFilePath);
				mTable.saveRecordPhoto_thumb(mRecord.uId, imageFilePath);
				if (input != null) {
					GsonBuilder builder = new GsonBuilder();
					// Lets NaN and infinite temperatures be written to JSON instead of making Gson
					// throw.
					builder.serializeSpecialFloatingPointValues();
					Gson gson = builder.create();
					mTable.saveRecordExtData(mRecord.uId, gson.toJson(input));
				}
			}
			if (mMyCallback != null) {
				// The callback gets the record even when saving failed, with result false.
				mMyCallback.onCapFinish(saved, mRecord);
			}
			return saved;
		} catch (Exception e) {
			e.printStackTrace();
			if (mMyCallback != null) {
				mMyCallback.onCapFinish(false, null);
			}
			return false;
		}
	}


	/**
	 * Decodes the visible-light JPEG or PNG bytes and keeps its ARGB pixels row by row with stride
	 * equal to the width; it returns null when decoding fails or the buffer is null.
	 */
	private static BmpInfo gen_BmpExtInf_BmpInfo_VS(byte[] buffer_VS) {
		BmpInfo mBmpInfo = null;
		try {
			Bitmap bitmap_VI = BitmapFactory.decodeByteArray(buffer_VS, 0, buffer_VS.length);
			if (bitmap_VI != null) {
				mBmpInfo = new BmpInfo();
				mBmpInfo.width = bitmap_VI.getWidth();
				mBmpInfo.height = bitmap_VI.getHeight();
				Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>" + mBmpInfo.width + "*" + mBmpInfo.height);
				int[] pixes_rgb = new int[mBmpInfo.width * mBmpInfo.height];
				bitmap_VI.getPixels(pixes_rgb, 0, mBmpInfo.width, 0, 0, mBmpInfo.width, mBmpInfo.height);
				mBmpInfo.pixes_rgb = pixes_rgb;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBmpInfo;
	}

	/**
	 * Receives the end of one capture attempt: true with the saved record, or false with a record
	 * or null.
	 */
	public interface MyCallback {
		void onCapFinish(boolean result, RecordBean mRecord);
	}

}
