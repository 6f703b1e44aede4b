/*
 * Feeds a RecyclerView with discovered devices and reports taps on each row's second text view to
 * one registered listener. Each row shows the device MAC followed by a status suffix chosen from
 * its discovery type. The adapter keeps the caller's list by reference, so the caller must change
 * that list and notify the adapter itself. The listener may be set at any time; taps made before
 * it is set are ignored.
 */
package alterio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.paicheng.bms.R;

import java.util.ArrayList;

import alterio.data.BLEDeviceInfo;

public class BLEDiscoverAdapter extends RecyclerView.Adapter<BLEDiscoverAdapter.Holder> {

    /**
     * The empty list here is replaced by the constructor, which stores the caller's list itself
     * rather than a copy.
     */
    private ArrayList<BLEDeviceInfo> list = new ArrayList<>();
    private Context mContext;
    private OnItemClick onItemClick;

    public BLEDiscoverAdapter(Context context, ArrayList<BLEDeviceInfo> mlist) {
        mContext = context;
        list = mlist;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // The suffix stays empty for any other discovery type, so the row shows only the MAC; for
        // example, a COMBO_SUBTYPE_0X04_DEVICE entry shows its MAC followed by "(已配网)".
        String online_status = "";
        if (list.get(position).getDiscoveryType() == DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE) {
            online_status = "(未配网)";
        } else if (list.get(position).getDiscoveryType() == DiscoveryType.COMBO_SUBTYPE_0X04_DEVICE) {
            online_status = "(已配网)";
        } else if (list.get(position).getDiscoveryType() == DiscoveryType.LOCAL_ONLINE_DEVICE) {
            online_status = "(已上线)";
        }
        holder.getTvName().setText(list.get(position).getDeviceInfo().mac + online_status);
        holder.getTvBind().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it follows later inserts and removals; it can be RecyclerView.NO_POSITION
                    // while the row is being removed.
                    onItemClick.setOnItemClick(v, holder.getAdapterPosition());
                }
            }
        });

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the layout params declared on the item's root in XML
        // are not applied.
        View view = View.inflate(viewGroup.getContext(), R.layout.text_item, null);
        return new Holder(view);
    }


    //绑定ViewHolder
    public class Holder extends RecyclerView.ViewHolder {

        private final TextView tvName;
        private final TextView tvBind;

        public Holder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvBind = (TextView) itemView.findViewById(R.id.tvBind);

        }

        public TextView getTvName() {
            return tvName;
        }

        public TextView getTvBind() {
            return tvBind;
        }
    }

    /**
     * Receives the clicked view and the row's current adapter position.
     */
    public interface OnItemClick {
        void setOnItemClick(View view, int position);
    }


}
