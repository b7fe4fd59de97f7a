/*
 * Screen with a title bar and two folder rows: the local row opens FileListActy and the remote row
 * opens FileListActy_Remote_Ftp. onCreate builds the views and listeners. The labels are applied
 * later by updateTheme on each resume, which relies on the title bar and rows already existing.
 * Both the title bar back button and the system back key go through handle_backClick.
 * handle_backClick shows a progress dialog and finishes the activity one second later.
 */
package com.mitezo.uti260bj.record;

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
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.language.LangHelp;

public class RecordMainActy extends BaseActivity {
    LinearLayout lay_container;
    
    //头部 布局加载
    ComTitleBar mComTitleBar;

    //头部 
    LinearLayout header;
    
    ComKeyValueView item_local, item_remote;
     
    LinearLayout bottom;
    
    /**
     * Time of the last system back press in milliseconds. It starts at 0, so the first press is
     * always handled.
     */
    long lastClickTime_back;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
        View view = View.inflate(this, R.layout._260bj_acty_record_main, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
        setContentView(view);
         
        lay_container   = (LinearLayout) findViewById(R.id.lay_container);
        header          = (LinearLayout) findViewById(R.id.header);  
        
        initTitleBar();
          
        item_local  = new ComKeyValueView(the);
        item_local.setImg(the.getDrawable(R.drawable._com_ic_folder), the.getDrawable(R.drawable._com_ic_right));
        item_remote = new ComKeyValueView(the);
        item_remote.setImg(the.getDrawable(R.drawable._com_ic_folder), the.getDrawable(R.drawable._com_ic_right));
         
        // -1 is MATCH_PARENT width, and the height is 60 dp converted to pixels; both rows share
        // this params object.
        LinearLayout.LayoutParams lay_params = new LinearLayout.LayoutParams(-1, DeviceUtil.dip2px(the, 60.0F));
        lay_container.addView(item_local.getRoot(), lay_params);
        lay_container.addView(item_remote.getRoot(), lay_params);
        
        
        // Only the single-click callback opens a screen; the fast-click hook is left empty.
        item_local.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(RecordMainActy.this.the, FileListActy.class);
                startActivity(intent);
            }
            
            @Override
            protected void onFastClick(View v) {
                
            }
        });
        
        item_remote.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(RecordMainActy.this.the, FileListActy_Remote_Ftp.class);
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
        
        // Labels are set here rather than in onCreate so they are reapplied each time the screen
        // returns to the foreground.
        updateTheme();
         
    }
     
    @Override
    public void onBackPressed() {
        System.out.println("按下了back键   onBackPressed()");   
        
        //1 距上次按下不足 3 秒则不处理
        long nowTime = System.currentTimeMillis();
        // The timestamp updates on every press, even ignored ones, so presses under 3 s apart keep
        // being ignored. For example, presses at t, t+2000 and t+4000 ms act only on the first.
        if (nowTime - lastClickTime_back > 3000L) {
            handle_backClick();
        }
        lastClickTime_back = nowTime;
        
    }
    
    //=================================init===========================================
    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(the);
        // -1, -1 makes the title bar fill the header in both dimensions.
        header.addView(mComTitleBar.getRoot(), -1, -1);
        
        //1 
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handle_backClick();
            }
        });
        
        //2
        mComTitleBar.getBtn_right().setVisibility(View.INVISIBLE);
    }
     
    private void handle_backClick() {
        
        // 显示弹窗
        showProgressDialog(true, "");
        
        //2 子线程延时后关闭弹窗并退出
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    showProgressDialog(false, "");
                    finish();
                }
            
            }
        }).start();
         
    }
    
    protected void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(the, 2, LangKey_Com.photo_listTitle));
        
        item_local.setTxt_title(LangHelp.getValueByKey(the, 2, LangKey_Com.local_image));
        // The value text is cleared so each row shows only its title.
        item_local.setTxt_value("");
        
        item_remote.setTxt_title(LangHelp.getValueByKey(the, 2, LangKey_Com.remote_image));
        item_remote.setTxt_value("");
        
    }
    
}
