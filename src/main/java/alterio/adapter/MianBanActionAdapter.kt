/*
 * Binds a list of KeyPadActionInfo entries to RecyclerView rows inflated from item_action, showing
 * each row as either unbound or bound to a scene. A row counts as bound when its bindScenceID is
 * not empty; bound rows show the scene name and an icon looked up by name, and unbound rows show
 * only the bind control. Clicks on the three controls go to onItemClickListener, which is lateinit
 * and must be assigned before any row is tapped.
 */
package alterio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.paicheng.bms.R

import java.util.ArrayList

import alterio.data.KeyPadActionInfo

class MianBanActionAdapter(
    deviceList: ArrayList<KeyPadActionInfo>,
    mContext: Context
) :
    RecyclerView.Adapter<MianBanActionAdapter.ViewHolder>() {

    /**
     * Public and read directly by getItemCount and onBindViewHolder; after the list is replaced or
     * changed, the owner must call a notify method before the rows update.
     */
    var deviceList = ArrayList<KeyPadActionInfo>()
    lateinit var onItemClickListener: OnItemClickListener
    lateinit var mContext: Context
    var iType : Int = 0
    /**
     * Cached in init so that each bind can resolve drawables by name in this app's own package.
     */
    private var strPackageName : String = ""

    init {
        this.deviceList = deviceList
        this.mContext = mContext
        this.iType = iType
        this.mContext = mContext
        this.strPackageName = mContext.packageName;
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvName: TextView = view.findViewById(R.id.tvName)
        var llGoBind: LinearLayout = view.findViewById(R.id.llGoBind)
        var imgDelete: ImageView = view.findViewById(R.id.imgDelete)
        var imgIcon: ImageView = view.findViewById(R.id.imgIcon)
        var tvAction: TextView = view.findViewById(R.id.tvAction)
        var llAction: LinearLayout = view.findViewById(R.id.llAction)

    }

    override fun getItemCount(): Int {
        return deviceList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName.setText(deviceList.get(position).strName);
        // An empty bindScenceID marks an unbound key; both branches set all three visibilities
        // because a recycled holder keeps the state of its previous row.
        if(  deviceList.get(position).bindScenceID.length == 0)
        {
            holder.imgDelete.visibility = View.GONE
            holder.llAction.visibility = View.GONE
            holder.llGoBind.visibility = View.VISIBLE
        }else{
            holder.imgDelete.visibility = View.VISIBLE
            holder.llAction.visibility = View.VISIBLE
            holder.llGoBind.visibility = View.GONE

            val strScenceIcon =  deviceList.get(position).bindScenceIcon
            val strResName = strScenceIcon
            // getIdentifier returns 0 when no drawable has that name, for example an icon name the
            // app does not ship, so the fallback image is shown instead.
            var id = mContext.resources.getIdentifier(strResName,"drawable", strPackageName)
            if( id != 0)
            holder.imgIcon.setImageResource(id)
            else
            holder.imgIcon.setImageResource(R.drawable.img_zixi)

            holder.tvAction.setText( deviceList.get(position).bindScenceName);
        }
        // Listeners are reattached on each bind and read adapterPosition at click time, so a row
        // that moved after binding reports its current index, or NO_POSITION (-1) while a layout
        // update is pending.
        holder.llAction.setOnClickListener {
            onItemClickListener.onItemClickByRun(it, holder.adapterPosition)
        }
        holder.imgDelete.setOnClickListener {
            onItemClickListener.onItemClickByUnBind(it, holder.adapterPosition)
        }
        holder.llGoBind.setOnClickListener {
            onItemClickListener.onItemClickByBind(it, holder.adapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View =
            LayoutInflater.from(mContext).inflate(R.layout.item_action, parent, false)
        return ViewHolder(view)
    }

    /**
     * Each callback gets the clicked view and the row's adapter position; which one fires depends
     * on the control that was tapped.
     */
    public interface OnItemClickListener {
        //itemClick
        fun onItemClickByBind(view: View?, position: Int)
        fun onItemClickByUnBind(view: View?, position: Int)
        fun onItemClickByRun(view: View?, position: Int)
    }
}
