/*
 * Turns one video file pulled from a remote device into a stored record. It takes the request id
 * and file name from the command string and copies the downloaded temp file into the temp record
 * path under a millisecond-prefixed name. It then registers a RecordBean keyed by the MD5 of the
 * trimmed name and stores the video under it. When saveToLocal is set, it copies the record folder
 * to the local path. Unlike the photo path, no image data is parsed and capture time is the time
 * of this call.
 */
package com.mitezo.uti320e.record;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.socket.parser.CmdParser;

import java.io.File;
import java.io.IOException;

/**
 * The name, UID and request id fields are filled during each handle_getVideoFile call and read
 * back through getFileUID_remote.
 */
public class Handle_getVideoFile {


    Context context ;
    int devType;
    boolean saveToLocal;

    public String getFileUID_remote(){
        return fileUID_remote;
    }

    public Handle_getVideoFile(Context context,  int devType, boolean saveToLocal){
        this.context = context;
        this.devType = devType;
        this.saveToLocal = saveToLocal;
    }

    String fileName_remote;
    String fileUID_remote;
    int reqId = -1;

    /**
     * Returns true only when the path check, the file copy and both record saves succeed; any
     * exception is printed and gives false.
     */
    public boolean handle_getVideoFile(String cmd,boolean result,String tempFilePath_tm) {

        if (!result) { //拉取失败
            return false;
        }

        try {

            reqId = CmdParser.parserCmd_getPhotoFile_reqId(cmd);
            fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd);

            fileName_remote = fileName_remote.trim();
            fileUID_remote = MD5Util.getMD5String(fileName_remote,MD5Util.yanma1); //以文件名的MD5作为文件的唯一ID号

            //文件保存在temp目录中
            String record_temp_dir = ModuleConfig.getTempPath(context);
            String filePath_saved = record_temp_dir+ File.separator+System.currentTimeMillis()+"_"+ fileName_remote;//生成一个存储文件的文件路径

            // Rejects names that resolve outside the temp directory, e.g. "a/../../x".
            if (!isInsideDir(record_temp_dir, filePath_saved)) {
                return false;
            }

            FileUtil.createDir(record_temp_dir);

            //====================拷贝文件
            boolean copy = FileUtil.copy(tempFilePath_tm,filePath_saved, 4096, 58, 2);

            Log.e("onFinish", ">>>>>>>>>onResult_getPhotoFile>>>>>>>>" + result + "&fileName_remote:"+fileName_remote);

            if (!copy) { //数据写入文件失败
                return false;
            }

            boolean isRecordSaved = false;
            RecordBean mRecordBean = new RecordBean();
            mRecordBean.isRemoteFile = true;
            mRecordBean.name_remote = fileName_remote+"";
            mRecordBean.uId = fileUID_remote;
            mRecordBean.fileType = RecordHelper.checkFileType(mRecordBean.name_remote );
            // The name's ending is stored with the record, alongside the type that checkFileType
            // derives.
            mRecordBean.sufFIX =  RecordHelper.getPrefix_End(mRecordBean.name_remote );

            mRecordBean.modifyTime = System.currentTimeMillis()+"";
            mRecordBean.captureTime = System.currentTimeMillis()+"";
            mRecordBean.deviceType = devType;

            RecordTable mRecordTable = new RecordTable(record_temp_dir);

            // Removes an earlier record with the same UID, so pulling the same name again replaces
            // it.
            mRecordTable.deleteRecord(context,mRecordBean.uId);

            isRecordSaved = mRecordTable.saveRecord(mRecordBean);
            if (!isRecordSaved) { //文件路径保存到数据库中失败
                return false;
            }

            //-----------------保存到临时目录 并没有复制到缓存目录
             isRecordSaved = mRecordTable.saveRecord_Video_avi(mRecordBean.uId, filePath_saved);

            // The record row is left in place when this save fails.
            if (!isRecordSaved) { //保存视频失败
                return false;
            }

            //转存到本地目录
            if (saveToLocal) {
                // Copies the whole temp record folder for this UID into the local table's folder
                // for the same UID.
                FileUtil.copyDir(mRecordTable.getRecordRootDir(fileUID_remote),
                        new RecordTable(ModuleConfig.getLocalPath(context)).getRecordRootDir(fileUID_remote), 2048);
            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same canonical-path check as in the photo handler: the trailing separator stops "/tmp/rec"
     * from matching "/tmp/rec2/x".
     */
    private static boolean isInsideDir(String dir, String filePath) throws IOException {
        String base = new File(dir).getCanonicalPath() + File.separator;
        return new File(filePath).getCanonicalPath().startsWith(base);
    }




}
