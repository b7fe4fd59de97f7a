/*
 * Static helpers for the record edit screen: one builds a comparison entry from two measured
 * shapes, one shows a message dialog on the UI thread, and one fits the image's display size to
 * the screen width. Each helper catches its own exceptions or defers its work to the view's queue,
 * so callers get null, false or nothing rather than a thrown error.
 */
package com.mitezo.uti320v.record.edit;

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
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.language.LangHelp;

public class EditUtil {


    /**
     * Returns null when both objects have the same id after trimming, when either is a point (type
     * 1), or on any exception such as a null object or id. Otherwise the bean lists objA's id and
     * then objB's, and holds absolute differences: maxTemp 40.5 and 32.0 give 8.5 whatever the
     * argument order.
     */
    public static CompareBean genCompareBean(DataObj objA, DataObj objB) {
        try {
            if(objA.uuId.trim().equals(objB.uuId.trim())){
                return null;
            }
            // 点对象不参与对比
            if(objA.type == 1 || objB.type == 1){
                return null;
            }
            CompareBean compareBean = new CompareBean();
            compareBean.objIds.add(objA.uuId);
            compareBean.objIds.add(objB.uuId);
            compareBean.averageTemp = Math.abs(objA.averageTemp - objB.averageTemp);
            compareBean.maxTemp = Math.abs(objA.maxTemp - objB.maxTemp);
            compareBean.minTemp = Math.abs(objA.minTemp - objB.minTemp);
            compareBean.name = objA.name + "&" + objB.name;
            String aa = objA.name+"-"+objA.maxTemp+"-"+objA.minTemp+"-"+objA.averageTemp;
            String bb = objB.name+"-"+objB.maxTemp+"-"+objB.minTemp+"-"+objB.averageTemp;
            Log.e("genCompareBean", ">>>>>>>>>>>>>>>genCompareBean>>>>>>>>>>>>>" + aa+"&&"+bb);
            return compareBean;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Posting to the view runs the dialog code on the UI thread, so this may be called from a
     * worker. A null or empty msgStr falls back to the localized default tip, and the OK listener
     * does nothing, so pressing it only closes the dialog.
     */
    public static void showErrorDialog(final Context activity, View view, final String msgStr) {
        view.post(new Runnable() {
            @Override
            public void run() {
                String title = LangHelp.getValueByKey(activity, 0, LangKey_Com.com_dialog_Title);
                String default_tipMsg = LangHelp.getValueByKey(activity, 0, LangKey_Com.com_conTips);
                String tipMsg = default_tipMsg;
                if (!TextUtils.isEmpty(msgStr)) {
                    tipMsg = msgStr;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(title);
                builder.setMessage(tipMsg);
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
     * The display width becomes the screen width and the height keeps the image's aspect ratio,
     * computed in float: a 320x240 image on a 1080-pixel-wide screen gives 1080x810. Returns false
     * for a zero width or height, which would divide by zero, or on any exception, and true once
     * updateDisplaySize has been called.
     */
    public static boolean calCoordinate(Activity activity,Bmp_ExtInf extInf) {
        try {
            int w = extInf.getWIDTH();
            int h = extInf.getHIGHT();
            if (w == 0 || h == 0) {
                return false;
            }

            double screenW = DeviceUtil.getDeviceWidth(activity);
            int new_w = Double.valueOf(screenW).intValue();
            int new_h = Double.valueOf(((float) h / (float) w) * screenW).intValue();
            extInf.updateDisplaySize(activity,new_w, new_h);
            Log.d("calCoordinate",">>>>>>>>>>>>>>calCoordinate new_screen:" + new_w+"*"+ new_h);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


}
