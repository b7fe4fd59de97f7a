/*
 * Draws a vertical or horizontal gradient bar with two draggable round indicators, A and B, each
 * labelled with a temperature mapped linearly from its y position, and greys out the bar colors
 * outside the span they mark. onMeasure and onLayout compute the padded box, the bar rect and the
 * indicator radius, then build the gradient and the backing bitmaps. onDraw paints the cached bar
 * bitmap and indicator bitmaps, rebuilding each only when its needReDraw flag is set. Touch moves
 * the nearest enabled indicator, keeps A at or above B, recomputes temperatures and the grey
 * range, and reports the color sampled from the bar bitmap to the listener. setKeyTemp goes the
 * other way, turning temperatures into positions, and waits for layout when the view has no height
 * yet.
 */
package com.mitezo.uti260e.widget;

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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mitezo.common.R;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.MathUtil;

/**
 * This a simple custom class which integrates a color picker and a slider.
 *
 */
public class SlideView extends View {
    /**
     * Callbacks come only from touch: ACTION_DOWN calls onStartTrackingTouch then onColorChanged,
     * ACTION_UP and ACTION_CANCEL call onStopTrackingTouch then onColorChanged, and other actions
     * call onColorChanged at most once per 60 ms.
     */
    public interface OnColorPickerChangeListener {
        /**
         * Callback during selection notifying of current color.
         */
        void onColorChanged(SlideView picker, int color);

        void onStartTrackingTouch(SlideView picker);
        void onStopTrackingTouch(SlideView picker);
    }

    private OnColorPickerChangeListener colorPickerChangeListener;
    /**
     * Last color read from the bar bitmap by calcuColor; it keeps its previous value, 0 at first,
     * when sampling throws.
     */
    private int currentColor;
    // These are the X and Y coordinates if color pointer of circle
    private int curX, curY;
    // X and Y coordinates of the two indicators
    private int curX_A, curY_A, curX_B, curY_B;
    /**
     * Padded content box, set in onLayout. mRadius is the indicator radius from calculBounds and
     * also the margin at each end of the scale: setKeyTemp and calTemp treat y = mRadius and y =
     * height minus mRadius as the two ends.
     */
    private int mTop, mBottom, mLeft, mRight, mRadius;

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    /** default width and height. */
    private static final int defaultSizeLong = 420;
    /**
     * Minimum measured size: the long side is at least 420 px and the short side at least 70 px,
     * the long side being the width for HORIZONTAL and the height otherwise.
     */
    private static final int defaultSizeShort = 70;

    /**
     * paint is shared by createColorTableBitmap and onDraw, so the shader it sets while building
     * the bar must be cleared before any bitmap is drawn with it.
     */
    private final Paint paint,mTextPaint;
    private final Paint paintForIndicator_A, paintForIndicator_B;

    private Orientation orientation;    // vertical or horizontal view layout.
    private LinearGradient linearGradient;
    private int[] colors;

    /**
     * Static, so every SlideView writes the same timestamp; updateTouchTime sets it to the current
     * time while a gesture runs and to 11 when it ends.
     */
    public static long lastTouchTime = 0;

    /**
     * True within 1000 ms of the last touch stamp. After an up or cancel the stamp is 11, so the
     * difference from the current time is far above 1000 and this returns false.
     */
    public static boolean checkOnTouching()
    {
        return (System.currentTimeMillis()-lastTouchTime)<1000;
    }

    /**
     * 1x1 placeholder so onDraw and calcuColor have a bitmap before the first layout; createBitmap
     * recycles it and allocates one the size of rect.
     */
    private Bitmap bitmapForColor = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private final Rect rect = new Rect();
    /**
     * Set whenever the gradient changes; onDraw then repaints bitmapForColor once and clears it.
     */
    private boolean needReDrawColorTable = true;

    /**
     * Code-only constructor: orientation stays null, so every check against HORIZONTAL takes the
     * vertical path, and both indicators stay disabled with color 0 until setIndicatorMode and
     * setIndicatorColor are called.
     */
    public SlideView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // initialize the paint called 'paint'
        paint = new Paint();
        // enable anti-alias flag, anti-alias smooths out the edge of shapes
        paint.setAntiAlias(true);
        paint.setTextSize(DeviceUtil.dip2px(getContext(),9));

        paint.setColor(Color.parseColor("#ffffff"));

        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(Color.parseColor("#ffffff"));
        mTextPaint.setTextSize(DeviceUtil.dip2px(getContext(),9));

        paintForIndicator_A = new Paint();
        paintForIndicator_A.setAntiAlias(true);
        paintForIndicator_B = new Paint();
        paintForIndicator_B.setAntiAlias(true);

        // Integer.MAX_VALUE marks a position as not yet placed; onLayout replaces it with the view
        // centre for curX/curY and with the two ends of the scale for A and B.
        curY=Integer.MAX_VALUE;
        curX=Integer.MAX_VALUE;


        curY_A=Integer.MAX_VALUE;
        curX_A=Integer.MAX_VALUE;
        curY_B=Integer.MAX_VALUE;
        curX_B=Integer.MAX_VALUE;
        // Default scale: temp_max sits at the top end and temp_min at the bottom; type_Leve stays
        // 0 until setIndicatorMode.
        temp_max=400;
        temp_min=-20;
        type_Leve=0;
    }

    /**
     * Delegates with defStyleAttr 0, so inflation from XML goes through the three-argument
     * constructor and reads the orientation attribute.
     */
    public SlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // initialize the paint called 'paint'
        paint = new Paint();
        // enable anti-alias flag, anti-alias smooths out the edge of shapes
        paint.setAntiAlias(true);
        paint.setTextSize(DeviceUtil.dip2px(getContext(),9));

        paint.setColor(Color.parseColor("#ffffff"));

        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(Color.parseColor("#ffffff"));
        mTextPaint.setTextSize(DeviceUtil.dip2px(getContext(),9));

        paintForIndicator_A = new Paint();
        paintForIndicator_A.setAntiAlias(true);
        paintForIndicator_B = new Paint();
        paintForIndicator_B.setAntiAlias(true);

        curY=Integer.MAX_VALUE;
        curX=Integer.MAX_VALUE;

        curY_A=Integer.MAX_VALUE;
        curX_A=Integer.MAX_VALUE;
        curY_B=Integer.MAX_VALUE;
        curX_B=Integer.MAX_VALUE;

        temp_max=400;
        temp_min=-20;
        type_Leve=0;
        // Attribute reading is wrapped so a failure only logs; orientation then stays null and the
        // view lays out as vertical.
        try {
            // 取得需要解析的属性 Styleable 数组
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.ColorPickerView, defStyleAttr, 0);

            // initialize the indicator's color
            mIndicatorColor_A =Color.parseColor("#50E60B37");
            // Both indicator colors carry a partial alpha, so the bar shows through the circles.
            mIndicatorColor_B =Color.parseColor("#503C2CCC");

            // initialize the orientation of the color data representative bar, this param would determine the shape of the shader
            orientation = typedArray.getInteger(
                    R.styleable.ColorPickerView_orientationExt, 0) == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL;

            // determine whether the indicator will be showed
            mIndicatorEnable_A = true;
            mIndicatorEnable_B = true;
            // Recycled only after the last read. An orientationExt of 0, which is also the
            // default, gives HORIZONTAL and any other value VERTICAL.
            typedArray.recycle();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Uses the offered size only under EXACTLY; for AT_MOST and UNSPECIFIED it takes the suggested
     * minimum plus padding. In every mode each side is then raised to the defaults, so a vertical
     * view measured at exactly 50 x 300 still reports 70 x 420.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // apply for width and height layout params
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            int mMeasureWidth = widthSize;
            int mMeasureHeight = heightSize;

            // calculate the framework width and height from the suggested minimum and the padding
            if (widthMode != MeasureSpec.EXACTLY)
                mMeasureWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();

            if (heightMode != MeasureSpec.EXACTLY)
                mMeasureHeight = getSuggestedMinimumHeight() +	getPaddingTop() + getPaddingBottom();

            // Enforce minimum sizes
            mMeasureWidth = Math.max(mMeasureWidth, orientation == Orientation.HORIZONTAL ? defaultSizeLong : defaultSizeShort);
            mMeasureHeight = Math.max(mMeasureHeight, orientation == Orientation.HORIZONTAL ? defaultSizeShort :  defaultSizeLong);

            // Save final constraints on framework width and height.
            setMeasuredDimension(mMeasureWidth, mMeasureHeight);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: calculBounds must run first because the gradient, the bitmap sizes and the
     * default indicator positions all read rect or mRadius, and updateBarColor runs last so the
     * grey range uses the final indicator positions.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);

            // assemble all framework constraints to calculate specific shape's position and size
            mTop = getPaddingTop();
            mLeft = getPaddingLeft();
            mBottom = getMeasuredHeight() - getPaddingBottom();
            mRight = getMeasuredWidth() - getPaddingRight();

            // curX and curY both start at Integer.MAX_VALUE, so the first layout centres the touch
            // point in the view.
            if (this.curX == this.curY || this.curY==Integer.MAX_VALUE) {
                // define the initial X and Y coordinates for indicator.
                this.curX = getWidth() / 2;
                this.curY = getHeight() / 2;
            }

            // determine the sizes of all shapes, the final size is determined by the color data representative bar, and the other components' will be calculated by different rate
            calculBounds();

            // init the shader of the color data representative bar
            if (colors == null)
                colors = createDefaultColorTable();
            // Builds the plain gradient; updateBarColor at the end replaces it with the greyed
            // version.
            setColors(colors);

            // Reallocates the bar and indicator bitmaps on every layout, since rect and mRadius
            // may have changed.
            createBitmap();

            // The new indicator bitmaps are blank, so each enabled indicator is marked for
            // repainting.
            if (mIndicatorEnable_A)
                needReDrawIndicator_A = true;
            if (mIndicatorEnable_B)
                needReDrawIndicator_B = true;

            // Unplaced indicators start at the two ends of the scale: A at y = mRadius, the top,
            // and B at height minus mRadius.
            if (curX_A == Integer.MAX_VALUE || curY_A == Integer.MAX_VALUE)
            {
                // define the initial X and Y coordinates for indicator.
                curX_A = getWidth() / 2;
                curY_A = mRadius;
            }

            if (curX_B == Integer.MAX_VALUE || curY_B == Integer.MAX_VALUE)
            {
                // define the initial X and Y coordinates for indicator.
                curX_B = getWidth() / 2;
                curY_B = getHeight() - mRadius;
            }
            // A setKeyTemp call made while the height was 0 is replayed now that getHeight and
            // mRadius are known.
            if (keyTempPending)
                setKeyTemp(temp_max, temp_min, curTemp_A, curTemp_B);
            updateBarColor();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Mode value stored by setIndicatorMode and read by updateBarColor.
     */
    int type_Leve;
    // Greys out the colors outside the range between the two offsets
    private int[] getColors_new(int[] colors,int h,int off_up,int off_down)
    {
        // Returns a new array of the same length. A null colors array makes the length lookup
        // throw, and the catch returns the input as it is.
        try {
            int[] temp;
            int size = colors.length;

            double temp_d = 0;

            // Scaled over the indicators' travel, h - 2 * mRadius, so the full range greys nothing.
            temp_d = (float) size / (h - 2 * mRadius);

            // Positions are shifted by mRadius, scaled to color indices and truncated toward zero.
            // With 7 colors, h 500 and mRadius 24, temp_d is 7 / 452, about 0.0155; curY_A 124
            // gives index 1 and curY_B 376 gives 352 * 0.0155 = 5.45, so 5.
            off_up -= mRadius;
            off_down -= mRadius;
            off_up = (int) (off_up * temp_d);
            off_down = (int) (off_down * temp_d);

            temp = new int[size];
            for (int i = 0; i < size; i++) {
                temp[i] = colors[i];

                // Indices from off_up through off_down keep their color, both ends inclusive; in
                // the example above only indices 0 and 6 turn grey.
                if ((i < off_up) || (i > off_down)) {
                    temp[i] = Color.parseColor("#8E898C");
                }
            }

            return temp;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return colors;
    }

    private int[] getColors_new_sectionInner(int[] colors,int h,int off_up,int off_down)
    {
        try {
            int[] temp;
            int size = colors.length;

            double temp_d = 0;

            temp_d = (float) size / h;


            off_up -= mRadius;
            off_down -= mRadius;
            off_up = (int) (off_up * temp_d);
            off_down = (int) (off_down * temp_d);


            Log.e("getColors_new",">>>>>>>>>>>>>getColors_new>>>>>>>>>>rate>" + temp_d + "&off_up:" + off_up + "&off_down:" + off_down);

            temp = new int[size];
            for (int i = 0; i < size; i++) {

                temp[i] = colors[i];


                if ((i > off_up) && (i < off_down)) {

                    temp[i] = Color.parseColor("#8E898C");
                }
            }

            return temp;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return colors;
    }

    /**
     * Puts A at the top end and B at the bottom end of the scale; calTemp then returns exactly
     * temp_max and temp_min because both lie within its 5 px end zones.
     */
    private void resetIndicatorPosition()
    {
        int offset = mRadius;
        curX_A = getWidth() / 2;
        curY_A = offset;
        curX_B = getWidth() / 2;
        curY_B = getHeight() - offset;
        curTemp_A = calTemp(curY_A);
        curTemp_B = calTemp(curY_B);
    }

    /**
     * Sizes follow rect for the bar and 2 * mRadius for each indicator. Old bitmaps are recycled
     * before replacement; if a new size is zero, Bitmap.createBitmap throws, the catch logs it and
     * the recycled fields are left null.
     */
    private void createBitmap(){
        try {
            int rectHeight = rect.height();
            int rectWidth = rect.width();
            int diameter = mRadius * 2;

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

            bitmapForColor = Bitmap.createBitmap(rectWidth, rectHeight, Bitmap.Config.ARGB_8888);
            bitmapForIndicator_A = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
            bitmapForIndicator_B = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Normally barLength is the shorter side of the padded box; when the box is no longer along
     * orientation than across it, a sixth of the side along orientation is used instead. A
     * vertical 70 x 500 box keeps 70, so unit is 7, mRadius 49 / 2 = 24 and rectSize 10.
     */
    private void calculBounds() {
        int measuredHeight = mBottom - mTop;
        int measuredWidth = mRight - mLeft;
        int barLength = Math.min(measuredWidth, measuredHeight);

        try {
            if (orientation == Orientation.HORIZONTAL) {
                if (measuredWidth <= measuredHeight)
                    barLength = measuredWidth / 6;
            }
            else {
                if (measuredWidth >= measuredHeight)
                    barLength = measuredHeight / 6;
            }

            // 初始化圆环半径、圆环宽度参数
            int unit = barLength / 9;
            mRadius = unit * 7 / 2;
            int rectSize = unit * 3 / 2;
            // 初始化圆环区域
            // initialize the indicator circle's bounds
            int rectLeft = 0;
            int rectTop = 0;
            int rectRight = 0;
            int rectBottom = 0;

            // The bar spans the long side minus mRadius at each end and is 2 * rectSize thick,
            // centred on the cross axis; in the 70 x 500 example rect is left 25, top 24, right
            // 45, bottom 476.
            if (orientation == Orientation.HORIZONTAL) {
                // init the left and right boundary, so that the color component can be shown in the middle of the view
                rectLeft = mLeft + mRadius;
                rectRight =  mRight - mRadius;
                rectTop = (getHeight() / 2) - rectSize;
                rectBottom = (getHeight() / 2) + rectSize;
            }
            else {
                // init the top and bottom boundary, so that the color component can be shown in the middle of the view
                rectTop = mTop + mRadius;
                rectBottom = mBottom - mRadius;
                rectLeft = (getWidth() / 2) - rectSize;
                rectRight = (getWidth() / 2) + rectSize;
            }

            // initialize the rect range for the color data representative bar
            rect.set(rectLeft, rectTop, rectRight, rectBottom);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the base palette that every later greying starts from, then reapplies the current
     * grey range to it.
     */
    public void setColors_out(int... colors)
    {
        this.colors = colors;
        updateBarColor();
    }

    /**
     * With null positions the gradient spreads the colors evenly along rect, and CLAMP extends the
     * end colors beyond it. Only the shader and the redraw flag change here; the bitmap is
     * repainted on the next onDraw.
     */
    private void setColors(int... colors) {
        try {
            this.linearGradient = null;
            if (orientation == Orientation.HORIZONTAL) {
                this.linearGradient = new LinearGradient(rect.left, rect.top, rect.right, rect.top, colors, null, Shader.TileMode.CLAMP);
            } else {
                this.linearGradient = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, colors, null, Shader.TileMode.CLAMP);
            }
            this.needReDrawColorTable = true;
            invalidate();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to set up the temperature range and the temperatures of both indicators
     */
    public void setKeyTemp(float T_max,float T_min,float tempA,float tempB)
    {
        this.temp_max=T_max;
        this.temp_min=T_min;
        this.curTemp_A=tempA;
        this.curTemp_B=tempB;
        // True when the view has no height yet; onLayout then replays this call with the stored
        // values.
        keyTempPending = getHeight() == 0;

        // Positions are counted from the view top, so temp_max maps to y mRadius. For example, height
        // 500, mRadius 35 and a range of 400 to -20 give radio = 430 / 420, about 1.02 px per
        // degree. When T_max equals T_min the float division gives infinity or NaN instead of
        // throwing.
        int height = getHeight()-2*mRadius;
        float radio = height/(this.temp_max-this.temp_min);

        curY_A = (int)((this.temp_max-this.curTemp_A)*radio) + mRadius;
        // A temperature above temp_max would place A above y = mRadius, so A is pinned there; B is
        // pinned at height minus mRadius for temperatures below temp_min.
        if(curY_A<mRadius)
        {
            curY_A=mRadius;
        }

        curY_B = (int)((this.temp_max-this.curTemp_B)*radio) + mRadius;
        if(curY_B>getHeight()-mRadius)
        {
            curY_B=getHeight()-mRadius;
        }

        updateBarColor();
    }

    /**
     * Seven stops with the first and last equal, so the evenly spread gradient runs a full hue
     * cycle; a new array is returned on each call.
     */
    public int[] createDefaultColorTable() {
        int[] color = new int[] { Color.rgb(255, 0, 0), Color.rgb(255, 255, 0),// R->G
                Color.rgb(0, 255, 0),// G
                Color.rgb(0, 255, 255),// G->B
                Color.rgb(0, 0, 255),// B
                Color.rgb(255, 0, 255),// B->R
                Color.rgb(255, 0, 0)};// R

        return color;
    }

    /**
     * Draws the cached bar bitmap scaled into rect, then each enabled indicator circle centred on
     * its position with its temperature label. Bitmaps are rebuilt here only when their flags are
     * set, so callers that change colors or positions just flag and invalidate.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if ( needReDrawColorTable) {
                createColorTableBitmap();
            }

            // draw the color bitmap
            canvas.drawBitmap(bitmapForColor, null, rect, paint);

            if (mIndicatorEnable_A)
            {
                if (needReDrawIndicator_A) {
                    createIndicatorBitmap_A();
                }
                // The diameter-sized indicator bitmap is drawn into a square of the same size
                // centred on the indicator.
                rectForIndicator_A.set(this.curX_A - mRadius, this.curY_A - mRadius, this.curX_A + mRadius, this.curY_A + mRadius);
                canvas.drawBitmap(bitmapForIndicator_A, null,rectForIndicator_A, paint);


                String val = ""+ MathUtil.doubleValueChange(curTemp_A,1);
                // The label starts 3 px inside the circle's left edge, with its baseline a third
                // of the radius below the centre, using the left-aligned mTextPaint.
                canvas.drawText(val, curX_A - mRadius + 3, curY_A+mRadius/3, mTextPaint);
            }

            if (mIndicatorEnable_B)
            {
                if (needReDrawIndicator_B) {
                    createIndicatorBitmap_B();
                }
                rectForIndicator_B.set(this.curX_B - mRadius, this.curY_B - mRadius, this.curX_B + mRadius, this.curY_B + mRadius);
                canvas.drawBitmap(bitmapForIndicator_B, null, rectForIndicator_B, paint);

                String val = ""+ MathUtil.doubleValueChange(curTemp_B,1);
                canvas.drawText(val, curX_B - mRadius + 3, curY_B+mRadius/3, mTextPaint);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public float curTemp_A;
    public float curTemp_B;
    float temp_max;
    float temp_min;


    /**
     * Inverse of setKeyTemp: y = mRadius gives temp_max and y = height minus mRadius gives
     * temp_min. With height 500, mRadius 24 and the range 400 to -20, y 250 gives 420 / 452 * 226
     * - 20 = 190.
     */
    private float calTemp(int y)
    {
        float temp = 0;

        int height = getHeight()-mRadius*2;
        int curY2 = y - mRadius;
        temp = (temp_max - temp_min) / height * (height - curY2) + temp_min;
        // Within 5 px of either end the exact limit is returned, so the ends read exactly temp_max
        // or temp_min; with height 500 and mRadius 24 that is y <= 29 or y >= 471.
        if(y<=mRadius+5)
        {
            temp = temp_max;
        }

        if(y>=getHeight()-mRadius-5)
        {
            temp = temp_min;
        }

        return temp;

    }

    /**
     * 1x1 placeholders replaced in createBitmap; the two rects are reused on every draw.
     */
    private Bitmap bitmapForIndicator_A = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private Bitmap bitmapForIndicator_B = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private final Rect rectForIndicator_A = new Rect();
    private final Rect rectForIndicator_B = new Rect();
    private boolean needReDrawIndicator_A = true;
    private boolean needReDrawIndicator_B = true;
    /**
     * Paints a circle of radius mRadius - 3 in the centre of the bitmap, leaving a 3 px margin for
     * the 3 px grey shadow; the bitmap is cleared first because it is reused.
     */
    private void createIndicatorBitmap_A(){
        try {
            paintForIndicator_A.setColor(mIndicatorColor_A);
            paintForIndicator_A.setShadowLayer(3, 0, 0, Color.GRAY);
            bitmapForIndicator_A.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(bitmapForIndicator_A);
            canvas.drawCircle(mRadius, mRadius, mRadius - 3, paintForIndicator_A);
            needReDrawIndicator_A = false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as createIndicatorBitmap_A with B's paint, color and bitmap.
     */
    private void createIndicatorBitmap_B(){
        try {
            paintForIndicator_B.setColor(mIndicatorColor_B);
            paintForIndicator_B.setShadowLayer(3, 0, 0, Color.GRAY);
            bitmapForIndicator_B.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(bitmapForIndicator_B);
            canvas.drawCircle(mRadius, mRadius, mRadius - 3, paintForIndicator_B);
            needReDrawIndicator_B = false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fills a rounded rect with opaque black, then paints the gradient over it in the same shape,
     * so any transparent part of the gradient shows black. The corner radius is half the bar's
     * thickness, giving round ends.
     */
    private void createColorTableBitmap(){
        try {
            Canvas canvas = new Canvas(bitmapForColor);
            RectF rectF = new RectF(0, 0, bitmapForColor.getWidth(), bitmapForColor.getHeight());
            int rectRadius = orientation == Orientation.HORIZONTAL ? (bitmapForColor.getHeight() / 2) : (bitmapForColor.getWidth() / 2);

                paint.setColor(0xff000000); // Set the background
                canvas.drawRoundRect(rectF, rectRadius, rectRadius, paint);
                paint.setShader(linearGradient);

                canvas.drawRoundRect(rectF, rectRadius, rectRadius, paint);
                paint.setShader(null);
                needReDrawColorTable = false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Every event is consumed. The touch point is reduced to one axis, the nearest enabled
     * indicator moves there, temperatures and the grey range are refreshed, and the listener is
     * told the sampled color.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {


            int touchX = (int) event.getX();
            int touchY = (int) event.getY();

            // This determines whether indicator position is inside or outside the color component
            boolean isInColor = inBoundOfColorTable(touchX, touchY);
            // In vertical mode a touch outside the bar's travel is pulled back to its end, keeping
            // the point between mTop + mRadius and mBottom - mRadius; horizontal touches are not
            // limited.
            if (!isInColor) {
                if (orientation != Orientation.HORIZONTAL) {
                    if (touchY <= mTop + mRadius) {
                        touchY = mTop + mRadius;
                    } else if (touchY >= mBottom - mRadius) {
                        touchY = mBottom - mRadius;
                    }
                }
            }

            // Only the coordinate along the bar follows the finger; the other is fixed to the
            // view's centre line.
            if (orientation == Orientation.HORIZONTAL) {
                this.curX = touchX;
                this.curY = getHeight() / 2;
            } else {
                this.curX = getWidth() / 2;
                this.curY = touchY;
            }
            calSetIndicatorEnable(curX,curY);

            // Keeps A at or above B. If A is dragged below B, A takes B's old position and B takes
            // the touch point, and the B branch mirrors this; both temperatures are then
            // recomputed.
            if(curIndicator_selected == Index_IndicatorEnable_A)
            {
                if(this.curY<=curY_B) {
                    this.curX_A = this.curX;
                    this.curY_A = this.curY;
                    curTemp_A = calTemp(curY);
                }
                else
                {
                    this.curX_A = this.curX_B;
                    this.curY_A = this.curY_B;
                    this.curX_B = this.curX;
                    this.curY_B = this.curY;
                    curTemp_A = calTemp(curY_A);
                    curTemp_B = calTemp(curY_B);
                }
            }
            else if(curIndicator_selected == Index_IndicatorEnable_B)
            {
                // Ties go to B in calSetIndicatorEnable. With A and B both at 200 and a touch at
                // 150, B is selected, 150 is above A, so B moves to 200 and A to 150.
                if(this.curY>=curY_A) {
                    this.curX_B = this.curX;
                    this.curY_B = this.curY;
                    curTemp_B = calTemp(curY);
                }
                else
                {
                    this.curX_B = this.curX_A;
                    this.curY_B = this.curY_A;
                    this.curX_A = this.curX;
                    this.curY_A = this.curY;
                    curTemp_A = calTemp(curY_A);
                    curTemp_B = calTemp(curY_B);
                }
            }


            // Rebuilds the gradient from the new positions; with no indicator enabled nothing
            // moved, yet this and the callbacks below still run.
            updateBarColor();

            //touch changed listener
            if(event.getActionMasked() == MotionEvent.ACTION_DOWN)
            {
                updateTouchTime(0);
                if (this.colorPickerChangeListener != null) {
                    this.colorPickerChangeListener.onStartTrackingTouch(this);
                    // onColorChanged method.
                    calcuColor();
                    this.colorPickerChangeListener.onColorChanged(this, this.currentColor);
                }
            }
            else if(event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
            {
                updateTouchTime(11);
                if (this.colorPickerChangeListener != null) {
                    this.colorPickerChangeListener.onStopTrackingTouch(this);
                    // onColorChanged method.
                    calcuColor();
                    this.colorPickerChangeListener.onColorChanged(this, this.currentColor);
                }
            }
            else
            {
                updateTouchTime(0);
                if (this.colorPickerChangeListener != null) {
                    // onColorChanged method.
                    calcuColor();
                    // lastCallbackTime is per instance; with moves arriving every 16 ms the
                    // listener hears about one in four, though calcuColor runs on each.
                    long ms = System.currentTimeMillis();
                    // Move events notify the listener at most once every 60 ms. Down, up and cancel
                    // events always notify.
                    if ((ms - lastCallbackTime) >= 60) {
                        lastCallbackTime = ms;
                        this.colorPickerChangeListener.onColorChanged(this, this.currentColor);
                    }
                }
            }

            // update show
            invalidate();

            // Returning true on ACTION_DOWN is what makes the view receive the rest of the
            // gesture.
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached only when handling throws; the event is then reported as not consumed.
        return false;
    }

    /**
     * Values of curIndicator_selected; -1 means neither indicator moves on touch.
     */
    public static int Index_IndicatorEnable_A = 0;
    public static int Index_IndicatorEnable_B = 1;
    public static int Index_IndicatorEnable_Null = -1;

    /**
     * Picks which indicator a touch moves. With both enabled the one nearer in y wins and an equal
     * distance picks B; with one enabled it always moves.
     */
    private void calSetIndicatorEnable(int curX,int curY)
    {
        if(mIndicatorEnable_A && mIndicatorEnable_B)
        {
            // select the indicator nearest to the touch point
            if (Math.abs(curY_A - curY) < Math.abs(curY_B - curY)) {
                curIndicator_selected = Index_IndicatorEnable_A;
            } else {
                curIndicator_selected = Index_IndicatorEnable_B;
            }
        }
        else if(mIndicatorEnable_A)
        {
            curIndicator_selected = Index_IndicatorEnable_A;
        }
        else if(mIndicatorEnable_B)
        {
            curIndicator_selected = Index_IndicatorEnable_B;
        }
        else
        {
            curIndicator_selected = Index_IndicatorEnable_Null;
        }
    }

    /**
     * A until the first touch sets it.
     */
    private int curIndicator_selected = Index_IndicatorEnable_A;

    /**
     * Samples the bar bitmap again at curX/curY instead of returning the stored color, so it
     * reflects the bitmap as last painted.
     */
    public int getColor() {
        return calcuColor();
    }

    /**
     * @return True If X and Y coordinates are inside the range of the color bar
     * otherwise False.
     */
    private boolean inBoundOfColorTable(int touchX, int touchY) {
        // Tests only the axis along the bar, with strict bounds: a point exactly mRadius from
        // either end of the padded box counts as outside. Returns true if the check throws.
        try {
            boolean isInColor = true;
            if (orientation != Orientation.HORIZONTAL) {
                if (touchY <= mTop + mRadius || touchY >= mBottom - mRadius) {
                    isInColor = false;
                }
            } else {
                if (touchX <= mLeft + mRadius || touchX >= mRight - mRadius) {
                    isInColor = false;
                }
            }
            return isInColor;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Maps the coordinate along the bar into the bitmap, clamped at both ends, and reads the pixel
     * at the middle of the other axis. In the 70 x 500 example, curY 250 reads row 226 in column
     * 10.
     */
    private int calcuColor() {
        try {
            int colorX, colorY;
            if (orientation == Orientation.HORIZONTAL) {
                colorX = curX < rect.left ? 1 : (curX >= rect.right ? bitmapForColor.getWidth() - 1 : curX - rect.left);
                colorY = (rect.bottom - rect.top) / 2;
            } else {
                colorX = (rect.right - rect.left) / 2;
                colorY = curY < rect.top ? 1 : (curY >= rect.bottom ? bitmapForColor.getHeight() - 1 : curY - rect.top);
            }
            currentColor = pixelToColor(bitmapForColor.getPixel(colorX, colorY));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return currentColor;
    }

    /**
     * Rebuilds the color from its four channels, giving the same ARGB value as the pixel.
     */
    private int pixelToColor(int alpha)
    {
        try { return Color.argb(Color.alpha(alpha), Color.red(alpha), Color.green(alpha), Color.blue(alpha)); }
        catch (Exception e){  e.printStackTrace();    }
        return 0;
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.colorPickerChangeListener = listener;
    }

    /**
     * Parcel form of the view state; the Parcel constructor must read fields in the order
     * writeToParcel writes them: selX, selY, bar bitmap, colors, indicator bitmap.
     */
    private static class SavedState extends BaseSavedState {
        int[] colors;
        int selX, selY;
        Bitmap indicator = null, color;

        SavedState(Parcelable state) {
            super(state);
        }

        SavedState(Parcel source) {
            super(source);
            selX = source.readInt();
            selY = source.readInt();
            color = source.readParcelable(Bitmap.class.getClassLoader());
            colors = source.createIntArray();
            indicator = source.readParcelable(Bitmap.class.getClassLoader());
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
                // Recycled bitmaps are written as null, so a restore then reads null for them.
                dest.writeParcelable(color != null && !color.isRecycled() ? color : null, flags);
                dest.writeIntArray(colors);
                dest.writeParcelable(indicator != null && !indicator.isRecycled() ? indicator : null, flags);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the touch point, the palette, the bar bitmap and, when A is enabled, A's bitmap;
     * returns null if saving throws.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        try {
            // begin boilerplate code that allows parent classes to save state
            Parcelable superState = super.onSaveInstanceState();
            SavedState ss = new SavedState(superState);
            // end

            ss.selX = this.curX;
            ss.selY = this.curY;
            ss.colors = this.colors;
            ss.color = bitmapForColor;
            if (this.mIndicatorEnable_A) {
                ss.indicator = bitmapForIndicator_A;
            }
            return ss;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            // State of any other class goes to the parent unchanged.
            if (!(state instanceof SavedState)) {
                super.onRestoreInstanceState(state);
                return;
            }

            SavedState ss = (SavedState) state;
            // begin boilerplate code so parent classes can restore state
            super.onRestoreInstanceState(ss.getSuperState());
            // end

            this.curX = ss.selX;
            this.curY = ss.selY;
            this.colors = ss.colors;
            // The redraw flags set below make the next onDraw repaint the restored bitmaps from
            // the current gradient and indicator colors.
            this.bitmapForColor = ss.color;
            if (this.mIndicatorEnable_A) {
                bitmapForIndicator_A = ss.indicator;
                needReDrawIndicator_A = true;
            }
            if (this.mIndicatorEnable_B) {
                bitmapForIndicator_B = ss.indicator;
                needReDrawIndicator_B = true;
            }
            needReDrawColorTable = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Moves A only when the point lies inside the bar's travel; curX/curY move too, so getColor
     * then samples there.
     */
    public void setPosition_A(int x, int y) {
        try {
            if (inBoundOfColorTable(x, y)) {
                this.curX = x;
                this.curY = y;
                this.curX_A = this.curX;
                this.curY_A = this.curY;
                if (mIndicatorEnable_A) {
                    this.needReDrawIndicator_A = true;
                }
                invalidate();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same as setPosition_A, for B.
     */
    public void setPosition_B(int x, int y) {
        try {
            if (inBoundOfColorTable(x, y)) {
                this.curX = x;
                this.curY = y;
                this.curX_B = this.curX;
                this.curY_B = this.curY;
                if (mIndicatorEnable_B) {
                    this.needReDrawIndicator_B = true;
                }
                invalidate();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the default palette without storing it in colors, so the next updateBarColor goes back
     * to the stored palette.
     */
    public void showDefaultColorTable() {
        setColors(createDefaultColorTable());
    }

    /**
     * Time of the last onColorChanged sent for a move event, used for the 60 ms limit.
     */
    long lastCallbackTime = 0;
    private boolean keyTempPending;

    // Boolean field to determine whether we are going to show indicator
    private boolean mIndicatorEnable_A,mIndicatorEnable_B;
    // The color of the indicator
    private int mIndicatorColor_A,mIndicatorColor_B;

    // get the indicator color
    public int getIndicatorColor() {
        return mIndicatorColor_A;
    }

    /**
     * Both indicator bitmaps are repainted with the new colors on the next onDraw;
     * getIndicatorColor returns only A's.
     */
    public void setIndicatorColor(int indicatorColor_A,int indicatorColor_B) {
        try {
            this.mIndicatorColor_A = indicatorColor_A;
            this.mIndicatorColor_B = indicatorColor_B;
            this.needReDrawIndicator_A = true;
            this.needReDrawIndicator_B = true;
            invalidate();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // set the orientation
    public void setOrientation(Orientation orientation) {
        try {
            this.orientation = orientation;
            // Re-measure and re-layout recompute rect, the gradient direction and the bitmaps for
            // the new orientation.
            requestLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Switches which indicators are shown and resets them to the ends of the scale, so with the
     * range 400 to -20 A then reads 400 and B reads -20. Positions come from getHeight and
     * mRadius, so this expects a laid-out view.
     */
    public void setIndicatorMode(int type,boolean A,boolean B)
    {
        type_Leve = type;
        mIndicatorEnable_A = A;
        mIndicatorEnable_B = B;

        resetIndicatorPosition();
        updateBarColor();
        invalidate();
    }
    /**
     * Builds the bar from colors with grey beyond the enabled indicators: outside A to B when both
     * are on, above A when only A is on, below B when only B is on, and no grey when none is.
     */
    private void updateBarColor()
    {
        if (mIndicatorEnable_A && mIndicatorEnable_B)
        {
            if(type_Leve == 4) {
                setColors(getColors_new(colors, this.getHeight(), curY_A, curY_B));
            }
            else
            {
                setColors(getColors_new(colors, this.getHeight(), curY_A, curY_B));
            }
        }
        else if(mIndicatorEnable_A)
        {
            // The full height as lower offset scales past the last index, so nothing below A is
            // greyed; with h 500 and mRadius 24 it maps to 476 * 7 / 452, about 7.4, beyond index
            // 6.
            setColors(getColors_new(colors, this.getHeight(), curY_A,this.getHeight()));
        }
        else if(mIndicatorEnable_B)
        {
            // An upper offset of 0 maps to a small negative value that truncates to 0, so nothing
            // above B is greyed.
            setColors(getColors_new(colors, this.getHeight(), 0, curY_B));
        }
        else
        {
            setColors(colors);
        }
    }

    /**
     * A positive val is stored as the timestamp itself; 0 or less stamps the current time.
     */
    private void updateTouchTime(int val)
    {
        if(val>0)
        {
            lastTouchTime = val;
        }
        else
        {
            lastTouchTime = System.currentTimeMillis();
        }
    }
}
