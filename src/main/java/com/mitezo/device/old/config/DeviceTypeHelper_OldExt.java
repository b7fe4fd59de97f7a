/*
 * Maps a connected device's network address, or a stored device-type code, onto the per-model code
 * packages. Each address query compares an address with a fixed set of reference addresses through
 * SocketClient.areInSameLan. openOldFtpPhotoLink launches the first matching model's record screen
 * for the phone's current address. isOldDeviceIp, isShowTotalThumbNum and isSupportSocketFolder
 * test an address passed in by the caller against all or part of that set. deleteSelectFolder
 * instead branches on FolderBean.deviceType and hands the folder to the matching model's
 * RecordHelper_4Out; every member is static and no state is kept between calls.
 */
package com.mitezo.device.old.config;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.device.x640.page.Connect.SocketClient;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti640q.record.RecordHelper_4Out;

public class DeviceTypeHelper_OldExt {


    // Opens the remote record browser that matches the subnet of the current Wi-Fi address
    public static boolean openOldFtpPhotoLink(Context context) {
        if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.10.10")
                || SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.15.10")

        ) {
            // This first branch is the only one that starts its screen without the Remote_Ftp
            // extra; every later branch sets it to true.
            Intent intent = new Intent(context, com.mitezo.uti320e.record.FileListActy_Remote.class);
            context.startActivity(intent);
            return true;
        }
        else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.11.10")
                || SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.16.10")
        ) {
            Intent intent = new Intent(context, com.mitezo.uti260e.record.FileListActy_Remote.class);
            // The extra has to be put before startActivity, because the intent's extras are what
            // the launched screen receives.
            intent.putExtra("Remote_Ftp", true);
            context.startActivity(intent);
            return true;
        }
        else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.13.10")
                || SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.24.10")
        ) {
            Intent intent = new Intent(context, com.mitezo.uti320v.record.RecordMainActy.class);
            intent.putExtra("Remote_Ftp", true);
            context.startActivity(intent);
            return true;

        }
        else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.14.10")
                || SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.23.10")
        ) {
            Intent intent = new Intent(context, com.mitezo.uti260v.record.RecordMainActy.class);
            intent.putExtra("Remote_Ftp", true);
            context.startActivity(intent);
            return true;
        }
        else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.12.10")
                || SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.17.10")
                || SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.25.10")

        ) {
            Intent intent = new Intent(context, com.mitezo.uti384h.record.RecordMainActy.class);
            intent.putExtra("Remote_Ftp", true);
            context.startActivity(intent);
            return true;
        }
        else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.43.1")
                || SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.42.1")

        ) {
            Intent intent = new Intent(context, com.mitezo.uti384g.record.RecordMainActy.class);
            intent.putExtra("Remote_Ftp", true);
            context.startActivity(intent);
            return true;

        }
        else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.45.1")
                || SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.45.1")

        ) {
            Intent intent = new Intent(context, com.mitezo.uti640q.record.RecordMainActy.class);
            intent.putExtra("Remote_Ftp", true);
            context.startActivity(intent);
            return true;

        }
        else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.19.10")
                || SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.28.10")

        ) {
            Intent intent = new Intent(context, com.mitezo.uti260t.record.RecordMainActy.class);
            intent.putExtra("Remote_Ftp", true);
            context.startActivity(intent);
            return true;
        }
        else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.26.10")
                || SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.31.10")

        ) {
            Intent intent = new Intent(context, com.mitezo.uti165bj.record.RecordMainActy.class);
            intent.putExtra("Remote_Ftp", true);
            context.startActivity(intent);
            return true;
        }
        else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.27.10")
                || SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.30.10")

        ) {
            Intent intent = new Intent(context, com.mitezo.uti260bj.record.RecordMainActy.class);
            intent.putExtra("Remote_Ftp", true);
            context.startActivity(intent);
            return true;
        }

        // Returning false means no reference address matched and no activity was started, which
        // leaves an unrecognized network to the caller.
        return false;

    }


    /**
     * Returns true for exactly the reference addresses that openOldFtpPhotoLink routes to a
     * screen, so the two lists have to change together. Unlike that method, it checks the address
     * passed in rather than reading the phone's current one. The terms are OR-ed, so evaluation
     * stops at the first match.
     */
    public static boolean isOldDeviceIp(String ip) {

        return SocketClient.areInSameLan(ip, "192.168.10.10")
                || SocketClient.areInSameLan(ip, "192.168.15.10")
                || SocketClient.areInSameLan(ip, "192.168.11.10")
                || SocketClient.areInSameLan(ip, "192.168.16.10")
                || SocketClient.areInSameLan(ip, "192.168.11.10")
                || SocketClient.areInSameLan(ip, "192.168.16.10")
                || SocketClient.areInSameLan(ip, "192.168.13.10")
                || SocketClient.areInSameLan(ip, "192.168.24.10")
                || SocketClient.areInSameLan(ip, "192.168.14.10")
                || SocketClient.areInSameLan(ip, "192.168.23.10")
                || SocketClient.areInSameLan(ip, "192.168.12.10")
                || SocketClient.areInSameLan(ip, "192.168.17.10")
                || SocketClient.areInSameLan(ip, "192.168.25.10")

                || SocketClient.areInSameLan(ip, "192.168.43.1")
                || SocketClient.areInSameLan(ip, "192.168.42.1")

                || SocketClient.areInSameLan(ip, "192.168.45.1")
                || SocketClient.areInSameLan(ip, "192.168.45.1")

                || SocketClient.areInSameLan(ip, "192.168.19.10")
                || SocketClient.areInSameLan(ip, "192.168.28.10")

                || SocketClient.areInSameLan(ip, "192.168.26.10")
                || SocketClient.areInSameLan(ip, "192.168.31.10")

                || SocketClient.areInSameLan(ip, "192.168.27.10")
                || SocketClient.areInSameLan(ip, "192.168.30.10");

    }

    /**
     * Returns false only for the four reference addresses that openOldFtpPhotoLink sends to the
     * uti320e and uti260e remote file lists. Every other address returns true, including addresses
     * that belong to no listed device at all.
     */
    public static boolean isShowTotalThumbNum(String ip) {

        if (SocketClient.areInSameLan(ip, "192.168.10.10")
                || SocketClient.areInSameLan(ip, "192.168.15.10")
                || SocketClient.areInSameLan(ip, "192.168.11.10")
                || SocketClient.areInSameLan(ip, "192.168.16.10")) {

            return false;
        } else
            return true;

    }

    /**
     * Returns true for the reference addresses of the uti320e, uti260e and uti384h groups in
     * openOldFtpPhotoLink; the addresses of every other model group give false.
     */
    public static boolean isSupportSocketFolder(String ip) {
        return SocketClient.areInSameLan(ip, "192.168.10.10")
                || SocketClient.areInSameLan(ip, "192.168.11.10")
                || SocketClient.areInSameLan(ip, "192.168.15.10")
                || SocketClient.areInSameLan(ip, "192.168.16.10")
                || SocketClient.areInSameLan(ip, "192.168.12.10")
                || SocketClient.areInSameLan(ip, "192.168.17.10")
                || SocketClient.areInSameLan(ip, "192.168.11.10")
                || SocketClient.areInSameLan(ip, "192.168.25.10");

    }



    public static boolean openOldFileBrowser(Context context, RecordBean selectData){
        return false;
    }


    /**
     * Deletes a folder record by passing it to the RecordHelper_4Out of the model package chosen
     * from deviceType. A base code and its 001-suffixed form, such as 107 and 107001, go to the
     * same helper, and 108 goes to the imported uti640q helper.
     */
    public static void deleteSelectFolder(Context mContext, FolderBean collectFileData) {
        try {
            // deviceType is read here first, so a null argument throws at once and the catch below
            // absorbs it, with nothing deleted.
            Log.d("xx", ">>>>>>>>>>>>>deleteSelectData " + collectFileData.deviceType + "\n" + collectFileData.imgPath_big);
            if (collectFileData.deviceType == 107 || collectFileData.deviceType == 107001)
                com.mitezo.uti260v.record.RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
            else if (collectFileData.deviceType == 106 || collectFileData.deviceType == 106001)
                com.mitezo.uti320v.record.RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
            else if (collectFileData.deviceType == 101 || collectFileData.deviceType == 101001)
                com.mitezo.uti320e.record.RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
            else if (collectFileData.deviceType == 103 || collectFileData.deviceType == 103001)
                com.mitezo.uti260e.record.RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
            else if (collectFileData.deviceType == 102 || collectFileData.deviceType == 102001
                    ||collectFileData.deviceType == 110)
                com.mitezo.uti384h.record.RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
            else if (collectFileData.deviceType == 104 || collectFileData.deviceType == 105)
                com.mitezo.uti384g.record.RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
            else if (collectFileData.deviceType == 108)
                RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
            else if (collectFileData.deviceType == 109 || collectFileData.deviceType == 109001)
                com.mitezo.uti260t.record.RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
            else if (collectFileData.deviceType == 111 || collectFileData.deviceType == 111001)
                com.mitezo.uti165bj.record.RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
            else if (collectFileData.deviceType == 112 || collectFileData.deviceType == 112001)
                com.mitezo.uti260bj.record.RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
            else {
                // A type that matches no branch is offered to every model helper in turn. Because
                // all of them run in one try block, an exception in any helper stops the helpers
                // after it from running.
                Log.d("xx", ">>>>>>>>>>>>>deleteSelectData undefine " + collectFileData.deviceType);
                com.mitezo.uti260v.record.RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
                com.mitezo.uti320v.record.RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
                com.mitezo.uti320e.record.RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
                com.mitezo.uti260e.record.RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
                com.mitezo.uti384h.record.RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
                com.mitezo.uti384g.record.RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
                RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
                com.mitezo.uti260t.record.RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
                com.mitezo.uti165bj.record.RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
                com.mitezo.uti260bj.record.RecordHelper_4Out.deleteFolderData(mContext, collectFileData);
            }

        } catch (Exception e) {
            // Failures are only printed, so the caller gets no sign of whether the folder was
            // removed.
            e.printStackTrace();
        }

    }

}
