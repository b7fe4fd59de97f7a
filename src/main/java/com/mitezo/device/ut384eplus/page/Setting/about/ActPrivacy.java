/*
 * Shows the privacy agreement screen: after inflating its layout it loads an HTML page bundled in
 * the app's assets folder into the WebView.
 */
package com.mitezo.device.ut384eplus.page.Setting.about;

import android.os.Bundle;
import android.webkit.WebView;

import com.mitezo.device.R;
import com.mitezo.device.x640.base.BaseActivity;

/**
 * 隐私协议
 */
public class ActPrivacy extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ut384e_set_act_privacy);

        WebView wv_privacy_ = findViewById(R.id.wv_privacy_);

// 加载asset目录下的HTML文件
        wv_privacy_.loadUrl("file:///android_asset/user_protocal.html");

    }

}
