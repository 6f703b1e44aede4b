/*
 * Draws a scanning overlay over a camera preview: a frame rectangle, four corner brackets, one of
 * four animated scan effects chosen by scanStyle, and an optional caption centred below the frame.
 * Everything is positioned from the framing rectangle of the CameraManager given to
 * setCameraManager; until it provides one, nothing is drawn. onDraw builds paths, paints,
 * gradients and one repeating ValueAnimator on first use. The animator's listener moves a shared
 * Matrix that shifts the gradients (or moves the drawable bounds) and calls invalidate, which runs
 * onDraw again.
 */
package com.aliyun.iot.ilop.page.scan;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;

import com.aliyun.iot.aep.sdk.scan.manager.camera.CameraManager;
import com.aliyun.iot.aep.sdk.scan.scansurface.AScanView;

/**
 * This view is overlaid on top of the camera preview. It draws the viewfinder frame and its corners,
 * the scan animation and an optional caption below the frame.
 */
public final class ScanOverlayView extends AScanView {

    // =============================== Settings ================================
    // Paint 用于画frame
    public Paint framePaint;
    // Frame style
    public int frameColor;
    public float frameStrokeWidth;

    // =============================== Fields ================================
    public CameraManager cameraManager;
    // Rect holding the viewfinder on screen
    public Rect framingRect;
    public Paint cornerPaint;
    public Path cornerPath;

    // Corner style
    public int cornerColor;
    public float cornerStrokeWidth;
    /**
     * Fraction of the framing width used as the arm length of each corner bracket; initCorners
     * overwrites cornerLength with it when the path is built.
     */
    public float cornerRatio;
    public float cornerLength;

    /**
     * Created once by the first startScanAnimation call; its animated value is a vertical pixel
     * offset applied to the gradients or the drawable.
     */
    public ValueAnimator scanAnimator;
    /**
     * Shared by both gradients, so grid and fill bands always move together.
     */
    public Matrix gradientMatrix;
    public int gradientColor;
    public LinearGradient gridGradient, fillGradient;
    public int animatorDuration;
    public Drawable scanDrawable;
    /**
     * Zero means unset; updateDrawableBounds then uses 50 pixels.
     */
    public int scanDrawableHeight;
    public Rect drawableBounds;
    public Paint gridPaint, fillPaint;
    public Path gridPath;
    /**
     * Number of cells per side; initGrid draws gridCount + 1 lines in each direction.
     */
    public int gridCount;
    public float gridStrokeWidth;
    public TextPaint captionPaint;
    // 扫描样式 0（及其他值）：网格线扫描 1：渐变扫描 2：网格扫描 3：drawable 扫描
    public int scanStyle = 2;
    public String caption;
    public float captionOffset;
    /**
     * Only computed in setCaption, from the caption text and the paint settings at that moment.
     */
    public float captionWidth;

    /**
     * Called from the constructor, so the grid and fill paints already exist on the first draw;
     * corner and frame paints are created later in onDraw.
     */
    private void initDefaults() {
        frameColor = Color.TRANSPARENT;
        frameStrokeWidth = 2f;
        cornerColor = Color.WHITE;
        cornerStrokeWidth = 8f;
        animatorDuration = 1800;
        cornerLength = 50f;
        cornerRatio = 0.06f;

        gridCount = 40;
        gridStrokeWidth = 2f;

        if (captionPaint == null) {
            captionPaint = new TextPaint();
            captionPaint.setColor(Color.WHITE);
            captionPaint.setTextSize(20);
        }
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(gridStrokeWidth);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        // Default scan colour, parsed from an ARGB hex string; it is baked into a gradient only
        // when that gradient is first built.
        gradientColor = Color.parseColor("#3f99ee00");
        gradientMatrix = new Matrix();
        // Starting offset of the gradients until the first animator update replaces it.
        gradientMatrix.setTranslate(0, 30);
    }

    public ScanOverlayView(Context context) {
        this(context, null);
    }

    public ScanOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDefaults();
    }

    @Override
    public void onDetachedFromWindow() {
        // The animator repeats forever and calls invalidate on every frame, so it is cancelled
        // when the view leaves the window.
        if (scanAnimator != null && scanAnimator.isRunning()) {
            scanAnimator.cancel();
        }

        super.onDetachedFromWindow();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // Without a framing rectangle there is nothing to position against, so the whole overlay,
        // caption included, is skipped.
        if (cameraManager == null || cameraManager.getFramingRect() == null) {
            return;
        }

        // The rectangle is cached on the first successful draw; later changes to the camera's
        // framing rectangle are not picked up.
        if (framingRect == null) {
            framingRect = cameraManager.getFramingRect();
        }

        // 初始化corner、frame 渲染对象
        initCorners();
        initFramePaint();

        // 绘制frame
        canvas.drawRect(framingRect, framePaint);
        // 绘制四周的角
        canvas.drawPath(cornerPath, cornerPaint);

        // 判断扫描样式
        switch (scanStyle) {
            // 渐变扫描 style = 1
            case 1:
                // 初始化渐变对象，并开启扫描动画
                initFillGradient();
                // Sweeps the gradient by one frame height. With a 500 px frame the offset runs
                // from -500 to 0, so the coloured stop at 99% of the gradient span moves from the
                // frame top down to the frame bottom.
                startScanAnimation(-framingRect.height(), 0);
                // 绘制内容
                canvas.drawRect(framingRect, fillPaint);
                break;

            // 网格扫描（默认扫描样式） style = 2
            case 2:
                // The grid lines get the moving band through their own shader, and the fill
                // gradient is drawn over the same area.
                initGrid();
                initFillGradient();
                startScanAnimation(-framingRect.height(), 0);
                canvas.drawPath(gridPath, gridPaint);
                canvas.drawRect(framingRect, fillPaint);
                break;
            // drawable 扫描 style =  3
            case 3:
                updateDrawableBounds();
                // The drawable's top slides from the frame top to the point where its bottom meets
                // the frame bottom, for example from 200 to 650 with top 200, bottom 700 and
                // height 50. The range only applies if this call creates the animator.
                startScanAnimation(framingRect.top, framingRect.bottom - scanDrawableHeight);
                if (scanDrawable != null) {
                    scanDrawable.draw(canvas);
                }
                Log.d("draw", "onDraw: ");
                break;
            // 网格线扫描（无填充） style = 0
            case 0:
            default:
                // Style 0 and any unknown value draw only the grid lines, without the fill.
                initGrid();
                startScanAnimation(-framingRect.height(), 0);
                canvas.drawPath(gridPath, gridPaint);
                break;

        }


        // draw Caption
        if (!TextUtils.isEmpty(caption) && captionPaint != null) {
            // The x position centres the text using the width measured in setCaption, for example
            // (1080 - 300) / 2 = 390. The y value is the text baseline, captionOffset pixels below
            // the frame bottom.
            canvas.drawText(caption, (getMeasuredWidth() - captionWidth) / 2,
                    framingRect.bottom + captionOffset, captionPaint);
        }

    }

    /**
     * 设置扫码动画时间
     *
     * @param animatorDuration 扫码动画时间
     */
    public void setScanAnimatorDuration(int animatorDuration) {
        // The duration is read only when the animator is created, so it must be set before the
        // first draw.
        this.animatorDuration = animatorDuration;
    }

    /**
     * 设置扫码的风格，默认是风格2
     * 0：网格线扫描（无填充）
     * 1：渐变扫描
     * 2：网格扫描
     * 3：drawable 扫描
     *
     * @param scanStyle 扫描的风格
     */
    public void setScanStyle(int scanStyle) {
        // Read on every draw, but the animator range comes from the style in use when the animator
        // was first created.
        this.scanStyle = scanStyle;
    }

    /**
     * 设置扫码的颜色
     *
     * @param gradientColor 扫码的颜色
     */
    public void setScancolor(int gradientColor) {
        this.gradientColor = gradientColor;
    }

    @Override
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    private void initFramePaint() {
        // Built once. frameColor defaults to transparent, so the frame is only visible if
        // setFrameStyle is called before the first draw.
        if (framePaint == null) {
            // 初始化 framePaint
            framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            framePaint.setColor(frameColor);
            framePaint.setStrokeWidth(frameStrokeWidth);
            framePaint.setStyle(Paint.Style.STROKE);

            framePaint.setColor(frameColor);
            framePaint.setStrokeWidth(frameStrokeWidth);
        }
    }

    private void initCorners() {
        // 初始化corner和paint
        if (cornerPath == null) {
            // For example, a 500 px wide frame with ratio 0.06 gives 30 px arms.
            cornerLength = framingRect.width() * cornerRatio;
            // Half the stroke width, 4 px for an 8 px stroke. Growing the rectangle by this much
            // on every side puts the stroke's inner edge on the frame edge instead of over it.
            int offset = (int) (cornerStrokeWidth / 2);
            // 扩大区域,保证画的时候不挡住frame
            Rect drawableFramingRect = new Rect(framingRect.left - offset, framingRect.top - offset,
                    framingRect.right + offset, framingRect.bottom + offset);
            cornerPath = new Path();
            // 左上
            cornerPath.moveTo(drawableFramingRect.left, drawableFramingRect.top + cornerLength);
            cornerPath.lineTo(drawableFramingRect.left, drawableFramingRect.top);
            cornerPath.lineTo(drawableFramingRect.left + cornerLength, drawableFramingRect.top);

            // 右上
            cornerPath.moveTo(drawableFramingRect.right - cornerLength, drawableFramingRect.top);
            cornerPath.lineTo(drawableFramingRect.right, drawableFramingRect.top);
            cornerPath.lineTo(drawableFramingRect.right, drawableFramingRect.top + cornerLength);

            // 右下
            cornerPath.moveTo(drawableFramingRect.right, drawableFramingRect.bottom - cornerLength);
            cornerPath.lineTo(drawableFramingRect.right, drawableFramingRect.bottom);
            cornerPath.lineTo(drawableFramingRect.right - cornerLength, drawableFramingRect.bottom);

            // 左下
            cornerPath.moveTo(drawableFramingRect.left + cornerLength, drawableFramingRect.bottom);
            cornerPath.lineTo(drawableFramingRect.left, drawableFramingRect.bottom);
            cornerPath.lineTo(drawableFramingRect.left, drawableFramingRect.bottom - cornerLength);
        }

        // The paint is created once, so colour and width changes after the first draw have no
        // effect.
        if (cornerPaint == null) {
            cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            cornerPaint.setColor(cornerColor);
            cornerPaint.setStrokeWidth(cornerStrokeWidth);
            cornerPaint.setStyle(Paint.Style.STROKE);

            cornerPaint.setColor(cornerColor);
            cornerPaint.setStrokeWidth(cornerStrokeWidth);
        }
    }

    private void initFillGradient() {
        if (fillGradient == null) {
            // The gradient spans the frame height plus 1%. It is transparent up to 85%, peaks in
            // gradientColor at 99% and fades out by 100%, giving a band at the bottom edge. CLAMP
            // keeps areas outside the span transparent while the matrix shifts it.
            fillGradient = new LinearGradient(0, framingRect.top, 0,
                    framingRect.bottom + framingRect.height() * 0.01f,
                    new int[]{Color.TRANSPARENT, Color.TRANSPARENT, gradientColor, Color.TRANSPARENT},
                    new float[]{0, 0.85f, 0.99f, 1},
                    Shader.TileMode.CLAMP);
            fillGradient.setLocalMatrix(gradientMatrix);
            fillPaint.setShader(fillGradient);
        }
    }

    private void initGrid() {
        if (gridPath == null) {
            gridPath = new Path();
            // Adding 0f forces float division. A 400 px width with 40 cells gives 10 px spacing.
            float dashW = framingRect.width() / (gridCount + 0f);
            float dashH = framingRect.height() / (gridCount + 0f);
            // The loop includes gridCount, so the last line lies on the right edge, giving 41
            // lines for 40 cells.
            for (int i = 0; i <= gridCount; i++) {
                gridPath.moveTo(framingRect.left + i * dashW, framingRect.top);
                gridPath.lineTo(framingRect.left + i * dashW, framingRect.bottom);
            }
            for (int i = 0; i <= gridCount; i++) {
                gridPath.moveTo(framingRect.left, framingRect.top + i * dashH);
                gridPath.lineTo(framingRect.right, framingRect.top + i * dashH);
            }
        }
        if (gridGradient == null) {
            // Same span as the fill gradient, but the transparent part ends at 50%. The grid
            // therefore fades in over the lower half of the band instead of the last 15%.
            gridGradient = new LinearGradient(0, framingRect.top, 0,
                    framingRect.bottom + framingRect.height() * 0.01f,
                    new int[]{Color.TRANSPARENT, Color.TRANSPARENT, gradientColor, Color.TRANSPARENT},
                    new float[]{0, 0.5f, 0.99f, 1},
                    Shader.TileMode.CLAMP);
            gridGradient.setLocalMatrix(gradientMatrix);
            gridPaint.setShader(gridGradient);
        }
    }

    public void updateDrawableBounds() {
        if (scanDrawable != null && drawableBounds == null) {
            // Bounds are set only when a drawable exists and no bounds were set yet, so a later
            // height change is ignored.
            scanDrawableHeight = scanDrawableHeight == 0 ? 50 : scanDrawableHeight;
            drawableBounds = new Rect(framingRect.left, framingRect.top,
                    framingRect.right, framingRect.top + scanDrawableHeight);
            scanDrawable.setBounds(drawableBounds);
        }

    }


    /**
     * Does nothing if an animator already exists, so start, end and duration are fixed by the
     * first call.
     */
    public void startScanAnimation(int start, int end) {
        if (scanAnimator == null) {
            scanAnimator = new ValueAnimator();
            scanAnimator.setDuration(animatorDuration);
            scanAnimator.setFloatValues(start, end);
            scanAnimator.setRepeatMode(ValueAnimator.RESTART);
            scanAnimator.setInterpolator(new DecelerateInterpolator());
            scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the same offset into the matrix, then reapplies it to
                    // every gradient that has been built.
                    if (gradientMatrix != null) {
                        float value = (float) animation.getAnimatedValue();
                        gradientMatrix.setTranslate(0, value);
                        if (gridGradient != null) {
                            gridGradient.setLocalMatrix(gradientMatrix);
                        }
                        if (fillGradient != null) {
                            fillGradient.setLocalMatrix(gradientMatrix);
                        }
                        if (drawableBounds != null) {
                            // Moves the drawable by rewriting its top to the animated value and
                            // keeping its height. drawableBounds is only non-null when
                            // scanDrawable was set.
                            drawableBounds.set(drawableBounds.left, (int) value,
                                    drawableBounds.right, (int) (value + scanDrawableHeight));
                            scanDrawable.setBounds(drawableBounds);
                        }
                        // Forces onDraw to repaint with the new offset; this drives the animation.
                        invalidate();
                    }
                }
            });
            scanAnimator.start();
        }
    }

    // corner color, stroke width and length ratio
    public void setCornerStyle(int cornerColor, float cornerStrokeWidth, float cornerRatio) {
        // These values are read only when the corner path and paint are first built in onDraw.
        this.cornerColor = cornerColor;
        this.cornerStrokeWidth = cornerStrokeWidth;
        this.cornerRatio = cornerRatio;
    }

    // below are for configure Frame setting
    public void setFrameStyle(int frameColor, float frameStrokeWidth) {
        // Read only when framePaint is first created, so this must be called before the first
        // draw.
        this.frameColor = frameColor;
        this.frameStrokeWidth = frameStrokeWidth;
    }

    // set the caption text
    public void setCaption(String caption, float offset, int color, int textSize) {
        this.caption = caption;
        this.captionOffset = offset;
        if (captionPaint == null) captionPaint = new TextPaint();
        captionPaint.setColor(color);
        captionPaint.setTextSize(textSize);

        // The width is measured here once; the draw step uses it to centre the caption
        // horizontally.
        captionWidth = captionPaint.measureText(caption);
    }
}
