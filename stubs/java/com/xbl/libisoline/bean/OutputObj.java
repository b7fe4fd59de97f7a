// Stand-in for the xbl isotherm library's OutputObj: the segments found, 16 bytes each (startX, startY, endX,
// endY as little-endian floats) in byte_data, and their count.
package com.xbl.libisoline.bean;

public class OutputObj {
    public byte[] byte_data;
    public int count;
}
