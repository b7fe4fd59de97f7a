/*
 * Feeds hand-built byte streams into DataPs_Ext_UT384E.PushToPsY16 and records what each of its
 * four callbacks receives. Every frame is FF 5A 5A FF, a little-endian payload length, a type
 * byte, a spare byte and the payload. The tests cover a Y16 frame split across pushes, noise and
 * broken headers, JSON and alignment-echo text, a negative length, mode-change messages, and
 * destroy dropping a partial frame. Each test gets a fresh parser and empty lists from setUp.
 */
package com.mitezo.device.ut384eplus.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.mitezo.device.ut384eplus.bean.json.LensInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * How the 384E+ socket parser (DataPs_UT384E behind DataPs_Ext_UT384E, as SocketClient feeds it)
 * cuts the FF 5A 5A FF stream into frames and routes them: Y16 (type 1), the alignment echo and the
 * All_Bean JSON (type 0), whatever the chunking and the noise around them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataPsUT384ERulesTest {

    /**
     * Each list records one callback's arguments in arrival order, so the size of a list is the
     * number of times that callback fired.
     */
    private DataPs_Ext_UT384E ps;
    private final List<Object[]> y16 = new ArrayList<>();
    private final List<List<String>> cmds = new ArrayList<>();
    private final List<LensInfoBean> infos = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    @Before
    public void setUp() {
        // The JSON branch writes its log beside the live screen's files, so the manager needs its activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager is a singleton, so the activity set here stays in place for every later test
        // in the same process.
        HomeConnectMgr.getInstance().mActivity = activity;
        ps = new DataPs_Ext_UT384E();
        // The pixel array is cloned so the recorded bytes cannot change if the parser reuses its
        // buffer for a later frame.
        ps.setY16Callback((dat, fpa, mode, gain) -> y16.add(new Object[]{dat.clone(), fpa, mode, gain}));
        ps.setCmdCallback(list -> cmds.add(new ArrayList<>(list)));
        ps.registerTempInfoCallback(infos::add);
        ps.setMessageCallback(messages::add);
    }

    /** FF 5A 5A FF, payload length (LE), type, spare, payload. */
    private static byte[] frame(int type, byte[] payload) {
        // The header takes 10 bytes: 4 sync bytes, a 4-byte length, the type and the spare byte. A
        // 14-byte payload therefore gives a 24-byte frame.
        ByteBuffer b = ByteBuffer.allocate(10 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 0xFF).put((byte) 0x5A).put((byte) 0x5A).put((byte) 0xFF).putInt(payload.length)
                .put((byte) type).put((byte) 0).put(payload);
        return b.array();
    }

    /** 384E+ Y16 payload: gain, temperature mode, 2 spare, FPA float LE, pixels uint16 LE. */
    private static byte[] y16Frame(int gain, int mode, float fpa, short... pixels) {
        // The Y16 payload header takes 8 bytes, so pixels begin at byte 18 of the whole frame.
        // Three pixels give 8 + 6 = 14 payload bytes.
        ByteBuffer b = ByteBuffer.allocate(8 + pixels.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) gain).put((byte) mode).putShort((short) 0).putFloat(fpa);
        for (short p : pixels) b.putShort(p);
        return frame(1, b.array());
    }

    private static byte[] text(String s) {
        return frame(0, s.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] concat(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) n += p.length;
        ByteBuffer b = ByteBuffer.allocate(n);
        for (byte[] p : parts) b.put(p);
        return b.array();
    }

    /**
     * The last chunk may be shorter. A 24-byte frame cut into chunks of 5 arrives as four pushes
     * of 5 bytes and one of 4.
     */
    private void pushInChunks(byte[] data, int chunk) {
        for (int i = 0; i < data.length; i += chunk) {
            ps.PushToPsY16(Arrays.copyOfRange(data, i, Math.min(data.length, i + chunk)));
        }
    }

    @Test
    public void y16FrameSplitIntoSmallChunksArrivesOnceWithItsPixelsGainModeAndFpa() {
        byte[] f = y16Frame(3, 1, 31.5f, (short) 18000, (short) 19000, (short) 20000);
        pushInChunks(f, 5);

        assertEquals(1, y16.size());
        Object[] got = y16.get(0);
        // pixels from byte 18, little-endian, handed on as they came
        assertArrayEquals(Arrays.copyOfRange(f, 18, f.length), (byte[]) got[0]);
        assertEquals(31.5f, (float) got[1], 0f);
        assertEquals(1, got[2]);   // temperature mode (byte 11)
        assertEquals(3, got[3]);   // gain (byte 10)
        assertArrayEquals(Arrays.copyOfRange(f, 18, f.length), ps.getY16Dat());
    }

    @Test
    public void noiseAndBrokenHeadersAroundFramesAreSkippedAndEachFrameIsRouted() {
        // Neither broken header can sync: the first stops after FF 5A, and the second ends in 01
        // instead of FF. The parser must resync on the next real FF 5A 5A FF.
        byte[] stream = concat(new byte[]{1, 2, (byte) 0xFF, 0x5A, 0x00},      // noise, a header that breaks off
                text("alignLeft:12 alignTop:-3"),
                new byte[]{(byte) 0xFF, 0x5A, 0x5A, 0x01},                       // another broken header
                y16Frame(0, 0, 30f, (short) 100, (short) 200));
        ps.PushToPsY16(stream);

        assertEquals(1, cmds.size());
        // The echo comes out as "1" followed by the left and top values, with the minus sign of -3
        // kept.
        assertEquals(Arrays.asList("1", "12", "-3"), cmds.get(0));
        assertEquals(1, y16.size());
        assertTrue(infos.isEmpty());
    }

    @Test
    public void allBeanJsonBecomesLensInfoWithRangeTwoAsGearThree() {
        String low = "{\"lensInfoID\":1,\"envCompensation0\":30.50}";
        String high = "{\"lensInfoID\":2,\"envCompensation0\":31.00}";
        // The first JSON has tempRange 2 and should give gearRange 3. The second has tempRange 1
        // and should keep 1.
        ps.PushToPsY16(text("{\"PALE\":\"3\",\"tempRange\":2,\"tempConfig\":{\"low\":" + low + ",\"high\":" + high + "}}"));
        ps.PushToPsY16(text("{\"tempRange\":1,\"tempConfig\":{\"low\":" + low + ",\"high\":" + high + "}}"));

        assertEquals(2, infos.size());
        assertEquals(3, infos.get(0).gearRange);
        assertEquals(1L, (long) infos.get(0).lensInfo.getLensInfoID());
        assertEquals(2L, (long) infos.get(0).lensInfo_Height.getLensInfoID());
        assertEquals(30.5f, infos.get(0).lensInfo.getEnvCompensation0(), 0.001f);
        assertEquals(1, infos.get(1).gearRange);
        assertTrue(cmds.isEmpty());
    }

    @Test
    public void textThatIsNeitherEchoNorUsableJsonGivesNoCallback() {
        ps.PushToPsY16(text("alignLeft12 alignTop"));          // no colons: not an echo, not JSON
        // Valid JSON alone is not enough: without tempConfig no LensInfoBean is produced.
        ps.PushToPsY16(text("{\"tempRange\":0}"));              // JSON without tempConfig
        assertTrue(cmds.isEmpty());
        assertTrue(infos.isEmpty());
        assertTrue(y16.isEmpty());
    }

    @Test
    public void lengthWithTheTopBitSetAbandonsTheFrameAndTheNextOneIsRead() {
        byte[] bad = frame(1, new byte[0]);
        // Byte 7 is the high byte of the little-endian length, so the length reads as 0x80000000,
        // which is negative as an int.
        bad[7] = (byte) 0x80;   // length 0x80000000 reads negative
        ps.PushToPsY16(concat(bad, y16Frame(0, 0, 30f, (short) 7)));
        assertEquals(1, y16.size());
        // Pixel 7 written as a little-endian uint16 is the byte pair 7, 0.
        assertArrayEquals(new byte[]{7, 0}, (byte[]) y16.get(0)[0]);
    }

    @Test
    public void temperatureModeChangeIsReportedOnTheFirstFrameAndOnEachChange() {
        ps.PushToPsY16(y16Frame(0, 0, 30f, (short) 1));
        ps.PushToPsY16(y16Frame(0, 0, 30f, (short) 1));
        ps.PushToPsY16(y16Frame(1, 1, 30f, (short) 1));
        // Two messages for three frames: one for the first frame and one when the mode goes from 0
        // to 1. The repeated mode 0 adds nothing.
        assertEquals(Arrays.asList("TempModeChange_UTi640H", "TempModeChange_UTi640H"), messages);
    }

    @Test
    public void destroyDropsAHalfReceivedFrame() {
        byte[] f = y16Frame(0, 0, 30f, (short) 5, (short) 6);
        // Twelve bytes are the full header plus the gain and mode bytes, cut before the FPA value.
        ps.PushToPsY16(Arrays.copyOf(f, 12));
        ps.destroy();
        // After destroy these remaining bytes carry no sync header, so they must be skipped as
        // noise instead of finishing the old frame.
        ps.PushToPsY16(Arrays.copyOfRange(f, 12, f.length));
        assertTrue(y16.isEmpty());
        assertNull(ps.getY16Dat());
        ps.PushToPsY16(f);
        assertEquals(1, y16.size());
    }
}
