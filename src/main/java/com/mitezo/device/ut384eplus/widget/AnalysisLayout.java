/*
 * Overlays thermal-analysis shapes on a temperature image: spot points, lines, rectangles,
 * ellipses and smart-edge outlines, plus a picture-in-picture frame, all created, selected, moved
 * and resized by touch. Touches pass from onTouchEvent into BeanTouch, which edits the shared
 * AnalysisBeanSet through its FocusBean and focusStatus (both set by checkTouch), and into
 * pipTouch, which edits the pip rectangle. After each edit, updateTemp schedules a debounced
 * refresh on the handler. The refresh recomputes TempMath_x640 and every bean's values on worker
 * executors, then posts back to notify listeners and redraw. onDraw paints markers, shapes, the
 * edge path, the pip frame and location text, and keeps a snapshot bitmap at most once a second.
 * setTempMath must run before temperature values or smart edge can work, and onSizeChanged
 * rescales stored coordinates to the new view size.
 */
package com.mitezo.device.ut384eplus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.example.mybasemodule.bean.mPoint;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.MathUtil;
import com.example.mybasemodule.utils.other.ScreenUtils;
import com.sures.UNIT_Image;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.bean.AnalysisBean;
import com.mitezo.device.ut384eplus.bean.AnalysisBeanSet;
import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.mitezo.device.x640.baen.newbean.BaseNewBean;
import com.mitezo.device.x640.baen.newbean.NewBean;
import com.mitezo.device.x640.baen.newbean.NewBeanPlus;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.MyDrawable;
import com.mitezo.device.x640.utils.PainterUtil_Analysis;
import com.mitezo.device.x640.utils.TempMath_x640;
import com.mitezo.device.x640.utils.ToastUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker executors read analysisBeanSet, tempMath384E and parameterSetting while the UI thread
 * edits the same objects through touch handling.
 */
public class AnalysisLayout extends View {
    //region对比数据
    AnalysisBeanSet analysisBeanSet;
    /**
     * Assigned only once through setTempMath. It holds the temperature frame (tempFloat, Y8_src,
     * sizes) that statistics and smart edge read.
     */
    public TempMath_x640 tempMath384E;
    //endregion

    AnalysisBean.AnalysisType analysisType;
    public Paint blackPaint;
    private Paint greenPaint;
    private Paint whitePaint;
    private Paint bluePaint;
    /**
     * Replaced in init by the square of 28 dp in pixels. Point and corner hit tests compare
     * towPointDistance against it, and the line-body test compares against its square root.
     */
    private int delta = 1250;
    /**
     * Overwritten in init with 18 dp converted to pixels.
     */
    private int iconSize = 50;
    private OnReFreshUiListener onReFreshUiListener;
    private OnFlipListener onFlipListener;
    private OnUpdateTempListener updateTempListener;
    private OnPipSizeListener onPipSizeListener;
    private OnScaleListener onScaleListener;
    /**
     * Created during construction, so its runnables run on that thread's looper, which is the UI
     * thread for an inflated view.
     */
    private Handler handler_updateTemp = new Handler();
    /**
     * A single thread means each temperature refresh runs only after the previous one has
     * finished, so TempMath_x640 is never refreshed twice at once.
     */
    public transient ExecutorService executor_Temp = Executors.newSingleThreadExecutor();//单线程线程池
    /**
     * Outline temperatures run on their own queue so they don't delay per-bean statistics on
     * executor_Temp.
     */
    public transient ExecutorService executor_Edge = Executors.newSingleThreadExecutor();//单线程线程池
    /**
     * Set when a refresh is scheduled and cleared only when its results have been posted back, or
     * when tempMath384E is missing.
     */
    public boolean isUpdateTempWorking = false;

    /**
     * Defaults used until onSizeChanged supplies the real size; they bound clamping and default
     * shape placement.
     */
    private int width = 200;
    private int height = 100;
    ParameterSetting parameterSetting;
    boolean enableTouch = true;
    /**
     * Positions of the ACTION_DOWN and latest ACTION_MOVE for shape editing; drags are measured
     * from the down position, not from the previous move.
     */
    private int startPos_X;
    private int startPos_Y;
    private int endPos_X;
    private int endPos_Y;

    /**
     * Kept between 0.75 and 6 when scaleAble is set, and never reported to a listener.
     */
    float scaleFactor = 1.0f;//1.0代表原始比例,1.3代表比例到了1.3
    /**
     * Kept between 1 and 6 when scaleAble is off, and passed to OnScaleListener after every scale
     * step.
     */
    float imageScale = 1f;//1.0代表原始比例,1.3代表比例到了1.3
    boolean scaleAble=false;
    /**
     * Built in a field initializer, which runs after the super constructor, so getContext()
     * already returns the view's context.
     */
    private ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleListener());

    //region Bean处理
    boolean isBeanTouch = true;
    //endregion
    //region 图像处理
    UNIT_Image unitImage = new UNIT_Image("");
    //endregion
    //region Pip处理
    boolean isPipTouch = false;
    Paint pipPaint;
    /**
     * Pip frame in view pixels; reset to the centred half-size rectangle on every size change.
     */
    public int pipStartX;
    public int pipStartY;
    public int pipEndX;
    public int pipEndY;

    /**
     * Copy of the pip frame taken at ACTION_DOWN, so each move applies the total drag offset to
     * the original frame instead of accumulating offsets.
     */
    int tmp_pipStartX;
    int tmp_pipStartY;
    int tmp_pipEndX;
    int tmp_pipEndY;

    /**
     * Touch positions for pip editing, kept apart from the shape-editing positions because both
     * handlers see the same events.
     */
    private int pip_startPos_X;
    private int pip_startPos_Y;
    private int pip_endPos_X;
    private int pip_endPos_Y;
    /**
     * Chosen on ACTION_DOWN and reset on ACTION_UP; None makes ACTION_MOVE ignore the pip.
     */
    PipStatus pipStatus = PipStatus.None;

    //endregion

    //高温点-低温点-中心点
    private Paint pointTextPaint;
    /**
     * Time of the last snapshot into catchBitmap, used to take at most one snapshot per second.
     */
    private long lastCutTime;
    /**
     * Each snapshot replaces the reference with a new bitmap, so holders of an older reference
     * keep the older frame.
     */
    public Bitmap catchBitmap;

    private OnCallbackListener onCallbackListener;

    /**
     * Which part of the pip frame a drag acts on: the whole frame or one of its four corners.
     */
    public enum PipStatus{
        None,Move,Scale_LT,Scale_RT,Scale_LB,Scale_RB
    }

    /**
     * True while the view is shown at half size by setScaleMode.
     */
    boolean ScaleMode = false;
    /**
     * When false, onDraw paints nothing and onTouchEvent only forwards events to the external
     * OnTouchListener.
     */
    boolean enableAnalyse=false;

    /**
     * Every constructor finishes with init, so paints, delta and an empty bean set exist whichever
     * path inflates the view.
     */
    public AnalysisLayout(Context context) {
        super(context);
        init(context);
    }

    public AnalysisLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnalysisLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AnalysisLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Sizes are given in dp and converted to pixels so that handles and text keep their
        // physical size across screen densities.
        iconSize=ScreenUtils.dip2px(getContext(),18);
        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setFakeBoldText(true);
        whitePaint.setStrokeWidth(4);
        whitePaint.setTextSize(ScreenUtils.dip2px(getContext(),14));

        greenPaint = new Paint();
        greenPaint.setColor(Color.GREEN);
        greenPaint.setStyle(Paint.Style.STROKE);
        greenPaint.setFakeBoldText(true);
        greenPaint.setStrokeWidth(4);
        greenPaint.setTextSize(ScreenUtils.dip2px(getContext(),14));

        bluePaint = new Paint();
        bluePaint.setColor(Color.CYAN);
        bluePaint.setStyle(Paint.Style.STROKE);
        bluePaint.setFakeBoldText(true);
        bluePaint.setStrokeWidth(4);
        bluePaint.setTextSize(ScreenUtils.dip2px(getContext(),14));
        bluePaint.setStrokeCap(Paint.Cap.ROUND);
        bluePaint.setStrokeJoin(Paint.Join.ROUND);

        // Black has twice the stroke width of the white and blue paints; shapes are drawn in black
        // first and then in a thinner colour, which leaves a dark outline around each line.
        blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);
        blackPaint.setStyle(Paint.Style.STROKE);
        blackPaint.setFakeBoldText(true);
        blackPaint.setStrokeWidth(8);
        blackPaint.setTextSize(ScreenUtils.dip2px(getContext(),14));
        blackPaint.setStrokeCap(Paint.Cap.ROUND);
        blackPaint.setStrokeJoin(Paint.Join.ROUND);

        pointTextPaint = new Paint();
        pointTextPaint.setColor(Color.WHITE);
        pointTextPaint.setStyle(Paint.Style.STROKE);
        pointTextPaint.setFakeBoldText(true);
        pointTextPaint.setStrokeWidth(2);
        pointTextPaint.setTextSize(ScreenUtils.dip2px(getContext(),12));
        //location
        locationTextPaint=new Paint();
        locationTextPaint.setColor(Color.WHITE);
        locationTextPaint.setStyle(Paint.Style.STROKE);
        locationTextPaint.setStrokeWidth(2);
        locationTextPaint.setTextSize(ScreenUtils.dip2px(getContext(),12));
        //pip
        pipPaint = new Paint();
        // Pip frame paint, drawn by drawPipRect only while pip editing is enabled.
        pipPaint.setColor(0xFFFF6B00);
        pipPaint.setStyle(Paint.Style.STROKE);
        pipPaint.setFakeBoldText(true);
        pipPaint.setStrokeWidth(6);

        // Squared threshold, e.g. if 28 dp is 84 px then delta is 7056, which the line-body test
        // turns back into 84 with Math.sqrt.
        delta= (int) Math.pow(ScreenUtils.dip2px(getContext(),28),2);
        // Starts with an empty set so touch and drawing code can read BeanList before
        // setAnalysisBeanSet is called.
        analysisBeanSet = new AnalysisBeanSet();
    }


    /**
     * Replaces the whole set and redraws; the worker threads read the field each time they run, so
     * they pick up the new set on the next refresh.
     */
    public void setAnalysisBeanSet(AnalysisBeanSet analysisBeanSet) {
        this.analysisBeanSet = analysisBeanSet;
        onPostInvalidate();
    }

    public AnalysisBeanSet getAnalysisBeanSet() {
        return analysisBeanSet;
    }

    public void setAnalysisType(AnalysisBean.AnalysisType analysisType) {
        // At 16 stored beans, the request to draw a new kind of shape is ignored and the previous
        // type stays in place.
        if(analysisBeanSet.BeanList.size()>=16) return;
        // postInvalidate only queues a redraw, so the draw runs after the assignment below and
        // sees Edge mode, which shows the smart-edge icon.
        if(analysisType== AnalysisBean.AnalysisType.Edge)postInvalidate();
        this.analysisType = analysisType;
    }

    /**
     * Adds a shape of fixed default geometry without touch, e.g. in a 200x100 view a Point sits at
     * (100,50) and a Line, Rect or Circle spans (50,25)-(150,75).
     */
    public void addAnalysisBean(AnalysisBean.AnalysisType analysisType) {
        if (this.analysisBeanSet != null) {
            if (this.analysisBeanSet.BeanList.size() < 16) {
                AnalysisBean analysisBean = null;
                if (analysisType == AnalysisBean.AnalysisType.Point) {
                    analysisBean = new AnalysisBean("", AnalysisBean.AnalysisType.Point, new Point(width / 2, height / 2), new Point(width / 2, height / 2));
                } else if (analysisType == AnalysisBean.AnalysisType.Line) {
                    analysisBean = new AnalysisBean("", AnalysisBean.AnalysisType.Line, new Point(width / 4, height / 4), new Point(width * 3 / 4, height * 3 / 4));
                } else if (analysisType == AnalysisBean.AnalysisType.Rect) {
                    analysisBean = new AnalysisBean("", AnalysisBean.AnalysisType.Rect, new Point(width / 4, height / 4), new Point(width * 3 / 4, height * 3 / 4));
                } else if (analysisType == AnalysisBean.AnalysisType.Circle) {
                    analysisBean = new AnalysisBean("", AnalysisBean.AnalysisType.Circle, new Point(width / 4, height / 4), new Point(width * 3 / 4, height * 3 / 4));
                }
                this.analysisBeanSet.addBean(analysisBean);
                // Refreshes immediately with no 200 ms delay, so the new shape gets values
                // straight away.
                updateTemp(parameterSetting, false);
                // Cleared so that the next touch selects or edits shapes instead of drawing
                // another new one.
                this.analysisType = null;
            } else {
                // At the 16-bean limit nothing is added, any selection is dropped and a message is
                // shown.
                this.analysisBeanSet.FocusBean = null;
                this.showToast( getContext().getString(R.string.analysis_max));
            }
        }
    }

    public void setTempMath(TempMath_x640 tempMath) {
        // Only the first non-null instance is kept; later calls are ignored, so the temperature
        // source can't be swapped.
        if (this.tempMath384E == null) {
            this.tempMath384E = tempMath;
        }
    }

    public TempMath_x640 getTempMath() {
        return tempMath384E;
    }

    /**
     * Uses the last stored setting and the 200 ms delay.
     */
    public void updateTemp() {
        updateTemp(parameterSetting);
    }

    public void updateTemp(ParameterSetting parameterSetting) {
        updateTemp(parameterSetting, true);
    }

    private Runnable refreshRunnable;
    public void updateTemp(ParameterSetting parameterSetting, boolean isDelay) {
        // A null argument also overwrites the stored setting, so later calls to the no-argument
        // overload then pass null to reFresh.
        if(parameterSetting==null){
            this.parameterSetting = null;
        }else {
            this.parameterSetting = parameterSetting;
        }
        // A scheduled refresh that hasn't started yet is cancelled and the busy flag cleared, so
        // quick successive calls collapse into one refresh 200 ms after the last call.
        if (refreshRunnable != null) {
            isUpdateTempWorking = false;
            handler_updateTemp.removeCallbacks(refreshRunnable);
        }
        if (isUpdateTempWorking) {
            DebugLog.e("isUpdateTempWorking");
            return;
        }
        isUpdateTempWorking = true;
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // Without temperature data, or while detached, there is nothing to compute, so the
                // flag is released here instead of in the posted callback.
                if (tempMath384E == null || executor_Temp.isShutdown()) {
                    isUpdateTempWorking = false;
                    return;
                }

                executor_Temp.execute(() -> {
                    // Reads the field when the task runs rather than the argument, so the latest
                    // stored setting is used.
                    tempMath384E.reFresh(AnalysisLayout.this.parameterSetting);

                    // Queued only after reFresh has returned, so outline temperatures use the
                    // refreshed tempFloat; a redraw is posted only when reFreshTemp reports a
                    // change.
                    executor_Edge.execute(() -> {
                        boolean ischang= analysisBeanSet.zgNB.reFreshTemp(tempMath384E.tempFloat, tempMath384E.width);
                        if (ischang) handler_updateTemp.post(() -> {
                            onUpdateTemp(0);
                            onPostInvalidate();
                        });
                    });

                    if (analysisBeanSet == null || tempMath384E == null) return;
                    // The focused bean goes first because it may be a shape still being drawn that
                    // is not yet in BeanList; stored beans follow in list order.
                    tempMath384E.valueForAnalysisBean(analysisBeanSet.FocusBean);
                    for (int i = 0; i < analysisBeanSet.BeanList.size(); i++) {
                        tempMath384E.valueForAnalysisBean(analysisBeanSet.getBean(i));
                    }
                    // Listener, redraw and flag reset happen on the handler thread, so UI code
                    // sees the finished values.
                    handler_updateTemp.post(() -> {
                        onUpdateTemp(0);
                        onPostInvalidate();
                        isUpdateTempWorking = false;
                    });
                });
            }
        };
        if (isDelay) {
            // A delay of 0 still runs asynchronously after the current touch event has been
            // handled.
            handler_updateTemp.postDelayed(refreshRunnable, 200);
        } else {
            handler_updateTemp.postDelayed(refreshRunnable, 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The pip frame is reset to the middle half of the view, e.g. 200x100 gives
        // (50,25)-(150,75), so any earlier frame is lost on resize.
        pipStartX=width/4;
        pipStartY=height/4;
        pipEndX=width*3/4;
        pipEndY=height*3/4;
        // Stored shape coordinates and the temperature mapping are rescaled to the new size so
        // shapes stay over the same image area.
        if (analysisBeanSet != null) analysisBeanSet.ChangToNewSize(w, h);
        if (tempMath384E != null) tempMath384E.ChangToNewSize(width, height);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (executor_Temp.isShutdown()) {
            executor_Temp = Executors.newSingleThreadExecutor();
            executor_Edge = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The outline queue stops only after queued refreshes finish, since they still post to it.
        executor_Temp.execute(executor_Edge::shutdown);
        executor_Temp.shutdown();
        super.onDetachedFromWindow();
    }

    public boolean isEnableTouch() {
        return enableTouch;
    }

    public void setEnableTouch(boolean b) {
        this.enableTouch = b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The external listener sees every event, even while touch or analysis is disabled.
        onTouch(event);
        if (!enableTouch||!enableAnalyse) {
            Log.e("AnalysisView",">>>>>!onTouchEvent-"+enableTouch+"_"+enableAnalyse);
            // The event is still consumed so that no later ACTION_MOVE or ACTION_UP reaches a
            // parent while disabled.
            return true;
        }
        // The scale detector, shape editing and pip editing all receive the same event, so a pinch
        // may also move a selected shape or the pip.
        scaleGestureDetector.onTouchEvent(event);
        BeanTouch(event);
        pipTouch(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // BeanTouch has already set or cleared FocusBean for this down event, so the callback
            // fires only when something was selected or a new shape started.
            if(analysisBeanSet.FocusBean!=null) OnCallback(CallbackType.TouchBean);
        }
        onPostInvalidate();
        return true;
    }

    public void setScaleAble(boolean scaleAble) {
        this.scaleAble = scaleAble;
    }

    public boolean getScaleAble(){
        return scaleAble;
    }

    /**
     * Toggling clears the selection either way, so no handle stays highlighted after the mode
     * changes.
     */
    public void enableBeanTouch(boolean enableTouch) {
        this.isBeanTouch = enableTouch;
        analysisBeanSet.FocusBean = null;
        onPostInvalidate();
    }

    /**
     * Touch state machine for shapes: DOWN selects an outline, selects a stored shape, or starts a
     * new one; MOVE drags or grows it; UP commits a new shape and refreshes temperatures.
     */
    private void BeanTouch(MotionEvent event) {
        if (!isBeanTouch)return;
        if (analysisBeanSet == null) return;
        // Coordinates are truncated to whole pixels, matching the integer Point fields of the
        // beans.
        int touch_x = (int) event.getX();
        int touch_y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startPos_X = (int) event.getX();
                startPos_Y = (int) event.getY();
                boolean isSmartEdgeTouched=false;
                // Outlines are hit-tested first, except while in Edge-drawing mode, so a new
                // outline can be traced over an existing one.
                if(analysisType != AnalysisBean.AnalysisType.Edge ) {
                    if(analysisBeanSet.zgNB.onTouch(new Point(touch_x,touch_y)).nb!=null){
                        isSmartEdgeTouched=true;
                    }
                }

                if (isSmartEdgeTouched) {
                    Log.d("AnalysisView", ">>>>>onTouchEvent BeanTouch Edge");

                    // The outline is told a drag began, and the AnalysisBean carrying the same
                    // name becomes the focus so callbacks and drawing see it.
                    analysisBeanSet.zgNB.focus.nb.moveTo(touch_x,touch_y, NewBeanPlus.MoveStatus.Down);
                    analysisBeanSet.FocusBean =( analysisBeanSet.getBean(analysisBeanSet.zgNB.focus.nb.getName()));
                    if (analysisBeanSet.FocusBean != null) {
                        // None keeps the rectangle-editing path in ACTION_MOVE from acting on this
                        // bean while the outline itself is dragged.
                        analysisBeanSet.focusStatus= AnalysisBeanSet.FocusStatus.None;
                        // In mode 1 a selected shape is also passed to the compare list.
                        if (analysisBeanSet.mode == 1) {
                            analysisBeanSet.addToCompare(analysisBeanSet.FocusBean);
                            analysisBeanSet.addToCompare(analysisBeanSet.FocusBean);
                        }
                    }
                } else if (analysisType != AnalysisBean.AnalysisType.Edge && checkTouch(startPos_X, startPos_Y)) {
                    Log.d("AnalysisView", ">>>>>onTouchEvent BeanTouch Analyse:"+analysisBeanSet.FocusBean.name+"_"+analysisBeanSet.FocusBean.type);
                    tmpAnalysisBean = new AnalysisBean(analysisBeanSet.FocusBean.name, analysisBeanSet.FocusBean.type, new Point(analysisBeanSet.FocusBean.startPoint.x, analysisBeanSet.FocusBean.startPoint.y), new Point(analysisBeanSet.FocusBean.endPoint.x, analysisBeanSet.FocusBean.endPoint.y));
                    if (analysisBeanSet.mode == 1) {
                        analysisBeanSet.addToCompare(analysisBeanSet.FocusBean);
                        analysisBeanSet.addToCompare(analysisBeanSet.FocusBean);
                    }
                } else {
                    Log.d("AnalysisView", ">>>>>onTouchEvent BeanTouch Other");
                    // With no shape type pending, a tap on empty space just leaves nothing
                    // selected.
                    if (analysisType == null) break;
                    if (analysisBeanSet.BeanList.size() < 16) {
                        if (analysisType == AnalysisBean.AnalysisType.Edge) {
                            // A fresh freehand path is started, and the view size is recorded on
                            // NewBean for use by the outline beans.
                            analysisBeanSet.edgePoints.clear();
                            analysisBeanSet.onDrawingEdge = true;
                            analysisBeanSet.edgePoints.add(new Point(touch_x, touch_y));
                            NewBean.PosWidth = tempMath384E.View_W;
                            NewBean.PosHeight = tempMath384E.View_H;
                        }
                        // The new shape begins with zero size at the touch point and grows as the
                        // end point follows the finger.
                        analysisBeanSet.FocusBean = new AnalysisBean("", analysisType, new Point(startPos_X, startPos_Y), new Point(startPos_X, startPos_Y));
                    } else {
                        analysisBeanSet.FocusBean = null;
                        this.showToast( getContext().getString(R.string.analysis_max));
                    }
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                endPos_X = (int) event.getX();
                endPos_Y = (int) event.getY();
                // Outline dragging wins whenever an outline is focused and no path is being
                // traced.
                if(!analysisBeanSet.onDrawingEdge&&analysisBeanSet.zgNB.focus.nb!=null) {
                    analysisBeanSet.zgNB.focus.nb.moveTo(touch_x,touch_y, NewBeanPlus.MoveStatus.Move);
                }
                else if (tmpAnalysisBean != null && analysisBeanSet.focusStatus != AnalysisBeanSet.FocusStatus.None) {
                    int deltaX = endPos_X - startPos_X;
                    int deltaY = endPos_Y - startPos_Y;
                    int px1 = tmpAnalysisBean.startPoint.x;
                    int py1 = tmpAnalysisBean.startPoint.y;
                    int px2 = tmpAnalysisBean.endPoint.x;
                    int py2 = tmpAnalysisBean.endPoint.y;

                    if (analysisBeanSet.focusStatus == AnalysisBeanSet.FocusStatus.Move) {
                        // Edge-type beans are never moved or resized by corner handles; returning
                        // leaves them as they are.
                        if(tmpAnalysisBean.type==AnalysisBean.AnalysisType.Edge) return;
                        px1 = tmpAnalysisBean.startPoint.x + deltaX;
                        py1 = tmpAnalysisBean.startPoint.y + deltaY;
                        px2 = tmpAnalysisBean.endPoint.x + deltaX;
                        py2 = tmpAnalysisBean.endPoint.y + deltaY;
                    }

                    if (analysisBeanSet.focusStatus == AnalysisBeanSet.FocusStatus.Scale_LT) {
                        if(tmpAnalysisBean.type==AnalysisBean.AnalysisType.Edge) return;
                        px1 = tmpAnalysisBean.startPoint.x + deltaX;
                        py1 = tmpAnalysisBean.startPoint.y + deltaY;
                    }
                    if (analysisBeanSet.focusStatus == AnalysisBeanSet.FocusStatus.Scale_RT) {
                        if(tmpAnalysisBean.type==AnalysisBean.AnalysisType.Edge) return;
                        px2 = tmpAnalysisBean.endPoint.x + deltaX;
                        py1 = tmpAnalysisBean.startPoint.y + deltaY;
                    }
                    if (analysisBeanSet.focusStatus == AnalysisBeanSet.FocusStatus.Scale_LB) {
                        if(tmpAnalysisBean.type==AnalysisBean.AnalysisType.Edge) return;
                        px1 = tmpAnalysisBean.startPoint.x + deltaX;
                        py2 = tmpAnalysisBean.endPoint.y + deltaY;
                    }
                    if (analysisBeanSet.focusStatus == AnalysisBeanSet.FocusStatus.Scale_RB) {
                        if(tmpAnalysisBean.type==AnalysisBean.AnalysisType.Edge) return;
                        px2 = tmpAnalysisBean.endPoint.x + deltaX;
                        py2 = tmpAnalysisBean.endPoint.y + deltaY;
                    }
                    // Each coordinate is clamped to the view on its own, so dragging one corner
                    // past the opposite one can swap which corner is smaller.
                    if (px1 < 0) px1 = 0;
                    else if (px1 > width) px1 = width;
                    if (py1 < 0) py1 = 0;
                    else if (py1 > height) py1 = height;

                    if (px2 < 0) px2 = 0;
                    else if (px2 > width) px2 = width;
                    if (py2 < 0) py2 = 0;
                    else if (py2 > height) py2 = height;
                    // FocusBean is the list element chosen by checkTouch, so this write changes
                    // the stored shape in place.
                    if (analysisBeanSet.FocusBean != null) {
                        analysisBeanSet.FocusBean.startPoint.set(px1, py1);
                        analysisBeanSet.FocusBean.endPoint.set(px2, py2);
                    }

                    Log.w("AnalysisView", ">>>>>onTouchEvent Move end:");
                } else {
                    // New-shape drawing needs both a pending type and the bean started on
                    // ACTION_DOWN.
                    if(analysisBeanSet.FocusBean==null || analysisType == null) return;
                    if (analysisType == AnalysisBean.AnalysisType.Edge) {
                        // Every sample is added to the freehand path, including samples outside
                        // the view.
                        analysisBeanSet.edgePoints.add(new Point(touch_x, touch_y));
                    }
                    // Positions outside the view are ignored, so the shape keeps the last end
                    // point that was inside.
                    if (endPos_X < 0 || endPos_X > width || endPos_Y < 0 || endPos_Y > height)
                        return;
                    analysisBeanSet.FocusBean.endPoint.set(endPos_X, endPos_Y);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if(!analysisBeanSet.onDrawingEdge&&analysisBeanSet.zgNB.focus.nb!=null) {
                    // The outline drag ends here; updateTemp only posts to the handler, so
                    // starting it from a new thread just schedules the refresh.
                    analysisBeanSet.zgNB.focus.nb.moveTo(touch_x,touch_y, NewBeanPlus.MoveStatus.Up);
                    new Thread(()->updateTemp()).start();
                }

                if (analysisType != null) {
                    if (analysisType == AnalysisBean.AnalysisType.Edge) {
                        // Smart edge turns the traced path and the Y8 image into an outline; a
                        // null result returns before the refresh at the end of this case.
                        List<Point> points = unitImage.smartEdge(analysisBeanSet.edgePoints, tempMath384E.Y8_src, tempMath384E.width, tempMath384E.height, tempMath384E.View_W, tempMath384E.View_H);
                        if (points == null){
                            return;
                        }else{
                            // Outline names count on from the number of stored beans, e.g. with 3
                            // beans the new outline is "O4".
                            NewBeanPlus nb=new NewBeanPlus("O" + (analysisBeanSet.BeanList.size() + 1), BaseNewBean.Type.Edge,points,null,MKV.getEMS());
                            // Only outlines whose bounding box is wider and taller than 30 px are
                            // kept.
                            if(nb.getExtRectF().width()>30&&nb.getExtRectF().height()>30){
                                if(analysisBeanSet.FocusBean==null) return;
                                // The outline is registered and focused, its points are copied
                                // into FocusBean, tracing ends, and the bean is stored before
                                // EndEdge is reported.
                                analysisBeanSet.zgNB.beanList.add(nb);
                                analysisBeanSet.zgNB.focus.nb=nb;
                                analysisBeanSet.FocusBean.points=nb.getPointList();
                                analysisBeanSet.onDrawingEdge=false;
                                analysisBeanSet.addBean(analysisBeanSet.FocusBean);
                                OnCallback(CallbackType.EndEdge);
                                new Thread(()->updateTemp()).start();
                            }else{
                                DebugLog.e("width:"+nb.getExtRectF().width()+ "," +"height"+nb.getExtRectF().height());
                                this.showToast(getContext().getString(R.string.message_smart_edge_error));
                                // Tracing stops, but the path points stay until the next
                                // ACTION_DOWN in Edge mode clears them.
                                analysisBeanSet.onDrawingEdge = false;
                                DebugLog.e("智能描边过小");
                            }
                        }

                    } else if (tmpAnalysisBean != null && analysisBeanSet.focusStatus != AnalysisBeanSet.FocusStatus.None) {
                        // an existing bean was moved or resized, nothing new to add
                    } else {
                        if(analysisBeanSet.FocusBean==null) return;
                        // These locals hide the view's width and height fields inside this block.
                        int width = Math.abs(analysisBeanSet.FocusBean.endPoint.x - analysisBeanSet.FocusBean.startPoint.x);
                        int height = Math.abs(analysisBeanSet.FocusBean.endPoint.y - analysisBeanSet.FocusBean.startPoint.y);
                        if (analysisBeanSet.FocusBean.type == AnalysisBean.AnalysisType.Line) {

                            int distance = MathUtil.towPointDistance(analysisBeanSet.FocusBean.startPoint, analysisBeanSet.FocusBean.endPoint);
                            // A new line whose towPointDistance between its ends is below 1000 is
                            // discarded.
                            if (distance < 1000) {
                                analysisBeanSet.FocusBean = null;
                            }
                        } else if (analysisBeanSet.FocusBean.type == AnalysisBean.AnalysisType.Rect || analysisBeanSet.FocusBean.type == AnalysisBean.AnalysisType.Circle) {
                            // A new rectangle or ellipse is discarded if either side is under 80
                            // px, e.g. a drag from (10,10) to (100,50) gives 90x40 and is dropped;
                            // Point beans are always kept.
                            if (width < 80 || height < 80) analysisBeanSet.FocusBean = null;
                        }
                        if (analysisBeanSet.FocusBean != null) {
                            // A kept shape is stored and the focus cleared, so the next tap starts
                            // a fresh selection.
                            analysisBeanSet.addBean(analysisBeanSet.FocusBean);
                            analysisBeanSet.FocusBean = null;
                        }
                    }
                }

                // Runs on every ACTION_UP that reaches this line, followed by a 200 ms delayed
                // refresh.
                analysisBeanSet.transPosForFocusBean();
                updateTemp();
                break;
            }
        }
    }

    /**
     * Copy of the selected shape's corners, made on DOWN and not cleared on UP; ACTION_MOVE checks
     * focusStatus as well before using it.
     */
    private AnalysisBean tmpAnalysisBean;

    /**
     * Scans BeanList in order and stops at the first hit: handles are tested before a shape's
     * body, and the hit sets FocusBean and focusStatus; a miss clears both.
     */
    boolean checkTouch(int x, int y) {

        for (int i = 0; i < this.analysisBeanSet.BeanList.size(); i++) {
            AnalysisBean cuBean = this.analysisBeanSet.BeanList.get(i);
            if (cuBean.type == AnalysisBean.AnalysisType.Point) {
                // A point shape is matched by its end point only and can only be moved.
                int distance = MathUtil.towPointDistance(new Point(x, y), cuBean.endPoint);
                if (distance < delta) {
                    analysisBeanSet.FocusBean =(analysisBeanSet.BeanList.get(i));
                    analysisBeanSet.focusStatus= AnalysisBeanSet.FocusStatus.Move;
                    return true;
                }
            } else if (cuBean.type == AnalysisBean.AnalysisType.Line) {
                // Touching the start or end selects that end alone (Scale_LT or Scale_RB);
                // otherwise a touch within sqrt(delta) of the segment moves the whole line.
                int distance = MathUtil.towPointDistance(new Point(x, y), cuBean.startPoint);
                if (distance < delta) {
                    analysisBeanSet.FocusBean =(analysisBeanSet.BeanList.get(i));
                    analysisBeanSet.focusStatus= AnalysisBeanSet.FocusStatus.Scale_LT;
                    return true;
                }
                distance = MathUtil.towPointDistance(new Point(x, y), cuBean.endPoint);
                if (distance < delta) {
                    analysisBeanSet.FocusBean =(analysisBeanSet.BeanList.get(i));
                    analysisBeanSet.focusStatus= AnalysisBeanSet.FocusStatus.Scale_RB;
                    return true;
                }
                double distance2 = MathUtil.distanceToLineSegment(cuBean.startPoint, cuBean.endPoint, new Point(x, y));
                if (distance2 < Math.sqrt(delta)) {
                    analysisBeanSet.FocusBean =(analysisBeanSet.BeanList.get(i));
                    analysisBeanSet.focusStatus= AnalysisBeanSet.FocusStatus.Move;
                    return true;
                }
            } else if (cuBean.type == AnalysisBean.AnalysisType.Rect) {
                // Corners map to handles with startPoint as top-left and endPoint as bottom-right,
                // e.g. (endPoint.x, startPoint.y) is Scale_RT.
                int distance = MathUtil.towPointDistance(new Point(x, y), cuBean.startPoint);
                if (distance < delta) {
                    analysisBeanSet.FocusBean =(analysisBeanSet.BeanList.get(i));
                    analysisBeanSet.focusStatus= AnalysisBeanSet.FocusStatus.Scale_LT;
                    return true;
                }
                distance = MathUtil.towPointDistance(new Point(x, y), new Point(cuBean.endPoint.x, cuBean.startPoint.y));
                if (distance < delta) {
                    analysisBeanSet.FocusBean =(analysisBeanSet.BeanList.get(i));
                    analysisBeanSet.focusStatus= AnalysisBeanSet.FocusStatus.Scale_RT;
                    return true;
                }
                distance = MathUtil.towPointDistance(new Point(x, y), new Point(cuBean.startPoint.x, cuBean.endPoint.y));
                if (distance < delta) {
                    analysisBeanSet.FocusBean =(analysisBeanSet.BeanList.get(i));
                    analysisBeanSet.focusStatus= AnalysisBeanSet.FocusStatus.Scale_LB;
                    return true;
                }
                distance = MathUtil.towPointDistance(new Point(x, y), cuBean.endPoint);
                if (distance < delta) {
                    analysisBeanSet.FocusBean =(analysisBeanSet.BeanList.get(i));
                    analysisBeanSet.focusStatus= AnalysisBeanSet.FocusStatus.Scale_RB;
                    return true;
                }
                // Strict comparisons against start and end as stored match only when startPoint is
                // the smaller corner on both axes.
                if(x>cuBean.startPoint.x&&x<cuBean.endPoint.x&&y>cuBean.startPoint.y&&y<cuBean.endPoint.y){
                    Log.e("AnalysisView", "选中了"+cuBean.name+"的内部");
                    analysisBeanSet.FocusBean =(analysisBeanSet.BeanList.get(i));
                    analysisBeanSet.focusStatus= AnalysisBeanSet.FocusStatus.Move;
                    return true;
                }
            } else if (cuBean.type == AnalysisBean.AnalysisType.Circle) {
                // Ellipse handles are active only on the ellipse that is already focused, so an
                // ellipse must be selected before it can be resized.
                if (analysisBeanSet.FocusBean == cuBean) {
                    int distance = MathUtil.towPointDistance(new Point(x, y), cuBean.startPoint);
                    if (distance < delta) {
                        analysisBeanSet.FocusBean =(analysisBeanSet.BeanList.get(i));
                        analysisBeanSet.focusStatus= AnalysisBeanSet.FocusStatus.Scale_LT;
                        return true;
                    }
                    distance = MathUtil.towPointDistance(new Point(x, y), new Point(cuBean.endPoint.x, cuBean.startPoint.y));
                    if (distance < delta) {
                        analysisBeanSet.FocusBean =(analysisBeanSet.BeanList.get(i));
                        analysisBeanSet.focusStatus= AnalysisBeanSet.FocusStatus.Scale_RT;
                        return true;
                    }
                    distance = MathUtil.towPointDistance(new Point(x, y), new Point(cuBean.startPoint.x, cuBean.endPoint.y));
                    if (distance < delta) {
                        analysisBeanSet.FocusBean =(analysisBeanSet.BeanList.get(i));
                        analysisBeanSet.focusStatus= AnalysisBeanSet.FocusStatus.Scale_LB;
                        return true;
                    }
                    distance = MathUtil.towPointDistance(new Point(x, y), cuBean.endPoint);
                    if (distance < delta) {
                        analysisBeanSet.FocusBean =(analysisBeanSet.BeanList.get(i));
                        analysisBeanSet.focusStatus= AnalysisBeanSet.FocusStatus.Scale_RB;
                        return true;
                    }
                }

                // Normalised ellipse test: for bounds (0,0)-(100,50), ra=50 and rb=25; a touch at
                // (50,25) gives h=0 and hits, while (95,5) gives 0.81+0.64=1.45 and misses, 1.02
                // leaving a slight margin.
                if(x>cuBean.startPoint.x&&x<cuBean.endPoint.x&&y>cuBean.startPoint.y&&y<cuBean.endPoint.y){
                    float ra = ((float)(cuBean.endPoint.x-cuBean.startPoint.x)/2);
                    float rb = ((float)(cuBean.endPoint.y-cuBean.startPoint.y)/2);
                    float h = ((float)(x-cuBean.startPoint.x)-ra)/ra*((x-cuBean.startPoint.x) - ra)/ra + ((float)(y-cuBean.startPoint.y)-rb)/rb*((y-cuBean.startPoint.y) - rb)/rb;
                    if (h <= 1.02) {
                        analysisBeanSet.FocusBean =(analysisBeanSet.BeanList.get(i));
                        analysisBeanSet.focusStatus= AnalysisBeanSet.FocusStatus.Move;
                        return true;
                    }
                }
            }
        }

        // Nothing was hit, so focus and status are cleared for the callers.
        analysisBeanSet.FocusBean = null;
        analysisBeanSet.focusStatus= AnalysisBeanSet.FocusStatus.None;
        return false;
    }

    //region Pip逻辑
    public void enablePipTouch(boolean b) {
        // Redraws only when the flag actually changes.
        if (isPipTouch != b) {
            isPipTouch = b;
            onPostInvalidate();
        }
    }

    /**
     * Sets the frame without redrawing or notifying OnPipSizeListener.
     */
    public void setPipRect(int startX, int startY, int endX, int endY) {
        this.pipStartX = startX;
        this.pipStartY = startY;
        this.pipEndX = endX;
        this.pipEndY = endY;
    }

    public Rect getPipRect() {
        return new Rect(pipStartX, pipStartY, pipEndX, pipEndY);
    }

    /**
     * Pip editing follows the shape-editing pattern: DOWN picks a handle, MOVE applies the total
     * offset to the copy, UP clears the status.
     */
    void pipTouch(MotionEvent event){
        if(!isPipTouch) return;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:{
                pip_startPos_X = (int) event.getX();
                pip_startPos_Y = (int) event.getY();
                tmp_pipStartX=pipStartX;
                tmp_pipStartY=pipStartY;
                tmp_pipEndX=pipEndX;
                tmp_pipEndY=pipEndY;
                // Corners are tested in the order top-left, top-right, bottom-left, bottom-right,
                // and the first within delta wins before the interior is checked.
                int distance = MathUtil.towPointDistance(new Point(pip_startPos_X, pip_startPos_Y), new Point(pipStartX, pipStartY));
                if (distance < delta) {
                    pipStatus= PipStatus.Scale_LT; break;
                }
                distance = MathUtil.towPointDistance(new Point(pip_startPos_X, pip_startPos_Y), new Point(pipEndX, pipStartY));
                if (distance < delta) {
                    pipStatus= PipStatus.Scale_RT; break;
                }
                distance = MathUtil.towPointDistance(new Point(pip_startPos_X, pip_startPos_Y), new Point(pipStartX, pipEndY));
                if (distance < delta) {
                    pipStatus= PipStatus.Scale_LB; break;
                }
                distance = MathUtil.towPointDistance(new Point(pip_startPos_X, pip_startPos_Y), new Point(pipEndX, pipEndY));
                if (distance < delta) {
                    pipStatus= PipStatus.Scale_RB; break;
                }
                if(pip_startPos_X>pipStartX&&pip_startPos_X<pipEndX&&
                        pip_startPos_Y>pipStartY&&pip_startPos_Y<pipEndY){
                    pipStatus= PipStatus.Move; break;
                }
                pipStatus= PipStatus.None;
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                // A drag that began outside the frame and its handles does nothing.
                if(pipStatus==PipStatus.None) break;
                pip_endPos_X= (int) event.getX();
                pip_endPos_Y= (int) event.getY();
                int deltaX = pip_endPos_X - pip_startPos_X;
                int deltaY = pip_endPos_Y - pip_startPos_Y;

                // Starts from the frame as it was at DOWN; only the coordinates the chosen handle
                // owns are offset below.
                int px1=tmp_pipStartX;
                int py1=tmp_pipStartY;
                int px2=tmp_pipEndX;
                int py2=tmp_pipEndY;
                //pip
                if(pipStatus==PipStatus.Move){
                    px1=tmp_pipStartX+deltaX;
                    py1=tmp_pipStartY+deltaY;
                    px2=tmp_pipEndX+deltaX;
                    py2=tmp_pipEndY+deltaY;
                }
                if(pipStatus==PipStatus.Scale_LT){
                    px1=tmp_pipStartX+deltaX;
                    py1=tmp_pipStartY+deltaY;
                }
                if(pipStatus==PipStatus.Scale_RT){
                    px2=tmp_pipEndX+deltaX;
                    py1=tmp_pipStartY+deltaY;
                }
                if(pipStatus==PipStatus.Scale_LB){
                    px1=tmp_pipStartX+deltaX;
                    py2=tmp_pipEndY+deltaY;
                }
                if(pipStatus==PipStatus.Scale_RB){
                    px2=tmp_pipEndX+deltaX;
                    py2=tmp_pipEndY+deltaY;
                }

                if (px1 < 0) px1 = 0;
                else if (px1 > width) px1 = width;
                if (py1 < 0) py1 = 0;
                else if (py1 > height) py1 = height;

                if (px2 < 0) px2 = 0;
                else if (px2 > width) px2 = width;
                if (py2 < 0) py2 = 0;
                else if (py2 > height) py2 = height;

                // Each axis is accepted only if the result is over 100 px wide, e.g. px1=50 and
                // px2=140 give 90, so x stays as it was while y may still change.
                if(px2-px1>100) {
                    pipStartX = px1;
                    pipEndX = px2;
                }
                if(py2-py1>100){
                    pipStartY = py1;
                    pipEndY = py2;
                }
                // The listener is called on every move, even when neither axis was accepted.
                onPipSize(pipStartX,pipStartY,pipEndX,pipEndY);
                break;
            }
            case MotionEvent.ACTION_UP:{
                pipStatus= PipStatus.None;
                break;
            }
        }
    }
    //endregion

    public boolean isScaleMode() {
        return ScaleMode;
    }

    /**
     * Shrinks the view to half size about the middle of its left edge and turns touch off; leaving
     * the mode restores full size and turns touch back on.
     */
    public void setScaleMode(boolean scaleMode) {
        ScaleMode = scaleMode;
        if(scaleMode){
            setPivotX(0);
            setPivotY(getHeight()/2);
            setScaleX(0.5f);
            setScaleY(0.5f);
            setEnableTouch(false);
        }else{
            setPivotX(getWidth()/2);
            setPivotY(getHeight()/2);
            setScaleX(1f);
            setScaleY(1f);
            setEnableTouch(true);
        }
    }

    public boolean isEnableAnalyse(){
        return enableAnalyse;
    }

    public void setEnableAnalyse(boolean enableAnalyse){
        // Changing the flag doesn't redraw by itself.
        this.enableAnalyse=enableAnalyse;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // Any drawing exception is printed and dropped, so one bad frame doesn't stop later
        // frames.
        try {
            super.onDraw(canvas);
            if(!enableAnalyse) return;
            drawToCanvas(canvas);
            // At most one snapshot per second, taken only while onDraw runs; if nothing redraws,
            // catchBitmap stays at the last one.
            if(System.currentTimeMillis()-lastCutTime>1000){//保存一帧数据
                lastCutTime=System.currentTimeMillis();
                catchBitmap=Bitmap.createBitmap(getWidth(),getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas1=new Canvas(catchBitmap);
                drawToCanvas(canvas1);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Paint order sets the stacking: global markers, focused shape, other shapes, the traced path,
     * outlines, the pip frame, the edge icon, and the location text on top.
     */
    private void drawToCanvas(Canvas canvas){
        try {
            // Hottest, coldest and centre markers are drawn only when a frame exists, each
            // switched on by its own MKV flag.
            if (tempMath384E != null && tempMath384E.getFloatDat() != null) {
                mPoint point = tempMath384E.getMaxPoint();
                if(MKV.getBoolean("mark_high"))
                    PainterUtil_Analysis.drawMask_Point(point.TAG, point.x, point.y, canvas, pointTextPaint, 0xFFFF0000, width, height, true);
                point = tempMath384E.getMinPoint();
                if(MKV.getBoolean("mark_low"))
                    PainterUtil_Analysis.drawMask_Point(point.TAG, point.x, point.y, canvas, pointTextPaint, 0xFF00FF00, width, height, true);
                point = tempMath384E.getCenterPoint();
                if(MKV.getBoolean("mark_center"))
                    PainterUtil_Analysis.drawMask_CenterPoint(point.TAG, point.x, point.y, canvas,  width, height);
            }

            if (analysisBeanSet != null) {
                if (analysisBeanSet.FocusBean != null) {
                    AnalysisBean bean = analysisBeanSet.FocusBean;
                    // Black wide stroke, then blue narrow stroke, gives the focused shape a blue
                    // line with a dark outline.
                    PainterUtil_Analysis.drawAnalysisBean(bean, canvas, blackPaint, true);
                    PainterUtil_Analysis.drawAnalysisBean(bean, canvas, bluePaint, true);

                    if(bean.type== AnalysisBean.AnalysisType.Point){
                        mPoint point = bean.getMaxPoint();
                        // The point marker is skipped while its x is not above 0.
                        if (point.x>0) PainterUtil_Analysis.drawMask_Point(point.TAG, point.x, point.y, canvas, pointTextPaint, 0, width, height);
                    } else if(bean.type!= AnalysisBean.AnalysisType.Edge){
                        mPoint point = bean.getMaxPoint();
                        PainterUtil_Analysis.drawMask_Point(point.TAG, point.x, point.y, canvas, pointTextPaint, 0xFFFF0000, width, height);
                        point = bean.getMinPoint();
                        PainterUtil_Analysis.drawMask_Point(point.TAG, point.x, point.y, canvas, pointTextPaint, 0xFF00FF00, width, height);
                    }
                }

                for (int i = 0; i < this.analysisBeanSet.BeanList.size(); i++) {
                    // In Edge-drawing mode the loop stops at once, hiding all stored shapes.
                    if(analysisType == AnalysisBean.AnalysisType.Edge) break;
                    // The focused shape was already drawn in blue above, so it is skipped here.
                    if (this.analysisBeanSet.getBean(i) != this.analysisBeanSet.FocusBean) {
                        PainterUtil_Analysis.drawAnalysisBean(this.analysisBeanSet.getBean(i), canvas, blackPaint);
                        PainterUtil_Analysis.drawAnalysisBean(this.analysisBeanSet.getBean(i), canvas, whitePaint);

                        AnalysisBean bean = this.analysisBeanSet.getBean(i);
                        if(bean.type== AnalysisBean.AnalysisType.Point){
                            mPoint point = bean.getMaxPoint();
                            PainterUtil_Analysis.drawMask_Point(point.TAG, point.x, point.y, canvas, pointTextPaint, 0, width, height);
                        } else if(bean.type!= AnalysisBean.AnalysisType.Edge){
                            mPoint point = bean.getMaxPoint();
                            PainterUtil_Analysis.drawMask_Point(point.TAG, point.x, point.y, canvas, pointTextPaint, 0xFFFF0000, width, height);
                            point = bean.getMinPoint();
                            PainterUtil_Analysis.drawMask_Point(point.TAG, point.x, point.y, canvas, pointTextPaint, 0xFF00FF00, width, height);
                        }

                    }
                }

//              画经过的点
                if (this.analysisBeanSet.onDrawingEdge) {
                    List<Point> points = this.analysisBeanSet.edgePoints;
                    if (points != null && points.size() > 0) {
                        Point lptemp = points.get(points.size() - 1 > 0 ? points.size() - 1 : 0);
                        Point lastPoint = points.get(0);
                        for (int i = 0; i < points.size(); i++) {
                            Point point = points.get(i);
                            // A (-1,-1) sample is never drawn to; the next point becomes
                            // lastPoint, so the green stroke breaks there.
                            if (point.x == -1 && point.y == -1) {
                                point = i + 1 >= points.size() ? point : points.get(i + 1);
                            } else if (lastPoint != null) {
                                canvas.drawLine(lastPoint.x, lastPoint.y, point.x, point.y, greenPaint);
                            }
                            lastPoint = point;
                        }
                    }
                }
                for (int i = 0; i < this.analysisBeanSet.zgNB.beanList.size(); i++) {
                    if(analysisType == AnalysisBean.AnalysisType.Edge) break;
                    NewBeanPlus bean= this.analysisBeanSet.zgNB.beanList.get(i);
                    // The focused outline is flagged so it is drawn highlighted.
                    PainterUtil_Analysis.drawAnalysisBean(bean, canvas, blackPaint,whitePaint, bean == this.analysisBeanSet.zgNB.focus.nb);
                    PainterUtil_Analysis.drawAnalysisBean(bean, canvas, bluePaint,whitePaint, bean == this.analysisBeanSet.zgNB.focus.nb);

                    mPoint point = bean.getMaxPoint();
                    PainterUtil_Analysis.drawMask_Point(point.TAG, point.x, point.y, canvas, pointTextPaint, 0xFFFF0000, width, height);
                    point = bean.getMinPoint();
                    PainterUtil_Analysis.drawMask_Point(point.TAG, point.x, point.y, canvas, pointTextPaint, 0xFF00FF00, width, height);
                }
            }

            //pip绘制
            if(isPipTouch){
                PainterUtil_Analysis.drawPipRect(pipStartX,pipStartY,pipEndX,pipEndY,canvas,pipPaint);
            }

            // Before a path is started in Edge mode, the icon is centred in the view; >>1 halves
            // the free space on each axis.
            if (analysisBeanSet != null && analysisType == AnalysisBean.AnalysisType.Edge) {
                if(!analysisBeanSet.onDrawingEdge){
                    Bitmap smartEdgeIcon=MyDrawable.smartEdgeTouchIcon;
                    canvas.drawBitmap(smartEdgeIcon,(getWidth()-smartEdgeIcon.getWidth())>>1,(getHeight()-smartEdgeIcon.getHeight())>>1,whitePaint);
                }

            }

            if(locationText!=null){
                // Segments split on ';' are stacked upward from the bottom, 40 px apart, e.g.
                // "A;B" puts A at height-20 and B at height-60.
                if(locationText.contains(";")){
                    String[] strs=locationText.split(";");
                    for(int i1 = 0; i1 <strs.length ; i1++){
                        // Each line is drawn twice, a black stroke and then a half-transparent
                        // white fill, so the text stays readable on any background.
                        locationTextPaint.setColor(Color.BLACK);
                        locationTextPaint.setStyle(Paint. Style.STROKE);
                        locationTextPaint.setStrokeWidth(2);
                        canvas.drawText(strs[i1], 20, getHeight() -20-i1*40, locationTextPaint);
                        locationTextPaint.setColor(0x80FFFFFF);
                        locationTextPaint.setStyle(Paint.Style.FILL);
                        canvas.drawText(strs[i1], 20, getHeight() -20-i1*40, locationTextPaint);
                    }
                }else{
                    locationTextPaint.setColor(Color.BLACK);
                    locationTextPaint.setStyle(Paint. Style.STROKE);
                    locationTextPaint.setStrokeWidth(2);
                    canvas.drawText(locationText, 20, getHeight() -20, locationTextPaint);
                    locationTextPaint.setColor(0x80FFFFFF);
                    locationTextPaint.setStyle(Paint.Style.FILL);
                    canvas.drawText(locationText, 20, getHeight() -20, locationTextPaint);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Starts empty, which draws nothing visible; setLocationText doesn't redraw by itself.
     */
    String locationText="";
    private Paint locationTextPaint;

    public String getLocationText() {
        return locationText;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

    void onPostInvalidate(){
        // postInvalidate may be called from any thread, but the refresh listener below runs on the
        // caller's thread.
        postInvalidate();
        onReFreshUi();
    }

    protected void showToast(String message) {
        ToastUtil.getInstance().showCustomToast(message);
    }

    //region 监听
    public interface OnReFreshUiListener {
        void onReFreshUiCallback();
    }
    public interface OnFlipListener {
        void onFlipCallback(boolean status);
    }
    public interface OnUpdateTempListener {
        /**
         * This class always passes 0.
         */
        void onTemChang(int args);
    }
    public interface OnPipSizeListener {
        /**
         * Frame corners are in view pixels.
         */
        void onPipChang(int startX,int startY,int endX,int endY);
    }
    public interface OnScaleListener {
        /**
         * Receives imageScale, already kept between 1 and 6.
         */
        void onViewScale(float scale);
    }
    public interface OnCallbackListener {
        void OnCallback(CallbackType status);
    }

    public enum CallbackType {
        TouchBean,//click on an analysis-bean
        EndEdge,//end of painting Edge
        TouchOther//touch subview other than an analysis-bean
    }

    private OnTouchListener onTouchListener;
    public interface OnTouchListener {
        void onTouch(MotionEvent event);
    }
    /**
     * Takes this class's own listener type, so it overloads View.setOnTouchListener; events reach
     * it before the enable checks.
     */
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }
    private void onTouch(MotionEvent event){
        if(onTouchListener!=null) onTouchListener.onTouch(event);
    }
    //endregion
    private void onReFreshUi() {
        if (onReFreshUiListener != null) onReFreshUiListener.onReFreshUiCallback();
    }

    private void onFlip(boolean status) {
        if (onFlipListener != null) onFlipListener.onFlipCallback(status);
    }

    private void onUpdateTemp(int args) {
        if (updateTempListener != null) updateTempListener.onTemChang(args);
    }

    private void onPipSize(int startX,int startY,int endX,int endY) {
        if (onPipSizeListener != null) onPipSizeListener.onPipChang(startX,startY,endX,endY);
    }

    private void onViewScale(float scale) {
        if (onScaleListener != null) onScaleListener.onViewScale(scale);
    }

    /**
     * Public, so callers can raise the same callbacks that touch handling sends.
     */
    public void OnCallback(CallbackType status) {
        if (onCallbackListener != null) onCallbackListener.OnCallback(status);
    }

    public void setReFreshUiListener(OnReFreshUiListener onReFreshUiListener) {
        this.onReFreshUiListener = onReFreshUiListener;
    }

    public void setOnFlipListener(OnFlipListener onFlipListener) {
        this.onFlipListener = onFlipListener;
    }

    public void setUpdateTempListener(OnUpdateTempListener listener) {
        this.updateTempListener = listener;
    }

    public void setPipSizeListener(OnPipSizeListener listener) {
        this.onPipSizeListener = listener;
    }

    public void setOnScaleListener(OnScaleListener listener) {
        this.onScaleListener = listener;
    }

    /**
     * The listener receives TouchBean on selection and EndEdge when a traced outline is accepted.
     */
    public void setOnTouchBeanListener(OnCallbackListener listener) {
        this.onCallbackListener = listener;
    }

    /**
     * With scaleAble set, the gesture changes scaleFactor; otherwise it changes imageScale and
     * reports it, e.g. 1.5 times a factor of 0.5 gives 0.75 and is raised to 1, and 4 times 2 is
     * capped at 6.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if(scaleAble){
                scaleFactor *= detector.getScaleFactor();
                if (scaleFactor <= 0.75f) {
                    scaleFactor = 0.75f;
                } else if (scaleFactor >= 6.0f) {
                    scaleFactor = 6.0f;
                }
            }else{
                imageScale *= detector.getScaleFactor();
                if(imageScale<=1){
                    imageScale=1;
                }else{
                    imageScale = Math.min(imageScale, 6.0f);
                }
                onViewScale(imageScale);
            }
            return true;
        }
    }
}
