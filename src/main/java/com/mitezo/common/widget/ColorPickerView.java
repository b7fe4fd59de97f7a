/*
 * Draws a rounded gradient bar with a stroked circle at its center. onLayout derives the bar
 * rectangle and the indicator radius from the padded size and rebuilds the gradient. setColors
 * also rebuilds it, so colours set before or after layout both take effect. With fewer than two
 * colours, or before layout, no shader is set and onDraw paints a solid fill.
 */
package com.mitezo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.mitezo.common.R;

/**
 * A colour bar (the palette of the hot bar): the colours spread evenly along the bar, the first
 * at the top (vertical) or left (horizontal), with a round indicator in the middle.
 */
public class ColorPickerView extends View {
    /**
     * These are minimum sizes in pixels: onMeasure never reports less than 420 along the bar or 70
     * across it.
     */
    private static final int defaultSizeLong = 420;
    private static final int defaultSizeShort = 70;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintForIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int[] colors = null;
    private int mIndicatorColor = Color.WHITE;
    /**
     * It is set in onLayout to a third of the short side, and it sizes both the indicator and the
     * bar's end insets.
     */
    private int mRadius;
    /**
     * The one-argument constructor keeps vertical, while the XML constructors fall back to
     * horizontal when the attribute is absent.
     */
    private Orientation orientation = Orientation.VERTICAL;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ColorPickerView, defStyle, 0);
        // orientationExt 0 is horizontal, any other value vertical.
        orientation = a.getInteger(R.styleable.ColorPickerView_orientationExt, 0) == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL;
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every mode except EXACTLY, AT_MOST included, uses the suggested minimum plus padding,
        // and the next lines raise that to the defaults.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();
        width = Math.max(width, orientation == Orientation.HORIZONTAL ? defaultSizeLong : defaultSizeShort);
        height = Math.max(height, orientation == Orientation.HORIZONTAL ? defaultSizeShort : defaultSizeLong);
        setMeasuredDimension(width, height);
    }

    /**
     * The bar is a third of the short side wide and runs the long side, leaving a radius at
     * each end for the indicator.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        int shortSide = orientation == Orientation.HORIZONTAL ? h : w;
        // A vertical view 70 px wide with no padding gives radius 23 and half 11, so the bar is 22
        // px wide and inset 23 px at the top and bottom.
        mRadius = shortSide / 3;
        int half = shortSide / 6;
        if (orientation == Orientation.HORIZONTAL) {
            rect.set(getPaddingLeft() + mRadius, getHeight() / 2f - half, getWidth() - getPaddingRight() - mRadius, getHeight() / 2f + half);
        } else {
            rect.set(getWidth() / 2f - half, getPaddingTop() + mRadius, getWidth() / 2f + half, getHeight() - getPaddingBottom() - mRadius);
        }
        // The gradient runs between the rect's edges, so it has to be rebuilt whenever rect
        // changes.
        updateShader();
    }

    public void setColors(int... colors) {
        this.colors = colors;
        updateShader();
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.mIndicatorColor = indicatorColor;
        invalidate();
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        // rect and the shader are recomputed only in onLayout, so the new orientation shows after
        // the relayout.
        requestLayout();
    }

    private void updateShader() {
        if (colors == null || colors.length < 2 || rect.isEmpty()) {
            paint.setShader(null);
            return;
        }
        if (orientation == Orientation.HORIZONTAL) {
            // Null positions spread the colours evenly, and CLAMP holds the end colours outside
            // the bar.
            paint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.top, colors, null, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, colors, null, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a shader, a single colour paints solid, and no colours paints black. Before
        // layout, rect is empty, so nothing visible is drawn.
        if (paint.getShader() == null) {
            paint.setColor(colors != null && colors.length == 1 ? colors[0] : Color.BLACK);
        }
        // A corner radius of half the short side makes both ends of the bar fully round.
        float corner = Math.min(rect.width(), rect.height()) / 2;
        canvas.drawRoundRect(rect, corner, corner, paint);
        paintForIndicator.setColor(mIndicatorColor);
        paintForIndicator.setStyle(Paint.Style.STROKE);
        // The stroke is at least 2 px. With radius 23 it is 5.75 px, on a circle of radius 17.25
        // px.
        paintForIndicator.setStrokeWidth(Math.max(2, mRadius / 4f));
        // The indicator always sits at the bar's center and is not moved by any input.
        canvas.drawCircle(rect.centerX(), rect.centerY(), mRadius * 0.75f, paintForIndicator);
    }

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }
}
