package app.thermal.model;

import app.thermal.CounterM;

/**
 * colorMode copies CounterM.count as it stands when each instance is created.
 */
public class MeasureConfig {
    public int colorMode = CounterM.count;
    public float gain;
    public float offset;
    public float scale;
    public int width;
    public int height;

    public Region cursorRegion;

}
