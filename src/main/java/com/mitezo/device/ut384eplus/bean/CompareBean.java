/*
 * Pairs two analysis shapes and formats the differences of their max, min and average values,
 * always bean1 minus bean2. The name, such as "P1ΔR2", is empty until both slots are filled.
 */
package com.mitezo.device.ut384eplus.bean;

import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.MyStrUtils;

public class CompareBean {
    AnalysisBean bean1;
    AnalysisBean bean2;

    public CompareBean(AnalysisBean bean1, AnalysisBean bean2) {
        this.bean1 = bean1;
        this.bean2 = bean2;
    }

    public String getName() {
        if (getBeanSize() < 2) return "";
        return bean1.name + "Δ" + bean2.name;
    }

    /**
     * Needs both slots set; with bean2 still null these difference getters cannot work.
     */
    public String getMax() {
        return MyStrUtils.getTempStr(bean1.maxValue - bean2.maxValue, MKV.Unit);
    }

    public String getMin() {
        return MyStrUtils.getTempStr(bean1.minValue - bean2.minValue, MKV.Unit);
    }
    public String getAvg() {
        return MyStrUtils.getTempStr(bean1.avgValue - bean2.avgValue, MKV.Unit);
    }

    /**
     * Fills the first empty slot; a third bean is ignored.
     */
    public void addBean(AnalysisBean bean) {
        if (bean1 == null) {
            bean1 = bean;
        } else {
            if (bean2 == null) {
                bean2 = bean;
            }
        }
    }

    public int getBeanSize() {
        int i = 0;
        if (bean1 != null)
            i++;

        if (bean2 != null)
            i++;

        return i;
    }

}
