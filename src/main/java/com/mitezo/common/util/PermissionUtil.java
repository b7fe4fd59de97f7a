/*
 * Runtime permission helpers for an Activity: they check groups of permissions, ask the system for
 * missing ones under fixed request codes, and evaluate the grant results. Requests made with
 * requestPermissions answer in the Activity's onRequestPermissionsResult with the same code, where
 * hasAllPermissionsGranted can inspect grantResults. requestWriteSettings instead opens a settings
 * screen, and its answer comes through onActivityResult.
 */
package com.mitezo.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限处理类
 */
public class PermissionUtil {


    /**
     * The request codes let the Activity tell the callbacks for each request apart, so they must
     * stay distinct.
     */
    public final static int MY_PERMISSIONS_REQUEST_camera = 100;
    public final static int MY_PERMISSIONS_REQUEST_wifi = 102;
    /**
     * This code is used with startActivityForResult, so its answer arrives in onActivityResult
     * rather than onRequestPermissionsResult.
     */
    public final static int MY_PERMISSIONS_REQUEST_CODE_WRITE_SETTINGS = 103;
    public final static int MY_PERMISSIONS_REQUEST_audio = 104;

    /**
     * 申请权限,有未授予的权限时发起申请并返回true
     */
    public static boolean CheckWifiPermission(Activity pActivity){

        try {
            // Returns true, after requesting, when any single check fails. The checks include
            // CHANGE_NETWORK_STATE and, from API 23, the WRITE_SETTINGS state, which the request
            // array does not list. WRITE_SETTINGS is granted only through the screen that
            // requestWriteSettings opens.
            if ((ContextCompat.checkSelfPermission(pActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    ||(ContextCompat.checkSelfPermission(pActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    ||(ContextCompat.checkSelfPermission(pActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    ||(ContextCompat.checkSelfPermission(pActivity, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED)
                    ||(ContextCompat.checkSelfPermission(pActivity, Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED)
                    ||(ContextCompat.checkSelfPermission(pActivity, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED)
                    ||(ContextCompat.checkSelfPermission(pActivity, Manifest.permission.CHANGE_WIFI_MULTICAST_STATE) != PackageManager.PERMISSION_GRANTED)
                    ||(ContextCompat.checkSelfPermission(pActivity, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED)
                    ||(ContextCompat.checkSelfPermission(pActivity, Manifest.permission.CHANGE_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED)
                    ||(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(pActivity.getApplicationContext()))) {

                // Normal permissions such as INTERNET and the Wi-Fi and network state ones are
                // granted at install time, so only the location entries lead to a system dialog.
                ActivityCompat.requestPermissions(pActivity, new String[]{
                                android.Manifest.permission.ACCESS_FINE_LOCATION,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.CHANGE_WIFI_STATE,

                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.CHANGE_WIFI_MULTICAST_STATE,
                                Manifest.permission.INTERNET,
                        },
                        MY_PERMISSIONS_REQUEST_wifi);

                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // false means nothing was requested: either every check passed or an exception was
        // printed.
        return false;
    }

    /**
     * 检查录音相关权限,有未授予的权限时发起申请
     */
    public static void CheckPermission_Audio(Activity pActivity){

            String[] Permissions = {
                    android.Manifest.permission.RECORD_AUDIO,//用于录音
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,//用于存放文件
            };
            if(Build.VERSION.SDK_INT>=30) {
                //android 11及以上只申请录音权限
                Permissions = new String[]{android.Manifest.permission.RECORD_AUDIO,};
            }

            // At the first missing permission the whole array is requested once under code 104 and
            // the loop stops. Already granted entries are included in that request, and no second
            // request is made.
            for(int i=0;i<Permissions.length;i++){
                if (ContextCompat.checkSelfPermission(pActivity, Permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(pActivity, Permissions, MY_PERMISSIONS_REQUEST_audio);
                    break;
                }
            }


    }

    /**
     * 申请WRITE_SETTINGS权限
     */
    public static void requestWriteSettings(Activity pActivity) {
        // canWrite is an API 23 method, so this must only run on API 23 or later. When writing is
        // already allowed, nothing happens.
        if (!Settings.System.canWrite(pActivity.getApplicationContext())) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // The package: URI opens the write-settings page for this app rather than the general
            // list.
            intent.setData(Uri.parse("package:" + pActivity.getPackageName()));
            pActivity.startActivityForResult(intent, MY_PERMISSIONS_REQUEST_CODE_WRITE_SETTINGS);
        }
    }

    /**
     * onRequestPermissionsResult
     * 0:通过权限
     * -1:无法通过权限
     *
     * @param grantResults 申请回调的结果
     * @return 全部通过时为true
     */
    public static boolean hasAllPermissionsGranted(int[] grantResults) {
        try {
            for (int grantResult : grantResults) {
                // Only -1 counts as a denial. An empty array gives false, and a null array throws
                // inside the try and gives false.
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }

            return grantResults.length > 0;
        } catch (Exception e) {
            e.printStackTrace();
            // 捕获异常以防止应用程序崩溃
        }
        return false;
    }
}
