/*
 * Handles the reply to a remote video file request and turns the downloaded file into a stored
 * record. The call parses the remote name from the command and derives the record ID as an MD5 of
 * that name. It copies the source file to a timestamped temp path, saves the record and the video
 * into the temp record table, and copies the record directory to the local tree when the
 * constructor flag is set. The call returns false as soon as any step fails.
 */
package com.mitezo.uti320v.record;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.socket.parser.CmdParser;

import java.io.File;

public class Handle_getVideoFile
{
	/**
	 * fileUID_remote is set before the copy, so getFileUID_remote reports the last parsed file's
	 * ID even when a later step returned false.
	 */
	String fileUID_remote, fileName_remote;
	int reqId = -1, devType;
	Context context;
	boolean saveToLocal;
	
	public Handle_getVideoFile(Context context,int devType,boolean bl_saveToLocal)
	{
		this.context = context; 
		this.devType = devType;
		this.saveToLocal = bl_saveToLocal;
	}
	
	public String getFileUID_remote()
	{
		return fileUID_remote;
	}
 
	/**
	 * Returns true only after the copy, the record save and the video save all succeed. If the
	 * parser yields a null name, trim throws, and the catch below turns that into false.
	 */
	public boolean handle_getVideoFile(String cmd, boolean isSuccessed, String avi_sour)
	{
 		if(!isSuccessed)
	        return false;
		try
        {	
			reqId = CmdParser.parserCmd_getPhotoFile_reqId(cmd);
			fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd).trim() ;
			fileUID_remote = MD5Util.getMD5String(fileName_remote, MD5Util.yanma1);
	         
			//拷贝原始文件到临时目录再进行后续操作
			String tempPath = ModuleConfig.getTempPath(context);
			// Only the last path segment of the remote name is kept. For "/v/clip.avi" at 1234
			// millis the copy is tempPath/1234_clip.avi, so repeated fetches of one name get
			// distinct temp files.
			String temp_des = tempPath+File.separator + System.currentTimeMillis() + "_" + new File(fileName_remote).getName();
			FileUtil.createDir(tempPath);
			boolean copysu = FileUtil.copy(avi_sour, temp_des,4096, 58, 2);
 			Log.e("onFinish", ">>>>>>>>>onResult_getPhotoFile>>>>>>>>" + isSuccessed+"&fileName_remote:"+fileName_remote);
        	if(!copysu)
        		return false;
        	
    		/* 1、添加优盘文件记录 */
    		RecordBean Recordbean = new RecordBean();
    		Recordbean.isRemoteFile = true;
    		Recordbean.name_remote = fileName_remote + "";
    		Recordbean.uId = fileUID_remote;
             
    		// 文件类型
    		Recordbean.fileType = RecordHelper.checkFileType(Recordbean.name_remote);
    		Recordbean.sufFIX = RecordHelper.getPrefix_End(Recordbean.name_remote);
    		Recordbean.modifyTime = System.currentTimeMillis() + "";
    		Recordbean.captureTime = System.currentTimeMillis() + "";
    		Recordbean.deviceType = devType;
     
    		// Deleting by uId before saving means that fetching the same remote name again
    		// replaces its record rather than adding a second one.
    		RecordTable tempRecordTable = new RecordTable(tempPath);
    		// 删除重复记录&目录
    		tempRecordTable.deleteRecord(context, Recordbean.uId);
      
    		// 保存记录
    		if (tempRecordTable.saveRecord(Recordbean) == false)
    			return false;

    		/* 2、保存原始文件到记录目录 */
    		boolean suc = tempRecordTable.saveRecord_Video_avi(Recordbean.uId, temp_des);
    		if(suc==false)
    			return false;
    		// 拷贝到本地目录
    		if (suc)
         	{
         		if(this.saveToLocal)
         		{
         			//拷贝记录目录到本地图像目录
         			String picPath = tempRecordTable.getRecordRootDir(fileUID_remote);
	 				// The local record directory is keyed by the same uId, so the mirrored copy
	 				// keeps the same directory name as in the temp table.
	 				String picPath_des =  new RecordTable(ModuleConfig.getLocalPath(context)).getRecordRootDir(fileUID_remote);
	 				FileUtil.copyDir(picPath, picPath_des,2*1024);
         		}
         		return true;
         	}
         	
        } catch (Exception e)
        {
        	e.printStackTrace();
        } 
      
		return false;
	}
	
	 
}
