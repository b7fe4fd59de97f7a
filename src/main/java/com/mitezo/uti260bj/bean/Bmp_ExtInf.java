/*
 * Holds one captured thermal image with its side data: a gray-level frame, a per-pixel temperature
 * frame, a visible image, overlay objects and measurement parameter strings. Temperatures arrive
 * either directly through setTempData, which also finds the extremes and the centre value, or
 * through setGrayData, then setKeyTemper, then initData, which finds the gray extremes and maps
 * every gray level linearly between MinTemper and MaxTemper. updateDisplaySize rescales overlay
 * rectangles and picture-in-picture geometry from the previous screen size to a new one.
 * countTemper and Get_Color read the stored frames by [y][x].
 */
package com.mitezo.uti260bj.bean;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.DrawPath;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.bean.HourlyType;
import com.mitezo.common.bean.PixObj;
import com.mitezo.common.bean.ReportInfo;
import com.mitezo.common.bean.TempMarkBean;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.util.DeviceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Bmp_ExtInf implements Serializable {
    /**
     * Raw frame size used as the bounds of every loop here; set by setGrayData, setRawSize and
     * setTempData, so arrays indexed [HIGHT][WIDTH] must match it.
     */
    private int WIDTH = 320;//宽度即横向多少个像素点
    private int HIGHT = 240;//高度即纵向多少个像素点
    public BmpInfo bmp_visible;
    public BmpInfo bmp_infrared_cur;
    public static final String Bmp_ExtInf_Start = "=========Bmp_ExtInf_Start========";
    public static final String Bmp_ExtInf_End = "=========Bmp_ExtInf_End========";
    public static final long serialVersionUID = 1318824539146791009L;
    /**
     * Gray levels indexed [y][x]; Get_Color uses each value as an index into the 256-entry
     * plat_color, so values read there must lie in 0..255.
     */
    public int[][] plat_byte;
    public int[] plat_color = new int[256];
    /**
     * Temperatures indexed [y][x]: setTempData keeps the caller's array itself, initData replaces
     * it with a newly computed one.
     */
    public float[][] plat_temper;
    public float[][] plat_temper_B;
    /**
     * Overlay objects whose rectangle coordinates calCoordinate rewrites in place, in screen
     * pixels.
     */
    public List<DrawPath> drawPathList;
    public List<DataObj> dataObjList;
    public List<CompareBean> compareBeanList;
    public int MaxValue;//图像数据最大值
    public int MinValue;//图像数据最小值
    public int PostXMax;//全局最大值X坐标
    public int PostYMax;//全局最大值Y坐标
    public int PostXMin;//全局最小值X坐标
    public int PostYMin;//全局最小值Y坐标
    public int PostXCenter;//全局中心对准点X坐标
    public int PostYCenter;//全局中心对准点Y坐标
    public int tm_offSet_X;
    public int tm_offSet_Y;
    public ReportInfo mReportInfo;//报告信息结构数据
    public String uResolution;//分辨率
    public long uCreatedTime;
    public String uManual;        //距离
    public String uEmissivity;    //辐射率
    public String uTemperature;
    public String uHumidity;
    public String uTransmittance;
    public String uQrCode;
    public String uSWVersion;//软件版本号
    public String uHWVersion;    //硬件版本号
    public String uTemperature_reflect;//环境反射温度
    public String uModelNum;     //机型型号
    public String uMessageData;
    public String uReservedData;
    public int uFileSize;
    public HotUnitBean mHotUnitBean = new HotUnitBean();
    public int hourlyType_disp = HourlyType.T_24;
    /**
     * ration_X/Y are the new display size over the raw frame size; ration_X_screen/Y_screen are
     * the new display size over the previous screen size, and only the latter move overlays.
     */
    public double ration_X = 1f;
    public double ration_Y = 1f;
    public double ration_X_screen = 1f;
    public double ration_Y_screen = 1f;
    /**
     * Screen size in which the current overlay coordinates are expressed; updateDisplaySize
     * replaces it only after a rescale completes without an exception.
     */
    public int WIDTH_screen = 640;//宽度即横向多少个像素点
    public int HIGHT_screen = 480;//高度即纵向多少个像素点
    public int index_colorPlane = 0;
    public TempMarkBean mTempMarkBean = new TempMarkBean();
    public ImageModeState mImageModeState = new ImageModeState();
    public ColorScaleState mColorScaleState = new ColorScaleState();
    public HotUnitBean mHotUnitBean_Display=new HotUnitBean();

    public Bmp_ExtInf() {
    }

    public void setVisibleData(BmpInfo bmpInfo) {
        bmp_visible = bmpInfo;
    }

    /**
     * Keeps the gray frame by reference and resets plat_color to a new 256-entry table and
     * plat_temper to an all-zero h by w array; setKeyTemper and initData fill the temperatures
     * afterwards.
     */
    public void setGrayData(int w, int h, int[][] plat) {
        WIDTH = w;
        HIGHT = h;
        plat_byte = plat;
        plat_color = new int[256];
        plat_temper = new float[h][w];
    }

    public void setRawSize(int w, int h) {
        WIDTH = w;
        HIGHT = h;
    }

    public void setDisplaySize(int w, int h) {
        WIDTH_screen = w;
        HIGHT_screen = h;
    }

    /**
     * Rescale first, then commit the new size; if calCoordinate fails the old size stays, though
     * objects rewritten before the exception keep their new values.
     */
    public void updateDisplaySize(Context context, int w, int h) {
        boolean isDisplaySuss = calCoordinate(context, w, h);
        if (isDisplaySuss) {
            WIDTH_screen = w;
            HIGHT_screen = h;
        }
    }

    /**
     * Ratios are new size over stored size, e.g. going from 640x480 to 1280x960 gives
     * ration_X_screen = ration_Y_screen = 2.0, and every overlay coordinate is multiplied by them.
     */
    private boolean calCoordinate(Context context, int w, int h) {
        try {
            ration_X = (float) w / WIDTH;
            ration_Y = (float) h / HIGHT;
            ration_X_screen = (float) w / WIDTH_screen;
            ration_Y_screen = (float) h / HIGHT_screen;
            if (dataObjList != null) {
                for (DataObj obj : dataObjList) {
                    // Type 1 keeps only its centre: a rectangle with left 100 and right 140 has
                    // mid 120, which becomes 240 at ratio 2, and the box is rebuilt as a fixed
                    // 40dp square around it.
                    if (obj.type == 1) {
                        int size = DeviceUtil.dip2px(context, 40);
                        int mx = (obj.left + obj.right) / 2;
                        int my = (obj.top + obj.bottom) / 2;

                        obj.left = (int) (mx * ration_X_screen) - size / 2;
                        obj.top = (int) (my * ration_Y_screen) - size / 2;
                        obj.right = (int) (mx * ration_X_screen) + size / 2;
                        obj.bottom = (int) (my * ration_Y_screen) + size / 2;
                    } else if (obj.type == 2) {
                        int size = DeviceUtil.dip2px(context, 30);
                        int size_area = DeviceUtil.dip2px(context, 40);
                        // With no children the object is left unchanged and only logged, so the
                        // mean below never divides by zero.
                        if (obj.childList == null || obj.childList.size() == 0) {
                            Log.w("xx", ">>>>>>>>>>>>:obj.childList.size()==0 may be divide by zero");
                        } else {
                            int tmp_x = 0;
                            int tmp_y = 0;
                            for (DataObj obj_sub : obj.childList) {
                                int mx = (obj_sub.left + obj_sub.right) / 2;
                                int my = (obj_sub.top + obj_sub.bottom) / 2;
                                obj_sub.left = (int) (mx * ration_X_screen) - size / 2;
                                obj_sub.top = (int) (my * ration_Y_screen) - size / 2;
                                obj_sub.right = (int) (mx * ration_X_screen) + size / 2;
                                obj_sub.bottom = (int) (my * ration_Y_screen) + size / 2;
                                tmp_x += mx;
                                tmp_y += my;
                            }
                            tmp_x = tmp_x / obj.childList.size();
                            tmp_y = tmp_y / obj.childList.size();
                            obj.left = (int) (tmp_x * ration_X_screen) - size_area / 2;
                            obj.top = (int) (tmp_y * ration_Y_screen) - size_area / 2;
                            obj.right = (int) (tmp_x * ration_X_screen) + size_area / 2;
                            obj.bottom = (int) (tmp_y * ration_Y_screen) + size_area / 2;
                        }
                    } else {
                        // Other types scale their corners and grow by 2dp on each side, except
                        // when both ratios are exactly 1, so a call at an unchanged size does not
                        // enlarge them.
                        int max_size = (ration_X_screen == 1 && ration_Y_screen == 1) ? 0 : DeviceUtil.dip2px(context, 2);
                        obj.left = (int) (obj.left * ration_X_screen) - max_size;
                        obj.top = (int) (obj.top * ration_Y_screen) - max_size;
                        obj.right = (int) (obj.right * ration_X_screen) + max_size;
                        obj.bottom = (int) (obj.bottom * ration_Y_screen) + max_size;
                        Log.d("calCoordinate", ">>>>>>>>>calCoordinate >>>>>>>>" + obj.left + "&obj.top:" + obj.top + "&obj.right:" + obj.right + "&obj.bottom:" + obj.bottom);
                    }
                }
            }

            // The picture-in-picture box moves with the same screen ratios: x and w by the X
            // ratio, y and h by the Y ratio.
            if (mImageModeState != null && mImageModeState.pipGeo != null) {
                mImageModeState.pipGeo.x = (int) (mImageModeState.pipGeo.x * ration_X_screen);
                mImageModeState.pipGeo.y = (int) (mImageModeState.pipGeo.y * ration_Y_screen);
                mImageModeState.pipGeo.w = (int) (mImageModeState.pipGeo.w * ration_X_screen);
                mImageModeState.pipGeo.h = (int) (mImageModeState.pipGeo.h * ration_Y_screen);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The array is kept by reference. The centre sample uses integer division before Math.round,
     * so a 320x240 frame reads plat[120][160]. Extremes are seeded from the first pixel, so
     * negative temperatures work, and the strict comparisons keep the first position in row-major
     * order on ties.
     */
    public void setTempData(int w, int h, float[][] plat) {
        WIDTH = w;
        HIGHT = h;
        float metptCurrVal_Center = plat[Math.round(HIGHT / 2)][Math.round(WIDTH / 2)];
        float metptCurrVal_Max = 0;
        float metptCurrVal_Min = 0;
        int max_W = 0;
        int max_H = 0;
        int min_W = 0;
        int min_H = 0;
        int index = 0;
        for (int y = 0; y < HIGHT; ++y) {
            for (int x = 0; x < WIDTH; ++x) {
                float metptCurrVal_this = plat[y][x];
                if (index == 0) {
                    metptCurrVal_Max = metptCurrVal_this;
                    metptCurrVal_Min = metptCurrVal_this;
                    max_W = x;
                    max_H = y;
                    min_W = x;
                    min_H = y;
                }

                if (metptCurrVal_this > metptCurrVal_Max) {
                    metptCurrVal_Max = metptCurrVal_this;
                    max_W = x;
                    max_H = y;
                }

                if (metptCurrVal_this < metptCurrVal_Min) {
                    metptCurrVal_Min = metptCurrVal_this;
                    min_W = x;
                    min_H = y;
                }
                index++;
            }
        }

        setKeyTemper(metptCurrVal_Max, metptCurrVal_Min, metptCurrVal_Center);

        PostXMin = min_W;
        PostYMin = min_H;
        PostXMax = max_W;
        PostYMax = max_H;
        plat_temper = plat;
    }

    /**
     * Sets the temperatures that initData assigns to the gray extremes, so it must be called
     * before initData.
     */
    public void setKeyTemper(final float metptCurrVal_Max, final float metptCurrVal_Min, final float metptCurrVal_Center) {
        MaxTemper = metptCurrVal_Max;
        MinTemper = metptCurrVal_Min;
        CenterTemper = metptCurrVal_Center;
    }

    public int getWIDTH() {
        return WIDTH;
    }

    public int getHIGHT() {
        return HIGHT;
    }

    /**
     * Returns quietly without a gray frame. Finds the gray extremes and their first positions in
     * row-major order, then converts every pixel; plat_temper and plat_temper_B end up as the same
     * array. Fields assigned before an exception keep their new values.
     */
    public void initData() {
        try {
            if (plat_byte == null) {
                return;
            }
            int temp_MaxValue = 0;
            int temp_MinValue = 255;
            int temp_MaxValue_PostX = 0;
            int temp_MaxValue_PostY = 0;
            int temp_MinValue_PostX = 0;
            int temp_MinValue_PostY = 0;

            int i = 0;
            for (int h = 0; h < HIGHT; ++h) {
                for (int w = 0; w < WIDTH; ++w) {
                    int raw_temp = plat_byte[h][w];
                    if (i == 0) {
                        temp_MaxValue = raw_temp;
                        temp_MinValue = raw_temp;
                        temp_MaxValue_PostX = w;//全局最大值X坐标
                        temp_MaxValue_PostY = h;//全局最大值Y坐标
                        temp_MinValue_PostX = w;//全局最小值X坐标
                        temp_MinValue_PostY = h;//全局最小值Y坐标
                    }
                    //更新最大最小值及其XY坐标值
                    if (raw_temp > temp_MaxValue) {
                        temp_MaxValue = raw_temp;
                        temp_MaxValue_PostX = w;//全局最大值X坐标
                        temp_MaxValue_PostY = h;//全局最大值Y坐标
                    }
                    if (raw_temp < temp_MinValue) {
                        temp_MinValue = raw_temp;
                        temp_MinValue_PostX = w;//全局最小值X坐标
                        temp_MinValue_PostY = h;//全局最小值Y坐标
                    }

                    i++;
                }
            }

            MaxValue = temp_MaxValue;
            MinValue = temp_MinValue;
            PostXMin = temp_MinValue_PostX;
            PostYMin = temp_MinValue_PostY;
            PostXMax = temp_MaxValue_PostX;
            PostYMax = temp_MaxValue_PostY;

            plat_temper = genTemperData_B();
            plat_temper_B = plat_temper;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses MaxValue/MinValue from initData and MaxTemper/MinTemper from setKeyTemper; returns null
     * on any exception, which then becomes plat_temper.
     */
    private float[][] genTemperData_B() {
        try {
            final float[][] plat = new float[HIGHT][WIDTH];
            for (int h = 0; h < HIGHT; ++h) {
                for (int w = 0; w < WIDTH; ++w) {
                    float raw = plat_byte[h][w];
                    float rawTemp = Cal_Temperature(raw,
                            MaxTemper,
                            MinTemper,
                            MaxValue,
                            MinValue);
                    plat[h][w] = rawTemp;
                }
            }
            return plat;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up the palette entry for the pixel's gray level; note the [y][x] order and that the
     * int colour is widened to double.
     */
    public double Get_Color(int x, int y) {
        return plat_color[plat_byte[y][x]];//颜色数据
    }

    /**
     * Returns null for a null or empty list, otherwise two entries: the hottest point (type 1)
     * then the coldest (type 2), both carrying the average. With point values 20, 30 and 25 the
     * result is max 30, min 20, average 25. The reported positions are the caller's originals, not
     * the clamped ones.
     */
    public List<PixObj> countTemper(List<PixObj> pixObjList) {
        if (pixObjList == null || pixObjList.size() == 0) {
            return null;
        }
        // Sentinels: a value only becomes the maximum if above -100 and the minimum if below 420,
        // although every value read still counts in the average.
        float max = -100f;
        float min = 420f;
        float avg = 0;
        int count = 0;
        PixObj maxObj = new PixObj();
        PixObj minObj = new PixObj();
        minObj.type = 2;
        maxObj.type = 1;

        for (PixObj obj : pixObjList) {
            try {
                int pX = obj.PostX;
                int pY = obj.PostY;
                // Coordinates past the right or bottom edge are clamped to the last row or column;
                // negative ones are logged and skipped by the check below.
                pY = pY >= HIGHT ? HIGHT - 1 : pY;
                pX = pX >= WIDTH ? WIDTH - 1 : pX;
                if (pY < 0 || pY > HIGHT|| pX < 0 || pX > WIDTH) {
                    Log.e("countTemper", ">>>>>>>>>>countTemper error pos:" + pY + "_" + pX + "_" + ration_X + "_" + ration_Y);
                    continue;
                }
                float value = plat_temper[pY][pX];

                if (max < value) {
                    maxObj.PostX = obj.PostX;
                    maxObj.PostY = obj.PostY;
                    max = value;
                }

                if (min > value) {
                    minObj.PostX = obj.PostX;
                    minObj.PostY = obj.PostY;
                    min = value;
                }

                avg += value;
                count++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The average divides by the number of points read.
        avg = avg / Math.max(count, 1);

        maxObj.levTemper = avg;
        maxObj.mTemper = max;
        minObj.levTemper = avg;
        minObj.mTemper = min;
        List<PixObj> temperInfList = new ArrayList<>();
        temperInfList.add(maxObj);
        temperInfList.add(minObj);
        return temperInfList;
    }

    /**
     * Expects uTemperature as emissivity_transmittance_humidity, e.g. "0.95_100_50" gives {"0.95",
     * "100", "50"}. The last two are parsed as integers and printed again, so " 07" becomes "7".
     * All assignments happen after parsing, so any failure (null, too few parts, non-integer)
     * leaves all three entries null.
     */
    public String[] getTemperatureParam() {
        String[] temperParam = new String[3];
        try {
            String uTemperatureTemp = uTemperature;
            String[] uTemperature_s = uTemperatureTemp.split("_");
            String uEmissivity = uTemperature_s[0].trim();
            int uTransmittance = Integer.valueOf(uTemperature_s[1].trim());
            int uHumidity = Integer.valueOf(uTemperature_s[2].trim());

            temperParam[0] = uEmissivity;
            temperParam[1] = uTransmittance + "";
            temperParam[2] = uHumidity + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temperParam;
    }

    /**
     * Strips the metre markers from uManual: "5m" gives {"5", "0"} and "5" gives {"5", "1"}, where
     * unit 0 means a marker was present; a null uManual leaves both entries null.
     */
    public String[] getDistanceParam() {
        String[] distanceParam = new String[2];
        try {
            String uManualTemp = uManual;
            uManualTemp = uManualTemp.replace("m", "").replace("M", "").replace("米", "").trim();

            int unit = (uManual.contains("m") || uManual.contains("M") || uManual.contains("米")) ? 0 : 1;//0:米

            distanceParam[0] = uManualTemp;
            distanceParam[1] = unit + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return distanceParam;
    }

    /**
     * Temperatures mapped to the gray extremes MaxValue and MinValue; CenterTemper is set only
     * through setKeyTemper.
     */
    public float MaxTemper;
    public float MinTemper;
    public float CenterTemper;

    /**
     * 温度计算
     */
    private static float Cal_Temperature(
            final float rowDataIn,//当前像素点原始色阶数据
            final float fIR_MaxValue,//红外图像最高温度
            final float fIR_MinValue,//红外图像最低温度
            final float raw_max,//最高色阶数据
            final float raw_min//最低色阶数据
    ) {
        // Straight line through (raw_min, fIR_MinValue) and (raw_max, fIR_MaxValue). With gray
        // 0..255 mapped to 20..40: f = -255, k = -20, k1 = 20, so y = 20/255 * raw + 20 and raw
        // 255 gives 40. A flat frame returns MinTemper for every pixel instead of dividing by
        // zero.
        if (raw_max == raw_min)
            return fIR_MinValue;
        float f = raw_min - raw_max;
        float k = fIR_MinValue - fIR_MaxValue;
        float k1 = (fIR_MaxValue * raw_min - fIR_MinValue * raw_max) / f;
        float y = k / f * rowDataIn + k1;
        return y;
    }

}
