/*
 * Shows a modal progress dialog with a tip text, and uses a fixed loading message when the tip is
 * null or empty.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitezo.thermal_link.R;

public class LoadingDialog {
    public AlertDialog dialog;

    public void show(Context context, String tip) {

        if (TextUtils.isEmpty(tip)) {
            tip = "加载中...";
        }

        // The dialog is built once per instance and then reused; each call inflates a fresh
        // content view, so the tip shown is always the latest one.
        if (dialog == null)
            dialog = new AlertDialog.Builder(context, R.style.CustomProgressDialog).create();
        View view = LayoutInflater.from(context).inflate(R.layout.custom_progress_dialog_view, null);
        dialog.setView(view, 0, 0, 0, 0);// 设置内容
        dialog.setCanceledOnTouchOutside(false);//设置点击空白处不关闭
        TextView tvtip = view.findViewById(R.id.tvTip);
        tvtip.setText(tip);
        dialog.show();
    }

}
