/*
 * Runs the main live-view screen. It builds the title bar, the camera panel and the menu panel,
 * requests the base permissions, and only after they are granted obtains a VModelMain that
 * delivers initial state and live bitmaps through a callback. Each live frame goes to CameraPanel
 * and, while VideoHelper records, is also scaled and fed to the recorder. Menu actions are handed
 * to short-lived Handler_ objects that act on the shared viewModel, and photos and videos are
 * stored as RecordBean rows through RecordTable. The service starts in onStart, and also after the
 * view model is created, and stops in onStop.
 */
package com.mitezo.uti320e;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.mitezo.common.BaseActivity;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.PermissionUtil_Base;
import com.mitezo.common.util.TimeUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.common.SoundPoolUtil;
import com.mitezo.uti320e.config.Config_DeviceType;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.home.CameraPanel;
import com.mitezo.uti320e.home.Handle_AnalyseToolClick;
import com.mitezo.uti320e.home.Handler_ColorMap;
import com.mitezo.uti320e.home.Handler_ImgMode;
import com.mitezo.uti320e.home.Handler_MarkTool;
import com.mitezo.uti320e.home.Handler_PhotoCap;
import com.mitezo.uti320e.home.Handler_ScaleChange;
import com.mitezo.uti320e.home.Handler_UpdateMenuBar;
import com.mitezo.uti320e.home.MenuPanel;
import com.mitezo.uti320e.home.VModelMain;
import com.mitezo.uti320e.language.LangHelp;
import com.mitezo.uti320e.record.RecordHelper;
import com.mitezo.uti320e.record.RecordMainActy;
import com.mitezo.uti320e.record.RecordTable;
import com.mitezo.uti260v.video.OnRecordListener;
import com.mitezo.uti260v.video.RecordTimeView;
import com.mitezo.uti260v.video.VideoHelper;

import rx.functions.Action1;

public class MainActivity extends BaseActivity {

	/**
	 * Row for the video being recorded. It is re-read from the table after saving so that uId and
	 * videoPath are the stored values, and onFinished either deletes it or attaches a thumbnail to
	 * it.
	 */
	RecordBean recordBean_curVideo;
	/**
	 * Wall-clock time in ms of the last frame handed to the recorder, used to space frames at
	 * least 50 ms apart.
	 */
	long lastAddFrameTime;
	VModelMain viewModel;
	FrameLayout root;
	LinearLayout lay_header;
	RelativeLayout lay_menuBoard;
	MenuPanel mMenuPanel;
	ComTitleBar mComTitleBar;
	CameraPanel mCameraPanel;
	VideoHelper mVideoHelper;
	boolean catchBitmap_ing=false;
	RecordTimeView mRecordTimeView;
	/**
	 * Recorder callbacks post every view change to root so the timer view is only touched on the
	 * UI thread.
	 */
	OnRecordListener mOnRecordListener=new OnRecordListener() {
		@Override
		public void onStart(long startTime) {
			root.post(new Runnable() {
				@Override
				public void run() {
					// Both times are reset together so the elapsed text and the 500 ms refresh
					// throttle both count from this moment.
					startTime_video=processTime_last=System.currentTimeMillis();
					initRecordTimeView(true,"0:0:0");
				}
			});
		}
		@Override
		public void onFinished(String msg) {
			root.post(new Runnable() {
				@Override
				public void run() {
					processTime_last=System.currentTimeMillis();
					// Hides the timer and resets its text to a formatted zero for the next
					// recording.
					initRecordTimeView(false,""+TimeUtil.long2HH_mm_ss(0));
				}
			});

			// recordings shorter than 5 seconds are discarded
			if(System.currentTimeMillis()-startTime_video<5000){
				// startTime_video comes from onStart's posted runnable. Example: started at 10000
				// ms and finished at 13000 ms gives 3000 < 5000, so the row is deleted, the limit
				// tip is shown, and the return skips the thumbnail and the strip refresh.
				if(recordBean_curVideo!=null) {
					RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
					mRecordTable.deleteRecord(the, recordBean_curVideo.uId);

					root.post(new Runnable() {
						@Override
						public void run() {
							String str_content = LangHelp.getValueByKey(the,  0, LangKey_Com.recordTimeLimitTips);
							showConfirmDialog(str_content);
						}
					});
				}
				return;
			}

			// A kept recording gets the recorder's first bitmap as its thumbnail before
			// showLastImg reloads the newest record.
			if(recordBean_curVideo!=null) {
				if(mVideoHelper!=null) {
					RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
					mRecordTable.saveRecordPhoto_thumb(recordBean_curVideo.uId, mVideoHelper.getBitmap_first());
				}
			}
			showLastImg();
		}
		@Override
		public void onProcessTime(final long time_process) {
					root.post(new Runnable() {
						@Override
						public void run() {
							if(mRecordTimeView==null){
								return;
							}
							// The timer text is redrawn only when more than 500 ms have passed.
							// Example: last=1000, a tick at 1400 is skipped, a tick at 1600 gives
							// dur 600, shows time since start_video, and sets last to 1600.
							long dur=time_process-processTime_last;
							if(dur>500){
								Log.d("onProcessTime", ">>>>>>>>>>>>>>>>>onProcessTime>>>>>>>"+dur);
								mRecordTimeView.setTxt_time(""+TimeUtil.long2HH_mm_ss(time_process-startTime_video));
								processTime_last=time_process;
							}
						}
					});
		}
	};
	/**
	 * Time of the last timer text update, written only inside runnables posted to root.
	 */
	long processTime_last;
	/**
	 * Wall-clock start of the current recording, read by onFinished for the 5-second check and by
	 * onProcessTime for the elapsed text.
	 */
	long startTime_video;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The view is inflated by hand so the window-insets listener is attached before it becomes
		// the content view.
		View view = View.inflate(this, R.layout.activity_main_320e, null);
		DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
		setContentView(view);
		SoundPoolUtil.getInstance().init(this);
		root=findViewById(R.id.root);
		lay_header = (LinearLayout) findViewById(R.id.lay_header);
		lay_menuBoard = (RelativeLayout) findViewById(R.id.lay_menuBoard);
		// The panels are built before permissions are granted, so viewModel is still null here.
		// startService and checkConnect test for that.
		initTitlePanel(true);
		initCameraPanel(true);
		initMenuBoardPanel(true);
		mVideoHelper=new VideoHelper(this);
		// Only a granted permission group creates the view model and starts the service. On denial
		// the screen stays up but receives no live data.
		RxPermissions.getInstance(this).request(PermissionUtil_Base.getBaseGroup(the)).subscribe(new Action1<Boolean>() {
			@Override
			public void call(Boolean hasPermission) {
				if (hasPermission) {
					Log.i("SDKDemo","permissions 获取成功");
					initVModel();
				}else{
					Log.i("SDKDemo","permissions获取失败");
				}

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the last-record thumbnail every time the screen returns to the foreground.
		showLastImg();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("SDKDemo",">>>>>>>>Override onStart");
		// This does nothing on first launch, because viewModel does not exist yet. In that case
		// initVModel starts the service itself.
		startService();
	}


	@Override
	public void onStop() {
		super.onStop();
		Log.i("SDKDemo",">>>>>>>>Override onStop");
		// Stopped whenever the screen is hidden and restarted by the next onStart.
		stopService();
	}

	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
			// Ends any running recording when the activity is destroyed. The try block keeps a
			// failure here from propagating out of onDestroy.
			if (mVideoHelper != null) {
				mVideoHelper.stopRecording();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Creates the timer view lazily. Showing adds it at the top centre of the menu board unless it
	 * is already visible, so repeated calls do not add it twice. Hiding removes it from its
	 * parent, and the text is set in both cases.
	 */
	private void initRecordTimeView(boolean show, String txtTime){
		if (mRecordTimeView == null) {
			mRecordTimeView = new RecordTimeView(this);
		}

		if(show){
			if(LayoutUtil.checkVissiable(mRecordTimeView.getRoot())){
				return;
			}
			RelativeLayout.LayoutParams guiderPanel_lp;
			guiderPanel_lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			guiderPanel_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			guiderPanel_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			((ViewGroup)findViewById(R.id.lay_menuBoard)).addView(mRecordTimeView.getRoot(), guiderPanel_lp);
		}else{
			LayoutUtil.removeView(mRecordTimeView.getRoot());
		}

		mRecordTimeView.setTxt_time(txtTime);
	}

	/**
	 * The bar is created once, titled with the name of the configured device type, with a 30 dp
	 * right button kept invisible. It is detached before being re-added so the method can run more
	 * than once, and a single click on back finishes the activity.
	 */
	private void initTitlePanel(boolean show) {
		int devType = ModuleConfig.get_DeviceType(the);
		if (mComTitleBar == null) {
			mComTitleBar = new ComTitleBar(the);
			mComTitleBar.setTitle(Config_DeviceType.getDevNameByType(devType));
			mComTitleBar.getBtn_right().getLayoutParams().width = DeviceUtil.dip2px(the, 30);
			mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(the, 30);
			mComTitleBar.getBtn_right().setBackground(getDrawable(R.drawable._com_ic_tab_shezhi));
			mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);

		}
		LayoutUtil.removeView(mComTitleBar.getRoot());
		if(show) {
			lay_header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}

		mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
			@Override
			protected void onFastClick(View view) {

			}

			@Override
			protected void onSingleClick(View view) {

			}
		});

		mComTitleBar.getBtn_back().setOnClickListener(new ComClickListener() {
			@Override
			protected void onSingleClick(View view) {
				finish();
			}

			@Override
			protected void onFastClick(View view) {

			}
		});
	}

	private void initCameraPanel(boolean show) {
		LinearLayout layCamera = findViewById(R.id.lay_camera);
		if (mCameraPanel == null) {

			// Created once. The listener turns level-slider moves into scale changes on the view
			// model.
			mCameraPanel = new CameraPanel(this, the);
			mCameraPanel.setMyListener(new CameraPanel.MyListener() {

				@Override
				public void onLevelValueChange(float high, float  low) {
					Handler_ScaleChange handler_scaleChange = new Handler_ScaleChange(viewModel);
					int mode = viewModel.mBmp_ExtInf.mColorScaleState.scaleSelect;

					// Chooses which bound the slider sets: Scale_UP sets only the minimum from
					// low, Scale_Down sets only the maximum from high, and any other mode sets
					// both.
					if (mode == MenuID.ColorScaleMode.Type_Scale_UP) {
						handler_scaleChange.changeValue_Min(low);
					}else if (mode == MenuID.ColorScaleMode.Type_Scale_Down) {
						handler_scaleChange.changeValue_Max(high);
					} else {
						handler_scaleChange.changeValue_Max(high);
						handler_scaleChange.changeValue_Min(low);
					}
				}

				@Override
				public void onObjectFocusChange(int objectId, boolean isChecked) {
					// Focusing or unfocusing an object always unchecks the contrast tab in the
					// menu.
					mMenuPanel.setChecked_contrastTab(false);
				}
			});
		}

		if(show) {
			// The panel is re-attached only when it is not already visible, which avoids adding a
			// view that already has a parent.
			if (!LayoutUtil.checkVissiable(mCameraPanel.getRoot())) {
				LayoutUtil.removeView(mCameraPanel.getRoot());
				layCamera.addView(mCameraPanel.getRoot());
			}
		}else{
			LayoutUtil.removeView(mCameraPanel.getRoot());
		}
	}



	private void initVModel() {
		try {
			viewModel = ViewModelProviders.of(this).get(VModelMain.class);

			int w = DeviceUtil.getDeviceWidth(the);
			// Display size is a 4:3 box from the device width using integer math. For example,
			// 1080 wide gives 1080*3/4 = 810 high.
			int h = w * 3 / 4;

			viewModel.setSize_Display_Local(w, h);
			viewModel.setMyCallback(new VModelMain.MyCallback() {

				@Override
				public void onResult_InitData(boolean isSuc, final Bmp_ExtInf mBmp_ExtInf) {
					try {
						Handler_UpdateMenuBar handler_updateMenuBar = new Handler_UpdateMenuBar(mMenuPanel, mBmp_ExtInf);
						handler_updateMenuBar.UpdateMenuBar();

						// The inner image mode is reapplied after the menu bar reflects the
						// initial state. It is posted so it runs on the UI thread.
						if (mBmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_inner) {
							mComTitleBar.getRoot().post(new Runnable() {
								@Override
								public void run() {
									Handler_ImgMode handler_imgMode = new Handler_ImgMode(viewModel, mCameraPanel);
									handler_imgMode.handleImgModeChange(mBmp_ExtInf.mImageModeState.imageSelect, true);
								}
							});
						}


					}catch(Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void onResult_LiveData(boolean isSuc, final Bitmap mBitmap, Bmp_ExtInf mBmp_ExtInf) {
					try {
						// Null frames are logged and dropped, so neither the preview nor the
						// recorder sees them.
						if (mBitmap == null) {
							Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onChanged  bitmap Null！");
							return;
						}

						mCameraPanel.onPreviewResult(mBitmap, mBmp_ExtInf);
						// Every delivered frame hides the progress dialog, so it closes as soon as
						// live data flows.
						mCameraPanel.getRoot().post(new Runnable() {
							@Override
							public void run() {
								showAttachGuiderPanel(false);
								showProgressDialog(false," ...");
							}
						});

						// feed frames to the recorder at most every 50 ms
						if(mVideoHelper.checkRecording()){
							// Example: last frame at 1000 ms, then a frame at 1040 is skipped (40
							// ≤ 50), and a frame at 1060 is scaled to the camera layout's size and
							// added, with lastAddFrameTime becoming 1060.
							if(System.currentTimeMillis()-lastAddFrameTime>50){
								if(! catchBitmap_ing) {
									lastAddFrameTime = System.currentTimeMillis();
									LinearLayout layCamera = findViewById(R.id.lay_camera);

									Bitmap scaleBmp = BitmapUtil.getScaleBitmap(mBitmap, layCamera.getWidth(), layCamera.getHeight());
									if (scaleBmp != null) {
										mVideoHelper.addFrame(scaleBmp);
									}
								}

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// The view model signals progress and network errors through LiveData. The message
			// text is ignored, and observation is tied to this activity's lifecycle.
			viewModel.mCallback_showProcess.observe(this, new Observer<String>() {
				@Override
				public void onChanged(String msg) {
					showProgressDialog(true, "");
				}
			});
			viewModel.mCallback_hideProcess.observe(this, new Observer<String>() {
				@Override
				public void onChanged(String msg) {
					showProgressDialog(false," ...");
				}
			});
			viewModel.mCallback_showNetworkErrorDialog.observe(this, new Observer<String>() {
				@Override
				public void onChanged(String msg) {
					showNetworkErrorDialog();
				}
			});

		}catch(Exception e){
			e.printStackTrace();
		}

		// Runs even when setup threw, and takes effect as long as viewModel was assigned.
		startService();
	}


	private void startService() {
		if (viewModel != null) {
			String strIP=Config_DeviceType.getAddressByType(ModuleConfig.get_DeviceType(the));
			// The address comes from the configured device type and is paired with the fixed port
			// 9527.
			viewModel.startService(strIP, 9527);
		}
	}

	private void stopService() {
		if (viewModel != null) {
			viewModel.stopService();
		}
	}



	private void initMenuBoardPanel(boolean show) {
		if (mMenuPanel == null) {
			// The menu listener is created once and routes each menu action to this activity or to
			// a Handler_ object built per call.
			mMenuPanel = new MenuPanel(this, this, new MenuPanel.MenuPanelListener() {
				@Override
				public void onCapture() {
					Log.d("onCapture", ">>>>>>>>>>>>>>>onCapture click");

					// Capture is refused while the view model reports no connection. A successful
					// capture refreshes the thumbnail strip.
					if (!checkConnect()) {
						Log.w("onCapture", ">>>>>>>>>>>>>>>onCapture isRtspOpenSuc false");
						return;
					}
					SoundPoolUtil.getInstance().play(SoundPoolUtil.SID_Shutter,1);
					Handler_PhotoCap handler_photoCap = new Handler_PhotoCap(viewModel, mCameraPanel);
					handler_photoCap.do_PhotoCap(new Handler_PhotoCap.MyCallback() {
						@Override
						public void onCapFinish(boolean isSuc, RecordBean mRecordBean) {
							if(isSuc) {
								showLastImg();
							}
						}
					});
				}

				@Override
				public void onStartRecord() {
					try {
						if (!checkConnect()) {
							return;
						}
						// The same action toggles recording: it stops a running recording, or
						// otherwise creates a record and starts a new one.
						if (mVideoHelper.checkRecording()) {
							mVideoHelper.stopRecording();
						} else {

							int devType = ModuleConfig.get_DeviceType(the);

							// The new row is saved and then re-read, and the file name handed to
							// the recorder is its videoPath with the mp4 suffix removed.
							recordBean_curVideo = RecordHelper.newRecord_Video(devType);
							RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
							mRecordTable.saveRecord(recordBean_curVideo);
							recordBean_curVideo = mRecordTable.queryRecord(recordBean_curVideo.uId);
							String fileName = recordBean_curVideo.videoPath.replace(RecordHelper.SUFFIX_mp4,"");
							// Odd sizes are first rounded up in the layout params. Because
							// getWidth may still report the old value, the larger of the measured
							// size and the param size is used. Example: a width of 1081 gets
							// params 1082, so w becomes 1082.
							resetLayParam_Camera();

							LinearLayout layCamera = findViewById(R.id.lay_camera);
							int w = layCamera.getWidth();
							int h = layCamera.getHeight();
							int h_lay = layCamera.getLayoutParams().height;
							if(layCamera.getLayoutParams().width>w) {
								w = layCamera.getLayoutParams().width;
							}

							if(h_lay>h) {
								h = h_lay;
							}
							boolean started = mVideoHelper.startRecording(fileName,w,h,mOnRecordListener);
							// A failed start is followed by stopRecording so the helper does not
							// stay in a half-started state.
							if (!started) {
								mVideoHelper.stopRecording();
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void onStopRecord() {
					mVideoHelper.stopRecording();
				}

				@Override
				public void onClick_Browser() {
					Intent intent = new Intent(the, RecordMainActy.class);
					startActivity(intent);
				}

				@Override
				public void onClick_colorStyle(int styleId,int[] styleValue) {
					Handler_ColorMap handler_colorMap = new Handler_ColorMap(viewModel);
					handler_colorMap.doRequest(styleId);
				}

				@Override
				public void onClick_colorScaleMode(int mode) {
					try {
						Handler_ScaleChange handler_scaleChange = new Handler_ScaleChange(viewModel);
						handler_scaleChange.changeMode(mode);

						// After the mode change, the current values are reapplied for that mode.
						// Auto and Ratio reapply nothing, Scale_UP reapplies only the minimum,
						// Scale_Down only the maximum, and any other mode both.
						float tmp_high = viewModel.mBmp_ExtInf.mColorScaleState.scaleUpValueText;
						float tmp_low = viewModel.mBmp_ExtInf.mColorScaleState.scaleDownValueText;

						if ( mode == MenuID.ColorScaleMode.Type_Scale_UP) {
							handler_scaleChange.changeValue_Min(tmp_low);
						}else if (mode == MenuID.ColorScaleMode.Type_Scale_Down) {
							handler_scaleChange.changeValue_Max(tmp_high);
						} else if (mode == MenuID.ColorScaleMode.Type_Scale_Auto || mode == MenuID.ColorScaleMode.Type_Scale_Ratio) {

						} else {
							handler_scaleChange.changeValue_Max(tmp_high);
							handler_scaleChange.changeValue_Min(tmp_low);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void onClick_mark(int markId, boolean isCheck) {
					Handler_MarkTool handler_markTool = new Handler_MarkTool(viewModel);
					handler_markTool.handleMarkToolClick(markId, isCheck);
				}

				@Override
				public void onClick_imgMode(int markId) {
					Handler_ImgMode handler_imgMode = new Handler_ImgMode(viewModel, mCameraPanel);
					handler_imgMode.handleImgModeChange(markId, true);
				}

				@Override
				public void onClick_analyse(int toolId) {
					// Analysis tools act on the camera panel only, not on the view model.
					Handle_AnalyseToolClick handleAnalyseToolClick = new Handle_AnalyseToolClick(mCameraPanel);
					handleAnalyseToolClick.handleAnalyseToolClick(toolId);
				}

				@Override
				public void onClick_param(int paramId, boolean isAuto) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

				}

				@Override
				public void onClick_tuYa(boolean checked) {
				}
			});
		}

		if(show) {
			if(LayoutUtil.checkVissiable(mMenuPanel.getRoot())){
				return;
			}
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			((ViewGroup)findViewById(R.id.lay_menuBoard)).addView(mMenuPanel.getRoot(), lp);
			mMenuPanel.getRoot().setVisibility(View.VISIBLE);
		}else{
			LayoutUtil.removeView(mMenuPanel.getRoot());
		}
	}

	/**
	 * Returns false when there is no view model yet or when the check throws.
	 */
	private boolean checkConnect() {
		try {
			if (viewModel != null) {
				return viewModel.checkConnected();
			}
		}catch (Exception e){
		}
		return false;
	}

	private void showAttachGuiderPanel(boolean isShow){
	}

	private void showNetworkErrorDialog() {

	}

	private void showLastImg() {
		// The table is read on a new thread, and the result is posted to the menu panel's view so
		// the panel is updated on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					if(mMenuPanel==null){
						return;
					}
					RecordTable mRecordTable = new RecordTable(ModuleConfig.getLocalPath(the));
					final RecordBean lastRecord = mRecordTable.getLastRecord();
					// The newest record's small image path is shown. With no records, the
					// thumbnail is cleared instead.
					if(lastRecord!=null){
						mMenuPanel.getRoot().post(new Runnable() {
							@Override
							public void run() {
								mMenuPanel.showLastImg(lastRecord.imgPath_small);
							}
						});
					}else{
						mMenuPanel.getRoot().post(new Runnable() {
							@Override
							public void run() {
								mMenuPanel.cleanLastImg();
							}
						});
					}

				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Posts to root so it can be called from any thread. Title and button text are localized, a
	 * null or empty message shows as empty, and the button only closes the dialog.
	 */
	private void showConfirmDialog (String msgStr){
		root.post(new Runnable() {
			@Override
			public void run() {
				String title = LangHelp.getValueByKey(the,  0, LangKey_Com.com_dialog_Title);
				String positiveMsg = LangHelp.getValueByKey(the,  0, LangKey_Com.dialog_yes);
				String msg = TextUtils.isEmpty(msgStr) ? "" : msgStr;
				AlertDialog.Builder confirmDialogBuilder = new AlertDialog.Builder(the);
				confirmDialogBuilder.setTitle(title);
				confirmDialogBuilder.setMessage(msg);
				confirmDialogBuilder.setPositiveButton(positiveMsg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				AlertDialog dialog = confirmDialogBuilder.create();
				dialog.show();
			}
		});
	}

	// the video encoder needs even frame dimensions
	private  void resetLayParam_Camera() {
		LinearLayout layCamera = findViewById(R.id.lay_camera);
		ViewGroup.LayoutParams lp = layCamera.getLayoutParams();
		int w = layCamera.getWidth();
		int h = layCamera.getHeight();

		// Only odd sizes change the params. Example: 721 becomes 722 and is written to lp.width,
		// while an even 720 leaves lp.width as it was.
		if(w%2!=0){
			w+=1;
			lp.width=w ;
		}
		if(h%2!=0){
			h+=1;
			lp.height=h ;
		}
	}
}
