/*
 * Adds nothing to RecyclerView.ViewHolder beyond a public constructor that takes the row view.
 */
package com.aliyun.iot.ilop.demo.page.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseRecycleViewAdapter; subclasses look up their views in itemView.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
