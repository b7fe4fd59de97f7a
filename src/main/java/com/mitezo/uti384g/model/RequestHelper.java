/*
 * Static helpers that send measurement settings through HttpManager.sendJsonData, each to a fixed
 * /api/v1/measure path with a LinkedHashMap body whose values are strings. Most setters pass the
 * caller's HttpCallBack through, while dim_set and temp_unit_set send a null callback. mark_get
 * parses its own reply and copies three on/off flags into the given TempMarkBean, and mark_set
 * reads those same three flags to build the matching set request.
 */
package com.mitezo.uti384g.model;

import android.text.TextUtils;
import android.util.Log;

import com.mitezo.common.bean.TempMarkBean;
import com.mitezo.uti384g.HttpManager;

import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class RequestHelper {

    /**
     * Returns at once; the bean is updated only later, when the response arrives. Failures and
     * malformed JSON are printed and otherwise ignored, which leaves the bean unchanged.
     */
    public static void mark_get(TempMarkBean mTempMarkBean){
        HttpManager.getInstance().sendJsonData("/api/v1/measure/getTempTagType", null, new HttpManager.HttpCallBack() {
            @Override
            public void onFailure(Call call, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String data) {
                if(!TextUtils.isEmpty(data)){
                    try {
                        JSONObject jsonObject=new JSONObject(data);
                        String message=jsonObject.optString("message");
                        // The reply's message field holds a second JSON document as a string,
                        // hence the second parse. If the field is absent, optString gives an empty
                        // string and nothing is changed.
                        if(!TextUtils.isEmpty(message)){
                            JSONObject mark=new JSONObject(message);
                            int maxType=mark.optInt("maxType");
                            int minType=mark.optInt("minType");
                            int centerType=mark.optInt("centerType");
                            // The reply is parsed even for a null bean, and the result is then
                            // dropped.
                            if(mTempMarkBean!=null){

                                // Only an exact 1 enables a flag; 0, any other number, or a
                                // missing key (optInt gives 0) disables it. For example,
                                // {maxType:1,minType:2} sets Max true, Min false and Cent false.
                                if(maxType==1){
                                    mTempMarkBean.markAble_Max=true;
                                }else{
                                    mTempMarkBean.markAble_Max=false;
                                }
                                if(minType==1){
                                    mTempMarkBean.markAble_Min=true;
                                }else{
                                    mTempMarkBean.markAble_Min=false;
                                }
                                if(centerType==1){
                                    mTempMarkBean.markAble_Cent=true;
                                }else{
                                    mTempMarkBean.markAble_Cent=false;
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    public static void mark_set(TempMarkBean mTempMarkBean, HttpManager.HttpCallBack callBack){

        // A null bean sends nothing and never calls callBack.
        if(mTempMarkBean==null){
            return;
        }
        try{
            boolean markAble_max=mTempMarkBean.markAble_Max;
            boolean markAble_min=mTempMarkBean.markAble_Min;
            boolean markAble_cent=mTempMarkBean.markAble_Cent;
            // Insertion order is kept, so the keys are added as maxType, minType, centerType. Each
            // flag is written as the string "1" or "0", the reverse of mark_get's mapping.
            LinkedHashMap<String, Object> desMap=new LinkedHashMap<>();
            if(markAble_max){
                desMap.put("maxType","1");
            }else{
                desMap.put("maxType","0");
            }
            if(markAble_min){
                desMap.put("minType","1");
            }else{
                desMap.put("minType","0");
            }
            if(markAble_cent){
                desMap.put("centerType","1");
            }else{
                desMap.put("centerType","0");
            }
            HttpManager.getInstance().sendJsonData("/api/v1/measure/setTempTagType", desMap, callBack);

        }catch (Exception e){
            e.printStackTrace();
        }



    }

    public static void pallet_set(int palletId,HttpManager.HttpCallBack callBack){

        LinkedHashMap map=new LinkedHashMap();
        // The id is sent as a decimal string under palette_id.
        map.put("palette_id",""+palletId);
        HttpManager.getInstance().sendJsonData("/api/v1/measure/setPaletteId", map, callBack);
    }
    public static void dim_set(int lockFlag,float maxNum,float minNum){

        Log.d("manual_mapping",">>>>>>>>>>>>>>dim_set manual_mapping:"+lockFlag+"_"+"Temp:"+maxNum+"&"+minNum);

        LinkedHashMap map=new LinkedHashMap();
        map.put("lock_flag",""+lockFlag);
        // The temperatures are scaled by 10 and cast to int, which truncates toward zero: 36.57
        // becomes "365" and -12.34 becomes "-123". No callback is passed, so the caller gets no
        // result.
        map.put("high_temp",""+(int)(maxNum*10));
        map.put("low_temp",""+(int)(minNum*10));
        HttpManager.getInstance().sendJsonData("/api/v1/measure/dimWithLock", map, null);
    }
    public static void isotherm_set(int index,HttpManager.HttpCallBack callBack){

        Log.d("manual_mapping",">>>>>>>>>>>>>>isotherm_set manual_mapping:"+index);

        LinkedHashMap map=new LinkedHashMap();
        // The index is sent as a decimal string under the key type.
        map.put("type",""+index);
        HttpManager.getInstance().sendJsonData("/api/v1/measure/setIsothermApp", map, callBack);
    }
    public static int temp_unit_get(){

        HttpManager.getInstance().sendJsonData("/api/v1/measure/getTempUnit", null, new HttpManager.HttpCallBack() {
            @Override
            public void onFailure(Call call, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String data) {
                if(!TextUtils.isEmpty(data)){
                    try {
                        JSONObject jsonObject=new JSONObject(data);
                        String message=jsonObject.optString("message");
                        if(!TextUtils.isEmpty(message)){
                            JSONObject tempUnit=new JSONObject(message);
                            int index=tempUnit.optInt("index");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return 0;
    }
    public static void temp_unit_set(int unit){
        LinkedHashMap map=new LinkedHashMap();
        map.put("index",""+unit);
        // Sent with a null callback, so the caller gets no result.
        HttpManager.getInstance().sendJsonData("/api/v1/measure/setTempUnit", map, null);
    }
    /**
     * This setter and the three below share one shape: a single int sent as a decimal string under
     * its own key, with the caller's callback passed through unchanged.
     */
    public static void setEmission(int emissivity, HttpManager.HttpCallBack callBack){
        LinkedHashMap desMap=new LinkedHashMap();
        desMap.put("emission",""+emissivity);
        HttpManager.getInstance().sendJsonData("/api/v1/measure/setEmission", desMap, callBack);
    }
    public static void setOpticalTransmittance(int opticalTransmittance, HttpManager.HttpCallBack callBack){
        LinkedHashMap desMap=new LinkedHashMap();
        desMap.put("opticalTransmittance",""+opticalTransmittance);
        HttpManager.getInstance().sendJsonData("/api/v1/measure/setOpticalTransmittance", desMap, callBack);
    }
    public static void setReflectTemp(int reflectTemp, HttpManager.HttpCallBack callBack){
        LinkedHashMap desMap=new LinkedHashMap();
        desMap.put("reflect_temp",""+reflectTemp);
        HttpManager.getInstance().sendJsonData("/api/v1/measure/setReflectTemperature", desMap, callBack);
    }
    public static void setEnvTemp(int envTemp, HttpManager.HttpCallBack callBack){
        LinkedHashMap desMap=new LinkedHashMap();
        desMap.put("environmentTemperature",""+envTemp);
        HttpManager.getInstance().sendJsonData("/api/v1/measure/setEnvironmentTemperature", desMap, callBack);
    }

}
