/*
 * Static helpers that save an edited image record to the local record table, build record beans
 * and timestamped file names, map file names to types and times, deep-copy an image's extra info,
 * compose bitmaps from on-screen views and open a viewer for a record. The two save entry points
 * read the edit panel's fields and load the edited-copy bitmap on the calling thread. They then
 * run updateRecordData_Local on a new thread and post the progress and callback updates back
 * through the panel's root view. Generated names and parserFileNameToTime share one
 * PREFIX_yyyyMMdd_HHmmss layout, so a generated name parses back to its time, cut to the second.
 */
package com.mitezo.uti260v.record;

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
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.language.LangHelp;
import com.mitezo.uti260v.video.VideoPlayActy;
import com.mitezo.uti260v.video.VideoPlayActy_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stateless holder of static methods; apart from the public prefix and suffix strings it keeps no
 * state between calls.
 */
public class RecordHelper {
    /**
     * These prefix and suffix strings are shared by name generation, checkFileType, getPrefix_End
     * and handle_onItemClick. They are mutable statics, so reassigning one changes all of those
     * callers at once.
     */
    public static String Prefix_IRI = "IRI_";
    public static String Prefix_VIS = "VIS_";
    public static String Suffix_JPG = ".jpg";
    public static String SUFFIX_mp4 = ".mp4";
    public static String SUFFIX_avi = ".avi";
    public static String SUFFIX_pdf = ".pdf";

    /**
     * Chooses the target record by whether the panel's uId already has a row in the local table.
     * With no row, the edit is stored under the panel's own bean. With a row, it goes to a freshly
     * generated bean, so an existing local record is never overwritten from this path.
     */
    public static void onSaveClick_Remote(final Activity activity, final FileEditPanel editPanel) {
        RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(activity));
        // A null result means this uId has no local row yet.
        RecordBean mRecordBean_x = recordTable.queryRecord(editPanel.mRecordBean.uId);
        // Decoded on the calling thread before any worker starts, so the worker gets a finished
        // bitmap rather than a path it must read itself.
        final Bitmap cloneBitmap = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
        if (mRecordBean_x == null) {
            // The progress dialog is shown before the thread starts and is closed only through
            // posts to the root view, because the worker must not touch views itself.
            editPanel.showProgressDialog(true, " ");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The panel's own bean is passed, so the row is written under its existing
                        // uId.
                        boolean isSavseSuccess = updateRecordData_Local(activity, editPanel.mRecordBean, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, cloneBitmap);
                        if (isSavseSuccess) {
                            // Success is reported through the root view's post so that the dialog
                            // change and onSaved run on the thread that owns the view.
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
                        // A thrown exception is only printed; callback.onSaved is not called, and
                        // the finally block still closes the dialog.
                        e.printStackTrace();
                    } finally {
                        // This runs on every outcome, including a false return with no exception,
                        // so the dialog never stays open. On success the dialog gets a second hide
                        // request after the one above.
                        editPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                editPanel.showProgressDialog(false, " ");
                            }
                        });
                    }
                }
            }).start();
            // Stops here so the new-record branch below is skipped once the background save has
            // been started.
            return;
        }
        // The fresh bean takes its uId from a name built from the current second. Two saves within
        // the same second would therefore get the same name and uId.
        RecordBean cloneBean = newRecord(ModuleConfig.get_DeviceType(activity));
        if (cloneBean == null) {
            return;
        }
        editPanel.showProgressDialog(true, " ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The new bean is passed to updateRecordData_Local, which saves it as a new
                    // row before writing the image files against its uId.
                    boolean isSavseSuccess = updateRecordData_Local(activity, cloneBean, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, cloneBitmap);
                    if (isSavseSuccess) {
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
     * Two nested confirmation dialogs. The first asks whether to save; its yes button opens a
     * second one that chooses between overwriting the current record (positive button) and saving
     * as a new record (negative button). Choosing no on the first dialog does nothing.
     */
    public static void onSaveClick_Local(final Activity activity, final FileEditPanel editPanel) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        // The second argument to getValueByKey selects a string group in LangHelp; the title comes
        // from group 0 and the prompts from group 2.
        dialog.setTitle(LangHelp.getValueByKey(activity, 0, LangKey_Com.com_dialog_Title));
        dialog.setMessage(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_saveTips));
        dialog.setPositiveButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog.Builder dialog1 = new AlertDialog.Builder(activity);
                dialog1.setTitle(LangHelp.getValueByKey(activity, 0, LangKey_Com.com_dialog_Title));
                dialog1.setMessage(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveTypeTips));
                dialog1.setPositiveButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveType_cover), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Overwrite path: the panel's current bean is saved again, so its row and
                        // files are replaced under the same uId.
                        editPanel.showProgressDialog(true, " ");
                        final Bitmap cloneBitmap = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    boolean isSavseSuccess = updateRecordData_Local(activity, editPanel.mRecordBean, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, cloneBitmap);
                                    if (isSavseSuccess) {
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
                });
                dialog1.setNegativeButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveType_new), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Here the bitmap is decoded before the progress dialog is shown; in the
                        // overwrite path the order is reversed. Both steps still happen on the UI
                        // thread before the worker starts.
                        final Bitmap cloneBitmap = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
                        editPanel.showProgressDialog(true, " ");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    RecordBean oldRecord = editPanel.mRecordBean;
                                    // Builds a new identity: name_remote and uId come from the
                                    // current time, while type, device and both timestamps are
                                    // copied from the old record below, so the copy keeps the
                                    // original capture and modify times.
                                    RecordBean newRecord = newRecord(editPanel.mRecordBean.deviceType);
                                    newRecord.fileType = oldRecord.fileType;
                                    // The copy is always marked local, even when the record it
                                    // came from was remote.
                                    newRecord.isRemoteFile = false;
                                    newRecord.deviceType = oldRecord.deviceType;
                                    newRecord.captureTime = oldRecord.captureTime;
                                    newRecord.modifyTime = oldRecord.modifyTime;
                                    RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(activity));
                                    // The new row is inserted first; if saveRecord reports
                                    // failure, updateRecordData_Local is skipped and only the
                                    // finally block's hide runs.
                                    boolean isSaveOk = recordTable.saveRecord(newRecord);
                                    if (isSaveOk) {
                                        boolean isSavseSuccess = updateRecordData_Local(activity, newRecord, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, cloneBitmap);
                                        if (isSavseSuccess) {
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
                dialog1.create().show();
            }
        });
        dialog.setNegativeButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.create().show();
    }

    /**
     * Writes one record and its media in order: the row, then the raw photo and thumbnail, then
     * the clone bitmap, then the extra info as JSON. isExit holds the result of the latest step
     * that ran, and the JSON is written only when that step succeeded. For example, if the file at
     * jpegFilePath is already the row's imgPath_Raw and cloneBitmap is null, no step sets isExit,
     * so the JSON is skipped and the method returns false. Any exception is printed and the
     * current isExit is returned.
     */
    public static boolean updateRecordData_Local(Context context, RecordBean mImageInfo, Bmp_ExtInf mBmp_ExtInf, String jpegFilePath, Bitmap cloneBitmap) {
        boolean isExit = false;
        try {
            // A null context, bean or extra info skips every write and returns false.
            if (context != null && mImageInfo != null && mBmp_ExtInf != null) {
                // Break parent links so the object graph can be serialized
                if (mBmp_ExtInf.dataObjList != null) {
                    // Only the second level is cleared: each child's parentObj is nulled, while
                    // top-level objects and deeper levels are left as they are. The beans passed
                    // in are changed in place.
                    for (DataObj dataObj : mBmp_ExtInf.dataObjList) {
                        List<DataObj> dataList = dataObj.childList;
                        if (dataList != null) {
                            for (DataObj dataObj_1 : dataList) {
                                dataObj_1.parentObj = null;
                            }
                        }
                    }
                }
                RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(context));
                // The result of saveRecord is not checked. The row is read back by uId, and the
                // later steps use that stored copy.
                boolean isSaveOk_1 = recordTable.saveRecord(mImageInfo);
                // If no row is found, the next dereference of mRecordBean_1 throws before isExit
                // can become true, so the catch returns false.
                RecordBean mRecordBean_1 = recordTable.queryRecord(mImageInfo.uId);
                if (FileUtil.checkFileExit(jpegFilePath)) {
                    // A file that is already the row's raw image is not copied onto itself; with
                    // no clone bitmap, isExit then stays false.
                    if (!jpegFilePath.equals(mRecordBean_1.imgPath_Raw)) {
                        isExit = recordTable.saveRecordPhoto(mRecordBean_1.uId, jpegFilePath);
                        // A failed photo save aborts at once, so the thumbnail, clone and JSON are
                        // not written.
                        if (!isExit) return false;
                        isExit = recordTable.saveRecordPhoto_thumb(mRecordBean_1.uId, jpegFilePath);
                    }
                }

                if (cloneBitmap != null) {
                    // This overwrites isExit, so a thumbnail failure is masked when the clone save
                    // succeeds, and a clone failure blocks the JSON even after the photo and
                    // thumbnail succeeded.
                    isExit = recordTable.saveRecordPhoto_Clone(mRecordBean_1.uId, cloneBitmap);
                }

                if (isExit) {
                    Gson gson = new Gson();
                    // Gson serializes the whole extra-info graph, which is why the parent links
                    // were cut above.
                    String json = gson.toJson(mBmp_ExtInf);
                    isExit = recordTable.saveRecordExtData(mRecordBean_1.uId, json);
                }
            } else {
                Log.d("saveData", ">>>>>>>>>>saveData failed>>>>>>>>>>>>null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExit;
    }

    /**
     * Captures the base view as a bitmap and, when the touch view gives a drawing bitmap, merges
     * that drawing over it. Without a drawing layer the plain view bitmap is returned; any
     * exception gives null.
     */
    public static Bitmap getWatermark(Activity activity, View view_base_img, TouchDrawView touchDrawView) {
        try {
            Bitmap bitmap_draw = null;
            if (touchDrawView != null) {
                bitmap_draw = touchDrawView.getBitmap();
            }
            Bitmap bitmap_base = BitmapUtil.getViewBitmap(view_base_img);
            Bitmap bitmap_all = bitmap_base;
            if (bitmap_draw != null) {
                // The activity's WindowManager is passed to mergeBitmap, which is why an Activity
                // is needed here.
                bitmap_all = BitmapUtil.mergeBitmap(bitmap_base, bitmap_draw, activity.getWindowManager());
            }
            return bitmap_all;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Deprecated
    public static Bitmap getWatermark(Activity activity, View view_base_img, View view_d_temp, DragView dragView, TouchDrawView touchDrawView) {
        try {
            Bitmap bitmap_draw = null;
            if (touchDrawView != null) {
                bitmap_draw = touchDrawView.getBitmap();
            }
            Bitmap bitmap_base = null;
            // A view is captured only when LayoutUtil.checkVissiable accepts it; a rejected view
            // contributes no layer.
            if (LayoutUtil.checkVissiable(view_base_img)) {
                bitmap_base = BitmapUtil.getViewBitmap(view_base_img);
            }
            Bitmap bitmap_temp = null;
            if (LayoutUtil.checkVissiable(view_d_temp)) {
                bitmap_temp = BitmapUtil.getViewBitmap(view_d_temp);
            }
            Bitmap bitmap_drag = BitmapUtil.getViewBitmap(dragView);
            Bitmap bitmap_all = null;

            // The base and temp layers form the starting bitmap. If only one of them exists it is
            // used alone, and if neither exists the method stops with a toast and returns null,
            // even when drag and drawing layers are present.
            if (bitmap_base != null) {
                if (bitmap_temp != null) {
                    bitmap_all = BitmapUtil.mergeBitmap(bitmap_base, bitmap_temp, activity.getWindowManager());
                } else {
                    bitmap_all = bitmap_base;
                }
            } else if (bitmap_temp != null) {
                bitmap_all = bitmap_temp;
            }

            if (bitmap_all == null) {
                ToastUtil.showShortMsg(activity, "bitmap_all==null");
                return null;
            }

            // The drag view is captured without a visibility check, and whenever it yields a
            // bitmap it goes above the base and temp layers.
            if (bitmap_drag != null) {
                bitmap_all = BitmapUtil.mergeBitmap(bitmap_all, bitmap_drag, activity.getWindowManager());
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
     * Builds a local copy that keeps the source's uId and name_remote, so it points at the same
     * record key, and sets modifyTime to the current time. Fields that are not listed, such as the
     * file paths, keep RecordBean's defaults; a null input is caught and returns null.
     */
    public static RecordBean cloneRecord(RecordBean mRecordBean_cur) {
        try {
            RecordBean newBean = new RecordBean();
            newBean.uId = mRecordBean_cur.uId;
            newBean.name_remote = mRecordBean_cur.name_remote;
            newBean.isRemoteFile = false;
            newBean.deviceType = mRecordBean_cur.deviceType;
            newBean.fileType = mRecordBean_cur.fileType;
            newBean.captureTime = mRecordBean_cur.captureTime;
            // Times are stored as decimal millisecond strings; 1568712874000 is stored as
            // "1568712874000".
            newBean.modifyTime = System.currentTimeMillis() + "";
            return newBean;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The uId is an MD5 of the generated display name using MD5Util.yanma1, so it is fixed by the
     * second the bean was made. Each field calls currentTimeMillis separately, so modifyTime and
     * captureTime can differ by a few milliseconds from the name's time.
     */
    public static RecordBean newRecord(int deviceType) {
        RecordBean mCurRecordBean = new RecordBean();
        mCurRecordBean.name_remote = genDisplayFileName_Local(System.currentTimeMillis());
        mCurRecordBean.uId = "" + MD5Util.getMD5String(mCurRecordBean.name_remote, MD5Util.yanma1);
        mCurRecordBean.deviceType = deviceType;
        // Beans from this factory are always images with no sufFIX set; newRecord_Video is the
        // video factory.
        mCurRecordBean.fileType = RecordBean.TYPE_IMG;
        mCurRecordBean.modifyTime = System.currentTimeMillis() + "";
        mCurRecordBean.captureTime = System.currentTimeMillis() + "";
        return mCurRecordBean;
    }

    public static RecordBean newRecord_Video(int deviceType) {
        RecordBean mCurRecordBean = new RecordBean();
        mCurRecordBean.name_remote = genDisplayFileName_Video(System.currentTimeMillis());
        mCurRecordBean.uId = "" + MD5Util.getMD5String(mCurRecordBean.name_remote, MD5Util.yanma1);
        mCurRecordBean.deviceType = deviceType;
        mCurRecordBean.fileType = RecordBean.TYPE_VIDEO;
        // Only the video factory sets sufFIX, and it always uses .mp4.
        mCurRecordBean.sufFIX = SUFFIX_mp4;
        mCurRecordBean.modifyTime = System.currentTimeMillis() + "";
        mCurRecordBean.captureTime = System.currentTimeMillis() + "";
        return mCurRecordBean;
    }

    /**
     * Formats the time in the default time zone, then takes the date part without dashes and the
     * time part without colons. For 2019-09-17 17:34:34 this gives IRI_20190917_173434.mp4. On an
     * exception the result is an empty string.
     */
    public static String genDisplayFileName_Video(long time) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(time);
            StringBuilder display_fileName_video = new StringBuilder();
            String date_str = simpleDateFormat.format(date).split(" ")[0].replace("-", "");
            String time_str = simpleDateFormat.format(date).split(" ")[1].replace(":", "");
            display_fileName_video.append(Prefix_IRI);
            display_fileName_video.append(date_str);
            display_fileName_video.append("_");
            display_fileName_video.append(time_str);
            display_fileName_video.append(SUFFIX_mp4);
            return display_fileName_video.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same layout as the video name with the .jpg suffix; 2019-09-17 17:34:34 gives
     * IRI_20190917_173434.jpg. Both generators use Prefix_IRI.
     */
    public static String genDisplayFileName_Local(long time) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(time);
            StringBuilder display_fileName_local = new StringBuilder();
            String date_str = simpleDateFormat.format(date).split(" ")[0].replace("-", "");
            String time_str = simpleDateFormat.format(date).split(" ")[1].replace(":", "");
            display_fileName_local.append(Prefix_IRI);
            display_fileName_local.append(date_str);
            display_fileName_local.append("_");
            display_fileName_local.append(time_str);
            display_fileName_local.append(Suffix_JPG);
            return display_fileName_local.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Suffix matching is case-sensitive, so name.JPG or name.MP4 returns -1, as does any other
     * extension. A null name throws inside the try and also returns -1.
     */
    public static int checkFileType(String fileName) {
        try {
            if (fileName.endsWith(Suffix_JPG)) {
                return RecordBean.TYPE_IMG;
            }
            if (fileName.endsWith(SUFFIX_mp4)) {
                return RecordBean.TYPE_VIDEO;
            }

            if (fileName.endsWith(SUFFIX_avi)) {
                return RecordBean.TYPE_VIDEO;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the matching suffix string itself, checked in the same order as checkFileType. An
     * unknown suffix, or a null name, returns an empty string.
     */
    public static String getPrefix_End(String fileName) {
        try {
            if (fileName.endsWith(Suffix_JPG)) {
                return Suffix_JPG;
            }
            if (fileName.endsWith(SUFFIX_mp4)) {
                return SUFFIX_mp4;
            }
            if (fileName.endsWith(SUFFIX_avi)) {
                return SUFFIX_avi;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses a file name such as IRI_20190917_173434.mp4 into a timestamp.
     */
    public static long parserFileNameToTime(String fileName) {
        // Split on underscores: the second part gives yyyyMMdd and the first six characters of the
        // third give HHmmss, so the extension after them is ignored. A name with too few parts,
        // parts that are too short or digits that do not parse falls through to the catch and gets
        // the current time. An underscore inside the prefix would shift the parts.
        try {
            String[] arrs = fileName.split("_");
            String data = arrs[1].substring(0, 4) + "-" + arrs[1].substring(4, 6) + "-" + arrs[1].substring(6, 8);
            String time = arrs[2].substring(0, 2) + ":" + arrs[2].substring(2, 4) + ":" + arrs[2].substring(4, 6);
            String date_s = data + " " + time;
            Log.d("xxx", ">>>>>>>>>>>parserFileNameToTime>>>>>>>>" + date_s);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parsed in the default time zone, matching the zone the name generators format in.
            Date date = simpleDateFormat.parse(date_s);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    /**
     * Converts a decimal millisecond string, as stored in modifyTime and captureTime, into
     * yyyy-MM-dd HH:mm:ss in the default time zone; 1568712874000 becomes 2019-09-17 09:34:34 in
     * UTC. A non-numeric or null string returns an empty string.
     */
    public static String getTime_display(String long_time_s) {
        try {
            long long_time = Long.parseLong(long_time_s);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Long long_time_L = Long.valueOf(long_time);
            Date date = new Date(long_time_L);
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Copies the extra info field by field. Measurement objects and compare entries are rebuilt as
     * new objects, while mImageModeState, mTempMarkBean, drawPathList, mReportInfo and each
     * compare entry's objIds are assigned as they stand, not rebuilt. Any exception, including a
     * null input, returns null.
     */
    public static Bmp_ExtInf cloneBmp_ExtInf(Bmp_ExtInf mBmp_ExtInf) {
        try {
            Bmp_ExtInf obj = new Bmp_ExtInf();
            obj.bmp_visible = mBmp_ExtInf.bmp_visible;
            obj.uMessageData = mBmp_ExtInf.uMessageData;
            obj.uEmissivity = mBmp_ExtInf.uEmissivity;
            obj.uEmissivity = mBmp_ExtInf.uEmissivity;
            obj.uTemperature = mBmp_ExtInf.uTemperature;
            obj.uHumidity = mBmp_ExtInf.uHumidity;
            obj.index_colorPlane = mBmp_ExtInf.index_colorPlane;
            // Writes into the new object's own mColorScaleState, which relies on new Bmp_ExtInf()
            // creating one; otherwise the catch returns null.
            obj.mColorScaleState.dimmingMode = mBmp_ExtInf.mColorScaleState.dimmingMode;
            obj.mColorScaleState.scaleSelect = mBmp_ExtInf.mColorScaleState.scaleSelect;
            obj.mColorScaleState.temp_range_max = mBmp_ExtInf.mColorScaleState.temp_range_max;
            obj.mColorScaleState.temp_range_min = mBmp_ExtInf.mColorScaleState.temp_range_min;
            obj.mColorScaleState.scaleUpValueText = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
            obj.mColorScaleState.scaleDownValueText = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            obj.mColorScaleState.isIsoOpen = mBmp_ExtInf.mColorScaleState.isIsoOpen;
            // The gray and temperature arrays go through the setters along with the source's width
            // and height, so any sizing those setters do happens for the copy too.
            obj.setGrayData(mBmp_ExtInf.getWIDTH(), mBmp_ExtInf.getHIGHT(), mBmp_ExtInf.plat_byte);
            obj.setTempData(mBmp_ExtInf.getWIDTH(), mBmp_ExtInf.getHIGHT(), mBmp_ExtInf.plat_temper);

            obj.setDisplaySize(mBmp_ExtInf.WIDTH_screen, mBmp_ExtInf.HIGHT_screen);

            obj.mImageModeState = mBmp_ExtInf.mImageModeState;
            obj.mTempMarkBean = mBmp_ExtInf.mTempMarkBean;
            obj.tm_offSet_X = mBmp_ExtInf.tm_offSet_X;
            obj.tm_offSet_Y = mBmp_ExtInf.tm_offSet_Y;
            obj.uCreatedTime = mBmp_ExtInf.uCreatedTime;

            // Both lists are always non-null on the copy, even when the source lists are null.
            obj.dataObjList = new ArrayList<>();
            obj.compareBeanList = new ArrayList<>();
            if (mBmp_ExtInf.dataObjList != null) {
                // Copies two levels: each top-level object and its direct children. Children's own
                // child lists and parentObj links are not set on the copies.
                for (DataObj castObj_1 : mBmp_ExtInf.dataObjList) {
                    DataObj temp = new DataObj();
                    temp.name = castObj_1.name;
                    temp.type = castObj_1.type;
                    temp.right = castObj_1.right;
                    temp.left = castObj_1.left;
                    temp.bottom = castObj_1.bottom;
                    temp.top = castObj_1.top;
                    temp.isParent = castObj_1.isParent;
                    temp.isFixedSize = castObj_1.isFixedSize;
                    temp.maxTemp = castObj_1.maxTemp;
                    temp.minTemp = castObj_1.minTemp;
                    temp.averageTemp = castObj_1.averageTemp;
                    if (castObj_1.childList != null) {
                        for (DataObj castObj_2 : castObj_1.childList) {
                            DataObj temp_2 = new DataObj();
                            temp_2.name = castObj_2.name;
                            temp_2.type = castObj_2.type;
                            temp_2.right = castObj_2.right;
                            temp_2.left = castObj_2.left;
                            temp_2.bottom = castObj_2.bottom;
                            temp_2.top = castObj_2.top;
                            temp_2.isParent = castObj_2.isParent;
                            temp_2.isFixedSize = castObj_2.isFixedSize;
                            temp_2.maxTemp = castObj_2.maxTemp;
                            temp_2.minTemp = castObj_2.minTemp;
                            temp_2.averageTemp = castObj_2.averageTemp;
                            // Assumes a new DataObj starts with a non-null childList.
                            temp.childList.add(temp_2);
                        }
                    }
                    obj.dataObjList.add(temp);
                }
            }
            if (mBmp_ExtInf.compareBeanList != null) {
                for (CompareBean castObj_1 : mBmp_ExtInf.compareBeanList) {
                    CompareBean compare_clone = new CompareBean();
                    compare_clone.id = castObj_1.id;
                    compare_clone.objIds = castObj_1.objIds;
                    compare_clone.averageTemp = castObj_1.averageTemp;
                    compare_clone.maxTemp = castObj_1.maxTemp;
                    compare_clone.minTemp = castObj_1.minTemp;
                    compare_clone.name = castObj_1.name;
                    compare_clone.type = castObj_1.type;
                    obj.compareBeanList.add(compare_clone);
                }
            }
            // When the source list is null, the copy's drawPathList keeps whatever default
            // Bmp_ExtInf gives it.
            if (mBmp_ExtInf.drawPathList != null) {
                obj.drawPathList = mBmp_ExtInf.drawPathList;
            }
            obj.mReportInfo = mBmp_ExtInf.mReportInfo;
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens a viewer chosen by record type, passing the bean under the extra key "RecordBean".
     * Images go to FileBrowserActy. An mp4 video goes to VideoPlayActy, and any other video path,
     * including avi, an unknown suffix or a null path that yields an empty suffix, goes to
     * VideoPlayActy_2. Other file types open nothing, and failures are only printed.
     */
    public static void handle_onItemClick(Context context, RecordBean item) {
        try {
            if (item.fileType == RecordBean.TYPE_IMG) {
                Intent intent = new Intent(context, FileBrowserActy.class);
                intent.putExtra("RecordBean", item);
                // Flags are set to 0, so the activity starts with default launch behaviour.
                intent.setFlags(0);
                context.startActivity(intent);
            } else if (item.fileType == RecordBean.TYPE_VIDEO) {
                String suffix = getPrefix_End(item.videoPath);
                if (suffix.endsWith(SUFFIX_mp4)) {
                    Intent intent = new Intent(context, VideoPlayActy.class);
                    intent.putExtra("RecordBean", item);
                    intent.setFlags(0);
                    context.startActivity(intent);
                } else {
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
