/*
 * Helpers around org.json: an empty-object factory, walkers over palette and analysis nodes, a
 * UTF-8 byte-array parser, and a timed parse of a bundled asset. Parse failures in the byte-array
 * and asset paths surface as unchecked RuntimeException, so callers need not declare
 * JSONException, but malformed input ends the call with an exception.
 */
package com.mitezo.device.ut384eplus.bean.json;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON数据的解析与生成
 */
public class JsonHelper
{

    public static JSONObject createJSONObject()
    {
        return new JSONObject();
    }

    public static boolean parseColorBeanObject(JSONObject joPALE)
    {
        joPALE.optString("pos");
        joPALE.optString("color");
        return true;
    }

    /**
     * Reads type and pos from every element. It returns false as soon as an element is not a JSON
     * object, and true otherwise, including for an empty array.
     */
    public static boolean parseAnalysysBeanObject(JSONArray jArrAnalyze)
    {
        try
        {
            for (int i = 0; i < jArrAnalyze.length(); i++)
            {
                JSONObject objectDetail = jArrAnalyze.getJSONObject(i);
                objectDetail.optInt("type");
                objectDetail.optString("pos");
            }
            return true;
        } catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decodes the bytes as UTF-8 before parsing. Malformed text throws a RuntimeException that
     * wraps the JSONException, and a null array fails in the String constructor.
     */
    public static JSONObject readJsonFromByteArray(byte[] data)
    {
        String jsonEG;
        jsonEG = new String(data, StandardCharsets.UTF_8);
        JSONObject jb;
        try
        {
            jb = new JSONObject(jsonEG);
        } catch (JSONException e)
        {
            throw new RuntimeException(e);
        }
        return jb;
    }

    /**
     * Reads data.json line by line, dropping the line breaks, then parses it once. The returned
     * string is the milliseconds spent on that parse alone, because startTime is reset after
     * reading. An IOException is only printed, and an elapsed time is still returned.
     */
    public static String readJsonFromAsset(Context context )
    {
        String result;
        long startTime = System.currentTimeMillis();
        StringBuilder s = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        String name = "data.json";
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(name))))
        {
            String line;
            while ((line = bf.readLine()) != null)
            {
                s.append(line);
            }
            Log.e("完成读数据", String.valueOf(System.currentTimeMillis() - startTime)+s.toString());
            startTime = System.currentTimeMillis();
            new JSONObject(s.toString());
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            throw new RuntimeException(e);
        }
        result = String.valueOf(System.currentTimeMillis() - startTime);
        Log.e("完成对象生成", result);
        return result;
    }


}
