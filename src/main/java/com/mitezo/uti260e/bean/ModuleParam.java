/*
 * Plain holder for language index, project root path, hot unit type and device type, with a getter
 * and setter for each.
 */
package com.mitezo.uti260e.bean;

public class ModuleParam {
    //current App Language Index
    private int langType;

    //current application parent directory
    private String projectRootPath;

    private int hotUnitType;

    //current device type
    private int deviceType;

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
     * Stores any value unchecked and returns true in every case.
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
