/*
 * Draws a gradient bar, horizontal or vertical, with two round indicators, A and B, that the user
 * drags along its length. Each indicator maps linearly to a temperature between temp_min and
 * temp_max, and gradient stops outside the span between the indicators are greyed. onLayout fixes
 * the content bounds, then calculBounds sizes the bar and radius, setColors builds the gradient
 * and createBitmap allocates the bitmaps that onDraw repaints lazily through dirty flags.
 * onTouchEvent moves the nearest indicator, regreys the bar through updateBarColor, samples the
 * bar colour for the listener and stamps a static touch time that checkOnTouching reads.
 * setKeyTemp called before layout is deferred through keyTempPending and replayed by onLayout.
 */
package com.mitezo.uti384h.widget;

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

public class SlideView extends View{
    /**
     * Minimum measured size along the long axis; onMeasure pairs it with defaultSizeShort across
     * the bar, so a vertical bar is at least 70 wide by 420 high.
     */
    private static final int defaultSizeLong = 420;
    private static final int defaultSizeShort = 70;
    /**
     * onStartTrackingTouch fires on ACTION_DOWN and onStopTrackingTouch on ACTION_UP or
     * ACTION_CANCEL. onColorChanged follows each of them and some move events, carrying the pixel
     * colour sampled at the touch point.
     */
    public interface OnColorPickerChangeListener{
        void onColorChanged(SlideView picker, int color);
        void onStartTrackingTouch(SlideView picker);
        void onStopTrackingTouch(SlideView picker);
    }
    /**
     * Static, so it is shared by every SlideView; each touch event writes it through
     * updateTouchTime and checkOnTouching compares it with the clock.
     */
    public static long lastTouchTime;

    private OnColorPickerChangeListener colorPickerChangeListener;
    public enum Orientation{HORIZONTAL,VERTICAL}
    private Orientation orientation;
    /**
     * Content bounds inside the padding, set in onLayout. resetIndicatorPosition, setKeyTemp and
     * calTemp declare local mTop and mBottom equal to mRadius that shadow these fields.
     */
    private int mTop,mLeft,mBottom,mRight;

        /**
         * Codes for curIndicator_selected; Null means neither indicator is enabled, so a touch
         * moves nothing.
         */
        public static int Index_IndicatorEnable_A = 0;
        public static int Index_IndicatorEnable_B = 1;
        public static int Index_IndicatorEnable_Null = -1;
        /**
         * Which indicator the current touch drives, chosen again on every event by
         * calSetIndicatorEnable.
         */
        private int curIndicator_selected = Index_IndicatorEnable_A;
        private int mIndicatorColor_A;
        private int mIndicatorColor_B;
        private boolean mIndicatorEnable_A;
        private boolean mIndicatorEnable_B;
        /**
         * Destination rectangle for indicator A's bitmap, rebuilt on each draw around curX_A and
         * curY_A.
         */
        private final Rect rectForIndicator_A = new Rect();
        /**
         * Dirty flag: onDraw repaints A's circle bitmap only while this is true, and
         * createIndicatorBitmap_A clears it.
         */
        private boolean needReDrawIndicator_A = true;
        private final Rect rectForIndicator_B = new Rect();
        private boolean needReDrawIndicator_B = true;
        private final Rect rect = new Rect();
        /**
         * Set by setColors and onRestoreInstanceState; onDraw repaints bitmapForColor from the
         * gradient only while it is true.
         */
        private boolean needReDrawColorTable = true;
        /**
         * Ungreyed gradient stops. The greyed copies from updateBarColor go only into the
         * gradient, so each regreying starts again from these values. Null until onLayout installs
         * the defaults or setColors_out supplies stops.
         */
        private int[] colors = null;
        private LinearGradient linearGradient;
        /**
         * Indicator radius in pixels; it also insets the bar ends and sets the top and bottom of
         * indicator travel.
         */
        private int mRadius;
        /**
         * One-pixel placeholders give onDraw and calcuColor a bitmap before the first layout;
         * createBitmap replaces all three.
         */
        private Bitmap bitmapForColor = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        private Bitmap bitmapForIndicator_A = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        private Bitmap bitmapForIndicator_B = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        private final Paint paint, paintForIndicator_A,paintForIndicator_B;
    private Paint mTextPaint;
    /**
     * Last touch position, used by calcuColor to pick the sampled pixel; Integer.MAX_VALUE means
     * not yet placed.
     */
    private int curX;
    private int curY;
        private int curX_A;
        private int curY_A;
        private int curX_B;
        private int curY_B;
    private int currentColor;
    /**
     * Temperatures shown as labels inside the indicators, kept in step with curY_A and curY_B by
     * calTemp and setKeyTemp.
     */
    public float curTemp_A;
    public float curTemp_B;
    float temp_max;
    float temp_min;
    int type_Leve;
    /**
     * Time of the last throttled onColorChanged during a move; per instance, unlike lastTouchTime.
     */
    long lastCallbackTime;
    /**
     * True when setKeyTemp ran while the view had no height; onLayout replays setKeyTemp with the
     * stored values.
     */
    private boolean keyTempPending;

    /**
     * Code-only constructor: orientation stays null, so each orientation test takes the vertical
     * branch, and both indicators stay disabled.
     */
    public SlideView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(DeviceUtil.dip2px(getContext(), 9));
        this.paint.setColor(Color.parseColor("#ffffff"));

        this.mTextPaint = new Paint();
        this.mTextPaint.setStyle(Paint.Style.FILL);
        this.mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(Color.parseColor("#ffffff"));
        mTextPaint.setTextSize(DeviceUtil.dip2px(getContext(), 9));

        this.paintForIndicator_A = new Paint();
        this.paintForIndicator_A.setAntiAlias(true);
        this.paintForIndicator_B = new Paint();
        this.paintForIndicator_B.setAntiAlias(true);

        // Integer.MAX_VALUE marks every position as unset so that onLayout places them once real
        // dimensions are known.
        this.curY = curX = Integer.MAX_VALUE;
        this.curY_A = Integer.MAX_VALUE;
        this.curX_A = Integer.MAX_VALUE;
        this.curY_B = Integer.MAX_VALUE;
        this.curX_B = Integer.MAX_VALUE;

        temp_max= 400f;
        temp_min= -20f;
        type_Leve= 0;
    }
    public SlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Reads only the orientationExt attribute, where 0 means horizontal and any other value
     * vertical. The indicator colours are fixed and both indicators are enabled. If reading the
     * attributes throws, orientation stays null and the indicators stay disabled.
     */
    public SlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(DeviceUtil.dip2px(getContext(), 9));
        this.paint.setColor(Color.parseColor("#ffffff"));


        this.mTextPaint = new Paint();
        this.mTextPaint.setStyle(Paint.Style.FILL);
        this.mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(Color.parseColor("#ffffff"));
        mTextPaint.setTextSize(DeviceUtil.dip2px(getContext(), 9));

        this.paintForIndicator_A = new Paint();
        this.paintForIndicator_A.setAntiAlias(true);
        this.paintForIndicator_B = new Paint();
        this.paintForIndicator_B.setAntiAlias(true);

        this.curY = curX = Integer.MAX_VALUE;
        this.curY_A = Integer.MAX_VALUE;
        this.curX_A = Integer.MAX_VALUE;
        this.curY_B = Integer.MAX_VALUE;
        this.curX_B = Integer.MAX_VALUE;

        temp_max= 400f;
        temp_min= -20f;
        type_Leve= 0;
        try{
            final TypedArray a = context.getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.ColorPickerView, defStyle, 0);
            int indicatorColor = Color.parseColor("#50E60B37");
            int indicatorColor_B = Color.parseColor("#503C2CCC");
            Orientation orientation = (a.getInteger(R.styleable.ColorPickerView_orientationExt, 0) == 0) ?
                    Orientation.HORIZONTAL : Orientation.VERTICAL;
            mIndicatorColor_A = indicatorColor;
            mIndicatorColor_B = indicatorColor_B;
            this.orientation = orientation;
            mIndicatorEnable_A = true;
            mIndicatorEnable_B = true;
            // The TypedArray must be recycled after use so the theme can reuse it.
            a.recycle();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * EXACTLY specs keep their size and every other mode uses the suggested minimum plus padding.
     * Each side is then raised to the defaults, so a wrap_content vertical bar without padding
     * measures 70 by 420.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try{
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            int minw = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
            int minh = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();

            int w = widthMode == MeasureSpec.EXACTLY ? widthSize : minw;
            int h = heightMode == MeasureSpec.EXACTLY ? heightSize : minh;

            int chosenWidth = Math.max(w, orientation == Orientation.HORIZONTAL ? defaultSizeLong : defaultSizeShort);
            int chosenHeight = Math.max(h, orientation == Orientation.HORIZONTAL ? defaultSizeShort : defaultSizeLong);

            setMeasuredDimension(chosenWidth, chosenHeight);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The order matters: calculBounds needs the padding bounds, setColors and createBitmap need
     * rect and mRadius, the indicator defaults need mRadius, and setKeyTemp needs a height.
     * updateBarColor runs last so the greying matches the final indicator positions.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try{
            super.onLayout(changed, l, t, r, b);
            mTop = getPaddingTop();
            mLeft = getPaddingLeft();
            mBottom = getMeasuredHeight() - getPaddingBottom();
            mRight = getMeasuredWidth() - getPaddingRight();
            // Both fields still hold Integer.MAX_VALUE before the first layout, so the sample
            // point starts at the view's centre.
            if (this.curX == this.curY || this.curY == Integer.MAX_VALUE) {
                this.curX = getWidth()/2;
                this.curY = getHeight()/2;
            }

            calculBounds();
            if (this.colors == null) {
                // Layout installs the ungreyed stops; greying is applied again at the end.
                this.colors = createDefaultColorTable();
                setColors(this.colors);
            }else {
                setColors(this.colors);
            }
            // Reallocates the bar bitmap at rect's size and the indicator bitmaps at 2*mRadius on
            // every layout, so they always match the current bounds.
            createBitmap();
            if (mIndicatorEnable_A) {
                needReDrawIndicator_A = true;
            }
            if (mIndicatorEnable_B) {
                needReDrawIndicator_B = true;
            }
            // An unset A starts at the top of its travel, with its centre one radius below the top
            // edge; an unset B starts one radius above the bottom.
            if (this.curX_A == Integer.MAX_VALUE || this.curY_A == Integer.MAX_VALUE) {
                this.curX_A = getWidth()/2;
                this.curY_A = mRadius;
            }
            if(this.curX_B == Integer.MAX_VALUE ||this.curY_B == Integer.MAX_VALUE){
                this.curX_B = getWidth()/2;
                this.curY_B = getHeight() - mRadius;
            }
            if (keyTempPending) {
                setKeyTemp(temp_max, temp_min, curTemp_A, curTemp_B);
            }
            updateBarColor();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the stops and greys those whose index lies below posA or above posB. rate is stops
     * per pixel of travel. Example: 7 stops, allH 420, mRadius 24 and curY_A 210 give posA
     * (186*7/372 = 3.5) truncated to 3, so stops 0 to 2 are grey. On an exception, such as null
     * stops, the source array comes back unchanged.
     */
    private int[] getColors_new(int[] srcColors, int allH, int curY_A, int curY_B) {
        try{
            int len = srcColors.length;
            double rate = (float)len / (allH - mRadius*2);
            // Maps an indicator's y onto an index into the gradient stops, measured from the top
            // of its travel and scaled over that travel. Example: 7 stops, allH 420, mRadius 24;
            // curY_A 24 gives posA 0 and curY_B 396 gives posB 372*7/372 = 7, so nothing is grey.
            int posA = (int) ((curY_A-mRadius)*rate);
            int posB = (int) ((curY_B-mRadius)*rate);

            int[] dstColors = new int[len];
            for (int index = 0; index < len; index++) {
                dstColors[index] = srcColors[index];
                // grey out everything outside the selected range
                if (index < posA || index > posB) {
                    dstColors[index] = Color.parseColor("#8E898C");
                }
            }
            return dstColors;
        }catch(Exception e){
            e.printStackTrace();
        }
        return srcColors;
    }

    /**
     * The inverse of getColors_new: it keeps the stops outside the span and greys those strictly
     * between posA and posB. Example: posA 1 and posB 5 grey stops 2, 3 and 4, while stops 1 and 5
     * keep their colour.
     */
    private int[] getColors_new_sectionInner(int[] srcColors, int allH, int curY_A, int curY_B) {
        try{
            int len = srcColors.length;
            double rate = (float)len / (allH - mRadius*2);
            int posA = (int) ((curY_A-mRadius)*rate);
            int posB = (int) ((curY_B-mRadius)*rate);

            int[] dstColors = new int[len];
            for (int index = 0; index < len; index++) {
                dstColors[index] = srcColors[index];
                // grey out everything strictly inside the selected range
                if (index > posA && index < posB) {
                    dstColors[index] = Color.parseColor("#8E898C");
                }
            }

            return dstColors;
        }catch(Exception e){
            e.printStackTrace();
        }
        return srcColors;
    }

    /**
     * Sends A to the top end and B to the bottom end of travel. calTemp's 5 px snap then gives A
     * exactly temp_max and B exactly temp_min.
     */
    private void resetIndicatorPosition() {
        int mTop = mRadius;
        this.curX_A = getWidth()/2;
        this.curY_A = mTop;
        this.curX_B = getWidth()/2;
        this.curY_B = getHeight() - mTop;

        this.curTemp_A = calTemp(curY_A);
        this.curTemp_B = calTemp(curY_B);

    }

    /**
     * The old bitmaps are recycled before replacement to free their pixel memory at once instead
     * of waiting for collection.
     */
    private void createBitmap() {
        try{
            int height = rect.height();
            int width = rect.width();
            int intrinsicWidth_A = mRadius * 2;
            int intrinsicHeight_A = intrinsicWidth_A;
            int intrinsicWidth_B = intrinsicWidth_A;
            int intrinsicHeight_B = intrinsicHeight_A;

            if (this.bitmapForColor != null && !this.bitmapForColor.isRecycled()) {
                this.bitmapForColor.recycle();
                this.bitmapForColor = null;
            }

            if (this.bitmapForIndicator_A != null && !this.bitmapForIndicator_A.isRecycled()) {
                this.bitmapForIndicator_A.recycle();
                this.bitmapForIndicator_A = null;
            }

            if (this.bitmapForIndicator_B != null && !this.bitmapForIndicator_B.isRecycled()) {
                this.bitmapForIndicator_B.recycle();
                this.bitmapForIndicator_B = null;
            }

            this.bitmapForColor = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.bitmapForIndicator_A = Bitmap.createBitmap(intrinsicWidth_A, intrinsicHeight_A, Bitmap.Config.ARGB_8888);
            this.bitmapForIndicator_B = Bitmap.createBitmap(intrinsicWidth_B, intrinsicHeight_B, Bitmap.Config.ARGB_8888);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * d is the bar's cross-size basis: the shorter side, or a sixth of the shorter side when the
     * view runs against its orientation. The radius is 7/18 of d and the bar thickness 3/9 of d,
     * both in integer steps. Example: vertical 70 by 420 without padding gives d 70, d/9 = 7,
     * mRadius 49/2 = 24 and a bar 21 wide from x 25 to 45 and y 24 to 396.
     */
    private void calculBounds() {
        int h = mBottom - mTop;
        int w = mRight - mLeft;
        int d = Math.min(w, h);
        int l, t, r, b;
        try{
            if (orientation == Orientation.HORIZONTAL) {
                if (w <= h) {
                    d = w/6;
                }
            }else {
                if (w >= h) {
                    d = h/6;
                }
            }
            mRadius = d/9 * 7 / 2;
            if (orientation == Orientation.HORIZONTAL) {
                l = mLeft + mRadius;
                r = mRight - mRadius;
                t = getHeight()/2 - d/9 * 3 / 2;
                b = getHeight()/2 + d/9 * 3 / 2;
            }else {
                t = mTop + mRadius;
                b = mBottom - mRadius;
                l = getWidth()/2 - d/9 * 3 / 2;
                r = getWidth()/2 + d/9 * 3 / 2;
            }
            rect.set(l, t, r, b);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Stores the array as passed, so later changes to it by the caller show on the next regreying;
     * updateBarColor applies the new stops right away.
     */
    public void setColors_out(int... colors) {
        this.colors = colors;
        updateBarColor();
    }

    /**
     * Builds the gradient along the bar's long axis. Null positions spread the stops evenly and
     * CLAMP repeats the end colours past the ends. this.colors is not touched, which keeps greyed
     * arrays out of it; the bitmap itself is repainted on the next onDraw.
     */
    private void setColors(int... colors) {
        try{
            this.linearGradient = null;
            if (orientation == Orientation.HORIZONTAL) {
                this.linearGradient = new LinearGradient(rect.left, rect.top,
                        rect.right, rect.top, colors, null, Shader.TileMode.CLAMP);
            }else {
                this.linearGradient = new LinearGradient(rect.left, rect.top,
                        rect.left, rect.bottom, colors, null, Shader.TileMode.CLAMP);
            }
            this.needReDrawColorTable = true;
            invalidate();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Maps temperatures linearly onto y, with temp_max at y = mRadius and temp_min at height -
     * mRadius. Example: height 420, mRadius 24 and range -20 to 400 give rate 372/420; 400 maps to
     * 24, 190 to 210 and -20 to 396.
     */
    public void setKeyTemp(float temp_max, float temp_min, float temp_A, float temp_B) {

        this.temp_max = temp_max;
        this.temp_min = temp_min;
        this.curTemp_A = temp_A;
        this.curTemp_B = temp_B;
        // With no height yet, the values are stored and the mapping is repeated once onLayout
        // runs.
        keyTempPending = getHeight() == 0;

        int height = getHeight();
        int mTop = mRadius;
        int mBottom = mTop;
        float rate = (height - mTop - mBottom)/ (this.temp_max - this.temp_min);
        this.curY_A = (int) (((this.temp_max - curTemp_A) * rate)) + mTop;
        // Only A is clamped at the top and only B at the bottom, because A is meant to hold the
        // higher temperature.
        if (curY_A < mTop) {
            curY_A = mTop;
        }
        this.curY_B = (int) (((this.temp_max - curTemp_B) * rate)) + mTop;
        if (curY_B > getHeight()-mBottom) {
            curY_B = getHeight()-mBottom;
        }

        updateBarColor();

    }

    /**
     * Seven opaque stops running red, yellow, green, cyan, blue, magenta and back to red, so both
     * ends of the bar match.
     */
    public int[] createDefaultColorTable() {
        int[] colors_defalut = {
                Color.rgb(0xff, 0x00, 0x00), Color.rgb(0xff, 0xff, 0x00), 
                Color.rgb(0x00, 0xff, 0x00), Color.rgb(0x00, 0xff, 0xff), 
                Color.rgb(0x00, 0x00, 0xff), Color.rgb(0xff, 0x00, 0xff),
                Color.rgb(0xff, 0x00, 0x00)};
        return colors_defalut;
    }

    /**
     * Repaints cached bitmaps only when flagged, then scales the bar bitmap into rect. Each
     * enabled indicator is drawn centred on its position with its temperature label, placed 3 px
     * in from the circle's left edge and a third of the radius below its centre.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try{
            if (this.needReDrawColorTable) {
                createColorTableBitmap();
            }
            canvas.drawBitmap(this.bitmapForColor, null, this.rect, this.paint);
            if (mIndicatorEnable_A) {
                if (needReDrawIndicator_A) {
                    createIndicatorBitmap_A();
                }
                this.rectForIndicator_A.set(this.curX_A - mRadius,
                        this.curY_A - mRadius, this.curX_A + mRadius,
                        this.curY_A + mRadius);
                canvas.drawBitmap(this.bitmapForIndicator_A, null, this.rectForIndicator_A, this.paint);
                String content = "" + MathUtil.doubleValueChange(curTemp_A, 1);
                canvas.drawText(content, this.curX_A - mRadius + 3, mRadius / 3 + this.curY_A, mTextPaint);
            }
        
            if (mIndicatorEnable_B) {
                if (needReDrawIndicator_B) {
                    createIndicatorBitmap_B();
                }
                this.rectForIndicator_B.set(this.curX_B - mRadius,
                        this.curY_B - mRadius, this.curX_B + mRadius,
                        this.curY_B + mRadius);
                canvas.drawBitmap(this.bitmapForIndicator_B, null, this.rectForIndicator_B, this.paint);
                String content = "" + MathUtil.doubleValueChange(curTemp_B, 1);
                canvas.drawText(content, this.curX_B - mRadius + 3, mRadius / 3 + this.curY_B, mTextPaint);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Inverse of setKeyTemp. Example: height 420, mRadius 24 and range -20 to 400 give rate
     * 420/372, and posY 210 gives 1.129*(372-186) - 20 = 190. Positions within 5 px of either end
     * snap to temp_max or temp_min, so a drag near an end reads exactly the limit.
     */
    private float calTemp(int posY) {
        int height = getHeight();
        int mTop = mRadius;
        int mBottom = mTop;
        int range = height - mTop - mBottom;
        float rate = (temp_max - temp_min) / range;
        float curTemp = rate * (range - (posY - mTop)) + temp_min;

        if (posY <= mTop+5) {
            curTemp = temp_max;
        }
        if (posY >= getHeight()-mBottom-5) {
            curTemp = temp_min;
        }
        return curTemp;
    }

    /**
     * Clears the bitmap and draws a filled circle of radius mRadius - 3 at its centre. The 3 px
     * margin leaves room for the 3 px grey shadow inside the 2*mRadius square.
     */
    private void createIndicatorBitmap_A() {
        try{
            this.paintForIndicator_A.setColor(mIndicatorColor_A);
            this.paintForIndicator_A.setShadowLayer(3, 0, 0, Color.GRAY);

            bitmapForIndicator_A.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(bitmapForIndicator_A);
            int r = mRadius;
            canvas.drawCircle(r, r, r - 3, this.paintForIndicator_A);
            needReDrawIndicator_A = false;
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private void createIndicatorBitmap_B() {
        try{
            this.paintForIndicator_B.setColor(mIndicatorColor_B);
            this.paintForIndicator_B.setShadowLayer(3, 0, 0, Color.GRAY);

            bitmapForIndicator_B.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(bitmapForIndicator_B);
            int r = mRadius;
            canvas.drawCircle(r, r, r - 3, this.paintForIndicator_B);
            needReDrawIndicator_B = false;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A black rounded rectangle goes down first, so any alpha in the stops blends over black
     * rather than over transparency. The corner radius is half the bar's thickness, which makes
     * both ends fully round. The shader is cleared afterwards because the same paint draws the
     * bitmaps in onDraw.
     */
    private void createColorTableBitmap() {
        try{
            Canvas canvas = new Canvas(this.bitmapForColor);
            RectF l = new RectF(0, 0, this.bitmapForColor.getWidth(), this.bitmapForColor.getHeight());
            int roundPx = orientation == Orientation.HORIZONTAL ? this.bitmapForColor.getHeight() / 2 : this.bitmapForColor.getWidth() / 2;
            this.paint.setColor(0xff000000);
            canvas.drawRoundRect(l, roundPx, roundPx, this.paint);

            this.paint.setShader(this.linearGradient);
            canvas.drawRoundRect(l, roundPx, roundPx, this.paint);
            this.paint.setShader(null);

            needReDrawColorTable = false;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Consumes every event, which returns true so the view keeps receiving moves and the final up.
     * Each event places the sample point, moves the nearest indicator, regreys the bar, notifies
     * the listener and schedules a redraw.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try{
            int x = (int) event.getX();
            int y = (int) event.getY();
            // In vertical mode a touch beyond the travel is clamped to its ends, so indicators
            // cannot leave the bar; horizontal x is not clamped.
            if (!inBoundOfColorTable(x, y) && orientation != SlideView.Orientation.HORIZONTAL) {
                if (y <= mTop+mRadius) {
                    y = mTop+mRadius;
                }else if (y >= mBottom-mRadius){
                    y = mBottom-mRadius;
                }
            }
            // Only the long axis follows the finger; the cross position is pinned to the view's
            // centre line.
            if (orientation == SlideView.Orientation.HORIZONTAL) {
                this.curX = x;
                this.curY = getHeight()/2;
            }else {
                this.curX = getWidth()/2;
                this.curY = y;
            }
            calSetIndicatorEnable(curX, curY);
            // If the selected indicator would pass the other one, they swap: the other takes its
            // old spot and the selected one's slot follows the finger. This keeps curY_A at or
            // above curY_B, and both temperatures are recomputed.
            if (curIndicator_selected == Index_IndicatorEnable_A) {
                if (curY <= curY_B) {
                    this.curX_A = this.curX;
                    this.curY_A = this.curY;
                    this.curTemp_A = calTemp(this.curY);
                }else {
                    this.curX_A = this.curX_B;
                    this.curY_A = this.curY_B;
                    this.curX_B = this.curX;
                    this.curY_B = this.curY;
                    this.curTemp_A = calTemp(this.curY_A);
                    this.curTemp_B = calTemp(this.curY_B);
                }
            }else if (curIndicator_selected == Index_IndicatorEnable_B) {
                if (curY >= curY_A) {
                    this.curX_B = this.curX;
                    this.curY_B = this.curY;
                    this.curTemp_B = calTemp(this.curY);
                }else {
                    this.curX_B = this.curX_A;
                    this.curY_B = this.curY_A;
                    this.curX_A = this.curX;
                    this.curY_A = this.curY;
                    this.curTemp_A = calTemp(this.curY_A);
                    this.curTemp_B = calTemp(this.curY_B);
                }
            }
            updateBarColor();
            // Down, up and cancel always notify the listener. Other actions, mainly moves, notify
            // at most once every 6 ms per view, while every event still refreshes lastTouchTime.
            if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
                updateTouchTime(0);
                if (this.colorPickerChangeListener != null) {
                    this.colorPickerChangeListener.onStartTrackingTouch(this);
                    calcuColor();
                    this.colorPickerChangeListener.onColorChanged(this, this.currentColor);
                }
            }else if(event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL){
                updateTouchTime(0);
                if (this.colorPickerChangeListener != null) {
                    this.colorPickerChangeListener.onStopTrackingTouch(this);
                    calcuColor();
                    this.colorPickerChangeListener.onColorChanged(this, this.currentColor);
                }
            }else{
                updateTouchTime(0);
                if (this.colorPickerChangeListener != null) {
                    calcuColor();
                    long currentTime = System.currentTimeMillis();
                    // throttle change callbacks while moving
                    if (currentTime-lastCallbackTime >= 6) {
                        lastCallbackTime = currentTime;
                        this.colorPickerChangeListener.onColorChanged(this, this.currentColor);
                    }
                }
            }
            invalidate();
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * With both enabled, the indicator whose y is closer to the touch wins, and ties go to B.
     * Example: A at 100, B at 200 and a touch at 150 select B.
     */
    private void calSetIndicatorEnable(int x, int y) {
        if (mIndicatorEnable_A && mIndicatorEnable_B) {
            // pick the indicator nearest to the touch position
            if (Math.abs(curY_A-y) < Math.abs(curY_B-y)) {
                curIndicator_selected = Index_IndicatorEnable_A;
            }else {
                curIndicator_selected = Index_IndicatorEnable_B;
            }
        }else if (mIndicatorEnable_A) {
            curIndicator_selected = Index_IndicatorEnable_A;
        }else if (mIndicatorEnable_B) {
            curIndicator_selected = Index_IndicatorEnable_B;
        }else {
            curIndicator_selected = Index_IndicatorEnable_Null;
        }
    }

    /**
     * Samples the bar at the current touch point and also refreshes currentColor as a side effect.
     */
    public int getColor() {
        return calcuColor();
    }

    /**
     * Checks only the long axis and excludes the ends: vertically with mTop 0 and mRadius 24, y 24
     * is out and y 25 is in. The cross axis is not checked.
     */
    private boolean inBoundOfColorTable(int x, int y) {
        try{
            if (orientation == SlideView.Orientation.HORIZONTAL) {
                if (x <= mLeft+mRadius||x >= mRight-mRadius) {
                    return false;
                }
            }else {
                if (y <= mTop+mRadius||y >= mBottom-mRadius) {
                    return false;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Converts view coordinates to bitmap coordinates by subtracting rect's origin; the bitmap has
     * rect's size, so the offset maps 1 to 1. Example: rect.top 24, a width of 21 and curY 210
     * sample column 10, row 186. If getPixel throws, currentColor keeps its previous value.
     */
    private int calcuColor() {
        int finalX = 1;
        int finalY = 1;
        try{
            if (this.orientation == Orientation.HORIZONTAL) {
                // Samples the bar's middle across its width, at the touch position along its
                // length; at or past the far end it clamps to the last pixel, and before the start
                // the index stays 1.
                finalY = (this.rect.bottom - this.rect.top) / 2;
                if (curX >= rect.left) {
                    finalX = (curX >= rect.right) ? bitmapForColor.getWidth() - 1 : curX - rect.left;
                }
            } else {
                finalX = (this.rect.right - this.rect.left) / 2;
                if (curY >= rect.top) {
                    finalY = (curY >= rect.bottom) ? bitmapForColor.getHeight() - 1 : curY - rect.top;
                }
            }
            this.currentColor = pixelToColor(bitmapForColor.getPixel(finalX, finalY));
        }catch(Exception e){
            e.printStackTrace();
        }

        return this.currentColor;
    }

    /**
     * Recomposes the pixel from its four channels, which yields the same packed ARGB value; 0 is
     * returned only if that throws.
     */
    private int pixelToColor(int pixel) {
        try{
            return Color.argb(Color.alpha(pixel), Color.red(pixel), Color.green(pixel), Color.blue(pixel));
        }catch(Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.colorPickerChangeListener = listener;
    }

    /**
     * Saves the touch position, the bar bitmap, the stops and, when A is enabled, A's indicator
     * bitmap. Indicator positions and temperatures are not saved. Returns null if building the
     * state throws.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        try{
            Parcelable superState = super.onSaveInstanceState();
            SavedState state = new SavedState(superState);
        
            state.selX = this.curX;
            state.selY = this.curY;
            state.color = this.bitmapForColor;
            state.colors = this.colors;
            if (mIndicatorEnable_A) {
                state.indicator = this.bitmapForIndicator_A;
            }
            return state;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * States of another type go straight to the superclass. Both indicators take the single saved
     * indicator bitmap, and the dirty flags make onDraw repaint it and the bar from current
     * colours. The next onLayout reallocates all bitmaps anyway.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try{
            if (!(state instanceof SavedState)) {
                super.onRestoreInstanceState(state);
                return;
            }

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
            if(mIndicatorEnable_B){
                this.bitmapForIndicator_B = ss.indicator;
                this.needReDrawIndicator_B = true;
            }
            this.needReDrawColorTable = true;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Field order in writeToParcel must match the reading constructor: selX, selY, bar bitmap,
     * stops, indicator bitmap.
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
         * Reads the fields back in exactly the order writeToParcel wrote them; a mismatch would
         * shift every later value.
         */
        SavedState(Parcel in) {
            super(in);
            selX = in.readInt();
            selY = in.readInt();
            color = in.readParcelable(Bitmap.class.getClassLoader());
            colors = in.createIntArray();
            indicator = in.readParcelable(Bitmap.class.getClassLoader());
        }

        /**
         * Parcelable requires this static CREATOR to rebuild SavedState objects and arrays from a
         * parcel.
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
        public void writeToParcel(Parcel dest, int flags) {
            try{
                super.writeToParcel(dest, flags);

                dest.writeInt(selX);
                dest.writeInt(selY);
                // Recycled or missing bitmaps are written as null, so every field keeps its place.
                dest.writeParcelable(color != null && !color.isRecycled() ? color : null, flags);
                dest.writeIntArray(colors);
                dest.writeParcelable(indicator != null && !indicator.isRecycled() ? indicator : null, flags);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves A only when the point lies inside the bar's travel, and also moves the sample point.
     * curTemp_A and the greyed stops are left as they are; only a redraw is requested.
     */
    public void setPosition_A(int x, int y) {
        try{
            if (inBoundOfColorTable(x, y)) {
                this.curX = x;
                this.curY = y;
                this.curX_A = x;
                this.curY_A = y;
                if (mIndicatorEnable_A) {
                    needReDrawIndicator_A = true;
                }
                invalidate();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Same as setPosition_A but for B: out-of-travel points are ignored and curTemp_B and the
     * greying are left unchanged.
     */
    public void setPosition_B(int x, int y) {
        try{
            if (inBoundOfColorTable(x, y)) {
                this.curX = x;
                this.curY = y;
                this.curX_B = x;
                this.curY_B = y;
                if (mIndicatorEnable_B) {
                    needReDrawIndicator_B = true;
                }
                invalidate();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the default stops ungreyed without storing them in colors, so the next updateBarColor
     * goes back to the stored stops.
     */
    public void showDefaultColorTable() {
        setColors(createDefaultColorTable());
    }

    /**
     * Returns only A's colour; B's colour can be set through setIndicatorColor but not read back.
     */
    public int getIndicatorColor() {
        return mIndicatorColor_A;
    }

    /**
     * Both indicator bitmaps are flagged for repaint so onDraw redraws the circles in the new
     * colours.
     */
    public void setIndicatorColor(int color_A, int color_B) {
        try{
            this.mIndicatorColor_A = color_A;
            this.mIndicatorColor_B = color_B;
            this.needReDrawIndicator_A = true;
            this.needReDrawIndicator_B = true;
            invalidate();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * requestLayout runs measurement and layout again, so the default sizes, bar bounds and
     * gradient direction follow the new orientation.
     */
    public void setOrientation(Orientation orientation) {
        try{
            this.orientation = orientation;
            requestLayout();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends both indicators to the ends of travel and regreys the bar. Positions and temperatures
     * come from the current height and radius, so calling this after layout gives the intended
     * ends.
     */
    public void setIndicatorMode(int type_Leve, boolean enable_A, boolean enable_B) {
        this.type_Leve = type_Leve;
        this.mIndicatorEnable_A = enable_A;
        this.mIndicatorEnable_B = enable_B;

        resetIndicatorPosition();
        updateBarColor();
        invalidate();
    }

    /**
     * Picks the greyed span from the enabled indicators and always passes the view height as the
     * travel length. getColors_new measures from the top of travel, so these positions must
     * already reflect the current layout.
     */
    private void updateBarColor() {
        if (mIndicatorEnable_A && mIndicatorEnable_B) {
            if (type_Leve==4) {
                setColors(getColors_new(colors, getHeight(), curY_A, curY_B));
            }else{
                setColors(getColors_new(colors, getHeight(), curY_A, curY_B));
            }
        }else if (mIndicatorEnable_A) {
            // With only A enabled, the lower bound is the full height, so posB lands on or past
            // the last stop and nothing below A is greyed. Example: 7 stops, height 420, radius 24
            // gives posB (420-24)*7/372 = 7.4, truncated to 7.
            setColors(getColors_new(colors, getHeight(), curY_A, getHeight()));
        }else if (mIndicatorEnable_B) {
            // With only B enabled, 0 gives a negative posA (-24*7/372 = -0.45, truncated to 0), so
            // no stop above B is greyed.
            setColors(getColors_new(colors, getHeight(), 0, curY_B));
        }else{
            // With no indicator enabled the stored stops are shown without grey.
            setColors(colors);
        }
    }

    /**
     * A positive argument is stored as given and anything else uses the current clock. Every
     * caller here passes 0, so each touch stores the time of the event's handling.
     */
    private void updateTouchTime(int time) {
        if (time > 0) {
            lastTouchTime = time;
        }else{
            lastTouchTime = System.currentTimeMillis();
        }

    }
    /**
     * True for one second after the last touch event on any SlideView, because lastTouchTime is
     * static.
     */
    public static boolean checkOnTouching() {
        if (System.currentTimeMillis() - lastTouchTime < 1000) {
            return true;
        }else{
            return false;
        }
    }

}
