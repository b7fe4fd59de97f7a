/*
 * Reads and rewrites the record a saved picture carries after its JPEG: the record's JSON, its
 * length (4 bytes, high first) and the 20-byte model tag. getBean_640X gives the picture's
 * Bean_640X (null when the file has no record); save writes the bean's record back in place,
 * keeping the picture and its model tag. setBean_640X keeps the bean of the picture last saved.
 */
package com.mitezo.device.x640.baen.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.example.mybasemodule.utils.other.BytesUtils;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.config.Config_384EPlus;
import com.mitezo.device.x640.utils.file.myFileUtils;
import com.ralsanix.ut_basemodule.Config.DeviceType;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class x640JsonUtil {
    private static final int TAIL = 24;
    static Bean_640X bean_640X;

    public static void setBean_640X(Bean_640X bean) {
        bean_640X = bean;
    }

    public static Bean_640X getBean_640X(Context context, String path) {
        byte[] bytes = myFileUtils.readFileToByteArray(path);
        if (bytes == null) return null;
        byte[][] parts = myFileUtils.splitAtFFD9(bytes);
        if (parts.length < 2 || parts[1].length < TAIL) return null;
        String json = new String(parts[1], 0, parts[1].length - TAIL, StandardCharsets.UTF_8);
        String model = BytesUtils.byteArrayToAsciiString(Arrays.copyOfRange(bytes, bytes.length - 20, bytes.length));
        int w, h;
        if (model.startsWith(Config_384EPlus.Device)) {
            w = Config_384EPlus.WIDTH_window;
            h = Config_384EPlus.HEIGHT_window;
        } else {
            // shapes are stored in the picture's own pixel space
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(parts[0], 0, parts[0].length, o);
            w = o.outWidth;
            h = o.outHeight;
        }
        Bean_640X bean = new Bean_640X(w, h, w, h);
        bean.setSave(json);
        return bean;
    }

    public static boolean save(Context context, String path, Bean_640X bean) {
        byte[] bytes = myFileUtils.readFileToByteArray(path);
        if (bytes == null || bean == null) return false;
        byte[][] parts = myFileUtils.splitAtFFD9(bytes);
        byte[] tag = Arrays.copyOfRange(bytes, bytes.length - 20, bytes.length);
        if (parts.length < 2 || parts[1].length < TAIL) return false;
        String json = bean.getSave();
        byte[] record = BytesUtils.mergeByteArrays(json.getBytes(StandardCharsets.UTF_8),
                BytesUtils.intToByteArray(json.getBytes(StandardCharsets.UTF_8).length), tag);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(parts[0]);
            out.write(record);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean save(Context context, String path, Bean_640X bean, DeviceType type) {
        return save(context, path, bean);
    }
}
