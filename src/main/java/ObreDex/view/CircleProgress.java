/*
 * Draws a ring and a percentage label scaled to the smaller side of the view, centred in it.
 * setValue stores the value and triggers a redraw. onDraw recomputes every size from the current
 * width and height, so the ring follows layout changes.
 */
package ObreDex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.paicheng.bms.R;

/**
 * Ring for a value from 0 to 100 (the SOC): a grey track, an arc of value * 3.6 degrees clockwise
 * from the top and the value in percent in the middle.
 */
public class CircleProgress extends View {
    /**
     * One paint serves the track, the arc and the text. Its style and colour are set before each
     * use.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mValue;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setValue(float value) {
        mValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float size = Math.min(getWidth(), getHeight());
        // For example, in a 240 by 300 view the size is 240, the stroke 20 and the radius 110,
        // which keeps the whole stroke inside the smaller side.
        float stroke = size / 12;
        float radius = (size - stroke) / 2;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(getContext().getColor(R.color.color_hui));
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(getContext().getColor(R.color.pc_default_blue));
        // A value of 50 sweeps 180 degrees.
        canvas.drawArc(mRect, -90, mValue * 3.6f, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 5);
        // The label is the whole-number part, so 57.9 shows "57%". The ascent is negative and the
        // descent positive, so subtracting their half-sum puts the middle of the text on cy.
        canvas.drawText((int) mValue + "%", cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
