/*
 * A wheel picker that keeps a string list, one selected index and a drag offset. Touch moves feed
 * the offset, and whole rows of it are turned into index steps. onDraw places the rows around the
 * index, shifted by what is left of the offset. Lifting the finger drops the offset and reports
 * the centre value.
 */
package alterio.myView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll picker: the selected value in the middle, two neighbours above and below. Dragging moves
 * the selection by one value per row height; the listener hears the value when the finger lifts.
 */
public class PickerView extends View {
    private static final int ROWS = 5;//可见行数
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mDataList = new ArrayList<>();
    private int mSelectIndex;
    private float mMoveLen;//拖动偏移
    private float mLastY;
    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(String text);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setDataArray(List<String> data) {
        // The list is copied, so later changes to the caller's list do not reach the picker; the
        // selection returns to the first item.
        mDataList = new ArrayList<>(data);
        mSelectIndex = 0;
        invalidate();
    }

    /**
     * The index is stored unchecked, so it must lie within the list; getStrNowValue and onDraw
     * read it directly.
     */
    public void setSelectIndex(int index) {
        mSelectIndex = index;
        invalidate();
    }

    /**
     * Selects the given value; a value not in the list leaves the selection as it is.
     */
    public void setSelected(String value) {
        int index = mDataList.indexOf(value);
        if (index >= 0) {
            setSelectIndex(index);
        }
    }

    public String getStrNowValue() {
        return mDataList.get(mSelectIndex);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = getHeight() / (float) ROWS;
        // With ROWS 5 this runs from -3 to 3: one row past each visible edge, so a row sliding in
        // during a drag is already drawn.
        for (int i = -ROWS / 2 - 1; i <= ROWS / 2 + 1; i++) {
            int index = mSelectIndex + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float y = getHeight() / 2f + i * rowHeight + mMoveLen;
            mPaint.setTextSize(rowHeight * (i == 0 ? 0.6f : 0.45f));
            mPaint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
            // Subtracting half of ascent plus descent centres the glyphs on y; ascent is negative,
            // e.g. ascent -40 and descent 10 move the baseline down 15.
            canvas.drawText(mDataList.get(index), getWidth() / 2f, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = getHeight() / (float) ROWS;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With 50 px rows, a 30 px drag down makes the offset 30, over half a row (25).
                // The index drops by one and the offset becomes -20, so the text stays under the
                // finger.
                mMoveLen += event.getY() - mLastY;
                mLastY = event.getY();
                // Dragging down brings the previous values to the middle, dragging up the next ones.
                while (mMoveLen > rowHeight / 2 && mSelectIndex > 0) {
                    mSelectIndex--;
                    mMoveLen -= rowHeight;
                }
                // At either end of the list the loops stop, so the offset grows past half a row
                // and the edge row follows the finger until release.
                while (mMoveLen < -rowHeight / 2 && mSelectIndex < mDataList.size() - 1) {
                    mSelectIndex++;
                    mMoveLen += rowHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                // Guarded because getStrNowValue throws on an empty list; the listener is called
                // even when the drag did not change the value.
                if (mSelectListener != null && !mDataList.isEmpty()) {
                    mSelectListener.onSelect(getStrNowValue());
                }
                break;
        }
        // Returning true for ACTION_DOWN is what makes the view receive the following MOVE and UP
        // events.
        return true;
    }
}
