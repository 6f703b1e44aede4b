package alterio.adapter.recyclerviewhelp;

/**
 * Data side of a drag/swipe list: CustomItemTouchCallback hands it the moves and removals.
 */
public interface ItemTouchStatus {
    /**
     * 交换数据源中两个位置的数据，返回是否已交换
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 移除数据源中对应位置的数据
     */
    boolean onItemRemove(int position);
}
