/*
 * Click handler for the input panel's cancel button; it forwards to the panel's listener and does
 * nothing when none is set.
 */
package app.ui2;

import android.view.View;

public class CancelClickListener implements View.OnClickListener{

    public final InputPanel panel;

    @Override
    public void onClick(View v) {
        if(panel.listener != null){
            panel.listener.onCancel();
        }
    }

    public CancelClickListener(InputPanel panel) {
        this.panel = panel;
    }
}
