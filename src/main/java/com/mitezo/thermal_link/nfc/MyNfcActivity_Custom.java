/*
 * Takes the launch intent and lets NfcMsgHandler_Custom read the credentials from its NDEF payload
 * as JSON. It then passes the SSID and password to MainActivity as the SSID and PWD extras and
 * finishes. The listener runs during handMsgFromIntent, so both fields are set before the intent
 * is built.
 */
package com.mitezo.thermal_link.nfc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mitezo.common.BaseActivity;
import com.mitezo.thermal_link.MainActivity;

public class MyNfcActivity_Custom extends BaseActivity {

    String ssidStr, pwdStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("xx", "----------------MyNfcActivity onCreate --->");
        NfcMsgHandler_Custom.handMsgFromIntent(the, getIntent(), new MyListener() {
            @Override
            public void onResult(String ssid, String pwd) {
                ssidStr = ssid;
                pwdStr = pwd;
            }
        });
        // Built only after parsing returns; if parsing failed, both extras are still added, with
        // null values.
        Intent intent = new Intent(the, MainActivity.class);
        intent.putExtra("SSID", ssidStr);
        intent.putExtra("PWD", pwdStr);
        startActivity(intent);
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
