/*
 * Builds a LinearLayout with a drawable background that holds a full-size ImageView inset by 5 px
 * on each side; rootView is the container to place and imageView the content to fill.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitezo.thermal_link.R;

public class Marker {
    public View rootView;
    public Context context;
    public ImageView imageView;

    public Marker(Context context) {
        this.context = context;
        LinearLayout view = new LinearLayout(this.context);
        view.setBackground(this.context.getDrawable(R.drawable.shap_kk));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.setMargins(5,5,5,5);
        imageView  = new ImageView(this.context);
        view.addView(imageView, params);
        rootView = view;
    }
}
