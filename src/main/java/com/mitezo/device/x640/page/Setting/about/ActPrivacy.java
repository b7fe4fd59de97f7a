package com.mitezo.device.x640.page.Setting.about;

import android.os.Bundle;
import android.webkit.WebView;

import com.mitezo.device.R;
import com.mitezo.device.x640.base.BaseActivity;

/**
 * description:（用户协议界面）
 */
public class ActPrivacy extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_privacy);
        WebView wv_privacy_ = this.findViewById(R.id.wv_privacy_);
        wv_privacy_.loadUrl("file:///android_asset/user_protocal.html");
    }
}
