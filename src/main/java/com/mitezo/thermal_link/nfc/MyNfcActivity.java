/*
 * Receives an NFC launch intent, parses it through NfcMsgHandler, and passes the resulting SSID
 * and password to MainActivity as the SSID and PWD extras before closing itself. Parsing runs
 * synchronously inside onCreate, so the listener has already filled ssidStr and pwdStr when the
 * forwarding intent is built.
 */
package com.mitezo.thermal_link.nfc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mitezo.common.BaseActivity;
import com.mitezo.thermal_link.MainActivity;

/**
 * 本类的作用：接收 nfc 数据
 * 其中有ssid ,pwd。然后把内容传给 mainactivity 并跳转过去
 */
public class MyNfcActivity extends BaseActivity {

    /**
     * These stay null when the tag yields no credentials, so MainActivity then receives the extras
     * with null values.
     */
    String ssidStr, pwdStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("xx", "----------------MyNfcActivity onCreate --->");
        // 1、接收 nfc 迁移过来的数据,保存信息
        NfcMsgHandler.handMsgFromIntent(the, getIntent(), new MyListener() {
            @Override
            public void onResult(String ssid, String pwd) {
                ssidStr = ssid;
                pwdStr = pwd;
            }
        });
        // 2、接收参数后，要传给 mainactivity
        Intent intent = new Intent(the, MainActivity.class);
        intent.putExtra("SSID", ssidStr);
        intent.putExtra("PWD", pwdStr);
        startActivity(intent);
        // finish removes this activity from the back stack, so returning from MainActivity does
        // not land here again.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /*** 页面还存在时，新的 nfc 进入 onNewIntent */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Log.d("xx", "----------------MyNfcActivity onNewIntent --->");
        if (null == intent) {
            return;
        }
        if (intent.hasExtra("android.nfc.extra.TAG")) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
