/*
 * Records the live image, through MyRecord's encoder, in one of two ways at a time.
 * MP4 (startRecord / stopRecord): FPS times a second it asks the GetMapListener for the shown
 * picture, which comes back through setMp4Bitmap and is encoded at the first picture's size.
 * UIR (startUir / stopUir): a radiometric video. FPS times a second the newest Y8 frame
 * (setUirRecY8) is encoded as a grey picture, and twice a second the newest parameter setting
 * (as JSON) and Y16 frame (setUirRecY16) are kept as a record. stopUir writes the .uir file that
 * UirDatPs reads, all numbers little-endian:
 *   "UIR0", int width, int height, int record count,
 *   long thumbnail offset, int thumbnail length, long video offset, long video length,
 *   per record: long offset, int JSON length, int temperature length;
 *   then the thumbnail (JPEG, width x height), the records (JSON then Y16), the MP4 video,
 *   and the 20-byte model tag (DeviceConfig.Device) that DeviceConfig.getDeviceTypeByFile reads.
 */
package com.mitezo.device.x640.uir;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.utils.MyRecord;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UirRec {
    public static final String MAGIC = "UIR0";
    /** Header bytes before the record table. */
    public static final int HEAD_LEN = 4 + 4 * 3 + 8 + 4 + 8 + 8;
    /** Bytes of one record table entry. */
    public static final int ENTRY_LEN = 8 + 4 + 4;
    /** Length of the model tag at the end of the file. */
    public static final int TAG_LEN = 20;
    /** Pictures a second, of both recordings. */
    static final int FPS = 20;
    /** A temperature record every this many pictures: twice a second. */
    static final int RECORD_EVERY = FPS / 2;

    public volatile boolean onMP4_Rec = false;
    public volatile boolean onUIR_Rec = false;

    public interface GetMapListener {
        void onGetMap(int index);
    }

    private GetMapListener getMapListener;
    private ScheduledExecutorService ticker;
    private int tick;

    //MP4
    private File mp4File;
    private int mp4W, mp4H;

    //UIR
    private volatile byte[] y8;
    private volatile byte[] y16;
    private volatile String json;
    private final Gson gson = new Gson();
    private int uirW, uirH;
    private byte[] nv21;
    private File uirFile, videoTmp, recordTmp;
    private OutputStream records;
    private long recordsLen;
    /** Per record: JSON length and temperature length, in recording order. */
    private final List<int[]> recordLens = new ArrayList<>();

    public void setGetMapListener(GetMapListener listener) {
        getMapListener = listener;
    }

    //region MP4
    public void startRecord(String path, Bitmap firstMap) {
        if (onMP4_Rec || onUIR_Rec) return;
        mp4File = new File(path);
        File parent = mp4File.getParentFile();
        if (parent != null) parent.mkdirs();
        // The encoder takes even sizes only.
        mp4W = firstMap.getWidth() & ~1;
        mp4H = firstMap.getHeight() & ~1;
        MyRecord.getInstance().startRecord(path, FPS, mp4W, mp4H, 0);
        onMP4_Rec = true;
        setMp4Bitmap(firstMap);
        startTicker(() -> {
            GetMapListener l = getMapListener;
            if (onMP4_Rec && l != null) l.onGetMap(tick);
        });
    }

    /**
     * Encodes the picture as the next frame, scaled to the recording's size.
     */
    public void setMp4Bitmap(Bitmap bitmap) {
        if (!onMP4_Rec || bitmap == null) return;
        Bitmap b = bitmap;
        if (b.getWidth() != mp4W || b.getHeight() != mp4H) b = Bitmap.createScaledBitmap(b, mp4W, mp4H, true);
        if (b.getConfig() != Bitmap.Config.ARGB_8888) b = b.copy(Bitmap.Config.ARGB_8888, false);
        MyRecord.getInstance().recordBitmap(b);
    }

    /**
     * Ends the MP4 and returns its file.
     */
    public File stopRecord() {
        if (!onMP4_Rec) return mp4File;
        onMP4_Rec = false;
        stopTicker();
        MyRecord.getInstance().stopRecorder();
        return mp4File;
    }
    //endregion

    //region UIR
    public void setUirRecY8(byte[] y8) {
        this.y8 = y8;
    }

    public void setUirRecY16(ParameterSetting parameterSetting, byte[] y16) {
        json = gson.toJson(parameterSetting);
        this.y16 = y16 == null ? null : y16.clone();
    }

    /**
     * Starts a .uir named UIR + start time in folder.
     */
    public void startUir(String folder) {
        if (onUIR_Rec || onMP4_Rec) return;
        File dir = new File(folder);
        dir.mkdirs();
        String name = "UIR" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        uirFile = new File(dir, name + ".uir");
        videoTmp = new File(dir, name + ".uir.mp4.tmp");
        recordTmp = new File(dir, name + ".uir.rec.tmp");
        uirW = DeviceConfig.UIR_WIDTH & ~1;
        uirH = DeviceConfig.UIR_HEIGHT & ~1;
        // A grey picture: the Y8 frame as luma, neutral chroma.
        nv21 = new byte[uirW * uirH * 3 / 2];
        Arrays.fill(nv21, uirW * uirH, nv21.length, (byte) 0x80);
        try {
            records = new BufferedOutputStream(new FileOutputStream(recordTmp));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        recordsLen = 0;
        recordLens.clear();
        MyRecord.getInstance().startRecord(videoTmp.getAbsolutePath(), FPS, uirW, uirH, 0);
        onUIR_Rec = true;
        startTicker(() -> {
            if (!onUIR_Rec) return;
            byte[] frame = y8;
            if (frame != null) {
                System.arraycopy(frame, 0, nv21, 0, Math.min(frame.length, uirW * uirH));
                MyRecord.getInstance().recordByte(nv21, uirW, uirH);
            }
            if (tick % RECORD_EVERY == 0) addRecord();
        });
    }

    private void addRecord() {
        String j = json;
        byte[] t = y16;
        if (j == null || t == null) return;
        byte[] jb = j.getBytes(StandardCharsets.UTF_8);
        try {
            records.write(jb);
            records.write(t);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        recordsLen += jb.length + t.length;
        recordLens.add(new int[]{jb.length, t.length});
    }

    /**
     * Ends the recording and writes the .uir with the given thumbnail; returns the file, or null
     * when it could not be written.
     */
    public File stopUir(Bitmap thumbnail) {
        if (!onUIR_Rec) return null;
        onUIR_Rec = false;
        stopTicker();
        // A recording shorter than half a second still keeps its one record.
        if (recordLens.isEmpty()) addRecord();
        MyRecord.getInstance().stopRecorder();
        try {
            records.close();
            writeUir(thumbnail);
            return uirFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            videoTmp.delete();
            recordTmp.delete();
        }
    }

    private void writeUir(Bitmap thumbnail) throws IOException {
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        if (thumbnail != null) {
            Bitmap.createScaledBitmap(thumbnail, uirW, uirH, true).compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        }
        long videoLen = videoTmp.exists() ? videoTmp.length() : 0;
        int n = recordLens.size();
        ByteBuffer head = ByteBuffer.allocate(HEAD_LEN + n * ENTRY_LEN).order(ByteOrder.LITTLE_ENDIAN);
        long thumbAdd = head.capacity();
        long recordAdd = thumbAdd + jpg.size();
        long videoAdd = recordAdd + recordsLen;
        head.put(MAGIC.getBytes(StandardCharsets.US_ASCII));
        head.putInt(uirW).putInt(uirH).putInt(n);
        head.putLong(thumbAdd).putInt(jpg.size());
        head.putLong(videoAdd).putLong(videoLen);
        long offset = recordAdd;
        for (int[] lens : recordLens) {
            head.putLong(offset).putInt(lens[0]).putInt(lens[1]);
            offset += lens[0] + lens[1];
        }
        byte[] tag = new byte[TAG_LEN];
        UirUtils.storeStringInByteArray(DeviceConfig.Device, tag);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(uirFile))) {
            out.write(head.array());
            jpg.writeTo(out);
            copy(recordTmp, out);
            if (videoLen > 0) copy(videoTmp, out);
            out.write(tag);
        }
    }

    private static void copy(File file, OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[64 * 1024];
            int r;
            while ((r = in.read(buf)) > 0) out.write(buf, 0, r);
        }
    }
    //endregion

    private void startTicker(Runnable onTick) {
        tick = 0;
        ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(() -> {
            try {
                onTick.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
            tick++;
        }, 1000 / FPS, 1000 / FPS, TimeUnit.MILLISECONDS);
    }

    private void stopTicker() {
        ScheduledExecutorService t = ticker;
        ticker = null;
        if (t == null) return;
        t.shutdown();
        try {
            t.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
    }
}
