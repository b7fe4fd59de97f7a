/*
 * Serializable measurement settings: color mode, gain, offset, scale, frame size and a cursor
 * region.
 */
package app.thermal.model;

import app.thermal.CounterM;
import java.io.Serializable;

public class MeasureConfig implements Serializable {
    public int colorMode = CounterM.count;
    public float gain;
    public float offset;
    public float scale;
    public int width;
    public int height;

    public Region cursorRegion;

}
