package com.mitezo.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Byte orders the camera parsers rest on: floats read with flag true are little-endian, with
 * false big-endian; float2byte_Test writes little-endian; byteToBit puts bit 0 last.
 */
public class ByteOrderTest {

    @Test
    public void bytesToFloat_flagSelectsByteOrder() {
        // 1.5f is 0x3FC00000
        assertEquals(1.5f, ByteUtil_Float.bytesToFloat(new byte[]{0x3F, (byte) 0xC0, 0, 0}, false), 0f);
        assertEquals(1.5f, ByteUtil_Float.bytesToFloat(new byte[]{0, 0, (byte) 0xC0, 0x3F}, true), 0f);
    }

    @Test
    public void float2byte_Test_writesLittleEndian() {
        assertArrayEquals(new byte[]{0, 0, (byte) 0xC0, 0x3F}, ByteUtil_Float.float2byte_Test(1.5f));
        assertEquals(-20.25f, ByteUtil_Float.bytesToFloat(ByteUtil_Float.float2byte_Test(-20.25f), true), 0f);
    }

    @Test
    public void byteToBit_mostSignificantFirst() {
        // mark flags: bit 0 (centre) is the last character
        String bits = BitUtil.byteToBit((byte) 0x0D);
        assertEquals("00001101", bits);
        assertEquals(1, BitUtil.charToInt(bits.charAt(7)));
        assertEquals(0, BitUtil.charToInt(bits.charAt(6)));
        assertEquals("11111111", BitUtil.byteToBit((byte) 0xFF));
    }
}
