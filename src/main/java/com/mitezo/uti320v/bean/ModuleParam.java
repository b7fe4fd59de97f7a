/*
 * Holds module settings behind getters and setters; the two setters that return boolean always
 * store the value and return true.
 */
package com.mitezo.uti320v.bean;

/** 热红外模组信息参数 */
public class ModuleParam {
	/** 工程路径 */
	private String projectRootPath;
	/** 语言 0 中文 1英文 */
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
