/*
 * Draws a gradient colour bar with two draggable circular markers, A and B, that pick a
 * temperature span between temp_min and temp_max and grey out the bar outside that span, or inside
 * it in one mode. onLayout derives the padded bounds, marker radius and bar rectangle, allocates
 * cached bitmaps and places unplaced markers at the bar ends, while onDraw repaints those caches
 * only when their needReDraw flags are set. A touch moves the nearer marker, swaps the markers
 * rather than letting them cross, converts pixel rows to temperatures, rebuilds the greyed
 * gradient through updateBarColor and reports the bar colour under the touch to the listener.
 * setKeyTemp maps temperatures back to rows and is replayed by onLayout if it ran before the view
 * had a height.
 */
package com.mitezo.uti384g.widget;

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

public class SlideView extends View {
    /**
     * Indicator mode set by setIndicatorMode; when it equals 4 and both markers are enabled,
     * updateBarColor greys the section between the markers instead of the parts outside them.
     */
    int type_Leve;
    /**
     * Codes stored in curIndicator_selected for the marker a touch moves; the Null code means no
     * marker is enabled, and a touch then moves neither.
     */
    public static int Index_IndicatorEnable_A = 0;
    public static int Index_IndicatorEnable_B = 1;
    public static int Index_IndicatorEnable_Null = -1;
    /**
     * Minimum measured sizes: the axis the bar runs along is at least 420 px and the cross axis at
     * least 70 px.
     */
    private final static int defaultSizeLong = 420;
    private final static int defaultSizeShort = 70;
    private Paint mTextPaint;
    private boolean mIndicatorEnable_A;
    private boolean mIndicatorEnable_B;
    private int curIndicator_selected = Index_IndicatorEnable_A;
    /**
     * Temperature for the topmost travel row (y = mRadius); calTemp and setKeyTemp map linearly
     * between this and temp_min at the bottom travel row.
     */
    float temp_max = 400;
    /**
     * Set by setKeyTemp when the view has no height yet, so that onLayout replays setKeyTemp with
     * the stored values once the size is known.
     */
    private boolean keyTempPending;
    float temp_min = -20;
    /**
     * Temperatures shown beside markers A and B; touches, resetIndicatorPosition and setKeyTemp
     * update them.
     */
    public float curTemp_A;
    public float curTemp_B;
    /**
     * Bounds for the indicators.
     */
    private final Rect rectForIndicator_A = new Rect();
    /**
     * Flags that tell onDraw to repaint a cached marker or bar bitmap before drawing it; the
     * matching create methods clear them.
     */
    private boolean needReDrawIndicator_A = true;
    private final Rect rectForIndicator_B = new Rect();
    private boolean needReDrawIndicator_B = true;
    /**
     * It contains bound for color table.
     */
    private final Rect rect = new Rect();
    private boolean needReDrawColorTable = true;
    /**
     * Base colour table for the bar, filled with the default table on first layout if still null;
     * updateBarColor derives greyed copies from it and never writes them back here.
     */
    private int[] colors = null;
    /**
     * Color table.
     */
    private Bitmap bitmapForColor = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    /**
     * Color indicator.
     */
    private Bitmap bitmapForIndicator_A = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    /**
     * Color indicator.
     */
    private Bitmap bitmapForIndicator_B = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private LinearGradient linearGradient;
    private final Paint paint;
    /**
     * Null until the styled-attribute constructor or setOrientation sets it; every check compares
     * against HORIZONTAL, so a null value takes the vertical branches.
     */
    private Orientation orientation;
    /**
     * Content bounds inside the padding, set in onLayout and used for the travel ends and touch
     * clamping.
     */
    private int mTop;
    private int mLeft;
    private int mBottom;
    private int mRight;
    private OnColorPickerChangeListener colorPickerChangeListener;
    /**
     * The corresponding position for current color.
     */
    private int curX;
    /**
     * Row of the last touch or setPosition call, paired with curX; calcuColor samples the bar at
     * this point, and Integer.MAX_VALUE means not yet placed.
     */
    private int curY;
    /**
     * Marker centres in view pixels; Integer.MAX_VALUE marks an unplaced marker, which onLayout
     * moves to the top end (A) or bottom end (B).
     */
    private int curY_A;
    private int curY_B;
    private int curX_A;
    private int curX_B;

    /**
     * Colour from the last successful calcuColor, returned again if sampling throws.
     */
    private int currentColor;
    /**
     * Marker radius in pixels from calculBounds; markers travel between rows mRadius and height -
     * mRadius.
     */
    private int mRadius;
    private final Paint paintForIndicator_A;
    private final Paint paintForIndicator_B;
    /**
     * Marker fill colours; the one-argument constructor leaves them 0, which draws fully
     * transparent circles.
     */
    private int mIndicatorColor_A;
    private int mIndicatorColor_B;

    /**
     * Leaves orientation null and both marker flags false, so every orientation check takes its
     * non-horizontal branch and no marker is drawn until setIndicatorMode enables one.
     */
    public SlideView(Context context) {
        super(context);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(DeviceUtil.dip2px(getContext(), 9));
        paint.setColor(Color.parseColor("#ffffff"));

        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(Color.parseColor("#ffffff"));
        mTextPaint.setTextSize(DeviceUtil.dip2px(getContext(), 9));

        paintForIndicator_A = new Paint();
        paintForIndicator_A.setAntiAlias(true);
        paintForIndicator_B = new Paint();
        paintForIndicator_B.setAntiAlias(true);
        // Integer.MAX_VALUE is the unplaced sentinel; onLayout replaces it with centre or end
        // positions once the size is known.
        curY = curX = curY_A = curX_A = curY_B = curX_B = Integer.MAX_VALUE;
    }

    public SlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads only the orientationExt attribute of the ColorPickerView styleable: 0 selects
     * HORIZONTAL and any other value VERTICAL. Both markers are enabled and their colours fixed
     * here; if obtaining the attributes throws, orientation, the marker colours and the marker
     * flags keep their defaults.
     */
    public SlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(DeviceUtil.dip2px(getContext(), 9));
        paint.setColor(Color.parseColor("#ffffff"));

        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(Color.parseColor("#ffffff"));
        mTextPaint.setTextSize(DeviceUtil.dip2px(getContext(), 9));

        paintForIndicator_A = new Paint();
        paintForIndicator_A.setAntiAlias(true);

        paintForIndicator_B = new Paint();
        paintForIndicator_B.setAntiAlias(true);

        curY = curX = curY_A = curX_A = curY_B = curX_B = Integer.MAX_VALUE;

        try {

            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.ColorPickerView, defStyle,
                    0);
            mIndicatorColor_A = Color.parseColor("#50E60B37");
            mIndicatorColor_B = Color.parseColor("#503C2CCC");
            int id = a.getInteger(R.styleable.ColorPickerView_orientationExt, 0);
            this.orientation = id == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL;
            mIndicatorEnable_A = true;
            mIndicatorEnable_B = true;
            a.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int width; // Final dimension.
            if (widthMode == MeasureSpec.EXACTLY) { // Must be this size.
                width = widthSize;
            } else {
                width = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
            }
            int height; // Final dimension.
            if (heightMode == MeasureSpec.EXACTLY) { // Must be this size.
                height = heightSize;
            } else {
                height = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();
            }
            setMeasuredDimension(
                    Math.max(
                            width,
                            (orientation == Orientation.HORIZONTAL ? defaultSizeLong : defaultSizeShort)),
                    Math.max(
                            height,
                            (orientation == Orientation.HORIZONTAL ? defaultSizeShort : defaultSizeLong)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
            mTop = getPaddingTop();
            mLeft = getPaddingLeft();
            mBottom = getMeasuredHeight() - getPaddingBottom();
            mRight = getMeasuredWidth() - getPaddingRight();
            // On first layout both are MAX_VALUE, so the shared point starts at the view centre;
            // it is also re-centred whenever curX equals curY.
            if (curX == curY || curY == Integer.MAX_VALUE) {
                curX = getWidth() / 2;
                curY = getHeight() / 2;
            }
            calculBounds();
            if (colors == null) {
                colors = createDefaultColorTable();
                setColors(colors);
            } else {
                setColors(colors);
            }
            // Recycles and reallocates the caches at the new sizes; the flags set below make
            // onDraw repaint the markers into the fresh bitmaps.
            createBitmap();
            if (this.mIndicatorEnable_A) {
                this.needReDrawIndicator_A = true;
            }
            if (this.mIndicatorEnable_B) {
                this.needReDrawIndicator_B = true;
            }

            // Unplaced markers start at the travel ends: A at row mRadius and B at row height -
            // mRadius.
            if (curX_A == Integer.MAX_VALUE || curY_A == Integer.MAX_VALUE) {
                curX_A = getWidth() / 2;
                curY_A = mRadius;
            }
            if (curX_B == Integer.MAX_VALUE || curY_B == Integer.MAX_VALUE) {
                curX_B = getWidth() / 2;
                curY_B = getHeight() - mRadius;
            }
            if (keyTempPending) {
                setKeyTemp(temp_max, temp_min, curTemp_A, curTemp_B);
            }
            updateBarColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps a pixel span [s, e] onto colour indices and greys every entry outside it. Index = (y -
     * mRadius) * len / (viewHeight - 2 * mRadius), for example 7 colours, height 420, radius 24:
     * s=24 gives 0 and e=396 gives (372*7/372)=7, so nothing is greyed. On any exception the input
     * array is returned unchanged.
     */
    private int[] getColors_new(int[] colors, int viewHeight, int s, int e) {
        try {
            int[] newColors = null;
            int len = colors.length;
            double all = (float) len / (float) (viewHeight - mRadius * 2);
            int s_index = (int) ((float) (s - mRadius) * all);
            int e_index = (int) ((float) (e - mRadius) * all);
            newColors = new int[len];
            for (int i = 0; i < len; i++) {
                int j = (i < s_index || i > e_index) ? Color.parseColor("#8E898C") : colors[i];
                newColors[i] = j;
            }
            return newColors;
        } catch (Exception e1) {
            e1.printStackTrace();
            return colors;
        }
    }

    /**
     * Counterpart of getColors_new: greys only entries strictly between the two marker indices and
     * keeps the rest. With 7 colours, height 420 and radius 24, s=24 gives index 0 and e=396 gives
     * 7, so entries 1 to 6 turn grey and only entry 0 keeps its colour. On any exception the input
     * array is returned unchanged.
     */
    private int[] getColors_new_sectionInner(int[] colors, int viewHeight, int s, int e) {
        try {
            int[] newColors = null;
            int len = colors.length;
            double all = (float) len / (float) (viewHeight - mRadius * 2);
            int s_index = (int) ((float) (s - mRadius) * all);
            int e_index = (int) ((float) (e - mRadius) * all);
            newColors = new int[len];
            for (int i = 0; i < len; i++) {
                int j = (i > s_index && i < e_index) ? Color.parseColor("#8E898C") : colors[i];
                newColors[i] = j;
            }
            return newColors;
        } catch (Exception e1) {
            e1.printStackTrace();
            return colors;
        }
    }

    /**
     * Puts A on the top travel row and B on the bottom one, then reads their temperatures back
     * through calTemp; when the height exceeds 2 * mRadius + 5 both rows fall in calTemp's 5 px
     * snap zones, so A gets temp_max and B gets temp_min.
     */
    private void resetIndicatorPosition() {
        int rC = mRadius;
        curX_A = getWidth() / 2;
        curY_A = rC;

        curX_B = getWidth() / 2;
        curY_B = getHeight() - rC;
        curTemp_A = calTemp(curY_A);
        curTemp_B = calTemp(curY_B);
    }

    /**
     * Replaces the three cached bitmaps: the bar cache takes rect's size and each marker cache is
     * a square of side 2 * mRadius. Old bitmaps are recycled and nulled first, so if an allocation
     * throws, for example on a zero-sized rect, the exception is only printed and the fields not
     * yet reallocated stay null.
     */
    private void createBitmap() {
        try {
            int heightForColor = rect.height();
            int widthForColor = rect.width();
            int l = mRadius * 2;

            if (bitmapForColor != null) {
                if (!bitmapForColor.isRecycled()) {
                    bitmapForColor.recycle();
                    bitmapForColor = null;
                }
            }
            if (bitmapForIndicator_A != null) {
                if (!bitmapForIndicator_A.isRecycled()) {
                    bitmapForIndicator_A.recycle();
                    bitmapForIndicator_A = null;
                }
            }
            if (bitmapForIndicator_B != null) {
                if (!bitmapForIndicator_B.isRecycled()) {
                    bitmapForIndicator_B.recycle();
                    bitmapForIndicator_B = null;
                }
            }
            bitmapForColor = Bitmap.createBitmap(widthForColor, heightForColor, Bitmap.Config.ARGB_8888);
            bitmapForIndicator_A = Bitmap.createBitmap(l, l, Bitmap.Config.ARGB_8888);
            bitmapForIndicator_B = Bitmap.createBitmap(l, l, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the marker radius and bar from the smaller content side, split into ninths: the radius
     * is 3.5 of those units and the bar half-thickness 1.5. If the view is not longer along its
     * bar axis, a sixth of that axis is used instead. For a vertical 70 x 420 view without
     * padding, rC = 7, mRadius = 24 and k = 10, giving rect (25, 24, 45, 396): centred across the
     * view and inset by one radius at each end.
     */
    private void calculBounds() {
        int h = mBottom - mTop;
        int w = mRight - mLeft;
        int miniSize = Math.min(w, h);
        try {
            if (orientation == Orientation.HORIZONTAL) {
                miniSize = (w <= h ? (w / 6) : miniSize);
            } else {
                miniSize = (w >= h ? (h / 6) : miniSize);
            }
            int rC = miniSize / 9;
            mRadius = rC * 7 / 2;
            int k = rC * 3 / 2;
            int left;
            int right;
            int top;
            int bottom;
            if (orientation == Orientation.HORIZONTAL) {
                left = mLeft + mRadius;
                right = mRight - mRadius;
                top = getHeight() / 2 - k;
                bottom = getHeight() / 2 + k;
            } else {
                left = getWidth() / 2 - k;
                right = getWidth() / 2 + k;
                top = mTop + mRadius;
                bottom = mBottom - mRadius;
            }
            rect.set(left,top,right,bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set color table.
     *
     * @param colors
     */
    public void setColors_out(int... colors) {
        // Keeps the passed array itself as the base table (varargs reuse an array argument) and
        // rebuilds the greyed gradient from it at once.
        this.colors = colors;
        updateBarColor();
    }

    /**
     * Builds the bar shader spanning rect along the current orientation; with null positions the
     * colours are spaced evenly, and CLAMP extends the end colours beyond rect. The bar cache is
     * only marked stale here and is repainted in the next onDraw.
     */
    private void setColors(int... colors) {
        try {
            linearGradient = null;
            if (orientation == Orientation.HORIZONTAL) {
                linearGradient = new LinearGradient(
                        rect.left,
                        rect.top,
                        rect.right,
                        rect.top,
                        colors,
                        null,
                        Shader.TileMode.CLAMP);
            } else {
                linearGradient = new LinearGradient(
                        rect.left,
                        rect.top,
                        rect.left,
                        rect.bottom,
                        colors,
                        null,
                        Shader.TileMode.CLAMP);
            }
            this.needReDrawColorTable = true;
            this.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inverse of calTemp: delaH is pixels per degree over the travel length, and each marker row
     * is mRadius plus (temp_max - temp) * delaH. With height 468, radius 24 and range -20..400,
     * delaH is 420 / 420 = 1, so a temperature of 190 lands on row 210 + 24 = 234. A is clamped
     * only at the top end and B only at the bottom end.
     */
    public void setKeyTemp(float temp_max, float temp_min, float curTemp_A, float curTemp_B) {
        this.temp_max = temp_max;
        this.temp_min = temp_min;
        this.curTemp_A = curTemp_A;
        this.curTemp_B = curTemp_B;
        // With no height yet, the rows computed below are recomputed when onLayout replays this
        // call.
        keyTempPending = getHeight() == 0;
        float delaH = (float) (this.getHeight() - mRadius * 2) / (this.temp_max - this.temp_min);
        float delaY = (this.temp_max - this.curTemp_A) * delaH;
        curY_A = (int) (delaY) + mRadius;
        if (curY_A < mRadius) {
            curY_A = mRadius;
        }
        delaY = (this.temp_max - this.curTemp_B) * delaH;
        this.curY_B = (int) (delaY) + mRadius;
        if (curY_B > getHeight() - mRadius) {
            curY_B = getHeight() - mRadius;
        }
        updateBarColor();
    }

    /**
     * Default colors.
     *
     * @return
     */
    public int[] createDefaultColorTable() {
        int[] colors = new int[]{
                Color.rgb(255, 0, 0),
                Color.rgb(255, 255, 0),
                Color.rgb(0, 255, 0),
                Color.rgb(0, 255, 255),
                Color.rgb(0, 0, 255),
                Color.rgb(255, 0, 255),
                Color.rgb(255, 0, 0),
        };
        return colors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (this.needReDrawColorTable) {
                createColorTableBitmap();
            }
            canvas.drawBitmap(bitmapForColor, null, rect, paint);
            if (mIndicatorEnable_A) {
                if (this.needReDrawIndicator_A) {
                    createIndicatorBitmap_A();
                }
                rectForIndicator_A.set(
                        curX_A - mRadius,
                        curY_A - mRadius,
                        curX_A + mRadius,
                        curY_A + mRadius);


                canvas.drawBitmap(bitmapForIndicator_A,
                        null,
                        rectForIndicator_A,
                        paint);

                // Text starts 3 px inside the circle's left edge, with its baseline a third of the
                // radius below the centre.
                canvas.drawText("" + MathUtil.doubleValueChange(curTemp_A, 1), curX_A - mRadius + 3, curY_A + mRadius / 3, mTextPaint);
            }
            if (mIndicatorEnable_B) {
                if (this.needReDrawIndicator_B) {
                    createIndicatorBitmap_B();
                }
                rectForIndicator_B.set(
                        curX_B - mRadius,
                        curY_B - mRadius,
                        curX_B + mRadius,
                        curY_B + mRadius);
                canvas.drawBitmap(bitmapForIndicator_B,
                        null,
                        rectForIndicator_B,
                        paint);
                canvas.drawText("" + MathUtil.doubleValueChange(curTemp_B, 1), curX_B - mRadius + 3, curY_B + mRadius / 3, mTextPaint);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Linear map from a row to a temperature: cur counts pixels up from the bottom travel row,
     * scaled by degrees per pixel and offset by temp_min. Rows within 5 px of either travel end
     * snap to temp_max or temp_min, and temp_min wins if both apply. With height 468, radius 24
     * and range -20..400, row 234 gives cur = 420 - 210 = 210 and 210 * 1 - 20 = 190.
     */
    private float calTemp(int curY) {
        int cur = (this.getHeight() - mRadius * 2) - (curY - mRadius);
        float tempY = cur * ((this.temp_max - this.temp_min) / (this.getHeight() - mRadius * 2)) + this.temp_min;
        if (curY <= mRadius + 5) {
            tempY = this.temp_max;
        }
        if (curY >= this.getHeight() - mRadius - 5) {
            tempY = this.temp_min;
        }
        return tempY;
    }

    /**
     * Paints marker A's cache: clears it, then draws a filled circle 3 px smaller than the radius
     * so the 3 px grey shadow fits inside the bitmap.
     */
    private void createIndicatorBitmap_A() {
        try {
            // Draw Shadow.
            paintForIndicator_A.setColor(mIndicatorColor_A);
            paintForIndicator_A.setShadowLayer(3, 0, 0, Color.GRAY);
            bitmapForIndicator_A.eraseColor(Color.TRANSPARENT);
            Canvas canvasForIndicator = new Canvas(bitmapForIndicator_A);
            canvasForIndicator.drawCircle(mRadius, mRadius, mRadius - 3, paintForIndicator_A);
            this.needReDrawIndicator_A = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as createIndicatorBitmap_A, using marker B's paint, colour and bitmap.
     */
    private void createIndicatorBitmap_B() {
        try {
            // Draw Shadow.
            paintForIndicator_B.setColor(mIndicatorColor_B);
            paintForIndicator_B.setShadowLayer(3, 0, 0, Color.GRAY);
            bitmapForIndicator_B.eraseColor(Color.TRANSPARENT);
            Canvas canvasForIndicator = new Canvas(bitmapForIndicator_B);
            canvasForIndicator.drawCircle(mRadius, mRadius, mRadius - 3, paintForIndicator_B);
            this.needReDrawIndicator_B = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints the bar cache as a pill whose corner radius is half the short side. A black round
     * rect goes down first, so any translucent table colour composites over black, then the
     * gradient is drawn over it. The shader is removed afterwards because the same paint draws the
     * bitmaps in onDraw.
     */
    private void createColorTableBitmap() {
        try {
            Canvas canvasForColor = new Canvas(bitmapForColor);
            RectF rectF = new RectF(
                    0,
                    0,
                    bitmapForColor.getWidth(),
                    bitmapForColor.getHeight());
            // The corner radius for x-axis and y-axis.
            int r = orientation == Orientation.HORIZONTAL ?
                    bitmapForColor.getHeight() / 2 :
                    bitmapForColor.getWidth() / 2;
            paint.setColor(Color.BLACK);
            canvasForColor.drawRoundRect(rectF, r, r, paint);
            paint.setShader(this.linearGradient);
            canvasForColor.drawRoundRect(rectF, r, r, paint);
            paint.setShader(null);
            this.needReDrawColorTable = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Vertical only: a row outside the interior is clamped to the travel ends; horizontal
            // x values are not clamped.
            if (!inBoundOfColorTable(x, y)) {
                if (orientation != Orientation.HORIZONTAL) {
                    if (y <= mTop + mRadius) {
                        y = mTop + mRadius;
                    } else if (y >= mBottom - mRadius) {
                        y = mBottom - mRadius;
                    }
                }
            }
            if (orientation == Orientation.HORIZONTAL) {
                curX = x;
                curY = getHeight() / 2;
            } else {
                curX = getWidth() / 2;
                curY = y;
            }
            // Selection compares row distance only, and a tie goes to B: with A at 24, B at 396
            // and a touch at 210, both distances are 186.
            calSetIndicatorEnable(curX, curY);
            if (curIndicator_selected == Index_IndicatorEnable_A) {
                if (curY <= curY_B) {
                    curX_A = curX;
                    curY_A = curY;
                    curTemp_A = calTemp(curY);
                } else {
                    // Swap: A takes B's old place and B takes the touch, so A stays above B.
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
                    // Swap: B takes A's old place and A takes the touch, so A stays above B.
                    curX_B = curX_A;
                    curY_B = curY_A;

                    curX_A = curX;
                    curY_A = curY;
                    curTemp_A = calTemp(curY_A);
                    curTemp_B = calTemp(curY_B);
                }
            }
            // Rebuilds the greyed gradient, but the bar cache is only repainted in onDraw, so
            // calcuColor below samples the bar as it was last drawn.
            updateBarColor();
            // DOWN and UP (or CANCEL) additionally signal the start and stop of tracking. Every event reports
            // the colour under the shared position.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if (this.colorPickerChangeListener != null) {
                    colorPickerChangeListener.onStartTrackingTouch(this);
                    colorPickerChangeListener.onColorChanged(this, this.calcuColor());
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                if (this.colorPickerChangeListener != null) {
                    colorPickerChangeListener.onStopTrackingTouch(this);
                    colorPickerChangeListener.onColorChanged(this, this.calcuColor());
                }
            } else {
                if (this.colorPickerChangeListener != null) {
                    colorPickerChangeListener.onColorChanged(this, this.calcuColor());
                }
            }
            this.invalidate();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * With both markers enabled, picks the one whose row is nearer y; otherwise picks whichever
     * single marker is enabled, or Null when neither is.
     */
    private void calSetIndicatorEnable(int x, int y) {
        if (this.mIndicatorEnable_A && this.mIndicatorEnable_B) {
            if (Math.abs(curY_A - y) < Math.abs(curY_B - y)) {
                curIndicator_selected = Index_IndicatorEnable_A;
            } else {
                curIndicator_selected = Index_IndicatorEnable_B;
            }
        } else {
            if (this.mIndicatorEnable_A) {
                curIndicator_selected = Index_IndicatorEnable_A;
            } else if (this.mIndicatorEnable_B) {
                curIndicator_selected = Index_IndicatorEnable_B;
            } else {
                curIndicator_selected = Index_IndicatorEnable_Null;
            }

        }
    }

    /**
     * Gets the current color.
     *
     * @return
     */
    public int getColor() {
        // Re-samples the bar at the shared point on every call rather than returning a stored
        // value.
        return calcuColor();
    }

    /**
     * Checks only the axis the bar runs along, excluding one marker radius at each content end:
     * vertically with mTop 0, mBottom 420 and radius 24, rows 25 to 395 pass. An exception leaves
     * the result true.
     */
    private boolean inBoundOfColorTable(int x, int y) {
        try {
            if (orientation == Orientation.HORIZONTAL) {
                if (x <= mLeft + mRadius ||
                        x >= mRight - mRadius) {
                    return false;
                }
            } else {
                if (y <= mTop + mRadius ||
                        y >= mBottom - mRadius) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Maps the shared point onto the bar cache: the cross-axis coordinate is the bar's middle, and
     * the along-axis one is the offset from rect's start, clamped to the last pixel past the end,
     * while a point before the start keeps the initial value 1. With vertical rect (25, 24, 45,
     * 396) and curY 210, pixel (10, 186) is read. On failure the previous colour is returned.
     */
    private int calcuColor() {
        try {
            int newX = 1;
            int newY = 1;
            if (orientation == Orientation.HORIZONTAL) {
                newY = (rect.bottom - rect.top) / 2;
                if (curX < rect.left) {

                } else if (curX >= rect.right) {
                    newX = bitmapForColor.getWidth() - 1;
                } else {
                    newX = curX - rect.left;
                }
            } else {
                newX = (rect.right - rect.left) / 2;
                if (curY < rect.top) {
                    newY = newY;
                } else if (curY >= rect.bottom) {
                    newY = bitmapForColor.getHeight() - 1;
                } else {
                    newY = curY - rect.top;
                }
            }
            currentColor = this.pixelToColor(bitmapForColor.getPixel(newX, newY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentColor;

    }

    /**
     * Reassembles an ARGB int from the pixel's four channels, so the result equals the input
     * pixel.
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
        return 0x00000000;
    }

    /**
     * Sets a listener to received event
     *
     * @param colorPickerChangeListener
     */
    public void setOnColorPickerChangeListener(OnColorPickerChangeListener colorPickerChangeListener) {
        // Only one listener is held; a later call replaces it, and null stops all reporting.
        this.colorPickerChangeListener = colorPickerChangeListener;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = null;
        try {
            superState = super.onSaveInstanceState();
            SavedState state = new SavedState(superState);
            state.selX = this.curX;
            state.selY = this.curY;
            state.color = this.bitmapForColor;
            state.colors = this.colors;
            if (this.mIndicatorEnable_A) {
                state.indicator = bitmapForIndicator_A;
            }
            return state;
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

            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            this.curX = savedState.selX;
            this.curY = savedState.selY;
            this.colors = savedState.colors;
            // The restored bitmap serves as the bar cache until createBitmap replaces it in the
            // next onLayout.
            this.bitmapForColor = savedState.color;
            if (this.mIndicatorEnable_A) {
                this.bitmapForIndicator_A = savedState.indicator;
                this.needReDrawIndicator_A = true;
            }
            if (this.mIndicatorEnable_B) {
                this.bitmapForIndicator_B = savedState.indicator;
                this.needReDrawIndicator_B = true;
            }
            this.needReDrawColorTable = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves marker A and the shared point only when the point lies inside the bar's interior;
     * curTemp_A and the bar greying are not recomputed here.
     */
    public void setPosition_A(int x, int y) {
        try {
            if (this.inBoundOfColorTable(x, y)) {
                this.curX = x;
                this.curY = y;
                this.curX_A = x;
                this.curY_A = y;
                if (this.mIndicatorEnable_A) {
                    this.needReDrawIndicator_A = true;
                }
                this.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setPosition_A, for marker B.
     */
    public void setPosition_B(int x, int y) {
        try {
            if (this.inBoundOfColorTable(x, y)) {
                this.curX = x;
                this.curY = y;
                this.curX_B = x;
                this.curY_B = y;
                if (this.mIndicatorEnable_B) {
                    this.needReDrawIndicator_B = true;
                }
                this.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show default colors.
     */
    public void showDefaultColorTable() {
        // Draws the default table through setColors with no greying and leaves colors unchanged,
        // so the next updateBarColor goes back to the stored table.
        setColors(createDefaultColorTable());
    }

    /**
     * Get color indicator.
     *
     * @return
     */
    public int getIndicatorColor() {
        // Returns marker A's colour only.
        return this.mIndicatorColor_A;
    }

    /**
     * Set color indicator.
     *
     * @param indicatorColor_A
     * @param indicatorColor_B
     */
    public void setIndicatorColor(int indicatorColor_A, int indicatorColor_B) {
        try {
            this.mIndicatorColor_A = indicatorColor_A;
            this.mIndicatorColor_B = indicatorColor_B;
            // Marks both marker caches stale so that onDraw repaints them in the new colours.
            this.needReDrawIndicator_A = true;
            this.needReDrawIndicator_B = true;
            this.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setOrientation(Orientation orientation) {
        try {
            this.orientation = orientation;
            // The layout pass reruns onLayout, which recomputes rect, the gradient direction and
            // the bitmap sizes for the new orientation.
            requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the mode, moves A and B back to the travel ends, then recomputes their temperatures
     * and the greyed gradient.
     */
    public void setIndicatorMode(int type_Leve, boolean mIndicatorEnable_A, boolean mIndicatorEnable_B) {
        this.type_Leve = type_Leve;
        this.mIndicatorEnable_A = mIndicatorEnable_A;
        this.mIndicatorEnable_B = mIndicatorEnable_B;

        resetIndicatorPosition();
        updateBarColor();
        this.invalidate();

    }

    /**
     * Chooses the grey spans from the enabled markers: with both, outside [A, B], or between them
     * when type_Leve is 4; with A only, above A; with B only, below B; with none, the plain table.
     * Spans are measured in rows in either orientation. If colors is still null, the helpers
     * return null and setColors fails inside its catch, leaving the previous gradient.
     */
    private void updateBarColor() {
        if (this.mIndicatorEnable_A && this.mIndicatorEnable_B) {
            if (type_Leve == 4) {
                setColors(getColors_new_sectionInner(colors, this.getHeight(), curY_A, curY_B));
            } else {
                setColors(getColors_new(colors, this.getHeight(), curY_A, curY_B));
            }

        } else if (this.mIndicatorEnable_A) {
            setColors(getColors_new(colors, this.getHeight(), curY_A, this.getHeight()));
        } else if (this.mIndicatorEnable_B) {
            setColors(getColors_new(colors, this.getHeight(), 0, curY_B));
        } else {
            setColors(colors);
        }
    }

    public enum Orientation {
        HORIZONTAL,
        VERTICAL,
    }

    /**
     * Define the listener
     */
    public interface OnColorPickerChangeListener {

        /**
         * Called for every touch event with the bar colour sampled at the touch point.
         */
        public void onColorChanged(SlideView picker, int color);

        public void onStartTrackingTouch(SlideView picker);

        public void onStopTrackingTouch(SlideView picker);

    }

    /**
     * Carries the point, bitmaps and table across a save and restore; the Parcel constructor reads
     * fields in exactly the order writeToParcel writes them, so the two must change together.
     */
    private static class SavedState extends BaseSavedState {

        int selX;
        int selY;
        Bitmap indicator = null;
        Bitmap color;
        int[] colors;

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

        /**
         * Lets the framework rebuild a SavedState from a parcel, as Parcelable requires.
         */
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

                // A bitmap that is absent or recycled is written as null, so the parcel layout is
                // always the same.
                out.writeParcelable(this.color != null && !this.color.isRecycled() ? this.color : null, flags);
                out.writeIntArray(this.colors);
                out.writeParcelable(this.indicator != null && !this.indicator.isRecycled() ? this.indicator : null, flags);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
