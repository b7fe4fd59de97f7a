/*
 * Builds a full-screen panel from the shared activity layout: a title bar in the header and a
 * WebView filling the container that loads a bundled HTML page. Only initView assigns
 * mComTitleBar, and the constructor calls updateTheme right after the base constructor, so
 * initView must already have run by then. Removing the root view is the only way the panel closes.
 */
package com.mitezo.thermal_link.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.thermal_link.R;
import com.mitezo.thermal_link.language.LangHelp;

/**
 * 用户协议: the user agreement and privacy terms from the app's assets, laid over the version
 * panel. The title back button takes it off again.
 */
public class AgreementPanel extends BaseWidget {
    private ComTitleBar mComTitleBar;
    private WebView wv_privacy;

    /**
     * updateTheme reads mComTitleBar, so it can only run once initView has built the title bar.
     */
    public AgreementPanel(Context context, Activity activity) {
        super(context, activity);
        updateTheme();
    }

    @Override
    protected View initView() {
        // Inflated with no parent, so the root is sized by whoever attaches it.
        View root = LayoutInflater.from(mContext).inflate(R.layout._app_com_layout_acty, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(root);
        root.setBackgroundColor(Color.parseColor("#8E898C"));
        // The panel covers the one below it, so taps must not fall through.
        root.setClickable(true);
        LinearLayout header = root.findViewById(R.id.header);
        LinearLayout lay_container = root.findViewById(R.id.lay_container);

        mComTitleBar = new ComTitleBar(mContext);
        header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mComTitleBar.getBtn_right().setVisibility(View.GONE);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detaching the root from its parent closes the panel; the WebView goes with it
                // and nothing is reloaded.
                LayoutUtil.removeView(getRoot());
            }
        });

        wv_privacy = new WebView(mContext);
        lay_container.addView(wv_privacy, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wv_privacy.loadUrl("file:///android_asset/user_protocal.html");
        return root;
    }

    @Override
    protected void updateTheme() {
        // The title is looked up each call, so calling this again after a language change picks up
        // the new text.
        mComTitleBar.setTitle(LangHelp.getValueByKey(1, LangKey_Com.set_agreementText));
    }
}
