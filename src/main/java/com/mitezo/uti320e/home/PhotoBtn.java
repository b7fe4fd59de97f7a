/*
 * Capture button: a bare View painted with the photo button drawable, which setBackground can
 * later replace on the widget's root view.
 */
package com.mitezo.uti320e.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti320e.R;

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

    public void setBackground(Drawable drawable) {
        root.setBackground(drawable);
    }

}
