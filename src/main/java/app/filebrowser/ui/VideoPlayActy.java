/*
 * Plays one video file passed in the launching Intent as the serializable "FileObj" extra.
 * onCreate reads the extra, inflates acty_video_play, adds a title bar whose back button uses
 * FinishOnClickListener, and starts playback through a VideoView with a MediaController. It then
 * attaches a VideoBottomBar with share and delete listeners created here, leaving the preview slot
 * null. onPause pauses playback.
 */
package app.filebrowser.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.mitezo.thermal_link.R;

import app.main.BaseActivity;
import app.thermal.FileObj;
import com.mitezo.common.util.DeviceUtil;
import app.ui2.TabItem;
import app.ui2.TitleBar;
import app.util.AppUtils;

public class VideoPlayActy extends BaseActivity {
	public VideoBottomBar bottomBar;
	public TitleBar toolbar;
	public VideoView videoView;
	public FileObj fileObj;

	public TabItem.TabItemListener firstTabListener;
	public TabItem.TabItemListener secondTabListener;
	public TabItem.TabItemListener thirdTabListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			Intent intent = this.getIntent();
			// A missing extra leaves fileObj null. Reading filePath then throws inside the
			// playback try block, so playback is skipped while the rest of the screen is still
			// built.
			fileObj = (FileObj) intent.getSerializableExtra("FileObj");
		} catch (Exception e) {
			e.printStackTrace();
		}

		setContentView(R.layout.acty_video_play);

		LinearLayout headerLayout = (LinearLayout) findViewById(R.id.header);
		toolbar = new TitleBar(this);
		headerLayout.addView(toolbar.view, LayoutParams.MATCH_PARENT,
			LayoutParams.MATCH_PARENT);

		toolbar.titleView.setText(" ");
		toolbar.setSubtitle(" ");

		toolbar.backButton.setOnClickListener(new FinishOnClickListener(this));
		// The params object is edited in place, and the button is hidden right after, so this
		// sizing only matters if the button is shown later.
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) toolbar.rightButton.getLayoutParams();
		p.height = DeviceUtil.dip2px(this, 30.0F);
		p.width = DeviceUtil.dip2px(this, 30.0F);
		p.rightMargin = DeviceUtil.dip2px(this, 3.0F);
		toolbar.rightButton.setVisibility(View.GONE);
		toolbar.rightButton.setText("");
		toolbar.rightButton.setBackground(getDrawable(R.drawable.ic_info_record));
		toolbar.rightButton.setOnClickListener(new NoOpClickListener(this));
		try {
			videoView = (VideoView) findViewById(R.id.videoView);
			MediaController mc = new MediaController(this);
			mc.show();
			videoView.setMediaController(mc);
			videoView.setVideoPath(fileObj.filePath);
			videoView.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The bottom bar and its listeners are created once per instance. Removing its view from
		// any parent before adding it keeps the view from having two parents.
		if (bottomBar == null) {
			bottomBar = new VideoBottomBar(this);
			firstTabListener = new ShareFileListener(this);
			secondTabListener = null;
			thirdTabListener = new DeleteFileConfirmListener(this);
			bottomBar.shareListener = firstTabListener;
			bottomBar.previewListener = secondTabListener;
			bottomBar.deleteListener = thirdTabListener;
		}
		AppUtils.removeFromParent(bottomBar.getView());
		LinearLayout bottom = (LinearLayout) findViewById(R.id.bottom);
		bottom.addView(bottomBar.getView(),
			LayoutParams.MATCH_PARENT,
			LayoutParams.MATCH_PARENT);
	}

	@Override
	public void onPause() {
		super.onPause();
		// videoView is still null if the playback setup threw before it was assigned.
		if (videoView != null)
			videoView.pause();
	}
}
