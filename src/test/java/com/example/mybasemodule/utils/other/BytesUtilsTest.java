/*
 * Builds a trailer from a short JSON text, its length and a zero-padded model name, then reads
 * each part back by its offset.
 */
package com.example.mybasemodule.utils.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The data block appended to a saved capture: JSON, its length, the 20-byte model field. */
public class BytesUtilsTest {

    @Test
    public void captureTrailerIsReadBackFromItsEnd() {
        byte[] json = "{\"a\":1}".getBytes(StandardCharsets.US_ASCII);
        byte[] model = Arrays.copyOf("UTi640H".getBytes(StandardCharsets.US_ASCII), 20);
        byte[] all = BytesUtils.mergeByteArrays(json, BytesUtils.intToByteArray(json.length), model);

        // The JSON text is 7 bytes, so the trailer is 7 + 4 + 20 = 31 bytes.
        assertEquals(json.length + 4 + 20, all.length);
        assertArrayEquals(json, Arrays.copyOfRange(all, 0, json.length));
        // ByteBuffer reads big-endian, so this holds only if intToByteArray writes the length high
        // byte first.
        assertEquals(json.length, ByteBuffer.wrap(all, json.length, 4).getInt());
        // The model field is padded with zero bytes to 20, yet the expected string carries no
        // padding.
        assertEquals("UTi640H", BytesUtils.byteArrayToAsciiString(Arrays.copyOfRange(all, all.length - 20, all.length)));
    }
}
