/*
 * Runnable that only logs a request-error message asking to check the network, under the tag
 * Request; the activity argument is ignored.
 */
package app.filebrowser.ui;

import android.util.Log;

import com.mitezo.uti384h_mob.folder.FileListActy;

public class RequestErrorLogger implements Runnable {
    public RequestErrorLogger(FileListActy activity) {
    }

    @Override
    public void run() {
        Log.e("Request", "请求错误，请检查网络（Request Error）!");
    }
}
