/*
 * Throttled click handler for a CameraModePanel. It forwards accepted clicks to that panel's
 * videoClickListener when one is set and does nothing with ignored ones.
 */
package app.ui;

import android.view.View;

import app.ui2.ThrottledClickListener;

public class MenuPanelClickListener extends ThrottledClickListener {
    public final CameraModePanel panel;

    public MenuPanelClickListener(CameraModePanel cameraModePanel)
    {
        panel = cameraModePanel;
    }

    @Override
    public void onClickIgnored(View v)
    {
        //wait please..
    }

    @Override
    public void onClickAccepted(View v)
    {
        if (panel.videoClickListener!=null)
        {
            panel.videoClickListener.onClick(v);
        }
    }
}
