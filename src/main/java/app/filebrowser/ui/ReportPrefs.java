/*
 * Saves and loads FileObj reports as Gson JSON in a private shared-preferences table keyed by URL.
 * saveReport and loadReport use the same table name, so a report saved under a URL is read back by
 * that URL. Failures are printed: loading then returns null and saving writes nothing.
 */
package app.filebrowser.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import app.thermal.FileObj;
import app.thermal.files.CipherUtil;
import app.util.AppUtils;

public class ReportPrefs {
    public static FileObj loadReport(Context context, String url) {
        FileObj fileObj = null;
        try {
            SharedPreferences reportPrefs = context.getSharedPreferences("sp_table_"+("repord"), Context.MODE_PRIVATE);
            // A missing URL gives null JSON, which Gson maps to a null report.
            String json = reportPrefs.getString(url, null);
            Gson gson = new Gson();
            fileObj = gson.fromJson(json, FileObj.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileObj;
    }

    /**
     * Encrypts the given string with CipherUtil and a fixed key; any exception makes it return
     * null.
     */
    public static String encrypt(String key) {
        try {
            return CipherUtil.encrypt(key, "YOUR_CIPHER_KEY");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static void saveReport(Context context, String url, FileObj report) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(report);
            AppUtils.putPreferenceString("sp_table_"+("repord"), context, url, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
