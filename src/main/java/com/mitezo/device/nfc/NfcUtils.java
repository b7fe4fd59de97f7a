/*
 * Wraps the device's NfcAdapter for one activity. The constructor gets the adapter, opening the
 * system NFC settings if NFC is off, then prepares the PendingIntent and intent filters that
 * foreground dispatch needs. enableForegroundDispatch and disableForegroundDispatch must be paired
 * with the activity's resume and pause, so that tags reach this activity while it is in front.
 * Static helpers check for NFC hardware, write a text record to a tag, and read a tag's ID as hex.
 */
package com.mitezo.device.nfc;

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
import android.provider.Settings;

import java.io.IOException;

public class NfcUtils {

    Activity activity;
    public NfcAdapter mNfcAdapter;
    boolean hasInit;
    /**
     * On a device with no adapter, mNfcAdapter stays null, NfcInit is skipped and hasInit stays
     * false.
     */
    public NfcUtils(Activity activity){
        this.activity = activity;

        mNfcAdapter = NfcCheck(activity);
        if(mNfcAdapter!=null){
            hasInit = NfcInit(activity);
        }
    }

    /**
     * True only when NfcInit succeeded and an adapter exists; callers can check this before
     * enabling dispatch.
     */
    public boolean checkInit(){
        return  hasInit && mNfcAdapter!=null;
    }


    public PendingIntent mPendingIntent = null;
    public IntentFilter[] mIntentFilter = null;
    public String[][] mTechList = null;

    /**
     * The PendingIntent relaunches the same activity class with SINGLE_TOP. A tag scanned while
     * that activity is on top therefore goes to its onNewIntent instead of starting a new
     * instance. On API 31 and up, FLAG_MUTABLE lets the system add the tag extras to the intent.
     * Returns false only if building these objects throws.
     */
    public boolean NfcInit(Activity activity)
    {
        try {
            if (Build.VERSION.SDK_INT >= 31) {
                mPendingIntent = PendingIntent.getActivity(activity, 0,
                        new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                        PendingIntent.FLAG_MUTABLE);
            }else{
                mPendingIntent = PendingIntent.getActivity(activity, 0,
                        new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                        0);
            }

            //注意:如果activity指定了特定的scheme与mimeType,该filter也应该修改
            IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            // During foreground dispatch, a TAG_DISCOVERED filter matches any tag, so tags without
            // the expected NDEF MIME type still reach the activity.
            IntentFilter td = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
            try {
                // If the MIME type is rejected, the exception is only printed, and the NDEF filter
                // stays in the array with no data type.
                ndef.addDataType("mitezo/nfc");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                e.printStackTrace();
            }
            mIntentFilter = new IntentFilter[]{ndef,td};
            mTechList = null;

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Foreground dispatching requires that the Activity be resumed in order to be enabled.
     * So, it should be called from your onResume() method
     */
    public void enableForegroundDispatch() {
        try {
            if(mNfcAdapter!=null)
                mNfcAdapter.enableForegroundDispatch(activity, mPendingIntent, mIntentFilter, mTechList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Android requires this call before the activity's onPause completes. Both dispatch methods do
     * nothing when there is no adapter, and they print any exception instead of throwing it.
     */
    public void disableForegroundDispatch(){
        try {
            if(mNfcAdapter!=null)
                mNfcAdapter.disableForegroundDispatch(activity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Reports only whether the NFC hardware feature exists, not whether NFC is turned on; any
     * exception counts as not supported.
     */
    public static boolean CheckSupport(Activity activity){

        try {
            PackageManager pm = activity.getPackageManager();
            if(pm.hasSystemFeature(PackageManager.FEATURE_NFC)){
                return true;
            }else{
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return  false;
        }
    }

    /**
     * 检查NFC是否可用
     * @param activity
     * @return 如果可用,就返回NfcAdapter(关联的NfcAdapter), 不可用返回null
     */
    public static NfcAdapter NfcCheck(Activity activity) {
        NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        //没有NFC功能或者版本太低,返回null
        if (mNfcAdapter == null) {
            return null;
        }
        //如果NFC功能是关闭的,就打开系统中NFC设置
        if (!mNfcAdapter.isEnabled()) {
            // Even when NFC is off, the adapter is still returned after the settings screen is
            // launched. Callers can therefore get a non-null adapter that does not work yet.
            activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        }
        return mNfcAdapter;
    }

    /**
     * Ndef.get returns null for tags that do not support NDEF, and then connect throws a
     * NullPointerException. I/O and format errors pass up to the caller. The data is written as a
     * single text record in the default locale.
     */
    public static void writeNFCToTag(String data, Intent intent) throws IOException, FormatException {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        Ndef ndef = Ndef.get(tag);
        ndef.connect();
        try {
            NdefRecord[] records = {NdefRecord.createTextRecord(null, data)};
            NdefMessage message = new NdefMessage(records);

            ndef.writeNdefMessage(message);
        } finally {
            ndef.close();
        }
    }


    private static String ByteArrayToHexString(byte[] inarray) { // converts byte arrays to string
        int i, j, in;
        String[] hex = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
        String out = "";

        for (j = 0; j < inarray.length; ++j) {
            in = (int) inarray[j] & 0xff;
            i = (in >> 4) & 0x0f;
            out += hex[i];
            i = in & 0x0f;
            out += hex[i];
        }
        return out;
    }

    /**
     * Returns the tag ID as uppercase hex. Returns an empty string when there is no tag extra or
     * reading it throws.
     */
    public static String readNFCId(Intent intent) {
        String resultDatas = "";
        try {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null) {
                return ByteArrayToHexString(tag.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultDatas;
    }
}
