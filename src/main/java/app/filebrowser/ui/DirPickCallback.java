/*
 * Applies a confirmed directory choice to FileListActy; the item's id picks the source, with
 * non-negative ids reloading paged results into imgDir and negative ids showing imgBigDir.
 */
package app.filebrowser.ui;

import com.mitezo.uti384h_mob.folder.DirPicker;
import com.mitezo.uti384h_mob.folder.FileListActy;

import app.thermal.NamedItem;
import app.thermal.files.ThermalFiles;
import app.util.AppUtils;

import java.io.File;
import com.mitezo.common.util.FileUtil;

/**
 * 目录选择回调：更新标题、关闭选择浮层、退出选择模式，并按所选目录刷新文件列表。
 */
public class DirPickCallback implements DirPicker.OnSelectedListener {
	public final FileListActy activity;

	/**
	 * Picking does nothing here. All the work happens when the picker reports a confirm with an
	 * item.
	 */
	@Override
	public void onSelected(NamedItem item) {
	}

	@Override
	public void onSubmit(NamedItem item) {
		// A null item leaves the title, overlay and list untouched.
		if (item == null) {
			return;
		}
		activity.titleBar.titleView.setText(item.itemName);
		/* 关闭菜单 */
		AppUtils.removeFromParent(activity.dataHelper.view);
		activity.photoList.clearFiles();
		activity.setSelectMode(false);
		// The id doubles as folderType. For example, id 2 sets folderType 2, switches the bar to
		// mode 1 and restarts paging at page 0.
		if (item.itemId >= 0) {
			activity.currentDir = ThermalFiles.imgDir;
			activity.photoList.setFilePath(activity.currentDir);
			activity.folderType = item.itemId;
			activity.selectBar.setMode(1);
			activity.noMoreData = false;
			activity.pageIndex = 0;
			// The old contents of imgDir are deleted before page 0 is requested.
			FileUtil.delFile(new File(ThermalFiles.imgDir));
			activity.requestPhotoDir(activity.pageIndex);
		} else {
			activity.currentDir = ThermalFiles.imgBigDir;
			activity.photoList.setFilePath(activity.currentDir);
			// The negative branch restores the bar mode from BottomBar.currentMode and marks
			// paging as finished, so no page request is made.
			activity.selectBar.setMode(BottomBar.currentMode);
			FileListActy.markNoMoreData(activity);
		}
	}

	public DirPickCallback(FileListActy activity) {
		this.activity = activity;
	}
}
