/*
 * Drives one animator value from 0 to 1 every 2 s, without end, and redraws on each frame. onDraw
 * turns that value into three rings a third of a cycle apart. Each ring grows from the centre to
 * half the shorter side while fading.
 */
package alterio.myView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.paicheng.bms.R;

/**
 * Scanning animation: three rings grow from the centre and fade out, over and over, between
 * startAnim and stopAnim.
 */
public class WaveView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private float mFraction;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(context.getColor(R.color.pc_default_blue));
        mAnimator.setDuration(2000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void startAnim() {
        mAnimator.start();
    }

    public void stopAnim() {
        // cancel does not move the value to its end, so the rings stay drawn where they stopped.
        mAnimator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < 3; i++) {
            // Offsets of 0, 1/3 and 2/3, wrapped by % 1, keep the rings evenly spaced; at 0.5 they
            // sit at 0.5, 0.833 and 0.167 of the radius.
            float f = (mFraction + i / 3f) % 1f;
            // Alpha falls as a ring grows: 255 at the centre, 0 at the edge, 127 halfway.
            mPaint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * f, mPaint);
        }
    }
}
