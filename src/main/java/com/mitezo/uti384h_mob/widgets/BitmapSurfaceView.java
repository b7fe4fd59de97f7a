/*
 * A SurfaceView that paints bitmaps on a white background, stretched to the surface size last
 * reported by surfaceChanged. A frame can be drawn at once with drawBitmap on the caller's thread,
 * or added to bitmapQueue for run() to draw in order. run() drains the queue on whatever thread
 * executes it, but only while running is true; stop() and surfaceDestroyed both clear that flag.
 * The last frame drawn is kept in currentBitmap and returned by getmCurBitmap.
 */
package com.mitezo.uti384h_mob.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BitmapSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    public SurfaceHolder holder;
    public Canvas canvas;
    public boolean running;
    public Bitmap currentBitmap;
    public int viewWidth;
    public int viewHeight;
    /**
     * A CopyOnWriteArrayList lets producers add frames while run() reads and removes them on
     * another thread, without a ConcurrentModificationException.
     */
    public List<Bitmap> bitmapQueue = new CopyOnWriteArrayList<>();

    public BitmapSurfaceView(Context context) {
        super(context);
        this.init();
    }

    public BitmapSurfaceView(Context context, AttributeSet attr) {
        super(context, attr);
        this.init();
    }

    public BitmapSurfaceView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.init();
    }

    /**
     * Registering this view as the holder callback is what delivers the surface size and the
     * destroy event used below.
     */
    public final void init() {
        this.holder = this.getHolder();
        this.holder.addCallback(this);
        this.setFocusable(true);
        this.setKeepScreenOn(true);
        this.setFocusableInTouchMode(true);
    }

    public void drawBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            this.drawToSurface(bitmap);
        }

    }

    public void stop() {
        this.running = false;
    }

    public void drawToSurface(Bitmap bitmap) {
        try {

            this.holder = this.getHolder();
            // lockCanvas returns null while no surface is available; in that case nothing is drawn
            // and no unlock is attempted.
            this.canvas = this.holder.lockCanvas();

            if (this.holder != null && this.canvas != null) {
                try {
                    this.canvas.drawColor(Color.WHITE);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // These hold the bitmap's raw size, not ratios. For example, a 256x192
                        // bitmap on a 1080x810 surface gets a scale of 1080/256 = 4.21875 on both
                        // axes. Before surfaceChanged runs, the view size is 0, so the scale is 0
                        // and nothing visible is drawn.
                        float heightRatio = (float) bitmap.getHeight();
                        float widthRatio =(float)bitmap.getWidth();
                        // Stretch the bitmap over the whole surface
                        Matrix drawMatrix = new Matrix();
                        drawMatrix.setScale(this.viewWidth / widthRatio,this.viewHeight / heightRatio);
                        this.canvas.drawBitmap(bitmap, drawMatrix, null);

                        // currentBitmap is only updated after drawBitmap on the canvas has
                        // returned without an exception.
                        this.currentBitmap = bitmap;


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The canvas is posted in finally, so the surface lock is released even when
                    // drawing throws.
                    if (this.canvas != null && this.holder != null) {
                        this.holder.unlockCanvasAndPost(this.canvas);
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Bitmap getmCurBitmap() {
        return this.currentBitmap;
    }

    @Override
    public void run() {

        Log.e("drawBitmap","run()");
        while (running) {
            try {
                if (bitmapQueue.size() > 0) {
                    // Frames are taken from the head of the queue, so they are drawn first in,
                    // first out, one per pass of the loop.
                    Bitmap bitmap = bitmapQueue.get(0);
                    this.bitmapQueue.remove(0);
                    drawToSurface(bitmap);

                }
                // Sleeping 10 ms keeps the loop from spinning on an empty queue. An interruption
                // is caught below, and the loop goes on as long as running is true.
                Thread.sleep(10L);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // These sizes feed the stretch scale in drawToSurface.
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("drawBitmap","surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("drawBitmap","surfaceDestroyed");
        // The surface is gone, so the drawing loop in run() is told to end.
        this.running = false;
    }
}
