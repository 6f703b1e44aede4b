/*
 * Shows device beans as rows with nickname, device name and online state. Taps on a row's icon,
 * taps on the row and long presses go to a listener as adapter positions. The list passed in is
 * kept by reference, not copied. Moves and removals reported through the ItemTouchStatus callbacks
 * therefore reorder or shrink the caller's own list, then notify the view.
 */
package com.aliyun.iot.ilop.demo.page.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.page.bean.CKDeviceInfoBean;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import com.paicheng.bms.R;

import java.util.Collections;
import java.util.List;

import alterio.adapter.recyclerviewhelp.ItemTouchStatus;

/**
 * RecyclerView进行适配布局
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolder> implements ItemTouchStatus {

    public List<CKDeviceInfoBean> mDataList;
    /**
     * Must be non-null before any row is tapped, because every click handler calls it without a
     * check.
     */
    public OnSelectDevDataListener onSelectDevDataListener;

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public TextView deviceNameView, macView, stateView;
        public ImageView iconView, stateIconView;
        public RelativeLayout parentLayout;


        public RecyclerViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
            deviceNameView = itemView.findViewById(R.id.device_panel_name);
            macView = itemView.findViewById(R.id.tvMac);
            iconView = itemView.findViewById(R.id.iv_image);
            stateView = itemView.findViewById(R.id.tvState);
            stateIconView = itemView.findViewById(R.id.imgState);
            parentLayout = itemView.findViewById(R.id.rlParent);
        }

        /**
         * Dims the texts and the device icon but not the state dot. That dot gets a different
         * image for online and offline instead.
         */
        public void setAlpha(float alpha) {
            deviceNameView.setAlpha(alpha);
            macView.setAlpha(alpha);
            stateView.setAlpha(alpha);
            iconView.setAlpha(alpha);
        }
    }

    public RecyclerViewAdapter(List<CKDeviceInfoBean> data, OnSelectDevDataListener onSelectDevDataListener) {
        this.mDataList = data;
        this.onSelectDevDataListener = onSelectDevDataListener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wifi_device_panel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, int position) {
        String valueName;
        // Only a status of exactly 1 counts as online. Any other value, such as 0 or 2, is shown
        // as offline at 70% opacity.
        if (mDataList.get(position).getStatus() == 1) {
            // The label text is read through the MainActivity singleton, so binding needs that
            // instance to exist.
            valueName = MainActivity.getInstance().getString(R.string.zai_xian);
            holder.setAlpha(1.0F);
            holder.stateIconView.setImageResource(R.drawable.img_online_dian);
        } else {
            valueName = MainActivity.getInstance().getString(R.string.li_xian);
            holder.setAlpha(0.7F);
            holder.stateIconView.setImageResource(R.drawable.img_offline_dian);
        }
        holder.deviceNameView.setText(mDataList.get(position).getNickName());
        holder.stateView.setText(valueName);
        holder.macView.setText(mDataList.get(position).getDeviceName());
        //通过按钮添加点击事件
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is read from the holder at click time rather than captured from the
                // bind argument. This keeps the index right after moves or removals shift the row.
                // It can be NO_POSITION (-1) while the row is being removed.
                onSelectDevDataListener.onIconDevClick(holder.getAdapterPosition());
            }
        });
        // Listeners are created anew on each bind and replace the ones a recycled holder had
        // before.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSelectDevDataListener.onControlDevClick(holder.getAdapterPosition());
            }
        });
        holder.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onSelectDevDataListener.onEditDevClick(holder.getAdapterPosition());
                // Returning true consumes the long press, so the row's ordinary click listener
                // does not fire as well.
                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Exchanges only the two given entries; for example, moving row 0 to row 1 swaps those two
        // beans. Returning true reports the move as applied.
        Collections.swap(mDataList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean onItemRemove(int position) {
        // Removes by index. An out-of-range position throws IndexOutOfBoundsException before any
        // notify is sent.
        mDataList.remove(position);
        notifyItemRemoved(position);
        return true;
    }

    /**
     * Every callback receives an index into mDataList as it stands at the moment of the tap.
     */
    public interface OnSelectDevDataListener {
        void onIconDevClick(int position);

        void onControlDevClick(int position);

        void onEditDevClick(int position);
    }
}
