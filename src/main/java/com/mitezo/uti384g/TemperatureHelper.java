/*
 * Scans a frame of raw Y16 values to find its maximum, minimum, mean and centre, and converts each
 * to a temperature through GuideStreamHandler. The results go both into this object's fields and
 * into the TempParams passed in. calcOverallTemperatureAndPoint is the method that fills them; the
 * getters return what the last call left, and the Point fields stay null before any call.
 */
package com.mitezo.uti384g;

import android.graphics.Point;

import com.valvatec.guidelibrary.GuideStreamHandler;

public class TemperatureHelper {

    protected float maxTemp;
    protected Point maxTempPoint;
    protected float minTemp;
    protected Point minTempPoint;
    protected float avgTemp;
    protected float centreTemp;
    protected short maxTempY16;
    protected short minTempY16;
    protected short centreTempY16;

    private GuideStreamHandler guideStreamHandler;

    public TemperatureHelper(GuideStreamHandler guideStreamHandler) {
        this.guideStreamHandler = guideStreamHandler;
    }

    /**
     * Reads tempY16Data row by row at index row * irWidth + column, so the array needs at least
     * irWidth * irHeight values. Both sizes must be positive, because a zero count makes the
     * average division throw ArithmeticException.
     */
    public void calcOverallTemperatureAndPoint(int irWidth, int irHeight, short[] tempY16Data, TempParams tempParams) {
        // Starting each bound at the opposite extreme lets the first pixel replace both.
        short maxY16 = Short.MIN_VALUE;
        short minY16 = Short.MAX_VALUE;
        long total = 0;
        int count = 0;
        int maxTempIndex = 0;
        int minTempIndex = 0;
        int index = 0;
        for (int i = 0; i < irHeight; i++) {
            int offset = i * irWidth;
            for (int j = 0; j < irWidth; j++) {
                index = offset + j;
                // Strict comparisons keep the first pixel in scan order when several share the
                // extreme value.
                if (tempY16Data[index] < minY16) {
                    minY16 = tempY16Data[index];
                    minTempIndex = index;
                }
                if (tempY16Data[index] > maxY16) {
                    maxY16 = tempY16Data[index];
                    maxTempIndex = index;
                }
                count++;
                // Summed in a long so that large frames cannot overflow the total.
                total += tempY16Data[index];
            }
        }
        avgTemp = calcAvgTemp(total, count);
        tempParams.setAvgTemp(avgTemp);

        // max
        int x = maxTempIndex % irWidth;
        // Turns the flat index back into a pixel: with irWidth 384, index 1000 gives x = 1000 %
        // 384 = 232 and y = 1000 / 384 = 2.
        int y = maxTempIndex / irWidth;
        maxTempPoint = new Point(x, y);
        maxTemp = getTemp(maxY16);
        maxTempY16 = maxY16;

        tempParams.setMaxTempPoint(maxTempPoint);
        tempParams.setMaxTemp(maxTemp);
        tempParams.setMaxTempY16(maxTempY16);

        // min
        x = minTempIndex % irWidth;
        y = minTempIndex / irWidth;
        minTempPoint = new Point(x, y);
        minTemp = getTemp(minY16);
        minTempY16 = minY16;

        tempParams.setMinTempPoint(minTempPoint);
        tempParams.setMinTemp(minTemp);
        tempParams.setMinTempY16(minTempY16);

        // centre
        calcCentrePointTemp(irWidth, irHeight, tempY16Data, tempParams);
    }

    protected float getTemp(short y16) {
        float temp = guideStreamHandler.getTempByY16(y16);
        // 保留一位小数
        temp = Math.round(temp * 10) / 10.0f;

        return temp;
    }

    private float calcAvgTemp(long total, int count) {
        // A mean of short values stays within the short range, so the cast cannot overflow. The
        // fraction was already dropped toward zero by the long division.
        short avgY16 = (short) (total / count);
        return getTemp(avgY16);
    }

    private void calcCentrePointTemp(int irWidth, int irHeight, short[] tempY16Data, TempParams tempParams) {
        // Integer division picks the pixel just right of and below the true centre on even sizes.
        // For 384 by 288 that is row 144, column 192, index 144 * 384 + 192 = 55488.
        int index = (irHeight / 2) * irWidth + irWidth / 2;
        centreTempY16 = tempY16Data[index];
        centreTemp = getTemp(centreTempY16);

        tempParams.setCentreTempY16(centreTempY16);
        tempParams.setCentreTemp(centreTemp);
    }

    public float getAvgTemp() {
        return avgTemp;
    }

    public void setAvgTemp(float avgTemp) {
        this.avgTemp = avgTemp;
    }

    public float getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(float maxTemp) {
        this.maxTemp = maxTemp;
    }

    public short getMaxTempY16() {
        return maxTempY16;
    }

    public void setMaxTempY16(short maxTempY16) {
        this.maxTempY16 = maxTempY16;
    }

    public Point getMaxTempPoint() {
        return maxTempPoint;
    }

    public void setMaxTempPoint(Point maxTempPoint) {
        this.maxTempPoint = maxTempPoint;
    }

    public float getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(float minTemp) {
        this.minTemp = minTemp;
    }

    public short getMinTempY16() {
        return minTempY16;
    }

    public void setMinTempY16(short minTempY16) {
        this.minTempY16 = minTempY16;
    }

    public Point getMinTempPoint() {
        return minTempPoint;
    }

    public void setMinTempPoint(Point minTempPoint) {
        this.minTempPoint = minTempPoint;
    }

    public float getCentreTemp() {
        return centreTemp;
    }

    public void setCentreTemp(float centreTemp) {
        this.centreTemp = centreTemp;
    }

    public short getCentreTempY16() {
        return centreTempY16;
    }

    public void setCentreTempY16(short centreTempY16) {
        this.centreTempY16 = centreTempY16;
    }
}
