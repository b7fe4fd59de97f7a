package com.mitezo.common.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 4-byte IEEE 754 floats to and from bytes.
 */
public class ByteUtil_Float {

    /**
     * @param bytes    4 bytes
     * @param isLittle 小端模式: true reads little-endian, false big-endian
     */
    public static float bytesToFloat(byte[] bytes, boolean isLittle) {
        // The buffer holds exactly four bytes. More than four bytes make put throw
        // BufferOverflowException; fewer leave the remaining bytes at zero.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(Float.BYTES);
        // Otherwise the buffer keeps its default big-endian order.
        if (isLittle) {
            byteBuffer = byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        }
        byteBuffer.put(bytes);
        ((Buffer) byteBuffer).rewind();
        return byteBuffer.getFloat();
    }

    /**
     * Little-endian, the low byte first, as ByteUtil.int2bytes writes ints:
     * bytesToFloat(float2byte_Test(f), true) gives f back.
     */
    public static byte[] float2byte_Test(float value) {
        int bits = Float.floatToIntBits(value);
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            b[i] = (byte) (bits >> (8 * i));
        }
        return b;
    }
}
