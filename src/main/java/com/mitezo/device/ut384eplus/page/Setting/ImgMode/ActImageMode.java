/*
 * Shows two independent on/off image options kept as the booleans "focus_twb" and "focus_ir_edge"
 * in MKV. onCreate inflates the layout, and initUi binds the two buttons and paints them. Each
 * handler negates its flag in storage and repaints both rows from the stored values. The flags
 * share no rule, so any combination is allowed.
 */
package com.mitezo.device.ut384eplus.page.Setting.ImgMode;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.base.BaseActivity;

public class ActImageMode extends BaseActivity {
    ImageButton ib_ImageMode_twb,ib_ImageMode_IREDGE;

    public void initUi() {
        TitleBarView bar = (TitleBarView)findViewById(R.id.titleBar_ActImageMode);
        bar.setTitleText(getString(R.string.setting_item5a));
        bar.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackPressed();
            }
        });

        ib_ImageMode_twb = (ImageButton)findViewById(R.id.ib_ImageMode_TWB);
        ib_ImageMode_IREDGE = (ImageButton)findViewById(R.id.ib_ImageMode_IREDGE);
        // Paints both rows from storage once both buttons are bound.
        updateUiSheet();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ut384e_set_act_image_mode);
        initUi();
    }

    void updateUiSheet() {
        // With the explicit false default, a key that was never written shows as unchecked.
        if(MKV.getBoolean("focus_twb",false))
            ib_ImageMode_twb.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        else
            ib_ImageMode_twb.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);

        if(MKV.getBoolean("focus_ir_edge",false))
            ib_ImageMode_IREDGE.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        else
            ib_ImageMode_IREDGE.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
    }

    public void ImageMode_TWB(View view) {
        // Flips the stored value first, so the following repaint reads back the new state.
        MKV.putBoolean("focus_twb",!MKV.getBoolean("focus_twb"));
        updateUiSheet();
    }

    public void ImageMode_IREDGE(View view) {
        // Same toggle pattern on the edge key, independent of the TWB flag.
        MKV.putBoolean("focus_ir_edge",!MKV.getBoolean("focus_ir_edge"));
        updateUiSheet();
    }
}
