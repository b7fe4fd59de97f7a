/*
 * Screen with two rows, local and remote, each opening its own file-list activity when tapped.
 * onCreate builds the title bar and both rows in code and adds them to containers from the layout.
 * updateTheme fills in every visible text and runs on each onResume, so a language change shows
 * when the user comes back. It relies on onCreate having created mComTitleBar, item_local and
 * item_remote first, which the activity lifecycle guarantees.
 */
package com.mitezo.uti384h.record;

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
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.language.LangHelp;

public class RecordMainActy extends BaseActivity {
    private LinearLayout lay_container;
    private LinearLayout header;

    private ComTitleBar mComTitleBar;
    ComKeyValueView item_local;
    ComKeyValueView item_remote;

    private LinearLayout bottom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent so the insets listener can be attached to the root before it
        // becomes the content view.
        final View parent = View.inflate(this, R.layout._384h_acty_record_main, null);

        // 调整title的padding
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(parent);

        setContentView(parent);

        // Only valid after setContentView; called earlier, both lookups would return null.
        lay_container = findViewById(R.id.lay_container);
        header = findViewById(R.id.header);

        // Needs header to be set already, and must finish before onResume because updateTheme uses
        // mComTitleBar.
        initTitleBar();


         // Rows are built here rather than in the layout; their text stays empty until updateTheme
         // runs.
         item_local = new ComKeyValueView(the);
        item_local.setImg(the.getDrawable(R.drawable._com_ic_folder),            the.getDrawable(R.drawable._com_ic_right));
         item_remote = new ComKeyValueView(the);
        item_remote .setImg(the.getDrawable(R.drawable._com_ic_folder),           the.getDrawable(R.drawable._com_ic_right));

        // Full width and 60dp tall, converted to pixels for this screen; the same params object is
        // reused for both rows.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(the,60));

        lay_container.addView(item_local.getRoot() ,layoutParams);
        lay_container.addView(item_remote.getRoot() ,layoutParams);


        // Only onSingleClick opens the local list; onFastClick does nothing here.
        item_local.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                Intent intent = new Intent(RecordMainActy.this.the, FileListActy.class);
                startActivity(intent);
            }

            @Override
            protected void onFastClick(View view) {

            }
        });

        item_remote.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                Intent intent = new Intent(RecordMainActy.this.the, FileListActy_Remote.class);
                startActivity(intent);
            }

            @Override
            protected void onFastClick(View view) {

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
        // -1 is MATCH_PARENT, so the title bar fills the header in both directions.
        header.addView(mComTitleBar.getRoot(), -1, -1);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordMainActy.this.finish();
            }
        });

        // INVISIBLE rather than GONE, so the button still takes up its space in the bar.
        mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);
    }


    protected void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listTitle));

        item_local.setTxt_title(LangHelp.getValueByKey(the,2,LangKey_Com.local_image ));
        // Values are cleared so each row shows only its title and arrow.
        item_local.setTxt_value("");
        item_remote.setTxt_title(LangHelp.getValueByKey(the,2,LangKey_Com.remote_image ));
        item_remote.setTxt_value("");


    }

}
