/*
 * Capture button: a plain View showing the photo button drawable, and setBackground lets callers
 * swap that drawable on the root.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260bj.R;

public class PhotoBtn extends BaseWidget {

    public PhotoBtn(Context mContext) {
        super(mContext);
    }

    @Override
    protected View initView() {
        View photoBtn = new View(mContext);
        photoBtn.setBackground(mContext.getResources().getDrawable(R.drawable._com_ic_btn_photo));
        return photoBtn;
    }



    /**
     * Acts on root, the view that initView built, not on a new view.
     */
    public void setBackground(Drawable drawable) {
       root.setBackground(drawable);
    }

    @Override
    protected void updateTheme() {

    }
}
