/*
 * Thumbnail button for the latest photo or video. It is an ImageView inside a LinearLayout with a
 * framed background. Glide fills the image from a file path, and cleanImgView clears it again.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260bj.R;

import java.io.File;

public class PhotoBrowBtn extends BaseWidget {

    private ImageView imageView;

    public PhotoBrowBtn(Context mContext) {
        super(mContext);
    }

    @Override
    protected View initView() {
        LinearLayout layout = new LinearLayout(mContext);

        layout.setBackground(mContext.getDrawable(R.drawable._com_shap_kk));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.MATCH_PARENT);

        // setMargins takes pixels, so the image sits 5 px inside the framed background on every
        // side, leaving the border visible.
        lp.setMargins(5, 5, 5, 5);
        imageView = new ImageView(mContext);
        layout.addView(imageView, lp);

        return layout;
    }

    /**
     * 清除图片
     */
    public void cleanImgView() {
        // Cancels any pending load and clears both layers so no trace of the previous thumbnail
        // remains.
        Glide.with(mContext).clear(imageView);
        imageView.setBackground(null);
        imageView.setImageBitmap(null);
    }


    public void showLastImg(String filePath) {
        // new File(null) throws a NullPointerException, so a null path is caught here and only
        // logged.
        try {
            File file=new File(filePath);

            // Glide loads in the background and fills the image when ready; the request is tied to
            // mContext.
            Glide.with(mContext).load(file).into(imageView);

        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }


    @Override
    protected void updateTheme() {

    }
}
