/*
 * Turns one raw thermal frame into temperatures and reads statistics off it for display. reFresh
 * calls Y16ToFloatArray, which decodes the 16-bit frame and converts it with TempUtils. It stores
 * the result in tempArray[x][y] and publishes the frame's max, min, centre and average, with
 * positions scaled to the View_W by View_H view. valueForAnalysisBean and the getters read that
 * shared array and those fields, so reFresh must run after each setY16 before they are used. Y8 is
 * an 8-bit image in the same [x][y] layout and is read only by getMaxMinByTouch.
 */
package com.mitezo.device.x640.utils;

import com.example.mybasemodule.bean.mPoint;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.TempMath;
import com.ralsanix.lib.algo.temp.entity.TempParams;
import com.ralsanix.lib.algo.temp.util.TempUtils;
import com.mitezo.device.ut384eplus.bean.AnalysisBean;
import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.mitezo.device.x640.utils.tempTool.TempMathUtils;

import java.lang.reflect.Array;

public class TempMath_x640 extends TempMath {
    public byte[] Y16;
    public byte[] Y8_src; // 原始数据
    /**
     * Indexed [x][y]: element (j, i) comes from source byte i * width + j of a row-major buffer.
     */
    public byte[][] Y8; // 转化后数据
    public int View_W;
    public int View_H;
    /**
     * Row-major output of the TempUtils conversion, allocated once and reused for every frame.
     */
    public float[] tempFloat;
    int chunkSize;
    /**
     * Passed unchanged to every TempUtils conversion in this class.
     */
    float realFPA;
    float[][] src_ = null;
    float[][] res_ = null;

    /**
     * The Y8 argument is expected to be row-major with width * height bytes. tempArray is
     * allocated here so that reads before the first reFresh see zeros rather than null.
     */
    public TempMath_x640(byte[] Y16, byte[] Y8, int width, int height, int viewWidth, int viewHeight, float realFPA) {
        super(width, height);
        this.Y16 = Y16;
        if (Y8 == null) {
            DebugLog.e("Y8==null");
        }
        this.Y8 = new byte[width][height];
        if (Y8 != null) {
            int pos = 0;
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < (width); j++) {
                    this.Y8[j][i] = Y8[pos++];
                }
            }
        }
        View_W = viewWidth;
        View_H = viewHeight;
        this.realFPA = realFPA;
        // These point objects are created once and later changed in place, so a reference returned
        // by getMaxPoint also reflects later frames.
        maxPoint = new mPoint(0, 0, "");
        minPoint = new mPoint(0, 0, "");
        centerPoint = new mPoint(0, 0, "");

        tmp_maxPoint = new mPoint(0, 0, "");
        tmp_minPoint = new mPoint(0, 0, "");
        tmp_centerPoint = new mPoint(0, 0, "");
        if (this.tempArray == null)
            this.tempArray = new float[width][height];
    }

    /**
     * Only stores the buffer; temperatures and statistics change when reFresh runs.
     */
    public void setY16(byte[] y16, float realFPA) {
        this.realFPA = realFPA;
        this.Y16 = y16;
    }

    public byte[] getY16() {
        return this.Y16;
    }

    /**
     * A null buffer leaves the earlier Y8 contents as they were. Y8_src keeps the reference to the
     * unconverted array.
     */
    public void setY8(byte[] y8) {
        Y8_src = y8;
        if (this.Y8 == null) {
            this.Y8 = new byte[width][height];
        }
        if (y8 != null) {

            int pos = 0;
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < (width); j++) {
                    this.Y8[j][i] = y8[pos++];
                }
            }
        }
    }


    /**
     * Null settings select the default conversion; otherwise TempMathUtils builds the full
     * parameter set from them.
     */
    public void reFresh(ParameterSetting parameterSetting) {
        if (null == parameterSetting) {
            Y16ToFloatArray(this.Y16, realFPA, null);
        } else {
            TempParams tempParams = TempMathUtils.getTempParams(parameterSetting);
            Y16ToFloatArray(this.Y16, realFPA, tempParams);
        }

    }

    public float[][] getFloatDat() {
        return this.tempArray;
    }

    public void setFloatDat(float[][] dat) {
        this.tempArray = dat;
    }

    protected float[][] tempArray_Scale;
    protected float centerValue;
    protected float maxValue;
    protected float minValue;
    protected double avgValue;
    /**
     * The tmp_ fields collect results during a scan and are copied to the unprefixed fields only
     * at the end of Y16ToFloatArray.
     */
    protected float tmp_centerValue;
    protected float tmp_maxValue;
    protected float tmp_minValue;
    protected mPoint tmp_maxPoint;
    protected mPoint tmp_minPoint;
    protected mPoint tmp_centerPoint;
    /**
     * Temperatures indexed [x][y], width by height; every analysis method reads this array.
     */
    protected float[][] tempArray;
    /**
     * Published positions are in view coordinates, not sensor columns and rows.
     */
    protected mPoint maxPoint;
    protected mPoint minPoint;
    protected mPoint centerPoint;


    /**
     * Raw frame values as floats in row-major order, reused between frames.
     */
    protected float[] srcY16Float;
    int offset_Y16;

    /**
     * Decodes, converts and scans one frame, then publishes the statistics and returns the same
     * tempArray instance each time.
     */
    float[][] Y16ToFloatArray(byte[] Y16, float realFPA, TempParams tempParams) {

        if (this.tempArray == null)
            this.tempArray = new float[width][height];
        if (srcY16Float == null) {
            srcY16Float = new float[width * height];
        }

        // 数据带8字节头时跳过
        offset_Y16 = 0;
        // For a 4 by 2 frame, a 16-byte buffer is read from offset 0, and a 24-byte buffer skips
        // its first 8 bytes.
        if (Y16.length == width * height * 2 + 8)
            offset_Y16 = 8;

        int ibuffer = 0;
        int pos = 0;
        int tmpvalue = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < (width); j++) {
                // Pixels are little-endian, low byte first: bytes 0x34, 0x12 give 0x1234 = 4660.
                // The & 0xff masks stop Java's signed bytes from sign-extending.
                tmpvalue = ((Y16[ibuffer + offset_Y16 + 1] & 0xff) << 8)
                        | (Y16[ibuffer + offset_Y16] & 0xff);
                tmpvalue = (tmpvalue & 0xffff);
                srcY16Float[pos] = (float) tmpvalue;
                ibuffer += 2;
                pos++;
            }
        }

        if (tempFloat == null) {
            tempFloat = new float[width * height];
        }

        if (tempParams == null) {
            TempUtils.y16ToTempByDefault(srcY16Float, width, height, realFPA, tempFloat);
        } else {
            TempUtils.y16ToTempByAllParams(srcY16Float, width, height, realFPA, tempParams, tempFloat);

        }

        int cnt = 0;
        int w = this.width;
        int h = this.height;
        // Sentinels that any real reading inside ±9999 replaces on the first pixel.
        tmp_maxValue = -9999f;
        tmp_minValue = 9999f;
        double iTotal = 0f;
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                float iTemp = tempFloat[cnt++];
                this.tempArray[j][i] = iTemp;
                iTotal += iTemp;
                // Because the tests use >= and <=, a later equal pixel wins, so ties report the
                // last one in row-major order. The view mapping multiplies before it divides:
                // View_W 1280, w 640, j 100 gives 200.
                if (iTemp >= tmp_maxValue) {
                    tmp_maxValue = iTemp;
                    tmp_maxPoint.x = View_W * j / w;
                    tmp_maxPoint.y = View_H * i / h;
                }
                if (tempArray[j][i] <= tmp_minValue) {
                    tmp_minValue = tempArray[j][i];
                    tmp_minPoint.x = View_W * j / w;
                    tmp_minPoint.y = View_H * i / h;
                }
            }
        }
        // Averages the 2x2 block around the middle. With w = 640, (w - 1) / 2 = 319, so columns
        // 319 and 320 are used. Width and height must both be at least 2.
        float centerValue = (tempArray[(w - 1) / 2][(h - 1) / 2] + tempArray[(w - 1) / 2 + 1][(h - 1) / 2]
                + tempArray[(w - 1) / 2][(h - 1) / 2 + 1] + tempArray[(w - 1) / 2 + 1][(h - 1) / 2 + 1]) / 4f;
        tmp_centerValue = centerValue;
        // w / 2 is evaluated first. With w = 640 and View_W 1280 this gives 320 * 1280 / 640 =
        // 640; with w = 5 and View_W 100 it gives 2 * 100 / 5 = 40.
        tmp_centerPoint.x = w / 2 * View_W / w;
        tmp_centerPoint.y = h / 2 * View_H / h;

        // The published fields are only updated here, after the whole frame has been scanned, so
        // they always change together.
        maxPoint.x = tmp_maxPoint.x;
        maxPoint.y = tmp_maxPoint.y;
        maxPoint.TAG = tmp_maxPoint.TAG;
        maxValue = tmp_maxValue;

        minPoint.x = tmp_minPoint.x;
        minPoint.y = tmp_minPoint.y;
        minPoint.TAG = tmp_minPoint.TAG;
        minValue = tmp_minValue;

        centerPoint.x = tmp_centerPoint.x;
        centerPoint.y = tmp_centerPoint.y;
        centerPoint.TAG = tmp_centerPoint.TAG;
        this.centerValue = tmp_centerValue;
        // Sum of all pixels divided by the pixel count, computed in double.
        avgValue = iTotal / (w * h);
        return tempArray;
    }

    // 获取单个Y16对应的温度值
    public float getValueByY16(float y, TempParams tempParams) {
        // Runs the same TempUtils call on a one-element frame, so it matches the per-pixel results
        // of Y16ToFloatArray for the same tempParams and realFPA.
        float result = 0;
        float[] src_ = new float[1];
        float[] res_ = new float[1];
        if (tempParams == null) {
            src_[0] = y;
            TempUtils.y16ToTempByDefault(src_, 1, 1, realFPA, res_);
        } else {
            src_[0] = y;
            TempUtils.y16ToTempByAllParams(src_, 1, 1, realFPA, tempParams, res_);

        }
        result = res_[0];
        return result;
    }

    /**
     * Maps the touch into the Y8 grid and scans a window up to 100 by 100, clamped to the image.
     * It returns the brightest and darkest 8-bit levels (0 to 255) as [max, min], not
     * temperatures. For example, locationX 300 with View_W 1280 and width 640 gives curr_x 150 and
     * columns 100 to 199.
     */
    public float[] getMaxMinByTouch(float locationX, float locationY) {
        float[] result = new float[2];
        int width = Y8.length;
        int height = Y8[0].length;
        int curr_x = (int) (locationX * width / View_W);
        int curr_y = (int) (locationY * height / View_H);
        int start_x = curr_x - 50;
        int start_y = curr_y - 50;
        int end_x = curr_x + 50;
        int end_y = curr_y + 50;
        if (start_x < 0) start_x = 0;
        if (start_x > width) start_x = width;
        if (start_y < 0) start_y = 0;
        if (start_y > height) start_y = height;
        if (end_x < 0) end_x = 0;
        if (end_x > width) end_x = width;
        if (end_y < 0) end_y = 0;
        if (end_y > height) end_y = height;
        // Seeds both extremes with the window's corner pixel before the scan.
        int max = Y8[start_x][start_y] & 0xff;
        int min = Y8[start_x][start_y] & 0xff;
        for (int x = start_x; x < end_x; x++) {
            for (int y = start_y; y < end_y; y++) {
                int current = Y8[x][y] & 0xff;
                if (current > max) {
                    max = current;
                }
                if (current < min) {
                    min = current;
                }
            }
        }
        result[0] = max;
        result[1] = min;
        return result;
    }

    /**
     * Converts a view position to a cell: x 301 with width 640 and View_W 1280 gives column 150.
     * Valid for 0 <= x < View_W and 0 <= y < View_H.
     */
    float getFloatByScreenPos(int x, int y) {
        float result = 0;
        int width = tempArray.length;
        int height = tempArray[0].length;
        int curr_x = x * width / View_W;
        int curr_y = y * height / View_H;
        result = tempArray[curr_x][curr_y];
        return result;
    }

    /**
     * Fills max, min and average for the bean's Point, Line, Rect or Circle region from tempArray.
     * Bean coordinates are view pixels, and the reported points are snapped to cell corners.
     */
    public void valueForAnalysisBean(AnalysisBean analysisBean) {
        if (null == analysisBean) return;
        int width = tempArray.length;
        int height = tempArray[0].length;
        float sumValue = 0;
        analysisBean.maxPoint = analysisBean.getMaxPoint();
        analysisBean.minPoint = analysisBean.getMinPoint();
        int area = 0;
        if (analysisBean.type == AnalysisBean.AnalysisType.Point) {
            float temp = getFloatByScreenPos(analysisBean.endPoint.x, analysisBean.endPoint.y);
            // Snapping: endPoint.x 301 becomes column 150 and maps back to view x 300, so the
            // marker sits on the sampled cell.
            int curr_x = analysisBean.endPoint.x * width / View_W;
            int curr_y = analysisBean.endPoint.y * height / View_H;
            analysisBean.maxValue = temp;
            analysisBean.maxPoint.x = View_W * curr_x / width;
            analysisBean.maxPoint.y = View_H * curr_y / height;
            analysisBean.minValue = temp;
            analysisBean.minPoint.x = View_W * curr_x / width;
            analysisBean.minPoint.y = View_H * curr_y / height;
            analysisBean.avgValue = temp;
            return;
        }

        if (analysisBean.type == AnalysisBean.AnalysisType.Line) {//线段模式
            int start_x = analysisBean.startPoint.x * width / View_W;
            int start_y = analysisBean.startPoint.y * height / View_H;
            int end_x = analysisBean.endPoint.x * width / View_W;
            int end_y = analysisBean.endPoint.y * height / View_H;
            // Orders the ends by x so the loop below always walks left to right.
            if (analysisBean.startPoint.x > analysisBean.endPoint.x) { //交换
                start_x = analysisBean.endPoint.x * width / View_W;
                start_y = analysisBean.endPoint.y * height / View_H;
                end_x = analysisBean.startPoint.x * width / View_W;
                end_y = analysisBean.startPoint.y * height / View_H;
            }

            float k = 1;
            // Slope and intercept in grid cells: from (0,0) to (10,5), k = 0.5 and b = 0, so x = 4
            // samples y = 2. If both ends share a column, the loop runs zero times.
            k = (end_y - start_y) * 1.0f / (end_x - start_x);
            float b = start_y + (k * (-1) * start_x);

            // The end column is excluded. Cells that fall outside the grid are skipped without
            // counting toward area.
            for (int x = start_x; x < end_x; x++) {
                float tempf = k * x + b;
                int y = (int) tempf;
                if (y < 0 || y >= height) continue;
                if (x < 0 || x >= width) continue;
                // The first valid cell seeds max and min so that the later comparisons have a real
                // baseline.
                if (area == 0) {
                    analysisBean.maxValue = tempArray[x][y];
                    analysisBean.maxPoint.x = View_W * x / width;
                    analysisBean.maxPoint.y = View_H * y / height;
                    analysisBean.minValue = tempArray[x][y];
                    analysisBean.minPoint.x = View_W * x / width;
                    analysisBean.minPoint.y = View_H * y / height;
                }
                if (tempArray[x][y] > analysisBean.maxValue) {
                    analysisBean.maxValue = tempArray[x][y];
                    analysisBean.maxPoint.x = View_W * x / width;
                    analysisBean.maxPoint.y = View_H * y / height;
                }
                if (tempArray[x][y] < analysisBean.minValue) {
                    analysisBean.minValue = tempArray[x][y];
                    analysisBean.minPoint.x = View_W * x / width;
                    analysisBean.minPoint.y = View_H * y / height;
                }
                sumValue = sumValue + tempArray[x][y];
                area++;
            }
            // If no cell is visited, area stays 0 and the float division 0f / 0 yields NaN.
            analysisBean.avgValue = sumValue / area;
        } else if (analysisBean.type == AnalysisBean.AnalysisType.Rect) {//矩形模式
            // Loops only run when the start point is above and to the left of the end point;
            // otherwise area stays 0.
            int start_x = analysisBean.startPoint.x * width / View_W;
            int start_y = analysisBean.startPoint.y * height / View_H;
            int end_x = analysisBean.endPoint.x * width / View_W;
            int end_y = analysisBean.endPoint.y * height / View_H;

            for (int x = start_x; x < end_x; x++) {
                for (int y = start_y; y < end_y; y++) {
                    if (y < 0 || y >= height) continue;
                    if (x < 0 || x >= width) continue;
                    if (area == 0) {
                        analysisBean.maxValue = tempArray[x][y];
                        analysisBean.maxPoint.x = View_W * x / width;
                        analysisBean.maxPoint.y = View_H * y / height;
                        analysisBean.minValue = tempArray[x][y];
                        analysisBean.minPoint.x = View_W * x / width;
                        analysisBean.minPoint.y = View_H * y / height;
                    }
                    if (tempArray[x][y] > analysisBean.maxValue) {
                        analysisBean.maxValue = tempArray[x][y];
                        analysisBean.maxPoint.x = View_W * x / width;
                        analysisBean.maxPoint.y = View_H * y / height;
                    }
                    if (tempArray[x][y] < analysisBean.minValue) {
                        analysisBean.minValue = tempArray[x][y];
                        analysisBean.minPoint.x = View_W * x / width;
                        analysisBean.minPoint.y = View_H * y / height;
                    }
                    sumValue = sumValue + tempArray[x][y];
                    area++;
                }
            }
            analysisBean.avgValue = sumValue / area;
        } else if (analysisBean.type == AnalysisBean.AnalysisType.Circle) {//圆形模式
            int start_x = analysisBean.startPoint.x * width / View_W;
            int start_y = analysisBean.startPoint.y * height / View_H;
            int end_x = analysisBean.endPoint.x * width / View_W;
            int end_y = analysisBean.endPoint.y * height / View_H;

            for (int x = start_x; x < end_x; x++) {
                for (int y = start_y; y < end_y; y++) {
                    if (y < 0 || y >= height) continue;
                    if (x < 0 || x >= width) continue;
                    // a and b are the half-width and half-height of the box; nx and ny place the
                    // cell on a unit scale from the box centre.
                    float a = (end_x - start_x) / 2f;
                    float b = (end_y - start_y) / 2f;
                    float nx = (x - start_x - a) / a;
                    float ny = (y - start_y - b) / b;
                    // Keeps cells inside the inscribed ellipse. For a box 10 wide, a = 5, so x =
                    // start_x gives nx = -1, which is inside only when ny = 0.
                    if (nx * nx + ny * ny <= 1) {
                        if (area == 0) {
                            analysisBean.maxValue = tempArray[x][y];
                            analysisBean.maxPoint.x = View_W * x / width;
                            analysisBean.maxPoint.y = View_H * y / height;
                            analysisBean.minValue = tempArray[x][y];
                            analysisBean.minPoint.x = View_W * x / width;
                            analysisBean.minPoint.y = View_H * y / height;
                        }
                        if (tempArray[x][y] > analysisBean.maxValue) {
                            analysisBean.maxValue = tempArray[x][y];
                            analysisBean.maxPoint.x = View_W * x / width;
                            analysisBean.maxPoint.y = View_H * y / height;
                        }
                        if (tempArray[x][y] < analysisBean.minValue) {
                            analysisBean.minValue = tempArray[x][y];
                            analysisBean.minPoint.x = View_W * x / width;
                            analysisBean.minPoint.y = View_H * y / height;
                        }
                        sumValue = sumValue + tempArray[x][y];
                        area++;
                    }

                }
            }
            analysisBean.avgValue = sumValue / area;//计算平均值
        }
    }

    public float getMaxValue() {
        return maxValue;
    }

    public mPoint getMaxPoint() {
        // TAG is recomputed on each call from the current value, formatted by
        // MyStrUtils.getTempStr with MKV.Unit.
        maxPoint.TAG = MyStrUtils.getTempStr(maxValue, MKV.Unit);
        return maxPoint;
    }

    public float getMinValue() {
        return minValue;
    }

    public mPoint getMinPoint() {
        minPoint.TAG = MyStrUtils.getTempStr(minValue, MKV.Unit);
        return minPoint;
    }

    public float getCenterValue() {
        return centerValue;
    }

    public mPoint getCenterPoint() {
        centerPoint.TAG = MyStrUtils.getTempStr(centerValue, MKV.Unit);
        return centerPoint;
    }

    public String getAvgString() {
        return MyStrUtils.getTempStr((float) avgValue, MKV.Unit);
    }

    /**
     * Temperature span of the last published frame.
     */
    public float getDifValue() {
        return maxValue - minValue;
    }

    /**
     * Rescales the published points for a new view size and then adopts that size.
     */
    public void ChangToNewSize(int newWidth, int newHeight) {
        // Avoids dividing by a zero view size.
        if (0 == View_W | 0 == View_H) {
            return;
        }
        // Only runs when both dimensions change; changing just one leaves the points and View_W /
        // View_H untouched.
        if (View_W != newWidth && View_H != newHeight) {
            if (null != maxPoint)
                this.maxPoint.x = this.maxPoint.x * newWidth / View_W;
            if (null != maxPoint)
                this.maxPoint.y = this.maxPoint.y * newHeight / View_H;
            if (null != minPoint)
                this.minPoint.x = this.minPoint.x * newWidth / View_W;
            if (null != minPoint)
                this.minPoint.y = this.minPoint.y * newHeight / View_H;
            if (null != centerPoint)
                this.centerPoint.x = this.centerPoint.x * newWidth / View_W;
            if (null != centerPoint)
                this.centerPoint.y = this.centerPoint.y * newHeight / View_H;
            this.View_W = newWidth;
            this.View_H = newHeight;
        }
    }

}
