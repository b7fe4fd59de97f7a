/*
 * Closable container that holds one menu view at a time. It inflates a layout with a close button
 * and a content area, and setMenuView swaps the content. A single click on the close button is
 * reported through MyListener.
 */
package com.mitezo.uti260bj.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti260bj.R;

public class SubMenuPanel extends BaseWidget {

    Button btn_close;
    LinearLayout lay_contend;

    public SubMenuPanel(Context mContext, Activity activity) {
        super(mContext, activity);
    }

    @Override
    protected View initView() {
        View panel = View.inflate(mContext, R.layout._260bj_submenu_panel, null);

        btn_close = panel.findViewById(R.id.btn_close);
        lay_contend = panel.findViewById(R.id.lay_contend);

        // Only single clicks report a close; fast clicks are ignored.
        btn_close.setOnClickListener(new ComClickListener() {

            @Override
            protected void onSingleClick(View view) {
                if (mMyListener == null) {
                    return;
                }
                mMyListener.onClose();
            }

            @Override
            protected void onFastClick(View view) {

            }
        });


        return panel;
    }

    /**
     * @param view 被显示的目标View对象
     */
    public void setMenuView(View view) {
        // Old content is always cleared, so passing null leaves the container empty.
        lay_contend.removeAllViews();
        if (view != null) {
            // Detaches the view from any earlier parent, because addView fails on a child that
            // already has one.
            LayoutUtil.removeView(view);
            lay_contend.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void updateTheme() {

    }

    public interface MyListener {
        void onClose();
    }

    /**
     * Null until setMyListener is called; until then the close button does nothing.
     */
    MyListener mMyListener;

    public void setMyListener(MyListener myListener) {
        this.mMyListener = myListener;
    }


}
