/*
 * The parameters written as JSON into a .uir thermal video and read back when it is played: the
 * same values as a picture's ParameterSetting, plus its analysis data.
 */
package com.mitezo.device.x640.baen.JSON;

public class UirBean extends BaseBean {
    public Long LensInfoID;
    public float airTrans;
    public String analyzeData;
    public float barBottom;
    public float barHeight;
    public float barTop;
    public int chooseColor;
    public float distance;
    public int distanceUnit;
    public float downTempY;
    public float ems;
    public float hum;
    public int imageMode;
    public boolean irEdgeOn;
    public int isothermalType;
    public LensInfo lensInfo;
    public int lensType;
    public float pipOffsetX;
    public float pipOffsetY;
    public float pipScale;
    public float realFPA;
    public float reflexTemp;
    public boolean supresOn;
    public float tempAir;
    public float tempEnv;
    public int tempMode;
    public boolean twbOn;
    public int unit;
    public float upTempY;
}
