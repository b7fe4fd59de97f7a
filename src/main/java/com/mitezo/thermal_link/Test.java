/*
 * Loads a comma-separated list of integers from the asset y16.txt into a 320 by 240 buffer, runs
 * UTImgLib.filter320 on it, and logs every positive output value and whether any occurred. getCode
 * is called first to pick the charset from the leading bytes. Because getCode closes the stream it
 * reads, onClick opens the asset a second time for the actual parse.
 */
package com.mitezo.thermal_link;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.mitezo.imglib.UTImgLib;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Test {

    public void onClick(Context context) {

        float[] out = new float[320 * 240];
        int[] sourc2 = new int[320 * 240];

        AssetManager assetManager = context.getAssets();
        try {
            String code  =  getCode(assetManager.open("y16.txt"));

            InputStream inputStream =  assetManager.open("y16.txt");
            try {
            BufferedReader bufReader =  new BufferedReader(new InputStreamReader(inputStream, code));

            String line = bufReader.readLine();
            // Decoders for UTF-8 and UTF-16BE keep a leading byte order mark as U+FEFF, which
            // would make the first Integer.valueOf throw.
            if (line.startsWith("\uFEFF")) line = line.substring(1);
            String[] strings = line.split(",");
            // Only the first line is read; values fill sourc2 from index 0, and slots past the
            // last value stay 0.
            for (int i=0;i<strings.length;i++){
                sourc2[i] = Integer.valueOf(strings[i]);
            }
            } finally {
                inputStream.close();
            }

            UTImgLib utImgLib = new UTImgLib();
            utImgLib.filter320(sourc2, out);
            boolean isExist = false;
            for (int i=0;i<320*240;i++){
                if(out[i]>0){

                    Log.i("=====", out[i] + "");
                    isExist = true;
                }
            }

            Log.i("=====", "" + isExist);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // detects the text encoding from the byte order mark
    public static String getCode(InputStream inputStream){

        try{
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            // Combines the first two bytes big-endian, e.g. EF BB gives 0xefbb and picks UTF-8;
            // read returns -1 at end of stream, so an empty file gives -257 and keeps GBK.
            int p = (bufferedInputStream.read() << 8) + bufferedInputStream.read();
            String code = "GBK";
            switch (p) {
                case 0xefbb:
                    code = "UTF-8";
                    break;
                case 0xfffe:
                    code = "Unicode";
                    break;
                case 0xfeff:
                    code = "UTF-16BE";
                    break;
            }
            // Closes the caller's stream, so it cannot be reused after this call; on an
            // IOException null is returned instead of a charset name.
            inputStream.close();
            return code;
        }catch (IOException e){
            e.printStackTrace();
            return  null;
        }
    }
}
