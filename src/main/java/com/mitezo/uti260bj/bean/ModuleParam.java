/*
 * Plain holder for module settings: project root path, language, temperature-unit type and device
 * type, read back through getters. The two int setters store without any range check and always
 * return true.
 */
package com.mitezo.uti260bj.bean;

public class ModuleParam {
    private String projectRootPath;
    private int langType;
    private int hotUnitType;
    private int deviceType;

    public ModuleParam() {
    }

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

    /**
     * The return value carries no information; it is true on every call.
     */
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
