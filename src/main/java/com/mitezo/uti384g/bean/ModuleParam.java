/*
 * Holds start-up settings: the sensor unit type, device model, language code and project root
 * path. Both type setters store the value unconditionally and always return true. The fields have
 * plain accessors and default to 0 or null.
 */
package com.mitezo.uti384g.bean;

/**
 * 项目初始参数
 */
public class ModuleParam {
    private int hotUnitType;//探头的类型
    private int deviceType;//产品的型号
    private int langType;
    private String projectRootPath;

    public void setProjectRootPath(String projectRootPath) {
        this.projectRootPath = projectRootPath;
    }

    public String getProjectRootPath() {
        return projectRootPath;
    }

    public void setLangType(int langType) {
        this.langType = langType;
    }

    public int getLangType() {
        return langType;
    }

    public int getHotUnitType() {
        return hotUnitType;
    }

    public boolean setHotUnitType(int hotUnitType) {
        this.hotUnitType = hotUnitType;
        return true;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        return true;
    }
}
