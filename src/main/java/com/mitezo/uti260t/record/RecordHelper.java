/*
 * Saves an edited photo record and its extended data to the local RecordTable, and supplies
 * helpers for naming, parsing, cloning and opening records. The save entry points show a progress
 * dialog, decode the edited copy's bitmap on the calling thread, and then run
 * updateRecordData_Local on a new background thread. That method writes the row, the photo and
 * thumbnail, the clone bitmap, and finally the Gson JSON of the Bmp_ExtInf. Results return to the
 * UI thread by posting to the edit panel's root view, where the dialog is hidden and the panel's
 * callback is told of success. Names built by the genDisplayFileName methods are the format
 * parserFileNameToTime reads back, and newRecord derives a record's uId from such a name.
 */
package com.mitezo.uti260t.record;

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
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.language.LangHelp;
import com.mitezo.uti260t.video.VideoPlayActy;
import com.mitezo.uti260t.video.VideoPlayActy_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * All members are static and the class holds no instance state; each save builds its own
 * RecordTable from ModuleConfig's local path.
 */
public class RecordHelper {

    /**
     * Both name generators start every name with Prefix_IRI, and parserFileNameToTime depends on
     * the underscore that ends it.
     */
    public static String Prefix_IRI = "IRI_";
    public static String Prefix_VIS = "VIS_";
    /**
     * checkFileType and getPrefix_End compare these suffixes with String.endsWith, which is
     * case-sensitive, so names ending in ".MP4" or ".JPG" are not matched.
     */
    public static String SUFFIX_mp4 = ".mp4";
    public static String SUFFIX_avi = ".avi";
    public static String SUFFIX_pdf = ".pdf";

    public static String Suffix_JPG = ".jpg";

    public static void onSaveClick_Remote(Activity activity, FileEditPanel editPanel) {
        RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(activity));
        // If the panel's uId is not yet in the local table, the edit is stored under that uId; if
        // it is, a fresh record from newRecord receives the data and the existing local entry is
        // left alone.
        final RecordBean record = mRecordTable.queryRecord(editPanel.mRecordBean.uId);
        // The bitmap is decoded here on the calling thread, before the worker starts, and the
        // worker receives it as the clone image.
        Bitmap bitmap_clone = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
        if (record == null) {
            editPanel.showProgressDialog(true, " ");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (updateRecordData_Local(activity, editPanel.mRecordBean, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, bitmap_clone)) {
                            // Posting to the panel's root view moves the UI work back to the main
                            // thread. On a false result or an exception nothing is posted here, so
                            // the callback hears only about successful saves.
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
                        // The finally post runs on every outcome, so the dialog is also dismissed
                        // after a false result or an exception; on success it runs after the post
                        // above.
                        editPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                editPanel.showProgressDialog(false, " ");
                            }
                        });
                    }
                }
            }).start();

        } else {
            // The fresh record comes from newRecord, so it is an image record named and
            // timestamped from the current time and carries none of the original record's other
            // fields.
            RecordBean record_clone = newRecord(ModuleConfig.get_DeviceType(activity));
            if (record_clone == null) {
                return;
            }
            editPanel.showProgressDialog(true, " ");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (updateRecordData_Local(activity, record_clone, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, bitmap_clone)) {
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


    /**
     * Asks two questions before saving: first whether to save at all, then whether to overwrite
     * the current record or create a new one. Choosing no in the first dialog does nothing
     * further.
     */
    public static void onSaveClick_Local(final Activity activity, final FileEditPanel editPanel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(LangHelp.getValueByKey(activity, 0, LangKey_Com.com_dialog_Title));
        builder.setMessage(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_saveTips));
        builder.setPositiveButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                builder2.setTitle(LangHelp.getValueByKey(activity, 0, LangKey_Com.com_dialog_Title));
                builder2.setMessage(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveTypeTips));
                // The positive button saves into the panel's current record under its existing
                // uId; the negative button builds a new record and saves into that instead.
                builder2.setPositiveButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveType_cover), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        editPanel.showProgressDialog(true, " ");
                        Bitmap bitmap_clone = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (updateRecordData_Local(activity, editPanel.mRecordBean, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, bitmap_clone)) {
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
                builder2.setNegativeButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveType_new), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final Bitmap bitmap_clone = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
                        editPanel.showProgressDialog(true, " ");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The new record takes a time-based name and uId from
                                    // newRecord, then copies the original's file type, device type
                                    // and both times, and is marked as not remote.
                                    RecordBean record_origin = editPanel.mRecordBean;
                                    RecordBean mRecordBean_clone = newRecord(editPanel.mRecordBean.deviceType);
                                    mRecordBean_clone.fileType = record_origin.fileType;
                                    mRecordBean_clone.isRemoteFile = false;
                                    mRecordBean_clone.deviceType = record_origin.deviceType;
                                    mRecordBean_clone.captureTime = record_origin.captureTime;
                                    mRecordBean_clone.modifyTime = record_origin.modifyTime;

                                    // The row is saved before the image data. If that save fails
                                    // the worker returns early and the callback is not called, but
                                    // the finally block still hides the dialog.
                                    if (!new RecordTable(ModuleConfig.getLocalPath(activity)).saveRecord(mRecordBean_clone)) {
                                        return;
                                    }

                                    if (updateRecordData_Local(activity, mRecordBean_clone, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, bitmap_clone)) {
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
                // This second dialog appears only from the first dialog's positive handler.
                builder2.create().show();
            }
        });
        builder.setNegativeButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }


    /**
     * Returns true only when the image steps leave result true and the extended data is then
     * written. The photo branch runs only if path_photo names an existing file that differs from
     * the stored raw image path; the clone branch runs only if bitmap_clone is non-null. Example:
     * with the same path and a null bitmap, result stays false, so nothing beyond the row is
     * written and false is returned even though saveRecord ran.
     */
    public static boolean updateRecordData_Local(Context context, RecordBean lstRecord, Bmp_ExtInf temp_bmpExtData, String path_photo, Bitmap bitmap_clone) {
        boolean result = false;
        try {
            if (context == null || lstRecord == null ||
                    temp_bmpExtData == null) {
                Log.d("saveData", ">>>>>>>>>>saveData failed>>>>>>>>>>>>null");
                return result;
            }

            // Each child's parentObj is cleared before Gson runs, which keeps that link out of the
            // JSON. This changes the caller's objects: after the call, those children no longer
            // point at their parent.
            if (temp_bmpExtData.dataObjList != null) {
                for (DataObj obj : temp_bmpExtData.dataObjList) {
                    if (obj.childList != null) {
                        for (DataObj child : obj.childList) {
                            child.parentObj = null;
                        }
                    }
                }
            }

            RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(context));
            // The return value of saveRecord is not used. The record is read back by uId instead,
            // and if that read finds nothing, the access to record_copy below throws and the catch
            // turns it into false.
            mRecordTable.saveRecord(lstRecord);

            RecordBean record_copy = mRecordTable.queryRecord(lstRecord.uId);
            if (FileUtil.checkFileExit(path_photo) && (!path_photo.equals(record_copy.imgPath_Raw))) {
                result = mRecordTable.saveRecordPhoto(record_copy.uId, path_photo);
                // A failed photo write ends the save. Otherwise the thumbnail result, and then the
                // clone save below, decide whether the extended data is stored.
                if (!result) {
                    return result;
                }
                result = mRecordTable.saveRecordPhoto_thumb(record_copy.uId, path_photo);
            }

            // When a bitmap is given, its save result replaces whatever the photo steps left in
            // result. Example: a failed thumbnail followed by a saved clone still ends with result
            // true.
            if (bitmap_clone != null) {
                result = mRecordTable.saveRecordPhoto_Clone(record_copy.uId, bitmap_clone);
            }


            // The extended data is written last and only after a true result, so a stored JSON
            // means the image steps reported success.
            if (result) {
                Gson gson = new Gson();
                String orgingJson = gson.toJson(temp_bmpExtData);
                result = mRecordTable.saveRecordExtData(record_copy.uId, orgingJson);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Captures layout_touchPanel as a bitmap. When a TouchDrawView is given and yields a bitmap,
     * its drawing is merged with the capture, panel first, using the activity's window manager.
     * Without a drawing the plain capture is returned, and any exception gives null.
     */
    public static Bitmap getWatermark(Activity activity, View layout_touchPanel, TouchDrawView mTouchDrawView) {
        Bitmap bitmap = null;
        try {
            if (mTouchDrawView != null) {
                bitmap = mTouchDrawView.getBitmap();
            }
            Bitmap bitmap_panel = BitmapUtil.getViewBitmap(layout_touchPanel);
            if (bitmap != null) {
                bitmap_panel = BitmapUtil.mergeBitmap(bitmap_panel, bitmap, activity.getWindowManager());
            }
            return bitmap_panel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the image in layers: the panel if visible, then the horizontal layout if visible,
     * then the vertical DragView (captured whatever its visibility), then the drawing. If neither
     * the panel nor the horizontal layout is visible, a toast is shown and null is returned.
     * Example: with the panel hidden, the horizontal layout visible and no drawing, the result is
     * the horizontal capture merged with the vertical one.
     */
    @Deprecated
    public static Bitmap getWatermark(Activity activity, View layout_touchPanel, View layout_Horizontal, DragView layout_Vertical, TouchDrawView mTouchDrawView) {
        Bitmap bitmap_all = null;
        try {
            Bitmap bitmap = null;
            if (mTouchDrawView != null) {
                bitmap = mTouchDrawView.getBitmap();
            }

            Bitmap bitmap_panel = null;
            if (LayoutUtil.checkVissiable(layout_touchPanel)) {
                bitmap_panel = BitmapUtil.getViewBitmap(layout_touchPanel);
            }
            Bitmap bitmap_horizontal = null;
            if (LayoutUtil.checkVissiable(layout_Horizontal)) {
                bitmap_horizontal = BitmapUtil.getViewBitmap(layout_Horizontal);
            }

            Bitmap bitmap_vertical = BitmapUtil.getViewBitmap(layout_Vertical);

            if (bitmap_panel != null) {
                bitmap_all = bitmap_panel;
                if (bitmap_horizontal != null) {
                    bitmap_all = BitmapUtil.mergeBitmap(bitmap_panel, bitmap_horizontal, activity.getWindowManager());
                }
            } else {
                if (bitmap_horizontal != null) {
                    bitmap_all = bitmap_horizontal;
                }
            }

            if (bitmap_all == null) {
                ToastUtil.showShortMsg(activity, "bitmap_all==null");
                return null;
            }

            if (bitmap_vertical != null) {
                bitmap_all = BitmapUtil.mergeBitmap(bitmap_all, bitmap_vertical, activity.getWindowManager());
            }
            if (bitmap != null) {
                bitmap_all = BitmapUtil.mergeBitmap(bitmap_all, bitmap, activity.getWindowManager());
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap_all;
    }


    /**
     * Copies identity and timing into a new local record. uId and name_remote stay the same, so
     * the copy keys to the same entry, while modifyTime becomes the current time in milliseconds
     * as a string. Paths and other fields are not copied, and a null argument throws inside the
     * try, so null is returned.
     */
    public static RecordBean cloneRecord(RecordBean record_remote) {
        try {
            RecordBean record = new RecordBean();
            record.uId = record_remote.uId;
            record.name_remote = record_remote.name_remote;
            record.isRemoteFile = false;
            record.deviceType = record_remote.deviceType;
            record.fileType = record_remote.fileType;
            record.captureTime = record_remote.captureTime;
            record.modifyTime = System.currentTimeMillis() + "";
            return record;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Builds an image record whose name comes from the current time at one-second resolution and
     * whose uId is MD5Util's string for that name, so uId follows from name_remote. The three
     * currentTimeMillis calls are separate, so the name, modifyTime and captureTime can differ by
     * a few milliseconds.
     */
    public static RecordBean newRecord(int deviceType) {
        RecordBean record = new RecordBean();
        record.name_remote = genDisplayFileName_Local(System.currentTimeMillis());
        record.uId = MD5Util.getMD5String(record.name_remote, MD5Util.yanma1) + "";
        record.deviceType = deviceType;
        record.fileType = RecordBean.TYPE_IMG;
        record.modifyTime = System.currentTimeMillis() + "";
        record.captureTime = System.currentTimeMillis() + "";
        return record;
    }

    /**
     * Same steps as newRecord, but with an .mp4 name, the video type and sufFIX set to .mp4; the
     * name still starts with Prefix_IRI.
     */
    public static RecordBean newRecord_Video(int deviceType) {
        RecordBean record = new RecordBean();
        record.name_remote = genDisplayFileName_Video(System.currentTimeMillis());
        record.uId = MD5Util.getMD5String(record.name_remote, MD5Util.yanma1) + "";
        record.deviceType = deviceType;
        record.fileType = RecordBean.TYPE_VIDEO;
        record.sufFIX = SUFFIX_mp4;
        record.modifyTime = System.currentTimeMillis() + "";
        record.captureTime = System.currentTimeMillis() + "";
        return record;
    }

    /**
     * Formats the time in the default time zone and strips the separators. Example: a time that
     * formats as 2020-04-01 21:03:32 becomes IRI_20200401_210332.mp4. Both format calls use the
     * same Date, so the date and time halves always match.
     */
    public static String genDisplayFileName_Video(long time) {
        String name = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(time);
            name += Prefix_IRI;
            String day = simpleDateFormat.format(date).split(" ")[0].replace("-", "");
            String time_ = simpleDateFormat.format(date).split(" ")[1].replace(":", "");
            name += day;
            name += "_";
            name += time_;
            name += SUFFIX_mp4;
        } catch (Exception e) {
            e.printStackTrace();
            name = "";
        }
        return name;
    }

    /**
     * Same layout as the video name but ending in .jpg. parserFileNameToTime reads these names
     * back only to the second, so milliseconds are lost in a round trip.
     */
    public static String genDisplayFileName_Local(long time) {
        String name = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(time);
            name += Prefix_IRI;
            String day = simpleDateFormat.format(date).split(" ")[0].replace("-", "");
            String time_ = simpleDateFormat.format(date).split(" ")[1].replace(":", "");
            name += day;
            name += "_";
            name += time_;
            name += Suffix_JPG;
        } catch (Exception e) {
            e.printStackTrace();
            name = "";
        }
        return name;
    }


    /**
     * Maps a name's suffix to a RecordBean type. Any other suffix gives -1, and so does a null
     * name, because its NullPointerException is caught.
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
     * Returns the matched suffix itself, or an empty string when none matches or the name is null.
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
     * Prefix_VIS + "20200401_210332" + Suffix_JPG
     *
     * @param fileName
     * @return
     */
    public static long parserFileNameToTime(String fileName) {
        // Splits on underscores, reads the second part as yyyyMMdd and the first six characters of
        // the third part as HHmmss. Example: IRI_20200401_210332.jpg splits into IRI, 20200401 and
        // 210332.jpg, which gives 2020-04-01 21:03:32, parsed in the default time zone. A name
        // with too few parts, short parts or non-date values falls into the catch, and the current
        // time set here is returned instead.
        long times = System.currentTimeMillis();
        try {
            String[] msg_ = fileName.split("_");
            String year = msg_[1].substring(0, 4);
            String month = msg_[1].substring(4, 6);
            String day = msg_[1].substring(6, 8);

            String hh = msg_[2].substring(0, 2);
            String mm = msg_[2].substring(2, 4);
            String ss = msg_[2].substring(4, 6);

            String time = year + "-" + month + "-" + day + " " + hh + ":" + mm + ":" + ss;
            Log.d("xxx", ">>>>>>>>>>>parserFileNameToTime>>>>>>>>" + time);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(time);
            times = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return times;
    }


    /**
     * Expects epoch milliseconds as a decimal string, like the modifyTime and captureTime values
     * newRecord writes, and formats them as yyyy-MM-dd HH:mm:ss. Null or non-numeric input yields
     * an empty string.
     */
    public static String getTime_display(String time) {
        String time_display = "";
        try {
            long time_long = Long.parseLong(time);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(Long.valueOf(time_long));
            time_display = simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time_display;
    }

    /**
     * Makes a partly deep copy. Scalar settings and colour-scale fields are copied by value, the
     * gray, temperature and display data go through the clone's setters, and the region and
     * compare lists get new element objects. Returns null if anything throws, for example when the
     * argument is null.
     */
    public static Bmp_ExtInf cloneBmp_ExtInf(Bmp_ExtInf temp_bmpExtData) {
        try {
            Bmp_ExtInf bmpExtInf = new Bmp_ExtInf();
            bmpExtInf.bmp_visible = temp_bmpExtData.bmp_visible;
            bmpExtInf.uMessageData = temp_bmpExtData.uMessageData;
            bmpExtInf.uEmissivity = temp_bmpExtData.uEmissivity;
            bmpExtInf.uTemperature = temp_bmpExtData.uTemperature;
            bmpExtInf.uHumidity = temp_bmpExtData.uHumidity;
            bmpExtInf.uManual = temp_bmpExtData.uManual;
            bmpExtInf.index_colorPlane = temp_bmpExtData.index_colorPlane;
            // These writes need a new Bmp_ExtInf to already hold its own mColorScaleState; if it
            // were null, the copy would end in the catch and return null.
            bmpExtInf.mColorScaleState.dimmingMode = temp_bmpExtData.mColorScaleState.dimmingMode;
            bmpExtInf.mColorScaleState.scaleSelect = temp_bmpExtData.mColorScaleState.scaleSelect;
            bmpExtInf.mColorScaleState.temp_range_max = temp_bmpExtData.mColorScaleState.temp_range_max;
            bmpExtInf.mColorScaleState.temp_range_min = temp_bmpExtData.mColorScaleState.temp_range_min;
            bmpExtInf.mColorScaleState.scaleUpValueText = temp_bmpExtData.mColorScaleState.scaleUpValueText;
            bmpExtInf.mColorScaleState.scaleDownValueText = temp_bmpExtData.mColorScaleState.scaleDownValueText;
            bmpExtInf.mColorScaleState.isIsoOpen = temp_bmpExtData.mColorScaleState.isIsoOpen;

            bmpExtInf.setGrayData(temp_bmpExtData.getWIDTH(),
                    temp_bmpExtData.getHIGHT(),
                    temp_bmpExtData.plat_byte);

            bmpExtInf.setKeyTemper(temp_bmpExtData.MaxTemper,
                    temp_bmpExtData.MinTemper,
                    temp_bmpExtData.CenterTemper);

            bmpExtInf.setTempData(temp_bmpExtData.getWIDTH(),
                    temp_bmpExtData.getHIGHT(),
                    temp_bmpExtData.plat_temper);

            bmpExtInf.setDisplaySize(temp_bmpExtData.WIDTH_screen,
                    temp_bmpExtData.HIGHT_screen);

            // From here on these fields hold the source's objects, not copies, so changes through
            // either side show in both. mColorScaleState keeps the clone's own state filled in
            // above.
            bmpExtInf.mImageModeState = temp_bmpExtData.mImageModeState;
            bmpExtInf.mTempMarkBean = temp_bmpExtData.mTempMarkBean;
            bmpExtInf.tm_offSet_X = temp_bmpExtData.tm_offSet_X;
            bmpExtInf.tm_offSet_Y = temp_bmpExtData.tm_offSet_Y;
            bmpExtInf.uCreatedTime = temp_bmpExtData.uCreatedTime;
            // Both lists are created even when the source's lists are null, so the clone's
            // dataObjList and compareBeanList are never null.
            bmpExtInf.dataObjList = new ArrayList<>();
            bmpExtInf.compareBeanList = new ArrayList<>();

            if (temp_bmpExtData.dataObjList != null) {
                for (DataObj item : temp_bmpExtData.dataObjList) {
                    DataObj obj = new DataObj();
                    obj.name = item.name;
                    obj.type = item.type;
                    obj.right = item.right;
                    obj.left = item.left;
                    obj.bottom = item.bottom;
                    obj.top = item.top;
                    obj.isParent = item.isParent;
                    obj.isFixedSize = item.isFixedSize;
                    obj.maxTemp = item.maxTemp;
                    obj.minTemp = item.minTemp;
                    obj.averageTemp = item.averageTemp;
                    // Only one level of children is copied. The copies get no parentObj, a child's
                    // own childList is not carried over, and obj.childList must already exist on a
                    // new DataObj for the add below.
                    if (item.childList != null) {
                        for (DataObj child : item.childList) {
                            DataObj obj_child = new DataObj();
                            obj_child.name = child.name;
                            obj_child.type = child.type;
                            obj_child.right = child.right;
                            obj_child.left = child.left;
                            obj_child.bottom = child.bottom;
                            obj_child.top = child.top;
                            obj_child.isParent = child.isParent;
                            obj_child.isFixedSize = child.isFixedSize;
                            obj_child.maxTemp = child.maxTemp;
                            obj_child.minTemp = child.minTemp;
                            obj_child.averageTemp = child.averageTemp;
                            obj.childList.add(obj_child);
                        }
                    }
                    bmpExtInf.dataObjList.add(obj);
                }
            }

            if (temp_bmpExtData.compareBeanList != null) {
                for (CompareBean compareBean : temp_bmpExtData.compareBeanList) {
                    CompareBean compareBean_clone = new CompareBean();
                    compareBean_clone.id = compareBean.id;
                    // objIds is assigned rather than copied, so the source bean and its clone
                    // share it.
                    compareBean_clone.objIds = compareBean.objIds;
                    compareBean_clone.averageTemp = compareBean.averageTemp;
                    compareBean_clone.maxTemp = compareBean.maxTemp;
                    compareBean_clone.minTemp = compareBean.minTemp;
                    compareBean_clone.name = compareBean.name;
                    compareBean_clone.type = compareBean.type;
                    bmpExtInf.compareBeanList.add(compareBean_clone);
                }
            }

            // When the source list is null, the clone keeps whatever drawPathList a new Bmp_ExtInf
            // starts with.
            if (temp_bmpExtData.drawPathList != null) {
                bmpExtInf.drawPathList = temp_bmpExtData.drawPathList;
            }
            bmpExtInf.mReportInfo = temp_bmpExtData.mReportInfo;
            return bmpExtInf;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens a viewer for the record: images go to FileBrowserActy, videos go to one of two
     * players, and other file types do nothing. The record travels as the "RecordBean" extra.
     * Exceptions, including those from a null record, are caught and printed.
     */
    public static void handle_onItemClick(Context context, RecordBean record) {
        try {
            if (record.fileType == RecordBean.TYPE_IMG) {
                Intent intent = new Intent(context, FileBrowserActy.class);
                intent.putExtra("RecordBean", record);
                // setFlags(0) replaces any flags with none, so the viewer opens without extra
                // launch flags.
                intent.setFlags(0);
                context.startActivity(intent);
            } else if (record.fileType == RecordBean.TYPE_VIDEO) {
                // Only a videoPath ending in .mp4 opens VideoPlayActy. An .avi path, an unknown
                // suffix or a null path (for which getPrefix_End returns an empty string) opens
                // VideoPlayActy_2.
                if (getPrefix_End(record.videoPath).endsWith(SUFFIX_mp4)) {

                    Intent intent = new Intent(context, VideoPlayActy.class);
                    intent.putExtra("RecordBean", record);
                    intent.setFlags(0);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, VideoPlayActy_2.class);
                    intent.putExtra("RecordBean", record);
                    intent.setFlags(0);
                    context.startActivity(intent);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
