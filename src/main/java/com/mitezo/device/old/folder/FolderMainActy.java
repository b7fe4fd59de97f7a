/*
 * Opens a menu screen with two folder rows. "Local images" starts FileListActy_Local. "Remote
 * images" hands the configured DeviceBean to MainHelper.handle_goToPhotoMode. The remote row is
 * hidden when the config's isIpOk is false. The title and row labels are set in onResume, so they
 * are reloaded each time the screen returns.
 */
package com.mitezo.device.old.folder;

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
import com.mitezo.device.R;
import com.mitezo.thermal_link.MainHelper;
import com.mitezo.device.old.beans.ConfigBean;
import com.mitezo.device.old.config.ConfigHelper;
import com.mitezo.device.old.language.LangHelp;

public class FolderMainActy extends BaseActivity {

    LinearLayout lay_container;
    LinearLayout header;

    ComTitleBar mComTitleBar;
    ComKeyValueView item_local;
    ComKeyValueView item_remote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View root =View.inflate(this,R.layout._app_folder_main,null);
        setContentView(root);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(root);

        lay_container =(LinearLayout)findViewById(R.id.lay_container);
        header =(LinearLayout)findViewById(R.id.header);

        initTitleBar();

        item_local =new ComKeyValueView(the);
        // Both rows show a folder icon on the left and an arrow drawable on the right.
        item_local.setImg(the.getDrawable(com.mitezo.common.R.drawable._com_ic_folder), the.getDrawable(com.mitezo.common.R.drawable._com_ic_right));

        item_remote=new ComKeyValueView(the);
        item_remote.setImg(the.getDrawable(com.mitezo.common.R.drawable._com_ic_folder), the.getDrawable(com.mitezo.common.R.drawable._com_ic_right));



        // Each row fills the width and is 60dp tall; the same params object is used for both rows.
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(-1, DeviceUtil.dip2px(the,60));
        lay_container.addView(item_local.getRoot(),params);
        lay_container.addView(item_remote.getRoot(),params);

        //事件
        item_local.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent =new Intent(the, FileListActy_Local.class);
                FolderMainActy.this.startActivity(intent);
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

        item_remote.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Re-reads the config at tap time and does nothing unless isIpOk is true.
                ConfigBean config =ConfigHelper.getInstance(the).getConfig();
                if(!config.isIpOk){
                    return;
                }
                DeviceBean mDeviceBean =config.mDeviceBean;
                MainHelper.handle_goToPhotoMode(the,mDeviceBean,MainHelper.Folder_Remote);
            }

            @Override
            protected void onFastClick(View v) {

            }
        });


        // Visibility is decided once in onCreate and not checked again in onResume.
        if(!ConfigHelper.getInstance(the).getConfig().isIpOk){
            item_remote.getRoot().setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTheme();
    }


    ///////////////////////////////////////////////
    //标题栏
    ///////////////////////////////////////////////

    private void initTitleBar(){
        mComTitleBar =new ComTitleBar(the);
        header.addView(mComTitleBar.getRoot(),-1,-1);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderMainActy.this.finish();
            }
        });
        // INVISIBLE hides the unused right button but keeps its space in the title bar.
        mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);
    }

    protected void updateTheme(){
        mComTitleBar.setTitle(LangHelp.getValueByKey(the,2,LangKey_Com.photo_listTitle));
        item_local.setTxt_title(LangHelp.getValueByKey(the,2, LangKey_Com.local_image));
        // Value texts are cleared, so each row shows only its title.
        item_local.setTxt_value("");

        item_remote.setTxt_title(LangHelp.getValueByKey(the,2, LangKey_Com.remote_image));
        item_remote.setTxt_value("");
    }

}
