/*
 * Decodes four image resources into static bitmaps shared across the app.
 */
package com.mitezo.device.x640.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.mybasemodule.R;

public class MyDrawable {
    public static Bitmap alarmHigh;
    public static Bitmap alarmLow;
    public static Bitmap nullMap;
    public static Bitmap smartEdgeTouchIcon;

    /**
     * Must be called before the fields are read, because they stay null until then; calling it
     * again decodes fresh copies.
     */
    public static void init(Activity activity) {
        alarmHigh = BitmapFactory.decodeResource(activity.getResources(), R.drawable.alarm_high, null);
        alarmLow = BitmapFactory.decodeResource(activity.getResources(), R.drawable.alarm_low, null);
        nullMap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.drawable_null, null);
        smartEdgeTouchIcon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_smart_edge_touch_, null);
    }
}
