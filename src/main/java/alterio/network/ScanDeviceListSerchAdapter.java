/*
 * Shows discovered devices in RecyclerView rows with each device's MAC and "sn:" serial text, like
 * the other scan adapter. Here the listener receives the clicked DiscoverBLEDevInfo along with its
 * position. A flag set at construction switches rows to a Bluetooth look. Clicks are resolved
 * against mList at click time, so they follow whatever list setdata last installed.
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

public class ScanDeviceListSerchAdapter extends RecyclerView.Adapter<ScanDeviceListSerchAdapter.SlideViewHolder> {
    public Context mContext;
    public ArrayList<DiscoverBLEDevInfo> mList = new ArrayList<>();
    /**
     * When true, each bound row gets the Bluetooth icon and loses its add view, which leaves the
     * row itself as the only click target.
     */
    public boolean isbledevice =false;
    public ScanDeviceListSerchAdapter.OnSelectDevDataListener onSelectDevDataListener;

    public interface OnSelectDevDataListener {
        /**
         * Gives both the index and the entry, taken from mList at click time, so the caller need
         * not keep its own copy of the list.
         */
        void onSelectDevClick(int index, DiscoverBLEDevInfo clickDiscoverBLEDevInfo);
    }

    public ScanDeviceListSerchAdapter(Context mContext,
                                      ArrayList<DiscoverBLEDevInfo> treeArrayList, boolean isbledevice,ScanDeviceListSerchAdapter.OnSelectDevDataListener onSelectDevDataListener) {
        this.mContext = mContext;
        this.onSelectDevDataListener = onSelectDevDataListener;
        // Keeps the caller's list object, so edits made outside appear after a notify call.
        this.mList = treeArrayList;
        this.isbledevice = isbledevice;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_dev, parent, false);
        SlideViewHolder viewHolder = new SlideViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SlideViewHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getStrMac());
        holder.tvnetinfo.setText("sn:"+mList.get(position).getNetsninfo());
        // The listener is set only once per holder, so it reads the holder's current adapter
        // position at click time rather than the position from the first bind.
        if (!holder.imgAdd.hasOnClickListeners())
            holder.imgAdd.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                // NO_POSITION comes back while the item is being removed or before layout, and
                // returning here keeps mList.get from being called with -1.
                if (pos == RecyclerView.NO_POSITION) return;
                onSelectDevDataListener.onSelectDevClick(pos,mList.get(pos));
            });
        if (!holder.llParent.hasOnClickListeners())
            holder.llParent.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                onSelectDevDataListener.onSelectDevClick(pos,mList.get(pos));
            });
        // Nothing is reset when the flag is false, so those rows keep the layout's default icon
        // and a visible add view. While the flag stays unchanged, every row in one adapter gets
        // the same look.
        if(isbledevice){
            holder.imgIcon.setImageResource(R.drawable.bluetouchimg);
            holder.imgAdd.setVisibility(View.GONE);
        }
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
