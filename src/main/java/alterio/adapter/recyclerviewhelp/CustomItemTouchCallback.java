/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper. getMovementFlags turns on
 * vertical drag only while isDrag is set and gives no swipe directions. onMove passes each step's
 * source and target adapter positions to mItemTouchStatus and records the target in movePlace.
 * clearView tells onMoveListener the item's final adapter position once the gesture ends.
 */
package alterio.adapter.recyclerviewhelp;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public class CustomItemTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Handles every move and removal; whatever onItemMove returns is what onMove reports to
     * ItemTouchHelper.
     */
    public final ItemTouchStatus mItemTouchStatus;
    //是否支持长按拖动
    public boolean isDrag = true;
    /**
     * Overwritten on each onMove step, so a drag across three rows leaves the last target position
     * here; it stays 0 until the first move.
     */
    public int movePlace;
    /**
     * Must be non-null, because clearView calls it without a check.
     */
    public OnMoveListener onMoveListener;

    public interface OnMoveListener {
        /**
         * Called once per clearView, after the held item is released and its view is reset.
         */
        void onMoveOver(int currentPosition);
    }

    /**
     * The isDrag argument replaces the field's default of true.
     */
    public CustomItemTouchCallback(ItemTouchStatus itemTouchStatus, boolean isDrag, OnMoveListener onMoveListener) {
        this.mItemTouchStatus = itemTouchStatus;
        this.isDrag = isDrag;
        this.onMoveListener = onMoveListener;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        Log.e("TAG", "clearView: " + viewHolder.getAdapterPosition());
        // The position comes from the holder after the drop, so it is where the item ended up, not
        // where the drag began.
        onMoveListener.onMoveOver(viewHolder.getAdapterPosition());
    }

    /**
     * 设置一个是否支持长按拖动的接口
     *
     * @param drag true 支持长按拖动 false 不支持长按拖动
     */
    public void setDrag(boolean drag) {
        isDrag = drag;
    }

    /**
     * 设置支持滑动的方向，
     * 上下代表拖动，左右代表侧滑删除
     *
     * @param recyclerView
     * @param viewHolder
     * @return
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 这里支持 上下拖动
        int dragFlags = isDrag ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : ItemTouchHelper.ACTION_STATE_IDLE;
        // 这里可以不接受侧滑删除操作
        int swipeFlags = ItemTouchHelper.ACTION_STATE_IDLE;

        Log.e("TAG", "getMovementFlags: " + viewHolder.getAdapterPosition());
        // With isDrag false both flag sets are 0, so makeMovementFlags returns 0 and
        // ItemTouchHelper starts no drag or swipe for this item.
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * 当用户拖动的时候，
     * 交给 mItemTouchStatus 交换数据源中的数据
     *
     * @param recyclerView
     * @param viewHolder
     * @param target
     * @return
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        movePlace = target.getAdapterPosition();
        Log.e("TAG", "onMove: " + viewHolder.getAdapterPosition() + "::::::::::" + target.getAdapterPosition());
        // When this returns true, ItemTouchHelper treats the step as done and then calls onMoved
        // with the same from and to positions.
        return mItemTouchStatus.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onMoved(@NonNull @NotNull RecyclerView recyclerView, @NonNull @NotNull RecyclerView.ViewHolder viewHolder, int fromPos, @NonNull @NotNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        Log.e("TAG", "onMoved: " + viewHolder.getAdapterPosition() + "," + fromPos + "::::::" + target.getAdapterPosition() + "," + toPos + "::::x:" + x + ":y:" + y);
    }

    /**
     * Returns the last target recorded by onMove, which is still there after the drag ends.
     */
    public int getMovePlace() {
        return movePlace;
    }

    /**
     * 当用户侧滑删除的时候，
     * 交给 mItemTouchStatus 移除对应位置的数据
     *
     * @param viewHolder
     * @param swipeDir
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        // ItemTouchHelper calls this only for a swipe direction allowed by the flags, and
        // getMovementFlags here allows none.
        mItemTouchStatus.onItemRemove(viewHolder.getAdapterPosition());
    }
}
