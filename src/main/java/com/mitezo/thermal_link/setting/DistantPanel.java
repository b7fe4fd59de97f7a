/*
 * Builds a settings screen with a single numeric input row for the reference distance stored in
 * the app's config bean, placed under a custom title bar. initView creates the views from
 * refDistant. updateTheme then swaps in localized titles and rewrites the shown value.
 * checkSaveChange parses the edited text back into the config. The title bar is exposed through
 * getComTitleBar so a host can attach its own back handling.
 */
package com.mitezo.thermal_link.setting;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.thermal_link.MyApp;
import com.mitezo.thermal_link.R;
import com.mitezo.thermal_link.language.LangHelp;

public class DistantPanel extends BaseWidget {

    public DistantPanel(Context context) {
        super(context);
        updateTheme();
    }

    private OnDistantListener mOnDistantListener;

    private LinearLayout lay_container,header;

    private SettingItem item_distant;


    @Override
    protected View initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout._app_com_layout_acty, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(root);
        root.setBackgroundColor(Color.parseColor("#8E898C"));
        lay_container = root.findViewById(R.id.lay_container);
        header = root.findViewById(R.id.header);
        // -1 is MATCH_PARENT, so each row spans the container's width and is 50 dp tall.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(-1, DeviceUtil.dip2px(mContext,50.0F));

        item_distant = new SettingItem(mContext);
        item_distant.setTxt_title("测温距离(米)");
        float distant = MyApp.getInstance().getConfigBean().refDistant;
        // Shows the distance truncated to a whole number, e.g. 2.7f becomes "2"; updateTheme later
        // writes the full float text, "2.7".
        item_distant.setTxt_value(""+Double.valueOf(distant).intValue());
        // Requests a decimal keypad without the signed flag, unlike the alarm limit inputs.
        item_distant.setInputStyle(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        item_distant.showIcon(false);
        item_distant.showInut(true);
        lay_container.addView(item_distant.getRoot(),params);

        initTitleBar();
        return root;
    }

    public interface OnDistantListener{
        void onFinished(double value);
    }

    public ComTitleBar getComTitleBar() {
        return mComTitleBar;
    }

    private ComTitleBar mComTitleBar;

    /**
     * Returns false and leaves refDistant unchanged when the input is empty, null or not a number,
     * because Double.valueOf throws and the exception is caught here; otherwise it stores the
     * parsed value narrowed to float and returns true.
     */
    public boolean checkSaveChange(){
        try {
            double value=Double.valueOf(item_distant.getInput());
            MyApp.getInstance().getConfigBean().refDistant= (float) value;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    @Override
    protected void updateTheme() {
        // Uses mComTitleBar and item_distant, so initView, including initTitleBar, must have run
        // first; the fixed Chinese titles set there are replaced here by localized text.
        mComTitleBar.setTitle(LangHelp.getValueByKey(1, LangKey_Com.set_sendDistant));
        item_distant.setTxt_title(LangHelp.getValueByKey(1, LangKey_Com.set_sendDistant_title));
        item_distant.setTxt_value(MyApp.getInstance().getConfigBean().refDistant+"");
    }

    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(mContext);
        header.addView(mComTitleBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mComTitleBar.setTitle("测温距离");
        // This listener does nothing; a host can install its own through getComTitleBar, since
        // setOnClickListener replaces the previous one.
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mComTitleBar.getBtn_right().setVisibility(View.GONE);
    }
}
