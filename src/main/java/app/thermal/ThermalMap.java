/*
 * Holds one thermal image: the raw integer grid, a float temperature grid, a derived scaled grid,
 * the extreme values and their positions, and overlay polylines, text blocks and regions.
 * loadRawGrid or loadTemperatures set the grid size and data. setKeyTemper, which loadTemperatures
 * also calls, stores the minimum, maximum and centre temperatures. computeExtremes uses those key
 * temperatures to map rawGrid linearly into scaledGrid. findExtremePoints reads tempGrid for a set
 * of samples. rescaleRegions converts region boxes from the current view size to a new one and
 * then records the new size.
 */
package app.thermal;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.DeviceUtil;
import app.thermal.model.MeasureConfig;
import app.thermal.model.ThermalSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThermalMap implements Serializable {
    public double scaleX = 1.0;
    public double scaleY = 1.0;
    public double scaleXBase = 1.0;
    public double scaleYBase = 1.0;
    public int rotation;
    public int gridWidth = 320;
    public int gridHeight = 240;

    public String deviceName;
    public String deviceCode;
    public String deviceModel;
    public Unit scaleFactor = new Unit();
    public int offset = 0;
    public List<Polyline> polylines;
    public List<TextBlock> labels;
    public List<Region> regions;

    public int maxValue;
    public int minValue;
    public int maxX;
    public int maxY;
    public int minX;
    public int minY;
    public int[][] rawGrid;
    public float[][] tempGrid;
    public float[][] scaledGrid;

    public Mode thresholds = new Mode();
    public Version legend;
    /**
     * viewWidth and viewHeight hold the view size that region coordinates are currently expressed
     * in. rescaleRegions divides the target size by these values.
     */
    public int viewWidth=640;// UI界面图像宽
    public int viewHeight=480;// UI界面图像高
    public MeasureConfig markerSet = new MeasureConfig();// 游标参数
    public ThermalSettings palette = new ThermalSettings();
    public Unit cursor = new Unit();
    public Frame topLeft;
    public Frame bottomRight;
    public long timestamp;
    public float keyTemperMin = 0;
    public float keyTemperMax = 0;
    public float keyTemperMid = 0;
    public String location;
    public String operatorName;
    public String remark;
    public String fileName;

    public ThermalMap() {
    }



    /**
     * 缩放测试区域表示框的像素大小
     */
    public void rescaleRegions(Context context, int width, int height) {
        boolean full = false;
        try {
            // scaleX and scaleY are ratios to the data grid size, while the Base pair are ratios
            // to the current view size. Only the Base pair is applied to the boxes below.
            scaleX = (float)width / gridWidth;
            scaleY = (float)height / gridHeight;
            scaleXBase = (float)width / viewWidth;
            scaleYBase = (float)height / viewHeight;
            if (null != regions) {
                for (Region region : regions) {
                    // Type 1 (P) keeps only the centre of the old box and redraws a fixed 40dp
                    // square around the scaled centre, so its old width is lost.
                    if (region.shapeType == 1) {
                        int boxSize = DeviceUtil.dip2px(context, 40);
                        int centerX = (region.left + region.right) / 2;
                        int centerY = (region.top + region.bottom) / 2;
                        region.left = (int)(centerX * scaleXBase) - boxSize / 2;
                        region.top = (int)(centerY * scaleYBase) - boxSize / 2;
                        region.right = (int)(centerX * scaleXBase) + boxSize / 2;
                        region.bottom = (int)(centerY * scaleYBase) + boxSize / 2;
                    }
                    else if (region.shapeType == 2) {
                        int boxSizeChild = DeviceUtil.dip2px(context, 30);
                        int boxSizeMe = DeviceUtil.dip2px(context, 40);
                        int avCenterX = 0;
                        int avCenterY = 0;
                        for (Region child : region.children) {
                            int childCenterX = (child.left + child.right) / 2;
                            int childCenterY = (child.top + child.bottom) / 2;
                            child.left = (int)(childCenterX * scaleXBase) - boxSizeChild / 2;
                            child.top = (int)(childCenterY * scaleYBase) - boxSizeChild / 2;
                            child.right = (int)(childCenterX * scaleXBase) + boxSizeChild / 2;
                            child.bottom = (int)(childCenterY * scaleYBase) + boxSizeChild / 2;
                            avCenterX += childCenterX;
                            avCenterY += childCenterY;
                        }
                        avCenterX = avCenterX / region.children.size();
                        avCenterY = avCenterY / region.children.size();
                        region.left = (int)(avCenterX * scaleXBase) - boxSizeMe / 2;
                        region.top = (int)(avCenterY * scaleYBase) - boxSizeMe / 2;
                        region.right = (int)(avCenterX * scaleXBase) + boxSizeMe / 2;
                        region.bottom = (int)(avCenterY * scaleYBase) + boxSizeMe / 2;
                    } else {
                        // All other types keep their own extent, scaled, and are widened by 2dp on
                        // each side. The local offset variable shadows the field of the same name.
                        int offset = DeviceUtil.dip2px(context, 2);
                        region.left = (int)(region.left * scaleXBase) - offset;
                        region.top = (int)(region.top * scaleYBase) - offset;
                        region.right = (int)(region.right * scaleXBase) + offset;
                        region.bottom = (int)(region.bottom * scaleYBase) + offset;
                    }
                }
            }
            if (null != markerSet) {
                // The cursor region is an app.thermal.model.Region, not this package's Region. Its
                // corners are scaled with no padding.
                app.thermal.model.Region cursorRegion = markerSet.cursorRegion;
                if (null != cursorRegion) {
                    cursorRegion.left = (int) (cursorRegion.left * scaleXBase);
                    cursorRegion.top = (int) (cursorRegion.top * scaleYBase);
                    cursorRegion.right = (int) (cursorRegion.right * scaleXBase);
                    cursorRegion.bottom = (int) (cursorRegion.bottom * scaleYBase);
                }
            }
            full = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The new size is recorded only when every step succeeded. After a failure, the next call
        // still measures from the old size, even though some boxes have already been changed.
        if (full) {
            viewWidth = width;
            viewHeight = height;
        }
    }


    /**
     * 用于定位图像最高温和最低温，同时计算对应的温度值
     */
    public void computeExtremes() {
        // Requires rawGrid to have at least gridHeight rows of gridWidth values. A null grid
        // throws here, outside any try.
        int max = 0;
        int maxX = 0;
        int maxY = 0;
        int min = 255;
        int minX = 0;
        int minY = 0;
        int count=0;
        for (int y = 0; y < gridHeight; y++) {
            for (int x = 0; x < gridWidth; x++) {
                int value = rawGrid[y][x];
                // The first cell seeds both max and min, so the initial values 0 and 255 are
                // replaced. Strict comparisons keep the first occurrence in row-major order when
                // values tie.
                if (count==0){
                    max=min = value;
                    maxX=maxY=minY=minX=0;
                }
                if (value > max) {
                    max = value;
                    maxX = x;
                    maxY = y;
                }
                if (value < min) {
                    min = value;
                    minX = x;
                    minY = y;
                }
                count++;
            }
        }
        maxValue=max;
        minValue=min;
        this.minX=minX;
        this.minY=minY;
        this.maxX=maxX;
        this.maxY=maxY;
        //将原始值线性映射为温度值
        float[][] scaledData;
        try {
            scaledData = new float[gridHeight][gridWidth];
            for (int y = 0; y < gridHeight; y++) {
                for (int x = 0; x < gridWidth; x++) {
                    // Maps minValue to keyTemperMin and maxValue to keyTemperMax along a straight
                    // line. Example: raw range 10 to 110 and key temperatures 20 to 40 give slope
                    // 0.2 and intercept 18, so a raw 60 becomes 30. When max equals min, every
                    // cell becomes keyTemperMin and no division is done. The key temperatures must
                    // be set before this call.
                    scaledData[y][x] = maxValue == minValue ? keyTemperMin : (keyTemperMax -keyTemperMin) / (maxValue - minValue) * rawGrid[y][x] + (keyTemperMin * maxValue - keyTemperMax * minValue) / (maxValue - minValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            scaledData = null;
        }
        scaledGrid = scaledData;
    }

    /**
     * 由文件名前缀和单位符号组成标签
     */
    public String buildDeviceTag() {
        // Takes the text before the first underscore, trims it and appends the cursor's unit
        // symbol; for example "A12_01" with the default unit gives "A12℃". A name without an
        // underscore is used whole. A null fileName throws inside the try, so null is returned.
        String tag = null;
        try {
            String prefix = fileName.split("_")[0];
            tag = prefix.trim() + cursor.unitSymbol;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }

    /**
     * 定位采样点中的温度极值点，并计算平均温度
     * @param series 测试点组合
     */
    public List<Sample> findExtremePoints(List<Sample> series) {
        // Returns null for a null or empty list. Otherwise it returns two new Samples, the maximum
        // first and the minimum second. Both carry the average in weight and their extreme value
        // in sampleValue.
        if (null == series || series.size() == 0) {
            return null;
        }
        Sample maxSample = new Sample();
        Sample minSample = new Sample();
        float maxValue = -100;
        float minValue = 420;
        float averageValue=0;
        for (Sample sample : series) {
            try {
                // Coordinates beyond the grid are clamped to the last row or column for the lookup
                // only. The stored sample coordinates are the unclamped originals.
                int sampleY = sample.sampleY < gridHeight ? sample.sampleY : gridHeight - 1;
                int sampleX = sample.sampleX < gridWidth ? sample.sampleX : gridWidth -1;
                float value = tempGrid[sampleY][sampleX];
                if (maxValue < value) {
                    maxSample.sampleY =  sample.sampleY;
                    maxSample.sampleX =  sample.sampleX;
                    maxValue = value;
                }
                if (minValue > value) {
                    minSample.sampleY =  sample.sampleY;
                    minSample.sampleX =  sample.sampleX;
                    minValue = value;
                }
                averageValue=averageValue+value;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example: values 20, 30 and 25 give max 30, min 20 and average 25.
        averageValue=averageValue/series.size();
        minSample.weight=averageValue;
        minSample.sampleValue = minValue;
        maxSample.weight=averageValue;
        maxSample.sampleValue = maxValue;
        List<Sample> poles = new ArrayList<>();
        poles.add(maxSample);
        poles.add(minSample);
        return poles;
    }
    /**
     * Stores the three key temperatures that computeExtremes uses as the endpoints of its mapping,
     * and logs them.
     */
    public void setKeyTemper(float keyTemperMax,float keyTemperMin,float keyTemperMid){
        this.keyTemperMax=keyTemperMax;
        this.keyTemperMin=keyTemperMin;
        this.keyTemperMid=keyTemperMid;
        Log.e("setKeyTemper",">>>>>>>>>>>>>setKeyTemper>>>>>>>>>>>>>>"+this.keyTemperMax+"-"+this.keyTemperMin+"-"+this.keyTemperMid);
    }

    /**
     * 载入温度矩阵，并求出最高、最低及中心温度
     */
    public void loadTemperatures(int gridWidth, int gridHeight, float[][] tempGrid) {
        // The grid size is stored first because the centre index and the later logging use the
        // fields.
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
        // Both halves are integer divisions, so a 320x240 grid reads the centre cell at row 120,
        // column 160.
        float keyTemperMid = tempGrid[Math.round(this.gridHeight / 2)][Math.round(this.gridWidth / 2)];
        float keyTemperMax = 0;
        float keyTemperMin = 0;
        int count=0;
        for (int y = 0; y < gridHeight; y++) {
            for (int x = 0; x < gridWidth; x++) {
                float value = tempGrid[y][x];
                // The first cell seeds both the maximum and the minimum, so any real range is
                // found, including one that is all negative.
                if (count==0){
                    keyTemperMax=keyTemperMin = value;
                }
                if (value > keyTemperMax) {
                    keyTemperMax = value;
                }
                if (value < keyTemperMin) {
                    keyTemperMin = value;
                }
                count++;
                // Logs the running minimum for the final ten cells only.
                if (count>this.gridHeight*this.gridWidth-10){
                    Log.e("minValue",">>>>>>>>>>>>>Value>>>>>>>>>>>>>>count:" +count+"&value:"+keyTemperMin);

                }
            }
        }
        setKeyTemper(keyTemperMax, keyTemperMin, keyTemperMid);
        // The given array is stored as tempGrid only after the key temperatures are set. It
        // replaces any grid that loadRawGrid allocated.
        this.tempGrid = tempGrid;
    }

    /**
     * 载入原始值矩阵，并分配同尺寸的温度矩阵
     */
    public void loadRawGrid(int gridWidth, int gridHeight, int[][] rawGrid) {
        // Stores the raw grid and replaces tempGrid with a new zero-filled array of the same size.
        // Any temperatures loaded earlier are discarded, so call this before loadTemperatures, not
        // after.
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
        this.rawGrid = rawGrid;
        tempGrid = new float[this.gridHeight][this.gridWidth];
    }
}
