/*
 * An image view that sizes itself from a target aspect ratio, which is either the ratio set in
 * code or XML or else the drawable's own ratio, under the chosen scale mode. For the two centring
 * modes it sets its own image matrix after each size or layout change. setImageBitmap keeps a
 * private copy of the last bitmap under a write lock. getImageBitmap renders that copy into a
 * view-sized buffer, scaled to fit and centred, under the read lock. zoomTo animates the matrix
 * scale around a pivot. Mode and ratio changes only take effect through requestLayout on the next
 * measure pass.
 */
package com.example.mybasemodule.mView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.example.mybasemodule.R;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MyImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * View-sized output buffer. getImageBitmap reuses it while the view size is unchanged, and
     * scaleBitmapWithMatrix draws into it.
     */
    Bitmap bitmap;
    Canvas bitmapCanvas;
    Paint bitmapPaint;

    /**
     * Copy of the most recent bitmap given to setImageBitmap. It is redrawn in place through
     * lastbitmapCanvas when the size matches, and replaced when the size differs.
     */
    Bitmap lastbitmap;
    Canvas lastbitmapCanvas;
    //图片的缩放规则
    private ScaleMode mScaleMode = ScaleMode.FIT_AUTO;
    //图片的目标比例
    private float mCustomRatio = -1f;
    /**
     * Write lock is held in setImageBitmap and read lock in getImageBitmap, around lastbitmap and
     * the output buffer.
     */
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    private float rotationAngle = 0f;

    public MyImageView(Context context) {
        super(context);
        init(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Attributes are read after init, so XML values replace the field defaults.
        initAttrs(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initAttrs(context, attrs);
    }


    // 1. 定义缩放规则（按比例优先）
    public enum ScaleMode {
        FIT_WIDTH,  // 强制宽度匹配父容器，高度按比例调整
        FIT_HEIGHT, // 强制高度匹配父容器，宽度按比例调整
        FIT_AUTO,   // 自动选择铺满宽度或高度（防止变形）
        CENTER_CROP, // 保持比例，居中裁剪（不拉伸）
        CENTER_INSIDE // 保持比例，完整显示在父容器内
    }

    /**
     * 设置图片的缩放规则（必须！否则默认FIT_AUTO）
     * @param scaleMode 缩放规则
     */
    public void setScaleMode(ScaleMode scaleMode) {
        // Only a real change triggers requestLayout, so repeated calls with the same mode cost no
        // extra measure pass.
        if (mScaleMode != scaleMode) {
            mScaleMode = scaleMode;
            // 重新测量布局
            requestLayout();
        }
    }

    /**
     * 自定义比例（可选）
     * @param ratio 图片的目标比例（如 1.777f 代表 16:9）
     */
    public void setCustomRatio(float ratio) {
        // Any value <= 0 (the default is -1) makes onMeasure fall back to the drawable's intrinsic
        // ratio.
        if (ratio != mCustomRatio) {
            mCustomRatio = ratio;
            requestLayout();
        }
    }

    /**
     * FIT_WIDTH, FIT_HEIGHT and FIT_AUTO are computed here. The centring modes, a missing drawable
     * or a drawable without an intrinsic size use the standard ImageView measurement. Example: a
     * 1600x900 drawable gives ratio 1.777; FIT_WIDTH with width 1080 gives height (int)(1080 /
     * 1.777) = 607.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1. 获取图片的原始比例
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        // 防止除以0
        if (imageWidth <= 0 || imageHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // 2. 计算目标比例（优先使用自定义比例，否则用图片原始比例）
        float targetRatio = (mCustomRatio > 0) ? mCustomRatio : (float) imageWidth / imageHeight;

        // 3. 获取父容器的宽高模式和尺寸
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int resultWidth;
        int resultHeight;

        // 4. 根据缩放规则计算宽高
        switch (mScaleMode) {
            // widthSize is taken whatever the mode, so under UNSPECIFIED it is just the size the
            // spec carries.
            case FIT_WIDTH:
                // 宽度铺满父容器，高度按比例算
                resultWidth = widthSize;
                resultHeight = (int) (resultWidth / targetRatio);
                break;
            case FIT_HEIGHT:
                // 高度铺满父容器，宽度按比例算
                resultHeight = heightSize;
                resultWidth = (int) (resultHeight * targetRatio);
                break;
            // Example: ratio 1.777 in a 1080x1920 spec beats 0.5625, giving 1080x607; ratio 0.5
            // does not, giving 960x1920. An UNSPECIFIED height of size 0, as a vertical scroll
            // container may give, has no height to fit, so the width is filled.
            case FIT_AUTO:
                // 目标比例比父容器更宽时铺满宽度，否则铺满高度（防止变形）
                if ((heightMode == MeasureSpec.UNSPECIFIED && heightSize == 0) ||
                        targetRatio > (float) widthSize / heightSize) {
                    resultWidth = widthSize;
                    resultHeight = (int) (widthSize / targetRatio);
                } else {
                    resultHeight = heightSize;
                    resultWidth = (int) (heightSize * targetRatio);
                }
                break;
            // 其他模式交给父类测量
            case CENTER_CROP:
            case CENTER_INSIDE:
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
        }

        // 5. 处理父容器的宽高限制（防止超过父容器）
        if (widthMode == MeasureSpec.AT_MOST) {
            // Only AT_MOST caps the result. Under EXACTLY the computed value stays, so FIT_WIDTH
            // can report a height other than the exact one given.
            resultWidth = Math.min(resultWidth, widthSize);
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            resultHeight = Math.min(resultHeight, heightSize);
        }

        // 6. 设置测量尺寸
        setMeasuredDimension(resultWidth, resultHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 组件尺寸变化时，重新配置图片边界
        configureImageBounds();
    }

    /**
     * The matrix is recomputed on every layout pass, not only when size changes.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 视图位置或尺寸变化时，重新配置图片边界
        configureImageBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    /**
     * 配置图片在组件中的显示方式，微调
     */
    private void configureImageBounds() {
        // 如果不是CENTER_CROP或CENTER_INSIDE模式，不需要特殊处理
        if (mScaleMode != ScaleMode.CENTER_CROP && mScaleMode != ScaleMode.CENTER_INSIDE) {
            return;
        }

        // With no drawable the matrix is left as it was.
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        // Content area without padding; scale and offsets are computed against it.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        float scale;
        float dx = 0, dy = 0;

        // 图片的宽高比是否大于视图的宽高比
        boolean fitToWidth = drawableWidth * viewHeight > viewWidth * drawableHeight;

        // fitToWidth compares ratios by cross-multiplying, avoiding division. Example: a 200x100
        // drawable in 100x100 content gives true. CENTER_CROP then scales to height (scale 1, dx
        // -50, overflowing both sides). CENTER_INSIDE scales to width (scale 0.5, dy 25).
        if ((mScaleMode == ScaleMode.CENTER_CROP && fitToWidth) ||
                (mScaleMode == ScaleMode.CENTER_INSIDE && !fitToWidth)) {
            // 以高度为基准缩放
            scale = (float) viewHeight / drawableHeight;
            dx = (viewWidth - drawableWidth * scale) * 0.5f;
        } else {
            // 以宽度为基准缩放
            scale = (float) viewWidth / drawableWidth;
            dy = (viewHeight - drawableHeight * scale) * 0.5f;
        }

        // setScale replaces any scale previously on this matrix, including one left by zoomTo.
        // Translation is rounded to whole pixels. Under any other scale type ImageView rebuilds its
        // draw matrix whenever the image changes, dropping this one, so MATRIX is set here.
        Matrix matrix = getImageMatrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(Math.round(dx), Math.round(dy));
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    void init(Context context) {
        // Paint used when redrawing a new bitmap into lastbitmap.
        bitmapPaint = new Paint();
    }

    /**
     * 初始化自定义属性
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyImageView);

        try {
            // 读取缩放模式
            int scaleModeOrdinal = ta.getInt(R.styleable.MyImageView_scaleMode, -1);
            if (scaleModeOrdinal != -1) {
                mScaleMode = ScaleMode.values()[scaleModeOrdinal];
            }

            // 读取自定义比例
            mCustomRatio = ta.getFloat(R.styleable.MyImageView_customRatio, -1f);
        } finally {
            ta.recycle(); // 必须回收
        }
    }

    /**
     * 平滑缩放图片到目标比例
     * @param toScale 目标缩放比例（如1.5f放大50%）
     * @param pivotX 缩放中心x坐标
     * @param pivotY 缩放中心y坐标
     * @param duration 动画时长（毫秒）
     */
    public void zoomTo(float toScale, float pivotX, float pivotY, long duration) {
        // The animation starts from the matrix's current x scale. Each frame overwrites the same
        // matrix with a pure scale about the pivot, so any earlier translation, such as centring,
        // is dropped. Example: from 1.0 to 1.5 over 300 ms.
        Matrix matrix = getImageMatrix();
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(matrix), toScale);
        animator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            matrix.setScale(scale, scale, pivotX, pivotY);
            setImageMatrix(matrix);
        });
        animator.setDuration(duration);
        animator.start();
    }

    // 辅助方法：获取当前Matrix的缩放比例
    private float getScale(Matrix matrix) {
        // Reads only the x scale entry, which matches the uniform scales the methods here set.
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X]; // x轴缩放比例
    }
    @Override
    public void setImageBitmap(Bitmap bm) {
        // bm must not be null, since both branches use it. A same-sized bitmap is drawn over the
        // existing copy at the origin; a new size makes a fresh mutable copy with bm.copy.
        super.setImageBitmap(bm);
        try{
            rwLock.writeLock().lock();
            if(lastbitmap != null && lastbitmap.getWidth() == bm.getWidth() && lastbitmap.getHeight() == bm.getHeight()){
                lastbitmapCanvas.drawBitmap(bm,0,0,bitmapPaint);
            }else{
                //bitmap 尺寸发生变化
                lastbitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
                lastbitmapCanvas = new Canvas(lastbitmap);
            }
        }finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * Requires an earlier setImageBitmap and a laid-out, non-zero view size. The buffer is created
     * only when the view size changes, so a returned bitmap is reused and overwritten by later
     * calls. Example: a 400x200 copy in a 1080x1080 view scales by min(2.7, 5.4) = 2.7 to
     * 1080x540, offset 270 down.
     */
    public Bitmap getImageBitmap() {
        try {
            rwLock.readLock().lock();
            if(bitmap == null || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()){
                bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                bitmapCanvas = new Canvas(bitmap);
            }
            // scaleBitmapWithMatrix draws into this.bitmap and returns it, so this assignment
            // keeps the same object.
            bitmap = scaleBitmapWithMatrix(lastbitmap,getWidth(),getHeight(),true);
            return bitmap;
        }finally {
            rwLock.readLock().unlock();
        }

    }
    /**
     * 使用Matrix拉伸适配Bitmap到目标尺寸，绘制到当前的bitmap上
     * @param srcBitmap 源Bitmap（不可为null）
     * @param targetWidth 目标Bitmap宽度（必须>0）
     * @param targetHeight 目标Bitmap高度（必须>0）
     * @param keepAspectRatio 是否保持宽高比（true=避免拉伸，留白；false=强制拉伸填满）
     * @return 缩放后的Bitmap（源Bitmap无效时抛出IllegalArgumentException）
     */
    public Bitmap scaleBitmapWithMatrix(
            Bitmap srcBitmap,
            int targetWidth,
            int targetHeight,
            boolean keepAspectRatio
    ) {
        // 1. 校验参数
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            throw new IllegalArgumentException("源Bitmap无效");
        }
        if (targetWidth <= 0 || targetHeight <= 0) {
            throw new IllegalArgumentException("目标尺寸必须>0");
        }
        // Output goes into the existing buffer field, not a new bitmap. targetWidth and
        // targetHeight only set the scale, so the buffer must already exist at a matching size.
        // It is cleared first, so margins left around a kept aspect ratio hold no earlier image.
        Bitmap bitmap = this.bitmap;
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        // 2. 计算缩放比例
        float scaleX = (float) targetWidth / srcBitmap.getWidth();
        // Without keepAspectRatio, a 400x200 source into 1080x1080 scales by 2.7 and 5.4
        // separately, anchored top-left.
        float scaleY = (float) targetHeight / srcBitmap.getHeight();
        // 3. 处理宽高比（可选）
        if (keepAspectRatio) {
            // 取较小的缩放比例，保持宽高比不变
            float scale = Math.min(scaleX, scaleY);
            scaleX = scaleY = scale;
        }

        // 4. 配置Matrix变换
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // 若保持宽高比，居中偏移（否则默认对齐左上角）
        if (keepAspectRatio) {
            float translateX = (targetWidth - srcBitmap.getWidth() * scaleX) / 2f;
            float translateY = (targetHeight - srcBitmap.getHeight() * scaleY) / 2f;
            matrix.postTranslate(translateX, translateY);
        }

        // 5. 执行缩放（平滑缩放）
        Paint paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        paint.setFilterBitmap(true); // 双线性过滤（平滑像素）
        canvas.drawBitmap(srcBitmap, matrix, paint);
        return bitmap;
    }

    // 动态改变旋转角度
    public void setRotationAngle(float angle) {
        // postInvalidate lets this be called from a non-UI thread.
        this.rotationAngle = angle;
        // 请求重绘
        postInvalidate();
    }
}
