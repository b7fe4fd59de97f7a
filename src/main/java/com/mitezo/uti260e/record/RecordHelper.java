/*
 * Manages the module's records of captured files. The edit panel's save actions write a
 * RecordBean, its photo and thumbnail, a rendered clone bitmap and a Gson-serialized Bmp_ExtInf
 * into RecordTable at ModuleConfig's local path, always through updateRecordData_Local on a worker
 * thread. Each worker reports back by posting to the panel's root view, which hides the progress
 * dialog and, on success, calls the panel callback. The other methods build new records whose name
 * and uId come from the current time, format and parse those time-stamped names, and compose
 * display bitmaps from view snapshots. They also copy measurement data and open the viewer or
 * player activity that matches a record's file type.
 */
package com.mitezo.uti260e.record;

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
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.language.LangHelp;
import com.mitezo.uti260e.video.VideoPlayActy;
import com.mitezo.uti260e.video.VideoPlayActy_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecordHelper {
    /**
     * Generated names are prefix, date, '_' and time, so parserFileNameToTime expects the date as
     * the second '_'-separated part; a prefix containing another underscore would shift that.
     */
    public static String Prefix_IRI = "IRI_";
    public static String Prefix_VIS = "VIS_";

    /**
     * checkFileType and getPrefix_End match these suffixes with case-sensitive endsWith; since the
     * fields are public and non-final, reassigning one changes both the names generated and the
     * matching.
     */
    public static String Suffix_JPG = ".jpg";
    public static String SUFFIX_mp4 = ".mp4";
    public static String SUFFIX_avi = ".avi";
    public static String SUFFIX_pdf = ".pdf";

    /**
     * Saves the edited image on a worker thread. When the panel's record has no row in the table
     * yet, the data is saved under its own uId. When a row already exists, the data goes into a
     * freshly generated record, so the stored row keeps its content. The edited copy file is
     * decoded into the clone bitmap on the calling thread before either branch starts.
     */
    public static void onSaveClick_Remote(Activity activity, FileEditPanel editPanel) {
        RecordTable dbHelper = new RecordTable(ModuleConfig.getLocalPath(activity));
        RecordBean record_query = dbHelper.queryRecord(editPanel.mRecordBean.uId);

        Bitmap cloneBitmap_extraOrFinal = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
        if (record_query == null) {
            // Shown on the calling thread; both the success post and the finally post hide it, so
            // it is also dismissed when the save returns false or throws.
            editPanel.showProgressDialog(true, " ");
            new Thread(new Runnable() {
                public void run() {
                    try {
                        boolean isSave = RecordHelper.updateRecordData_Local(activity,
                                editPanel.mRecordBean,
                                editPanel.mBmp_ExtInf,
                                editPanel.filePath_edit_copy,
                                cloneBitmap_extraOrFinal);
                        // onSaved is called only when updateRecordData_Local returned true; a
                        // false result or an exception only hides the dialog.
                        if (isSave) {
                            editPanel.getRoot().post(new Runnable() {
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
                        // Runs after a success too, so the hide is posted twice in that case;
                        // posting to the view puts the dialog call back on the UI thread, which
                        // Android requires for touching views and dialogs.
                        editPanel.getRoot().post(new Runnable() {
                            public void run() {
                                editPanel.showProgressDialog(false, " ");
                            }
                        });
                    }
                }
            }).start();
        } else {
            // The new record gets its name and uId from the current second and the image type,
            // with the device type taken from ModuleConfig rather than from the panel's record.
            RecordBean record = RecordHelper.newRecord(ModuleConfig.get_DeviceType(activity));
            if (record == null) {
                return;
            }

            editPanel.showProgressDialog(true, " ");
            new Thread(new Runnable() {
                public void run() {
                    try {
                        boolean isSave = RecordHelper.updateRecordData_Local(activity,
                                record,
                                editPanel.mBmp_ExtInf,
                                editPanel.filePath_edit_copy,
                                cloneBitmap_extraOrFinal);
                        if (isSave) {
                            editPanel.getRoot().post(new Runnable() {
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
     * Asks for confirmation, then asks whether to overwrite the current record or to save a new
     * one. Each choice starts its own worker thread, with the same progress-dialog and callback
     * pattern as onSaveClick_Remote.
     */
    public static void onSaveClick_Local(Activity activity, FileEditPanel editPanel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(LangHelp.getValueByKey(activity, 0, LangKey_Com.com_dialog_Title));
        builder.setMessage(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_saveTips));
        builder.setPositiveButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                        builder2.setTitle(LangHelp.getValueByKey(activity, 0, LangKey_Com.com_dialog_Title));
                        builder2.setMessage(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveTypeTips));
                        // Overwrite: the data is written under the uId of the panel's existing
                        // record.
                        builder2.setPositiveButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveType_cover), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                editPanel.showProgressDialog(true, " ");
                                Bitmap cloneBitmap_extraOrFinal = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            boolean isSave = RecordHelper.updateRecordData_Local(activity,
                                                    editPanel.mRecordBean,
                                                    editPanel.mBmp_ExtInf,
                                                    editPanel.filePath_edit_copy,
                                                    cloneBitmap_extraOrFinal);
                                            if (isSave) {
                                                editPanel.getRoot().post(new Runnable() {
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
                                                public void run() {
                                                    editPanel.showProgressDialog(false, " ");
                                                }
                                            });
                                        }
                                    }
                                }).start();
                            }
                        });
                        // Save as new: a new uId is generated and its row is inserted before
                        // updateRecordData_Local writes the image and extra data; if that insert
                        // fails, nothing else is written and no callback fires.
                        builder2.setNegativeButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveType_new),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Bitmap cloneBitmap_extraOrFinal = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
                                        editPanel.showProgressDialog(true, " ");
                                        new Thread(new Runnable() {
                                            public void run() {
                                                try {
                                                    RecordBean recordBean = editPanel.mRecordBean;
                                                    // newRecord sets the image type and current times;
                                                    // these are then replaced with the source record's
                                                    // type, device and timestamps, so the copy keeps the
                                                    // original capture and modify times and differs only
                                                    // in name and uId.
                                                    RecordBean newRecord = RecordHelper.newRecord(editPanel.mRecordBean.deviceType);
                                                    newRecord.fileType = recordBean.fileType;
                                                    newRecord.isRemoteFile = false;
                                                    newRecord.deviceType = recordBean.deviceType;
                                                    newRecord.captureTime = recordBean.captureTime;
                                                    newRecord.modifyTime = recordBean.modifyTime;

                                                    RecordTable dbHelper = new RecordTable(ModuleConfig.getLocalPath(activity));
                                                    boolean isOk = dbHelper.saveRecord(newRecord);
                                                    if (isOk) {
                                                        isOk = updateRecordData_Local(activity,
                                                                newRecord,
                                                                editPanel.mBmp_ExtInf,
                                                                editPanel.filePath_edit_copy,
                                                                cloneBitmap_extraOrFinal);
                                                        if (isOk) {
                                                            editPanel.getRoot().post(new Runnable() {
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
                                                        public void run() {
                                                            editPanel.showProgressDialog(false, " ");
                                                        }
                                                    });
                                                }
                                            }
                                        }).start();
                                    }
                                });
                        builder2.create().show();

                    }
                });
        // Declining only closes the dialog; nothing is saved.
        builder.setNegativeButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().show();
    }

    /**
     * Saves the row, reads it back by uId, copies the photo and thumbnail when filePath is a
     * different existing file, stores bitmap_clone, and then stores bmp_ExtInf as JSON. The result
     * is true only when the extra data was saved. An exception is caught, and the isOk value
     * reached before it is returned.
     */
    public static boolean updateRecordData_Local(Context context,
                                                 RecordBean recordBean_refer,//已存在的
                                                 Bmp_ExtInf bmp_ExtInf,
                                                 String filePath,//新的
                                                 Bitmap bitmap_clone) {
        boolean isOk = false;
        try {
            if (context == null
                    || recordBean_refer == null
                    || bmp_ExtInf == null) {
                Log.d("saveData", ">>>>>>>>>>saveData failed>>>>>>>>>>>>null");
                return false;
            }

            // Clears each child's back-reference before Gson serializes the list, since a parent
            // whose childList holds a child pointing back at it would make serialization loop;
            // this changes the caller's objects, whose children no longer link to their parent
            // afterwards.
            if (bmp_ExtInf.dataObjList != null) {
                for (DataObj dataObj : bmp_ExtInf.dataObjList) {
                    if (dataObj.childList != null) {
                        for (DataObj child : dataObj.childList) {
                            child.parentObj = null;
                        }
                    }
                }
            }

            RecordTable dbHelper = new RecordTable(ModuleConfig.getLocalPath(context));
            // The result of saveRecord is not checked, and the query below decides instead: if no
            // row comes back, recordBean_query is null and the method ends with false, either
            // through the caught dereference or because no step ran.
            dbHelper.saveRecord(recordBean_refer);

            //保存图片
            RecordBean recordBean_query = dbHelper.queryRecord(recordBean_refer.uId);
            // The photo is copied only when the file exists and is not already the stored raw
            // image. A failed photo write ends the save.
            if (FileUtil.checkFileExit(filePath)) {
                if (!filePath.equals(recordBean_query.imgPath_Raw)) {
                    isOk = dbHelper.saveRecordPhoto(recordBean_query.uId, filePath);
                    if (!isOk) return false;
                    // The thumbnail result overwrites the photo result, so a failed thumbnail
                    // leaves isOk false unless the clone step below sets it.
                    isOk = dbHelper.saveRecordPhoto_thumb(recordBean_query.uId, filePath);
                }
            }

            // A clone bitmap's result replaces isOk, so success here lets the extra data be saved
            // even when no photo was copied; with no photo copy and no clone, isOk stays false and
            // the extra data is skipped.
            if (bitmap_clone != null) {
                isOk = dbHelper.saveRecordPhoto_Clone(recordBean_query.uId, bitmap_clone);
            }

            if (isOk) {
                //保存ExtData数据
                Gson gson = new Gson();
                // The whole Bmp_ExtInf, including the data objects whose parent links were cleared
                // above, is stored as one JSON string under the record's uId.
                String bmp_extValue = gson.toJson(bmp_ExtInf);
                isOk = dbHelper.saveRecordExtData(recordBean_query.uId, bmp_extValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isOk;
    }



    /**
     * Snapshots the photo view and merges touchDrawView's drawing layer on top when it yields a
     * bitmap; without a drawing the plain snapshot is returned. If any step throws, the result is
     * null.
     */
    public static Bitmap getWatermark(Activity activity, View main_photo, TouchDrawView touchDrawView) {
        Bitmap bitmap_ok = null;
        try {
            Bitmap bitmap_draw = null;
            if (touchDrawView != null) {
                bitmap_draw = touchDrawView.getBitmap();
            }
            Bitmap bitmap_main = BitmapUtil.getViewBitmap(main_photo);

            bitmap_ok = null;
            //合并为最终要显示的bitmap
            //若有画图的内容
            if (bitmap_draw != null) {
                bitmap_ok = BitmapUtil.mergeBitmap(bitmap_main, bitmap_draw, activity.getWindowManager());
            } else {
                bitmap_ok = bitmap_main;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap_ok;
    }

    /**
     * Older composition, built in layers: the visible main_photo, then the visible vis_photo
     * merged over it, then drag_thermal, then the drawing layer. If neither photo view is visible,
     * a toast is shown and null is returned.
     */
    @Deprecated
    public static Bitmap getWatermark(Activity activity,
                                      View main_photo,
                                      View vis_photo,
                                      DragView drag_thermal,
                                      TouchDrawView touchDrawView) {
        Bitmap bitmap_ok = null;
        try {
            Bitmap bitmap_draw = null;
            if (touchDrawView != null) {
                bitmap_draw = touchDrawView.getBitmap();
            }
            Bitmap bitmap_main = null;
            if (LayoutUtil.checkVissiable(main_photo)) {
                bitmap_main = BitmapUtil.getViewBitmap(main_photo);
            }

            Bitmap bitmap_Vis = null;
            if (LayoutUtil.checkVissiable(vis_photo)) {
                bitmap_Vis = BitmapUtil.getViewBitmap(vis_photo);
            }
            // drag_thermal is captured without a visibility check; if it yields no bitmap, its
            // merge is skipped.
            Bitmap bitmap_Drag = BitmapUtil.getViewBitmap(drag_thermal);

            //合并图片
            Bitmap bitmap_all = null;
            if (bitmap_main != null) {
                if (bitmap_Vis != null) {
                    bitmap_all = BitmapUtil.mergeBitmap(bitmap_main, bitmap_Vis, activity.getWindowManager());
                } else {
                    bitmap_all = bitmap_main;
                }
            } else if (bitmap_Vis != null) {
                bitmap_all = bitmap_Vis;
            }

            if (bitmap_all == null) {
                ToastUtil.showShortMsg(activity, "bitmap_all==null");
                return null;
            }

            if (bitmap_Drag != null) {
                bitmap_all = BitmapUtil.mergeBitmap(bitmap_all, bitmap_Drag, activity.getWindowManager());
            }

            bitmap_ok = null;
            //合并为最终要显示的bitmap
            //若有画图的内容
            if (bitmap_draw != null) {
                bitmap_ok = BitmapUtil.mergeBitmap(bitmap_all, bitmap_draw, activity.getWindowManager());
            } else {
                bitmap_ok = bitmap_all;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap_ok;
    }


    /**
     * Copies the identity and type fields into a record marked local (isRemoteFile false), keeping
     * the capture time and stamping the modify time with now. Fields not assigned here, such as
     * the image and video paths, stay at RecordBean's defaults. A null argument ends in a caught
     * exception and a null result.
     */
    public static RecordBean cloneRecord(RecordBean record_old) {
        try {
            RecordBean clone = new RecordBean();
            clone.uId = record_old.uId;
            clone.name_remote = record_old.name_remote;
            clone.isRemoteFile = false;
            clone.deviceType = record_old.deviceType;
            clone.fileType = record_old.fileType;


            //  记录文件创建时间，沿用原记录
            clone.captureTime = record_old.captureTime;
            //  记录文件最后更新时间，设置为系统时间
            clone.modifyTime = "" + System.currentTimeMillis();
            return clone;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds an image record whose name comes from genDisplayFileName_Local and whose uId is the
     * MD5Util hash of that name. The uId therefore depends only on the second of creation: two
     * records made within the same second get the same name and uId.
     */
    public static RecordBean newRecord(int deviceType) {
        RecordBean record = new RecordBean();
        record.name_remote = genDisplayFileName_Local(System.currentTimeMillis());
        record.uId = "" + MD5Util.getMD5String(record.name_remote, MD5Util.yanma1);
        record.deviceType = deviceType;
        record.fileType = RecordBean.TYPE_IMG;

        //  记录文件最后更新时间，设置为系统时间
        record.modifyTime = "" + System.currentTimeMillis();
        //  记录文件创建时间，设置为系统时间
        record.captureTime = "" + System.currentTimeMillis();
        return record;
    }

    //新建录屏的记录
    public static RecordBean newRecord_Video(int deviceType) {
        RecordBean record = new RecordBean();
        record.name_remote = genDisplayFileName_Video(System.currentTimeMillis());
        record.uId = "" + MD5Util.getMD5String(record.name_remote, MD5Util.yanma1);
        record.deviceType = deviceType;
        record.fileType = RecordBean.TYPE_VIDEO;
        record.sufFIX = SUFFIX_mp4;

        //  记录文件最后更新时间，设置为系统时间
        record.modifyTime = "" + System.currentTimeMillis();
        //  记录文件创建时间，设置为系统时间
        record.captureTime = "" + System.currentTimeMillis();
        return record;
    }

    /**
     * Formats now in the default time zone as "yyyy-MM-dd HH:mm:ss", splits it at the space and
     * strips '-' and ':' from the two halves. This gives IRI_yyyyMMdd_HHmmss.mp4, with the same
     * IRI prefix as images. On failure it returns an empty string.
     */
    public static String genDisplayFileName_Video(long now) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(now);

            String name = Prefix_IRI + (formatter.format(curDate).split(" ")[0]).replace("-", "")
                    + "_" + (formatter.format(curDate).split(" ")[1]).replace(":", "")
                    + SUFFIX_mp4;
            return name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same scheme with the .jpg suffix; for example, a capture at 9:05:07 gives the time part
     * 090507, so the name ends in _090507.jpg.
     */
    public static String genDisplayFileName_Local(long now) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(now);

            String name = Prefix_IRI + (formatter.format(curDate).split(" ")[0]).replace("-", "")
                    + "_" + (formatter.format(curDate).split(" ")[1]).replace(":", "")
                    + Suffix_JPG;
            return name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 检查文件后缀，返回相应的文件类型，TYPE_IMG、TYPE_VIDEO，未知时返回-1
     */
    public static int checkFileType(String fileName) {
        int fileType = -1;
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
        return fileType;
    }

    /**
     * Returns the recognised suffix itself (.jpg, .mp4 or .avi); anything else, including null,
     * gives an empty string.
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
     * Reverses the generated naming scheme. After splitting on '_', part 1 supplies the eight date
     * digits and the first six characters of part 2 supply the time, so "090507.jpg" becomes
     * 09:05:07 with the suffix dropped. The rebuilt text is parsed in the default time zone. A
     * name that doesn't fit, such as one with fewer than three parts or parts that are too short,
     * falls back to the current time.
     */
    public static long parserFileNameToTime(String fileName) {
        long captureTime = 0;
        try {
            String[] array = fileName.split("_");
            String value = array[1].substring(0, 4) + "-" + array[1].substring(4, 6) + "-" + array[1].substring(6, 8)
                    + " " + array[2].substring(0, 2) + ":" + array[2].substring(2, 4) + ":" + array[2].substring(4, 6);
            Log.d("xxx", ">>>>>>>>>>>parserFileNameToTime>>>>>>>>" + value);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date date = formatter.parse(value);
            captureTime = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            captureTime = System.currentTimeMillis();
        }

        return captureTime;
    }

    /**
     * Turns a millisecond count stored as text, as written by newRecord, into "yyyy-MM-dd
     * HH:mm:ss" in the default time zone; a null or non-numeric value gives an empty string.
     */
    public static String getTime_display(String captureTime) {
        String time = "";
        try {
            //时间
            long date = Long.parseLong(captureTime);//captureTime
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = "" + sdf.format(new Date(date));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * Builds a new Bmp_ExtInf from another. Colour-scale settings are copied field by field into
     * the new object's own mColorScaleState. Gray and temperature data go through the setters with
     * the source's width and height. The data-object and compare lists are rebuilt entry by entry,
     * while the other fields, such as mImageModeState, mTempMarkBean, drawPathList and
     * mReportInfo, are assigned directly. Any exception, including one from a null source, gives
     * null.
     */
    public static Bmp_ExtInf cloneBmp_ExtInf(Bmp_ExtInf bmp_extInf) {
        try {
            Bmp_ExtInf extInf = new Bmp_ExtInf();

            //  用于存储当前要进行显示处理的红外图像数据
            extInf.bmp_visible = bmp_extInf.bmp_visible;
            //  用于存储显示图层上的数据
            extInf.uMessageData = bmp_extInf.uMessageData;
            //  用于存储当前显示图层上的发射率
            extInf.uEmissivity = bmp_extInf.uEmissivity;
            //  自定义伪彩的色彩表;
            extInf.index_colorPlane = bmp_extInf.index_colorPlane;
            extInf.mColorScaleState.dimmingMode = bmp_extInf.mColorScaleState.dimmingMode;
            extInf.mColorScaleState.scaleSelect = bmp_extInf.mColorScaleState.scaleSelect;
            extInf.mColorScaleState.temp_range_max = bmp_extInf.mColorScaleState.temp_range_max;
            extInf.mColorScaleState.temp_range_min = bmp_extInf.mColorScaleState.temp_range_min;
            extInf.mColorScaleState.scaleUpValueText = bmp_extInf.mColorScaleState.scaleUpValueText;
            extInf.mColorScaleState.scaleDownValueText = bmp_extInf.mColorScaleState.scaleDownValueText;
            extInf.mColorScaleState.isIsoOpen = bmp_extInf.mColorScaleState.isIsoOpen;

            //gray data
            extInf.setGrayData(bmp_extInf.getWIDTH(), bmp_extInf.getHIGHT(), bmp_extInf.plat_byte);
            //最高最低中心温度
            extInf.setKeyTemper(bmp_extInf.MaxTemper, bmp_extInf.MinTemper, bmp_extInf.CenterTemper);

            extInf.setTempData(bmp_extInf.getWIDTH(), bmp_extInf.getHIGHT(), bmp_extInf.plat_temper);
            //真实显示的分辨率
            extInf.setDisplaySize(bmp_extInf.WIDTH_screen, bmp_extInf.HIGHT_screen);

            extInf.mImageModeState = bmp_extInf.mImageModeState;
            extInf.mTempMarkBean = bmp_extInf.mTempMarkBean;

            //Obj
            extInf.dataObjList = new ArrayList<>();
            extInf.compareBeanList = new ArrayList<>();
            if (bmp_extInf.dataObjList != null) {
                // Only name, fixed-size flag, geometry, type, parent flag and temperatures are
                // copied. childList and parentObj stay unset in the copy.
                for (DataObj dd : bmp_extInf.dataObjList) {
                    DataObj obj = new DataObj();
                    obj.name = dd.name;
                    obj.isFixedSize = dd.isFixedSize;
                    obj.type = dd.type;
                    obj.right = dd.right;
                    obj.left = dd.left;
                    obj.bottom = dd.bottom;
                    obj.top = dd.top;
                    obj.isParent = dd.isParent;
                    obj.maxTemp = dd.maxTemp;
                    obj.minTemp = dd.minTemp;
                    obj.averageTemp = dd.averageTemp;
                    extInf.dataObjList.add(obj);
                }
            }
            if (bmp_extInf.compareBeanList != null) {
                for (CompareBean compareBean : bmp_extInf.compareBeanList) {
                    CompareBean bean = new CompareBean();
                    bean.id = compareBean.id;
                    // objIds is assigned as is rather than rebuilt.
                    bean.objIds = compareBean.objIds;
                    bean.averageTemp = compareBean.averageTemp;
                    bean.maxTemp = compareBean.maxTemp;
                    bean.minTemp = compareBean.minTemp;
                    bean.name = compareBean.name;
                    bean.type = compareBean.type;
                    extInf.compareBeanList.add(bean);
                }
            }

            // When the source list is null, drawPathList keeps the new object's default value.
            if (bmp_extInf.drawPathList != null) {
                extInf.drawPathList = bmp_extInf.drawPathList;
            }

            extInf.mReportInfo = bmp_extInf.mReportInfo;
            return extInf;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the screen that fits a record: images go to FileBrowserActy and videos go to a player
     * chosen by the suffix of videoPath, each with the record under the extra key "RecordBean".
     * Other file types do nothing. Exceptions, such as one from a null record, are caught and
     * printed.
     */
    public static void handle_onItemClick(Context context, RecordBean recordBean) {
        try {
            if (recordBean.fileType == RecordBean.TYPE_IMG) {
                Intent intent = new Intent(context, FileBrowserActy.class);
                intent.putExtra("RecordBean", recordBean);
                intent.setFlags(0);
                context.startActivity(intent);
            } else if (recordBean.fileType == RecordBean.TYPE_VIDEO) {
                //跳转到播放界面
                String end = RecordHelper.getPrefix_End(recordBean.videoPath);
                if (end.endsWith(RecordHelper.SUFFIX_mp4)) {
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
