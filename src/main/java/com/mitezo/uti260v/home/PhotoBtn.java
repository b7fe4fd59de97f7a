/*
 * A bare view whose only content is the photo button drawable; setBackground swaps that drawable
 * on the widget's root.
 */
package com.mitezo.uti260v.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260v.R;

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

    public void setBackground(Drawable drawable) {
        root.setBackground(drawable);
    }

    @Override
    protected void updateTheme() {

    }
}
