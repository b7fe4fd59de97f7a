/*
 * Shows a thumbnail of the most recent photo inside a framed box, loading the image file with
 * Glide and clearing it on request.
 */
package com.mitezo.uti260e.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260e.R;

import java.io.File;

public class PhotoBrowBtn extends BaseWidget {
    private ImageView imageView;

    public PhotoBrowBtn(Context context) {
        super(context);
    }

    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setBackground(mContext.getDrawable(R.drawable._com_shap_kk));
        imageView = new ImageView(mContext);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // These margins are raw pixels, not converted from dp.
        params.setMargins(5, 5, 5, 5);
        linearLayout.addView(imageView, params);

        return linearLayout;
    }

    public void cleanImgView() {
        // Cancels any pending Glide load first so a late result cannot fill the view again, then
        // drops the background and the bitmap.
        Glide.with(mContext).clear(imageView);
        imageView.setBackground(null);
        imageView.setImageBitmap(null);
    }


    public void showLastImg(String path) {
        // A null path makes the File constructor throw, and the exception is caught and printed
        // here.
        try {
            File f=new File(path);
            Glide.with(mContext).load(f).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
