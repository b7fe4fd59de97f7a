/*
 * Plain View button whose background is the photo icon, and which callers can replace with another
 * drawable.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti165bj.R;

public class PhotoBtn extends BaseWidget {
    @Override
    protected void updateTheme() {

    }

    public PhotoBtn(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        View rootView=new View(mContext);
        rootView.setBackground(mContext.getResources().getDrawable(R.drawable._com_ic_btn_photo));
        return rootView;
    }

    public void setBackground(Drawable drawable){
        // Replaces the icon that initView set on the root.
        root.setBackground(drawable);
    }
}
