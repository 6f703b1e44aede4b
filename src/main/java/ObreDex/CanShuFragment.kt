/*
 * Shows a battery-management parameter screen as collapsible sections of number fields, and
 * converts between the device's four-hex-digit register values and the decimal text the user
 * edits. updateSetValue and updateJiaoZhunValue read the current device's batchParameterHashMap
 * into the fields, while startSaveData and saveJiaoZhunData turn the fields back into one sorted
 * block write. All commands go out through SinglePackInfoActivity.instance.SendCmdData, and
 * replies come back as local broadcasts whose action is a command location. Those broadcasts drive
 * the read queue in canShuFragmentQueryList, success toasts and refreshes. The isSetting, isinput
 * and isinputsavevalue flags carry state between click handlers, password dialogs and the
 * receiver.
 */
package ObreDex

import ObreDex.data.CreateCtrDataHelper
import ObreDex.data.FirstDataAnalysisHelper
import ObreDex.data.ValueInfo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.aliyun.iot.ilop.demo.DemoApplication
import com.inuker.bluetooth.library.utils.ByteUtils
import com.paicheng.bms.R

import java.math.BigDecimal
import java.util.Collections

import kotlinx.android.synthetic.main.fragment_canshu.*

import alterio.myView.AreaAddWindow
import alterio.myView.AreaAddWindowHint
import alterio.myView.SaveValueAreaAddWindow

/**
 * Hosts the parameter page; views are reached through synthetic properties of fragment_canshu, so
 * every view access assumes the cached layout in viewParent has been inflated.
 */
class CanShuFragment : Fragment(), View.OnClickListener {
    /**
     * Set true just before each write command that should end in a success toast; the receiver
     * reacts to write replies at location 0000 only while it is true and clears it when a write
     * completes.
     */
    private var isSetting: Boolean = false
    /**
     * Becomes true once the administrator password is accepted in showJiaoZhunView; after that,
     * title clicks run their command or open their input dialog directly instead of asking for the
     * password again.
     */
    private var isinput: Boolean = false
    /**
     * Becomes true once the save password is accepted; later save broadcasts then call
     * startSaveData without showing the password dialog.
     */
    private var isinputsavevalue: Boolean = false
    /**
     * Kept as a field so the dialog's own listener can dismiss it after the password matches.
     */
    private var savecheckPwdDialog: SaveValueAreaAddWindow? = null
    /**
     * Inflated once and returned on every onCreateView, so the same view tree and its listeners
     * survive when the fragment's view is recreated.
     */
    lateinit var viewParent: View
    /**
     * Guards initView so listeners are not set twice and EditTexts are not added twice to the
     * lists below.
     */
    private var isFirstShow = true
    /**
     * Used as the log tag and also as the page key for isInitedDataByPage and addInitDataByPage.
     */
    private val TAG = "CanShuFragment"
    /**
     * Holds every parameter field whose tag is a four-hex-digit register key; the same list drives
     * both display (updateSetValue) and saving (startSaveData).
     */
    private var edittextList: ArrayList<EditText> = arrayListOf()
    /**
     * Holds the calibration fields, read by updateJiaoZhunValue and written by saveJiaoZhunData.
     */
    private var edittextJiaoZhunList: ArrayList<EditText> = arrayListOf()
    /**
     * Waits 200 ms, then sends an empty read of location 0002; it is called again by the receiver
     * when a 0002 reply carries no "strdata" extra.
     */
    private fun getwangluoxinxi() {
        Thread.sleep(200)
        val strCmd: String = CreateCtrDataHelper.getReadDataByLocNumber(0, 0, "0002", "")
        // The second argument is whatever isInitedDataByPage returns for this fragment's tag,
        // which is the same tag that addInitDataByPage records once the query list is empty.
        SinglePackInfoActivity.instance.SendCmdData(strCmd, SinglePackInfoActivity.instance.isInitedDataByPage(TAG))
    }

    /**
     * Fills the parameter fields from whatever values are already cached for the current device;
     * if nothing is cached yet, updateSetValue returns without changing any field.
     */
    private fun initData() {
        updateSetValue()
    }

    /**
     * Wires every section title and the info-write button to titleClickListener, collects the
     * fields into the two lists and hooks pull-to-refresh; it must run before initData because
     * updateSetValue walks edittextList.
     */
    private fun initView() {
        tvTitlepack.setOnClickListener(titleClickListener)
        tvTitledianyadianliu.setOnClickListener(titleClickListener)
        tvTitlexiumian.setOnClickListener(titleClickListener)
        tvTitlezongtiguochongguofang.setOnClickListener(titleClickListener)
        tvTitledantiguochongguofang.setOnClickListener(titleClickListener)
        tvTitlechongfangguoliu.setOnClickListener(titleClickListener)
        tvTitledianxingaodiwen.setOnClickListener(titleClickListener)
        tvTitlemosgaowen.setOnClickListener(titleClickListener)
        tvTitlehuanjinggaowen.setOnClickListener(titleClickListener)
        tvTitlejiaozhun.setOnClickListener(titleClickListener)
        tvTitlehuifumoren.setOnClickListener(titleClickListener)
        tvTitleqingchulishi.setOnClickListener(titleClickListener)
        tvTitlejinruoeiwang.setOnClickListener(titleClickListener)
        tvTitlebmsxinxixieru.setOnClickListener(titleClickListener)
        tvTitleguanjixiumian.setOnClickListener(titleClickListener)
        tvTitleceshimoshi.setOnClickListener(titleClickListener)
        tvTitlewangluoxinxixieru.setOnClickListener(titleClickListener)
        tvTitlepackxinxixiugai.setOnClickListener(titleClickListener)
        // The confirm button inside the info-write panel is found through a resource class other
        // than R and is handled by the bmsxinok branch of titleClickListener.
        val bmsxinview = viewbmsxinxieru
        bmsxinview.findViewById<Button>(com.aliyun.iot.demo.R.id.bmsxinok).setOnClickListener(titleClickListener)

        // The order of adding does not matter for saving, since startSaveData sorts the values;
        // what matters is that each field's tag is a register key present in the device's
        // parameter map.
        edittextList.add(edviewpack1)
        edittextList.add(edviewpack2)
        edittextList.add(edviewpack3)
        edittextList.add(edviewpack4)
        edittextList.add(edviewpack5)

        edittextList.add(edviewdianyadianliu1)
        edittextList.add(edviewdianyadianliu2)
        edittextList.add(edviewdianyadianliu3)
        edittextList.add(edviewdianyadianliu4)
        edittextList.add(edviewdianyadianliu5)
        edittextList.add(edviewdianyadianliu6)
        edittextList.add(edviewdianyadianliu7)

        edittextList.add(edviewxiumianxinxi1)
        edittextList.add(edviewxiumianxinxi2)
        edittextList.add(edviewxiumianxinxi3)
        edittextList.add(edviewxiumianxinxi4)

        edittextList.add(edviewzongtiguochongfang1)
        edittextList.add(edviewzongtiguochongfang2)
        edittextList.add(edviewzongtiguochongfang3)
        edittextList.add(edviewzongtiguochongfang4)
        edittextList.add(edviewzongtiguochongfang5)
        edittextList.add(edviewzongtiguochongfang6)
        edittextList.add(edviewzongtiguochongfang7)
        edittextList.add(edviewzongtiguochongfang8)

        edittextList.add(edviewdantiguochongfang1)
        edittextList.add(edviewdantiguochongfang2)
        edittextList.add(edviewdantiguochongfang3)
        edittextList.add(edviewdantiguochongfang4)
        edittextList.add(edviewdantiguochongfang5)
        edittextList.add(edviewdantiguochongfang6)
        edittextList.add(edviewdantiguochongfang7)
        edittextList.add(edviewdantiguochongfang8)

        edittextList.add(edviewchongfangdianguoliu1)
        edittextList.add(edviewchongfangdianguoliu2)
        edittextList.add(edviewchongfangdianguoliu3)
        edittextList.add(edviewchongfangdianguoliu4)
        edittextList.add(edviewchongfangdianguoliu5)
        edittextList.add(edviewchongfangdianguoliu6)
        edittextList.add(edviewchongfangdianguoliu7)
        edittextList.add(edviewchongfangdianguoliu8)
        edittextList.add(edviewchongfangdianguoliu9)
        edittextList.add(edviewchongfangdianguoliu10)
        edittextList.add(edviewchongfangdianguoliu11)
        edittextList.add(edviewchongfangdianguoliu12)

        edittextList.add(edviewdianxingaodiwen1)
        edittextList.add(edviewdianxingaodiwen2)
        edittextList.add(edviewdianxingaodiwen3)
        edittextList.add(edviewdianxingaodiwen4)
        edittextList.add(edviewdianxingaodiwen5)
        edittextList.add(edviewdianxingaodiwen6)
        edittextList.add(edviewdianxingaodiwen7)
        edittextList.add(edviewdianxingaodiwen8)
        edittextList.add(edviewdianxingaodiwen9)
        edittextList.add(edviewdianxingaodiwen10)
        edittextList.add(edviewdianxingaodiwen11)
        edittextList.add(edviewdianxingaodiwen12)

        edittextList.add(edviewmosgaowen1)
        edittextList.add(edviewmosgaowen2)
        edittextList.add(edviewmosgaowen3)

        edittextList.add(edviewhuanjinggaodiwen1)
        edittextList.add(edviewhuanjinggaodiwen2)
        edittextList.add(edviewhuanjinggaodiwen3)
        edittextList.add(edviewhuanjinggaodiwen4)
        edittextList.add(edviewhuanjinggaodiwen5)
        edittextList.add(edviewhuanjinggaodiwen6)

        // Calibration fields are kept apart from edittextList so that a normal save never writes
        // them and a calibration write carries only these seven values.
        edittextJiaoZhunList.add(edviewjiaozhunxinxi1)
        edittextJiaoZhunList.add(edviewjiaozhunxinxi2)
        edittextJiaoZhunList.add(edviewjiaozhunxinxi3)
        edittextJiaoZhunList.add(edviewjiaozhunxinxi4)
        edittextJiaoZhunList.add(edviewjiaozhunxinxi5)
        edittextJiaoZhunList.add(edviewjiaozhunxinxi6)
        edittextJiaoZhunList.add(edviewjiaozhunxinxi7)

        // A pull gesture asks the activity for a fresh query; the spinner is turned off in the
        // receiver when any reply for this device arrives.
        swipeLayoutcanshu.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshdata()
            }
        })
    }

    /**
     * Dispatches every click on this page by view id: plain section titles toggle their panel, and
     * protected titles either ask for the administrator password or, once isinput is true, act at
     * once.
     */
    private val titleClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val iId = v?.id
            if (iId == R.id.tvTitlepack) {
                // showOrHide is true when the panel is open, so a click closes it, paints the
                // title black and shows the right-pointing arrow; when the panel is closed, the
                // click opens it with the blue title and down arrow.
                var showOrHide = viewpack.visibility == View.VISIBLE
                viewpack.visibility = if (showOrHide) View.GONE else View.VISIBLE
                this@CanShuFragment.tvTitlepack.setTextColor(if (showOrHide) resources.getColor(R.color.black) else resources.getColor(R.color.pc_default_blue))
                this@CanShuFragment.imgpack.setImageResource(if (showOrHide) R.drawable.img_right else R.drawable.img_right_down)
            } else if (iId == R.id.tvTitledianyadianliu) {
                var showOrHide = viewdianyadianliu.visibility == View.VISIBLE
                viewdianyadianliu.visibility = if (showOrHide) View.GONE else View.VISIBLE
                this@CanShuFragment.tvTitledianyadianliu.setTextColor(if (showOrHide) resources.getColor(R.color.black) else resources.getColor(R.color.pc_default_blue))
                this@CanShuFragment.imgdianyadianliu.setImageResource(if (showOrHide) R.drawable.img_right else R.drawable.img_right_down)
            } else if (iId == R.id.tvTitlexiumian) {
                var showOrHide = viewxiumian.visibility == View.VISIBLE
                viewxiumian.visibility = if (showOrHide) View.GONE else View.VISIBLE
                this@CanShuFragment.tvTitlexiumian.setTextColor(if (showOrHide) resources.getColor(R.color.black) else resources.getColor(R.color.pc_default_blue))
                this@CanShuFragment.imgxiumianxinxi.setImageResource(if (showOrHide) R.drawable.img_right else R.drawable.img_right_down)
            } else if (iId == R.id.tvTitlezongtiguochongguofang) {
                var showOrHide = viewzongtiguochongfang.visibility == View.VISIBLE
                viewzongtiguochongfang.visibility = if (showOrHide) View.GONE else View.VISIBLE
                this@CanShuFragment.tvTitlezongtiguochongguofang.setTextColor(if (showOrHide) resources.getColor(R.color.black) else resources.getColor(R.color.pc_default_blue))
                this@CanShuFragment.imgzongtiguochongguofang.setImageResource(if (showOrHide) R.drawable.img_right else R.drawable.img_right_down)
            } else if (iId == R.id.tvTitledantiguochongguofang) {
                var showOrHide = viewdantiguochongfang.visibility == View.VISIBLE
                viewdantiguochongfang.visibility = if (showOrHide) View.GONE else View.VISIBLE
                this@CanShuFragment.tvTitledantiguochongguofang.setTextColor(if (showOrHide) resources.getColor(R.color.black) else resources.getColor(R.color.pc_default_blue))
                this@CanShuFragment.imgdantiguochongguofang.setImageResource(if (showOrHide) R.drawable.img_right else R.drawable.img_right_down)
            } else if (iId == R.id.tvTitlechongfangguoliu) {
                var showOrHide = viewchongfangdianguoliu.visibility == View.VISIBLE
                viewchongfangdianguoliu.visibility = if (showOrHide) View.GONE else View.VISIBLE
                this@CanShuFragment.tvTitlechongfangguoliu.setTextColor(if (showOrHide) resources.getColor(R.color.black) else resources.getColor(R.color.pc_default_blue))
                this@CanShuFragment.imgchongfangguoliu.setImageResource(if (showOrHide) R.drawable.img_right else R.drawable.img_right_down)
            } else if (iId == R.id.tvTitledianxingaodiwen) {
                var showOrHide = viewdianxingaodiwen.visibility == View.VISIBLE
                viewdianxingaodiwen.visibility = if (showOrHide) View.GONE else View.VISIBLE
                this@CanShuFragment.tvTitledianxingaodiwen.setTextColor(if (showOrHide) resources.getColor(R.color.black) else resources.getColor(R.color.pc_default_blue))
                this@CanShuFragment.imgdianxingaodiwen.setImageResource(if (showOrHide) R.drawable.img_right else R.drawable.img_right_down)
            } else if (iId == R.id.tvTitlemosgaowen) {
                var showOrHide = viewmosgaowen.visibility == View.VISIBLE
                viewmosgaowen.visibility = if (showOrHide) View.GONE else View.VISIBLE
                this@CanShuFragment.tvTitlemosgaowen.setTextColor(if (showOrHide) resources.getColor(R.color.black) else resources.getColor(R.color.pc_default_blue))
                this@CanShuFragment.imgmosgaowen.setImageResource(if (showOrHide) R.drawable.img_right else R.drawable.img_right_down)
            } else if (iId == R.id.tvTitlehuanjinggaowen) {
                var showOrHide = viewhuanjinggaodiwen.visibility == View.VISIBLE
                viewhuanjinggaodiwen.visibility = if (showOrHide) View.GONE else View.VISIBLE
                this@CanShuFragment.tvTitlehuanjinggaowen.setTextColor(if (showOrHide) resources.getColor(R.color.black) else resources.getColor(R.color.pc_default_blue))
                this@CanShuFragment.imghuanjianggaowen.setImageResource(if (showOrHide) R.drawable.img_right else R.drawable.img_right_down)
            } else if (iId == R.id.tvTitlejiaozhun) {
                // Before the password has been entered, action code 0 opens the password dialog;
                // afterwards the calibration panel is simply shown.
                if (!this@CanShuFragment.isinput) {
                    showJiaoZhunView(0);
                } else {
                    viewjiaozhunxinxi.visibility = View.VISIBLE
                }
            } else if (iId == R.id.tvTitlehuifumoren) {
                // Codes passed to showJiaoZhunView (1 to 8) map to the same actions these else
                // branches run directly, so the two places must be changed together.
                if (!this@CanShuFragment.isinput) {
                    showJiaoZhunView(1);
                } else {
                    // Writes the fixed payload to location 0000 with isSetting raised, so the
                    // receiver's write branch can report success for this command.
                    val strCmd: String = CreateCtrDataHelper.getWriteDataByLocNumber(0, 0, "0000", "F00000010000")
                    this@CanShuFragment.isSetting = true
                    SinglePackInfoActivity.instance.SendCmdData(strCmd, false)
                }
            } else if (iId == R.id.tvTitleqingchulishi) {
                if (!this@CanShuFragment.isinput) {
                    showJiaoZhunView(2);
                } else {
                    val strCmd: String = CreateCtrDataHelper.getWriteDataByLocNumber(0, 0, "0000", "F00100010000")
                    this@CanShuFragment.isSetting = true
                    SinglePackInfoActivity.instance.SendCmdData(strCmd, false)
                }
            } else if (iId == R.id.tvTitlejinruoeiwang) {
                if (!this@CanShuFragment.isinput) {
                    showJiaoZhunView(3);
                } else {
                    val strCmd: String = CreateCtrDataHelper.getWriteDataByLocNumber(0, 0, "0806", "080600010000")
                    this@CanShuFragment.isSetting = true
                    SinglePackInfoActivity.instance.SendCmdData(strCmd, false)
                }
            } else if (iId == R.id.tvTitlebmsxinxixieru) {
                if (!this@CanShuFragment.isinput) {
                    showJiaoZhunView(4);
                } else {
                    // Mode 0 opens the text dialog with input type 15 and writes the entered text
                    // to location 0004.
                    inputbmsxinxi(resources.getString(R.string.bmsxinxixieru), 15, 0)
                }
            } else if (iId == R.id.tvTitleguanjixiumian) {
                if (!this@CanShuFragment.isinput) {
                    showJiaoZhunView(5);
                } else {
                    // Goes through a confirmation dialog; the command is only sent if the user
                    // confirms.
                    setCmdSureDialog("0804", resources.getString(R.string.guanjiqueren))
                }
            } else if (iId == R.id.tvTitleceshimoshi) {
                if (!this@CanShuFragment.isinput) {
                    showJiaoZhunView(6);
                } else {
                    setCmdSureDialog("0805", resources.getString(R.string.ceshiqueren))
                }
            } else if (iId == R.id.tvTitlewangluoxinxixieru) {
                if (!this@CanShuFragment.isinput) {
                    showJiaoZhunView(7);
                } else {
                    // Mode 1 writes the entered text to location 0002 using input type 13.
                    inputbmsxinxi(resources.getString(R.string.wangluoxinxixieru), 13, 1)
                }
            } else if (iId == R.id.tvTitlepackxinxixiugai) {
                if (!this@CanShuFragment.isinput) {
                    showJiaoZhunView(8);
                } else {
                    // Mode 2 writes the entered text to location 0005 using input type 32.
                    inputbmsxinxi(resources.getString(R.string.inputpackxinxi), 32, 2)
                }
            } else if (iId == R.id.bmsxinok) {
                // Encodes the typed text as hex and sends it with a leading one-byte length; the
                // length is half the number of hex digits, for example eight hex digits give "04".
                if (edviewbmsxin.text != null) {
                    val strcmd: String = ByteUtils.stringToHexString(edviewbmsxin.text.toString())
                    val strlen: String = String.format("%02X", strcmd.length / 2)
                    val strCmd: String = CreateCtrDataHelper.getWriteDataByLocNumber(0, 0, "0004", strlen + strcmd)
                    this@CanShuFragment.isSetting = true
                    SinglePackInfoActivity.instance.SendCmdData(strCmd, false)
                }
            }
        }
    }

    /**
     * Handles both the save request broadcast and the device replies; replies from any device
     * other than nowCtrDeviceID are dropped before any view is touched.
     */
    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.action
            // The save request is handled before the device-ID check, because it carries no
            // "strIotID" extra.
            if (action.equals("tvCanshubaocun")) {
                if (isinputsavevalue) {
                    startSaveData()
                } else {
                    inputsavepass(this@CanShuFragment.resources.getString(R.string.qingshurumima), 15)
                }
                return
            }
            val strIotID: String? = intent.getStringExtra("strIotID")
            // Comparing with equals on a nullable string means a missing extra never matches, so
            // the broadcast is ignored.
            if (!strIotID.equals(SinglePackInfoActivity.instance.nowCtrDeviceID)) return
            //首先都停止刷新
            swipeLayoutcanshu.isRefreshing = false
            val blState: Boolean = intent.getBooleanExtra("blState", false)
            val blSetCmd: Boolean = intent.getBooleanExtra("blSetCmd", false)
            val strMessage: String? = intent.getStringExtra("strMessage")
            val strStartHexCmdAddress: String? = intent.getStringExtra("strStartHexCmdAddress")
            val strEndHexCmdAddress: String? = intent.getStringExtra("strEndHexCmdAddress")
            var string: String? = null
            // Location 0000 carries both block reads and block writes, told apart by blSetCmd;
            // every other registered action is treated as the reply to a single command.
            when (action) {
                "0000" -> {
                    // Read reply: refresh the fields that match the start address of the block
                    // that was read, then move on to the next queued query.
                    if (!blSetCmd) {
                        if (strStartHexCmdAddress == null) return
                        when (strStartHexCmdAddress) {
                            "0000" -> {
                                // A read starting at 0000 is the main parameter block, so all
                                // parameter fields and switches are refilled.
                                updateSetValue()
                            }

                            "F101" -> {
                                // A read starting at F101 is the calibration block, so only the
                                // calibration fields are refilled.
                                updateJiaoZhunValue()
                            }
                            else -> {
                                when (action) {
                                    "0003" -> {
                                        val deviceInfo = FirstDataAnalysisHelper.instance.getDeviceStateByDevID(SinglePackInfoActivity.instance.nowCtrDeviceID)
                                        tvneiburuanjian.setText(deviceInfo.str_neibu_ruanjian_banben.toString())
                                    }
                                }
                            }
                        }
                        // Builds the key "action_start_end", for example "0000_0001_004A", which
                        // must match the form the activity used when filling
                        // canShuFragmentQueryList, or the entry is never removed and the queue
                        // stalls.
                        string = action + "_" + strStartHexCmdAddress + "_" + strEndHexCmdAddress
                        if (SinglePackInfoActivity.instance.canShuFragmentQueryList.indexOf(string) >= 0) {
                            SinglePackInfoActivity.instance.canShuFragmentQueryList.remove(string)
                            Log.e(TAG, "onReceive: remove" + "////" + string)
                            // Pauses 200 ms before sending the next read so requests are spaced
                            // out; this blocks the thread that runs onReceive.
                            Thread.sleep(200)
                            if (SinglePackInfoActivity.instance.canShuFragmentQueryList.size > 0) {
                                val strListParame: String = SinglePackInfoActivity.instance.canShuFragmentQueryList[0]
                                val split = strListParame.split("_")
                                // Entries with underscores are block reads: start and end are hex
                                // addresses and the count is end minus start plus one; for
                                // "0000_0001_004A" that is 74, giving data "0001004A".
                                if (split.size > 1) {
                                    val strStartNumber = split.get(1).toInt(16)
                                    val strEndNumber = split.get(2).toInt(16)
                                    var result: String =
                                        split.get(1) + String.format("%04X", strEndNumber - strStartNumber + 1)
                                    val strCmd: String =
                                        CreateCtrDataHelper.getReadDataByLocNumber(0, 0, split.get(0), result)
                                    SinglePackInfoActivity.instance.SendCmdData(strCmd, SinglePackInfoActivity.instance.isInitedDataByPage(TAG))
                                    Log.e(TAG, "onReceive: " + "remove" + "////" + "+++++++++")
                                } else {
                                    val strCmd: String = CreateCtrDataHelper.getReadDataByLocNumber(
                                        0,
                                        0,
                                        SinglePackInfoActivity.instance.canShuFragmentQueryList[0],
                                        ""
                                    )
                                    SinglePackInfoActivity.instance.SendCmdData(strCmd, SinglePackInfoActivity.instance.isInitedDataByPage(TAG))
                                    Log.e(TAG, "onReceive: " + "remove" + "////" + "-------")
                                }
                            } else {
                                Log.e(TAG, "参数设置，查询完毕！！！")
                                DemoApplication.getInstance().stopSend()
                                SinglePackInfoActivity.instance.addInitDataByPage(TAG.toString())
                            }
                        }
                    } else {
                        // Write reply: ignored unless this fragment started a write, so writes
                        // from other screens do not produce toasts here.
                        if (this@CanShuFragment.isSetting) {
                            if (blState) {
                                // Known start addresses end the write, clear isSetting and show a
                                // success toast; any other address only stops sending and leaves
                                // isSetting set.
                                when (strStartHexCmdAddress) {
                                    "0000" -> {
                                        updateJiaoZhunValue()
                                        DemoApplication.getInstance().stopSend()
                                        this@CanShuFragment.isSetting = false
                                        showToast(this@CanShuFragment.resources.getString(R.string.caozuochenggong))
                                    }
                                    "F001" -> {
                                        DemoApplication.getInstance().stopSend()
                                        this@CanShuFragment.isSetting = false
                                        showToast(this@CanShuFragment.resources.getString(R.string.caozuochenggong))
                                    }

                                    "F000" -> {
                                        DemoApplication.getInstance().stopSend()
                                        this@CanShuFragment.isSetting = false
                                        showToast(this@CanShuFragment.resources.getString(R.string.caozuochenggong))
                                    }
                                    else -> {
                                        DemoApplication.getInstance().stopSend()
                                    }
                                }
                            } else {
                                DemoApplication.getInstance().stopSend()
                            }
                        }
                        // After any write reply, a fresh query is requested so the fields show
                        // what the device now holds.
                        refreshdata()
                    }
                }
                else -> {
                    // Every single-command reply first asks for a fresh query, then stops sending
                    // for the command it answers.
                    refreshdata()
                    when (action) {
                        "0806" -> {
                            DemoApplication.getInstance().stopSend()
                            this@CanShuFragment.isSetting = false
                            showToast(this@CanShuFragment.resources.getString(R.string.caozuochenggong))
                        }
                        "0004" -> {
                            DemoApplication.getInstance().stopSend()
                            this@CanShuFragment.isSetting = false
                            showToast(this@CanShuFragment.resources.getString(R.string.caozuochenggong))
                        }
                        "0002" -> {
                            DemoApplication.getInstance().stopSend()
                            this@CanShuFragment.isSetting = false
                            // A 0002 reply may carry the hex text in "strdata"; it is decoded and
                            // shown, otherwise the read is sent again after a short pause.
                            var strExternasdata = intent.getStringExtra("strdata")
                            if (strExternasdata != null) {
                                tvwangluoInfo.setText(ByteUtils.hexStringToString(strExternasdata))
                            } else {
                                getwangluoxinxi()
                            }
                        }
                        "0804" -> {
                            DemoApplication.getInstance().stopSend()
                            this@CanShuFragment.isSetting = false
                        }
                        "0805" -> {
                            DemoApplication.getInstance().stopSend()
                            this@CanShuFragment.isSetting = false
                        }
                        "0005" -> {
                            DemoApplication.getInstance().stopSend()
                            this@CanShuFragment.isSetting = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a text input dialog and, on confirm, writes the entered text as hex with a one-byte
     * length prefix; mode picks the location: 0 gives 0004, 1 gives 0002, 2 gives 0005.
     */
    private fun inputbmsxinxi(strTitle: String, inputType: Int, mode: Int) {
        AreaAddWindow(
            context,
            R.style.ASlideDialog,
            strTitle,
            object : AreaAddWindow.PeriodListener {
                override fun refreshListener(value: String) {
                    // Empty input never builds a command; it shows the "info is empty" toast
                    // instead.
                    if (value.length > 0) {
                        if (mode == 0) {
                            val strcmd: String = ByteUtils.stringToHexString(value)
                            // Length byte is the byte count in two hex digits; for example "AB"
                            // encoded as four hex digits gives "02".
                            val strlen: String = String.format("%02X", strcmd.length / 2)
                            val strCmd: String = CreateCtrDataHelper.getWriteDataByLocNumber(
                                0,
                                0,
                                "0004",
                                strlen + strcmd
                            )
                            this@CanShuFragment.isSetting = true
                            SinglePackInfoActivity.instance.SendCmdData(strCmd, false)
                        } else if (mode == 1) {
                            val strcmd: String = ByteUtils.stringToHexString(value)
                            val strlen: String = String.format("%02X", strcmd.length / 2)
                            val strCmd: String = CreateCtrDataHelper.getWriteDataByLocNumber(
                                0,
                                0,
                                "0002",
                                strlen + strcmd
                            )
                            this@CanShuFragment.isSetting = true
                            SinglePackInfoActivity.instance.SendCmdData(strCmd, false)
                        } else if (mode == 2) {
                            val strcmd: String = ByteUtils.stringToHexString(value)
                            val strlen: String = String.format("%02X", strcmd.length / 2)
                            val strCmd: String = CreateCtrDataHelper.getWriteDataByLocNumber(
                                0,
                                0,
                                "0005",
                                strlen + strcmd
                            )
                            this@CanShuFragment.isSetting = true
                            SinglePackInfoActivity.instance.SendCmdData(strCmd, false)
                        }
                    } else {
                        showToast(this@CanShuFragment.resources.getString(R.string.bmsxinxiweikong))
                    }
                }

                // Cancelling leaves the flags and the device untouched.
                override fun cancle() {
                }
            },
            "",
            "edit_type_nochanese",
            inputType
        ).show()
    }

    /**
     * Asks for the save password; on a match it remembers the grant in isinputsavevalue, saves and
     * closes the dialog, while a wrong or empty entry keeps the dialog open with a toast.
     */
    private fun inputsavepass(strTitle: String, inputType: Int) {
        savecheckPwdDialog = SaveValueAreaAddWindow(context,
            R.style.ASlideDialog,
            strTitle,
            object : SaveValueAreaAddWindow.PeriodListener {
                override fun refreshListener(value: String) {
                    if (value.length > 0) {
                        // The entry is compared with a fixed string constant held in this code.
                        if (value.equals("bms12580")) {
                            this@CanShuFragment.isinputsavevalue = true
                            startSaveData()
                            savecheckPwdDialog!!.dismiss()
                        } else {
                            showToast(this@CanShuFragment.resources.getString(R.string.mimacuowu))
                        }
                    } else {
                        showToast(this@CanShuFragment.resources.getString(R.string.bmsxinxiweikong))
                    }
                }

                override fun cancle() {
                }
            },
            "",
            "edit_type_nochanese",
            inputType)
        savecheckPwdDialog!!.show()
    }

    /**
     * Registers for every location this page reacts to plus the save request action; it runs on
     * each onViewCreated and is paired with the unregister in onDestroyView.
     */
    private fun reciverBand() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("0000")
        intentFilter.addAction("F000")
        intentFilter.addAction("F001")
        intentFilter.addAction("0004")
        intentFilter.addAction("0806")
        intentFilter.addAction("0804")
        intentFilter.addAction("0805")
        intentFilter.addAction("0002")
        intentFilter.addAction("0005")
        intentFilter.addAction("tvCanshubaocun")
        // Registered as not exported, so only broadcasts from this app reach the receiver.
        context?.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Delegates the refresh to the activity, whose replies come back through mBroadcastReceiver.
     */
    private fun refreshdata() {
        SinglePackInfoActivity.instance.querySomeThingByNumber();
    }

    /**
     * Builds one block write from the seven calibration fields: each field becomes a
     * four-hex-digit value, then the values are sorted and prefixed with the first address and the
     * value count.
     */
    private fun saveJiaoZhunData() {
        val strCmd: String
        val sumSatrt = "0000"
        var valuelen = "0001"
        var result = ""
        val valuelist = arrayListOf<ValueInfo>()

        var deviceInfo = FirstDataAnalysisHelper.instance.getDeviceStateByDevID(SinglePackInfoActivity.instance.nowCtrDeviceID)
        val oldcalibrationHashMap = deviceInfo.batchParameterHashMap
        // A field's tag is both its register key in the parameter map and, parsed as hex, its
        // address in ValueInfo.
        edittextJiaoZhunList.forEach {
            val strTag: String = it.tag.toString()
            var strValue: String = it.text.toString()
            var strToHVex = ""
            // An empty field keeps the device's current value; this requires the map to hold that
            // tag, otherwise the non-null assertion throws.
            if (strValue == "") {
                strToHVex = oldcalibrationHashMap[strTag]!!
            } else {
                // These five tags are shown multiplied by 10, so input is divided by 10 with
                // integer division; for example 1234 becomes 123, sent as "007B".
                if (strTag == "F102" || strTag == "F104" || strTag == "F105" || strTag == "F106" || strTag == "F107") {
                    strToHVex = String.format("%04X", strValue.toLong() / 10) //转十六进制
                } else {
                    strToHVex = String.format("%04X", strValue.toLong()) //转十六进制
                }
            }
            var valueinfo = ValueInfo(strTag.toInt(16), strToHVex)
            valuelist.add(valueinfo)
        }

        // Sorting uses ValueInfo's own ordering; the first entry after sorting supplies the start
        // address of the block.
        Collections.sort(valuelist)
        for (i in 0..valuelist.size - 1) {
            var infoTemp = valuelist[i]
            result += infoTemp.strHexValue
        }
        // For the seven calibration fields the prefix is the first address plus "0007", followed
        // by the seven values in order.
        val sumStart = String.format("%04X", valuelist[0].iNumber)
        valuelen = String.format("%04X", valuelist.size)
        result = sumStart + valuelen + result

        // The location is always 0000 (sumSatrt), while the payload begins with the first register
        // address (sumStart); the two names differ by one letter.
        strCmd = CreateCtrDataHelper.getWriteDataByLocNumber(0, 0, sumSatrt, result)
        isSetting = true
        SinglePackInfoActivity.instance.SendCmdData(strCmd, false)
    }

    /**
     * Shows a yes/no dialog with strMsg and, on confirm, writes strHexCmd with empty data; unlike
     * the other writes it leaves isSetting as it is, and the 0804/0805 reply handlers clear it
     * anyway.
     */
    private fun setCmdSureDialog(strHexCmd: String, strMsg: String) {
        AreaAddWindowHint(activity, 0, "", object : AreaAddWindowHint.PeriodListener {
            override fun refreshListener(value: String) {
                val strCmd: String = CreateCtrDataHelper.getWriteDataByLocNumber(0, 0, strHexCmd, "")
                SinglePackInfoActivity.instance.SendCmdData(strCmd, false)
            }

            override fun cancelListener() {}
        }, strMsg, false).show()
    }

    /**
     * Holds the administrator password after it unlocked the calibration panel; while it equals
     * the activity's jiaoZhunCtrPwd, opening the panel skips the prompt.
     */
    private var strNowCtrPwd = ""
    /**
     * Runs a protected action after asking for the four-digit administrator password; iAction 0
     * opens calibration, 1 to 3 send fixed writes, 4, 7 and 8 open text input, and 5 and 6 ask for
     * confirmation.
     */
    private fun showJiaoZhunView(iAction: Int) {
        // Does anything only while the calibration panel is hidden.
        if (viewjiaozhunxinxi.visibility == View.GONE) {
            if (strNowCtrPwd.equals(SinglePackInfoActivity.instance.jiaoZhunCtrPwd)) {
                viewjiaozhunxinxi.visibility = View.VISIBLE
            } else {
                AreaAddWindow(
                    context,
                    R.style.ASlideDialog,
                    resources.getString(R.string.shuru4weiguanliyuanmima),
                    object : AreaAddWindow.PeriodListener {
                        override fun refreshListener(value: String) {
                            // A correct password also reveals the internal software version row
                            // and sets isinput, so later title clicks skip this dialog.
                            if (value.equals(SinglePackInfoActivity.instance.jiaoZhunCtrPwd)) {
                                this@CanShuFragment.lyneiburuanjianbanben.visibility = View.VISIBLE
                                isinput = true
                                // Only the calibration action stores the password in strNowCtrPwd;
                                // the other actions still rely on isinput for later clicks.
                                if (iAction == 0) {
                                    this@CanShuFragment.strNowCtrPwd = value
                                    viewjiaozhunxinxi.visibility = View.VISIBLE
                                } else if (iAction == 1) {
                                    val strCmd: String =
                                        CreateCtrDataHelper.getWriteDataByLocNumber(0, 0, "0000", "F00000010000")
                                    this@CanShuFragment.isSetting = true
                                    SinglePackInfoActivity.instance.SendCmdData(strCmd, false)
                                } else if (iAction == 2) {
                                    val strCmd: String =
                                        CreateCtrDataHelper.getWriteDataByLocNumber(0, 0, "0000", "F00100010000")
                                    this@CanShuFragment.isSetting = true
                                    SinglePackInfoActivity.instance.SendCmdData(strCmd, false)
                                } else if (iAction == 3) {
                                    val strCmd: String =
                                        CreateCtrDataHelper.getWriteDataByLocNumber(0, 0, "0806", "080600010000")
                                    this@CanShuFragment.isSetting = true
                                    SinglePackInfoActivity.instance.SendCmdData(strCmd, false)
                                } else if (iAction == 4) {
                                    inputbmsxinxi(
                                        resources.getString(R.string.bmsxinxixieru),
                                        15,
                                        0
                                    )
                                } else if (iAction == 5) {
                                    setCmdSureDialog("0804", resources.getString(R.string.guanjiqueren))
                                } else if (iAction == 6) {
                                    setCmdSureDialog("0805", resources.getString(R.string.ceshiqueren))
                                } else if (iAction == 7) {
                                    inputbmsxinxi(
                                        resources.getString(R.string.wangluoxinxixieru),
                                        13,
                                        1
                                    )
                                } else if (iAction == 8) {
                                    inputbmsxinxi(
                                        resources.getString(R.string.inputpackxinxi),
                                        32,
                                        2
                                    )
                                }
                            } else {
                                showToast(this@CanShuFragment.resources.getString(R.string.mimacuowu))
                            }
                        }

                        override fun cancle() {}
                    },
                    "",
                    "str_edit_type_pwd",
                    4
                ).show()
            }
        } else {
            viewjiaozhunxinxi.visibility
        }
    }

    /**
     * Short toast on the fragment's context.
     */
    private fun showToast(strMsg: String) {
        Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Turns all parameter fields and ten switches into one sorted block write at location 0000;
     * each field is scaled back from its display unit into a four-hex-digit register value, the
     * reverse of updateSetValue.
     */
    private fun startSaveData() {
        val strCmd: String
        val sumSatrt = "0000"
        var valuelen = "0001"
        var result = ""
        val valuelist = arrayListOf<ValueInfo>()

        var deviceInfo = FirstDataAnalysisHelper.instance.getDeviceStateByDevID(SinglePackInfoActivity.instance.nowCtrDeviceID)
        val oldcalibrationHashMap = deviceInfo.batchParameterHashMap
        // Each field yields one entry keyed by its tag; the ten switch entries below bring the
        // total for the current layout to 75 values, so the length prefix is "004B".
        edittextList.forEach {
            val strTag: String = it.tag.toString()
            var strValue: String = it.text.toString()
            var strToHVex = ""
            // An empty field keeps the device's current raw value, which must exist in the map for
            // that tag or the non-null assertion throws.
            if (strValue == "") {
                strToHVex = oldcalibrationHashMap[strTag]!!
            } else {
                //根据需要进行*/±
                if (strTag == "0001" || strTag == "0002" || strTag == "0003") {
                    // Shown ×10, so input is divided by 10 with integer division; for example 3650
                    // becomes 365, sent as "016D".
                    strToHVex = String.format("%04X", strValue.toLong() / 10) //转十六进制
                } else if (strTag == "000E") {
                    // Shown ×25, so 100 becomes 4, sent as "0004"; remainders are dropped, so 110
                    // also gives 4.
                    strToHVex = String.format("%04X", strValue.toLong() / 25) //转十六进制
                } else if (strTag == "0011" || strTag == "0016" || strTag == "001B" || strTag == "0020" || strTag == "0025" ||
                    strTag == "002A" || strTag == "002F" || strTag == "0031"
                ) {
                    // Shown ×100, so 5000 becomes 50, sent as "0032".
                    strToHVex = String.format("%04X", strValue.toLong() / 100) //转十六进制
                } else if (strTag == "0012" || strTag == "0013" || strTag == "0014" || strTag == "0017" ||
                    strTag == "0018" || strTag == "0019"
                ) {
                    // Rounded to two decimals and then scaled by 100. For example, 3.654 becomes
                    // 3.65, then 365 (016D).
                    var value: Float = strValue.toFloat()
                    var value1: BigDecimal = BigDecimal(value.toString())
                    var value2: BigDecimal = value1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    strToHVex = String.format("%04X", value2.movePointRight(2).toInt()) //转十六进制
                } else if (strTag == "001C" || strTag == "001D" || strTag == "001E" || strTag == "0021" || strTag == "0022" || strTag == "0023") {
                    var value: Float = strValue.toFloat()
                    var value1: BigDecimal = BigDecimal(value.toString())
                    var value2: BigDecimal = value1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    // Rounded to two decimals and then scaled by 1000; for example 3.654 becomes
                    // 3.65, then 3650 (0E42).
                    var value3: Int = value2.movePointRight(3).toInt()
                    strToHVex = String.format("%04X", value3) //转十六进制
                } else if (strTag == "0033" || strTag == "0034" || strTag == "0035" || strTag == "0036" ||
                    strTag == "0037" || strTag == "0038" || strTag == "003A" || strTag == "003B" ||
                    strTag == "003C" || strTag == "003D" || strTag == "003E" || strTag == "003F" ||
                    strTag == "0041" || strTag == "0042" || strTag == "0043" || strTag == "0045" ||
                    strTag == "0046" || strTag == "0047" || strTag == "0048" || strTag == "0049" ||
                    strTag == "004A"
                ) {
                    var value: Float = strValue.toFloat()
                    var value1: BigDecimal = BigDecimal(value.toString())
                    var value2: BigDecimal = value1.setScale(1, BigDecimal.ROUND_HALF_UP)
                    // Rounded to one decimal, scaled by 10 and offset by 2730; for example 25.0
                    // gives 2980 (0BA4) and -10.0 gives 2630 (0A46).
                    var value3: Int = (value2.toFloat() * 10 + 2730).toInt()
                    strToHVex = String.format("%04X", value3) //转十六进制
                } else if (strTag == "0005") {
                    // Scaling depends on the value at 0008: above 16 the input is divided by 10
                    // (200 gives 20, sent as "0014"), otherwise it is sent as is (200 gives
                    // "00C8"); the fraction is cut off after rounding, so 12.345 gives 12.
                    var strCurrentCount: String = oldcalibrationHashMap["0008"]!!
                    if (strCurrentCount.toInt(16) > 16) {
                        strToHVex = String.format(
                            "%04X",
                            (BigDecimal(strValue.toFloat().toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat() / 10)
                                .toInt()
                        )
                    } else {
                        strToHVex = String.format(
                            "%04X",
                            BigDecimal(strValue.toFloat().toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                                .toInt()
                        )
                    }
                } else {
                    // Any other tag is a plain whole number, formatted with at least four hex
                    // digits.
                    strToHVex = String.format("%04X", strValue.toLong()) //转十六进制
                }
            }
            var valueinfo = ValueInfo(strTag.toInt(16), strToHVex)
            valuelist.add(valueinfo)
        }
        //各保护开关的勾选状态
        run {
            // A checked switch is sent as "0001" and an unchecked one as "0000"; the switch
            // addresses sit between the field addresses, so sorting puts them in place.
            val strTag = "0010"
            val strvalue = if (imgzongtiguochong.isChecked) "0001" else "0000"
            var valueinfo = ValueInfo(strTag.toInt(16), strvalue)
            valuelist.add(valueinfo)
        }
        run {
            val strTag = "0015"
            val strvalue = if (imgzongtiguofang.isChecked) "0001" else "0000"
            var valueinfo = ValueInfo(strTag.toInt(16), strvalue)
            valuelist.add(valueinfo)
        }
        run {
            val strTag = "001A"
            val strvalue = if (imgdantiguochong.isChecked) "0001" else "0000"
            var valueinfo = ValueInfo(strTag.toInt(16), strvalue)
            valuelist.add(valueinfo)
        }
        run {
            val strTag = "001F"
            val strvalue = if (imgdantiguofang.isChecked) "0001" else "0000"
            var valueinfo = ValueInfo(strTag.toInt(16), strvalue)
            valuelist.add(valueinfo)
        }
        run {
            val strTag = "0024"
            val strvalue = if (imgchongdianguoliu.isChecked) "0001" else "0000"
            var valueinfo = ValueInfo(strTag.toInt(16), strvalue)
            valuelist.add(valueinfo)
        }
        run {
            val strTag = "0029"
            val strvalue = if (imgfangdianguoliu.isChecked) "0001" else "0000"
            var valueinfo = ValueInfo(strTag.toInt(16), strvalue)
            valuelist.add(valueinfo)
        }
        run {
            val strTag = "0032"
            val strvalue = if (imgdianxingaowen.isChecked) "0001" else "0000"
            var valueinfo = ValueInfo(strTag.toInt(16), strvalue)
            valuelist.add(valueinfo)
        }
        run {
            val strTag = "0039"
            val strvalue = if (imgdianxindiwen.isChecked) "0001" else "0000"
            var valueinfo = ValueInfo(strTag.toInt(16), strvalue)
            valuelist.add(valueinfo)
        }
        run {
            val strTag = "0044"
            val strvalue = if (imghuanjinggongneng.isChecked) "0001" else "0000"
            var valueinfo = ValueInfo(strTag.toInt(16), strvalue)
            valuelist.add(valueinfo)
        }
        run {
            val strTag = "0040"
            val strvalue = if (imgmosgaowenkongzhi.isChecked) "0001" else "0000"
            var valueinfo = ValueInfo(strTag.toInt(16), strvalue)
            valuelist.add(valueinfo)
        }

        // Sorting before concatenation lines the values up with consecutive addresses starting at
        // the first sorted address.
        Collections.sort(valuelist)
        for (i in 0..valuelist.size - 1) {
            var infoTemp = valuelist[i]
            result += infoTemp.strHexValue
        }
        val sumStart = String.format("%04X", valuelist[0].iNumber)
        valuelen = String.format("%04X", valuelist.size)
        result = sumStart + valuelen + result

        strCmd = CreateCtrDataHelper.getWriteDataByLocNumber(0, 0, sumSatrt, result)
        isSetting = true
        SinglePackInfoActivity.instance.SendCmdData(strCmd, false)
    }

    /**
     * Fills calibration fields from the cached parameter map; a field with no entry keeps its
     * text, and an empty map leaves all fields as they are.
     */
    private fun updateJiaoZhunValue() {
        var deviceInfo = FirstDataAnalysisHelper.instance.getDeviceStateByDevID(SinglePackInfoActivity.instance.nowCtrDeviceID)
        val newhMap = deviceInfo.batchParameterHashMap
        if (newhMap.size == 0) return
        edittextJiaoZhunList.forEach {
            val key = it.tag.toString()
            if (newhMap[key] != null) {
                val strNumberValue = newhMap[key]!!
                // F102 and F104 to F107 are shown ×10, matching the division in saveJiaoZhunData;
                // for example "007B" shows as 1230.
                if (key == "F102") {
                    it.setText((strNumberValue.toInt(16) * 10).toString())
                } else if (key == "F104" || key == "F105" || key == "F106" || key == "F107") {
                    it.setText((strNumberValue.toInt(16) * 10).toString())
                } else {
                    it.setText(strNumberValue.toInt(16).toString())
                }
            }
        }
    }

    /**
     * Fills every parameter field and the ten switches from the current device's cached map,
     * converting raw hex into display units; it returns early when the map is empty.
     */
    private fun updateSetValue() {
        var deviceInfo = FirstDataAnalysisHelper.instance.getDeviceStateByDevID(SinglePackInfoActivity.instance.nowCtrDeviceID)
        val newhMap = deviceInfo.batchParameterHashMap
        if (newhMap.size == 0) return
        edittextList.forEach {
            val key = it.tag.toString()
            if (newhMap[key] != null) {
                val strNumberValue = newhMap[key]!!
                // Raw values ×10, so "016D" shows as 3650.
                if (key == "0001" || key == "0002" || key == "0003") {
                    it.setText((strNumberValue.toInt(16)*10).toString())
                } else if (key == "000E") {
                    // Raw values ×25, so "0004" shows as 100.
                    it.setText((strNumberValue.toInt(16)*25).toString())
                } else if (key == "0011" || key == "0016" || key == "001B" || key == "0020" || key == "0025" ||
                    key == "002A" || key == "002F" || key == "0031"
                ) {
                    // Raw values ×100, so "0032" shows as 5000.
                    it.setText((strNumberValue.toInt(16) * 100).toString())
                } else if (key == "0012" || key == "0013" || key == "0014" || key == "0017" || key == "0018" || key == "0019") {
                    // Raw value divided by 100 at two decimals, so "016D" (365) shows as 3.65.
                    it.setText(
                        BigDecimal.valueOf(strNumberValue.toInt(16).toLong()).setScale(2, BigDecimal.ROUND_HALF_UP)
                            .divide(BigDecimal.valueOf(100)).toString()
                    )
                } else if (key == "001C" || key == "001D" || key == "001E" || key == "0021" || key == "0022" || key == "0023") {
                    // Raw value divided by 1000, so "0E42" (3650) shows as 3.65.
                    it.setText(
                        BigDecimal.valueOf(strNumberValue.toInt(16).toLong()).setScale(2, BigDecimal.ROUND_HALF_UP)
                            .divide(BigDecimal.valueOf(1000)).toString()
                    )
                } else if (key == "0033" || key == "0034" || key == "0035" || key == "0036" ||
                    key == "0037" || key == "0038" || key == "003A" || key == "003B" ||
                    key == "003C" || key == "003D" || key == "003E" || key == "003F" ||
                    key == "0041" || key == "0042" || key == "0043" || key == "0045" ||
                    key == "0046" || key == "0047" || key == "0048" || key == "0049" ||
                    key == "004A"
                ) {
                    // The 2730 offset is removed, then the value is divided by 10, so "0BA4"
                    // (2980) shows as 25.0 and "0A46" (2630) shows as -10.0.
                    it.setText(
                        BigDecimal.valueOf((strNumberValue.toInt(16) - 2730).toLong()).setScale(1, BigDecimal.ROUND_HALF_UP)
                            .divide(
                                BigDecimal.valueOf(
                                    10
                                )
                            ).toString()
                    )
                } else if (key == "0005") {
                    // Same 0008 test as in startSaveData: above 16 the raw value is shown ×10,
                    // otherwise as is, so saving and showing stay inverse to each other.
                    var strCurrentCount: String = newhMap["0008"]!!
                    if (strCurrentCount.toInt(16) > 16) {
                        it.setText((strNumberValue.toInt(16) * 10).toString())
                    } else {
                        it.setText(strNumberValue.toInt(16).toString())
                    }
                } else {
                    it.setText(strNumberValue.toInt(16).toString())
                }
            }
        }

        //各保护开关的勾选状态
        run {
            // Each switch is checked when the last two hex digits are "01", so "0001" checks it
            // and "0000" clears it; all ten keys must be in a non-empty map or the assertion
            // throws.
            val strValue = newhMap["0010"]!!
            val blState = strValue.substring(2) == "01"
            imgzongtiguochong.isChecked = blState
        }
        run {
            val strValue: String = newhMap["0015"]!!
            val blState: Boolean = strValue.substring(2) == "01"
            imgzongtiguofang.isChecked = blState
        }
        run {
            val strValue: String = newhMap["001A"]!!
            val blState: Boolean = strValue.substring(2) == "01"
            imgdantiguochong.isChecked = blState
        }
        run {
            val strValue: String = newhMap["001F"]!!
            val blState: Boolean = strValue.substring(2) == "01"
            imgdantiguofang.isChecked = blState
        }
        run {
            val strValue: String = newhMap["0024"]!!
            val blState: Boolean = strValue.substring(2) == "01"
            imgchongdianguoliu.isChecked = blState
        }
        run {
            val strValue: String = newhMap["0029"]!!
            val blState: Boolean = strValue.substring(2) == "01"
            imgfangdianguoliu.isChecked = blState
        }
        run {
            val strValue: String = newhMap["0032"]!!
            val blState: Boolean = strValue.substring(2) == "01"
            imgdianxingaowen.isChecked = blState
        }
        run {
            val strValue: String = newhMap["0039"]!!
            val blState: Boolean = strValue.substring(2) == "01"
            imgdianxindiwen.isChecked = blState
        }
        run {
            val strValue: String = newhMap["0044"]!!
            val blState: Boolean = strValue.substring(2) == "01"
            imghuanjinggongneng.isChecked = blState
        }
        run {
            val strValue: String = newhMap["0040"]!!
            val blState: Boolean = strValue.substring(2) == "01"
            imgmosgaowenkongzhi.isChecked = blState
        }
    }

    /**
     * Shows the internal software version cached for the current device.
     */
    private fun updateVerInfo() {
        var deviceInfo = FirstDataAnalysisHelper.instance.getDeviceStateByDevID(SinglePackInfoActivity.instance.nowCtrDeviceID)
        tvneiburuanjian.setText(deviceInfo.str_neibu_ruanjian_banben)
    }

    /**
     * Inflates the layout only on the first call; later calls return the same view, which keeps
     * field text and listeners across view recreation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!this::viewParent.isInitialized) {
            viewParent = inflater.inflate(R.layout.fragment_canshu, null)
        }
        return viewParent
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Unregisters the receiver registered in onViewCreated, so each register has one matching
     * unregister.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        context?.unregisterReceiver(mBroadcastReceiver)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * On every view creation the fields are refilled and the receiver is registered again, but
     * views are wired only the first time.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isFirstShow) {
            isFirstShow = false
            initView()
        }
        initData()
        // Registration happens after initData, so replies arriving from now on update fields that
        // already hold the cached values.
        reciverBand()
        updateVerInfo()
    }

    override fun onClick(v: View?) {
        var ids: Int? = v?.id
    }

    override fun onResume() {
        super.onResume()
    }
}
