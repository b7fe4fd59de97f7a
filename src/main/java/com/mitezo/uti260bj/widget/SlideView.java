/*
 * Draws a rounded gradient color bar with up to two draggable circular indicators, A and B, each
 * labelled with a value mapped linearly between temp_min and temp_max along the view's height.
 * onLayout derives the padding bounds, the bar rect and the indicator radius, then builds the
 * gradient and the cached bitmaps that onDraw paints. Touches move the nearer indicator, recompute
 * its value, grey the colors outside the A–B span through updateBarColor, and report the color
 * sampled from the bar bitmap to the listener. setKeyTemp maps values to positions and, if called
 * before the view has a height, is replayed by onLayout. The static lastTouchTime is shared by all
 * instances, so checkOnTouching reports a touch on any of them within the last second.
 */
package com.mitezo.uti260bj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mitezo.common.R;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.MathUtil;

/**
 * Values always follow the indicators' y position (calTemp and setKeyTemp use only the height), so
 * in horizontal mode the labels do not change as x moves.
 */
public class SlideView extends View {
    /**
     * Minimum pixel sizes that onMeasure enforces along the long and the short axis of the bar.
     */
    private static final int defaultSizeLong = 420;
    private static final int defaultSizeShort = 70;
    private final Paint paint;
    private final Paint paintForIndicator_A;
    private final Paint paintForIndicator_B;
    /**
     * Holds the current time while a gesture is running and the constant 11 after UP or CANCEL, so
     * checkOnTouching is false at once after release.
     */
    public static long lastTouchTime;
    private OnColorPickerChangeListener colorPickerChangeListener;
    private int mIndicatorColor_A;
    private int mIndicatorColor_B;
    private boolean mIndicatorEnable_A;
    private boolean mIndicatorEnable_B;
    /**
     * Set only from attributes in the three-argument constructor; left null, every comparison with
     * HORIZONTAL fails and the view takes its vertical branches.
     */
    private Orientation orientation;
    /**
     * Dirty flags: onDraw rebuilds the matching cached bitmap only while its flag is true, and
     * each builder clears it.
     */
    private boolean needReDrawIndicator_A = true;
    private boolean needReDrawIndicator_B = true;
    private boolean needReDrawColorTable = true;
    private Paint mTextPaint;
    /**
     * 颜色表源数组
     */
    private int[] colors = null;
    /**
     * 所选中的颜色
     */
    private int currentColor;
    /**
     * 绘制颜色表的rect
     */
    private final Rect rect = new Rect();
    /**
     * 颜色表的渐变
     */
    private LinearGradient linearGradient;
    /**
     * 边界
     */
    private int mLeft, mRight, mTop, mBottom;
    /**
     * Computed in calculBounds; it is also the margin that limits indicator travel to
     * mRadius..height - mRadius.
     */
    private int mRadius; // 指示点的半径
    /**
     * Point that calcuColor samples; Integer.MAX_VALUE marks it unset until onLayout picks the
     * view center.
     */
    private int curY, curX;
    private int curY_A, curX_A;
    private int curY_B, curX_B;

    /**
     * 1x1 placeholders let onDraw and getPixel run before the first layout; createBitmap replaces
     * them with sized bitmaps.
     */
    private Bitmap bitmapForColor = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private Bitmap bitmapForIndicator_A = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private Bitmap bitmapForIndicator_B = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    /**
     * 指示点框
     */
    private final Rect rectForIndicator_A = new Rect();
    private final Rect rectForIndicator_B = new Rect();
    /**
     * Value range mapped onto the indicator travel, top = temp_max, bottom = temp_min; the
     * constructors start it at 400 and -20.
     */
    float temp_max, temp_min;
    public float curTemp_A;
    public float curTemp_B;
    /**
     * Time of the last move callback, used to limit onColorChanged during a drag to one per 60 ms.
     */
    long lastCallbackTime;
    /**
     * True when setKeyTemp ran while the height was 0; onLayout then repeats the call with real
     * dimensions.
     */
    private boolean keyTempPending;

    /**
     * Stored by setIndicatorMode and read only by updateBarColor.
     */
    int type_Leve;

    /**
     * Code-only construction reads no attributes, so orientation stays null (vertical behaviour),
     * both indicators start disabled and their colors are 0.
     */
    public SlideView(Context context) {
        super(context);
        // Software rendering keeps the setShadowLayer glow on the indicator circles visible.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(DeviceUtil.dip2px(getContext(), 9.0F));
        paint.setColor(Color.parseColor("#ffffff"));
        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(Color.parseColor("#ffffff"));
        mTextPaint.setTextSize(DeviceUtil.dip2px(getContext(), 9.0F));
        paintForIndicator_A = new Paint();
        paintForIndicator_A.setAntiAlias(true);
        paintForIndicator_B = new Paint();
        paintForIndicator_B.setAntiAlias(true);
        // Integer.MAX_VALUE means "not placed yet"; onLayout tests for it before assigning default
        // positions.
        curY = Integer.MAX_VALUE;
        curX = Integer.MAX_VALUE;
        curY_A = Integer.MAX_VALUE;
        curX_A = Integer.MAX_VALUE;
        curY_B = Integer.MAX_VALUE;
        curX_B = Integer.MAX_VALUE;
        temp_max = 400;
        temp_min = -20;
        type_Leve = 0;
    }


    public SlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Same setup as the code-only constructor, plus orientation from the ColorPickerView styleable
     * and both indicators enabled.
     */
    public SlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(DeviceUtil.dip2px(getContext(), 9.0F));
        paint.setColor(Color.parseColor("#ffffff"));
        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(Color.parseColor("#ffffff"));
        mTextPaint.setTextSize(DeviceUtil.dip2px(getContext(), 9.0F));
        paintForIndicator_A = new Paint();
        paintForIndicator_A.setAntiAlias(true);
        paintForIndicator_B = new Paint();
        paintForIndicator_B.setAntiAlias(true);
        curY = Integer.MAX_VALUE;
        curX = Integer.MAX_VALUE;
        curY_A = Integer.MAX_VALUE;
        curX_A = Integer.MAX_VALUE;
        curY_B = Integer.MAX_VALUE;
        curX_B = Integer.MAX_VALUE;
        temp_max = 400;
        temp_min = -20;
        type_Leve = 0;
        try {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                    R.styleable.ColorPickerView,
                    defStyle, 0);
            // Both defaults carry an alpha of 0x50, so the indicator circles are semi-transparent
            // over the bar.
            mIndicatorColor_A = Color.parseColor("#50E60B37");
            mIndicatorColor_B = Color.parseColor("#503C2CCC");
            // An orientationExt value of 0, or no value at all, gives HORIZONTAL; any other
            // integer gives VERTICAL.
            orientation = (a.getInteger(R.styleable.ColorPickerView_orientationExt, 0) == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL);
            mIndicatorEnable_A = true;
            mIndicatorEnable_B = true;
            a.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EXACTLY specs are taken as given; any other mode uses the suggested minimum plus padding, so
     * AT_MOST limits are ignored. The result is then raised to at least 420x70 (horizontal) or
     * 70x420 (vertical); wrap_content vertical with no padding gives 70 by 420.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int width;
            int height;
            if (widthMode == MeasureSpec.EXACTLY) {
                width = widthSize;
            } else {
                width = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
            }
            if (heightMode == MeasureSpec.EXACTLY) {
                height = heightSize;
            } else {
                height = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();
            }
            width = Math.max(width, orientation == Orientation.HORIZONTAL ? defaultSizeLong : defaultSizeShort);
            height = Math.max(height, orientation == Orientation.HORIZONTAL ? defaultSizeShort : defaultSizeLong);
            setMeasuredDimension(width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The order matters: bounds set mRadius and rect, the gradient is built from rect, bitmaps are
     * sized from rect and mRadius, default indicator positions use mRadius, and a pending
     * setKeyTemp needs the real height.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
            mTop = getPaddingTop();
            mLeft = getPaddingLeft();
            mBottom = getMeasuredHeight() - getPaddingBottom();
            mRight = getMeasuredWidth() - getPaddingRight();
            // When curY is still unset (or curX happens to equal curY) the sampling point moves to
            // the view center.
            if (curX == curY || curY == Integer.MAX_VALUE) {
                curX = getWidth() / 2;
                curY = getHeight() / 2;
            }

            calculBounds();
            if (colors != null) {
                setColors(colors);
            } else
                setColors(createDefaultColorTable());

            createBitmap();
            if (mIndicatorEnable_A)
                needReDrawIndicator_A = true;
            if (mIndicatorEnable_B)
                needReDrawIndicator_B = true;

            // A defaults to the top end of its travel and B to the bottom end, one radius from
            // each edge.
            if (curX_A == Integer.MAX_VALUE || curY_A == Integer.MAX_VALUE) {
                curX_A = getWidth() / 2;
                curY_A = mRadius;
            }
            if (curX_B == Integer.MAX_VALUE || curY_B == Integer.MAX_VALUE) {
                curX_B = getWidth() / 2;
                curY_B = getHeight() - mRadius;
            }
            if (keyTempPending)
                setKeyTemp(temp_max, temp_min, curTemp_A, curTemp_B);
            // Runs last so the grey-out uses the final indicator positions; it overwrites the
            // gradient set a few steps above.
            updateBarColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps colors whose index falls in the range mapped from y positions top..bottom and greys
     * the rest. Indices scale over the indicators' travel, height - 2 * mRadius. For example, 7
     * colors, height 420, mRadius 10, top 70 and bottom 350 give start = (int)(7/400*60) = 1 and
     * end = (int)(7/400*340) = 5, so only indices 0 and 6 turn grey. A null array is caught and
     * returned as is.
     */
    private int[] getColors_new(int[] colors, int height, int position_top, int position_bottom) {
        try {
            int num = colors.length;
            double cal = (float) num / (height - mRadius * 2);
            int start = (int) (cal * (position_top - mRadius));
            int end = (int) (cal * (position_bottom - mRadius));
            // Writes to a new array, so the caller's table (possibly this.colors) is never
            // changed.
            int[] cc = new int[num];
            for (int i = 0; i < num; i++) {
                if (i >= start && i <= end) {
                    cc[i] = colors[i];
                    continue;
                }
                cc[i] = Color.parseColor("#8E898C");

            }
            return cc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colors;
    }

    /**
     * Inverse of getColors_new: greys indices strictly between start and end and keeps the rest,
     * so the boundary indices keep their colors. With the same 7 colors, height 420, mRadius 10,
     * top 70 and bottom 350, start 1 and end 5 grey indices 2 to 4.
     */
    private int[] getColors_new_sectionInner(int[] colors, int height, int position_top, int position_bottom) {
        try {
            int num = colors.length;
            double cal = (float) num / (height - mRadius * 2);
            int start = (int) (cal * (position_top - mRadius));
            int end = (int) (cal * (position_bottom - mRadius));
            int[] cc = new int[num];
            for (int i = 0; i < num; i++) {
                if (i > start && i < end) {
                    cc[i] = Color.parseColor("#8E898C");
                    continue;
                }
                cc[i] = colors[i];
            }
            return cc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colors;
    }

    /**
     * Places A at the top end and B at the bottom end. calTemp then snaps both within 5 px of the
     * ends, so A becomes temp_max and B temp_min unless the view is too short for the two snap
     * zones to stay apart.
     */
    private void resetIndicatorPosition() {
        int showIndicatorLimit = mRadius;
        curX_A = getWidth() / 2;
        curY_A = showIndicatorLimit;

        curX_B = getWidth() / 2;
        curY_B = getHeight() - showIndicatorLimit;

        curTemp_A = calTemp(curY_A);
        curTemp_B = calTemp(curY_B);
    }

    /**
     * The color bitmap matches the bar rect and each indicator bitmap is a square of side 2 *
     * mRadius. A zero-sized rect makes Bitmap.createBitmap throw; the catch then leaves the
     * already-recycled fields null.
     */
    private void createBitmap() {
        try {
            int legendHeight = rect.height();
            int legendWidth = rect.width();
            int IndicatorWidth = mRadius * 2;
            //重新创建之前,先回收原先bitmap
            if (bitmapForColor != null && !bitmapForColor.isRecycled()) {
                bitmapForColor.recycle();
                bitmapForColor = null;
            }
            if (bitmapForIndicator_A != null && !bitmapForIndicator_A.isRecycled()) {
                bitmapForIndicator_A.recycle();
                bitmapForIndicator_A = null;
            }
            if (bitmapForIndicator_B != null && !bitmapForIndicator_B.isRecycled()) {
                bitmapForIndicator_B.recycle();
                bitmapForIndicator_B = null;
            }
            bitmapForColor = Bitmap.createBitmap(legendWidth, legendHeight, Bitmap.Config.ARGB_8888);
            bitmapForIndicator_A = Bitmap.createBitmap(IndicatorWidth, IndicatorWidth, Bitmap.Config.ARGB_8888);
            bitmapForIndicator_B = Bitmap.createBitmap(IndicatorWidth, IndicatorWidth, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes everything from the short side. Vertical 70x420 without padding: min_value 70, step_L1
     * 7, mRadius 49/2 = 24, half-thickness 21/2 = 10, so rect is (25, 24, 45, 396). That gives a
     * 20 px bar and 48 px indicators.
     */
    private void calculBounds() {
        int w = mRight - mLeft;
        int h = mBottom - mTop;
        int min_value = Math.min(w, h);
        try {
            if (orientation == Orientation.HORIZONTAL) {
                // When the view is not wider than it is tall despite horizontal mode, a sixth of
                // the width is used instead, so the bar stays thin.
                min_value = (w > h) ? min_value : w / 6;
            } else {
                min_value = (w < h) ? min_value : h / 6;
            }
            int step_L1 = min_value / 9;
            mRadius = 7 * step_L1 / 2;
            int step_L2 = 3 * step_L1 / 2;
            int left = 0;
            int right = 0;
            int top = 0;
            int bottom = 0;
            if (orientation == Orientation.HORIZONTAL) {
                left = mLeft + mRadius;
                right = mRight - mRadius;
                // The cross axis centers on getWidth/getHeight rather than the padded bounds,
                // while the long axis is inset by padding plus mRadius.
                top = getHeight() / 2 - step_L2;
                bottom = getHeight() / 2 + step_L2;
            } else {
                left = getWidth() / 2 - step_L2;
                right = getWidth() / 2 + step_L2;
                top = mTop + mRadius;
                bottom = mBottom - mRadius;
            }
            rect.set(left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the array itself as the base table; updateBarColor derives the displayed, greyed copy
     * from it.
     */
    public void setColors_out(int... colors) {
        this.colors = colors;
        updateBarColor();
    }

    /**
     * Builds a clamped gradient along the bar's long axis with evenly spaced stops (null
     * positions). Fewer than two colors makes LinearGradient throw, which the catch absorbs,
     * leaving linearGradient null.
     */
    private void setColors(int... colors) {
        try {
            linearGradient = null;
            if (orientation == Orientation.HORIZONTAL) {
                linearGradient = new LinearGradient(rect.left, rect.top, rect.right, rect.top, colors, null, Shader.TileMode.CLAMP);
            } else {
                linearGradient = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, colors, null, Shader.TileMode.CLAMP);
            }
            needReDrawColorTable = true;
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identify which indicator a touch moves; -1 means neither is enabled, and the touch then
     * moves nothing.
     */
    public static int Index_IndicatorEnable_A = 0;
    public static int Index_IndicatorEnable_B = 1;
    public static int Index_IndicatorEnable_Null = -1;

    private int curIndicator_selected = Index_IndicatorEnable_A;


    /**
     * Stores the range and both values, then converts each value to a y position. keyTempPending
     * records a zero height so onLayout can redo the conversion.
     */
    public void setKeyTemp(float temp_max, float temp_min, float curTemp_A, float curTemp_B) {
        this.temp_max = temp_max;
        this.temp_min = temp_min;
        this.curTemp_A = curTemp_A;
        this.curTemp_B = curTemp_B;
        keyTempPending = getHeight() == 0;
        // Pixels from the top: mRadius + (height - 2*mRadius) / (max - min) * (max - temp). With
        // height 420, mRadius 24, max 400 and min -20, a value of 400 gives 24. A is
        // clamped only at the top and B only at the bottom.
        int curY_T = mRadius + (int) ((getHeight() - mRadius * 2) / (this.temp_max - this.temp_min) * (this.temp_max - this.curTemp_A));
        curY_A = curY_T;
        if (curY_A < mRadius) {
            curY_A = mRadius;
        }
        curY_T = mRadius + (int) ((getHeight() - mRadius * 2) / (this.temp_max - this.temp_min) * (this.temp_max - this.curTemp_B));
        curY_B = curY_T;
        if (curY_B > (getHeight() - mRadius)) {
            curY_B = getHeight() - mRadius;
        }
        updateBarColor();
    }

    /**
     * Seven evenly spaced stops running red, yellow, green, cyan, blue, magenta and back to red;
     * each call returns a new array.
     */
    public int[] createDefaultColorTable() {
        return new int[]{Color.rgb(0xff, 0x00, 0x00),
                Color.rgb(0xff, 0xff, 0x00), Color.rgb(0x00, 0xff, 0x00),
                Color.rgb(0x00, 0xff, 0xff), Color.rgb(0x00, 0x00, 0xff),
                Color.rgb(0xff, 0x00, 0xff), Color.rgb(0xff, 0x00, 0x00),};
    }

    /**
     * Draw order is bar, then A, then B, so B's circle and label cover A's where they overlap.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {

            //画色带表
            if (needReDrawColorTable) {
                createColorTableBitmap();
            }
            // The cached bar bitmap is scaled into rect with the shared paint.
            canvas.drawBitmap(bitmapForColor, null, rect, paint);

            if (mIndicatorEnable_A) {
                if (needReDrawIndicator_A) {
                    createIndicatorBitmap_A();
                }
                rectForIndicator_A.set(curX_A - mRadius, curY_A - mRadius, curX_A + mRadius, curY_A + mRadius);
                canvas.drawBitmap(bitmapForIndicator_A, null, rectForIndicator_A, paint);
                String pStr = "" + MathUtil.doubleValueChange(curTemp_A, 1);
                // The label starts 3 px inside the circle's left edge, with its baseline mRadius/3
                // (integer division) below the center.
                float sx = curX_A - mRadius + 3;
                float sy = curY_A + mRadius / 3;
                canvas.drawText(pStr, sx, sy, mTextPaint);
            }
            if (mIndicatorEnable_B) {
                if (needReDrawIndicator_B) {
                    createIndicatorBitmap_B();
                }
                rectForIndicator_B.set(curX_B - mRadius, curY_B - mRadius, curX_B + mRadius, curY_B + mRadius);
                canvas.drawBitmap(bitmapForIndicator_B, null, rectForIndicator_B, paint);
                String pStr = "" + MathUtil.doubleValueChange(curTemp_B, 1);
                float sx = curX_B - mRadius + 3;
                float sy = curY_B + mRadius / 3;
                canvas.drawText(pStr, sx, sy, mTextPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inverse of the setKeyTemp mapping: y = mRadius gives temp_max and y = height - mRadius gives
     * temp_min. With height 420 and mRadius 24, y = 210 gives 420 / 372 * 186 - 20 = 190. Within 5
     * px of either end the result snaps to the limit, the bottom snap taking precedence.
     */
    private float calTemp(int v) {
        float newData = (temp_max - temp_min) / (getHeight() - mRadius * 2) * ((getHeight() - mRadius * 2) - (v - mRadius)) + temp_min;
        if (v <= mRadius + 5)
            newData = temp_max;
        if (v >= getHeight() - mRadius - 5)
            newData = temp_min;
        return newData;
    }


    /**
     * 创建指示点的bitmap以提高效率
     */
    private void createIndicatorBitmap_A() {
        try {
            paintForIndicator_A.setColor(mIndicatorColor_A);
            paintForIndicator_A.setShadowLayer(3, 0, 0, Color.GRAY);

            // Clears the previous circle so a color change does not blend with the old one.
            bitmapForIndicator_A.eraseColor(Color.TRANSPARENT);
            Canvas tmpCanvas = new Canvas(bitmapForIndicator_A);
            // The radius is shrunk by 3 px so the 3 px shadow blur stays inside the bitmap.
            tmpCanvas.drawCircle(mRadius, mRadius, mRadius - 3, paintForIndicator_A);
            needReDrawIndicator_A = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the A builder, using B's color and bitmap.
     */
    private void createIndicatorBitmap_B() {
        try {
            paintForIndicator_B.setColor(mIndicatorColor_B);
            paintForIndicator_B.setShadowLayer(3, 0, 0, Color.GRAY);
            bitmapForIndicator_B.eraseColor(Color.TRANSPARENT);
            Canvas tmpCanvas = new Canvas(bitmapForIndicator_B);
            tmpCanvas.drawCircle(mRadius, mRadius, mRadius - 3, paintForIndicator_B);
            needReDrawIndicator_B = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Corner radius is half the bar thickness, giving semicircular ends. An opaque black pass
     * under the gradient means translucent table colors show against black rather than the
     * background.
     */
    private void createColorTableBitmap() {
        try {
            Canvas canvas = new Canvas(bitmapForColor);
            RectF rectLegend = new RectF(0, 0, bitmapForColor.getWidth(), bitmapForColor.getHeight());
            int corner = orientation == Orientation.HORIZONTAL ? bitmapForColor.getHeight() / 2 : bitmapForColor.getWidth() / 2;
            paint.setColor(0xFF000000);
            canvas.drawRoundRect(rectLegend, corner, corner, paint);
            paint.setShader(linearGradient);
            canvas.drawRoundRect(rectLegend, corner, corner, paint);
            // The shader is cleared because the same paint draws the bitmaps in onDraw.
            paint.setShader(null);
            needReDrawColorTable = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Vertical mode clamps the touch to the indicator travel; horizontal mode takes x unclamped.
     * The nearer enabled indicator follows the point, its value is recomputed, the bar is
     * re-greyed, and the listener is notified.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            int curX_T = (int) event.getX();
            int curY_T = (int) event.getY();
            if (!inBoundOfColorTable(curX_T, curY_T) && orientation != Orientation.HORIZONTAL) {
                if (curY_T <= (mTop + mRadius))
                    curY_T = mTop + mRadius;
                else if (curY_T >= (mBottom - mRadius))
                    curY_T = mBottom - mRadius;
            }

            if (orientation == Orientation.HORIZONTAL) {
                curX = curX_T;
                curY = getHeight() / 2;
            } else {
                curX = getWidth() / 2;
                curY = curY_T;
            }

            calSetIndicatorEnable(curX, curY);
            // When the touch would put the moving indicator past the other, the two swap roles:
            // the other indicator takes its old point and it goes to the touch, so A stays at or
            // above B.
            if (curIndicator_selected == Index_IndicatorEnable_A) {
                if (curY <= curY_B) {
                    curX_A = curX;
                    curY_A = curY;
                    curTemp_A = calTemp(curY);
                } else {
                    curX_A = curX_B;
                    curY_A = curY_B;
                    curX_B = curX;
                    curY_B = curY;
                    curTemp_A = calTemp(curY_A);
                    curTemp_B = calTemp(curY_B);
                }
            } else if (curIndicator_selected == Index_IndicatorEnable_B) {
                if (curY >= curY_A) {
                    curX_B = curX;
                    curY_B = curY;
                    curTemp_B = calTemp(curY);
                } else {
                    curX_B = curX_A;
                    curY_B = curY_A;
                    curX_A = curX;
                    curY_A = curY;
                    curTemp_A = calTemp(curY_A);
                    curTemp_B = calTemp(curY_B);
                }
            }
            updateBarColor();
            // DOWN, UP and CANCEL always report a color, and CANCEL ends tracking like UP. Every
            // other action counts as a move: it keeps lastTouchTime current and reports at most once per 60 ms.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                updateTouchTime(0);
                if (colorPickerChangeListener != null) {
                    colorPickerChangeListener.onStartTrackingTouch(this);
                    // Samples the bar bitmap as last drawn; the grey-out set by updateBarColor
                    // above reaches the bitmap only on the next onDraw.
                    calcuColor();
                    colorPickerChangeListener.onColorChanged(this, currentColor);
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // A positive argument stores that literal, far in the past, so checkOnTouching
                // turns false at once.
                updateTouchTime(11);
                if (colorPickerChangeListener != null) {
                    colorPickerChangeListener.onStopTrackingTouch(this);
                    calcuColor();
                    colorPickerChangeListener.onColorChanged(this, currentColor);
                }
            } else {
                updateTouchTime(0);
                if (colorPickerChangeListener != null) {
                    calcuColor();
                    long curTime = System.currentTimeMillis();
                    if ((curTime - lastCallbackTime) >= 60) {
                        lastCallbackTime = curTime;
                        colorPickerChangeListener.onColorChanged(this, currentColor);
                    }
                }
            }
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
            // Returning false on ACTION_DOWN means the view gets no further events of that
            // gesture.
            return false;
        }
        return true;
    }

    /**
     * Picks the indicator nearer in y; ties go to B because the test is strict. With A at 100, B
     * at 200 and a touch at 150, B moves.
     */
    private void calSetIndicatorEnable(int curX, int curY) {
        if (mIndicatorEnable_A && mIndicatorEnable_B) {
            curIndicator_selected = Math.abs(curY_A - curY) < Math.abs(curY_B - curY) ? Index_IndicatorEnable_A : Index_IndicatorEnable_B;
        } else if (mIndicatorEnable_A) {
            curIndicator_selected = Index_IndicatorEnable_A;
        } else if (mIndicatorEnable_B) {
            curIndicator_selected = Index_IndicatorEnable_B;
        } else {
            curIndicator_selected = Index_IndicatorEnable_Null;
        }
    }

    /**
     * Samples again at curX/curY instead of returning the last reported color.
     */
    public int getColor() {
        return calcuColor();
    }

    /**
     * 判断当前的x、y是否在指定的区域内
     */
    private boolean inBoundOfColorTable(int x, int y) {
        // Only the long axis is tested, with strict bounds, so a point exactly on mTop + mRadius
        // counts as outside.
        try {
            if (orientation != Orientation.HORIZONTAL) {
                if (!(y > (mTop + mRadius) && y < (mBottom - mRadius)))
                    return false;
            } else {
                if (!(x > (mLeft + mRadius) && x < (mRight - mRadius))) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 获取像素值并返回
     */
    private int calcuColor() {
        // Converts the sampling point to bitmap coordinates. Vertical rect (25, 24, 45, 396) with
        // curY 210 gives x = 10 and y = 186; at or below 396, y becomes height - 1; above the
        // rect, y stays 1. If getPixel fails, the previous currentColor is returned.
        try {
            int x, y;
            if (orientation == Orientation.HORIZONTAL) {
                y = (rect.bottom - rect.top) / 2;
                x = 1;
                if (curX >= rect.left) {
                    if (curX >= rect.right) {
                        x = bitmapForColor.getWidth() - 1;
                    } else
                        x = curX - rect.left;
                }
            } else {
                y = 1;
                x = (rect.right - rect.left) / 2;
                if (curY >= rect.top) {
                    if (curY >= rect.bottom) {
                        y = bitmapForColor.getHeight() - 1;
                    } else
                        y = curY - rect.top;
                }
            }
            currentColor = pixelToColor(bitmapForColor.getPixel(x, y));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentColor;
    }

    /**
     * Splits the pixel into its channels and reassembles them, so the result equals the input for
     * any ARGB value.
     */
    private int pixelToColor(int pixel) {
        try {
            int alpha = Color.alpha(pixel);
            int red = Color.red(pixel);
            int green = Color.green(pixel);
            int blue = Color.blue(pixel);
            return Color.argb(alpha, red, green, blue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener onColorPickerChangeListener) {
        this.colorPickerChangeListener = onColorPickerChangeListener;
    }

    /**
     * Saves the sampling point, the bar bitmap, the base table and, when A is enabled, A's
     * indicator bitmap; indicator positions and values are not part of the state.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        try {
            Parcelable superState = super.onSaveInstanceState();
            SavedState savedState = new SavedState(superState);
            savedState.selX = this.curX;
            savedState.selY = this.curY;
            savedState.color = this.bitmapForColor;
            savedState.colors = this.colors;
            if (mIndicatorEnable_A) {
                savedState.indicator = bitmapForIndicator_A;
            }
            return savedState;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            if (!(state instanceof SavedState)) {
                super.onRestoreInstanceState(state);
                return;
            }

            // Also hands the saved state back to View so its own state is restored.
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());

            this.curX = ss.selX;
            this.curY = ss.selY;
            this.colors = ss.colors;
            this.bitmapForColor = ss.color;
            if (mIndicatorEnable_A) {
                this.bitmapForIndicator_A = ss.indicator;
                this.needReDrawIndicator_A = true;
            }
            if (mIndicatorEnable_B) {
                this.bitmapForIndicator_B = ss.indicator;
                this.needReDrawIndicator_B = true;
            }
            // Forces the bar bitmap to be redrawn from the current gradient on the next onDraw.
            this.needReDrawColorTable = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are written and read in the same order: two ints, a Bitmap, an int array, a Bitmap;
     * changing one side requires the same change on the other.
     */
    private static class SavedState extends BaseSavedState {
        int selX;
        int selY;
        Bitmap color;
        int[] colors;
        Bitmap indicator = null;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            selX = in.readInt();
            selY = in.readInt();
            color = in.readParcelable(Bitmap.class.getClassLoader());
            colors = in.createIntArray();
            indicator = in.readParcelable(Bitmap.class.getClassLoader());
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            try {
                super.writeToParcel(out, flags);
                out.writeInt(this.selX);
                out.writeInt(this.selY);
                // A null or recycled bitmap is written as null, so the reader may get null for
                // either bitmap.
                out.writeParcelable(this.color != null && !this.color.isRecycled() ? this.color : null, flags);
                out.writeIntArray(this.colors);
                out.writeParcelable(this.indicator != null && !this.indicator.isRecycled() ? this.indicator : null, flags);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置当前窗口模式
     */
    public void setIndicatorMode(int type_Leve, boolean aEnable, boolean bEnable) {
        // Both indicators are reset to their ends and their values recomputed even when disabled,
        // then the bar is re-greyed.
        this.type_Leve = type_Leve;
        mIndicatorEnable_A = aEnable;
        mIndicatorEnable_B = bEnable;
        resetIndicatorPosition();
        updateBarColor();
        invalidate();
    }

    /**
     * 根据指示点位置更新色带颜色
     */
    private void updateBarColor() {
        // A alone keeps the colors from A down to the bottom; B alone keeps them from the top to
        // B. With 7 colors, height 420 and mRadius 24, A alone at 24 gives start 0 and end (int)(7
        // / 372 * 396) = 7, so nothing turns grey.
        int[] colors = this.colors != null ? this.colors : createDefaultColorTable();
        if (mIndicatorEnable_A && mIndicatorEnable_B) {
            if (type_Leve == 4) {
                setColors(getColors_new(colors, getHeight(), curY_A, curY_B));
            } else {
                setColors(getColors_new(colors, getHeight(), curY_A, curY_B));
            }
        } else if (mIndicatorEnable_A) {
            setColors(getColors_new(colors, getHeight(), curY_A, getHeight()));
        } else if (mIndicatorEnable_B) {
            setColors(getColors_new(colors, getHeight(), 0, curY_B));
        } else
            setColors(colors);
    }

    /**
     * Returns only A's color; B's color has no getter.
     */
    public int getIndicatorColor() {
        return mIndicatorColor_A;
    }

    /**
     * The new colors show after the next onDraw rebuilds both indicator bitmaps.
     */
    public void setIndicatorColor(int indicatorColor_A, int indicatorColor_B) {
        try {
            mIndicatorColor_A = indicatorColor_A;
            mIndicatorColor_B = indicatorColor_B;
            // 可能需要重绘的部分
            needReDrawIndicator_A = true;
            needReDrawIndicator_B = true;

            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores points outside the bar's travel. It also moves the sampling point, but does not
     * recompute curTemp_A or re-grey the bar.
     */
    public void setPosition_A(int x, int y) {
        try {
            if (inBoundOfColorTable(x, y)) {
                this.curX = x;
                this.curY = y;
                curX_A = x;
                curY_A = y;
                if (mIndicatorEnable_A)
                    needReDrawIndicator_A = true;

                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same checks as setPosition_A, applied to B and its redraw flag.
     */
    public void setPosition_B(int x, int y) {
        try {
            if (inBoundOfColorTable(x, y)) {
                this.curX = x;
                this.curY = y;
                curX_B = x;
                curY_B = y;
                if (mIndicatorEnable_B)
                    needReDrawIndicator_B = true;

                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the default gradient without changing colors or the grey-out; the next updateBarColor
     * rebuilds from the stored table.
     */
    public void showDefaultColorTable() {
        setColors(createDefaultColorTable());
    }

    public void setOrientation(Orientation orientation) {
        try {
            this.orientation = orientation;
            // requestLayout triggers onMeasure and onLayout, which rebuild the bounds, gradient
            // and bitmaps for the new axis.
            requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * Call order per gesture: onStartTrackingTouch and a color on DOWN, colors at most every 60 ms
     * while moving, then onStopTrackingTouch and a final color on UP or CANCEL.
     */
    public interface OnColorPickerChangeListener {

        void onColorChanged(SlideView SlideView, int color);

        void onStartTrackingTouch(SlideView SlideView);

        void onStopTrackingTouch(SlideView SlideView);
    }

    /**
     * Zero or a negative value stamps the current time; a positive value is stored as the
     * timestamp itself.
     */
    private void updateTouchTime(int c) {
        if(c>0){
            lastTouchTime = c;
            return;
        }
        lastTouchTime = System.currentTimeMillis();
    }

    /**
     * True when any SlideView handled a non-ending touch event within the last 1000 ms.
     */
    public static boolean checkOnTouching(){
        long curT = System.currentTimeMillis();
        return (curT - lastTouchTime)<1000;
    }
}
