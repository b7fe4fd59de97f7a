/*
 * Plain holder for module settings: a project root path and three integer type codes, each with a
 * getter and setter.
 */
package com.mitezo.uti384h.bean;

/**
 * 模块参数
 */
public class ModuleParam {
    private String projectRootPath;
    private int langType;//语言类型
    private int hotUnitType;//机芯类型
    private int deviceType;//设备类型

    public void setProjectRootPath(String projectRootPath){
        this.projectRootPath=projectRootPath;
    }
    public String getProjectRootPath(){
        return this.projectRootPath;
    }

    public void setLangType(int langType){
        this.langType=langType;
    }
    public int getLangType(){
        return langType;
    }

    public int getHotUnitType() {
        return this.hotUnitType;
    }

    /**
     * Both type setters return true in every case, so the result cannot signal a rejected value.
     */
    public boolean setHotUnitType(int hotUnitType) {
        this.hotUnitType = hotUnitType;
        return true;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public boolean setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        return true;
    }
}
