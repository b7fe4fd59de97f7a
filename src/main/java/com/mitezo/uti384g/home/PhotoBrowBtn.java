/*
 * Framed thumbnail widget: a LinearLayout with a background drawable holds an ImageView inset 5 px
 * on each side. showLastImg loads the file at a path into that ImageView through Glide, and
 * cleanImgView cancels any Glide request for the view and blanks it.
 */
package com.mitezo.uti384g.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti384g.R;

import java.io.File;

public class PhotoBrowBtn extends BaseWidget {

    public PhotoBrowBtn(Context mContext) {
        super(mContext);
    }

    @Override
    protected void updateTheme() {

    }
    private ImageView imageView;
    @Override
    protected View initView() {
        LinearLayout panel = new LinearLayout(mContext);
        panel.setBackground(mContext.getDrawable(R.drawable._com_shap_kk));
        LinearLayout.LayoutParams imgLay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imgLay.setMargins(5, 5, 5, 5);
        imageView = new ImageView(mContext);
        panel.addView(imageView, imgLay);

        return panel;
    }
    public void cleanImgView(){
        // Clearing the Glide request first stops a load that is still in flight from refilling the
        // view after the background and bitmap are set to null.
        Glide.with(mContext).clear(imageView);
        imageView.setBackground(null);
        imageView.setImageBitmap(null);
    }
    public void showLastImg(String lastImgPath) {
        try {
            // A null path makes new File throw NullPointerException, which the catch prints
            // instead of letting it escape.
            File lastFile = new File(lastImgPath);
            Glide.with(mContext).load(lastFile).into(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
