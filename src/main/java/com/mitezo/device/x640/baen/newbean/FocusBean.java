/*
 * The shape a touch landed on, and how.
 */
package com.mitezo.device.x640.baen.newbean;

public class FocusBean {
    public NewBeanUtils.TouchStatus status = NewBeanUtils.TouchStatus.None;
    public NewBeanPlus nb;

    public void init() {
        status = NewBeanUtils.TouchStatus.None;
        nb = null;
    }
}
