/*
 * Full-screen, top-anchored dialog fragment that hosts a SentRatePanel. Builder collects a
 * selection listener and an SRateBean, and build() hands them through newIntance into this
 * fragment's fields. onCreateDialog makes a title-less dialog whose content is the panel's root,
 * wires the panel's back button to dismiss the dialog and passes the listener on to the panel.
 */
package com.mitezo.thermal_link.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mitezo.common.bean.SRateBean;
import com.mitezo.thermal_link.R;

public class SentRateDialog extends DialogFragment {

    /**
     * Passed to the panel, which writes selections into this same object, so the caller's bean
     * reflects the user's choice.
     */
    private SRateBean mSRateBean;
    private RateValuePicker.OnSelectedListener mOnSelectedListener;
    public SentRateDialog() {
    }


    /**
     * Only reachable through Builder.build; copies the listener and bean straight into fields.
     */
    private static SentRateDialog newIntance(RateValuePicker.OnSelectedListener     mOnSelectedListener ,
                                             SRateBean  srateBean){
        SentRateDialog mSentRateDialog =  new SentRateDialog();
        mSentRateDialog.mOnSelectedListener = mOnSelectedListener;
        mSentRateDialog.mSRateBean = srateBean;
        return mSentRateDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity mAvtivity = getActivity();
        // Keeps the soft keyboard hidden in the host activity's window while this dialog is used.
        mAvtivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow(); // 获取Window对象
        // Applied on each resume, once the dialog window exists, to make it fill the screen.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setGravity(Gravity.TOP);//设置显示位置在屏幕Top
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog mDialog =  new Dialog(getActivity(),R.style.AppTheme_NoActionBar);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog can be cancelled with the back key or a touch outside.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(initView());

        return mDialog;
    }

    private View initView() {
        // The panel fills its wheels from the bean when it is built; the listener is attached
        // afterwards, and the panel reads it only when a wheel selection arrives.
        SentRatePanel mCalibrationPanel = new SentRatePanel(getContext(),mSRateBean);
        // Replaces the panel's own back handler so the back button closes this dialog.
        mCalibrationPanel.getmComTitleBar().getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SentRateDialog.this.dismiss();
            }
        });
        mCalibrationPanel.mOnSelectedListener = mOnSelectedListener;
        return mCalibrationPanel.getRoot();
    }


    /**
     * Fields left unset stay null and are passed on as null by build.
     */
    public static class Builder {

        private Context mContext;
        private RateValuePicker.OnSelectedListener mOnSelectedListener;
        private SRateBean  mSRateBean;

        public Builder() {
            super();
        }

        public void setmContext(Context mContext) {
            this.mContext = mContext;
        }

        public void setmOnSelectedListener(RateValuePicker.OnSelectedListener mOnSelectedListener) {
            this.mOnSelectedListener = mOnSelectedListener;
        }

        public void setmSRateBean(SRateBean mSRateBean) {
            this.mSRateBean = mSRateBean;
        }

        public SentRateDialog build() {
            return newIntance(mOnSelectedListener,mSRateBean);
        }
    }
}
