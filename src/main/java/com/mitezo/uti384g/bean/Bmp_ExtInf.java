/*
 * Holds one thermal image's raw grid, the temperatures derived from it and its on-screen
 * annotations, and rescales those annotations when the display size changes. A grid enters either
 * as a temperature matrix through setTempData, which finds the extremes and the centre reading, or
 * as gray levels through setGrayData. In the gray case, setKeyTemper and then initData turn gray
 * levels into temperatures by a linear map between the extremes. Both paths write the shared
 * PostX/PostY extreme positions and plat_temper, which countTemper then reads for region
 * statistics. updateDisplaySize rescales dataObjList boxes and picture-in-picture geometry in
 * place, relative to the last accepted screen size.
 */
package com.mitezo.uti384g.bean;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.DrawPath;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.bean.PixObj;
import com.mitezo.common.bean.TempMarkBean;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.DeviceUtil;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Bmp_ExtInf implements Serializable {
    public static final long serialVersionUID = 1318824539146791009L;
    public static final String Bmp_ExtInf_Start = "=========Bmp_ExtInf_Start========";
    public static final String Bmp_ExtInf_End = "=========Bmp_ExtInf_End========";

    public int FW_Ver;//固件版本号
    public int ems;
    public int PostXCenter;
    public int PostYCenter;

    public long uCreatedTime;// 当前相片的生成时间
    public String uSWVersion;// 软件版本
    public String uHWVersion;// 硬件版本
    public String uQrCode;// 设备唯一id
    public String uResolution;// 分辨率
    public String uModelNum;// 型号
    public int uFileSize;// 文件大小
    public String uManual;// 操作手册
    public String uReservedData;// 保留字段
    public String uEmissivity;// 发射率
    public String uTransmittance;// 穿透率
    public String uTemperature;// 外界温度
    public String uTemperature_reflect;// 周边温度
    public String uHumidity;// 湿度
    public String uMessageData;// 文字信息
    // 红外部分数据
    public BmpInfo bmp_infrared_cur;
    public BmpInfo bmp_visible;


    public int index_colorPlane = 0;

    public int PostXMin;
    public int PostYMin;
    public int PostXMax;
    public int PostYMax;

    public int[][] plat_byte;
    public float[][] plat_temper;
    public float[][] plat_temper_B;

    /**
     * Raw grid size in cells. Every scan loops HIGHT rows by WIDTH columns, so arrays passed in
     * must be at least that big and indexed [row][column].
     */
    private int WIDTH = 320;
    private int HIGHT = 240;
    /**
     * Lookup table indexed by gray level in Get_Color, so gray values must lie in 0 to 255.
     */
    public int[] plat_color = new int[256];

    public HotUnitBean mHotUnitBean = new HotUnitBean();


    public void setVisibleData(BmpInfo bmp) {
        this.bmp_visible = bmp;
    }

    /**
     * Replaces plat_color and plat_temper with fresh zero-filled arrays and keeps the gray grid by
     * reference. Temperatures stay zero until setKeyTemper and initData run.
     */
    public void setGrayData(int WIDTH, int HIGHT, int[][] gray) {
        this.WIDTH = WIDTH;
        this.HIGHT = HIGHT;
        plat_byte = gray;
        plat_color = new int[256];
        plat_temper = new float[HIGHT][WIDTH];
    }

    public void setRawSize(int WIDTH, int HIGHT) {
        this.WIDTH = WIDTH;
        this.HIGHT = HIGHT;
    }

    /**
     * Screen size that the annotation coordinates are currently expressed in; calCoordinate scales
     * from this size to the requested one.
     */
    public int WIDTH_screen = 640;
    public int HIGHT_screen = 480;

    public void setDisplaySize(int WIDTH_screen, int HIGHT_screen) {
        this.WIDTH_screen = WIDTH_screen;
        this.HIGHT_screen = HIGHT_screen;
    }

    /**
     * The new size is adopted only when the conversion succeeds, so after a failed call the next
     * call scales from the old size again. Calling twice with the same size gives screen ratios of
     * 1.
     */
    public void updateDisplaySize(Context mContext, int width, int hight) {
        if (calCoordinate(mContext, width, hight)) {
            this.WIDTH_screen = width;
            this.HIGHT_screen = hight;
        }
    }


    /**
     * ration_X/Y relate the new display size to the raw grid, and ration_X/Y_screen relate it to
     * the previous display size; only the screen ratios move coordinates.
     */
    public double ration_X = 1;
    public double ration_Y = 1;
    public double ration_X_screen = 1;
    public double ration_Y_screen = 1;


    public List<DataObj> dataObjList;
    public List<CompareBean> compareBeanList;

    public List<DrawPath> drawPathList;//涂鸦


    /**
     * 根据缩放，计算dataObjList里面的坐标位置
     */
    private boolean calCoordinate(Context mContext, int width, int hight) {
        int temp = 40;
        try {
            int org_w = WIDTH;
            int org_h = HIGHT;
            ration_X = (float) width / org_w;
            ration_Y = (float) hight / org_h;

            int tmp_w = WIDTH_screen;
            int tmp_h = HIGHT_screen;
            ration_X_screen = (float) width / tmp_w;
            ration_Y_screen = (float) hight / tmp_h;

            int cent_x = 0;
            int cent_y = 0;
            int cent_w = 0;
            int cent_h = 0;


            if (dataObjList != null) {

                for (DataObj mdataObj : dataObjList) {

                    {

                        // Type 1 boxes are re-centred on their scaled centre with a fixed 40dp
                        // side, so their drawn size does not follow the scale. Example: a display
                        // 640 wide resized to 1280 gives ration_X_screen 2, so a box spanning 100
                        // to 140 has centre 120 and moves to 240, with half of 40dp on each side.
                        if (mdataObj.type == 1) {
                            temp = DeviceUtil.dip2px(mContext, 40);
                            cent_x = (mdataObj.left + mdataObj.right) / 2;
                            cent_y = (mdataObj.top + mdataObj.bottom) / 2;
                            mdataObj.left = (int) (cent_x * ration_X_screen) - temp / 2;
                            mdataObj.top = (int) (cent_y * ration_Y_screen) - temp / 2;
                            mdataObj.right = (int) (cent_x * ration_X_screen) + temp / 2;
                            mdataObj.bottom = (int) (cent_y * ration_Y_screen) + temp / 2;

                        } else if (mdataObj.type == 2) {

                            // For type 2 groups, each child becomes a square of side cent_w around
                            // its scaled centre. The parent becomes a square of side cent_h around
                            // the scaled mean of the children's old centres.
                            cent_w = DeviceUtil.dip2px(mContext, 30);
                            cent_h = DeviceUtil.dip2px(mContext, 40);

                            if (mdataObj.childList == null || mdataObj.childList.size() == 0) {
                                Log.w("xx", ">>>>>>>>>>>>:obj.childList.size()==0 may be divide by zero");
                                continue;
                            }

                            int cent_lx = 0;
                            int cent_ly = 0;

                            for (DataObj tmpObj : mdataObj.childList) {

                                cent_x = (tmpObj.left + tmpObj.right) / 2;
                                cent_y = (tmpObj.top + tmpObj.bottom) / 2;

                                tmpObj.left = (int) (cent_x * ration_X_screen) - cent_w / 2;
                                tmpObj.top = (int) (cent_y * ration_Y_screen) - cent_w / 2;
                                tmpObj.right = (int) (cent_x * ration_X_screen) + cent_w / 2;
                                tmpObj.bottom = (int) (cent_y * ration_Y_screen) + cent_w / 2;

                                cent_lx += cent_x;
                                cent_ly += cent_y;
                            }
                            // Integer division truncates the mean; for example, child centres 10
                            // and 13 give 11.
                            cent_x = cent_lx / mdataObj.childList.size();
                            cent_y = cent_ly / mdataObj.childList.size();
                            mdataObj.left = (int) (cent_x * ration_X_screen) - cent_h / 2;
                            mdataObj.top = (int) (cent_y * ration_Y_screen) - cent_h / 2;
                            mdataObj.right = (int) (cent_x * ration_X_screen) + cent_h / 2;
                            mdataObj.bottom = (int) (cent_y * ration_Y_screen) + cent_h / 2;
                        } else {
                            //根据图像尺寸调整显示位置
                            temp = (ration_X_screen == 1 && ration_Y_screen == 1) ? 0 : DeviceUtil.dip2px(mContext, 2);
                            // The other types scale each edge and then pad it by 2dp. A call with
                            // the same size adds no padding, so the box keeps its size.
                            mdataObj.left = (int) (mdataObj.left * ration_X_screen) - temp;
                            mdataObj.top = (int) (mdataObj.top * ration_Y_screen) - temp;
                            mdataObj.right = (int) (mdataObj.right * ration_X_screen) + temp;
                            mdataObj.bottom = (int) (mdataObj.bottom * ration_Y_screen) + temp;

                            Log.d("calCoordinate", ">>>>>>>>>calCoordinate >>>>>>>>" + mdataObj.left + "&obj.top:" + mdataObj.top + "&obj.right:"
                                    + mdataObj.right + "&obj.bottom:" + mdataObj.bottom);

                        }

                    }


                }
            }

            //画中画坐标转换
            if (mImageModeState != null && mImageModeState.pipGeo != null) {
                // Picture-in-picture position and size scale by the same screen ratios as the
                // boxes.
                mImageModeState.pipGeo.x = (int) (mImageModeState.pipGeo.x * ration_X_screen);
                mImageModeState.pipGeo.y = (int) (mImageModeState.pipGeo.y * ration_Y_screen);

                mImageModeState.pipGeo.w = (int) (mImageModeState.pipGeo.w * ration_X_screen);
                mImageModeState.pipGeo.h = (int) (mImageModeState.pipGeo.h * ration_Y_screen);
            }


            return true;
        } catch (Exception e) {
            // Objects converted before an exception keep their new coordinates, and the method
            // then returns false.
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Gray extremes found by initData; Cal_Temperature uses them as the gray endpoints of its
     * line.
     */
    public int MaxValue;// 最高灰度值
    public int MinValue;// 最低灰度值
    /**
     * Temperatures matched to MaxValue and MinValue when gray levels are converted. They stay 0
     * unless setKeyTemper or setTempData runs first, and then every converted cell comes out 0.
     */
    public float MaxTemper = 0;// 最高温度
    public float MinTemper = 0;// 最低温度
    public float CenterTemper = 0;// 中心点温度


    /**
     * Scans the full matrix for its extremes. Because the comparisons are strict, ties keep the
     * first position found. It reads the centre cell at row HIGHT/2 and column WIDTH/2 (row 120,
     * column 160 for 320 by 240) and stores the matrix itself as plat_temper.
     */
    public void setTempData(int WIDTH, int HIGHT, float[][] temperMatrix) {
        this.WIDTH = WIDTH;
        this.HIGHT = HIGHT;

        float maxTemper = 0;
        float minTemper = 0;
        int index = 0;

        int pos_x_center = Math.round(WIDTH / 2);
        int pos_y_center = Math.round(HIGHT / 2);

        float Center_temper = temperMatrix[pos_y_center][pos_x_center] - 0;
        for (int y = 0; y < HIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                float tmpTemp = temperMatrix[y][x];
                if (index == 0) {
                    maxTemper = tmpTemp;
                    minTemper = tmpTemp;

                    PostYMax = y;
                    PostXMax = x;
                    PostYMin = y;
                    PostXMin = x;
                }

                if (tmpTemp > maxTemper) {
                    PostYMax = y;
                    PostXMax = x;
                    maxTemper = tmpTemp;
                }

                if (tmpTemp < minTemper) {
                    PostYMin = y;
                    PostXMin = x;
                    minTemper = tmpTemp;
                }
                index++;
            }
        }
        setKeyTemper(maxTemper, minTemper, Center_temper);
        this.plat_temper = temperMatrix;
    }


    public void setKeyTemper(float maxTemper, float minTemper, float centerTemper) {
        this.MaxTemper = maxTemper;
        this.MinTemper = minTemper;
        this.CenterTemper = centerTemper;
    }

    /**
     * @return the wIDTH
     */
    public int getWIDTH() {
        return WIDTH;
    }

    /**
     * @return the hIGHT
     */
    public int getHIGHT() {
        return HIGHT;
    }


    /**
     * Gray-level counterpart of setTempData: it finds the extreme gray values and their positions,
     * then converts the whole grid using MaxTemper/MinTemper, so setKeyTemper must come first. It
     * does nothing without a gray grid. An exception during the scan is printed and leaves
     * MaxValue, MinValue and plat_temper as they were.
     */
    public void initData() {
        try {
            if (plat_byte == null) {
                return;
            }
            int index = 0;
            int maxValue = 0;
            int minValue = 255;

            for (int y = 0; y < HIGHT; y++) {
                for (int x = 0; x < WIDTH; x++) {
                    int tmpValue = plat_byte[y][x];

                    if (index == 0) {
                        maxValue = tmpValue;
                        minValue = tmpValue;
                        PostYMax = y;
                        PostXMax = x;
                        PostYMin = y;
                        PostXMin = x;
                    }

                    if (tmpValue > maxValue) {
                        maxValue = tmpValue;
                        PostYMax = y;
                        PostXMax = x;
                    }

                    if (tmpValue < minValue) {
                        minValue = tmpValue;
                        PostYMin = y;
                        PostXMin = x;
                    }
                    index++;
                }
            }
            this.MaxValue = maxValue;
            this.MinValue = minValue;
            // plat_temper_B and plat_temper end up as the same array; if the conversion fails,
            // both become null.
            plat_temper_B = genTemperData_B();
            plat_temper = plat_temper_B;
        } catch (Exception mExceptionex) {
            mExceptionex.printStackTrace();
        }
    }

    /**
     * If MaxValue equals MinValue, every pixel becomes MinTemper.
     */
    private float[][] genTemperData_B() {
        try {

            float temper[][] = new float[HIGHT][WIDTH];
            for (int y = 0; y < HIGHT; y++) {
                for (int x = 0; x < WIDTH; x++) {
                    // Every cell goes through the same linear map, so MinValue cells get MinTemper
                    // and MaxValue cells get MaxTemper.
                    float tmpTemp = Cal_Temperature(plat_byte[y][x], this.MaxTemper, this.MinTemper, this.MaxValue, this.MinValue);
                    temper[y][x] = tmpTemp;
                }
            }
            return temper;
        } catch (Exception mExceptionex) {
            mExceptionex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the plat_color entry for the gray level at column x, row y. The table is all zeros
     * after setGrayData until its entries are set.
     */
    public double Get_Color(int x, int y) {
        return plat_color[plat_byte[y][x]];
    }

    /**
     * Returns two PixObj: the hottest point (type 1) and the coldest (type 2), both carrying the
     * mean. Returns null for a null or empty list. Each reading comes from plat_temper at row
     * PostY, column PostX.
     */
    public List<PixObj> countTemper(List<PixObj> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        // Starting bounds: a point must read above -100 to become the maximum and below 420 to
        // become the minimum. Otherwise the result keeps the bound and an unset position.
        float max_temper = -100;
        float min_temper = 420;
        float mean_temper = 0;
        int count = 0;

        PixObj max_obj = new PixObj();
        max_obj.type = 1;// 最大点温度
        PixObj min_obj = new PixObj();
        min_obj.type = 2;// 最小点温度
        for (PixObj pix : list) {
            try {
                int pos_x = pix.PostY;
                int pos_y = pix.PostX;
                // Coordinates past the grid are clamped to the last row or column, while negative
                // ones fall to the log branch and are skipped. The result objects keep the
                // caller's unclamped coordinates.
                if (pos_x >= HIGHT) {
                    pos_x = HIGHT - 1;
                }
                if (pos_y >= WIDTH) {
                    pos_y = WIDTH - 1;
                }

                if (pos_x >= 0 && pos_x <= HIGHT && pos_y >= 0 && pos_y <= WIDTH) {

                    float tmpTemper = plat_temper[pos_x][pos_y] + 0;

                    if (max_temper < tmpTemper) {
                        max_obj.PostY = pix.PostY;
                        max_obj.PostX = pix.PostX;
                        max_temper = tmpTemper;
                    }
                    if (min_temper > tmpTemper) {
                        min_obj.PostY = pix.PostY;
                        min_obj.PostX = pix.PostX;
                        min_temper = tmpTemper;

                    }
                    mean_temper += tmpTemper;
                    count++;
                } else {
                    Log.e("countTemper", ">>>>>>>>>>countTemper error pos:" + pos_x + "_" + pos_y + "_" + ration_X + "_" + ration_Y);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The divisor counts only the points read; skipped or failed points are left out.
        min_obj.levTemper = mean_temper / Math.max(count, 1);// 平均温度

        min_obj.mTemper = min_temper;
        max_obj.levTemper = min_obj.levTemper;// 平均温度
        max_obj.mTemper = max_temper;
        List<PixObj> m = new ArrayList<PixObj>();
        m.add(max_obj);
        m.add(min_obj);
        return m;
    }

    /**
     * Straight line through (Min_Value, Min_Temper) and (Max_Value, Max_Temper). Example: gray
     * 100, with gray range 0 to 200 and temperatures 20 to 40, gives LCoef 0.1, UCoef 20 and a
     * result of 30.
     */
    private static float Cal_Temperature(float Value, float Max_Temper, float Min_Temper, float Max_Value, float Min_Value) {
        if (Max_Value == Min_Value)
            return Min_Temper;
        float LCoef = (Min_Temper - Max_Temper) / (Min_Value - Max_Value);
        float UCoef = (Min_Value * Max_Temper - Min_Temper * Max_Value) / (Min_Value - Max_Value);
        return (Value * LCoef + UCoef);
    }


    //画中画参数
    public ImageModeState mImageModeState = new ImageModeState();
    public ColorScaleState mColorScaleState = new ColorScaleState();
    public HotUnitBean mHotUnitBean_Display = new HotUnitBean();
    public TempMarkBean mTempMarkBean = new TempMarkBean();

    public com.mitezo.common.bean.ReportInfo mReportInfo;

    public long machine;
    public long machineID;

}
