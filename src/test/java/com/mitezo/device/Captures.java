package com.mitezo.device;

import com.example.mybasemodule.utils.other.BytesUtils;
import com.google.gson.Gson;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.baen.JSON.AnalyseBean;
import com.mitezo.device.x640.baen.JSON.SaveImage;
import com.mitezo.device.x640.uir.UirUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/**
 * Saved captures made the way the cameras' capture code writes them (JPEG, the record JSON, its
 * length, a 20-byte model tag), of one synthetic scene: 20 C on the left rising to 40 C on the
 * right, and a 60 C hot block at columns [w/4, w/4+w/8), rows [h/4, h/4+h/8).
 */
public final class Captures {
    public static final float HOT = 60f;

    private Captures() {
    }

    public static float sceneTemp(int x, int y, int w, int h) {
        if (x >= w / 4 && x < w / 4 + w / 8 && y >= h / 4 && y < h / 4 + h / 8) return HOT;
        return 20f + 20f * x / (w - 1);
    }

    /**
     * An X-series (uti760x, 640x512 sensor, 1024x738 YUV420SP visible) capture as the live screen
     * saves it: the picture at the view's size (720x576 here), the shapes in that view's
     * coordinates, with one rectangle on the hot block.
     */
    public static File x640(File dir, String name) throws IOException {
        int vw = 720, vh = 576;
        return make(dir, name, "uti760x", 640, 512, 1024, 738, vw, vh, bean -> {
            SaveImage img = bean.saveMedia.getSaveImage();
            img.parameterSetting.setAnalyzeWidth(vw);
            img.parameterSetting.setAnalyzeHeight(vh);
            AnalyseBean rect = new AnalyseBean(2, new android.graphics.Rect(vw / 4, vh / 4, vw / 4 + vw / 8, vh / 4 + vh / 8));
            img.setAnalyzeData(new Gson().toJson(new AnalyseBean[]{rect}));
        });
    }

    /** A 384E+ (UTi384E, 384x288 sensor, 640x480 YVU420 visible) capture. */
    public static File ut384e(File dir, String name) throws IOException {
        return make(dir, name, "UTi384E", 384, 288, 640, 480, 384, 288, bean -> bean.saveMedia.getSaveImage().setAnalyzeData("[]"));
    }

    /**
     * A capture of the scene at sensor size w x h with a grey visible picture of viW x viH (YUV,
     * neutral colour) and the picture at jpegW x jpegH, tagged with model; tweak changes the record
     * before it is written.
     */
    public static File make(File dir, String name, String model, int w, int h, int viW, int viH, int jpegW, int jpegH,
                            Consumer<Bean_640X> tweak) throws IOException {
        Bean_640X bean = new Bean_640X(jpegW, jpegH, jpegW, jpegH);
        fill(bean, w, h, viW, viH);
        tweak.accept(bean);
        return write(new File(dir, name), jpeg(jpegW, jpegH), bean.getSave(), model);
    }

    private static SaveImage fill(Bean_640X bean, int w, int h, int viW, int viH) {
        byte[] y8 = new byte[w * h];
        byte[] y16 = new byte[w * h * 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float t = sceneTemp(x, y, w, h);
                int i = y * w + x;
                y8[i] = (byte) Math.min(255, Math.round((t - 20f) / 40f * 255f));
                int raw = Math.round((t + 273.15f) * 64f);
                y16[2 * i] = (byte) raw;
                y16[2 * i + 1] = (byte) (raw >> 8);
            }
        }
        byte[] vi = new byte[viW * viH * 3 / 2];
        for (int i = 0; i < vi.length; i++) vi[i] = (byte) (i < viW * viH ? 40 + (i % viW) * 160 / viW : 128);
        SaveImage img = bean.saveMedia.getSaveImage();
        img.setThermalImageData(Base64.getEncoder().encodeToString(y8));
        img.setTempData(Base64.getEncoder().encodeToString(y16));
        img.setCameraImageData(Base64.getEncoder().encodeToString(vi));
        img.setRemarks("north wall");
        img.setSmartMeterData("[]");
        bean.saveMedia.setSN("SN123456");
        bean.saveMedia.setGps("--");
        bean.saveMedia.setSaveDate(1767268800000L); // 2026-01-01 12:00 UTC
        return img;
    }

    private static byte[] jpeg(int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int v = Math.round((sceneTemp(x, y, w, h) - 20f) / 40f * 255f);
                img.setRGB(x, y, (Math.min(255, v) << 16) | 0x20 << 8 | (255 - Math.min(255, v)));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    private static File write(File file, byte[] jpeg, String json, String model) throws IOException {
        byte[] tag = new byte[20];
        UirUtils.storeStringInByteArray(model, tag);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), BytesUtils.mergeByteArrays(jpeg, json.getBytes(), BytesUtils.intToByteArray(json.length()), tag));
        return file;
    }
}
