/*
 * Wraps the device NfcAdapter for one activity. The constructor finds the adapter, opens NFC
 * settings if NFC is switched off, and builds the foreground-dispatch PendingIntent and filters.
 * enableForegroundDispatch and disableForegroundDispatch use that state; Android accepts
 * foreground dispatch only while the activity is resumed. Static helpers check for NFC hardware,
 * write a text record to a tag and read a tag id as hex.
 */
package com.mitezo.thermal_link.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Build;

import java.io.IOException;

/**
 * nfc工具类
 */
public class NfcUtils {
    Activity activity;
    /**
     * Null when the device has no NFC adapter; init is then skipped and checkInit returns false.
     */
    public NfcAdapter mNfcAdapter;

    public IntentFilter[] mIntentFilter = null;    // 读取或写入时已知数据类型
    public PendingIntent mPendingIntent = null;
    public String[][] mTechList = null;
    /**
     * True only after NfcInit built the PendingIntent and filters without an exception.
     */
    boolean hasInit;// 是否已经通过手机是否有nfc功能的检测

    /**
     * Creating this may open the NFC settings screen when NFC is present but off. The adapter is
     * still kept in that case, and init still runs.
     */
    public NfcUtils(Activity activity) {
        this.activity = activity;
        mNfcAdapter = NfcCheck(activity);
        if (mNfcAdapter != null)
            hasInit = NfcInit(activity);
    }

    /**
     * Does not recheck whether NFC is switched on; it only checks that setup ran and that an
     * adapter exists.
     */
    public boolean checkInit() {
        return hasInit && mNfcAdapter != null;
    }

    /*** 初始化 nfc 数据 */
    public boolean NfcInit(Activity activity) {
        // The PendingIntent reopens this same activity class with FLAG_ACTIVITY_SINGLE_TOP, so a
        // tag seen while the activity is on top arrives through onNewIntent rather than in a new
        // instance.
        try {
            // From API 31, a PendingIntent must declare its mutability. It is made mutable so the
            // system can add the tag extras when it dispatches.
            if (Build.VERSION.SDK_INT >= 31) {
                //FLAG_MUTABLE
                mPendingIntent = PendingIntent.getActivity(activity, 0, new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
            } else {
                mPendingIntent = PendingIntent.getActivity(activity, 0, new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            }

            //前台调度中使用它
            IntentFilter ndefIntent = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            // Dispatch matches NDEF tags of type mitezo/nfc, plus any tag through
            // TAG_DISCOVERED.
            IntentFilter tagDetected = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);

            // If the MIME type is rejected, the NDEF filter still goes into the array, with no
            // data type.
            try {
                //NDEF 只匹配 mitezo/nfc 类型
                ndefIntent.addDataType("mitezo/nfc");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                e.printStackTrace();
            }
            mIntentFilter = new IntentFilter[]{ndefIntent, tagDetected};
            /*mTechList是一个String 类型的二维数组，标记着你想要检测的标签类型，指定后，
              系统就只检测指定的标签。设为null则不按标签类型过滤*/
            mTechList = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*** 启用前台调度系统 */
    public void enableForegroundDispatch() {
        // The adapter throws when this is called while the activity is not resumed; the exception
        // is printed, not propagated.
        try {
            if (mNfcAdapter != null)
                mNfcAdapter.enableForegroundDispatch(activity, mPendingIntent, mIntentFilter, mTechList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*** 禁用前台调度系统 */
    public void disableForegroundDispatch() {
        // Must run before the activity leaves the foreground; failures are only printed.
        try {
            if (mNfcAdapter != null)
                mNfcAdapter.disableForegroundDispatch(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*** 检测手机是否支持NFC */
    public static boolean CheckSupport(Activity activity) {
        // Checks only that the hardware feature is present, not that NFC is switched on. Returns
        // false on any exception.
        try {
            PackageManager pm = activity.getPackageManager();
            boolean isSupportNfc = pm.hasSystemFeature("android.hardware.nfc");
            return isSupportNfc;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 判断 NFC 功能有没有开启， 没有的话打开设置跳转功能
     */
    public static NfcAdapter NfcCheck(Activity activity) {
        // Null means no NFC hardware. When NFC exists but is off, the settings screen is started
        // and the adapter is still returned, so the result does not tell off from on.
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null) {
            return null;
        }
        if (!adapter.isEnabled()) {
            activity.startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
        }

        return adapter;
    }

    /*** 标签写入 */
    public static void writeNFCToTag(String data, Intent intent) throws IOException, FormatException {
        // The tag must support NDEF, because Ndef.get returns null otherwise. The connection is
        // closed in finally even when the write fails, and IOException or FormatException reach
        // the caller.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        Ndef ndef = Ndef.get(tag);
        ndef.connect();
        try {
            // A null language code makes Android use the default locale's language for the text
            // record.
            NdefRecord record = NdefRecord.createTextRecord(null, data);
            NdefMessage msg = new NdefMessage(new NdefRecord[]{record});
            ndef.writeNdefMessage(msg);
        } finally {
            ndef.close();
        }
    }

    /*** 获取nfc tag；id */
    public static String readNFCId(Intent intent) {
        // Stays empty when there is no tag or reading fails.
        String nfcId = "";
        try {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null) {
                // 获取NfcId的Byte流--tag.getId()
                byte[] nfcId_byte = tag.getId();
                // byte[] byte 转16进制字符串-ByteArrayToHexString
                nfcId = ByteArrayToHexString(nfcId_byte);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return nfcId;
    }

    // 辅助函数-byte[]转16进制
    private static String ByteArrayToHexString(byte[] inarray) { // converts byte arrays to string
        // Each byte becomes two uppercase hex digits with no separators: bytes 0x04 and 0xA1 give
        // 04A1, and an empty id gives an empty string.
        int i, j, in;
        String[] hex = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
        String out = "";
        for (j = 0; j < inarray.length; ++j) {
            in = inarray[j] & 0xFF;
            i = (in >> 4) & 0x0F;
            out += hex[i];
            i = in & 0x0F;
            out += hex[i];
        }
        return out;
    }

}
