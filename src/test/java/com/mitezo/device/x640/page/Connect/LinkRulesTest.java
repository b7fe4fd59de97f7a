package com.mitezo.device.x640.page.Connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The rules the connection rests on: which addresses share the camera's subnet, and how SCPI commands are framed. */
public class LinkRulesTest {

    @Test
    public void subnetMatchingComparesTheFirstThreeNumbersOfDottedAddresses() {
        assertTrue(SocketClient.areInSameLan("192.168.19.2", "192.168.19.10"));
        assertTrue(SocketClient.areInSameLan("192.168.61.200", "192.168.61.10"));
        assertFalse(SocketClient.areInSameLan("192.168.18.2", "192.168.19.10"));
        assertFalse(SocketClient.areInSameLan("10.168.19.2", "192.168.19.10"));
        // the numbers are compared as written, not as values
        assertFalse(SocketClient.areInSameLan("192.168.019.2", "192.168.19.10"));
        // anything but four dotted parts never matches
        assertFalse(SocketClient.areInSameLan("192.168.19", "192.168.19.10"));
        assertFalse(SocketClient.areInSameLan("fe80::1", "192.168.19.10"));
        assertFalse(SocketClient.areInSameLan("", "192.168.19.10"));
    }

    @Test
    public void scpiCommandsCarryTheMarkerTheirLengthAndTheWhatField() {
        byte[] heart = ScpiManage.getHeartSCPI();
        byte[] text = ":SYSTem:Heart\n".getBytes(StandardCharsets.US_ASCII);
        assertEquals(10 + text.length, heart.length);
        assertArrayEquals(new byte[]{(byte) 0xFF, 0x5A, 0x5A, (byte) 0xFF, (byte) text.length, 0, 0, 0, 0, 0},
                Arrays.copyOf(heart, 10));
        assertArrayEquals(text, Arrays.copyOfRange(heart, 10, heart.length));

        // the length is little-endian over four bytes, the what field big-endian over two
        byte[] longCmd = ScpiManage.getScpiDat(new String(new char[300]).replace('\0', 'a'), 300);
        assertEquals(0x2C, longCmd[4] & 0xFF);
        assertEquals(0x01, longCmd[5] & 0xFF);
        assertEquals(0x01, longCmd[8] & 0xFF);
        assertEquals(0x2C, longCmd[9] & 0xFF);

        // each call frames its own command: an earlier frame keeps its header
        assertEquals(text.length, heart[4]);
    }

    @Test
    public void temperatureRangeOutsideZeroToTwoIsSentAsAuto() {
        assertEquals(":SYSTem:TempRange 0\n", body(ScpiManage.SYSTem_TempRange(0)));
        assertEquals(":SYSTem:TempRange 1\n", body(ScpiManage.SYSTem_TempRange(1)));
        assertEquals(":SYSTem:TempRange 2\n", body(ScpiManage.SYSTem_TempRange(5)));
        assertEquals(":SYSTem:TempRange 2\n", body(ScpiManage.SYSTem_TempRange(-1)));
        assertEquals(":SYSTem:RtspSwitch ON\n", body(ScpiManage.SYSTem_SwitchON()));
        assertEquals(":SYSTem:ProjectionMode 3\n", body(ScpiManage.SYSTem_ProjectionMode(3)));
    }

    private static String body(byte[] frame) {
        return new String(frame, 10, frame.length - 10, StandardCharsets.US_ASCII);
    }
}
