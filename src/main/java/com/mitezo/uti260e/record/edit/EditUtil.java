/*
 * Helpers for the record edit screen. One builds a CompareBean holding the absolute temperature
 * differences of two measured objects. One shows a message dialog through a given view. One scales
 * a bitmap's display size to the device width while keeping its aspect ratio. The methods keep no
 * state and do not call each other.
 */
package com.mitezo.uti260e.record.edit;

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
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.language.LangHelp;

public class EditUtil {

    /**
     * Returns null when both objects have the same trimmed uuId, when either has type 1, or when
     * any step throws, as on a null argument or a null uuId; callers must treat null as no
     * comparison.
     */
    public static CompareBean genCompareBean(DataObj o1, DataObj o2) {
        try {
            if (o1.uuId.trim().equals(o2.uuId.trim())) {
                return null;
            }

            if (o1.type != 1 && o2.type != 1) {
                CompareBean cBean = new CompareBean();
                cBean.objIds.add(o1.uuId);
                cBean.objIds.add(o2.uuId);
                // Differences are absolute, so argument order does not matter: averages of 30.5
                // and 28.0 give 2.5 either way, and the name joins both names with &.
                cBean.averageTemp = Math.abs(o1.averageTemp - o2.averageTemp);
                cBean.maxTemp = Math.abs(o1.maxTemp - o2.maxTemp);
                cBean.minTemp = Math.abs(o1.minTemp - o2.minTemp);
                cBean.name = o1.name + "&" + o2.name;

                String str1 = o1.name + "-" + o1.maxTemp + "-" + o1.minTemp + "-" + o1.averageTemp;
                String str2 = o2.name + "-" + o2.maxTemp + "-" + o2.minTemp + "-" + o2.averageTemp;
                Log.e("genCompareBean", ">>>>>>>>>>>>>>>genCompareBean>>>>>>>>>>>>>" + str1 + "&&" + str2);
                return cBean;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posting through mRoot builds and shows the dialog on the UI thread that runs that view, so
     * this may be called from a worker thread.
     */
    public static void showErrorDialog(final Context context, View mRoot, final String msgStr) {
        //在视图线程中显示对话框
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                String title = LangHelp.getValueByKey(context, 0, LangKey_Com.com_dialog_Title);
                String message = LangHelp.getValueByKey(context, 0, LangKey_Com.com_conTips);

                // A null or empty msgStr keeps the localized default tip text as the message.
                if (!TextUtils.isEmpty(msgStr)) {
                    message = msgStr;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog mStateDialog = builder.create();
                mStateDialog.show();
            }
        });
    }

    //计算坐标系,图片整体宽度按屏幕宽度比例缩放，高度按宽度比例缩放
    public static boolean calCoordinate(Activity activity, Bmp_ExtInf bmp) {
        try {
            int old_w = bmp.getWIDTH();
            int old_h = bmp.getHIGHT();
            // A zero dimension returns false before the height ratio below could divide by zero.
            if (old_w == 0 || old_h == 0) {
                return false;
            }

            double device_w = DeviceUtil.getDeviceWidth(activity);
            int new_w = Double.valueOf(device_w).intValue();
            // Height keeps the source aspect ratio: a 320 by 240 bitmap on a 1080-pixel-wide
            // device gives 240 / 320 * 1080 = 810, truncated to int.
            int new_h = Double.valueOf((float) old_h / old_w * device_w).intValue();

            bmp.updateDisplaySize(activity, new_w, new_h);
            Log.d("calCoordinate", ">>>>>>>>>>>>>>calCoordinate new_screen:" + new_w + "*" + new_h);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
