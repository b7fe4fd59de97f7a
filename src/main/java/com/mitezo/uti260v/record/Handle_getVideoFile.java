/*
 * Takes a successful remote video download and turns it into a remote record. The request id and
 * the remote file name are parsed from the command, and the downloaded temp file is copied into
 * the temp record directory under a timestamped name. A RecordBean keyed by an MD5 of that name is
 * then saved along with the file. When saveToLocal is set, the record's whole folder is also
 * copied into the local record tree.
 */
package com.mitezo.uti260v.record;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.socket.parser.CmdParser;

import java.io.File;

public class Handle_getVideoFile {
	int devType;
	String fileName_remote;
	String fileUID_remote;
	
	int reqId = -1;
	
	Context context;
	boolean saveToLocal;
	
	
	public Handle_getVideoFile(Context context, int devType, boolean saveToLocal) {
		super();
		this.context = context;
		this.devType = devType;
		this.saveToLocal = saveToLocal;
	}


	public String getFileUID_remote() {
		return fileUID_remote;
	};

	/**
	 * True only when the canonical parent of path is exactly dir, so a remote name with separators
	 * or ".." that would land elsewhere, even in a subfolder, makes the handler return false
	 * before anything is copied.
	 */
	private static boolean isDirectlyInDir(String dir, String path) throws java.io.IOException {
		File base = new File(dir + File.separator).getCanonicalFile();
		File parent = new File(path).getCanonicalFile().getParentFile();
		return parent != null && parent.equals(base);
	}





	public boolean handle_getVideoFile(String cmd, boolean success, String tempFile){
		if(!success)return false;
		
		try {
			reqId = CmdParser.parserCmd_getPhotoFile_reqId(cmd);
			
			fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd).trim();
			// The same remote name always gives the same uId, which is why any earlier record
			// under it is deleted before the new one is saved.
			fileUID_remote = MD5Util.getMD5String(fileName_remote, MD5Util.yanma1);
			
			String rootPath = ModuleConfig.getTempPath(context);
			// The millisecond prefix stops repeated downloads of one remote name from sharing a
			// file name in the temp directory.
			String destFile = rootPath + File.separator + System.currentTimeMillis() + "_"+fileName_remote;
			FileUtil.createDir(rootPath);
			if(!isDirectlyInDir(rootPath, destFile)) return false;
			boolean copied = FileUtil.copy(tempFile, destFile, 4096,58,2);
			Log.e("onFinish", ">>>>>>>>>onResult_getPhotoFile>>>>>>>>"+success+"&fileName_remote:"+fileName_remote);
			if(!copied) return false;
			
			RecordBean item = new RecordBean();
			item.isRemoteFile = true;
			item.name_remote = "" + fileName_remote;
			item.uId = fileUID_remote;
			item.fileType = RecordHelper.checkFileType(item.name_remote);
			item.sufFIX = RecordHelper.getPrefix_End(item.name_remote);
			item.modifyTime = "" + System.currentTimeMillis();
			item.captureTime = "" + System.currentTimeMillis();
			item.deviceType = devType;
			
			RecordTable t = new RecordTable(rootPath);
			t.deleteRecord(context, item.uId);//覆盖同名远程文件
			
			success = t.saveRecord(item);
			if(!success) return false;
			
			success = t.saveRecord_Video_avi(item.uId, destFile);
			if(!success) return false;
			
			if(success){//点击录像文件是否要缓存录像文件夹
				if(saveToLocal){
					String fromDir = t.getRecordRootDir(fileUID_remote);
					RecordTable mRecordTable_local = new RecordTable(ModuleConfig.getLocalPath(context));
					String path_record_x = mRecordTable_local.getRecordRootDir(fileUID_remote);
					FileUtil.copyDir(fromDir, path_record_x, 2048);
				}
				return true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
