/*
 * Shows a menu screen with a title bar and two tappable rows, one opening FileListActy and the
 * other FileListActy_Remote. onCreate builds the rows in code and wires their clicks. updateTheme
 * fills in every visible text and runs from each onResume, so the titles are reapplied whenever
 * the screen comes back to the foreground. The title bar must exist before the first onResume, and
 * onCreate ensures this by calling initTitleBar first.
 */
package com.mitezo.uti260e.record;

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
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.language.LangHelp;

public class RecordMainActy extends BaseActivity {

    private LinearLayout lay_container;
    private LinearLayout header;
    private ComTitleBar mComTitleBar;
    ComKeyValueView item_local;
    ComKeyValueView item_remote;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent so the root can receive its window insets listener before it
        // becomes the content view.
        View root = View.inflate(this, R.layout._260e_acty_record_main,null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(root);
        setContentView(root);

        lay_container = (LinearLayout)findViewById(R.id.lay_container);
        header = (LinearLayout)findViewById(R.id.header);
        // Must run before updateTheme, which uses mComTitleBar from onResume and would fail if the
        // bar were not yet created.
        initTitleBar();

        // Both rows get the same folder and right-arrow icons; only their titles and click targets
        // differ.
        item_local = new ComKeyValueView(the);
        item_local.setImg(the.getDrawable(R.drawable._com_ic_folder),the.getDrawable(R.drawable._com_ic_right));

        item_remote = new ComKeyValueView(the);
        item_remote.setImg(the.getDrawable(R.drawable._com_ic_folder),the.getDrawable(R.drawable._com_ic_right));

        // One LayoutParams object, 60 dp converted to pixels, is shared by both rows so they get
        // identical width and height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(the, 60.0F));
        lay_container.addView(item_local.getRoot(),lp);
        lay_container.addView(item_remote.getRoot(),lp);

        // A single click opens the local list; fast clicks reach the empty onFastClick and do
        // nothing.
        item_local.setOnclick(new ComClickListener()
        {
            @Override
            protected void onSingleClick(View v)
            {
                // The outer instance is named explicitly because plain this inside the anonymous
                // listener would refer to the listener.
                Intent intent = new Intent(RecordMainActy.this.the,FileListActy.class);
                startActivity(intent);
            }

            @Override
            protected void onFastClick(View v)
            {

            }
        });
        item_remote.setOnclick(new ComClickListener()
        {
            @Override
            protected void onSingleClick(View v)
            {
                Intent intent = new Intent(RecordMainActy.this.the,FileListActy_Remote.class);
                startActivity(intent);
            }

            @Override
            protected void onFastClick(View v)
            {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTheme();
    }
    private void initTitleBar()
    {
        mComTitleBar = new ComTitleBar(the);
        header.addView(mComTitleBar.getRoot(),ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // INVISIBLE rather than GONE keeps the right button's space in the layout, so the title
        // bar's arrangement stays the same with the button hidden.
        mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);
    }
    /**
     * Texts are looked up by key through LangHelp, and the value fields are set to empty strings
     * so each row shows only its title.
     */
    protected void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(the,2, LangKey_Com.photo_listTitle));
        item_local.setTxt_title(LangHelp.getValueByKey(the,2, LangKey_Com.local_image));
        item_local.setTxt_value("");
        item_remote.setTxt_title(LangHelp.getValueByKey(the,2, LangKey_Com.remote_image));
        item_remote.setTxt_value("");
    }
}
