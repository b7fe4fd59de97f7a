/*
 * Broadcast receiver that vibrates for 500 ms on each broadcast it gets. It then reads either the
 * tag or the NDEF message array from the extras, depending on whether the action is TAG_DISCOVERED
 * or NDEF_DISCOVERED.
 */
package com.mitezo.thermal_link.nfc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.util.Log;

import com.mitezo.common.util.VibratorUtil;

/**
 * NFC广播接收器
 */
public class MyNfcReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("setAddress", ">>>>>>>>>MyNfcReceiver onReceive:");
        // The vibration comes before the action check, so broadcasts with any other action also
        // vibrate.
        VibratorUtil.vibrate(context, 500L);
        String action = intent.getAction();
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) { //标签扫描
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        } else if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {//NDEF扫描
            NdefMessage[] messages = (NdefMessage[]) intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        }
    }
}
