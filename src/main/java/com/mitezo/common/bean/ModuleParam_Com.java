/*
 * Plain holder for a project root path and three integer settings, with no validation; values are
 * kept exactly as given, and the ints stay 0 until set.
 */
package com.mitezo.common.bean;

public class ModuleParam_Com {

    private String projectRootPath;
    private int langType;
    private int hotUnitType;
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
     * Always returns true, as setDeviceType does; the result carries no check.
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
