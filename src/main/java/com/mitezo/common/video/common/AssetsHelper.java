/*
 * Reads a whole asset into a String in 1024-character chunks, decoding with the platform default
 * charset; a failure to open the asset propagates as IOException.
 */
package com.mitezo.common.video.common;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取assets文件夹下的文件
 */

public class AssetsHelper {
    //读取Asssets目录下的文件
    public static String loadString(AssetManager assetManager, String assetName) throws IOException {
        StringBuffer stringBuffer = new StringBuffer();
        char[] cbuf = new char[1024];
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(assetName)));
        try {
            int readCount = -1;
            while ((readCount = bufferedReader.read(cbuf)) > 0) {
                stringBuffer.append(cbuf, 0, readCount);
            }
        } finally {
            // Closing in finally releases the asset stream even when a read fails.
            bufferedReader.close();
        }
        return stringBuffer.toString();
    }
}
