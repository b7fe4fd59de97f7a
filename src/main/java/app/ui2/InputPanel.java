/*
 * Builds a titled text-entry panel with confirm and cancel buttons from an inflated layout.
 * createView runs from the BaseView constructor; it looks up the views and attaches
 * ConfirmClickListener and CancelClickListener, which report back through listener. The text
 * fields reach the views only through the constructor and updateTexts, so a change to title,
 * confirmText or cancelText shows only after updateTexts is called.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.thermal_link.R;

public class InputPanel extends BaseView {

    /**
     * This initializer runs after createView, which does not matter here because the view
     * references assigned there have no initializers of their own.
     */
    public String title = "请输入";

    public TextView titleView ;
    public EditText inputField;
    public Button confirmButton;
    public Button cancelButton;

    public String confirmText;
    public String cancelText;

    public interface InputPanelListener {
        void onConfirm(String result);

        void onCancel();
    }

    /**
     * May be null; clicks on either button are then ignored.
     */
    public InputPanelListener listener;

    @Override
    public View createView() {
        View inputPanel = LayoutInflater.from(context).inflate(R.layout.com_input_panel, null);
        titleView = inputPanel.findViewById(R.id.txt_title);

        inputField = inputPanel.findViewById(R.id.etx_input);
        confirmButton = inputPanel.findViewById(R.id.btn_1);
        cancelButton = inputPanel.findViewById(R.id.btn_2);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int inpanelmargins = 30;
        lp.setMargins(inpanelmargins, inpanelmargins, inpanelmargins, inpanelmargins);

        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        cancelButton.setOnClickListener(new CancelClickListener(this));

        return inputPanel;
    }


    public void updateTexts(){
        titleView.setText(title);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
    }

    public InputPanel(Context context) {
        super(context);
        // confirmText and cancelText are still unset here, so callers assign them afterwards and
        // call updateTexts.
        titleView.setText(title);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);

    }

}
