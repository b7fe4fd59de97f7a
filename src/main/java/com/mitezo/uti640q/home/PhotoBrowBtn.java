/*
 * A framed thumbnail button: a LinearLayout with a border drawable holds one ImageView.
 * showLastImg loads a saved image file into it with Glide, and cleanImgView empties it.
 */
package com.mitezo.uti640q.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti640q.R;

import java.io.File;

public class PhotoBrowBtn extends BaseWidget {

    public PhotoBrowBtn(Context context) {
        super(context);
    }

    private ImageView imageView;

    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {

        LinearLayout root = new LinearLayout(mContext);
        root.setBackground(mContext.getDrawable(R.drawable._com_shap_kk));


        // Both sides are MATCH_PARENT (-1). The 5-unit margins are raw pixels, not dp, and they
        // leave the border drawable showing around the image.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.setMargins(5, 5, 5, 5);
        imageView = new ImageView(mContext);
        root.addView(imageView, params);


        return root;
    }

    /**
     * The Glide request is cleared before the view is reset, so a load still in flight cannot put
     * an image back after the reset.
     */
    public void cleanImgView() {
        Glide.with(mContext).clear(imageView);
        imageView.setBackground(null);
        imageView.setImageBitmap(null);
    }

    public void showLastImg(String path) {
        // A null path makes new File throw NullPointerException; it is caught and printed, and the
        // image view is left unchanged.
        try {
            File file = new File(path);
            Glide.with(mContext).load(file).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
