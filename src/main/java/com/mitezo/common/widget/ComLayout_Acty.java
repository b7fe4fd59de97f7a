/*
 * Provides a page frame inflated from one layout, with a header bar, a bottom bar, a container and
 * a content area, each handed out through a getter so callers can add their own views to it.
 */
package com.mitezo.common.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitezo.common.R;

public class ComLayout_Acty extends BaseWidget {

    LinearLayout header;
    LinearLayout bottom;
    LinearLayout lay_container;
    RelativeLayout content;

    public ComLayout_Acty(Context context) {
        super(context);
    }

    public ComLayout_Acty(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * 给出View的main文件
     */
    @Override
    protected View initView() {
        // The four fields are set only here, so the getters return null until this has run.
        View view = LayoutInflater.from(mContext).inflate(R.layout._com_com_layout_acty, null);
        header = (LinearLayout) view.findViewById(R.id.header);
        bottom = (LinearLayout) view.findViewById(R.id.bottom);
        lay_container = (LinearLayout) view.findViewById(R.id.lay_container);
        content = (RelativeLayout) view.findViewById(R.id.content);
        return view;
    }

    public LinearLayout getHeader() {
        return header;
    }

    public LinearLayout getBottom() {
        return bottom;
    }

    public LinearLayout getLay_container() {
        return lay_container;
    }

    public RelativeLayout getLay_contend() {
        return content;
    }

    /**
     * The argument goes to setBackgroundColor, so it must be an ARGB color value rather than a
     * resource id, and it colors only the content area, not the header or the bottom bar.
     */
    public void setBackGround(int id) {
        content.setBackgroundColor(id);
    }
}
