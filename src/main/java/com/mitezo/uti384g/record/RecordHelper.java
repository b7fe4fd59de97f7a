/*
 * Builds, names and saves image and video records in the local record store, and opens them. The
 * save entry points first ask the user where needed. They then decode the edited copy as a cover
 * bitmap on the calling thread and run updateRecordData_Local on a worker thread, posting progress
 * and callback work back through editPanel.getRoot(). updateRecordData_Local writes through
 * RecordTable in a fixed order: the record row, the photo file, the cover clone, then the
 * Bmp_ExtInf as JSON, each step gated on the one before. The name helpers turn a timestamp into
 * names such as IRI_20220325_131415.jpg, newRecord feeds that name into the uId, and
 * parserFileNameToTime reads the time back out of such a name.
 */
package com.mitezo.uti384g.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.common.widget.DragView;
import com.mitezo.common.widget.TouchDrawView;
import com.mitezo.uti384g.bean.Bmp_ExtInf;
import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.language.LangHelp;
import com.mitezo.uti384g.video.VideoPlayActy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecordHelper
{
    /**
     * Generated names are prefix + yyyyMMdd + "_" + HHmmss + suffix, and parserFileNameToTime
     * splits on "_". The prefix must therefore contain exactly one underscore, at its end, as
     * "IRI_" does, or the date and time parts shift.
     */
    public static String Prefix_IRI = "IRI_";
    public static String Prefix_VIS = "VIS_";

    /**
     * checkFileType matches these suffixes with a case-sensitive endsWith, so a name ending in
     * ".JPG" or ".MP4" is not recognized.
     */
    public static String Suffix_JPG = ".jpg";
    public static String SUFFIX_mp4 = ".mp4";
    public static String SUFFIX_pdf = ".pdf";


    /**
     * Saves the edited image of a remote file. If no local record has the panel's uId yet, the
     * panel's own record is saved under that uId; otherwise a fresh image record with a new uId
     * takes the save, keeping it apart from the existing local record. The progress dialog is
     * hidden in finally, so it closes whether the save succeeds, returns false or throws.
     * callback.onSaved(true) is posted only when updateRecordData_Local returns true.
     */
    public static void onSaveClick_Remote(Activity activity, FileEditPanel editPanel)
    {
        RecordTable recordTable = new RecordTable(ModuleConfig_384G.getLocalPath(activity));
        RecordBean record_local = recordTable.queryRecord(editPanel.mRecordBean.uId);
        // Decoded on the calling thread before either branch starts its worker; both branches pass
        // it on as the cover.
        Bitmap bitmap_cover = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
        if (record_local == null)
        {
            //不存在，创建新纪录
            editPanel.showProgressDialog(true, " ");
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // On a false result nothing is posted from here, so the callback is
                        // skipped and only the finally block hides the dialog.
                        if (updateRecordData_Local(activity, editPanel.mRecordBean, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, bitmap_cover))
                        {
                            editPanel.getRoot().post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    editPanel.showProgressDialog(false, " ");
                                    if(editPanel.callback != null){
                                        editPanel.callback.onSaved(true);
                                    }
                                }
                            });
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        // Also runs after a success, so on success the dialog is hidden twice.
                        editPanel.getRoot().post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                editPanel.showProgressDialog(false, " ");
                            }
                        });
                    }
                }
            }).start();
        }
        else
        {
            // The new record takes its device type from ModuleConfig_384G, is typed as an image
            // and gets current capture and modify times; nothing is copied from the panel's
            // record.
            RecordBean newRecord = RecordHelper.newRecord(ModuleConfig_384G.get_DeviceType(activity));
            if (newRecord == null)
            {
                return;
            }
            editPanel.showProgressDialog(true, " ");
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if (updateRecordData_Local(activity, newRecord, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, bitmap_cover))
                        {
                            editPanel.getRoot().post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    editPanel.showProgressDialog(false, " ");
                                    if(editPanel.callback != null){
                                        editPanel.callback.onSaved(true);
                                    }
                                }
                            });
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        editPanel.getRoot().post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                editPanel.showProgressDialog(false, " ");
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Asks two questions before saving locally: whether to save at all, then whether to overwrite
     * the current record or save as a new one. "No" in the first dialog only closes it.
     */
    public static void onSaveClick_Local(Activity activity, FileEditPanel editPanel)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(LangHelp.getValueByKey(activity, 0, LangKey_Com.com_dialog_Title));
        builder.setMessage(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_saveTips));
        builder.setPositiveButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                AlertDialog.Builder builder_type = new AlertDialog.Builder(activity);
                builder_type.setTitle(LangHelp.getValueByKey(activity, 0, LangKey_Com.com_dialog_Title));
                builder_type.setMessage(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveTypeTips));
                // Overwrite path: the same worker-thread pattern as onSaveClick_Remote, writing
                // under editPanel.mRecordBean's existing uId.
                builder_type.setPositiveButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveType_cover), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        editPanel.showProgressDialog(true, " ");

                        Bitmap bitmap_cover = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    if (updateRecordData_Local(activity, editPanel.mRecordBean, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, bitmap_cover))
                                    {
                                        editPanel.getRoot().post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                editPanel.showProgressDialog(false, " ");
                                                if(editPanel.callback != null){
                                                    editPanel.callback.onSaved(true);
                                                }
                                            }
                                        });
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                finally
                                {
                                    editPanel.getRoot().post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            editPanel.showProgressDialog(false, " ");
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                });
                // Save-as-new path. It runs on the UI thread, shows no progress dialog, ignores
                // the result of updateRecordData_Local and does not call editPanel.callback.
                builder_type.setNegativeButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveType_new), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Bitmap bitmap_cover = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
                        //按新文件另存
                        RecordBean record_old = editPanel.mRecordBean;
                        // newRecord supplies a fresh name and uId from the current time. The lines
                        // below carry over the old file type, device type and both timestamps, and
                        // mark the copy as local.
                        RecordBean record_new = RecordHelper.newRecord(editPanel.mRecordBean.deviceType);
                        record_new.fileType = record_old.fileType;
                        record_new.isRemoteFile = false;
                        record_new.deviceType = record_old.deviceType;
                        record_new.captureTime = record_old.captureTime;
                        record_new.modifyTime = record_old.modifyTime;
                        RecordTable recordTable = new RecordTable(ModuleConfig_384G.getLocalPath(activity));
                        // The row is saved here and again inside updateRecordData_Local; the
                        // photo, cover and JSON are written only if this first save reports
                        // success.
                        if (recordTable.saveRecord(record_new))
                        {
                            updateRecordData_Local(activity, record_new, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy, bitmap_cover);
                        }
                    }
                });
                builder_type.create().show();
            }
        });

        builder.setNegativeButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });

        builder.create().show();
    }

    /**
     * Returns true only when the last step it attempted succeeded. With a new copy path and a
     * cover, result becomes the photo save, then the cover save, then the JSON save. If the copy
     * path is missing or equals the stored imgPath_Raw and no cover is given, result stays false,
     * so no JSON is written. Any exception is caught and the current result is returned, including
     * one from a null record_local after the query.
     */
    public static boolean updateRecordData_Local(Context context, RecordBean recordBean, Bmp_ExtInf bmp_extInf, String filePath_copy, Bitmap bitmap_cover)
    {
        boolean result = false;
        try
        {
            // Checked before any write, so a null argument leaves storage untouched.
            if (context == null || recordBean == null || bmp_extInf == null)
            {
                Log.d("saveData", ">>>>>>>>>>saveData failed>>>>>>>>>>>>null");
                return false;
            }

            //断开子项的父引用，避免序列化时 java.lang.StackOverflowError
            if (bmp_extInf.dataObjList != null)
            {
                // Clears parentObj on the caller's own objects, one level of children deep, so
                // after a save the editor's children no longer point to their parents.
                for (DataObj dataObj : bmp_extInf.dataObjList)
                {
                    if (dataObj.childList != null)
                    {
                        for (DataObj objItem : dataObj.childList)
                        {
                            objItem.parentObj = null;
                        }
                    }
                }
            }

            RecordTable recordTable = new RecordTable(ModuleConfig_384G.getLocalPath(context));
            // Saving the row before querying it lets record_local hold the stored imgPath_Raw that
            // the photo check compares against.
            recordTable.saveRecord(recordBean);
            RecordBean record_local = recordTable.queryRecord(recordBean.uId);
            if (FileUtil.checkFileExit(filePath_copy) && !filePath_copy.equals(record_local.imgPath_Raw))
            {
                result = recordTable.saveRecordPhoto(record_local.uId, filePath_copy);
                if (!result) return false;
            }
            // A failed photo save ends the save. When a cover is given, its result decides
            // whether the JSON below is written.
            if (bitmap_cover != null)
            {
                result = recordTable.saveRecordPhoto_Clone(record_local.uId, bitmap_cover);
            }

            if (result)
            {
                String extJson = new Gson().toJson(bmp_extInf);
                result = recordTable.saveRecordExtData(record_local.uId, extJson);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Flattens the editor views into one image, bottom to top: the frozen view, the temperature
     * drag view, then the touch drawing. If the frozen view yields no bitmap, the result is null
     * even when other layers exist; a missing upper layer is just left out. Any exception returns
     * null.
     */
    public static Bitmap getWatermark(Activity activity, View viewFreeze, DragView viewTemper, TouchDrawView viewTouchDraw)
    {
        try
        {
            Bitmap bitmap_touch = null;

            if (viewTouchDraw != null)
            {
                bitmap_touch = viewTouchDraw.getBitmap();
            }

            Bitmap bitmap_bottom = BitmapUtil.getViewBitmap(viewFreeze);
            Bitmap bitmap_top = BitmapUtil.getViewBitmap(viewTemper);

            Bitmap bitmap1 = bitmap_bottom;
            if (bitmap_bottom != null && bitmap_top != null)
            {
                bitmap1 = BitmapUtil.mergeBitmap(bitmap_bottom, bitmap_top, activity.getWindowManager());
            }

            if (bitmap_touch != null && bitmap1 != null)
            {
                bitmap1 = BitmapUtil.mergeBitmap(bitmap1, bitmap_touch, activity.getWindowManager());
            }
            return bitmap1;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * The copy keeps uId, remote name, device type, file type and capture time, and gets the
     * current time as modifyTime. Other fields, such as id, name and the image and video paths,
     * stay at RecordBean's defaults. A null source throws and returns null.
     */
    public static RecordBean cloneRecord(RecordBean recordSrc)
    {
        try
        {
            RecordBean recordBean = new RecordBean();
            recordBean.uId = recordSrc.uId;
            recordBean.name_remote = recordSrc.name_remote;
            recordBean.isRemoteFile = false;
            recordBean.deviceType = recordSrc.deviceType;
            recordBean.fileType = recordSrc.fileType;

            recordBean.captureTime = recordSrc.captureTime;
            recordBean.modifyTime = "" + System.currentTimeMillis();
            return recordBean;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts an image record named from the current time. The name has one-second resolution, so
     * two calls within the same second give the same name_remote, which is the input to the uId.
     * Each timestamp is a separate currentTimeMillis read.
     */
    public static RecordBean newRecord(int deviceType)
    {
        RecordBean record = new RecordBean();
        record.deviceType = deviceType;
        record.name_remote = genDisplayFileName_Local(System.currentTimeMillis());
        record.uId = "" + MD5Util.getMD5String(record.name_remote, MD5Util.yanma1);
        record.fileType = RecordBean.TYPE_IMG;

        record.modifyTime = "" + System.currentTimeMillis();
        record.captureTime = "" + System.currentTimeMillis();
        return record;
    }

    /**
     * Video counterpart of newRecord: TYPE_VIDEO and a .mp4 name.
     */
    public static RecordBean newRecord_Video(int deviceType)
    {
        RecordBean record = new RecordBean();
        record.deviceType = deviceType;
        record.name_remote = genDisplayFileName_Video(System.currentTimeMillis());
        record.uId = "" + MD5Util.getMD5String(record.name_remote, MD5Util.yanma1);
        record.fileType = RecordBean.TYPE_VIDEO;

        record.modifyTime = "" + System.currentTimeMillis();
        record.captureTime = "" + System.currentTimeMillis();
        return record;
    }

    /**
     * A time that formats as 2022-03-25 13:14:15 in the device's default time zone gives
     * IRI_20220325_131415.mp4. Videos use the same IRI_ prefix as images, so only the suffix tells
     * checkFileType which is which.
     */
    public static String genDisplayFileName_Video(long time)
    {
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(time);
            String resultStr = "";

            // The formatted text is split at its single space: part 0 is the date with dashes
            // removed, part 1 the time with colons removed. HH is a 24-hour clock, so the date and
            // time parts keep the fixed widths that parserFileNameToTime reads by position.
            resultStr = RecordHelper.Prefix_IRI + sdf.format(date).split(" ")[0].replace("-", "");
            resultStr += "_";
            resultStr += sdf.format(date).split(" ")[1].replace(":", "");
            resultStr += RecordHelper.SUFFIX_mp4;

            return resultStr;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Image counterpart of genDisplayFileName_Video, giving for example IRI_20220325_131415.jpg.
     */
    public static String genDisplayFileName_Local(long time)
    {
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(time);
            String resultStr = "";

            resultStr = RecordHelper.Prefix_IRI + sdf.format(date).split(" ")[0].replace("-", "");
            resultStr += "_";
            resultStr += sdf.format(date).split(" ")[1].replace(":", "");
            resultStr += RecordHelper.Suffix_JPG;

            return resultStr;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns -1 for any other suffix and for a null path, whose NullPointerException is caught.
     */
    public static int checkFileType(String path)
    {
        try
        {
            if (path.endsWith(RecordHelper.Suffix_JPG))
            {
                return RecordBean.TYPE_IMG;
            }
            else if (path.endsWith(RecordHelper.SUFFIX_mp4))
            {
                return RecordBean.TYPE_VIDEO;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Reverses genDisplayFileName_*. Parts 1 and 2 after the split are read by character position.
     * Characters after the sixth of part 2, such as ".jpg", are ignored, and the result is parsed
     * in the default time zone. A name with too few parts or short parts throws, and the current
     * time is returned instead, so a bad name looks like a record made just now.
     */
    public static long parserFileNameToTime(String fileName)
    {
        try
        {
            String[] split = fileName.split("_");
            //   例：IRI_20220325_131415.jpg
            String time1 = split[1].substring(0, 4) + "-" + split[1].substring(4, 6) + "-" + split[1].substring(6, 8);
            String time2 = " " + split[2].substring(0, 2) + ":" + split[2].substring(2, 4) + ":" + split[2].substring(4, 6);
            String time = time1 + time2;
            Log.d("xxx", ">>>>>>>>>>>parserFileNameToTime>>>>>>>>" + time);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(time);
            return date.getTime();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }


    /**
     * Formats a millisecond string, as stored in modifyTime and captureTime, as yyyy-MM-dd
     * HH:mm:ss; a null or non-numeric input is caught.
     */
    public static String getTime_display(String input)
    {
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(Long.parseLong(input));
            return sdf.format(date);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a new Bmp_ExtInf field by field. Gray data and key temperatures are set before
     * initData, and the display size after it. scaleSelect is copied both before and after those
     * calls, so the source's value is the one that remains. DataObj items are rebuilt as new
     * objects, but drawPathList is assigned by reference, so both objects share one path list. Any
     * exception, including one from a null source, returns null rather than a partial copy.
     */
    public static Bmp_ExtInf cloneBmp_ExtInf(Bmp_ExtInf bmp_extInf_src)
    {
        try
        {
            Bmp_ExtInf bmp_extInf = new Bmp_ExtInf();

            bmp_extInf.bmp_visible = bmp_extInf_src.bmp_visible;
            bmp_extInf.uMessageData = bmp_extInf_src.uMessageData;
            bmp_extInf.uEmissivity = bmp_extInf_src.uEmissivity;
            bmp_extInf.index_colorPlane = bmp_extInf_src.index_colorPlane;

            bmp_extInf.mColorScaleState.dimmingMode = bmp_extInf_src.mColorScaleState.dimmingMode;

            bmp_extInf.mColorScaleState.scaleSelect = bmp_extInf_src.mColorScaleState.scaleSelect;
            bmp_extInf.mColorScaleState.temp_range_max = bmp_extInf_src.mColorScaleState.temp_range_max;
            bmp_extInf.mColorScaleState.temp_range_min = bmp_extInf_src.mColorScaleState.temp_range_min;

            bmp_extInf.setGrayData(bmp_extInf_src.getWIDTH(), bmp_extInf_src.getHIGHT(), bmp_extInf_src.plat_byte);
            bmp_extInf.setKeyTemper(bmp_extInf_src.MaxTemper, bmp_extInf_src.MinTemper, bmp_extInf_src.CenterTemper);
            bmp_extInf.initData();

            bmp_extInf.setDisplaySize(bmp_extInf_src.WIDTH_screen, bmp_extInf_src.HIGHT_screen);
            bmp_extInf.mColorScaleState.scaleSelect = bmp_extInf_src.mColorScaleState.scaleSelect;
            bmp_extInf.mColorScaleState.scaleUpValueText = bmp_extInf_src.mColorScaleState.scaleUpValueText;
            bmp_extInf.mColorScaleState.scaleDownValueText = bmp_extInf_src.mColorScaleState.scaleDownValueText;

            bmp_extInf.uCreatedTime = bmp_extInf_src.uCreatedTime;

            if (bmp_extInf_src.dataObjList != null)
            {
                bmp_extInf.dataObjList = new ArrayList<>();
                for (DataObj dataObjSrc : bmp_extInf_src.dataObjList)
                {
                    // Top-level items copy name, fixed-size flag, type, bounds and isParent.
                    // Children also copy temperatures. parentObj is not set on the copies.
                    DataObj dataObj = new DataObj();
                    dataObj.name = dataObjSrc.name;
                    dataObj.isFixedSize = dataObjSrc.isFixedSize;
                    dataObj.type = dataObjSrc.type;
                    dataObj.right = dataObjSrc.right;
                    dataObj.left = dataObjSrc.left;
                    dataObj.bottom = dataObjSrc.bottom;
                    dataObj.top = dataObjSrc.top;
                    dataObj.isParent = dataObjSrc.isParent;

                    if (dataObjSrc.childList != null)
                    {
                        for (DataObj childSrc : dataObjSrc.childList)
                        {
                            DataObj sub = new DataObj();
                            sub.name = childSrc.name;
                            sub.type = childSrc.type;
                            sub.right = childSrc.right;
                            sub.left = childSrc.left;
                            sub.bottom = childSrc.bottom;
                            sub.top = childSrc.top;
                            sub.isParent = childSrc.isParent;

                            sub.isFixedSize = childSrc.isFixedSize;
                            sub.maxTemp = childSrc.maxTemp;
                            sub.minTemp = childSrc.minTemp;
                            sub.averageTemp  = childSrc.averageTemp;

                            // Relies on a newly constructed DataObj already holding a childList.
                            dataObj.childList.add(sub);
                        }
                    }

                    bmp_extInf.dataObjList.add(dataObj);
                }
            }

            if (bmp_extInf_src.drawPathList != null)
            {
                bmp_extInf.drawPathList = bmp_extInf_src.drawPathList;
            }

            bmp_extInf.mReportInfo = bmp_extInf_src.mReportInfo;

            return bmp_extInf;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Opens FileBrowserActy for images and VideoPlayActy for videos, passing the record as the
     * "RecordBean" extra; any other file type opens nothing.
     */
    public static void handle_onItemClick(Context context, RecordBean recordBean)
    {
        try
        {
            if (recordBean.fileType == RecordBean.TYPE_IMG)
            {
                Intent intent = new Intent(context, FileBrowserActy.class);
                intent.putExtra("RecordBean", recordBean);
                intent.setFlags(0);
                context.startActivity(intent);
            }
            else if (recordBean.fileType == RecordBean.TYPE_VIDEO)
            {
                Intent intent = new Intent(context, VideoPlayActy.class);
                intent.putExtra("RecordBean", recordBean);
                intent.setFlags(0);
                context.startActivity(intent);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
