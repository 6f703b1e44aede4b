/*
 * Shows a list of devices as RecyclerView rows and turns touches on each row's controls into
 * attribute updates. onBindViewHolder picks one of three control layouts from the device model
 * string and fills the switches, seekbars and labels from hex strings in the device's
 * attrListJson. It then attaches fresh listeners. These listeners never change attrListJson
 * themselves; they pass an attribute key and a hex value to onItemClickListener, which must be set
 * before any control is used. Switch callbacks report only after rbTouchListener has tagged the
 * switch, and the auto toggle reads the tag that binding writes on rlAuto.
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
import kotlin.math.roundToInt
import alterio.data.DeviceInfo

/**
 * Every position uses the item_add_action layout, because getItemViewType is not overridden and
 * viewType is ignored.
 */
class AddActionInfoAdapter : RecyclerView.Adapter<AddActionInfoAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so the caller's changes appear after the adapter
     * is notified.
     */
    var deviceList: ArrayList<DeviceInfo> = ArrayList()
    /**
     * Must be assigned before any row control is touched; otherwise the first callback throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemClickListener: OnItemClickListener
    lateinit var mContext: Context
    var iType: Int

    //触摸开关时标记为用户操作，开关回调据此判断是否上报
    val rbTouchListener: View.OnTouchListener = View.OnTouchListener { view, _ ->
        view.tag = true
        // Returning false leaves the touch unconsumed, so the switch still toggles normally after
        // being tagged.
        false
    }

    constructor(deviceList: ArrayList<DeviceInfo>, mContext: Context, iType: Int) : super() {
        this.deviceList = deviceList
        this.mContext = mContext
        this.iType = iType
    }

    /**
     * Inflates with attachToRoot false so the parent's layout params apply, while RecyclerView
     * itself adds the view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.item_add_action, parent, false)
        return ViewHolder(view, mContext)
    }

    override fun getItemCount(): Int {
        return deviceList.size
    }

    /**
     * Each bind rewrites the row and replaces every listener, because a recycled holder keeps the
     * views and listeners of the row it showed before. Each model branch hides the other device
     * kinds' panels. A model matching none of the three strings leaves llCtrChuangLian and
     * llCtrDeng as the previous row left them.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (deviceList[position].isSelect) {
            holder.imgSelect.setImageResource(R.drawable.img_select_true_auto_color)
        } else {
            holder.imgSelect.setImageResource(R.drawable.img_style_select_false)
        }

        // Clicking the arrow only reports to onItemClickByRight; the panel shows whatever
        // isShowDetails holds at bind time.
        if (deviceList[position].isShowDetails) {
            holder.llControlView.setVisibility(View.VISIBLE)
            holder.imgRight.setImageResource(R.drawable.img_down)
        } else {
            holder.llControlView.setVisibility(View.GONE)
            holder.imgRight.setImageResource(R.drawable.img_right)
        }

        holder.tvType.setText(deviceList[position].getName())

        // Both light branches below set the indicator again from ctrl_ch0_const_illum_lux_enable,
        // so isAuto decides it only for window coverings and unknown models.
        if (deviceList[position].isAuto) {
            holder.imgAuto.setVisibility(View.VISIBLE)
            holder.imgNormal.setVisibility(View.GONE)
        } else {
            holder.imgAuto.setVisibility(View.GONE)
            holder.imgNormal.setVisibility(View.VISIBLE)

        }

        if (deviceList[position].getTyepByModel() == "eaglerise.window_covering") {
            holder.imgIcon.setImageResource(R.drawable.img_chuanglian_icon)
            holder.llCtrChuangLian.setVisibility(View.VISIBLE)
            holder.llCtrDeng.setVisibility(View.GONE)

            // The mode is parsed as decimal: "01" gives 1 and a checked switch. ifEmpty covers a
            // key that is present but empty, because the optString default applies only when the
            // key is missing.
            holder.imgSwitchFan.setChecked(
                deviceList[position].attrListJson!!
                    .optString("ctrl_ch0_window_covering_mode", "00").ifEmpty { "00" }.toInt() == 1
            )
            // The lift percent is stored as hex: "32" gives 50, so the seekbar goes to 50 and the
            // label reads "50%".
            var liftpercent: String = deviceList[position].attrListJson!!
                .optString("ctrl_ch0_curr_lift_percent", "0")

            if (liftpercent.isEmpty()) {
                liftpercent = "00";
            }
            holder.seekBarChuangLian.setProgress(liftpercent.toInt(16))
            holder.tvChuangLianValue.setText("${liftpercent.toInt(16)}%");

        } else if (deviceList[position].getTyepByModel() == "eaglerise.light_dimmer") {

            holder.imgIcon.setImageResource(R.drawable.img_deng_icon)
            holder.llCtrChuangLian.setVisibility(View.GONE)
            holder.llCtrDeng.setVisibility(View.VISIBLE)
            holder.llSeWen.setVisibility(View.GONE)

            // On/off is parsed as decimal, so "01" means on and "00" means off.
            holder.imgSwitch.setChecked(
                deviceList[position].attrListJson!!
                    .optString("ctrl_ch0_onoff", "0").toInt() == 1
            )
            // The level is hex and shown against 254: "7F" is 127, and 127/254*100 gives "50%";
            // "FE" gives "100%".
            var light: String = deviceList[position].attrListJson!!
                .optString("ctrl_ch0_level", "00")
            if (light.length == 0) {
                light = "00"
            }
            holder.tvLightValue.setText(
                "${(light.toInt(16) / 254.0f * 100).roundToInt()}%"
            );

            // Level 1 would round to 0%, so the label is forced to "1%" to show that the light is
            // still on.
            if (light.toInt(16) == 0x01) {
                holder.tvLightValue.setText("1" + "%");
            }
            // The seekbar takes the raw level, not the percent, so its scale matches the value
            // sent back in onStopTrackingTouch.
            holder.seekBarLight.setProgress(light.toInt(16))

            var auto: String =
                deviceList[position].attrListJson!!
                    .optString("ctrl_ch0_const_illum_lux_enable", "00")

            if (auto.length == 0) {
                auto = "00"
            }
            // The tag string written here is what the rlAuto click handler reads to choose which
            // value to send.
            if (auto.toInt() == 1) {
                holder.rlAuto.setTag("auto")
                holder.imgAuto.setVisibility(View.VISIBLE)
                holder.imgNormal.setVisibility(View.GONE)

            } else {
                holder.rlAuto.setTag("normal")
                holder.imgAuto.setVisibility(View.GONE)
                holder.imgNormal.setVisibility(View.VISIBLE)
            }


        } else if (deviceList[position].getTyepByModel() == "eaglerise.light_color") {


            holder.imgIcon.setImageResource(R.drawable.img_deng_icon)
            holder.llCtrChuangLian.setVisibility(View.GONE)
            holder.llCtrDeng.setVisibility(View.VISIBLE)
            // Only the color light shows the color-temperature row; its brightness and auto
            // handling match the dimmer branch.
            holder.llSeWen.setVisibility(View.VISIBLE)

            holder.imgSwitch.setChecked(
                deviceList[position].attrListJson!!.optString(
                    "ctrl_ch0_onoff", "0"
                ).toInt() == 1
            )

            var light: String = deviceList[position].attrListJson!!.optString(
                "ctrl_ch0_level", "00"
            )

            if (light.length == 0) {
                light = "00"
            }

            holder.tvLightValue.setText(
                "${(light.toInt(16) / 254.0f * 100).roundToInt()}%"
            )
            if (light.toInt(16) == 0x01) {
                holder.tvLightValue.setText("1%")
            }
            holder.seekBarLight.setProgress(Integer.valueOf(light, 16))
            var sewen: String =
                deviceList[position].attrListJson!!.optString("ctrl_ch0_ct", "0000")
            // Any value shorter than four hex digits becomes "0000", so the byte swap below always
            // has two bytes to move.
            if (sewen.length < 4 || sewen.length == 0) {
                sewen = "0000"
            }
            //色温为低字节在前，交换字节后得到实际值
            val father: String = sewen.substring(2) + sewen.substring(0, 2)
            // For example, "8000" swaps to "0080", which sets progress 128.
            holder.seekBarSeWen.setProgress(Integer.valueOf(father, 16))

            var auto: String = deviceList[position].attrListJson!!.optString(
                "ctrl_ch0_const_illum_lux_enable", "00"
            )

            if (auto.length == 0) {
                auto = "00";
            }
            if (auto.toInt() == 1) {
                holder.rlAuto.setTag("auto")
                holder.imgAuto.setVisibility(View.VISIBLE)
                holder.imgNormal.setVisibility(View.GONE)
            } else {
                holder.rlAuto.setTag("normal")
                holder.imgAuto.setVisibility(View.GONE)
                holder.imgNormal.setVisibility(View.VISIBLE)
            }

        }

        // The position is read when the click happens, not at bind time, so it stays correct after
        // items move.
        holder.imgRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onItemClickListener.onItemClickByRight(v, holder.getAdapterPosition())
            }
        })

        holder.imgSelect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onItemClickListener.onItemClickBySelect(v, holder.getAdapterPosition())
            }
        })

        //打开和关闭
        holder.imgSwitch.setOnTouchListener(rbTouchListener)
        holder.imgSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {

            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // The tag is parsed from its text form, so a missing (never touched) or
                // non-boolean tag reads as false and nothing is reported.
                val can: Boolean =
                    java.lang.Boolean.parseBoolean(holder.imgSwitch.getTag()?.toString())
                if (can) {
                    // The tag is cleared before reporting, so a later setChecked from a bind with
                    // no touch before it stays silent.
                    holder.imgSwitch.setTag(false)
                    if (isChecked) {
                        onItemClickListener.onItemClickByUpdateAction(
                            buttonView, holder.getAdapterPosition(),
                            "ctrl_ch0_onoff", "01"
                        )
                    } else {
                        onItemClickListener.onItemClickByUpdateAction(
                            buttonView, holder.getAdapterPosition(),
                            "ctrl_ch0_onoff", "00"
                        )
                    }
                }
            }
        })


        //是否自动
        holder.rlAuto.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val value: String
                // The tag from bind decides the direction: "normal" sends "01" and shows the auto
                // icon, and anything else sends "00". The tag is not changed here, so tapping
                // again before a rebind sends the same value.
                if (v.getTag().toString() == "normal") {
                    holder.imgAuto.setVisibility(View.VISIBLE)
                    holder.imgNormal.setVisibility(View.GONE)
                    value = "01";
                } else {
                    holder.imgAuto.setVisibility(View.GONE)
                    holder.imgNormal.setVisibility(View.VISIBLE)
                    value = "00";
                }
                onItemClickListener.onItemClickByUpdateAction(
                    v,
                    holder.getAdapterPosition(),
                    "ctrl_ch0_const_illum_lux_enable",
                    value
                )

            }
        })

        //灯的亮度控制seekBar
        holder.seekBarLight.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only updates the label while dragging; nothing is reported until the finger lifts.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                holder.tvLightValue.text = "${(progress / 254.0f * 100).roundToInt()}%"

                if (progress == 0x01) {
                    holder.tvLightValue.setText("1%");
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Reports once on release: progress 127 is sent as "7F" and shown as "50%".
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress: Int = seekBar!!.getProgress()
                holder.tvLightValue.setText("${(seekBar.getProgress() / 254.0f * 100).roundToInt()}%")

                var value = String.format("%02X", progress)

                // Level 1 is formatted as "01" anyway; this branch also fixes the label at "1%",
                // as in binding.
                if (seekBar.getProgress() == 0x01) {
                    holder.tvLightValue.setText("1%");
                    value = "01"
                }

                onItemClickListener.onItemClickByUpdateAction(
                    seekBar,
                    holder.getAdapterPosition(),
                    "ctrl_ch0_level",
                    value
                )
            }
        })

        //色温seekbar
        holder.seekBarSeWen.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // The color-temperature label scales against 255, unlike brightness, which scales
            // against 254.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                holder.tvLightWen.text = "${(progress / 255.0f * 100).roundToInt()}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress: Int = seekBar!!.getProgress()
                holder.tvLightWen.setText("${(seekBar.getProgress() / 255.0f * 100).roundToInt()}%")

                // Written low byte first to match how binding reads it: 128 becomes "0080", which
                // is sent as "8000".
                var value = String.format("%04X", progress)
                val father: String = value.substring(2) + value.substring(0, 2)

                onItemClickListener.onItemClickByUpdateAction(
                    seekBar,
                    holder.getAdapterPosition(),
                    "ctrl_ch0_ct",
                    father
                )
            }
        })

        //窗帘开关
        holder.imgSwitchFan.setOnTouchListener(rbTouchListener)
        holder.imgSwitchFan.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

                // Unlike imgSwitch, this reads the tag with a safe Boolean cast, so a missing or
                // non-Boolean tag reads as false.
                val can: Boolean = holder.imgSwitchFan.getTag() as? Boolean ?: false
                // The same touch-tag rule as imgSwitch applies, so only a touched switch reports a
                // mode change.
                if (can) {
                    holder.imgSwitchFan.setTag(false)
                    if (isChecked) {
                        onItemClickListener.onItemClickByUpdateAction(
                            buttonView, holder.getAdapterPosition(),
                            "ctrl_ch0_window_covering_mode", "01"
                        )
                    } else {
                        onItemClickListener.onItemClickByUpdateAction(
                            buttonView, holder.getAdapterPosition(),
                            "ctrl_ch0_window_covering_mode", "00"
                        )
                    }
                }
            }
        })

        //窗帘开合度滑动块
        holder.seekBarChuangLian.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                holder.tvChuangLianValue.text = "$progress%" ;
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // The percent is sent as two hex digits: 50 becomes "32", the format binding parses.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress: Int = seekBar!!.getProgress()
                holder.tvChuangLianValue.setText("$progress%")
                onItemClickListener.onItemClickByUpdateAction(
                    seekBar,
                    holder.getAdapterPosition(),
                    "ctrl_ch0_curr_lift_percent",
                    String.format("%02X", progress)
                )
            }
        })

        //按钮调整灯的亮度和色温
        holder.imgLightLeft.setOnClickListener(object :View.OnClickListener{
            // The step starts from the stored ctrl_ch0_level, not the seekbar, and uses 255 as the
            // scale: "7F" gives 127/255*100, about 49.8, which becomes "50%". deviceList is
            // indexed by the position captured at bind time.
            override fun onClick(v: View) {
                var light: String = deviceList[position].attrListJson!!
                    .optString("ctrl_ch0_level", "00")
                if (light.length == 0) {
                    light = "00"
                }
                var value:String = "${(light.toInt(16) / 255.0f * 100).roundToInt()}%"
                changeValueByLightWen(v, value, holder.getAdapterPosition())
            }
        })

        holder.imgLightRight.setOnClickListener(object :View.OnClickListener{
            // Same reading as the decrease button; changeValueByLightWen uses the view id to tell
            // the two apart.
            override fun onClick(v: View) {
                var light: String =
                    deviceList[position].attrListJson!!.optString("ctrl_ch0_level", "00")
                if (light.length == 0) {
                    light = "00";
                }
                var value:String = "${(light.toInt(16) / 255.0f * 100).roundToInt()}%"
                changeValueByLightWen(v, value, holder.getAdapterPosition())
            }
        })

        holder.imgWenLeft.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                var sewen: String =
                    deviceList[position].attrListJson!!.optString("ctrl_ch0_ct", "0000")
                if (sewen.length < 4 || sewen.length == 0) {
                    sewen = "0000"
                }

                // The same low-byte-first swap as binding: "8000" gives 128, which moves the
                // seekbar to 128 and gives "50%".
                val father: String = sewen.substring(2) + sewen.substring(0, 2)
                holder.seekBarSeWen.setProgress(Integer.valueOf(father, 16))

                val value = "${(father.toInt(16) / 255.0f * 100).roundToInt()}%"
                changeValueByLightWen(v, value, holder.getAdapterPosition())
            }
        })

        holder.imgWenRight.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                var sewen: String =
                    deviceList[position].attrListJson!!.optString("ctrl_ch0_ct", "0000")
                if (sewen.length < 4 || sewen.length == 0) {
                    sewen = "0000"
                }

                // Like imgWenLeft, this moves the seekbar to the stored value before
                // changeValueByLightWen reports the stepped value.
                val father: String = sewen.substring(2) + sewen.substring(0, 2)
                holder.seekBarSeWen.setProgress(Integer.valueOf(father, 16))
                val value = "${(father.toInt(16) / 255.0f * 100).roundToInt()}%"
                changeValueByLightWen(v, value, holder.getAdapterPosition())
            }
        })

    }

    //nowValue为"NN%"形式的百分比，按1%步进后换算为0-255的十六进制值；非亮度属性以低字节在前发送
    private fun changeValueByLightWen(v: View, nowValue: String, position: Int) {
        var value = "01"
        // The view's tag string is used as the attribute key; "ctrl_ch0_level" selects two hex
        // digits, and any other key selects four digits sent low byte first.
        val tag = v.getTag().toString()
        // Drops the trailing "%": "50%" becomes 50.
        var light: Int = nowValue.substring(0, nowValue.length - 1).toInt()

        when (v.getId()) {
            R.id.imgLightLeft, R.id.imgWenLeft -> {

                // Brightness stops at 1% so a decrease never turns the light off; every attribute
                // stops at 0.
                if (tag.equals("ctrl_ch0_level") && light == 1) {
                    return
                }
                if (light == 0) {
                    return
                }

                // Example: 50 drops to 49, and 49/100*255 = 124.95 rounds to 125. That gives "7D"
                // for brightness, or "007D" swapped to "7D00" for other keys.
                light -= 1
                light = (light / 100.0f * 255.0).roundToInt()
                value = if (tag.equals("ctrl_ch0_level")) {
                    String.format("%02X", light)
                } else {
                    String.format("%04X", light).substring(2) + String.format("%04X", light)
                        .substring(0, 2)
                }
            }

            R.id.imgLightRight, R.id.imgWenRight -> {

                // Example: 50 rises to 51, and 51/100*255 = 130.05 rounds to 130, giving "82".
                // From 99 the result is 255, or "FF".
                if (light == 100) {
                    return
                }
                light += 1;
                light = (light / 100.0f * 255.0).roundToInt()
                if (tag == "ctrl_ch0_level") {
                    value = String.format("%02X", light)
                } else {
                    value = String.format("%04X", light).substring(2) + String.format("%04X", light)
                        .substring(0, 2);
                }

            }

            else -> {
                // Any other view id reports the default "01".
                value = "01"
            }
        }
        onItemClickListener.onItemClickByUpdateAction(
            v,
            position,
            tag,
            value
        )
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets state and listeners.
     */
    @SuppressLint("NewApi")
    class ViewHolder : RecyclerView.ViewHolder {

        lateinit var imgSelect: ImageView
        lateinit var imgIcon: ImageView
        lateinit var imgRight: ImageView
        lateinit var tvType: TextView
        lateinit var mContext: Context

        lateinit var llControlView: LinearLayout
        lateinit var imgLightLeft: ImageView
        lateinit var imgLightRight: ImageView
        lateinit var imgWenLeft: ImageView
        lateinit var imgWenRight: ImageView
        lateinit var tvLightWen: TextView
        lateinit var tvLightValue: TextView


        lateinit var llCtrDeng: LinearLayout
        lateinit var llSeWen: LinearLayout
        lateinit var imgSwitch: Switch
        lateinit var imgAuto: ImageView
        lateinit var imgNormal: ImageView
        lateinit var rlAuto: RelativeLayout

        lateinit var seekBarLight: SeekBar
        lateinit var seekBarSeWen: SeekBar

        lateinit var llCtrChuangLian: LinearLayout
        lateinit var imgSwitchFan: Switch
        lateinit var tvChuangLianValue: TextView
        lateinit var seekBarChuangLian: SeekBar


        constructor(itemView: View, mContext: Context) : super(itemView) {

            imgSelect = itemView.findViewById(R.id.imgSelect)
            imgIcon = itemView.findViewById(R.id.imgIcon)
            imgRight = itemView.findViewById(R.id.imgRight)
            tvType = itemView.findViewById(R.id.tvType)
            this.mContext = mContext

            llControlView = itemView.findViewById(R.id.llControlView)
            imgLightLeft = itemView.findViewById(R.id.imgLightLeft)
            imgLightRight = itemView.findViewById(R.id.imgLightRight)
            imgWenLeft = itemView.findViewById(R.id.imgWenLeft)
            imgWenRight = itemView.findViewById(R.id.imgWenRight)
            tvLightWen = itemView.findViewById(R.id.tvLightWen)
            tvLightValue = itemView.findViewById(R.id.tvLightValue)

            llCtrDeng = itemView.findViewById(R.id.llCtrDeng)
            llSeWen = itemView.findViewById(R.id.llSeWen)
            imgSwitch = itemView.findViewById(R.id.imgSwitch)
            // imgAuto and imgNormal are found by the ids imgLeftTouch and imgRightTouch.
            imgAuto = itemView.findViewById(R.id.imgLeftTouch)
            imgNormal = itemView.findViewById(R.id.imgRightTouch)
            rlAuto = itemView.findViewById(R.id.rlAuto)

            seekBarLight = itemView.findViewById(R.id.seekBarLight)
            seekBarSeWen = itemView.findViewById(R.id.seekBarSeWen)

            llCtrChuangLian = itemView.findViewById(R.id.llCtrChuangLian)
            imgSwitchFan = itemView.findViewById(R.id.imgSwitchFan)
            tvChuangLianValue = itemView.findViewById(R.id.tvChuangLianValue)
            seekBarChuangLian = itemView.findViewById(R.id.seekBarChuangLian)
        }
    }

    /**
     * Every report from a row goes through these callbacks; the adapter never changes deviceList
     * itself.
     */
    interface OnItemClickListener {
        /**
         * strAttr is an attrListJson key and strValue the hex text to store. position can be
         * RecyclerView.NO_POSITION if the row is gone when the control fires.
         */
        fun onItemClickByUpdateAction(
            view: View?,
            position: Int,
            strAttr: String,
            strValue: String
        )

        /**
         * Called from the arrow icon; the adapter itself does not toggle isShowDetails.
         */
        fun onItemClickByRight(view: View?, position: Int)
        /**
         * Called from the select icon; isSelect is only read during binding.
         */
        fun onItemClickBySelect(view: View?, position: Int)
    }
}
