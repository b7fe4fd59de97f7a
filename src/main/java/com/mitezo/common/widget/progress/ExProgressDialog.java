/*
 * Wraps one lazily built AlertDialog with a custom layout whose tip TextView is shown only when
 * there is text. showProgressDialog must run first, because setText does nothing until it has
 * built the view; dismiss acts only while the dialog is showing.
 */
package com.mitezo.common.widget.progress;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.R;

/**
 * 扩展进度条
 */
public class ExProgressDialog {
    // 对话框
    private AlertDialog mAlertDialog;
    TextView tvTip;



    /**
     * 显示进度框
     *
     * @param tip     提示文字
     */
    public void showProgressDialog(Context context, String tip) {
        // Null or empty tips become "", which then hides tvTip.
        if (TextUtils.isEmpty(tip)) {
            tip = "";
        }
        // 创建对话框
        if (mAlertDialog == null) {
            // Built once, with its view, from the first context and reused afterwards; later calls
            // only change the tip.
            mAlertDialog = new AlertDialog.Builder(context, R.style.CustomProgressDialog).create();
            // 导入进度自定义view
            View view = LayoutInflater.from(context).inflate(R.layout._com_custom_progress_dialog_view, null);
            mAlertDialog.setView(view, 0, 0, 0, 0);
            // Taps outside the dialog do not close it.
            mAlertDialog.setCanceledOnTouchOutside(false);
            tvTip = (TextView) view.findViewById(R.id.tvTip);
        }
        tvTip.setText(tip);
        if (TextUtils.isEmpty(tip)) {
            tvTip.setVisibility(View.GONE);
        } else {
            tvTip.setVisibility(View.VISIBLE);
        }
        mAlertDialog.show();
    }

    /**
     * 隐藏进度框
     */
    public void dismiss() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public void setText(String tip) {
        if (tvTip == null) {
            return;
        }
        // A null tip keeps the old text but still hides the view, since isEmpty(null) is true.
        if (tip != null) {
            tvTip.setText("" + tip);
        }
        if (TextUtils.isEmpty(tip)) {
            tvTip.setVisibility(View.GONE);
        } else {
            tvTip.setVisibility(View.VISIBLE);
        }
    }


}
