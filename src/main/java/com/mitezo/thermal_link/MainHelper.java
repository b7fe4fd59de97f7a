/*
 * Routes a selected device or saved record to the screen that handles its numeric type code. Each
 * of the three static entry points does this as a chain of type checks. handle_ItemClick_Local
 * hands a FolderBean to the matching RecordHelper_4Out class. handle_goToPhotoMode and
 * handle_goToAliveMode build an Intent for the matching activity and start it from the caller's
 * Context, passing under the extra key "DeviceBean" a fresh DeviceBean that carries six fields
 * copied from the source. The Folder_ constants pick the record screen in photo mode, and
 * checkTypeLive gates the live path.
 */
package com.mitezo.thermal_link;

import android.content.Context;
import android.content.Intent;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.thermal_link.language.LangHelp;
import com.mitezo.uti640q.record.FileListActy;
import com.mitezo.uti640q.record.FileListActy_Remote;
import com.mitezo.uti640q.record.RecordHelper_4Out;
import com.mitezo.uti640q.record.RecordMainActy;

public class MainHelper {

    /**
     * Values for the folderType argument of handle_goToPhotoMode; any other value leaves the
     * RecordMainActy class preselected in each branch.
     */
    public static final int Folder_Main = 0;
    public static final int Folder_Local = 1;
    public static final int Folder_Remote = 2;

    /**
     * Passes a clicked local record to the RecordHelper_4Out of the branch whose codes include
     * folderBean.deviceType, matching both the short code and its longer variant where one exists
     * (101 and 101001 share a helper). A type in no branch does nothing, and any exception,
     * including one from a null folderBean, is printed and swallowed.
     */
    public static void handle_ItemClick_Local(Context context, FolderBean folderBean){

        try{
            if(101 == folderBean.deviceType || 101001 == folderBean.deviceType){
                com.mitezo.uti320e.record.RecordHelper_4Out.handle_onItemClick(context, folderBean);
            }
            else if(103 == folderBean.deviceType || 103001 == folderBean.deviceType){
                com.mitezo.uti260e.record.RecordHelper_4Out.handle_onItemClick(context, folderBean);
            }
            else if(106 == folderBean.deviceType || 106001 == folderBean.deviceType){
                com.mitezo.uti320v.record.RecordHelper_4Out.handle_onItemClick(context, folderBean);
            }
            else if(107 == folderBean.deviceType || 107001 == folderBean.deviceType){
                com.mitezo.uti260v.record.RecordHelper_4Out.handle_onItemClick(context, folderBean);
            }
            else if(102 == folderBean.deviceType || 102001 == folderBean.deviceType || 110 == folderBean.deviceType){
                // Code 110 shares this helper with 102 and 102001; handle_goToPhotoMode groups
                // them the same way.
                com.mitezo.uti384h.record.RecordHelper_4Out.handle_onItemClick(context, folderBean);
            }
            else if(104 == folderBean.deviceType || 105 == folderBean.deviceType){
                com.mitezo.uti384g.record.RecordHelper_4Out.handle_onItemClick(context, folderBean);
            }
            else if(108 == folderBean.deviceType){
                // Code 108 uses the RecordHelper_4Out imported from the uti640q package, the only
                // branch not written with a full package name.
                RecordHelper_4Out.handle_onItemClick(context, folderBean);
            }
            else if(109 == folderBean.deviceType || 109001 == folderBean.deviceType){
                com.mitezo.uti260t.record.RecordHelper_4Out.handle_onItemClick(context, folderBean);
            }
            else if(112 == folderBean.deviceType || 112001 == folderBean.deviceType){
                com.mitezo.uti260bj.record.RecordHelper_4Out.handle_onItemClick(context, folderBean);
            }
            else if(111 == folderBean.deviceType || 111001 == folderBean.deviceType){
                com.mitezo.uti165bj.record.RecordHelper_4Out.handle_onItemClick(context, folderBean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Opens a record screen for deviceBean.type, with folderType choosing among that branch's main
     * record screen, local file list and remote file list. Codes outside every branch start
     * nothing. deviceBean must not be null, since its fields are read before any check.
     */
    public static void handle_goToPhotoMode(Context context, DeviceBean deviceBean, int folderType){

        // Only type, id, address, name, port_live and port_record are carried over; every other
        // field is whatever a new DeviceBean holds.
        DeviceBean bean_out = new DeviceBean();
        bean_out.type       = deviceBean.type;
        bean_out.id         = deviceBean.id;
        bean_out.address    = deviceBean.address;
        bean_out.name       = deviceBean.name;
        bean_out.port_live   = deviceBean.port_live;
        bean_out.port_record = deviceBean.port_record;

        if (101 == deviceBean.type || 101001 == deviceBean.type){
            // The initial value is the fallback when folderType is none of the three constants,
            // e.g. folderType 5 opens RecordMainActy just as Folder_Main does.
            Class class_ = com.mitezo.uti320e.record.RecordMainActy.class;
            if (folderType == Folder_Main) {
                class_ = com.mitezo.uti320e.record.RecordMainActy.class;
            } else if (folderType == Folder_Local) {
                class_ = com.mitezo.uti320e.record.FileListActy.class;
            } else if (folderType == Folder_Remote) {
                class_ = com.mitezo.uti320e.record.FileListActy_Remote.class;
            }
            Intent intent = new Intent(context, class_);
            intent.putExtra("DeviceBean", bean_out);
            context.startActivity(intent);
        }else if (103 == deviceBean.type || 103001 == deviceBean.type){
            Class class_ = com.mitezo.uti260e.record.RecordMainActy.class;
            if (folderType == Folder_Main) {
                class_ = com.mitezo.uti260e.record.RecordMainActy.class;
            } else if (folderType == Folder_Local) {
                class_ = com.mitezo.uti260e.record.FileListActy.class;
            } else if (folderType == Folder_Remote) {
                class_ = com.mitezo.uti260e.record.FileListActy_Remote.class;
            }
            Intent intent = new Intent(context, class_);
            intent.putExtra("DeviceBean", bean_out);
            context.startActivity(intent);
        }else if (106 == deviceBean.type || 106001 == deviceBean.type){
            Class class_ = com.mitezo.uti320v.record.RecordMainActy.class;
            if (folderType == Folder_Main) {
                class_ = com.mitezo.uti320v.record.RecordMainActy.class;
            } else if (folderType == Folder_Local) {
                class_ = com.mitezo.uti320v.record.FileListActy.class;
            } else if (folderType == Folder_Remote) {
                // For this code and for 107, 109, 111 and 112 the remote list is
                // FileListActy_Remote_Ftp, while 101, 103, 102/110, 104/105 and 108 use
                // FileListActy_Remote.
                class_ = com.mitezo.uti320v.record.FileListActy_Remote_Ftp.class;
            }
            Intent intent = new Intent(context, class_);
            intent.putExtra("DeviceBean", bean_out);
            context.startActivity(intent);
        }else if (107 == deviceBean.type || 107001 == deviceBean.type){
            Class class_ = com.mitezo.uti260v.record.RecordMainActy.class;
            if (folderType == Folder_Main) {
                class_ = com.mitezo.uti260v.record.RecordMainActy.class;
            } else if (folderType == Folder_Local) {
                class_ = com.mitezo.uti260v.record.FileListActy.class;
            } else if (folderType == Folder_Remote) {
                class_ = com.mitezo.uti260v.record.FileListActy_Remote_Ftp.class;
            }
            Intent intent = new Intent(context, class_);
            intent.putExtra("DeviceBean", bean_out);
            context.startActivity(intent);
        }else if (102 == deviceBean.type || 102001 == deviceBean.type || 110 == deviceBean.type){
            Class class_ = com.mitezo.uti384h.record.RecordMainActy.class;
            if (folderType == Folder_Main) {
                class_ = com.mitezo.uti384h.record.RecordMainActy.class;
            } else if (folderType == Folder_Local) {
                class_ = com.mitezo.uti384h.record.FileListActy.class;
            } else if (folderType == Folder_Remote) {
                class_ = com.mitezo.uti384h.record.FileListActy_Remote.class;
            }
            Intent intent = new Intent(context, class_);
            intent.putExtra("DeviceBean", bean_out);
            context.startActivity(intent);
        }else if (104 == deviceBean.type || 105 == deviceBean.type){
            Class class_ = com.mitezo.uti384g.record.RecordMainActy.class;
            if (folderType == Folder_Main) {
                class_ = com.mitezo.uti384g.record.RecordMainActy.class;
            } else if (folderType == Folder_Local) {
                class_ = com.mitezo.uti384g.record.FileListActy.class;
            } else if (folderType == Folder_Remote) {
                class_ = com.mitezo.uti384g.record.FileListActy_Remote.class;
            }
            Intent intent = new Intent(context, class_);
            intent.putExtra("DeviceBean", bean_out);
            context.startActivity(intent);
        }else if (108 == deviceBean.type){
            // Code 108 uses the uti640q activities brought in by the imports.
            Class class_ = RecordMainActy.class;
            if (folderType == Folder_Main) {
                class_ = RecordMainActy.class;
            } else if (folderType == Folder_Local) {
                class_ = FileListActy.class;
            } else if (folderType == Folder_Remote) {
                class_ = FileListActy_Remote.class;
            }
            Intent intent = new Intent(context, class_);
            intent.putExtra("DeviceBean", bean_out);
            context.startActivity(intent);
        }else if (109 == deviceBean.type || 109001 == deviceBean.type){
            Class class_ = com.mitezo.uti260t.record.RecordMainActy.class;
            if (folderType == Folder_Main) {
                class_ = com.mitezo.uti260t.record.RecordMainActy.class;
            } else if (folderType == Folder_Local) {
                class_ = com.mitezo.uti260t.record.FileListActy.class;
            } else if (folderType == Folder_Remote) {
                class_ = com.mitezo.uti260t.record.FileListActy_Remote_Ftp.class;
            }
            Intent intent = new Intent(context, class_);
            intent.putExtra("DeviceBean", bean_out);
            context.startActivity(intent);
        }else if (111 == deviceBean.type || 111001 == deviceBean.type){
            Class class_ = com.mitezo.uti165bj.record.RecordMainActy.class;
            if (folderType == Folder_Main) {
                class_ = com.mitezo.uti165bj.record.RecordMainActy.class;
            } else if (folderType == Folder_Local) {
                class_ = com.mitezo.uti165bj.record.FileListActy.class;
            } else if (folderType == Folder_Remote) {
                class_ = com.mitezo.uti165bj.record.FileListActy_Remote_Ftp.class;
            }
            Intent intent = new Intent(context, class_);
            intent.putExtra("DeviceBean", bean_out);
            context.startActivity(intent);
        }else if (112 == deviceBean.type || 112001 == deviceBean.type){
            Class class_ = com.mitezo.uti260bj.record.RecordMainActy.class;
            if (folderType == Folder_Main) {
                class_ = com.mitezo.uti260bj.record.RecordMainActy.class;
            } else if (folderType == Folder_Local) {
                class_ = com.mitezo.uti260bj.record.FileListActy.class;
            } else if (folderType == Folder_Remote) {
                class_ = com.mitezo.uti260bj.record.FileListActy_Remote_Ftp.class;
            }
            Intent intent = new Intent(context, class_);
            intent.putExtra("DeviceBean", bean_out);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the live view for a device. A null deviceBean does nothing. A type rejected by
     * checkTypeLive shows a short toast and returns before any activity starts, so codes 101,
     * 101001, 102, 102001, 103, 103001 and 110, which do have record screens, get only the toast
     * here.
     */
    public static void handle_goToAliveMode(Context context, DeviceBean deviceBean){

        if(deviceBean != null){
            DeviceBean bean_out = new DeviceBean();
            bean_out.type       = deviceBean.type;
            bean_out.id         = deviceBean.id;
            bean_out.address    = deviceBean.address;
            bean_out.name       = deviceBean.name;
            bean_out.port_live   = deviceBean.port_live;
            bean_out.port_record = deviceBean.port_record;

            // The check runs after the copy but before dispatch; its accepted codes are exactly
            // those of the branches below, so every accepted type starts an activity.
            if(!checkTypeLive(deviceBean.type)){
                ToastUtil.showShortMsg(context, LangHelp.getValueByKey(0, LangKey_Com.getCom_FunctionClosedTips));
                return;
            }

            // Codes 104 and 105 open MainActivity_384g and 108 opens EasyPlayActivity; the other
            // branches open their package's MainActivity.
            if(104 == deviceBean.type || 105 == deviceBean.type){
                Intent intent = new Intent(context, com.mitezo.uti384g.MainActivity_384g.class);
                intent.putExtra("DeviceBean", bean_out);
                context.startActivity(intent);
            }else if(106 == deviceBean.type || 106001 == deviceBean.type){
                Intent intent = new Intent(context, com.mitezo.uti320v.MainActivity.class);
                intent.putExtra("DeviceBean", bean_out);
                context.startActivity(intent);
            }else if(107 == deviceBean.type || 107001 == deviceBean.type){
                Intent intent = new Intent(context, com.mitezo.uti260v.MainActivity.class);
                intent.putExtra("DeviceBean", bean_out);
                context.startActivity(intent);
            }else if (108 == deviceBean.type) {
                Intent intent = new Intent(context, com.mitezo.uti640q.easyplayer.EasyPlayActivity.class);
                intent.putExtra("DeviceBean", bean_out);
                context.startActivity(intent);
            }else if(109 == deviceBean.type || 109001 == deviceBean.type){
                Intent intent = new Intent(context, com.mitezo.uti260t.MainActivity.class);
                intent.putExtra("DeviceBean", bean_out);
                context.startActivity(intent);
            }else if (111 == deviceBean.type || 111001 == deviceBean.type) {
                Intent intent = new Intent(context, com.mitezo.uti165bj.MainActivity.class);
                intent.putExtra("DeviceBean", bean_out);
                context.startActivity(intent);
            }else if (112 == deviceBean.type || 112001 == deviceBean.type) {
                Intent intent = new Intent(context, com.mitezo.uti260bj.MainActivity.class);
                intent.putExtra("DeviceBean", bean_out);
                context.startActivity(intent);
            }

        }

    }

    /**
     * Returns true only for the 13 codes that handle_goToAliveMode has a live branch for; e.g.
     * 106001 gives true and 110 gives false.
     */
    private static boolean checkTypeLive(int type){

        if(104 == type || 105 == type ||
                108 == type ||
                106 == type || 106001 == type ||
                107 == type || 107001 == type ||
                109 == type || 109001 == type ||
                111 == type || 111001 == type ||
                112 == type || 112001 == type ){
            return true;
        }else{
            return false;
        }
    }

}
