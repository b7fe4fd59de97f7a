/*
 * When a click passes the throttle it empties the owning remark panel's text field; throttled
 * clicks do nothing.
 */
package app.filebrowser.ui;

import android.view.View;

import app.ui2.ThrottledClickListener;

public class ClearInputClickListener extends ThrottledClickListener {
    public final RemarkPanel owner;

    public ClearInputClickListener(RemarkPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClickIgnored(View v) {
        //nop
    }

    @Override
    public void onClickAccepted(View v) {
        owner.remarkEdit.setText("");
    }
}
