/*
 * Shows a humidity picker from 1% to 100% under a common title bar and reports the choice. Each
 * wheel change copies the item's value, id and name into the panel's bean. Confirm passes that
 * bean to the listener and removes the panel, while back only removes it. Because the
 * constructor's bean is edited in place, the caller's object reflects wheel changes even after
 * back.
 */
package com.mitezo.uti384g.setting;

import android.app.Activity;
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
import com.mitezo.uti384g.bean.HumidityBean;
import com.mitezo.uti384g.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

/*
* 功能描述：湿度值选择
* */
public class HumidityPanel extends BaseWidget{

	private HumidityValuePicker mPicker_value;

	private HumidityBean currentBean;
	private ComTitleBar mComTitleBar;
	private LinearLayout lay_container;
	private LinearLayout header;

	/**
	 * initData, bindClick and updateTheme use mPicker_value and mComTitleBar, which are assigned
	 * in initView; a null bean is replaced with a new HumidityBean.
	 */
	public HumidityPanel(Context context, Activity activity, HumidityBean bean) {
		super(context, activity);
		currentBean = bean;
		if(currentBean == null){
			currentBean = new HumidityBean();
		}
		initData(currentBean);
		bindClick();
		updateTheme();
	}

	@Override
	protected View initView() {
		View rootView = LayoutInflater.from(mContext).inflate(R.layout._com_com_layout_acty, null);
		lay_container = (LinearLayout) rootView.findViewById(R.id.lay_container);

		header = (LinearLayout) rootView.findViewById(R.id.header);

		// Full width (-1 is MATCH_PARENT) and 200dp tall, converted to pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, DeviceUtil.dip2px(mContext,200));
		View parameterView = LayoutInflater.from(mContext).inflate(R.layout.m384g_setting_humidity_panel, null);
		mPicker_value = (HumidityValuePicker) parameterView.findViewById(R.id.ratePicker_value);

		lay_container.addView(parameterView,params);

		initTitleBar();
		return rootView;
	}

	/**
	 * Overwrites the placeholder title and button text set in initTitleBar with strings looked up
	 * through LangHelp.
	 */
	@Override
	protected void updateTheme() {
		mComTitleBar.setTitle(LangHelp.getValueByKey(mContext,1, LangKey_Com.set_tempParam_humidity));
		mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext,0, LangKey_Com.dialog_yes));
	}

	private void initTitleBar(){
		mComTitleBar = new ComTitleBar(mContext);
		header.addView(mComTitleBar.getRoot(),LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mComTitleBar.setTitle("湿度");

		mComTitleBar.getBtn_right().setVisibility(View.VISIBLE);
		mComTitleBar.getBtn_right().setText("确定");
		mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutUtil.removeView(getRoot());
			}
		});
		mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A throw from the listener skips removing the panel, since the removal follows it
				// inside the try.
				try {
					if(mOnSelectedListener!=null){
						mOnSelectedListener.onSelectedItem(currentBean);
					}
					LayoutUtil.removeView(getRoot());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	HumidityValuePicker.OnSelectedListener mOnSelectedListener;

	public void setOnSelectedListener(HumidityValuePicker.OnSelectedListener mOnSelectedListener) {
		this.mOnSelectedListener = mOnSelectedListener;
	}

	private void bindClick() {
		mPicker_value.setOnSelectedListener(new HumidityValuePicker.OnSelectedListener() {
			@Override
			public void onSelectedItem(HumidityBean item) {
				try {
					if(currentBean!=null&&item!=null){
						currentBean.value = item.value;
						currentBean.id = item.id;
						currentBean.name = item.name;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initData(HumidityBean bean) {
		if(bean==null) return;
		try {
			mPicker_value.setData(getCustomList());
			// Scrolls to the entry matching the starting bean by id or value, without animation.
			mPicker_value.setSelectedItem(currentBean, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds 100 entries with ids 0 to 99 and values 1.0 to 100.0: at i=0, t becomes 1 and the
	 * name is 1%; at i=99, t is 100 and the name is 100%. The rounding leaves these whole numbers
	 * unchanged.
	 */
	private List<HumidityBean> getCustomList(){
		List<HumidityBean> list = new ArrayList<>();
		double t=0;
		for (int i = 0; i < 100; i++) {
			HumidityBean bean = new HumidityBean();
			bean.id=i;
			t=t+1;
			t=(double)Math.round(t*100)/100;//保留两位小数
			bean.value = t;
			bean.name = (int)bean.value +"%";
			list.add(bean);
		}
		return list;
	}
}
