/*
 * Emissivity preset with its own id, name and value, plus a class id and name for its category.
 * Both constructors set the class to the custom category, and the no-argument one also starts the
 * value at 0.95. getClassBean and getValueBean return new beans built from the class or own
 * identity with the same value, and those copies are themselves marked custom. toString returns
 * the name, so a list shows the preset's name.
 */
package com.mitezo.uti384g.bean;

import java.io.Serializable;

/**
 * 辐射率
 */
public class SRateBean implements Serializable {
    public static final long serialVersionUID = 1318824539146791008L;
    public static int TypeId_Custom = 0;

    public static int TypeId_blackBody = 1;
    public static int TypeId_humanBody = 2;
    public static int TypeId_metal = 3;

    public static String TypeName_Custom = "Custom(自定义)";
    public static String TypeName_blackBody = "Black(黑体)";
    public static String TypeName_humanBody = "Human(人体)";
    public static String TypeName_metal = "Metal(金属)";

    /**
     * The custom default equals the black-body value of 0.95.
     */
    public static double TypeValue_Custom = 0.95;
    public static double TypeValue_blackBody = 0.95;
    public static double TypeValue_humanBody = 0.98;
    public static double TypeValue_metal = 0.75;


    public int id;
    public String name;
    public double value;

    public int classId;
    public String className;


    public SRateBean(int id, String name, double value) {
        this.classId = TypeId_Custom;
        this.className = TypeName_Custom;

        this.id = id;
        this.name = name;
        this.value = value;
    }

    public SRateBean() {
        this.value = SRateBean.TypeValue_blackBody;
        this.classId = TypeId_Custom;
        this.className = TypeName_Custom;
    }

    public void setClassInfo(int classId, String className) {
        this.classId = classId;
        this.className = className;
    }

    public SRateBean getClassBean() {
        return new SRateBean(classId, className, value);
    }

    public SRateBean getValueBean() {
        return new SRateBean(id, name, value);
    }

    @Override
    public String toString() {
        return name;
    }
}
