/*
 * What every measurement shape of the smart-edge layer has: its kind and its name.
 */
package com.mitezo.device.x640.baen.newbean;

public class BaseNewBean {
    public enum Type {
        Point,
        Line,
        Rect,
        Circle,
        Edge
    }

    public Type type;
    public String name;

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
