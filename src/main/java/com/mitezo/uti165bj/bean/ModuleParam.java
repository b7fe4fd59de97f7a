/*
 * Holds module settings: the project root path, language, hot-unit type and device type. The two
 * type setters store any value and always return true.
 */
package com.mitezo.uti165bj.bean;

public class ModuleParam {
    private String projectRootPath;
    private int langType;
    private int hotUnitType;
    private int deviceType;

    public void setProjectRootPath(String path) {
        projectRootPath = path;
    }

    public String getProjectRootPath() {
        return projectRootPath;
    }

    public void setLangType(int lang) {
        langType = lang;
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
