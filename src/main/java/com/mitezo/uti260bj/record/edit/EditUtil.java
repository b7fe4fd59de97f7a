/*
 * Helpers for the record-editing handlers. genCompareBean builds a record of the temperature gaps
 * between two measured objects. showErrorDialog shows an error dialog on a view's UI thread.
 * calCoordinate sizes the displayed image to the device width while keeping the image's aspect
 * ratio. Handler_AreaCounter calls genCompareBean after each area count to refresh comparison
 * rows.
 */
package com.mitezo.uti260bj.record.edit;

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
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.language.LangHelp;

public class EditUtil {

    /**
     * 生成比较对象
     */
    public static CompareBean genCompareBean(DataObj obj1, DataObj obj2) {
        try {
            // Comparing an object with itself gives null; uuId is trimmed so stray spaces do not
            // make the same object look different. A null object or uuId throws
            // NullPointerException, which the catch below turns into a null result.
            if (obj1.uuId.trim().equals(obj2.uuId.trim())) {
                return null;
            }
            // spot objects (type 1) are not compared
            if (obj1.type == 1 || obj2.type == 1) {
                return null;
            }
            CompareBean compareBean = new CompareBean();
            compareBean.objIds.add(obj1.uuId);
            compareBean.objIds.add(obj2.uuId);
            // Each temperature field holds an absolute gap, so these values do not depend on
            // argument order: averages of 30.5 and 28.0 give 2.5 either way. Only the name and
            // objIds keep obj1 first.
            compareBean.averageTemp = (Math.abs(obj1.averageTemp - obj2.averageTemp));
            compareBean.maxTemp = (Math.abs(obj1.maxTemp - obj2.maxTemp));
            compareBean.minTemp = (Math.abs(obj1.minTemp - obj2.minTemp));
            compareBean.name = obj1.name + "&" + obj2.name;
            String str1 = obj1.name + "-" + obj1.maxTemp + "-" + obj1.minTemp + "-" + obj1.averageTemp;
            String str2 = obj2.name + "-" + obj2.maxTemp + "-" + obj2.minTemp + "-" + obj2.averageTemp;
            Log.e("genCompareBean", ">>>>>>>>>>>>>>>genCompareBean>>>>>>>>>>>>>" + str1 + "&&" + str2);
            return compareBean;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static void showErrorDialog(final Context context, View dialog_parent, final String msgStr_0) {
        // Posting to the view builds and shows the dialog on that view's UI thread, so callers on
        // worker threads can use this.
        dialog_parent.post(new Runnable() {
            @Override
            public void run() {
                String title = LangHelp.getValueByKey(context, 0, LangKey_Com.com_dialog_Title);
                String msg = LangHelp.getValueByKey(context, 0, LangKey_Com.com_conTips);
                // A null or empty message falls back to the localised generic tip text.
                if (!TextUtils.isEmpty(msgStr_0)) {
                    msg = msgStr_0;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title).setMessage(msg);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * 按照显示尺寸比例,计算显示尺寸
     */
    public static boolean calCoordinate(Activity mActivity, Bmp_ExtInf mBmp_ExtInf) {
        try {
            int irWidth = mBmp_ExtInf.getWIDTH();
            int irHeight = mBmp_ExtInf.getHIGHT();
            // A zero width would divide by zero below, and a zero height would give a zero display
            // height, so both are rejected with false.
            if (irWidth == 0 || irHeight == 0) {
                return false;
            }
            double with = DeviceUtil.getDeviceWidth(mActivity);
            // Height follows the image's aspect ratio, and the float cast makes the division
            // fractional: a 256x192 image on a 1080-pixel-wide screen gives 192/256*1080 = 810.
            double hight = (float) irHeight / irWidth * with;

            // intValue truncates, so a height of 810.7 becomes 810.
            int new_screen_width = Double.valueOf(with).intValue();
            int new_screen_height = Double.valueOf(hight).intValue();
            mBmp_ExtInf.updateDisplaySize(mActivity, new_screen_width, new_screen_height);
            Log.d("calCoordinate", ">>>>>>>>>>>>>>calCoordinate new_screen:" + new_screen_width + "*" + new_screen_height);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
