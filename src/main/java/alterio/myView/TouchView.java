/*
 * Makes a device icon draggable and reports each touch phase to a listener. A touch-down records
 * the start position. Each move shifts the view by the pointer's screen delta, clamped to a limit
 * rectangle. On release, the view reports a click if it moved under 2 px in both axes, and
 * otherwise a drop together with its centre. The limits default to the screen size read at
 * construction, and setLimitParams can replace them. The first layout pass stores a home position
 * that resetDefaultLocation restores.
 */
package alterio.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.paicheng.bms.R;

import alterio.data.DeviceInfo;

public class TouchView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "TouchView";
    public DeviceInfo deviceInfo;

    /**
     * Pointer screen position from the previous event, so each MOVE applies only the increment
     * since the last one.
     */
    public int lastRawX = 0;
    public int lastRawY = 0;
    /**
     * View position at DOWN (refreshed at UP), used at UP to measure the total drag displacement.
     */
    public int prevLeft = 0;
    public int prevTop = 0;

    /**
     * Bounds the view's edges are kept within, in the same coordinates as layout().
     */
    public int limitLeft = 0;
    public int iDefaultLeft = 0;
    public int iDefaultTop = 0;
    public int iDefaultRight = 0;
    public int iDefaultBottom = 0;
    public int limitTop;
    public int limitRight;
    public int limitBottom;
    public int screenWidth;
    public int screenHeight;
    /**
     * Makes only the first onLayout record the home position.
     */
    public boolean isFirstShow = true;
    public ImageView imgIcon;

    public TouchView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.touch_layout, this, true);
        imgIcon = (ImageView) findViewById(R.id.imgIcon);
        //获取屏幕宽高
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        setLimitAuto();
    }

    private void setLimitAuto() {
        limitLeft = 0;
        limitTop = 0;
        limitRight = screenWidth;
        limitBottom = screenHeight;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public void onClick(View v) {
        if (onViewTouchListener != null) {
            onViewTouchListener.onClickAction(this);
        }
    }

    public TouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.touch_layout, this, true);
        imgIcon = (ImageView) findViewById(R.id.imgIcon);
        //获取屏幕宽高
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        setLimitAuto();
    }

    public TouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Each layout() call in the drag also runs onLayout, so without this flag every dragged
        // position would overwrite the home position.
        if (isFirstShow) {
            isFirstShow = false;
            iDefaultLeft = l;
            iDefaultTop = t;
            iDefaultRight = r;
            iDefaultBottom = b;
        }
    }

    /**
     * 拖动视图（限制在边界内），并回调按下、移动、抬起和点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long DownTime = System.currentTimeMillis();
                prevLeft = getLeft();
                prevTop = getTop();
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                if (onViewTouchListener != null) {
                    onViewTouchListener.onDownAction(this, lastRawX, lastRawY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: previous raw X 100, current 107 gives dx 7, and the view shifts 7 px
                // right.
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;

                // A zero delta leaves the view and the stored pointer position unchanged.
                if (dx == 0 && dy == 0) {
                } else {
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();

                    int left = getLeft() + dx;
                    int top = getTop() + dy;
                    int right = getRight() + dx;
                    int bottom = getBottom() + dy;

                    // Each clamp keeps the view's size. Example: width 80, limitLeft 0, left -5
                    // becomes left 0 and right 80. The right and bottom checks run last, so they
                    // win when the view is larger than the limit range.
                    if (left < limitLeft) {
                        left = limitLeft;
                        right = left + getWidth();
                    }
                    if (top < limitTop) {
                        top = limitTop;
                        bottom = top + getHeight();
                    }
                    if (right > limitRight) {
                        right = limitRight;
                        left = right - getWidth();
                    }
                    if (bottom > limitBottom) {
                        bottom = limitBottom;
                        top = bottom - getHeight();
                    }
                    layout(left, top, right, bottom);
                    if (onViewTouchListener != null) {
                        onViewTouchListener.onMoveAction(this, left, top);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Displacement since DOWN, not since the last MOVE.
                int x = getLeft() - prevLeft;
                int y = getTop() - prevTop;
                prevLeft = getLeft();
                prevTop = getTop();
                //位移量小于2时视为点击
                if (Math.abs(x) < 2 && Math.abs(y) < 2) {
                    if (onViewTouchListener != null) {
                        onViewTouchListener.onClickAction(this);
                    }
                } else {
                    // Centre of the view in parent coordinates. Example: left 200 and width 81
                    // give 240.5, truncated to 240.
                    int rawx = (int) (getWidth() / 2.0f + getLeft());
                    int rawy = (int) (getHeight() / 2.0f + getTop());

                    if (onViewTouchListener != null) {
                        onViewTouchListener.onUpAction(this, getLeft(), getTop(), rawx, rawy);
                    }
                }
                break;
        }
        // Consuming every event keeps the view receiving the later MOVE and UP events of the
        // gesture.
        return true;
    }

    /**
     * Before the first layout pass, all four stored values are 0.
     */
    public void resetDefaultLocation() {
        layout(iDefaultLeft, iDefaultTop, iDefaultRight, iDefaultBottom);
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        // Tags the view with the device id.
        this.setTag(deviceInfo.getStrDid());
        // The icon is chosen by comparing the model type string. An unmatched type keeps the
        // current icon.
        if (deviceInfo.getTyepByModel().equals("eaglerise.window_covering")) {//窗帘
            imgIcon.setImageResource(R.drawable.img_chuanglian_icon);
        } else if (deviceInfo.getTyepByModel().equals("eaglerise.light_dimmer") ||
                deviceInfo.getTyepByModel().equals("eaglerise.light_color")) {//灯
            imgIcon.setImageResource(R.drawable.img_deng_icon);
        } else if (deviceInfo.getTyepByModel().equals("eaglerise.scene_selector")) {//面板
            imgIcon.setImageResource(R.drawable.img_mianban_icon);
        }
    }

    public OnViewTouchListener onViewTouchListener;

    /**
     * Overrides the screen-sized defaults with a custom rectangle.
     */
    public void setLimitParams(int left, int top, int right, int bottom) {
        limitLeft = left;
        limitTop = top;
        limitRight = right;
        limitBottom = bottom;
    }

    public void setOnViewTouchListener(OnViewTouchListener listener) {
        onViewTouchListener = listener;
    }


    /**
     * Callbacks: onDownAction gets raw screen coordinates, onMoveAction gets the clamped left/top,
     * and onUpAction gets left/top plus the centre.
     */
    public interface OnViewTouchListener {
        void onClickAction(View view);

        void onDownAction(View view, int x, int y);

        void onMoveAction(View view, int x, int y);

        void onUpAction(View view, int x, int y, int rawx, int rawy);
    }


}
