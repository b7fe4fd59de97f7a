/*
 * Takes a video file that the device sent and registers it as a remote record. It parses a request
 * id and a remote file name from the command. It then copies the received file to a timestamped
 * file under the temp path and saves a RecordBean plus that video into a RecordTable rooted at the
 * temp path, keyed by an MD5-based uid of the trimmed name. When saveToLocal is set, the record's
 * directory is copied into the local table. The call returns true only when the file copy, the
 * record save and the video save all succeed; any exception is printed and gives false.
 */
package com.mitezo.uti260t.record;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.socket.parser.CmdParser;

import java.io.File;

public class Handle_getVideoFile {
    Context context;
    int devType;
    boolean saveToLocal;
    String fileName_remote;
    String fileUID_remote;
    /**
     * Stays -1 until handle_getVideoFile parses a request id out of a command.
     */
    int reqId = -1;

    public Handle_getVideoFile(Context context, int devType, boolean saveToLocal) {
        this.context = context;
        this.devType = devType;
        this.saveToLocal = saveToLocal;
    }

    /**
     * Holds the uid from the latest call that got past parsing, and null before any such call.
     */
    public String getFileUID_remote() {
        return fileUID_remote;
    }

    public boolean handle_getVideoFile(String cmd, boolean isSuccess, String filePath) {
        // A failed transfer returns before any field is touched, so getFileUID_remote still
        // reports the previous file's uid.
        if(!isSuccess) return false;
        try {
            reqId = CmdParser.parserCmd_getPhotoFile_reqId(cmd);
            fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd);
            // The uid below is hashed from the trimmed name, so a name with stray spaces maps to
            // the same record as the clean name.
            fileName_remote = fileName_remote.trim();
            fileUID_remote = MD5Util.getMD5String(fileName_remote, MD5Util.yanma1);

            String tempPath = ModuleConfig.getTempPath(context);
            // getName drops any directory part of the remote name, and the millisecond prefix
            // keeps two downloads of the same name apart, e.g. "<millis>_clip.avi".
            String tempFilePath=tempPath+File.separator+System.currentTimeMillis()+"_"+new File(fileName_remote).getName();
            FileUtil.createDir(tempPath);
            boolean isCopySuccess =FileUtil.copy(filePath, tempFilePath,4096,58,2);
            Log.e("onFinish",">>>>>>>>>onResult_getPhotoFile>>>>>>>>" +isSuccess+"&fileName_remote:"+fileName_remote);

            if(!isCopySuccess)return false;

            RecordBean tRecord=new RecordBean();
            tRecord.isRemoteFile=true;
            tRecord.name_remote = "" + fileName_remote;
            tRecord.uId = fileUID_remote;
            tRecord.fileType= RecordHelper.checkFileType(tRecord.name_remote);
            tRecord.sufFIX= RecordHelper.getPrefix_End(tRecord.name_remote);
            tRecord.modifyTime = System.currentTimeMillis() + "";
            tRecord.captureTime = System.currentTimeMillis() + "";
            tRecord.deviceType=devType;

            RecordTable mTempTable=new RecordTable(tempPath);
            // The delete uses the same uid that is saved next, so downloading the same remote name
            // again goes through deleteRecord before the save.
            mTempTable.deleteRecord(context, tRecord.uId);
            if (!mTempTable.saveRecord(tRecord)) {
                return false;
            }
            // This runs after saveRecord because the video is attached by the uid that the save
            // just stored.
            boolean isOk = mTempTable.saveRecord_Video_avi(tRecord.uId, tempFilePath);
            if (!isOk) return false;
            boolean downloadSucceed =isOk;
            if (downloadSucceed) {
                // The copied directory is the one that both tables derive from the same uid, and
                // copyDir's result does not change the true return.
                if (saveToLocal) {
                    //复制文件夹到正式目录
                    String fileRootDir_temp = mTempTable.getRecordRootDir(fileUID_remote);
                    RecordTable mLocalTable = new RecordTable(ModuleConfig.getLocalPath(context));
                    String fileRootDir_local = mLocalTable.getRecordRootDir(fileUID_remote);
                    FileUtil.copyDir(fileRootDir_temp, fileRootDir_local,2048);
                }
            }
            return  true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
