/*
 * Shows a screen with a title bar and two folder rows: one opens FileListActy for local images and
 * the other opens FileListActy_Remote_Ftp for remote ones. onCreate builds the views in code and
 * wires up the clicks. All visible text is filled in by updateTheme from onResume, so the labels
 * are read again from LangHelp each time the screen returns to the front. updateTheme relies on
 * onCreate having already created the title bar and both rows, which the activity lifecycle
 * ensures.
 */
package com.mitezo.uti320v.record;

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
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.language.LangHelp;

public class RecordMainActy extends BaseActivity {
    LinearLayout lay_container, header, bottom;
    ComTitleBar mComTitleBar;
    ComKeyValueView item_local, item_remote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout._320v_acty_record_main, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
        setContentView(view);
        lay_container = findViewById(R.id.lay_container);
        header = findViewById(R.id.header);

        initTitleBar();

        // The rows are built in code rather than from the layout and are appended to lay_container
        // in order, local first, then remote.
        item_local = new ComKeyValueView(the);
        item_local.setImg(the.getDrawable(R.drawable._com_ic_folder), the.getDrawable(R.drawable._com_ic_right));
        item_remote = new ComKeyValueView(the);
        item_remote.setImg(the.getDrawable(R.drawable._com_ic_folder), the.getDrawable(R.drawable._com_ic_right));
        // One params object serves both rows: full width and 60 dp tall, converted to pixels for
        // the current screen density.
        LinearLayout.LayoutParams params_ = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(the, 60.0F));
        lay_container.addView(item_local.getRoot(), params_);
        lay_container.addView(item_remote.getRoot(), params_);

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
                Intent intent = new Intent(the, FileListActy_Remote_Ftp.class);
                startActivity(intent);
            }

            @Override
            protected void onFastClick(View v) {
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
        // The title bar fills the whole header container inflated from the layout.
        header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // INVISIBLE hides the right button but, unlike GONE, still keeps its space in the title
        // bar's layout.
        mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on every resume, so any change in the texts LangHelp returns shows up after coming back
     * from another screen. The value fields are set to empty so each row shows only its title.
     */
    protected void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listTitle));
        item_local.setTxt_title(LangHelp.getValueByKey(the, 2, LangKey_Com.local_image));
        item_local.setTxt_value("");
        item_remote.setTxt_title(LangHelp.getValueByKey(the, 2, LangKey_Com.remote_image));
        item_remote.setTxt_value("");
    }
}
