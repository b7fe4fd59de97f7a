/*
 * Static helpers that persist an edited image record, build new records and their timestamped file
 * names, deep-copy an image's extra data, capture views into bitmaps, and open the right viewer
 * for a record. The two save entry points decode the panel's edit copy into a bitmap on the
 * calling thread and show the panel's progress dialog. They then run updateRecordData_Local on a
 * worker thread, which writes the record row, photo, thumbnail, clone bitmap and a Gson JSON of
 * the extra data through a RecordTable opened on the local path. Results come back by posting to
 * the panel's root view: success fires the panel callback, and a finally block posts a hide of the
 * dialog. Naming and parsing share the pattern prefix, yyyyMMdd, underscore, HHmmss, suffix.
 */
package com.mitezo.uti320v.record;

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
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.language.LangHelp;
import com.mitezo.uti320v.video.VideoPlayActy;
import com.mitezo.uti320v.video.VideoPlayActy_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecordHelper {

    /**
     * Suffixes are matched case-sensitively by checkFileType and getPrefix_End and appended by the
     * name generators; they are non-final, so reassigning one changes both matching and naming at
     * once.
     */
    public static String SUFFIX_pdf = ".pdf";
    public static String Suffix_JPG = ".jpg";
    public static String SUFFIX_avi = ".avi";
    public static String SUFFIX_mp4 = ".mp4";

    /**
     * Prefix_IRI starts every name built by genDisplayFileName_Local and genDisplayFileName_Video,
     * video names included.
     */
    public static String Prefix_IRI = "IRI_";
    public static String Prefix_VIS = "VIS_";

    /**
     * Looks up the panel record's uId in the table opened on the local path. When no row is found,
     * the edit is written under the panel's own record. When a row already exists, a freshly
     * generated image record with the configured device type receives the edit instead.
     */
    public static void onSaveClick_Remote(final Activity activity, final FileEditPanel editPanel){
        RecordTable recordTable_remote = new RecordTable(ModuleConfig.getLocalPath(activity));
        RecordBean recordBean_remote = recordTable_remote.queryRecord(editPanel.mRecordBean.uId);
        // Decoded here, before the worker starts, so the worker gets a snapshot of
        // filePath_edit_copy; a null result only skips the clone save inside
        // updateRecordData_Local.
        final Bitmap cloneBitmap = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
        if(recordBean_remote==null){//本地回写
            editPanel.showProgressDialog(true," ");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The callback fires only when the update returns true. A false result or
                        // an exception leaves the callback silent, and only the finally block
                        // below dismisses the dialog in those cases.
                        boolean update_flag = updateRecordData_Local(activity,editPanel.mRecordBean,editPanel.mBmp_ExtInf,editPanel.filePath_edit_copy,cloneBitmap);
                        if(update_flag){
                            editPanel.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    editPanel.showProgressDialog(false," ");
                                    if(editPanel.callback!=null){
                                        editPanel.callback.onSaved(true);
                                    }
                                }
                            });
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        // Posted from finally so the dialog is hidden on every exit; on success
                        // the dialog receives two hide calls in order.
                        editPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                editPanel.showProgressDialog(false," ");
                            }
                        });
                    }
                }
            }).start();
        }else {
            // The new record takes a fresh time-based name and uId, so the panel's Bmp_ExtInf and
            // image are stored under a different uId than the one found in the table.
            RecordBean recordBean_New = newRecord(ModuleConfig.get_DeviceType(activity));
            if(recordBean_New==null){
                return;
            }
            editPanel.showProgressDialog(true," ");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Same save-and-notify sequence as the branch above, keyed by
                        // recordBean_New; editPanel.mRecordBean is not reassigned, so the panel
                        // still refers to its old record after the callback.
                        boolean update_flag = updateRecordData_Local(activity,recordBean_New,editPanel.mBmp_ExtInf,editPanel.filePath_edit_copy,cloneBitmap);
                        if(update_flag){
                            editPanel.getRoot().post(new Runnable() {
                                @Override
                                public void run() {
                                    editPanel.showProgressDialog(false," ");
                                    if(editPanel.callback!=null){
                                        editPanel.callback.onSaved(true);
                                    }
                                }
                            });
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        editPanel.getRoot().post(new Runnable() {
                            @Override
                            public void run() {
                                editPanel.showProgressDialog(false," ");
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Two-step confirmation. The first dialog asks whether to save at all. Its positive button
     * opens a second dialog whose positive button overwrites the panel's current record and whose
     * negative button stores the edit as a new record.
     */
    public static void onSaveClick_Local(final Activity activity, final FileEditPanel editPanel){
          AlertDialog.Builder  builder = new AlertDialog.Builder(activity);
          builder.setTitle(LangHelp.getValueByKey(activity,0,LangKey_Com.com_dialog_Title));
          builder.setMessage(LangHelp.getValueByKey(activity,2,LangKey_Com.photo_dialog_saveTips));
          builder.setPositiveButton(LangHelp.getValueByKey(activity,2,LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog.Builder  builder1 = new AlertDialog.Builder(activity);
                        builder1.setTitle(LangHelp.getValueByKey(activity,0,LangKey_Com.com_dialog_Title));
                        builder1.setMessage(LangHelp.getValueByKey(activity,2,LangKey_Com.photo_saveTypeTips));
                        builder1.setPositiveButton(LangHelp.getValueByKey(activity,2,LangKey_Com.photo_saveType_cover), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog1, int which) {
                                // Cover path: writes straight into editPanel.mRecordBean, so its
                                // uId, name and times are kept.
                                editPanel.showProgressDialog(true," ");
                                final Bitmap cloneBitmap = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
                                 new Thread(new Runnable() {
                                     @Override
                                     public void run() {
                                         try {
                                             boolean update_flag = updateRecordData_Local(activity,editPanel.mRecordBean,editPanel.mBmp_ExtInf,editPanel.filePath_edit_copy,cloneBitmap);
                                             if(update_flag){
                                                 editPanel.getRoot().post(new Runnable() {
                                                     @Override
                                                     public void run() {
                                                         editPanel.showProgressDialog(false," ");
                                                         if(editPanel.callback!=null){
                                                             editPanel.callback.onSaved(true);
                                                         }
                                                     }
                                                 });
                                             }
                                         }catch (Exception e){
                                             e.printStackTrace();
                                         }finally {
                                             editPanel.getRoot().post(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     editPanel.showProgressDialog(false," ");
                                                 }
                                             });
                                         }
                                     }
                                 }).start();
                            }
                        });
                        builder1.setNegativeButton(LangHelp.getValueByKey(activity,2,LangKey_Com.photo_saveType_new), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog1, int which) {
                                final Bitmap cloneBitmap = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
                                editPanel.showProgressDialog(true," ");
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // New-record path: newRecord supplies a fresh name and
                                            // uId, then file type, device type and both timestamps
                                            // are copied from the old record. The copy therefore
                                            // lists with the original capture and modify times
                                            // rather than now, and isRemoteFile is forced false.
                                            RecordBean recordNew = null;
                                            final RecordBean recordBean_old = editPanel.mRecordBean;
                                            recordNew = RecordHelper.newRecord(editPanel.mRecordBean.deviceType);
                                                recordNew.fileType = recordBean_old.fileType;
                                                recordNew.isRemoteFile = false;
                                                recordNew.deviceType = recordBean_old.deviceType;
                                                recordNew.captureTime = recordBean_old.captureTime;
                                                recordNew.modifyTime = recordBean_old.modifyTime;

                                            RecordTable recordTable_Local = new RecordTable(ModuleConfig.getLocalPath(activity));
                                            // The row is inserted first, and
                                            // updateRecordData_Local only runs when saveRecord
                                            // reports success. If insertion fails, no callback
                                            // fires and only the finally block's hide runs.
                                            boolean flag_insert = recordTable_Local.saveRecord(recordNew);
                                            if(flag_insert){
                                                boolean update_flag = updateRecordData_Local(activity,recordNew,editPanel.mBmp_ExtInf,editPanel.filePath_edit_copy,cloneBitmap);
                                                if(update_flag){
                                                    editPanel.getRoot().post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            editPanel.showProgressDialog(false," ");
                                                            if(editPanel.callback!=null){
                                                                editPanel.callback.onSaved(true);
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }finally {
                                            editPanel.getRoot().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    editPanel.showProgressDialog(false," ");
                                                }
                                            });
                                        }
                                    }
                                }).start();
                            }
                        });
                        builder1.create().show();
                    }
                });

          // Empty listener: the button just lets the dialog close.
          builder.setNegativeButton(LangHelp.getValueByKey(activity,2,LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {

              }
          });
          builder.create().show();
    }


    /**
     * Steps run in order: record row, full photo plus thumbnail, clone bitmap, then JSON. When
     * bitmap_clone is non-null, its save result replaces the thumbnail result in flag_succ. Worked
     * case: photoPath equal to the stored imgPath_Raw and a null bitmap_clone leave flag_succ
     * false, so no JSON is written and false is returned. A null context, record or extra info
     * logs and returns false.
     */
    public static boolean updateRecordData_Local(Context context,RecordBean recordBean, Bmp_ExtInf bmp_extInf, String photoPath,Bitmap bitmap_clone){
        boolean flag_succ = false;
        try {
            if(context!=null&&recordBean!=null&&bmp_extInf!=null){
                //去除循环嵌套ParentObj
                if(bmp_extInf.dataObjList!=null&&bmp_extInf.dataObjList.size()>0){
                    // The parentObj links are cleared on the caller's own objects before Gson runs
                    // and are not restored, so the in-memory tree keeps no child-to-parent
                    // references after this call.
                    for (DataObj exobj_parent: bmp_extInf.dataObjList) {
                        if(exobj_parent.childList!=null&&exobj_parent.childList.size()>0){
                            for (DataObj exobj_child:exobj_parent.childList) {
                                exobj_child.parentObj = null;
                            }
                        }
                    }
                }
                RecordTable recordTable_Local = new RecordTable(ModuleConfig.getLocalPath(context));
                recordTable_Local.saveRecord(recordBean);
                // Re-reads the row so imgPath_Raw reflects what the table holds, which the photo
                // check below compares against. A null result makes a later field access throw;
                // the catch then returns the current flag.
                recordBean = recordTable_Local.queryRecord(recordBean.uId);

                // Copying is skipped when the file is missing or is already the record's raw
                // image, so a file is never copied onto itself.
                if(FileUtil.checkFileExit(photoPath)&&!photoPath.equals(recordBean.imgPath_Raw)){
                    // A failed photo save ends the save; otherwise the thumbnail save below
                    // decides flag_succ.
                    flag_succ = recordTable_Local.saveRecordPhoto(recordBean.uId,photoPath);
                    if (!flag_succ) return false;
                    //save cache photo
                    flag_succ = recordTable_Local.saveRecordPhoto_thumb(recordBean.uId,photoPath);
                }

                if(bitmap_clone!=null){
                    flag_succ =  recordTable_Local.saveRecordPhoto_Clone(recordBean.uId,bitmap_clone);
                }
                if(flag_succ){
                    // Runs only when flag_succ is still true after the photo and clone steps.
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(bmp_extInf);
                     flag_succ = recordTable_Local.saveRecordExtData(recordBean.uId,jsonStr);
                }
            }else {
                Log.d("saveData",">>>>>>>>>>saveData failed>>>>>>>>>>>>null");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return flag_succ;
    }

    /**
     * Captures the view as a bitmap. If drawView yields a bitmap, the two are combined with
     * BitmapUtil.mergeBitmap, view first and drawing second. Returns null on any exception.
     */
    public static Bitmap getWatermark(Activity activity, View view, TouchDrawView drawView){
        try {
            Bitmap bitmap_all = null;
            Bitmap bitmap_draw = null;
            Bitmap bitmap_view = null;
            if(drawView!=null){
                bitmap_draw = drawView.getBitmap();
            }
            bitmap_view = BitmapUtil.getViewBitmap(view);
            if(bitmap_draw!=null){
                bitmap_all = BitmapUtil.mergeBitmap(bitmap_view,bitmap_draw, activity.getWindowManager());
            }else {
                bitmap_all = bitmap_view;
            }
            return bitmap_all;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Combines up to four layers in a fixed order: video view, camera view, drag view, then the
     * touch drawing, each merged onto the result so far. Only visible video and camera views are
     * captured. Worked case: a hidden video view and a visible camera view give camera, then drag
     * view, then drawing. If neither is visible, a toast shows and null is returned even when the
     * drag view or drawing has content.
     */
    @Deprecated
    public static Bitmap getWatermark(Activity activity, View view, View view_camera, DragView dragView, TouchDrawView drawView){
        try {
            Bitmap bitmap_all = null;
            Bitmap bitmap_draw = null;
            Bitmap bitmap_video = null;
            Bitmap bitmap_camera = null;
            Bitmap bitmap_view = null;
            if(drawView!=null){
                bitmap_draw = drawView.getBitmap();
            }

            if (LayoutUtil.checkVissiable(view)){
                bitmap_video = BitmapUtil.getViewBitmap(view);
            }
            if (LayoutUtil.checkVissiable(view_camera)){
                bitmap_camera = BitmapUtil.getViewBitmap(view_camera);
            }

            bitmap_view = BitmapUtil.getViewBitmap(dragView);

            if(bitmap_video!=null){
                if(bitmap_camera!=null){
                    bitmap_all = BitmapUtil.mergeBitmap(bitmap_video,bitmap_camera, activity.getWindowManager());
                }else {
                    bitmap_all = bitmap_video;
                }
            }else {
                if(bitmap_camera!=null){
                    bitmap_all = bitmap_camera;
                }
            }
            if(bitmap_all!=null){
                if(bitmap_view!=null){
                    bitmap_all = BitmapUtil.mergeBitmap(bitmap_all,bitmap_view, activity.getWindowManager());
                }
            }else {
                ToastUtil.showShortMsg(activity,"bitmap_all==null");
                return null;
            }

            if(bitmap_draw!=null){
                bitmap_all = BitmapUtil.mergeBitmap(bitmap_all,bitmap_draw, activity.getWindowManager());
            }
            return bitmap_all;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a local copy that keeps the same uId and name, forces isRemoteFile false and stamps
     * modifyTime with the current milliseconds as a string. Paths and suffix are not copied. A
     * null argument throws inside the try and yields null.
     */
    public static RecordBean cloneRecord(RecordBean recordBean_old){
        RecordBean recordBean = null;
        try {
            recordBean = new RecordBean();
            recordBean.uId = recordBean_old.uId;
            recordBean.name_remote = recordBean_old.name_remote;
            recordBean.isRemoteFile = false;
            recordBean.deviceType = recordBean_old.deviceType;
            recordBean.fileType = recordBean_old.fileType;
            recordBean.captureTime = recordBean_old.captureTime;
            recordBean.modifyTime = System.currentTimeMillis()+"";
            return recordBean;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates an image record stamped with the current time. The display name has one-second
     * resolution and the uId is derived from it with MD5Util.getMD5String, so two calls in the
     * same second yield the same name and uId. The three clock reads are separate and may differ
     * by a millisecond or so.
     */
    public static RecordBean newRecord(int deviceType){
        RecordBean recordBean = new RecordBean();
        recordBean.name_remote = genDisplayFileName_Local(System.currentTimeMillis());
        recordBean.uId = MD5Util.getMD5String(recordBean.name_remote,MD5Util.yanma1)+"";
        recordBean.deviceType = deviceType;
        recordBean.fileType = RecordBean.TYPE_IMG;
        recordBean.modifyTime = System.currentTimeMillis()+"";
        recordBean.captureTime = System.currentTimeMillis()+"";
        return recordBean;
    }

    /**
     * Same as newRecord but typed as video with suffix .mp4. The name also ends in .mp4 and still
     * uses the IRI prefix.
     */
    public static RecordBean newRecord_Video(int deviceType){
        RecordBean recordBean = new RecordBean();
        recordBean.name_remote = genDisplayFileName_Video(System.currentTimeMillis());
        recordBean.uId = MD5Util.getMD5String(recordBean.name_remote,MD5Util.yanma1)+"";
        recordBean.deviceType = deviceType;
        recordBean.fileType = RecordBean.TYPE_VIDEO;
        recordBean.sufFIX = SUFFIX_mp4;
        recordBean.modifyTime = System.currentTimeMillis()+"";
        recordBean.captureTime = System.currentTimeMillis()+"";
        return recordBean;
    }

    /**
     * Example: a time that formats as 2019-01-16 11:42:36 in the default time zone becomes
     * IRI_20190116_114236.mp4. The formatted string is split on the space, then dashes and colons
     * are stripped from the two halves.
     */
    public static String genDisplayFileName_Video(long time){
        try {
            SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(time);
            String file_name = Prefix_IRI+df.format(date).split(" ")[0].replace("-","")+"_"+df.format(date).split(" ")[1].replace(":","")+ SUFFIX_mp4;
            return file_name;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same pattern ending in .jpg; on any exception the empty string is returned.
     */
    public static String genDisplayFileName_Local(long time){
        try {
            SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(time);
            String file_name = Prefix_IRI+df.format(date).split(" ")[0].replace("-","")+"_"+df.format(date).split(" ")[1].replace(":","")+ Suffix_JPG;
            return file_name;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Case-sensitive suffix match: a.jpg gives TYPE_IMG, a.mp4 and a.avi give TYPE_VIDEO, and
     * a.JPG, a .pdf name or null give -1, null through the caught exception.
     */
    public static int checkFileType(String fileName){
        try {
            if(fileName.endsWith(Suffix_JPG)){
                return  RecordBean.TYPE_IMG;
            }else if(fileName.endsWith(SUFFIX_mp4)){
                return  RecordBean.TYPE_VIDEO;
            }else if(fileName.endsWith(SUFFIX_avi)){
                return  RecordBean.TYPE_VIDEO;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the matched suffix itself under the same case-sensitive rules; unknown or null names
     * give the empty string.
     */
    public static String getPrefix_End(String fileName){
        try {
            if(fileName.endsWith(Suffix_JPG)){
                return  Suffix_JPG;
            }else if(fileName.endsWith(SUFFIX_mp4)){
                return  SUFFIX_mp4;
            }else if(fileName.endsWith(SUFFIX_avi)){
                return  SUFFIX_avi;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Rebuilds a timestamp from a generated name. Trace: IRI_20190116_114236.pdf splits into IRI,
     * 20190116 and 114236.pdf. Only the first six characters of the third part are read, so the
     * suffix is ignored, giving 2019-01-16 11:42:36 parsed in the default time zone. Names with
     * fewer than three parts or short segments throw and fall back to the current time,
     * indistinguishable from a real result.
     */
    public static long parserFileNameToTime(String fileName){
        try {
            String[] strs = fileName.split("_");
            //IRI_20190116_114236.pdf
            String time = strs[1].substring(0, 4) + "-" + strs[1].substring(4, 6) + "-" + strs[1].substring(6, 8) + " " + strs[2].substring(0, 2) + ":" + strs[2].substring(2, 4) + ":" + strs[2].substring(4, 6);
            Log.d("xxx", ">>>>>>>>>>>parserFileNameToTime>>>>>>>>" + time);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(time);
            return date.getTime();
        }catch (Exception e){
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    /**
     * Expects epoch milliseconds as a decimal string, as written by newRecord and cloneRecord, and
     * formats them as yyyy-MM-dd HH:mm:ss in local time; a null or non-numeric string returns the
     * empty string.
     */
    public static String getTime_display(String time){
        try {
            long timeL = Long.parseLong(time);
            SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(timeL);
            String file_name = df.format(date);
            return file_name;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Scalars and colour-scale settings are copied field by field, and gray and temperature
     * buffers go through the setters. The region list is rebuilt two levels deep and the compare
     * list one level deep. Copied children get no parentObj. Any exception, including a null
     * argument, returns null.
     */
    public static Bmp_ExtInf cloneBmp_ExtInf(Bmp_ExtInf model_old){
        Bmp_ExtInf model_new = null;
        try {
            model_new = new Bmp_ExtInf();
            model_new.bmp_visible = model_old.bmp_visible;

            model_new.uMessageData = model_old.uMessageData;
            model_new.uEmissivity = model_old.uEmissivity;

            model_new.uEmissivity = model_old.uEmissivity;
            model_new.uTemperature = model_old.uTemperature;
            model_new.uHumidity = model_old.uHumidity;

            model_new.index_colorPlane = model_old.index_colorPlane;
            // Writes into the new model's own mColorScaleState rather than assigning the old
            // object, so scale edits on the copy stay separate from the original.
            model_new.mColorScaleState.dimmingMode = model_old.mColorScaleState.dimmingMode;
            model_new.mColorScaleState.scaleSelect = model_old.mColorScaleState.scaleSelect;
            model_new.mColorScaleState.temp_range_max = model_old.mColorScaleState.temp_range_max;
            model_new.mColorScaleState.temp_range_min = model_old.mColorScaleState.temp_range_min;
            model_new.mColorScaleState.scaleUpValueText = model_old.mColorScaleState.scaleUpValueText;
            model_new.mColorScaleState.scaleDownValueText = model_old.mColorScaleState.scaleDownValueText;
            model_new.mColorScaleState.isIsoOpen = model_old.mColorScaleState.isIsoOpen;

            model_new.setGrayData(model_old.getWIDTH(),model_old.getHIGHT(),model_old.plat_byte);//重设byte需要设置所有数据
            model_new.setKeyTemper(model_old.MaxTemper,model_old.MinTemper,model_old.CenterTemper);//重设byte需要设置所有数据
            model_new.setTempData(model_old.getWIDTH(),model_old.getHIGHT(),model_old.plat_temper);//重设byte需要设置所有数据
            model_new.setDisplaySize(model_old.WIDTH_screen,model_old.HIGHT_screen);

            model_new.mImageModeState = model_old.mImageModeState;
            // The new and old models share mImageModeState, mTempMarkBean, drawPathList and
            // mReportInfo, so edits through either model show in both.
            model_new.mTempMarkBean = model_old.mTempMarkBean;

            model_new.tm_offSet_X = model_old.tm_offSet_X;
            model_new.tm_offSet_Y = model_old.tm_offSet_Y;
            model_new.uCreatedTime = model_old.uCreatedTime;

            // Fresh lists, so adding or removing regions or comparisons on the copy leaves the
            // original's lists unchanged; the entries are new objects as well.
            model_new.dataObjList = new ArrayList<DataObj>();
            model_new.compareBeanList = new ArrayList<CompareBean>();

            if(model_old.dataObjList!=null&&model_old.dataObjList.size()>0){
                DataObj obj_new_f = null;
                DataObj obj_new_c = null;
                for (DataObj obj:
                        model_old.dataObjList) {
                    obj_new_f = new DataObj();
                    obj_new_f.name = obj.name;
                    obj_new_f.type = obj.type;
                    obj_new_f.right = obj.right;
                    obj_new_f.left = obj.left;
                    obj_new_f.bottom = obj.bottom;
                    obj_new_f.top = obj.top;

                    obj_new_f.isParent = obj.isParent;
                    obj_new_f.isFixedSize = obj.isFixedSize;

                    obj_new_f.maxTemp = obj.maxTemp;
                    obj_new_f.minTemp = obj.minTemp;
                    obj_new_f.averageTemp = obj.averageTemp;
                    //childList
                    if(obj.childList!=null&&obj.childList.size()>0){
                        // Only one level of children is copied; a child's own childList is not
                        // walked, and copies go into the list held by the new parent.
                        for (DataObj obj_c:
                                obj.childList) {
                            obj_new_c = new DataObj();
                            obj_new_c.name = obj_c.name;
                            obj_new_c.type = obj_c.type;
                            obj_new_c.right = obj_c.right;
                            obj_new_c.left = obj_c.left;
                            obj_new_c.bottom = obj_c.bottom;
                            obj_new_c.top = obj_c.top;
                            obj_new_c.isParent = obj_c.isParent;
                            obj_new_c.isFixedSize = obj_c.isFixedSize;
                            obj_new_c.maxTemp = obj_c.maxTemp;
                            obj_new_c.minTemp = obj_c.minTemp;
                            obj_new_c.averageTemp = obj_c.averageTemp;

                            obj_new_f.childList.add(obj_new_c);
                        }
                    }

                    model_new.dataObjList.add(obj_new_f);
                    Log.d("xx",">>>>>>>>>>>newObj:"+obj_new_f.type+","+obj_new_f.name+","+obj.childList.size());
                }
            }

            if(model_old.compareBeanList!=null&&model_old.compareBeanList.size()>0) {
                for (CompareBean compareBean_old :
                        model_old.compareBeanList) {
                    CompareBean compareBean = new CompareBean();
                    compareBean.id = compareBean_old.id;
                    compareBean.objIds = compareBean_old.objIds;
                    compareBean.averageTemp = compareBean_old.averageTemp;
                    compareBean.maxTemp = compareBean_old.maxTemp;
                    compareBean.minTemp = compareBean_old.minTemp;
                    compareBean.name = compareBean_old.name;
                    compareBean.type = compareBean_old.type;

                    model_new.compareBeanList.add(compareBean);
                }
            }

            // Assigned only when the old list is non-null, so a null list leaves the new model's
            // own initial value in place.
            if(model_old.drawPathList!=null){
                model_new.drawPathList = model_old.drawPathList;
            }

            model_new.mReportInfo = model_old.mReportInfo;
            return model_new;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the viewer matching the record type. Images go to FileBrowserActy, and videos whose
     * videoPath ends in .mp4 go to VideoPlayActy. Every other video, whether .avi, an unknown
     * suffix or a null path (which getPrefix_End turns into the empty string), goes to
     * VideoPlayActy_2. Other fileType values open nothing. The record travels under the extra key
     * RecordBean.
     */
    public static void handle_onItemClick(Context context, RecordBean recordBean){
        try {
            if(recordBean.fileType== RecordBean.TYPE_IMG){
                Intent it = new Intent(context, FileBrowserActy.class);
                it.putExtra("RecordBean",recordBean);
                it.setFlags(0);
                context.startActivity(it);
            }else if(recordBean.fileType==RecordBean.TYPE_VIDEO){
                if(RecordHelper.getPrefix_End(recordBean.videoPath).endsWith(RecordHelper.SUFFIX_mp4)){
                    Intent it = new Intent(context, VideoPlayActy.class);
                    it.putExtra("RecordBean",recordBean);
                    it.setFlags(0);
                    context.startActivity(it);
                }else {
                    Intent it = new Intent(context, VideoPlayActy_2.class);
                    it.putExtra("RecordBean",recordBean);
                    it.setFlags(0);
                    context.startActivity(it);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
