/*
 * Lists focus options in three rows. The first row opens the ActFocusAuto page. The other two are
 * independent on/off checkboxes stored as the booleans "focus_touch" and "focus_continuous" in
 * MKV. onCreate inflates the layout and initUi binds and paints the buttons. Each toggle handler
 * flips its flag and repaints from storage. The flags are separate keys, so both, either or
 * neither can be on.
 */
package com.mitezo.device.ut384eplus.page.Setting.FocusMode;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.base.BaseActivity;

public class ActFocusMode extends BaseActivity {
    ImageButton ib_FocusMode_Touch,ib_FocusMode_Continuous;

    public void initUi() {
        TitleBarView bar = (TitleBarView)findViewById(R.id.titleBar_ActFocusMode);
        bar.setTitleText(getString(R.string.setting_item5));
        bar.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackPressed();
            }
        });

        ib_FocusMode_Touch = (ImageButton)findViewById(R.id.ib_FocusMode_Touch);
        ib_FocusMode_Continuous = (ImageButton)findViewById(R.id.ib_FocusMode_Continuous);
        updateUiSheet();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ut384e_set_act_focus_mode);
        initUi();

    }

    /**
     * Reads each flag from MKV on every call instead of caching it, so each repaint shows whatever
     * is stored at that moment.
     */
    private void updateUiSheet() {
        if(MKV.getBoolean("focus_touch"))
            ib_FocusMode_Touch.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        else
            ib_FocusMode_Touch.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);

        if(MKV.getBoolean("focus_continuous"))
            ib_FocusMode_Continuous.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        else
            ib_FocusMode_Continuous.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
    }

    public void FocusMode_item_1(View view) {
        // Only navigates. No flag on this page changes, so nothing here is repainted.
        toActivity(ActFocusAuto.class);
    }

    public void FocusMode_item_2(View view) {
        // Read, negate, write: a stored false becomes true, and the repaint then shows the touch
        // row checked.
        MKV.putBoolean("focus_touch",!MKV.getBoolean("focus_touch"));
        updateUiSheet();
    }

    public void FocusMode_item_3(View view) {
        // Same toggle as the touch row, on its own key, so it never affects "focus_touch".
        MKV.putBoolean("focus_continuous",!MKV.getBoolean("focus_continuous"));
        updateUiSheet();
    }
}
