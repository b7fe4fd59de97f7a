/*
 * Shows a two-row menu that opens the local record list (FileListActy) or the remote one
 * (FileListActy_Remote), forwarding the DeviceBean this screen was started with. onCreate builds
 * the title bar and both rows. onResume calls updateTheme, which fills in their texts from
 * LangHelp, so the texts are read again each time the screen comes back to the foreground.
 * initTitleBar has to run in onCreate, before the first onResume, because updateTheme writes into
 * mComTitleBar.
 */
package com.mitezo.uti384g.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.BaseActivity;
import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComKeyValueView;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.language.LangHelp;

public class RecordMainActy extends BaseActivity
{
    private LinearLayout lay_container;
    private ComTitleBar mComTitleBar;

    ComKeyValueView item_local, item_remote;
    private LinearLayout header;
    private LinearLayout bottom;
    private DeviceBean mDeviceBean;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try{
            // A missing extra gives null and a wrong type is caught, so mDeviceBean can be null
            // and is then forwarded as null to either list.
            mDeviceBean = (DeviceBean) getIntent().getSerializableExtra("DeviceBean");
        }catch (Exception e){
            e.printStackTrace();
        }

        final View root = View.inflate(this, R.layout.m384g_acty_record_main, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(root);
        this.setContentView(root);

        lay_container = (LinearLayout) findViewById(R.id.lay_container);
        // header must be found before initTitleBar, which adds the title bar into it.
        header = (LinearLayout) findViewById(R.id.header);

        initTitleBar();
        item_local = new ComKeyValueView(the);
        item_local.setImg(the.getDrawable(R.drawable._com_ic_folder), the.getDrawable(R.drawable._com_ic_right));
        item_remote = new ComKeyValueView(the);
        item_remote.setImg(the.getDrawable(R.drawable._com_ic_folder), the.getDrawable(R.drawable._com_ic_right));

        // Each row spans the container's width (-1 is MATCH_PARENT) and is 60 dp tall; one params
        // object serves both rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, DeviceUtil.dip2px(the,  60));
        lay_container.addView(item_local.getRoot(), params);
        lay_container.addView(item_remote.getRoot(), params);

        item_local.setOnclick(new ComClickListener()
        {
            @Override
            protected void onSingleClick(View v)
            {
                Intent intent = new Intent(the, FileListActy.class);
                intent.putExtra("DeviceBean", mDeviceBean);
                startActivity(intent);
            }

            // Left empty, so only onSingleClick opens a list.
            @Override
            protected void onFastClick(View view)
            {
            }
        });

        item_remote.setOnclick(new ComClickListener()
        {
            @Override
            protected void onSingleClick(View v)
            {
                Intent intent = new Intent(the, FileListActy_Remote.class);
                intent.putExtra("DeviceBean", mDeviceBean);
                startActivity(intent);
            }

            @Override
            protected void onFastClick(View view)
            {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTheme();
    }

    private void initTitleBar(){
        mComTitleBar = new ComTitleBar(the);
        header.addView(mComTitleBar.getRoot(), -1, -1);

        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        // INVISIBLE rather than GONE keeps the right button's space, so the title bar's layout
        // does not shift.
        mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);
    }


    /**
     * Sets both row titles and clears their value texts.
     */
    protected void updateTheme()
    {
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listTitle));

        item_local.setTxt_title(LangHelp.getValueByKey(the, 2, LangKey_Com.local_image));
        item_local.setTxt_value("");

        item_remote.setTxt_title(LangHelp.getValueByKey(the, 2, LangKey_Com.remote_image));
        item_remote.setTxt_value("");
    }
}
