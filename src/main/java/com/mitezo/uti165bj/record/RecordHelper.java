/*
 * Builds, saves, names and opens thermal image and video records kept in the local RecordTable.
 * The save entry points show dialogs and a progress indicator on the UI thread, decode the edited
 * photo, and then call updateRecordData_Local on a worker thread. That method writes the record
 * row, the photo and thumbnail, the clone bitmap, and finally the JSON of the Bmp_ExtInf, in that
 * order. Results are posted back through the panel's root view. Helpers also build file names from
 * a timestamp and parse them back, pick a file type from the suffix, deep-copy a Bmp_ExtInf and
 * open the matching viewer for a record.
 */
package com.mitezo.uti165bj.record;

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
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.language.LangHelp;
import com.mitezo.uti165bj.video.VideoPlayActy;
import com.mitezo.uti165bj.video.VideoPlayActy_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecordHelper {
    /**
     * Suffix checks in this class use endsWith on these exact strings, so the match is
     * case-sensitive: a name ending in ".JPG" is not treated as an image.
     */
    public static String Prefix_IRI = "IRI_";
    public static String Suffix_JPG = ".jpg";
    public static String Prefix_VIS = "VIS_";
    public static String SUFFIX_mp4 = ".mp4";
    public static String SUFFIX_avi = ".avi";
    public static String SUFFIX_pdf = ".pdf";

    /**
     * Saves the edited photo without asking the user. If the record's uId is not yet in the local
     * table, the panel's own record is stored. Otherwise a fresh record with a new uId is written,
     * so the existing local entry is left as it is.
     */
    public static void onSaveClick_Remote(final Activity activity, FileEditPanel editPanel) {
        // The table is rooted at the module's local path, and each call opens its own RecordTable
        // instance.
        RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(activity));
        RecordBean recordBean_local = mRecordTable.queryRecord(editPanel.mRecordBean.uId);
        // The edited copy is decoded here on the caller's thread, before the worker starts; the
        // worker only receives the decoded Bitmap.
        final Bitmap cloneBitmap = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
        if (recordBean_local == null) {//本地无该文件记录，则新建一个存储
            editPanel.showProgressDialog(true, " ");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // On success the callback runs after the dialog is hidden. On a false
                        // result or an exception, onSaved is never called and only the finally
                        // block hides the dialog.
                        if (updateRecordData_Local(activity, editPanel.mRecordBean, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, cloneBitmap)) {
                            editPanel.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    editPanel.showProgressDialog(false, " ");
                                    if (editPanel.callback != null)
                                        editPanel.callback.onSaved(true);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally post runs after every outcome, so on success the dialog is
                        // hidden twice; both posts go to the UI thread through the root view.
                        editPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                editPanel.showProgressDialog(false, " ");
                            }
                        });
                    }
                }
            }).start();
        } else {//本地有该文件记录
            // newRecord names the record from the current time and derives its uId from that name,
            // so it cannot collide with the uId found above unless both were made in the same
            // second.
            final RecordBean recordBean_new = newRecord(ModuleConfig.get_DeviceType(activity));
            if (recordBean_new != null) {
                editPanel.showProgressDialog(true, " ");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // updateRecordData_Local calls saveRecord itself, so the new record
                            // gets inserted here without a separate save step.
                            if (updateRecordData_Local(activity, recordBean_new, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, cloneBitmap)) {
                                editPanel.getRoot().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        editPanel.showProgressDialog(false, " ");
                                        if (editPanel.callback != null)
                                            editPanel.callback.onSaved(true);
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
        }
    }


    /**
     * Asks for confirmation and then for a save type. "Cover" rewrites the panel's current record
     * in place. "New" copies its metadata into a freshly generated record and stores the edited
     * photo under the new uId.
     */
    public static void onSaveClick_Local(final Activity activity, final FileEditPanel editPanel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(LangHelp.getValueByKey(activity, 0, LangKey_Com.com_dialog_Title));
        builder.setMessage(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_saveTips));
        // The second dialog is built only after the first is confirmed; the negative button of the
        // first dialog closes it without saving.
        builder.setPositiveButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog.Builder builder_save = new AlertDialog.Builder(activity);
                builder_save.setTitle(LangHelp.getValueByKey(activity, 0, LangKey_Com.com_dialog_Title));
                builder_save.setMessage(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveTypeTips));
                // Overwrite path: uses the panel's existing RecordBean, so saveRecord updates the
                // same uId and the photo and ext data replace the previous ones.
                builder_save.setPositiveButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveType_cover), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editPanel.showProgressDialog(true, " ");
                        // Decoding happens after the progress dialog is shown, but still on the UI
                        // thread.
                        final Bitmap cloneBitmap = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (updateRecordData_Local(activity, editPanel.mRecordBean, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, cloneBitmap)) {
                                        editPanel.getRoot().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                editPanel.showProgressDialog(false, " ");
                                                if (editPanel.callback != null)
                                                    editPanel.callback.onSaved(true);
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
                // Save-as-new path: the record is built on the worker thread and, unlike the
                // overwrite path, is saved explicitly before its data is written.
                builder_save.setNegativeButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveType_new), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Bitmap cloneBitmap = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
                        editPanel.showProgressDialog(true, " ");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    RecordBean recordBean_old = editPanel.mRecordBean;
                                    // Only name_remote and uId come from newRecord. The type,
                                    // device and both timestamps are then copied from the old
                                    // record, so the copy keeps the original capture and modify
                                    // times.
                                    RecordBean recordBean_new = newRecord(editPanel.mRecordBean.deviceType);
                                    recordBean_new.fileType = recordBean_old.fileType;
                                    recordBean_new.isRemoteFile = false;
                                    recordBean_new.deviceType = recordBean_old.deviceType;
                                    recordBean_new.captureTime = recordBean_old.captureTime;
                                    recordBean_new.modifyTime = recordBean_old.modifyTime;
                                    RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(activity));
                                    // If the row cannot be inserted, no photo data is written, the
                                    // callback is skipped, and only the finally block hides the
                                    // dialog.
                                    if (mRecordTable.saveRecord(recordBean_new)) {//1.先保存为新记录
                                        if (updateRecordData_Local(activity, recordBean_new, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, cloneBitmap)) {//2.更新新记录保存的数据
                                            editPanel.getRoot().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    editPanel.showProgressDialog(false, " ");
                                                    if (editPanel.callback != null)
                                                        editPanel.callback.onSaved(true);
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
                final AlertDialog dialog_save = builder_save.create();
                dialog_save.show();
            }
        });
        builder.setNegativeButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Writes one record and its files, returning true only if the last file step that ran
     * succeeded. The photo and thumbnail are replaced only when photoFilePath names an existing
     * file that differs from the stored raw path. The clone bitmap is written when given, and the
     * ext JSON is written only if isSave is true at that point. If the photo is unchanged and
     * bitmap_clone is null, isSave stays false, the ext data is not written and the method returns
     * false.
     */
    public static boolean updateRecordData_Local(Context context, RecordBean recordBean, Bmp_ExtInf bmp_extInf, String photoFilePath, Bitmap bitmap_clone) {
        boolean isSave = false;
        try {
            // Null inputs are rejected before anything is written; photoFilePath and bitmap_clone
            // may still be null.
            if (context == null || recordBean == null || bmp_extInf == null) {
                Log.d("saveData", ">>>>>>>>>>saveData failed>>>>>>>>>>>>null");
                return false;
            }
            // Drop child->parent back references so Gson can serialize the tree
            if (bmp_extInf.dataObjList != null) {
                // This changes the caller's own Bmp_ExtInf in place: after a save, children in
                // dataObjList no longer point to their parents.
                for (DataObj parent : bmp_extInf.dataObjList) {
                    if (parent.childList != null) {
                        for (DataObj child : parent.childList) {
                            child.parentObj = null;
                        }
                    }
                }
            }
            RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(context));
            // The return value of saveRecord is ignored; the re-query below is what gets checked.
            // If it finds nothing, dereferencing recordBean_local throws, and the catch returns
            // the current isSave.
            mRecordTable.saveRecord(recordBean);//1.插入/更新记录
            RecordBean recordBean_local = mRecordTable.queryRecord(recordBean.uId);
            // Example: when the raw path stored for the record already equals photoFilePath, the
            // photo and thumbnail are skipped and isSave stays false unless a clone bitmap
            // follows.
            if (FileUtil.checkFileExit(photoFilePath) && !photoFilePath.equals(recordBean_local.imgPath_Raw)) {//2.如果文件不同，更换文件
                isSave = mRecordTable.saveRecordPhoto(recordBean_local.uId, photoFilePath);//更换红外文件
                if (!isSave) return false;
                // A failed photo step ends the save; otherwise isSave holds the thumbnail result.
                isSave = mRecordTable.saveRecordPhoto_thumb(recordBean_local.uId, photoFilePath);
            }
            // The clone result overwrites the thumbnail result, so a failed thumbnail followed by
            // a successful clone still lets the ext data be saved.
            if (bitmap_clone != null) {//3.添加更改后的可见光照片
                isSave = mRecordTable.saveRecordPhoto_Clone(recordBean_local.uId, bitmap_clone);//插入红外Clone文件
            }
            // The whole Bmp_ExtInf is serialized by Gson, which is why the parent links were
            // cleared first.
            if (isSave) {//4.如果照片更新成功，再插入附加信息
                Gson gson = new Gson();
                String extData = gson.toJson(bmp_extInf);
                isSave = mRecordTable.saveRecordExtData(recordBean_local.uId, extData);//插入Ext文件
            }
            return isSave;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSave;
    }

    /**
     * Snapshots the background view and, when the draw view yields a bitmap, merges the drawing on
     * top using the window manager. Without a drawing the plain snapshot is returned, and any
     * exception returns null.
     */
    public static Bitmap getWatermark(final Activity activity, View view_bg, final TouchDrawView mDrawView) {
        try {
            Bitmap bitmap_draw = null;
            if (mDrawView != null) {
                bitmap_draw = mDrawView.getBitmap();//添加绘画的照片
            }
            Bitmap bitmap_bg = BitmapUtil.getViewBitmap(view_bg);
            if (bitmap_draw != null) {
                return BitmapUtil.mergeBitmap(bitmap_bg, bitmap_draw, activity.getWindowManager());
            }
            return bitmap_bg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the composite from up to four layers in a fixed order: the picture view, the
     * temperature view, the drag view and then the freehand drawing. Each later layer is merged
     * over the result so far. The picture and temperature views are captured only when LayoutUtil
     * reports them visible.
     */
    @Deprecated
    public static Bitmap getWatermark(final Activity activity, View view_dragView_pic, View view_dragView_temp, final DragView mDragView, final TouchDrawView mDrawView) {
        try {
            Bitmap bitmap_draw = null;
            if (mDrawView != null) {
                bitmap_draw = mDrawView.getBitmap();//添加绘画的照片
            }
            Bitmap bitmap_pic = null;
            if (LayoutUtil.checkVissiable(view_dragView_pic)) {
                bitmap_pic = BitmapUtil.getViewBitmap(view_dragView_pic);
            }
            Bitmap bitmap_temp = null;
            if (LayoutUtil.checkVissiable(view_dragView_temp)) {
                bitmap_temp = BitmapUtil.getViewBitmap(view_dragView_temp);
            }
            Bitmap bitmap_drag = BitmapUtil.getViewBitmap(mDragView);

            //添加控件
            Bitmap bitmap_all = null;
            // Either visible view can start the composite. If both are visible, the temperature
            // view is merged over the picture.
            if (bitmap_pic != null) {
                bitmap_all = bitmap_pic;
                if (bitmap_temp != null) {
                    bitmap_all = BitmapUtil.mergeBitmap(bitmap_all, bitmap_temp, activity.getWindowManager());
                }
            } else {
                if (bitmap_temp != null) {
                    bitmap_all = bitmap_temp;
                }
            }
            // With neither base view visible there is nothing to merge onto, so the user sees a
            // short toast and null is returned, even if the drag or draw layers exist.
            if (bitmap_all == null) {
                ToastUtil.showShortMsg(activity, "bitmap_all==null");
                return null;
            }
            if (bitmap_drag != null) {
                bitmap_all = BitmapUtil.mergeBitmap(bitmap_all, bitmap_drag, activity.getWindowManager());
            }
            if (bitmap_draw != null) {
                bitmap_all = BitmapUtil.mergeBitmap(bitmap_all, bitmap_draw, activity.getWindowManager());
            }
            if (bitmap_all == null)
                return null;
            return bitmap_all;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies only identity, name, type and capture time into a new local (non-remote) bean. Paths
     * and other fields are left at their defaults. A null input throws inside the try and returns
     * null.
     */
    public static RecordBean cloneRecord(RecordBean recordBean) {
        try {
            RecordBean r = new RecordBean();
            r.uId = recordBean.uId;
            r.name_remote = recordBean.name_remote;
            r.isRemoteFile = false;
            r.deviceType = recordBean.deviceType;
            r.fileType = recordBean.fileType;
            r.captureTime = recordBean.captureTime;
            // The modify time is reset to now as a decimal string of epoch milliseconds, the same
            // format newRecord uses.
            r.modifyTime = System.currentTimeMillis() + "";
            return r;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates an image record stamped with the current time. name_remote is the display name from
     * genDisplayFileName_Local, and the uId is computed from that name alone, so two records made
     * in the same second get the same name and the same hash input.
     */
    public static RecordBean newRecord(int deviceType) {
        RecordBean recordBean = new RecordBean();
        recordBean.name_remote = genDisplayFileName_Local(System.currentTimeMillis());
        recordBean.uId = MD5Util.getMD5String(recordBean.name_remote, MD5Util.yanma1) + "";
        recordBean.deviceType = deviceType;
        recordBean.fileType = RecordBean.TYPE_IMG;
        recordBean.modifyTime = System.currentTimeMillis() + "";
        recordBean.captureTime = System.currentTimeMillis() + "";
        return recordBean;
    }

    /**
     * Video counterpart of newRecord. It uses the video name builder, the video type and an
     * explicit mp4 suffix; the times are again epoch-millisecond strings.
     */
    public static RecordBean newRecord_Video(int deviceType) {
        RecordBean recordBean = new RecordBean();
        recordBean.name_remote = genDisplayFileName_Video(System.currentTimeMillis());
        recordBean.uId = MD5Util.getMD5String(recordBean.name_remote, MD5Util.yanma1) + "";
        recordBean.deviceType = deviceType;
        recordBean.fileType = RecordBean.TYPE_VIDEO;
        recordBean.sufFIX = SUFFIX_mp4;
        recordBean.modifyTime = System.currentTimeMillis() + "";
        recordBean.captureTime = System.currentTimeMillis() + "";
        return recordBean;
    }

    /**
     * Formats the time with the device default locale and time zone, then removes the separators.
     * Trace: "yyyy-MM-dd HH:mm:ss" splits on the space into 8 date digits and 6 time digits,
     * giving Prefix_IRI + "yyyyMMdd_HHmmss" + ".mp4". Returns "" if formatting fails.
     */
    public static String genDisplayFileName_Video(long time) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date record_time = new Date(time);
            String date = df.format(record_time).split(" ")[0].replace("-", "");
            String time_display = df.format(record_time).split(" ")[1].replace(":", "");
            return Prefix_IRI + date + "_" + time_display + SUFFIX_mp4;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same layout as the video name but ending in .jpg. parserFileNameToTime relies on this
     * "prefix_date_time" shape to recover the timestamp.
     */
    public static String genDisplayFileName_Local(long time) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date record_time = new Date(time);
            String date = df.format(record_time).split(" ")[0].replace("-", "");
            String time_display = df.format(record_time).split(" ")[1].replace(":", "");
            return Prefix_IRI + date + "_" + time_display + Suffix_JPG;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps a file name to a RecordBean type by its suffix; both .mp4 and .avi count as video. Any
     * other suffix, or a null name (the exception is caught), returns -1.
     */
    public static int checkFileType(String fileName) {
        try {
            if (fileName.endsWith(Suffix_JPG))
                return RecordBean.TYPE_IMG;
            else if (fileName.endsWith(SUFFIX_mp4))
                return RecordBean.TYPE_VIDEO;
            else if (fileName.endsWith(SUFFIX_avi))
                return RecordBean.TYPE_VIDEO;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the matching suffix string rather than a type. An unknown suffix or a null name
     * returns "", which handle_onItemClick sends to the second video player.
     */
    public static String getPrefix_End(String fileName) {
        try {
            if (fileName.endsWith(Suffix_JPG))
                return Suffix_JPG;
            else if (fileName.endsWith(SUFFIX_mp4))
                return SUFFIX_mp4;
            else if (fileName.endsWith(SUFFIX_avi))
                return SUFFIX_avi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Inverse of the name builders: rebuilds "yyyy-MM-dd HH:mm:ss" from the digits and parses it
     * in the default time zone. Any failure, such as too few "_" parts or short digit groups,
     * returns the current time instead of throwing.
     */
    public static long parserFileNameToTime(String fileName) {
        try {
            // For "IRI_yyyyMMdd_HHmmss.jpg", part 1 is the date digits and part 2 is "HHmmss.jpg".
            // substring(0, 6) on part 2 drops the suffix, so an extra "_" in the prefix would
            // shift these indices.
            String data = fileName.split("_")[1];
            String time = fileName.split("_")[2];
            String y = data.substring(0, 4);
            String m = data.substring(4, 6);
            String d = data.substring(6, 8);

            String h = time.substring(0, 2);
            String min = time.substring(2, 4);
            String se = time.substring(4, 6);
            String date_time = y + "-" + m + "-" + d + " " + h + ":" + min + ":" + se;
            Log.d("xxx", ">>>>>>>>>>>parserFileNameToTime>>>>>>>>" + date_time);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date_X = dateFormat.parse(date_time);
            return date_X.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    /**
     * @param record_time 时间戳
     * @return 返回显示的时间
     */
    public static String getTime_display(String record_time) {
        try {
            // The string must be a decimal epoch-millisecond value, as written by newRecord; a
            // non-numeric or null value is caught and "" is returned.
            long time = Long.parseLong(record_time);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            Date date = new Date(Long.valueOf(time));
            return df.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Copies a Bmp_ExtInf field by field. The gray and temperature arrays go through the setters,
     * and the region (DataObj) and compare lists are rebuilt as new objects one level deep. Fields
     * assigned directly, such as bmp_visible, the image mode state, mTempMarkBean, drawPathList
     * and mReportInfo, keep the same references as the original. A null input, or any exception
     * while copying, returns null.
     */
    public static Bmp_ExtInf cloneBmp_ExtInf(Bmp_ExtInf bean_origin) {
        try {
            Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();
            mBmp_ExtInf.bmp_visible = bean_origin.bmp_visible;
            mBmp_ExtInf.uMessageData = bean_origin.uMessageData;
            mBmp_ExtInf.uEmissivity = bean_origin.uEmissivity;
            mBmp_ExtInf.uEmissivity = bean_origin.uEmissivity;
            mBmp_ExtInf.uTemperature = bean_origin.uTemperature;
            mBmp_ExtInf.uHumidity = bean_origin.uHumidity;
            mBmp_ExtInf.index_colorPlane = bean_origin.index_colorPlane;
            // Writes into the new instance's mColorScaleState rather than replacing it, so that
            // member must already exist after construction.
            mBmp_ExtInf.mColorScaleState.dimmingMode = bean_origin.mColorScaleState.dimmingMode;
            mBmp_ExtInf.mColorScaleState.scaleSelect = bean_origin.mColorScaleState.scaleSelect;
            mBmp_ExtInf.mColorScaleState.temp_range_max = bean_origin.mColorScaleState.temp_range_max;
            mBmp_ExtInf.mColorScaleState.temp_range_min = bean_origin.mColorScaleState.temp_range_min;
            mBmp_ExtInf.mColorScaleState.scaleUpValueText = bean_origin.mColorScaleState.scaleUpValueText;
            mBmp_ExtInf.mColorScaleState.scaleDownValueText = bean_origin.mColorScaleState.scaleDownValueText;
            mBmp_ExtInf.mColorScaleState.isIsoOpen = bean_origin.mColorScaleState.isIsoOpen;

            // Width and height come from the original's getters and are passed to both data
            // setters together with its raw arrays.
            mBmp_ExtInf.setGrayData(bean_origin.getWIDTH(), bean_origin.getHIGHT(), bean_origin.plat_byte);
            mBmp_ExtInf.setKeyTemper(bean_origin.MaxTemper, bean_origin.MinTemper, bean_origin.CenterTemper);
            mBmp_ExtInf.setTempData(bean_origin.getWIDTH(), bean_origin.getHIGHT(), bean_origin.plat_temper);
            mBmp_ExtInf.setDisplaySize(bean_origin.WIDTH_screen, bean_origin.HIGHT_screen);
            mBmp_ExtInf.mImageModeState = bean_origin.mImageModeState;//拷贝图像模式
            mBmp_ExtInf.mTempMarkBean = bean_origin.mTempMarkBean;
            mBmp_ExtInf.tm_offSet_X = bean_origin.tm_offSet_X;
            mBmp_ExtInf.tm_offSet_Y = bean_origin.tm_offSet_Y;
            mBmp_ExtInf.hourlyType_disp = bean_origin.hourlyType_disp;
            mBmp_ExtInf.uCreatedTime = bean_origin.uCreatedTime;

            // Both lists are always non-null in the clone, even when the original's are null.
            mBmp_ExtInf.dataObjList = new ArrayList<>();
            mBmp_ExtInf.compareBeanList = new ArrayList<>();
            if (bean_origin.dataObjList != null) {
                for (DataObj obj_parent_origin : bean_origin.dataObjList) {
                    DataObj mDataObj_parent_clone = new DataObj();
                    mDataObj_parent_clone.name = obj_parent_origin.name;
                    mDataObj_parent_clone.type = obj_parent_origin.type;
                    mDataObj_parent_clone.right = obj_parent_origin.right;
                    mDataObj_parent_clone.left = obj_parent_origin.left;
                    mDataObj_parent_clone.bottom = obj_parent_origin.bottom;
                    mDataObj_parent_clone.top = obj_parent_origin.top;
                    mDataObj_parent_clone.isParent = obj_parent_origin.isParent;
                    mDataObj_parent_clone.isFixedSize = obj_parent_origin.isFixedSize;
                    mDataObj_parent_clone.maxTemp = obj_parent_origin.maxTemp;
                    mDataObj_parent_clone.minTemp = obj_parent_origin.minTemp;
                    mDataObj_parent_clone.averageTemp = obj_parent_origin.averageTemp;
                    if (obj_parent_origin.childList != null) {
                        for (DataObj obj_child_origin : obj_parent_origin.childList) {
                            DataObj mDataObj_child_clone = new DataObj();
                            mDataObj_child_clone.name = obj_child_origin.name;
                            mDataObj_child_clone.type = obj_child_origin.type;
                            mDataObj_child_clone.right = obj_child_origin.right;
                            mDataObj_child_clone.left = obj_child_origin.left;
                            mDataObj_child_clone.bottom = obj_child_origin.bottom;
                            mDataObj_child_clone.top = obj_child_origin.top;
                            mDataObj_child_clone.isParent = obj_child_origin.isParent;
                            mDataObj_child_clone.isFixedSize = obj_child_origin.isFixedSize;
                            mDataObj_child_clone.maxTemp = obj_child_origin.maxTemp;
                            mDataObj_child_clone.minTemp = obj_child_origin.minTemp;
                            mDataObj_child_clone.averageTemp = obj_child_origin.averageTemp;
                            // Relies on a new DataObj having a non-null childList. The cloned
                            // child's parentObj is not set, matching the state
                            // updateRecordData_Local leaves before serializing.
                            mDataObj_parent_clone.childList.add(mDataObj_child_clone);
                        }
                    }
                    mBmp_ExtInf.dataObjList.add(mDataObj_parent_clone);
                }
            }
            if (bean_origin.compareBeanList != null) {
                for (CompareBean compareBean_origin : bean_origin.compareBeanList) {
                    CompareBean compareBean_clone = new CompareBean();
                    compareBean_clone.id = compareBean_origin.id;
                    // objIds is assigned, not rebuilt, so the clone and the original share it.
                    compareBean_clone.objIds = compareBean_origin.objIds;
                    compareBean_clone.averageTemp = compareBean_origin.averageTemp;
                    compareBean_clone.maxTemp = compareBean_origin.maxTemp;
                    compareBean_clone.minTemp = compareBean_origin.minTemp;
                    compareBean_clone.name = compareBean_origin.name;
                    compareBean_clone.type = compareBean_origin.type;
                    mBmp_ExtInf.compareBeanList.add(compareBean_clone);
                }
            }
            // The path list is shared rather than copied, and left unset when the original has
            // none.
            if (bean_origin.drawPathList != null) {
                mBmp_ExtInf.drawPathList = bean_origin.drawPathList;
            }
            mBmp_ExtInf.mReportInfo = bean_origin.mReportInfo;
            return mBmp_ExtInf;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the viewer for a record: images go to FileBrowserActy, and videos go to one of two
     * players chosen by the suffix of videoPath. Any other fileType opens nothing, and exceptions
     * from startActivity are caught and only printed.
     */
    public static void handle_onItemClick(Context context, RecordBean recordBean) {
        try {
            if (recordBean.fileType == RecordBean.TYPE_IMG) {
                Intent intent_FileBrowserActy = new Intent(context, FileBrowserActy.class);
                intent_FileBrowserActy.putExtra("RecordBean", recordBean);
                intent_FileBrowserActy.setFlags(0);
                context.startActivity(intent_FileBrowserActy);
            } else if (recordBean.fileType == RecordBean.TYPE_VIDEO) {//本地视频，跳到播放界面
                // Example: a path ending in ".mp4" yields ".mp4" and opens VideoPlayActy, while
                // ".avi", an unknown suffix or a null path all yield a suffix that does not end in
                // ".mp4" and open VideoPlayActy_2.
                String suffix = RecordHelper.getPrefix_End(recordBean.videoPath);
                if (suffix.endsWith(com.mitezo.uti165bj.record.RecordHelper.SUFFIX_mp4)) {
                    Intent intent = new Intent(context, VideoPlayActy.class);
                    intent.putExtra("RecordBean", recordBean);
                    intent.setFlags(0);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, VideoPlayActy_2.class);
                    intent.putExtra("RecordBean", recordBean);
                    intent.setFlags(0);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
