/*
 * A widget whose root is a plain View with a fixed button drawable as its background;
 * setBackground lets callers replace that drawable on root later.
 */
package com.mitezo.uti384g.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti384g.R;

public class PhotoBtn extends BaseWidget {
    public PhotoBtn(Context mContext) {
        super(mContext);
    }

    @Override
    protected void updateTheme() {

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
}
