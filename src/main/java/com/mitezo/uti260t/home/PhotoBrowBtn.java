/*
 * Shows the latest image as a thumbnail in a framed box: a LinearLayout with a drawable background
 * and an ImageView filling it, which Glide loads from a file path and which can be cleared again.
 */
package com.mitezo.uti260t.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mitezo.common.R;
import com.mitezo.common.widget.BaseWidget;

import java.io.File;

public class PhotoBrowBtn extends BaseWidget {

    private ImageView imageView;

    public PhotoBrowBtn(Context mContext) {
        super(mContext);
    }

    @Override
    protected View initView() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setBackground(mContext.getDrawable(R.drawable._com_shap_kk));

        LinearLayout.LayoutParams rl_params = new LinearLayout.LayoutParams(-1, -1);
        // These margins are raw pixels, so 5 px of the frame stays visible around the image.
        rl_params.setMargins(5,5,5,5);

        imageView = new ImageView(mContext);

        linearLayout.addView(imageView,rl_params);

        return linearLayout;
    }




    public void cleanImgView(){
        // The Glide request is cleared before the drawables are nulled, so a pending load is
        // cancelled instead of landing after the reset.
        Glide.with(mContext).clear(imageView);
        imageView.setBackground(null);
        imageView.setImageBitmap(null);
    }

    public void showLastImg(String imgPath){
        // A null path makes new File throw; the exception is caught and printed, and the current
        // image stays in place.
        try {
            File file = new File(imgPath);
            Glide.with(mContext).load(file).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void updateTheme() {

    }
}
