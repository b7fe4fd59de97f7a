/*
 * A photo-browser button: a framed LinearLayout whose single ImageView shows a thumbnail of the
 * last image, loaded from a file path with Glide, or cleared to an empty frame.
 */
package com.mitezo.uti320v.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti320v.R;

import java.io.File;

public class PhotoBrowBtn extends BaseWidget {
    private ImageView imageView;

    public PhotoBrowBtn(Context mContext) {
        super(mContext);
    }

    @Override
    protected View initView() {
        // init ...
        LinearLayout lay_screenBtn = new LinearLayout(mContext);
        lay_screenBtn.setBackground(mContext.getDrawable(R.drawable._com_shap_kk));


        imageView = new ImageView(mContext);

        // add view
        LinearLayout.LayoutParams mParams_screen = new LinearLayout.LayoutParams(-1, -1);
        // The margins are raw pixels, not dp, so the frame drawable shows as a 5 px border around
        // the image.
        mParams_screen.setMargins(5, 5, 5, 5);
        lay_screenBtn.addView(imageView, mParams_screen);

        return lay_screenBtn;
    }

    public void cleanImgView() {
        // Any pending load is cancelled and both the background and the bitmap are cleared, so
        // nothing remains but the frame.
        Glide.with(mContext).clear(imageView);
        imageView.setBackground(null);
        imageView.setImageBitmap(null);
    }

    public void showLastImg(String uFilePath){
        try {
            // Glide loads the file asynchronously into imageView; the catch only covers exceptions
            // thrown while the load is being set up, such as a null path passed to File.
            File mImg_file = new File(uFilePath);
            // 显示在MenuPanel的图片浏览按钮
            Glide.with(mContext).load(mImg_file).into(imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateTheme() {

    }
}
