/*
 * Shows discovered Bluetooth devices in a RecyclerView, one row each with the name, the MAC, the
 * version prefixed with "V" and serial info prefixed with "sn:". The adapter keeps the caller's
 * list by reference, and setdata swaps it and redraws every row. Taps on a row and taps on its
 * icon go to the listener given at construction through two separate callbacks. Each callback
 * carries the row's adapter position as read at tap time.
 */
package ObreDex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.paicheng.bms.R;

import java.util.ArrayList;

import alterio.network.DiscoverBLEDevInfo;

public class ScanBLEByCtrAdapter extends RecyclerView.Adapter<ScanBLEByCtrAdapter.SlideViewHolder> {
    public Context mContext;

    public ArrayList<DiscoverBLEDevInfo> mList = new ArrayList<>();

    public OnSelectDevDataListener onSelectDevDataListener;//添加接口

    public ScanBLEByCtrAdapter(Context mContext, ArrayList<DiscoverBLEDevInfo> mList, OnSelectDevDataListener onSelectDevDataListener) {
        this.mContext = mContext;
        this.onSelectDevDataListener = onSelectDevDataListener;
        this.mList = mList;
    }

    @Override
    public SlideViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching it keeps the row's XML layout parameters.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scan_dev_ctr, viewGroup, false);
        return new SlideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SlideViewHolder slideViewHolder, int position) {
        //赋值
        slideViewHolder.device_panel_name.setText(mList.get(position).getStrName());
        // The second text line holds the MAC value.
        slideViewHolder.device_panel_type.setText(mList.get(position).getStrMac());
        slideViewHolder.tvUpgrade.setText("V" + mList.get(position).getStrVer());
        slideViewHolder.tvnetinfo.setText("sn:" + mList.get(position).getNetsninfo());

        //绑定设置点击事件，根据接口回调，告诉RecyclerView设置点击事件的位置
        if (!slideViewHolder.rlParent.hasOnClickListeners()) {
            // The row listener is set only once per holder. Because it reads the position at click
            // time, a recycled holder still reports the row it now shows.
            slideViewHolder.rlParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so the constructor must receive
                    // a non-null one.
                    onSelectDevDataListener.onSelectDevClick(slideViewHolder.getAdapterPosition());
                }
            });
        }

        // Unlike the row listener, the icon listener is replaced on every bind.
        slideViewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectDevDataListener.onIconDevClick(slideViewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Rows read the caller's list itself afterwards, not a copy.
     */
    public void setdata(ArrayList<DiscoverBLEDevInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }


    public class SlideViewHolder extends RecyclerView.ViewHolder {
        public TextView device_panel_name;//设备名称
        public TextView device_panel_type;
        public TextView tvUpgrade;
        public TextView tvRssi;
        public TextView tvnetinfo;
        public RelativeLayout rlParent;
        public ImageView iv_image;


        /**
         * The constructor is private, but the enclosing adapter can still call it, and
         * onCreateViewHolder is where holders get created.
         */
        private SlideViewHolder(@NonNull View itemView) {
            super(itemView);

            //找到控件
            device_panel_name = itemView.findViewById(R.id.device_panel_name);
            device_panel_type = itemView.findViewById(R.id.device_panel_type);
            tvUpgrade = itemView.findViewById(R.id.tvUpgrade);
            tvRssi = itemView.findViewById(R.id.tvRssi);
            rlParent = itemView.findViewById(R.id.rlParent);
            iv_image = itemView.findViewById(R.id.iv_image);
            tvnetinfo = itemView.findViewById(R.id.tvnetinfo);
        }
    }

    /*RecyclerView点击事件的回调*/
    public interface OnSelectDevDataListener {
        public void onSelectDevClick(int position);
        public void onIconDevClick(int position);
    }
}
