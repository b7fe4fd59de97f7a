package com.mitezo.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享类
 */
public class ShareUtil {

    public static void showShareDialog(final Activity activity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("选择分享类型");
        String[] types = new String[]{"邮件","短信","其他"};
        alertDialog.setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // which is an index into types, so the order of that array fixes the meaning of 0,
                // 1 and 2.
                switch (which){
                    case 0:
                        // The mail choice sends the fixed subject "subject" with no body and no
                        // attachments.
                        sendMail(activity,"subject",null,null);
                        break;
                    case 1:
                        sendSMS(activity,"http://www.google.com.hk/");
                        break;
                    case 2:
                        // The generic share puts a recommendation text with a fixed web address
                        // into a plain-text ACTION_SEND and lets the user pick the target app in a
                        // chooser.
                        StringBuilder builder = new StringBuilder();
                        builder.append("我正在浏览这个,觉得真不错,推荐给你哦~ ").append("地址:").append("http://www.google.com.hk/");
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT,"分享");
                        intent.putExtra(Intent.EXTRA_TEXT,builder.toString());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(Intent.createChooser(intent,"share"));
                        break;
                }
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    //分享文件
    public static boolean sendMail(Activity activity,String subject,String text,List<String> files) {

        // ACTION_SEND_MULTIPLE is used even without files, and EXTRA_STREAM is added only for a
        // non-empty list. An empty path becomes a null entry in lstUri, because getShareFileUri
        // returns null for it.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT,subject);
        intent.putExtra(Intent.EXTRA_TEXT,text);
        ArrayList<Uri> lstUri = new ArrayList<Uri>();

        if(files!=null&&files.size()>0){
            for(String fileiter:files) {
                lstUri.add(getShareFileUri(activity,fileiter));
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, lstUri);
        }

        activity.startActivityForResult(Intent.createChooser(intent,
                "请选择邮件工具"),1001);

        // The method returns true whenever no exception escapes; the chooser's result arrives
        // later through onActivityResult with code 1001.
        return true;
    }

    //分享一个文件
    public static void shareOne(Activity activity, String subject, String text, List<String> shareFilePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // Only the first path is shared. An empty or null list throws here, and the catch
            // prints the error, so nothing starts.
            String filePath = shareFilePath.get(0);
            File fFile = new File(filePath);
            Uri fileUri = getShareFileUri(activity, filePath);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // Suffix matching is case sensitive, so .MP4 and .JPG files fall through to
            // text/plain, as do .jpeg and .png.
            if (filePath.endsWith(".mp4") || filePath.endsWith(".avi")) {
                intent.setType("video/*");
            } else if (filePath.endsWith(".jpg")) {
                intent.setType("image/*");
            } else {
                intent.setType("text/plain");
            }
            activity.startActivity(Intent.createChooser(intent, "share"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        public static void sendSMS(Activity activity, String result){
            StringBuilder builder = new StringBuilder();
            builder.append("我正在浏览这个,觉得真不错,推荐给你哦~ ").append("地址:").append(result);
            Uri uri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            // The message body goes into the sms_body extra; it is the same recommendation text as
            // the generic share, with result appended.
            intent.putExtra("sms_body",builder.toString());
            intent.setType("vnd.android-dir/mms-sms");
            activity.startActivityForResult(intent,1002);
        }

        public static Uri getShareFileUri(Context context, String filePath) {
            // A null or empty path yields null without touching the file system.
            if (TextUtils.isEmpty(filePath)) return null;
            return com.mitezo.common.util.share2.FileUtil.getFileUri(context, "*/*", new File(filePath));
        }
}
