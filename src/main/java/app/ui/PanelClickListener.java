/*
 * Click handler for a DeviceGuidePanel: ignored clicks do nothing; an accepted click calls
 * host.show with true and the static DeviceGuidePanel.instanceCount.
 */
package app.ui;

import android.view.View;

import app.ui2.ThrottledClickListener;

public class PanelClickListener extends ThrottledClickListener {

    public final DeviceGuidePanel host;

    public PanelClickListener(DeviceGuidePanel host) {
        this.host = host;
    }

    @Override
    public void onClickIgnored(View view) {}

    @Override
    public void onClickAccepted(View view) {
        host.show(true,DeviceGuidePanel.instanceCount);
    }
}
