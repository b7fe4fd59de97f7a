/*
 * Keeps the user's app settings in one serializable object: language, distance unit, temperature
 * unit, temperature-mark and alarm settings, mode, selected device, reference distance, Wi-Fi
 * state and the chosen hourly type. The update methods copy a chosen option's id and name into the
 * matching setting and set its type to that same id. Only a temperature-unit change also rewrites
 * other state, converting the alarm bounds in mTempMarkBean into the new unit.
 */
package com.mitezo.thermal_link.beans;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.bean.DistanceUnitBean;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.bean.HourlyType;
import com.mitezo.common.bean.LangBean;
import com.mitezo.common.bean.ModelInfoBean;
import com.mitezo.common.bean.SRateBean;
import com.mitezo.common.bean.SelectorBean;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.MathUtil;

import java.io.Serializable;

/**
 * 功能描述：配置类对象
 */
public class ConfigBean implements Serializable {
    public static final long serialVersionUID = 1318824539146791008L;

    //设置-语言
    public LangBean mLangBean = new LangBean();
    //设置-引用距离
    public DistanceUnitBean mDistanceUnitBean = new DistanceUnitBean();
    //设置-温度单位
    public HotUnitBean mHotUnitBean = new HotUnitBean();

    //T- 标点设置
    public TempMarkBean mTempMarkBean = new TempMarkBean();
    //设置-模式
    public ModelInfoBean mModelInfoBean = new ModelInfoBean();
    //设置-型号selectBox   DeviceBean = SelectBean
    public DeviceBean mDeviceBean = new DeviceBean();
    public SRateBean mSRateBean = new SRateBean();
    //默认距离
    public float refDistant = 0.6f;

    //wifi连通
    public boolean isIpOk;
    //当前选择的24/8/72
    public int hourlyType = HourlyType.T_24;

    /**
     * id and name are copied and type is set to the new id; other fields of mLangBean keep their
     * earlier values.
     */
    public void updateLangBean(SelectorBean selectorBean) {
        mLangBean.id = selectorBean.id;
        mLangBean.type = selectorBean.id;
        mLangBean.name = selectorBean.name;
    }

    /**
     * The old values are read before the new ones are written, because the conversion below needs
     * the unit the alarm bounds are currently in.
     */
    public void updateHotUnit(SelectorBean bean) {
        //存储原来的
        final int oldId = mHotUnitBean.id;
        final int oldType = mHotUnitBean.type;
        final String oldName = mHotUnitBean.name;
        //判断是否需要换算
        if (bean.id != oldId) {
            // Runs only when the unit id changes, so picking the current unit again leaves the
            // bounds untouched; each bound is narrowed to float, converted from oldType to the new
            // id, then passed to doubleValueChange with 3.
            mTempMarkBean.almarmMax = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) mTempMarkBean.almarmMax, oldType, bean.id), 3);
            mTempMarkBean.almarmMin = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart((float) mTempMarkBean.almarmMin, oldType, bean.id), 3);
        }

        //赋值新数据
        mHotUnitBean.id = bean.id;
        // Type is set to the id, which keeps the next call's oldType equal to the unit the bounds
        // were last converted into.
        mHotUnitBean.type = bean.id;
        mHotUnitBean.name = bean.name;
    }

    /**
     * Unlike updateHotUnit, nothing is converted here: refDistant keeps its number when the
     * distance unit changes.
     */
    public void updateDistanceUnit(SelectorBean bean) {
        //存储原来的
        final int oldId = mDistanceUnitBean.id;
        final int oldType = mDistanceUnitBean.type;
        final String oldName = mDistanceUnitBean.name;

        //赋值新数据
        mDistanceUnitBean.id = bean.id;
        mDistanceUnitBean.type = bean.id;
        mDistanceUnitBean.name = bean.name;
    }
}
