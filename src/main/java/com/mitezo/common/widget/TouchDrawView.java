/*
 * A transparent SurfaceView that records finger strokes and redraws them on a background thread.
 * onTouchEvent builds a DrawPath of integer points plus a live Path for the stroke in progress,
 * and on finger up appends the stroke to savePath and empties the redo list. surfaceCreated starts
 * a render loop that clears the surface and redraws every saved stroke plus the live path about
 * every 2 ms, until surfaceDestroyed clears startDraw. undo and redo move the last stroke between
 * savePath and savePath_redo, and getBitmap renders the same strokes offscreen. Touch changes to
 * the live path run under the view's monitor, which the render loop also holds while drawing.
 */
package com.mitezo.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mitezo.common.bean.DrawPath;
import com.mitezo.common.util.DeviceUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 手写板画笔
 */

public class TouchDrawView extends SurfaceView implements
        SurfaceHolder.Callback, Runnable {

    private Path mPath = new Path();
    private Paint mPaint = new Paint();
    private Canvas mCanvas;
    private boolean refreshMark;
    /**
     * Committed strokes drawn every frame; a CopyOnWriteArrayList lets the render thread iterate
     * while the UI thread adds or removes strokes, but setSavePath may swap in the caller's list.
     */
    private List<DrawPath> savePath = new CopyOnWriteArrayList<>();
    /**
     * Redo stack: undo pushes onto its end, redo pops from its end, and committing a new stroke
     * empties it.
     */
    private List<DrawPath> savePath_redo = new CopyOnWriteArrayList<>();
    /**
     * Stroke being recorded between ACTION_DOWN and ACTION_UP.
     */
    private DrawPath curDrawPath;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Render loop flag, set in surfaceCreated and cleared under the view's lock in
     * surfaceDestroyed.
     */
    private boolean startDraw;
    /**
     * False by default, so touches are ignored until setTouchAble(true) is called.
     */
    private boolean touchAble;
    /**
     * 手写板值变更监听
     */
    public OnDrawListioner mOnDrawListioner;

    /**
     * 手写板值变更监听接口
     */
    public interface OnDrawListioner {
        void onModifyed(boolean isModifyed);
    }

    public TouchDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }



    /**
     * 开启或者关闭触屏独到
     *
     * @param touchAble true 生效
     */
    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    /**
     * 设置像素点
     *
     * @param savePath 除清空外，均不能为空值
     */
    public void setSavePath(List<DrawPath> savePath) {
        // Null empties the current list in place and notifies the listener; a non-null list
        // replaces the reference without notifying and leaves the redo list as it was.
        if (savePath == null) {
            this.savePath.clear();
            if (mOnDrawListioner != null) {
                mOnDrawListioner.onModifyed(true);
            }
            return;
        }
        this.savePath = savePath;
    }

    /**
     * 获取所有点值
     */
    public List<DrawPath> getSavePath() {
        // Returns the live list itself, so a caller's changes show on the next frame.
        return savePath;
    }

    private void initView() {
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        // Places the surface above the window, so it is drawn over views that overlap it.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);// 透明背景，否则背景是黑色的
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.setKeepScreenOn(true);
        // Replaces the Paint from the field initializer with the black stroke pen.
        mPaint = newPen(Color.BLACK);
    }




    @Override
    public void run() {
        // Redraws the whole frame on each pass; the loop ends after surfaceDestroyed clears the
        // flag.
        while (startDraw) {
            doDraw();
            try {
                Thread.sleep(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void surfaceCreated(SurfaceHolder holder) {
        startDraw = true;
        // A new thread is started each time the surface is created, so a recreated surface gets a
        // fresh loop.
        new Thread(this).start();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.w("drawBitmap", "touch surfaceDestroyed");
        // Holding the same lock as doDraw means the flag is cleared only while no frame holds a
        // locked canvas.
        synchronized (this) {
            Log.w("drawBitmap", "touch surfaceDestroyed real");
            startDraw = false;
        }
    }


    /**
     * Only strokes begun later take this color, because ACTION_DOWN copies the pen color into each
     * DrawPath.
     */
    public void setPenColor(int color) {
        if(mPaint == null){
            mPaint = newPen(color);
        }
        mPaint.setColor(color);
    }

    /**
     * 画笔初始化
     */
    private Paint newPen(int penColor) {
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        // Width is 30 converted by DeviceUtil.px2dip for this view's context.
        mPaint.setStrokeWidth(DeviceUtil.px2dip(getContext(), 30.0F));
        //设置笔迹颜色
        mPaint.setColor(penColor);
        return mPaint;

    }

    /**
     * 画笔执行
     */
    private void doDraw() {
        try {
            if (mSurfaceHolder == null) {
                return;
            }
            // Held from lockCanvas to unlockCanvasAndPost so the touch handler cannot change mPath
            // mid-frame.
            synchronized (this) {
                mCanvas = mSurfaceHolder.lockCanvas();
                // lockCanvas gives null when no surface is available; the frame is skipped.
                if (mCanvas == null) {
                    return;
                }
                try {
                    mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); //绘制透明
                    drawToCanvas(mCanvas);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // In finally so the canvas is posted and released even if drawing threw.
                        mSurfaceHolder.unlockCanvasAndPost(mCanvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void drawToCanvas_B(Canvas canvas) {
        try {

            for (DrawPath drawPath : savePath) {
                if(drawPath.length() == 0 ){
                    continue;
                }
                Path path = new Path();
                Paint paint = newPen(drawPath.penColor);
                for (int i = 0; i < drawPath.length(); i++) {
                    DrawPath.DrawPoint point = drawPath.getList().get(i);
                    if (i == 0) {
                        //move
                        path.moveTo(point.x, point.y);
                    } else {
                        //line
                        path.lineTo(point.x, point.y);
                    }

                }
                canvas.drawPath(path, paint);
            }
            if (mPath != null) {
                // 实时的显示
                canvas.drawPath(mPath, mPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawToCanvas(Canvas canvas) {
        try {
            // Each stroke is rebuilt into a new Path with its own color: points (0,0), (5,5),
            // (10,0) give moveTo(0,0), lineTo(5,5), lineTo(10,0); strokes with no points are
            // skipped.
            for (DrawPath drawPath : savePath) {
                if(drawPath.length() == 0 ){
                    continue;
                }
                Path path = new Path();
                Paint paint = newPen(drawPath.penColor);
                for (int i = 0; i < drawPath.length(); i++) {
                    DrawPath.DrawPoint point = drawPath.getList().get(i);
                    if (i == 0) {
                        //move
                        path.moveTo(point.x, point.y);
                    } else {
                        //line
                        path.lineTo(point.x, point.y);
                    }
                }
                canvas.drawPath(path, paint);
            }
            // Live stroke is drawn last, on top, with the current pen.
            if (mPath != null) {
                // 实时的显示
                canvas.drawPath(mPath, mPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取手写板最终生成图像
     *
     * @return 手写板图像
     */
    public Bitmap getBitmap() {
        // Needs the view laid out: a zero width or height makes createBitmap throw; the new bitmap
        // starts fully transparent.
        Bitmap bitmap = Bitmap.createBitmap( getWidth(),getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawToCanvas(canvas);
        return bitmap;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the gesture go to parent views.
        if (!touchAble) {
            return false;
        }
        // Coordinates are truncated to int before being stored.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                curDrawPath = new DrawPath();
                curDrawPath.penColor = mPaint.getColor();
                curDrawPath.addPoint(new DrawPath.DrawPoint(x, y));
                synchronized (this) {
                    mPath.moveTo(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                DrawPath.DrawPoint point = new DrawPath.DrawPoint(x, y);
                curDrawPath.addPoint(point);
                synchronized (this) {
                    mPath.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                synchronized (this) {
                    // The stroke moves into savePath and the live path is reset so it is not drawn
                    // twice; a new stroke also empties the redo list.
                    savePath.add(curDrawPath);
                    savePath_redo.clear();
                    mPath.reset();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                synchronized (this) {
                    // A cancelled stroke is dropped: only the live path is reset and curDrawPath
                    // is not saved.
                    mPath.reset();
                }
                break;
        }
        // Fires with true after every handled event, including each move.
        if (mOnDrawListioner != null) {
            mOnDrawListioner.onModifyed(true);
        }
        return true;
    }

    /**
     * Empties the live path and both lists; the listener is not notified.
     */
    public void cleanPaint() {
        try {
            mPath.reset();
            cleanRecord();
            setRefreshMark(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void cleanRecord() {
        try {
            savePath.clear();
            savePath_redo.clear();
        } catch (Exception e) {

        }
    }

    private void setRefreshMark(boolean flag) {
        refreshMark = flag;
    }

    /**
     * 撤销画图操作
     */
    public void undo() {

        // Example: savePath [A,B,C] becomes [A,B] with redo [C]; an empty list leaves both
        // unchanged.
        if (savePath != null && savePath.size() > 0) {

            int i = savePath.size() - 1;
            DrawPath drawPath = savePath.get(i);
            savePath.remove(i);
            savePath_redo.add(drawPath);
            if (mOnDrawListioner != null) {
                mOnDrawListioner.onModifyed(true);
            }
        }
        setRefreshMark(true);
    }

    /**
     * 恢复画图操作
     */
    public void redo() {
        // Example: redo [C] moves C back, giving savePath [A,B,C] and an empty redo list.
        if (savePath_redo != null && savePath_redo.size() > 0) {
            int i = savePath_redo.size() - 1;
            DrawPath drawPath = savePath_redo.get(i);
            savePath_redo.remove(i);
            savePath.add(drawPath);
            if (mOnDrawListioner != null) {
                mOnDrawListioner.onModifyed(true);
            }
        }
        setRefreshMark(true);
    }
}
