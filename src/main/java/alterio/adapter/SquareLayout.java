/*
 * A LinearLayout that always measures itself as a square whose side equals the width the parent
 * allows, and measures its children with that same exact size in both directions.
 */
package alterio.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

//写一个LinearLayout的子类，保证这个布局一定是一个正方形
public class SquareLayout  extends LinearLayout {

    public SquareLayout(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize(0, spec) returns the spec's size for EXACTLY and AT_MOST and 0 for
        // UNSPECIFIED; for example, an EXACTLY 300 width spec gives a 300 by 300 layout.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        getMeasuredHeight();
        // The parent's height spec is discarded, so the height always follows the width.
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Children are measured with the same square spec in both directions.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
