/*
 * A bare View whose background is the photo button drawable. setBackground lets callers swap that
 * drawable on the widget's root.
 */
package com.mitezo.uti640q.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti640q.R;

public class PhotoBtn extends BaseWidget {

    public PhotoBtn(Context context) {
        super(context);
    }

    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {
        View root = new View(mContext);
        root.setBackground(mContext.getResources().getDrawable(R.drawable._com_ic_btn_photo));

        return root;
    }

    public void setBackground(Drawable drawable){
        root.setBackground(drawable);
    }

}
