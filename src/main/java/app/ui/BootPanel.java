/*
 * Builds the boot screen view from the boot_panel layout. It keeps the foreground image and an
 * alpha value, which FadeOutTask reads and writes to fade the logo.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mitezo.thermal_link.R;

import app.ui2.BaseView;

public class BootPanel extends BaseView {
    public ImageView logoForeground;
    public float alpha=1.0f;

    @Override
    public View createView() {
        View view = View.inflate(context,R.layout.boot_panel, null);
        ImageView background = view.findViewById(R.id.img_bg);
        // This stays null until createView runs, and FadeOutTask posts to it, so the view must be
        // created before the fade starts.
        logoForeground = view.findViewById(R.id.img_fg);
        return view;
    }

    public BootPanel(Context context, Activity activity)
    {
        super(context,activity);
    }
}
