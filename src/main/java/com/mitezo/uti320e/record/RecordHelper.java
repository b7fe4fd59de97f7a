/*
 * Persists edited thermal-image records and supplies helpers around them. The two save entry
 * points show a progress dialog and decode the edited copy into a clone bitmap. For local files
 * they first confirm and let the user choose between overwriting and saving a new record. They
 * then run updateRecordData_Local on a worker thread, which writes the record row, photo,
 * thumbnail, clone and the Gson-serialised Bmp_ExtInf into a RecordTable rooted at ModuleConfig's
 * local path, and UI updates are posted back through the panel's root view. Other helpers build
 * new records whose uId is an MD5 of a timestamped file name, parse that name back into a time,
 * classify files by suffix, deep-copy Bmp_ExtInf, capture view bitmaps and open the viewer
 * activity that matches a record.
 */
package com.mitezo.uti320e.record;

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
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.language.LangHelp;
import com.mitezo.uti320e.video.VideoPlayActy;
import com.mitezo.uti320e.video.VideoPlayActy_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecordHelper {
    /**
     * These suffixes are compared with endsWith, case-sensitively, so a name ending in upper-case
     * .JPG is classified as neither image nor video.
     */
    public static String Suffix_JPG = ".jpg";
    public static String SUFFIX_mp4 = ".mp4";
    public static String SUFFIX_avi = ".avi";
    public static String SUFFIX_pdf = ".pdf";
    /**
     * Both generated names, photo and video, begin with Prefix_IRI. parserFileNameToTime splits on
     * underscores and expects the date as the second piece, so a prefix must contain exactly one
     * underscore, at its end.
     */
    public static String Prefix_IRI = "IRI_";
    public static String Prefix_VIS = "VIS_";

    /**
     * 远程文件编辑另存着所有动作
     */
    public static void onSaveClick_Remote(final Activity activity,final FileEditPanel editPanel) {
        // The lookup by the panel record's uId decides below whether the edit becomes a new record
        // or is saved under the panel's own record.
        RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(activity));
        RecordBean existBean = recordTable.queryRecord(editPanel.mRecordBean.uId);//根据文件id查询数据库
        // Decoded on the calling thread before any worker starts, so either branch hands this
        // bitmap of the edited copy to updateRecordData_Local as the clone image; when it is null
        // the clone write is skipped.
        final Bitmap clonePhoto = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);

         if(existBean!=null){//已存在指定数据 =>另存为
             // The new record takes its device type from ModuleConfig, not from the panel record,
             // and is TYPE_IMG with a name and uId derived from the current second. It is not
             // written to the table here; updateRecordData_Local saves the row itself.
             RecordBean bean_new = newRecord(ModuleConfig.get_DeviceType(activity));
             if (bean_new == null)
                 return;
             editPanel.showProgressDialog(true, " ");
             // Disk and database writes run on this worker thread, and every UI call is posted
             // back through editPanel.getRoot().
             new Thread(new Runnable() {
                 @Override
                 public void run() {
                     try {
                         boolean saved = updateRecordData_Local(activity, bean_new, editPanel.mBmp_ExtInf, editPanel.filePath_edit_copy,clonePhoto);
                         if (saved) {
                             // onSaved(true) is reported only when the whole save returned true; a
                             // false result or an exception reaches the caller only as the dialog
                             // closing.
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
                         // Runs on success, false result and exception alike, so the progress
                         // dialog is dismissed in every case; on success this is a second dismiss
                         // after the one posted above.
                         editPanel.getRoot().post(new Runnable() {
                             @Override
                             public void run() {
                                 editPanel.showProgressDialog(false, " ");
                             }
                         });
                     }
                 }
             }).start();
         }else{
             // No stored row has this uId, so the edit is saved under the panel's own record and
             // keeps its existing uId.
             editPanel.showProgressDialog(true, " ");
             new Thread(new Runnable() {
                 @Override
                 public void run() {
                     try {
                         boolean saved = updateRecordData_Local(activity, editPanel.mRecordBean ,editPanel.mBmp_ExtInf,editPanel.filePath_edit_copy,clonePhoto);
                         if (saved) {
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
     * 本地文件另存着所有动作
     */
    public static void onSaveClick_Local(final Activity activity, final FileEditPanel editPanel) {
        // Two-step confirmation: only the first dialog's positive button opens the second one,
        // whose positive button overwrites the current record and whose negative button saves a
        // new one. The first dialog's negative listener is empty, so choosing it just dismisses
        // the dialog.
        AlertDialog.Builder builder_01 = new AlertDialog.Builder(activity);
        builder_01.setTitle(LangHelp.getValueByKey(activity, 0, LangKey_Com.com_dialog_Title ));
        builder_01.setMessage(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_saveTips));
        builder_01.setPositiveButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog.Builder builder_saveType = new AlertDialog.Builder(activity);
                builder_saveType.setTitle(LangHelp.getValueByKey(activity, 0, LangKey_Com.com_dialog_Title ));
                builder_saveType.setMessage(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveTypeTips));
                builder_saveType.setPositiveButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveType_cover), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editPanel.showProgressDialog(true, " ");
                        final Bitmap clonePhoto =  BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
                        // Overwrite path: the same worker pattern as the remote save, writing
                        // photo, clone and extra data under editPanel.mRecordBean's uId.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    boolean saved = updateRecordData_Local(activity, editPanel.mRecordBean,editPanel.mBmp_ExtInf,editPanel.filePath_edit_copy,clonePhoto);
                                    if (saved) {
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
                builder_saveType.setNegativeButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_saveType_new), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Bitmap clonePhoto = BitmapUtil.getBitmapByPath(editPanel.filePath_edit_copy);
                        editPanel.showProgressDialog(true, " ");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // New-record path: the copy gets a fresh name and uId from
                                    // newRecord, keeps the original's file type, device type and
                                    // both timestamps, and is marked local.
                                    RecordBean rdBean_clone = editPanel.mRecordBean;
                                    RecordBean bean_new = newRecord(editPanel.mRecordBean.deviceType);
                                    bean_new.fileType = rdBean_clone.fileType;
                                    bean_new.isRemoteFile = false;
                                    bean_new.deviceType = rdBean_clone.deviceType;

                                    bean_new.captureTime = rdBean_clone.captureTime;
                                    bean_new.modifyTime = rdBean_clone.modifyTime;
                                    RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(activity));
                                    // The row is saved once here and again inside
                                    // updateRecordData_Local. If this first save fails, no files
                                    // are written and only the dismiss in the finally block runs.
                                    boolean flag_01 = recordTable.saveRecord(bean_new);
                                    if (flag_01) {
                                        boolean flag_02 = updateRecordData_Local(activity, bean_new, editPanel.mBmp_ExtInf,editPanel.filePath_edit_copy,clonePhoto);
                                        if (flag_02) {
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
                builder_saveType.create().show();
            }
        });
        builder_01.setNegativeButton(LangHelp.getValueByKey(activity, 2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder_01.create().show();
    }

    /**
     * 更新图片对应数据
     *
     * @param context
     * @param rdBean_data
     * @param data        最终保存的bmp_ext
     * @return
     */
    public static boolean updateRecordData_Local(Context context, RecordBean rdBean_data, Bmp_ExtInf data, String filePath_exit,Bitmap clone_photo) {
        // The method returns true only when the extra data was written. It returns false if an
        // argument is null, if neither the photo nor the clone write ran, if the last of them
        // failed, or if anything throws. Worked case: the edit path equals the stored imgPath_Raw
        // and clone_photo is null, so no write runs, result stays false and the Gson data is never
        // saved.
        boolean result = false;
        try {
            if (context != null && rdBean_data != null && data != null) {
                // Clearing parentObj changes the caller's own DataObj children, not a copy, so
                // after a save they no longer point back to their parents.
                if (data.dataObjList != null && data.dataObjList.size() > 0) {
                    for (DataObj obj : data.dataObjList) {
                        if ( obj.childList != null && obj.childList.size() > 0){
                            for (DataObj obj_child : obj.childList) {
                                obj_child.parentObj = null;//父类对象置空 防止json解析的时候 造成死循环
                            }
                        }
                    }
                }
                RecordTable recordTable = new RecordTable(ModuleConfig.getLocalPath(context));
                boolean flag;
                // The returned flag is overwritten later and does not decide the result. The row
                // is read back by uId so that the stored imgPath_Raw can be compared with the edit
                // path.
                flag = recordTable.saveRecord(rdBean_data);
                RecordBean rdBean_result = recordTable.queryRecord(rdBean_data.uId);

                // Photo and thumbnail are copied only when the edit file exists and is not already
                // the stored raw image, so re-saving the raw file itself writes neither.
                if (FileUtil.checkFileExit(filePath_exit) && !filePath_exit.equals(rdBean_result.imgPath_Raw)) {
                    result = recordTable.saveRecordPhoto(rdBean_result.uId,filePath_exit);
                    if (!result) return false;
                    // A failed photo write ends the save; otherwise the thumbnail result, and the
                    // clone result below, decide.
                    result = recordTable.saveRecordPhoto_thumb(rdBean_result.uId,filePath_exit);
                }

                // This runs even when the photo block was skipped, so a clone bitmap alone is
                // enough to make result true and let the extra data be saved.
                if (!(clone_photo==null)){
                    result = recordTable.saveRecordPhoto_Clone(rdBean_result.uId,clone_photo);
                }


                if (result) {
                    // The whole Bmp_ExtInf, including dataObjList with its parent links cleared
                    // above, is serialised with a default Gson and stored against the record's
                    // uId. The method's return value is then the success of that write.
                    String json_data = new Gson().toJson(data);
                    flag = recordTable.saveRecordExtData(rdBean_result.uId,json_data);
                    return flag;
                }
            } else {
                Log.d("saveData", ">>>>>>>>>>saveData failed>>>>>>>>>>>>null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取添加水印的bitmap
     * @param activity
     * @param mainView
     * @param touchDrawView
     */
    public static Bitmap getWatermark(Activity activity, View mainView, TouchDrawView touchDrawView) {
        try {
            Bitmap bitmap_draw = null;
            if (touchDrawView != null) {
                bitmap_draw = touchDrawView.getBitmap();
            }
            // mainView is captured whether or not it is visible. The drawing layer, if present, is
            // merged with it through mergeBitmap, snapshot first, using the activity's window
            // manager. Any exception yields null.
            Bitmap bitmap_dis = BitmapUtil.getViewBitmap(mainView);
            Bitmap bitmap_all = null;

            if (bitmap_draw != null) {
                bitmap_all = BitmapUtil.mergeBitmap(bitmap_dis, bitmap_draw, activity.getWindowManager());
            } else {
                bitmap_all = bitmap_dis;
            }
            return bitmap_all;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取添加水印的bitmap
     * @param activity
     * @param mainView
     * @param subView
     * @param dragView
     * @param touchDrawView
     * @return
     */
    @Deprecated
    public static Bitmap getWatermark(Activity activity, View mainView, View subView, DragView dragView, TouchDrawView touchDrawView) {
        try {
            Bitmap bitmap_draw = null;
            if (touchDrawView != null) {
                bitmap_draw = touchDrawView.getBitmap();
            }

            Bitmap bitmap_display_main = null;
            // Only visible main and sub views are captured. With both visible they are merged main
            // first; otherwise whichever one is visible is used alone.
            if (LayoutUtil.checkVissiable(mainView)) {
                bitmap_display_main = BitmapUtil.getViewBitmap(mainView);
            }
            Bitmap bitmap_display_sub = null;
            if (LayoutUtil.checkVissiable(subView)) {

                bitmap_display_sub = BitmapUtil.getViewBitmap(subView);
            }
            // The drag view is captured unconditionally; the drag layer and then the drawing are
            // merged onto the base in that order.
            Bitmap bitmap_drag = BitmapUtil.getViewBitmap(dragView);
            Bitmap bitmap_all = null;
            if (bitmap_display_main != null && bitmap_display_sub != null) {
                bitmap_all = BitmapUtil.mergeBitmap(bitmap_display_main, bitmap_display_sub, activity.getWindowManager());
            } else if (bitmap_display_main != null) {
                bitmap_all = bitmap_display_main;
            } else if (bitmap_display_sub != null) {
                bitmap_all = bitmap_display_sub;
            }

            // When neither the main nor the sub view is visible there is no base image, so a toast
            // shows and null is returned before the drag and drawing layers are used.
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
            return bitmap_all;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static RecordBean cloneRecord(RecordBean bean) {
        try {
            RecordBean bean_new = new RecordBean();
            // The copy keeps the same uId, so it identifies the same stored record. modifyTime is
            // reset to now as epoch-millisecond text, while path fields, name and suffix stay at
            // RecordBean's defaults. A null bean throws inside the try and yields null.
            bean_new.uId = bean.uId;
            bean_new.name_remote = bean.name_remote;//文件名 含后缀名
            bean_new.isRemoteFile = false;
            bean_new.deviceType = bean.deviceType;//文件生产设备
            bean_new.fileType = bean.fileType;//TYPE_IMG 或  TYPE_VIDEO

            bean_new.captureTime = bean.captureTime;//文件创建时间
            bean_new.modifyTime = System.currentTimeMillis() + "";//文件最后一次修改时间
            return bean_new;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 新建
     *
     * @return
     */
    public static RecordBean newRecord(int deviceType) {
        RecordBean rdBean = new RecordBean();
        // The name is built from the current second and the uId is the MD5 of that name, so two
        // records created within the same second get the same name and uId.
        rdBean.name_remote = genDisplayFileName_Local(System.currentTimeMillis());//文件名 含后缀名
        rdBean.uId = MD5Util.getMD5String(rdBean.name_remote, MD5Util.yanma1) + "";
        rdBean.deviceType = deviceType;//文件生产设备
        rdBean.fileType = RecordBean.TYPE_IMG;//TYPE_IMG 或  TYPE_VIDEO

        // Timestamps are epoch milliseconds stored as decimal strings, the form getTime_display
        // parses. Each is read separately, so they can differ from each other and from the name by
        // a few milliseconds.
        rdBean.modifyTime = System.currentTimeMillis() + "";//文件最后一次修改时间
        rdBean.captureTime = System.currentTimeMillis() + "";//文件创建时间
        return rdBean;
    }

    public static RecordBean newRecord_Video(int deviceType) {
        RecordBean rdBean = new RecordBean();
        rdBean.name_remote = genDisplayFileName_Video(System.currentTimeMillis());//文件名 含后缀名
        rdBean.uId = MD5Util.getMD5String(rdBean.name_remote, MD5Util.yanma1) + "";
        rdBean.deviceType = deviceType;//文件生产设备
        rdBean.fileType = RecordBean.TYPE_VIDEO;//TYPE_IMG 或  TYPE_VIDEO
        // Unlike newRecord, the video record sets sufFIX to .mp4 explicitly; its name also uses
        // Prefix_IRI.
        rdBean.sufFIX = SUFFIX_mp4;

        rdBean.modifyTime = System.currentTimeMillis() + "";//文件最后一次修改时间
        rdBean.captureTime = System.currentTimeMillis() + "";//文件创建时间
        return rdBean;
    }


    public static String genDisplayFileName_Video(long timemillis) {
        try {
            String imgName = "";
            // Formats in the device's default time zone and locale. For a time of 13:45:02 the
            // result is Prefix_IRI, the eight-digit yyyyMMdd date, an underscore, 134502 and the
            // suffix.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            java.util.Date date = new Date(timemillis);
            String ss = sdf.format(date);//yyyy-MM-dd HH:mm:ss /**<hh 12小时制 HH 24小时制*/
            String year = ss.split(" ")[0].replace("-", "");
            String month_day_time = ss.split(" ")[1].replace(":", "");
            imgName = Prefix_IRI+ year+"_"+ month_day_time + SUFFIX_mp4;
            return imgName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same layout as the video name but ending in .jpg; parserFileNameToTime reverses it.
     */
    public static String genDisplayFileName_Local(long timemillis) {
        try {
            String imgName = "";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            java.util.Date date = new Date(timemillis);
            String ss = sdf.format(date);//yyyy-MM-dd HH:mm:ss /**<hh 12小时制 HH 24小时制*/
            String year = ss.split(" ")[0].replace("-", "");
            String month_day_time = ss.split(" ")[1].replace(":", "");
            imgName = Prefix_IRI+ year+"_"+ month_day_time + Suffix_JPG;
            return imgName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int checkFileType(String filename) {
        try {
            // A null name throws inside the try and, like any unrecognised suffix, gives -1. Both
            // .mp4 and .avi count as video.
            if (filename.endsWith(Suffix_JPG)) {
                return RecordBean.TYPE_IMG;
            } else if (filename.endsWith(SUFFIX_mp4)) {
                return RecordBean.TYPE_VIDEO;
            } else if (filename.endsWith(SUFFIX_avi)) {
                return RecordBean.TYPE_VIDEO;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    //获取文件类型后缀名
    public static String getPrefix_End(String filename) {
        try {
            // Returns the matching suffix itself, or an empty string for a null or unrecognised
            // name; handle_onItemClick uses this to pick the video player.
            if (filename.endsWith(Suffix_JPG)) {
                return Suffix_JPG;
            } else if (filename.endsWith(SUFFIX_mp4)) {
                return SUFFIX_mp4;
            } else if (filename.endsWith(SUFFIX_avi)) {
                return SUFFIX_avi;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static long parserFileNameToTime(String filename) {
        try {
            // Expects prefix_yyyyMMdd_HHmmss followed by a suffix. The second piece gives the date
            // by fixed offsets and the first six characters of the third give the time, so a
            // trailing .jpg or .mp4 is ignored. Parsing uses the default time zone, as the names
            // are generated with it.
            String[] str = filename.split("_");
            String time_all = "";
            String ori_date = str[1];
            String ori_time = str[2];
            time_all = ori_date.substring(0, 4) + "-" + ori_date.substring(4, 6) + "-" + ori_date.substring(6, 8) + " " + ori_time.substring(0, 2) + ":" + ori_time.substring(2, 4) + ":" + ori_time.substring(4, 6);
            Log.d("xxx", ">>>>>>>>>>>parserFileNameToTime>>>>>>>>" + time_all);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(time_all);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            // Any malformed name, such as too few pieces, pieces that are too short or digits that
            // cannot be parsed, falls back to the current time instead of failing.
            return System.currentTimeMillis();
        }
    }

    /**
     * 用于UI显示时间
     *
     * @param time_
     * @return
     */
    public static String getTime_display(String time_) {
        try {
            String str = "";
            // time_ must be epoch milliseconds as decimal text; null or non-numeric input yields
            // an empty string.
            long l = Long.parseLong(time_);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            str = format.format(new java.util.Date(l));
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static Bmp_ExtInf cloneBmp_ExtInf(Bmp_ExtInf bmp_extInf) {
        try {
            // The clone's mColorScaleState must already exist after construction, because its
            // fields are assigned directly. The colour-scale values are copied field by field into
            // it, not shared.
            Bmp_ExtInf clone = new Bmp_ExtInf();
            clone.bmp_visible = bmp_extInf.bmp_visible;
            clone.uMessageData = bmp_extInf.uMessageData;
            clone.uEmissivity = bmp_extInf.uEmissivity;

            clone.uEmissivity = bmp_extInf.uEmissivity;
            clone.index_colorPlane = bmp_extInf.index_colorPlane;
            clone.mColorScaleState.dimmingMode = bmp_extInf.mColorScaleState.dimmingMode;


            clone.mColorScaleState.scaleSelect = bmp_extInf.mColorScaleState.scaleSelect;
            clone.mColorScaleState.temp_range_max = bmp_extInf.mColorScaleState.temp_range_max;
            clone.mColorScaleState.temp_range_min = bmp_extInf.mColorScaleState.temp_range_min;
            clone.mColorScaleState.scaleUpValueText = bmp_extInf.mColorScaleState.scaleUpValueText;
            clone.mColorScaleState.scaleDownValueText = bmp_extInf.mColorScaleState.scaleDownValueText;
            clone.mColorScaleState.isIsoOpen = bmp_extInf.mColorScaleState.isIsoOpen;

            // The gray and temperature arrays are handed over with the source's width and height;
            // key temperatures and screen size also go through their setters.
            clone.setGrayData(bmp_extInf.getWIDTH(), bmp_extInf.getHIGHT(), bmp_extInf.plat_byte);
            clone.setKeyTemper(bmp_extInf.MaxTemper, bmp_extInf.MinTemper, bmp_extInf.CenterTemper);
            clone.setTempData(bmp_extInf.getWIDTH(), bmp_extInf.getHIGHT(), bmp_extInf.plat_temper);
            clone.setDisplaySize(bmp_extInf.WIDTH_screen, bmp_extInf.HIGHT_screen);
            // The clone holds the same objects as the source from here on. Changes to image mode
            // or temperature mark show in both.
            clone.mImageModeState = bmp_extInf.mImageModeState;
            clone.mTempMarkBean = bmp_extInf.mTempMarkBean;
            clone.tm_offSet_X = bmp_extInf.tm_offSet_X;
            clone.tm_offSet_Y = bmp_extInf.tm_offSet_Y;
            clone.uCreatedTime = bmp_extInf.uCreatedTime;
            // Both lists are always new, so the clone gets empty lists even when the source lists
            // are null.
            clone.dataObjList = new ArrayList<>();
            clone.compareBeanList = new ArrayList<>();
            if (bmp_extInf.dataObjList != null && bmp_extInf.dataObjList.size() > 0) {
                // Copied entries keep name, geometry, type, fixed-size flag and temperatures only.
                // childList and parentObj are not carried over.
                for (DataObj obj : bmp_extInf.dataObjList) {
                    DataObj obj_clone = new DataObj();
                    obj_clone.name = obj.name;
                    obj_clone.isFixedSize = obj.isFixedSize;
                    obj_clone.type = obj.type;
                    obj_clone.right = obj.right;
                    obj_clone.left = obj.left;
                    obj_clone.bottom = obj.bottom;
                    obj_clone.top = obj.top;
                    obj_clone.isParent = obj.isParent;
                    obj_clone.maxTemp = obj.maxTemp;
                    obj_clone.minTemp = obj.minTemp;
                    obj_clone.averageTemp = obj.averageTemp;
                    clone.dataObjList.add(obj_clone);
                }
            }
            if (bmp_extInf.compareBeanList != null && bmp_extInf.compareBeanList.size() > 0) {
                for (CompareBean data : bmp_extInf.compareBeanList) {
                    CompareBean data_clone = new CompareBean();
                    data_clone.id = data.id;
                    // objIds is assigned, not copied, so a source entry and its cloned compare
                    // entry share it.
                    data_clone.objIds = data.objIds;
                    data_clone.averageTemp = data.averageTemp;
                    data_clone.maxTemp = data.maxTemp;
                    data_clone.minTemp = data.minTemp;
                    data_clone.name = data.name;
                    data_clone.type = data.type;
                    clone.compareBeanList.add(data_clone);
                }
            }

            if (bmp_extInf.drawPathList != null) {
                // drawPathList and mReportInfo are shared by reference. When the source list is
                // null, the clone keeps whatever its constructor set.
                clone.drawPathList = bmp_extInf.drawPathList;
            }
            clone.mReportInfo = bmp_extInf.mReportInfo;
            return clone;

        } catch (Exception e) {
            // Any exception, including one from a null argument, makes the method return null.
            e.printStackTrace();
        }
        return null;
    }


    public static void handle_onItemClick(Context context, RecordBean rdbean) {
        try {
            // Images open FileBrowserActy. Videos whose videoPath ends in .mp4 open VideoPlayActy,
            // and every other video opens VideoPlayActy_2, including .avi, a null path or an
            // unknown suffix. Other file types do nothing. The record travels in the intent under
            // the key RecordBean.
            if (rdbean.fileType == RecordBean.TYPE_IMG) {
                Intent intent = new Intent(context, FileBrowserActy.class);
                intent.putExtra("RecordBean", rdbean);
                intent.setFlags(0);//不设置
                context.startActivity(intent);
            } else if (rdbean.fileType == RecordBean.TYPE_VIDEO) {
                String fileExtraName = RecordHelper.getPrefix_End(rdbean.videoPath);
                if (fileExtraName.endsWith(RecordHelper.SUFFIX_mp4)) {
                    Intent intent = new Intent(context, VideoPlayActy.class);
                    intent.putExtra("RecordBean", rdbean);
                    intent.setFlags(0);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, VideoPlayActy_2.class);
                    intent.putExtra("RecordBean", rdbean);
                    intent.setFlags(0);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
