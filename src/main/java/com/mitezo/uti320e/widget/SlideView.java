/*
 * Draws a gradient bar, vertical or horizontal, with two circular indicators, A and B, that mark a
 * temperature range and can be dragged by touch. Each onLayout pass computes the bar rectangle and
 * indicator radius, rebuilds the gradient and offscreen bitmaps, and gives unplaced indicators
 * their start spots: A at the top end, B at the bottom end. onDraw then paints the cached bar
 * bitmap, each enabled indicator bitmap and its temperature text. calTemp maps an indicator's Y
 * position linearly onto temp_min..temp_max over the view's height, with the top at temp_max, and
 * setKeyTemp maps the other way. Touch moves, setKeyTemp and setIndicatorMode pass through
 * updateBarColor, which greys color-table entries outside the A–B span, and touches report the
 * color sampled under the touch point to the listener.
 */
package com.mitezo.uti320e.widget;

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
 * Color bar with two draggable temperature indicators.
 */
public class SlideView extends View {
    /**
     * Shared paint for the bar bitmap and for drawing all bitmaps in onDraw;
     * createColorTableBitmap sets its color to black and lends it the gradient shader only
     * briefly.
     */
    private final Paint paint;
    /**
     * Stays null with the one-argument constructor, so every "== HORIZONTAL" test then takes the
     * vertical branch.
     */
    private Orientation orientation;
    /**
     * Minimum measured sizes in pixels for the long and short side of the bar, applied by
     * onMeasure.
     */
    private static final int defaultSizeLong = 420;
    private static final int defaultSizeShort = 70;
    private int[] colors = null;
    /**
     * Content bounds inside the padding, set in onLayout; mRadius is the indicator radius from
     * calculBounds and also the inset of the indicators' travel at each end.
     */
    private int mTop, mBottom, mLeft, mRight, mRadius;
    private int currentColor, mIndicatorColor_A, mIndicatorColor_B;
    /**
     * 1x1 placeholders, recycled and replaced by createBitmap on each layout pass.
     */
    private Bitmap bitmapForColor = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888),
            bitmapForIndicator_A = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888),
            bitmapForIndicator_B = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private final Rect rect = new Rect();
    /**
     * Set by setColors whenever the gradient changes; onDraw repaints bitmapForColor only while it
     * is true.
     */
    private boolean needReDrawColorTable = true;
    private OnColorPickerChangeListener colorPickerChangeListener;
    /**
     * Last touch or set point, used by calcuColor to sample the bar; Integer.MAX_VALUE until
     * onLayout centers it.
     */
    private int curY;
    private int curX;

    /**
     * Static, so it is shared by every SlideView instance; checkOnTouching reports a touch on any
     * of them within the last 1000 ms.
     */
    public static long lastTouchTime;
    public static boolean checkOnTouching() {
        return System.currentTimeMillis() - lastTouchTime < 1000;
    }
    /**
     * Records the current time; a positive argument replaces it with that value as given.
     * onTouchEvent always passes 0.
     */
    private void updateTouchTime(int curTaget) {
        lastTouchTime = System.currentTimeMillis();
        if (curTaget > 0) {
            lastTouchTime = curTaget;
        }
    }
    private Paint mTextPaint;

    /**
     * Values for curIndicator_selected: 0 for A, 1 for B, -1 when neither indicator is enabled and
     * a touch moves nothing.
     */
    public static int Index_IndicatorEnable_A = 0;
    public static int Index_IndicatorEnable_B = 1;
    public static int Index_IndicatorEnable_Null = -1;
    private boolean mIndicatorEnable_A;
    private boolean mIndicatorEnable_B;
    private Paint paintForIndicator_A;
    private Paint paintForIndicator_B;
    /**
     * Which indicator the current touch moves, chosen anew on every event by
     * calSetIndicatorEnable.
     */
    private int curIndicator_selected = Index_IndicatorEnable_A;
    /**
     * Unlike the attribute constructor, this one leaves orientation null, both indicators disabled
     * and both indicator colors 0.
     */
    public SlideView(Context context) {
        super(context);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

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

        // Integer.MAX_VALUE marks a position as unplaced; onLayout replaces these with real
        // coordinates once the size is known.
        curY = Integer.MAX_VALUE;
        curX = Integer.MAX_VALUE;
        curY_A = Integer.MAX_VALUE;
        curX_A = Integer.MAX_VALUE;
        curY_B = Integer.MAX_VALUE;
        curX_B = Integer.MAX_VALUE;

        // Default temperature range: the top of the travel stands for 400, the bottom for -20.
        temp_max = 400;
        temp_min = -20;
        type_Leve = 0;
    }

    public SlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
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
            // Only the orientation attribute is read from the styled attributes; the indicator
            // colors and enables are fixed values set alongside it.
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ColorPickerView, defStyleAttr, 0);
            mIndicatorColor_A = Color.parseColor("#50e60b37");
            mIndicatorColor_B = Color.parseColor("#503c2ccc");
            // Attribute value 0 (also the default) gives HORIZONTAL; any other value gives
            // VERTICAL.
            orientation = ta.getInteger(R.styleable.ColorPickerView_orientationExt, 0) == 0
                    ? Orientation.HORIZONTAL : Orientation.VERTICAL;
            mIndicatorEnable_A = true;
            mIndicatorEnable_B = true;

            ta.recycle();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public SlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Outside EXACTLY mode the parent's size is ignored and the suggested minimum plus padding is
     * used instead.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            int prefHeight,prefWidth;
            if(widthMode != MeasureSpec.EXACTLY){   //wrap_content 时采用默认宽度
                prefWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
            }else{
                prefWidth = widthSize;
            }
            if(heightMode != MeasureSpec.EXACTLY) {
                prefHeight = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();
            }else{
                prefHeight = heightSize;
            }

            //默认最少的宽高
            prefWidth = Math.max(prefWidth,(orientation == Orientation.HORIZONTAL ? defaultSizeLong : defaultSizeShort));
            prefHeight = Math.max(prefHeight,(orientation == Orientation.HORIZONTAL ? defaultSizeShort : defaultSizeLong));
            // The two maximums apply even in EXACTLY mode, so a vertical bar given exactly 50x300
            // measures as 70x420.
            setMeasuredDimension(prefWidth, prefHeight);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //measure后的计算界面各元素大小
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Order matters here: calculBounds fixes rect and mRadius, which setColors needs for the
        // gradient ends and createBitmap needs for bitmap sizes, and the new bitmaps in turn need
        // the indicator repaint flags set.
        try {
            super.onLayout(changed, left, top, right, bottom);
            mTop = getPaddingTop();
            mLeft = getPaddingLeft();
            mBottom = getMeasuredHeight() - getPaddingBottom();
            mRight = getMeasuredWidth() - getPaddingRight();

            // The touch point is also recentered when its two coordinates happen to be equal.
            if (curX == curY || curY == Integer.MAX_VALUE) {
                curX = getWidth() / 2;
                curY = getHeight() / 2;
            }

            calculBounds();

            // The field keeps the ungreyed base table; the later updateBarColor greys a copy, so
            // the stored table is never altered.
            if (colors == null) {
                colors = createDefaultColorTable();
                setColors(colors);
            } else {
                setColors(colors);
            }

            createBitmap();
            if (mIndicatorEnable_A)
                this.needReDrawIndicator_A = true;
            if (mIndicatorEnable_B)
                this.needReDrawIndicator_B = true;
            // Only unplaced indicators move here, so positions survive later layout passes; A
            // starts at the top end, B at the bottom end.
            if (curX_A == Integer.MAX_VALUE || curY_A == Integer.MAX_VALUE) {
                curX_A = getWidth() / 2;
                curY_A = mRadius;
            }
            if (curX_B == Integer.MAX_VALUE || curY_B == Integer.MAX_VALUE) {
                curX_B = getWidth() / 2;
                curY_B = getHeight() - mRadius;
            }
            // Replays a setKeyTemp call made while the height was still 0, now that the height is
            // known.
            if (keyTempPending) {
                setKeyTemp(temp_max, temp_min, curTemp_A, curTemp_B);
            }
            // Replaces the gradient from setColors above with one greyed outside the current A–B
            // span.
            updateBarColor();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Temperature range mapped onto the indicators' travel, max at the top; set by setKeyTemp.
     */
    float temp_max;
    float temp_min;
    int type_Leve;
    /**
     * True when setKeyTemp ran with height 0, so its Y positions were not usable.
     */
    private boolean keyTempPending;

    // 由游标的 Y 坐标换算温度
    private float calTemp(int curTemp) {
        // Linear map over the travel from mRadius to height - mRadius. Example: height 420, radius
        // 24, range -20..400: y 24 gives 420/372*372 - 20 = 400 and y 210 gives 420/372*186 - 20 =
        // 190.
        float tmp =0;
        int mLen = (getHeight() - 2 * mRadius);
        tmp = (temp_max - temp_min) / mLen * (mLen - (curTemp - mRadius)) + temp_min;
        // The last 5 pixels at each end snap to the exact range limits, so y 29 already reads 400.
        tmp = curTemp <= mRadius + 5 ? temp_max : tmp;
        tmp = curTemp >= getHeight() - mRadius - 5 ? temp_min : tmp;
        return tmp;
    }

    //根据2个游标位置，,重新添加要显示的color（bar）
    private int[] getColors_new(int[] color, int high, int mCurY_A, int mCurY_B) {
        try {
            int cur_A = 0;
            int cur_B = 0;
            int ret_len;
            ret_len = color.length;//总共用的color数目，目的是求Y轴单位距离值

            // Converts a Y position into an index into the color table, scaled over the
            // indicators' travel. Example: 7 colors, height 420, radius 24, yB 210 gives
            // (7/372)*186 = 3.5, truncated to 3, so entries 4..6 turn grey.
            double unit = 1f * ret_len / (high - 2 * mRadius);
            cur_A = (int) (unit * (mCurY_A - mRadius));
            cur_B = (int) (unit * (mCurY_B - mRadius));

            // Entries below A's index or above B's index turn grey; both boundary indices keep
            // their own color.
            int[] ret = new int[ret_len];
            for (int i = 0; i < ret_len; i++) {
                ret[i] = i < cur_A || i > cur_B ? Color.parseColor("#8e898c") : color[i];
            }
            return ret;
        }catch(Exception e){
            e.printStackTrace();
            return color;
        }
    }

    //与上面相反
    private int[] getColors_new_sectionInner(int[] color, int high, int mCurY_A, int mCurY_B) {
        try {
            int cur_A = 0;
            int cur_B = 0;
            int ret_len;
            ret_len = color.length;//总共用的color数目，目的是求Y轴单位距离值
            // Unlike getColors_new, the unit spans the full height. Example: 7 colors, high 420,
            // radius 24, A 114, B 300 gives 7/420*90 = 1.5 and 7/420*276 = 4.6, truncated to 1 and
            // 4, so only entries 2 and 3 turn grey.
            double unit = 1f * ret_len / high;
            cur_A = (int) (unit * (mCurY_A - mRadius));
            cur_B = (int) (unit * (mCurY_B - mRadius));
            int[] ret = new int[ret_len];
            for (int i = 0; i < ret_len; i++) {
                ret[i] = i > cur_A && i < cur_B ? Color.parseColor("#8e898c") : color[i];
            }
            return ret;
        }catch(Exception e){
            e.printStackTrace();
            return color;
        }
    }

    // 复位位置指示器
    private void resetIndicatorPosition() {
        // Puts A at the top end and B at the bottom end; through calTemp's end snapping A reads
        // temp_max and B reads temp_min.
        curX_A = getWidth() / 2;
        curY_A = mRadius;
        curX_B = getWidth() / 2;
        curY_B = getHeight() - mRadius;
        curTemp_A = calTemp(curY_A);
        curTemp_B = calTemp(curY_B);
    }

    private void createBitmap() {
        // The bar bitmap matches rect, and each indicator bitmap is a square two radii wide so a
        // whole circle fits.
        try {
            int height = rect.height();
            int width = rect.width();
            int size = mRadius * 2;
            // Old bitmaps are recycled before being replaced, which also frees ones restored from
            // saved state.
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
            // A zero width or height makes Bitmap.createBitmap throw; the exception is caught and
            // the fields it had not reached stay null.
            bitmapForColor = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapForIndicator_A = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmapForIndicator_B = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    //每当view的height等变化，会重新计算绘制区域，更新rect
    private void calculBounds() {
        // The short side of the content area sets the bar thickness and indicator size.
        int height = mBottom - mTop;
        int width = mRight - mLeft;
        int min = Math.min(width, height);

        try {
            // When the content area is not longer along the bar's axis, a sixth of that axis is
            // used instead of the shorter side.
            if(orientation == Orientation.HORIZONTAL){
                if(width <= height){
                    min = width/6;
                }
            }else{
                if(width >= height){
                    min = height/6;
                }
            }
            // Example: vertical, 70x420 with no padding gives min 70, 70/9 = 7, radius 7*7/2 = 24
            // and half-thickness 7*3/2 = 10, so rect is (25, 24, 45, 396).
            mRadius = (min/9)*7/2;
            int i=(min/9)*3/2;
            // The bar is centered across the view and inset by the radius at both ends along its
            // axis, so an indicator's center can sit exactly at either end.
            rect.set((orientation == Orientation.HORIZONTAL ? mLeft  + mRadius: getWidth()/2 -i),
                    (orientation == Orientation.HORIZONTAL ? getHeight()/2 -i : mTop + mRadius),
                    (orientation == Orientation.HORIZONTAL ? mRight - mRadius : getWidth()/2+i),
                    (orientation == Orientation.HORIZONTAL ? getHeight()/2 + i : mBottom - mRadius));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Change the color table of this SlideView dynamically
     *
     * @param colors The new color table
     */
    public void setColors_out(int... colors) {
        // Stores the new base table and lets updateBarColor apply the greying, rather than using
        // the table directly.
        this.colors = colors;
        updateBarColor();
    }

    private void setColors(int... colors) {
        try {
            // Builds a gradient along the bar's long axis; the null positions array spaces the
            // colors evenly and CLAMP repeats the end colors beyond it.
            linearGradient = null;
            if (orientation == Orientation.HORIZONTAL) {
                linearGradient = new LinearGradient(rect.left, rect.top, rect.right, rect.top, colors, null, Shader.TileMode.CLAMP);
            } else {
                linearGradient = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, colors, null, Shader.TileMode.CLAMP);
            }
            // Only flags the bar bitmap; the repaint happens in the next onDraw.
            needReDrawColorTable = true;
            invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Current bar gradient, rebuilt by setColors and painted into bitmapForColor by
     * createColorTableBitmap.
     */
    private LinearGradient linearGradient;

    public void setKeyTemp(float A, float B ,float tmpA ,float tmpB) {
        // Stores the range and both temperatures, then converts the temperatures into indicator Y
        // positions.
        temp_max = A;
        temp_min = B;
        curTemp_A = tmpA;
        curTemp_B = tmpB;
        // With height 0 the positions below come out meaningless, so onLayout replays this call
        // once the size is known.
        keyTempPending = getHeight() == 0;

        int aa = getHeight();

        // Places the indicators from temperatures. Example: range -20..400, height 420, radius 24
        // gives unit 372/420, so 190 degrees maps to y 186 + 24 = 210. A is clamped only at the top and B
        // only at the bottom.
        float unit = (aa - 2 * mRadius) / (temp_max - temp_min);
        curY_A = (int) (unit * (temp_max - curTemp_A)) + mRadius;
        if (curY_A < mRadius) curY_A = mRadius;
        curY_B = (int) (unit * (temp_max - curTemp_B)) + mRadius;
        if (curY_B > getHeight() - mRadius) curY_B = getHeight() - mRadius;
        updateBarColor();
    }
    /**
     * Seven-entry table running red, yellow, green, cyan, blue, magenta and back to red.
     */
    public int[] createDefaultColorTable(){
        int[] color = new int[]{Color.rgb(255, 0, 0), Color.rgb(255, 255, 0), Color.rgb(0, 255, 0), Color.rgb(0, 255, 255)
                , Color.rgb(0, 0, 255),Color.rgb(255, 0, 255),Color.rgb(255, 0, 0)};
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar bitmap is repainted only when flagged; the indicators are redrawn each frame
        // from their cached bitmaps.
        try {
            //绘制color-bar区域
            if (needReDrawColorTable) {
                createColorTableBitmap();
            }
            // Passing rect as the destination scales the bitmap into the bar area in view
            // coordinates.
            canvas.drawBitmap(bitmapForColor, null, rect, paint);

            //绘制圆点
            if (mIndicatorEnable_A) {
                if (needReDrawIndicator_A) {
                    createIndicatorBitmap_A();
                }
                // Centers the cached indicator bitmap on the indicator's current position.
                rectForIndicator_A.set(
                        curX_A - mRadius,
                        curY_A - mRadius,
                        curX_A + mRadius,
                        curY_A + mRadius);
                canvas.drawBitmap(bitmapForIndicator_A, null, rectForIndicator_A, paint);
                String tmpStr = "" + MathUtil.doubleValueChange(curTemp_A, 1);
                // The temperature text starts 3 pixels inside the circle's left edge, with its
                // baseline a third of a radius below the center.
                canvas.drawText(tmpStr, curX_A - mRadius + 3, curY_A + mRadius / 3, mTextPaint);
            }
            if (mIndicatorEnable_B) {
                if (needReDrawIndicator_B) {
                    createIndicatorBitmap_B();
                }
                rectForIndicator_B.set(
                        curX_B - mRadius,
                        curY_B - mRadius,
                        curX_B + mRadius,
                        curY_B + mRadius);
                canvas.drawBitmap(bitmapForIndicator_B, null, rectForIndicator_B, paint);
                String tmpStr = "" + MathUtil.doubleValueChange(curTemp_B, 1);
                canvas.drawText(tmpStr, curX_B - mRadius + 3, curY_B + mRadius / 3, mTextPaint);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Destination rectangles reused each frame, and flags that make onDraw repaint an indicator
     * bitmap after its color or size changes.
     */
    private final Rect rectForIndicator_A = new Rect();
    private boolean needReDrawIndicator_A = true;
    private final Rect rectForIndicator_B = new Rect();
    private boolean needReDrawIndicator_B = true;

    private void createIndicatorBitmap_A() {
        try {
            // Clears the bitmap, then draws a circle 3 pixels smaller than the bitmap so the
            // 3-pixel gray shadow stays inside it.
            paintForIndicator_A.setColor(mIndicatorColor_A);
            paintForIndicator_A.setShadowLayer(3, 0, 0, Color.GRAY);
            bitmapForIndicator_A.eraseColor(Color.TRANSPARENT);
            Canvas indicatorCanvas = new Canvas(bitmapForIndicator_A);
            indicatorCanvas.drawCircle(mRadius, mRadius, mRadius - 3, paintForIndicator_A);
            needReDrawIndicator_A = false;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void createIndicatorBitmap_B() {
        try {
            paintForIndicator_B.setColor(mIndicatorColor_B);
            paintForIndicator_B.setShadowLayer(3, 0, 0, Color.GRAY);
            bitmapForIndicator_B.eraseColor(Color.TRANSPARENT);
            Canvas indicatorCanvas = new Canvas(bitmapForIndicator_B);
            indicatorCanvas.drawCircle(mRadius, mRadius, mRadius - 3, paintForIndicator_B);
            needReDrawIndicator_B = false;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createColorTableBitmap() {
        try {
            // Draws into bitmap coordinates starting at 0,0, not into view coordinates.
            Canvas canvas = new Canvas(bitmapForColor);
            RectF rectF = new RectF(0, 0, bitmapForColor.getWidth(), bitmapForColor.getHeight());
            // A corner radius of half the thickness rounds both ends fully.
            int radius = orientation == Orientation.HORIZONTAL ? bitmapForColor.getHeight() / 2 : bitmapForColor.getWidth() / 2;
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(rectF, radius, radius, paint);

            // A black rounded base goes down first, and the gradient is painted over it in the
            // same shape.
            paint.setShader(linearGradient);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            // Clearing the shader keeps the drawBitmap calls in onDraw, which reuse this paint,
            // free of the gradient.
            paint.setShader(null);
            needReDrawColorTable = false;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the axis along the bar follows the finger; the other coordinate is pinned to the
        // bar's center line.
        try {
            int curX = (int) event.getX();
            int curY = (int) event.getY();
            // In vertical mode a touch past either end is pulled back to the end of the
            // indicators' travel, so y 5 with top 0 and radius 24 becomes 24.
            if (!inBoundOfColorTable(curX, curY) && orientation != Orientation.HORIZONTAL) {
                if (curY <= mTop + mRadius) {
                    curY = mTop + mRadius;
                } else if (curY >= mBottom - mRadius) {
                    curY = mBottom - mRadius;
                }
            }
            if(orientation == Orientation.HORIZONTAL) {
                this.curX = curX;
                this.curY = getHeight() / 2;
            }else{
                this.curX = getWidth() / 2;
                this.curY = curY;
            }
            // Picks the indicator nearest the touch before either moves.
            calSetIndicatorEnable(this.curX,this.curY);
            // Keeps A at or above B: when the selected indicator would cross the other, the other
            // takes the selected one's old place and the selected one moves to the touch point.
            if (curIndicator_selected == Index_IndicatorEnable_A) {
                if(this.curY <= curY_B) {
                    this.curX_A = this.curX;
                    this.curY_A = this.curY;
                    this.curTemp_A = calTemp(this.curY);
                } else {
                    // 越过 B 时两游标互换
                    this.curX_A = this.curX_B;
                    this.curY_A = this.curY_B;
                    this.curX_B = this.curX;
                    this.curY_B = this.curY;
                    this.curTemp_A = calTemp(this.curY_A);
                    this.curTemp_B = calTemp(this.curY_B);
                }
            } else if (curIndicator_selected == Index_IndicatorEnable_B) {
                if(this.curY >= curY_A) {
                    this.curX_B = this.curX;
                    this.curY_B = this.curY;
                    this.curTemp_B = calTemp(this.curY);
                } else {
                    // Mirror of the A case: a touch above A turns B's move into a swap.
                    this.curX_B = this.curX_A;
                    this.curY_B = this.curY_A;
                    this.curX_A = this.curX;
                    this.curY_A = this.curY;
                    this.curTemp_A = calTemp(this.curY_A);
                    this.curTemp_B = calTemp(this.curY_B);
                }
            }

            // Regreys the bar for the new span, which only flags a repaint.
            updateBarColor();
            // Down and up/cancel events bracket the drag with start and stop callbacks, each
            // followed by a color report.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                updateTouchTime(0);
                if (colorPickerChangeListener != null) {
                    colorPickerChangeListener.onStartTrackingTouch(this);
                    calcuColor();
                    colorPickerChangeListener.onColorChanged(this, currentColor);
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                updateTouchTime(0);
                if (colorPickerChangeListener != null) {
                    colorPickerChangeListener.onStopTrackingTouch(this);
                    calcuColor();
                    colorPickerChangeListener.onColorChanged(this, currentColor);
                }
            } else {
                // Every event, moves included, refreshes the shared touch timestamp.
                updateTouchTime(0);
                if (colorPickerChangeListener != null) {
                    calcuColor();
                    long now = System.currentTimeMillis();
                    // Move events notify the listener at most once every 60 ms. Down, up and cancel
                    // events always notify.
                    if (now - lastCallbackTime >= 60) {
                        lastCallbackTime = now;
                        colorPickerChangeListener.onColorChanged(this, currentColor);
                    }
                }
            }
            invalidate();
            // Returning true claims the whole gesture, so move and up events keep arriving here.
            return true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private void calSetIndicatorEnable(int curX, int curY) {
        // Compares only Y distances; on a tie, B is chosen.
        if (mIndicatorEnable_A && mIndicatorEnable_B) {
            if(Math.abs(curY_A - curY) < Math.abs(curY_B - curY)){
                curIndicator_selected = Index_IndicatorEnable_A;
            }else{
                curIndicator_selected = Index_IndicatorEnable_B;
            }
        } else if (mIndicatorEnable_A) {
            curIndicator_selected = Index_IndicatorEnable_A;
        } else if (mIndicatorEnable_B) {
            curIndicator_selected = Index_IndicatorEnable_B;
        } else {
            curIndicator_selected = Index_IndicatorEnable_Null;
        }
    }

    /**
     * Call this method to obtain the current color selected
     *
     * @return current color selected
     */
    public int getColor() {
        // Samples the bar bitmap at the last touch or set point.
        return calcuColor();
    }

    private boolean inBoundOfColorTable(int curX, int curY) {
        try {
            // Bounds are strict and exclude the radius-wide ends, so a point exactly at mTop +
            // mRadius counts as outside.
            if (orientation != Orientation.HORIZONTAL) {
                return curY > mTop + mRadius && curY < mBottom - mRadius;
            }
            return curX > mLeft + mRadius && curX < mRight - mRadius;
        }catch(Exception e){
            e.printStackTrace();
        }
        return true;
    }

    private int calcuColor() {
        // Reads bitmapForColor as last painted by onDraw; updateBarColor only flags a repaint, so
        // a sample taken during a touch event shows the bar as drawn before it.
        try {
            int centerX;
            int centerY;
            if (orientation == Orientation.HORIZONTAL) {
                // Off-bar points clamp into the bitmap. Example: rect (25, 24, 45, 396) vertical:
                // y 10 samples row 1, y 396 row 371, y 210 row 186, always at column 10.
                centerX = curX < rect.left ? 1 : curX >= rect.right ? bitmapForColor.getWidth() - 1 : curX - rect.left;
                centerY = (rect.bottom - rect.top) / 2;
            } else {
                centerY = curY < rect.top ? 1 : curY >= rect.bottom ? bitmapForColor.getHeight() - 1 : curY - rect.top;
                centerX = (rect.right - rect.left) / 2;
            }
            int color = bitmapForColor.getPixel(centerX, centerY);
            currentColor = pixelToColor(color);
        }catch(Exception e){
            e.printStackTrace();
        }
        return currentColor;
    }

    // 将pixel值转换成色值，返回色值
    private int pixelToColor(int color) {
        // Splits the pixel into its four channels and packs them again, so the result equals the
        // input pixel.
        try {
            int alpha = Color.alpha(color);
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            return Color.argb(alpha, red, green, blue);
        }catch(Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * set onColorPickerChangeListener
     */
    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.colorPickerChangeListener = listener;
    }

    public enum Orientation {HORIZONTAL, VERTICAL}

    /**
     * onColorChanged follows onStartTrackingTouch and onStopTrackingTouch on down and up events,
     * and comes at most every 60 ms during moves.
     */
    public interface OnColorPickerChangeListener {
        void onColorChanged(SlideView picker, int color);

        void onStartTrackingTouch(SlideView picker);

        void onStopTrackingTouch(SlideView picker);
    }

    /**
     * Time of the last throttled move callback, compared against the 60 ms interval in
     * onTouchEvent.
     */
    long lastCallbackTime;

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves the touch point, the bar bitmap, the base color table and, when A is enabled, A's
        // indicator bitmap; indicator positions and temperatures are not part of the state.
        try {
            Parcelable p = super.onSaveInstanceState();
            // Remember where our instance data goes in the parcelable.
            SavedState ss = new SavedState(p);
            ss.selX = curX;
            ss.selY = curY;
            ss.color = bitmapForColor;
            ss.colors = colors;

            if (mIndicatorEnable_A) {
                ss.indicator = bitmapForIndicator_A;
            }
            return ss;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Non-SavedState input goes straight to the superclass; otherwise the fields come back and
        // every bitmap is flagged for repaint.
        try {
            if (!(state instanceof SavedState)) {
                super.onRestoreInstanceState(state);
                return;
            }
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            curX = ss.selX;
            curY = ss.selY;
            this.colors = ss.colors;
            this.bitmapForColor = ss.color;
            if (mIndicatorEnable_A) {
                this.bitmapForIndicator_A = ss.indicator;
                this.needReDrawIndicator_A = true;
            }
            if (mIndicatorEnable_B) {
                // The single saved indicator bitmap is given to both A and B.
                this.bitmapForIndicator_B = ss.indicator;
                this.needReDrawIndicator_B = true;
            }
            this.needReDrawColorTable = true;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Carries view state across recreation; the field order written by writeToParcel must match
     * the read order in the Parcel constructor.
     */
    private static class SavedState extends BaseSavedState {
        int selX;
        int selY;
        Bitmap color;
        Bitmap indicator = null;
        int[] colors;


        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the order written: two ints, bar bitmap, color table, indicator bitmap.
         */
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
        public void writeToParcel(Parcel dest, int flags) {
            try {
                super.writeToParcel(dest, flags);
                dest.writeInt(selX);
                dest.writeInt(selY);
                // A bitmap that is absent or recycled is written as null, so every field keeps its place.
                dest.writeParcelable(color != null && !color.isRecycled() ? color : null, flags);
                dest.writeIntArray(colors);
                dest.writeParcelable(indicator != null && !indicator.isRecycled() ? indicator : null, flags);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Set Position of the current position indicator
     *
     * @param x x-axis position
     * @param y y-axis position
     */
    public void setPosition_A(int x, int y) {
        // Points outside the bar are ignored. Moves the touch point and A's position and flags A's
        // bitmap, but leaves curTemp_A and the greyed bar unchanged.
        try {
            if (!inBoundOfColorTable(x, y)) {
                return;
            }
            curX = x;
            curY = y;
            curX_A = x;
            curY_A = y;
            if (mIndicatorEnable_A) {
                needReDrawIndicator_A = true;
            }
            invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void setPosition_B(int x, int y) {
        // Same as setPosition_A for indicator B.
        try {
            if (!inBoundOfColorTable(x, y)) {
                return;
            }
            curX = x;
            curY = y;
            curX_B = x;
            curY_B = y;
            if (mIndicatorEnable_B) {
                needReDrawIndicator_B = true;
            }
            invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Shows the ungreyed default gradient without storing it; the next updateBarColor goes back to
     * the stored table.
     */
    public void showDefaultColorTable(){
        setColors(createDefaultColorTable());
    }
    /**
     * @return the color of the Indicator
     */
    public int getIndicatorColor() {
        // Only A's color is returned.
        return mIndicatorColor_A;
    }

    /**
     * @param mIndicatorColor_A the mIndicatorColor_A to set
     * @param mIndicatorColor_B the mIndicatorColor_B to set
     */
    public void setIndicatorColor(int mIndicatorColor_A, int mIndicatorColor_B) {
        // Both bitmaps are flagged, since their circles are painted with these colors.
        try {
            this.mIndicatorColor_A = mIndicatorColor_A;
            this.mIndicatorColor_B = mIndicatorColor_B;
            this.needReDrawIndicator_A = true;
            this.needReDrawIndicator_B = true;
            invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * set the orientation of the color picker
     */
    public void setOrientation(Orientation orientation) {
        try {
            // requestLayout makes onMeasure and onLayout recompute the size, rect, gradient and
            // bitmaps for the new axis.
            this.orientation = orientation;
            requestLayout();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setIndicatorMode(int mode, boolean enableA, boolean enableB) {
        // Enables or disables each indicator, sends both back to their ends with their end
        // temperatures, and regreys the bar.
        this.type_Leve = mode;
        this.mIndicatorEnable_A = enableA;
        this.mIndicatorEnable_B = enableB;
        resetIndicatorPosition();
        updateBarColor();
        invalidate();
    }
    private void updateBarColor() {
        // Picks the greying span from whichever indicators are enabled, always starting from the
        // stored base table.
        boolean mIndicatorEnable_A2 = this.mIndicatorEnable_A;
        boolean mIndicatorEnable_B2 = this.mIndicatorEnable_B;
        if (mIndicatorEnable_A2 && mIndicatorEnable_B2) {
            if (type_Leve == 4) {
                setColors(getColors_new(colors, getHeight(), curY_A, curY_B));
            } else {
                setColors(getColors_new(colors, getHeight(), curY_A, curY_B));
            }
        } else if (mIndicatorEnable_A2) {
            // Passing the full height as B's position puts B's index past the table's end, so
            // nothing above A is greyed.
            setColors(getColors_new(colors, getHeight(), curY_A, getHeight()));
        } else if (mIndicatorEnable_B2) {
            // Passing 0 as A's position gives a small negative index that truncates to 0, e.g.
            // 7/372*(-24) = -0.45, so nothing below B is greyed.
            setColors(getColors_new(colors, getHeight(), 0, curY_B));
        }else{
            // With no indicator enabled, the base table is shown as is.
            setColors(colors);
        }
    }

    /**
     * Temperatures of the two indicators, shown as text in onDraw and kept in step with positions
     * by calTemp and setKeyTemp.
     */
    public float curTemp_A;
    public float curTemp_B;
    /**
     * Indicator center positions in view pixels, A above or level with B after a touch;
     * Integer.MAX_VALUE until onLayout places them.
     */
    private int curY_A, curY_B, curX_A, curX_B;
}
