package com.mitezo.thermal_link.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.thermal_link.language.LangHelp;

public class SettingItem_Agreement extends BaseWidget {
    public SettingItem_Agreement(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    protected View initView() {
        // One params object is shared by both TextViews: full width so centre gravity centres the
        // text across the row, and height wrapping the text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 5dp padding is converted to pixels for this device.
        int padding = DeviceUtil.dip2px(mContext, 5);

        String agrementStr = LangHelp.getValueByKey(
                1,
                LangKey_Com.set_agreementText);

        String tip = LangHelp.getValueByKey(
                1,
                LangKey_Com.set_copyRight);
        // 隐私大标题
        LinearLayout lay_pag_header = new LinearLayout(mContext);
        lay_pag_header.setOrientation(LinearLayout.VERTICAL);

        TextView tx1 = new TextView(mContext);
        tx1.setText(agrementStr);
        tx1.setGravity(Gravity.CENTER);
        tx1.setTextColor(Color.RED);
        tx1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tx1.setPadding(padding, padding, padding, padding);

        TextView tx_tip = new TextView(mContext);
        tx_tip.setText(tip);
        tx_tip.setGravity(Gravity.CENTER);
        tx_tip.setTextColor(Color.WHITE);
        tx_tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tx_tip.setPadding(padding, padding, padding, padding);

        lay_pag_header.addView(tx1, layoutParams);
        lay_pag_header.addView(tx_tip, layoutParams);
        return lay_pag_header;
    }

    @Override
    protected void updateTheme() {

    }
}
