/*
 * Hands files to another app through the system's share sheet. One file goes through common's
 * ShareUtil.shareOne; several go as content:// URIs the caller made from the app's FileProvider.
 */
package com.example.mybasemodule.utils.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mitezo.common.util.ShareUtil;

import java.util.ArrayList;
import java.util.Collections;

public class ShareFileUtils {
    public static void shareFile(Activity activity, String filePath) {
        ShareUtil.shareOne(activity, "", "", Collections.singletonList(filePath));
    }

    public static void shareFileList(Activity activity, ArrayList<Uri> uris) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.setType("*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "share"));
    }
}
