/*
 * Reads a FileObj stored as Gson JSON in a private shared-preferences table, keyed by URL. A
 * missing key gives null JSON, which Gson turns into a null result. Any error is printed and null
 * is returned.
 */
package app.filebrowser.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import app.thermal.FileObj;

public class RemoteReportPrefs {
    public static FileObj loadReport(Context context, String url) {
        FileObj fileObj = null;
        try {
            SharedPreferences reportPrefs = context.getSharedPreferences("sp_table_"+("record_remote"), Context.MODE_PRIVATE);
            String key = url;
            String json = reportPrefs.getString(key, null);
            Gson gson = new Gson();
            fileObj = gson.fromJson(json, FileObj.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileObj;
    }

}
