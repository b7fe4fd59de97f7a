/*
 * Saves and duplicates thermal-image records and builds the values around them: file names, unique
 * ids, display times and composite bitmaps. The save entry points, onSaveClick_Local and
 * onSaveClick_Remote, decide whether the edit overwrites the current record or goes into a fresh
 * one from newRecord. They load the edited copy as a bitmap on the calling thread, then run
 * updateRecordData_Local on a background thread. That method writes the row, photo, thumbnail,
 * cloned bitmap and Gson-serialized Bmp_ExtInf through RecordTable. Results go back to the panel
 * by posting to its root view, which hides the progress dialog and, on success only, reports
 * onSaved(true).
 */
package com.mitezo.uti260bj.record;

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
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.language.LangHelp;
import com.mitezo.uti260bj.video.VideoPlayActy;
import com.mitezo.uti260bj.video.VideoPlayActy_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Static helpers only; no instance state is kept, and every method reads its inputs fresh from the
 * panel, beans or views passed in.
 */
public class RecordHelper {

	/**
	 * Name prefixes; the generators below put Prefix_IRI on both image and video names, so the
	 * prefix alone does not tell the two apart.
	 */
	public static String Prefix_IRI = "IRI_";
	public static String Prefix_VIS = "VIS_";

	/**
	 * Suffixes matched by endsWith in checkFileType and getPrefix_End, and appended by the name
	 * generators; matching is case-sensitive, so ".JPG" is not recognised.
	 */
	public static String SUFFIX_mp4 = ".mp4";
	public static String SUFFIX_avi = ".avi";
	public static String SUFFIX_pdf = ".pdf";
	public static String Suffix_JPG = ".jpg";

	/**
	 * Returns true only if the row is saved and at least the last photo step that ran succeeded,
	 * followed by a successful ext-data write; any exception is printed and the current isAdd
	 * value is returned.
	 */
	public static boolean updateRecordData_Local(Context mContext, RecordBean mRecordBean, Bmp_ExtInf mBmp_ExtInf,
			String filePath_new, Bitmap bitmap) {
		boolean isAdd = false;
		try {
			// Null context, record or ext info aborts before anything is written, so a partial
			// save cannot happen from these inputs.
			if (mContext == null || mRecordBean == null || mBmp_ExtInf == null) {
				Log.d("saveData", ">>>>>>>>>>saveData failed>>>>>>>>>>>>null");
				return false;
			}

			// Drop child-to-parent links before serializing to JSON
			if (mBmp_ExtInf.dataObjList != null) {
				for (DataObj d : mBmp_ExtInf.dataObjList) {
					if (d.childList != null) {
						for (DataObj dd : d.childList) {
							dd.parentObj = null;
						}
					}
				}
			}
			// The record row is written first so that the photo and ext-data writes below can key
			// on its uId.
			RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(mContext));
			recordTable.saveRecord(mRecordBean);

			// Re-reads the stored row so the comparison below uses the raw image path already on
			// record; a null result throws inside the try and ends the save with isAdd still
			// false.
			RecordBean pp = recordTable.queryRecord(mRecordBean.uId);
			if (FileUtil.checkFileExit(filePath_new)) {
				// Skips the copy when the edited file already is the stored raw image, so a file
				// is never copied onto itself; in that case isAdd stays false unless the bitmap
				// step below runs.
				if (!filePath_new.equals(pp.imgPath_Raw)) {
					// The full photo must succeed before the thumbnail is attempted; the thumbnail
					// result then becomes isAdd.
					isAdd = recordTable.saveRecordPhoto(pp.uId, filePath_new);
					if (!isAdd) return false;
					isAdd = recordTable.saveRecordPhoto_thumb(pp.uId, filePath_new);// 保存缩略图
				}
			}

			// A failed photo copy ends the save; otherwise the last photo step that runs decides
			// whether ext data is written.
			if (bitmap != null) {
				// When a bitmap is given, its result replaces whatever the file-copy steps left in
				// isAdd.
				isAdd = recordTable.saveRecordPhoto_Clone(pp.uId, bitmap);
			}

			// Example: file missing and bitmap null leaves isAdd false, so the row exists but no
			// ext data is written and false is returned.
			if (isAdd) {
				String s = new Gson().toJson(mBmp_ExtInf);
				isAdd = recordTable.saveRecordExtData(pp.uId, s);
			}
			return isAdd;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAdd;
	}

	/**
	 * Shows a confirm dialog; "yes" opens a second dialog whose positive button overwrites the
	 * current record and whose negative button saves into a new record. "No" only closes the
	 * dialog.
	 */
	public static void onSaveClick_Local(final Activity mContext, final FileEditPanel editPanel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(LangHelp.getValueByKey(mContext, 0, LangKey_Com.com_dialog_Title));
		builder.setMessage(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_saveTips));
		// The second dialog is built inside this handler, so the save-type choice only appears
		// after the user confirms.
		builder.setPositiveButton(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_dialog_yes),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// 保存类型选择
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mContext);
						builder.setTitle(
								LangHelp.getValueByKey(mContext, 0,
										LangKey_Com.com_dialog_Title));
						builder.setMessage(LangHelp.getValueByKey(mContext,
								2,
								LangKey_Com.photo_saveTypeTips));
						// Cover: writes the edit back onto the panel's existing record, keeping
						// its uId.
						builder.setPositiveButton(
								LangHelp.getValueByKey(mContext,
										2,
										LangKey_Com.photo_saveType_cover),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// The edited copy is decoded here, on the UI thread,
										// before the worker starts; the worker only uses the final
										// reference.
										editPanel.showProgressDialog(
												true, " ");

										final Bitmap bitmap_Clone = BitmapUtil
												.getBitmapByPath(
														editPanel.filePath_edit_copy);

										// Disk writes run off the UI thread; all UI changes go
										// through getRoot().post so they run on the main thread.
										new Thread(
												new Runnable() {
													@Override
													public void run() {
														try {

															boolean isOk_Data = RecordHelper
																	.updateRecordData_Local(
																			mContext,
																			editPanel.mRecordBean,
																			editPanel.mBmp_ExtInf,
																			editPanel.filePath_edit_copy,
																			bitmap_Clone);

															// Success both hides the dialog and notifies the
															// callback; on failure only the finally block below
															// hides the dialog and the callback is not called.
															if (isOk_Data) {
																editPanel
																		.getRoot()
																		.post(new Runnable() {
																			@Override
																			public void run() {
																				editPanel
																						.showProgressDialog(
																								false,
																								" ");

																				if (editPanel.callback != null) {
																					editPanel.callback.onSaved(true);
																				}
																			}
																		});
															}
														} catch (Exception e) {
															e.printStackTrace();
														} finally {
															// Runs on both success and failure, so the progress
															// dialog is always asked to close even if the save
															// threw.
															editPanel
																	.getRoot()
																	.post(new Runnable() {
																		@Override
																		public void run() {
																			editPanel
																					.showProgressDialog(
																							false,
																							" ");
																		}
																	});
														}
													}
												}).start();
									}
								});

						// New: creates a fresh record with its own time-based name and uId, then
						// writes the same edit data into it.
						builder.setNegativeButton(
								LangHelp.getValueByKey(mContext,
										2,
										LangKey_Com.photo_saveType_new),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										final Bitmap bitmap_Clone = BitmapUtil
												.getBitmapByPath(
														editPanel.filePath_edit_copy);

										editPanel.showProgressDialog(
												true, " ");

										new Thread(
												new Runnable() {
													@Override
													public void run() {
														try {

															// The new record inherits the source's file type,
															// device type, capture and modify times, so only its
															// name and uId differ from the original.
															RecordBean srcBean = editPanel.mRecordBean;
															RecordBean record_NEW = RecordHelper
																	.newRecord(
																			editPanel.mRecordBean.deviceType);
															record_NEW.fileType = srcBean.fileType;
															record_NEW.isRemoteFile = false;
															record_NEW.deviceType = srcBean.deviceType;
															record_NEW.captureTime = srcBean.captureTime;
															record_NEW.modifyTime = srcBean.modifyTime;

															// The new row is inserted first; if the insert
															// fails, updateRecordData_Local is skipped and only
															// the finally block runs.
															boolean isOk_Insert = new RecordTable(
																	ModuleConfig
																			.getLocalPath(mContext))
																	.saveRecord(record_NEW);

															if (isOk_Insert) {
																boolean isOk_Data = RecordHelper
																		.updateRecordData_Local(
																				mContext,
																				record_NEW,
																				editPanel.mBmp_ExtInf,
																				editPanel.filePath_edit_copy,
																				bitmap_Clone);

																if (isOk_Data) {
																	editPanel
																			.getRoot()
																			.post(new Runnable() {
																				@Override
																				public void run() {
																					editPanel
																							.showProgressDialog(
																									false,
																									" ");

																					if (editPanel.callback != null) {
																						editPanel.callback.onSaved(true);
																					}
																				}
																			});
																}
															}
														} catch (Exception e) {
															e.printStackTrace();
														} finally {
															editPanel
																	.getRoot()
																	.post(new Runnable() {
																		@Override
																		public void run() {
																			editPanel
																					.showProgressDialog(
																							false,
																							" ");
																		}
																	});
														}
													}
												}).start();
									}
								});

						AlertDialog alert = builder.create();
						alert.show();
					}
				});
		builder.setNegativeButton(
				LangHelp.getValueByKey(mContext, 2,
						LangKey_Com.photo_dialog_no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Without a dialog: if the panel's record is not yet stored locally, it is saved under its own
	 * uId; otherwise the edit goes into a new record so the existing local row is left as it is.
	 */
	public static void onSaveClick_Remote(final Activity mContext, final FileEditPanel editPanel) {
		RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(mContext));
		// The lookup runs on the calling thread before any progress dialog is shown.
		RecordBean srcBean = recordTable.queryRecord(editPanel.mRecordBean.uId);

		final Bitmap bitmap_Clone = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);

		// Not found locally, so the panel's own record becomes the local row.
		if (srcBean == null) {

			editPanel.showProgressDialog(true, " ");

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {

						boolean isOk_Data = RecordHelper.updateRecordData_Local(mContext, editPanel.mRecordBean,
								editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, bitmap_Clone);
						if (isOk_Data) {
							editPanel.getRoot().post(new Runnable() {
								@Override
								public void run() {
									editPanel.showProgressDialog(false, " ");

									if (editPanel.callback != null) {
										editPanel.callback.onSaved(true);
									}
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
			return;
		}

		// Device type comes from module config here rather than from the source record.
		final RecordBean record_NEW = RecordHelper.newRecord(ModuleConfig.get_DeviceType(mContext));
		if (record_NEW == null) {
			return;
		}

		editPanel.showProgressDialog(true, " ");

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					boolean isOk_Data = RecordHelper.updateRecordData_Local(mContext, record_NEW,
							editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, bitmap_Clone);
					if (isOk_Data) {
						editPanel.getRoot().post(new Runnable() {
							@Override
							public void run() {
								editPanel.showProgressDialog(false, " ");

								if (editPanel.callback != null) {
									editPanel.callback.onSaved(true);
								}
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

	/**
	 * Copies identity fields, including uId and name, marks the copy as local and stamps
	 * modifyTime with the current epoch milliseconds; fields not listed keep RecordBean's
	 * defaults. A null argument throws, is printed, and null is returned.
	 */
	public static RecordBean cloneRecord(RecordBean mRecordBean) {
		try {
			RecordBean bean = new RecordBean();
			bean.uId = mRecordBean.uId;
			bean.name_remote = mRecordBean.name_remote;
			bean.isRemoteFile = false;
			bean.deviceType = mRecordBean.deviceType;
			bean.fileType = mRecordBean.fileType;
			bean.captureTime = mRecordBean.captureTime;
			bean.modifyTime = "" + System.currentTimeMillis();
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds an unsaved image record: name from the current time, uId derived from that name, and
	 * both times set to the current epoch milliseconds as decimal strings.
	 */
	public static RecordBean newRecord(int deviceType) {
		RecordBean record_NEW = new RecordBean();
		record_NEW.name_remote = RecordHelper.genDisplayFileName_Local(System.currentTimeMillis());
		// The uId depends only on the name, which has one-second resolution, so two calls in the
		// same second produce the same name and uId.
		record_NEW.uId = "" + MD5Util.getMD5String(record_NEW.name_remote, MD5Util.yanma1);
		record_NEW.deviceType = deviceType;
		record_NEW.fileType = RecordBean.TYPE_IMG;
		record_NEW.modifyTime = "" + System.currentTimeMillis();
		record_NEW.captureTime = "" + System.currentTimeMillis();
		return record_NEW;
	}

	/**
	 * Same as newRecord but typed as video with the mp4 suffix set, using the video name
	 * generator.
	 */
	public static RecordBean newRecord_Video(int deviceType) {
		RecordBean record_NEW = new RecordBean();
		record_NEW.name_remote = RecordHelper.genDisplayFileName_Video(System.currentTimeMillis());
		record_NEW.uId = "" + MD5Util.getMD5String(record_NEW.name_remote, MD5Util.yanma1);
		record_NEW.deviceType = deviceType;
		record_NEW.fileType = RecordBean.TYPE_VIDEO;
		record_NEW.sufFIX = RecordHelper.SUFFIX_mp4;
		record_NEW.modifyTime = "" + System.currentTimeMillis();
		record_NEW.captureTime = "" + System.currentTimeMillis();
		return record_NEW;
	}

	/**
	 * Formats the time, splits date from time at the space, and strips the separators: "yyyy-MM-dd
	 * HH:mm:ss" becomes "IRI_yyyyMMdd_HHmmss.mp4" in the device's default time zone.
	 */
	public static String genDisplayFileName_Video(long currentTime) {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(currentTime);
			return Prefix_IRI + (formatter.format(curDate).split(" "))[0].replace("-", "") + "_"
					+ (formatter.format(curDate).split(" ")[1]).replace(":", "") + SUFFIX_mp4;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Same layout as the video name but ending in ".jpg"; parserFileNameToTime reverses this
	 * format.
	 */
	public static String genDisplayFileName_Local(long currentTime) {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(currentTime);
			return Prefix_IRI + (formatter.format(curDate).split(" "))[0].replace("-", "") + "_"
					+ (formatter.format(curDate).split(" ")[1]).replace(":", "") + Suffix_JPG;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Maps a file name to a record type by suffix; unknown suffixes, and a null name whose
	 * exception is caught, return -1.
	 */
	public static int checkFileType(String fileName) {
		try {
			if (fileName.endsWith(Suffix_JPG)) {
				return RecordBean.TYPE_IMG;
			} else if (fileName.endsWith(SUFFIX_mp4)) {
				return RecordBean.TYPE_VIDEO;
			} else if (fileName.endsWith(SUFFIX_avi)) {
				return RecordBean.TYPE_VIDEO;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Returns the matching suffix string itself, or "" for unknown suffixes and for null, which
	 * handle_onItemClick relies on when choosing a player.
	 */
	public static String getPrefix_End(String fileName) {
		try {
			if (fileName.endsWith(Suffix_JPG)) {
				return Suffix_JPG;
			} else if (fileName.endsWith(SUFFIX_mp4)) {
				return SUFFIX_mp4;
			} else if (fileName.endsWith(SUFFIX_avi)) {
				return SUFFIX_avi;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Reverses the name format: splitting "IRI_yyyyMMdd_HHmmss.jpg" on "_" gives the prefix, the
	 * date part and "HHmmss.jpg".
	 */
	public static long parserFileNameToTime(String fileName) {
		try {
			String[] ss = fileName.split("_");

			// substring(0, 6) on the third part drops the suffix, so the same parse works for
			// .jpg, .mp4 and .avi names.
			String t = ss[1].substring(0, 4) + "-" + ss[1].substring(4, 6) + "-" + ss[1].substring(6, 8) + " "
					+ ss[2].substring(0, 2) + ":" + ss[2].substring(2, 4) + ":" + ss[2].substring(4, 6);
			Log.d("xxx", ">>>>>>>>>>>parserFileNameToTime>>>>>>>>" + t);
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Names with too few parts, short digit groups or unparsable values fall back to the
		// current time rather than failing.
		return System.currentTimeMillis();
	}

	/**
	 * Expects epoch milliseconds as a decimal string, the form newRecord stores; non-numeric or
	 * null input returns "".
	 */
	public static String getTime_display(String cT) {
		try {
			long time = Long.parseLong(cT);
			SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return sdff.format(new Date(time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Captures the display view as a bitmap and, when the draw view yields a drawing, merges the
	 * two; without a drawing the plain capture is returned. Any exception gives null.
	 */
	public static Bitmap getWatermark(final Activity context, View fl_view_disPlay,
			TouchDrawView TouchDrawView_home) {
		try {
			Bitmap bitmap_draw = null;
			if (TouchDrawView_home != null) {
				bitmap_draw = TouchDrawView_home.getBitmap();
			}
			Bitmap source = BitmapUtil.getViewBitmap(fl_view_disPlay);

			Bitmap bitmap_ALL = null;

			if (bitmap_draw != null) {
				bitmap_ALL = BitmapUtil.mergeBitmap(source, bitmap_draw, context.getWindowManager());
			} else {
				bitmap_ALL = source;
			}
			return bitmap_ALL;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Composes up to four layers: the two captured views, whichever are visible, form the base,
	 * then the drag view and the drawing are merged onto it in that order.
	 */
	@Deprecated
	public static Bitmap getWatermark(final Activity context, View fl_view_old_temper,
			View fl_view_disPlay, DragView dragView_main, TouchDrawView TouchDrawView_home) {
		try {
			Bitmap bitmap_draw = null;
			if (TouchDrawView_home != null) {
				bitmap_draw = TouchDrawView_home.getBitmap();
			}

			Bitmap source_ROI = null;
			// Invisible views are not captured at all, so they add nothing to the result.
			if (LayoutUtil.checkVissiable(fl_view_old_temper)) {
				source_ROI = BitmapUtil.getViewBitmap(fl_view_old_temper);
			}

			Bitmap source_smakeTrack = null;
			if (LayoutUtil.checkVissiable(fl_view_disPlay)) {
				source_smakeTrack = BitmapUtil.getViewBitmap(fl_view_disPlay);
			}

			Bitmap bitmap_temper = BitmapUtil.getViewBitmap(dragView_main);

			Bitmap bitmap_all = null;
			// With only one visible base view it is used alone; merging happens only when both
			// exist.
			if (source_ROI != null && source_smakeTrack != null) {
				bitmap_all = BitmapUtil.mergeBitmap(source_ROI, source_smakeTrack, context.getWindowManager());
			} else if (source_ROI != null) {
				bitmap_all = source_ROI;
			} else if (source_smakeTrack != null) {
				bitmap_all = source_smakeTrack;
			}
			// If neither base view is visible, a toast is shown and null is returned before the
			// overlays are considered.
			if (bitmap_all == null) {
				ToastUtil.showShortMsg(context, "bitmap_all==null");
				return null;
			}
			// Each overlay is optional; a null capture or drawing leaves the result from the
			// previous step unchanged.
			if (bitmap_temper != null) {
				bitmap_all = BitmapUtil.mergeBitmap(bitmap_all, bitmap_temper, context.getWindowManager());
			}
			if (bitmap_draw != null) {
				bitmap_all = BitmapUtil.mergeBitmap(bitmap_all, bitmap_draw, context.getWindowManager());
			}
			return bitmap_all;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a new Bmp_ExtInf from the source. Region and comparison lists are rebuilt object by
	 * object, but image mode, mark, draw paths, report info and compare objIds are the same
	 * references as in the source, so changing them through either object affects both.
	 */
	public static Bmp_ExtInf cloneBmp_ExtInf(Bmp_ExtInf mBmp_ExtInf) {
		try {
			Bmp_ExtInf bmp_ExtInf = new Bmp_ExtInf();
			bmp_ExtInf.bmp_visible = mBmp_ExtInf.bmp_visible;

			bmp_ExtInf.uMessageData = mBmp_ExtInf.uMessageData;
			bmp_ExtInf.uEmissivity = mBmp_ExtInf.uEmissivity;
			bmp_ExtInf.uEmissivity = mBmp_ExtInf.uEmissivity;
			bmp_ExtInf.uTemperature = mBmp_ExtInf.uTemperature;
			bmp_ExtInf.uHumidity = mBmp_ExtInf.uHumidity;
			bmp_ExtInf.index_colorPlane = mBmp_ExtInf.index_colorPlane;
			// Colour-scale settings are assigned field by field into the new object's own state
			// rather than replacing it with the source's state object.
			bmp_ExtInf.mColorScaleState.dimmingMode = mBmp_ExtInf.mColorScaleState.dimmingMode;
			bmp_ExtInf.mColorScaleState.scaleSelect = mBmp_ExtInf.mColorScaleState.scaleSelect;
			bmp_ExtInf.mColorScaleState.temp_range_max = mBmp_ExtInf.mColorScaleState.temp_range_max;
			bmp_ExtInf.mColorScaleState.temp_range_min = mBmp_ExtInf.mColorScaleState.temp_range_min;
			bmp_ExtInf.mColorScaleState.scaleUpValueText = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
			bmp_ExtInf.mColorScaleState.scaleDownValueText = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
			bmp_ExtInf.mColorScaleState.isIsoOpen = mBmp_ExtInf.mColorScaleState.isIsoOpen;

			// Gray and temperature arrays go through the setters with the source's width and
			// height, so those dimensions must match the arrays they describe.
			bmp_ExtInf.setGrayData(mBmp_ExtInf.getWIDTH(), mBmp_ExtInf.getHIGHT(), mBmp_ExtInf.plat_byte);
			bmp_ExtInf.setKeyTemper(mBmp_ExtInf.MaxTemper, mBmp_ExtInf.MinTemper, mBmp_ExtInf.CenterTemper);
			bmp_ExtInf.setTempData(mBmp_ExtInf.getWIDTH(), mBmp_ExtInf.getHIGHT(), mBmp_ExtInf.plat_temper);
			bmp_ExtInf.setDisplaySize(mBmp_ExtInf.WIDTH_screen, mBmp_ExtInf.HIGHT_screen);
			bmp_ExtInf.mImageModeState = mBmp_ExtInf.mImageModeState;
			bmp_ExtInf.mTempMarkBean = mBmp_ExtInf.mTempMarkBean;
			bmp_ExtInf.tm_offSet_X = mBmp_ExtInf.tm_offSet_X;
			bmp_ExtInf.tm_offSet_Y = mBmp_ExtInf.tm_offSet_Y;
			bmp_ExtInf.hourlyType_disp = mBmp_ExtInf.hourlyType_disp;
			bmp_ExtInf.uCreatedTime = mBmp_ExtInf.uCreatedTime;
			// Fresh lists are always set, so the copy never has null lists even when the source's
			// lists are null.
			bmp_ExtInf.dataObjList = new ArrayList<DataObj>();
			bmp_ExtInf.compareBeanList = new ArrayList<CompareBean>();
			if (mBmp_ExtInf.dataObjList != null) {
				for (DataObj dataObj : mBmp_ExtInf.dataObjList) {
					DataObj d = new DataObj();
					d.name = dataObj.name;
					d.type = dataObj.type;
					d.right = dataObj.right;
					d.left = dataObj.left;
					d.bottom = dataObj.bottom;
					d.top = dataObj.top;
					d.isParent = dataObj.isParent;
					d.isFixedSize = dataObj.isFixedSize;
					d.maxTemp = dataObj.maxTemp;
					d.minTemp = dataObj.minTemp;
					d.averageTemp = dataObj.averageTemp;

					// Only one level of children is copied; the copied children have no parentObj
					// set, matching what updateRecordData_Local strips before serialising.
					if (dataObj.childList != null) {
						for (DataObj p_dataObj : dataObj.childList) {
							DataObj p = new DataObj();
							p.name = p_dataObj.name;
							p.type = p_dataObj.type;
							p.right = p_dataObj.right;
							p.left = p_dataObj.left;
							p.bottom = p_dataObj.bottom;
							p.top = p_dataObj.top;
							p.isParent = p_dataObj.isParent;
							p.isFixedSize = p_dataObj.isFixedSize;
							p.maxTemp = p_dataObj.maxTemp;
							p.minTemp = p_dataObj.minTemp;
							p.averageTemp = p_dataObj.averageTemp;
							d.childList.add(p);
						}
					}

					bmp_ExtInf.dataObjList.add(d);
				}

			}
			if (mBmp_ExtInf.compareBeanList != null) {
				for (CompareBean p_CompareBean : mBmp_ExtInf.compareBeanList) {
					CompareBean bean = new CompareBean();
					bean.id = p_CompareBean.id;
					bean.objIds = p_CompareBean.objIds;
					bean.averageTemp = p_CompareBean.averageTemp;
					bean.maxTemp = p_CompareBean.maxTemp;
					bean.minTemp = p_CompareBean.minTemp;
					bean.name = p_CompareBean.name;
					bean.type = p_CompareBean.type;
					bmp_ExtInf.compareBeanList.add(bean);
				}
			}
			// When the source list is null the copy keeps whatever drawPathList the constructor
			// left.
			if (mBmp_ExtInf.drawPathList != null) {
				bmp_ExtInf.drawPathList = mBmp_ExtInf.drawPathList;
			}
			bmp_ExtInf.mReportInfo = mBmp_ExtInf.mReportInfo;
			return bmp_ExtInf;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Opens an image record in the file browser and a video record in one of two players; other
	 * file types do nothing, and a null record throws and is printed.
	 */
	public static void handle_onItemClick(final Context mContext, RecordBean record) {
		try {
			if (record.fileType == RecordBean.TYPE_IMG) {
				Intent intent2 = new Intent(mContext, FileBrowserActy.class);
				intent2.putExtra("RecordBean", record);
				intent2.setFlags(0);
				mContext.startActivity(intent2);
			} else if (record.fileType == RecordBean.TYPE_VIDEO) {
				// Only an mp4 path goes to VideoPlayActy; .avi, an unknown suffix or a null
				// videoPath makes getPrefix_End return something other than ".mp4", which sends
				// the record to VideoPlayActy_2.
				if (RecordHelper.getPrefix_End(record.videoPath).endsWith(RecordHelper.SUFFIX_mp4)) {
					Intent intent2 = new Intent(mContext, VideoPlayActy.class);
					intent2.putExtra("RecordBean", record);
					intent2.setFlags(0);
					mContext.startActivity(intent2);
				} else {
					Intent intent2 = new Intent(mContext, VideoPlayActy_2.class);
					intent2.putExtra("RecordBean", record);
					intent2.setFlags(0);
					mContext.startActivity(intent2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
