/*
 * Stores a file received for a remote "get file" command as a local record. It parses the request
 * id and remote file name from the command, then derives a uid from the name with MD5Util. It
 * copies the received file into the module temp directory under a timestamped name and replaces
 * any record with the same uid in a RecordTable rooted there. When saveToLocal is set, it also
 * copies that record's directory to the local path.
 */
package com.mitezo.uti260bj.record;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.socket.parser.CmdParser;

import java.io.File;

public class Handle_getVideoFile {
    Context context;
    String fileUID_remote; //远程文件uid
    String fileName_remote;
    int devType;
    boolean saveToLocal;

    public String getFileUID_remote(){
        return fileUID_remote;
    }

    public Handle_getVideoFile(Context context, int devType, boolean saveToLocal){
        this.context = context;
        this.devType = devType;
        this.saveToLocal = saveToLocal;
    }

    /**
     * Holds the request id parsed from the latest command; it stays -1 until the first successful
     * parse.
     */
    int reqId = -1;
    /**
     * Returns true only when the copy, the record save and the video path save all succeed. A
     * failed command, any exception, or a target path that leaves the temp directory returns
     * false. The result of the optional local copy does not affect the return value.
     */
    public boolean handle_getVideoFile(String cmd, boolean success, String recvFilePath){
        if(!success){
            return false;
        }

        try{
            reqId = CmdParser.parserCmd_getPhotoFile_reqId(cmd);
            fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd).trim();
            // The uid depends only on the trimmed remote name, so receiving the same remote file
            // again yields the same uid, and the delete below replaces the older record.
            fileUID_remote = MD5Util.getMD5String(fileName_remote, MD5Util.yanma1);

            String targetFileRootPath = ModuleConfig.getTempPath(context);
            // The millisecond timestamp prefix keeps two downloads of the same remote name from
            // overwriting each other in the temp directory.
            String targetFilePath = targetFileRootPath  + File.separator + System.currentTimeMillis() + "_" + fileName_remote;
            // The remote name comes from the command, so a name containing ".." could resolve
            // outside the temp root; such a name is rejected before any directory is created or
            // file copied.
            if(!isInsideDir(targetFileRootPath, targetFilePath)){
                return false;
            }
            FileUtil.createDir(targetFileRootPath);
            // Copies with a 4096-byte buffer; the remaining arguments are passed through to
            // FileUtil unchanged.
            boolean copied = FileUtil.copy(recvFilePath, targetFilePath, 1024*4, 58, 2);
            Log.e("onFinish", ">>>>>>>>>onResult_getPhotoFile>>>>>>>>" + success +
                    "&fileName_remote:" + fileName_remote );
            if(!copied){
                return false;
            }

            //保存数据库记录
            RecordBean recordBean = new RecordBean();
            recordBean.isRemoteFile = true;
            recordBean.name_remote = fileName_remote + "";
            recordBean.uId = fileUID_remote;
            recordBean.fileType = RecordHelper.checkFileType(recordBean.name_remote);
            recordBean.sufFIX = RecordHelper.getPrefix_End(recordBean.name_remote);
            recordBean.modifyTime = System.currentTimeMillis() + "";
            recordBean.captureTime =  System.currentTimeMillis() + "";
            recordBean.deviceType = devType;

            RecordTable recordTable = new RecordTable(targetFileRootPath);

            //如果已有，先删除
            recordTable.deleteRecord(context, recordBean.uId);

            success = recordTable.saveRecord(recordBean);
            if(!success){
                return false;
            }

            success = recordTable.saveRecord_Video_avi(recordBean.uId, targetFilePath);
            if(!success){
                return false;
            }


            //保存本地
            if(success)
            {
                if(saveToLocal){
                    // The record directory for the uid is resolved under both roots, and the whole
                    // temp-side directory is mirrored to the local root.
                    String cardDir = recordTable.getRecordRootDir(fileUID_remote);
                    String localDir = new RecordTable(ModuleConfig.getLocalPath(context)).
                            getRecordRootDir(fileUID_remote);
                    FileUtil.copyDir(cardDir, localDir, 2048);
                }
            }


            return success;

        }
        catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares canonical paths against the root plus a trailing separator, so a sibling directory
     * such as "/data/tmp2" does not count as inside the root "/data/tmp".
     */
    private static boolean isInsideDir(String rootPath, String filePath) throws java.io.IOException {
        String root = new File(rootPath).getCanonicalPath();
        String target = new File(filePath).getCanonicalPath();
        String prefix = root.endsWith(File.separator) ? root : root + File.separator;
        return target.startsWith(prefix);
    }
}
