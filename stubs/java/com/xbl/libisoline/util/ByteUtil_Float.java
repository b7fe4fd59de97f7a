// Stand-in for the xbl isotherm library's ByteUtil_Float: float <-> 4 bytes, little-endian as the library reads
// and writes them.
package com.xbl.libisoline.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteUtil_Float {

    /** The float's 4 bytes, little-endian. */
    public static byte[] float2byte_Test(float value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value).array();
    }

    /** Reads 4 bytes as a float, little-endian when isLittle, else big-endian. */
    public static float bytesToFloat(byte[] bytes, boolean isLittle) {
        return ByteBuffer.wrap(bytes, 0, 4).order(isLittle ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN).getFloat();
    }
}
