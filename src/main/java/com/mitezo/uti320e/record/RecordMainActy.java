/*
 * Shows a screen with a title bar and two 60 dp rows: one opens the local record list
 * (FileListActy) and the other opens the remote list (FileListActy_Remote). onCreate builds the
 * views and wires the clicks. The title and row texts are filled in only by updateTheme, which
 * onResume calls, so the labels are read again from LangHelp each time the screen returns to the
 * front. The back button finishes the activity, and the right title-bar button is hidden.
 */
package com.mitezo.uti320e.record;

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
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.language.LangHelp;

public class RecordMainActy extends BaseActivity {

    ComKeyValueView item_local;
    ComKeyValueView item_remote;

    private LinearLayout lay_container;
    private LinearLayout header;
    private LinearLayout bottom;
    private ComTitleBar mComTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = View.inflate(this, R.layout._320e_acty_record_main, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(rootView);
        setContentView(rootView);

        lay_container = (LinearLayout) findViewById(R.id.lay_container);
        header = ((LinearLayout) findViewById(R.id.header));

        // initTitleBar adds the title bar into header, so header must be looked up first.
        // mComTitleBar must also exist before onResume calls updateTheme.
        initTitleBar();

        // Each row gets the _com_ic_folder and _com_ic_right drawables. Its title and value are
        // set later, in updateTheme, not here.
        item_local = new ComKeyValueView(the);
        item_local.setImg(the.getDrawable(R.drawable._com_ic_folder), the.getDrawable(R.drawable._com_ic_right));

        item_remote = new ComKeyValueView(the);
        item_remote.setImg(the.getDrawable(R.drawable._com_ic_folder), the.getDrawable(R.drawable._com_ic_right));


        ViewGroup.LayoutParams layoutParams = null;
        // Each row gets its own params object: full width, and 60 dp converted to pixels with
        // DeviceUtil.dip2px.
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtil.dip2px(the, 60)
        );
        lay_container.addView(item_local.getRoot(), layoutParams);
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtil.dip2px(the, 60)
        );
        lay_container.addView(item_remote.getRoot(), layoutParams);

        // Only onSingleClick starts an activity. onFastClick is left empty, so that path does
        // nothing.
        item_local.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(the, FileListActy.class);
                startActivity(intent);
            }

            @Override
            protected void onFastClick(View v) {
            }
        });

        item_remote.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(the, FileListActy_Remote.class);
                startActivity(intent);
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
    }

    /**
     * Runs updateTheme on every resume, so the texts match what LangHelp returns when coming back
     * from either list screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateTheme();
    }

    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(the);
        header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);
    }

    /**
     * Reads each label from LangHelp with a LangKey_Com key and the fixed argument 2. The value
     * fields are set to empty strings, so each row shows only its title.
     */
    protected void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listTitle));

        item_local.setTxt_title(LangHelp.getValueByKey(the, 2, LangKey_Com.local_image));
        item_local.setTxt_value("");

        item_remote.setTxt_title(LangHelp.getValueByKey(the, 2, LangKey_Com.remote_image));
        item_remote.setTxt_value("");
    }

}
