/*
 * Binds a list of HistoryDataInfo records to RecyclerView rows inflated from item_history, one row
 * per record. Each row shows the record's number and time string, then three text fields, each
 * prefixed with its label string from resources. A tap on a row's llHistory layout is passed to
 * the supplied OnItemClickListener. setdata swaps in a new list and redraws every row.
 */
package ObreDex.adapter

import ObreDex.data.HistoryDataInfo
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.paicheng.bms.R

class HistoryDataInfoAdapter(var mContext: Context, var deviceList : ArrayList<HistoryDataInfo>, var onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<HistoryDataInfoAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return deviceList.size
    }

    /**
     * Stores the given list reference rather than a copy, so later changes to that list appear on
     * the next rebind; notifyDataSetChanged rebinds all visible rows.
     */
    fun setdata(deviceList : ArrayList<HistoryDataInfo>){
        this.deviceList = deviceList
        notifyDataSetChanged();
    }

    interface OnItemClickListener {
        fun onItemClickByRight(view: View?,position : Int)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Joins the number, ". " and the time string, e.g. iNumber 3 with time T gives "3. T".
        holder.tvTime.text = deviceList[position].iNumber.toString() + ". " +deviceList[position].strProductTime
        holder.tvGaojing.text = mContext.resources.getString(R.string.gaojing) + deviceList[position].gaojingInfo
        holder.tvBaohu.text = mContext.resources.getString(R.string.baohu) + deviceList[position].baohuInfo
        holder.tvGuzhang.text = mContext.resources.getString(R.string.guzhang) + deviceList[position].guzhangInfo

        holder.llHistory.setOnClickListener {
            // Reads holder.adapterPosition when the tap happens rather than the bound position, so
            // the index stays current if rows shift; it is RecyclerView.NO_POSITION (-1) if the
            // row has since been removed.
            onItemClickListener.onItemClickByRight(it,holder.adapterPosition)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View = LayoutInflater.from(mContext).inflate(R.layout.item_history, parent, false)
        return ViewHolder(view,mContext)
    }

    @SuppressLint("NewApi")
    class ViewHolder(itemView: View, var mContext: Context) : RecyclerView.ViewHolder(itemView) {
        var llHistory: LinearLayout = itemView.findViewById(R.id.llHistory)
        var tvTime: TextView = itemView.findViewById(R.id.tvTime)
        var tvGaojing: TextView = itemView.findViewById(R.id.tvGaojing)
        var tvBaohu: TextView = itemView.findViewById(R.id.tvBaohu)
        var tvGuzhang: TextView = itemView.findViewById(R.id.tvGuzhang)
    }
}
