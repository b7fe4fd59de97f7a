package app.thermal.files;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

/**
 * Bitmaps of the analysis screen: a photo read from its file, the pixels of a bitmap, a view drawn
 * into a bitmap, and two layers merged into one.
 */
public class BitmapLoader {

    /**
     * Null when the file is missing or cannot be decoded.
     */
    public static Bitmap loadBitmap(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ARGB pixels row by row.
     */
    public static int[] getPixels(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    /**
     * The view as it is drawn now, at its laid-out size; null before layout.
     */
    public static Bitmap captureView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * top drawn over base, stretched to base's size. With one of them null the other is returned.
     * The merged image is no wider than the screen of windowManager.
     */
    public static Bitmap mergeBitmaps(Bitmap base, Bitmap top, WindowManager windowManager) {
        if (base == null) {
            return top;
        }
        if (top == null) {
            return base;
        }
        int width = base.getWidth();
        int height = base.getHeight();
        if (windowManager != null) {
            android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            if (metrics.widthPixels > 0 && width > metrics.widthPixels) {
                height = height * metrics.widthPixels / width;
                width = metrics.widthPixels;
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect dst = new Rect(0, 0, width, height);
        canvas.drawBitmap(base, null, dst, null);
        canvas.drawBitmap(top, null, dst, null);
        return result;
    }
}
