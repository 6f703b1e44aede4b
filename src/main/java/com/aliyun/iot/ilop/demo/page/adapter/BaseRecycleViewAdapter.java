/*
 * Holds a generic item list for RecyclerView adapters and pairs each list change with its matching
 * notify call, so only the affected rows are redrawn. Subclasses supply view holder creation and
 * binding.
 */
package com.aliyun.iot.ilop.demo.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public List<T> items;
    public LayoutInflater inflater;

    public BaseRecycleViewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    public void addData(int pos, T item) {
        items.add(pos, item);
        notifyItemInserted(pos);
    }

    public void setData(int pos, T item) {
        items.set(pos, item);
        notifyItemChanged(pos);
    }

    /**
     * Clears the list and issues a full refresh before appending. A null list throws from addAll
     * only after the old items are already gone.
     */
    public void setDatas(List<T> data) {
        items.clear();
        notifyDataSetChanged();
        addDatas(data);
    }

    public void addDatas(List<T> data) {
        // The start is taken before addAll, so the range begins at the old size. For example, 3
        // items plus 2 new ones reports positions 3 and 4.
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
