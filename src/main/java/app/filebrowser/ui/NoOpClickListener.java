/*
 * Click handler for the video screen that does nothing; the activity argument is ignored.
 */
package app.filebrowser.ui;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(VideoPlayActy activity) {
    }

    @Override
    public void onClick(View p1) {
    }
}
