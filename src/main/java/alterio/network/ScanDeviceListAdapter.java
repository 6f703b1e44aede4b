/*
 * Binds a list of discovered devices into RecyclerView rows that show each device's MAC and its
 * "sn:" serial text. A click on either the add view or the whole row goes back to the caller
 * through OnSelectDevDataListener as an adapter position, which the caller resolves against its
 * own list. setdata swaps in a new list and redraws every row.
 */
package alterio.network;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.paicheng.bms.R;

import java.util.ArrayList;

public class ScanDeviceListAdapter extends RecyclerView.Adapter<ScanDeviceListAdapter.SlideViewHolder> {
    public Context mContext;
    /**
     * Holds the caller's list object itself, not a copy, so changes made outside show up after a
     * notify call.
     */
    public ArrayList<DiscoverBLEDevInfo> mList = new ArrayList<>();
    public ScanDeviceListAdapter.OnSelectDevDataListener onSelectDevDataListener;

    public interface OnSelectDevDataListener {
        /**
         * Receives the holder's adapter position as read at click time.
         */
        void onSelectDevClick(int index);
    }

    public ScanDeviceListAdapter(Context mContext,
                                 ArrayList<DiscoverBLEDevInfo> treeArrayList, ScanDeviceListAdapter.OnSelectDevDataListener onSelectDevDataListener) {
        this.mContext = mContext;
        this.onSelectDevDataListener = onSelectDevDataListener;
        this.mList = treeArrayList;
    }



    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void setdata(ArrayList<DiscoverBLEDevInfo> treeArrayList) {
        this.mList = treeArrayList;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public SlideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it, because RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_dev, parent, false);
        SlideViewHolder viewHolder = new SlideViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SlideViewHolder holder, int position) {
        // tvName shows the MAC, not the device name.
        holder.tvName.setText(mList.get(position).getStrMac());
        holder.tvnetinfo.setText("sn:"+mList.get(position).getNetsninfo());
        // Holders are recycled, so this guard keeps a single listener on each view. The listener
        // reads the position when it is clicked rather than capturing the position from this bind,
        // so it stays right after items move.
        if (!holder.imgAdd.hasOnClickListeners())
            holder.imgAdd.setOnClickListener(v -> {
                onSelectDevDataListener.onSelectDevClick(holder.getAdapterPosition());
            });
        if (!holder.llParent.hasOnClickListeners())
            holder.llParent.setOnClickListener(v -> {
                onSelectDevDataListener.onSelectDevClick(holder.getAdapterPosition());
            });
    }


    public class SlideViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName,tvnetinfo,imgAdd;
        public ImageView  imgIcon;
        public LinearLayout llParent;

        private SlideViewHolder(@NonNull View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            imgAdd = view.findViewById(R.id.imgAdd);
            imgIcon = view.findViewById(R.id.imgIcon);
            llParent = view.findViewById(R.id.llParent);
            tvnetinfo = view.findViewById(R.id.tvnetinfo);

        }

    }

}
