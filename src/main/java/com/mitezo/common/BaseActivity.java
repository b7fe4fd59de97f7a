/*
 * Base activity that sets the status bar color on creation and keeps a self reference in the field
 * the for use inside callbacks. It handles permission request code 100 by logging the result and,
 * on denial, showing a warning that closes the screen. It also tracks one progress dialog at a
 * time: showProgressDialog replaces it on the UI thread, and updateProgressDialog only changes the
 * text of whichever dialog is current.
 */
package com.mitezo.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.progress.ExProgressDialog;

public class BaseActivity extends AppCompatActivity {
    public BaseActivity the;
    ExProgressDialog mExProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // the is assigned first because the status bar call below and the progress dialog
            // runnable both pass it as the activity.
            the = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the is assigned, since the is the activity whose status bar gets the
        // statusBar color resource.
        DeviceUtil.setStatusBarColor(the,getColor(R.color.statusBar));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle _outState) {
        super.onSaveInstanceState(_outState);
        if (_outState != null) {
            // Removes the support library's saved fragment state, so fragments are not recreated
            // from this bundle when the activity is restored.
            _outState.remove("android:support:fragments");
        }
    }

    @Override//处理用户请求相关权限的回调结果
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 100 is the only request code handled here; results for any other code go only to the
            // superclass.
            case 100:
                // Only grantResults[0] is checked, and an empty result array counts as denied, so
                // it also shows the warning.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //允许权限
                    Log.i("PermissionsResult", "onRequestPermissionsResult granted");
                } else {
                    // 权限被拒绝
                    Log.i("PermissionsResult", "onRequestPermissionsResult denied");
                    showWaringDialog();
                }
                break;
        }
    }

    //提示对话框：权限被拒绝时提示用户去设置中打开权限，确认后关闭页面
    private void showWaringDialog() {
        // The dialog has one button, and confirming it finishes this activity.
        new AlertDialog.Builder(this)
                .setTitle("警告！")
                .setMessage("请前往设置->应用->PermissionDemo->权限中打开相关权限，否则功能无法正常运行！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();


    }
    /**
     * isShow false only dismisses the current dialog; true dismisses it and shows a new one with
     * tipStr. The work is posted with runOnUiThread, so callers may be on any thread.
     */
    public void showProgressDialog(final boolean isShow, final String tipStr) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mExProgressDialog != null) {
                        mExProgressDialog.dismiss();
                    }
                    if (isShow) {
                        mExProgressDialog = new ExProgressDialog();
                        mExProgressDialog.showProgressDialog(the, tipStr);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs on the calling thread and only sets text on the current dialog. Because show is posted
     * to the UI thread, an update made right after show may reach the earlier dialog or none at
     * all.
     */
    public void updateProgressDialog(String tipStr) {
        try {
            if (mExProgressDialog != null) {
                mExProgressDialog.setText(tipStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
