/*
 * Serializable sample point: a value, integer grid coordinates and a weight that starts at 0.
 * ThermalMap.findExtremePoints reuses the weight to carry an average.
 */
package app.thermal;

import java.io.Serializable;

/**
 * 采样点
 */
public class Sample implements Serializable {
    public double sampleValue;
    public int sampleX;
    public int sampleY;
    public double weight=0;
}
