/*
 * One meter the camera's smart meter reading recognised (a JSON array element of the type 3
 * frame): its name, and one icon name per displayed value.
 */
package com.mitezo.device.x640.baen.smartMeter;

import java.util.List;

public class SmartMeterBean {
    private String name;
    private List<String> value;
    private List<String> icons;

    public String getName() {
        return name;
    }

    public List<String> getValue() {
        return value;
    }

    public List<String> getIcons() {
        return icons;
    }
}
