/*
 * Opens the directory picker overlay; the dialog is cached on the activity and shared with
 * DirPickCallback, which detaches its view again on confirm.
 */
package app.filebrowser.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.folder.FileListActy;

import app.thermal.NamedItem;
import app.ui2.ThrottledClickListener;
import app.util.AppUtils;

import java.util.List;

/**
 * 目录选择点击：首次点击时创建目录选择浮层，浮层未显示时附加到根视图底部，
 * 每次点击都刷新数据列表。
 */
public class DirPickClick extends ThrottledClickListener {
	public final FileListActy activity;

	public DirPickClick(FileListActy activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClickIgnored(View view) {
	}

	@Override
	public void onClickAccepted(View v) {
		// The dialog is created only once, so later clicks reuse the same overlay and callback.
		if (activity.dataHelper == null) {
			activity.dataHelper = new DirPickerDialog(activity.activity);
			activity.dataHelper.pickerCallback = new DirPickCallback(activity);
		}
		// Attaches the overlay only while it is not visible, so a second click does not add it to
		// the root again.
		if (!AppUtils.isViewVisible(activity.dataHelper.view)) {
			RelativeLayout.LayoutParams params;
			// -1 is MATCH_PARENT for both width and height.
			params = new RelativeLayout.LayoutParams(-1, -1);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			RelativeLayout rootview = (RelativeLayout) activity.findViewById(R.id.root);
			rootview.addView(activity.dataHelper.view, params);
		}
		DirPickerDialog dialog = activity.dataHelper;
		List<NamedItem> options = FileListActy.buildSourceOptions();
		// If the picker is still null, the options are built but not shown.
		if (dialog.picker != null) {
			dialog.picker.setDataList(options);
		}
	}
}
