package app.ui2;

public class InputDialogCallback implements InputPanel.InputPanelListener {
    public final InputDialogFragment dialog;

    @Override
    public void onCancel() {
        // dismiss() runs on the dialog first, then the call goes to the outer listener, which may
        // be null.
        dialog.dismiss();
        if(dialog.listener != null){
            dialog.listener.onCancel();
        }
    }

    @Override
    public void onConfirm(String text) {
        dialog.dismiss();
        if(dialog.listener != null){
            dialog.listener.onConfirm(text);
        }
    }

    public InputDialogCallback(InputDialogFragment dialog) {
        this.dialog = dialog;
    }
}
