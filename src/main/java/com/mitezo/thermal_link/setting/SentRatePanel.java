/*
 * Emissivity settings screen with three wheels: a one-row label wheel, a kind wheel (custom or
 * black body) and a value wheel. The constructor keeps the caller's bean, fills the wheels from
 * it, binds selection handlers and then sets the translated title, all using views found in
 * initView. Choosing a kind rebuilds the value list and selects its last entry; choosing a value
 * copies it into the bean. Both report the same shared bean through mOnSelectedListener.
 */
package com.mitezo.thermal_link.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.bean.SRateBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.thermal_link.R;
import com.mitezo.thermal_link.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 发射率设置界面
 */
public class SentRatePanel extends BaseWidget{
    private ComTitleBar mComTitleBar;

    private LinearLayout lay_container;
    private LinearLayout header;
    /**
     * Public so SentRateDialog can attach it after construction.
     */
    public RateValuePicker.OnSelectedListener mOnSelectedListener;
    private RateValuePicker ratePicker_label,ratePicker_kind,ratePicker_value;
    /**
     * The caller's object, changed in place on every selection.
     */
    private SRateBean mSRateBean;



    public SentRatePanel(Context     context ,SRateBean srateBean) {
        super(context);
        mSRateBean = srateBean;
        // initData, bindClick and updateTheme touch views found in initView, so initView must have
        // run before these calls.
        initData(srateBean);
        bindClick();
        updateTheme();
    }

    @Override
    protected View initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout._app_com_layout_acty, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(rootView);
        rootView.setBackgroundColor(Color.parseColor("#8E898C"));

        lay_container = rootView.findViewById(R.id.lay_container);
        header =  rootView.findViewById(R.id.header);
        // The wheels sit in a strip 200 dp high.
        LinearLayout.LayoutParams lay_container_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mContext,200));

        View contentView = LayoutInflater.from(mContext).inflate(R.layout._app_setting_sentrate_panel, null);
        ratePicker_label = contentView.findViewById(R.id.ratePicker_label);
        ratePicker_kind = contentView.findViewById(R.id.ratePicker_kind);
        ratePicker_value = contentView.findViewById(R.id.ratePicker_value);
        lay_container.addView(contentView, lay_container_params);

        initTitleBar();
        return rootView;
    }

    private void bindClick() {
        ratePicker_value.setOnSelectedListener(new RateValuePicker.OnSelectedListener() {
            @Override
            public void onSelectedItem(SRateBean mItem) {
                try{
                    if(mSRateBean !=null) {
                        if(mItem !=null) {
                            // Copies value, id and name into the shared bean; typeId and typeName
                            // are left as set by the kind wheel.
                            mSRateBean.value = mItem.value;
                            mSRateBean.id = mItem.id;
                            mSRateBean.name = mItem.name;
                            if (mOnSelectedListener != null) {
                                mOnSelectedListener.onSelectedItem(mSRateBean);
                            }
                        }
                    }
                }catch (Exception  e){
                    e.printStackTrace();
                }

            }
        });
        ratePicker_kind.setOnSelectedListener(new RateValuePicker.OnSelectedListener() {
            @Override
            public void onSelectedItem(SRateBean mItem) {
                try {
                    // With no bean there is nothing to update, so kind changes are ignored.
                    if(mSRateBean ==null) return;
                    if(mItem !=null){
                        if(ratePicker_value !=null) {
                            mSRateBean.typeId = mItem.id;
                            mSRateBean.typeName = mItem.name;
                            List<SRateBean> list = null;
                            // Custom gets the 100-step list; any other kind gets one entry with id
                            // -1, named after the kind's value.
                            if (mItem.id == SRateBean.TypeId_Custom) {
                                list = getCustomList();
                            } else {
                                list = new ArrayList<>();
                                list.add(new SRateBean(-1, "" + mItem.value, mItem.value));
                            }
                            ratePicker_value.setData(list);
                            // The last entry becomes the default: for custom that is id 99 with
                            // value 1.0, and for other kinds it is the only entry.
                            SRateBean def = list.get(list.size() - 1);
                            ratePicker_value.setSelectedItem(def, false);
                            // The bean is set from the default here rather than being left to the
                            // value wheel's handler.
                            mSRateBean.value = def.value;
                            mSRateBean.id = def.id;
                            mSRateBean.name = def.name;
                            if (mOnSelectedListener != null) {
                                mOnSelectedListener.onSelectedItem(mSRateBean);
                            }
                        }
                    }
                }catch (Exception  e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(mContext);
        header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Placeholder title, replaced by the translated one when the constructor calls
        // updateTheme.
        mComTitleBar.setTitle("发射率");
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mComTitleBar.getBtn_right().setVisibility(View.GONE);

    }

    public ComTitleBar getmComTitleBar() {
        return mComTitleBar;
    }

    private void  initData(SRateBean mSrateBean){
        // A null bean leaves all three wheels empty.
        if(mSrateBean ==null ) return;
        try{
            List<SRateBean>  list = new ArrayList<>();
            SRateBean mLabel = new SRateBean();
            // The label wheel shows one fixed row; its value of -1 is never used as an emissivity.
            mLabel.typeId = 2;
            mLabel.name = LangHelp.getValueByKey(1, LangKey_Com.set_sendRate_title);
            mLabel.value = -1;
            list.add(mLabel);

            ratePicker_label.setData(list);

            ratePicker_kind.setData(getKindList());
            // The kind row is matched by the id of the bean's type bean.
            ratePicker_kind.setSelectedItem(mSRateBean.getTypeBean(),false);

            // Value rows follow the same rule as in the kind handler, so reopening with a custom
            // type shows all 100 steps.
            ratePicker_value.setData(getValueByType(mSRateBean.getTypeBean()));
            ratePicker_value.setSelectedItem(mSRateBean.getValueBean(),false);

        }catch (Exception  e){
            e.printStackTrace();
        }
    }

    @Override
    protected void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(1, LangKey_Com.set_sendRate_title));
    }


    private  List<SRateBean>  getValueByType(SRateBean  mBean){
        List<SRateBean>  list = null;
        if(mBean.id == SRateBean.TypeId_Custom){
            list = getCustomList();
        }else{
            list =  new ArrayList<>();
            list.add(new SRateBean(-1,""+mBean.value,mBean.value));
        }
        return list;
    }

    private  List<SRateBean>  getKindList(){
        List<SRateBean>  list = new ArrayList<>();

        // Custom comes first, so a fresh setData leaves the kind wheel on custom.
        SRateBean mSRateBean_Custom = new SRateBean(  SRateBean.TypeId_Custom,
                SRateBean.TypeName_Custom,
                SRateBean.TypeValue_Custom );

        SRateBean  mSRateBean_blackBody = new SRateBean(SRateBean.TypeId_blackBody,
                SRateBean.TypeName_blackBody,SRateBean.TypeValue_blackBody);
        list.add(mSRateBean_Custom);
        list.add(mSRateBean_blackBody);

        return  list;
    }

    private  List<SRateBean>  getCustomList(){
        List<SRateBean>  list = new ArrayList<>() ;
        // Each step adds 0.01 and rounds to two decimals so floating-point drift cannot build up:
        // i=0 gives 0.01, i=1 gives 0.02, and i=99 gives 1.0.
        double mAlpha = 0;
        for (int  i =0; i <100; i++){
            SRateBean mBean = new SRateBean();
            // Ids run 0..99 and match row positions, which setSelectedItem relies on.
            mBean.id = i;
            mAlpha+=0.01;//保留两位小数点
            mAlpha = (double) Math.round(mAlpha * 100) / 100;
            mBean.value = mAlpha;
            // The name is the double's text, for example "0.05" or "1.0".
            mBean.name = ""+mBean.value;
            list.add(mBean);
        }
        return  list;
    }




}
