/*
 * Declares native image-processing calls backed by the imglib library, each taking pixel arrays
 * and parameters and returning a String. The static block loads the library when the class is
 * initialized, so if the load fails, the class cannot be used.
 */
package com.mitezo.imglib;

public class UTImgLib {
    /**
     * NDK 测试
     */
    public native String stringFromJNI();


    public native String filter320(int[] srcData, float[] param);

    public native String filter320x(int[] srcData, float filterFactor, float Gdata, boolean N_Filter);


    /**
     * 图像变换
     */
    public native String imageConversion(int[] srcData, float[] order, int w, int h, float param2,
                                          float param3, float param4, float param5,
                                          boolean param6, boolean param7, float param8, float param9);


    /**
     * AGC 变换
     */
    public native String imageAGC(int[] srcData, int[] rgbData, float minLevel, float maxLevel);

    /**
     * 动态加载库文件
     * libimglib.so
     */
    static {
        System.loadLibrary("imglib");
    }
}
