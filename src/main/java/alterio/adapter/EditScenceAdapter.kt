/*
 * Binds a list of ActionInfo rows into a RecyclerView and turns taps, switch toggles and slider
 * drags into attribute/value pairs for an outside listener. Each row is either a section title or
 * a device action. On bind, each action's actionJSON array is scanned by attr name to fill the
 * summary text, the switch, the sliders and the mode icons, and strType picks which control block
 * is shown. Values leave the adapter as hex strings, with two-byte values in swapped byte order.
 * They go out only through onItemClickListener, which must be assigned before any row is touched;
 * the adapter never writes to actionJSON itself.
 */
package alterio.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.paicheng.bms.R
import kotlin.math.roundToInt
import alterio.data.ActionInfo

/**
 * Holds no row state of its own beyond the list and listener; every visible control is rebuilt
 * from the ActionInfo at each bind.
 */
class EditScenceAdapter(deviceList: ArrayList<ActionInfo>, var mContext: Context) : RecyclerView.Adapter<EditScenceAdapter.ViewHolder>() {

    /**
     * Refers to the same ArrayList object passed to the constructor, so changes the caller makes
     * to that list show up here once the adapter is notified.
     */
    var actionList: ArrayList<ActionInfo> = deviceList
    /**
     * Is lateinit, so a tap, drag or user toggle before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemClickListener: OnItemClickListener

    // marks the switch as touched by the user so its checked listener reports the change
    private val rbTouchListener: View.OnTouchListener = View.OnTouchListener { view, _ ->
        view.tag = true
        // Returning false leaves the touch unconsumed, so the Switch still toggles and its checked
        // listener runs with the tag already set to true.
        false
    }

    /**
     * Steps a brightness or colour-temperature value by one percent for the arrow buttons. It
     * takes the current percent as text, moves it one step down or up depending on which arrow was
     * clicked, rescales it to 0..255 and passes the hex result to onItemClickByUpdateAction. The
     * attribute name comes from the clicked view's tag.
     */
    private fun changeValueByLightWen(view: View, strNowV: String, iPosition: Int) {
        val attr = view.tag.toString()
        // Drops the trailing percent sign and parses the rest, e.g. "50%" becomes 50; input
        // without a numeric body before its last character throws NumberFormatException.
        val stListV = strNowV.substring(0, strNowV.length - 1).toInt()
        // This default is sent unchanged only when the view id matches none of the four arrow ids.
        var value = "01"
        when (view.id) {
            R.id.imgLightLeft, R.id.imgWenLeft -> {
                // The brightness floor for the left arrow is 1 percent, so a level at 1% is not
                // lowered further; any attribute at 0% also returns without a callback.
                if (attr == "ctrl_ch0_level" && stListV == 1) {
                    return
                }
                if (stListV != 0) {
                    if (attr == "ctrl_ch0_level") {
                        // One byte for brightness: from 50%, (49 / 100 * 255) = 124.95 rounds to
                        // 125, giving "7D".
                        value = String.format("%02X", ((stListV - 1) / 100f * 255.0).roundToInt())
                    } else {
                        value = String.format("%04X", ((stListV - 1) / 100f * 255.0).roundToInt())
                        // Two bytes with the low byte first: 125 formats as "007D" and is swapped
                        // to "7D00", which is the same order the bind code undoes when reading
                        // ctrl_ch0_ct.
                        value = value.substring(2) + value.substring(0, 2)
                    }
                } else return
            }
            R.id.imgLightRight, R.id.imgWenRight -> {
                // At 100 percent the right arrow does nothing; otherwise from 50% it sends (51 /
                // 100 * 255) = 130.05, which rounds to 130 and becomes "82" or "8200".
                if (stListV != 100) {
                    if (attr == "ctrl_ch0_level") {
                        value = String.format("%02X", ((stListV + 1) / 100f * 255.0).roundToInt())
                    } else {
                        value = String.format("%04X", ((stListV + 1) / 100f * 255.0).roundToInt())
                        value = value.substring(2) + value.substring(0, 2)
                    }
                } else return
            }
        }
        onItemClickListener.onItemClickByUpdateAction(view, iPosition, attr, value)
    }

    override fun getItemCount(): Int {
        return actionList.size
    }

    /**
     * Sets which of the title, action and detail blocks are visible and fills the device-specific
     * controls from actionJSON. It then re-attaches every listener, since a recycled holder still
     * carries the listeners from its previous row.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Title rows show only tvType; action rows show the name and, if isShowSelect is set, a
        // selection icon whose image follows isSelect.
        if (actionList[position].isTitle) {
            holder.tvType.text = actionList[position].strName
            holder.llTitle.visibility = View.VISIBLE
            holder.llAction.visibility = View.GONE
            holder.llControlView.visibility = View.GONE
        } else {
            holder.tvName.text = actionList[position].strName
            holder.llTitle.visibility = View.GONE
            holder.llAction.visibility = View.VISIBLE
            holder.llControlView.visibility = View.GONE
            if (actionList[position].isShowSelect) {
                holder.imgSelect.visibility = View.VISIBLE
            } else {
                holder.imgSelect.visibility = View.GONE
            }
            if (actionList[position].isSelect) {
                holder.imgSelect.setImageResource(R.drawable.img_select_true_auto_color)
            } else {
                holder.imgSelect.setImageResource(R.drawable.img_style_select_false)
            }
        }

        // Runs after both branches above have hidden llControlView, so isShowDetails is what
        // reveals the control panel, for title rows as well.
        if (actionList[position].isShowDetails) {
            holder.llControlView.visibility = View.VISIBLE
        }

        // Rows whose strDid contains this marker show the bind entry instead of the edit block.
        // The fixed label here replaces the name set earlier in this method.
        if (actionList[position].strDid.contains("eaglerise.0000000000000000")) {
            //设备无效
            holder.llGoBind.visibility = View.VISIBLE
            holder.llEdit.visibility = View.GONE
            holder.tvName.text = "无效设备"
        } else {
            //设备正常
            holder.llGoBind.visibility = View.GONE
            holder.llEdit.visibility = View.VISIBLE
            holder.tvName.text = actionList[position].strName
        }

        // Window-covering action rows: only the lift percent is read. If that attribute is absent,
        // the slider keeps whatever progress the recycled holder had.
        if (actionList[position].strType == "eaglerise.window_covering" && !actionList[position].isTitle) {
            holder.imgIcon.setImageResource(R.drawable.img_chuanglian_icon)
            holder.llCtrChuangLian.visibility = View.VISIBLE
            holder.llCtrDeng.visibility = View.GONE
            var strAction = ""
            var value = ""
            val actionJSON = actionList[position].actionJSON
            for (aj in 0 until actionJSON.length()) {
                val actions = actionJSON.getJSONObject(aj)
                // The covering mode entry is skipped and adds nothing to the summary.
                if (actions.optString("attr") == "ctrl_ch0_window_covering_mode") {
                    // the covering mode is not shown in the summary
                } else if (actions.optString("attr") == "ctrl_ch0_curr_lift_percent") {
                    value = actions.optString("value", "00")
                    // The stored value is hex and used directly as a percent: "32" gives 50 and
                    // "50%"; a missing value falls back to "00", giving 0%.
                    strAction = "" + Integer.parseInt(value, 16) + "%"
                    holder.seekBarChuangLian.progress = Integer.parseInt(value, 16)
                    holder.tvChuangLianValue.text = strAction
                }
            }
            // The leading space separates the percent from the text before it in the layout.
            holder.tvAction.text = " $strAction"
        } else if (actionList[position].strType == "eaglerise.light_dimmer" && !actionList[position].isTitle) {
            holder.imgIcon.setImageResource(R.drawable.img_deng_icon)
            holder.llCtrChuangLian.visibility = View.GONE
            holder.llCtrDeng.visibility = View.VISIBLE
            holder.llSeWen.visibility = View.GONE
            var strAction = ""
            var strOnOff = ""
            var value = ""
            var v1 = ""
            var v2 = ""
            val actionJSON = actionList[position].actionJSON
            for (aj in 0 until actionJSON.length()) {
                val actions = actionJSON.getJSONObject(aj)
                // On/off is parsed as decimal, so "01" and "1" both count as on and anything else
                // numeric as off.
                if (actions.optString("attr") == "ctrl_ch0_onoff") {
                    value = actions.optString("value", "0")
                    strOnOff = if (Integer.parseInt(value) == 1) {
                        "打开"
                    } else {
                        "关闭"
                    }
                    // This programmatic change does not reach onItemClickByUpdateAction because
                    // the checked listener only reports when the touch listener has set the tag to
                    // true.
                    holder.imgSwitch.isChecked = Integer.parseInt(value) == 1
                } else if (actions.optString("attr") == "ctrl_ch0_level") {
                    value = actions.optString("value", "00")
                    value = Integer.parseInt(value, 16).toString()
                    // Brightness is shown against 254: hex "80" is 128, and 128 / 254 * 100 =
                    // 50.39, which rounds to "50%".
                    v1 = "" + Math.round((value.toInt() / 254f * 100)) + "%"
                    // Raw level 1 would round to 0% (1 / 254 * 100 = 0.39), so it is forced to
                    // display as 1%.
                    if (value.toInt() == 1) {
                        v1 = "1%"
                    }
                    holder.seekBarLight.progress = value.toInt()
                    holder.tvLightValue.text = v1
                } else if (actions.optString("attr") == "ctrl_ch0_const_illum_lux") {
                    // A missing, empty or short value is replaced by this 18-character default, so
                    // the substring below always has its indices.
                    value = actions.optString("value", "ffffffffff01ffffff")
                    if (value.isEmpty() || value.length < 18) {
                        value = "ffffffffff01ffffff"
                    }
                    // Only characters 10 and 11 carry the mode; in the default they are "01",
                    // which selects auto.
                    value = value.substring(10, 12)
                    // These two characters are parsed as decimal, not hex; "01" yields 1 and "00"
                    // yields 0.
                    value = Integer.parseInt(value).toString()
                    if (value.toInt() == 1) {
                        // The tag records the current mode so the rlAuto click handler can send
                        // the opposite one.
                        holder.rlAuto.tag = "auto"
                        holder.imgAuto.visibility = View.VISIBLE
                        holder.imgNormal.visibility = View.GONE
                        v2 = "自动"
                    } else {
                        holder.rlAuto.tag = "normal"
                        holder.imgAuto.visibility = View.GONE
                        holder.imgNormal.visibility = View.VISIBLE
                        v2 = "普通"
                    }
                }
            }
            // The summary joins the on/off label, the mode label and the brightness percent; parts
            // whose attribute is absent stay empty.
            strAction = "$strOnOff $v2 亮度：$v1"
            holder.tvAction.text = strAction
        } else if (actionList[position].strType == "eaglerise.light_color" && !actionList[position].isTitle) {
            holder.imgIcon.setImageResource(R.drawable.img_deng_icon)
            holder.llCtrChuangLian.visibility = View.GONE
            holder.llCtrDeng.visibility = View.VISIBLE
            holder.llSeWen.visibility = View.VISIBLE
            var strAction = ""
            var strOnOff = ""
            var v1 = ""
            var v2 = ""
            var v3 = ""
            var value = ""
            val actionJSON = actionList[position].actionJSON
            for (aj in 0 until actionJSON.length()) {
                val actions = actionJSON.getJSONObject(aj)
                if (actions.optString("attr") == "ctrl_ch0_onoff") {
                    value = actions.optString("value", "0")
                    strOnOff = if (Integer.parseInt(value) == 1) {
                        "打开"
                    } else {
                        "关闭"
                    }
                    holder.imgSwitch.isChecked = Integer.parseInt(value) == 1
                } else if (actions.optString("attr") == "ctrl_ch0_level") {
                    value = actions.optString("value", "0")
                    value = Integer.parseInt(value, 16).toString()
                    v1 = "" + Math.round((value.toInt() / 254f * 100)) + "%"
                    if (value.toInt() == 1) {
                        v1 = "1%"
                    }
                    holder.seekBarLight.progress = value.toInt()
                    holder.tvLightValue.text = v1
                } else if (actions.optString("attr") == "ctrl_ch0_ct") {
                    value = actions.optString("value", "0000")
                    if (value.isEmpty() || value.length < 4) {
                        value = "0000"
                    }
                    // The stored colour temperature is low byte first: "7D00" is swapped to "007D"
                    // and parsed as 125.
                    value = value.substring(2) + value.substring(0, 2)
                    value = Integer.parseInt(value, 16).toString()
                    // Colour temperature is shown against 255, unlike brightness: 125 / 255 * 100
                    // = 49.02 gives "49%".
                    v3 = "" + Math.round((value.toInt() / 255f * 100)) + "%"
                    holder.seekBarSeWen.progress = value.toInt()
                    holder.tvLightWen.text = v3
                } else if (actions.optString("attr") == "ctrl_ch0_const_illum_lux") {
                    value = actions.optString("value", "ffffffffff01ffffff")
                    if (value.isEmpty() || value.length < 18) {
                        value = "ffffffffff01ffffff"
                    }
                    value = value.substring(10, 12)
                    value = Integer.parseInt(value).toString()
                    if (value.toInt() == 1) {
                        holder.rlAuto.tag = "auto"
                        holder.imgAuto.visibility = View.VISIBLE
                        holder.imgNormal.visibility = View.GONE
                        v2 = "自动"
                    } else {
                        holder.rlAuto.tag = "normal"
                        holder.imgAuto.visibility = View.GONE
                        holder.imgNormal.visibility = View.VISIBLE
                        v2 = "普通"
                    }
                }
            }
            strAction = "$strOnOff $v2 亮度：$v1 色温：$v3"
            holder.tvAction.text = strAction
        }

        // The click lambdas read holder.adapterPosition at click time, so they report the row's
        // current position rather than the one it had when bound.
        holder.imgAdd.setOnClickListener {
            onItemClickListener.onItemClickByAdd(it, holder.adapterPosition)
        }

        holder.imgEdit.setOnClickListener {
            onItemClickListener.onItemClickByEdit(it, holder.adapterPosition)
        }

        holder.imgDelete.setOnClickListener {
            onItemClickListener.onItemClickByDelete(it, holder.adapterPosition)
        }

        holder.llGoBind.setOnClickListener {
            onItemClickListener.onItemClickByGoBind(it, holder.adapterPosition)
        }

        holder.imgSelect.setOnClickListener {
            onItemClickListener.onItemClickBySelect(it, holder.adapterPosition)
        }

        holder.imgAllEdit.setOnClickListener {
            onItemClickListener.onItemClickByAllEdit(it, holder.adapterPosition)
        }

        /**
         * 设置事件拦截器
         */
        holder.imgSwitch.setOnTouchListener(rbTouchListener)
        // Reports a change only when the tag reads "true", which only rbTouchListener sets.
        // Changes made by binding therefore produce no callback.
        holder.imgSwitch.setOnCheckedChangeListener { view, isChecked ->
            if (holder.imgSwitch.tag.toString().toBoolean()) {
                // The tag is cleared first, so a later programmatic change to this recycled switch
                // is not reported.
                holder.imgSwitch.tag = false
                if (isChecked)
                    onItemClickListener.onItemClickByUpdateAction(view, holder.adapterPosition, "ctrl_ch0_onoff", "01")
                else
                    onItemClickListener.onItemClickByUpdateAction(view, holder.adapterPosition, "ctrl_ch0_onoff", "00")
            }
        }

        // Sends the opposite of the mode held in the tag and flips the two icons at once; the two
        // values differ only in characters 10 and 11 ("01" for auto, "00" for normal).
        holder.rlAuto.setOnClickListener {
            var value = ""
            if (it.tag.toString() == "normal") {
                holder.imgAuto.visibility = View.VISIBLE
                holder.imgNormal.visibility = View.GONE
                value = "ffffffffff01ffffff"
            } else {
                holder.imgAuto.visibility = View.GONE
                holder.imgNormal.visibility = View.VISIBLE
                value = "ffffffffff00ffffff"
            }
            onItemClickListener.onItemClickByUpdateAction(it, holder.adapterPosition, "ctrl_ch0_const_illum_lux", value)
        }

        // While dragging, only the label is updated; the value is sent once on release.
        holder.seekBarLight.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                holder.tvLightValue.text = "" + Math.round((progress / 254f * 100)) + "%"
                if (progress == 1) {
                    holder.tvLightValue.text = "1%"
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Brightness is sent as one byte from the raw progress, e.g. progress 128 becomes
                // "80".
                val strValue = String.format("%02X", seekBar!!.progress)
                holder.tvLightValue.text = "" + Math.round((seekBar.progress / 254f * 100)) + "%"
                var value = strValue
                // Progress 1 is labelled 1% to match the bind display, and its value is set
                // explicitly to "01".
                if (seekBar.progress == 1) {
                    holder.tvLightValue.text = "1%"
                    value = "01"
                }
                onItemClickListener.onItemClickByUpdateAction(seekBar, holder.adapterPosition, "ctrl_ch0_level", value)
            }
        })

        // Colour-temperature slider: the label uses the 255 scale, and the value is sent on
        // release.
        holder.seekBarSeWen.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                holder.tvLightWen.text = "" + Math.round((progress / 255f * 100)) + "%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val strValue = String.format("%04X", seekBar!!.progress)
                holder.tvLightWen.text = "" + Math.round((seekBar.progress / 255f * 100)) + "%"
                // Progress is sent as two bytes, low byte first: 125 becomes "007D" and then
                // "7D00".
                val value = strValue.substring(2) + strValue.substring(0, 2)
                onItemClickListener.onItemClickByUpdateAction(seekBar, holder.adapterPosition, "ctrl_ch0_ct", value)
            }
        })

        // The curtain slider sends its progress as a one-byte hex percent, e.g. 50 becomes "32",
        // matching how bind reads it back.
        holder.seekBarChuangLian.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                holder.tvChuangLianValue.text = "" + progress + "%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val strValue = String.format("%02X", seekBar!!.progress)
                holder.tvChuangLianValue.text = "" + seekBar.progress + "%"
                onItemClickListener.onItemClickByUpdateAction(seekBar, holder.adapterPosition, "ctrl_ch0_curr_lift_percent", strValue)
            }
        })

        // Reads the stored level for the position captured at bind time and converts it to a
        // percent on a 255 scale before stepping. For example, "80" gives 128 / 255 * 100 = 50.2,
        // which rounds to "50%". The call runs once for each ctrl_ch0_level entry in the array.
        holder.imgLightLeft.setOnClickListener {
            val actionJSON = actionList[position].actionJSON
            for (aj in 0 until actionJSON.length()) {
                val actions = actionJSON.getJSONObject(aj)
                if (actions.optString("attr") == "ctrl_ch0_level") {
                    val value = actions.optString("value", "0")
                    val strValue = Integer.parseInt(value, 16).toString()
                    val strNowV = "" + Math.round((strValue.toInt() / 255f * 100)) + "%"
                    changeValueByLightWen(it, strNowV, holder.adapterPosition)
                }
            }
        }

        // Same lookup as the left arrow, stepping upward through changeValueByLightWen.
        holder.imgLightRight.setOnClickListener {
            val actionJSON = actionList[position].actionJSON
            for (aj in 0 until actionJSON.length()) {
                val actions = actionJSON.getJSONObject(aj)
                if (actions.optString("attr") == "ctrl_ch0_level") {
                    val value = actions.optString("value", "0")
                    val strValue = Integer.parseInt(value, 16).toString()
                    val strNowV = "" + Math.round((strValue.toInt() / 255f * 100)) + "%"
                    changeValueByLightWen(it, strNowV, holder.adapterPosition)
                }
            }
        }

        // Before stepping, the slider is moved to the stored colour temperature (bytes swapped
        // back). The stored value itself is unchanged until the listener updates it.
        holder.imgWenLeft.setOnClickListener {
            val actionJSON = actionList[position].actionJSON
            for (aj in 0 until actionJSON.length()) {
                val actions = actionJSON.getJSONObject(aj)
                if (actions.optString("attr") == "ctrl_ch0_ct") {
                    var value = actions.optString("value", "0000")
                    if (value.isEmpty() || value.length < 4) {
                        value = "0000"
                    }
                    value = value.substring(2) + value.substring(0, 2)
                    holder.seekBarSeWen.progress = Integer.parseInt(value, 16)
                    val strWen = "" + Math.round((Integer.parseInt(value, 16) / 255f * 100)) + "%"
                    changeValueByLightWen(it, strWen, holder.adapterPosition)
                }
            }
        }

        // Mirror of the left colour-temperature arrow; the step direction comes from the view id
        // checked in changeValueByLightWen.
        holder.imgWenRight.setOnClickListener {
            val actionJSON = actionList[position].actionJSON
            for (aj in 0 until actionJSON.length()) {
                val actions = actionJSON.getJSONObject(aj)
                if (actions.optString("attr") == "ctrl_ch0_ct") {
                    var value = actions.optString("value", "0000")
                    if (value.isEmpty() || value.length < 4) {
                        value = "0000"
                    }
                    value = value.substring(2) + value.substring(0, 2)
                    holder.seekBarSeWen.progress = Integer.parseInt(value, 16)
                    val strWen = "" + Math.round((Integer.parseInt(value, 16) / 255f * 100)) + "%"
                    changeValueByLightWen(it, strWen, holder.adapterPosition)
                }
            }
        }

        // Saving is left to the listener; the adapter only passes the row position.
        holder.btnSave.setOnClickListener {
            onItemClickListener.onItemClickBySaveAction(it, holder.adapterPosition)
        }
    }

    /**
     * Inflates against the parent without attaching it, as RecyclerView requires; every row uses
     * the same layout whatever its type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_action_info, parent, false)
        return ViewHolder(view, mContext)
    }

    @SuppressLint("NewApi")
    class ViewHolder(itemView: View, var mContext: Context) : RecyclerView.ViewHolder(itemView) {
        var imgIcon: ImageView
        var imgEdit: ImageView
        var imgAdd: ImageView
        var imgAllEdit: ImageView
        var imgDelete: ImageView
        var llTitle: LinearLayout
        var llAction: LinearLayout
        var llGoBind: LinearLayout
        var llEdit: LinearLayout
        var tvType: TextView
        var tvName: TextView
        var tvAction: TextView
        var imgLightLeft: ImageView
        var imgLightRight: ImageView
        var imgWenLeft: ImageView
        var imgWenRight: ImageView
        var llControlView: LinearLayout
        var btnSave: Button
        var imgSelect: ImageView
        var tvLightWen: TextView
        var tvLightValue: TextView
        var imgSwitch: Switch
        var imgAuto: ImageView
        var imgNormal: ImageView
        var rlAuto: RelativeLayout
        var llCtrDeng: LinearLayout
        var llCtrChuangLian: LinearLayout
        var seekBarLight: SeekBar
        var seekBarSeWen: SeekBar
        var llSeWen: LinearLayout
        var tvChuangLianValue: TextView
        var seekBarChuangLian: SeekBar

        init {
            imgIcon = itemView.findViewById(R.id.imgIcon)
            imgEdit = itemView.findViewById(R.id.imgEdit)
            imgAdd = itemView.findViewById(R.id.imgAddAction)
            imgAllEdit = itemView.findViewById(R.id.imgAllEdit)
            imgDelete = itemView.findViewById(R.id.imgDelete)
            llTitle = itemView.findViewById(R.id.llTitle)
            llAction = itemView.findViewById(R.id.llAction)
            llGoBind = itemView.findViewById(R.id.llGoBind)
            llEdit = itemView.findViewById(R.id.llEdit)
            tvType = itemView.findViewById(R.id.tvType)
            tvName = itemView.findViewById(R.id.tvName)
            tvAction = itemView.findViewById(R.id.tvAction)
            imgLightLeft = itemView.findViewById(R.id.imgLightLeft)
            imgLightRight = itemView.findViewById(R.id.imgLightRight)
            imgWenLeft = itemView.findViewById(R.id.imgWenLeft)
            imgWenRight = itemView.findViewById(R.id.imgWenRight)
            llControlView = itemView.findViewById(R.id.llControlView)
            btnSave = itemView.findViewById(R.id.btnSave)
            imgSelect = itemView.findViewById(R.id.imgSelect)
            tvLightWen = itemView.findViewById(R.id.tvLightWen)
            tvLightValue = itemView.findViewById(R.id.tvLightValue)
            llCtrDeng = itemView.findViewById(R.id.llCtrDeng)
            llSeWen = itemView.findViewById(R.id.llSeWen)
            imgSwitch = itemView.findViewById(R.id.imgSwitch)
            // imgAuto and imgNormal are bound to the imgLeftTouch and imgRightTouch ids
            // respectively.
            imgAuto = itemView.findViewById(R.id.imgLeftTouch)
            imgNormal = itemView.findViewById(R.id.imgRightTouch)
            rlAuto = itemView.findViewById(R.id.rlAuto)
            seekBarLight = itemView.findViewById(R.id.seekBarLight)
            seekBarSeWen = itemView.findViewById(R.id.seekBarSeWen)
            llCtrChuangLian = itemView.findViewById(R.id.llCtrChuangLian)
            tvChuangLianValue = itemView.findViewById(R.id.tvChuangLianValue)
            seekBarChuangLian = itemView.findViewById(R.id.seekBarChuangLian)
        }
    }

    /**
     * Every callback receives the clicked view and an adapter position. onItemClickByUpdateAction
     * also carries the attribute name and the new value as a hex string in the byte order
     * described above.
     */
    interface OnItemClickListener {
        fun onItemClickByAdd(view: View?, position: Int)
        fun onItemClickByEdit(view: View?, position: Int)
        fun onItemClickByDelete(view: View?, position: Int)
        fun onItemClickByAllEdit(view: View?, position: Int)
        fun onItemClickByGoBind(view: View?, position: Int)
        fun onItemClickBySelect(view: View?, position: Int)
        fun onItemClickByUpdateAction(view: View?, position: Int, strAttr: String, strValue: String)
        fun onItemClickBySaveAction(view: View?, position: Int)
    }
}
