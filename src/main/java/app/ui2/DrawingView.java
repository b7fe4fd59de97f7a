/*
 * Lets the user draw freehand strokes on a transparent surface overlay and keeps each stroke as a
 * Polyline of points with its own color. Touch events build the current stroke twice, as a
 * Polyline and as the live mPath. On release, the Polyline joins savePath and the path is reset. A
 * thread started in surfaceCreated keeps clearing the surface and redrawing every saved stroke
 * plus the live path until surfaceDestroyed clears running. Drawing, touch, undo and setSavePath
 * synchronize on the view, so the render thread does not read the stroke lists while touch or undo
 * edit them.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

import java.util.ArrayList;
import java.util.List;

import app.thermal.Polyline;

public class DrawingView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    public boolean touchEnable;
    public Canvas canvas;
    public StrokeChangeListener listener;
    public Path mPath = new Path();
    public Paint mPaint = new Paint();
    public List<Polyline> savePath = new ArrayList<>();//笔画集合
    public List<Polyline> mUndoPath = new ArrayList<>();
    public Polyline currentStroke;//当前笔画

    /*绘图线程*/
    public volatile boolean running;
    public SurfaceHolder holder = getHolder();

    public DrawingView(Context con, AttributeSet attrs) {
        super(con, attrs);
        holder.addCallback(this);//需要执行surface生命周期
        // Placing the surface above the window and making it translucent lets the cleared pixels
        // show the content beneath the strokes.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);//PixelFormat(-3)

        setFocusable(true);//内容是否可以聚焦
        setFocusableInTouchMode(true);//是否可以通过触摸获得焦点
        setKeepScreenOn(true);//保持屏幕活跃实现

        mPaint = createPaint(Color.BLACK);
    }


    public final synchronized void drawStrokes(Canvas canvas) {
        for (Polyline pl : savePath) {
            // Empty strokes are skipped. A one-point stroke only gets a moveTo, so it draws
            // nothing.
            if (pl.points.size() == 0) continue;

            Path p = new Path();
            Paint pnt = createPaint(pl.color);
            for (int index = 0; index < pl.points.size(); index++) {
                Polyline.Point point = pl.points.get(index);
                float x, y;
                x = point.px;
                y = point.py;
                if (index == 0) p.moveTo(x, y);
                else p.lineTo(x, y);
            }
            canvas.drawPath(p, pnt);
        }
        // The unfinished stroke is drawn last with the current pen paint, on top of the saved
        // ones.
        if (mPath != null) canvas.drawPath(mPath, mPaint);
    }

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) return false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = new Polyline();
                // The color is copied into the stroke here, so a later setPenColor changes only
                // strokes that start after it.
                currentStroke.color = mPaint.getColor();
                currentStroke.points.add(new Polyline.Point(x, y));
                mPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                currentStroke.points.add(new Polyline.Point(x, y));
                mPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                savePath.add(currentStroke);
                mPath.reset();

                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops its points: currentStroke is never added to savePath.
                mPath.reset();
                break;
        }
        // This call runs on every touch event.
        if (listener != null) listener.onStrokeChanged();

        return true;
    }


    @Override
    public void run() {
        while (running) {
            try {
                if (holder != null) {
                    canvas = holder.lockCanvas();
                    if (canvas != null) {
                        // Each frame redraws everything from scratch, so the old contents have to
                        // be cleared first, or removed strokes would remain visible.
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);//必须清空重绘

                        drawStrokes(canvas);

                    }
                }
            } catch (Exception e) {
                // Errors are printed and the loop goes on to the next frame.
                e.printStackTrace();
            } finally {
                try {
                    if (canvas != null && holder != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // A 2 ms pause between frames keeps the loop from spinning without a break.
                Thread.sleep(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        running = true;
        // Each surface creation starts a new render thread. The thread stops once surfaceDestroyed
        // sets running to false.
        Thread t = new Thread(this);
        t.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        running = false;
    }

    public synchronized void setSavePath(List<Polyline> savePath) {
        // Null clears the current list in place and notifies. A non-null list is kept as the
        // view's own list, with no notification.
        if (savePath == null) {
            this.savePath.clear();
            if (listener != null)
                listener.onStrokeChanged();
        } else this.savePath = savePath;
    }

    public final Paint createPaint(int color) {
        Paint p1 = new Paint();

        p1.setStyle(Paint.Style.STROKE);

        int size = 30;
        // The fixed 30 is divided by the screen density and rounded. For example, with density 3.0
        // it gives 30/3+0.5 = 10.5, which becomes a stroke width of 10.
        size = (int) (size / getContext().getResources().getDisplayMetrics().density + 0.5f);//pixel to dip

        p1.setStrokeWidth(size);
        p1.setColor(color);
        return p1;
    }

    public synchronized void undo() {
        if (savePath != null && savePath.size() > 0) {
            int index = savePath.size() - 1;
            Polyline rm = savePath.get(index);
            // Removing the last index takes away the most recently committed stroke.
            savePath.remove(index);
            mUndoPath.add(rm);
            if (listener != null)
                listener.onStrokeChanged();
        }
        setRefreshMark(true);
    }

    private void setRefreshMark(boolean b) {

    }

    public interface StrokeChangeListener {
        void onStrokeChanged();
    }

    public Bitmap getBitmap() {
        // This needs a laid-out view, because Bitmap.createBitmap rejects a zero width or height.
        // The bitmap starts transparent, so only the strokes are opaque.
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cvs = new Canvas(b);
        drawStrokes(cvs);
        return b;
    }

    public List<Polyline> getSavePath() {
        // The live list is returned, so changes made by the caller reach the drawing directly.
        return savePath;
    }

    public void setPenColor(int penColor) {
        // If mPaint is null, it is rebuilt with the standard stroke style before the color is set.
        if (mPaint == null) mPaint = createPaint(penColor);
        mPaint.setColor(penColor);
    }

    public void setTouchAble(boolean able) {
        touchEnable = able;
    }
}
