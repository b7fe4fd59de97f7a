/*
 * Holds the measurement and display parameters for a thermal image: emissivity, reflected and
 * ambient temperatures, distance, humidity, transmittance, lens, palette, isotherm and bar
 * geometry, laser, picture-in-picture, overlay flags and analysis payload. The no-argument
 * constructor gives defaults plus a fresh LensInfo. The long constructor restores stored values.
 * setLensInfo keeps the lens object and its id fields in step under the instance lock. getEms
 * clamps the emissivity and writes it back, while every other accessor stores and returns values
 * unchecked.
 */
package com.mitezo.device.x640.baen.JSON;

public class ParameterSetting extends BaseBean {
    //参数设置ID
    private Long parameterSettingID = -1L;
    //发射率
    private float ems = 0.95f;
    //反射温度
    private float reflexTemp = 25.0f;
    //距离
    private float distance = 1.0f;
    //距离单位
    private int distanceUnit = 1;
    //湿度
    private float hum = 55.0f;
    //气温
    private float tempEnv = 25.0f;
    //维温
    private float tempAir = 25.0f;
    //空气透过率
    private float airTrans = 1.0f;
    //视场
    private float realFPA = 29.0f;

    /**
     * 镜头类型
     */
    private int lensType = 3;
    /**
     * 镜头信息
     */
    private LensInfo lensInfo;
    /**
     * Returns null after the long constructor until setLensInfo is called.
     */
    public LensInfo getLensInfo() {
        return lensInfo;
    }

    /**
     * Replaces the lens and refreshes LensInfoID and lensInfo__resolvedKey in one synchronized
     * block, so code locking this object never sees the three disagree. Passing null clears both
     * ids to null rather than -1.
     */
    public void setLensInfo(LensInfo lensInfo) {
        synchronized(this) {
            this.lensInfo = lensInfo;
            this.LensInfoID = lensInfo == null?null:lensInfo.getLensInfoID();
            this.lensInfo__resolvedKey = this.LensInfoID;
        }
    }
    /**
     * Starts at -1. setLensInfoID and the long constructor write it alone, without touching
     * lensInfo or lensInfo__resolvedKey.
     */
    private Long LensInfoID=-1L;

    /**
     * Transient, so Java serialization skips it and a deserialized copy has it null. Only
     * setLensInfo writes it.
     */
    private transient Long lensInfo__resolvedKey;
    private int unit = 1;
    private int chooseColor = 3;
    /**
     * 等温状态
     */
    private int isothermalType = 0;
    private float upTempY=0.0f;
    /**
     * The two Per fields have package access, so classes in this package can change them without
     * the accessors. They default to 0 and 1.
     */
    float downTempYPer=0.0f;
    float upTempYPer=1.0f;
    private float downTempY=0.0f;
    /**
     * barTop, barBottom and barHeight start at -1, and only the long constructor or their setters
     * change them.
     */
    private float barTop=-1.0f;
    private float barBottom=-1.0f;
    private float barHeight=-1.0f;
    /**
     * 激光开关
     */
    private boolean  laserOn;
    /**
     * laserOn and laserDistance have no initializers, so they start false and 0. Neither
     * constructor sets them.
     */
    private float   laserDistance;

    /**
     * 成像模式
     */
    private int imageMode=0;
    /**
     * Picture-in-picture defaults are offsets of 0 and a scale of 0.5.
     */
    private float pipOffsetX=0.0f;
    private float pipOffsetY=0.0f;
    private float pipScale=0.5f;

    /**
     * These flags start false and change only through their setters; neither constructor takes
     * them.
     */
    private boolean twbOn=false;
    private boolean irEdgeOn=false;
    private boolean supresOn=false;

    /**
     * Of these fields, only analyzeData and tempMode are taken by the long constructor.
     * analyzeWidth, analyzeHeight and customColorData start at 0, 0 and null and change only
     * through setters.
     */
    private String  analyzeData;
    private  int analyzeWidth;
    private int analyzeHeight;
    private String customColorData;
    private int  tempMode;
    /**
     * Copies every parameter into its field but leaves lensInfo null, so getLensInfo returns null
     * until setLensInfo runs. lensInfoID is stored as given, with no LensInfo looked up for it.
     * The laser, overlay, alignment, percentage and analysis-size fields keep their defaults.
     */
    public ParameterSetting(Long parameterSettingID, float ems, float reflexTemp, float distance,
                            int distanceUnit, float hum, float tempEnv, float tempAir,
                            float airTrans, float realFPA, int lensType, Long lensInfoID, int unit,
                            int chooseColor, int isothermalType, float upTempY, float downTempY,
                            float barTop, float barBottom, float barHeight,
                              int imageMode,
                              float pipOffsetX, float pipOffsetY, float pipScale,
                              String analyzeData, int tempMode) {
        this.parameterSettingID = parameterSettingID;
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
        this.tempMode = tempMode;
    }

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
     * Bulk update of the measurement values plus lens type and unit. distanceUnit, the lens links
     * and all display fields are left as they were.
     */
    public void set(float ems, float reflexTemp, float distance, float hum, float tempEnv,
                    float tempAir, float airTrans, float realFPA, int lensType, int unit) {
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
        this.analyzeData = analyzeData;
    }

    /**
     * Attaches a new LensInfo by direct assignment instead of through setLensInfo. LensInfoID
     * therefore stays -1 and lensInfo__resolvedKey stays null.
     */
    public ParameterSetting() {
        this.lensInfo=new LensInfo();
    }

    public Long getParameterSettingID() {
        return parameterSettingID;
    }

    public void setParameterSettingID(Long parameterSettingID) {
        this.parameterSettingID = parameterSettingID;
    }


    public int getAnalyzeHeight() {
        return analyzeHeight;
    }

    public void setAnalyzeHeight(int analyzeHeight) {
        this.analyzeHeight = analyzeHeight;
    }

    public int getAnalyzeWidth() {
        return analyzeWidth;
    }

    public void setAnalyzeWidth(int analyzeWidth) {
        this.analyzeWidth = analyzeWidth;
    }

    public String getCustomColorData() {
        return customColorData;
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

    /**
     * Alignment offsets start at 0 and change only through their setters.
     */
    private int alignLeft;
    private int alignTop;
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

public void setIrEdgeOn(boolean irEdgeOn){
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
     * Clamps the stored emissivity into 0.01 to 1 and writes the result back into the field. For
     * example, 1.3 is stored and returned as 1.0, and 0 becomes 0.01. NaN passes both checks and
     * is returned unchanged.
     */
    public float getEms() {
        if (ems < 0.01f) {
            ems = 0.01f;
        }
        if (ems > 1) {
            ems = 1f;
        }
        return ems;
    }

    /**
     * Stores without a range check; clamping waits for the next getEms call.
     */
    public void setEms(float ems) {
        this.ems = ems;
    }

    public float getReflexTemp() {
        return reflexTemp;
    }

    public void setReflexTemp(float reflexTemp) {
        this.reflexTemp = reflexTemp;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(int distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public float getHum() {
        return hum;
    }

    public void setHum(float hum) {
        this.hum = hum;
    }

    public float getTempEnv() {
        return tempEnv;
    }

    public void setTempEnv(float tempEnv) {
        this.tempEnv = tempEnv;
    }

    public float getTempAir() {
        return tempAir;
    }

    public void setTempAir(float tempAir) {
        this.tempAir = tempAir;
    }

    public float getAirTrans() {
        return airTrans;
    }

    public void setAirTrans(float airTrans) {
        this.airTrans = airTrans;
    }

    public float getRealFPA() {
        return realFPA;

    }

    public void setRealFPA(float realFPA) {
        this.realFPA = realFPA;
    }

    public int getLensType() {
        return lensType;
    }

    public void setLensType(int lensType) {
        this.lensType = lensType;
    }

    public Long getLensInfoID() {
        return LensInfoID;
    }

    /**
     * Updates only the id. lensInfo and lensInfo__resolvedKey keep their old values and can then
     * disagree with it.
     */
    public void setLensInfoID(Long lensInfoID) {
        LensInfoID = lensInfoID;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getChooseColor() {
        return chooseColor;
    }

    public void setChooseColor(int chooseColor) {
        this.chooseColor = chooseColor;
    }

    public int getIsothermalType() {
        return isothermalType;
    }

    public void setIsothermalType(int isothermalType) {
        this.isothermalType = isothermalType;
    }

    public float getUpTempY() {
        return upTempY;
    }

    public void setUpTempY(float upTempY) {
        this.upTempY = upTempY;
    }

    public float getDownTempY() {
        return downTempY;
    }

    public void setDownTempY(float downTempY) {
        this.downTempY = downTempY;
    }

    public float getBarTop() {
        return barTop;
    }

    public void setBarTop(float barTop) {
        this.barTop = barTop;
    }

    public float getBarBottom() {
        return barBottom;
    }

    public void setBarBottom(float barBottom) {
        this.barBottom = barBottom;
    }

    public float getBarHeight() {
        return barHeight;
    }

    public void setBarHeight(float barHeight) {
        this.barHeight = barHeight;
    }

    public int getImageMode() {
        return imageMode;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    public float getPipOffsetX() {
        return pipOffsetX;
    }

    public void setPipOffsetX(float pipOffsetX) {
        this.pipOffsetX = pipOffsetX;
    }

    public float getPipOffsetY() {
        return pipOffsetY;
    }

    public void setPipOffsetY(float pipOffsetY) {
        this.pipOffsetY = pipOffsetY;
    }

    public float getPipScale() {
        return pipScale;
    }

    public void setPipScale(float pipScale) {
        this.pipScale = pipScale;
    }

    public String getAnalyzeData() {
        return analyzeData;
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
     * ems prints as stored, so a value outside 0.01 to 1 shows unclamped unless getEms has run
     * first. lensInfo prints through its own toString, or as null.
     */
    @Override
    public String toString() {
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
