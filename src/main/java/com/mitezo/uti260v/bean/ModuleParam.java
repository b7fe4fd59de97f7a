/*
 * Holds module-wide settings (project root path, language type, hot unit type and device type),
 * each with a getter and a setter. Both boolean setters return true in every case, so their result
 * carries no information.
 */
package com.mitezo.uti260v.bean;

public class ModuleParam {

    public void setProjectRootPath(String path) {
        projectRootPath = path;
    }

    public String getProjectRootPath() {
        return projectRootPath;


    }

    public void setLangType(int type) {
        langType =type;
    }
    private String projectRootPath;
    private int langType;

    private int hotUnitType;
    private int deviceType;

    public int getLangType() {
        return langType;
    }



    public int getHotUnitType() {
        return hotUnitType;
    }

    public boolean setHotUnitType(int hotUnitType) {
        this.hotUnitType =hotUnitType;
        return true;
    }


    public int getDeviceType() {
        return deviceType;
    }

    public boolean setDeviceType(int type) {
        this.deviceType =type;
        return true;
    }



}
