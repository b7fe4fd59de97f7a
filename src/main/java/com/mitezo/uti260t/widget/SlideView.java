/*
 * Draws a gradient bar with up to two round markers, A and B, that the user drags to pick a
 * temperature range, and reports the color under the touch point to a listener. onLayout sizes the
 * bar and the marker radius, recreates the backing bitmaps and builds a LinearGradient. onDraw
 * repaints the cached bar and marker bitmaps only while their dirty flags are set. Marker y
 * positions and the temperatures curTemp_A and curTemp_B are kept in step through the linear
 * mapping in calTemp and its inverse in setKeyTemp, and touch handling keeps A at or above B. Each
 * change rebuilds the gradient from the stored palette, greying the entries outside the marked
 * range, and a static last-touch time lets other code ask whether any bar was touched in the last
 * second.
 */
package com.mitezo.uti260t.widget;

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
 * Needs a layout pass before touches or setKeyTemp give sensible positions, because mRadius, the
 * bar rectangle and the sized bitmaps are all set up in onLayout; until then mRadius is zero and
 * the bitmaps are 1x1 placeholders.
 */
public class SlideView extends View {

    /**
     * Static, so every SlideView shares one value. Down and move events set it to the current
     * time, up and cancel set it to 11, and checkOnTouching reads it.
     */
    public static long lastTouchTime = 0;//记录用户最后后触摸时间
    /**
     * Minimum measured length of the bar's long side in pixels; onMeasure never reports less, even
     * under an EXACTLY spec.
     */
    private static final int defaultSizeLong = 420;//The default size for the color bar length
    /**
     * Minimum for the short side, applied the same way as defaultSizeLong.
     */
    private static final int defaultSizeShort = 70;//The default size for the color bar height
    /**
     * Per-instance time of the last onColorChanged sent for a move event, used to keep those
     * callbacks at least 60 ms apart.
     */
    long lastCallbackTime = 0;//记录最后一次回调时间

	private Paint mTextPaint;
    /**
     * Temperatures drawn beside markers A and B; set from y by calTemp on touch, or given directly
     * through setKeyTemp.
     */
    public float curTemp_A, curTemp_B;
    /** The Orientation of slider. */
    private Orientation orientation;
    private OnColorPickerChangeListener colorPickerChangeListener;

    //************** content rect订义 ***********************
    private int mLeft;
    private int mRight;
    private int mTop;
    private int mBottom;
    //*************** 游标状态控制 ***********************
    public static int Index_IndicatorEnable_A=0;
    /**
     * Together with the A value above, these are the values kept in curIndicator_selected; with
     * Null, a touch moves neither marker.
     */
    public static int Index_IndicatorEnable_B=1;
    public static int Index_IndicatorEnable_Null=-1;
    //************** 哪个游标正处于选中状态（移动状态）****************
    private int curIndicator_selected=Index_IndicatorEnable_A;//缺省A游标为选中状态
    //***************  游标显示状态控制 *****************
    private boolean mIndicatorEnable_A;
    /**
     * The three-argument constructor sets both to true, the one-argument constructor leaves them
     * false, and setIndicatorMode changes them later.
     */
    private boolean mIndicatorEnable_B;
    //**************************  游标A *******************
    private final Rect rectForIndicator_A = new Rect();//游标的bitmap显示区域
    /**
     * Set in calculBounds from the content size; besides sizing the circles, it is the inset at
     * both ends of the bar that every y-to-temperature mapping uses.
     */
    private int mRadius;//游标半径
    private int mIndicatorColor_A;//游标A颜色
    private boolean needReDrawIndicator_A = true;//游标重画标记
    //************************** 游标B **********************
    private final Rect rectForIndicator_B = new Rect();//游标的bitmap显示区域
    private int mIndicatorColor_B;//游标B颜色
    private boolean needReDrawIndicator_B = true;//游标重画标记
    //*************************** 游标调色版 ****************************
    private final Rect rect = new Rect();//颜色条的区域
    /**
     * onDraw repaints the matching cached bitmap only while its flag is true, and the paint
     * routine then clears the flag.
     */
    private boolean needReDrawColorTable = true;//颜色条重画标记
    /**
     * Base palette. Every rebuild in updateBarColor starts from this array, so the greying never
     * builds up. It stays null until onLayout fills it with the default spectrum or setColors_out
     * sets it.
     */
    private int[] colors = null;//颜色条color数组

    //************** Bitmap ******************************
    private Bitmap bitmapForColor = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    /**
     * The 1x1 placeholders let onDraw run before layout; createBitmap recycles and replaces all
     * three with sized bitmaps.
     */
    private Bitmap bitmapForIndicator_A = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private Bitmap bitmapForIndicator_B = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    //*************** Paint ************************
    private final Paint paint;
    private final Paint paintForIndicator_A;
    private final Paint paintForIndicator_B;
    /**
     * Rebuilt by setColors on every palette or marker change; createColorTableBitmap paints it
     * into bitmapForColor.
     */
    private LinearGradient linearGradient;//颜色线性渐变

    /**
     * Last color read by calcuColor at curX/curY, which is the touch point, not a marker center.
     */
    private int currentColor;//当前游标对应的颜色

    //****************** 触摸 ***********************
    private int curY;
    /**
     * Last touch point after snapping to the bar's axis, kept apart from the marker centers below.
     * Integer.MAX_VALUE in any of these means the point has not been placed yet, and onLayout then
     * picks a default.
     */
    private int curX;
    private int curY_A;
    private int curX_A;
    private int curY_B;
    private int curX_B;
    //*************** 温度信息 **********************
    float temp_max=400, temp_min=-20;
    /**
     * Set when setKeyTemp runs while the view has no height, so that onLayout replays the call
     * once sizes are known.
     */
    private boolean keyTempPending;
    /**
     * Mode stored by setIndicatorMode; updateBarColor checks it for 4, but that branch does the
     * same as the other one.
     */
    int type_Leve=0;


    
    /**
     * Leaves orientation null, which every check here treats as vertical, leaves both markers
     * disabled, and leaves their colors at zero. They stay that way until setOrientation,
     * setIndicatorMode and setIndicatorColor are called.
     */
    public SlideView(Context context) {
        super(context);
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
        paintForIndicator_A.setAntiAlias(true);//去除锯齿

        paintForIndicator_B = new Paint();
        paintForIndicator_B.setAntiAlias(true);//去除锯齿

        //缺省设为2个游标同一点所在（中心点）
        curX_A=curY_A=curY_B=curX_B=curX=curY=Integer.MAX_VALUE;
        //**************** 温度设置 *******************
        temp_max=400; 
        temp_min=-20;
        type_Leve=0;
    }

    public SlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Orientation comes from the orientationExt attribute: 0, or an absent attribute, gives
     * horizontal and any other value gives vertical. The marker colors are fixed translucent
     * values and both markers start enabled. If reading the attributes throws, the rest of the
     * block is skipped and those fields keep their defaults.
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

        //缺省设为2个游标同一点所在（中心点）
        curX_A=curY_A=curY_B=curX_B=curX=curY=Integer.MAX_VALUE;

        //*************** 温度设置 *********************
        temp_max=400; 
        temp_min=-20;
        type_Leve=0;

        try {
        	TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ColorPickerView,defStyle, 0);

			mIndicatorColor_A = Color.parseColor("#50E60B37");
			mIndicatorColor_B = Color.parseColor("#503C2CCC");
            orientation = a.getInteger(R.styleable.ColorPickerView_orientationExt, 0) == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL;
            
            mIndicatorEnable_A = true;
            mIndicatorEnable_B = true;
            
            // recycle returns the TypedArray to the framework's pool, so it must not be read after
            // this.
            a.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the parent's size only under EXACTLY and otherwise uses the suggested minimum plus
     * padding. It then raises each side to at least 420 along the bar and 70 across it. For
     * example, a vertical bar offered exactly 50 by 300 is still measured 70 by 420.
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
                // Parent has told us how big to be. So be it.
                width = widthSize;
            } else {
                // Measure the content to determine the width
                width = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
            }
    
            if (heightMode == MeasureSpec.EXACTLY) {
                // Parent has told us how big to be. So be it.
                height = heightSize;
            } else {
                // Measure the content to determine the height
                height = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();
            }
    
            setMeasuredDimension(
                    Math.max(width, orientation == Orientation.HORIZONTAL ? defaultSizeLong : defaultSizeShort),
                    Math.max(height, orientation == Orientation.HORIZONTAL ? defaultSizeShort : defaultSizeLong));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the setup in order: content edges, then bar rectangle and radius, gradient, bitmaps,
     * default marker positions, any pending setKeyTemp, and finally the greyed gradient.
     * calculBounds must come first because the gradient ends and the bitmap sizes are read from
     * rect and mRadius. Each layout pass recreates the bitmaps, so their contents are painted
     * again on the next onDraw.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
    
            mTop = getPaddingTop();
            mLeft = getPaddingLeft();
            mBottom = getMeasuredHeight() - getPaddingBottom();
            mRight = getMeasuredWidth() - getPaddingRight();
    
            //从新判断游标的必要性(当xy非初始状态(curX!=curY)时方有效，否则用缺省设置)
            if (curX == curY||curY==Integer.MAX_VALUE) {
                this.curX = getWidth() / 2;
                this.curY = getHeight() / 2;
            }

            calculBounds();
            if (colors == null) {
                colors = createDefaultColorTable();//缺省创建全spectrum颜色表
                setColors(colors);
            } else {
                setColors(colors);
            }

            createBitmap();//必须在setColors()之后

            if (mIndicatorEnable_A) {//必须在setColors()之后
                needReDrawIndicator_A = true;
            }
            if (mIndicatorEnable_B) {//必须在setColors()之后
                needReDrawIndicator_B = true;
            }
            //停止后，位置复位(如需要)--------------------------------------------
            if (curX_A == Integer.MAX_VALUE||curY_A==Integer.MAX_VALUE) {
                curX_A = getWidth() / 2;
                curY_A = this.mRadius;
            }
            if (curX_B == Integer.MAX_VALUE||curY_B==Integer.MAX_VALUE) {
                curX_B = getWidth() / 2;
                curY_B = getHeight() - this.mRadius;
            }
            // Replays a setKeyTemp that ran at height 0. It now sees the real height, recomputes
            // both marker y values and clears the flag.
            if (keyTempPending) {
                setKeyTemp(temp_max, temp_min, curTemp_A, curTemp_B);
            }
            // Replaces the plain gradient set above with one greyed for the current marker
            // positions.
            updateBarColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //根据游标位置对color数组做处理(超出游标的置灰)
    private int[] getColors_new(int[] colors, int colorBar_h, int curAvailable_min, int curAvailable_max){
    	try {
            // Turns a pixel y into an index into colors, over the bar length colorBar_h - 2 *
            // mRadius. For example, with 7 colors, height 420, mRadius 24, min 24 and max 210:
            // param = 7/372, start = 0, end = (int)(186*7/372) = 3. Indices 0..3 keep their color
            // and 4..6 turn grey. If colors is null, the exception is caught and the input is
            // returned unchanged.
            int color_size=colors.length;
            double param=(float)color_size/(colorBar_h-this.mRadius*2);
            
            // The cast truncates toward zero. With mRadius 24, a min of 0 gives (int)(-24*7/372) =
            // 0, so nothing above is greyed. A max of the full height gives an end past the last
            // index, so nothing below is greyed.
            int start=(int)(param*(curAvailable_min-this.mRadius)) ;
            int end=(int)(param*(curAvailable_max-this.mRadius)) ;
            
            int[] new_colors=new int[color_size];
            int cur_color=-1;
            for (int i = 0; i < new_colors.length; i++) {
            	cur_color=colors[i];
            	if(i<start || i>end){
            		cur_color=	Color.parseColor("#8E898C");
            	}
				new_colors[i]=cur_color;
			}
            return new_colors;
        } catch (Exception e) {
            e.printStackTrace();
        }
		return colors;
    }
    //根据游标位置对color数组做处理(游标内的颜色置灰)
    private int[] getColors_new_sectionInner(int[] colors, int colorBar_h, int curAvailable_min, int curAvailable_max){
    	try {
            int color_size=colors.length;
            double param=(float)color_size/colorBar_h;
            
            int start=(int)(param*(curAvailable_min-mRadius)) ;
            int end=(int)(param*(curAvailable_max-mRadius)) ;
            
            int[] new_colors=new int[color_size];
            int cur_color=-1;
            for (int i = 0; i < new_colors.length; i++) {
            	cur_color=colors[i];
            	if(i>start && i<end){
            		cur_color=	Color.parseColor("#8E898C");
            	}
				new_colors[i]=cur_color;
			}
            return new_colors;
        } catch (Exception e) {
            e.printStackTrace();
        }
		return colors;
    }
    //复位游标位置
    private void resetIndicatorPosition() {
        int radius= mRadius;

        curX_A = getWidth() / 2;
        curY_A = radius;

        curX_B = getWidth() / 2;
        curY_B = getHeight() - radius;
        //********************************
        curTemp_A = calTemp(curY_A);
        curTemp_B = calTemp(curY_B);
    }
    //更新出图bitmap
    private void createBitmap() {
    	try {
            int colorBar_h=rect.height();
            int colorBar_w=rect.width();
            int bitmapSize = 2 * this.mRadius;

            if (bitmapForColor != null&&!bitmapForColor.isRecycled() )  {
            	bitmapForColor.recycle();
            	bitmapForColor = null;
            }
            if (bitmapForIndicator_A != null&&!bitmapForIndicator_A.isRecycled()) {
            	bitmapForIndicator_A.recycle();
                bitmapForIndicator_A = null;
            }
            if (bitmapForIndicator_B != null&&!bitmapForIndicator_B.isRecycled()) {
            	bitmapForIndicator_B.recycle();
                bitmapForIndicator_B = null;
            }
            //******************************************
            bitmapForColor = Bitmap.createBitmap(colorBar_w, colorBar_h, Bitmap.Config.ARGB_8888);
            bitmapForIndicator_A = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
            bitmapForIndicator_B = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
    //计算colorbar出图区域
    private void calculBounds() {
        int height = (mBottom - mTop);
        int width = (mRight - mLeft);
        int targetSize = Math.min(width, height);

        try {
            //计算游标的半径
            if (orientation == Orientation.HORIZONTAL) {
                if (width <= height) {
                    targetSize = width / 6;
                }
            } else {
                if (width >= height) {
                    targetSize = height / 6;
                }
            }
            targetSize = targetSize / 9;
            mRadius = (targetSize * 7) / 2;

            int colorBar_Width=(targetSize * 3) / 2;//colorbar的宽度
            int left, top, right, bottom;
            //******************************
            if (orientation == Orientation.HORIZONTAL) {
                left = mLeft + mRadius;
                right = mRight - mRadius;
                top = getHeight() / 2 - colorBar_Width;
                bottom = getHeight() / 2 + colorBar_Width;
            } else {
                left = getWidth() / 2 - colorBar_Width;
                right = getWidth() / 2 + colorBar_Width;
                top = mTop + mRadius;
                bottom = mBottom - mRadius;
            }
            rect.set(left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }    
    }

    /**
     * Set the color array used by {@link Shader} to draw the color bar.
     *
     * @param colors An array of {@link Color} used to setup the {@link Shader}.
     */
    public void setColors_out(int... colors) {
    	this.colors=colors;
    	updateBarColor();
    }
    /**
     * Builds a gradient with evenly spaced stops along the bar's axis, from rect's coordinates,
     * and marks the bar bitmap for repainting. If the array is null or too short, the
     * LinearGradient constructor throws. That is caught, leaving linearGradient null and the dirty
     * flag unchanged.
     */
    private void setColors(int... colors) {
    	try {
            if(linearGradient!=null){
            	linearGradient =null;
            }
            if (orientation == Orientation.HORIZONTAL) {
                linearGradient = new LinearGradient(rect.left, rect.top,
                        rect.right, rect.top, colors, null, Shader.TileMode.CLAMP);
            } else {
                linearGradient = new LinearGradient(rect.left, rect.top,
                        rect.left, rect.bottom, colors, null, Shader.TileMode.CLAMP);
            }
            needReDrawColorTable = true;
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }    
    }
    //设置colorbar上最高和最低值
	public void setKeyTemp(float temp_max,float temp_min,float temp_type_A,float temp_type_B) {
		this.temp_max=temp_max;
		this.temp_min=temp_min;

		this.curTemp_A=temp_type_A;
		this.curTemp_B=temp_type_B;
		keyTempPending = getHeight() == 0;

        int temp_h=getHeight();
        int Tem_must_spaceV=mRadius;
        //*****************************************************************
         temp_h=getHeight()-Tem_must_spaceV*2;

         // Inverse of calTemp. For height 420 and mRadius 24: param = 372/420, so a
         // temperature of 190 with temp_max 400 gives curY_A = (int)(210*372/420) + 24 = 210.
         float param=temp_h/(this.temp_max-this.temp_min);
         curY_A=(int) ((this.temp_max-this.curTemp_A)*param)+mRadius;
         if(curY_A<mRadius)curY_A=mRadius;
         
         curY_B=(int) ((this.temp_max-this.curTemp_B)*param)+mRadius;
         if(curY_B>(getHeight()-mRadius))curY_B=getHeight()-mRadius;
         
         updateBarColor();
	}
    /**
     * Returns a default color system: spectrum.
     */
    public int[] createDefaultColorTable() {
        return new int[] { Color.rgb(255, 0, 0), Color.rgb(255, 255, 0),
                Color.rgb(0, 255, 0), Color.rgb(0, 255, 255),
                Color.rgb(0, 0, 255), Color.rgb(255, 0, 255),
                Color.rgb(255, 0, 0) };
    }

    /**
     * Repaints a cached bitmap only when its dirty flag is set, then scales the bar bitmap into
     * rect. Each enabled marker is drawn as a 2 * mRadius square centered on its position. Its
     * label starts 3 px inside the circle's left edge, with the baseline a third of the radius
     * below the center.
     */
    @Override
    protected void onDraw(Canvas canvas) {
    	try {
            //画出colorbar
            if (needReDrawColorTable) {
                createColorTableBitmap();
            }
            canvas.drawBitmap(bitmapForColor, null, rect, paint);
           
            //画A游标
            if (mIndicatorEnable_A) {
                if (needReDrawIndicator_A) {
                    createIndicatorBitmap_A();
                }
                rectForIndicator_A.set(curX_A - mRadius, curY_A - mRadius, curX_A + mRadius, curY_A + mRadius);
                canvas.drawBitmap(bitmapForIndicator_A, null, rectForIndicator_A, paint);
                canvas.drawText("" + MathUtil.doubleValueChange(curTemp_A, 1), curX_A-mRadius+3, curY_A+mRadius/3, mTextPaint);
            }

            //画B游标
            if (mIndicatorEnable_B) {
                if (needReDrawIndicator_B) {
                    createIndicatorBitmap_B();
                }
                rectForIndicator_B.set(curX_B - mRadius, curY_B - mRadius, curX_B + mRadius, curY_B + mRadius);
                canvas.drawBitmap(bitmapForIndicator_B, null, rectForIndicator_B, paint);
                canvas.drawText("" + MathUtil.doubleValueChange(curTemp_B, 1), curX_B-mRadius+3, curY_B+mRadius/3, mTextPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }    
    }
    //根据游标的y坐标计算温度值
	private float calTemp(int yValue){
		int temp_h=getHeight();
        int Tem_must_spaceV=mRadius;
        //********************************************
         float result=0;
         int temp_h_real=temp_h-Tem_must_spaceV*2;
         result=(temp_max-temp_min)/temp_h_real*(temp_h_real-(yValue-Tem_must_spaceV))+temp_min;
         
         if(yValue<=Tem_must_spaceV+5){
        	 result=temp_max;
         }
         if(yValue>=getHeight()-Tem_must_spaceV-5){
        	 result=temp_min;
         }
         
         return result;
	}
    
    /**
     * Clears the old pixels, then fills a circle of radius mRadius minus 3 centered in the square
     * bitmap. The 3 px margin equals the shadow's blur radius.
     */
    private void createIndicatorBitmap_A() {
    	try {
            //paintForCircle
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
     * Same drawing as for A, with B's paint and color.
     */
    private void createIndicatorBitmap_B() {
    	try {
            //paintForCircle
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
     * Fills a pill shape, whose corner radius is half the bar's thickness, first in black and then
     * with the gradient on top. The shader is cleared afterwards because the same paint later
     * draws the bitmaps in onDraw.
     */
    private void createColorTableBitmap() {
    	try {
            Canvas canvas = new Canvas(bitmapForColor);
            RectF rectToFill = new RectF(0, 0, bitmapForColor.getWidth(), bitmapForColor.getHeight());
            int roundpx = orientation == Orientation.HORIZONTAL ? bitmapForColor.getHeight() / 2 : bitmapForColor.getWidth() / 2;

            paint.setColor(Color.BLACK);//先用黑色填充颜色条底色
            canvas.drawRoundRect(rectToFill, roundpx, roundpx, paint);

            paint.setShader(linearGradient);//绘制渐变
            canvas.drawRoundRect(rectToFill, roundpx, roundpx, paint);
            paint.setShader(null);
            needReDrawColorTable = false;
        } catch (Exception e) {
            		e.printStackTrace();
        		}
    }

    /**
     * Snaps the touch to the bar's axis and moves the marker nearest in y. If the moved marker
     * would cross the other, the two swap so that A stays at or above B. Down, up and cancel
     * always send a color, while moves send one at most every 60 ms. Returning true claims the
     * gesture, so later move and up events keep coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
        	int x, y;
        	
        	x=(int) event.getX();
        	y=(int) event.getY();
        	
            //如果触摸点超出colorbar范围，需要在colorbar范围内限定恢复点(y)
    	    if(!inBoundOfColorTable((int) event.getX(), (int)event.getY())&& this.orientation != Orientation.HORIZONTAL)
    	    {
        		if(y <= this.mTop+mRadius){
        			y=this.mTop+mRadius;
        		}else if(y>=this.mBottom-mRadius){
        			y=this.mBottom-mRadius;
        		}
    		}
    	    ///////////////////////////////////////
            if (this.orientation == Orientation.HORIZONTAL) {
            	curX = x;
                this.curY = getHeight() / 2;
            }else{
            	this.curX = getWidth() / 2;
                this.curY = y;
            }
            
            //**********  计算哪个游标要设置 **************************************
            //(1)
            calSetIndicatorEnable(curX, this.curY);
            //(2)如果AB有交叉需要维护(A始终在B的上方)
            if(curIndicator_selected==Index_IndicatorEnable_A){
            	// If A is dragged past B, A takes B's old spot and B takes the new point. For
            	// example, with A at 100 and B at 300, dragging A to 350 leaves A at 300 and B at
            	// 350.
            	if(this.curY<=curY_B){
            		curX_A=curX;
            		curY_A=this.curY;
            		
            		//设置A游标温度
            		curTemp_A=calTemp(this.curY);
            	}else{
                    curX_A=curX_B;
                    curY_A=curY_B;
                    
                    curX_B=curX;
            		curY_B=this.curY;
            		
            		//交换后重新设置AB游标温度
            		curTemp_A=calTemp(curY_A);
            		curTemp_B=calTemp(curY_B);
            	}
            }else if(curIndicator_selected==Index_IndicatorEnable_B){
            	// Mirror rule for B: if B is dragged above A, B takes A's old spot and A takes the
            	// new point.
            	if(this.curY>=curY_A){
            		curX_B=curX;
            		curY_B=this.curY;
            		
            		//设置B游标温度
            		curTemp_B=calTemp(this.curY);
            	}else{
                    curX_B=curX_A;
                    curY_B=curY_A;
                    
                    curX_A=curX;
            		curY_A=this.curY;
            		
            		//交换后重新设置AB游标温度
            		curTemp_A=calTemp(curY_A);
            		curTemp_B=calTemp(curY_B);
            	}
            }
            
            updateBarColor();//对colorbar重新做颜色处理

            // The color is read and sent only when a listener is set; the touch time is updated
            // either way.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            	updateTouchTime(0);
                if (null != this.colorPickerChangeListener) {
                    this.colorPickerChangeListener.onStartTrackingTouch(this);
                    //记录当前游标对应颜色
                    calcuColor();
                    this.colorPickerChangeListener.onColorChanged(this, currentColor);
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            	// A positive argument is stored as is, so checkOnTouching turns false as soon as
            	// the gesture ends.
            	updateTouchTime(11);
                if (null != colorPickerChangeListener) {
                    colorPickerChangeListener.onStopTrackingTouch(this);
                    calcuColor();
                    colorPickerChangeListener.onColorChanged(this, currentColor);
                }
            } else {
            	if (colorPickerChangeListener != null) {
            		updateTouchTime(0);
            		//记录当前游标对应颜色
                    calcuColor();
                	long curTime=System.currentTimeMillis();
                	// Only move events are throttled; down, up and cancel always report.
                	if(curTime-lastCallbackTime>=60){//回调间隔至少60毫秒
                		lastCallbackTime=curTime;
                		colorPickerChangeListener.onColorChanged(this, currentColor);
                	}
                }
            }

            invalidate();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return false;
    }
    //根据触摸点与游标AB的距离，对当前选中游标进行设置
    private void calSetIndicatorEnable(int curX,int curY){
    	//如果AB都工作时
    	if(mIndicatorEnable_A && mIndicatorEnable_B){
    		// Chooses by vertical distance only, and a tie goes to B. In horizontal mode the y
    		// passed in is always the view's center, so the choice does not depend on the touch x.
    		int space_A=Math.abs(curY_A-curY);
    		int space_B=Math.abs(curY_B-curY);
    		if(space_A<space_B){
    			curIndicator_selected=Index_IndicatorEnable_A;
    		}else{
    			curIndicator_selected=Index_IndicatorEnable_B;    		
    		}
    	}else if(mIndicatorEnable_A ){
			curIndicator_selected=Index_IndicatorEnable_A;
    	}else if(mIndicatorEnable_B ){
			curIndicator_selected=Index_IndicatorEnable_B;
    	}else{
			curIndicator_selected=Index_IndicatorEnable_Null;//all null
    	}
    }
    
    /**
     * Reads the bar bitmap again at the last touch point instead of returning the cached color.
     */
    public int getColor() {
        return calcuColor();
    }

	//判断传入坐标是否在colorbar位置区域内
	private boolean inBoundOfColorTable(int x, int y) {
		try {
            // Tests only the coordinate along the bar, against its ends inset by mRadius with both
            // bounds exclusive; the other coordinate is ignored.
            if (this.orientation != Orientation.HORIZONTAL) {
                return y > this.mTop + mRadius && y < this.mBottom - mRadius;
            } else {
                return x > this.mLeft + mRadius && x < this.mRight - mRadius;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }    
		return true;
    }
	//计算当前游标位置对应的颜色
    private int calcuColor() {
    	try {
            // The across coordinate is the middle of the bitmap. The along coordinate is the
            // offset from rect, set to 1 before the start and to the size minus 1 past the end.
            // With rect top 24 and bottom 396, y 10 reads row 1, y 210 reads row 186 and y 400
            // reads row 371. If getPixel throws, the previous currentColor is returned.
            int colorX = 1;
            int colorY = 1;
            if (this.orientation == Orientation.HORIZONTAL) {
                colorY = (rect.bottom - rect.top) / 2;
                colorX = curX < rect.left ? 1 : (curX >= rect.right ? bitmapForColor.getWidth() - 1 : curX - rect.left);
            } else {
                colorY = curY < rect.top ? 1 : (curY >= rect.bottom ? bitmapForColor.getHeight() - 1 : curY - rect.top);
                colorX = (rect.right - rect.left) / 2;
            }
    		
            currentColor = pixelToColor(bitmapForColor.getPixel(colorX, colorY));
        } catch (Exception e) {
            e.printStackTrace();
        }    
        return currentColor;
    }

    /**
     * Splits the pixel into alpha, red, green and blue and packs them again, which gives the same
     * ARGB int.
     */
    private int pixelToColor(int pixel) {
    	try {
            return Color.argb(Color.alpha(pixel), Color.red(pixel), Color.green(pixel), Color.blue(pixel));
        } catch (Exception e) {
            e.printStackTrace();
        }    
    	return 0;
    }

    public void setOnColorPickerChangeListener(
            OnColorPickerChangeListener listener) {
        this.colorPickerChangeListener = listener;
    }

    /**
     * Saves the touch point, the base palette and the bar bitmap, plus A's marker bitmap when A is
     * enabled. Marker positions and temperatures are not saved.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
     	try {
            final Parcelable superState = super.onSaveInstanceState();
            SavedState state = new SavedState(superState);
            state.selX = this.curX;
            state.selY = this.curY;
            state.color = bitmapForColor;
            state.colors = this.colors;
            
            if (mIndicatorEnable_A) {
                state.indicator = bitmapForIndicator_A;
            }
            
            return state;
    	}catch (Exception e) {
            e.printStackTrace();
    	}
		return null;
    }

    /**
     * After restoring, the dirty flags are set so that the bar and marker images are painted again
     * from the current state on the next draw.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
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
            
            if (mIndicatorEnable_B) {
                this.bitmapForIndicator_B = ss.indicator;
                this.needReDrawIndicator_B = true;
            }
            
            this.needReDrawColorTable = true;
        } catch (Exception e) {
            e.printStackTrace();
        }    
    }
    
    /**
     * The Parcel constructor must read the fields in the order writeToParcel writes them: selX,
     * selY, the color bitmap, colors, then the indicator bitmap.
     */
    private static class SavedState extends BaseSavedState {

        int selX, selY;
        int[] colors;
        Bitmap indicator = null;
        Bitmap color;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel source) {
            super(source);
            this.selX = source.readInt();
            this.selY = source.readInt();
            this.color = source.readParcelable(Bitmap.class.getClassLoader());
            this.colors = source.createIntArray();
            this.indicator = source.readParcelable(Bitmap.class.getClassLoader());
        }

        /**
         * Needed by Parcelable so that the framework can rebuild a SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel destination, int flags) {
        	try {
                super.writeToParcel(destination, flags);
                destination.writeInt(this.selX);
                destination.writeInt(this.selY);
                // A null or recycled bitmap is written as null, so every field keeps its place in
                // the parcel.
                destination.writeParcelable(this.color!=null&&!this.color.isRecycled() ? this.color : null, flags);
                destination.writeIntArray(this.colors);
                destination.writeParcelable(this.indicator!=null&&!this.indicator.isRecycled() ? this.indicator : null, flags);
            } catch (Exception e) {
                		e.printStackTrace();
            			}    		
        }
    }

	/**
	 * Moves A and makes the point the current touch point, but only if the point lies inside the
	 * bar's range; otherwise nothing changes. Unlike touch handling, it does not reorder A and B.
	 */
	public void setPosition_A(int x, int y) {
        try {
            if (this.inBoundOfColorTable(x, y)) {
                this.curX = x;
                this.curY = y;
                curX_A=x;
                curY_A=y;
                curTemp_A=calTemp(y);
                updateBarColor();
                if (mIndicatorEnable_A) {
                    this.needReDrawIndicator_A = true;
                }
                invalidate();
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
                curX_B = x;
                curY_B = y;
                curTemp_B=calTemp(y);
                updateBarColor();
                if (mIndicatorEnable_B) {
                    this.needReDrawIndicator_B = true;
                }
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }


    /**
     * Called from onTouchEvent: start on down, stop on up or cancel, and a color on down, up and
     * throttled moves, each only when a listener is set.
     */
    public interface OnColorPickerChangeListener {

        void onColorChanged(SlideView picker, int color);
        void onStartTrackingTouch(SlideView picker);
        void onStopTrackingTouch(SlideView picker);
    }

	/**
	 * True within 1000 ms of the last down or move on any SlideView, since lastTouchTime is
	 * static. After up or cancel store 11, it stays false until the next touch.
	 */
	public static boolean checkOnTouching() {
		boolean result = false;
		if (System.currentTimeMillis() - lastTouchTime < 1000) {
			result = true;
		}
		return result;
	}

	/**
	 * Zero or a negative value records the current time; a positive value is stored as is.
	 */
	private void updateTouchTime(int clear) {
		if (clear > 0) {
			lastTouchTime = clear;
		} else {
			lastTouchTime = System.currentTimeMillis();
		}
	}

	/**
	 * Replaces only the gradient. The stored palette is untouched, so the next updateBarColor
	 * brings the stored colors back.
	 */
	public void showDefaultColorTable() {
		this.setColors(createDefaultColorTable());
	}

	/**
	 * Returns A's color only.
	 */
	public int getIndicatorColor() {
		return mIndicatorColor_A;
	}
	
	/**
	 * The first color goes to A and the second to B, and both marker bitmaps are flagged for
	 * repainting even if a marker is disabled.
	 */
	public void setIndicatorColor(int starColor, int endColor) {
		try {
            this.mIndicatorColor_A = starColor;
            this.mIndicatorColor_B = endColor;
            this.needReDrawIndicator_A = true;
            this.needReDrawIndicator_B = true;
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }    
	}
	
    /**
     * requestLayout leads to a new measure and layout, which recompute the bar rectangle, the
     * radius, the gradient direction and the bitmaps.
     */
    public void setOrientation(Orientation orientation) {
    	try {
            this.orientation = orientation;
            requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }    
    }
    
    /**
     * 颜色条模式切换
     * @param type_Leve 0:normal
     */
    public void setIndicatorMode(int type_Leve, boolean isA, boolean isB) {
        // Any mode change sends both markers back to the ends of the bar, with temperatures
        // temp_max and temp_min, then greys the bar again for the new set of markers.
        this.type_Leve = type_Leve;		
		this.mIndicatorEnable_A = isA;
		this.mIndicatorEnable_B = isB;
        
    	//**************复位游标*******************
    	resetIndicatorPosition();
    	updateBarColor();
		
        invalidate();//更新控件
    }
    //游标位置变化时对Colorbar刷新
    private void updateBarColor(){
    	// The view height is passed; getColors_new takes 2 * mRadius off it for the bar length and
    	// offsets the y positions by mRadius.
    	if(mIndicatorEnable_A && mIndicatorEnable_B){
        	//区间模式***************************************
        	if(type_Leve==4){//与其他模式相同，游标区间外置灰
            	// With both markers, the palette entries between A and B keep their color and the
            	// rest turn grey.
            	setColors(getColors_new(this.colors, getHeight(), curY_A, curY_B));
        	}else{//游标区间外置灰
            	setColors(getColors_new(this.colors, getHeight(), curY_A, curY_B));
        	}
        	
    	} else if(mIndicatorEnable_A){//只存在A
        	//**************下线模式(A状态)***********************************
        	setColors(getColors_new(this.colors, getHeight(), curY_A, getHeight()));
    	} else if(mIndicatorEnable_B){//只存在B
        	//**************上线模式(B状态)***********************************
    		setColors(getColors_new(this.colors, getHeight(), 0, curY_B));
    	}else{ //都不存在
    		// With neither marker, the stored palette is used as is. In the single-marker branches
    		// above, the open end is given as the view height or 0, so only the part above A or
    		// below B turns grey.
    		setColors(this.colors);
    	}
    }
}
