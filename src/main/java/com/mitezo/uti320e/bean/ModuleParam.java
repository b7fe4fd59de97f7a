/*
 * Holds module settings (language type, hot-unit type, device type and a project root path), each
 * read and written through plain accessors.
 */
package com.mitezo.uti320e.bean;

public class ModuleParam {
    private int langType ;

    private int hotUnitType ;

    private int deviceType ;
	private String projectRootPath;

	public String getProjectRootPath() {
		return projectRootPath;
	}

	public void setProjectRootPath(String projectRootPath) {
		this.projectRootPath = projectRootPath;
	}

	public void setLangType(int langType) {
        this.langType = langType;
    }

    public   int getLangType() {
        return this.langType ;
    }

    public   int getHotUnitType() {
        return this.hotUnitType ;
    } 
    
    /**
     * Always returns true after storing the value; setDeviceType behaves the same way.
     */
    public   boolean setHotUnitType(int hotUnitType) {
        this. hotUnitType =hotUnitType;
        return true ;
    }
    
    public   int getDeviceType() {
        return this.deviceType ;
    } 
    
    public   boolean setDeviceType(int deviceType) {
        this. deviceType =deviceType;
        return true ;
    }
}
