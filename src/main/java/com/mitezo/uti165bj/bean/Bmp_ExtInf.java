/*
 * Holds one thermal image capture: a temperature grid or a gray-value grid with its size, the
 * extreme and centre readings with their pixel positions, overlay boxes and camera parameter
 * strings. Gray data comes in through setGrayData and initData turns it into temperatures.
 * initData needs MaxTemper and MinTemper set first, because it maps gray values linearly between
 * them. Temperature data comes in through setTempData, which finds the extremes directly.
 * updateDisplaySize rescales overlay boxes and the picture-in-picture geometry in place, from the
 * last stored screen size to the new one, so each call builds on the one before; countTemper later
 * reads plat_temper at given points.
 */
package com.mitezo.uti165bj.bean;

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
    public static final long serialVersionUID = 1318824539146791009L;

    /**
     * Raw grid size. Every loop here walks HIGHT rows by WIDTH columns and indexes the arrays as
     * [row][column], so the arrays must be at least this large.
     */
    private int WIDTH = 320;
    private int HIGHT = 240;

    /**
     * initData makes plat_temper and plat_temper_B the same array.
     */
    public float[][] plat_temper;
    public float[][] plat_temper_B;
    public int[][] plat_byte;
    /**
     * Color table indexed by gray value, so gray values must lie in 0..255.
     */
    public int[] plat_color = new int[256];
    /**
     * Smallest and largest gray values, as found by initData.
     */
    public int MinValue, MaxValue;

    public List<DataObj> dataObjList;
    public List<CompareBean> compareBeanList;
    public HotUnitBean mHotUnitBean = new HotUnitBean();
    public int hourlyType_disp = HourlyType.T_24;

    public int PostXCenter, PostYCenter;
    /**
     * Positions of the coldest and hottest pixels. When values tie, the first pixel in row-major
     * order is kept, because the comparisons are strict.
     */
    public int PostXMin, PostXMax, PostYMin, PostYMax;

    public ReportInfo mReportInfo;
    public List<DrawPath> drawPathList;
    // pro
    public double ration_X = 1;
    /**
     * Display size divided by raw resolution. In this class they appear only in the countTemper
     * error log.
     */
    public double ration_Y = 1;
    // screen
    public double ration_X_screen = 1;
    /**
     * Ratio of the new display size to the stored screen size. Overlay boxes are scaled by these.
     */
    public double ration_Y_screen = 1;

    /**
     * Screen size that overlay coordinates are currently expressed in, 640x480 by default.
     */
    public int WIDTH_screen = 640;
    public int HIGHT_screen = 480;

    public int index_colorPlane = 0;
    public String uQrCode;
    public TempMarkBean mTempMarkBean = new TempMarkBean();
    public ImageModeState mImageModeState = new ImageModeState();

    public ColorScaleState mColorScaleState = new ColorScaleState();


    public int tm_offSet_X, tm_offSet_Y;
    public HotUnitBean mHotUnitBean_Display = new HotUnitBean();

    public BmpInfo bmp_visible;// 可见光图像
    public BmpInfo bmp_infrared_cur;// 当前最大红外图

    public float MaxTemper = 0;
    public float MinTemper = 0;
    public float CenterTemper = 0;

    public String uEmissivity;
    public String uHumidity;
    public String uTemperature;
    public int uFileSize;
    public long uCreatedTime;
    public String uHWVersion;
    public String uSWVersion;
    public String uResolution;
    public String uModelNum;
    public String uManual;
    public String uTemperature_reflect;
    public String uTransmittance;

    public String uReservedData;
    public String uMessageData;

    public void setVisibleData(BmpInfo bmp_visible) {
        this.bmp_visible = bmp_visible;
    }

    /**
     * plat_temper becomes a zero-filled grid and the color table is cleared, so temperatures stay
     * zero until initData runs.
     */
    public void setGrayData(int width, int height, int[][] data) {
        WIDTH = width;
        HIGHT = height;
        plat_byte = data;

        plat_color = new int[256];

        plat_temper = new float[height][width];
    }

    /**
     * Changes only the dimensions; the stored arrays must already match them.
     */
    public void setRawSize(int width, int height) {
        WIDTH = width;
        HIGHT = height;
    }

    /**
     * Sets the baseline size without rescaling anything, unlike updateDisplaySize.
     */
    public void setDisplaySize(int display_width, int display_height) {
        WIDTH_screen = display_width;
        HIGHT_screen = display_height;
    }

    public void updateDisplaySize(Context ctx, int display_width,
                                  int display_height) {
        // The new size is stored only when rescaling succeeded, so the next call takes its ratio
        // from this size.
        if (calCoordinate(ctx, display_width, display_height)) {
            WIDTH_screen = display_width;
            HIGHT_screen = display_height;
        }
    }

    /**
     * Returns false on any exception. Boxes already moved before the exception stay moved, while
     * the stored screen size keeps its old value.
     */
    private boolean calCoordinate(Context ctx, int display_width,
                                  int display_height) {
        try {
            int resolution_width = WIDTH;
            int resolution_height = HIGHT;
            // For example, a raw width of 320 shown at 640 gives 2.0.
            ration_X = display_width * 1.0f / resolution_width;
            ration_Y = display_height * 1.0f / resolution_height;


            // screen
            int screenRawWidth = WIDTH_screen;
            int screenRawHeight = HIGHT_screen;
            // For example, a stored size of 640x480 and a new size of 1280x960 give 2.0 on both
            // axes; calling again with the same size gives 1.0.
            ration_X_screen = display_width * 1.0f / screenRawWidth;
            ration_Y_screen = display_height * 1.0f / screenRawHeight;


            if (dataObjList != null) {
                for (DataObj obj : dataObjList) {
                    // A type 1 box is rebuilt as a square, with the side taken from the 40 dp pad
                    // through DeviceUtil.dip2px, centred on the scaled centre. A box 100..120 at
                    // ratio 2 centres on 220 and, with a 40 px pad, becomes 200..240.
                    if (obj.type == 1) {
                        int pad = DeviceUtil.dip2px(ctx, 40);
                        int tm_post_x = (obj.left + obj.right) / 2;
                        int tm_post_y = (obj.top + obj.bottom) / 2;

                        obj.left = (int) (tm_post_x * ration_X_screen) - pad / 2;
                        obj.top = (int) (tm_post_y * ration_Y_screen) - pad / 2;
                        obj.right = (int) (tm_post_x * ration_X_screen) + pad / 2;
                        obj.bottom = (int) (tm_post_y * ration_Y_screen) + pad / 2;

                    } else if (obj.type == 2) {
                        int pad = DeviceUtil.dip2px(ctx, 30);
                        int pad_larger = DeviceUtil.dip2px(ctx, 40);
                        // A group with no children is skipped with a warning and its box is left
                        // unscaled, since the mean below divides by the child count.
                        if (obj.childList == null
                                || (obj.childList != null && obj.childList.size() == 0)
                                ) {
                            Log.w("xx", ">>>>>>>>>>>>:obj.childList.size()==0 may be divide by zero");
                            continue;
                        }
                        // Sums of the unscaled child centres. The integer division below turns
                        // them into a mean, so centres 10 and 15 give 12.
                        int post_X = 0;
                        int post_Y = 0;
                        for (DataObj childObj : obj.childList) {
                            int tm_post_x = (childObj.left + childObj.right) / 2;
                            int tm_post_y = (childObj.top + childObj.bottom) / 2;
                            childObj.left = (int) (tm_post_x * ration_X_screen) - pad / 2;
                            childObj.top = (int) (tm_post_y * ration_Y_screen) - pad / 2;
                            childObj.right = (int) (tm_post_x * ration_X_screen) + pad / 2;
                            childObj.bottom = (int) (tm_post_y * ration_Y_screen) + pad / 2;

                            post_X = post_X + tm_post_x;
                            post_Y = post_Y + tm_post_y;

                        }
                        post_X = post_X / obj.childList.size();
                        post_Y = post_Y / obj.childList.size();

                        // The group box is a larger square centred on the scaled mean of its
                        // children.
                        obj.left = (int) (post_X * ration_X_screen) - pad_larger / 2;
                        obj.top = (int) (post_Y * ration_Y_screen) - pad_larger / 2;
                        obj.right = (int) (post_X * ration_X_screen) + pad_larger / 2;
                        obj.bottom = (int) (post_Y * ration_Y_screen) + pad_larger / 2;
                    } else {
                        // Other types scale each edge and widen by 2 dp on every side. The
                        // widening is skipped when both ratios are 1, so a repeat call at the same
                        // size does not grow the box.
                        int pad = (ration_X_screen == 1 && ration_Y_screen == 1) ? 0 : DeviceUtil.dip2px(ctx, 2);
                        obj.left = (int) (obj.left * ration_X_screen) - pad;
                        obj.top = (int) (obj.top * ration_Y_screen) - pad;
                        obj.right = (int) (obj.right * ration_X_screen) + pad;
                        obj.bottom = (int) (obj.bottom * ration_Y_screen) + pad;

                        Log.d("calCoordinate", ">>>>>>>>>calCoordinate >>>>>>>>" + obj.left + "&obj.top:" + obj.top + "&obj.right:" + obj.right + "&obj.bottom:" + obj.bottom);
                    }
                }
            }
            // The picture-in-picture position and size follow the same screen ratios.
            if (mImageModeState != null) {
                if (mImageModeState.pipGeo != null) {
                    mImageModeState.pipGeo.x = (int) (mImageModeState.pipGeo.x * ration_X_screen);
                    mImageModeState.pipGeo.y = (int) (mImageModeState.pipGeo.y * ration_Y_screen);
                    mImageModeState.pipGeo.w = (int) (mImageModeState.pipGeo.w * ration_X_screen);
                    mImageModeState.pipGeo.h = (int) (mImageModeState.pipGeo.h * ration_Y_screen);

                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * The centre reading is taken at [HIGHT/2][WIDTH/2] with integer division, so 320x240 reads
     * [120][160], and a zero size makes that lookup throw. MaxValue and MinValue are not changed
     * here.
     */
    public void setTempData(int width, int height, float[][] tempData) {
        WIDTH = width;
        HIGHT = height;
        float cur_temper = tempData[Math.round(HIGHT / 2)][Math.round(WIDTH / 2)];
        int count = 0;
        int XMin = 0, YMin = 0, XMax = 0, YMax = 0;
        float MaxTempTemp = 0, MinTempTemp = 0;
        for (int j = 0; j < HIGHT; j++) {
            for (int i = 0; i < WIDTH; i++) {
                float cur_temp = tempData[j][i];

                // The first pixel seeds both extremes and both positions.
                if (count == 0) {
                    XMin = XMax = i;
                    YMin = YMax = j;
                    MaxTempTemp = cur_temp;
                    MinTempTemp = cur_temp;
                }

                if (cur_temp > MaxTempTemp) {
                    XMax = i;
                    YMax = j;
                    MaxTempTemp = cur_temp;
                }

                if (cur_temp < MinTempTemp) {
                    XMin = i;
                    YMin = j;
                    MinTempTemp = cur_temp;
                }
                count++;
            }
        }
        setKeyTemper(MaxTempTemp, MinTempTemp, cur_temper);
        PostXMin = XMin;
        PostYMin = YMin;
        PostXMax = XMax;
        PostYMax = YMax;
        // The caller's array is stored as is, not copied.
        plat_temper = tempData;
    }


    public void setKeyTemper(float max, float min, float center) {
        MaxTemper = max;
        MinTemper = min;
        CenterTemper = center;
    }

    public int getWIDTH() {
        return WIDTH;
    }

    public int getHIGHT() {
        return HIGHT;
    }

    public static final String Bmp_ExtInf_Start = "=========Bmp_ExtInf_Start========";
    public static final String Bmp_ExtInf_End = "=========Bmp_ExtInf_End========";


    /**
     * Finds the min/max gray values and their positions, then rebuilds the temperature data.
     */
    public void initData() {
        // Does nothing when there is no gray data. MaxTemper and MinTemper must already be set,
        // since genTemperData_B maps between them. An exception is only printed and leaves the
        // fields with their earlier values.
        try {
            if (plat_byte == null)
                return;
            // These starting values are overwritten by the first pixel.
            int Min = 255, Max = 0;
            int count = 0;
            int XMin = 0, YMin = 0, XMax = 0, YMax = 0;

            for (int j = 0; j < HIGHT; j++) {
                for (int i = 0; i < WIDTH; i++) {
                    int cur_temp = plat_byte[j][i];

                    if (count == 0) {
                        XMin = XMax = i;
                        YMin = YMax = j;
                        Max = Min = cur_temp;
                    }

                    if (cur_temp > Max) {
                        XMax = i;
                        YMax = j;
                        Max = cur_temp;
                    }

                    if (cur_temp < Min) {
                        XMin = i;
                        YMin = j;
                        Min = cur_temp;
                    }
                    count++;
                }
            }
            MaxValue = Max;
            MinValue = Min;
            PostXMin = XMin;
            PostYMin = YMin;
            PostXMax = XMax;
            PostYMax = YMax;
            // Both fields point to one array, so a change made through either one shows in the
            // other.
            plat_temper = plat_temper_B = genTemperData_B();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A uniform image (MaxValue == MinValue) gives MinTemper for every pixel.
     */
    private float[][] genTemperData_B() {
        // Returns null on an exception, for example when plat_byte is smaller than HIGHT by WIDTH.
        try {
            float[][] tempData = new float[HIGHT][WIDTH];
            for (int j = 0; j < HIGHT; j++) {
                for (int i = 0; i < WIDTH; i++) {
                    int cur_temp_byte = plat_byte[j][i];
                    tempData[j][i] = Cal_Temperature(cur_temp_byte, MaxTemper,
                            MinTemper, MaxValue, MinValue);
                }
            }
            return tempData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public double Get_Color(int i, int j) {
        // i is the column and j is the row; the pixel's gray value indexes plat_color.
        return plat_color[plat_byte[j][i]];
    }

    /**
     * Draws a straight line through (minValue, minTemper) and (maxValue, maxTemper). With gray 0
     * at 20 and gray 255 at 40, gray 128 gives 20 + 128 × 20/255 ≈ 30.04.
     */
    private static float Cal_Temperature(float data, float maxTemper,
                                         float minTemper, float maxValue, float minValue) {
        if (maxValue == minValue)
            return minTemper;
        float result;

        // linear mapping of gray value to temperature
        result = (minTemper - maxTemper) / (minValue - maxValue) * data
                + (maxTemper * minValue - maxValue * minTemper)
                / (minValue - maxValue);
        return result;
    }

    /**
     * Returns two entries: the maximum entry (type 1), then the minimum entry (type 2), each
     * carrying the mean. Null or empty input gives null. It reads plat_temper, so temperature data
     * must already be loaded.
     */
    public List<PixObj> countTemper(List<PixObj> pixObjs) {
        if (pixObjs == null || (pixObjs != null && pixObjs.size() == 0)) {
            return null;
        }
        PixObj mLevTemperPos = new PixObj();
        mLevTemperPos.type = 1;
        PixObj mLowTemperPos = new PixObj();
        mLowTemperPos.type = 2;

        // These are sentinels: a maximum is recorded only above -100 and a minimum only below 420.
        float mMaxTemper = -100;
        float mLevTemper = 0;
        float mLowTemper = 420;
        int count = 0;

        for (PixObj obj : pixObjs) {
            try {
                int post_y = obj.PostY;
                int post_x = obj.PostX;
                // Coordinates past the far edge are clamped to the last row or column; negative
                // ones are logged and skipped.
                if (post_y >= HIGHT) {
                    post_y = HIGHT - 1;
                }
                if (post_x >= WIDTH) {
                    post_x = WIDTH - 1;
                }
                if (post_y < 0 || post_y > HIGHT || post_x < 0 || post_x > WIDTH) {
                    Log.e("countTemper",
                            ">>>>>>>>>>countTemper error pos:" + post_y + "_" + post_x + "_" + ration_X + "_" + ration_Y);
                    continue;
                }

                float cur_temper = plat_temper[post_y][post_x];
                if (mMaxTemper < cur_temper) {
                    // The reported positions are the caller's coordinates before clamping.
                    mLevTemperPos.PostY = obj.PostY;
                    mLevTemperPos.PostX = obj.PostX;
                    mMaxTemper = cur_temper;
                }

                if (mLowTemper > cur_temper) {
                    mLowTemperPos.PostY = obj.PostY;
                    mLowTemperPos.PostX = obj.PostX;
                    mLowTemper = cur_temper;
                }
                mLevTemper = mLevTemper + cur_temper;
                count++;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Points that threw an exception or were skipped are not counted; if none were counted,
        // the mean stays 0.
        if (count > 0) {
            mLevTemper = mLevTemper / count;
        }
        mLowTemperPos.mTemper = mLowTemper;
        mLowTemperPos.levTemper = mLevTemper;

        mLevTemperPos.levTemper = mLevTemper;
        mLevTemperPos.mTemper = mMaxTemper;

        //ADD  to array
        List<PixObj> posArray = new ArrayList<>();
        posArray.add(mLevTemperPos);
        posArray.add(mLowTemperPos);

        return posArray;
    }

    /**
     * Expects fields separated by underscores, so "5.50_20_20" gives {"5.50","20","20"}. The
     * second and third fields must parse as int. Any parse failure, or a null uTemperature, leaves
     * all three entries null, because the array is filled only after every field has parsed.
     */
    public String[] getTemperatureParam() {
        String[] result = new String[3];
        try {
            //5.50_20_20
            String[] arr = uTemperature.split("_");
            String mEmissivity = arr[0].trim();
            int temperature_system = Integer.valueOf(arr[1].trim());
            int temperature_reflect = Integer.valueOf(arr[2].trim());

            result[0] = mEmissivity;
            result[1] = temperature_system + "";
            result[2] = temperature_reflect + "";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * "5m" gives {"5","0"} and "5" gives {"5","1"}: the second entry is 0 when a unit marker m, M
     * or 米 was present. A null uManual leaves both entries null.
     */
    public String[] getDistanceParam() {
        String[] str = new String[2];
        try {
            String distance = uManual.replace("m", "").replace("M", "").replace("米", "").trim();

            int flag = 0;

            if (uManual.contains("m") || uManual.contains("M") || uManual.contains("米")) {
                flag = 0;
            } else {
                flag = 1;
            }

            str[0] = distance;
            str[1] = flag + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


}
