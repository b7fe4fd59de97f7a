/*
 * Parses Wi-Fi credentials from NFC intents and hands them to a MyListener, and can start a Wi-Fi
 * connection with them through WifiUtil. handMsgFromIntent logs the tag id and then branches on
 * the intent action. Only NDEF_DISCOVERED reaches readNFCFromTag, whose binary type-length-value
 * parse yields an SSID and a password. The listener is called synchronously, and only when both
 * strings were parsed. Every exception is caught and printed, so callers see either one callback
 * or none.
 */
package com.mitezo.thermal_link.nfc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Parcelable;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类作用：处理 nfc 接收页传来的数据，解析出 ssid、pwd 后通过接口回传
 */
public class NfcMsgHandler {

    // 处理nfc数据
    public static void handMsgFromIntent(Context context,Intent intent, MyListener ml) {
        // A null intent throws on getAction and is caught below; a null listener is checked before
        // use.
        try {
            String action = intent.getAction();
            // 数据都不一样，需要先接收分辨格式
            Log.e("NFC", ">>>>>>>>>>>NfcHandler nfcId:" + NfcUtils.readNFCId(intent));
            // Only this branch produces credentials; the TECH and TAG branches just read extras
            // and log them.
            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
                Log.e("NFC", ">>>>>>>>>>>NfcHandler:" + NfcAdapter.ACTION_NDEF_DISCOVERED);
                List<String> ssidPwdStrs = readNFCFromTag(intent);
                // readNFCFromTag adds both strings together at the end of a successful parse, so
                // the list has size 0 or 2, and this check only rules out a failed parse.
                if (ml != null && ssidPwdStrs.size() >= 2) {
                    ml.onResult(ssidPwdStrs.get(0), ssidPwdStrs.get(1));
                }
            } else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
                Log.e("NFC", ">>>>>>>>>>>NfcHandler:" + NfcAdapter.ACTION_TECH_DISCOVERED);
                Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            } else if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
                Log.e("NFC", ">>>>>>>>>>>NfcHandler:" + NfcAdapter.ACTION_TAG_DISCOVERED);

                NdefMessage[] msgs = null;
                // The TAG branch reads the NDEF messages, the tag and the raw data extras, and
                // logs the data as hex.
                Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                byte[] result = intent.getByteArrayExtra(NfcAdapter.EXTRA_DATA);
                Log.e("NFC", ">>>>>>>>>>>NfcHandler result:" + ByteUtil.bytesToHexString(result));
                // Each raw parcelable is cast to NdefMessage. With no NDEF extra, a one-message
                // array holding a TNF_UNKNOWN record with empty type, id and payload is built
                // instead.
                if (rawMsgs != null) {
                    msgs = new NdefMessage[rawMsgs.length];
                    for (int i = 0; i < rawMsgs.length; i++) {
                        Log.e("NFC", ">>>>>>>>>>>NfcHandler:" + i);
                        msgs[i] = (NdefMessage) rawMsgs[i];
                    }
                } else {
                    // Unknown tag type
                    Log.e("NFC", ">>>>>>>>>>>NfcHandler:" + "Unknown tag type");
                    byte[] empty = new byte[0];
                    NdefRecord record = new NdefRecord(NdefRecord.TNF_UNKNOWN, empty, empty, empty);
                    NdefMessage msg = new NdefMessage(new NdefRecord[]{record});
                    msgs = new NdefMessage[]{msg};
                }
            } else {
                // Unrecognised actions are only logged; the listener is not called.
                Log.e("xx", "Unknown intent" + intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*** 从系统指定的Tag中读取NFC */
    private static List<String> readNFCFromTag(Intent intent) {
        // Returned even on failure, and empty unless the whole parse succeeded.
        List<String> nfcDatas = new ArrayList<>();

        try {
            Log.e("NFC", ">>>>>>>>>>>readNFCFromTag:0");
            Parcelable[] rawArray = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            Log.e("NFC", ">>>>>>>>>>>readNFCFromTag:1");
            // Only the first record of the first NDEF message is read. An empty message array
            // throws and is caught, which leaves the list empty.
            if (rawArray != null) {
                Log.e("NFC", ">>>>>>>>>>>readNFCFromTag:2");
                NdefMessage mNdefMsg = (NdefMessage) rawArray[0];
                NdefRecord mNdefRecord = mNdefMsg.getRecords()[0];
                if (mNdefRecord != null) {
                    Log.e("NFC", ">>>>>>>>>>>readNFCFromTag:3");
                    byte[] typeByte = mNdefRecord.getType();
                    byte[] bb = mNdefRecord.getPayload();
                    String payStr2 = new String(bb, "UTF8");
                    String typeStr2 = new String(typeByte, "UTF8");

                    byte[] credentialType = new byte[2];
                    byte[] credentialSubType = new byte[2];

                    Log.e("NFC", ">>>>>>>>>>>readNFCFromTag payload length:" + bb.length);

                    // The layout is walked with iIndex: a 4-byte header made of two 2-byte fields,
                    // then three attributes, each a 2-byte type, a 2-byte length and the value.
                    // Lengths come from ByteUtil.byte2ToUnsignedShort_Big. Example: if the first
                    // attribute's length decodes to 3, its value spans bytes 8 to 10 and the SSID
                    // attribute starts at 11. An SSID length of 4 then puts the SSID at bytes 15
                    // to 18 and the password attribute at 19.
                    int iIndex = 0;
                    // A payload shorter than these offsets require makes System.arraycopy throw
                    // IndexOutOfBoundsException, which the catch turns into an empty result.
                    System.arraycopy(bb, iIndex, credentialType, 0, 2);
                    iIndex += 2;
                    System.arraycopy(bb, iIndex, credentialSubType, 0, 2);
                    iIndex += 2;
                    // 字符串转 unsigned char
                    int credentialType_num = ByteUtil.byte2ToUnsignedShort_Big(credentialType);
                    int credentialSubType_num = ByteUtil.byte2ToUnsignedShort_Big(credentialSubType);
                    Log.e("NFC", ">>>>>>>>>>>readNFCFromTag credentialType :" + credentialType_num + "_" + credentialSubType_num);

                    // 第一个属性：类型(2字节) + 长度(2字节) + 值
                    byte[] attType_0 = new byte[2];
                    byte[] attLength_0_0 = new byte[2];
                    System.arraycopy(bb, iIndex, attType_0, 0, 2);
                    iIndex += 2;
                    System.arraycopy(bb, iIndex, attLength_0_0, 0, 2);
                    iIndex += 2;
                    // Attribute types are logged but never compared, so the SSID and the password
                    // are taken by their position alone.
                    int attType0_num = ByteUtil.byte2ToUnsignedShort_Big(attType_0);
                    int attValue0_1_num = ByteUtil.byte2ToUnsignedShort_Big(attLength_0_0);
                    Log.e("NFC", ">>>>>>>>>>>readNFCFromTag attType 0:" + attType0_num + "_" + attValue0_1_num);

                    // The first attribute's value is only logged. Only its length matters, because
                    // it gives the SSID attribute's offset.
                    byte[] attValue0_1 = new byte[attValue0_1_num];
                    System.arraycopy(bb, iIndex, attValue0_1, 0, attValue0_1_num);

                    Log.e("NFC", ">>>>>>>>>>>readNFCFromTag attType 1:" + ByteUtil.bytes2String(attValue0_1));
                    iIndex += attValue0_1_num;

                    // SSID 属性
                    int ssidIndex = iIndex;
                    byte[] attType_2 = new byte[2];
                    byte[] attLength_2_0 = new byte[2];
                    System.arraycopy(bb, iIndex, attType_2, 0, 2);
                    iIndex += 2;
                    System.arraycopy(bb, iIndex, attLength_2_0, 0, 2);
                    iIndex += 2;
                    int attType2_num = ByteUtil.byte2ToUnsignedShort_Big(attType_2);
                    int attValue2_1_num = ByteUtil.byte2ToUnsignedShort_Big(attLength_2_0);
                    Log.e("NFC", ">>>>>>>>>>>readNFCFromTag attType SSID 0:" + attType2_num + "_" + attValue2_1_num + "_" + ssidIndex);

                    byte[] ssidB = new byte[attValue2_1_num];
                    System.arraycopy(bb, iIndex, ssidB, 0, attValue2_1_num);
                    iIndex += attValue2_1_num;
                    // Zero characters are stripped after decoding, so a zero-padded value yields
                    // just its text.
                    String ssidStr = new String(ssidB, "UTF8").replace("\0", "");
                    Log.e("NFC", ">>>>>>>>>>>readNFCFromTag attType SSID 1:" + ssidStr);

                    // 密码属性
                    int keyIndex = iIndex;
                    byte[] attType_4 = new byte[2];
                    byte[] attLength_4_0 = new byte[2];
                    System.arraycopy(bb, iIndex, attType_4, 0, 2);
                    iIndex += 2;
                    System.arraycopy(bb, iIndex, attLength_4_0, 0, 2);
                    iIndex += 2;
                    int attType4_num = ByteUtil.byte2ToUnsignedShort_Big(attType_4);
                    int attValue4_1_num = ByteUtil.byte2ToUnsignedShort_Big(attLength_4_0);
                    Log.e("NFC", ">>>>>>>>>>>readNFCFromTag attType Key-0:" + attType4_num + "_" + attValue4_1_num + "_" + keyIndex);

                    byte[] key_pwd = new byte[attValue4_1_num];
                    System.arraycopy(bb, iIndex, key_pwd, 0, attValue4_1_num);
                    iIndex += attValue4_1_num;
                    String pwdStr = new String(key_pwd, "UTF8").replace("\0", "");
                    // Only the password's length is logged, not its characters.
                    Log.e("NFC", ">>>>>>>>>>>readNFCFromTag attType Key-1 length:" + pwdStr.length());
                    // Both strings are added together, and only after all three attributes parsed,
                    // so the caller gets an all-or-nothing list.
                    nfcDatas.add(ssidStr);
                    nfcDatas.add(pwdStr);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return nfcDatas;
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
