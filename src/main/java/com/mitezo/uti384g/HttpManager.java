/*
 * Sends signed form POST requests to a device HTTP API at baseUrl through one shared OkHttpClient.
 * getInstance builds the client and the singleton, and initHttp switches the host. doPostJson
 * encodes the map as a form body, signs the path, map and timestamp with GuideUtils.signed, and
 * enqueues the call. sendJsonData wraps this so callers get the body string on a 2xx reply or an
 * exception otherwise. Callbacks arrive on OkHttp worker threads, not the main thread.
 */
package com.mitezo.uti384g;

import android.util.Log;

import com.valvatec.guidelibrary.utils.GuideUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpManager {

    private static final String TAG = "HttpManager";

    private static volatile HttpManager mManager;
    /**
     * Read only when baseUrl is built, so changing HOST alone does not redirect requests; initHttp
     * sets both.
     */
    public static String HOST = "192.168.42.1";
    public static final int WIFI_PORT = 23021;

    private static OkHttpClient okHttpClient;

    public static String baseUrl = "http://" + HOST + ":" + WIFI_PORT;

    public static final String SHUTTER = "/api/v1/measure/shutter";// 定格
    public static final String SET_EMISS = "/api/v1/measure/setEmission";// 设置发射率
    public static final String SET_OPTICALTRANSMITTANCE = "/api/v1/measure/setOpticalTransmittance";// 设置透光率参数
    public static final String SET_REFLECTTEMPERATURE = "/api/v1/measure/setReflectTemperature";// 反射温度设置
    public static final String SET_ENVIRONMENTTEMPERATURE = "/api/v1/measure/setEnvironmentTemperature";// 设置环境温度
    public static final String SET_HUMIDITY = "/api/v1/measure/setHumidity";// 相对湿度设置
    public static final String SET_DISTANCE = "/api/v1/measure/setDistance";// 物距设置
    public static final String SET_ISOTHERM_APP = "/api/v1/measure/setIsothermApp";// 等温温度异常标记设置
    public static final String SET_PALETTEID = "/api/v1/measure/setPaletteId";// 调色板设置

    public static final String GET_DEVICEINFO = "/api/v1/measure/getDeviceInfo";// 获取设备信息
    public static final String SET_BRIGHTNESS = "/api/v1/measure/setBrightness";// 设置屏幕背光亮度
    public static final String GET_BRIGHTNESS = "/api/v1/measure/getBrightness";// 获取屏幕背光亮度
    public static final String SET_TEMP_TAG_TYPE = "/api/v1/measure/setTempTagType";// 温度标记设置
    public static final String GET_TEMP_TAG_TYPE = "/api/v1/measure/getTempTagType";// 获取温度标记设置
    public static final String SET_TEMP_UNIT = "/api/v1/measure/setTempUnit";// 设置温度单位
    public static final String GET_TEMP_UNIT = "/api/v1/measure/getTempUnit";// 获取温度单位
    public static final String SET_ALARM_TYPE = "/api/v1/measure/setAlarmType";// 设置等温或差温告警模式
    public static final String GET_ALARM_TYPE = "/api/v1/measure/getAlarmType";// 获取等温或差温告警模式设置
    public static final String GET_CAMERA_MODE = "/api/v1/measure/getCameraMode";// 获取相机模式
    public static final String DIM_WITHLOCK = "/api/v1/measure/dimWithLock";// 息屏设置

    public static HttpManager getInstance() {
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the second check inside the lock stops two threads from both creating it. volatile makes
        // the fully built instance visible to other threads.
        if (mManager == null) {
            synchronized (HttpManager.class) {
                if (mManager == null) {
                    if (okHttpClient == null) {
                        //添加一个log类,方便调试信息
                        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
                        // BODY level logs the headers and the full request and response bodies of
                        // every call.
                        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                        // Each connect, write and read phase is limited to 3 seconds. After that
                        // the call ends through onFailure.
                        okHttpClient = new OkHttpClient.Builder()
                                .connectTimeout(3, TimeUnit.SECONDS)
                                .writeTimeout(3, TimeUnit.SECONDS)
                                .readTimeout(3, TimeUnit.SECONDS)
                                .addInterceptor(logInterceptor)
                                .build();
                    }
                    mManager = new HttpManager();
                }
            }
        }
        return mManager;
    }

    public static void initHttp(String newHost) {
        HOST = newHost;
        baseUrl = "http://" + newHost + ":" + WIFI_PORT;
    }

    /**
     * app发送表单数据封装
     *
     * @param path
     * @param paramsMap
     */
    public void sendJsonData(String path, LinkedHashMap<String, Object> paramsMap, HttpCallBack callBack) {
        doPostJson(path, paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors and timeouts end here, with no response to close.
                e.printStackTrace();
                if (callBack != null) {
                    callBack.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed and reported through callBack.onFailure.
                if (response != null && response.isSuccessful()) {
                    // string() reads the whole body and closes it, and it can be called only once
                    // per response.
                    final String json_Res = response.body().string();
                    if (callBack != null) {
                        callBack.onResponse(json_Res);
                    }
                } else {
                    int code = -1;
                    if (response != null) {
                        code = response.code();
                        response.close();
                    }
                    if (callBack != null) {
                        // For example, a 404 reaches the caller as IOException "HTTP 404"; a null
                        // response gives "HTTP -1".
                        callBack.onFailure(call, new IOException("HTTP " + code));
                    }
                }
            }
        });
    }

    // post请求，携带参数并签名
    public void doPostJson(String url, LinkedHashMap<String, Object> tempMap, Callback responseCallback) {
        Log.i(TAG, "url=" + url);
        FormBody.Builder formbuilder = new FormBody.Builder();
        if (null != tempMap) {
            for (Map.Entry<String, Object> entry : tempMap.entrySet()) {
                // Each value is sent as its toString(), so a null value throws
                // NullPointerException here.
                formbuilder.add(entry.getKey(), entry.getValue().toString());
            }
        } else {
            // A null map is replaced by an empty one, so the form body is empty and signing still
            // receives a map.
            tempMap = new LinkedHashMap<>();
        }
        // One timestamp feeds both the signature and the GD-Timestamp header, so the two always
        // match.
        long timeStamp = System.currentTimeMillis();
        FormBody formBody = formbuilder.build();
        // Signing happens before the next line prefixes baseUrl, so the signature covers only the
        // path, e.g. "/api/v1/measure/shutter", not the host or port.
        String digest = GuideUtils.signed(url, tempMap, timeStamp);
        url = baseUrl + url;
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("GD-AppId", "YOUR_GD_APP_ID")
                .addHeader("GD-Timestamp", timeStamp + "")
                .addHeader("GD-Algorithm", "GD-Algorithm-Sha256")
                .addHeader("GD-Signature", digest)
                .post(formBody)//传递请求体
                .build();

        // enqueue returns at once, and responseCallback runs later on a background thread. The
        // client is built only inside getInstance, so this depends on the instance having come
        // from there.
        okHttpClient.newCall(request).enqueue(responseCallback);
    }

    /**
     * Results of sendJsonData. onResponse gets the body of a 2xx reply; onFailure gets either the
     * network IOException or one naming the HTTP status code.
     */
    public interface HttpCallBack {
        void onResponse(String response);

        void onFailure(Call call, Exception e);
    }

}
