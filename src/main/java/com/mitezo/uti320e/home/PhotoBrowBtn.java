/*
 * Thumbnail button that shows an image file: a LinearLayout with a background drawable, holding
 * one ImageView. Glide fills the ImageView from a file path, and cleanImgView empties it again.
 */
package com.mitezo.uti320e.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti320e.R;

import java.io.File;

public class PhotoBrowBtn extends BaseWidget {

    private ImageView imageView;
    public PhotoBrowBtn(Context context) {
        super(context);

    }

    @Override
    protected View initView() {
        LinearLayout lay = new LinearLayout(mContext);
        lay.setBackground(mContext.getDrawable(R.drawable._com_shap_kk));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // setMargins takes pixels, so a 5px strip of the container's background shows around the
        // image.
        params.setMargins(5,5,5,5);

        imageView=new ImageView(mContext);
        lay.addView(imageView,params);
        return lay;
    }

    @Override
    protected void updateTheme() {

    }

    public void cleanImgView() {
        // Clears the Glide request on the view as well as its images, so a load still in progress
        // does not refill it.
        Glide.with(mContext).clear(imageView);
        imageView.setBackground(null);
        imageView.setImageBitmap(null);
    }

    public void showLastImg(String filePath){
        try {
            // A null path makes the File constructor throw; the exception is only printed, and the
            // view keeps its current image.
            File file=new File(filePath);
            Glide.with(mContext)
                    .load(file)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
