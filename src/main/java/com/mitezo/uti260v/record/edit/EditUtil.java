/*
 * Builds helper values for the record edit screen: a difference record between two measured areas,
 * a dialog shown through a view's message queue, and a display size scaled to the device width.
 * Each method catches its own exceptions, and the two that compute results return null or false
 * instead of throwing.
 */
package com.mitezo.uti260v.record.edit;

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
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.language.LangHelp;

public class EditUtil {


    /**
     * Returns null when both objects have the same uuId after trimming, or when either one is a
     * point (type 1). Otherwise it stores both ids in order and the absolute differences of the
     * average, max and min temperatures. For example, max 40.5 and 35.0 give maxTemp 5.5. The name
     * joins both names with "&". Any exception, such as a null object or null uuId, also yields
     * null.
     */
    public static CompareBean genCompareBean(DataObj obj1,DataObj obj2){
        try{

            if(obj1.uuId.trim().equals(obj2.uuId.trim())){
                return null;
            }
            // Points are never compared, so a pair that contains a point gives no bean.
            if(obj1.type==1||obj2.type==1){
                //点不存在比较
                return null;
            }
            CompareBean compareBean=new CompareBean();
            compareBean.objIds.add(obj1.uuId);
            compareBean.objIds.add(obj2.uuId);
            compareBean.averageTemp=Math.abs(obj1.averageTemp-obj2.averageTemp);
            compareBean.maxTemp=Math.abs(obj1.maxTemp-obj2.maxTemp);
            compareBean.minTemp=Math.abs(obj1.minTemp-obj2.minTemp);
            compareBean.name=obj1.name+"&"+obj2.name;

            String obj1_str=obj1.name+"-"+obj1.maxTemp+"-"+obj1.minTemp+"-"+obj1.averageTemp;
            String obj2_str=obj2.name+"-"+obj2.maxTemp+"-"+obj2.minTemp+"-"+obj2.averageTemp;
            // Logs both sides as name-max-min-average joined by "&&", only as a trace of the
            // inputs.
            Log.e("genCompareBean",">>>>>>>>>>>>>>>genCompareBean>>>>>>>>>>>>>"+obj1_str+"&&"+obj2_str);

            return compareBean;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    //显示错误提示对话框
    public static void showErrorDialog(final Context context,View v,final String msgStr){
        // Posting through the view queues the dialog on that view's message queue, so this can be
        // called from any thread while the view is attached.
        v.post(new Runnable() {
            @Override
            public void run() {
                String dialogTitle_str =  LangHelp.getValueByKey(context, 0,LangKey_Com.com_dialog_Title);
                String okStr= LangHelp.getValueByKey(context, 0,LangKey_Com.com_conTips);
                String sureStr="OK";
                String msg = "";
                // A null or empty message falls back to the localized text looked up by
                // com_conTips.
                if(!TextUtils.isEmpty(msgStr)){
                    msg = msgStr;
                } else {
                    msg = okStr;
                }
                AlertDialog.Builder b = new AlertDialog.Builder(context);
                b.setTitle(dialogTitle_str);
                b.setMessage(msg);
                // The button label is the literal "OK", and its listener is empty, so pressing it
                // only closes the dialog.
                b.setPositiveButton(sureStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                b.create().show();
            }
        });

    }

    /**
     * 计算显示屏幕，长宽
     * @param activity
     * @return
     */
    public static boolean calCoordinate(Activity activity, Bmp_ExtInf bef){
        // Keeps the stored aspect ratio while fitting the display to the device width. For
        // example, a stored size of 640x480 on a 1080-wide device gives ratio 0.75, so the new
        // size is 1080x810.
        try{
            int old_w = bef.getWIDTH();
            int old_h = bef.getHIGHT();
            // A zero width or height would make the ratio undefined or zero, so the size is left
            // unchanged and false is returned.
            if(old_w!=0&&old_h!=0){
                double m_screen_wdith = DeviceUtil.getDeviceWidth(activity);
                int new_w = Double.valueOf(m_screen_wdith).intValue();
                // The ratio is computed in float and then multiplied by the double width. The
                // result is truncated by intValue.
                double rat = (float)old_h / (float)old_w;
                int new_h = Double.valueOf(rat*m_screen_wdith).intValue();
                bef.updateDisplaySize(activity,new_w,new_h);
                Log.d("calCoordinate",">>>>>>>>>>>>>>calCoordinate new_screen:"+new_w+"*"+new_h);
                return true;
            }else{
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }



}
