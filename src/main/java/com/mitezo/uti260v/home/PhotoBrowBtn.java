/*
 * Shows a thumbnail of an image inside a frame, loaded with Glide from a local file path;
 * cleanImgView empties the view again.
 */
package com.mitezo.uti260v.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260v.R;

import java.io.File;

public class PhotoBrowBtn extends BaseWidget {

    private ImageView imageView;

    public PhotoBrowBtn(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setBackground(mContext.getDrawable(R.drawable._com_shap_kk));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        // setMargins takes pixels, so this is a fixed 5 px inset, not dp, leaving a strip of the
        // frame background around the image.
        layoutParams.setMargins(5,5,5,5);
        imageView = new ImageView(mContext);
        linearLayout.addView(imageView,layoutParams);
        return linearLayout;
    }

    public void cleanImgView() {
        // Clearing the Glide request first stops a pending load from filling the view after it has
        // been emptied.
        Glide.with(mContext).clear(imageView);
        imageView.setBackground(null);
        imageView.setImageBitmap(null);
    }

    public void showLastImg(String imgUrl) {
        try {
            // imgUrl is treated as a file path. A null path makes the File constructor throw, and
            // the catch only logs that.
            File file = new File(imgUrl);
            Glide.with(mContext).load(file).into(imageView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void updateTheme() {

    }
}
