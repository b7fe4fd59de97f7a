/*
 * Shows a remote image list by placing a Folder_Remote view in the content area, with a title bar
 * above and a BottomBar_Folder below. onCreate inflates the layout, builds the title bar and
 * bottom bar, then attaches and refreshes the folder view with select mode off. The title bar's
 * right button toggles select mode, and setSelectMode keeps the button text, the select-all
 * button, the bottom bar's visibility and the folder's own mode in step. The download tab reads
 * the folder's current selection and either starts a batch download or shows a dialog when nothing
 * is selected. onDestroy releases the folder view and clears the module's temp path.
 */
package com.mitezo.uti320v.record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitezo.common.BaseActivity;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class FileListActy_Remote extends BaseActivity {
	LinearLayout  header;
	LinearLayout   bottom;
	RelativeLayout  content;
	ComTitleBar    mComTitleBar;	
	Folder_Remote           mFolder_Remote;
	BottomBar_Folder   mBottomBar_Folder;	
    int                downloadCount = 0; 
	long               lastRefreshTime = System.currentTimeMillis();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = View.inflate(this, R.layout._320v_acty_file_list, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(v);
        setContentView(v);
        
        cleanDownLoadStatus();
		// initView must run before showDefaultView, because showDefaultView uses mBottomBar_Folder
		// and content, which initView creates; reversing the order would throw a
		// NullPointerException.
		initView();
		showDefaultView();
    }
	
	
	@Override
	protected void onStart() {
		super.onStart();
        // updateTheme calls mFolder_Remote.isSelectMode without a null check, so it depends on
        // onCreate having already created the folder, which holds because onStart follows
        // onCreate.
        updateTheme();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// The try block ensures that a failure in the folder teardown or the temp cleanup still
		// lets super.onDestroy run.
		try {
			if(mFolder_Remote != null) {
				mFolder_Remote.onDestroy();
			}

			ModuleConfig.cleanTempPath(the);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void showDefaultView() {
		// Calling setSelectMode(false) last hides the bottom bar and the select-all button until
		// the user taps the right title button.
		mBottomBar_Folder.showViewMode(BottomBar_Folder.Type_Remote);
		initFolder_Remote(true);
		setSelectMode(false);
    }
	
	private void initView() {
		header         = (LinearLayout) findViewById(R.id.header);
		bottom         = (LinearLayout) findViewById(R.id.bottom);
		content        = (RelativeLayout) findViewById(R.id.content);

		initTitleBar();
		initBottom();
		showListViewType(0);
	}

	private void showListViewType(int key) {

	}

	private void initFolder_Remote(boolean isShow) {
    	if (mFolder_Remote == null){
			// The folder is created once and reused on later calls, so its state survives a
			// re-show.
			mFolder_Remote = new Folder_Remote(the, the);
		}
		
		// detach from any previous parent before re-adding
		LayoutUtil.removeView(mFolder_Remote.getRoot());
		if (isShow == true){
			// Clearing content leaves the folder as the only child, and the two -1 arguments are
			// MATCH_PARENT for width and height.
			content.removeAllViews();
			content.addView(mFolder_Remote.getRoot(), -1, -1);

			mFolder_Remote.setDeviceBean();
			mFolder_Remote.doRefresh();
		}
	}

	private void updateTheme() {
		mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.remote_image));
		// The button reads Cancel while selecting and Select otherwise, in the localized text.
		if (mFolder_Remote.isSelectMode()){
			mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2,LangKey_Com.photo_listCancel));
		}else {
			mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2,LangKey_Com.photo_listSelect));
		}
		
	}
	
	private void initTitleBar() {
		mComTitleBar = new ComTitleBar(this);
		header.addView(mComTitleBar.getRoot(), -1, -1);

		// These literals are placeholders that updateTheme replaces with localized text in
		// onStart.
		mComTitleBar.setTitle("远程图片");
		mComTitleBar.setTitleEndImg(false, null);
		mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mComTitleBar.getBtn_right().setText("选择"); 
		// An empty ColorDrawable removes the button's default background.
		mComTitleBar.getBtn_right().setBackground(new ColorDrawable());
		mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// This toggles select mode, and any exception is swallowed silently.
					if (mFolder_Remote.isSelectMode() == true){
						setSelectMode(false);
					}else {
						setSelectMode(true);
					}
				} catch (Exception e) {
				}
			}
		});
		mComTitleBar.getTxt_titleView().getLayoutParams().height = -1;
		TextView btn_right_2 = mComTitleBar.getBtn_right_2();
		// The select-all button is sized to 25dp, converted to pixels for the current screen.
		btn_right_2.getLayoutParams().width  = DeviceUtil.dip2px(the, 25);
		btn_right_2.getLayoutParams().height = DeviceUtil.dip2px(the, 25);
		
		btn_right_2.setOnClickListener(new ComClickListener(){
			@Override
			protected void onFastClick(View v) {
				
			}

			@Override
			protected void onSingleClick(View v) {
				// If every item is already selected, the click clears the selection and shows the
				// unchecked icon; otherwise it selects all and shows the checked icon. The
				// onFastClick override does nothing.
				if (mFolder_Remote.checkAllSelected() == true){
					//已经全选,则反选
					mFolder_Remote.cleanSelectStatus();
					setAllBtnStatus(false);//反选
				}else {
					mFolder_Remote.setAllSelect();
					setAllBtnStatus(true);	//全选
				}
			}
		});
	}
	
	//显示全选按钮
	private void showAllBtn(boolean isShow){
		TextView btn_right_2 = mComTitleBar.getBtn_right_2();
		 
		if (isShow == true){
			btn_right_2.setVisibility(View.VISIBLE);
		}else {
			// GONE also frees the button's layout space, so the title row reflows.
			btn_right_2.setVisibility(View.GONE);
		} 
	}
	
	//设置全选按钮状态
	private void setAllBtnStatus(boolean isAllSelected){
		try {
			TextView btn_right_2 = mComTitleBar.getBtn_right_2();
			if (isAllSelected == true){
				btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_ed));
			}else {
				btn_right_2.setBackground(the.getDrawable(R.drawable._com_ic_check_un));
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}
	
	private void setSelectMode(boolean isSelectMode){
		try {
			// Both branches reset the select-all icon to unchecked, so an earlier all-selected
			// state never carries over. Leaving select mode uses INVISIBLE for the bottom bar,
			// which keeps its space and avoids a layout shift.
			if (isSelectMode == true){
				mBottomBar_Folder.getRoot().setVisibility(View.VISIBLE);
				mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2,LangKey_Com.photo_listCancel));
				showAllBtn(true);
				setAllBtnStatus(false);
			}else {
				mBottomBar_Folder.getRoot().setVisibility(View.INVISIBLE);
				mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(the, 2,LangKey_Com.photo_listSelect));
				showAllBtn(false);
				setAllBtnStatus(false);
			}
			// The folder's mode is updated after the title bar changes, so an exception in the UI
			// calls above leaves the folder's mode unchanged.
			mFolder_Remote.setSelectMode(isSelectMode);
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	private void initBottom() {

		mBottomBar_Folder = new BottomBar_Folder(this);
		bottom.addView(mBottomBar_Folder.getRoot(), -1, -1);
		ComTabItem.CheckListioner listener_downLoad = new ComTabItem.CheckListioner() {
			@Override
			public void onChecked(ComTabItem tabItem) {
				List<RecordBean>  list =  mFolder_Remote.getSelectedList();
				// A null or empty selection shows the localized no-selection message instead of
				// starting a download.
				if(list == null || list.size() == 0) {
					Log.d("onFinish", ">>>>>>>>>"+"listener_downLoad"+" list.size()==0>>>>>>>>！");
					String strMsg = LangHelp.getValueByKey(the, 2, LangKey_Com.photo_tips_noSelect);
					showNetworkErrorDialog(strMsg);
				}else {
					mFolder_Remote.downLoad_Bat(list,0);
				}
			}

			@Override
			public void unChecked(ComTabItem tabItem) {
				
			}
		};
		// Only the download slot gets a listener; the other two slots are passed null.
		mBottomBar_Folder.setCheckListioner(null, listener_downLoad, null);
	}
	
	private void showReqErrorDialog(){
		// Despite its name, this only logs the failure, posted to the UI thread through the title
		// bar view.
		mComTitleBar.getRoot().post(new Runnable() {
			@Override
			public void run() {
				Log.e("Request", "请求失败，请检查网络(Request Failed,please check network)!");
			}
		});
	}
	
	private void showNetworkErrorDialog(String msgStr){
		// Posting to the view lets callers on any thread show the dialog on the UI thread.
		mComTitleBar.getRoot().post(new Runnable() {
			@Override
			public void run() {
				String title      = LangHelp.getValueByKey(the, 0, LangKey_Com.com_dialog_Title);
				String strError   = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);

				String strYes     = LangHelp.getValueByKey(the, 0, LangKey_Com.dialog_yes);
				String msg        = msgStr;
				// An empty or null message falls back to the localized connection tip.
				if(TextUtils.isEmpty(msgStr)) {
					msg           = strError;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(the);
				builder.setTitle("");
				builder.setMessage(msg);
				// The positive button has no action of its own; tapping it only dismisses the
				// dialog.
				builder.setPositiveButton(strYes, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

				builder.create().show();
			}
		});
	}
	
	/**
	 * The method builds a new list in reverse order, leaving the input untouched, so [a, b, c]
	 * becomes [c, b, a]. A null list throws.
	 */
	private List<RecordBean>   reverseList(List<RecordBean>  list) {
		List<RecordBean> list_bak = new ArrayList<RecordBean>();
		for(int i=list.size()-1; i>=0; i--) {
			list_bak.add(list.get(i));
		}
		return list_bak;
	}
	
	//下载文件回调
	private void handle_getPhotoFile(String path, boolean isSucc, byte[] bytes) {
		// Only failure is handled, by logging; on success the bytes and path are ignored.
		if (!isSucc) {
			showReqErrorDialog();
		}

	}
	
	//断连接
	private void handle_onDisconnect(){
		this.mComTitleBar.getRoot().post(new Runnable() {
			@Override
			public void run() {
				// The progress dialog is closed before the connection error is shown, so the two
				// do not overlap.
				showProgressDialog(false, "");
				
				String strError   = LangHelp.getValueByKey(the, 0, LangKey_Com.com_conTips);
				showNetworkErrorDialog(strError);
			}
		});
	}
	
	private void handle_onFinish_request() {
		this.mComTitleBar.getRoot().post(new Runnable() {
			@Override
			public void run() {
				// This only hides the progress dialog, posted so that request callbacks on other
				// threads can call it.
				showProgressDialog(false, "...");
			}
		});
	}
	
	private void cleanDownLoadStatus() {
	}
	
	private void cleanTempData_small() {
	}
	
	private void openFile(RecordBean bean) {

	}
}
