/*
 * A photo button made of a bare view whose background is the photo icon; callers can swap in
 * another drawable through setBackground.
 */
package com.mitezo.uti260e.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260e.R;

public class PhotoBtn extends BaseWidget {
    public PhotoBtn(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        View view = new View(mContext);
        view.setBackground(mContext.getResources().getDrawable(R.drawable._com_ic_btn_photo));
        return view;
    }

    /**
     * Sets the given drawable as the background of the base widget's root.
     */
    public void setBackground(Drawable background_video) {
        root.setBackground(background_video);
    }

    @Override
    protected void updateTheme() {

    }
}
