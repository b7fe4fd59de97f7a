/*
 * Shows a screen with a title bar and two 60 dp rows, one opening FileListActy and one opening
 * FileListActy_Remote. onCreate builds the views and click handlers. Every onResume refills the
 * title and row labels through LangHelp, so the text is reloaded each time the screen comes back
 * to the front. updateTheme needs the title bar and both rows that onCreate creates, and Android
 * runs onCreate before onResume.
 */
package com.mitezo.uti640q.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.BaseActivity;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComKeyValueView;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.language.LangHelp;

public class RecordMainActy extends BaseActivity {

	private LinearLayout lay_container;
	private ComTitleBar mComTitleBar;
	private LinearLayout header;
	ComKeyValueView item_local, item_remote;
	private LinearLayout bottom;

	@Override
	protected void onCreate(Bundle _When) {
		super.onCreate(_When);
		View rootView = View.inflate(this, R.layout._640q_acty_record_main, null);
		DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(rootView);
		setContentView(rootView);
		lay_container = (LinearLayout) findViewById(R.id.lay_container);
		header = (LinearLayout) findViewById(R.id.header);
		// header must be found before this call, because initTitleBar adds the title bar into it.
		initTitleBar();
		item_local = new ComKeyValueView(the);
		item_local.setImg(the.getDrawable(R.drawable._com_ic_folder), the.getDrawable(R.drawable._com_ic_right));
		item_remote = new ComKeyValueView(the);
		item_remote.setImg(the.getDrawable(R.drawable._com_ic_folder), the.getDrawable(R.drawable._com_ic_right));
		// Both rows share one LayoutParams object: full width, and 60 dp converted to pixels for
		// this device.
		LinearLayout.LayoutParams params_item = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(the, 60.0F));
		lay_container.addView(item_local.getRoot(), params_item);
		lay_container.addView(item_remote.getRoot(), params_item);

		// Only a single click navigates, and a fast click does nothing.
		item_local.setOnclick(new ComClickListener() {
			@Override
			protected void onFastClick(View v) {
			}
			@Override
			protected void onSingleClick(View v) {
				Intent intent = new Intent(the,FileListActy.class);
				startActivity(intent);
			}
		});
		item_remote.setOnclick(new ComClickListener() {
			@Override
			protected void onFastClick(View v) {
			}
			@Override
			protected void onSingleClick(View v) {
				Intent intent = new Intent(the,FileListActy_Remote.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateTheme();
	}

	private void initTitleBar() {
		mComTitleBar = new ComTitleBar(the);
		header.addView(mComTitleBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// INVISIBLE rather than GONE keeps the right button's space, so the title bar keeps its
		// layout.
		mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);

	}

	protected void updateTheme() {
		mComTitleBar.setTitle(LangHelp.getValueByKey(the,2,LangKey_Com.photo_listTitle));
		item_local.setTxt_title(LangHelp.getValueByKey(the,2,LangKey_Com.local_image));
		// The value text is cleared, so each row shows only its title and icons.
		item_local.setTxt_value("");
		item_remote.setTxt_title(LangHelp.getValueByKey(the,2,LangKey_Com.remote_image));
		item_remote.setTxt_value("");

	}
}
