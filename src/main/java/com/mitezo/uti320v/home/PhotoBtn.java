/*
 * A capture button whose whole view is a bare View with the photo-button drawable as its
 * background. Callers can swap that drawable with setBackground.
 */
package com.mitezo.uti320v.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti320v.R;

/**
 * 拍照按钮
 */
public class PhotoBtn extends BaseWidget {

    //===================================================================================
    //    Area of internal method
    //===================================================================================
    /**
     * 构造器
     * @param mContext
     */
    public PhotoBtn(Context mContext) {
        super(mContext);
    }

    @Override
    protected View initView() {
        // init ...
        View btn_photo = new View(mContext);
        // Resources.getDrawable without a theme is used here, while the other widgets use
        // Context.getDrawable.
        Drawable mBackground = mContext.getResources().getDrawable(R.drawable._com_ic_btn_photo);
        btn_photo.setBackground(mBackground);


        return btn_photo;
    }

    //===================================================================================
    //    Area of setting (外部设置)
    //===================================================================================
    /**
     * 设置背景图片
     *
     * @param mBackground 背景图片
     */
    public void setBackground(Drawable mBackground) {
        // Applies to root, the widget's base view, and replaces the default photo drawable.
        root.setBackground(mBackground);
    }

    @Override
    protected void updateTheme() {

    }
}
