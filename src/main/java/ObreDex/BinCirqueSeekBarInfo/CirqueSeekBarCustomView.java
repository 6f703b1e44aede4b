/*
 * Draws a fixed-size progress ring in which the progress arc and the thumb position both come from
 * one stored value. The constructor fixes the colours, stroke width, maximum and square side.
 * setProgress stores the value and asks for a redraw. onDraw then derives the sweep and the thumb
 * centre from that value on every pass. The same half-stroke inset sizes both the arc rectangle
 * and the thumb, so the thumb sits centred on the stroke.
 */
package ObreDex.BinCirqueSeekBarInfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Progress ring built in code: a track in one colour, the progress arc in another clockwise from
 * the top, and the thumb drawable at the arc's end. Sizes are in pixels.
 */
public class CirqueSeekBarCustomView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Drawable mThumb;
    private final int mBgColor, mProgressColor;
    /**
     * mMax is the divisor of the sweep in onDraw, so progress runs from 0 to mMax. mSize is both
     * the measured width and height.
     */
    private final int mRingWidth, mMax, mSize;
    private int mProgress;

    /**
     * @param bgColorRes       圆环底色资源
     * @param progressColorRes 进度颜色资源
     * @param ringWidth        圆环宽度(也是滑块大小)
     * @param max              最大进度
     * @param size             控件宽高
     */
    public CirqueSeekBarCustomView(Context context, Drawable thumb, int bgColorRes, int progressColorRes,
                                   int ringWidth, int max, int size) {
        super(context);
        mThumb = thumb;
        mBgColor = context.getColor(bgColorRes);
        mProgressColor = context.getColor(progressColorRes);
        mRingWidth = ringWidth;
        mMax = max;
        mSize = size;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ringWidth);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the view is always an mSize by mSize square.
        setMeasuredDimension(mSize, mSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int half = mRingWidth / 2;
        // The radius reaches the middle of the stroke. For example, with size 200 and ring width
        // 20, half is 10, the radius is 90 and the rectangle runs from 10 to 190 on both axes.
        float radius = mSize / 2f - half;
        mRect.set(half, half, mSize - half, mSize - half);
        mPaint.setColor(mBgColor);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        // For example, progress 25 of max 100 gives 9000f / 100 = 90 degrees.
        float sweep = 360f * mProgress / mMax;
        mPaint.setColor(mProgressColor);
        canvas.drawArc(mRect, -90, sweep, false, mPaint);
        // The arc starts at -90 (the top), so its end lies at sweep - 90. With a sweep of 90 the
        // angle is 0, so x = 100 + 90 = 190 and y = 100, on the right side. Canvas y grows
        // downward, so growing angles run clockwise, the same way as the arc.
        double angle = Math.toRadians(sweep - 90);
        int x = (int) (mSize / 2f + radius * Math.cos(angle));
        int y = (int) (mSize / 2f + radius * Math.sin(angle));
        // The thumb is a ring-width square centred on the arc's end point.
        mThumb.setBounds(x - half, y - half, x + half, y + half);
        mThumb.draw(canvas);
    }
}
