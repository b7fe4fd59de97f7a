/*
 * Provides static helpers for the record edit screen: building a comparison between two measured
 * shapes, posting an error dialog onto the view's thread, and sizing the image display to the
 * screen width. Each helper catches its own exceptions and reports failure as null or false rather
 * than throwing.
 */
package com.mitezo.uti640q.record.edit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.language.LangHelp;

public class EditUtil {
    /**
     * Returns null when both objects share a uuId after trimming, or when either object is type 1.
     * Otherwise it returns a bean holding both ids, main then target, and the absolute differences
     * of their average, max and min temperatures. For example, maxTemp values of 36.5 and 34.0
     * give 2.5. A null argument ends up in the catch and also yields null.
     */
    public static CompareBean genCompareBean(DataObj mainObj, DataObj targetObj){
        try {
            if (mainObj.uuId.trim().equals(targetObj.uuId.trim())){
                return null;
            }
            // point objects are not compared
            if (mainObj.type==1 || targetObj.type==1){
                return null;
            }
            CompareBean obj = new CompareBean();
            obj.objIds.add(mainObj.uuId);
            obj.objIds.add(targetObj.uuId);
            obj.averageTemp = Math.abs(mainObj.averageTemp-targetObj.averageTemp);
            obj.maxTemp = Math.abs(mainObj.maxTemp-targetObj.maxTemp);
            obj.minTemp = Math.abs(mainObj.minTemp-targetObj.minTemp);
            obj.name = mainObj.name + "&" + targetObj.name;

            String s1 = mainObj.name+"-"+mainObj.maxTemp+"-"+mainObj.minTemp+"-"+mainObj.averageTemp;
            String s2 = targetObj.name+"-"+targetObj.maxTemp+"-"+targetObj.minTemp+"-"+targetObj.averageTemp;
            Log.e("genCompareBean",">>>>>>>>>>>>>>>genCompareBean>>>>>>>>>>>>>"+s1+"&&"+s2);
            return obj;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static void showErrorDialog(final Context context, View view,final String msgStr){
        // Posting to the view's queue means callers on worker threads can still build and show the
        // dialog on the thread that owns the view.
        view.post(new Runnable() {
            @Override
            public void run() {
                final String TitleStr = LangHelp.getValueByKey(context,0, LangKey_Com.com_dialog_Title);
                final String conTips = LangHelp.getValueByKey(context,0, LangKey_Com.com_conTips);
                String showMsg = conTips;
                // A null or empty message falls back to the localized default tips text.
                if (!TextUtils.isEmpty(msgStr)){
                    showMsg = msgStr;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(TitleStr);
                builder.setMessage(showMsg);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.create().show();
            }
        });
    }

    public static boolean calCoordinate(Activity activity, Bmp_ExtInf obj){
        try {
            int WIDTH = obj.getWIDTH();
            int HIGHT = obj.getHIGHT();
            // A zero dimension would make the aspect ratio meaningless, so nothing is updated and
            // false is returned.
            if (WIDTH!=0 && HIGHT!=0){
                /* 屏幕原始数据:最大显示 */
				/* 设备屏幕宽度 */
                double device_with= DeviceUtil.getDeviceWidth(activity);
                int new_with=Double.valueOf(device_with).intValue();
                // The height keeps the image's aspect ratio at full device width. A 640x512 image
                // on a 1080-wide screen gives 512/640*1080 = 864.
                int new_heigh=Double.valueOf(((float)HIGHT/WIDTH*device_with)).intValue();
                obj.updateDisplaySize(activity,new_with,new_heigh);
                Log.d("calCoordinate",">>>>>>>>>>>>>>calCoordinate new_screen:"+new_with+"*"+new_heigh);
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

}
