/*
 * Draws a vertical color-palette bar on the right of the view, with max/min text above and below
 * it, a flip button, and up to two draggable cursors that mark fractional positions along the bar.
 * Layout values are recomputed from the view size in setPaletteMapStyle, and both drawing and
 * hit-testing read them. Touches go through onTouchEvent, then checkCursorTouched on press, then
 * MaskTouch. MaskTouch updates paletteUpPos/paletteDownPos and reports them through
 * OnPaletteChangListener. A press and release on the flip button toggles isFlip and reports it
 * through OnFlipListener. In mode 4 a press instead takes both positions from the attached
 * TempMath_x640.
 */
package com.mitezo.device.ut384eplus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.example.mybasemodule.R;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.MyBitmapUtils;
import com.example.mybasemodule.utils.other.ScreenUtils;
import com.mitezo.device.x640.utils.PainterUtil_Palette;
import com.mitezo.device.x640.utils.TempMath_x640;

public class PaletteBar extends View {

    /**
     * Extra slack in pixels added around the cursor hit boxes, horizontally (PX) and vertically
     * (PY), so a finger near a cursor still grabs it.
     */
    static final float PX = 50;
    static final float PY = 20;
    /**
     * These fractions are of the view size: with a 1000x1000 view the bar is 50 wide, 680 tall and
     * starts at (900, 120).
     */
    static final float PALETTE_X = 0.9f;        //相对宽度，X
    static final float PALETTE_Y = 0.12f;       //相对高度，Y
    static final float PALETTE_WIDTH = 0.05f;   //相对宽度
    static final float PALETTE_HEIGHT = 0.68f;  //相对高度
    /**
     * Cursor box size in pixels; it also sets the hit box, which extends palettePos_W left of the
     * bar and palettePos_H above the up line or below the down line.
     */
    static float palettePos_W = 120;            //光标宽度
    static float palettePos_H = 40;             //光标高度

    private Paint whitePaint, PaletteTextPaint;
    /**
     * A snapshot of the view, redrawn at most once per second from onDraw and replaced by a new
     * bitmap each time.
     */
    public Bitmap catchBitmap;
    private long lastCutTime;

    private boolean enableTouch = true;//是否启用触摸

    private int iconSize = 50;//翻转图标大小
    /**
     * These defaults hold only until the first onSizeChanged supplies the real size.
     */
    private int width = 200, height = 100;//单前控件大小

    Bitmap paletteMap, flipMap;         //色表条
    Matrix paletteMap_Matrix;   //色表变形矩阵
    MyBitmapUtils myBitmapUtils = new MyBitmapUtils();
    float paletteW, paletteH;       //图片宽高
    float paletteX, paletteY;       //图片绘制起点XY

    boolean isMaskTouch = true;
    /**
     * Chooses which cursors are drawn and can be grabbed: 1 only the down cursor, 2 only the up
     * cursor, 3 both; 4 makes a press set both positions from tempMath384E.
     */
    int tempMode = 3;//1.蓝锤 2.红锤 3. 蓝线红线 4. 动态阀值
    /**
     * Both positions are fractions of the bar height measured from its top, and the cursor line
     * sits at paletteY + paletteH * pos; with paletteY 120 and paletteH 680, a position of 0.25
     * gives y = 290.
     */
    float paletteUpPos = 0;       //>=0
    float paletteDownPos = 1;     //<=1
    String paletteUpStr = "--";   //红线
    String paletteDownStr = "--"; //蓝线
    /**
     * Set on press and cleared on release; ACTION_MOVE moves only the cursor named here.
     */
    int palettePosType = 0;                 //点击哪根线，0表示没选中，1表示红线，2表示蓝线

    /**
     * Remembers whether the press began on the flip button, so the flip needs both press and
     * release inside its rectangle.
     */
    boolean isDownOnFlip = false;
    boolean isFlip = false;
    String str_PaletteTop = "0.0";
    String str_PaletteBottom = "0.0";
    RectF mRect_PaletteTopStr;              //最大温度 ，显示文字的区域
    RectF mRect_PaletteBottomStr;           //最小温度 ，显示文字的区域
    RectF mRect_PaletteBottomFlip;          //翻转按钮区域
    boolean showFlipBtn = true;//显示翻转按钮

    boolean ScaleMode = false;

    public PaletteBar(Context context) {
        super(context);
        init(context);
    }

    public PaletteBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PaletteBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Layout depends on the view size, so the matrix, bar bounds and text and button
        // rectangles are rebuilt on every resize.
        setPaletteMapStyle();
    }

    // 重写方法
    @Override
    protected void onDraw(Canvas originCanvas) {
        // 调用父View的onDraw()方法，相当于执行系统绘制背景
        super.onDraw(originCanvas);
        onDrawToCanvas(originCanvas);
        // The first draw after more than 1000 ms also paints the same content into a fresh
        // ARGB_8888 bitmap; frames in between update only the screen.
        if (System.currentTimeMillis() - lastCutTime > 1000) {
            lastCutTime = System.currentTimeMillis();
            catchBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(catchBitmap);
            onDrawToCanvas(canvas);
        }
    }

    void onDrawToCanvas(Canvas canvas) {
        if (paletteMap != null) {
            //色表
            PainterUtil_Palette.drawMask_PaletteMap(paletteMap, paletteMap_Matrix, canvas, whitePaint);

            //最大文字 + 最小文字
            PainterUtil_Palette.drawMask_PaletteStr(str_PaletteTop, mRect_PaletteTopStr, canvas, PaletteTextPaint);
            PainterUtil_Palette.drawMask_PaletteStr(str_PaletteBottom, mRect_PaletteBottomStr, canvas, PaletteTextPaint);

            if (isMaskTouch){
                //翻转按钮
                if (showFlipBtn) {
                    PainterUtil_Palette.drawMask_PaletteFlip(flipMap, mRect_PaletteBottomFlip, canvas, whitePaint);
                }
                //红线
                if (tempMode == 2 || tempMode == 3) {
                    PainterUtil_Palette.drawMask_PalettePos(paletteUpStr, paletteX, paletteY + paletteH * paletteUpPos, palettePos_W, palettePos_H, 1, canvas);
                }
                //蓝线
                if (tempMode == 1 || tempMode == 3) {
                    PainterUtil_Palette.drawMask_PalettePos(paletteDownStr, paletteX, paletteY + paletteH * paletteDownPos, palettePos_W, palettePos_H, 2, canvas);
                }

            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("", ">>>>>>>>>onTouchEvent paletteBar:");
        // With touch turned off (for example in scale mode) the event is consumed and nothing
        // moves.
        if (!enableTouch) {
            return true;
        }
        // Returning false leaves the event to views below when cursor interaction is turned off.
        if (!isMaskTouch) {
            return false;
        }
        //当按下时判断是否在移动上下限范围
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A false return on ACTION_DOWN means Android stops sending the rest of that gesture,
            // so presses off the cursors and the flip button never reach MaskTouch.
            if (!checkCursorTouched(event)) {
                return false;
            }
        }
        MaskTouch(event);
        onPostInvalidate();
        return true;
    }

    public boolean isScaleMode() {
        return ScaleMode;
    }

    public void setScaleMode(boolean scaleMode) {
        ScaleMode = scaleMode;
        // Scale mode shrinks the view to half size around its left edge and vertical middle and
        // turns touch off; leaving it restores full size around the center.
        if (ScaleMode) {
            setPivotX(0);
            setPivotY(getHeight() / 2);
            setScaleX(0.5f);
            setScaleY(0.5f);
            setEnableTouch(false);
        } else {
            setPivotX(getWidth() / 2);
            setPivotY(getHeight() / 2);
            setScaleX(1f);
            setScaleY(1f);
            setEnableTouch(true);
        }
        onPostInvalidate();
    }

    public boolean isEnableTouch() {
        return enableTouch;
    }

    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    public void enableMaskTouch(boolean touch) {
        isMaskTouch = touch;
    }

    public void setPaletteMap(Bitmap bitmap) {
        paletteMap = bitmap;
        Bitmap tempFlipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_flip_png_);
        flipMap = myBitmapUtils.scaleBitmap(tempFlipBitmap, iconSize, iconSize);
        setPaletteMapStyle();
    }

    public boolean isFlip() {
        return isFlip;
    }

    public void setFlip(boolean flip) {
        isFlip = flip;
    }

    //显示翻转按钮
    public void showFlip(boolean show) {
        showFlipBtn = show;
    }

    //红锤，蓝锤 调到一个值
    public int getTempMode() {
        return tempMode;
    }

    public void setTempMode(int temp) {
        // Only a current mode of -1 sets the new mode directly and reports the current positions.
        // Every other mode goes through the non-forced two-argument overload.
        if (tempMode == -1) {
            tempMode = temp;
            onPaletteValueChang(paletteUpPos, paletteDownPos);
        } else {
            setTempMode(temp, false);
        }
    }

    public void setTempMode(int temp, boolean flag) {
        // Unless forced, picking the current mode again changes nothing and only re-reports the
        // current positions.
        if (!flag && tempMode == temp) {
            onPaletteValueChang(paletteUpPos, paletteDownPos);
            return;
        }
        tempMode = temp;
        // Mode 1 hides the up cursor, so its position is reset to the top of the bar.
        if (tempMode == 1) {//蓝锤
            paletteUpPos = 0;
            onPaletteValueChang(paletteUpPos, paletteDownPos);
        } else if (tempMode == 2) {//红锤
            // Mode 2 hides the down cursor, so it is reset to the bottom of the bar, and the
            // current positions are reported.
            paletteDownPos = 1;
            onPaletteValueChang(paletteUpPos, paletteDownPos);
        }
        onPostInvalidate();
    }

    //上下限文字
    public void setPaletteStr_Up(String str) {
        paletteUpStr = str;
    }

    public String getPaletteStr_Down() {
        return paletteDownStr;
    }

    public void setPaletteStr_Down(String str) {
        paletteDownStr = str;
    }

    //设置当前移钢线的位置
    public float getPalettePos_Up() {
        return paletteUpPos;
    }

    public void setPalettePos_Up(float val) {
        paletteUpPos = val;
        onPaletteValueChang(paletteUpPos, paletteDownPos);
    }

    public float getPalettePos_Down() {
        return paletteDownPos;
    }

    public void setPalettePos_Down(float val) {
        paletteDownPos = val;
        onPaletteValueChang(paletteUpPos, paletteDownPos);
    }

    private void init(Context context) {
        iconSize = ScreenUtils.dip2px(context, 18);
        // 白色笔
        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setFakeBoldText(true);
        whitePaint.setStrokeWidth(4);
        whitePaint.setTextSize(ScreenUtils.dip2px(context, 14));
        PaletteTextPaint = new Paint();
        PaletteTextPaint.setColor(Color.WHITE);
        PaletteTextPaint.setStyle(Paint.Style.FILL);
        PaletteTextPaint.setTextSize(ScreenUtils.dip2px(context, 13));
        // A default palette image is loaded so the bar can draw before setPaletteMap is called.
        paletteMap = BitmapFactory.decodeResource(getContext().getResources(), com.mitezo.device.R.drawable.bg_paletebar_default);
        Bitmap tempFlipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_flip_png_);
        flipMap = myBitmapUtils.scaleBitmap(tempFlipBitmap, iconSize, iconSize);
    }

    private void setPaletteMapStyle() {
        // Without a palette image there is no layout to build, so the rectangles used by checkFlip
        // stay unset.
        if (paletteMap == null) return;

        //paletteMap
        paletteMap_Matrix = new Matrix();
        //宽高
        paletteW = width * PALETTE_WIDTH;
        paletteH = height * PALETTE_HEIGHT;
        // The scale maps the bitmap onto the bar size, and the translation is applied after it, so
        // the offset is in view pixels rather than bitmap pixels.
        float widthRatio = (width * PALETTE_WIDTH) / paletteMap.getWidth();
        float heightRatio = (height * PALETTE_HEIGHT) / paletteMap.getHeight();
        paletteMap_Matrix.postScale(widthRatio, heightRatio);
        //坐标
        paletteX = width * PALETTE_X;
        paletteY = height * PALETTE_Y;
        paletteMap_Matrix.postTranslate(paletteX, paletteY);
        //最大温度 ，显示文字的区域
        mRect_PaletteTopStr = new RectF(
                paletteX - width * PALETTE_WIDTH * 2.5f / 2 + width * PALETTE_WIDTH / 2,
                paletteY - paletteY * 0.6f - paletteY * 0.2f,
                paletteX + width * PALETTE_WIDTH * 2.5f / 2 + width * PALETTE_WIDTH / 2,
                paletteY - paletteY * 0.2f);
        //最小温度 ，显示文字的区域
        mRect_PaletteBottomStr = new RectF(
                paletteX - width * PALETTE_WIDTH * 2.5f / 2 + width * PALETTE_WIDTH / 2,
                paletteY + height * PALETTE_HEIGHT + paletteY * 0.2f,
                paletteX + width * PALETTE_WIDTH * 2.5f / 2 + width * PALETTE_WIDTH / 2,
                paletteY + height * PALETTE_HEIGHT + paletteY * 0.6f + paletteY * 0.2f);
        //翻转按钮区域
        mRect_PaletteBottomFlip = new RectF(
                paletteX - width * PALETTE_WIDTH * 2.5f / 2 + width * PALETTE_WIDTH / 2,
                paletteY + height * PALETTE_HEIGHT + paletteY * 0.2f + paletteY * 0.6f + paletteY * 0.1f,
                paletteX + width * PALETTE_WIDTH * 2.5f / 2 + width * PALETTE_WIDTH / 2,
                paletteY + height * PALETTE_HEIGHT + paletteY * 0.2f + paletteY * 0.6f + paletteY * 0.1f + paletteY * 0.6f);
        onPostInvalidate();
    }

    private void MaskTouch(MotionEvent event) {
        if (!isMaskTouch) return;// 不可修改则不触摸
        float x, y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                palettePosType = 0;
                isDownOnFlip = false;
                if (checkFlip(x, y)) {
                    isDownOnFlip = true;
                }
                //如果是动态阀值模式，则点击后直接改为该点的阀值
                if (tempMode == 4 && tempMath384E != null) {
                    float val[] = tempMath384E.getMaxMinByTouch(x, y);
                    // Each value is read on a 0–255 scale and inverted, so 255 maps to the top (0)
                    // and 0 to the bottom (1).
                    paletteUpPos = 1f - val[0] / 255f;
                    paletteDownPos = 1f - val[1] / 255f;
                    DebugLog.d(val[0]/255f+","+val[1]/255f);
                    DebugLog.d(paletteUpPos+","+paletteDownPos);
                    onPaletteValueChang(paletteUpPos, paletteDownPos);
                    return;
                }
                // The horizontal hit range is (paletteX - palettePos_W - PX, paletteX + PX). For
                // paletteX 900 that is x from 730 to 950.
                if (x + PX > paletteX - palettePos_W && x - PX < paletteX) {//判断坐标是否在温度光标范围内
                    float tempUpY = paletteY + (paletteH * paletteUpPos);
                    float tempDownY = paletteY + (paletteH * paletteDownPos);
                    // The up cursor's box lies above its line and is tested first, so where the
                    // two boxes overlap the up cursor wins. If the current mode hides it, nothing
                    // is selected.
                    if (y + PY > tempUpY - palettePos_H && y - PY < tempUpY) {//红线
                        if (tempMode == 2 || tempMode == 3) {
                            palettePosType = 1;
                        }
                    } else if (y + PY > tempDownY && y - PY < tempDownY + palettePos_H) {//蓝线
                        if (tempMode == 1 || tempMode == 3) {
                            palettePosType = 2;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //边界判断
                if (palettePosType != 0) {
                    // Whichever cursor is held, a drag above the bar pins the up position to 0,
                    // and a drag below it pins the down position to 1.
                    if (event.getY() < paletteY) {//高温
                        paletteUpPos = 0;//指定顶
                        onPaletteValueChang(paletteUpPos, paletteDownPos);
                        return;
                    }
                    if (event.getY() > paletteY + paletteH) {//低温
                        paletteDownPos = 1;
                        onPaletteValueChang(paletteUpPos, paletteDownPos);
                        return;
                    }
                }
                //处理移动
                float index = (event.getY() - paletteY) / paletteH;
                // Each cursor moves only while it stays on its own side of the other, so up stays
                // below down and the cursors never cross.
                if (palettePosType == 1 && index < paletteDownPos) {//红线移动
                    paletteUpPos = index;
                    onPaletteValueChang(paletteUpPos, paletteDownPos);
                    return;
                }
                if (palettePosType == 2 && index > paletteUpPos) {//蓝线移动
                    paletteDownPos = index;
                    onPaletteValueChang(paletteUpPos, paletteDownPos);
                    return;
                }
                break;
            case MotionEvent.ACTION_UP:
                palettePosType = 0;
                // A flip needs both the press and the release inside the button. It toggles isFlip
                // and notifies the listener, and setFlip changes the flag without notifying.
                if (checkFlip(event.getX(), event.getY()) && isDownOnFlip) {
                    isFlip = !isFlip;
                    onFlip(isFlip);
                    isDownOnFlip = false;
                }
                break;
        }
    }

    //判断是否触摸到了翻转按钮
    private boolean checkFlip(float x, float y) {
        return showFlipBtn && x > mRect_PaletteBottomFlip.left
                && x < mRect_PaletteBottomFlip.right
                && y > mRect_PaletteBottomFlip.top
                && y < mRect_PaletteBottomFlip.bottom;
    }

    private boolean checkCursorTouched(MotionEvent p_event) {
        try {
            // Any press counts in mode 4 because MaskTouch handles it as a direct pick.
            if (tempMode == 4) {
                return true;
            }
            float x = p_event.getX();
            float y = p_event.getY();
            if (checkFlip(x, y)) {//如果触摸到翻转
                return true;
            }
            if (x + PX > paletteX - palettePos_W && x - PX < paletteX) {//判断坐标是否在温度光标范围内
                float tempUpY = paletteY + (paletteH * paletteUpPos);
                float tempDownY = paletteY + (paletteH * paletteDownPos);
                if (y + PY > tempUpY - palettePos_H && y - PY < tempUpY) {//高温
                    if (tempMode == 2 || tempMode == 3) {
                        palettePosType = 1;
                    }
                    // Returns true for a press in the up box even when the mode leaves
                    // palettePosType unset; MaskTouch then recomputes the selection on the same
                    // press.
                    return true;
                } else if (y + PY > tempDownY && y - PY < tempDownY + palettePos_H) {//低温
                    if (tempMode == 1 || tempMode == 3) {
                        palettePosType = 2;
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //--------------------------------------------------------------------
    public interface OnFlipListener {
        void onFlipCallback(boolean flip);
    }

    OnFlipListener onFlipListener;

    private void onFlip(boolean flip) {
        if (onFlipListener != null) {
            onFlipListener.onFlipCallback(flip);
        }
    }

    public void setOnFlipListener(OnFlipListener l) {
        onFlipListener = l;
    }

    private void onPostInvalidate() {
        postInvalidate();
    }

    //--------------------------------------------------------------------
    public interface OnPaletteChangListener {
        void onPaletteChang(float up, float down);
    }

    OnPaletteChangListener paletteChangListener;

    private void onPaletteValueChang(float upPos, float DownPos) {
        if (paletteChangListener != null) {
            paletteChangListener.onPaletteChang(upPos, DownPos);
        }
    }

    public void setPaletteChangListener(OnPaletteChangListener l) {
        this.paletteChangListener = l;
    }

    //--------------------------------------------------------------------
    TempMath_x640 tempMath384E;//处理温度数据的对象

    public void setTempMath(TempMath_x640 m) {
        // The first object set stays attached, and later calls are ignored.
        if (tempMath384E == null) {
            tempMath384E = m;
        }
    }

    public TempMath_x640 getTempMath() {
        return tempMath384E;
    }

    /**
     * Only the texts above and below the bar change here; cursor labels are set separately through
     * setPaletteStr_Up and setPaletteStr_Down.
     */
    public void setMaxMinText(String max, String min) {
        str_PaletteTop = max;
        str_PaletteBottom = min;
        postInvalidate();
    }
}
