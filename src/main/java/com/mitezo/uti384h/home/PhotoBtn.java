/*
 * Capture button widget: a bare View whose background starts as the photo icon; setBackground
 * later replaces the background of the widget's root with any drawable, null included.
 */
package com.mitezo.uti384h.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti384h.R;

public class PhotoBtn extends BaseWidget {


    public PhotoBtn(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        View v = new View(mContext);
        v.setBackground(mContext.getResources().getDrawable(R.drawable._com_ic_btn_photo));
        return v;
    }

    @Override
    protected void updateTheme() {

    }

    public void setBackground(Drawable draw){
        root.setBackground(draw);
    }
}
