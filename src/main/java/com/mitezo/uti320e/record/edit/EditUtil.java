/*
 * Static helpers for the record editor: one builds a difference record for two measured objects,
 * one shows a message dialog from any thread, and one scales a bitmap's display size to the screen
 * width. The methods share no state. genCompareBean and calCoordinate catch their own exceptions
 * and signal failure by returning null or false.
 */
package com.mitezo.uti320e.record.edit;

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
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.language.LangHelp;

public class EditUtil {

    /**
     * Returns null in three cases: both objects have the same trimmed uuId, either object is type
     * 1, or any exception occurs. Otherwise each temperature is the absolute difference. For
     * example, max 40.5 against max 37.0 gives 3.5. The ids are stored target first, then source.
     * Handler_AreaCounter reads them back in that order through objIds.get(0) and get(1).
     */
    public static CompareBean genCompareBean(DataObj target,DataObj source)
    {
        CompareBean result=null;
        try {
            // Trimming makes ids that differ only by surrounding spaces match, so an object is
            // never compared with itself.
            if(target.uuId.trim().equals(source.uuId.trim())) {result=null;return result;}

            if(target.type==1 || source.type==1)
            {
                //过滤点对比
                result=null;
                return result;
            }

            result =new CompareBean();
            result.objIds.add(target.uuId);
            result.objIds.add(source.uuId);
            // Math.abs makes the three temperatures independent of argument order; only objIds and
            // name keep the order.
            result.averageTemp=Math.abs(target.averageTemp-source.averageTemp);
            result.maxTemp=Math.abs(target.maxTemp-source.maxTemp);
            result.minTemp=Math.abs(target.minTemp-source.minTemp);
            result.name=target.name+"&"+source.name;

            String out_target=target.name+"-"+target.maxTemp+"-"+target.minTemp+"-"+target.averageTemp;
            String out_source=source.name+"-"+source.maxTemp+"-"+source.minTemp+"-"+source.averageTemp;
            Log.e("genCompareBean",">>>>>>>>>>>>>>>genCompareBean>>>>>>>>>>>>>"+out_target+"&&"+out_source);
        }catch (Exception ex)
        {
            ex.printStackTrace();
            result=null;
        }
        return result;
    }
    /**
     * Building and showing the dialog is posted to root's queue, so callers may be on a worker
     * thread. A null or empty msgStr falls back to the localized default tip text.
     */
    public static void showErrorDialog(final Context context, View root, final String msgStr)
    {
       root.post(new Runnable() {
           @Override
           public void run() {
               String title=LangHelp.getValueByKey(context,0,LangKey_Com.com_dialog_Title);
               String message=LangHelp.getValueByKey(context,0,LangKey_Com.com_conTips);
               if(!TextUtils.isEmpty(msgStr))
               {
                   message=msgStr;
               }
               AlertDialog.Builder dialogbuilder=new AlertDialog.Builder(context);
               dialogbuilder.setTitle(title);
               dialogbuilder.setMessage(message);
               // The listener is empty, so OK only closes the dialog.
               dialogbuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                   }
               });

               AlertDialog dialog = dialogbuilder.create();
               dialog.show();
           }
       });

    }

    //按屏幕宽度和图片宽高比计算显示尺寸
    public static boolean calCoordinate(Activity act, Bmp_ExtInf mBmp_ExtInf)
    {
        try {
            int orgin_width=mBmp_ExtInf.getWIDTH();
            int origin_heigh=mBmp_ExtInf.getHIGHT();
            // Stops a division by zero below and leaves the display size untouched.
            if(orgin_width==0||origin_heigh==0) return false;

            double screen_w=DeviceUtil.getDeviceWidth(act);
            int width=Double.valueOf(screen_w).intValue();
            // The float cast is applied before the division, so the ratio is not truncated. For
            // example, a 640x480 bitmap on a 1080 px wide screen gives 480/640 = 0.75, times 1080
            // = 810, so 1080x810.
            int heigh=Double.valueOf((float) origin_heigh/orgin_width*screen_w).intValue();
            mBmp_ExtInf.updateDisplaySize(act,width,heigh);
            Log.d("calCoordinate",">>>>>>>>>>>>>>calCoordinate new_screen:"+width+"*"+heigh);

            return true;
        }catch (Exception ex)
        {
            ex.printStackTrace();

        }
        // Reached only after an exception; updateDisplaySize may or may not have run by then.
        return false;
    }
}
