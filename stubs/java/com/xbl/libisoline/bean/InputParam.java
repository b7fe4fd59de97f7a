// Stand-in for the xbl isotherm library's InputParam (vendor, native library): a width x height temperature
// map as little-endian floats in bytes_temp from byte headOffset on, and the isotherm's temperature.
package com.xbl.libisoline.bean;

public class InputParam {
    public int width;
    public int height;
    public int headOffset;
    public float temperature;
    public byte[] bytes_temp;
}
