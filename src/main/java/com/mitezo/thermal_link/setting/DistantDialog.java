/*
 * Unlike the sibling setting dialogs, it keeps the DistantPanel in a field, because onBackClick
 * has to ask it to check and save the input. The back key and the title back button both go
 * through onBackClick, so the two paths behave the same. Builder takes no listener: the caller
 * assigns mOnDistantListener directly on the built dialog.
 */
package com.mitezo.thermal_link.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.thermal_link.MyApp;
import com.mitezo.thermal_link.R;
import com.mitezo.thermal_link.language.LangHelp;

/**
 * Full-screen dialog hosting DistantPanel. Closing through the back key or the title back button
 * stores the typed distance; text that is no number keeps the dialog open with a notice. Either
 * way mOnDistantListener then gets the stored distance.
 */
public class DistantDialog extends DialogFragment {

    /**
     * Public and assigned by the caller; null means no report after a back press.
     */
    public DistantPanel.OnDistantListener mOnDistantListener;
    /**
     * Null until onCreateDialog runs; onBackClick needs it to be set.
     */
    DistantPanel panel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.TOP);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A touch outside cancels without going through onBackClick; the full-screen layout from
        // onResume leaves little area outside the window.
        dialog.setCanceledOnTouchOutside(true);
        panel = new DistantPanel(getContext());
        panel.getComTitleBar().getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });
        dialog.setContentView(panel.getRoot());
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming both the down and up events stops the dialog's own back handling from
                // cancelling it, and acting only on ACTION_UP makes one press run one check.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) onBackClick();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    private void onBackClick() {
        // True closes the dialog; false keeps it open and shows a notice the user can only
        // acknowledge.
        if (panel.checkSaveChange()) {
            dismiss();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Empty title; the message and the button text come from the language table, and the
            // button only closes the notice.
            builder.setTitle("");
            builder.setMessage(LangHelp.getValueByKey(0, LangKey_Com.com_valueTips));
            builder.setPositiveButton(LangHelp.getValueByKey(0, LangKey_Com.dialog_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create().show();
        }
        // Runs on both branches after checkSaveChange, so refDistant is read once any save has
        // already happened.
        if (mOnDistantListener != null) {
            mOnDistantListener.onFinished(MyApp.getInstance().getConfigBean().refDistant);
        }
    }

    public static class Builder {

        /**
         * Returns a dialog with no listener; set mOnDistantListener on it before the user can
         * press back.
         */
        public DistantDialog build() {
            return new DistantDialog();
        }
    }
}
