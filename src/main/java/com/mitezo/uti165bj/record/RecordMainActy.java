/*
 * Shows a menu screen with two rows, local and remote, each opening its own file list screen on a
 * single click. The row and title texts are set again from LangHelp on every resume, not in
 * onCreate. Back from the title bar or the system key shows a progress dialog, waits two seconds
 * on a worker thread, then hides it and finishes. System back presses that come within three
 * seconds of the previous press are ignored.
 */
package com.mitezo.uti165bj.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.BaseActivity;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComKeyValueView;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.language.LangHelp;

public class RecordMainActy extends BaseActivity {  
	ComTitleBar mComTitleBar;
	LinearLayout header;
	LinearLayout bottom;
	LinearLayout lay_container;
	ComKeyValueView item_local;
	ComKeyValueView item_remote;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View content = View.inflate(this, R.layout._165bj_acty_record_main, null);
		setContentView(content);
		DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(content);
	
		lay_container = (LinearLayout) findViewById(R.id.lay_container);
		header = (LinearLayout) findViewById(R.id.header);
		// Must run after header is looked up, because initTitleBar adds the title bar into it.
		initTitleBar();
		
		item_local = new ComKeyValueView(the);
		item_local.setImg(the.getDrawable(R.drawable._com_ic_folder), the.getDrawable(R.drawable._com_ic_right));
		item_remote = new ComKeyValueView(the);
		item_remote.setImg(the.getDrawable(R.drawable._com_ic_folder), the.getDrawable(R.drawable._com_ic_right));
		
		// One params object serves both rows, giving each the full width and 60 dp height
		// converted to pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				DeviceUtil.dip2px(the, 60));
		lay_container.addView(item_local.getRoot(), params);
		lay_container.addView(item_remote.getRoot(), params);
		
		// Only onSingleClick acts; onFastClick is left empty, so clicks the listener sorts as fast
		// open nothing.
		item_local.setOnclick(new ComClickListener(){
			@Override
			protected void onSingleClick(View mview) {
				Intent intent = new Intent(the, FileListActy.class);
				startActivity(intent);
			}
			@Override
			protected void onFastClick(View mview) {
				
			}
		});
		item_remote.setOnclick(new ComClickListener(){
			@Override
			protected void onSingleClick(View mview) {
				Intent intent = new Intent(the, FileListActy_Remote_Ftp.class);
				startActivity(intent);
			}
			@Override
			protected void onFastClick(View mview) {
				
			}
		});
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Titles are only filled here, so each return to this screen re-applies the current
		// language texts.
		updateTheme();
	}

	/**
	 * Starts at 0, so the first back press is always more than 3000 ms later and is handled.
	 */
	long lastClickTime_back = 0;
	@Override
	public void onBackPressed() {
		System.out.println("按下了back键   onBackPressed()");
		long currTime  = System.currentTimeMillis();
		// The time is stored even when the press is ignored: presses at 0 s, 2 s and 4 s after a
		// handled one are all ignored, because each is under 3 s from the press before it.
		if ((currTime - lastClickTime_back) > 3000L) //过滤按键事件,优化体验效果(3秒以上才认为有效)!
		{
			handle_backClick();
		}
		lastClickTime_back = currTime;
	}



	private void initTitleBar() {
		mComTitleBar = new ComTitleBar(the);
		this.header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				handle_backClick() ;
			}
		});
		// The right button is hidden but keeps its space, since INVISIBLE does not remove it from
		// layout.
		mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);
	}
	private void handle_backClick() 
	{
		showProgressDialog(true, "");
		// The wait runs off the main thread; finally hides the dialog and finishes the activity
		// even if the sleep is interrupted.
		new Thread(new Runnable() {	@Override public void run() {
			try {
				Thread.sleep(2000);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				showProgressDialog(false, "");
				RecordMainActy.this.finish();
			}
		}}).start();
	}	
	protected void updateTheme()  
	{
		mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listTitle));
		
		item_local.setTxt_title(LangHelp.getValueByKey(the, 2, LangKey_Com.local_image));
		// Values are cleared, so each row shows only its title and icons.
		item_local.setTxt_value("");
		item_remote.setTxt_title(LangHelp.getValueByKey(the, 2, LangKey_Com.remote_image));
		item_remote.setTxt_value("");
	}
	
}
