/*
 * Hosts HotAlarmPanel as a full-screen dialog fragment aligned to the top, and closes it only when
 * the panel's validation passes. Both the hardware back key and the panel's title-bar back button
 * lead to onBackClick. onBackClick dismisses only when checkSaveChange accepts the limits;
 * otherwise it shows an alert and keeps the dialog open. The alarm listener comes in through
 * Builder, is stored on the fragment, and is handed to the panel when the dialog's view is built.
 */
package com.mitezo.thermal_link.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.thermal_link.R;
import com.mitezo.thermal_link.language.LangHelp;

public class HotAlarmDialog extends DialogFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden on the host activity's window when the fragment is
        // created.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // By onResume the Dialog from onCreateDialog exists, so its window can be stretched to
        // fill the screen and pinned to the top.
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.TOP);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(),  R.style.AppTheme_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View root=initView();
        dialog.setContentView(root);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Log.d("onKey", "-----------onKey------------------" + keyCode );
                // Back is consumed on both key-down and key-up, but onBackClick runs only on
                // ACTION_UP, so one press triggers it once; other keys return false and get
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    if (event.getAction() == KeyEvent.ACTION_UP) onBackClick();
                   return true;
                }else {
                    return false;
                }
            }
        });

        return dialog;
    }

    HotAlarmPanel panel;

    public HotAlarmPanel.OnAlarmListioner mOnAlarmListioner;
    private View initView(){
        panel=new HotAlarmPanel(getContext());
        // Copies the listener set by newIntance; it must be assigned before onCreateDialog runs,
        // or the panel receives null.
        panel.mOnAlarmListioner = mOnAlarmListioner;
        // Replaces the panel's do-nothing back handler, so the title-bar back button goes through
        // the same validation as the back key.
        panel.getmComTitleBar().getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });
        return panel.getRoot();
    }

    /**
     * Returns true in both branches; on rejection the alert's yes button only closes the alert,
     * leaving the user on the panel to correct the values.
     */
    private boolean onBackClick() {
        boolean isFinish = panel.checkSaveChange();
        if (isFinish) {
           dismiss();
        }else {
           String tips = LangHelp.getValueByKey(0, LangKey_Com.com_valueTips);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            builder.setMessage(tips);
            builder.setPositiveButton(LangHelp.getValueByKey(0, LangKey_Com.dialog_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create().show();
        }
        return true;
    }

    /**
     * Set mOnAlarmListioner first, then call build, which passes it to the new fragment.
     */
    public static class Builder {
        public HotAlarmPanel.OnAlarmListioner mOnAlarmListioner;

        public HotAlarmDialog build() {
            return newIntance(mOnAlarmListioner);
        }
    }

    private static HotAlarmDialog newIntance(final HotAlarmPanel.OnAlarmListioner mOnAlarmListioner) {
        HotAlarmDialog dialog = new HotAlarmDialog();
        dialog.mOnAlarmListioner = mOnAlarmListioner;
        return dialog;
    }
}
