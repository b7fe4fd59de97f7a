/*
 * Captures one thermal photo from the connected device and stores it as a local record.
 * do_PhotoCap checks the connection and a 30 ms gap since the previous response. doRequest then
 * pauses the frame thread, shows a progress dialog and sends Req_PhotoCap. The listener's onFinish
 * parses the reply, writes the screenshot, and fills a Bmp_ExtInf with the gray and temperature
 * grids and the visible image. saveRecord then writes the record, photo, thumbnail and JSON
 * extension data. The finally block in onFinish restores the panel and the frame thread, and
 * reports false to the callback when saveRecord did not report.
 */
package com.mitezo.uti320e.home;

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
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.record.RecordHelper;
import com.mitezo.uti320e.record.RecordTable;
import com.mitezo.uti320e.socket.ServiceListener;
import com.mitezo.uti320e.socket.parser.Parser_PhotoCap;
import com.mitezo.uti320e.socket.request.Req_PhotoCap;
import com.mitezo.uti320e.socket.v2.Request_V2;

import java.io.File;

public class Handler_PhotoCap {
	/**
	 * Receives the capture result. ok is false with a null record when anything fails before
	 * saving; otherwise it carries the saved flag and the new record.
	 */
	public interface MyCallback {
		void onCapFinish(boolean ok, RecordBean recordBean);
	}

	String TAG = "Handler_PhotoCap";

	/**
	 * These sizes are only defaults: the constructor overwrites all six from VModelMain. The
	 * remote and raw sizes go to the parser, the raw size also sets the grid dimensions, and the
	 * local size becomes the record's display size.
	 */
	int width_real_local = 640;
	int height_real_local = 480;

	int width_real_remote = 640;
	int height_real_remote = 480;

	int width_raw = 320;
	int height_raw = 240;

	Bitmap bitmap_remoteScreen, bitmap_localScreen;
	/**
	 * Time of the last device response, set at the start of onFinish and compared in do_PhotoCap.
	 */
	long lastTime;

	CameraPanel mCameraPanel;
	VModelMain modelMain;
	String imageFilePath;// 照片存放路径
	String imageFilePath_VIS;
	Context mContext;

	MyCallback mMyCallback;

	public Handler_PhotoCap(VModelMain modelMain, CameraPanel cameraPanel) {
		this.modelMain = modelMain;
		mCameraPanel = cameraPanel;
		width_real_local = modelMain.width_real_local;
		height_real_local = modelMain.height_real_local;
		width_real_remote = modelMain.width_real_remote;
		height_real_remote = modelMain.height_real_remote;
		width_raw = modelMain.width_raw;
		height_raw = modelMain.height_raw;
		mContext = modelMain.getApplication();
	}

	public void do_PhotoCap(MyCallback myCallback) {
		mMyCallback = myCallback;
		if (modelMain.onConnected) {
			// lastTime starts at 0, so the first call always passes. Calls within 30 ms of the
			// last response are dropped without invoking the callback.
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
			Req_PhotoCap runnable = new Req_PhotoCap(null, null, null, new ServiceListener() {
				@Override
				public void onFinish(String cmdCode, boolean requestOK, byte[] dataBytes) {
					boolean notified = false;
					try {
						Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish:" + requestOK + "&times:" + System.currentTimeMillis()
								+ "&dxTime::" + (System.currentTimeMillis() - lastTime));
						lastTime = System.currentTimeMillis();
						if (!requestOK) {
							Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish  false&times:" + System.currentTimeMillis()
									+ "&dxTime::" + (System.currentTimeMillis() - lastTime));
						} else if (dataBytes != null) {
							Parser_PhotoCap parser = new Parser_PhotoCap(dataBytes);
							// The parser gets the remote display size and the raw grid size before
							// run(). Its success and hasTempData flags decide whether anything is
							// stored.
							parser.setSize(width_real_remote, height_real_remote, width_raw, height_raw);
							parser.run();
							if (!parser.success) {
								Log.e(TAG, "<<<<<<<<<<<<<<<<<<Req_PhotoCap onFinish  Parser_PhotoCap false&times:"
										+ System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
							} else if (parser.hasTempData) {
								String cachePath = ModuleConfig.getTempPath(mContext);
								imageFilePath = cachePath + File.separator + System.currentTimeMillis() + "_"
										+ RecordHelper.genDisplayFileName_Local(System.currentTimeMillis());
								imageFilePath_VIS = cachePath + File.separator + System.currentTimeMillis() + "_"
										+ RecordHelper.genDisplayFileName_Local(System.currentTimeMillis());

								FileUtil.createDir(cachePath);
								// The screenshot bytes are written first so that BitmapUtil can
								// load them back from this path as the preview bitmap below.
								FileUtil.writeBytesToFileClassic(parser.buffer_Screenshot, imageFilePath);
								BmpInfo bmpInfo_VisImage = gen_BmpExtInf_BmpInfo_VS(parser.buffer_VIS);

								int w = width_raw;
								int h = height_raw;

								// Grids are indexed [row][column], so a 320x240 raw frame gives
								// 240 rows of 320 values.
								int[][] tmRaw = new int[h][w];
								float[][] tmFloat = new float[h][w];

								if (parser.gen_BmpExtInf_plat_byte(tmRaw, tmFloat)) {
									// The record gets the cloned ext info with the new grids,
									// display size, visible image and offsets. The model's own
									// instance only receives the new temperature grid.
									Bmp_ExtInf mBmp_ExtInf = RecordHelper.cloneBmp_ExtInf(modelMain.mBmp_ExtInf);
									mBmp_ExtInf.setGrayData(w, h, tmRaw);
									mBmp_ExtInf.setTempData(w, h, tmFloat);
									mBmp_ExtInf.setDisplaySize(width_real_local, height_real_local);
									mBmp_ExtInf.bmp_visible = bmpInfo_VisImage;
									mBmp_ExtInf.tm_offSet_X = parser.gen_BmpExtInf_tmOffset_X();
									mBmp_ExtInf.tm_offSet_Y = parser.gen_BmpExtInf_tmOffset_Y();
									bitmap_remoteScreen = BitmapUtil.getBitmapByPath(imageFilePath);
									modelMain.mBmp_ExtInf.setTempData(w, h, tmFloat);
									modelMain.onPreviewResult(bitmap_remoteScreen);
									// The colour bar, focus marks and inner box are hidden during
									// the one-second wait and the drag-view capture. The finally
									// block shows the bar and the box again.
									mCameraPanel.showColorBar(false);
									mCameraPanel.cleanFocusStatus();
									mCameraPanel.showInnerBox(false);
									Thread.sleep(1000);
									bitmap_localScreen = getScreenShot();
									// When a composite is produced, it replaces the device
									// screenshot at the same path, so the record stores the
									// composite. Otherwise the raw screenshot stays.
									if (bitmap_localScreen != null) {
										FileUtil.delFile(new File(imageFilePath));
										BitmapUtil.saveBitmap2file(bitmap_localScreen, imageFilePath);
									}
									// Nothing is saved unless the temperature data unpacks; otherwise
									// the finally block reports false.
									notified = saveRecord(mBmp_ExtInf);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Runs whether or not the capture worked. It undoes what doRequest set up:
						// it clears the model's last bitmap, restores the overlays, resumes the
						// frame thread and closes the dialog.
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

				// 暂时没用
				@Override
				public void onFinish_file(String cmdCode, boolean requestOK, String saveFilePath) {
				}

				@Override
				public void onReqError() {
				}
			});

			Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 4");
			Request_V2 request = new Request_V2();
			request.mBaseRunnable = runnable;
			// The dialog and the frame-thread pause set here are undone only in onFinish's finally
			// block. Frames are paused 200 ms before the request is queued.
			mCameraPanel.showProgressDialog(true, "");
			modelMain.setPauseFrameThread(true);
			Thread.sleep(200);
			modelMain.mBaseSocketService.doRequest(request);
			Log.d(TAG, ">>>>>>>>>>do_PhotoCap>>>>>>>> 5");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Bitmap getScreenShot() {
		try {
			// Scales the device bitmap to the drag view's current size so that it matches the
			// overlay bitmap before they are merged.
			int width = mCameraPanel.drag_view.getWidth();
			int height = mCameraPanel.drag_view.getHeight();
			Bitmap visImage = bitmap_remoteScreen;
			// 判断框的图
			Bitmap viewScreen = mCameraPanel.getDragViewBitmap();

			if (viewScreen != null) {
				return BitmapUtil.mergeBitmap(BitmapUtil.getScaleBitmap(visImage, width, height), viewScreen,
						mCameraPanel.getActivity().getWindowManager());
			} else {
				// With no overlay bitmap, the device bitmap is returned unscaled. Any exception
				// gives null, which keeps the original file.
				return visImage;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 保存到本地 和 生成缩略图
	 * 
	 * @param mBmp_ExtInf
	 */
	private boolean saveRecord(Bmp_ExtInf mBmp_ExtInf) {
		try {
			// 处理list 的 父类节点导致 回环 Json 解析的问题
			if (mBmp_ExtInf.dataObjList != null) {
				// Only one level is handled: the parentObj of each direct child is cleared, and
				// deeper descendants are left as they are.
				for (DataObj dataBean : mBmp_ExtInf.dataObjList) {
					if (dataBean.childList != null) {
						for (DataObj dataBean_child : dataBean.childList) {
							dataBean_child.parentObj = null;
						}
					}
				}
			}
			// The record row is saved first. The photo, thumbnail and ext data are written under
			// its uId only when that save succeeds, and the same file feeds both the photo and the
			// thumbnail.
			RecordBean recordBean = RecordHelper.newRecord(ModuleConfig.get_DeviceType(mContext));
			RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(modelMain.getApplication()));
			boolean saved = recordTable.saveRecord(recordBean);
			if (saved) {
				recordTable.saveRecordPhoto(recordBean.uId, imageFilePath);
				recordTable.saveRecordPhoto_thumb(recordBean.uId, imageFilePath);
				if (mBmp_ExtInf != null) {
					GsonBuilder gb = new GsonBuilder();
					// Without this option, Gson throws on NaN or infinite float values, and the
					// ext data would not be saved.
					gb.serializeSpecialFloatingPointValues();
					Gson gson = gb.create();
					String extDataJson = gson.toJson(mBmp_ExtInf);
					recordTable.saveRecordExtData(recordBean.uId, extDataJson);
				}
			}

			// The callback fires even when saved is false. The method returns true once the
			// callback has run, so the finally block in onFinish does not report a second time.
			if (mMyCallback != null) {
				mMyCallback.onCapFinish(saved, recordBean);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static BmpInfo gen_BmpExtInf_BmpInfo_VS(byte[] source) {
		try {
			// Decodes the visible-light image bytes. A failed decode or a null source returns null
			// instead of a BmpInfo.
			Bitmap bitmap_VI = BitmapFactory.decodeByteArray(source, 0, source.length);
			if (bitmap_VI != null) {
				BmpInfo bmpInfo_Visi = new BmpInfo();
				int wV = bitmap_VI.getWidth();
				int hV = bitmap_VI.getHeight();
				bmpInfo_Visi.width = wV;
				bmpInfo_Visi.height = hV;
				Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>" + wV + "*" + hV);
				// Pixels are copied row by row with the width as stride, so a 640x480 image fills
				// 307200 ARGB ints.
				int[] pixes_visiImage = new int[wV * hV];
				bitmap_VI.getPixels(pixes_visiImage, 0, wV, 0, 0, wV, hV);
				bmpInfo_Visi.pixes_rgb = pixes_visiImage;
				return bmpInfo_Visi;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
