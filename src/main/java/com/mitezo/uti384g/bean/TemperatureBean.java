/*
 * Temperature option pairing an id and a value (default 23); toString shows its name.
 */
package com.mitezo.uti384g.bean;

/**
 * 温度
 */
public class TemperatureBean {

    public int id;
    public String name;
    public double value = 23;

    @Override
    public String toString() {
        return name;
    }
}
