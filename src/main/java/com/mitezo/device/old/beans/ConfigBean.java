/*
 * ConfigBean holds the app's user settings in one object: language, distance and temperature
 * units, alarm and mark settings, model, connected device, rate, reference distance and clock
 * format. AppConfig turns the whole object into JSON and reads it back. The update methods copy a
 * SelectorBean choice into the matching sub-bean in place, so every holder of this instance sees
 * the change at once. Nothing is stored until a caller saves it again.
 */
package com.mitezo.device.old.beans;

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

public class ConfigBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization of this class compatible when fields are
     * added or removed.
     */
    public static final long serialVersionUID = 1318824539146791008L;

    /**
     * id and name are copied and mLangBean.type is set to the new id, like ConfigChangeHelper,
     * which writes type and id together.
     */
    public void updateLangBean(SelectorBean bean) {
        mLangBean.id = bean.id;
        mLangBean.type = bean.id;
        mLangBean.name = bean.name;
    }

    public void updateHotUnit(SelectorBean bean) {
        int oldId = mHotUnitBean.id;
        int oldType = mHotUnitBean.type;
        String oldName = mHotUnitBean.name;
        // Thresholds are converted only when the unit id really changes, so picking the same unit
        // again leaves them alone. The source unit is read from type and the target from the
        // selector id; since id and type are both set to the new id below, they stay equal for the
        // next call.
        if (bean.id != oldId) {
            // 单位变化时把警示温度换算到新单位
            mTempMarkBean.almarmMax = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(
                    (float) mTempMarkBean.almarmMax, oldType, bean.id), 3);
            mTempMarkBean.almarmMin = MathUtil.doubleValueChange((float) HotUnitUtil.ChangeValue_Smart(
                    (float) mTempMarkBean.almarmMin, oldType, bean.id), 3);
        }
        mHotUnitBean.id = bean.id;
        // type is made equal to id so that the next unit change converts from the unit that is now
        // active.
        mHotUnitBean.type = bean.id;
        mHotUnitBean.name = bean.name;
    }

    public void updateDistanceUnit(SelectorBean bean) {
        int oldId = mDistanceUnitBean.id;
        int oldType = mDistanceUnitBean.type;
        String oldName = mDistanceUnitBean.name;
        mDistanceUnitBean.id = bean.id;
        mDistanceUnitBean.type = bean.id;
        mDistanceUnitBean.name = bean.name;
    }

    public LangBean mLangBean = new LangBean();            // 语言
    public DistanceUnitBean mDistanceUnitBean = new DistanceUnitBean();
    public HotUnitBean mHotUnitBean = new HotUnitBean();
    public TempMarkBean mTempMarkBean = new TempMarkBean();//标迹点
    public ModelInfoBean mModelInfoBean = new ModelInfoBean();
    public DeviceBean mDeviceBean = new DeviceBean();
    public SRateBean mSRateBean = new SRateBean();// 频率

    /**
     * Default reference distance, used until a saved config overrides it.
     */
    public float refDistant = 0.6f;
    public int hourlyType = HourlyType.T_24;//24小时or12小时

    public boolean isIpOk;
}
