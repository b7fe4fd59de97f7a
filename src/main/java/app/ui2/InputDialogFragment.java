/*
 * Shows an InputPanel inside a full-screen dialog. onCreateDialog copies the title, button texts
 * and initial text from the public fields into a new panel, so these fields must be set before the
 * dialog is created. It wires the panel to InputDialogCallback, which dismisses this fragment
 * before passing the result on to listener. onStart then stretches the dialog window to fill the
 * screen.
 */
package app.ui2;

import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;

import com.mitezo.thermal_link.R;

public class InputDialogFragment extends DialogFragment {
    public String title = "请输入";
    public String initialText;

    public String confirmText;
    public String cancelText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉默认标题
        dialog.setCancelable(true);
        // A back press or an outside touch cancels the dialog without going through the panel, so
        // listener.onCancel is not called in those cases.
        dialog.setCanceledOnTouchOutside(true);
        InputPanel inputPanel = new InputPanel(getContext());
        // Panel callbacks go through InputDialogCallback, which calls dismiss() before forwarding
        // to listener.
        inputPanel.listener = new InputDialogCallback(this);
        inputPanel.title = title;
        inputPanel.confirmText = confirmText;
        inputPanel.cancelText = cancelText;
        // updateTexts is needed because the panel's constructor ran while confirmText and
        // cancelText were still unset on it.
        inputPanel.updateTexts();
        inputPanel.inputField.setText(initialText);
        dialog.setContentView(inputPanel.view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getColor(R.color.transparent80)));
        return dialog;
    }

    /**
     * 重写Fragment中的方法，调整窗口大小
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // With both dimensions set to MATCH_PARENT, the translucent background set in
        // onCreateDialog covers the whole window.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * May be null; with none set, confirm and cancel only call dismiss().
     */
    public InputPanel.InputPanelListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity();
    }

}
