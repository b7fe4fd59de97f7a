/*
 * Takes a reply to a remote video-file request and turns the already-downloaded local file into a
 * stored record. The reply's request id and remote file name are parsed from the command, and an
 * MD5 of the trimmed name becomes the record UID. The file is copied under a timestamped name into
 * the temp directory, then a RecordBean and the video are saved in a RecordTable rooted there.
 * With saveToLocal set, that record's directory is also copied under the local path. The method
 * returns true only when each step succeeds; a failed step or an exception returns false.
 */
package com.mitezo.uti260e.record;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.socket.parser.CmdParser;

import java.io.File;

public class Handle_getVideoFile {
    /**
     * Returns the UID computed by the last handle_getVideoFile call. It stays null until a call
     * gets past the MD5 step.
     */
    public String getFileUID_remote() {
        return fileUID_remote;
    }

    String fileName_remote;
    String fileUID_remote;
    Context context;
    int devType;
    boolean saveToLocal;
    /**
     * Stays -1 until a command is parsed; it is set before the copy, so it also holds the id of a
     * failed attempt.
     */
    int reqId=-1;

    public Handle_getVideoFile(Context context, int devType, boolean  saveToLocal) {
        this.context = context;
        this.devType = devType;
        this.saveToLocal=saveToLocal;
    }

    /**
     * A false result returns at once and leaves the fields untouched. localFileName must name the
     * file already received, because it is the copy source.
     */
    public boolean handle_getVideoFile(String cmd, boolean result, String localFileName) {
        if (!result) {
            return false;
        }
        try {
            this.reqId=CmdParser.parserCmd_getPhotoFile_reqId(cmd);
             // Trimming before hashing means that surrounding whitespace in the reply does not
             // give the same remote file a different UID.
             fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd).trim();
             fileUID_remote = MD5Util.getMD5String(fileName_remote, MD5Util.yanma1);
             // 拷贝到临时目录分类
             String destDir = ModuleConfig.getTempPath(context);
             // The millisecond prefix keeps repeated downloads of one remote name apart. For
             // example, "/sd/clip.avi" received at 12345 ms is stored as "<temp>/12345_clip.avi".
             String destFileName = destDir + File.separator + System.currentTimeMillis() + "_" + new File(fileName_remote).getName();
             FileUtil.createDir(destDir);
             boolean isFileCopied = FileUtil. copy(localFileName, destFileName, 4096, 58, 2);
             Log.e("onFinish", ">>>>>>>>>onResult_getPhotoFile>>>>>>>>" + result + "&fileName_remote:" + fileName_remote);
             if (isFileCopied == false)
                 return false;
             RecordBean bean = new RecordBean();
             bean.isRemoteFile = true;
             bean.name_remote = "" + fileName_remote;
             bean.uId = fileUID_remote;
             bean.fileType = RecordHelper.checkFileType(bean.name_remote);
             bean.sufFIX = RecordHelper.getPrefix_End(bean.name_remote);
             bean.modifyTime = "" + System.currentTimeMillis();
             bean.captureTime = "" + System.currentTimeMillis();
             bean.deviceType = devType;
             RecordTable mRecordTable = new RecordTable(destDir);
             // Any record with the same UID is deleted before saving, so fetching the same remote
             // name again replaces the entry instead of adding a second one.
             mRecordTable.deleteRecord(context, bean.uId);
             boolean isOk_saveDBInfo = mRecordTable.saveRecord(bean);
             if (isOk_saveDBInfo == false)
                 return false;

             boolean isOk_saveVideo = mRecordTable.saveRecord_Video_avi(bean.uId, destFileName);
             if (isOk_saveVideo == false)
                 return false;
             //save to local
             if(this.saveToLocal) {
                 // The copy's own result is not checked, so the method still returns true after
                 // the temp record is saved.
                 FileUtil.copyDir(mRecordTable.getRecordRootDir(fileUID_remote),
                         new RecordTable(ModuleConfig.getLocalPath(context)).getRecordRootDir(fileUID_remote), 2048);
             }
             return true;

         } catch (Exception e) {
             e.printStackTrace();
         }
        return false;
    }


}
