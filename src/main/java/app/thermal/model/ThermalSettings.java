/*
 * Serializable display settings: type, a temperature range defaulting to -40 to 400, scale factors
 * and one region per measurement shape.
 */
package app.thermal.model;

import java.io.Serializable;

public class ThermalSettings implements Serializable {
    public int type;
    public float maxTemp  = 400;
    public float minTemp  = -40;
    public float scaleX;
    public float scaleY;
    public Region cursorRegion;
    public Region spotRegion;

    public Region lineRegion;
    public Region areaRegion;
    public Region boxRegion ;
    public Region ellipseRegion;

}
