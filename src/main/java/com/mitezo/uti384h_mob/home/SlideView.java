/*
 * Draws a gradient bar with up to two round thumbs that mark an upper and a lower temperature,
 * lets the user drag them, and reports the bar color under the touch. onLayout works out the
 * padded content area, the bar rectangle and thumbRadius, rebuilds the gradient and the cached
 * bitmaps, and puts thumbs that have not been placed at the two ends of travel. onDraw re-renders
 * a cached bitmap only when its stale flag is set, then draws the bar, the thumbs and their
 * labels. Touches move the nearer enabled thumb and turn its y into a temperature with
 * positionToTemp; setKeyTemp goes the other way. After either, updateGradient grays the part of
 * the palette outside the thumb span.
 */
package com.mitezo.uti384h_mob.home;

import com.mitezo.thermal_link.R;
import android.content.Context;
import android.content.res.Resources;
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

import app.util.AppUtils;
import app.ui.HotBarSlideListener;
import com.mitezo.common.util.DeviceUtil;

/**
 * Nearly all drawing state is held in public fields shared by the layout, draw and touch methods,
 * and the stale flags link setters to onDraw: a setter marks a cached bitmap stale and
 * invalidates, and onDraw re-renders it lazily.
 */
public class SlideView extends View {

    /* begin: internal indicator state */
    public static int DEFAULT_STATE = 0;

    /* enum type for orientation */
    public enum Orientation {HORIZONTAL, VERTICAL}

    /**
     * Stays null after the one-argument constructor; every branch tests == HORIZONTAL, so null is
     * handled as vertical, including the 70 by 420 minimum in onMeasure.
     */
    public Orientation orientation;

    public final Paint barPaint;
    public final Paint topThumbPaint;
    public final Paint bottomThumbPaint;
    public int thumbRadius;
    /**
     * 0 (DEFAULT_STATE) means the top thumb follows touches, 1 the bottom thumb, and -1 neither;
     * chooseActiveIndicator sets it on each touch event.
     */
    public int mode = DEFAULT_STATE;

    /* touch event position */
    public int touchX;
    public int touchY;
    /**
     * Last color read by sampleColor; it is returned again when a later sample throws.
     */
    public int currentColor;
    /* boundaries for the content area of the slideview within the view */
    public int contentTop;
    public int contentBottom;
    public int contentLeft;
    public int contentRight;

    /* rect representing the bounds of different components */
    public final Rect topThumbBounds = new Rect();
    /**
     * Set by setIndicatorColors, onLayout and state restore, and cleared by renderTopThumb once
     * the top thumb bitmap has been redrawn.
     */
    public boolean topBitmapStale = true;
    public final Rect bottomThumbBounds = new Rect();
    public boolean bottomBitmapStale = true;
    public final Rect barBounds = new Rect();

    /* gradient for the bar */
    public LinearGradient gradient;
    /**
     * Set by setColors and cleared by renderBar, so the bar bitmap is repainted only after the
     * gradient changes.
     */
    public boolean gradientStale = true;
    /* full array of colors used to construct available color range*/
    public int[] colors = null;

    /* bitmap cache for the different components */
    public Bitmap barBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    /**
     * 1 by 1 placeholders, so that draw calls made before layout have a bitmap to use;
     * recreateBitmaps replaces them with bitmaps of the right size.
     */
    public Bitmap topThumbBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    public Bitmap bottomThumbBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    /* indicator colors */
    public int topColor;  //max
    /**
     * Both thumb colors are fixed in the attribute constructor and can be changed later through
     * setIndicatorColors.
     */
    public int bottomColor; //min


    /* toggle to show text or thumb */
    public boolean topEnabled;
    /**
     * Together with topEnabled, decides which thumbs are drawn, which can be dragged, and which
     * ends of the gradient are grayed by updateGradient.
     */
    public boolean bottomEnabled;

    /**
     * Integer.MAX_VALUE marks a thumb that has not been placed yet; onLayout replaces only that
     * value, so later layouts leave dragged thumbs where they are.
     */
    public int topX;
    public int topY;
    public int bottomX;
    public int bottomY;

    /**
     * Label values drawn inside the thumbs, rounded to one decimal place in onDraw.
     */
    public float bottomTemp;
    public float topTemp;

    /**
     * The ends of the temperature scale. maxTemp belongs to the top of the thumb travel (y =
     * thumbRadius) and minTemp to the bottom (y = height - thumbRadius).
     */
    public float maxTemp;
    public float minTemp;
    /**
     * Set when setKeyTemp runs while the height is still 0, so that onLayout can run it again with
     * real sizes.
     */
    private boolean keyTempPending;
    public Paint textPaint;
    /* callback for slide events */
    public SlideView.OnColorChangeListener colorListener;
    /**
     * Copies src, replacing every entry whose index lies outside the thumb span with gray. Indices
     * scale by src.length / (viewheight - 2 * thumbRadius). For 7 colors, height 420, thumbRadius
     * 35, topY 35 and bottomY 385, off_up is 0 and off_down is 6, so no entry turns gray. Any
     * exception, such as a null src, returns src unchanged.
     */
    public final int[] getColors(int[] src,int viewheight,int topY,int bottomY){
        try {
            int color_size = src.length;

            // Number of palette entries per pixel of thumb travel, where the travel is the view
            // height less one thumb diameter at each end.
            double rate = (float)color_size/(float)(viewheight-thumbRadius*2);
            int off_up = (int)((topY-thumbRadius)*rate);
            int off_down = (int)((bottomY-thumbRadius)*rate);
            Log.e("getColors_new",">>>>>>>>>>>>>getColors_new>>>>>>>>>>rate>"+rate+"&off_up:"+off_up+"&off_down:"+off_down);


            int index = 0;

            int [] dstColors = new int[color_size];
            for(int color : src){
                // Both offsets are inclusive, so the entries at off_up and off_down keep their
                // colors.
                if(index>=off_up&&index<=off_down) {
                    dstColors[index] = color;
                }else{
                    dstColors[index] = Color.parseColor("#8E898C");
                }
                index++;
            }

            return dstColors;
        } catch(Exception e){
            e.printStackTrace();
            return src;
        }
    }
    /**
     * Seven stops that start and end on red. onLayout uses them only when no palette was set
     * before the first layout.
     */
    public int[] getDefaultColors() {
        return new int[]{
                        Color.rgb(255, 0, 0),
                        Color.rgb(255, 255, 0),
                        Color.rgb(0, 255, 0),
                        Color.rgb(0, 255, 255),
                        Color.rgb(0, 0, 255),
                        Color.rgb(255, 0, 255),
                        Color.rgb(255, 0, 0)
        };
    }

    /**
     * Reads no attributes, so orientation stays null, both thumb colors stay 0 and both thumbs
     * stay disabled until resetIndicatorPosition enables them. The software layer type is set here
     * as well as in the attribute constructor.
     */
    public SlideView(final Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.barPaint = new Paint();
        this.barPaint.setAntiAlias(true);

        this.barPaint.setTextSize(DeviceUtil.dip2px(getContext(),9f));
        this.barPaint.setColor(Color.parseColor("#ffffff"));

        this.textPaint =new Paint();
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setColor(Color.parseColor("#ffffff"));
        this.textPaint.setTextSize(DeviceUtil.dip2px(getContext(),9f));

        this.topThumbPaint = new Paint();
        this.topThumbPaint.setAntiAlias(true);

        this.bottomThumbPaint = new Paint();
        this.bottomThumbPaint.setAntiAlias(true);
        // Every coordinate starts at the Integer.MAX_VALUE sentinel, which onLayout reads as not
        // placed yet.
        touchX=touchY=topY=topX=bottomY=bottomX = Integer.MAX_VALUE;
        maxTemp = 400f;
        minTemp = -20f;
    }

    public SlideView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets up the same paints and defaults as the one-argument constructor, and also reads the
     * orientation attribute and enables both thumbs.
     */
    public SlideView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.barPaint = new Paint();
        this.barPaint.setAntiAlias(true);
        this.barPaint.setTextSize(DeviceUtil.dip2px(getContext(),9f));
        this.barPaint.setColor(Color.parseColor("#ffffff"));

        this.textPaint =new Paint();
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setColor(Color.parseColor("#ffffff"));
        this.textPaint.setTextSize(DeviceUtil.dip2px(getContext(),9f));

        this.topThumbPaint = new Paint();
        this.topThumbPaint.setAntiAlias(true);

        this.bottomThumbPaint = new Paint();
        this.bottomThumbPaint.setAntiAlias(true);
        touchX=touchY=topY=this.topX=bottomY=bottomX = Integer.MAX_VALUE;
        maxTemp = 400f;
        minTemp = -20f;
        try {
            final Resources.Theme theme = context.getTheme();
            // Only the orientation is read, with 0 meaning horizontal. The thumb colors are fixed
            // semi-transparent values. If obtaining the attributes throws, orientation stays null,
            // the colors stay 0 and both thumbs stay disabled.
            final TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.ColorPickerView, defStyle, 0);
            topColor = Color.parseColor("#50E60B37");
            bottomColor = Color.parseColor("#503C2CCC");
            final int _orientation = typedArray.getInteger(R.styleable.ColorPickerView_orientationExt, 0);
            orientation = _orientation == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL;
            topEnabled = true;
            bottomEnabled = true;
            typedArray.recycle();
        } catch(Exception e){
            e.printStackTrace();
        }
    }



    /**
     * The gradient endpoints come from barBounds, so the gradient only fits the bar after
     * computeBarBounds has run. A horizontal gradient runs from left to right and a vertical one
     * from top to bottom, so colors[0] lies at the top. LinearGradient rejects fewer than two
     * colors; if it throws, gradient is left null and the stale flag is not set.
     */
    private void setColors(final int... colors) {
        try {
            this.gradient = null;
            if (this.orientation == Orientation.HORIZONTAL) {
                this.gradient = new LinearGradient(barBounds.left, barBounds.top, barBounds.right, barBounds.top, colors, null, Shader.TileMode.CLAMP);
            } else {
                this.gradient = new LinearGradient(barBounds.left, barBounds.top, barBounds.left, barBounds.bottom, colors, null, Shader.TileMode.CLAMP);
            }
            gradientStale = true;
            invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * keep key temperature points in accurate position
     */
    public void setKeyTemp(final float maxtemperature,final float mintemperature,final float uppertemperature,final float lowtemperature){
        this.maxTemp=maxtemperature;
        this.minTemp=mintemperature;
        this.topTemp =uppertemperature;
        this.bottomTemp = lowtemperature;
        // A zero height means the view has not been laid out, so the y values below are
        // provisional and onLayout calls this method again.
        keyTempPending = getHeight() == 0;

        final int diffHeight = getHeight()-thumbRadius*2;

        // Pixels per degree. With height 420, thumbRadius 35 and a range of -20..400, that is 350
        // / 420, about 0.833.
        final float mid = diffHeight/(maxTemp-minTemp);

        // y = thumbRadius + (maxTemp - t) * (height - 2 * thumbRadius) / (maxTemp - minTemp). With
        // height 420, thumbRadius 35 and range -20..400, 190 lands at y 210. Only the top is
        // clamped, at thumbRadius, and only the bottom, at height - thumbRadius. Before layout the
        // positions are worked out again by onLayout.
        topY = (int)((maxTemp - this.topTemp)*mid) + thumbRadius;
        if(topY<thumbRadius){
            topY = thumbRadius;
        }
        bottomY = (int)((maxTemp - this.bottomTemp)*mid) + thumbRadius;
        if(bottomY>(getHeight()-thumbRadius)){
            bottomY = getHeight()-thumbRadius;
        }
        Log.e("setKeyTemp",">>>>>>>>>>>>>>>>>>setKeyTemp>>>>>>>"+topY+"-"+bottomY+"-"+uppertemperature+"-"+lowtemperature+"-"+maxtemperature+"-"+mintemperature+"-"+diffHeight);
        // The thumbs have moved, so the gray masking of the palette must be worked out again.
        updateGradient();

    }

    /**
     * Picks the indicator to manipulate for a touch, preferring the nearer one
     * when both are enabled.
     *
     * @param Y vertical touch position
     */
    public final void chooseActiveIndicator(final int Y) {
        // Distances are compared strictly, so a touch halfway between the thumbs picks the bottom
        // one. With topY 100 and bottomY 300, a touch at 200 gives 100 against 100 and sets mode
        // 1.
        if (topEnabled && bottomEnabled) {
            if (Math.abs(topY - Y) < Math.abs(bottomY - Y)) {
                mode = DEFAULT_STATE;
            }
            else{
                mode = 1;
            }
            return;
        }
        if (!topEnabled) {
            // With neither thumb enabled the mode is -1, and onTouchEvent then moves nothing but
            // still samples and reports the color.
            mode = bottomEnabled ? 1 : -1;
            return;
        }
        // Only the top thumb is enabled, so it takes the touch wherever it lands.
        mode = DEFAULT_STATE;
    }


    /**
     * Only marks both thumb bitmaps stale; they are repainted with the new colors on the next
     * onDraw.
     */
    public void setIndicatorColors(final int topColor,final int bottomColor) {
        try {
            this.topColor = topColor;
            this.bottomColor = bottomColor;
            this.topBitmapStale = true;
            this.bottomBitmapStale = true;
            this.invalidate();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Inverse of the mapping in setKeyTemp. With height 420, thumbRadius 35 and range -20..400, y
     * 210 gives 420 / 350 * (350 - 175) - 20 = 190. A y within 5 px of either end snaps to maxTemp
     * or minTemp, and the lower check is applied last, so it wins if the two overlap.
     */
    public final float positionToTemp(int y){
        int diffHeight = getHeight()-thumbRadius*2;
        float temp = 0;
        if(y<=(thumbRadius+5)){
            temp = maxTemp;
        }else {
            temp = (maxTemp-minTemp)/diffHeight*(diffHeight-(y-thumbRadius))+minTemp;
        }
        if(y>=(getHeight()-thumbRadius-5)){
            temp = minTemp;
        }
        return temp;
    }

    /**
     * Sets thumbRadius as well as barBounds, and everything that follows in onLayout is sized from
     * both. For a vertical 70 by 420 content area, barSize is 70, pad 7, thumbRadius 24 and
     * barRadius 10, which gives a bar from x 25 to 45 and from y 24 to 396.
     */
    public final void computeBarBounds() {
        final int contentHeight = contentBottom - contentTop;
        final int contentWidth = contentRight - contentLeft;
        final int contentSize = Math.min(contentWidth, contentHeight);
        try {
            int barSize;
            if (orientation == Orientation.HORIZONTAL) {
                barSize = contentWidth > contentHeight ? contentSize: contentWidth / 6;
            } else {
                barSize = contentWidth < contentHeight ? contentSize: contentHeight / 6;
            }
            final int pad = barSize / 9;
            this.thumbRadius = pad * 7/ 2;
            final int barRadius = pad * 3 / 2;
            final int barLeft;
            final int barRight;
            final int barTop;
            final int barBottom;
            if (orientation == Orientation.HORIZONTAL) {
                barLeft = contentLeft + this.thumbRadius;
                barRight = contentRight - this.thumbRadius;
                barTop = getHeight() / 2 - barRadius;
                barBottom = getHeight() / 2 + barRadius;
            } else {
                barTop = contentTop + this.thumbRadius;
                barBottom = contentBottom - this.thumbRadius;
                barLeft = getWidth() / 2 - barRadius;
                barRight = getWidth() / 2 + barRadius;
            }
            barBounds.set(barLeft, barTop, barRight, barBottom);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sizes come from barBounds and thumbRadius, so this runs after computeBarBounds. The old
     * bitmaps are recycled and nulled before the new ones are made; if createBitmap throws, for
     * example on a zero size, the fields can be left null and onDraw's own catch then absorbs the
     * failure.
     */
    public final void recreateBitmaps() {

        try {
            final int barHeight = barBounds.height();
            final int barWidth = barBounds.width();
            final int thumbSize = this.thumbRadius * 2;

            if (barBitmap != null && !barBitmap.isRecycled()) {
                barBitmap.recycle();
                barBitmap = null;
            }

            if (topThumbBitmap != null && !topThumbBitmap.isRecycled()) {
                topThumbBitmap.recycle();
                topThumbBitmap = null;
            }
            if (bottomThumbBitmap != null && !bottomThumbBitmap.isRecycled()) {
                bottomThumbBitmap.recycle();
                bottomThumbBitmap = null;
            }

            barBitmap = Bitmap.createBitmap(barWidth, barHeight, Bitmap.Config.ARGB_8888);
            topThumbBitmap = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
            bottomThumbBitmap = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The gradient is painted over an opaque black round rectangle, so any translucent stop shows
     * over black. A corner radius of half the bar thickness gives fully rounded ends.
     */
    public final void renderBar() {
        try {
            final Canvas canvas = new Canvas(barBitmap);
            final RectF barRect = new RectF(0, 0, barBitmap.getWidth(), barBitmap.getHeight());
            final int barSize = this.orientation == Orientation.HORIZONTAL ? barBitmap.getHeight() : barBitmap.getWidth();
            final int cornerRadius = barSize / 2;

            barPaint.setColor(0xFF000000);
            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint);

            barPaint.setShader(gradient);

            canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint);

            barPaint.setShader(null);

            gradientStale = false;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Samples again at the current touch point, so it also updates currentColor.
     */
    public int getColor(){
        return sampleColor();
    }
    /**
     * Returns only the top thumb color; bottomColor has no getter.
     */
    public int getIndicatorColor(){
        return topColor;
    }
    /* samples the color of the bar bitmap at the touch position */
    public final int sampleColor() {
        // Stays 0 if building the color throws, and 0 is then stored as currentColor.
        int col=0;
        try {
            int x, y;
            if (orientation == Orientation.HORIZONTAL) {
                // Turns the touch point into bitmap coordinates and clamps it. A touch left of the
                // bar reads column 1, a touch at or past its right edge reads the last column, and
                // the cross axis always reads the middle of the bar.
                x = touchX < barBounds.left ? 1 : touchX >= barBounds.right ? barBitmap.getWidth() - 1 : touchX - barBounds.left;
                y = (barBounds.bottom - barBounds.top) / 2;
            } else {
                x = (barBounds.right - barBounds.left) / 2;
                y = touchY < barBounds.top ? 1 : touchY >= barBounds.bottom ? barBitmap.getHeight() - 1 : touchY - barBounds.top;
            }

            int p = barBitmap.getPixel(x, y);
            try {
               col = Color.argb(Color.alpha(p), Color.red(p), Color.green(p), Color.blue(p));
            }catch (Exception e){
                e.printStackTrace();
            }

            // Not reached when getPixel throws, so the method then returns the previous color.
            this.currentColor = col;
        } catch(Exception e){
            e.printStackTrace();
        }
        return this.currentColor;
    }

    /**
     * The circle is drawn 3 px inside the bitmap edge so that the 3 px shadow is not cut off. The
     * bitmap is erased first because it is drawn into again each time the color changes.
     */
    public final void renderTopThumb() {
            try {
                topThumbPaint.setColor(topColor);
                topThumbPaint.setShadowLayer(3, 0, 0, Color.GRAY);

                final Canvas thumbCanvas = new Canvas(topThumbBitmap);
                topThumbBitmap.eraseColor(Color.TRANSPARENT);
                thumbCanvas.drawCircle(thumbRadius, thumbRadius, thumbRadius - 3, topThumbPaint);
                topBitmapStale = false;
            }catch (Exception e){
                e.printStackTrace();
            }
    }

    /**
     * Same as renderTopThumb, but uses bottomColor and the bottom bitmap.
     */
    public final void renderBottomThumb() {
        try {
            bottomThumbPaint.setColor(bottomColor);
            bottomThumbPaint.setShadowLayer(3, 0, 0, Color.GRAY);

            final Canvas thumbCanvas = new Canvas(bottomThumbBitmap);
            bottomThumbBitmap.eraseColor(Color.TRANSPARENT);
            thumbCanvas.drawCircle(thumbRadius, thumbRadius, thumbRadius - 3, bottomThumbPaint);
            bottomBitmapStale = false;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With both thumbs enabled, entries outside topY..bottomY turn gray. With only the top thumb,
     * passing the full height keeps every entry from topY down. With only the bottom thumb,
     * passing 0 gives a negative off_up, so every entry up to bottomY is kept. With neither, the
     * raw palette is used.
     */
    public final void updateGradient(){
      if(topEnabled&&bottomEnabled){
          int[] displaycolors = getColors(colors,getHeight(),topY, bottomY);
          setColors(displaycolors);
      }else if(topEnabled){
          int[] displaycolors = getColors(colors,getHeight(),topY, getHeight());
          setColors(displaycolors);
      }else if(bottomEnabled){
          int[] displaycolors = getColors(colors,getHeight(),0,bottomY);
          setColors(displaycolors);
      }else{
          setColors(colors);
      }
    }

    /**
     * Draws the bar first and then each enabled thumb centered on its stored x and y, so the
     * thumbs sit on top of the bar. Each label starts 3 px inside the thumb's left edge, with its
     * baseline a third of thumbRadius below the center.
     */
    @Override
    public void onDraw(final Canvas canvas) {
        try{
            if (gradientStale) {
                renderBar();
            }
            canvas.drawBitmap(barBitmap, null, barBounds, barPaint);
            if(topEnabled) {
                if (topBitmapStale) {
                    renderTopThumb();
                }
                topThumbBounds.set(this.topX - thumbRadius, this.topY - thumbRadius, this.topX + thumbRadius, this.topY + thumbRadius);
                canvas.drawBitmap(topThumbBitmap, null, topThumbBounds, barPaint);
                canvas.drawText(""+AppUtils.roundFloat(topTemp,1),this.topX - thumbRadius+3,this.topY + thumbRadius/3,textPaint);
            }
            if(bottomEnabled) {

                if (bottomBitmapStale) {
                    renderBottomThumb();
                }
                bottomThumbBounds.set(this.bottomX - thumbRadius, this.bottomY - thumbRadius, this.bottomX + thumbRadius, this.bottomY + thumbRadius);
                canvas.drawBitmap(bottomThumbBitmap, null, bottomThumbBounds, barPaint);
                canvas.drawText(""+AppUtils.roundFloat(bottomTemp,1),this.bottomX - thumbRadius+3,this.bottomY + thumbRadius/3,textPaint);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The order matters here: content edges, then bar bounds and thumbRadius, then the gradient,
     * then bitmaps sized from them, then thumb defaults that use thumbRadius, then any pending key
     * temperatures, and finally the masked gradient.
     */
    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
            this.contentTop = getPaddingTop();
            this.contentLeft = getPaddingLeft();
            this.contentBottom = getMeasuredHeight() - getPaddingBottom();
            this.contentRight = getMeasuredWidth() - getPaddingRight();

            // touchX and touchY both start at Integer.MAX_VALUE, so the first layout moves the
            // sample point to the center of the view.
            if(touchX == touchY || touchY == Integer.MAX_VALUE) {
                touchX = getWidth() / 2;
                touchY = getHeight() / 2;
            }

            computeBarBounds();
            // The palette is applied without gray masking here. Masking is applied again at the end.
            if (colors == null) {
                colors = getDefaultColors();
                setColors(colors);
            }else{
                setColors(colors);
            }
            // Runs on every layout, which also drops the bitmaps restored from saved state; the
            // stale flags set just after make onDraw repaint the new ones.
            recreateBitmaps();

            if (topEnabled) {
                topBitmapStale = true;
            }
            if (bottomEnabled) {
                bottomBitmapStale = true;
            }

            // Unplaced thumbs go to the ends of travel: the top thumb to y = thumbRadius and the
            // bottom thumb to height - thumbRadius.
            if(this.topX == Integer.MAX_VALUE || topY == Integer.MAX_VALUE){
                this.topX =  getWidth()/2;
                topY = thumbRadius;
            }
            if(bottomX == Integer.MAX_VALUE || bottomY == Integer.MAX_VALUE){
                bottomX =  getWidth()/2;
                bottomY = getHeight()-thumbRadius;
            }
            // Now that the height is known, the stored temperatures can be turned into real
            // positions.
            if (keyTempPending) {
                setKeyTemp(maxTemp, minTemp, topTemp, bottomTemp);
            }
            updateGradient();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Without an EXACTLY spec, the size is the suggested minimum plus padding, and any AT_MOST
     * limit is ignored. Either way the result is at least 420 along the bar and 70 across it, so
     * wrap_content on a vertical view with no background gives 70 by 420.
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        try {
            final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int desiredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int desiredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            if (widthMode != MeasureSpec.EXACTLY) {
                desiredWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
            }
            if (heightMode != MeasureSpec.EXACTLY) {
                desiredHeight = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();
            }
            desiredWidth = Math.max(desiredWidth, orientation == Orientation.HORIZONTAL ? 420 : 70);
            desiredHeight = Math.max(desiredHeight,orientation == Orientation.HORIZONTAL ? 70 : 420);
            setMeasuredDimension(desiredWidth, desiredHeight);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /* saved state of the view */
    public static class SavedState extends View.BaseSavedState {
        /**
         * Only the touch point, the palette and the bitmaps are saved; thumb positions,
         * temperatures and enabled flags are not.
         */
        public int touchX;
        public int touchY;
        public int[] colors;
        public Bitmap barBitmap;
        /**
         * A single slot, which onSaveInstanceState fills with the top thumb bitmap and only when
         * the top thumb is enabled.
         */
        public Bitmap thumbBitmap = null;

        /**
         * Wraps the superclass state; the fields are then filled in by onSaveInstanceState.
         */
        public SavedState(final Parcelable parcel) {
            super(parcel);
        }

        /**
         * Reads in the order writeToParcel writes: touchX, touchY, the bar bitmap, colors, then
         * the thumb bitmap.
         */
        public SavedState(final Parcel in) {
            super(in);
            touchX = in.readInt();
            touchY = in.readInt();
            barBitmap = in.readParcelable(Bitmap.class.getClassLoader());
            colors = in.createIntArray();
            thumbBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        }

        /**
         * The platform uses this creator to rebuild SavedState from a Parcel.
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
        public void writeToParcel(final Parcel dest, final int flags) {
            try {
                // The write order is touchX, touchY, the bar bitmap, colors, then the thumb bitmap;
                // a bitmap that is absent or recycled is written as null.
                super.writeToParcel(dest, flags);

                dest.writeInt(touchX);
                dest.writeInt(touchY);

                dest.writeParcelable(barBitmap != null && !barBitmap.isRecycled() ? barBitmap : null, flags);

                dest.writeIntArray(colors);

                dest.writeParcelable(thumbBitmap != null && !thumbBitmap.isRecycled() ? thumbBitmap : null, flags);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onTouchEvent passes the bar color sampled at the touch point as value.
     */
    public static interface OnColorChangeListener{
        void onSlide(SlideView slideView, int value);
        void onSlideStart(SlideView colorStripView);
        void onSlideEnd(SlideView colorStripView);
    }



    /**
     * A state of any other type goes straight to the superclass. The one saved thumb bitmap is
     * given to each enabled thumb, and it can be null if the top thumb was disabled when the state
     * was saved. Every stale flag is set so that the next draw repaints.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            if (!(state instanceof SavedState)) {
                super.onRestoreInstanceState(state);
                return;
            }

            final SavedState saved = (SavedState) state;
            super.onRestoreInstanceState(saved.getSuperState());

            touchX = saved.touchX;
            touchY = saved.touchY;
            colors = saved.colors;
            barBitmap = saved.barBitmap;
            if (topEnabled) {
                topThumbBitmap = saved.thumbBitmap;
                topBitmapStale = true;
            }
            if (bottomEnabled) {
                bottomThumbBitmap = saved.thumbBitmap;
                bottomBitmapStale = true;
            }

            gradientStale = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null if building the state throws.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        try {
            final Parcelable superState = super.onSaveInstanceState();
            final SavedState state = new SavedState(superState);

            state.touchX = touchX;
            state.touchY = touchY;
            state.barBitmap = barBitmap;
            state.colors = colors;
            if (topEnabled) {
                state.thumbBitmap = topThumbBitmap;
            }

            return state;
        } catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * May be called before layout, because onLayout applies the stored palette again and masks it.
     */
    public void setColors_out(final int... colors) {
        this.colors = colors;
        updateGradient();
    }

    /**
     * Stored as the base interface, but onTouchEvent casts it to HotBarSlideListener before every
     * call.
     */
    public void setOnColorPickerChangeListener(final SlideView.OnColorChangeListener onColorChangeListener) {
        this.colorListener = onColorChangeListener;
    }

    /**
     * Requests a layout so that onMeasure and onLayout rebuild the bar bounds, the gradient
     * direction and the bitmaps for the new axis.
     */
    public void setOrientation(final Orientation direction) {
        try {
            this.orientation = direction;
            this.requestLayout();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        try {
            int EVENT_X = (int) e.getX();
            int EVENT_Y = (int) e.getY();

            boolean touched;
            try {
                if (orientation == Orientation.HORIZONTAL) {
                    // Only touches strictly inside the thumb travel count, which keeps thumb
                    // centers at least thumbRadius from the content edges.
                    touched = EVENT_X > contentLeft + this.thumbRadius && EVENT_X < contentRight - this.thumbRadius;
                } else {
                    touched = EVENT_Y > contentTop + this.thumbRadius && EVENT_Y < contentBottom - this.thumbRadius;
                }
            }catch (Exception ex){
                ex.printStackTrace();
                // If the hit test itself throws, the touch is still handled.
                touched = true;
            }

            // touches outside the bar are consumed without effect
            if(!touched){
                return true;
            }
            // The cross-axis coordinate is pinned to the middle of the view, so thumbs and samples
            // stay on the bar's center line.
            if (orientation == Orientation.HORIZONTAL) {
                touchX = EVENT_X;
                touchY = getHeight() / 2;
            } else {
                touchX = getWidth() / 2;
                touchY = EVENT_Y;
            }

            chooseActiveIndicator(touchY);

            if(mode==DEFAULT_STATE) {
                // The thumbs cannot cross. With topY 100 and bottomY 300, a touch at 150 moves the
                // top thumb to 150, while a touch at 250 is nearer the bottom thumb and moves that
                // one instead; a move that would pass the other thumb is ignored.
                if (touchY < bottomY) {
                    topX = touchX;
                    topY = touchY;
                    topTemp = (positionToTemp(topY));
                }
            }else if(mode==1){
                if (touchY > topY) {
                    bottomX = touchX;
                    bottomY = touchY;
                    bottomTemp = positionToTemp(bottomY);
                }
            }
            // Masks the palette again for the new thumb span before the listener samples the bar.
            updateGradient();

        // colorListener must also implement HotBarSlideListener, otherwise the cast throws and the
        // event returns false. onSlide follows onSlideStart on down and onSlideEnd on up or cancel, and is
        // the only call for other actions.
        if(e.getActionMasked()==MotionEvent.ACTION_DOWN){

                        if(colorListener!=null){
                            ((HotBarSlideListener) colorListener).onSlideStart(this);
                            ((HotBarSlideListener)colorListener).onSlide(this,sampleColor());
                        }
                    }else if(e.getActionMasked()==MotionEvent.ACTION_UP||e.getActionMasked()==MotionEvent.ACTION_CANCEL){

                        if(colorListener!=null){
                            ((HotBarSlideListener) colorListener).onSlideEnd(this);
                            ((HotBarSlideListener)colorListener).onSlide(this,sampleColor());
                        }
                    }else{
                        if(colorListener!=null){
                            ((HotBarSlideListener)colorListener).onSlide(this,sampleColor());
                        }

                    }
            // The thumbs and labels have moved, and the bar bitmap may need repainting.
            this.invalidate();


            // Returning true, including for ACTION_DOWN, keeps the move, up and cancel events of
            // the gesture coming to this view.
            return true;

        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Reached only when handling throws, for example when colorListener cannot be cast.
        return false;
    }


    /**
     * Positions come from the current height and thumbRadius, so the two ends are correct only
     * after layout; onLayout replaces only Integer.MAX_VALUE positions and keeps whatever this
     * sets. The thumbs land inside the 5 px snap zones, so topTemp becomes maxTemp and bottomTemp
     * becomes minTemp.
     */
    public void resetIndicatorPosition(boolean top,boolean bottom){
        this.topEnabled = top;
        this.bottomEnabled = bottom;
        Log.e("resetIndicatorPosition",">>>>>>>>>>>>>>>resetIndicatorPosition>>>>>>>>>>>");
        topX =  getWidth()/2;
        topY = thumbRadius;
        bottomX =  getWidth()/2;
        bottomY = getHeight()-thumbRadius;
        topTemp = positionToTemp(topY);
        bottomTemp = positionToTemp(bottomY);
        updateGradient();
        invalidate();
    }
}
