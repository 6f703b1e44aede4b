/*
 * Binds a list of devices to rows with a header (selection mark, name and expand arrow) and, when
 * the row is expanded, a control panel for a window covering, a dimmable light or a color light,
 * chosen by the device's model string. onBindViewHolder reads each device's attribute JSON to set
 * switches, seek bars and percent labels. It then attaches listeners that turn each user action
 * into an attribute name and a hex value string. Every action goes to onItemClickListener, and the
 * adapter itself never writes to deviceList. Levels and color temperature use a 0–255 scale in hex
 * and are shown as percentages; temperature is two bytes, low byte first.
 */
package alterio.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.paicheng.bms.R
import alterio.data.DeviceInfo
import kotlin.math.roundToInt

class AllControlAdapter(
    var deviceList: ArrayList<DeviceInfo>,
    var mContext: Context,
    var iType: Int
) : RecyclerView.Adapter<AllControlAdapter.ViewHolder>() {

    /**
     * Receives every row action. It is lateinit, so a click or a seek-bar release before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var onItemClickListener: OnItemClickListener

    /**
     * Marks the touched switch as changed by the user (its tag), and returns false so the touch is
     * not consumed and the switch still toggles normally.
     */
    private val rbTouchListener = View.OnTouchListener { view, _ ->
        view.tag = true
        false
    }

    /**
     * Finds every view of the item layout once per holder. All three control panels live in the
     * same layout, so each holder carries the views for every device type, and binding only
     * switches which panel is visible.
     */
    @SuppressLint("NewApi")
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var imgSelect: ImageView
        lateinit var imgIcon: ImageView
        lateinit var imgRight: ImageView
        lateinit var tvType: TextView
        lateinit var llControlView: LinearLayout

        init {
            imgSelect = itemView.findViewById(R.id.imgSelect)
            imgIcon = itemView.findViewById(R.id.imgIcon)
            imgRight = itemView.findViewById(R.id.imgRight)
            tvType = itemView.findViewById(R.id.tvType)
            llControlView = itemView.findViewById(R.id.llControlView)
        }

        lateinit var imgLightLeft: ImageView
        lateinit var imgLightRight: ImageView
        lateinit var imgWenLeft: ImageView
        lateinit var imgWenRight: ImageView
        lateinit var tvLightWen: TextView
        lateinit var tvLightValue: TextView
        lateinit var llCtrDeng: LinearLayout
        lateinit var llSeWen: LinearLayout
        lateinit var llBiaoDing: LinearLayout

        lateinit var imgSwitch: Switch
        lateinit var imgAuto: ImageView
        lateinit var imgNormal: ImageView
        lateinit var rlAuto: RelativeLayout
        lateinit var seekBarLight: SeekBar
        lateinit var seekBarSeWen: SeekBar

        init {
            imgLightLeft = itemView.findViewById(R.id.imgLightLeft)
            imgLightRight = itemView.findViewById(R.id.imgLightRight)
            imgWenLeft = itemView.findViewById(R.id.imgWenLeft)
            imgWenRight = itemView.findViewById(R.id.imgWenRight)
            tvLightWen = itemView.findViewById(R.id.tvLightWen)
            tvLightValue = itemView.findViewById(R.id.tvLightValue)
            llCtrDeng = itemView.findViewById(R.id.llCtrDeng)
            llSeWen = itemView.findViewById(R.id.llSeWen)
            llBiaoDing = itemView.findViewById(R.id.llBiaoDing)
            imgSwitch = itemView.findViewById(R.id.imgSwitch)
            imgAuto = itemView.findViewById(R.id.imgLeftTouch)
            imgNormal = itemView.findViewById(R.id.imgRightTouch)
            rlAuto = itemView.findViewById(R.id.rlAuto)
            seekBarLight = itemView.findViewById(R.id.seekBarLight)
            seekBarSeWen = itemView.findViewById(R.id.seekBarSeWen)
        }

        lateinit var llCtrChuangLian: LinearLayout
        lateinit var imgSwitchFan: Switch
        lateinit var tvChuangLianValue: TextView
        lateinit var seekBarChuangLian: SeekBar
        lateinit var tvClose: TextView
        lateinit var tvStop: TextView
        lateinit var tvOpen: TextView

        init {
            llCtrChuangLian = itemView.findViewById(R.id.llCtrChuangLian)
            imgSwitchFan = itemView.findViewById(R.id.imgSwitchFan)
            tvChuangLianValue = itemView.findViewById(R.id.tvChuangLianValue)
            seekBarChuangLian = itemView.findViewById(R.id.seekBarChuangLian)

            tvClose = itemView.findViewById(R.id.tvClose)
            tvStop = itemView.findViewById(R.id.tvStop)
            tvOpen = itemView.findViewById(R.id.tvOpen)
        }
    }

    /**
     * Steps a brightness or color-temperature value by one percent and sends it. The attribute
     * name comes from the clicked view's tag, and the new percent is mapped back to 0–255 and
     * hex-encoded. For example, a left click at "50%" gives 49, then 49/100*255 = 124.95, rounded
     * to 125, which is sent as "7D", or as "7D00" for temperature.
     */
    private fun changeValueByLightWen(view: View, strNowV: String, iPosition: Int) {
        val strType = view.tag.toString()
        var strV = ""
        // strNowV is a percentage text such as "42%"
        val iV = strNowV.substring(0, strNowV.length - 1).toInt()
        when (view.id) {
            R.id.imgLightLeft, R.id.imgWenLeft -> {
                // Brightness stops at 1% on the way down, so the left arrow cannot take a light
                // from 1% to 0%; temperature can still go down to 0%.
                if ((strType == "ctrl_ch0_level") && (iV == 1)) {
                    return
                }
                if (iV == 0) {
                    return
                }
                val iChangeV = iV - 1
                // Percent back to 0–255: the float division keeps the fraction until the final
                // rounding.
                val iChangeV2 = ((iChangeV / 100f) * 255.0).roundToInt()
                if (strType == "ctrl_ch0_level") {
                    strV = String.format("%02X", iChangeV2)
                } else {
                    // color temperature is sent as two bytes, low byte first
                    strV = String.format("%04X", iChangeV2)
                    strV = strV.substring(2) + strV.substring(0, 2)
                }
            }
            R.id.imgLightRight, R.id.imgWenRight -> {
                // At 100% nothing is sent. Otherwise, 51% for instance becomes 51/100*255 =
                // 130.05, rounded to 130, which is hex "82".
                if (iV == 100) {
                    return
                }
                val iChangeV = iV + 1
                val iChangeV2 = ((iChangeV / 100f) * 255.0).roundToInt()
                if (strType == "ctrl_ch0_level") {
                    strV = String.format("%02X", iChangeV2)
                } else {
                    // color temperature is sent as two bytes, low byte first
                    strV = String.format("%04X", iChangeV2)
                    strV = strV.substring(2) + strV.substring(0, 2)
                }
            }
            else -> {
                // Any other view id sends a fixed "01" under its tag's attribute name.
                strV = "01"
            }
        }
        // Reached only when no bound was hit; the early returns above send nothing at all.
        onItemClickListener.onItemClickByAllControl(view, iPosition, strType, strV)
    }

    /**
     * Each row inflates the same layout without attaching it, leaving placement to the
     * RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_all_device, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The header's selection mark, expanded state, arrow icon and name come straight from the
        // DeviceInfo fields.
        if (deviceList[position].isSelect) {
            holder.imgSelect.setImageResource(R.drawable.img_select_true_auto_color)
        } else {
            holder.imgSelect.setImageResource(R.drawable.img_style_select_false)
        }
        if (deviceList[position].isShowDetails) {
            holder.llControlView.visibility = View.VISIBLE
            holder.imgRight.setImageResource(R.drawable.img_down)
        } else {
            holder.llControlView.visibility = View.GONE
            holder.imgRight.setImageResource(R.drawable.img_right)
        }
        holder.tvType.text = deviceList[position].getName()
        // For both light models this isAuto display is overwritten further down, where the auto
        // icon follows the const_illum_lux_enable attribute instead.
        if (deviceList[position].isAuto) {
            holder.imgAuto.visibility = View.VISIBLE
            holder.imgNormal.visibility = View.GONE
        } else {
            holder.imgAuto.visibility = View.GONE
            holder.imgNormal.visibility = View.VISIBLE
        }
        val attrListJson = deviceList[position].attrListJson
        // The model string picks the panel. A model matching none of the three branches leaves the
        // icon and the panel visibilities as the holder last had them.
        if (deviceList[position].getTyepByModel() == "eaglerise.window_covering") {
            holder.imgIcon.setImageResource(R.drawable.img_chuanglian_icon)
            holder.llCtrChuangLian.visibility = View.VISIBLE
            holder.llCtrDeng.visibility = View.GONE
            // The mode is parsed as decimal, so "01" turns the switch on, and an empty string
            // falls back to "00".
            var strValue = attrListJson!!.optString("ctrl_ch0_window_covering_mode", "00")
            if (strValue.length == 0) {
                strValue = "00"
            }
            val iP = strValue.toInt()
            holder.imgSwitchFan.isChecked = (iP == 1)
            // The lift percentage is stored as hex: "32" becomes 50, which is shown as "50%" and
            // set as the seek bar progress.
            var strChuangLian = attrListJson.optString("ctrl_ch0_curr_lift_percent", "0")
            if (strChuangLian.length == 0) {
                strChuangLian = "0"
            }
            holder.tvChuangLianValue.text = strChuangLian.toInt(16).toString() + "%"
            holder.seekBarChuangLian.progress = strChuangLian.toInt(16)
        } else if (deviceList[position].getTyepByModel() == "eaglerise.light_dimmer") {
            holder.imgIcon.setImageResource(R.drawable.img_deng_icon)
            holder.llCtrChuangLian.visibility = View.GONE
            holder.llCtrDeng.visibility = View.VISIBLE
            holder.llSeWen.visibility = View.GONE
            // On/off is parsed as decimal, and only a value of 1 checks the switch. Setting
            // isChecked here sends no command unless a touch has left the switch's tag true.
            var strZt = attrListJson!!.optString("ctrl_ch0_onoff", "0")
            if (strZt.length == 0) {
                strZt = "00"
            }
            val iZt = strZt.toInt()
            holder.imgSwitch.isChecked = (iZt == 1)
            var strLight = attrListJson.optString("ctrl_ch0_level", "00")
            if (strLight.length == 0) {
                strLight = "00"
            }
            // The level is hex on a 0–255 scale: "80" is 128, and 128/255*100 = 50.2 shows "50%".
            val iLight = strLight.toInt(16)
            holder.tvLightValue.text = ((iLight / 255.0f) * 100).roundToInt().toString() + "%"
            // A raw level of 1 would round to 0%, so it is shown as 1% instead.
            if (iLight == 1) {
                holder.tvLightValue.text = "1%"
            }
            // The seek bar takes the raw 0–255 level, not the percentage.
            holder.seekBarLight.progress = iLight
            var strAuto = attrListJson.optString("ctrl_ch0_const_illum_lux_enable", "00")
            if (strAuto.length == 0) {
                strAuto = "00"
            }
            val iAuto = strAuto.toInt()
            // The tag on rlAuto records the current mode, and the rlAuto click listener reads it
            // to decide which mode to send.
            if (iAuto == 1) {
                holder.rlAuto.tag = "auto"
                holder.imgAuto.visibility = View.VISIBLE
                holder.imgNormal.visibility = View.GONE
            } else {
                holder.rlAuto.tag = "normal"
                holder.imgAuto.visibility = View.GONE
                holder.imgNormal.visibility = View.VISIBLE
            }
        } else if (deviceList[position].getTyepByModel() == "eaglerise.light_color") {
            holder.imgIcon.setImageResource(R.drawable.img_deng_icon)
            holder.llCtrChuangLian.visibility = View.GONE
            holder.llCtrDeng.visibility = View.VISIBLE
            holder.llSeWen.visibility = View.VISIBLE
            var strZt = attrListJson!!.optString("ctrl_ch0_onoff", "0")
            if (strZt.length == 0) {
                strZt = "00"
            }
            val iZt = strZt.toInt()
            holder.imgSwitch.isChecked = (iZt == 1)
            var strLight = attrListJson.optString("ctrl_ch0_level", "00")
            if (strLight.length == 0) {
                strLight = "00"
            }
            val iLight = strLight.toInt(16)
            holder.tvLightValue.text = ((iLight / 255.0f) * 100).roundToInt().toString() + "%"
            if (iLight == 1) {
                holder.tvLightValue.text = "1%"
            }
            holder.seekBarLight.progress = iLight
            // Color temperature needs four hex digits, so anything shorter is treated as "0000".
            var strWen = attrListJson.optString("ctrl_ch0_ct", "0000")
            if (strWen.length < 4) {
                strWen = "0000"
            }
            // stored low byte first
            strWen = strWen.substring(2) + strWen.substring(0, 2)
            // After the swap, a stored "7D00" reads as "007D", which is 125, and 125/255*100 =
            // 49.0 shows "49%".
            holder.seekBarSeWen.progress = strWen.toInt(16)
            holder.tvLightWen.text = ((strWen.toInt(16) / 255.0f) * 100).roundToInt().toString() + "%"
            var strAuto = attrListJson.optString("ctrl_ch0_const_illum_lux_enable", "00")
            if (strAuto.length == 0) {
                strAuto = "00"
            }
            val iAuto = strAuto.toInt()
            if (iAuto == 1) {
                holder.rlAuto.tag = "auto"
                holder.imgAuto.visibility = View.VISIBLE
                holder.imgNormal.visibility = View.GONE
            } else {
                holder.rlAuto.tag = "normal"
                holder.imgAuto.visibility = View.GONE
                holder.imgNormal.visibility = View.VISIBLE
            }
        }
        // Listeners read holder.adapterPosition at click time, so they report the row's current
        // position. That value can be RecyclerView.NO_POSITION while the row is being removed.
        holder.imgRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onItemClickListener.onItemClickByRight(view, holder.adapterPosition)
            }
        })
        holder.imgSelect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onItemClickListener.onItemClickBySelect(view, holder.adapterPosition)
            }
        })
        // The touch listener marks the switch as user-changed before its checked state flips. The
        // check listener sends only when that mark is set, and clears the mark first, so checked
        // changes made during binding are not sent.
        holder.imgSwitch.setOnTouchListener(rbTouchListener)
        holder.imgSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                val isTouch = java.lang.Boolean.parseBoolean(holder.imgSwitch.tag?.toString())
                if (isTouch) {
                    holder.imgSwitch.tag = false
                    if (isChecked) {
                        onItemClickListener.onItemClickByAllControl(buttonView, holder.adapterPosition, "ctrl_ch0_onoff", "01")
                    } else {
                        onItemClickListener.onItemClickByAllControl(buttonView, holder.adapterPosition, "ctrl_ch0_onoff", "00")
                    }
                }
            }
        })
        holder.llBiaoDing.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Calibration carries an empty value; the attribute name alone is the command.
                onItemClickListener.onItemClickByAllControl(view, holder.adapterPosition, "ctrl_ch0_illum_aotu_standardization", "")
            }
        })
        holder.rlAuto.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var sendValue = ""
                // A click flips the shown mode at once and sends the mode opposite to the tag. The
                // two values differ only in the byte pair 01 versus 00. The tag itself keeps the
                // value set by binding until the row is bound again.
                if (view.tag.toString() == "normal") {
                    holder.imgAuto.visibility = View.VISIBLE
                    holder.imgNormal.visibility = View.GONE
                    sendValue = "ffffffffff01ffffff"
                } else {
                    holder.imgAuto.visibility = View.GONE
                    holder.imgNormal.visibility = View.VISIBLE
                    sendValue = "ffffffffff00ffffff"
                }
                onItemClickListener.onItemClickByAllControl(view, holder.adapterPosition, "ctrl_ch0_const_illum_lux", sendValue)
            }
        })
        holder.seekBarLight.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only the label follows the drag; the level is sent once, when the touch ends.
                holder.tvLightValue.text = ((progress / 255.0f) * 100).roundToInt().toString() + "%"
                if (progress == 1) {
                    holder.tvLightValue.text = "1%"
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val iLightChange = seekBar!!.progress
                holder.tvLightValue.text = ((seekBar.progress / 255.0f) * 100).roundToInt().toString() + "%"
                // The raw 0–255 progress is sent as two hex digits, so 128 is sent as "80". A
                // progress of 1 is labelled "1%", as in binding.
                var strValue = String.format("%02X", iLightChange)
                if (seekBar.progress == 1) {
                    holder.tvLightValue.text = "1%"
                    strValue = "01"
                }
                onItemClickListener.onItemClickByAllControl(seekBar, holder.adapterPosition, "ctrl_ch0_level", strValue)
            }
        })
        holder.seekBarSeWen.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                holder.tvLightWen.text = ((progress / 255.0f) * 100).roundToInt().toString() + "%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val iWenChange = seekBar!!.progress
                holder.tvLightWen.text = ((seekBar.progress / 255.0f) * 100).roundToInt().toString() + "%"
                // The temperature is sent as four hex digits with the bytes swapped, low byte
                // first: 125 formats as "007D" and is sent as "7D00".
                var strValue = String.format("%04X", iWenChange)
                strValue = strValue.substring(2) + strValue.substring(0, 2)
                onItemClickListener.onItemClickByAllControl(seekBar, holder.adapterPosition, "ctrl_ch0_ct", strValue)
            }
        })
        holder.imgSwitchFan.setOnTouchListener(rbTouchListener)
        holder.imgSwitchFan.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Uses the same touch-mark handling as the light switch, but a user toggle is
                // reverted right away, so the shown state changes only when the row is bound again
                // from new attribute data. The tag is cleared before the revert, so the nested
                // callback that the revert triggers sends nothing.
                val isTouch = java.lang.Boolean.parseBoolean(holder.imgSwitchFan.tag?.toString())
                if (isTouch) {
                    holder.imgSwitchFan.tag = false
                    if (isChecked) {
                        holder.imgSwitchFan.isChecked = false
                        onItemClickListener.onItemClickByAllControl(buttonView, holder.adapterPosition, "ctrl_ch0_window_covering_mode", "01")
                    } else {
                        holder.imgSwitchFan.isChecked = true
                        onItemClickListener.onItemClickByAllControl(buttonView, holder.adapterPosition, "ctrl_ch0_window_covering_mode", "00")
                    }
                }
            }
        })
        holder.seekBarChuangLian.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The covering position is shown and sent as a plain percentage with no 0–255
                // scaling; on release, 50 is sent as "32".
                holder.tvChuangLianValue.text = progress.toString() + "%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val ichange = seekBar!!.progress
                holder.tvChuangLianValue.text = ichange.toString() + "%"
                onItemClickListener.onItemClickByAllControl(seekBar, holder.adapterPosition, "ctrl_ch0_curr_lift_percent", String.format("%02X", ichange))
            }
        })
        // Close, stop and open each take their attribute name from the view's tag and send an
        // empty value.
        holder.tvClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val strAttr = view.tag.toString()
                onItemClickListener.onItemClickByAllControl(view, holder.adapterPosition, strAttr, "")
            }
        })
        holder.tvStop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val strAttr = view.tag.toString()
                onItemClickListener.onItemClickByAllControl(view, holder.adapterPosition, strAttr, "")
            }
        })
        holder.tvOpen.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val strAttr = view.tag.toString()
                onItemClickListener.onItemClickByAllControl(view, holder.adapterPosition, strAttr, "")
            }
        })
        holder.imgLightLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The current level is read from the device at the position captured when the row
                // was bound. It is turned into percent text, which changeValueByLightWen parses
                // back; for instance, "80" becomes "50%".
                var iLight = deviceList[position].attrListJson.optString("ctrl_ch0_level", "00")
                if (iLight.length == 0) {
                    iLight = "00"
                }
                val iLight2 = ((iLight.toInt(16)) / 255.0f * 100).roundToInt().toString() + "%"
                changeValueByLightWen(view, iLight2, holder.adapterPosition)
            }
        })
        holder.imgLightRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var iLight = deviceList[position].attrListJson.optString("ctrl_ch0_level", "00")
                if (iLight.length == 0) {
                    iLight = "00"
                }
                val iLight2 = ((iLight.toInt(16)) / 255.0f * 100).roundToInt().toString() + "%"
                changeValueByLightWen(view, iLight2, holder.adapterPosition)
            }
        })
        holder.imgWenLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Setting the seek bar to the stored temperature also refreshes the percent label
                // through the seek bar listener, before the one-percent step is sent.
                var strWen = deviceList[position].attrListJson.optString("ctrl_ch0_ct", "0000")
                if (strWen.length < 4) {
                    strWen = "0000"
                }
                strWen = strWen.substring(2) + strWen.substring(0, 2)
                holder.seekBarSeWen.progress = strWen.toInt(16)
                val iWen2 = ((strWen.toInt(16)) / 255.0f * 100).roundToInt().toString() + "%"
                changeValueByLightWen(view, iWen2, holder.adapterPosition)
            }
        })
        // Mirrors the left arrow; the step direction is decided in changeValueByLightWen from the
        // view id.
        holder.imgWenRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var strWen = deviceList[position].attrListJson.optString("ctrl_ch0_ct", "0000")
                if (strWen.length < 4) {
                    strWen = "0000"
                }
                strWen = strWen.substring(2) + strWen.substring(0, 2)
                holder.seekBarSeWen.progress = strWen.toInt(16)
                val iWen2 = ((strWen.toInt(16)) / 255.0f * 100).roundToInt().toString() + "%"
                changeValueByLightWen(view, iWen2, holder.adapterPosition)
            }
        })
    }

    /**
     * The row count follows deviceList directly, so whoever changes the list must notify the
     * adapter before the change shows.
     */
    override fun getItemCount(): Int {
        return deviceList.size
    }

    /**
     * Callbacks for the three kinds of row action: selection, expanding, and device commands made
     * of an attribute name plus a hex value string, which may be empty.
     */
    interface OnItemClickListener {
        fun onItemClickBySelect(view: View?, position: Int)
        fun onItemClickByRight(view: View?, position: Int)
        fun onItemClickByAllControl(view: View?, position: Int, strAttr: String, strValue: String)
    }
}
