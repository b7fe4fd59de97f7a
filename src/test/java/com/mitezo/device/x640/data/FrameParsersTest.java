/*
 * Checks the camera byte-stream parsers by building frames by hand, pushing them in through
 * PushToPsY16, and recording what each registered callback receives. xFrame and hFrame assemble
 * the two wire layouts. pushInPieces splits a stream into fixed-size reads so a frame crosses read
 * boundaries. Each test wires lists into the parser's callbacks before pushing and compares the
 * lists afterwards. The parsers keep state between pushes: the X parser reads replies against the
 * command set by setNextCmd, and the H parser is expected to remember the temperature mode of the
 * last Y16 frame and hold the last reply bean until setUT640HBeanNull.
 */
package com.mitezo.device.x640.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.mitezo.device.x640.baen.JSON.LensInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The camera's frames as the X family (AA 55, UTi640X) and H family (FF 5A 5A FF, UTi640H) parsers cut them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameParsersTest {

    /** X frame: AA 55 TYPE LEN(LE payload) PAYLOAD 0D 0A. */
    private static byte[] xFrame(int type, byte[] payload) {
        // write(int) keeps only the low eight bits of its argument, which is how each shift below
        // emits exactly one length byte.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xAA); out.write(0x55); out.write(type);
        int n = payload.length;
        // The length counts the payload only, little-endian; the Y16 test's 655368-byte payload (8
        // + 640*512*2 = 0xA0008) is written as 08 00 0A 00.
        out.write(n); out.write(n >> 8); out.write(n >> 16); out.write(n >> 24);
        out.write(payload, 0, n);
        // The CR LF trailer closes an X frame; the Y16 test also puts a CR LF inside the pixels
        // and still expects one whole frame, so the end is found by length.
        out.write('\r'); out.write('\n');
        return out.toByteArray();
    }

    /** H frame: FF 5A 5A FF LEN(LE, bytes after the 10-byte header) TYPE x PAYLOAD. */
    private static byte[] hFrame(int type, int x, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xFF); out.write(0x5A); out.write(0x5A); out.write(0xFF);
        int n = payload.length;
        // Unlike the X layout, this count excludes the type and x bytes at offsets 8 and 9, so an
        // empty payload gives LEN 0 and a frame of just the ten header bytes.
        out.write(n); out.write(n >> 8); out.write(n >> 16); out.write(n >> 24);
        // No trailer follows the payload, so the frame ends exactly LEN bytes after the header.
        out.write(type); out.write(x);
        out.write(payload, 0, n);
        return out.toByteArray();
    }

    /**
     * Each read is a fresh array of at most piece bytes and the last carries the remainder; the
     * Y16 stream of 655381 bytes in 4096-byte pieces gives 160 full reads and one of 21 bytes.
     */
    private static void pushInPieces(DataPs_640X ps, byte[] stream, int piece) {
        for (int i = 0; i < stream.length; i += piece) {
            int len = Math.min(piece, stream.length - i);
            byte[] part = new byte[len];
            System.arraycopy(stream, i, part, 0, len);
            ps.PushToPsY16(part);
        }
    }

    @Test
    public void x640_y16FrameSplitAcrossReadsGivesPixelsAndFpa() {
        DataPs_640X ps = new DataPs_640X();
        List<Float> fpa = new ArrayList<>();
        List<byte[]> frames = new ArrayList<>();
        // Cloning keeps the delivered bytes fixed even if the array handed to the callback changes
        // after it returns.
        ps.setY16Callback((y16, realFPA) -> { frames.add(y16.clone()); fpa.add(realFPA); });

        // Bytes 0 and 1 are read little-endian, so 0x10 then 0x0B give 0x0B10 = 2832.
        byte[] payload = new byte[8 + 640 * 512 * 2];
        payload[0] = 0x10; payload[1] = 0x0B;           // FPA 2832 -> 28.32
        // The pixel bytes follow i*7 truncated to a byte, so a copy shifted by even one byte would
        // not match.
        for (int i = 8; i < payload.length; i++) payload[i] = (byte) (i * 7);
        payload[100] = '\r'; payload[101] = '\n';      // a CRLF inside the pixels is not the end
        // The noise holds a lone 0xAA, so only the full AA 55 pair may start a frame.
        byte[] noise = {1, 2, (byte) 0xAA, 3};
        byte[] frame = xFrame(0, payload);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(noise, 0, noise.length);
        stream.write(frame, 0, frame.length);
        pushInPieces(ps, stream.toByteArray(), 4096);

        // Exactly one frame comes out despite the noise and the split reads, and its pixels equal
        // the payload minus its eight header bytes.
        assertEquals(1, frames.size());
        assertEquals(28.32f, fpa.get(0), 1e-4);
        assertEquals(640 * 512 * 2, frames.get(0).length);
        byte[] expected = new byte[640 * 512 * 2];
        System.arraycopy(payload, 8, expected, 0, expected.length);
        assertArrayEquals(expected, frames.get(0));
    }

    /**
     * Replies are decoded by frame type together with the command the parser was told was sent;
     * types 4 and 5 both reach the sync callback as type 1, with codes 0 and 1 and the payload
     * byte as index.
     */
    @Test
    public void x640_repliesFollowTheCommandThatWasSent() {
        DataPs_640X ps = new DataPs_640X();
        List<LensInfoBean> lens = new ArrayList<>();
        List<Integer> focus = new ArrayList<>();
        List<String> sync = new ArrayList<>();
        ps.setTempInfoCallback(lens::add);
        ps.setFocusModeCallback(focus::add);
        ps.setDeviceSyncCallback((type, code, index) -> sync.add(type + "/" + code + "/" + index));

        String json = "{\"lensInfo\":{\"lensInfoID\":7,\"envCompensation0\":1.5},\"lensType\":1,\"tempMode\":0,\"gearRange\":2,\"sn\":\"X640-01\"}";
        ps.PushToPsY16(xFrame(1, json.getBytes(StandardCharsets.UTF_8)));   // reply to tempInfo
        // setNextCmd is called between pushes, before the reply it describes arrives.
        ps.setNextCmd(2);
        ps.PushToPsY16(xFrame(2, new byte[]{5}));                            // focus flags after focusInfo
        ps.PushToPsY16(xFrame(4, new byte[]{3}));                            // palette index
        ps.PushToPsY16(xFrame(5, new byte[]{2}));                            // image mode

        assertEquals(1, lens.size());
        // lensInfo is a nested object whose ID comes back as a Long and envCompensation0 as a
        // float, while gearRange and sn come from top-level keys.
        assertEquals(Long.valueOf(7), lens.get(0).lensInfo.getLensInfoID());
        assertEquals(1.5f, lens.get(0).lensInfo.getEnvCompensation0(), 0f);
        assertEquals(2, lens.get(0).gearRange);
        assertEquals("X640-01", lens.get(0).sn);
        assertEquals(List.of(5), focus);
        // Each one-byte frame gives one sync entry, in push order, formatted type/code/index.
        assertEquals(List.of("1/0/3", "1/1/2"), sync);
    }

    /**
     * tempConfig holds a low and a high lens; the high one (ID 2) is delivered because the Y16
     * frame pushed first carried mode 1 at byte 11.
     */
    @Test
    public void uti640h_allReplyPicksTheLensOfTheLatestY16Mode() {
        DataPs_640H ps = new DataPs_640H();
        List<LensInfoBean> lens = new ArrayList<>();
        List<Float> fpa = new ArrayList<>();
        List<String> messages = new ArrayList<>();
        ps.setTempInfoCallback(lens::add);
        ps.setY16Callback((y16, f) -> fpa.add(f));
        ps.setMessageCallback(messages::add);

        // Twelve header bytes then four 16-bit pixels; each index is the frame offset minus ten,
        // since hFrame adds the ten-byte header, so index 1 is offset 11 and index 4 is offset 14.
        byte[] y16 = new byte[12 + 4 * 2];
        y16[1] = 1;                      // byte 11 of the frame: temperature mode (high range)
        y16[4] = 0x10; y16[5] = 0x0B;    // bytes 14-15: FPA x100
        ps.PushToPsY16(hFrame(1, 0, y16));
        String all = "{\"BATL\":4,\"PALE\":\"IRON\",\"tempRange\":2,\"tempUnit\":1,"
                + "\"tempConfig\":{\"low\":{\"lensInfoID\":1},\"high\":{\"lensInfoID\":2}}}";
        // Type 0 carries the JSON reply; BATL and PALE land on the bean that getUT640HBean
        // returns.
        ps.PushToPsY16(hFrame(0, 0, all.getBytes(StandardCharsets.UTF_8)));

        // Offsets 14 and 15 hold 0x10, 0x0B, so 2832 / 100 = 28.32; the only message from both
        // pushes is the mode change.
        assertEquals(List.of(28.32f), fpa);
        assertEquals(List.of("TempModeChange_UTi640H"), messages);
        assertNotNull(ps.getUT640HBean());
        assertEquals("IRON", ps.getUT640HBean().PALE);
        assertEquals(4, ps.getUT640HBean().BATL);
        assertEquals(1, lens.size());
        assertEquals(3, lens.get(0).gearRange);          // range 2 is reported as gear 3
        assertEquals(1, lens.get(0).tempMode);
        assertEquals(Long.valueOf(2), lens.get(0).lensInfo.getLensInfoID());

        ps.setUT640HBeanNull();
        assertNull(ps.getUT640HBean());
    }

    /**
     * A type-0 frame with only two payload bytes must not leave the parser waiting; the Y16 frame
     * right after it still has to arrive with its FPA.
     */
    @Test
    public void uti640h_aShortCommandFrameDoesNotStopTheFramesAfterIt() {
        DataPs_640H ps = new DataPs_640H();
        List<Float> fpa = new ArrayList<>();
        ps.setY16Callback((y16, f) -> fpa.add(f));

        byte[] y16 = new byte[12 + 4 * 2];
        y16[4] = 0x10; y16[5] = 0x0B;    // bytes 14-15: FPA x100
        // LEN is 2 here, so the next frame's marker starts two bytes after this header.
        ps.PushToPsY16(hFrame(0, 0, "OK".getBytes(StandardCharsets.US_ASCII)));
        ps.PushToPsY16(hFrame(1, 0, y16));

        assertEquals(List.of(28.32f), fpa);
    }

    /**
     * The same short-reply case for the 384 parser, with the same H layout and the same expected
     * FPA.
     */
    @Test
    public void uti384h_aShortCommandFrameDoesNotStopTheFramesAfterIt() {
        DataPs_384H ps = new DataPs_384H();
        List<Float> fpa = new ArrayList<>();
        ps.setY16Callback((y16, f) -> fpa.add(f));

        byte[] y16 = new byte[12 + 4 * 2];
        y16[4] = 0x10; y16[5] = 0x0B;    // bytes 14-15: FPA x100
        ps.PushToPsY16(hFrame(0, 0, "OK".getBytes(StandardCharsets.US_ASCII)));
        ps.PushToPsY16(hFrame(1, 0, y16));

        assertEquals(List.of(28.32f), fpa);
    }
}
