/*
 * Holds a DataObj and can show a white title label centred over this layout, inside the same
 * RelativeLayout parent. showTitle creates the TextView once and detaches it. When this layout has
 * a parent, it re-adds the label there with margins taken from this layout's own
 * RelativeLayout.LayoutParams, so it must be called after this layout is attached.
 */
package com.mitezo.uti640q.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitezo.common.R;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;

public class AIDataLayout extends RelativeLayout {
    DataObj dataObj;
    private TextView titleView;

    private static final int HIGHT_TITLE_DIP = 17;
    private static final int WIDTH_HOT_POINT = 8;

    private ImageView imgMax;
    private ImageView imgMin;

    public AIDataLayout(Context context,DataObj dataObj) {
        super(context);
        this.dataObj = dataObj;
    }

    public void showTitle(String title) {
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setBackground(getContext().getDrawable(R.drawable._com_shap_data_panel));
        }
        titleView.setText("" + title);
        titleView.setTextColor(Color.WHITE);

        // Runs before addView below, because Android refuses to add a view that still has a
        // parent, so repeated calls would otherwise fail.
        LayoutUtil.removeView(titleView);
        /** titleView 放在本布局上方的中间位置，空间不足时与本布局顶部对齐*/
        if (getParent() != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            try {
                RelativeLayout layout = (RelativeLayout) getParent();
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) getLayoutParams();
                int itemHight = DeviceUtil.dip2px(getContext(), HIGHT_TITLE_DIP);//目前放在上方
                // Centres a square of side itemHight on this layout: leftMargin 100, width 200 and
                // itemHight 34 give 100 + 100 - 17 = 183. width must be a pixel size; WRAP_CONTENT
                // (-2) would contribute -1.
                int marginLeft = layoutParams1.leftMargin + layoutParams1.width / 2 - itemHight/2;
                if (layoutParams1.topMargin > itemHight)
                    layoutParams.setMargins(marginLeft, layoutParams1.topMargin - itemHight, 0, 0);
                else
                    layoutParams.setMargins(marginLeft, layoutParams1.topMargin , 0, 0);
                layout.addView(titleView, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
