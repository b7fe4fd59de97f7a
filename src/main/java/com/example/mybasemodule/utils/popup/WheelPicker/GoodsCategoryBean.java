/*
 * One row of Popup_WheelPicker: the value it stands for (key) and the text shown for it.
 */
package com.example.mybasemodule.utils.popup.WheelPicker;

public class GoodsCategoryBean {
    private final int key;
    private final String name;

    public GoodsCategoryBean(int key, String name) {
        this.key = key;
        this.name = name;
    }

    public int getKey() {
        return key;
    }

    /** The wheel shows each row by its text. */
    @Override
    public String toString() {
        return name;
    }
}
