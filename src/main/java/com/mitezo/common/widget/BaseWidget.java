/*
 * A base class for widgets that build their own view tree. Both constructors store the context,
 * and optionally an activity, and then call initView to create root. Subclass field initializers
 * have not yet run when initView is called. updateTheme is a subclass hook. showProgressDialog
 * posts its work to root's message queue, where it dismisses any tracked dialog and, when asked,
 * shows a new one.
 */
package com.mitezo.common.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mitezo.common.widget.progress.ExProgressDialog;

public abstract class BaseWidget {
    protected Activity mActivity;
    protected Context mContext;
    protected View root;
    ExProgressDialog mExProgressDialog;
    public BaseWidget(Context context) {
        this.mContext = context;
        root = initView();
    }
    public BaseWidget(Context mContext, Activity mActivity) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        root = initView();
    }

    /**
     * @return 跟view
     */
    public View getRoot() {
        return root;
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getActivity() {
        return mActivity;
    }

    protected abstract View initView();

    protected abstract void updateTheme();

    // 显示或隐藏进度条
    public void showProgressDialog(final boolean isShow, final String msg) {
        try {
            // View.post runs the dialog work on the UI thread, so this method can be called from
            // any thread.
            getRoot().post(new Runnable() {
                @Override
                public void run() {
                    String msg2=msg;
                    // A null message is replaced with "...".
                    if(msg==null)
                        msg2="...";

                    // The earlier dialog is dismissed first, so at most one dialog is tracked.
                    // Passing isShow false only dismisses it.
                    if(mExProgressDialog!=null)
                        mExProgressDialog.dismiss();

                    if(isShow) {
                        mExProgressDialog = new ExProgressDialog();
                        mExProgressDialog.showProgressDialog(mContext, msg2);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
