/*
 * Helpers around Android views: inflating a layout with no parent, detaching a view, checking that
 * a view is attached and visible, and sizing and placing a view as a fraction of its parent
 * through RelativeLayout margins. Failures in the first three methods are printed and turned into
 * null or false.
 */
package com.mitezo.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

public class LayoutUtil {

    public static View inflate(Context context, int nLayout){
        try {
            LayoutInflater factory = LayoutInflater.from(context);
            // A null root leaves the returned view unattached and without parent layout params, so
            // the caller adds it to a parent; any failure returns null.
            return factory.inflate(nLayout, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void removeView(View viewAssign){
        if(viewAssign==null){
            return;
        }
        try {
            // Only a parent that is a ViewGroup can detach the view; a parent of any other type
            // fails the cast, and the catch absorbs that.
            ViewParent pParent = viewAssign.getParent();
            if (pParent != null) {
                ((ViewGroup)pParent).removeView(viewAssign);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return;
    }
    public static boolean checkVissiable(View vView){
        if(vView==null){
            return false;
        }
        try {
            // A detached view counts as not visible. For an attached view only its own flag
            // matters, so INVISIBLE and GONE both give false.
            if(vView.getParent() ==null){
                return false;
            }
            if(vView.getVisibility()== View.VISIBLE){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //按照父布局的宽高比设置它的宽度、高度   例如比例0.2,居中(0.5,0.5)
    public static void setViewScaleRateParam(View vView, float rate, float centerX, float centerY){
        // The parent must already be laid out; otherwise its size is 0, and the view gets zero
        // size and zero margins.
        int width = ((View) vView.getParent()).getWidth();
        int height = ((View) vView.getParent()).getHeight();

        int wid = (int) (width * rate);
        int hei = (int) (height * rate);

        //中心定义
        int mLayout1_Width2 = (width/2);
        int mLayout1_Height2 = (height/2);

        //相对中心的偏移,按宽高百分比
        int nLeftX = (int)(width *(centerX)) +mLayout1_Width2 -wid/2;
        int nTopY = (int)(height*(centerY)) +mLayout1_Height2-hei/2;

        int nRight = width - (wid+nLeftX);
        int nButtom = height - (hei+nTopY);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(wid, hei);
        param.setMargins(nLeftX, nTopY, nRight, nButtom);
        vView.setLayoutParams(param);
    }
}
