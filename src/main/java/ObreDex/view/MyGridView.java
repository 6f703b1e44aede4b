/*
 * Extends GridView so that it measures the full height of all its rows. When it sits inside a
 * scrolling parent, every row is shown instead of the grid scrolling on its own.
 */
package ObreDex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

//继承GridView对其进行设置使其高度不受限制
public class MyGridView extends GridView
{

    public MyGridView(Context context)
    {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * 重写该方法，达到使GridView适应ScrollView的效果
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // AT_MOST with a very large limit lets the grid take its content height; the shift by two
        // keeps the size clear of the top two bits, which MeasureSpec uses for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
