/*
 * Thumbnail button: a framed LinearLayout holding one ImageView, into which Glide loads the latest
 * image from a file path, and which can be cleared again.
 */
package com.mitezo.uti384h.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti384h.R;

import java.io.File;

/**
 *
 * 图片浏览按钮
 *
 */
public class PhotoBrowBtn extends BaseWidget {

    private ImageView imageView;

    public PhotoBrowBtn(Context context) {
        super(context);
    }

    @Override
    protected View initView() {

        LinearLayout root = new LinearLayout(mContext);
        root.setBackground(mContext.getDrawable(R.drawable._com_shap_kk));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The margin is 5 raw pixels, not dp, because it goes to setMargins without conversion.
        int paddingValue = 5;
        params.setMargins(paddingValue, paddingValue, paddingValue, paddingValue);

        imageView = new ImageView(mContext);

        root.addView(imageView, params);

        return root;
    }


    @Override
    protected void updateTheme() {

    }

    public void cleanImgView(){
        // Clearing through Glide first cancels any pending load for this view, so a request still
        // in flight cannot fill it after the reset.
        Glide.with(mContext).clear(imageView);
        imageView.setBackground(null);
        imageView.setImageBitmap(null);
    }
    //显示最近的照片
    public void showLastImg(String lastImgPath){
        try{

            // A null path makes new File throw, which is caught and printed; Glide reports load
            // errors later, so they are not caught here.
            File file = new File(lastImgPath);
            Glide.with(mContext).load(file).into(imageView);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
