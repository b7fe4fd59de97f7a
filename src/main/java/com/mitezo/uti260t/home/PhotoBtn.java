/*
 * Draws the photo button as a bare View whose only content is a drawable background, set at build
 * time from the common resources and replaceable through setBackground.
 */
package com.mitezo.uti260t.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mitezo.common.R;
import com.mitezo.common.widget.BaseWidget;

public class PhotoBtn extends BaseWidget {


    public PhotoBtn(Context mContext) {
        super(mContext);
    }

    @Override
    protected View initView() {
        View view = new View(mContext);
        view.setBackground(mContext.getResources().getDrawable(R.drawable._com_ic_btn_photo));
        return view;
    }

    public void setBackground(Drawable drawable){
        root.setBackground(drawable);
    }

    @Override
    protected void updateTheme() {

    }
}
