/*
 * On an accepted click, calls ensureConfig on the host panel's listener if one is set; ignored
 * clicks do nothing. That listener must also implement ConfigCallback, or the cast throws
 * ClassCastException.
 */
package app.ui;

import android.view.View;

import app.main.ConfigCallback;
import app.ui2.ThrottledClickListener;

public class SecondaryActionClickListener extends ThrottledClickListener {
    public final DeviceGuidePanel host;

    public SecondaryActionClickListener(DeviceGuidePanel host) {
        this.host = host;
    }

    @Override
    public void onClickIgnored(View view) {}

    @Override
    public void onClickAccepted(View view) {
        DeviceGuidePanel.DeviceListener listener = host.listener;
        if (listener != null) {
            ((ConfigCallback) listener).ensureConfig();
        }
    }
}
