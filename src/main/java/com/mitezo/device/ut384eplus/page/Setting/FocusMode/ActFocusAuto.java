/*
 * Shows a two-row single-choice setting stored as the integer "focus_auto" in MKV, where 0 checks
 * the first row and any other value checks the second. onCreate inflates the layout and calls
 * initUi, which binds the two buttons and paints them from storage through updateUiSheet. Each row
 * handler writes 0 or 1 and repaints.
 */
package com.mitezo.device.ut384eplus.page.Setting.FocusMode;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.base.BaseActivity;

public class ActFocusAuto extends BaseActivity {
    /**
     * Check-mark buttons for the two rows, assigned in initUi, so updateUiSheet cannot run before
     * initUi.
     */
    ImageButton ib_FocusAuto_1,ib_FocusAuto_2;

    public void initUi() {
        TitleBarView bar = (TitleBarView)findViewById(R.id.titleBar_ActFocusAuto);
        bar.setTitleText(getString(R.string.setting_item5_auto));
        bar.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackPressed();
            }
        });
        ib_FocusAuto_1 = (ImageButton)findViewById(R.id.ib_FocusAuto_1);
        ib_FocusAuto_2 = (ImageButton)findViewById(R.id.ib_FocusAuto_2);
        // Runs after both findViewById calls so updateUiSheet has buttons to paint.
        updateUiSheet();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ut384e_set_act_focus_auto);
        initUi();
    }

    private void updateUiSheet() {
        // Any stored value other than 0, not just 1, checks the second row.
        if (MKV.getInt("focus_auto") == 0) {
            ib_FocusAuto_1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
            ib_FocusAuto_2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        } else {
            ib_FocusAuto_1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            ib_FocusAuto_2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        }
    }

    public void FocusAuto_item_1(View view) {
        // Choosing the row that is already selected writes nothing and skips the repaint.
        if (MKV.getInt("focus_auto") == 0) {
            return;
        }
        MKV.putInt("focus_auto",0);
        updateUiSheet();
    }

    public void FocusAuto_item_2(View view) {
        if (MKV.getInt("focus_auto") == 1) {
            return;
        }
        MKV.putInt("focus_auto",1);
        updateUiSheet();
    }
}
