/*
 * Single row showing a meter icon beside a text, inflated from _260t_meterinfo_item. setData only
 * stores the type, text and icon, and notifyDataChange then pushes them into the views, so callers
 * call it after setData.
 */
package com.mitezo.uti260t.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti260t.R;

public class SmartMeterInfoItem extends BaseWidget {

    public SmartMeterInfoItem(Context ctx, Activity acty) {
        super(ctx, acty);
    }

    @Override
    protected View initView() {
        View inflate = View.inflate(mContext, R.layout._260t_meterinfo_item, null);

        img_type = inflate.findViewById(R.id.img_type);
        txt_contend = inflate.findViewById(R.id.txt_contend);

        return inflate;
    }


    @Override
    protected void updateTheme() {

    }

    ImageView img_type;
    TextView txt_contend;


    int type;
    String content;
    Drawable ic;

    public void setData(int type, String content, Drawable ic) {

        this.type = type;
        this.content = content;
        this.ic = ic;


    }

    public void notifyDataChange() {
        txt_contend.setText(content);
        // The icon is set as the view's background, so it is stretched to the ImageView's bounds
        // rather than drawn as its image.
        img_type.setBackground(ic);
    }
}
