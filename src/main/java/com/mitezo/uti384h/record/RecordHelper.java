/*
 * Builds, saves and opens records for thermal images and videos. onSaveClick_Remote and
 * onSaveClick_Local choose which RecordBean an edit from a FileEditPanel goes into. Each then runs
 * updateRecordData_Local on a worker thread, which writes the record row, photo, thumbnail, clone
 * bitmap and the Gson JSON of Bmp_ExtInf through RecordTable. Dialog dismissal and the panel
 * callback are posted back through the panel's root view. The other helpers make new records, map
 * names to types, suffixes and times, compose watermark bitmaps, copy extension info and open a
 * record in a viewer activity.
 */
package com.mitezo.uti384h.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.DragView;
import com.mitezo.common.widget.TouchDrawView;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.language.LangHelp;
import com.mitezo.uti384h.video.VideoPlayActy;
import com.mitezo.uti384h.video.VideoPlayActy_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecordHelper {
	/**
	 * Prefix for generated image and video names; parserFileNameToTime depends on the underscore
	 * after it to find the date and time parts.
	 */
	public static String Prefix_IRI="IRI_";
	public static String Prefix_VIS="VIS_";
	/**
	 * Suffixes are matched with endsWith, so matching is case-sensitive: a name ending ".JPG"
	 * matches none of them.
	 */
	public static String Suffix_JPG=".jpg";
	public static String SUFFIX_mp4=".mp4";
	public static String SUFFIX_avi=".avi";
	public static String SUFFIX_pdf=".pdf";

	/**
	 * 保存远程文件，实际上是保存到本地数据库
	 * @param activity
	 * @param editPanel
	 */
	public static void onSaveClick_Remote(final Activity activity, final FileEditPanel editPanel) {
		// Looks up the edited record's uId in the database at the module's local path; whether a
		// row comes back decides which record receives the edit.
		RecordBean record_bean = new RecordTable(ModuleConfig.getLocalPath(activity)).queryRecord(editPanel.mRecordBean.uId);
		// Read on the calling thread before the worker starts; when it is null,
		// updateRecordData_Local skips the clone write.
		final Bitmap cloneBitmap = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
		if (record_bean == null) { //说明数据库中没有这条记录；就新建一条，然后保存到文件夹。
			editPanel.showProgressDialog(true, " ");
			// Database and file writes run off the UI thread, so every UI change must be posted
			// back through the panel's root view.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try{
						if(updateRecordData_Local(activity, editPanel.mRecordBean, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, cloneBitmap)){
							// Posted because the progress dialog and the callback touch views,
							// which only their owning thread may change.
							editPanel.getRoot().post(new Runnable() {
								@Override
								public void run() {
									editPanel.showProgressDialog(false, " ");
									// callback is optional, and onSaved(true) fires only when
									// updateRecordData_Local returned true; on false or an
									// exception only the dialog is dismissed.
									if (editPanel.callback != null) {
										editPanel.callback.onSaved(true);
									}
								}
							});
						}
					}catch (Exception e){
						e.printStackTrace();
					}finally {
						// Runs on success, failure and exception alike, so the dialog is dismissed
						// on every path; after a success this is a second dismissal posted after
						// the first.
						editPanel.getRoot().post(new Runnable() {
							@Override
							public void run() {
								editPanel.showProgressDialog(false, " ");
							}
						});
					}
				}
			}).start();
		} else { // 说明数据库中有这条记录
			// An existing row is left untouched: the edit goes into a new image record with a
			// fresh time-based name and uId, typed from the module's configured device type.
			RecordBean newRecord = RecordHelper.newRecord(ModuleConfig.get_DeviceType(activity));
			if (newRecord == null) {
				return;
			}
			editPanel.showProgressDialog(true, " ");
			new Thread(new Runnable() {
				@Override
				public void run() {
					try{
						// Passing newRecord means saveRecord inside updateRecordData_Local inserts
						// it before the photo files are attached to its uId.
						if(updateRecordData_Local(activity, newRecord,editPanel.mBmp_ExtInf,
								editPanel.filePath_edit_copy, cloneBitmap)){
							editPanel.getRoot().post(new Runnable() {
								@Override
								public void run() {
									editPanel.showProgressDialog(false, " "); if (editPanel.callback != null) { editPanel.callback.onSaved(true); }
								}
							});
						}
					}catch (Exception e){
						e.printStackTrace();
					}finally {
						editPanel.getRoot().post(new Runnable() {
							@Override
							public void run() {
								editPanel.showProgressDialog(false, " ");
							}
						});
					}

				}
			}).start();
		}
	}

	/**
	 * 保存本地文件
	 * @param activity
	 * @param editPanel
	 */
	public static void onSaveClick_Local(final Activity activity, final FileEditPanel editPanel) {
		// Two-step confirmation: the first dialog asks whether to save at all, the second whether
		// to overwrite the current record or create a new one.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(LangHelp.getValueByKey(activity, 0, LangKey_Com.com_dialog_Title));
		builder.setMessage(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_saveTips));
		builder.setPositiveButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(LangHelp.getValueByKey(activity, 0, LangKey_Com.com_dialog_Title));
				builder.setMessage(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveTypeTips));
				// Overwrite choice: the edit is saved into the panel's own record under its
				// existing uId.
				builder.setPositiveButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveType_cover), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						editPanel.showProgressDialog(true, " ");
						// Read on the UI thread when the button is pressed, before the worker
						// starts.
						final Bitmap cloneBitmap = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									if (updateRecordData_Local(activity, editPanel.mRecordBean, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, cloneBitmap)) {
										editPanel.getRoot().post(new Runnable() {
											@Override
											public void run() {
												editPanel.showProgressDialog(false, " "); if (editPanel.callback != null) { editPanel.callback.onSaved(true); }
											}
										});
									}
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									editPanel.getRoot().post(new Runnable() {
										@Override
										public void run() {
											editPanel.showProgressDialog(false, " ");
										}
									});
								}
							}
						}).start();
					}
				});
				// New-record choice: the copy gets its own name and uId but keeps the original's
				// file type, device type and times.
				builder.setNegativeButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveType_new), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final Bitmap cloneBitmap = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
						editPanel.showProgressDialog(true, " ");
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									RecordBean recordBean_old = editPanel.mRecordBean;
									// newRecord sets the type to TYPE_IMG and both times to now;
									// the lines below replace these with the old record's values
									// and mark the copy as local.
									RecordBean record_newbean = RecordHelper.newRecord(editPanel.mRecordBean.deviceType);
									record_newbean.fileType = recordBean_old.fileType;
									record_newbean.isRemoteFile = false;
									record_newbean.deviceType = recordBean_old.deviceType;
									record_newbean.captureTime = recordBean_old.captureTime;
									record_newbean.modifyTime = recordBean_old.modifyTime;
									RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(activity));
									// The row is saved here first and saved again inside
									// updateRecordData_Local before files are attached; if this
									// first save fails, nothing else is written.
									boolean updateRecordInfo = recordTable.saveRecord(record_newbean);
									if (updateRecordInfo) {
										boolean updateRecordData_Local = updateRecordData_Local(activity, record_newbean, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, cloneBitmap);
										if (updateRecordData_Local) {
											editPanel.getRoot().post(new Runnable() {
												@Override
												public void run() {
													editPanel.showProgressDialog(false, " "); if (editPanel.callback != null) { editPanel.callback.onSaved(true); }
												}
											});
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									editPanel.getRoot().post(new Runnable() {
										@Override
										public void run() {
											editPanel.showProgressDialog(false, " ");
										}
									});
								}
							}
						}).start();
					}
				});
				// The second dialog is built and shown from the first dialog's click handler.
				builder.create().show();
			}
		});

		// Declining only closes the dialog.
		builder.setNegativeButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.create().show();
	}

	/**
	 * 把编辑数据更新到数据库中，就是说保存编辑结果
	 */
	public static boolean updateRecordData_Local(Context context, RecordBean mRecordBean, Bmp_ExtInf mBmp_ExtInf, String srcFilePath, Bitmap bitmap) {
		// Stays false unless a photo or clone write succeeds, so with no new source file and a
		// null bitmap no extension data is stored and false is returned.
		boolean result = false;
		try {
			// A missing context, record or extension info fails before anything touches the
			// database.
			if(context==null || mRecordBean == null || mBmp_ExtInf == null){
				Log.d("saveData", ">>>>>>>>>>saveData failed>>>>>>>>>>>>null");
				return false;
			}
			// 去掉子对象对父对象的引用，避免序列化时循环引用
			if(mBmp_ExtInf.dataObjList!=null){
				// Clears parentObj in place on the caller's objects, so any code that reads a
				// child's parentObj after this call finds null.
				for(DataObj obj_parent:mBmp_ExtInf.dataObjList){
					if(obj_parent.childList!=null){
						for(DataObj obj:obj_parent.childList){
							obj.parentObj = null;
						}
					}
				}
			}
			RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(context));
			recordTable.saveRecord(mRecordBean);
			// Re-read after saving so record_now holds the stored values, including imgPath_Raw
			// used in the next check.
			RecordBean record_now = recordTable.queryRecord(mRecordBean.uId);
			if (FileUtil.checkFileExit(srcFilePath)) {
				// Skips the copy when the source already is the record's raw image; result is then
				// set only by the clone write.
				if(!srcFilePath.equals(record_now.imgPath_Raw)) {
					result = recordTable.saveRecordPhoto(record_now.uId, srcFilePath);
					// A failed raw photo copy stops here, before the thumbnail, the clone and the
					// extension data are written.
					if (!result) return false;
					// The thumbnail outcome is overwritten by the clone write's outcome when a
					// bitmap was given.
					result = recordTable.saveRecordPhoto_thumb(record_now.uId, srcFilePath);
				}
			}
			if (bitmap != null) {
				result = recordTable.saveRecordPhoto_Clone(record_now.uId, bitmap);
			}
			if(result == true){
				// The extension info is stored as JSON text against the record's uId; the local
				// variable holds that JSON, not a path.
				String localPath = new Gson().toJson(mBmp_ExtInf);
				result = recordTable.saveRecordExtData(record_now.uId, localPath);
			}
		} catch (Exception e) {
			// Exceptions are swallowed and result keeps its last value, which can be true if a
			// write succeeded before the throw.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取合成的水印图片
	 * @param activity
	 * @param cLayout_OrgBmpView  原始图
	 * @param imgPalette
	 * @return
	 */
	public static Bitmap getWatermark(Activity activity, View cLayout_OrgBmpView, TouchDrawView imgPalette) {
		// Captures the whole original-image view and overlays the palette's drawing when one is
		// returned; any exception yields null.
		try {
			Bitmap bitmap_draw = null;
			if (imgPalette != null) {
				bitmap_draw = imgPalette.getBitmap();
			}
			Bitmap bitmap_all = BitmapUtil.getViewBitmap(cLayout_OrgBmpView);
			if (bitmap_draw != null) {
				bitmap_all = BitmapUtil.mergeBitmap(bitmap_all, bitmap_draw, activity.getWindowManager());
			}
			return bitmap_all;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 生成水印图片，已弃用，新的版本都是将所有view组装到一个view中再截图
	 * @param activity
	 * @param cLayout_OrgBmpView     原始图
	 * @param cLayout_imageOverOcclude   偏色图
	 * @param spotTemperView   点测模块
	 * @param imgPalette   涂鸦画板
	 * @return
	 */
	@Deprecated
	public static Bitmap getWatermark(Activity activity, View cLayout_OrgBmpView, View cLayout_imageOverOcclude, DragView spotTemperView, TouchDrawView imgPalette) {
		try {
			Bitmap bitmap_draw = null;
			if (imgPalette != null) {
				bitmap_draw = imgPalette.getBitmap();
			}
			Bitmap bitmap_src = null;
			// Only visible base views are captured; when both are hidden the method shows a toast
			// and returns null.
			if (LayoutUtil.checkVissiable(cLayout_OrgBmpView)) {
				bitmap_src = BitmapUtil.getViewBitmap(cLayout_OrgBmpView);
			}
			Bitmap bitmap_OverOccl = null;
			if (LayoutUtil.checkVissiable(cLayout_imageOverOcclude)) {
				bitmap_OverOccl = BitmapUtil.getViewBitmap(cLayout_imageOverOcclude);
			}
			// The spot-measure view is captured whether or not it is visible.
			Bitmap bitmap_spotTemperline = BitmapUtil.getViewBitmap(spotTemperView);

			Bitmap bitmap_all = null;
			// The base is the original image, merged with the overlay when that is also visible;
			// otherwise the overlay alone. The spot layer and then the doodle are merged after it,
			// in that order.
			if (bitmap_src != null) {
				bitmap_all = bitmap_src;
				if (bitmap_OverOccl != null) {
					bitmap_all = BitmapUtil.mergeBitmap(bitmap_src, bitmap_OverOccl, activity.getWindowManager());
				}
			} else if (bitmap_OverOccl != null) {
				bitmap_all = bitmap_OverOccl;
			}
			if (bitmap_all == null) {
				ToastUtil.showShortMsg(activity, "bitmap_all==null");
				return null;
			}
			if (bitmap_spotTemperline != null) {
				bitmap_all = BitmapUtil.mergeBitmap(bitmap_all, bitmap_spotTemperline, activity.getWindowManager());
			}
			if (bitmap_draw != null) {
				bitmap_all = BitmapUtil.mergeBitmap(bitmap_all, bitmap_draw, activity.getWindowManager());
			}
			return bitmap_all;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 深拷贝，克隆操作
	 * @param record_old
	 * @return
	 */
	public static RecordBean cloneRecord(RecordBean record_old) {
		try {
			// Copies identity, name, device, type and capture time; paths and other fields keep
			// RecordBean defaults, isRemoteFile is false and modifyTime is set to now as
			// millisecond text.
			RecordBean record_replace = new RecordBean();
			record_replace.uId = record_old.uId;
			record_replace.name_remote = record_old.name_remote;
			record_replace.isRemoteFile = false;
			record_replace.deviceType = record_old.deviceType;
			record_replace.fileType = record_old.fileType;

			record_replace.captureTime = record_old.captureTime;
			record_replace.modifyTime = System.currentTimeMillis()+"";
			return record_replace;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 新建一个文件，用于存到磁盘
	 * @param IRCamType
	 * @return
	 */
	public static RecordBean newRecord(int IRCamType) {
		RecordBean recordBean = new RecordBean();
		// The name has the form IRI_<yyyyMMdd>_<HHmmss>.jpg at one-second resolution, so two
		// records made in the same second get the same name.
		recordBean.name_remote = genDisplayFileName_Local(System.currentTimeMillis());
		// uId is derived only from the name through MD5Util, so records with equal names also
		// share a uId.
		recordBean.uId = "" + MD5Util.getMD5String(recordBean.name_remote, MD5Util.yanma1);
		recordBean.deviceType = IRCamType;
		recordBean.fileType = RecordBean.TYPE_IMG;
		// Times are stored as decimal strings of epoch milliseconds, which getTime_display parses
		// back.
		recordBean.modifyTime = System.currentTimeMillis()+"";
		recordBean.captureTime = System.currentTimeMillis()+"";
		return recordBean;
	}
	/**
	 * 新建视频，用于存储录像到磁盘
	 * @param IRCamType
	 * @return
	 */
	public static RecordBean newRecord_Video(int IRCamType) {
		// Same as newRecord, but typed as video with the ".mp4" suffix; the name uses the same
		// IRI_ prefix.
		RecordBean recordBean = new RecordBean();
		recordBean.name_remote = genDisplayFileName_Video(System.currentTimeMillis());
		recordBean.uId = "" + MD5Util.getMD5String(recordBean.name_remote, MD5Util.yanma1);
		recordBean.deviceType = IRCamType;
		recordBean.fileType = RecordBean.TYPE_VIDEO;
		recordBean.sufFIX = SUFFIX_mp4;
		recordBean.modifyTime = System.currentTimeMillis()+"";
		recordBean.captureTime = System.currentTimeMillis()+"";
		return recordBean;
	}

	public static String genDisplayFileName_Video(long captureTime) {
		try {
			// Formats as "yyyy-MM-dd HH:mm:ss", then takes the date half with dashes removed and
			// the time half with colons removed, giving IRI_<yyyyMMdd>_<HHmmss>.mp4 in the default
			// time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date(captureTime);
			String time_str = "" + Prefix_IRI + sdf.format(date).split(" ")[0].replace("-", "") + "_" + sdf.format(date).split(" ")[1].replace(":", "")
					+ SUFFIX_mp4;
			return time_str;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	public static String genDisplayFileName_Local(long captureTime) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = new Date(captureTime);
			// Same construction as the video name, ending in ".jpg"; on any exception the name is
			// "".
			String time_str = "" + Prefix_IRI + sdf.format(date).split(" ")[0].replace("-", "") + "_" + sdf.format(date).split(" ")[1].replace(":", "")
					+ Suffix_JPG;
			return time_str;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 根据后缀区分文件类型
	 * @param file_name
	 * @return
	 */
	public static int checkFileType(String file_name) {
		try {
			// Both ".mp4" and ".avi" map to TYPE_VIDEO; any other suffix, or a null name (caught
			// below), returns -1.
			if (file_name.endsWith(Suffix_JPG)) {
				return RecordBean.TYPE_IMG;
			}
			if (file_name.endsWith(SUFFIX_mp4)) {
				return  RecordBean.TYPE_VIDEO;
			}
			if (file_name.endsWith(SUFFIX_avi)) {
				return RecordBean.TYPE_VIDEO;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 根据文件名获取后缀
	 * @param file_name
	 * @return
	 */
	public static String getPrefix_End(String file_name) {
		try {
			// An unknown suffix or a null name returns "".
			if (file_name.endsWith(Suffix_JPG)) {
				return Suffix_JPG;
			}
			if (file_name.endsWith(SUFFIX_mp4)) {
				return SUFFIX_mp4;
			}
			if (file_name.endsWith(SUFFIX_avi)) {
				return SUFFIX_avi;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 根据文件名称获取创建时间long时间
	 * @param fileName
	 * @return
	 */
	public static long parserFileNameToTime(String fileName) {
		try {
			// Expects the generated layout PREFIX_yyyyMMdd_HHmmss.ext: split[1] supplies the eight
			// date digits, and the first six characters of split[2] the time, so the extension
			// after them is ignored.
			String[] split = fileName.split("_");
			String year_month_date = split[1].substring(0,4)+"-"+split[1].substring(4,6)+"-"+split[1].substring(6,8);
			String time = split[2].substring(0,2)+":"+split[2].substring(2,4)+":"+split[2].substring(4,6);
			String date_str = year_month_date+" "+time;
			Log.d("xxx", ">>>>>>>>>>>parserFileNameToTime>>>>>>>>" + date_str);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Parsed in the default time zone, matching the name generators; a short or oddly
			// shaped name throws and returns the current time instead, which callers cannot tell
			// apart from a file made now.
			return sdf.parse(date_str).getTime();
		} catch (Exception e) {
			e.printStackTrace();
			return System.currentTimeMillis();
		}
	}

	public static String getTime_display(String captureTime) {
		try {
			// Expects the epoch-millisecond string that newRecord writes; a non-numeric or null
			// value returns "".
			long long_captureTime = Long.parseLong(captureTime);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return sdf.format(new Date(Long.valueOf(long_captureTime)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 拷贝图片扩展信息，测温对象和对比数据为深拷贝
	 * @param bmp_ExtInf_old
	 * @return
	 */
	public static Bmp_ExtInf cloneBmp_ExtInf(Bmp_ExtInf bmp_ExtInf_old) {
		try {
			// Scalars and color-scale fields are copied one by one, while mImageModeState,
			// mTempMarkBean, drawPathList and mReportInfo are assigned by reference and stay
			// shared with the source.
			Bmp_ExtInf mBmp_EXT_new = new Bmp_ExtInf();
			mBmp_EXT_new.bmp_visible = bmp_ExtInf_old.bmp_visible;
			mBmp_EXT_new.uMessageData = bmp_ExtInf_old.uMessageData;
			mBmp_EXT_new.uEmissivity = bmp_ExtInf_old.uEmissivity;
			mBmp_EXT_new.uEmissivity = bmp_ExtInf_old.uEmissivity;
			mBmp_EXT_new.index_colorPlane = bmp_ExtInf_old.index_colorPlane;
			// Needs a non-null mColorScaleState on both the fresh and the old object; otherwise
			// the exception path returns null.
			mBmp_EXT_new.mColorScaleState.dimmingMode = bmp_ExtInf_old.mColorScaleState.dimmingMode;
			mBmp_EXT_new.mColorScaleState.scaleSelect = bmp_ExtInf_old.mColorScaleState.scaleSelect;
			mBmp_EXT_new.mColorScaleState.temp_range_max = bmp_ExtInf_old.mColorScaleState.temp_range_max;
			mBmp_EXT_new.mColorScaleState.temp_range_min = bmp_ExtInf_old.mColorScaleState.temp_range_min;
			mBmp_EXT_new.mColorScaleState.scaleUpValueText = bmp_ExtInf_old.mColorScaleState.scaleUpValueText;
			mBmp_EXT_new.mColorScaleState.scaleDownValueText = bmp_ExtInf_old.mColorScaleState.scaleDownValueText;
			mBmp_EXT_new.mColorScaleState.isIsoOpen = bmp_ExtInf_old.mColorScaleState.isIsoOpen;
			// The gray and temperature grids are handed to the setters with the source's width and
			// height.
			mBmp_EXT_new.setGrayData(bmp_ExtInf_old.getWIDTH(), bmp_ExtInf_old.getHIGHT(), bmp_ExtInf_old.plat_byte);
			mBmp_EXT_new.setKeyTemper(bmp_ExtInf_old.MaxTemper, bmp_ExtInf_old.MinTemper, bmp_ExtInf_old.CenterTemper);
			mBmp_EXT_new.setTempData(bmp_ExtInf_old.getWIDTH(), bmp_ExtInf_old.getHIGHT(), bmp_ExtInf_old.plat_temper);
			mBmp_EXT_new.setDisplaySize(bmp_ExtInf_old.WIDTH_screen, bmp_ExtInf_old.HIGHT_screen);
			mBmp_EXT_new.mImageModeState = bmp_ExtInf_old.mImageModeState;// 数据显示方式（红外、可见光、画中画）
			mBmp_EXT_new.mTempMarkBean = bmp_ExtInf_old.mTempMarkBean;  //全图测温范围设置
			mBmp_EXT_new.tm_offSet_X = bmp_ExtInf_old.tm_offSet_X;
			mBmp_EXT_new.tm_offSet_Y = bmp_ExtInf_old.tm_offSet_Y;
			mBmp_EXT_new.uCreatedTime = bmp_ExtInf_old.uCreatedTime;

			// Both lists are always non-null in the copy, even when the source lists are null.
			mBmp_EXT_new.dataObjList = new ArrayList<>();
			mBmp_EXT_new.compareBeanList = new ArrayList<>();

			// 深拷贝 开始测温数据===========================
			if (bmp_ExtInf_old.dataObjList != null) {
				for (DataObj dObj_old : bmp_ExtInf_old.dataObjList) {
					// Each measurement object is rebuilt field by field; children are added to the
					// new parent's childList, and none of them gets a parentObj link.
					DataObj dObj_clone = new DataObj();
					dObj_clone.name = dObj_old.name;
					dObj_clone.isFixedSize = dObj_old.isFixedSize;
					dObj_clone.type = dObj_old.type;
					dObj_clone.right = dObj_old.right;
					dObj_clone.left = dObj_old.left;
					dObj_clone.bottom = dObj_old.bottom;
					dObj_clone.top = dObj_old.top;
					dObj_clone.isParent = dObj_old.isParent;
					dObj_clone.maxTemp = dObj_old.maxTemp;
					dObj_clone.minTemp = dObj_old.minTemp;
					dObj_clone.averageTemp = dObj_old.averageTemp;

					if(dObj_old.childList!=null) {
						for (DataObj dObj_child_old : dObj_old.childList) {
							DataObj dObj_child_new = new DataObj();
							dObj_child_new.name = dObj_child_old.name;
							dObj_child_new.type = dObj_child_old.type;
							dObj_child_new.right = dObj_child_old.right;
							dObj_child_new.left = dObj_child_old.left;
							dObj_child_new.bottom = dObj_child_old.bottom;
							dObj_child_new.top = dObj_child_old.top;
							dObj_child_new.isParent = dObj_child_old.isParent;
							dObj_child_new.isFixedSize = dObj_child_old.isFixedSize;
							dObj_child_new.maxTemp = dObj_child_old.maxTemp;
							dObj_child_new.minTemp = dObj_child_old.minTemp;
							dObj_child_new.averageTemp = dObj_child_old.averageTemp;
							dObj_clone.childList.add(dObj_child_new);
						}
					}
					mBmp_EXT_new.dataObjList.add(dObj_clone);
				}
			}
			if(bmp_ExtInf_old.compareBeanList!=null) {
				for (CompareBean cmpBean_old : bmp_ExtInf_old.compareBeanList) {
					CompareBean compareBean_new = new CompareBean();
					compareBean_new.id = cmpBean_old.id;
					// objIds is assigned by reference, so the copy and the source share that
					// value.
					compareBean_new.objIds = cmpBean_old.objIds;
					compareBean_new.averageTemp = cmpBean_old.averageTemp;
					compareBean_new.maxTemp = cmpBean_old.maxTemp;
					compareBean_new.minTemp = cmpBean_old.minTemp;
					compareBean_new.name = cmpBean_old.name;
					compareBean_new.type = cmpBean_old.type;
					mBmp_EXT_new.compareBeanList.add(compareBean_new);
				}
			}
			// When the source has no draw paths, the copy keeps the default value of a new
			// Bmp_ExtInf.
			if(bmp_ExtInf_old.drawPathList!=null) {
				mBmp_EXT_new.drawPathList = bmp_ExtInf_old.drawPathList;
			}
			mBmp_EXT_new.mReportInfo = bmp_ExtInf_old.mReportInfo;
			return mBmp_EXT_new;
			//======拷贝 开始测温数据 完成===================
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void handle_onItemClick(Context context, RecordBean item) {
		try {
			// Images open FileBrowserActy; any fileType other than image or video does nothing.
			if (item.fileType == RecordBean.TYPE_IMG) {
				Intent intent = new Intent(context, FileBrowserActy.class);
				// The whole record travels as the "RecordBean" extra, which the opened activity
				// reads back.
				intent.putExtra("RecordBean", item);
				intent.setFlags(0);
				context.startActivity(intent);
			} else if (item.fileType == RecordBean.TYPE_VIDEO) {
				// getPrefix_End returns "" for an unrecognized path, so such videos and ".avi"
				// files go to VideoPlayActy_2; a null videoPath throws, and the click is ignored.
				if (getPrefix_End(item.videoPath).endsWith(RecordHelper.SUFFIX_mp4)) {
					Intent intent = new Intent(context, VideoPlayActy.class);
					intent.putExtra("RecordBean", item);
					intent.setFlags(0);
					context.startActivity(intent);
				} else {
					// 非mp4视频
					Intent intent = new Intent(context, VideoPlayActy_2.class);
					intent.putExtra("RecordBean", item);
					intent.setFlags(0);
					context.startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
