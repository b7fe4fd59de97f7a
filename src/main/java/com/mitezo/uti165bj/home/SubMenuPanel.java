/*
 * Container panel with a close button and a content area that holds at most one view at a time.
 * Clicking close calls the MyListener set through setMyListener, which decides what closing means.
 */
package com.mitezo.uti165bj.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti165bj.R;

public class SubMenuPanel extends BaseWidget {
    /*  控件变量*/
    LinearLayout lay_contend;
    Button btn_close;

    /*  私有变量  */
    MyListener mMyListener;

    public SubMenuPanel(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    protected View initView() {
        View rootView = View.inflate(mContext, R.layout._165bj_submenu_panel, null);

        btn_close = rootView.findViewById(R.id.btn_close);
        lay_contend = rootView.findViewById(R.id.lay_contend);

        btn_close.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Without a listener the close button does nothing.
                if(mMyListener==null){
                    return;
                }
                mMyListener.onClose();
            }

            // Fast clicks, as ComClickListener classifies them, are ignored, so only single clicks
            // close.
            @Override
            protected void onFastClick(View v) {

            }
        });

        return rootView;
    }

    /**
     * 显示一个控件
     *
     * @param menuView
     */
    public void setMenuView(View menuView) {
        // Old content is removed first, so the area always holds at most one view. The new view is
        // then detached from any current parent, since adding a view that already has a parent
        // throws. A null view just leaves the area empty.
        lay_contend.removeAllViews();
        if (menuView != null) {
            LayoutUtil.removeView(menuView);
            lay_contend.addView(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public interface MyListener {
        void onClose();
    }

    public void setMyListener(MyListener myListener) {
        this.mMyListener = myListener;
    }

    @Override
    protected void updateTheme() {

    }
}
