/*
 * Click handler that closes the video play screen, whichever view was clicked.
 */
package app.filebrowser.ui;

import android.view.View;

public class FinishOnClickListener implements View.OnClickListener {
    public final VideoPlayActy activity;

    public FinishOnClickListener(VideoPlayActy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View p1) {
        activity.finish();
    }
}
