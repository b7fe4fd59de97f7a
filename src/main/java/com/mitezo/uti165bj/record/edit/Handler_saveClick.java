/*
 * Saves the edit panel by writing a screenshot bitmap to the panel's edit copy path and copying
 * the view size, area data, comparison data and drawing paths into its image info. It then hands
 * off to the remote or local save routine according to the record's remote flag.
 */
package com.mitezo.uti165bj.record.edit;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.record.FileEditPanel;
import com.mitezo.uti165bj.record.MenuPanel_Folder;
import com.mitezo.uti165bj.record.RecordHelper;
import com.mitezo.uti165bj.record.Utils;

import java.lang.ref.WeakReference;

public class Handler_saveClick {
	private WeakReference<FileEditPanel> mOuter ;
	public Handler_saveClick(FileEditPanel outer){
		mOuter = new WeakReference<FileEditPanel >(outer);
	}
	
	public void handleSaveClick() {
		FileEditPanel panel = mOuter.get();
		Bmp_ExtInf mBmp_ExtInf = panel.mBmp_ExtInf;
		MenuPanel_Folder mMenuPanel = panel.mMenuPanel;
		RelativeLayout root_screenshot = panel.root_screenshot;
		// The screenshot is written before the image info is updated, so the copy file exists
		// whatever happens next.
		Bitmap bmp_origin = panel.catchShotBitmap();
		Utils.saveBitmap2file(bmp_origin, mOuter.get().filePath_edit_copy);
		// Any exception while copying state is only printed, and the save still goes ahead.
		try{
			mBmp_ExtInf.WIDTH_screen = panel.mDragView.getWidth();
			mBmp_ExtInf.HIGHT_screen = panel.mDragView.getHeight();

			// 保存 热点 信息到 BMP
			mBmp_ExtInf.dataObjList = mOuter.get().mDataPanel.getDataList();
			// 保存 对比 分析 信息到 BMP
			mBmp_ExtInf.compareBeanList = mOuter.get().mDataPanel_Compare.getDataList();
			// If the canvas was never created, drawPathList keeps whatever value it already had.
			if (panel.handler_Tuya.mTouchDrawView != null) {
				// 保存 涂鸦 路径 信息到 BMP
				mBmp_ExtInf.drawPathList = panel.handler_Tuya.mTouchDrawView.getSavePath();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		
		// The record's remote flag decides which save routine receives the panel.
		if(panel.mRecordBean.isRemoteFile){
			RecordHelper.onSaveClick_Remote(panel.getActivity(), panel);
		}else{
			//local
			RecordHelper.onSaveClick_Local(panel.getActivity(), panel);
		}
	}
}
