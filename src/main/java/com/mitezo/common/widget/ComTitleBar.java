/*
 * Builds a title bar from the _com_title_bar layout with a back button, two right buttons, a
 * title, a subtitle, a logo and an end image. initView inflates the layout and caches its child
 * views in fields, and every getter and setter uses those fields, so none of them may be called
 * before initView has run. Callers wire the button actions through the getters. The only listener
 * set here is the title tap, through setClick_Title. setTxt_title_sub and setImg_logo decide which
 * title parts are visible.
 */
package com.mitezo.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitezo.common.R;

/**
 * 头部导航栏
 * 
 *
 */

public class ComTitleBar extends BaseWidget {

    private ImageView img_logo;
    private TextView txt_title,txt_title_sub;
    private TextView btn_back;
    private TextView btn_right;
    private TextView btn_right_2;
    private ImageView img_show_down;
    public ComTitleBar(Context context) {
        super(context);
    }

    @Override
    protected void updateTheme() {
    }

    public TextView getBtn_back() {
        return btn_back;
    }

    public TextView getBtn_right() {
        return btn_right;
    }

    public TextView getBtn_right_2() {
        return btn_right_2;
    }

    public void setTitle(String str) {
        txt_title.setText(str);
    }

    public TextView getTxt_titleView() {
        return txt_title;
    }

    /**
     * One listener serves the title, the subtitle and the end image, so a tap on any of them runs
     * the same action; the View argument tells which one was hit.
     */
    public void setClick_Title(View.OnClickListener mListener) {
        txt_title.setOnClickListener(mListener);
        txt_title_sub.setOnClickListener(mListener);
        img_show_down.setOnClickListener(mListener);

    }

    public ImageView getImg_logo() {
        return img_logo;
    }

    @Override
    protected View initView() {
        View titlebar = LayoutInflater.from(mContext).inflate(
                R.layout._com_title_bar, null);
        // The end image field img_show_down is bound to R.id.img_title_end; the other fields match
        // their ids.
        btn_back = (TextView) titlebar.findViewById(R.id.btn_back);
        btn_right = (TextView) titlebar.findViewById(R.id.btn_right);
        btn_right_2 = (TextView) titlebar.findViewById(R.id.btn_right_2);
        txt_title = (TextView) titlebar.findViewById(R.id.txt_title);
        txt_title_sub = (TextView) titlebar.findViewById(R.id.txt_title_sub);
        img_logo = (ImageView) titlebar.findViewById(R.id.img_logo);
        img_show_down = (ImageView) titlebar.findViewById(R.id.img_title_end);
        return titlebar;
    }

    // 调整Titile位置
    public void setTxt_title_sub(String subTitle) {
        // The title's params object is edited in place. A non-empty subtitle is shown and gives
        // the title ALIGN_PARENT_TOP, moving it to the top of the bar. A null or empty subtitle
        // hides the subtitle with GONE and removes that rule.
        RelativeLayout.LayoutParams  layoutParams=(RelativeLayout.LayoutParams) txt_title.getLayoutParams();
        if (!TextUtils.isEmpty(subTitle)) {
            txt_title_sub.setText(subTitle);
            txt_title_sub.setVisibility(View.VISIBLE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            txt_title_sub.setVisibility(View.GONE);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
    }

    /**
     * Switches to logo mode by hiding the title and subtitle with GONE. No method in this class
     * makes the title visible again, so a later setTitle changes text that stays hidden.
     */
    public void setImg_logo(Drawable drawable_logo) {
        img_logo.setBackground(drawable_logo);
        img_logo.setVisibility(View.VISIBLE);
        txt_title.setVisibility(View.GONE);
        txt_title_sub.setVisibility(View.GONE);
    }

    /**
     * Visibility and picture are set separately. A null bitmap keeps the previous background. A
     * bitmap is wrapped in a BitmapDrawable with the context's resources, so it is scaled for the
     * screen density.
     */
    public void setTitleEndImg(boolean show_down,Bitmap bmp_user){
        if(show_down){
            img_show_down.setVisibility(View.VISIBLE);
        }else{
            img_show_down.setVisibility(View.GONE);
        }
        if(bmp_user!=null){
            img_show_down.setBackground(new BitmapDrawable(mContext.getResources(),bmp_user));
        }
    }


}
