/*
 * Shows a list of file entries in a RecyclerView, one row per entry with its name and creation
 * time. The adapter keeps the list it is given by reference, and updata swaps in a new list and
 * redraws every row. Row taps go to an optional listener set through setOnItemClick, along with
 * the row's current adapter position.
 */
package ObreDex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.paicheng.bms.R;

import java.util.ArrayList;

import alterio.data.Filesinfo;

public class DeviceshouceAdapter extends RecyclerView.Adapter<DeviceshouceAdapter.Holder> {

    public ArrayList<Filesinfo.DataBean> list = new ArrayList();
    public Context mContext;
    public OnItemClick onItemClick;//添加接口

    public DeviceshouceAdapter(Context mContext, ArrayList<Filesinfo.DataBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public final TextView tvName, tvBind;
        public final RelativeLayout ryshouce;

        public Holder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvname);
            tvBind = view.findViewById(R.id.tvtimes);
            ryshouce = view.findViewById(R.id.ryshouce);
        }
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the layout parameters of the row's XML root are not
        // applied.
        View inflate = View.inflate(viewGroup.getContext(), R.layout.shouceitem, null);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.tvName.setText(list.get(position).getName());
        holder.tvBind.setText((list.get(position).getCreateTime()));
        // A new listener is set on every bind. It reads getAdapterPosition at click time, so the
        // position stays correct after items move, and it does nothing while no listener is set.
        holder.ryshouce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.setOnItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Later changes the caller makes to list1 show up on the next redraw, because the adapter
     * reads that same list.
     */
    public void updata(ArrayList<Filesinfo.DataBean> list1) {
        this.list = list1;
        notifyDataSetChanged();
    }


    /*RecyclerView点击事件的回调-*/
    public interface OnItemClick {
        public void setOnItemClick(View view, int position);
    }

    /**
     * Passing null turns row taps off again.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

}
