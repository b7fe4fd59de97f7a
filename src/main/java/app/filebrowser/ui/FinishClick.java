/*
 * Closes the image-analysis activity when the attached view is clicked, with no confirmation or
 * save step.
 */
package app.filebrowser.ui;

import android.view.View;

import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

public class FinishClick implements View.OnClickListener {
	public final ImgAnalyseActy activity;

	public FinishClick(ImgAnalyseActy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
