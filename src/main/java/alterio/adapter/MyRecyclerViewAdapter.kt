/*
 * Shows a grid of TemplateInfo.ListBean devices, each cell inflated from item_grads_layout with a
 * name and a type icon. Binding dims cells whose device ID lacks a fixed marker substring and
 * picks the icon from the device type string. Taps and long presses on the cell container go to
 * the optional OnGridItemListener by adapter position. udpateSelectPosition records a selected
 * index and a colour and then refreshes only that cell.
 */
package alterio.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.paicheng.bms.R

import alterio.BaseActivity
import alterio.data.TemplateInfo

class MyRecyclerViewAdapter(mcon: Context, devList: List<TemplateInfo.ListBean>, onGridItemListener: OnGridItemListener) :
    RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder>() {
    //声明上下文对象
    private lateinit var mContext: Context
    /**
     * Held by reference from the constructor; getItemCount and onBindViewHolder read it directly,
     * so the grid reflects the caller's list only after a notify call.
     */
    private var devList: List<TemplateInfo.ListBean> = emptyList()
    /**
     * -1 means nothing is selected; only udpateSelectPosition changes this value and iBgColor.
     */
    var iNowSelectPosition : Int = -1;
    var iBgColor : Int = -1;
    private var baseActivity : BaseActivity? = null;
    private var onGridItemListener: OnGridItemListener?=null

    init {
        mContext = mcon
        this.devList = devList
        this.onGridItemListener = onGridItemListener
    }
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        //声明布局文件控件对象
        var llParent: SquareLayout = view.findViewById(R.id.llParent)
        var mNameTv: TextView = view.findViewById(R.id.iv_name)
        var mImageView: ImageView = view.findViewById(R.id.iv_image)
    }

    override fun getItemCount(): Int {
        return devList!!.size
    }

    //用来告诉我们RecyclerView我们刷新或者滚动的时候的position Position 要显示数据的下标
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = devList!![position]
        val strDevicedId = bean.dId
        // indexOf returns -1 when the marker is absent, and such devices are drawn at 30% opacity;
        // both branches set alpha because recycled holders keep their old values.
        if(strDevicedId.indexOf("eaglerise") == -1) {
            holder.mImageView.alpha = 0.3f;
            holder.mNameTv.alpha = 0.3f;
        }else {
            holder.mImageView.alpha = 1.0f;
            holder.mNameTv.alpha = 1.0f;
        }

        val strDType = bean.dTpye
        // Reset to VISIBLE first so that a recycled holder whose icon was hidden for an empty type
        // shows it again.
        holder.mImageView.visibility = View.VISIBLE
        if (strDType == "eaglerise.window_covering")
            holder.mImageView.setImageResource(R.drawable.img_chuanglian_icon)
        else if (strDType == "eaglerise.light_dimmer" || strDType == "eaglerise.light_color")
            holder.mImageView.setImageResource(R.drawable.img_deng_icon)
        else if (strDType == "eaglerise.scene_selector") {
            holder.mImageView.setImageResource(R.drawable.img_mianban_icon)
        }

        // Only an empty type string hides the icon; any other type keeps it visible.
        if (strDType == "")
        {
            holder.mImageView.visibility = View.GONE
        }

        holder.mNameTv?.setText(devList!![position].dName)
        // adapterPosition is read at click time, so the listener receives the cell's current index
        // even if items shifted after binding.
        holder.llParent.setOnClickListener {
            if (onGridItemListener != null) {
                onGridItemListener!!.onClickItemSelect(holder.adapterPosition)
            }
        }

        holder.llParent.setOnLongClickListener {
            if (onGridItemListener != null) {
                onGridItemListener!!.onLongClickItemSelect(holder.adapterPosition)
            }
            // Returning true consumes the long press, so it is marked as handled.
            return@setOnLongClickListener true
        }

    }

    //绑定哪个布局文件，返回的就是我们创建的holder对象
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View =
            LayoutInflater.from(mContext).inflate(R.layout.item_grads_layout, parent, false);
        return ViewHolder(view)
    }

    /**
     * Only the newly selected cell is redrawn; a negative index such as -1 stores both values
     * without notifying any cell.
     */
    public fun udpateSelectPosition (iSelectPos : Int, iBgColor: Int)
    {
        iNowSelectPosition = iSelectPos;
        this.iBgColor = iBgColor;
        if(iSelectPos >= 0)
        notifyItemChanged(iSelectPos);
    }
    /**
     * Both callbacks receive the adapter position of the cell that was pressed.
     */
    interface OnGridItemListener {
        fun onClickItemSelect(iPosition : Int)
        fun onLongClickItemSelect(iPosition: Int)
    }
}
