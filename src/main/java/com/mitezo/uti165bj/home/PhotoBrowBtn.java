/*
 * Thumbnail button for the latest photo: a bordered LinearLayout holds an ImageView that fills it,
 * less a 5 px inset, and Glide loads a file path into it. It can also be cleared.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti165bj.R;

import java.io.File;

public class PhotoBrowBtn extends BaseWidget {
    /*  组件变量  */

    private ImageView imageView;

    @Override
    protected void updateTheme() {

    }

    public PhotoBrowBtn(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        //-----根布局
        LinearLayout rootView=new LinearLayout(mContext);
        rootView.setBackground(mContext.getDrawable(R.drawable._com_shap_kk));

        //-----图片
        imageView=new ImageView(mContext);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // setMargins takes pixels, so the inset is 5 px on every side.
        params.setMargins(5,5,5,5);
        rootView.addView(imageView,params);
        return rootView;
    }

    public void cleanImgView(){
        // Clearing the Glide request first stops a pending load from filling the view again after
        // it is emptied.
        Glide.with(mContext).clear(imageView);
        imageView.setBackground(null);
        imageView.setImageBitmap(null);
    }

    public void showLastImg(String path) {
        try {
            // A null path makes the File constructor throw, which is caught below and only
            // printed.
            File file=new File(path);
            Glide.with(mContext).load(file).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
