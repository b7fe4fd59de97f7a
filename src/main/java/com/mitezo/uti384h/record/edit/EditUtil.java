/*
 * Small static helpers for the record editor: building a temperature comparison between two
 * measurement objects, showing a one-button error dialog on the UI thread, and fitting a bitmap's
 * display size to the device screen width. The methods share no state; genCompareBean is also
 * called by the area counter after each recount to rebuild comparison entries.
 */
package com.mitezo.uti384h.record.edit;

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
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.language.LangHelp;

public class EditUtil {

    /**
     * Returns null when both objects have the same trimmed uuId, when either is a point, or when
     * any step throws (for example a null argument or uuId). Each temperature field holds the
     * absolute difference, so maxTemp 40.5 and 35.0 give 5.5 whichever object comes first, and the
     * name joins both names with "&".
     */
    public static CompareBean genCompareBean(DataObj dataB_fist, DataObj dataB_second) {
        try {
            if (dataB_fist.uuId.trim().equals(dataB_second.uuId.trim())) {
                return null;
            }
            // point objects (type 1) are not compared
            if (dataB_fist.type == 1 || dataB_second.type == 1) {
                return null;
            }
            CompareBean compareBean = new CompareBean();
            compareBean.objIds.add(dataB_fist.uuId);
            compareBean.objIds.add(dataB_second.uuId);
            compareBean.averageTemp = Math.abs(dataB_fist.averageTemp - dataB_second.averageTemp);
            compareBean.maxTemp = Math.abs(dataB_fist.maxTemp - dataB_second.maxTemp);
            compareBean.minTemp = Math.abs(dataB_fist.minTemp - dataB_second.minTemp);
            compareBean.name = dataB_fist.name + "&" + dataB_second.name;
            //for log
            String info_fist = dataB_fist.name + "-" + dataB_fist.maxTemp + "-" + dataB_fist.minTemp + "-" + dataB_fist.averageTemp;
            String info_second = dataB_second.name + "-" + dataB_second.maxTemp + "-" + dataB_second.minTemp + "-" + dataB_second.averageTemp;
            Log.e("genCompareBean", ">>>>>>>>>>>>>>>genCompareBean>>>>>>>>>>>>>" + info_fist + "&&" + info_second);
            return compareBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void showErrorDialog(Context context, View view, String msgStr) {
        // Posting to the view runs the dialog on that view's UI thread, so callers on worker
        // threads can use it. An empty or null msgStr falls back to the localized default tip
        // text.
        view.post(new Runnable() {
            @Override
            public void run() {
                String title = LangHelp.getValueByKey(context, 0, LangKey_Com.com_dialog_Title);
                String msg = LangHelp.getValueByKey(context, 0, LangKey_Com.com_conTips);
                if (!TextUtils.isEmpty(msgStr)) {
                    msg = msgStr;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                builder.setMessage(msg);
                // The listener does nothing; pressing the button only closes the dialog.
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
     * Returns false when either bitmap dimension is 0 or anything throws. Otherwise the display
     * width is the full screen width and the height keeps the bitmap's aspect ratio: getWIDTH 400
     * and getHIGHT 300 on a 1080-wide screen give 1080*810.
     */
    public static boolean calCoordinate(Activity mContext, Bmp_ExtInf mBmp_ExtInf) {
        try {
            int HIGHT = mBmp_ExtInf.getWIDTH();
            int WIDTH = mBmp_ExtInf.getHIGHT();
            if (HIGHT == 0 || WIDTH == 0) {
                return false;
            }
            double deviceScreenWidth = DeviceUtil.getDeviceWidth(mContext);
            int screen_width = Double.valueOf(deviceScreenWidth).intValue();
            // The float cast avoids integer division, and intValue drops any fraction.
            int screen_height = Double.valueOf(((float) WIDTH / HIGHT) * deviceScreenWidth).intValue();
            mBmp_ExtInf.updateDisplaySize(mContext, screen_width, screen_height);
            Log.d("calCoordinate", ">>>>>>>>>>>>>>calCoordinate new_screen:" + screen_width + "*" + screen_height);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


}
