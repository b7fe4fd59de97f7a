/*
 * Wraps a plain View whose background starts as the photo-button drawable; callers place rootView
 * and can change its look with setPhotoBackground.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mitezo.thermal_link.R;

public class PhotoButton {

    public Context context;
    public View rootView;

    public PhotoButton(Context context) {
        super();
        this.context = context;
        View view = new View(this.context);
        view.setBackground(this.context.getResources().getDrawable(R.drawable.ic_btn_photo));
        rootView = view;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Replaces the whole background, including the initial icon.
     */
    public void setPhotoBackground(Drawable background) {
        rootView.setBackground(background);
    }
}
