/*
 * Draws a rounded gradient bar, vertical or horizontal, with up to two circular indicators, A and
 * B, that mark a temperature range along it. onLayout derives the bar rectangle and indicator
 * radius from the padded size, rebuilds the gradient and allocates the bitmaps; onDraw paints
 * cached bitmaps and regenerates one only when its needReDraw flag is set. A touch moves whichever
 * enabled indicator is nearer, keeps A at or above B by swapping them when they would cross, and
 * converts y to a temperature with calTemp. updateBarColor then grays the color-table entries
 * outside the selected span. setKeyTemp runs the reverse mapping, from temperatures to y, and is
 * replayed from onLayout when it was called before the view had a height.
 */
package com.mitezo.uti640q.widget;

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
import com.mitezo.uti640q.bean.MenuID;

/**
 * 滑动的彩条滑块
 * */
public class SlideView extends View {


    /**
     * Values held in curIndicator_selected; the Null value means neither indicator is enabled, so
     * a touch moves nothing.
     */
    public static int Index_IndicatorEnable_A=0;
    public static int Index_IndicatorEnable_B=1;
    public static int Index_IndicatorEnable_Null=-1;

    /**
     * Rewritten by calSetIndicatorEnable at the start of each touch event, before any indicator
     * position changes.
     */
    private int curIndicator_selected = Index_IndicatorEnable_A;
    //---------------------------------------------
    private int mLeft, mTop, mRight, mBottom, mRadius;// 彩色滚动条的属性
    private final Rect rectForIndicator_A = new Rect();// 滑块A的边界值
    private boolean needReDrawIndicator_A = true;	// 是否重绘滑块A

    private final Rect rectForIndicator_B = new Rect();// 滑块B的边界值
    private boolean needReDrawIndicator_B = true;	// 是否重绘滑块B

    /**
     * Bar bounds in view coordinates; calculBounds sets them, and they serve both as the gradient
     * endpoints and as the destination of bitmapForColor.
     */
    private final Rect rect = new Rect();// 彩色条的边界值
    private boolean needReDrawColorTable = true;// 是否重绘彩条
    /**
     * Source table that stays unmodified; updateBarColor derives a partly grayed copy from it on
     * every call and hands that copy to setColors. It is null until onLayout or setColors_out
     * assigns it.
     */
    private int[] colors = null;	// 彩色表
    private LinearGradient linearGradient;// 新建颜色样式的实例

    /**
     * 1x1 placeholders until createBitmap replaces all three with bitmaps sized from rect and
     * mRadius.
     */
    private Bitmap bitmapForColor = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);// 彩色条的bitmap对象
    private Bitmap bitmapForIndicator_A = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);// 滑块A的bitmap对象

    private Bitmap bitmapForIndicator_B = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);// 滑块B的bitmap对象

    private Orientation orientation;// 彩色表显示的方式_水平垂直
    private final Paint paint, paintForIndicator_A,paintForIndicator_B; // 彩色条的画笔实例
    private Paint mTextPaint;

    private OnColorPickerChangeListener colorPickerChangeListener;
    private int currentColor;// 当前颜色

    /**
     * Last touched or set point; calcuColor samples the bar there. Integer.MAX_VALUE marks it as
     * not yet placed.
     */
    private int curX, curY;// 滑块的圆心坐标

    /**
     * A's temperature is the higher one, because temp_max maps to the top of the travel and A is
     * kept at or above B.
     */
    public float curTemp_A,curTemp_B;//滑块温度

    /**
     * Integer.MAX_VALUE until the first onLayout places A at the top of the travel and B at the
     * bottom.
     */
    private int curX_A, curY_A;// 滑块的圆心坐标
    private int curX_B, curY_B;// 滑块的圆心坐标

    /**
     * Minimum measured sizes in pixels, applied in onMeasure: the long value along the bar's axis
     * and the short value across it.
     */
    private static final int defaultSizeLong = 420;
    private static final int defaultSizeShort = 70;

    private boolean mIndicatorEnable_A,mIndicatorEnable_B;
    private int mIndicatorColor_A,mIndicatorColor_B;

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * This path reads no attributes, so orientation stays null. Every orientation test here
     * compares with HORIZONTAL, so null is treated as vertical. Both indicators stay disabled and
     * their colors stay 0 until the setters change them.
     */
    public SlideView(Context context) {
        super(context);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(DeviceUtil.dip2px(this.getContext(), 9));
        paint.setColor(Color.parseColor("#ffffff"));

        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(Color.parseColor("#ffffff"));
        mTextPaint.setTextSize(DeviceUtil.dip2px(this.getContext(), 9));

        paintForIndicator_A = new Paint();
        paintForIndicator_A.setAntiAlias(true);

        paintForIndicator_B = new Paint();
        paintForIndicator_B.setAntiAlias(true);

        // These sentinels tell onLayout that no position has been assigned yet.
        curY = curX = Integer.MAX_VALUE;
        curX_A = curY_A = Integer.MAX_VALUE;
        curX_B = curY_B = Integer.MAX_VALUE;

    }

    public SlideView(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    /**
     * Reads only the orientation attribute; the indicator colors and the enable flags for both
     * indicators are fixed in code.
     */
    public SlideView(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(DeviceUtil.dip2px(this.getContext(), 9));
        paint.setColor(Color.parseColor("#ffffff"));

        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(Color.parseColor("#ffffff"));
        mTextPaint.setTextSize(DeviceUtil.dip2px(this.getContext(), 9));

        paintForIndicator_A = new Paint();
        paintForIndicator_A.setAntiAlias(true);

        paintForIndicator_B = new Paint();
        paintForIndicator_B.setAntiAlias(true);

        curY = curX = Integer.MAX_VALUE;
        curX_A = curY_A = Integer.MAX_VALUE;
        curX_B = curY_B = Integer.MAX_VALUE;

        try {
            TypedArray typedarray = context.getTheme()
                    .obtainStyledAttributes(attributeset,
                            R.styleable.ColorPickerView, defStyle, 0);

            // The eight-digit form carries an alpha byte as well as RGB, so the indicators are
            // drawn translucent.
            mIndicatorColor_A = Color.parseColor("#50E60B37");
            mIndicatorColor_B = Color.parseColor("#503C2CCC");

            // An attribute value of 0, or an absent one, gives HORIZONTAL; any other value gives
            // VERTICAL.
            this.orientation = (typedarray.getInteger(
                    R.styleable.ColorPickerView_orientationExt, 0) == 0 ? Orientation.HORIZONTAL
                    : Orientation.VERTICAL);

            mIndicatorEnable_A=true;

            mIndicatorEnable_B=true;

            typedarray.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //640Q模式：选取的部分为绿色，不在的部分为灰色
    private int[] getColors_new_640Q(int[] colors, int barHeight,int curY_startTemp ,int curY_endTemp){
        // Ignores the input colors apart from their length: indices inside the mapped start..end
        // span get one fixed color and all others a fixed gray. updateBarColor passes the view
        // height as the end, so everything from A down to the bottom of the bar is selected. On an
        // exception, such as null colors, the input is returned unchanged.
        try {
            int nSize = colors.length;
            // Example: with 7 entries, a height of 420 and a radius of 24, scale is 7/372. A at y
            // 210 gives index 3, and an end of 420 gives index 7, so entries 3 through 6 are
            // selected.
            double scale = nSize / (float) (barHeight - mRadius * 2);//计算偏移量

            int old_nStart_Exeed = (int)((curY_startTemp - mRadius ) * scale);//得到当前值得startColor位置
            int old_nEnd_Exeed = (int)((curY_endTemp- mRadius ) * scale);//得到当前值得endColor位置

            int[] new_colors0 = new int[nSize];
            int old_color;
            String color_str="#4CAF50";
            for (int i = 0; i < nSize; i++) {
                old_color = colors[i];
                if (i >= old_nStart_Exeed && i <= old_nEnd_Exeed) {
                    new_colors0[i] = Color.parseColor(color_str);
                } else {
                    new_colors0[i] = Color.parseColor("#8E898C");
                }
            }

            return new_colors0;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return colors;
    }

    //将彩条分为三部分，在选取的部分为彩条颜色，不在的部分为灰色
    private int[] getColors_new(int[] colors, int barHeight,int curY_startTemp ,int curY_endTemp){
        // Keeps the original color for indices start..end inclusive. When a caller passes 0 as the
        // start, the start index becomes negative, so every entry above the end keeps its color.
        try{
        int nSize = colors.length;
        double scale = nSize / (float) (barHeight - mRadius * 2);//计算偏移量

        // Converts view y values to indexes into the color table over the indicators' travel. With
        // 7 colors, barHeight 420 and mRadius 24, y 24 maps to index 0 and y 396 to 372*7/372 = 7,
        // past the last entry. Entries from start to end inclusive keep their color and the rest
        // turn gray.
        int old_nStart_Exeed = (int)((curY_startTemp - mRadius ) * scale);//得到当前值得startColor位置
        int old_nEnd_Exeed = (int)((curY_endTemp- mRadius ) * scale);//得到当前值得endColor位置

        int[] new_colors0 = new int[nSize];
        int old_color;

        for (int i = 0; i < nSize; i++) {
            old_color = colors[i];
            if (i >= old_nStart_Exeed && i <= old_nEnd_Exeed) {
                new_colors0[i] = old_color;
            } else {
                new_colors0[i] = Color.parseColor("#8E898C");
            }
        }

        return new_colors0;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return colors;
    }

    //暂未用到,
    private int[] getColors_new_sectionInner(int[] colors, int barHeight,int curY_startTemp ,int curY_endTemp){
        // Inverse of getColors_new: it grays only the indices strictly between start and end and
        // keeps the rest. Its scale divides by the full barHeight rather than by the travel
        // length.
        try {
            int nSize = colors.length;
            double scale = nSize / (float) barHeight;//计算偏移量


               int old_nStart_Exeed = (int)((curY_startTemp - mRadius ) * scale);//得到当前值得startColor位置
               int old_nEnd_Exeed = (int)((curY_endTemp- mRadius ) * scale);//得到当前值得endColor位置


            int[] new_colors0 = new int[nSize];
            int old_color;


            for (int i = 0; i < nSize; i++) {
                old_color = colors[i];
                if ((i > old_nStart_Exeed)&&(i < old_nEnd_Exeed)) {
                    new_colors0[i] = Color.parseColor("#8E898C");
                } else {
                    new_colors0[i] = old_color;
                }
            }

            return new_colors0;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return colors;
    }



    /**
     * 重新定位到起始位置
     * */
    private void resetIndicatorPosition(){
        // Puts A at the top of the travel and B at the bottom. Because calTemp snaps any y within
        // 5 px of either end, curTemp_A becomes exactly temp_max and curTemp_B exactly temp_min.
        int indictoR = mRadius;

        curX_A =this.getWidth()/2;
        curY_A = indictoR;

        curX_B =this.getWidth()/2;
        curY_B = this.getHeight() - indictoR;

        curTemp_A=calTemp(curY_A);
        curTemp_B=calTemp(curY_B);

    }


    /**
     * 创建彩色条的bitmap
     * */
    private void createBitmap() {
        // Recycles all three bitmaps before allocating new ones: the bar at the size of rect, and
        // each indicator as a square whose side is the diameter. If rect has a zero side,
        // Bitmap.createBitmap throws; the exception is printed after the old bitmaps have already
        // been recycled.
        try {
            int h = rect.height();
            int w = rect.width();
            int miniLength = mRadius * 2;

            if (null != bitmapForColor && !bitmapForColor.isRecycled()) {
                bitmapForColor.recycle();
                bitmapForColor = null;
            }

            if (null != bitmapForIndicator_A && !bitmapForIndicator_A.isRecycled()) {
                bitmapForIndicator_A.recycle();
                bitmapForIndicator_A = null;
            }

            if (null != bitmapForIndicator_B && !bitmapForIndicator_B.isRecycled()) {
                bitmapForIndicator_B.recycle();
                bitmapForIndicator_B = null;
            }


            bitmapForColor = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            bitmapForIndicator_A = Bitmap.createBitmap(miniLength, miniLength, Bitmap.Config.ARGB_8888);

            bitmapForIndicator_B = Bitmap.createBitmap(miniLength, miniLength, Bitmap.Config.ARGB_8888);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算滚动中间点所在彩色条的边界值
     */
    private void calculBounds() {

        // Reads the padded bounds that onLayout stores, so it must run after them. Example: a
        // vertical view 70 wide and 420 high with no padding gives minLen 70, maxAll 7, mRadius 24
        // and maxLeft 10, so rect becomes (25, 24, 45, 396): a bar 20 px wide with indicators 48
        // px across.
        int mHeight = mBottom - mTop;//彩色高度
        int mWidth = mRight - mLeft;//彩色宽度

        // When the view is shaped against its orientation, the short side is taken as a sixth of
        // the bar's cross dimension so the bar stays thin.
        int minLen = Math.min(mWidth, mHeight);

        try {
            if (orientation == Orientation.HORIZONTAL) {
                if (mWidth <= mHeight) {
                    minLen = mWidth / 6;
                }
            } else {
                if (mWidth >= mHeight) {
                    minLen = mHeight / 6;
                }
            }

            int maxAll = minLen / 9; //圆弧半径为7份+两侧间隔各1份

            mRadius = maxAll*7/2;
            int maxLeft = maxAll*3 / 2;

            int left = 0;
            int right = 0;
            int top = 0;
            int bottom = 0;

            if (orientation == Orientation.HORIZONTAL) {

                // The bar spans the padded length minus one radius at each end, so an indicator
                // centered on either end stays inside the view. It is centered across the view
                // with a thickness of 2*maxLeft.
                left = mLeft + mRadius;
                right = mRight - mRadius;
                top = this.getHeight() / 2 - maxLeft;
                bottom = this.getHeight() / 2 + maxLeft;
            } else {
                top = mTop + mRadius;
                bottom = mBottom - mRadius;
                left = getWidth() / 2 - maxLeft;
                right = getWidth() / 2 + maxLeft;
            }

            rect.set(left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置彩色表，对外传递
     * */
    public void setColors_out(int ...colors) {
        // Stores the table and then reapplies the current highlight span through updateBarColor.
        this.colors = colors;

          updateBarColor();
    }

    /**
     * 当彩色表的颜色改变的时候调用
     * */
    private void setColors(int ...colors) {
        try {
            // The gradient runs along the bar's axis between rect edges with its stops evenly
            // spaced, because the positions argument is null; CLAMP extends the end colors. Fewer
            // than two colors makes LinearGradient throw, which is caught here. This only marks
            // the bar as stale: the bitmap is repainted in the next onDraw.
            linearGradient = null;
            if (orientation == Orientation.HORIZONTAL) {
                linearGradient = new LinearGradient(rect.left, rect.top, rect.right, rect.top, colors, null, Shader.TileMode.CLAMP);
            } else {
                linearGradient = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, colors, null, Shader.TileMode.CLAMP);
            }

            needReDrawColorTable = true;
            invalidate();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Temperature range shared by calTemp and setKeyTemp; the defaults are -20 and 400.
     */
    float temp_max=400;
    /**
     * Set when setKeyTemp ran while the height was still 0; onLayout then calls setKeyTemp again
     * with the stored values.
     */
    private boolean keyTempPending;
    float temp_min=-20;

    /**
     * Mode set by setIndicatorMode; updateBarColor and setIndicatorMode compare it with
     * MenuID.ColorScaleMode.Type_Scale_640Q.
     */
    int type_Leve =0;
    /**
     * Stores the range and both temperatures, then moves only the y of each indicator; x and curY
     * are untouched. It is the inverse of calTemp, apart from calTemp's 5 px snap at the ends.
     */
    public void setKeyTemp( float new_temp_max, float new_temp_min, float new_curTemp_A, float new_curTemp_B){

        this.temp_max=new_temp_max;
        this.temp_min=new_temp_min;

        this.curTemp_A=new_curTemp_A;
        this.curTemp_B=new_curTemp_B;
        // With a height of 0 the positions computed below are meaningless, but onLayout replaces
        // them once the real height is known.
        keyTempPending = this.getHeight() == 0;

        int height=this.getHeight()-2*mRadius;//总长度减去两端圆弧半径

        float h_value=temp_max-temp_min;

        float per_h=height/h_value;

        // Maps a temperature to y with temp_max at the top. With height 420, mRadius 24 and range
        // -20..400, per_h is 372/420 ≈ 0.886, so 190 maps to 186 + 24 = 210. A is clamped only at the top and
        // B only at the bottom.
        int new_curY_A=(int) ((temp_max-curTemp_A)*per_h)+mRadius;

        if(new_curY_A<mRadius){
            new_curY_A=mRadius;
        }

        this.curY_A =new_curY_A;


        int new_curY_B=(int) ((temp_max-curTemp_B)*per_h)+mRadius;

        if(new_curY_B>this.getHeight()-mRadius){
            new_curY_B=this.getHeight()-mRadius;
        }

        this.curY_B =new_curY_B;

        // Recolors the bar from the new y positions.
        updateBarColor();
    }


    /**
     * 创建默认的彩色表
     * */
    public int[] createDefaultColorTable() {

        // Seven stops whose first and last colors are equal, so the gradient ends on the color it
        // starts with.
        return new int[] {
                Color.rgb(0xFF, 0x00, 0x00),//red
                Color.rgb(0xFF, 0xFF, 0x00),
                Color.rgb(0x00, 0xFF, 0x00),//green
                Color.rgb(0x00, 0xFF, 0xFF),
                Color.rgb(0x00, 0x00, 0xFF),//blue
                Color.rgb(0xFF, 0x00, 0xFF),
                Color.rgb(0xFF, 0x00, 0x00)
        };
    }

    /**
     * Stores the padded content bounds, then runs in order: bounds, gradient, bitmaps, default
     * indicator positions, any pending key temperatures and the bar recolor. Each step reads
     * values that the earlier steps set.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);

            this.mTop = this.getPaddingTop();// 顶部空余间距
            this.mLeft = this.getPaddingLeft();// 左侧空余间距
            this.mBottom = this.getMeasuredHeight() - this.getPaddingBottom();//底部空余间距
            this.mRight = this.getMeasuredWidth() - this.getPaddingRight();//右侧空余间距

            // Set point as center
            if (curX == curY || curY == Integer.MAX_VALUE) {//重新定位
                curX = Math.round(this.getWidth() / 2);
                curY = Math.round(this.getHeight() / 2);
            }

            // Must come first: setColors reads rect, and createBitmap reads rect and mRadius.
            calculBounds();

            if (colors == null) {
                colors = createDefaultColorTable();
                setColors(colors);
            } else {
                setColors(colors);
            }

            // setColors has already set needReDrawColorTable, so the new blank bar bitmap gets
            // painted on the next draw.
            createBitmap();// 重新创建bitmap对象

            // createBitmap left the indicator bitmaps blank, so each enabled one must be drawn
            // again.
            if(mIndicatorEnable_A){
                needReDrawIndicator_A = true;
            }

            if(mIndicatorEnable_B){
                needReDrawIndicator_B = true;
            }

            // Only the first layout gives the indicators default positions; later layouts keep
            // them. curTemp_A and curTemp_B are not recomputed here.
            if(curX_A == Integer.MAX_VALUE || curY_A == Integer.MAX_VALUE){//重新定位
                curX_A = Math.round(this.getWidth() / 2);
                curY_A = Math.round(this.mRadius);
            }

            if(curX_B == Integer.MAX_VALUE || curY_B == Integer.MAX_VALUE){//重新定位
                curX_B = Math.round(this.getWidth() / 2);
                curY_B = Math.round(this.getHeight()-this.mRadius);
            }
            // setKeyTemp calls updateBarColor itself; the call below recolors again either way.
            if (keyTempPending) {
                setKeyTemp(temp_max, temp_min, curTemp_A, curTemp_B);
            }
            updateBarColor();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制view
     * */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Bitmaps are rebuilt lazily, only when a setter or layout marked them stale.
            if (needReDrawColorTable) {
                createColorTableBitmap();
            }

            // Draws the bar bitmap scaled into rect with the shared paint, whose shader
            // createColorTableBitmap has already cleared.
            canvas.drawBitmap(bitmapForColor, null, rect, paint);

            if(mIndicatorEnable_A){
                if (needReDrawIndicator_A) {
                    createIndicatorBitmap_A();
                }
                // A square of side 2*mRadius centered on the indicator's center.
                rectForIndicator_A.set(curX_A - mRadius,
                        curY_A - mRadius, curX_A + mRadius, curY_A
                                + mRadius);
                canvas.drawBitmap(bitmapForIndicator_A, null, rectForIndicator_A, paint);

                String temp_str=MathUtil.doubleValueChange(curTemp_A,1)+"";

                // The label starts 3 px inside the circle's left edge, with its baseline a third
                // of the radius below the center.
                canvas.drawText(temp_str,
                        curX_A-mRadius+3,
                        curY_A+mRadius/3,
                        mTextPaint);


            }

            if(mIndicatorEnable_B){
                if (needReDrawIndicator_B) {
                    createIndicatorBitmap_B();
                }

                rectForIndicator_B.set(curX_B - mRadius,
                        curY_B - mRadius, curX_B + mRadius, curY_B
                                + mRadius);
                canvas.drawBitmap(bitmapForIndicator_B, null, rectForIndicator_B, paint);

                String temp_str=MathUtil.doubleValueChange(curTemp_B,1)+"";

                canvas.drawText(temp_str,
                        curX_B-mRadius+3,
                        curY_B+mRadius/3,
                        mTextPaint);

            }

        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Linear inverse of setKeyTemp. Example: a height of 420, a radius of 24 and a range of
     * -20..400 give a travel of 372, and y 210 maps to 420/372*186 + (-20) = 190. Within 5 px of
     * either end it snaps to exactly temp_max or temp_min; if both tests match, the bottom one
     * wins because it runs second.
     */
    private float calTemp(int y){
        int height=this.getHeight()-mRadius*2;//彩条总长度除去起始位置圆形半径
        float h_value=temp_max-temp_min;//温度总长度
        float cur_h_V=h_value/height*(height-(y- mRadius));//计算当前长度对应当前温度

        float cur_temp=temp_min+cur_h_V;

        if(y<= mRadius+5){
            cur_temp=temp_max;
        }

        if(y>=this.getHeight()- mRadius-5){
            cur_temp=temp_min;
        }

        return cur_temp;

    }

    /**
     * 创建滑块的背景
     * */
    private void createIndicatorBitmap_A() {
        // Clears the bitmap to transparent, then draws a circle 3 px smaller than the radius so
        // that the 3 px shadow fits inside. The dirty flag is cleared only if drawing succeeds.
        try {
            paintForIndicator_A.setColor(mIndicatorColor_A);
            paintForIndicator_A.setShadowLayer(3, 0, 0, Color.GRAY);
            bitmapForIndicator_A.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(bitmapForIndicator_A);
            canvas.drawCircle(mRadius, mRadius, mRadius - 3, paintForIndicator_A);
            needReDrawIndicator_A = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the A version but uses B's paint, color and bitmap.
     */
    private void createIndicatorBitmap_B() {
        try {
            paintForIndicator_B.setColor(mIndicatorColor_B);
            paintForIndicator_B.setShadowLayer(3, 0, 0, Color.GRAY);
            bitmapForIndicator_B.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(bitmapForIndicator_B);
            canvas.drawCircle(mRadius, mRadius, mRadius - 3, paintForIndicator_B);
            needReDrawIndicator_B = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建彩色条
     */
    private void createColorTableBitmap() {
        // The corner radius is half the thickness, which gives a pill shape. A black fill goes
        // under the gradient so any translucent colors are shown over black. The shader is removed
        // afterwards because onDraw draws bitmaps with this same paint.
        try {
            Canvas canvas = new Canvas(bitmapForColor);
            RectF rectf = new RectF(0, 0, bitmapForColor.getWidth(),
                    bitmapForColor.getHeight());
            int round = orientation == Orientation.HORIZONTAL ? bitmapForColor
                    .getHeight() / 2 : bitmapForColor.getWidth() / 2;
            paint.setColor(Color.BLACK);

            canvas.drawRoundRect(rectf, round, round, paint);// Fill
            paint.setShader(linearGradient);
            canvas.drawRoundRect(rectf, round, round, paint);
            paint.setShader(null);// Clean
            needReDrawColorTable = false;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        // For a vertical bar the y is clamped to the travel [mTop+mRadius, mBottom-mRadius]; a
        // horizontal bar does no clamping. Only the axis coordinate comes from the touch, and the
        // other coordinate is centered.
        try {
            int x = (int) motionevent.getX();
            int y = (int) motionevent.getY();

            // Constraint the point inside the boundary of color table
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
                this.curX = x;
                this.curY = this.getHeight() / 2;
            } else {
                this.curX = this.getWidth() / 2;
                this.curY = y;
            }

            // Picks the nearer enabled indicator; on an equal distance B is chosen.
            calSetIndicatorEnable(curX, curY);


            // Keeps A at or above B: if A would pass below B, A takes B's old spot and B takes the
            // touch point. Example: with A at 100, B at 200 and A moved to 250, A ends at 200 and
            // B at 250.
            if(curIndicator_selected==Index_IndicatorEnable_A) {
                if(curY<=curY_B) {
                    this.curX_A = curX;
                    this.curY_A = curY;
                    curTemp_A=calTemp(this.curY_A);
                }else{

                    this.curX_A = curX_B;
                    this.curY_A = curY_B;

                    this.curX_B = curX;
                    this.curY_B = curY;
                    curTemp_A=calTemp(this.curY_A);
                    curTemp_B=calTemp(this.curY_B);
                }
            }else if(curIndicator_selected==Index_IndicatorEnable_B){

                if(curY>=curY_A) {
                    this.curX_B = curX;
                    this.curY_B = curY;
                    curTemp_B=calTemp(this.curY_B);
                }else{

                    this.curX_B = curX_A;
                    this.curY_B = curY_A;

                    this.curX_A = curX;
                    this.curY_A = curY;
                    curTemp_A=calTemp(this.curY_A);
                    curTemp_B=calTemp(this.curY_B);
                }
            }


            // Runs on every event, even when neither indicator moved.
            updateBarColor();

            // ACTION_DOWN sends start and then the color, ACTION_UP or ACTION_CANCEL sends stop
            // and then the color, and other actions only refresh currentColor without any
            // callback.
            if (motionevent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if (null != colorPickerChangeListener) {
                    colorPickerChangeListener
                            .onStartTrackingTouch(this);
                    calcuColor();
                    colorPickerChangeListener.onColorChanged(this,
                            currentColor);// tell the caller the color changed
                }
            } else if (motionevent.getActionMasked() == MotionEvent.ACTION_UP || motionevent.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                if (null != colorPickerChangeListener) {
                    colorPickerChangeListener
                            .onStopTrackingTouch(this);
                    calcuColor();
                    colorPickerChangeListener.onColorChanged(this,
                            currentColor);// tell the caller the color changed
                }
            } else {
                if (null != colorPickerChangeListener) {
                    calcuColor();
                }
            }

            invalidate();

            // Every event that throws nothing is consumed, so a gesture keeps arriving here after
            // ACTION_DOWN.
            return true;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener onColorPickerChangeListener) {
        colorPickerChangeListener = onColorPickerChangeListener;
    }

    /**
     * 决定两个滑块中的哪个滑块动
     * */
    private void calSetIndicatorEnable(int x,int y){
        // Uses only y, so the decision is made along the vertical axis whatever the orientation.
        if(mIndicatorEnable_A&&mIndicatorEnable_B){

            if(Math.abs(curY_A -y)<Math.abs(curY_B -y)){
                curIndicator_selected = Index_IndicatorEnable_A;
            }else{
                curIndicator_selected = Index_IndicatorEnable_B;
            }

        }else if(mIndicatorEnable_A){
            curIndicator_selected = Index_IndicatorEnable_A;
        }else if(mIndicatorEnable_B){
            curIndicator_selected = Index_IndicatorEnable_B;
        }else{
            curIndicator_selected = Index_IndicatorEnable_Null;
        }
    }

    public int getColor() {
        return calcuColor();
    }

    /**
     * Vertical: true strictly inside the travel, so y equal to mTop+mRadius is outside.
     * Horizontal: false only near the two ends and true for any y.
     */
    private boolean inBoundOfColorTable(int x, int y) {
        try {
            if (orientation == Orientation.HORIZONTAL) {
                if (x <= mLeft+ mRadius || x >= mRight -mRadius) {
                    return false;
                }
            } else {
                return y > mTop + mRadius && y <  mBottom -mRadius;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 计算滑块所在的彩色对应的颜色值（argb）
     */
    private int calcuColor() {
        // Samples the bar bitmap at the middle of its thickness and at the touch point along the
        // axis, translated into bitmap coordinates. Before the start the index is 1, and at or
        // past the end it is the last pixel. Example: a vertical rect with top 24 and curY 210
        // reads row 186. On an exception the previous currentColor is returned.
        try {
            int pickerX = 1;
            int pickerY = 0;
            if (orientation == Orientation.HORIZONTAL) {
                pickerY = (rect.bottom - rect.top) / 2;

                if (curX < rect.left) {
                    pickerX = 1;
                } else if (curX >= rect.right) {
                    pickerX = bitmapForColor.getWidth() - 1;
                } else {
                    pickerX = curX - rect.left;
                }
            } else {
                pickerX = (rect.right - rect.left) / 2;
                if (curY < rect.top) {
                    pickerY = 1;
                } else if (curY >= rect.bottom) {
                    pickerY = bitmapForColor.getHeight() - 1;
                } else {
                    pickerY = curY - rect.top;
                }
            }
            currentColor = bitmapForColor.getPixel(pickerX, pickerY);
            currentColor = pixelToColor(currentColor);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return currentColor;
    }

    /**
     * 颜色值转换
     * */
    private int pixelToColor(int argb) {
        // Rebuilds the same ARGB int from its four channels.
        try {
            return Color.argb(Color.alpha(argb), Color.red(argb),
                    Color.green(argb), Color.blue(argb));
        } catch(Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Moves A only when the point is inside the bar, and also updates the sampling point. It does
     * no swap with B, computes no temperature and does no recolor.
     */
    public void setPosition_A(int position_x, int position_y) {
        try {
            if (inBoundOfColorTable(position_x, position_y)) {
                this.curX = position_x;
                this.curY = position_y;

                this.curX_A = position_x;
                this.curY_A = position_y;

                if(mIndicatorEnable_A) {
                    needReDrawIndicator_A = true;
                }
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setPosition_A for B, with the same limits: no swap with A, no temperature update and
     * no recolor.
     */
    public void setPosition_B(int position_x, int position_y) {
        try {
            if (inBoundOfColorTable(position_x, position_y)) {
                this.curX = position_x;
                this.curY = position_y;

                this.curX_B = position_x;
                this.curY_B = position_y;

                if(mIndicatorEnable_B) {
                    needReDrawIndicator_B = true;
                }
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EXACTLY takes the given size; AT_MOST and UNSPECIFIED ignore it and use the suggested
     * minimum plus padding. Both results are then raised to at least 420 along the axis and 70
     * across it, so even an exact size below those values is enlarged. Example: a vertical view
     * with wrap_content measures 70 by 420.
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

            if(widthMode == MeasureSpec.EXACTLY)
            {
                width = widthSize;
            } else{

                width = getSuggestedMinimumWidth()
                        + getPaddingLeft()
                        + getPaddingRight();
            }
            if(heightMode == MeasureSpec.EXACTLY)
            {
                height = heightSize;
            }  else {
                height = getSuggestedMinimumHeight()
                        + getPaddingTop()
                        + getPaddingBottom();
            }

            width = Math.max(width, (orientation == Orientation.HORIZONTAL ? defaultSizeLong : defaultSizeShort));
            height = Math.max(height, (orientation == Orientation.HORIZONTAL ? defaultSizeShort : defaultSizeLong));
            setMeasuredDimension(width, height);


        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the sampling point, the color table, the bar bitmap and, when A is enabled, A's
     * bitmap. Indicator positions and temperatures are not part of the saved state.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        try {
            Parcelable superState = super.onSaveInstanceState();
            SavedState savedState = new SavedState(superState);
            savedState.selX = curX;
            savedState.selY = curY;
            savedState.color = bitmapForColor;
            savedState.colors = colors;

            if(mIndicatorEnable_A) {
                savedState.indicator = bitmapForIndicator_A;
            }

            return savedState;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any other state type is passed to the superclass unchanged.
        try {
            if (!(state instanceof SavedState)) {
                super.onRestoreInstanceState(state);
                return;
            }

            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            this.curX = savedState.selX;
            this.curY = savedState.selY;
            colors = savedState.colors;
            bitmapForColor = savedState.color;

            if(mIndicatorEnable_A) {
                bitmapForIndicator_A = savedState.indicator;
                needReDrawIndicator_A = true;
            }

            if(mIndicatorEnable_B) {
                bitmapForIndicator_B = savedState.indicator;
                needReDrawIndicator_B = true;
            }

            // Forces the bar bitmap to be repainted from the gradient on the next draw.
            needReDrawColorTable = true;

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parcel order is selX, selY, bar bitmap, color array, indicator bitmap; the Parcel
     * constructor must read fields in the same order writeToParcel writes them.
     */
    private static class SavedState extends BaseSavedState {
        private int selX, selY;
        private Bitmap color, indicator = null;
        int[] colors;

        SavedState(Parcelable state) {
            super(state);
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
         * Parcelable requires this static field to rebuild saved state from a parcel.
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
            try {
                super.writeToParcel(dest, flags);
                dest.writeInt(selX);
                dest.writeInt(selY);

                // A null or recycled bitmap is written as null, so a restored bitmap field can be
                // null.
                dest.writeParcelable(color != null && !color.isRecycled() ? color : null, flags);

                dest.writeIntArray(colors);

                dest.writeParcelable(indicator != null && !indicator.isRecycled() ? indicator : null, flags);

            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from onTouchEvent: start on ACTION_DOWN, stop on ACTION_UP or ACTION_CANCEL, and a
     * color change after each of those.
     */
    public static interface OnColorPickerChangeListener {

        public void onColorChanged(SlideView picker, int color);

        public void onStartTrackingTouch(SlideView picker);

        public void onStopTrackingTouch(SlideView picker);

    }

    /**
     * Passes the default table straight to setColors, leaving the colors field and the highlight
     * unchanged; the next updateBarColor draws from colors again.
     */
    public void showDefaultColorTable(){
        this.setColors(createDefaultColorTable());
    }

    /**
     * Returns only A's color.
     */
    public int getIndicatorColor() {
        return mIndicatorColor_A;
    }

    /**
     * Both indicator bitmaps are marked stale, so the next draw repaints them with the new colors.
     */
    public void setIndicatorColor(int color_A,int color_B) {
        try {
            this.mIndicatorColor_A = color_A;
            this.mIndicatorColor_B = color_B;

            needReDrawIndicator_A = true;
            needReDrawIndicator_B = true;

            invalidate();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * requestLayout makes onMeasure and onLayout run again, which recomputes the minimum sizes,
     * bounds, gradient and bitmaps for the new axis.
     */
    public void setOrientation(Orientation linear) {
        try {
            this.orientation = linear;
            requestLayout();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In Type_Scale_640Q mode only A is enabled, whatever flags are passed. The indicators then
     * return to their ends, with temperatures temp_max and temp_min, and the bar is recolored.
     */
    public void setIndicatorMode(int type_level,boolean mIndicatorEnable_A,boolean mIndicatorEnable_B) {
        this.type_Leve=type_level;
        this.mIndicatorEnable_A=mIndicatorEnable_A;
        this.mIndicatorEnable_B=mIndicatorEnable_B;

        if(type_Leve== MenuID.ColorScaleMode.Type_Scale_640Q){
            this.mIndicatorEnable_A=true;
            this.mIndicatorEnable_B=false;
        }

        resetIndicatorPosition();

        updateBarColor();

        invalidate();
    }

    /**
     * Chooses the span that keeps its color: A to the bottom in 640Q mode, which uses fixed
     * colors; A..B when both indicators are on; A to the bottom for A alone; top to B for B alone;
     * the full table when neither is on. It uses the view height and y positions whatever the
     * orientation.
     */
    private void updateBarColor(){

        if(type_Leve== MenuID.ColorScaleMode.Type_Scale_640Q){
            setColors(getColors_new_640Q(colors, this.getHeight(),curY_A,this.getHeight()));
        }else if(mIndicatorEnable_A&&mIndicatorEnable_B){

            if(type_Leve==4) {
                setColors(getColors_new(colors, this.getHeight(), curY_A, curY_B));
            }else{
                setColors(getColors_new(colors, this.getHeight(),curY_A ,curY_B));
            }
        }else if(mIndicatorEnable_A){
            setColors(getColors_new(colors, this.getHeight(), curY_A, this.getHeight()));
        }else if(mIndicatorEnable_B){
            setColors(getColors_new(colors, this.getHeight(), 0, curY_B));
        }else{
            setColors(colors);
        }

    }

}
