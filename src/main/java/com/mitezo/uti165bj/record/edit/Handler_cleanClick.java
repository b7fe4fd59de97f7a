/*
 * Asks the user to confirm before removing the edits on the panel, and only when the panel reports
 * existing data. Confirming passes null as the canvas's saved path list, clears every object in
 * the drag view, marks the panel modified and hides the second right-hand title button.
 */
package com.mitezo.uti165bj.record.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.language.LangHelp;
import com.mitezo.uti165bj.record.FileEditPanel;
import com.mitezo.uti165bj.record.MenuPanel_Folder;

import java.lang.ref.WeakReference;

public class Handler_cleanClick {
	/**
	 * A weak reference, so this handler does not keep the panel alive.
	 */
	private WeakReference<FileEditPanel> mOuter ;
	public Handler_cleanClick(FileEditPanel outer){
		mOuter = new WeakReference<FileEditPanel >(outer);
	}
	public void handleClearClick() {
		FileEditPanel outer = mOuter.get();
		Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
		MenuPanel_Folder mMenuPanel = outer.mMenuPanel;
		if (outer.checkHasOldData()) {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					outer.getContext());
			builder.setTitle(LangHelp.getValueByKey(outer.getContext(),
					0, LangKey_Com.com_dialog_Title));
			builder.setMessage(LangHelp.getValueByKey(outer.getContext(), 2, LangKey_Com.photo_dialog_reverses));
			builder.setPositiveButton(LangHelp.getValueByKey(outer.getContext(),
					2, LangKey_Com.photo_dialog_yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// This assumes handler_Tuya has already created the canvas.
					outer.handler_Tuya.mTouchDrawView.setSavePath(null);
					outer.mDragView.clearAllObj();
					outer.setModified();
					// The button is hidden once there is nothing left to restore.
					outer.mComTitleBar.getBtn_right_2().setVisibility(
							View.GONE);
				}
			});
			builder.setNegativeButton(LangHelp.getValueByKey(outer.getContext(),
					2, LangKey_Com.photo_dialog_no), new DialogInterface.OnClickListener() {
				// Declining does nothing, and the dialog closes as AlertDialog buttons normally
				// do.
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.create().show();
		}
	}
}
