/*
 * Handles a successful video-download reply by parsing the request id and remote file name out of
 * the command string and deriving the record uId as an MD5 of that name. It then copies the
 * downloaded temporary file into the module temp directory under a timestamp-prefixed name. Next
 * it registers a RecordBean in a RecordTable rooted at that directory and attaches the video to
 * that record. When saveToLocal is set, the record's directory is also copied under the local
 * path. Any failed step or exception makes handle_getVideoFile return false, and fileUID_remote
 * stays readable afterwards through its getter.
 */
package com.mitezo.uti165bj.record;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.socket.parser.CmdParser;

import java.io.File;
import java.io.IOException;

public class Handle_getVideoFile {
	
    boolean saveToLocal;
    int devType;

    Context context;
    public Handle_getVideoFile(Context context,int devType,boolean saveToLocal) {
        this.context=context;
        this.devType=devType;
        this.saveToLocal=saveToLocal;
    }
   

    //resp
    int reqId=-1;
    String fileName_remote;
    String fileUID_remote;
    
    public String getFileUID_remote() {
		return fileUID_remote;
	}



	public boolean handle_getVideoFile(String cmd,boolean isSuccess,String tmpFilePath){
		if(!isSuccess){
			return false;
		}
		try {
            reqId = CmdParser.parserCmd_getPhotoFile_reqId(cmd);
            fileName_remote=CmdParser.parserCmd_getPhotoFile(cmd).trim();
            // The uId depends only on the trimmed remote name, so fetching the same file again
            // gives the same uId and the deleteRecord call below replaces the earlier record
            // instead of adding a second one.
            fileUID_remote = MD5Util.getMD5String(fileName_remote, MD5Util.yanma1);
            /**
             * 将文件从下载的临时文件复制到临时文件夹中，文件名带时间戳前缀。
             */
            String recordRoot=ModuleConfig.getTempPath(context);//临时文件根目录
            // Example: remote name clip.avi at millis 1234 gives <tempRoot>/1234_clip.avi, so
            // repeated downloads of one name land in different files.
            String tempPath=recordRoot+File.separator+System.currentTimeMillis()+"_"+fileName_remote;
            // The name comes from the device reply, so one holding separators or .. could resolve
            // outside the temp root; such a path is rejected before any directory is created or
            // data written.
            if(!isInsideDir(recordRoot, tempPath)){
            	return false;
            }
            FileUtil.createDir(recordRoot);
            boolean isSuccess2=FileUtil.copy(tmpFilePath, tempPath, 4*1024, 58, 2);
            Log.e("onFinish", ">>>>>>>>>onResult_getPhotoFile>>>>>>>>"+isSuccess+"&fileName_remote:"+fileName_remote);
            if(!isSuccess2){
            	return false;
            }            
            RecordBean recordBean=new RecordBean();
            recordBean.isRemoteFile=true;
            recordBean.name_remote=""+fileName_remote;
            recordBean.uId=fileUID_remote;
            recordBean.fileType=RecordHelper.checkFileType(recordBean.name_remote);
            recordBean.sufFIX=RecordHelper.getPrefix_End(recordBean.name_remote);
            recordBean.modifyTime=""+System.currentTimeMillis();
            recordBean.captureTime=""+System.currentTimeMillis();
            recordBean.deviceType=devType;

            RecordTable recordTable0=new RecordTable(recordRoot);
            recordTable0.deleteRecord(context, recordBean.uId);
            boolean isSuccess1=recordTable0.saveRecord(recordBean);
            if(!isSuccess1){return false;}

            // 保存视频文件到记录中
            boolean isSuccess_xxx=recordTable0.saveRecord_Video_avi(recordBean.uId,tempPath);
            if(!isSuccess_xxx){return false;}
            if(isSuccess_xxx){
                if(saveToLocal) {
                    // Copies the whole uId directory from the temp-rooted table to the same uId
                    // directory under the local-path table; its result is not checked, so true is
                    // returned either way.
                    FileUtil.copyDir(recordTable0.getRecordRootDir(fileUID_remote), (new RecordTable(ModuleConfig.getLocalPath(context))).getRecordRootDir(fileUID_remote), 2048);
                }
               return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

		return false;
	}

	/**
	 * Both paths are canonicalised and the base gets a trailing separator, so a sibling such as
	 * /a/rec2 is not taken as inside /a/rec; an IOException here ends in the caller's catch and a
	 * false result.
	 */
	private static boolean isInsideDir(String dir, String path) throws IOException {
		String base = new File(dir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}
}
