/*
 * A SurfaceView that draws a bitmap stretched to fill the whole surface, on a white background.
 * surfaceChanged records the surface size. drawBitmap locks the holder's canvas, scales the bitmap
 * to that size on each axis, draws it, remembers it as the current bitmap, and posts the frame.
 * Drawing and surfaceDestroyed synchronize on this view, so clearing mIsDrawing cannot happen in
 * the middle of a frame. run drains a thread-safe list of bitmaps in order while mIsDrawing holds,
 * and appendBitmap draws right away on the caller's thread.
 */
package com.mitezo.common.widget;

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
    // 自定义SurfaceView
    private boolean mIsDrawing;
    private Canvas mCanvas;
    // 每个画面的宽度和高度
    private int mWidth, mHeight;
    private SurfaceHolder mSurfaceHolder;

    public Bitmap getmCurBitmap() {
        return mCurBitmap;
    }

    /**
     * The last bitmap that was actually drawn. getmCurBitmap returns this same object.
     */
    private Bitmap mCurBitmap;



    public BitmapSurfaceView(Context context) {
        super(context);
        initView();
    }

    public BitmapSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BitmapSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("drawBitmap", "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // These become the scale targets in drawBitmap. They are 0 until the first call, which
        // would scale any bitmap to nothing.
        this.mWidth = width;
        this.mHeight = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.w("drawBitmap", "surfaceDestroyed");
        // Taking the same lock as drawBitmap means the flag changes only between frames.
        synchronized (this) {
            Log.w("drawBitmap", "surfaceDestroyed real");
            this.mIsDrawing = false;
        }
    }

    /**
     * CopyOnWriteArrayList lets one thread add while run reads and removes, without a
     * ConcurrentModificationException.
     */
    private List<Bitmap> list = new CopyOnWriteArrayList<Bitmap>();

    @Override
    public void run() {
        Log.d("drawBitmap", "run()");
        while (mIsDrawing) {
            try {
                // 不断进行绘制
                if (list.size() > 0) {
                    // Takes the oldest queued bitmap first, so frames are drawn in the order they
                    // were queued.
                    Bitmap bitmap = list.get(0);
                    list.remove(0);
                    drawBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void initView() {

        mSurfaceHolder = getHolder();
        // Registers this view for the surface callbacks, which supply the size and the destroy
        // signal.
        mSurfaceHolder.addCallback(this);
        this.setFocusable(true);
        // Keeps the screen on while this view is shown.
        this.setKeepScreenOn(true);
        this.setFocusableInTouchMode(true);
    }

    private void drawSomething() {
        try {
            synchronized (this) {
                mCanvas = mSurfaceHolder.lockCanvas();
                if (mCanvas == null)
                    return;
                try {
                    mCanvas.drawColor(Color.WHITE);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (mCanvas != null)
                        mSurfaceHolder.unlockCanvasAndPost(mCanvas);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void stop() {
        mIsDrawing = false;
    }

    public void appendBitmap(Bitmap bitmap) {
        // A null or recycled bitmap is ignored, and the previous frame stays on screen.
        if(bitmap!=null&&!bitmap.isRecycled())
            drawBitmap(bitmap);
    }

    /**
     * Frames are dropped silently. lockCanvas returns null while no surface is available, and the
     * method then returns without drawing.
     */
    public void drawBitmap(Bitmap bitmap) {
        try {
            mSurfaceHolder = getHolder();
            if (mSurfaceHolder == null)
                return;
            synchronized (this) {
                mCanvas = mSurfaceHolder.lockCanvas();
                if (mCanvas == null)
                    return;
                try {
                    mCanvas.drawColor(Color.WHITE);
                    if (bitmap != null
                            && !bitmap.isRecycled()) {
                        float bmh = bitmap.getHeight();
                        float bmw = bitmap.getWidth();
                        Matrix mx = new Matrix();
                        // The axes are scaled independently, so the aspect ratio is not kept. For
                        // example, a 540x480 bitmap on a 1080x720 surface gets scales 2.0 and 1.5.
                        float scaleWidht = mWidth / bmw;
                        float scaleHeight = mHeight / bmh;
                        mx.setScale(scaleWidht, scaleHeight);
                        mCanvas.drawBitmap(bitmap, mx, null);
                        mCurBitmap = bitmap;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // The canvas is unlocked in finally once it was locked, so one failed draw
                        // does not leave the surface locked.
                        mSurfaceHolder.unlockCanvasAndPost(mCanvas);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


}
