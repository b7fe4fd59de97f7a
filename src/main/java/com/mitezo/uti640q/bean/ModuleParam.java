/*
 * Plain holder for a module's id, language type, root path, device type and hot-unit type, read
 * and written through getters and setters.
 */
package com.mitezo.uti640q.bean;

public class ModuleParam {
	/**
	 * module id
	 */
	private String moduleId;

	/**
	 * language type
	 */
	private int langType;
	/**
	 * 子模块根目录
	 */
	private String projectRootPath;

	/**
	 * device type
	 */
	private int deviceType;

	private int hotUnitType;

	public void setProjectRootPath(String path) {
		this.projectRootPath = path;
	}

	public String getProjectRootPath() {
		return this.projectRootPath;
	}

	public void setLangType(int lang) {
		this.langType = lang;
	}

	public int getLangType() {
		return this.langType;
	}

	public int getHotUnitType() {
		return hotUnitType;
	}

	/**
	 * @return true
	 */
	public boolean setHotUnitType(int hotUnitType) {
		this.hotUnitType = hotUnitType;
		return true;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public int getDeviceType() {
		return deviceType;
	}

	/**
	 * @return true
	 */
	public boolean setDeviceType(int deviceType) {
		this.deviceType = deviceType;
		return true;
	}
}
