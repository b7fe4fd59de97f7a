/*
 * Turns a received network file into a record. The command yields a request id and a remote file
 * name, and the name is hashed into a record UID. The file is copied under a timestamped name into
 * the temp directory, where a RecordTable stores a RecordBean and the video for that UID,
 * optionally mirrored to the local path.
 */
package com.mitezo.uti384h.record;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.MD5Util;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.socket.parser.CmdParser;

import java.io.File;
import java.io.IOException;

public class Handle_getVideoFile {
	Context context;
	String fileName_remote;
	String fileUID_remote;

	int devType;
	boolean saveToLocal;
	int reqId = -1;

	public Handle_getVideoFile(Context context, int deviceType,
			boolean saveToLocal) {
		this.context = context;
		this.devType = deviceType;
		this.saveToLocal = saveToLocal;
	}

	public String getFileUID_remote() {
		return fileUID_remote;
	}

	/**
	 * Returns true only when the copy, the record save and the video save all succeed. Non-network
	 * calls return false at once, and any exception is printed and yields false, leaving fields
	 * set before the failure in place.
	 */
	public boolean handle_getVideoFile(String cmd, boolean isNetTrx,
			String localFile) {
		if (!isNetTrx) {
			return false;
		}

		try {
			reqId = CmdParser.parserCmd_getPhotoFile_reqId(cmd);
			fileName_remote = CmdParser.parserCmd_getPhotoFile(cmd).trim();
			fileUID_remote = MD5Util.getMD5String(fileName_remote,
					MD5Util.yanma1);
			// 将接收到的文件复制到临时目录
			String fileIn = localFile;
			String cacheDir = ModuleConfig.getTempPath(context);
			String fileOut = cacheDir + File.separator
					+ System.currentTimeMillis() + "_" + fileName_remote;
			// The remote name comes from the command and may carry separators or "..", so any path
			// resolving outside cacheDir is rejected before the directory is created or anything
			// is written.
			if (!isInsideDir(cacheDir, fileOut)) {
				return false;
			}
			FileUtil.createDir(cacheDir);
			boolean isSuccess_copy = FileUtil.copy(fileIn, fileOut, 4096, 58,
					2);
			Log.e("onFinish", ">>>>>>>>>onResult_getPhotoFile>>>>>>>>"
					+ isNetTrx + "&fileName_remote:" + fileName_remote);

			if (isSuccess_copy) {
				RecordBean bean = new RecordBean();
				bean.isRemoteFile = true;
				bean.name_remote = fileName_remote + "";
				bean.uId = fileUID_remote;
				bean.fileType = RecordHelper.checkFileType(bean.name_remote);
				bean.sufFIX = RecordHelper.getPrefix_End(bean.name_remote);
				bean.modifyTime = System.currentTimeMillis() + "";
				bean.captureTime = System.currentTimeMillis() + "";
				bean.deviceType = devType;

				RecordTable rt_cache = new RecordTable(cacheDir);
				// Deleting first lets a file with the same remote name replace its earlier record,
				// since the UID depends only on the name.
				rt_cache.deleteRecord(context, bean.uId);
				// 保存记录
				if (rt_cache.saveRecord(bean)) {

					// 保存avi
					boolean isSaveAvi = false;
					isSaveAvi = rt_cache.saveRecord_Video_avi(bean.uId,
							fileOut);

					if (isSaveAvi) {

						if (isSaveAvi) {
							if (saveToLocal) {
								// 从临时文件夹复制到正式文件夹
								String path_temp = rt_cache
										.getRecordRootDir(fileUID_remote);

								String path_root = ModuleConfig
										.getLocalPath(context);
								String path_localRecOut = new RecordTable(
										path_root)
										.getRecordRootDir(fileUID_remote);
								FileUtil.copyDir(path_temp, path_localRecOut,
										2048);
							}

							return true;
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	private static boolean isInsideDir(String dir, String path)
			throws IOException {
		String base = new File(dir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		// The trailing separator stops a sibling such as /tmp2/x from matching the base /tmp.
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return target.startsWith(prefix);
	}

}
