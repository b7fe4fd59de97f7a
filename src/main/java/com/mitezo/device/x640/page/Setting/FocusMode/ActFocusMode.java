/*
 * Displays the focus mode page: one row opens ActFocusAuto, and two rows toggle single-touch and
 * continuous focus, all mirrored in persisted storage. A user toggle flips a field, stores it,
 * redraws and pushes the combined bitmask to the device. In the other direction, a one-second
 * repeating timer on the main looper asks the device for its focus info, and a registered callback
 * decodes each changed reply back into storage and the fields before redrawing. The timer starts
 * in initUi and must be removed in onDestroy.
 */
package com.mitezo.device.x640.page.Setting.FocusMode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.ActConnect;
import com.mitezo.device.R;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.data.DataPsCallback;
import com.mitezo.device.x640.page.Connect.SocketClient;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.MyLog;

/** 对焦方式 */
public class ActFocusMode extends BaseActivity {
    private TitleBarView titleBarActFocusMode;
    private LinearLayout llFocusAuto;
    private TextView tvAutomaticDes;
    private LinearLayout llFocusTouch;
    private ImageView ivFocusmodeTouch;
    private LinearLayout llFocusContinuous;
    private ImageView ivFocusmodeContinuous;

    /**
     * Local copies of the three stored settings that updateUiSheet draws from; they are refreshed
     * from storage in initUi and in the device callback, and toggled directly by the click
     * handlers.
     */
    private int focusAuto = 0;
    private boolean focusTouch = false;
    private boolean focusCountinuous = false;

    /**
     * Last bitmask reported by the device; it starts at 0, so a first reply of 0 causes no update
     * and storage keeps its existing values.
     */
    private int mFocusMode = 0;

    //启动1秒定时器发送socket focusInfo
    private Handler timerHandler;
    private Runnable timerRunnable;
    private static final int TIMER_DURATION = 1000; // 1s获取一次对焦模式信息
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_focus_mode);

        initView();     //初始化控件view
        initUi();       //初始化控件view显示状态
    }

    /**
     * 初始化控件view
     */
    private void initView() {
        titleBarActFocusMode = findViewById(R.id.titleBar_ActFocusMode);
        llFocusAuto = findViewById(R.id.ll_focus_auto);
        tvAutomaticDes = findViewById(R.id.tv_Automatic_Des);
        llFocusTouch = findViewById(R.id.ll_focus_touch);
        ivFocusmodeTouch = findViewById(R.id.iv_focusmode_touch);
        llFocusContinuous = findViewById(R.id.ll_focus_continuous);
        ivFocusmodeContinuous = findViewById(R.id.iv_focusmode_continuous);

        //标题返回按钮
        titleBarActFocusMode.setTitleText(getString(R.string.setting_item5));
        titleBarActFocusMode.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackPressed();
            }
        });

        //自动对焦模式，点这进入子页面ActFocusAuto
        llFocusAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FocusMode_item_1();
            }
        });

        //单次对焦（点按屏幕进行对焦）开关
        llFocusTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FocusMode_item_2();
            }
        });

        //连续对焦开关
        llFocusContinuous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FocusMode_item_3();
            }
        });

        //接收设备返回的对焦模式信息
        SocketClient.dataPs.setFocusModeCallback(new DataPsCallback.FocusModeCallback() {
            @Override
            public void onCallback(int msg) {
                // Only a reply that differs from the previous one is applied, so repeated polls
                // with the same mask neither rewrite storage nor redraw. Example: msg 10 (0x2 |
                // 0x8) stores focus_auto 1, focus_touch false and focus_continuous true.
                if (mFocusMode != msg) {
                    mFocusMode = msg;

                    //0x2：自动
                    //0x4: 单次对焦 0x8：连续对焦
                    MKV.putInt("focus_auto", (msg & 0x2) == 0x2 ?  1 : 0);
                    MKV.putBoolean("focus_touch", (msg & 0x4) == 0x4 ?  true : false);
                    MKV.putBoolean("focus_continuous", (msg & 0x8) == 0x8 ?  true : false);

                    // View updates are posted to the UI thread because the callback is not assumed
                    // to run on it; storage is written before posting, so the fields are re-read
                    // from values that are already updated.
                    ActFocusMode.this.runOnUiThread(() -> {
                        MyLog.d("ActFocusMode", "重新更新updateUiSheet()");

                        focusAuto = MKV.getInt("focus_auto");
                        focusTouch = MKV.getBoolean("focus_touch");
                        focusCountinuous = MKV.getBoolean("focus_continuous");

                        updateUiSheet();
                    });
                }

            }
        });
    }

    public void initUi() {
        focusAuto = MKV.getInt("focus_auto");
        focusTouch = MKV.getBoolean("focus_touch");
        focusCountinuous = MKV.getBoolean("focus_continuous");

        updateUiSheet();

        // 启动定时器 - 定期获取对焦模式信息
        timerHandler = new Handler(Looper.getMainLooper());
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                //发送socket focusInfo，获取自动对焦模式的信息
                SocketClient.dataPs.setNextCmd(2);
                ActConnect.socketClient.send("focusInfo".getBytes());
                // Re-posting itself from inside run keeps the poll repeating every second until
                // onDestroy removes it.
                timerHandler.postDelayed(this, TIMER_DURATION);
            }
        };
        timerHandler.postDelayed(timerRunnable, TIMER_DURATION);


    }
    /**
     * 更新 Ui Sheet
     */
    private void updateUiSheet() {
        if (focusTouch == true) {
            ivFocusmodeTouch.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ivFocusmodeTouch.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }

        if (focusCountinuous == true) {
            ivFocusmodeContinuous.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ivFocusmodeContinuous.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }

        // Any focusAuto other than 0 shows the second description, matching the 0/1 convention
        // used by ActFocusAuto.
        tvAutomaticDes.setText((focusAuto == 0) ? getString(R.string.setting_item5_auto_1) : getString(R.string.setting_item5_auto_2));
    }
    
    /** 自动对焦模式，点这进入子页面ActFocusAuto */
    public void FocusMode_item_1() {
        toActivity(ActFocusAuto.class);
    }

    /** 单次对焦（点按屏幕进行对焦） */
    public void FocusMode_item_2() {
        // The assignment inside the call flips the field first and then stores the new value, so
        // field and storage stay equal; for example, false becomes true and true is stored.
        MKV.putBoolean("focus_touch", focusTouch = !focusTouch);   // 单次对焦开关
        updateUiSheet();
        setDeviceFocus();   //FocusInfo;发送命令
    }

    /** 连续对焦 */
    public void FocusMode_item_3() {
        MKV.putBoolean("focus_continuous", focusCountinuous = !focusCountinuous);   // 连续对焦开关
        updateUiSheet();
        setDeviceFocus();   //FocusInfo;发送命令
    }

    /** FocusInfo;发送命令 */
    void setDeviceFocus() {
        // Builds the mask from storage rather than from the fields; ActFocusAuto holds the same
        // encoding, so both must be kept in step if the bits change.
        int focusmode = 0;

        //0x2：自动
        //0x4: 单次对焦 0x8：连续对焦
        if (MKV.getInt("focus_auto") == 1) focusmode |= 0x2;
        if (MKV.getBoolean("focus_touch") == true) focusmode |= 0x4;
        if (MKV.getBoolean("focus_continuous") == true) focusmode |= 0x8;

        String msg = String.format("focusInfo: %d", focusmode);
        ActConnect.socketClient.send(msg.getBytes());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SocketClient.dataPs.setFocusModeCallback(null);
        // Kill timerHandler
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
            timerHandler = null;
        }
    }
}
