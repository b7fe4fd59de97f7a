/*
 * Turns a device's reply to a video download into a stored record. It copies an already-downloaded
 * video file into a timestamped temp file and saves a record in a RecordTable at the temp path,
 * using a thumbnail from a path given at construction. It stores the video as mp4 or avi according
 * to its suffix. When asked, it then copies the record into the local store under the same id, or
 * saves a new local record. It reuses Handle_getPhotoFile.getCaptureTime for the capture time.
 */
package com.mitezo.uti640q.record;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.FileUtil;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.socket.parser.CmdParser;

import java.io.File;

public class Handle_getVideoFile {
    Context context;
    /**
     * Holds the request id parsed from the last command; stays -1 until a call parses one.
     */
    int reqId = -1;
    boolean saveToLocal;
    int storeType;
    /**
     * The same thumbnail file is saved into both the temp record and any new local record.
     */
    String tempFilePath_thumb;

    String fileName_remote;
    String fileUID_remote;

    public Handle_getVideoFile(Context context, boolean saveToLocal, int storeType, String tempFilePath_thumb) {
        this.context = context;
        this.saveToLocal = saveToLocal;
        this.storeType = storeType;
        this.tempFilePath_thumb = tempFilePath_thumb;
    }

    public String getFileUID_remote() {
        return fileUID_remote;
    }


    /**
     * Returns false when success is false, when the copy, record save or video save fails, when
     * the suffix is neither mp4 nor avi, or when an exception is caught.
     */
    public boolean handle_getVideoFile(byte[] Cmd, boolean success, String tempFilePath_video) {
        if (!success) return false;

        try {
            reqId = CmdParser.parserCmd_getPhotoFile_reqId(Cmd);
            fileName_remote = CmdParser.parserCmd_getPhotoFile(Cmd).trim();
            fileUID_remote = RecordTable.genRecordId(fileName_remote);

            String tempFilePath = ModuleConfig.getTempPath(context);
            // The millis prefix keeps repeated downloads of the same remote name apart.
            String filePath = tempFilePath + File.separator + (System.currentTimeMillis()) + "_" + new File(fileName_remote).getName();
            FileUtil.createDir(tempFilePath);
            boolean copyFile = FileUtil.copy(tempFilePath_video, filePath, 4096, 0, 0);

            Log.e("onFinish", ">>>>>>>>>onResult_getPhotoFile>>>>>>>>" + success + "&fileName_remote:" + fileName_remote);
            if (!copyFile) return false;

            int deviceType = ModuleConfig.get_DeviceType(context);
            RecordBean bean = new RecordBean();
            bean.isRemoteFile = true;
            bean.name_remote = fileName_remote + "";
            bean.uId = fileUID_remote;
            bean.fileType = RecordHelper.checkFileType(bean.name_remote);
            // The suffix read from the remote name decides which video save is used below; any
            // other suffix returns false.
            bean.sufFIX = RecordHelper.getPrefix_End(bean.name_remote);
            bean.modifyTime = System.currentTimeMillis() + "";
            bean.captureTime = Handle_getPhotoFile.getCaptureTime(fileName_remote) + "";
            bean.deviceType = deviceType;

            RecordTable table = new RecordTable(tempFilePath);
            table.deleteRecord(context, bean.uId);
            boolean savedRecord = table.saveRecord(bean);
            // The thumbnail is saved before savedRecord is checked, so it is attempted even when
            // the record save failed.
            table.saveRecordPhoto_thumb(bean.uId, tempFilePath_thumb);
            if (!savedRecord) return false;

            boolean saveRecordPhoto = false;
            if (RecordHelper.SUFFIX_mp4.equals(bean.sufFIX)) {
                saveRecordPhoto = table.saveRecord_Video_mp4(bean.uId, filePath);
            } else if (RecordHelper.SUFFIX_avi.equals(bean.sufFIX)) {
                saveRecordPhoto = table.saveRecord_Video_avi(bean.uId, filePath);
            } else return false;

            if (!saveRecordPhoto) return false;

            if (saveToLocal) {
                // Any storeType other than DL_type_cover, not only DL_type_new, takes the
                // new-record path.
                if (storeType == Folder_Remote.DL_type_cover) {
                    String rootDir = table.getRecordRootDir(fileUID_remote);
                    RecordTable table2 = new RecordTable(ModuleConfig.getLocalPath(context));
                    String recordRootDir2 = table2.getRecordRootDir(fileUID_remote);
                    FileUtil.copyDir(rootDir, recordRootDir2, 2048);

                    table2.genVideoFilePath(fileUID_remote, RecordTable.SUFFIX_mp4);
                } else {
                    // The new local record gets its own id and copies the file type, capture time
                    // and suffix. A non-avi suffix is stored as mp4.
                    RecordBean bean2 = RecordHelper.newRecord_Video(context, deviceType);
                    bean2.fileType = bean.fileType;
                    bean2.captureTime = bean.captureTime;
                    bean2.sufFIX = bean.sufFIX;
                    bean2.isRemoteFile = false;

                    String filePath_local_root2 = ModuleConfig.getLocalPath(context);
                    RecordTable table2 = new RecordTable(filePath_local_root2);
                    table2.deleteRecord(context, bean2.uId);
                    table2.saveRecord(bean2);
                    table2.saveRecordPhoto_thumb(bean2.uId, tempFilePath_thumb);
                    if (RecordHelper.SUFFIX_avi.equals(bean2.sufFIX)) {
                        table2.saveRecord_Video_avi(bean2.uId, filePath);
                    } else {
                        table2.saveRecord_Video_mp4(bean2.uId, filePath);
                    }
                }
            }
            // True is returned once the temp record is stored, whatever the local copy steps
            // return.
            return true;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return false;
    }

}
