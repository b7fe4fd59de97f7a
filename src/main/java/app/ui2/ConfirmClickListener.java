/*
 * Click handler for the confirm button; it passes the input field's current text to the panel's
 * listener when one is set.
 */
package app.ui2;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener{

    public final InputPanel panel;

    @Override
    public void onClick(View v) {
        if(panel.listener != null){
            panel.listener.onConfirm(panel.inputField.getText().toString());
        }
    }

    public ConfirmClickListener(InputPanel panel) {
        this.panel = panel;
    }


}
