/*
 * Shows a titled AlertDialog holding one numeric EditText and reports the trimmed text to an
 * ExpertEditDialogListener on confirm or cancel. The EditText is built once per instance and
 * reused, while each show() builds a fresh AlertDialog that clearEdit, dismiss and hideSoftInput
 * then act on. As a result, show() must run before clearEdit or either hideSoftInput method.
 */
package com.mitezo.uti384g;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 类用途：输入对话框
 */

public class ExpertEditDialog {

    private Context mContext;
    private AlertDialog mAlertDialog;
    private EditText mEditText;
    private String mTitle;
    private String mContentHint;
    private ExpertEditDialogListener expertEditDialogListener;

    public ExpertEditDialog(Context context, String title, String contentHint) {
        this.mContext = context;
        this.mTitle = title;
        this.mContentHint = contentHint;
        init();
    }

    public ExpertEditDialog(Context context, String title) {
        this.mContext = context;
        this.mTitle = title;
        this.mContentHint = "";
        init();
    }

    private void init() {
        mEditText = new EditText(mContext);
        // Accepts signed decimals such as "-12.5"; the keyboard offers only digits, a sign and a
        // decimal point.
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public void setExpertEditDialogListener(ExpertEditDialogListener expertEditDialogListener) {
        this.expertEditDialogListener = expertEditDialogListener;
    }

    public void show() {
        mEditText.setHint(mContentHint);
        // The same EditText is reused across show() calls, and a view can have only one parent, so
        // it is detached from the previous dialog before setView attaches it again.
        if (mEditText.getParent() != null) {
            ((ViewGroup) mEditText.getParent()).removeView(mEditText);
        }
        mAlertDialog = new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setView(mEditText)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The AlertDialog closes itself after a built-in button click. The text is
                        // not cleared here, so the next show() displays it again.
                        if (expertEditDialogListener != null) {
                            expertEditDialogListener.onOkClick(mEditText.getText().toString().trim());
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read before clearEdit empties it, so onCancelClick receives
                        // the entered content.
                        String content = mEditText.getText().toString().trim();
                        clearEdit();
                        mAlertDialog.dismiss();
                        if (expertEditDialogListener != null) {
                            expertEditDialogListener.onCancelClick(content);
                        }
                    }
                }).show();

        // Called after show(), so a tap outside no longer closes this dialog; the back key still
        // can.
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

    public void dismiss() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public void clearEdit() {
        if (mEditText != null) {
            mEditText.setText("");
            // Reads mAlertDialog, so this needs show() to have been called at least once.
            hideSoftInput(mAlertDialog.getWindow());
        }
    }

    public void hideSoftInput(Window window) {
        View view = window.getCurrentFocus();
        // With nothing focused there is no view to take a window token from. A zero-size EditText
        // tagged "keyboardTagView" is therefore added to the decor view once, found again by its
        // tag on later calls, and given focus.
        if (view == null) {
            View decorView = window.getDecorView();
            view = decorView.findViewWithTag("keyboardTagView");
            if (view == null) {
                view = new EditText(window.getContext());
                view.setTag("keyboardTagView");
                ((ViewGroup) decorView).addView(view, 0, 0);
            }
            view.requestFocus();
        }
        hideSoftInput(view);
    }

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) mAlertDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns without doing anything if the system supplies no InputMethodManager.
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public interface ExpertEditDialogListener {
        void onOkClick(String content);

        void onCancelClick(String content);
    }
}
