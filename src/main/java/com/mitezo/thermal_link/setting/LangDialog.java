/*
 * Hosts a LangPanel full screen in a dialog fragment pinned to the top of the window. The Builder
 * stores a ListSelector.CheckListioner and passes it to the new fragment, which hands it to the
 * panel when the dialog's content is built in onCreateDialog. The panel's back button and its
 * close callback both dismiss the dialog.
 */
package com.mitezo.thermal_link.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mitezo.common.widget.ListSelector;
import com.mitezo.thermal_link.R;

public class LangDialog extends DialogFragment {
    private ListSelector.CheckListioner mCheckListioner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the host activity's window so the soft keyboard stays hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog and its window exist by this point, so the sizing is applied here, stretching
        // the window to the full screen and anchoring it at the top.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.TOP);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Uses the app's no-action-bar theme, and the dialog can be dismissed by back press or by
        // a touch outside it.
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    private View initView() {
        LangPanel panel = new LangPanel(getContext());
        panel.getmComTitleBar().getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The listener is read now, so it must already be assigned when onCreateDialog runs;
        // newIntance sets it right after construction.
        panel.setmCheckListioner(mCheckListioner);
        panel.setMyListener(new LangPanel.MyListener() {
            @Override
            public void onClose(boolean needRestart) {
                dismiss();
            }
        });
        return panel.getRoot();
    }

    /**
     * Called by Builder.build; it assigns the listener field directly on the new fragment.
     */
    private static LangDialog newIntance(ListSelector.CheckListioner listioner) {
        LangDialog dialog = new LangDialog();
        dialog.mCheckListioner = listioner;
        return dialog;
    }

    /**
     * Collects the listener before the fragment exists; each build call returns a new fragment
     * carrying the same listener.
     */
    public static class Builder {

        private ListSelector.CheckListioner mCheckListioner;

        public void setmCheckListioner(ListSelector.CheckListioner mCheckListioner) {
            this.mCheckListioner = mCheckListioner;
        }

        public LangDialog build() {
            return newIntance(mCheckListioner);
        }
    }
}
