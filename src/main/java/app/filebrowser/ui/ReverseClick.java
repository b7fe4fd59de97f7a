/*
 * On a throttled click, asks for confirmation before discarding the annotations of an
 * ImgAnalyseActy. If the activity reports no annotations, the click does nothing. Confirming
 * clears the paint view's save path, removes all drag views, refreshes the title and hides the
 * second right button of the title bar. Declining makes no change.
 */
package app.filebrowser.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

import app.res.text.TextKey;
import app.ui2.ThrottledClickListener;
import app.util.AppUtils;

public class ReverseClick extends ThrottledClickListener {
	public final ImgAnalyseActy activity;

	public ReverseClick(ImgAnalyseActy activity) {
		this.activity = activity;
	}

	@Override
	public void onClickIgnored(View view) {

	}

	@Override
	public void onClickAccepted(View view) {
		if (ImgAnalyseActy.hasAnnotations(activity)) {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
			alertBuilder.setTitle(AppUtils.getMenuText(0, TextKey.com_dialog_Title));
			alertBuilder.setMessage(AppUtils.getMenuText(2, TextKey.photo_dialog_reverses));
			alertBuilder.setPositiveButton(AppUtils.getMenuText(2, TextKey.photo_dialog_yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.paintView.setSavePath(null);
						activity.dragView.clearAll();
						ImgAnalyseActy.showDoneTitle(activity);
						activity.titleBar.rightButton2.setVisibility(View.GONE);
					}
				});
			alertBuilder.setNegativeButton(AppUtils.getMenuText(2, TextKey.photo_dialog_no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
			// A new dialog is built on each accepted click that has annotations, and either button
			// closes it.
			AlertDialog dialog = alertBuilder.create();
			dialog.show();
		}
	}
}
