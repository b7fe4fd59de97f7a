/*
 * Holds measurement parameters as floats, formats them for display, and converts them to and from
 * scaled integers. The scale factors are 100 for ems, dew and airTran, 10 for dis, envTmp and
 * airTmp, and 1 for ref and hum, so ems 0.98 becomes 98 and 25.3 degrees becomes 253. Every
 * float-to-int conversion truncates with a cast rather than rounding. Temperature strings and the
 * distance unit depend on MyStrUtils and MKV settings.
 */
package com.mitezo.device.x640.utils;

public class ParameterUtils {
    //发射率0.98
    float ems;
    //参考温度
    float ref;
    //距离1.0米
    float dis;
    //湿度50%
    float hum;
    //露点
    float dew;
    //环境温度
    float envTmp;
    //气温
    float airTmp;
    //大气透过率
    float airTran;


    public ParameterUtils() {
        this.ems = 0.98F;
        this.dis = 1.0f;
        this.hum = 50.0f;
        this.dew=0.5f;
        this.envTmp=25.0f;
        this.ref = this.envTmp;
        this.airTmp=25.0f;
        this.airTran=0.5f;
    }

    /**
     * dew and airTran are not parameters here and always start at 0.5.
     */
    public ParameterUtils(float ems, float ref, float dis, float hum, float envTmp, float airTmp) {
        this.dew=0.5f;
        this.airTran=0.5f;
        this.ems = ems;
        this.ref = ref;
        this.dis = dis;
        this.hum = hum;
        this.envTmp=envTmp;
        this.airTmp=airTmp;
    }

    public float getEms() {
        return ems;
    }

    public void setEms(float ems) {
        this.ems = ems;
    }
    /**
     * Clamps the stored field itself to 0.01..1.0 before formatting, so reading the string can
     * change ems; 1.5 becomes "1.00".
     */
    public String getEmsStr()
    {
        if(ems<0.01f)ems = 0.01f;
        if(ems>1.0f)ems = 1.0f;
        return String.format("%.2f",ems);
    }

    public float getRef() {
        return ref;
    }

    public void setRef(float ref) {
        this.ref = ref;
    }
    /**反射温度*/
    public String getRefStr() {
        // ref is truncated to an int first, so 25.7 is formatted as 25.
        return MyStrUtils.getTempStr((int) ref ,MKV.Unit,false);
    }

    public float getDis() {
        return dis;
    }
    /**距离米*/
    public void setDis(float dis) {
        this.dis = dis;
    }
    /**
     * With DisUnit 1 the distance is converted from metres to yards: 1.0 m / 0.9144 gives "1.1yd".
     * String.format uses the default locale, so the decimal separator can differ.
     */
    public String getDisStr(){
        if(MKV.DisUnit ==1)
            return String.format("%.1f",dis/0.9144f)+"yd";
        else
            return String.format("%.1f",dis)+"m";
    }

    public float getHum() {
        return hum;
    }
    /**湿度百分比*/
    public void setHum(float hum) {
        this.hum = hum;
    }
    /**
     * Truncates the value, so 55.9 shows as "55%".
     */
    public String getHumStr(){
        return String.format("%d",(int)hum)+"%";
    }


    public float getDew() {
        return dew;
    }

    public void setDew(float dew) {
        this.dew = dew;
    }

    /**
     * dew is stored as a fraction, so 0.5 shows as "50%"; airTran below is formatted the same way.
     */
    public String getDewStr() {
        return String.format("%d",(int)(dew*100f))+"%";
    }

    public float getEnvTmp() {
        return envTmp;
    }

    public void setEnvTmp(float envTmp) {
        this.envTmp = envTmp;
    }
    public String getEnvTmpStr(){
        return MyStrUtils.getTempStr(envTmp,MKV.Unit,false);
    }

    public float getAirTmp() {
        return airTmp;
    }
    /**设置气温*/
    public void setAirTmp(float airTmp) {
        this.airTmp = airTmp;
    }
    public String getAirTmpStr(){
        return MyStrUtils.getTempStr(airTmp,MKV.Unit,false);
    }

    public float getAirTran() {
        return airTran;
    }

    public void setAirTran(float airTran) {
        this.airTran = airTran;
    }

    public String getAirTranStr()
    {
        return String.format("%d",(int)(airTran*100f))+"%";
    }

    public float Int2ems(int ems) {
        return (float) ems/100.0F;
    }
    public float Int2ref(int ref){
        return  (float) ref;
    }
    /**
     * Uses the same 0.01..1.0 clamp as getEmsStr, so the result always lies in 1..100; the clamp
     * applies only to the argument, not the field.
     */
    public int ems2Int(float ems){
        if(ems<0.01f)ems = 0.01f;
        if(ems>1.0f)ems = 1.0f;
        return (int)(ems*100);
    }
    public  int ref2Int(float ref){
        return  (int)ref;
    }
    /**
     * Tenths of a metre: 1.5 m gives 15, and Int2dis(15) gives back 1.5.
     */
    public int dis2Int(float dis){
        return (int) (dis*10);
    }
    public float Int2dis(int dis){
        return (float) dis/10.0F;
    }

    public float Int2dew(int dew){
        return (float) dew/100.0F;
    }
    public int dew2Int(float dew){
        return (int)(dew*100);
    }
    public int hum2Int(float hum){
        return (int)hum;
    }
    public float Int2hum(int hum){
        return (float) hum;
    }
    /**
     * Truncation goes toward zero, so -2.57 gives -25 and 25.36 gives 253.
     */
    public int envTmp2Int(float envTmp){
        return  (int)(envTmp*10);
    }
    public float Int2envTmp(int envTmp){
        return  (float) envTmp/10;
    }
    public int airTmp2Int(float airTmp){
        return  (int)(airTmp*10);
    }
    public float Int2airTmp(int airTmp){
        return  (float) airTmp/10;
    }
    public int airTran2Int(float airTran){
        return  (int)(airTran*100);
    }
    public float Int2airTran(int airTran){
        return  (float) airTran/100;
    }
}
