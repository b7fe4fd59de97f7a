/*
 * Transmittance option pairing an id and a value (default 100); toString shows its name.
 */
package com.mitezo.uti384g.bean;

/**
 * 透射率
 */
public class TransmittanceBean {
    public int id;
    public String name;
    public double value = 100;

    @Override
    public String toString() {
        return name;
    }
}
