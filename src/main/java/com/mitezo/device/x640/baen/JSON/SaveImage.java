/*
 * Record for one saved image: device name, ids, merged-image path, thermal and camera image data,
 * temperature and meter data, remarks, drawing and analysis payloads, and the ParameterSetting it
 * was taken with. analyzeData and draw are public Object fields that can hold a String or a List,
 * and their getters expose only the String form. parameterSettingID is a separate field that
 * nothing here keeps in step with the id inside parameterSetting.
 */
package com.mitezo.device.x640.baen.JSON;

import java.util.List;

/**
 * 保存图片
 */

public class SaveImage extends BaseBean {

    // 设备型号
    private String deviceName = "";

    private Long saveImageID = -1L;
    private int movement = 1;
    // 合成图path
    private String mergeImagePath = "";
    // 红外图像数据strData
    private String thermalImageData = "";
    // 可见图像数据strData
    private String cameraImageData = "";
    // 绘图数据和窗口数据strData  data
    public Object analyzeData = "";
    // 温度数据
    private String tempData = "";
    private String smartMeterData;
    // 备注remark
    private String remarks = "";
    // 绘图数据
    public Object draw = "";

    private Long parameterSettingID = -1L;
    /**
     * 参数设置
     */
    public ParameterSetting parameterSetting;

    /**
     * Always attaches a default ParameterSetting. toString depends on it, because it calls
     * parameterSetting.toString() directly.
     */
    public SaveImage() {
        this.parameterSetting = new ParameterSetting();
    }

    public Long getSaveImageID() {
        return saveImageID;
    }

    public void setSaveImageID(Long saveImageID) {
        this.saveImageID = saveImageID;
    }

    public int getMovement() {
        return movement;
    }

    public void setMovement(int movement) {
        this.movement = movement;
    }

    public String getMergeImagePath() {
        return mergeImagePath;
    }

    public void setMergeImagePath(String mergeImagePath) {
        this.mergeImagePath = mergeImagePath;
    }

    public String getThermalImageData() {
        return thermalImageData;
    }

    public void setThermalImageData(String thermalImageData) {
        this.thermalImageData = thermalImageData;
    }

    public String getCameraImageData() {
        return cameraImageData;
    }

    public void setCameraImageData(String cameraImageData) {
        this.cameraImageData = cameraImageData;
    }

    /**
     * Stores a String, but the field is public and typed Object, so other code can put a List
     * there. isAnalyzeDataList reports that case.
     */
    public void setAnalyzeData(String analyzeData) {
        this.analyzeData = analyzeData;
    }

    public boolean isAnalyzeDataList() {

        return analyzeData instanceof List;
    }

    /**
     * Returns an empty string when the payload is a List and null when it is null. Any other value
     * is cast to String, which throws ClassCastException for a type that is neither a List nor a
     * String.
     */
    public String getAnalyzeData() {
        if (isAnalyzeDataList()) {
            return "";
        }
        return (String) analyzeData;
    }

    public String getTempData() {
        return tempData;
    }

    public void setTempData(String tempData) {
        this.tempData = tempData;
    }



    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Follows the same rule as getAnalyzeData: a List reads as an empty string, and anything else
     * is cast to String.
     */
    public String getDraw() {
        if (draw instanceof List) {
            return "";
        }
        return (String) draw;
    }

    public void setDraw(String draw) {
        this.draw = draw;
    }

    public Long getParameterSettingID() {
        return parameterSettingID;
    }

    public void setParameterSettingID(Long parameterSettingID) {
        this.parameterSettingID = parameterSettingID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSmartMeterData() {
        return smartMeterData;
    }

    public void setSmartMeterData(String smartMeterData) {
        this.smartMeterData = smartMeterData;
    }

    /**
     * Leaves out the thermal, camera and temperature data. analyzeData and draw print raw, so a
     * List shows its elements. Throws NullPointerException if parameterSetting has been set to
     * null.
     */
    @Override
    public String toString() {
        return "SaveImage{" +
                "deviceName='" + deviceName + '\'' +
                ", saveImageID=" + saveImageID +
                ", movement=" + movement +
                ", mergeImagePath='" + mergeImagePath + '\'' +
                ", analyzeData=" + analyzeData +
                ", smartMeterData='" + smartMeterData + '\'' +
                ", remarks='" + remarks + '\'' +
                ", draw=" + draw +
                ", parameterSettingID=" + parameterSettingID +
                ", parameterSetting=" + parameterSetting.toString() +
                '}';
    }
}
