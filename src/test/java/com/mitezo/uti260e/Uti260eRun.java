package com.mitezo.uti260e;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.mitezo.common.bean.DeviceBean;

import com.google.gson.GsonBuilder;
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.ModuleParam;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.record.RecordHelper;
import com.mitezo.uti260e.record.RecordTable;
import com.mitezo.uti260e.config.Config_DeviceType;
import com.mitezo.uti260e.config.ModuleConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import camera.CameraStandIn;
import testsupport.HostSupport;

/**
 * What the uti260e tests share (the plumbing common to every module's tests is HostSupport's): the
 * camera stand-in on a loopback address with device.host set to it, the phone's Wi-Fi up, its
 * video encoder listed, the permissions granted, the module configured as thermal_link's
 * ConfigHelper.initConfig_260E does, and the screens started with the "DeviceBean" extra as
 * MainHelper starts them.
 */
final class Uti260eRun extends HostSupport {

    private Uti260eRun() {
    }

    static CameraStandIn startCamera() throws Exception {
        return startCamera("260e");
    }

    static Application phone() {
        Application app = RuntimeEnvironment.getApplication();
        clearFileProviderRoots();
        grantPermissions(app);
        wifiConnected(app);
        // the phone's H.264 encoder, which the recorder looks up by type
        mediaEncoders();
        ModuleParam param = new ModuleParam();
        param.setDeviceType(Config_DeviceType.DEV_TYPE);
        param.setLangType(0);
        param.setHotUnitType(0);
        param.setProjectRootPath(app.getExternalFilesDir(null).getAbsolutePath());
        ModuleConfig.initModuleConfig(app, param);
        return app;
    }

    /** The extra MainHelper hands on: type, id, address, name and the two ports of the device. */
    static Intent intent(Context context, Class<? extends Activity> screen) {
        return deviceIntent(context, screen, Config_DeviceType.DEV_TYPE, 1, Config_DeviceType.DEV_TYPE_name,
                Config_DeviceType.getAddressByType(Config_DeviceType.DEV_TYPE), Config_DeviceType.port_live,
                Config_DeviceType.port_record);
    }

    static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        return Robolectric.buildActivity(screen, intent(RuntimeEnvironment.getApplication(), screen)).setup();
    }

    /**
     * A photo record saved as Handler_PhotoCap saves a capture: picture, thumbnail and the frame's
     * data (a warm wall, 22 C at the top to 26 C at the bottom, with a 60 C spot at (200, 60)).
     */
    static RecordBean photoRecord(Context context) {
        float[][] temps = new float[240][320];
        int[][] grey = new int[240][320];
        for (int y = 0; y < 240; y++)
            for (int x = 0; x < 320; x++) {
                temps[y][x] = (Math.abs(x - 200) < 4 && Math.abs(y - 60) < 4) ? 60f : 22f + 4f * y / 239;
                grey[y][x] = Math.round((temps[y][x] + 50f) * 100f);  // the camera's Y16 counts
            }
        Bmp_ExtInf ext = new Bmp_ExtInf();
        ext.setGrayData(320, 240, grey);
        ext.setTempData(320, 240, temps);
        ext.setDisplaySize(640, 480);
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(Color.rgb(200, 60, 20));
        RecordBean rec = RecordHelper.newRecord(Config_DeviceType.DEV_TYPE);
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(context));
        table.saveRecord(rec);
        table.saveRecordPhoto(rec.uId, picture);
        table.saveRecordPhoto_thumb(rec.uId, picture);
        table.saveRecordExtData(rec.uId, new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(ext));
        return table.queryRecord(rec.uId);
    }

    /**
     * A video record as the album keeps one: the record, its clip (suffix ".mp4" as the live
     * screen records, ".avi" as the camera's) and the thumbnail.
     */
    static RecordBean videoRecord(Context context, String suffix) throws IOException {
        RecordBean rec = RecordHelper.newRecord_Video(Config_DeviceType.DEV_TYPE);
        rec.name_remote = rec.name_remote.replace(RecordHelper.SUFFIX_mp4, suffix);
        rec.sufFIX = suffix;
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(context));
        table.saveRecord(rec);
        File clip = File.createTempFile("clip", suffix);
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        if (suffix.equals(RecordHelper.SUFFIX_avi)) table.saveRecord_Video_avi(rec.uId, clip.getPath());
        else table.saveRecord_Video_mp4(rec.uId, clip.getPath());
        table.saveRecordPhoto_thumb(rec.uId, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        return table.queryRecord(rec.uId);
    }

    /** The tab items (views holding an img_top) under container, in view order, visible only. */
    static List<View> tabs(View container) {
        List<View> out = new ArrayList<>();
        for (View v : find(container, View.class)) {
            if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && v.isShown()
                    && ((ViewGroup) v).getChildCount() > 0 && ((ViewGroup) v).getChildAt(0).getId() == R.id.img_top)
                out.add(v);
        }
        return out;
    }
}
