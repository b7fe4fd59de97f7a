package com.mitezo.common.widget.progress;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitezo.common.R;
import com.mitezo.common.widget.BaseWidget;

/**
 * The progress box of ExProgressDialog as a plain view, for a screen to place in its own layout.
 */
public class ProgressView extends BaseWidget {
    private TextView tvTip;

    public ProgressView(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout._com_custom_progress_dialog_view, null);
        tvTip = (TextView) view.findViewById(R.id.tvTip);
        return view;
    }

    @Override
    protected void updateTheme() {
    }

    /**
     * An empty tip hides the text line.
     */
    public void setTvTip(String tip) {
        tvTip.setText(tip == null ? "" : tip);
        tvTip.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }
}
