/*
 * Starts from an NFC intent, pulls an SSID and password out of it, passes them to ActConnect as
 * the extras "SSID" and "PWD", and then finishes at once.
 */
package com.mitezo.device.nfc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mitezo.common.BaseActivity;
import com.mitezo.device.ActConnect;

public class MyNfcActivity_Custom extends BaseActivity {

    String ssidStr;
    String pwdStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("xx", "----------------MyNfcActivity onCreate --->");
        Intent intent = getIntent();
        NfcMsgHandler_Custom.handMsgFromIntent(intent, new MyListener() {
            @Override
            public void onResult(String ssid, String pwd) {
                ssidStr = ssid;
                pwdStr  = pwd;
            }
        });

        // handMsgFromIntent calls the listener synchronously, so both fields are already set
        // before they go into the extras. If the tag gave fewer than two values, they stay null
        // and ActConnect receives null extras.
        Intent sIntent = new Intent(this, ActConnect.class);
        sIntent.putExtra("SSID",ssidStr);
        sIntent.putExtra("PWD",pwdStr);
        startActivity(sIntent);
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //如果不想每次newIntent都新建一个实例,可以设置android:launchMode="singleTop"
        setIntent(intent);
        Log.d("xx", "----------------MyNfcActivity onNewIntent --->");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
