/*
 * Shows one picker of environment temperatures in the unit configured in ModuleConfig_384G and
 * keeps the picked entry in a single TemperatureBean. The constructor fills the picker and selects
 * the given bean, wires the picker listener, then applies localized texts. Picks are copied into
 * the bean as they happen. The confirm button passes the bean to the outer listener and removes
 * the panel, while back only removes it.
 */
package com.mitezo.uti384g.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.bean.TemperatureBean;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class TemperaturePanel_Env extends BaseWidget {

	private LinearLayout lay_container;
	private LinearLayout header;
	private ComTitleBar mComTitleBar;
	private TemperaturePicker mPicker_value;
	/**
	 * When the caller passes a bean in, this is that same object, so picks change it even if the
	 * panel is then closed with back.
	 */
	private TemperatureBean currentBean;
	TemperaturePicker.OnSelectedListener mOnSelectedListener;

	public TemperaturePanel_Env(Context ctx, Activity activity, TemperatureBean temperatureBean) {
		super(ctx, activity);
		currentBean = temperatureBean;
		if (currentBean == null) {
			currentBean = new TemperatureBean();
		}
		// initData and bindClick need the picker and title bar that initView assigns. updateTheme
		// runs last so its localized texts replace "环境温度" and "确定".
		initData(currentBean);
		bindClick();
		updateTheme();
	}
	
	public void setOnSelectedListener(TemperaturePicker.OnSelectedListener listener) {
		this.mOnSelectedListener = listener;
	}

	@Override
	protected View initView() {
		View v_root = LayoutInflater.from(mContext).inflate(
				R.layout._com_com_layout_acty, null);
		lay_container = (LinearLayout) v_root
				.findViewById(R.id.lay_container);
		header = (LinearLayout) v_root.findViewById(R.id.header);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mContext, 200));
		// 加载布局  
		View v = LayoutInflater.from(mContext).inflate(R.layout.m384g_setting_temperature_panel, null);
		mPicker_value = (TemperaturePicker) v.findViewById(R.id.ratePicker_value);
		lay_container.addView(v, lp);
		initTitleBar();
		return v_root;
	}

	@Override
	protected void updateTheme() {
		mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_evnTemp));
		mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.dialog_yes));
	}

	private void initTitleBar() {
		mComTitleBar = new ComTitleBar(mContext);
		View v_title = mComTitleBar.getRoot();
		header.addView(v_title,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mComTitleBar.setTitle("环境温度");
		mComTitleBar.getBtn_right().setVisibility(View.VISIBLE);
		mComTitleBar.getBtn_right().setText("确定");
		mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { //返回
				// Back removes the panel without calling the outer listener.
				LayoutUtil.removeView(getRoot());
			}
		});
		mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// If the listener throws, the exception is caught and removeView is skipped,
					// so the panel stays open.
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

	private void initData(TemperatureBean bean) {
		if(bean == null) {
			return;
		}
		try {
			HotUnitBean hotUnitBean = new HotUnitBean();
			hotUnitBean.name = ModuleConfig_384G.getHotUnitName(mContext);
			// Only type and name are used below; id is just given the same unit type.
			hotUnitBean.id = ModuleConfig_384G.getHotUnitType(mContext);
			hotUnitBean.type = ModuleConfig_384G.getHotUnitType(mContext);
			mPicker_value.setData(getCustomList(hotUnitBean.type, hotUnitBean.name));//值
			mPicker_value.setSelectedItem(currentBean, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void bindClick(){
		mPicker_value.setOnSelectedListener(new TemperaturePicker.OnSelectedListener() {
			
			@Override
			public void onSelectedItem(TemperatureBean bean) {
				try {
					// Copies id, name and value of the picked entry into currentBean; the outer
					// listener hears nothing until confirm.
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
	}

	/**
	 * The ranges are -10 to 50 for unit 0, 14 to 122 for unit 1 and 263 to 323 for unit 2: the
	 * same span in Celsius, Fahrenheit and Kelvin, per the comments. Any other unit keeps the
	 * unit-0 range.
	 */
	private List<TemperatureBean> getCustomList(int unitType, String unitName) {
		float start = -10f;
		float end = 50f;
		if(unitType == 0) {//摄氏度
			start = -10f;
			end = 50f;
		}else if(unitType == 1) {//华氏度
			start = 14f;
			end = 122f;
		}else if(unitType == 2) {//开尔文
			start = 263f;
			end = 323f;
		}
		List<TemperatureBean> list = new ArrayList<TemperatureBean>();
		double value = start;
		// Both ends are included, giving span / 0.1 + 1 entries. For unit 0, 60 / 0.1f is 600, so
		// i runs 0 to 600 and gives 601 entries from -10.0 to 50.0; unit 1 gives 1081.
		for (int i = 0; i < (end-start)/0.1f+1; i++) {
			TemperatureBean bean = new TemperatureBean();
			bean.id = i;
			// The step 0.1f is not exactly 0.1, so value drifts, and rounding to two decimals on
			// each pass pulls it back. For example, -10 + 0.1f is -9.8999999985, which becomes
			// -990 after rounding and then -9.9.
			value = value*100;
			value = Math.round(value)/100.0;
			float fValue = (float) value;
			bean.name = fValue + " " + unitName;
			// name keeps the number in the configured unit. value, which the listener receives, is
			// that number passed with its unit type and 0 through HotUnitUtil.ChangeValue_Smart,
			// then through MathUtil.doubleValueChange with 1.
			float tempValue = (float) HotUnitUtil.ChangeValue_Smart(fValue, unitType, 0);
			bean.value = MathUtil.doubleValueChange(tempValue, 1);
			list.add(bean);
			value =  value + 0.1f;
		}
		return list;
	}
}
