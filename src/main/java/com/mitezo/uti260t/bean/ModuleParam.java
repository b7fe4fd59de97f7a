/*
 * Plain holder for the project root path and the language, unit and device type codes. Both
 * setHotUnitType and setDeviceType store their value and always return true.
 */
package com.mitezo.uti260t.bean;

public class ModuleParam {
    private String projectRootPath;// 工程的根文件夹
    private int langType;// 语言
    private int hotUnitType;// 单位
    private int deviceType;// 产品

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
