/*
 * Builds the emissivity (发射率) settings panel from three picker columns: a fixed label column, a
 * kind column with custom and black body, and a value column whose entries depend on the chosen
 * kind. The constructor fills the pickers from one SRateBean, wires the kind and value listeners,
 * then applies localized texts. Every pick is written into that one shared bean. A kind change
 * tells the outer listener at once, the confirm button tells it again and then removes the panel,
 * and back only removes it.
 */
package com.mitezo.uti384g.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.bean.SRateBean;
import com.mitezo.uti384g.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class SentRatePanel extends BaseWidget {

	private LinearLayout lay_container;
	private LinearLayout header;
	private ComTitleBar mComTitleBar;
	private RateValuePicker ratePicker_label;
	private RateValuePicker ratePicker_kind;
	private RateValuePicker ratePicker_value;
	/**
	 * Holds the current kind (classId, className) and value (id, name, value). When the caller
	 * passes a bean in, this is the caller's own object, so picks change it directly.
	 */
	private SRateBean currentBean;
	/**
	 * Outer listener set through setOnSelectedListener; it may stay null, and each call to it is
	 * null-checked.
	 */
	private RateValuePicker.OnSelectedListener mOnSelectedListener;

	/**
	 * 发射率设置面板
	 */
	public SentRatePanel(Context ctx, SRateBean bean) {
		super(ctx);
		currentBean = bean;
		// With no bean given, the panel starts as a custom-kind entry valued 0.99, and
		// setClassInfo gives it the custom class id, so the pickers have something to select.
		if (currentBean == null) {
			currentBean = new SRateBean(10000, SRateBean.TypeName_Custom, 0.99);
			currentBean.setClassInfo(SRateBean.TypeId_Custom, "");
		}
		// initData, bindClick and updateTheme use the pickers and title bar that initView assigns,
		// so those views must exist by now. updateTheme runs last, so its localized texts replace
		// the fixed ones set in initTitleBar.
		initData(currentBean);
		bindClick();
		updateTheme();
	}

	@Override
	protected View initView() {
		View v_root = LayoutInflater.from(mContext).inflate(
				R.layout._com_com_layout_acty, null);
		lay_container = (LinearLayout) v_root
				.findViewById(R.id.lay_container);
		header = (LinearLayout) v_root.findViewById(R.id.header);
		// Gives the picker layout the full width and a fixed height of 200 dp, converted to
		// pixels.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mContext, 200));
		// 加载布局  
		View v = LayoutInflater.from(mContext).inflate(R.layout.m384g_setting_sentrate_panel, null);
		ratePicker_label = (RateValuePicker) v.findViewById(R.id.ratePicker_label);
		ratePicker_kind = (RateValuePicker) v.findViewById(R.id.ratePicker_kind);
		ratePicker_value = (RateValuePicker) v.findViewById(R.id.ratePicker_value);
		lay_container.addView(v, lp);
		initTitleBar();
		return v_root;
	}

	@Override
	protected void updateTheme() {
		mComTitleBar.setTitle(LangHelp.getValueByKey(mContext,
				1, LangKey_Com.set_sendRate_title));
		mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext,
				0, LangKey_Com.dialog_yes));
	}

	private void bindClick() {
		// A value pick changes only id, name and value and leaves the kind fields as they are; the
		// outer listener is not told until confirm.
		ratePicker_value.setOnSelectedListener(new RateValuePicker.OnSelectedListener() {
			
			@Override
			public void onSelectedItem(SRateBean bean) {
				try {
					if(currentBean != null && bean != null) {
						currentBean.value = bean.value;
						currentBean.id = bean.id;
						currentBean.name = bean.name;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		ratePicker_kind.setOnSelectedListener(new RateValuePicker.OnSelectedListener() {
			
			@Override
			public void onSelectedItem(SRateBean bean) {
				try {
					if(currentBean == null || bean == null || ratePicker_value == null) {
						return;
					}
					// Kind entries carry their class id and name in id and name, so those move
					// into classId and className.
					currentBean.classId = bean.id;
					currentBean.className = bean.name;
					List<SRateBean> valueList = null;
					// The custom kind gets the 100 steps from getCustomList. Any other kind gets
					// one entry with id -1, whose name and value are the kind's own value. This
					// matches getValueByType.
					if(bean.id == SRateBean.TypeId_Custom ) {
						valueList = getCustomList();
					}else {
						valueList = new ArrayList<SRateBean>();
						valueList.add(new SRateBean(-1, bean.value+"", bean.value));
					}
					ratePicker_value.setData(valueList);
					// The list is never empty, because it holds 100 entries or 1, so the last
					// entry always exists: 1.0 for custom and the lone entry otherwise.
					SRateBean valueBean = valueList.get(valueList.size() - 1);
					ratePicker_value.setSelectedItem(valueBean, false);
					//进行赋值
					currentBean.value = valueBean.value;
					currentBean.id = valueBean.id;
					currentBean.name = valueBean.name;

					// Unlike a value pick, a kind change reports to the outer listener right away,
					// before confirm.
					if(mOnSelectedListener != null) {
						mOnSelectedListener.onSelectedItem(currentBean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initTitleBar() {
		mComTitleBar = new ComTitleBar(mContext);
		View v_title = mComTitleBar.getRoot();
		header.addView(v_title,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mComTitleBar.setTitle("发射率");
		mComTitleBar.getBtn_right().setVisibility(View.VISIBLE);
		mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { //返回
				// Back only removes the panel; picks already written into currentBean stay in it.
				LayoutUtil.removeView(getRoot());
			}
		});
		mComTitleBar.getBtn_right().setText("确定");
		mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Passes the shared currentBean out and then removes the panel. If the
					// listener throws, the exception is caught and removeView is skipped, so the
					// panel stays.
					if(mOnSelectedListener != null) {
						mOnSelectedListener.onSelectedItem(currentBean);
					}
					LayoutUtil.removeView(getRoot());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public ComTitleBar getmComTitleBar() {
		return mComTitleBar;
	}

	public void setOnSelectedListener(RateValuePicker.OnSelectedListener listener) {
		this.mOnSelectedListener = listener;
	}
	
	private void initData(SRateBean bean) {
		if(bean == null) {
			return;
		}
		try {
			List<SRateBean> labelList = new ArrayList<SRateBean>();
			// The label column holds a single entry: the localized title, with classId 2 and value
			// -1.
			SRateBean labelBean = new SRateBean();
			labelBean.classId = 2;
			labelBean.name = LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_sendRate_title);
			labelBean.value = -1;
			labelList.add(labelBean);//发射率
			ratePicker_label.setData(labelList);
			ratePicker_kind.setData(getKindList());//类
			// Each picker gets its list before its selection is set from the class and value beans
			// that currentBean builds.
			ratePicker_kind.setSelectedItem(currentBean.getClassBean(), false);
			ratePicker_value.setData(getValueByType(currentBean.getClassBean()));//值
			ratePicker_value.setSelectedItem(currentBean.getValueBean(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
    /**
     * Builds the value list for a kind. The custom id gives the 100 custom steps; any other id
     * gives one entry with id -1, named after the kind's value.
     */
    private List<SRateBean> getValueByType(SRateBean sRateClassBean) {
    	if(SRateBean.TypeId_Custom == sRateClassBean.id) {
    		return getCustomList();
    	}else {
    		List<SRateBean> list = new ArrayList<SRateBean>();
    		list.add(new SRateBean(-1, sRateClassBean.value+"", sRateClassBean.value));
    		return list;
    	}
	}

	/**
	 * Two kinds, custom first and black body second, with localized names and the values that
	 * SRateBean defines for them.
	 */
	private List<SRateBean> getKindList() {
    	String material_custom = LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_custom);
    	String material_blackBody = LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_blackBody);
    	List<SRateBean> list = new ArrayList<SRateBean>();
    	SRateBean customBean = new SRateBean(SRateBean.TypeId_Custom, material_custom, SRateBean.TypeValue_Custom);
    	SRateBean blackBodyBean = new SRateBean(SRateBean.TypeId_blackBody, material_blackBody, SRateBean.TypeValue_blackBody);
    	list.add(customBean);
    	list.add(blackBodyBean);
		return list;
	}

	/**
	 * Steps from 0.01 to 1.00 by 0.01, with ids 0 to 99. Repeated binary addition of 0.01 drifts,
	 * so each sum is rounded by cutDouble before the next add starts from it.
	 */
	private List<SRateBean> getCustomList() {
    	List<SRateBean> list = new ArrayList<SRateBean>();
    	double value = 0d;
    	for (int i = 0; i < 100; i++) {
    		SRateBean bean = new SRateBean();
    		bean.id = i;
    		value = (value+0.01);
    		value = cutDouble(value);
    		bean.value = value;
    		// Names show the rounded number in Java's double format, for example 0.5 or 1.0.
    		bean.name = bean.value + "";
    		list.add(bean);
		}
		return list;
	}
	
	private List<SRateBean> getNormalList() {
		List<SRateBean> list = new ArrayList<SRateBean>();
		list.add(new SRateBean(10, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_woods), cutDouble(0.85)));
		list.add(new SRateBean(11, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_water), cutDouble(0.96)));
		list.add(new SRateBean(12, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_block), cutDouble(0.75)));
		list.add(new SRateBean(13, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_steel), cutDouble(0.14)));
		list.add(new SRateBean(14, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_tape), cutDouble(0.96)));
		list.add(new SRateBean(15, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_aluminium), cutDouble(0.09)));
		list.add(new SRateBean(16, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_copper), cutDouble(0.06)));
		list.add(new SRateBean(17, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_blackAluminium), cutDouble(0.95)));
		list.add(new SRateBean(18, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_human), cutDouble(0.98)));
		list.add(new SRateBean(19, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_pitch), cutDouble(0.96)));
		list.add(new SRateBean(20, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_PVC), cutDouble(0.93)));
		list.add(new SRateBean(21, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_blackPaper), cutDouble(0.86)));
		list.add(new SRateBean(22, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_polycarbonate), cutDouble(0.8)));
		list.add(new SRateBean(23, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_concrete), cutDouble(0.97)));
		list.add(new SRateBean(24, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_cupricOxide), cutDouble(0.78)));
		list.add(new SRateBean(25, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_castIron), cutDouble(0.81)));
		list.add(new SRateBean(26, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_rust), cutDouble(0.8)));
		list.add(new SRateBean(27, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_gypsum), cutDouble(0.75)));
		list.add(new SRateBean(28, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_paint), cutDouble(0.9)));
		list.add(new SRateBean(29, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_rubber), cutDouble(0.95)));
		list.add(new SRateBean(30, LangHelp.getValueByKey(mContext, 1, LangKey_Com.material_soil), cutDouble(0.93)));

		return list;
	}


	/**
	 * Rounds to two decimals: multiply by 100, Math.round to the nearest long with halves going
	 * up, then divide back. For example, 0.30000000000000004 gives round(30.000000000000004) = 30,
	 * which becomes 0.3.
	 */
	private double cutDouble(double value) {
	    return Math.round(value*100)/100.00;
	}
}
