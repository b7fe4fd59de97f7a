/*
 * Static helpers built on org.json: create an empty JSONObject, decode UTF-8 bytes into a
 * JSONObject, walk arrays of objects with lenient opt reads, and load and parse the bundled
 * data.json asset while logging timings. Malformed JSON from a byte array or the asset is rethrown
 * as an unchecked RuntimeException. I/O errors and array elements that are not objects are printed
 * and reported only through the return value.
 */
package com.mitezo.device.x640.baen.JSON;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    //对象
    public static JSONObject createJSONObject() {
        return new JSONObject();
    }

    //解析JSON对象
    public static boolean parseColorBeanObject(JSONObject colorBeanObject) {
        String pos = colorBeanObject.optString("pos");
        String color = colorBeanObject.optString("color");
        return true;
    }

    /**
     * Reads each element as an object, taking type with optInt (0 when absent) and pos with
     * optString (empty when absent). Returns true once every element has been read. Returns false,
     * after printing the stack trace, when getJSONObject throws because an element is not an
     * object.
     */
    public static boolean parseAnalysysBeanObject(JSONArray analysysBeanObjects) {
        try {
            for (int i = 0; i < analysysBeanObjects.length(); i++) {
                JSONObject jsonObject = analysysBeanObjects.getJSONObject(i);
                int type = jsonObject.optInt("type");
                String pos = jsonObject.optString("pos");

            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    //解析JSON对象
    public static JSONObject readJsonFromByteArray(byte[] bytes) {
        // Bytes are always decoded as UTF-8 whatever the platform default. A JSONException from
        // malformed text is rethrown unchecked, so callers get either an object or an exception,
        // never null.
        String json = new String(bytes, StandardCharsets.UTF_8);
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads data.json with the platform default charset and joins its lines without separators
     * before parsing. The returned string is the milliseconds since the timer was reset after
     * reading. If opening or reading throws, the IOException is printed and the timer is never
     * reset, so the time is measured from the start.
     */
    public static String readJsonFromAsset(Context context) {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        long time = System.currentTimeMillis();
        //获取assets资源
        try (InputStream stream = assetManager.open("data.json");
             //获取stream输入流
             BufferedReader bf = new BufferedReader(new InputStreamReader(stream));
        ) {
            String line;
            //自动读取换行
            while ((line = bf.readLine()) != null) {
                //多个文件不用用String拼接，使用StringBuilder
                builder.append(line);
            }
            Log.e("完成读数据", (System.currentTimeMillis() - time) + builder.toString());
            time = System.currentTimeMillis();
            //通过构造方法对其进行解析
            JSONObject jsonObject = new JSONObject(builder.toString());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.e("完成对象生成", (System.currentTimeMillis() - time) + "");
        return (System.currentTimeMillis() - time) + "";
    }
}
