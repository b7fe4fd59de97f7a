/*
 * Draws a rounded colour bar with up to two draggable circular markers, A and B, each labelled
 * with a temperature. Layout sizes the bar and the markers, builds a gradient from the colour
 * array and allocates the bitmaps that onDraw fills in lazily when their redraw flags are set.
 * Touches move the nearest marker and keep A at or above B. A marker's vertical position maps
 * linearly to the range temp_min to temp_max, and the bar outside the span the markers enclose is
 * greyed. A listener gets the colour sampled under the last touch, and a static timestamp records
 * touch activity for all instances.
 */
package com.mitezo.uti165bj.widget;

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
 * 文件说明：slide view for indicate two temperature value
 */
public class SlideView extends View {
	/**
	 * Static, so every SlideView writes the same value; checkOnTouching reads it.
	 */
	public static long lastTouchTime ;
	/**
	 * Per-instance time of the last onColorChanged sent during a move, used to throttle callbacks.
	 */
	long lastCallbackTime;
	/**
	 * Set when setKeyTemp runs before the view has a height, so that onLayout replays it once real
	 * sizes exist.
	 */
	private boolean keyTempPending;
	public enum Orientation { // draw bar area with horizontal or vertical view
		HORIZONTAL, VERTICAL;
	}
	/**
	 * Callbacks fired from onTouchEvent: start on ACTION_DOWN, stop on ACTION_UP or ACTION_CANCEL,
	 * and colour changes on every event, throttled during moves.
	 */
	public interface OnColorPickerChangeListener {
		void onColorChanged(SlideView picker, int color); // moving slide block value

		void onStartTrackingTouch(SlideView picker);

		void onStopTrackingTouch(SlideView picker);
	}
	/**
	 * Parcel form of the touch point, colour array and bitmaps; only one indicator bitmap is kept.
	 */
	private static class SavedState extends BaseSavedState {
		int selX;
		int selY;
		Bitmap color;
		Bitmap indicator = null;
		int[] colors;

		SavedState(Parcelable parcelable) {
			super(parcelable);
		}

		/**
		 * Reads fields in the same order writeToParcel writes them: selX, selY, colour bitmap,
		 * colour array, indicator bitmap. Changing one side without the other misreads the parcel.
		 */
		private SavedState(Parcel in) {
			super(in);
			selX = in.readInt();
			selY = in.readInt();
			color = in.readParcelable(Bitmap.class.getClassLoader());
			colors = in.createIntArray();
			indicator = in.readParcelable(Bitmap.class.getClassLoader());
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			try {
				super.writeToParcel(out, flags);
				out.writeInt(selX);
				out.writeInt(selY);
				// A bitmap that is absent or recycled is written as null, so the parcel always
				// holds the same fields.
				out.writeParcelable(color != null && !color.isRecycled() ? color : null, flags);
				out.writeIntArray(colors);
				out.writeParcelable(indicator != null && !indicator.isRecycled() ? indicator : null, flags);
			} catch (Exception e) {
				e.printStackTrace();
			}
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
	}
	/**
	 * Minimum size on the long and short axis; onMeasure enlarges any smaller measurement to
	 * these.
	 */
	private static final int defaultSizeLong = 420;
	private static final int defaultSizeShort = 70;

	private final Paint paint;
	private final Paint paintForIndicator_A;
	private final Paint paintForIndicator_B;
	private Paint mTextPaint;

	/**
	 * content bounds inside the padding, in layout coordinate
	 */
	private int mLeft, mRight, mBottom, mTop;
	/**
	 * Radius of each marker circle, and also how far the bar is inset from each end of the content
	 * area, so a marker centred at the end of its travel stays inside the content.
	 */
	private int mRadius;

	private Orientation orientation;

	/**
	 * Last touched point, clamped to the centre line across the bar; calcuColor samples the bar
	 * here.
	 */
	private int curX;
	private int curY;
	/**
	 * Marker centres. Integer.MAX_VALUE marks a marker with no position yet, which onLayout
	 * replaces with a default.
	 */
	private int curY_A;
	private int curX_A;
	private int curY_B;
	private int curX_B;

	/**
	 * Which marker the current touch moves; calSetIndicatorEnable picks it on each event.
	 */
	private int curIndicator_selected = Index_IndicatorEnable_A;
	
	/**
	 * Public static but not final, so other code can reassign them; comparisons use whatever they
	 * currently hold.
	 */
	public static int Index_IndicatorEnable_A = 0;
	public static int Index_IndicatorEnable_B = 1;
	public static int Index_IndicatorEnable_Null= -1;
	
	/**
	 * Whether each marker is drawn, takes touches and limits the coloured span of the bar.
	 */
	private boolean mIndicatorEnable_A;
	private boolean mIndicatorEnable_B;

	private final Rect rectForIndicator_A = new Rect();
	private int mIndicatorColor_A; //color in slide block_A
	/**
	 * Redraw flags: when set, onDraw repaints the matching bitmap before drawing it, then clears
	 * the flag.
	 */
	private boolean needReDrawIndicator_A = true;
	
	private final Rect rectForIndicator_B = new Rect();
	private int mIndicatorColor_B; //color in slide block_B
	private boolean needReDrawIndicator_B = true;

	private final Rect rect = new Rect(); 
	private boolean needReDrawColorTable = true;

	/**
	 * 色谱图,初始化时，一个1像素的图片
	 */
	private Bitmap bitmapForColor = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	/**
	 * 1x1 placeholders so the fields are never null before createBitmap sizes them in onLayout.
	 */
	private Bitmap bitmapForIndicator_A = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	private Bitmap bitmapForIndicator_B = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	/**
	 * Full, ungreyed colour list; null until onLayout fills in the default table. updateBarColor
	 * derives greyed copies from it.
	 */
	private int[] colors = null; // temp value for color array


	/**
	 * Shader for the bar, rebuilt by setColors and painted into bitmapForColor by
	 * createColorTableBitmap.
	 */
	private LinearGradient linearGradient;

	/**
	 * Last colour calcuColor sampled; still returned when sampling throws.
	 */
	private int currentColor;

	private OnColorPickerChangeListener colorPickerChangeListener;
	
	public
	float curTemp_A; // max tempearture
	public
	float curTemp_B; // min tempearture
	/**
	 * Temperature range: the top of the marker travel maps to temp_max and the bottom to temp_min.
	 */
	float temp_max;
	float temp_min;
	
	/**
	 * Set by setIndicatorMode and compared with 4 in updateBarColor.
	 */
	int type_Leve = 0;

	/**
	 * Sets up paints and sentinels only: orientation stays null, so each orientation test takes
	 * its non-horizontal branch, and both markers stay disabled.
	 */
	public SlideView(Context context) {
		super(context);
		// Software layer so that the setShadowLayer shadow on the marker circles is drawn;
		// hardware rendering on older platform versions applies it only to text.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(DeviceUtil.dip2px(getContext(), 9));
		paint.setColor(Color.parseColor("#ffffff"));
		
		// To define paint for char
		mTextPaint = new Paint();
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		mTextPaint.setColor(Color.parseColor("#ffffff"));
		mTextPaint.setTextSize(DeviceUtil.dip2px(getContext(), 9));
		
		paintForIndicator_A = new Paint();
		paintForIndicator_A.setAntiAlias(true);
		
		paintForIndicator_B = new Paint();
		paintForIndicator_B.setAntiAlias(true);
		
		// MAX_VALUE is the "not placed yet" sentinel that onLayout checks.
		curY = Integer.MAX_VALUE;
		curX = Integer.MAX_VALUE;
		curY_A = Integer.MAX_VALUE;
		curX_A = Integer.MAX_VALUE;
		curY_B = Integer.MAX_VALUE;
		curX_B = Integer.MAX_VALUE;
		
		// Default range before setKeyTemp: -20 at the bottom of the marker travel and 400 at the
		// top.
		temp_max = 400;
		temp_min = -20;
		
		type_Leve = 0;
	}
	
	
	public SlideView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Same setup as the one-argument constructor, plus marker colours, orientation from XML and
	 * both markers enabled.
	 */
	public SlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(DeviceUtil.dip2px(getContext(), 9));
		paint.setColor(Color.parseColor("#ffffff"));
		
		// To define paint for char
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
			// If this throws, the assignments after it are skipped, leaving orientation null and
			// both markers disabled, as with the one-argument constructor.
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ColorPickerView, defStyle, 0);
			mIndicatorColor_A = Color.parseColor("#50E60B37");
			mIndicatorColor_B = Color.parseColor("#503C2CCC");
			// Attribute value 0, or an absent attribute, means horizontal; any other value means
			// vertical.
			orientation = a.getInteger(R.styleable.ColorPickerView_orientationExt, 0) == 0 ? Orientation.HORIZONTAL
					: Orientation.VERTICAL;
			mIndicatorEnable_A = true; 
			mIndicatorEnable_B = true; 
			a.recycle();   //releasing TypedArray
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Any non-EXACTLY mode asks for padding plus the suggested minimum, then both axes are
		// raised to the defaults: 420x70 for horizontal, 70x420 otherwise. An EXACTLY 300x50 spec
		// in horizontal still measures 420x70.
		try {
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);

			int width;
			int height;

			//Measure Width
			if (widthMode == MeasureSpec.EXACTLY) {
				//Must be this size
				width = widthSize;
			} else {
				width = getPaddingLeft() + getSuggestedMinimumWidth() + getPaddingRight();
			}

			//Measure Height
			if (heightMode == MeasureSpec.EXACTLY) {
				//Must be this size
				height = heightSize;
			} else {
				height = getPaddingTop() + getSuggestedMinimumHeight() + getPaddingBottom();
			}

			//MUST CALL THIS
			setMeasuredDimension(Math.max(width, orientation == Orientation.HORIZONTAL ? defaultSizeLong : defaultSizeShort), 
					Math.max(height, orientation == Orientation.HORIZONTAL ? defaultSizeShort : defaultSizeLong));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Recomputes geometry and bitmaps on every layout, in an order that matters: bounds first,
	 * because the gradient, bitmap sizes and default marker positions all use rect and mRadius.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			super.onLayout(changed, l, t, r, b);
			mTop = getPaddingTop();
			mLeft = getPaddingLeft();

			mBottom = getMeasuredHeight() - getPaddingBottom();
			mRight = getMeasuredWidth() - getPaddingRight();
			// Centres the touch point when it has never been set, or when both coordinates happen
			// to be equal.
			if (curX == curY || curY == Integer.MAX_VALUE) {
				curX = getWidth() / 2;
				curY = getHeight() / 2;
			}
			calculBounds();
			// First layout gets the default seven-colour table; later layouts rebuild the gradient
			// for the new rect.
			if (colors == null) {
				colors = createDefaultColorTable();
				setColors(colors);
			} else {
				setColors(colors);
			}

			// Frees the old bitmaps and allocates new ones at the new size; the redraw flags below
			// make onDraw paint them again.
			createBitmap(); 
			if (mIndicatorEnable_A) {
				needReDrawIndicator_A = true;
			}
			if (mIndicatorEnable_B) {
				needReDrawIndicator_B = true;
			}
			
			// Defaults A to the top end of its travel and B to the bottom end, for example y 24
			// and 396 in a 420-pixel-tall view with mRadius 24.
			if (curX_A == Integer.MAX_VALUE || curY_A == Integer.MAX_VALUE) {
				curX_A = getWidth() / 2;
				curY_A = mRadius;
			}
			
			if (curX_B == Integer.MAX_VALUE || curY_B == Integer.MAX_VALUE) {
				curX_B = getWidth() / 2;
				curY_B = getHeight() - mRadius;
			}
			// Replays a setKeyTemp call made while the height was still 0, now that the positions
			// can be computed.
			if (keyTempPending) {
				setKeyTemp(temp_max, temp_min, curTemp_A, curTemp_B);
			}
			// Replaces the plain gradient set above with the greyed version that matches the
			// marker positions.
			updateBarColor();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Scales the indicators' travel onto indices of the colour array and replaces entries outside
	 * [start, end] with grey. Example: 7 colours, viewH 420 and mRadius 24 give zoom = 7 / 372.
	 * startIndex 24 maps to index 0, and endIndex 396 maps to 7, so nothing is greyed. On any
	 * exception the input array is returned unchanged.
	 */
	private int[] getColors_new(int[] color, int viewH, int startIndex, int endIndex){
		try {
			int len  = color.length;
			// Scale from pixels to colour indices: the travel excludes the top and bottom marker
			// radius, so positions are shifted by mRadius before scaling.
			double zoom = (float)len /(float)(viewH - mRadius * 2);
			int index_start = (int)((startIndex - mRadius ) * zoom);
			int index_end = (int)((endIndex - mRadius) * zoom);
			
			int[] nColor = new int[len];
			for(int index = 0; index < len; index++){
				int  value = color[index];
				// Colours whose index is outside the span between the markers become grey; the
				// rest are copied unchanged.
				if(index < index_start || index > index_end){
					value = Color.parseColor("#8E898C");
				}
				nColor[index] = value;
			}	
			return nColor;
		} catch (Exception e) {
			e.printStackTrace();
			return color;
		}
	}
	
	private int[] getColors_new_sectionInner(int[] color, int viewH, int startIndex, int endIndex){
		try {
			int len  = color.length;
			double zoom = (float)len /(float)viewH;
			int index_start = (int)((startIndex - mRadius ) * zoom);
			int index_end = (int)((endIndex - mRadius) * zoom);
			
			int[] nColor = new int[len];
			for(int index = 0; index < len; index++){
				int  value = color[index];
				if(index > index_start && index < index_end){
					value = Color.parseColor("#8E898C");
				}
				nColor[index] = value;
			}	
			return nColor;
		} catch (Exception e) {
			e.printStackTrace();
			return color;
		}
	}
	
	/**
	 * Moves A to the top and B to the bottom of the travel and recomputes their temperatures,
	 * which calTemp clamps to temp_max and temp_min respectively.
	 */
	private void resetIndicatorPosition(){
		int centOffset = mRadius;
	
		curX_A = getWidth() / 2;
		curY_A = centOffset;
		
		curX_B = getWidth() / 2;
		curY_B = getHeight() - centOffset;
	
		curTemp_A = calTemp(curY_A);
		curTemp_B = calTemp(curY_B);
	}
	
	/**
	 * Sizes the bar bitmap to rect and both marker bitmaps to 2*mRadius square, recycling the
	 * previous ones first so their pixel memory is released.
	 */
	private void createBitmap() {
		try {
			int h = rect.height();
			int w = rect.width();
			int sizeForIndicator = mRadius * 2; //caluate the size dimension for indicator
	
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
			
	
			bitmapForColor = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); 
			bitmapForIndicator_A = Bitmap.createBitmap(sizeForIndicator, sizeForIndicator, Bitmap.Config.ARGB_8888);
			bitmapForIndicator_B = Bitmap.createBitmap(sizeForIndicator, sizeForIndicator, Bitmap.Config.ARGB_8888);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * caculate slide block moving range
	 */
	private void calculBounds() {
		// Derives mRadius and the bar thickness from the shorter content side. Vertical example:
		// content 70x420 gives radius 70, then 70 / 9 = 7, so mRadius = 7 * 7 / 2 = 24 and
		// half-thickness unit = 7 * 3 / 2 = 10.
		int height = mBottom - mTop;
		int width = mRight - mLeft;
		int radius = Math.min(width, height);
		try {
			if (orientation == Orientation.HORIZONTAL) {
				// In horizontal layout a content area no wider than it is tall uses a sixth of its
				// width; vertical layout mirrors this with height.
				radius = width <= height ? width / 6 : radius;
			} else {
				radius = width >= height ? height / 6 : radius;
			}
			radius = radius / 9;  // change the scale of indicator circle
			mRadius = radius * 7 / 2;
			int unit = radius * 3 / 2;  //change the width of color table view
			if (orientation == Orientation.HORIZONTAL) {
				// Bar rect: centred across the view, 2*unit thick, inset by mRadius from both ends
				// along its length. In the vertical example above it spans x centre±10 and y
				// mTop+24 to mBottom-24.
				rect.set(mLeft + mRadius, getHeight() / 2 - unit, mRight - mRadius, getHeight() / 2 + unit);
			} else {
				rect.set(getWidth() / 2 - unit, mTop + mRadius, getWidth() / 2 + unit, mBottom - mRadius);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * calculate color table for input array
	 * 
	 * @param colors
	 */
	public void setColors_out(int... colors) {
		// Stores the new full colour list and reapplies the greying for the current marker
		// positions.
		this.colors = colors;
		updateBarColor();

	}
	
	/**
	 * draw rectangle bar view
	 * 
	 * @param colors
	 */
	private void setColors(int... colors) {  
		try {
			// The gradient runs along the bar's long axis across rect; CLAMP repeats the end
			// colours beyond it.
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
	 * Sets the range and both marker temperatures, then positions the markers as the inverse of
	 * calTemp. Example: height 420, mRadius 24, range 400 to -20: scale = 372 / 420. A at 400
	 * lands at y 24, and B at -20 lands at y 372 + 24 = 396.
	 */
	public void setKeyTemp(float tempHight,float tempLow, float tempValue_A,float tempValue_B){
			temp_max= tempHight;
			temp_min= tempLow;
			curTemp_A = tempValue_A;
			curTemp_B = tempValue_B;
			// With no height yet the positions below are meaningless; the flag makes onLayout call
			// this again.
			keyTempPending = getHeight() == 0;
			
			int height = getHeight();
			int indiVerHeigth = mRadius * 2;
			int scopH = height - indiVerHeigth;
			// Pixels per degree; scopH is the travel between the two marker radii at the ends.
			float conPar = scopH / (temp_max - temp_min);
			curY_A = (int)((temp_max - curTemp_A) * conPar) + mRadius;
			// Only A is clamped at the top and only B at the bottom, so a temperature above
			// temp_max still pins A to the top.
			if(curY_A < mRadius){
				curY_A = mRadius;
			}
			curY_B = (int)((temp_max - curTemp_B)*conPar) + mRadius;
			if(curY_B > (getHeight() - mRadius) ){
				curY_B =  (getHeight() - mRadius);
			}
			
			updateBarColor();
	}
	
	/**
	 * Seven stops ending on the colour they start with; onLayout uses them when no colours were
	 * supplied.
	 */
	public int[] createDefaultColorTable() {
		return new int[] { Color.rgb(255, 0, 0), // Red
				Color.rgb(255, 255, 0), // Yellow
				Color.rgb(0, 255, 0), // Green
				Color.rgb(0, 255, 255), // Cyan
				Color.rgb(0, 0, 255), // Blue
				Color.rgb(255, 0, 255), // Magenta
				Color.rgb(255, 0, 0) };// Red
	}

	/**
	 * Repaints cached bitmaps only when their flags are set, then draws the bar and each enabled
	 * marker with its temperature rounded to one decimal.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			if (needReDrawColorTable) {
				createColorTableBitmap();
			}
			canvas.drawBitmap(bitmapForColor, null, rect, paint);
			
			if (mIndicatorEnable_A) {
				if (needReDrawIndicator_A) {
					createIndicatorBitmap_A();
				}
				rectForIndicator_A.set(curX_A - mRadius, curY_A - mRadius, curX_A + mRadius, curY_A
						+ mRadius);
				canvas.drawBitmap(bitmapForIndicator_A, null, rectForIndicator_A, paint);
				String temp = "" + MathUtil.doubleValueChange(curTemp_A, 1);
				// The label starts 3 px inside the circle's left edge, with its baseline a third
				// of the radius below the centre.
				canvas.drawText(temp, curX_A - mRadius + 3, curY_A + mRadius / 3, mTextPaint);
			}
			
			if (mIndicatorEnable_B) {
				if (needReDrawIndicator_B) {
					createIndicatorBitmap_B();
				}
				rectForIndicator_B.set(curX_B - mRadius, curY_B - mRadius, curX_B + mRadius, curY_B
						+ mRadius);
				canvas.drawBitmap(bitmapForIndicator_B, null, rectForIndicator_B, paint);
				String temp = "" + MathUtil.doubleValueChange(curTemp_B, 1);
				canvas.drawText(temp, curX_B - mRadius + 3, curY_B + mRadius / 3, mTextPaint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Converts a marker centre y into a temperature, top = temp_max and bottom = temp_min.
	 */
	private float calTemp(int curY){
		int height = getHeight();
		int indiVerHeigth = mRadius * 2;
		
		int scopH = height - indiVerHeigth;
		float conPar = (temp_max - temp_min)/scopH;
		// Example: height 420, mRadius 24, range -20 to 400: scale = 420 / 372. At y 210 this
		// gives -20 + (420 / 372) * (372 - 186) = 190.
		float value = temp_min + conPar*(scopH - (curY - mRadius));
		
		// Within 5 px of either end the exact end value is returned: y >= 391 gives temp_min and y
		// <= 29 gives temp_max in the example above.
		if(curY >= (getHeight() - mRadius - 5)){
			return temp_min;
		}else if(curY <= (mRadius + 5)){
			return temp_max;
		}else{
			return value;
		}
	}
	
	/**
	 * Paints A's circle, inset 3 px from the bitmap edge so that the grey shadow of radius 3 fits
	 * inside.
	 */
	private void createIndicatorBitmap_A() {
		try {
			paintForIndicator_A.setColor(mIndicatorColor_A);
			paintForIndicator_A.setShadowLayer(3, 0, 0, Color.GRAY);

			// Clears the previous circle, so a colour change does not leave old pixels behind.
			bitmapForIndicator_A.eraseColor(Color.TRANSPARENT);
			Canvas c = new Canvas(bitmapForIndicator_A);
			c.drawCircle(mRadius, mRadius, mRadius - 3, paintForIndicator_A);
			needReDrawIndicator_A = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as for A, using B's paint, colour and bitmap.
	 */
	private void createIndicatorBitmap_B() {
		try {
			paintForIndicator_B.setColor(mIndicatorColor_B);
			paintForIndicator_B.setShadowLayer(3, 0, 0, Color.GRAY);

			bitmapForIndicator_B.eraseColor(Color.TRANSPARENT);
			Canvas c = new Canvas(bitmapForIndicator_B);
			c.drawCircle(mRadius, mRadius, mRadius - 3, paintForIndicator_B);
			needReDrawIndicator_B = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Paints the bar into its bitmap as a pill: black first, then the gradient over the same
	 * rounded rect, with the corner radius set to half the bar thickness.
	 */
	private void createColorTableBitmap() {
		try {
			Canvas canvas = new Canvas(bitmapForColor);
			RectF forShader = new RectF(0f, 0f, bitmapForColor.getWidth(), bitmapForColor.getHeight());

			int radius = orientation == Orientation.HORIZONTAL ? bitmapForColor.getHeight() / 2 : bitmapForColor
					.getWidth() / 2;
			paint.setColor(Color.BLACK);
			canvas.drawRoundRect(forShader, radius, radius, paint);
			paint.setShader(linearGradient);
			canvas.drawRoundRect(forShader, radius, radius, paint);
			// The shared paint also draws the bitmaps in onDraw, so the shader must be cleared
			// here or those draws would be shaded.
			paint.setShader(null);
			needReDrawColorTable = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves the selected marker to the touch, keeps A at or above B, regreys the bar and notifies
	 * the listener. It consumes every event while no exception occurs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// In vertical layout a touch beyond the marker travel is pinned to its nearest end.
			if (!inBoundOfColorTable(x, y) && orientation != Orientation.HORIZONTAL) {
				if (y <= mTop + mRadius) {
					y = mTop + mRadius;
				} else if (y >= mBottom - mRadius) {
					y = mBottom - mRadius;
				}
			}
			
			//Caculate which indicator selected
			if (orientation == Orientation.HORIZONTAL) {
				// Only the long-axis coordinate follows the finger; the other is fixed to the
				// bar's centre line.
				curX = x;
				curY = getHeight() / 2;
			} else {
				curX = getWidth() / 2;
				curY = y;
			}
		
			// With both markers enabled the one nearer in y wins, and a tie goes to B.
			calSetIndicatorEnable(curX, curY);

			if (curIndicator_selected == Index_IndicatorEnable_A) {
				// If the drag would take A below B, the two swap roles: A moves to B's old spot
				// and B follows the finger. Example: A at 100, B at 200, drag to 250 leaves A at
				// 200 and B at 250.
				if (curY <= curY_B) {
					curX_A = curX;
					curY_A = curY;
					
					curTemp_A = calTemp(curY);
				} else {
					// crossed indicator B: B takes A's place, touch point goes to B
					curX_A = curX_B;
					curY_A = curY_B;
					curX_B = curX;
					curY_B = curY;
					curTemp_A = calTemp(curY_A);
					curTemp_B = calTemp(curY_B);
				}
				
			} else if(curIndicator_selected == Index_IndicatorEnable_B) {
				if (curY >= curY_A) {
					curX_B = curX;
					curY_B = curY;
					curTemp_B = calTemp(curY);
				} else {
					// crossed indicator A: A takes B's place, touch point goes to A
					curX_B = curX_A;
					curY_B = curY_A;
					curX_A = curX;
					curY_A = curY;
					curTemp_A = calTemp(curY_A);
					curTemp_B = calTemp(curY_B);
				}
				
			}
			
			// Regreys the bar for the new positions before any listener reads the colour.
			updateBarColor();
			
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				// Down and move events stamp the current time, so checkOnTouching reports a touch
				// for the next second.
				updateTouchTime(0);
				if (colorPickerChangeListener != null) {
					colorPickerChangeListener.onStartTrackingTouch(this);
					calcuColor();
					colorPickerChangeListener.onColorChanged(this, currentColor);
				}
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				// Writes 11 instead of a time, which is far in the past, so checkOnTouching turns
				// false at once.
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
					long curT = System.currentTimeMillis();
					long interT=curT - lastCallbackTime;
					// During a move, onColorChanged fires at most once per 60 ms per view.
					// ACTION_DOWN, ACTION_UP and ACTION_CANCEL always fire it.
					if(interT >= 60){
						lastCallbackTime = curT;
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

	/**
	 * Picks the marker to move: the nearer one when both are enabled, the only enabled one
	 * otherwise, or the null index, which moves neither marker.
	 */
	private void calSetIndicatorEnable(int curX, int curY) {
		if (mIndicatorEnable_A && mIndicatorEnable_B) {
			int distanceA = Math.abs(curY_A - curY);
			int distanceB = Math.abs(curY_B - curY);

			if (distanceA < distanceB) {
				curIndicator_selected = Index_IndicatorEnable_A;
			} else {
				curIndicator_selected = Index_IndicatorEnable_B;
			}
		} else if (mIndicatorEnable_A) {
			curIndicator_selected = Index_IndicatorEnable_A;
		} else if (mIndicatorEnable_B) {
			curIndicator_selected = Index_IndicatorEnable_B;
		}else{
			curIndicator_selected = Index_IndicatorEnable_Null;
		}
		
	}

	/**
	 * Resamples the bar at the current touch point rather than returning a cached value.
	 */
	public int getColor() {
		return calcuColor();
	}

	/**
	 * True when the long-axis coordinate is strictly inside the marker travel; the other
	 * coordinate is ignored.
	 */
	private boolean inBoundOfColorTable(int x, int y) {
		try {
			if (orientation != Orientation.HORIZONTAL) {
				return y > mTop + mRadius && y < mBottom - mRadius;
			} else {
				return x > mLeft + mRadius && x < mRight - mRadius;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Samples the colour bitmap at the middle of its thickness, at the current position. A
	 * position before rect start keeps the default 1, and one at or past the end uses the last
	 * pixel.
	 */
	private int calcuColor() {
		try {
			// Vertical example: rect top 24, bottom 396, width 20. curY 210 gives pY 186 and pX
			// 10.
			int pX = 1;
			int pY = 1;
			if (orientation == Orientation.HORIZONTAL) {
				pY = (rect.bottom - rect.top) / 2;
				if (curX >= rect.left) {
					if (curX >= rect.right) {
						pX = bitmapForColor.getWidth() - 1;
					} else {
						pX = (curX - rect.left);
					}
				}

			} else {
				pX = (rect.right - rect.left) / 2;
				if (curY >= rect.top) {
					if (curY >= rect.bottom) {
						pY = bitmapForColor.getHeight() - 1;
					} else {
						pY = (curY - rect.top);
					}
				}
			}
			int pixel = bitmapForColor.getPixel(pX, pY);
			currentColor = pixelToColor(pixel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentColor;
	}

	/**
	 * Splits and rejoins the same four channels, so the result equals the input pixel.
	 */
	private int pixelToColor(int pixel) {
		try {
			int a = Color.alpha(pixel);
			int r = Color.red(pixel);
			int g = Color.green(pixel);
			int b = Color.blue(pixel);
			return Color.argb(a, r, g, b);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
		colorPickerChangeListener = listener;
	}

	/**
	 * Saves references to the current bitmaps and colour list, plus A's bitmap only when A is
	 * enabled.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		try {
			Parcelable superState = super.onSaveInstanceState();
			SavedState state = new SavedState(superState);
			state.selX = curX;
			state.selY = curY;
			state.color = bitmapForColor;
			state.colors = colors;
			if (mIndicatorEnable_A) {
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
			// A state from another class goes straight to View.
			if (!(state instanceof SavedState)) {
				super.onRestoreInstanceState(state);
				return;
			}

			SavedState myState = (SavedState) state;
			super.onRestoreInstanceState(myState.getSuperState());
			curX = myState.selX;
			curY = myState.selY;
			colors = myState.colors;
			bitmapForColor = myState.color;
			if (mIndicatorEnable_A) {
				this.bitmapForIndicator_A = myState.indicator;
				needReDrawIndicator_A = true;
			}
			// Both marker fields take the one saved bitmap; the redraw flags make onDraw repaint
			// them in the current colours.
			if (mIndicatorEnable_B) {
				this.bitmapForIndicator_B = myState.indicator;
				needReDrawIndicator_B = true;
			}
			
			// Forces the bar bitmap to be repainted from the current gradient on the next draw.
			needReDrawColorTable = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Places A and the sampling point at (x, y) only when the point is inside the marker travel.
	 * The temperature and bar greying are left unchanged here.
	 */
	public void setPosition_A(int x, int y) {
		try {
			if (inBoundOfColorTable(x, y)) {
				curX = x;
				curY = y;
				curX_A = x;
				curY_A = y;
				if (mIndicatorEnable_A) {
					needReDrawIndicator_A = true;
				}
				invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as setPosition_A, but for B.
	 */
	public void setPosition_B(int x, int y) {
		try {
			if (inBoundOfColorTable(x, y)) {
				curX = x;
				curY = y;
				curX_B = x;
				curY_B = y;
				if (mIndicatorEnable_B) {
					needReDrawIndicator_B = true;
				}
				invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the full ungreyed default gradient without storing it in colors, so the next
	 * updateBarColor rebuilds from the stored list.
	 */
	public void showDefaultColorTable() {
		setColors(createDefaultColorTable());
	}

	/**
	 * Returns A's colour only; B's colour has no getter.
	 */
	public int getIndicatorColor() {
		return mIndicatorColor_A;
	}

	/**
	 * Stores both colours and marks both circles for repainting on the next draw.
	 */
	public void setIndicatorColor(int color_A,int color_B) {
		try {
			mIndicatorColor_A = color_A;
			mIndicatorColor_B = color_B;
			needReDrawIndicator_A = true;
			needReDrawIndicator_B = true;
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only schedules a new layout; onMeasure and onLayout then recompute sizes, the gradient and
	 * the bitmaps for the new orientation.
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
	 * Enables or disables each marker, sends both back to their ends (A reads temp_max, B reads
	 * temp_min) and regreys the bar.
	 */
	public void setIndicatorMode(int level, boolean mod_A,boolean mod_B){
		type_Leve = level;
		mIndicatorEnable_A = mod_A; 
		mIndicatorEnable_B = mod_B; 
		resetIndicatorPosition();
		updateBarColor();
		invalidate();
	}
	
	/**
	 * Greys the bar outside the marker span: between A and B when both are enabled, from A to the
	 * bottom with only A, from the top to B with only B, and nothing when neither is enabled.
	 */
	private void updateBarColor(){
		if(mIndicatorEnable_A && mIndicatorEnable_B){
			if(type_Leve == 4){
				setColors(getColors_new(colors, getHeight(),curY_A, curY_B));
			}else{
				setColors(getColors_new(colors, getHeight(),curY_A, curY_B));
			}
		}else if(mIndicatorEnable_A){
			setColors(getColors_new(colors, getHeight(),curY_A, getHeight()));//grey out the color table above indicator A
		}else if(mIndicatorEnable_B){
			setColors(getColors_new(colors, getHeight(),0, curY_B));//grey out the color table below indicator B
		}else{
			setColors(colors);
		}
	}

	/**
	 * 更新触摸滑动更新时间.
	 * @param interval 触摸更新时间. 0:表示当前时间，>0:表示设置固定的时间.
	 */
	private void updateTouchTime(int interval) {
		// Any positive argument is stored as the timestamp itself; zero or a negative value stores
		// the current time.
		if(interval > 0) {
			lastTouchTime = interval;
		}else {
			lastTouchTime = System.currentTimeMillis();
		}
	}

	/**
	 * 检验当前是否处于触控状态.
	 * @return true：当前处于触控状态(1s内)，false:当前处于非触控状态
	 */
	public static boolean checkOnTouching(){
		// True for one second after the last down or move event on any SlideView, since the
		// timestamp is shared.
		return System.currentTimeMillis() - lastTouchTime < 1000;
	}


}
