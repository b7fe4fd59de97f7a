/*
 * Holds one set of measurement and display settings: emissivity, distance, temperatures, palette,
 * isotherm bars, picture-in-picture placement and analysis data, plus a link to a LensInfo. The
 * no-argument constructor starts with an empty LensInfo, while the long constructor leaves
 * lensInfo null and records only an id. setLensInfo keeps the object, LensInfoID and
 * lensInfo__resolvedKey in step. Most accessors simply read or write, except getEms, which clamps
 * and stores.
 */
package com.mitezo.device.ut384eplus.bean.json;

import com.mitezo.device.x640.baen.JSON.LensInfo;

public class ParameterSetting extends BaseBean
{

    /**
     * Stays -1 until an id is set. It is a boxed Long, so it can also be set to null.
     */
    private Long parameterSettingID = -1L;

    /**
     * Read only through getEms, which clamps it into 0.01 to 1. setEms and the constructors store
     * any value unchanged.
     */
    private float ems=0.95f;//发射率
    private float reflexTemp=25f;//反射温度
    private float distance=1f;//目标距离
    /**
     * Defaults to 1. set leaves it alone, so only the long constructor and setDistanceUnit change
     * it.
     */
    private int distanceUnit=1;//目标距离单位
    private float hum=55f;//湿度
    private float tempEnv=25f;//环境温度
    private float tempAir=25f;//空气温度
    private float airTrans=1f;//大气透射率
    private float realFPA=29f;//实际FPA温度补偿
    /**
     * Defaults to 3 and is replaced by set and by the long constructor.
     */
    private int lensType=3;
    /**
     * Id of the linked LensInfo, -1 by default. setLensInfo overwrites it from the object, and the
     * long constructor sets it without touching lensInfo.
     */
    private Long LensInfoID=-1L;
    /**
     * Non-null after the no-argument constructor, and null after the long constructor until
     * setLensInfo is called.
     */
    private LensInfo lensInfo;

    private int unit=1;//单位


    //自定义参数
    private int chooseColor=3;//调色板选择
    /**
     * No initializer, so it starts at 0.
     */
    private int isothermalType;//等温线锁定范围类型
    private float upTempY=0;//等温线顶部的温度
    private float downTempY=0;//等温线底部的温度
    /**
     * The three bar values start at -1 and keep that value until a setter or the long constructor
     * replaces them.
     */
    private float barTop=-1f;//等温线上面的拖动条的温度
    private float barBottom=-1f;//等温线底部的拖动条的温度
    private float barHeight=-1;//等温线的高度换算

    /**
     * The laser flag and distance start at false and 0 and change only through their setters.
     */
    private boolean laserOn;//镭射脉冲是否打开
    private float laserDistance;//镭射脉冲距离

    private int imageMode=0;//图像模式
    private float pipOffsetX=0;//画中画画面X偏移
    private float pipOffsetY=0;//画中画画面Y偏移
    private float pipOffsetW=0;//画中画画面宽度偏移
    private float pipOffsetH=0;//画中画画面高度偏移
    /**
     * Starts at 0.5, and only the long constructor and setPipScale change it.
     */
    private float pipScale=0.5f;//画中画画面缩放

    /**
     * These three flags start false, and neither constructor touches them.
     */
    private boolean twbOn=false;//是否开启三原色模式

    private boolean irEdgeOn=false;//是否开启红外照相融合
    private boolean supresOn=false;//是否开启红外抑噪

    /**
     * analyzeData and customColorData start null, and toString prints them in quotes, so a null
     * value shows as 'null'.
     */
    private String analyzeData;//分析数据
    /**
     * The analysis image size defaults to 900 by 720. Neither constructor changes it, so only the
     * setters do.
     */
    private int analyzeWidth=900;//分析图片宽度
    private int analyzeHeight=720;//分析图片高度
    private String customColorData; //自定义调色板渐变区域
    /**
     * Starts at 0, unlike LensInfoBean.tempMode, which starts at -1.
     */
    private int tempMode;//温度模式

    private int alignLeft;//左对齐像素
    private int alignTop;//上对齐像素

    /**
     * Transient, so default Java serialization skips it and a deserialized copy holds null here.
     * Only setLensInfo writes it.
     */
    private transient Long lensInfo__resolvedKey;

    /**
     * Field initializers run before this body, so every default above holds, and lensInfo becomes
     * a fresh LensInfo rather than null.
     */
    public ParameterSetting( )
    {
        super();
        lensInfo = new LensInfo();
    }

    /**
     * Package-private fields that default to 0 and 1. No constructor sets them, only their
     * setters.
     */
    float downTempYPer;
    float upTempYPer = 1f;



    public float getDownTempYPer() {
        return downTempYPer;
    }

    public void setDownTempYPer(float downTempYPer) {
        this.downTempYPer = downTempYPer;
    }

    public float getUpTempYPer() {
        return upTempYPer;
    }

    public void setUpTempYPer(float upTempYPer) {
        this.upTempYPer = upTempYPer;
    }

    /**
     * Replaces ten measurement values in place. distanceUnit, LensInfoID and the palette, isotherm
     * and layout fields keep their current values.
     */
    public void set(float ems, float reflexTemp, float distance, float hum, float tempEnv, float tempAir, float airTrans, float realFPA, int lensType, int unit) {
        this.ems = ems;
        this.reflexTemp = reflexTemp;
        this.distance = distance;
        this.hum = hum;
        this.tempEnv = tempEnv;
        this.tempAir = tempAir;
        this.airTrans = airTrans;
        this.realFPA = realFPA;
        this.lensType = lensType;
        this.unit = unit;
        this.analyzeData=analyzeData;
    }

    /**
     * Restores a full record in one call. Fields it lacks keep their initializer values, among
     * them pipOffsetW, pipOffsetH, the laser, twb, irEdge and supres flags, the alignment,
     * customColorData and the analysis size.
     */
    public ParameterSetting(Long parameterSettingID,float ems, float reflexTemp, float distance, int distanceUnit, float hum,
                            float tempEnv, float tempAir, float airTrans, float realFPA, int lensType,
                            Long lensInfoID, int unit, int chooseColor, int isothermalType,
                            float upTempY, float downTempY, float barTop, float barBottom, float barHeight,
                            int imageMode, float pipOffsetX, float pipOffsetY, float pipScale, String analyzeData,
                            int tempMode) {
        this.parameterSettingID=parameterSettingID;
        this.ems = ems;
        this.reflexTemp = reflexTemp;
        this.distance = distance;
        this.distanceUnit = distanceUnit;
        this.hum = hum;
        this.tempEnv = tempEnv;
        this.tempAir = tempAir;
        this.airTrans = airTrans;
        this.realFPA = realFPA;
        this.lensType = lensType;
        // Stores only the id, so lensInfo__resolvedKey stays null and getLensInfo returns null
        // even though LensInfoID is set.
        LensInfoID = lensInfoID;
        this.unit = unit;
        this.chooseColor = chooseColor;
        this.isothermalType = isothermalType;
        this.upTempY = upTempY;
        this.downTempY = downTempY;
        this.barTop = barTop;
        this.barBottom = barBottom;
        this.barHeight = barHeight;
        this.imageMode = imageMode;
        this.pipOffsetX = pipOffsetX;
        this.pipOffsetY = pipOffsetY;
        this.pipScale = pipScale;
        this.analyzeData = analyzeData;
        this.tempMode=tempMode;
    }



    public Long getParameterSettingID() {
        return this.parameterSettingID;
    }

    public void setParameterSettingID(Long parameterSettingID) {
        this.parameterSettingID = parameterSettingID;
    }

    public int getAnalyzeHeight() {
        return this.analyzeHeight;
    }

    public void setAnalyzeHeight(int analyzeHeight) {
        this.analyzeHeight = analyzeHeight;
    }

    public int getAnalyzeWidth() {
        return this.analyzeWidth;
    }

    public void setAnalyzeWidth(int analyzeWidth) {
        this.analyzeWidth = analyzeWidth;
    }

    public String getCustomColorData() {
        return this.customColorData;
    }

    public void setCustomColorData(String customColorData) {
        this.customColorData = customColorData;
    }

    public int getAlignLeft() {
        return alignLeft;
    }

    public void setAlignLeft(int alignLeft) {
        this.alignLeft = alignLeft;
    }

    public int getAlignTop() {
        return alignTop;
    }

    public void setAlignTop(int alignTop) {
        this.alignTop = alignTop;
    }

    public float getLaserDistance() {
        return laserDistance;
    }

    public void setLaserDistance(float laserDistance) {
        this.laserDistance = laserDistance;
    }

    public boolean isLaserOn() {
        return laserOn;
    }

    public void setLaserOn(boolean laserOn) {
        this.laserOn = laserOn;
    }

    public boolean isTwbOn() {
        return twbOn;
    }

    public void setTwbOn(boolean twbOn) {
        this.twbOn = twbOn;
    }

    public void setIrEdgeOn(boolean irEdgeOn) {
        this.irEdgeOn = irEdgeOn;
    }

    public boolean isIrEdgeOn() {
        return irEdgeOn;
    }

    public boolean isSupresOn() {
        return supresOn;
    }

    public void setSupresOn(boolean supresOn) {
        this.supresOn = supresOn;
    }

    /**
     * Clamps and writes back: a stored 1.2 becomes 1, and 0.001 becomes 0.01, and the result is
     * both returned and kept in the field. NaN fails both comparisons, so it is returned
     * unchanged.
     */
    public float getEms() {
        if(this.ems<0.01f){
            ems=0.01f;
        }
        if(this.ems>1f){
            ems=1f;
        }
        return this.ems;
    }

    /**
     * Stores the value without a range check, and the clamp happens on the next getEms.
     */
    public void setEms(float ems) {
        this.ems = ems;
    }

    public float getReflexTemp() {
        return this.reflexTemp;
    }

    public void setReflexTemp(float reflexTemp) {
        this.reflexTemp = reflexTemp;
    }

    public float getDistance() {
        return this.distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getDistanceUnit() {
        return this.distanceUnit;
    }

    public void setDistanceUnit(int distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public float getHum() {
        return this.hum;
    }

    public void setHum(float hum) {
        this.hum = hum;
    }

    public float getTempEnv() {
        return this.tempEnv;
    }

    public void setTempEnv(float tempEnv) {
        this.tempEnv = tempEnv;
    }

    public float getTempAir() {
        return this.tempAir;
    }

    public void setTempAir(float tempAir) {
        this.tempAir = tempAir;
    }

    public float getAirTrans() {
        return this.airTrans;
    }

    public void setAirTrans(float airTrans) {
        this.airTrans = airTrans;
    }

    public float getRealFPA() {
        return this.realFPA;
    }

    public void setRealFPA(float realFPA) {
        this.realFPA = realFPA;
    }

    public int getLensType() {
        return this.lensType;
    }

    public void setLensType(int lensType) {
        this.lensType = lensType;
    }

    public Long getLensInfoID() {
        return this.LensInfoID;
    }

    /**
     * Setting the id here leaves lensInfo and lensInfo__resolvedKey unchanged, so they can
     * disagree with it.
     */
    public void setLensInfoID(Long LensInfoID) {
        this.LensInfoID = LensInfoID;
    }

    public int getUnit() {
        return this.unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getChooseColor() {
        return this.chooseColor;
    }

    public void setChooseColor(int chooseColor) {
        this.chooseColor = chooseColor;
    }

    public int getIsothermalType() {
        return this.isothermalType;
    }

    public void setIsothermalType(int isothermalType) {
        this.isothermalType = isothermalType;
    }

    public float getUpTempY() {
        return this.upTempY;
    }

    public void setUpTempY(float upTempY) {
        this.upTempY = upTempY;
    }

    public float getDownTempY() {
        return this.downTempY;
    }

    public void setDownTempY(float downTempY) {
        this.downTempY = downTempY;
    }

    public float getBarTop() {
        return this.barTop;
    }

    public void setBarTop(float barTop) {
        this.barTop = barTop;
    }

    public float getBarBottom() {
        return this.barBottom;
    }

    public void setBarBottom(float barBottom) {
        this.barBottom = barBottom;
    }

    public float getBarHeight() {
        return this.barHeight;
    }

    public void setBarHeight(float barHeight) {
        this.barHeight = barHeight;
    }

    public int getImageMode() {
        return this.imageMode;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    public float getPipOffsetX() {
        return this.pipOffsetX;
    }

    public void setPipOffsetX(float pipOffsetX) {
        this.pipOffsetX = pipOffsetX;
    }

    public float getPipOffsetY() {
        return this.pipOffsetY;
    }

    public void setPipOffsetY(float pipOffsetY) {
        this.pipOffsetY = pipOffsetY;
    }

    public float getPipOffsetW() {
        return this.pipOffsetW;
    }

    public void setPipOffsetW(float pipOffsetW) {
        this.pipOffsetW = pipOffsetW;
    }

    public float getPipOffsetH() {
        return this.pipOffsetH;
    }

    public void setPipOffsetH(float pipOffsetH) {
        this.pipOffsetH = pipOffsetH;
    }

    public float getPipScale() {
        return this.pipScale;
    }

    public void setPipScale(float pipScale) {
        this.pipScale = pipScale;
    }

    public String getAnalyzeData() {
        return this.analyzeData;
    }

    public void setAnalyzeData(String analyzeData) {
        this.analyzeData = analyzeData;
    }

    public int getTempMode() {
        return tempMode;
    }

    public void setTempMode(int tempMode) {
        this.tempMode = tempMode;
    }

    /**
     * Returns whichever object was last set, which is null after the long constructor or after
     * setLensInfo(null).
     */
    public LensInfo getLensInfo() {
        return lensInfo;
    }

    /**
     * Synchronized, so the object and both id fields change together for callers that also lock
     * this instance. Passing null clears the id to null rather than to -1. A LensInfo whose id is
     * 7 leaves both LensInfoID and lensInfo__resolvedKey at 7.
     */
    public synchronized void setLensInfo(LensInfo lensInfo) {
        this.lensInfo = lensInfo;
        LensInfoID = lensInfo == null ? null : lensInfo.getLensInfoID();
        lensInfo__resolvedKey = LensInfoID;
    }

    @Override
    public String toString()
    {
        // Lists every field, including the transient key and the nested lensInfo through its own
        // toString, and null objects print as null.
        return "ParameterSetting{" +
                "parameterSettingID=" + parameterSettingID +
                ", ems=" + ems +
                ", reflexTemp=" + reflexTemp +
                ", distance=" + distance +
                ", distanceUnit=" + distanceUnit +
                ", hum=" + hum +
                ", tempEnv=" + tempEnv +
                ", tempAir=" + tempAir +
                ", airTrans=" + airTrans +
                ", realFPA=" + realFPA +
                ", lensType=" + lensType +
                ", LensInfoID=" + LensInfoID +
                ", lensInfo=" + lensInfo +
                ", unit=" + unit +
                ", chooseColor=" + chooseColor +
                ", isothermalType=" + isothermalType +
                ", upTempY=" + upTempY +
                ", downTempY=" + downTempY +
                ", barTop=" + barTop +
                ", barBottom=" + barBottom +
                ", barHeight=" + barHeight +
                ", laserOn=" + laserOn +
                ", laserDistance=" + laserDistance +
                ", imageMode=" + imageMode +
                ", pipOffsetX=" + pipOffsetX +
                ", pipOffsetY=" + pipOffsetY +
                ", pipOffsetW=" + pipOffsetW +
                ", pipOffsetH=" + pipOffsetH +
                ", pipScale=" + pipScale +
                ", twbOn=" + twbOn +
                ", irEdgeOn=" + irEdgeOn +
                ", supresOn=" + supresOn +
                ", analyzeData='" + analyzeData + '\'' +
                ", analyzeWidth=" + analyzeWidth +
                ", analyzeHeight=" + analyzeHeight +
                ", customColorData='" + customColorData + '\'' +
                ", tempMode=" + tempMode +
                ", alignLeft=" + alignLeft +
                ", alignTop=" + alignTop +
                ", downTempYPer=" + downTempYPer +
                ", upTempYPer=" + upTempYPer +
                ", lensInfo__resolvedKey=" + lensInfo__resolvedKey +
                '}';
    }
}
