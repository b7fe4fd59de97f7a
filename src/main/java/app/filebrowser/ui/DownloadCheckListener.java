/*
 * Starts fetching the files selected in the photo list, first checking for name clashes with files
 * already saved. Each selected file's base name is looked up among known records, and a clash
 * counts only when the found record's local file still exists. With no clash the request goes out
 * at once in reuse mode. Otherwise a dialog lets the user choose between overwrite (reuse mode)
 * and saving as new (rename mode), and either choice passes the same list to requestFiles.
 */
package app.filebrowser.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import app.res.text.TextKey;
import app.thermal.FileObj;
import app.thermal.files.ThermalFiles;
import app.ui2.TabItem;
import app.util.AppUtils;
import com.mitezo.uti384h_mob.folder.FileListActy;

import java.util.List;
import com.mitezo.common.util.FileUtil;

public class DownloadCheckListener implements TabItem.TabItemListener
{
	private final FileListActy activity;

	@Override
	public void onSelected()
	{
		Log.d("onFinish", ">>>>>>>>>listener_downLoad >>>>>>>>！");
		try
		{
			final List<FileObj> files= activity.photoList.getSelectedFiles();
			//判断文件名
			if(files==null||files.size()==0){
				Log.e("onFinish", ">>>>>>>>>listener_downLoad list.size()==0>>>>>>>>！");
				return;
			}
			boolean hasDoubleName=false;
			
			// The loop stops at the first clash, since one is enough to need the dialog.
			for(FileObj fileObj:files){
				String fileRawName=FileNameUtils.getBaseName(fileObj.fileName);
				FileObj nameFoundReocrd=FileNameUtils.findByName(activity.activity, fileRawName);
				
				if(nameFoundReocrd!=null){
					//仅在文件存在时处理，文件已经删除不去理它
					boolean needCheck=FileUtil.checkFileExit(nameFoundReocrd.localPath);
					if(needCheck){
						hasDoubleName=true;
						Log.e("onFinish", ">>>>>>>>>hasDoubleName>>>"+fileObj.fileName+"\n>>>>>>>>>>"+nameFoundReocrd.fileName);
						break;
					}
				}
			}
			if(!hasDoubleName){
				// Reuse mode is used here because no existing local file shares a name with the
				// request.
				activity.requestFiles(files, activity.pid_Reuse);
				return;
			}
			//文件名重复，弹出对话框让用户选择保存模式
			AlertDialog.Builder builder=new AlertDialog.Builder(activity.activity);
			builder.setTitle(AppUtils.getMenuText(0, TextKey.com_dialog_Title));
			builder.setMessage(AppUtils.getMenuText(2, TextKey.photo_saveTypeTips));
			builder.setPositiveButton(AppUtils.getMenuText(2, TextKey.photo_saveType_cover), 
			
			new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.requestFiles(files,activity.pid_Reuse);
					}

					
				});
			builder.setNegativeButton(AppUtils.getMenuText(2, TextKey.photo_saveType_new), new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.requestFiles(files, activity.pid_Rename);
					}

			
				});
			builder.create().show();
		}
		catch (Exception e)
		{
			// Any failure in the lookup or in building the dialog is only printed, so the tap then
			// does nothing visible.
			e.printStackTrace();
		}
	}

	@Override
	public void onDeselected()
	{
	}
	
	

	public DownloadCheckListener(FileListActy activity)
	{
		this.activity = activity;
	}

}
