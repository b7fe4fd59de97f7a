/*
 * Mutable image mode state for fusion, picture-in-picture and zoom; calScaleRate reads irZoom,
 * fuseX and fuseY, so set them before calling it.
 */
package com.mitezo.common.bean.imgdata;

import android.util.Log;

public class ImageModeState {

    /**图像模式*/
    public int imageSelect = 0;
    ///////////图像融合
    /**
     * 当前正在使用的融合系数
     */
    public float fuseValue;
    /**
     * 水平对准相关变量
     */
    public float distanceValue;
    /**
     * 水平对准，垂直对准相关变量x
     */
    public int fuseX;
    /**
     * 水平对准，垂直对准相关变量y
     */
    public int fuseY;
    /////////画中画数据
    public Rect pipGeo = new Rect();
    /**
     * 图像缩放比率尺寸，即x,y同时缩放的比例值。//画中画
     */
    public float irZoom;//数据表示1.0=100%
    ////////////////缩放rate
    public float mScaleRate = 0.0f;
    /**
     * 放大中心x坐标位置，以图像宽度为1单位，//画中画
     */
    public float moveRate_CenterX = 0.0f;
    /**
     * 放大中心y坐标位置，以图像高度为1单位，//画中画
     */
    public float moveRate_CenterY = 0.0f;
    //////////////
    /**数字超分*/
    public boolean isAIOpen = false;
    /**数字超分数据*/
    public String aiData;

    /**计算偏移量，赋值迁移变量
     * @param finalW
     * @param finalH
     */
    public void calScaleRate(int finalW, int finalH){
        mScaleRate = irZoom;
        // Margin on each side after scaling by irZoom: finalW 640 and irZoom 0.5 give (640 - 320)
        // / 2 = 160, and an irZoom above 1 makes the margin negative.
        int offsetX = (finalW - (int)(finalW * irZoom)) / 2;
        int offsetY = (finalH - (int)(finalH * irZoom)) / 2;

        // fuseX 200 with that margin gives 40 / 640 = 0.0625; this is float division, so a zero
        // size yields infinity or NaN rather than an exception.
        moveRate_CenterX = ((float)(fuseX-offsetX)) / (finalW);
        moveRate_CenterY = ((float)(fuseY-offsetY)) / (finalH);
        Log.d("move", ">>>>>>>calScaleRate base>>>>>>>" + offsetX + "_" + offsetY
                + "_" + fuseX + "_" + fuseY);
        Log.d("move", ">>>>>>>calScaleRate >>>>>>>" + mScaleRate + "_" + moveRate_CenterX + "_" + moveRate_CenterY);
    }
}
