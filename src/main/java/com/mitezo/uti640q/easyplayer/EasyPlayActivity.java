/*
 * Shows the device's live RTSP stream on screen. onCreate inflates the layout, wires the back
 * button and then asks for the base permission group. On a grant it builds the stream URL from the
 * device address and live port and hands it to an EasyPlayerHelper, whose surface view is added to
 * the lay_camera layout. A progress dialog shows while the stream starts and is hidden 1.6 seconds
 * after the helper reports loading progress. onDestroy releases the helper, and pressing back
 * twice within one second, or a single click on the back button, closes the screen.
 */
package com.mitezo.uti640q.easyplayer;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.util.PermissionUtil_Base;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.progress.ExProgressDialog;
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.config.Config_DeviceType;

import rx.functions.Action1;

public class EasyPlayActivity extends AppCompatActivity {
    private static final String TAG = "PlayActivity";
    ExProgressDialog mExProgressDialog;

    private String url;
    private EasyPlayerHelper mEasyPlayerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while the stream is watched.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        View rootView = View.inflate(this, R.layout._640q_activity_easyplay, null);

        // The insets listener is set on the root view before it becomes the content view.
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(rootView);
        setContentView(rootView);

        btn_back = (Button) findViewById(R.id.btn_back);
        initBtn_back();

        RxPermissions.getInstance(this)
                .request(PermissionUtil_Base.getBaseGroup(this))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // A denial only logs and toasts; the activity stays open with no stream.
                        if (aBoolean) {
                            Log.i("SDKDemo", "permissions 获取成功");
                            // The argument is only logged; the URL comes from the device config.
                            onStarPlay(null);
                        } else {
                            Log.i("SDKDemo", "permissions获取失败");
                            ToastUtil.showShortMsg(EasyPlayActivity.this, "permissions获取失败");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        try {
            if (mEasyPlayerHelper != null) {
                mEasyPlayerHelper.onDestroy();
                // Cleared so a second destroy does not call the helper again.
                mEasyPlayerHelper = null;
            }
        }catch (Exception e){
            // Errors are logged so super.onDestroy still runs.
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Starts at 0, so the first back press gives a span far above 1000 and never closes.
     */
    long lastClickTime_back ;
    Button btn_back;
    @Override
    public void onBackPressed() {
        // only leave when back is pressed twice within one second
        System.out.println("按下了back键   onBackPressed()");
        long currentTime = System.currentTimeMillis();
        long clickTimeSpan = currentTime - lastClickTime_back;
        // Presses at 5000 and 5700 ms give a span of 700 and close the screen; presses at 5000 and
        // 6200 ms give 1200 and only restart the timer.
        if (clickTimeSpan < 1000)
            super.onBackPressed();//程序退出
        lastClickTime_back = currentTime;
    }



    /*****************************************************************
     * **
     * data deal
     */
    private void onStarPlay(String result) {
        try {
            Log.i(TAG, "scan result: " + result);
            initEasyPlayerHelper(  "rtsp://"+ Config_DeviceType.getAddressByType(0)+":"+Config_DeviceType.port_live+"/");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initEasyPlayerHelper(String rtspUrl){
        // A URL containing DOWNLOAD creates no player and shows nothing.
        if(rtspUrl.contains("DOWNLOAD")){
        }else {
            this.url = rtspUrl;
            if (TextUtils.isEmpty(url)) {
                finish();
                return;
            }
            if (TextUtils.isEmpty(this.url)) {
                finish();
                return;
            }
            showProgressDialog(true, "");
            mEasyPlayerHelper = new EasyPlayerHelper(this, this);
            mEasyPlayerHelper.setUrl(url);
            // Each progress report starts its own thread, which waits 1600 ms and then hides the
            // dialog.
            mEasyPlayerHelper.setMyCallback(new EasyPlayerHelper.MyCallback() {
                @Override
                public void showLoadingProgress(boolean show) {
                    // hide the dialog a short while after the player reports progress
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1600);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Hiding sits in finally so the dialog still closes if the sleep
                                // is interrupted.
                                showProgressDialog(false, "");
                            }
                        }
                    }).start();
                }
            });
            LinearLayout layCamera = findViewById(R.id.lay_camera);
            // The player's surface joins the layout only after the helper has been created.
            layCamera.addView(mEasyPlayerHelper.mSurfaceView);
        }
    }


    //-------------------------------------------------------------utils
    private void initBtn_back()
    {
        // A single click closes the activity; fast clicks do nothing.
        btn_back.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                finish();
            }

            @Override
            protected void onFastClick(View v) {
            }
        });

    }
    public void showProgressDialog(boolean show, String text) {
        try {
            // Any open dialog is dismissed first, so at most one dialog from this method is open,
            // and show false only dismisses.
            if (mExProgressDialog != null)
                mExProgressDialog.dismiss();
            if (show) {
                mExProgressDialog = new ExProgressDialog();
                mExProgressDialog.showProgressDialog(this, text);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
