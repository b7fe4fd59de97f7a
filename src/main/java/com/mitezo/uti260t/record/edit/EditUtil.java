/*
 * Helpers for the record edit screen: one builds a comparison record from two measured regions,
 * one shows an error dialog on a view's UI thread, and one sizes the display to the device width
 * while keeping the image aspect ratio. genCompareBean is called by the area counter whenever a
 * measured object that belongs to a comparison finishes counting; the other two stand alone and
 * share no state.
 */
package com.mitezo.uti260t.record.edit;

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
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.language.LangHelp;

public class EditUtil {

    /**
     * Returns null when both objects have the same uuId after trimming, when either is of type 1,
     * or when any access throws, so callers must check for null. Otherwise each temperature is an
     * absolute difference, so argument order does not matter: averages 30.5 and 28.0 give 2.5
     * either way. The ids and the "A&B" name do keep the argument order.
     */
    public static CompareBean genCompareBean(DataObj dataObj1, DataObj dataObj3) {
        try {
            CompareBean compareBean = null;
            if (dataObj1.uuId.trim().equals(dataObj3.uuId.trim())) {
                return null;
            }
            if (dataObj1.type == 1 || dataObj3.type == 1) {
                return null;
            }
            compareBean = new CompareBean();
            compareBean.objIds.add(dataObj1.uuId);
            compareBean.objIds.add(dataObj3.uuId);
            compareBean.averageTemp = Math.abs(dataObj1.averageTemp - dataObj3.averageTemp);
            compareBean.maxTemp = Math.abs(dataObj1.maxTemp - dataObj3.maxTemp);
            compareBean.minTemp = Math.abs(dataObj1.minTemp - dataObj3.minTemp);
            compareBean.name = dataObj1.name + "&" + dataObj3.name;


            String tag1 = dataObj1.name + "-" + dataObj1.maxTemp + "-" + dataObj1.minTemp + "-" + dataObj1.averageTemp;
            String tag2 = dataObj3.name + "-" + dataObj3.maxTemp + "-" + dataObj3.minTemp + "-" + dataObj3.averageTemp;
            Log.e("genCompareBean", ">>>>>>>>>>>>>>>genCompareBean>>>>>>>>>>>>>" + tag1 + "&&" + tag2);
            return compareBean;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 显示错误提示框
     */
    public static void showErrorDialog(final Context context, View view, final String errorTips) {
        // Posting to the view builds the dialog on the UI thread even when the caller is a worker
        // thread, so the view must be attached for the post to run. A null or empty errorTips
        // falls back to the generic tip text.
        view.post(new Runnable() {
            @Override
            public void run() {
                String stringValue1 = LangHelp.getValueByKey(context, 0, LangKey_Com.com_dialog_Title);
                String stringValue2 = LangHelp.getValueByKey(context, 0, LangKey_Com.com_conTips);
                String showTips = !TextUtils.isEmpty(errorTips) ? errorTips : stringValue2;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(stringValue1);
                builder.setMessage(showTips);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }
        });

    }

    /**
     * Returns false for a zero image width or height, which would divide by zero, and also on any
     * exception; on success the new size goes to updateDisplaySize. The width is the device width
     * and the height keeps the image ratio: a 256x192 image on a 1080-wide screen gives
     * 192/256*1080 = 810.
     */
    public static boolean calCoordinate(Activity activity, Bmp_ExtInf mBmp_ExtInf) {
        try {
            int WIDTH = mBmp_ExtInf.getWIDTH();
            int HIGHT = mBmp_ExtInf.getHIGHT();
            if (WIDTH == 0 || HIGHT == 0) {
                return false;
            }
            //新屏幕显示宽度，高度按图片宽高比计算
            double screenWidth = DeviceUtil.getDeviceWidth(activity);
            int newScreen_WIDTH = Double.valueOf(screenWidth).intValue();
            int newScreen_HIGHT = Double.valueOf((float) HIGHT / WIDTH * screenWidth).intValue();
            mBmp_ExtInf.updateDisplaySize(activity, newScreen_WIDTH, newScreen_HIGHT);
            Log.d("calCoordinate", ">>>>>>>>>>>>>>calCoordinate new_screen:" + newScreen_WIDTH + "*" + newScreen_HIGHT);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
