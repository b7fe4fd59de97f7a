/*
 * Turns an NFC intent into an SSID and password, and can pass them to WifiUtil to join that
 * network. handMsgFromIntent checks the intent action; for NDEF discovery it calls readNFCFromTag.
 * That method takes the payload of the first record of the first NDEF message, turns it into text
 * and parses it as JSON into NfcData. Results reach the listener synchronously, and errors are
 * caught and printed instead of thrown, so callers get either a callback or nothing.
 */
package com.mitezo.device.nfc;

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
import com.mitezo.thermal_link.nfc.WifiUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 处理Nfc数据的帮助类
 */
public class NfcMsgHandler_Custom {

    /**
     * 处理Nfc数据
     * @param intent Android接收到Activity的Intent
     * */
    public static void handMsgFromIntent(Intent intent,final  MyListener listener) {
        try {
            String action = intent.getAction();
            // readNFCId returns an empty string when the intent carries no tag, so that is what is
            // logged in that case.
            Log.e("NFC",">>>>>>>>>>>NfcHandler nfcId:"+NfcUtils.readNFCId(intent));
            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
                Log.e("NFC",">>>>>>>>>>>NfcHandler:android.nfc.action.NDEF_DISCOVERED");
                List<String> datas = readNFCFromTag(intent);
                // The listener is called only when both values were read. Every failure in
                // readNFCFromTag gives an empty list, so in that case the listener is never
                // called.
                if(listener!=null && datas.size()>=2)
                    listener.onResult(datas.get(0),datas.get(1));
            } else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
                Log.e("NFC", ">>>>>>>>>>>NfcHandler:android.nfc.action.TECH_DISCOVERED");
                intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            } else if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
                Log.e("NFC", ">>>>>>>>>>>NfcHandler:android.nfc.action.TAG_DISCOVERED");

            } else {
                Log.e("xx", "Unknown intent" + intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从NFC的Tag标签中读取数据
     * @param intent Android接收到Activity的Intent
     * @return 读取到的ssid和pwd
     * */
    public static List<String> readNFCFromTag(Intent intent) {
        // The list stays empty on any failure: no NDEF messages, an empty message or record array,
        // a payload shorter than four bytes, or JSON that Gson maps to null. Each of these throws
        // or skips before the adds.
        List<String> returnDatas = new ArrayList<>();

        String     resultStr = "";

        try {
            Log.e("NFC", ">>>>>>>>>>>readNFCFromTag:0");
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            Log.e("NFC", ">>>>>>>>>>>readNFCFromTag:1");
            if(rawMsgs!=null)
            {
                Log.e("NFC", ">>>>>>>>>>>readNFCFromTag:2");
                Parcelable p = rawMsgs[0];
                NdefMessage mMessage = (NdefMessage)p;
                NdefRecord mRecord = mMessage.getRecords()[0];

                if(mRecord!=null) {
                    Log.e("NFC", ">>>>>>>>>>>readNFCFromTag:3");
                    byte[] payload = mRecord.getPayload();
                    byte[] bcredentialType = new byte[2];           //凭证类型	2字节
                    byte[] bcredentialLen  = new byte[2];           //负载长度	2字节

                    // The payload after the four header bytes is converted. trim then removes
                    // leading and trailing characters up to U+0020 before Gson reads the string.
                    resultStr = bytes2String_260tNFC(Arrays.copyOfRange(payload, 4, payload.length)).trim();
                    Log.e("NFC", ">>>>>>>>>>>readNFCFromTag payload:" + resultStr + "_" + payload.length);
                    System.arraycopy(payload, 0, bcredentialType, 0, 2);
                    System.arraycopy(payload, 2, bcredentialLen, 0, 2);

                    int credentialType_num = ByteUtil.byte2ToUnsignedShort_Big(bcredentialType);
                    int credentialLen_num = ByteUtil.byte2ToUnsignedShort_Big(bcredentialLen);
                    Log.e("NFC", ">>>>>>>>>>>readNFCFromTag credentialType :" + credentialType_num + "_"+credentialLen_num);

                    // For an empty string, Gson returns null, so reading nfcData.ssid throws a
                    // NullPointerException. The catch below handles it, and the list stays empty.
                    NfcData nfcData = new Gson().fromJson(resultStr, NfcData.class);
                    returnDatas.add(nfcData.ssid);
                    returnDatas.add(nfcData.pwd);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnDatas;
    }

    /**
     * Builds the text one byte at a time: zero bytes are dropped and each backslash is written
     * twice. For example, the bytes 0x41 0x00 0x5C give three characters: A, backslash, backslash.
     * The kept bytes are then decoded as UTF-8.
     */
    private static String bytes2String_260tNFC(byte[] data)
    {
        //ASCII显示，跳过0字节，反斜杠重复一次
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        char[] tempGet = new char[data.length];
        for(int i=0;i<data.length;i++ )
        {
            if (0 == data[i])
                continue;
            tempGet[i] = (char)data[i];
            sb.write(data[i]);

            if ('\\' == data[i])
                sb.write(data[i]);
        }
        return new String(sb.toByteArray(), Charset.forName("UTF-8"));
    }

    /**
     * 设置wifi
     *
     * @param ssid wifi名字
     */
    public static void setWifiConfig(Context context,Activity activity, String ssid,String pwd,WifiUtil.MyListener listener) {
        WifiUtil wifiUtil = new WifiUtil(context, activity);
        wifiUtil.setMyListener(listener);
        wifiUtil.connectWifi(ssid,pwd,"");
    }
}
