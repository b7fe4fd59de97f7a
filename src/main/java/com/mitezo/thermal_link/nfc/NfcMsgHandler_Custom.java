/*
 * Parses Wi-Fi credentials from the JSON payload of an NDEF tag and hands them to a MyListener,
 * and can start a Wi-Fi connection through WifiUtil. handMsgFromIntent acts only on
 * NDEF_DISCOVERED: it calls readNFCFromTag and passes on the SSID and password when two entries
 * come back. Other actions are logged. readNFCFromTag skips a 4-byte header, cleans the rest with
 * bytes2String_260tNFC and maps it with Gson onto NfcData.
 */
package com.mitezo.thermal_link.nfc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.mitezo.common.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NfcMsgHandler_Custom {


    // 处理nfc数据
    public static void handMsgFromIntent(Context context, Intent intent, MyListener ml) {
        try {
            String action = intent.getAction();
            // 数据都不一样，需要先接收分辨格式
            Log.e("NFC", ">>>>>>>>>>>NfcHandler nfcId:" + NfcUtils.readNFCId(intent));
            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
                Log.e("NFC", ">>>>>>>>>>>NfcHandler:" + NfcAdapter.ACTION_NDEF_DISCOVERED);
                List<String> ssidPwdStrs = readNFCFromTag(intent);
                // The list holds 0 or 2 entries. With 2, either entry may be null when the JSON
                // lacks ssid or pwd, and the listener still runs.
                if (ml != null && ssidPwdStrs.size() >= 2) {
                    ml.onResult(ssidPwdStrs.get(0), ssidPwdStrs.get(1));
                }
            } else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
                Log.e("NFC", ">>>>>>>>>>>NfcHandler:" + NfcAdapter.ACTION_TECH_DISCOVERED);
                Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            } else if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
                Log.e("NFC", ">>>>>>>>>>>NfcHandler:" + NfcAdapter.ACTION_TAG_DISCOVERED);

            } else {
                Log.e("xx", "Unknown intent" + intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*** 从系统指定的Tag中读取NFC */
    public static List<String> readNFCFromTag(Intent intent) {
        // The list stays empty on any failure: no NDEF extra, an empty message, a payload under 4
        // bytes (copyOfRange then throws), malformed JSON, or empty JSON text, for which Gson
        // returns null and the field access throws.
        List<String> nfcDatas = new ArrayList<>();

        try {
            Log.e("NFC", ">>>>>>>>>>>readNFCFromTag:0");
            Parcelable[] rawArray = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            Log.e("NFC", ">>>>>>>>>>>readNFCFromTag:1");
            if (rawArray != null) {
                Log.e("NFC", ">>>>>>>>>>>readNFCFromTag:2");
                NdefMessage mNdefMsg = (NdefMessage) rawArray[0];
                // Only the first record of the first message is used.
                NdefRecord mNdefRecord = mNdefMsg.getRecords()[0];
                if (mNdefRecord != null) {
                    Log.e("NFC", ">>>>>>>>>>>readNFCFromTag:3");
                    byte[] typeByte = mNdefRecord.getType();
                    byte[] bb = mNdefRecord.getPayload();
                    String payStr2 = new String(bb, "UTF8");
                    String typeStr2 = new String(typeByte, "UTF8");

                    byte[] credentialType = new byte[2];
                    byte[] credentialSubType = new byte[2];
                    // The JSON text is built from the payload after the 4 header bytes, with
                    // zero bytes dropped, backslashes doubled and outer whitespace trimmed.
                    String payloadStr2 = bytes2String_260tNFC(Arrays.copyOfRange(bb, 4, bb.length)).trim();
                    Log.e("NFC", ">>>>>>>>>>>readNFCFromTag payload length:" + bb.length);

                    int iIndex = 0;
                    // The 4 header bytes are parsed only for logging.
                    System.arraycopy(bb, iIndex, credentialType, 0, 2);
                    iIndex += 2;
                    System.arraycopy(bb, iIndex, credentialSubType, 0, 2);
                    iIndex += 2;
                    // 字符串转 unsigned char
                    int credentialType_num = ByteUtil.byte2ToUnsignedShort_Big(credentialType);
                    int credentialSubType_num = ByteUtil.byte2ToUnsignedShort_Big(credentialSubType);
                    Log.e("NFC", ">>>>>>>>>>>readNFCFromTag credentialType :" + credentialType_num + "_" + credentialSubType_num);

                    // payload 为 json 格式
                    Gson gson = new Gson();
                    // Gson matches JSON keys to NfcData field names. Example: a payload after the
                    // header of {"ssid":"Home","pwd":"a\b"} becomes JSON with a\\b, so pwd holds
                    // a, a backslash and b rather than an escape sequence.
                    NfcData nfcData = gson.fromJson(payloadStr2, NfcData.class);

                    nfcDatas.add(nfcData.ssid);
                    nfcDatas.add(nfcData.pwd);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return nfcDatas;
    }

    /// <summary>
    /// 字节组转字符串(跳过值为0的字节，并对\作特殊处理)
    /// </summary>
    /// <param name="bt">输入字节组</param>
    /// <returns>输出字符串</returns>
    private static String bytes2String_260tNFC(byte[] bt) {
        // The kept bytes are decoded together as UTF-8. Example: bytes 0x61
        // 0x00 0x5C 0x62 become a\\b, with the zero dropped and the backslash doubled.
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        char[] carray = new char[bt.length];
        for (int i = 0; i < bt.length; i++) {
            // Zeros are dropped byte by byte, which keeps multi-byte UTF-8 characters intact,
            // because their bytes are never zero.
            if (bt[i] == (byte) 0) continue;
            carray[i] = (char) bt[i];
            sb.write(bt[i]);

            // 字符串里包含\时需要重复加2次
            if ('\\' == bt[i]) {
                sb.write(bt[i]);
            }
        }
        return new String(sb.toByteArray(), Charset.forName("UTF-8"));
    }


    /*** 配网 */
    public static void setWifiConfig(Context context, Activity mActivity, String ssid, String pwd, WifiUtil.MyListener ml) {
        // 配网
        WifiUtil mWifiUtil = new WifiUtil(context, mActivity);
        // A new WifiUtil is built on each call. The listener is attached before connectWifi is
        // called, and the third argument is empty.
        mWifiUtil.setMyListener(ml);
        mWifiUtil.connectWifi(ssid, pwd, "");
    }
}
