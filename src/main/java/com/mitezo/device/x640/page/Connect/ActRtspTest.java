/*
 * Activity that inflates the RTSP test layout on top of BaseActivity; onDestroy only defers to the
 * base class, and bt_xxxx, a click-handler signature taking a View, has an empty body.
 */
package com.mitezo.device.x640.page.Connect;

import android.os.Bundle;
import android.view.View;

import com.mitezo.device.R;
import com.mitezo.device.x640.base.BaseActivity;

public class ActRtspTest extends BaseActivity
{
    String rtspUrl = "rtsp://" + System.getProperty("device.host", "192.168.29.1") + ":8554";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_act_rtsp_test);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    public void bt_xxxx(View view) {
    }
}
