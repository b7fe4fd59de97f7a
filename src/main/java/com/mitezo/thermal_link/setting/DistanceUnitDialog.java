/*
 * Builds its own content from the shared activity layout: a title bar in the header and a
 * ListSelector in the container. onCreate hides the soft keyboard on the activity window,
 * onCreateDialog builds the dialog and its view, and onResume stretches the window to full screen
 * once it exists. The listener lives only in a field that newIntance fills, so an instance made
 * any other way reports no choice. A check does not close the dialog; only the back button or a
 * cancel does.
 */
package com.mitezo.thermal_link.setting;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mitezo.common.bean.DistanceUnitBean;
import com.mitezo.common.bean.SelectorBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.common.widget.ListSelector;
import com.mitezo.thermal_link.MyApp;
import com.mitezo.thermal_link.R;
import com.mitezo.thermal_link.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen dialog listing the distance units (M, Ft) with the stored one checked. The chosen
 * unit goes to the listener set through Builder; the title back button closes the dialog.
 */
public class DistanceUnitDialog extends DialogFragment {
    /**
     * Null means a checked unit is dropped; the inner onCheck tests for it.
     */
    private ListSelector.CheckListioner mCheckListioner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on the host activity's window, so the keyboard stays hidden behind the dialog as
        // well.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getDialog is non-null here because onCreateDialog has already run; MATCH_PARENT on both
        // axes plus TOP gravity makes the dialog cover the screen from its top edge.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.TOP);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_NoActionBar);
        // A window feature must be requested before setContentView, otherwise the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    private View initView() {
        // Inflated with no parent; the dialog's setContentView attaches it.
        View root = LayoutInflater.from(getContext()).inflate(R.layout._app_com_layout_acty, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(root);
        root.setBackgroundColor(Color.parseColor("#8E898C"));
        LinearLayout header = root.findViewById(R.id.header);
        LinearLayout lay_container = root.findViewById(R.id.lay_container);

        ComTitleBar mComTitleBar = new ComTitleBar(getContext());
        header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mComTitleBar.setTitle(LangHelp.getValueByKey(1, LangKey_Com.set_distanceUnit_title));
        mComTitleBar.getBtn_right().setVisibility(View.GONE);
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Ids are the DistanceUnitBean types; the stored unit's id is checked.
        List<SelectorBean> beanList = new ArrayList<>();
        // names is indexed by the type id, so the loop needs Type_M and Type_Ft to be 0 and 1 in
        // this order; for example, id 0 takes Name_Type_M and id 1 takes Name_Type_Ft.
        String[] names = {DistanceUnitBean.Name_Type_M, DistanceUnitBean.Name_Type_Ft};
        for (int id = DistanceUnitBean.Type_M; id <= DistanceUnitBean.Type_Ft; id++) {
            SelectorBean bean = new SelectorBean();
            bean.id = id;
            bean.name = names[id];
            // At most one bean is checked; a stored id outside the loop's range leaves none
            // checked.
            bean.isCheck = MyApp.getInstance().getConfigBean().mDistanceUnitBean.id == id;
            beanList.add(bean);
        }
        ListSelector mListSelector = new ListSelector(getContext());
        mListSelector.setList(beanList);
        // Forwards the bean unchanged and leaves the dialog open; applying and storing the unit is
        // up to the listener.
        mListSelector.setmCheckListioner(new ListSelector.CheckListioner() {
            @Override
            public void onCheck(SelectorBean bean) {
                if (mCheckListioner != null) {
                    mCheckListioner.onCheck(bean);
                }
            }
        });
        // Full width, with a fixed height of 200 dp converted to pixels for this screen.
        lay_container.addView(mListSelector.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtil.dip2px(getContext(), 200));
        return root;
    }

    /**
     * Private, so Builder is the only way to get an instance with the listener already set.
     */
    private static DistanceUnitDialog newIntance(ListSelector.CheckListioner listioner) {
        DistanceUnitDialog dialog = new DistanceUnitDialog();
        dialog.mCheckListioner = listioner;
        return dialog;
    }

    /**
     * Each build call makes a new dialog with the listener held at that moment.
     */
    public static class Builder {

        private ListSelector.CheckListioner mCheckListioner;

        public void setmCheckListioner(ListSelector.CheckListioner mCheckListioner) {
            this.mCheckListioner = mCheckListioner;
        }

        public DistanceUnitDialog build() {
            return newIntance(mCheckListioner);
        }
    }
}
