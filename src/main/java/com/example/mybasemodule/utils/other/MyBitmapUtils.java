/*
 * Bitmap helpers for the file lists and the saved captures: scaling, rounded corners, the play
 * mark on video thumbnails, the count or duration text and the badge drawn on list icons, and
 * writing a thumbnail to disk.
 */
package com.example.mybasemodule.utils.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.FileUtil;

import java.io.File;
import java.nio.ByteBuffer;

public class MyBitmapUtils {

    /** Scaled to exactly width x height. */
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return BitmapUtil.getScaleBitmap(bitmap, width, height);
    }

    /** Scaled to fit inside maxWidth x maxHeight, keeping its shape. */
    public static Bitmap scaleBitmapMaintainAspectRatio(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** Writes the bitmap as a JPEG to file (its folder must exist). */
    public static void saveThumbTo(Bitmap bitmap, File file) {
        FileUtil.saveBitmap(bitmap, file.getAbsolutePath());
    }

    /** A copy with its corners rounded by radius pixels; outside them it is transparent. */
    public static Bitmap cutImageWithRoundCorner(Bitmap bitmap, int radius) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /** The same rounding, for the picture-in-picture image of a capture. */
    public static Bitmap getRoundImage(Bitmap bitmap, int radius) {
        return cutImageWithRoundCorner(bitmap, radius);
    }

    /** A copy with a play mark (white triangle in a dark circle) in its middle. */
    public static Bitmap addPlayerIcon(Context context, Bitmap bitmap) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        float r = Math.min(out.getWidth(), out.getHeight()) / 6f;
        float cx = out.getWidth() / 2f, cy = out.getHeight() / 2f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x99000000);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        Path triangle = new Path();
        triangle.moveTo(cx - r * 0.35f, cy - r * 0.5f);
        triangle.lineTo(cx - r * 0.35f, cy + r * 0.5f);
        triangle.lineTo(cx + r * 0.55f, cy);
        triangle.close();
        canvas.drawPath(triangle, paint);
        return out;
    }

    /** A copy with text (a folder's file count) in white at its lower left. */
    public static Bitmap addTextToLB(Bitmap bitmap, String text) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (text == null || text.isEmpty()) return out;
        Canvas canvas = new Canvas(out);
        Paint paint = textPaint(out);
        float margin = out.getHeight() / 16f;
        canvas.drawText(text, margin, out.getHeight() - margin, paint);
        return out;
    }

    /** A copy with text (a video's length) in white on a dark strip at its lower left. */
    public static Bitmap addTextToLB2(Bitmap bitmap, String text) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (text == null || text.isEmpty()) return out;
        Canvas canvas = new Canvas(out);
        Paint paint = textPaint(out);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float margin = out.getHeight() / 16f;
        Paint back = new Paint();
        back.setColor(0x99000000);
        canvas.drawRect(0, out.getHeight() - bounds.height() - 2 * margin,
                bounds.width() + 2 * margin, out.getHeight(), back);
        canvas.drawText(text, margin, out.getHeight() - margin, paint);
        return out;
    }

    private static Paint textPaint(Bitmap bitmap) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(bitmap.getHeight() / 8f);
        return paint;
    }

    /** A copy with icon drawn at its lower right corner. */
    public static Bitmap addIconToRB(Bitmap bitmap, Bitmap icon) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (icon == null) return out;
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(icon, out.getWidth() - icon.getWidth(), out.getHeight() - icon.getHeight(), null);
        return out;
    }

    /** Raw ARGB_8888 pixels (width * height * 4 bytes) as a bitmap. */
    public static Bitmap createBitmapFromByteArray(byte[] bytes, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
        return bitmap;
    }
}
