/*
 * Copies a file into the root of the public DCIM directory and asks the media scanner to index it
 * so that it shows in the gallery. saveFileToMediaStore requests the storage permissions through
 * RxPermissions. Once they are granted, a new thread creates the directory, copies the file under
 * its own name and then broadcasts the scan request. The copy must finish before notifyUpdate
 * runs, which is why both are called in order on that one thread.
 */
package com.mitezo.common.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.functions.Action1;

/*
  保存文件到相册
 */
public class ExtStorageUtil {

    private static String TAG = "ExtStorageUtil";

    /**
     * Resolved once, when the class loads.
     */
    private final static String MYSAVE_FILE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();


    /**
     * 保存文件到相册
     */
    public static boolean saveFileToMediaStore(final Context context, final String srcFilePath) {

        Log.d(TAG, "saveVideoToAlbum() videoFile = [" + srcFilePath + "]");

        try {
            RxPermissions.getInstance(context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    if (granted) {
                        Log.i("SDKDemo", "permissions 获取成功");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    FileUtil.createDir(MYSAVE_FILE_PATH);
                                    // The destination keeps the source file name, e.g.
                                    // "/x/clip.mp4" is copied to "clip.mp4" directly under DCIM.
                                    String destFile = MYSAVE_FILE_PATH + File.separator + getFileName(srcFilePath);
                                    FileUtil.copy(srcFilePath,destFile,1024 * 64);
                                    notifyUpdate(context, destFile);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        Log.i("SDKDemo", "permissions获取失败");
                    }
                }
            });
            // true only means the permission request was subscribed. The grant, the copy and the
            // scan happen later, and their failures are only logged or printed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void notifyUpdate(Context context, String save_path) {
        // ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri asks the media scanner to add that one
        // file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(save_path));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    private static String getFileName(String sourcePath){
        try {
            // Splits on '/', so "a/b/c.mp4" gives "c.mp4" and a path with no slash comes back
            // whole. A null path returns "" through the catch.
            String[] parts = sourcePath.split("/");
            return parts[parts.length-1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
