/*
 * A small text label built on BaseView. createView lays white 15 dp text, starting as " OL" with 2
 * dp padding, over a drawable background, and setLabelText changes the text and shows or hides the
 * label.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.util.DeviceUtil;
import app.ui2.BaseView;

import com.mitezo.thermal_link.R;

public class OverloadLabel extends BaseView {
    public View labelBackground;
    public TextView label;

    @Override
    public View createView() {
        LinearLayout layout = new LinearLayout(this.context);
        label = new TextView(this.context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        label.setText(" OL");

        int padding = DeviceUtil.dip2px(context,2);
        label.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        layout.addView(label, params);
        layout.setBackground(context.getDrawable(R.drawable.shap_data_panel));

        return layout;
    }

    public OverloadLabel(Context context) {
        super(context);
        labelBackground =  new View(context);
        labelBackground.setBackground(context.getDrawable(R.drawable.shap_obj_point));
    }

    /**
     * Does nothing until createView has created label. Null or empty text hides the view with
     * INVISIBLE, which keeps its space in the layout, and any other text shows it again.
     */
    public void setLabelText(String text) {
        try {
            if (label != null) {
                label.setText(text);
                if (TextUtils.isEmpty(text))
                    view.setVisibility(View.INVISIBLE);
                else
                    view.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
