/*
 * Helpers for the record edit screen: building a comparison entry from two measured objects,
 * showing an error dialog from any thread, and fitting the image's display size to the device
 * width. The area counter calls genCompareBean after an object's temperatures are recomputed and
 * sends its result to the compare panel. calCoordinate writes the size it computes back into the
 * Bmp_ExtInf it is given, and none of the methods keeps state of its own.
 */
package com.mitezo.uti165bj.record.edit;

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
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.language.LangHelp;

public class EditUtil {

    /**
     * Returns null when both uuIds match after trimming, when either object is type 1, or when any
     * exception occurs, such as a null argument. Otherwise each temperature field holds the
     * absolute difference, so maxTemp 36.5 and 30.0 give 6.5, and both untrimmed uuIds are kept in
     * argument order in objIds.
     */
    public static CompareBean genCompareBean(DataObj mDataObj0, DataObj mDataObj1)
    {
        try {
            if(mDataObj0.uuId.trim().equals(mDataObj1.uuId.trim()))
            {
                return null;
            }
            // A pair with a type-1 object on either side skips this block and reaches the final
            // return null.
            if(mDataObj0.type!=1&&mDataObj1.type!=1) {
                CompareBean mCompareBean = new CompareBean();
                mCompareBean.objIds.add(mDataObj0.uuId);
                mCompareBean.objIds.add(mDataObj1.uuId);
                mCompareBean.averageTemp = Math.abs(mDataObj0.averageTemp - mDataObj1.averageTemp);
                mCompareBean.maxTemp = Math.abs(mDataObj0.maxTemp - mDataObj1.maxTemp);
                mCompareBean.minTemp = Math.abs(mDataObj0.minTemp - mDataObj1.minTemp);
                // The names are joined with an ampersand, so A and B give A&B.
                mCompareBean.name = mDataObj0.name + "&" + mDataObj1.name;

                String str0 = mDataObj0.name + "-" + mDataObj0.maxTemp + "-" + mDataObj0.minTemp + "-" + mDataObj0.averageTemp;
                String str1 = mDataObj1.name + "-" + mDataObj1.maxTemp + "-" + mDataObj1.minTemp + "-" + mDataObj1.averageTemp;
                Log.e("genCompareBean", ">>>>>>>>>>>>>>>genCompareBean>>>>>>>>>>>>>" + str0 + "&&" + str1);
                return mCompareBean;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static void showErrorDialog(final Context context, final View view, final String msgStr)
    {
        // The dialog is built inside the posted task, so it runs on the view's UI thread rather
        // than on the caller's thread.
        view.post(new Runnable() {
            @Override
            public void run()
            {
                String _dialog_Title = LangHelp.getValueByKey(context, 0,LangKey_Com.com_dialog_Title);
                String _conTips = LangHelp.getValueByKey(context, 0,LangKey_Com.com_conTips);
                // The localized generic tip is used only when msgStr is null or empty.
                String content = _conTips;
                if(!TextUtils.isEmpty(msgStr))
                {
                    content = msgStr;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(_dialog_Title);
                builder.setMessage(content);
                // The listener is empty, so pressing OK only performs the dialog's default
                // dismiss.
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Fits the image to the full device width and keeps its aspect ratio, with height = device
     * width * H / W. A 160x120 image on a 1080-wide screen gives 1080x810. Returns false for a
     * zero width or height, which guards the division below, and also on any exception.
     */
    public static boolean calCoordinate(Activity activity,Bmp_ExtInf mBmp_ExtInf) {
        try {
            int mW = mBmp_ExtInf.getWIDTH();
            int mH = mBmp_ExtInf.getHIGHT();
            if (mW == 0 || mH == 0) {
                return false;
            }
            double device_w = DeviceUtil.getDeviceWidth(activity);
            // intValue truncates toward zero.
            int new_screen_w = new Double(device_w).intValue();
            int new_screen_h = new Double((((float) mH / (float) mW) * device_w)).intValue();

            mBmp_ExtInf.updateDisplaySize(activity,new_screen_w, new_screen_h);
            Log.d("calCoordinate", ">>>>>>>>>>>>>>calCoordinate new_screen:" + new_screen_w+ "*" + new_screen_h);
            return true;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

}
