/*
 * Shows a records menu with a title bar and two rows: the local row opens FileListActy and the
 * remote row opens FileListActy_Remote_Ftp. onCreate builds the views, and onResume fills each
 * visible text through updateTheme, so the labels follow the current language every time the
 * screen returns. Opening the screen and leaving it both run a one-second wait on a new thread
 * behind a progress dialog. Leaving finishes the activity only after that wait.
 */
package com.mitezo.uti260v.record;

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
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.language.LangHelp;

public class RecordMainActy extends BaseActivity {

    LinearLayout lay_container;
    LinearLayout header;

    ComTitleBar mComTitleBar;

    ComKeyValueView item_local;
    ComKeyValueView item_remote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        View view = View.inflate(this, R.layout._260v_acty_record_main, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
        setContentView(view);


        lay_container = findViewById(R.id.lay_container);
        header = findViewById(R.id.header);

        initTitleBar();


        item_local = new ComKeyValueView(the);
        item_local.setImg(the.getDrawable(com.mitezo.common.R.drawable._com_ic_folder), the.getDrawable(com.mitezo.common.R.drawable._com_ic_right));

        item_remote = new ComKeyValueView(the);
        item_remote.setImg(the.getDrawable(com.mitezo.common.R.drawable._com_ic_folder), the.getDrawable(com.mitezo.common.R.drawable._com_ic_right));


        // One params object is reused for both rows: full width and a fixed height of 60, passed
        // through DeviceUtil.dip2px.
        LinearLayout.LayoutParams lay_par = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(the, 60.0F));

        lay_container.addView(item_local.getRoot(), lay_par);
        lay_container.addView(item_remote.getRoot(), lay_par);


        // onFastClick is left empty, so only onSingleClick opens the next screen.
        item_local.setOnclick(new ComClickListener() {
            @Override
            protected void onFastClick(View view) {

            }

            @Override
            protected void onSingleClick(View view) {
                Intent ini = new Intent(the, FileListActy.class);
                startActivity(ini);
            }
        });


        item_remote.setOnclick(new ComClickListener() {
            @Override
            protected void onFastClick(View view) {

            }

            @Override
            protected void onSingleClick(View view) {
                Intent ini = new Intent(the, FileListActy_Remote_Ftp.class);
                startActivity(ini);
            }
        });


        handle_Start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate has created the title bar and both rows, which updateTheme
        // needs to be non-null.
        updateTheme();
    }


    /**
     * 初始化 标题 组件
     */
    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(the);
        header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handle_backClick();
            }
        });
        // INVISIBLE rather than GONE keeps the button's space, so the title bar lays out as it
        // would with the button shown.
        mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);
    }


    /**
     * Back does not finish at once: the dialog shows, and a worker thread sleeps one second, then
     * hides the dialog and finishes.
     */
    private void handle_backClick() {
        //1. 开启一个 Loading 框
        showProgressDialog(true, "");

        //2. 启动一个线程 中断其他操作
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The finally block runs even if the sleep is interrupted, so an interrupted
                    // wait still hides the dialog and finishes.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //最后 finish 当前Activity
                    showProgressDialog(false, "");

                    finish();
                }
            }
        }).start();
    }

    /**
     * Shows the same one-second dialog on start, but does not finish; the thread does nothing
     * else.
     */
    private void handle_Start() {
        //1. 开启一个 Loading 框
        showProgressDialog(true, "");

        //2. 启动一个线程 中断其他操作
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // 关闭 Loading 框
                    showProgressDialog(false, "");
                }
            }
        }).start();
    }


    protected void updateTheme() {
        // Each text is looked up by key on every resume, so a language change made elsewhere shows
        // once this screen resumes.
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listTitle));

        item_local.setTxt_title(LangHelp.getValueByKey(the, 2, LangKey_Com.local_image));
        item_local.setTxt_value("");

        item_remote.setTxt_title(LangHelp.getValueByKey(the, 2, LangKey_Com.remote_image));
        item_remote.setTxt_value("");

    }
}
