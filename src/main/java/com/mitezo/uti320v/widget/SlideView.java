/*
 * A temperature range slider: a colour bar, either horizontal or vertical, with two draggable
 * round indicators, A and B, whose vertical positions map linearly to temperatures between
 * temp_min and temp_max. onLayout computes the bar bounds, builds the gradient, allocates the
 * bitmaps and places the indicators. onDraw then rebuilds the bar and indicator bitmaps only when
 * their dirty flags are set, and labels each indicator with its temperature. Touches move the
 * nearest enabled indicator and keep A above B. They recompute temperatures through calTemp, mask
 * the colour table outside the chosen range through updateBarColor, and notify the listener.
 * setKeyTemp maps temperatures back to positions, and it is replayed from onLayout when it is
 * called before the view has a height.
 */
package com.mitezo.uti320v.widget;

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
     * Values for curIndicator_selected; the -1 value is used when neither indicator is enabled.
     */
    public static int Index_IndicatorEnable_A=0;
    public static int Index_IndicatorEnable_B=1;
    public static int Index_IndicatorEnable_Null=-1;
    private int currentColor;
    private final Paint paint;
    // 颜色条渐变
    private LinearGradient linearGradient;
    // 颜色改变监听器
    private OnColorPickerChangeListener colorPickerChangeListener;
    /**
     * Time of the last onColorChanged sent for a move event. It starts at 0, so the first move
     * always passes the 60 ms throttle.
     */
    long lastCallbackTime;

    // 指针A和指针B开关，某一时候只有一个是激活状态
    private int curIndicator_selected=Index_IndicatorEnable_A;

    // 指针和边框
    // 指针A
    private int mIndicatorColor_A;
    //指针B
    private int mIndicatorColor_B;
    /**
     * Destination rectangle for indicator A, recomputed on every onDraw from curX_A and curY_A.
     */
    private final Rect rectForIndicator_A = new Rect();
    /**
     * Set whenever indicator A's bitmap, colour or enabled state changes, and cleared only after
     * createIndicatorBitmap_A has repainted it.
     */
    private boolean needReDrawIndicator_A = true;
    private final Paint paintForIndicator_A;
    private final Paint paintForIndicator_B;
    private final Rect rectForIndicator_B = new Rect();
    private boolean needReDrawIndicator_B = true;
    //边框
    private int mRadius;
    /**
     * mTop, mLeft, mBottom and mRight are the content bounds inside the padding, set in onLayout
     * from the measured size.
     */
    private int mTop;
    private int mLeft;
    private int mBottom;
    private int mRight;
    /**
     * The bar rectangle in view coordinates, set by calculBounds. The gradient, bitmapForColor's
     * size and the draw destination all come from it.
     */
    private final Rect rect = new Rect();
    /**
     * When true, onDraw repaints bitmapForColor from linearGradient before drawing it. setColors
     * sets it and createColorTableBitmap clears it.
     */
    private boolean needReDrawColorTable = true;
    /**
     * Base colour table before masking. It stays null until the first layout fills in the default
     * table or setColors_out supplies one.
     */
    private int[] colors = null;
    /**
     * Minimum sizes in pixels for the long and short side of the bar, applied by onMeasure
     * according to orientation.
     */
    private static final int defaultSizeLong = 420;
    private static final int defaultSizeShort = 70;
    /**
     * Last touched or set point, which calcuColor samples. Integer.MAX_VALUE marks an unset
     * position that onLayout replaces with the view centre.
     */
    private int curX,curY;   // 坐标
    private int curX_A,curY_A;
    private int curX_B,curY_B;
    /**
     * Temperatures shown beside the indicators, written by touch handling, resetIndicatorPosition
     * and setKeyTemp.
     */
    public float curTemp_A,curTemp_B;
    // 颜色条Bitmap
    private Bitmap bitmapForColor = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    // 游标A Bitmap
    private Bitmap bitmapForIndicator_A = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    // 游标B Bitmap
    private Bitmap bitmapForIndicator_B = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    /**
     * Default temperature range. setKeyTemp replaces it, and calTemp uses it to map y positions to
     * temperatures.
     */
    float temp_max=400,temp_min=-20;
    /**
     * True when setKeyTemp ran while the height was still 0, so that onLayout replays it with real
     * dimensions.
     */
    private boolean keyTempPending;
    private Orientation orientation;
    private boolean mIndicatorEnable_A;

    private boolean mIndicatorEnable_B;
    /**
     * Stored by setIndicatorMode and read by updateBarColor.
     */
    int type_Leve=0;
    private Paint mTextPaint;

    /**
     * Code-only constructor. It reads no attributes, so orientation stays null and is treated as
     * vertical wherever it is compared against HORIZONTAL. Both indicator-enable flags stay false
     * and both indicator colours stay 0 until setters are called.
     */
    public SlideView(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        // 颜色对象
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(DeviceUtil.dip2px(getContext(),9));
        paint.setColor(Color.parseColor("#ffffff"));
        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(Color.parseColor("#ffffff"));
        mTextPaint.setTextSize(DeviceUtil.dip2px(getContext(),9));
        // 指针A
        paintForIndicator_A = new Paint();
        paintForIndicator_A.setAntiAlias(true);
        // 指针B
        paintForIndicator_B = new Paint();
        paintForIndicator_B.setAntiAlias(true);
        // Integer.MAX_VALUE is the "not yet placed" sentinel that onLayout checks before choosing
        // default positions.
        curX=curY=Integer.MAX_VALUE;
        curX_A=curY_A=Integer.MAX_VALUE;
        curX_B=curY_B=Integer.MAX_VALUE;
        temp_max=400;
        temp_min=-20;
        type_Leve=0;
    }

    // ++++++++++++++++++++构造与初始化+++++++++++++++++++
    public SlideView(Context context, AttributeSet attrs) { this(context, attrs, 0); }  // 布局文件初始化必须实现的构造函数
    /**
     * Layout constructor. Orientation comes from the ColorPickerView styleable, where 0 means
     * horizontal and any other value means vertical, and both indicators start enabled. If reading
     * the attributes throws, orientation and the indicator settings keep their defaults.
     */
    public SlideView(Context context , AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        // 颜色对象
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(DeviceUtil.dip2px(getContext(),9));
        paint.setColor(Color.parseColor("#ffffff"));
        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(Color.parseColor("#ffffff"));
        mTextPaint.setTextSize(DeviceUtil.dip2px(getContext(),9));
        // 指针A
        paintForIndicator_A = new Paint();
        paintForIndicator_A.setAntiAlias(true);
        // 指针B
        paintForIndicator_B = new Paint();
        paintForIndicator_B.setAntiAlias(true);
        curX=curY=Integer.MAX_VALUE;
        curX_A=curY_A=Integer.MAX_VALUE;
        curX_B=curY_B=Integer.MAX_VALUE;
        temp_max=400;
        temp_min=-20;
        type_Leve=0;
        try {
            TypedArray array = context.getTheme().obtainStyledAttributes( attrs,
                    R.styleable.ColorPickerView, defStyleAttr, 0);
            // 指针初始色
            mIndicatorColor_A=Color.parseColor("#50E60B37");
            mIndicatorColor_B=Color.parseColor("#503C2CCC");
            orientation=array.getInteger(R.styleable.ColorPickerView_orientationExt,0)==0?Orientation.HORIZONTAL:Orientation.VERTICAL;
            mIndicatorEnable_A =true;
            mIndicatorEnable_B =true;
            array.recycle();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * For EXACTLY specs the given size is used; otherwise the size is the suggested minimum plus
     * padding. The result is then raised to at least 420 along the long axis and 70 across it.
     * Example: vertical with wrap_content and no minimum gives 70 x 420. AT_MOST limits are not
     * applied to the result.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int widthMode=MeasureSpec.getMode(widthMeasureSpec);
            int widthSize=MeasureSpec.getSize(widthMeasureSpec);
            int heightMode=MeasureSpec.getMode(heightMeasureSpec);
            int heightSize=MeasureSpec.getSize(heightMeasureSpec);
            int widthResule, heightSetSize;
            if(widthMode == MeasureSpec.EXACTLY){
                widthResule = widthSize;
            }else{
                widthResule = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
            }
            if(heightMode == MeasureSpec.EXACTLY){
                heightSetSize = heightSize;
            }else{
                heightSetSize = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();
            }
            setMeasuredDimension(Math.max(widthResule,orientation==Orientation.HORIZONTAL?defaultSizeLong:defaultSizeShort),
                    Math.max(heightSetSize,orientation==Orientation.HORIZONTAL?defaultSizeShort:defaultSizeLong));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onLayout(boolean changed , int left, int top , int right , int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
            // Content bounds are taken inside the padding; calculBounds derives the bar and the
            // indicator radius from them.
            mTop=getPaddingTop();
            mLeft=getPaddingLeft();
            mBottom=getMeasuredHeight() - getPaddingBottom();
            mRight =getMeasuredWidth() - getPaddingRight();
            // 设置指针位置，此时已经知道View本身的宽高
            if((curX == curY) || curY == Integer.MAX_VALUE) {
                curX = getWidth() / 2;
                curY = getHeight() / 2;
            }
            // Order matters here. calculBounds sets rect and mRadius, setColors builds the
            // gradient from rect, and createBitmap sizes its bitmaps from both. The grey masking
            // is applied again at the end through updateBarColor.
            calculBounds();
            // The first layout with no table set installs the seven-stop default before the
            // gradient is built.
            if(colors == null){
                colors = createDefaultColorTable();
                setColors(colors);
            }else{
                setColors(colors);
            }
            createBitmap();
            // createBitmap has just replaced the indicator bitmaps with blank ones, so each
            // enabled indicator must be repainted on the next onDraw.
            if(mIndicatorEnable_A){
                needReDrawIndicator_A = true;
            }
            if(mIndicatorEnable_B){
                needReDrawIndicator_B = true;
            }
            // 判断坐标是否已经在构造之前设置
            if(curX_A == Integer.MAX_VALUE || curY_A == Integer.MAX_VALUE) {
                // 默认放在颜色条顶端
                curX_A = getWidth() / 2;
                // The top of travel is mRadius, so the indicator circle stays fully inside the
                // view.
                curY_A = mRadius;
            }
            // 判断坐标是否已经在构造之前设置
            if(curX_B == Integer.MAX_VALUE || curY_B == Integer.MAX_VALUE) {
                // 默认放在颜色条底端
                curX_B = getWidth() / 2;
                curY_B = getHeight()-mRadius;
            }
            // Replays a setKeyTemp call made before layout, now that getHeight and mRadius have
            // real values.
            if (keyTempPending) {
                setKeyTemp(temp_max, temp_min, curTemp_A, curTemp_B);
            }
            updateBarColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // +++++++++++++++++++++++辅助函数+++++++++++++++++++
    private int[] getColors_new(int[] colors,int height,int top,int bottom){
        // The table index range that stays in colour is derived from the two y positions. ratio =
        // colors.length / (height - 2*mRadius), and entries below top_ratio or above bottom_ratio
        // take the mask colour. Example with 7 colours, height 420 and mRadius 24: ratio is about
        // 0.0188, top 210 gives top_ratio 3 (masking indices 0 to 2), and bottom 396 gives
        // bottom_ratio 7 (masking nothing below). If anything throws, for example when colors is
        // null, the input is returned unchanged.
        try {
            int length=colors.length;
            double ratio=(float)length/(float)(height-mRadius*2);
            int top_ratio=(int) ((top-mRadius)*ratio);
            int bottom_ratio=(int) (ratio*(float)(bottom-mRadius));
            int[] colors_new=new int[length];
            for (int i = 0; i < length; i++) {
                colors_new[i] = colors[i];
                if ((i < top_ratio || i > bottom_ratio)) {
                    colors_new[i] = Color.parseColor("#8E898C");
                }
            }
            return colors_new;
        }catch (Exception e){
            e.printStackTrace();
        }
        return colors;
    }

    /**
     * Same index mapping as getColors_new, but it masks only the entries strictly between
     * top_ratio and bottom_ratio and keeps the ends in colour.
     */
    private int[] getColors_new_sectionInner(int[] colors,int height,int top,int bottom){
        try {
            int length = colors.length;
            double ratio = (float) length / (float) (height - mRadius * 2);
            // 计算上下游标之间的比例
            int top_ratio = (int) ((top - mRadius) * ratio);
            int bottom_ratio = (int) (ratio * (float) (bottom - mRadius));
            int[] colors_new = new int[length];
            for (int i = 0; i < length; i++) {
                // 复制原始颜色数组
                colors_new[i] = colors[i];
                // 检查当前索引是否在上下游标之间
                if (i > top_ratio && i < bottom_ratio) {
                    // 将上下游标之间的颜色设置为指定的颜色
                    colors_new[i] = Color.parseColor("#8E898C");
                }
            }
            return colors_new;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colors;
    }
    /**
     * Puts A at y = mRadius and B at height - mRadius. calTemp snaps both to the range limits, so
     * curTemp_A becomes temp_max and curTemp_B becomes temp_min.
     */
    private void resetIndicatorPosition(){
        // 校正指针A指针B的留白
        int remaining = mRadius;
        // 指针A放在颜色条顶端
        curX_A = getWidth() / 2;
        curY_A = remaining;
        // 指针B放在颜色条底端
        curX_B = getWidth() / 2;
        curY_B = getHeight()-remaining;
        curTemp_A=calTemp(curY_A);
        curTemp_B=calTemp(curY_B);
    }
    /**
     * bitmapForColor is sized to the bar rect, and each indicator bitmap is a 2*mRadius square.
     * The old bitmaps are recycled before they are replaced. Bitmap.createBitmap throws
     * IllegalArgumentException for a zero size, which is caught here and leaves the fields null.
     */
    private void createBitmap(){
        try {
            // 设置颜色条坐标Rect
            int height = rect.height() ;
            int width = rect.width();
            int tmp =   mRadius *2;
            // 首先释放bitmap,然后置空
            if(null != bitmapForColor && !bitmapForColor.isRecycled()){
                bitmapForColor.recycle();
                bitmapForColor = null;
            }
            if(null != bitmapForIndicator_A && !bitmapForIndicator_A.isRecycled()){
                bitmapForIndicator_A.recycle();
                bitmapForIndicator_A = null;
            }
            if(null != bitmapForIndicator_B && !bitmapForIndicator_B.isRecycled()){
                bitmapForIndicator_B.recycle();
                bitmapForIndicator_B = null;
            }
            // 重新设置Bitmap
            bitmapForColor = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapForIndicator_A = Bitmap.createBitmap(tmp , tmp , Bitmap.Config.ARGB_8888);
            bitmapForIndicator_B = Bitmap.createBitmap(tmp , tmp , Bitmap.Config.ARGB_8888);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The base size tmp is the shorter content side, or width/6 (height/6) when a horizontal
     * (vertical) view is not longer along its axis. It is split into ninths. Example for a
     * vertical 70 x 420 view with no padding: tmp is 70, tmp2 is 7, mRadius is 49/2 = 24 and the
     * half-width is 10. The rect then spans x 25..45 and y 24..396.
     */
    private void calculBounds() {
        int height = mBottom - mTop ;
        int width = mRight - mLeft;
        // 计算指针和边框坐标
        int tmp = Math.min(width, height);
        try {
            if (orientation == Orientation.HORIZONTAL) {
                if (width <= height) {
                    tmp = width / 6;
                }
            } else {
                if (width >= height) {
                    tmp = height / 6;
                }
            }
            int tmp2 = tmp / 9;
            // 指针半径
            mRadius=tmp2 * 7 / 2;
            // 颜色条半宽
            int tmp3 = tmp2 * 3 / 2;
            int minX;
            int maxX;
            int minY;
            int maxY;
            // The long axis is inset by mRadius at both ends, so an indicator centred at either
            // end stays inside. The cross axis is centred on the view with getWidth or getHeight
            // rather than the padded bounds.
            if (orientation == Orientation.HORIZONTAL) {
                minX = mLeft + mRadius;
                maxX = mRight - mRadius;
                minY = (getHeight() / 2 - tmp3);
                maxY = (getHeight() / 2 + tmp3);
            } else {
                minY = mTop + mRadius;
                maxY = mBottom - mRadius;
                minX = (getWidth() / 2 - tmp3);
                maxX = (getWidth() / 2 + tmp3);
            }
            this.rect.set(minX, minY, maxX, maxY);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Replaces the base table and reapplies masking for the current indicator positions. The bar
     * bitmap is repainted on the next onDraw, but no bitmaps are reallocated.
     */
    public void setColors_out(int... colors){
        this.colors=colors;
        updateBarColor();
    }
    // 重新设置渐变色
    private void setColors(int... colors) {
        // The gradient runs along the bar's long axis in view coordinates. Its colour stops are
        // evenly spaced because no positions array is given, and CLAMP repeats the end colours
        // beyond the rect.
        try {
            this.linearGradient = null;
            // Follow the orientation
            // Draw colors
            if (orientation == Orientation.HORIZONTAL) {
                this.linearGradient = new LinearGradient(rect.left, rect.top, rect.right, rect.top, colors, null, Shader.TileMode.CLAMP);
            } else {
                this.linearGradient = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, colors, null, Shader.TileMode.CLAMP);
            }
            // 设置需要重绘标志
            this.needReDrawColorTable = true;
            // 重绘（触发onDraw函数）
            invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Converts temperatures back to y with y = (temp_max - temp) * (height - 2*mRadius) /
     * (temp_max - temp_min) + mRadius. Example: height 420, mRadius 24, range -20..400 and temp 190
     * give y = 210 * 372 / 420 + 24 = 210. A is kept at or below mRadius from the top, B at or
     * above mRadius from the bottom, and out-of-range temperatures pin to the ends.
     */
    public void setKeyTemp(float temp_max,float temp_min,float curTemp_A,float curTemp_B) {
        this.temp_max=temp_max;
        this.temp_min=temp_min;
        this.curTemp_A=curTemp_A;
        this.curTemp_B=curTemp_B;
        // A zero height means layout has not happened yet; the stored values are then applied
        // again from onLayout.
        keyTempPending = getHeight() == 0;
        float line_height=getHeight()-mRadius*2;
        float mark=line_height/(temp_max-temp_min);
        curY_A=(int) ((temp_max-curTemp_A)*mark)+mRadius;
        if(curY_A<mRadius)curY_A=mRadius;
        curY_B=(int) ((temp_max-curTemp_B)*mark)+mRadius;
        if(curY_B>getHeight()-mRadius)curY_B=getHeight()-mRadius;
        // These explicit limit checks run after the formula, so they win for any temperature at or
        // beyond temp_max or temp_min.
        if(curTemp_A>=temp_max)curY_A=mRadius;
        else if(curTemp_A<=temp_min)curY_A=getHeight()-mRadius;
        if(curTemp_B<=temp_min) curY_B=getHeight()-mRadius;
        else if(curTemp_B>=temp_max) curY_B=mRadius;
        updateBarColor();
    }
    /**
     * Seven stops in a hue cycle whose first and last entries are both red, so the ends of the bar
     * match. A new array is returned on each call.
     */
    public int[] createDefaultColorTable(){
        return new int[]{
                Color.rgb(255, 0, 0),
                Color.rgb(255, 255, 0),
                Color.rgb(0, 255, 0),
                Color.rgb(0, 255, 255),
                Color.rgb(0, 0, 255),
                Color.rgb(255, 0, 255), Color.rgb(255, 0, 0)
        };
    }
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // The bar bitmap is only repainted after setColors flags it, so a redraw caused only
            // by an indicator move does not repaint the gradient.
            if(needReDrawColorTable) {
                // 重新绘制bitmapForColor
                createColorTableBitmap();
            }
            // The bar bitmap is scaled into rect. After createColorTableBitmap, paint has no
            // shader, so it draws the bitmap plainly.
            canvas.drawBitmap(bitmapForColor, null, rect, paint);
            // 判断指针A是否需要重新绘制
            if (mIndicatorEnable_A){
                if (needReDrawIndicator_A) {
                    createIndicatorBitmap_A();
                }
                // The indicator bitmap is centred on the indicator point. The label starts 3 px
                // right of the circle's left edge, with its baseline a third of the radius below
                // the centre.
                this.rectForIndicator_A.set(curX_A - mRadius, curY_A - mRadius,
                        curX_A + mRadius, curY_A + mRadius);
                canvas.drawBitmap(bitmapForIndicator_A, null, rectForIndicator_A, paint);
                String temp=""+ MathUtil.doubleValueChange(curTemp_A,1);
                canvas.drawText(temp, curX_A - mRadius + 3, curY_A + mRadius / 3, mTextPaint);
            }
            if (mIndicatorEnable_B){
                if (needReDrawIndicator_B) {
                    createIndicatorBitmap_B();
                }
                this.rectForIndicator_B.set(curX_B - mRadius, curY_B - mRadius,
                        curX_B + mRadius, curY_B + mRadius);
                canvas.drawBitmap(bitmapForIndicator_B, null, rectForIndicator_B, paint);
                String temp=""+MathUtil.doubleValueChange(curTemp_B,1);
                canvas.drawText(temp, curX_B-mRadius+3 , curY_B+mRadius /3, mTextPaint);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Linear inverse of setKeyTemp's mapping: temp = temp_min + range/len * (len - (y - mRadius)),
     * where len = height - 2*mRadius. Example with height 420, mRadius 24, range -20..400 and y
     * 210: -20 + 420/372 * 186 = 190. Points within 5 px of either end snap to temp_min (y >= 391)
     * or temp_max (y <= 29).
     */
    private float calTemp(int curY){
        int total_lefgth=getHeight()-mRadius*2;
        float temp_range=temp_max-temp_min;
        float out=temp_min+temp_range/total_lefgth*(total_lefgth-(curY-mRadius));
        if((curY)>=(getHeight()-mRadius-5)){
           return temp_min;
        }else if((curY)<=mRadius+5){
            return temp_max;
        }
        return out;
    }
    /**
     * Clears the square bitmap and draws a circle of radius mRadius - 3 at its centre. The 3 px
     * inset leaves room for the shadow of radius 3 inside the bitmap.
     */
    private void createIndicatorBitmap_A() {
        try {
            // 开始绘制
            paintForIndicator_A.setColor(mIndicatorColor_A);
            // 给指针添加灰色阴影
            paintForIndicator_A.setShadowLayer(3, 0, 0, Color.GRAY);
            bitmapForIndicator_A.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(bitmapForIndicator_A);
            canvas.drawCircle(mRadius, mRadius, mRadius-3, paintForIndicator_A);
            needReDrawIndicator_A = false;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void createIndicatorBitmap_B() {
        try {
            // 开始绘制
            paintForIndicator_B.setColor(mIndicatorColor_B);
            // 给指针添加灰色阴影
            paintForIndicator_B.setShadowLayer(3, 0, 0, Color.GRAY);
            bitmapForIndicator_B.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(bitmapForIndicator_B);
            canvas.drawCircle(mRadius, mRadius, mRadius-3, paintForIndicator_B);
            needReDrawIndicator_B = false;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * A black rounded rectangle is drawn first, and the gradient is drawn over the same shape, so
     * any translucent table colours show over black. The corner radius is half the short side,
     * which gives a pill shape. The shader is removed afterwards because onDraw reuses paint for
     * plain bitmap drawing.
     */
    private void createColorTableBitmap() {
        try {
            // 将bitmap和canvas包裹
            Canvas canvas = new Canvas(bitmapForColor);
            RectF rect = new RectF(0, 0, bitmapForColor.getWidth(), bitmapForColor.getHeight());
            int radius = 0;
            if (orientation == Orientation.HORIZONTAL) {
                radius = bitmapForColor.getHeight() / 2;
            } else {
                radius = bitmapForColor.getWidth() / 2;
            }
            // Draw black background，绘制背景
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(rect, radius, radius, paint);
            // Draw colors
            paint.setShader(linearGradient);
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setShader(null);
            // 表示颜色条不需要重绘
            this.needReDrawColorTable = false;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            final int x = (int) event.getX();
            int y = (int) event.getY();
            // In vertical mode a touch beyond the bar's inner ends is clamped to mTop + mRadius or
            // mBottom - mRadius. In horizontal mode x is not clamped, and y is fixed to the view
            // centre.
            if (!inBoundOfColorTable(x, y) && !(orientation == Orientation.HORIZONTAL)) {
                if (y <= (mTop + mRadius))
                    y = mTop + mRadius;
                else if (y >= (mBottom - mRadius))
                    y = mBottom - mRadius;
            }
            if (orientation == Orientation.HORIZONTAL) {
                this.curX = x;
                this.curY = getHeight() / 2;
            } else {
                this.curX = getWidth() / 2;
                this.curY = y;
            }
            // Chooses the enabled indicator nearest in y to the touch.
            calSetIndicatorEnable(curX, curY);
            if (curIndicator_selected == Index_IndicatorEnable_A) {
                // If the moved indicator would pass the other one, they swap roles so that A
                // always has the smaller y. Example: with A and B both at 200 and a touch at 190,
                // B is chosen on the tie, so B takes A's old 200 and A moves to 190. With no
                // indicator enabled, neither indicator moves.
                if (curY > curY_B) {
                    curX_A = curX_B;
                    curY_A = curY_B;
                    curX_B = curX;
                    curY_B = curY;
                    curTemp_A=calTemp(curY_A);
                    curTemp_B=calTemp(curY_B);
                } else {
                    curX_A = curX;
                    curY_A = curY;
                    curTemp_A=calTemp(curY_A);
                }
            } else if (curIndicator_selected == Index_IndicatorEnable_B) {
                if (curY < curY_A) {
                    curX_B = curX_A;
                    curY_B = curY_A;
                    curX_A = curX;
                    curY_A = curY;
                    curTemp_A=calTemp(curY_A);
                    curTemp_B=calTemp(curY_B);
                } else {
                    curX_B = curX;
                    curY_B = curY;
                    curTemp_B=calTemp(curY_B);
                }
            }

            // Re-masks the table for the new A..B range and flags the bar for repaint.
            updateBarColor();
            // Down, up and cancel always notify the listener. Moves are throttled below. lastCallbackTime
            // starts at 0, so the first move always notifies.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // updateTouchTime(0) stamps the current time, so checkOnTouching reports true for
                // the next second.
                updateTouchTime(0);
                if (colorPickerChangeListener != null) {
                    colorPickerChangeListener.onStartTrackingTouch(this);
                    // calcuColor samples bitmapForColor at curX/curY. That bitmap still holds the
                    // last drawn bar until onDraw repaints it after invalidate.
                    calcuColor();
                    // 通知颜色改变监听器
                    colorPickerChangeListener.onColorChanged(this, currentColor);
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // Stores 11 instead of the current time, so current - lastTouchTime is far beyond
                // 1000 and checkOnTouching turns false at once.
                updateTouchTime(11);
                if (colorPickerChangeListener != null) {
                    colorPickerChangeListener.onStopTrackingTouch(this);
                    calcuColor();
                    // 通知颜色改变监听器
                    colorPickerChangeListener.onColorChanged(this, currentColor);
                }
            } else {
                updateTouchTime(0);
                if (colorPickerChangeListener != null) {
                    calcuColor();
                    long callbackTime = System.currentTimeMillis();
                    // 60ms回调一次，减轻UI刷新频率
                    if (callbackTime - lastCallbackTime >= 60) {
                        lastCallbackTime = callbackTime;
                        // 通知颜色改变监听器
                        colorPickerChangeListener.onColorChanged(this, currentColor);
                    }
                }
            }
            invalidate();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
    /**
     * With both indicators enabled the nearer one in y wins, and an equal distance selects B.
     */
    private void calSetIndicatorEnable(int curX,int curY){
        if(mIndicatorEnable_A&&mIndicatorEnable_B){
            if(Math.abs(curY_A-curY)<Math.abs(curY_B-curY)){
                curIndicator_selected=Index_IndicatorEnable_A;
            }else{
                curIndicator_selected=Index_IndicatorEnable_B;
            }
        }else if(mIndicatorEnable_A){
            curIndicator_selected=Index_IndicatorEnable_A;
        }else if(mIndicatorEnable_B){
            curIndicator_selected=Index_IndicatorEnable_B;
        }else{
            curIndicator_selected=Index_IndicatorEnable_Null;
        }
    }
    public int getColor() { return this.calcuColor(); }
    /**
     * Checks only the long axis, strictly between the bar ends inset by mRadius; the cross-axis
     * coordinate is ignored.
     */
    private boolean inBoundOfColorTable(int x, int y) {
        try {
            if (orientation == Orientation.HORIZONTAL) {
                if (x <= (mLeft + mRadius) || x >= (mRight - mRadius)) {
                    return false;
                }
            } else {
                if (y <= (mTop + mRadius) || y >= (mBottom - mRadius)) {
                    return false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }
    // 根据当前坐标计算色度
    private int calcuColor() {
        // Samples the middle of the bar's cross axis. The long-axis coordinate is converted to
        // bitmap space and clamped: before the start it becomes 1, past the end it becomes the
        // last pixel. Example with a vertical rect from top 24 to bottom 396: curY 100 samples y
        // 76, and curY 10 samples y 1. On failure the previous currentColor is returned.
        try {
            int pixel = 0;
            if (orientation == Orientation.HORIZONTAL) {
                final int y = (rect.bottom - rect.top) / 2;
                int x = 1;
                if (curX >= rect.left) {
                    if (curX >= rect.right) {
                        x = bitmapForColor.getWidth() - 1;
                    } else {
                        x = curX - rect.left;
                    }
                }
                pixel = bitmapForColor.getPixel(x, y);
            } else {
                final int x = (rect.right - rect.left) / 2;
                int y = 1;
                if (curY >= rect.top) {
                    if (curY >= rect.bottom) {
                        y = bitmapForColor.getHeight() - 1;
                    } else {
                        y = curY - rect.top;
                    }
                }
                pixel = bitmapForColor.getPixel(x, y);
            }
            currentColor = pixelToColor(pixel);
        }catch (Exception e){
            e.printStackTrace();
        }
        return currentColor;
    }
    /**
     * Splits the pixel into ARGB channels and rebuilds it, so the result is the same packed
     * colour; 0 is returned only if that throws.
     */
    private int pixelToColor(int pixel) {
        try {
            int alpha = Color.alpha(pixel);
            int red = Color.red(pixel);
            int green = Color.green(pixel);
            int blue = Color.blue(pixel);
            return Color.argb(alpha, red, green, blue);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
    // 设置OnColorPickerChangeListener监听
    public void setOnColorPickerChangeListener(
            OnColorPickerChangeListener colorPickerChangeListener) {
        // A null listener disables every callback in onTouchEvent.
        this.colorPickerChangeListener = colorPickerChangeListener;
    }
    /**
     * onStartTrackingTouch fires on ACTION_DOWN and onStopTrackingTouch on ACTION_UP or ACTION_CANCEL. Each is
     * followed by an onColorChanged call.
     */
    public interface OnColorPickerChangeListener {
        void onColorChanged(SlideView picker, int color);
        void onStartTrackingTouch(SlideView picker);
        void onStopTrackingTouch(SlideView picker);
    }
    // 横向渐变或纵向渐变
    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    // ++++++++++++++++++++实用方法，仅供调用++++++++++++++++++++
    // 保存类
    private static class SavedState extends BaseSavedState {
        /**
         * Holds the selection point, colour table and bitmap references for state saving;
         * indicator is left null unless set.
         */
        int selX, selY;
        int[] colors;
        Bitmap color,  indicator = null;

        SavedState(Parcelable state) {
            super(state);
        }

        /**
         * Reads fields in the same order writeToParcel writes them: selX, selY, color, colors,
         * indicator.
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

                // Recycled or missing bitmaps are written as null.
                dest.writeParcelable(null != color && !color.isRecycled() ? color : null, flags);
                dest.writeIntArray(colors);
                dest.writeParcelable(null != indicator && !indicator.isRecycled() ? indicator : null, flags);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    // ---------------保存类-----------------
    @Override
    // 两个返回值
    // 一个是父View使用的Parcelable
    // 另外一个是SavedState，将保存好的状态写入这个类中，再包装成一个Parcelable
    // 这个Parcelable就是后面还原状态所使用的Parcelable
    protected Parcelable onSaveInstanceState() {
        // The state refers to the live bitmaps and colour array instead of copying them. The
        // indicator bitmap is A's, and it is stored only while A is enabled. Returns null if
        // building the state throws.
        try {
            Parcelable superParcel = super.onSaveInstanceState();
            SavedState savedState = new SavedState(superParcel);
            savedState.selX = curX;
            savedState.selY = curY;
            savedState.color = bitmapForColor;
            savedState.colors = colors;
            if (mIndicatorEnable_A)
                savedState.indicator = bitmapForIndicator_A;
            return savedState;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    @Override
    // 将Parcelable恢复状态
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            // State that is not a SavedState belongs to the parent class alone and is passed
            // through unchanged.
            if (!(state instanceof SavedState)) {
                super.onRestoreInstanceState(state);
                return;
            }
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            // 恢复指针和边框坐标
            this.curX = savedState.selX;
            this.curY = savedState.selY;
            // 恢复颜色条和指针Bitmap
            this.colors = savedState.colors;
            this.bitmapForColor = savedState.color;

            // Restored bitmaps are flagged dirty so that onDraw repaints them. The enable flags
            // checked here are the ones the constructor set.
            if (mIndicatorEnable_A) {
                this.bitmapForIndicator_A = savedState.indicator;
                this.needReDrawIndicator_A = true;
            }
            if (mIndicatorEnable_B) {
                this.bitmapForIndicator_B = savedState.indicator;
                this.needReDrawIndicator_B = true;
            }
            this.needReDrawColorTable = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // +++++++++++++++++++++++++设置之后的操作
    // 设置指针指针位置
    public void setPosition_A(int x, int y) {
        try {
            // Ignored unless the point lies strictly inside the bar's long axis. Unlike touch
            // handling, it does not recompute curTemp_A or call updateBarColor.
            if (inBoundOfColorTable(x, y)) {
                // 1. 底层数据改变
                this.curX = x;
                this.curY = y;
                this.curX_A = x;
                this.curY_A = y;
                // 2. 判断是否开启指针
                if (mIndicatorEnable_A) {
                    this.needReDrawIndicator_A = true;
                }
                // 3. 重绘制
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setPosition_B(int x, int y) {
        try {
            // Same acceptance test as setPosition_A. It updates B's position and the sampling
            // point but leaves curTemp_B and the masking unchanged.
            if (inBoundOfColorTable(x, y)) {
                // 1. 底层数据改变
                this.curX = x;
                this.curY = y;
                this.curX_B = x;
                this.curY_B = y;
                // 2. 判断是否开启指针
                if (mIndicatorEnable_B) {
                    this.needReDrawIndicator_B = true;
                }
                // 3. 重绘制
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 恢复默认颜色条
    public void showDefaultColorTable() { this.setColors(createDefaultColorTable()); }
    // 设置指针颜色
    public int getIndicatorColor(){return mIndicatorColor_A;}
    public void setIndicatorColor(int color_A,int color_B){
        try {
            // Both indicator bitmaps are repainted with the new colours on the next onDraw.
            this.mIndicatorColor_A = color_A;
            this.mIndicatorColor_B = color_B;
            this.needReDrawIndicator_A = true;
            this.needReDrawIndicator_B = true;
            // 调用重绘方法
            invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void setOrientation(Orientation orientation) {
        try {
            // The next measure and layout pass recomputes the bounds, gradient and bitmaps for the
            // new axis in onLayout.
            this.orientation = orientation;
            // 调用requestLayout()方法会导致onMeasure()，
            // setMeasuredDimension()，onLayout()
            // 其中onMeasure()方法的调用优先于onLayout()方法执行
            requestLayout();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Changing the enabled indicators always moves A to the top and B to the bottom, resets the
     * temperatures to temp_max and temp_min, and re-masks the bar.
     */
    public void setIndicatorMode(int select, boolean epableA, boolean epableB){
        this.type_Leve=select;
        mIndicatorEnable_A =epableA;
        mIndicatorEnable_B =epableB;
        resetIndicatorPosition();
        updateBarColor();
        invalidate();
    }
    private void updateBarColor(){
        // A alone masks only above A: its bottom bound is the full height, which gives a
        // bottom_ratio of at least the table length. B alone masks only below B: a top of 0 gives
        // a negative top_ratio. With neither indicator enabled, the table is shown unmasked.
        if (mIndicatorEnable_A&&mIndicatorEnable_B){
            if(type_Leve==4){
                setColors(getColors_new(colors,getHeight(),curY_A,curY_B));
            }else{
                setColors(getColors_new(colors,getHeight(),curY_A,curY_B));
            }
        }else if (mIndicatorEnable_A){// 开启指针游标A，
            setColors(getColors_new(colors,getHeight(),curY_A,getHeight()));
        }else if(mIndicatorEnable_B){
            setColors(getColors_new(colors,getHeight(),0,curY_B));
        }else{
            setColors(colors);
        }
    }
    /**
     * Static field, so every SlideView instance shares one touch timestamp.
     */
    public static long lastTouchTime;
    private void updateTouchTime(int type){
        if (type>0){
            lastTouchTime=type;
        }else{
            lastTouchTime=System.currentTimeMillis();
        }
    }
    /**
     * True for 1000 ms after the last down or move event in any SlideView; up and cancel clear it.
     */
    public static boolean checkOnTouching(){
        long current=System.currentTimeMillis();
        return (current-lastTouchTime)<1000;
    }
}
