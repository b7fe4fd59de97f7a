/*
 * Short-lived NFC entry activity that opens MainActivity without extras about 100 ms after
 * creation. Foreground dispatch through NfcUtils is gated by isFromGroundMode. When the flag is
 * true, onCreate builds NfcUtils, onResume enables dispatch, onPause disables it and onDestroy
 * drops the helper. With the initial false value, none of this runs.
 */
package com.mitezo.thermal_link.nfc;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;

import com.mitezo.common.BaseActivity;
import com.mitezo.thermal_link.MainActivity;

public class MyNfcActivity_Tag extends BaseActivity {

    NfcUtils mNfcUtils;

    boolean isFromGroundMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isFromGroundMode) {
            mNfcUtils = new NfcUtils(this);
        }

        // jumpToMain runs on this worker thread, not the main thread. An interrupt or any other
        // exception is swallowed, and the jump is then skipped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    jumpToMain();
                } catch (Exception e) {
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFromGroundMode) {
            if (checkNfcInit()) {
                // 启用前台调度系统,推入本类优先处理nfc
                mNfcUtils.enableForegroundDispatch();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFromGroundMode) {
            if (checkNfcInit()) {
                // 禁用前台调度系统
                mNfcUtils.disableForegroundDispatch();
            }
        }
    }

    /*** 页面还存在时，新的 nfc 进入 onNewIntent */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        super.onNewIntent(intent);
        if (null == intent) {
            return;
        }
        if (intent.hasExtra(NfcAdapter.EXTRA_TAG)) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (isFromGroundMode) {
                if (checkNfcInit()) {
                    mNfcUtils = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    // 检查nfc是否启用&初始化好
    private boolean checkNfcInit() {
        // Returns false whenever mNfcUtils is null, so each dispatch call is guarded against a
        // missing helper.
        return mNfcUtils != null && mNfcUtils.checkInit();
    }

    private void jumpToMain() {
        Intent intent = new Intent(the, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
