/*
 * Entry screen of the folder feature, offering two rows. The local-images row opens
 * FileListActy_Local. The remote-images row passes the stored device to
 * MainHelper.handle_goToPhotoMode with Folder_Remote. The remote row is hidden at creation when
 * the config's isIpOk flag is false, and its click handler checks the flag again. Row and title
 * texts are set in updateTheme on every resume rather than in onCreate, so they follow the current
 * language.
 */
package com.mitezo.thermal_link.folder;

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
import com.mitezo.thermal_link.MainHelper;
import com.mitezo.thermal_link.MyApp;
import com.mitezo.thermal_link.R;
import com.mitezo.thermal_link.language.LangHelp;

public class FolderMainActy extends BaseActivity {

    LinearLayout header;
    LinearLayout lay_container;
    LinearLayout bottom;
    ComTitleBar mComTitleBar;
    ComKeyValueView item_local,item_remote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view=View.inflate(this, R.layout._app_folder_main,null);
        setContentView(view);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
        lay_container=(LinearLayout)findViewById(R.id.lay_container);
        header=(LinearLayout)findViewById(R.id.header);
        initTitleBar();
        item_local=new ComKeyValueView(the);
        item_local.setImg(the.getDrawable(R.drawable._com_ic_folder),the.getDrawable(R.drawable._com_ic_right));
        item_remote=new ComKeyValueView(the);
        item_remote.setImg(the.getDrawable(R.drawable._com_ic_folder),the.getDrawable(R.drawable._com_ic_right));
        // Both rows share one params object: full width and 60 dp tall.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(-1,DeviceUtil.dip2px(the,60));
        lay_container.addView(item_local.getRoot(),params);
        lay_container.addView(item_remote.getRoot(),params);
        item_local.setOnclick(new ComClickListener() {
            @Override
            protected void onFastClick(View view) {

            }

            @Override
            protected void onSingleClick(View view) {
                Intent intent=new Intent(the,FileListActy_Local.class);
                startActivity(intent);
            }
        });
        item_remote.setOnclick(new ComClickListener() {
            @Override
            protected void onFastClick(View view) {
            }

            @Override
            protected void onSingleClick(View view) {
                // Checked again at click time because the row's visibility is decided only once in
                // onCreate, so a row shown earlier does nothing once the flag turns false.
                if(!MyApp.getInstance().getConfigBean().isIpOk){
                    return;
                }
                DeviceBean deviceBean=MyApp.getInstance().getConfigBean().mDeviceBean;
                // The device is taken from the same config object at the moment of the click, not
                // cached in the activity.
                MainHelper.handle_goToPhotoMode(the,deviceBean,MainHelper.Folder_Remote);
            }
        });
        // the remote folder is only offered while the device connection is up
        if(!MyApp.getInstance().getConfigBean().isIpOk){
            item_remote.getRoot().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTheme();
    }

    private void initTitleBar(){
        mComTitleBar=new ComTitleBar(the);
        header.addView(mComTitleBar.getRoot(),-1,-1);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderMainActy.this.finish();
            }
        });
        // INVISIBLE rather than GONE keeps the right button's space in the title bar while hiding
        // it.
        mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);
    }

    /**
     * Called from onResume, so the texts are refreshed each time the screen comes back and always
     * come from the current LangHelp values.
     */
    protected void updateTheme(){
        mComTitleBar.setTitle(LangHelp.getValueByKey(2,LangKey_Com.photo_listTitle));
        item_local.setTxt_title(LangHelp.getValueByKey(2, LangKey_Com.local_image));
        item_local.setTxt_value("");
        item_remote.setTxt_title(LangHelp.getValueByKey(2, LangKey_Com.remote_image));
        item_remote.setTxt_value("");
    }

}
