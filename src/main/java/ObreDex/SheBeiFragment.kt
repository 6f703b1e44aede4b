/*
 * Runs a device settings screen. It shows version strings, the BMS clock, a storage interval with
 * start and end times, and the CAN and RS485 protocol choices, all read from the state that
 * FirstDataAnalysisHelper keeps for SinglePackInfoActivity's nowCtrDeviceID. Each tap builds a hex
 * write frame through CreateCtrDataHelper, records its command code in strNowCtrCmd and sends it
 * through SinglePackInfoActivity. Replies arrive as broadcasts whose action is a command code. A
 * set-reply that matches strNowCtrCmd triggers a read-back, and each read-reply refreshes its
 * label and moves on through the activity's shared query list. Every label update goes through
 * requireView(), so it must run only while the view exists.
 */
package ObreDex

import ObreDex.data.CreateCtrDataHelper
import ObreDex.data.DataVolume
import ObreDex.data.DeviceWorkInfo
import ObreDex.data.FirstDataAnalysisHelper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder
import com.aliyun.iot.aep.sdk.log.ALog
import com.paicheng.bms.R
import com.aliyun.iot.ilop.demo.DemoApplication

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

import alterio.data.NibianqidataInfo
import alterio.myView.AddMenuWindowDialog
import alterio.myView.AreaAddWindow
import alterio.myView.SelectDateTimeWindow

/**
 * One onClick serves every row that initView registers with this fragment as listener, and the id
 * decides which editor opens.
 */
class SheBeiFragment : Fragment(), View.OnClickListener {

    /**
     * Guards one-time wiring in onViewCreated. Because onCreateView hands back the same viewParent
     * each time, click listeners set on it the first time stay in place when the view is
     * recreated.
     */
    private var isFirstShow: Boolean = true
    private val TAG = "SheBeiFragment"

    lateinit var viewParent: View
    private lateinit var selectDateTimeWindow: SelectDateTimeWindow

    /**
     * A Handler built with no Looper binds to the Looper of the thread that constructs the
     * fragment, so runnables posted from the IoT callback run on that thread.
     */
    private var handler = Handler()
    /**
     * Holds the command code of the last write sent. The receiver accepts a set-reply only when
     * its action equals this value, and then clears it, so a second copy of the same reply is
     * ignored.
     */
    private var strNowCtrCmd = ""
    /**
     * Pull-to-refresh clears this list, but the receiver walks and trims SinglePackInfoActivity's
     * list of the same name, not this one.
     */
    var sheBeiFragmentQueryList = ArrayList<String>()

    /**
     * Receives the date and time picked in selectDateTimeWindow, with strType carrying the command
     * code given to showDateTimerByValue (0009 or 000A here).
     */
    private val selectDateTimeListener: SelectDateTimeWindow.PeriodListener =
        object : SelectDateTimeWindow.PeriodListener {
            override fun refreshListener(iValue: IntArray, strType: String) {
                strNowCtrCmd = strType

                // Packs year-2000, month, day, hour and minute as two-digit upper-case hex, with a
                // fixed 00 for seconds. For example, [2024, 3, 5, 14, 7] gives "18" "03" "05" "0E"
                // "07" "00", which is "1803050E0700". The year fits two digits only for 2000 to
                // 2255.
                var strValue: String =
                    String.format("%02X", iValue[0] - 2000) + String.format(
                        "%02X",
                        iValue[1]
                    ) + String.format("%02X", iValue[2]) + String.format(
                        "%02X",
                        iValue[3]
                    ) + String.format("%02X", iValue[4]) + String.format("%02X", 0)
                // The code is stored in strNowCtrCmd before sending, so the confirming broadcast
                // can be matched in the receiver's set branch.
                var strCmd =
                    CreateCtrDataHelper.getWriteDataByLocNumber(0, 0, strNowCtrCmd, strValue)
                SinglePackInfoActivity.getInstance().SendCmdData(strCmd, false)

            }

        }


    /**
     * Paints the labels from the cached device state and then asks the cloud for the firmware
     * version. The protocol labels are not filled here, only when a 000D read reply arrives. It
     * runs on every onViewCreated, so the labels reflect whatever the cache holds at that moment.
     */
    private fun initData() {
        updateVerInfo()
        updateDataStateshijian()
        updateDataStatecunchujiange()
        updateDataStatecunchukaishi()
        updateDataStatecunchujieshu()
        getdeviceinfo()
    }

    /**
     * Calls the IoT cloud API path /thing/info/get with the current device's iotId. Only a 200
     * response is read. A failure or any other code leaves tvgujianbanben with its previous text.
     */
    private fun getdeviceinfo() {
        val ctrDeviceID = SinglePackInfoActivity.getInstance().nowCtrDeviceID

        val getThingInfoParams: MutableMap<String?, Any?> = HashMap()
        getThingInfoParams["iotId"] = ctrDeviceID
        val request: IoTRequest =
            IoTRequestBuilder().setPath("/thing/info/get").setApiVersion("1.0.4")
                .setAuthType("iotAuth").setParams(getThingInfoParams).build()

        val ioTAPIClient = IoTAPIClientFactory().client
        ioTAPIClient.send(request, object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
            }

            override fun onResponse(request: IoTRequest, response: IoTResponse) {
                ALog.d(TAG, "onResponse registerVirtualDevice")
                val code: Int = response.code
                val localizedMsg = response.localizedMsg


                if (code == 200) {
                    try {

                        // getString throws JSONException when firmwareVersion is absent. The catch
                        // below logs it and nothing is posted.
                        var firmwareVersion =
                            (response.data as JSONObject).getString("firmwareVersion")

                        // If the reply arrives after the view is destroyed, the label is skipped.
                        handler.post {
                            view?.findViewById<TextView>(R.id.tvgujianbanben)?.setText(
                                firmwareVersion
                            )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

        })

    }

    /**
     * Wires the clickable rows to onClick and the swipe gesture to a full re-query. The spinner
     * stays on until the receiver turns it off.
     */
    private fun initView() {
        requireView().findViewById<LinearLayout>(R.id.llTongYong).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvJiaozhun).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llcunchujiange).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llcunchukaishi).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llcunchujieshu).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llCan).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll485).setOnClickListener(this)


        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // The re-query itself is started by the activity, and the replies come back
                    // through mBroadcastReceiver as read broadcasts.
                    sheBeiFragmentQueryList.clear()

                    SinglePackInfoActivity.getInstance().querySomeThingByNumber()
                    Log.e(TAG, "initView: ++++++++++")
                }
            })
    }


    /**
     * When run, sends a read of command 0007 whose reply repaints the BMS clock through
     * updateDataStateshijian. updateDataStateshijian also removes any pending copy from handler.
     */
    private val runnableTime = object : Runnable {
        override fun run() {

            var strCmd = CreateCtrDataHelper.getReadDataByLocNumber(0, 0, "0007", "")
            SinglePackInfoActivity.getInstance().SendCmdData(
                strCmd,
                SinglePackInfoActivity.getInstance().isInitedDataByPage("SheBeiFragment")
            )
        }
    }


    /**
     * Registers mBroadcastReceiver for the listed command codes. Any action not listed never
     * reaches onReceive. The registration happens on every onViewCreated and is undone in
     * onDestroyView, so the two must stay paired.
     */
    private fun reciverBand() {
        var filter: IntentFilter = IntentFilter()
        // Only these actions reach the receiver. The "0002" and "0003" branches below therefore
        // never fire through this registration.
        filter.addAction("0007")
        filter.addAction("0008")
        filter.addAction("0009")
        filter.addAction("000A")
        filter.addAction("000C")
        filter.addAction("000D")
        filter.addAction("0001")
        filter.addAction("0004")
        filter.addAction("0005")

        if (context != null) {
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
            context!!.registerReceiver(
                mBroadcastReceiver,
                filter,
                Context.RECEIVER_NOT_EXPORTED
            )
        }
    }

    /**
     * Handles every reply in a fixed order. It stops the refresh spinner, drops replies for other
     * devices, shows a toast on failure, and then takes either the set-confirmation path or the
     * read-reply path. Only the read path advances the query list.
     */
    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // This runs before the device and state checks, so any broadcast at all ends the
            // spinner, even one for another device or one reporting an error.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            val action = intent.action
            val strIotID = intent.getStringExtra("strIotID")
            val blState = intent.getBooleanExtra("blState", false)


            if (strIotID != SinglePackInfoActivity.getInstance().nowCtrDeviceID)
                return

            // A failed reply shows strMessage and returns early. It neither clears strNowCtrCmd
            // nor removes its action from the query list, so a pending query stays at the head.
            if (blState == false) {
                var strMessage = intent.getStringExtra("strMessage")
                showToast("error：" + strMessage)
                return
            }

            var blSetCmd = intent.getBooleanExtra("blSetCmd", false)
            Log.e(
                TAG,
                "onReceive:+++++ " + blSetCmd + "action+++" + action
            )
            // For a confirmed write, the resend loop is stopped and the same code is read back so
            // the label shows what the device now holds. For example, tapping tvJiaozhun sets
            // 0007. The set-reply for 0007 sends a read of 0007, and that second broadcast, with
            // blSetCmd false, calls updateDataStateshijian.
            if (blSetCmd) {
                if (strNowCtrCmd == action) {

                    DemoApplication.getInstance().stopSend()
                    strNowCtrCmd = ""
                    showToast(resources.getString(R.string.caozuochenggong))

                    var strCmd = CreateCtrDataHelper.getReadDataByLocNumber(0, 0, action, "")
                    SinglePackInfoActivity.getInstance().SendCmdData(
                        strCmd,
                        SinglePackInfoActivity.getInstance().isInitedDataByPage(TAG)
                    )
                }
            } else {
                if (action.equals("0007")) {
                    updateDataStateshijian()
                } else if (action.equals("000D")) {
                    updateDataStateNiBianQi()
                } else if (action.equals("0008")) {
                    updateDataStatecunchujiange()
                } else if (action.equals("0009")) {
                    updateDataStatecunchukaishi()
                } else if (action.equals("000A")) {
                    updateDataStatecunchujieshu()
                } else if (action.equals("0001")) {
                    // The device's mcu_shuju field is hex text. It is turned into bytes and
                    // decoded with the platform default charset, which is UTF-8 on Android, before
                    // being shown in tvmcu.
                    var deviceState =
                        FirstDataAnalysisHelper.getInstance()
                            .getDeviceStateByDevID(SinglePackInfoActivity.getInstance().nowCtrDeviceID)
                    requireView().findViewById<TextView>(R.id.tvmcu).setText(
                        String(
                            DataVolume.hexStringToBytes(
                                deviceState.mcu_shuju
                            )
                        )
                    )
                    updateVerInfo()
                    // Command 0001 also stops the resend loop itself, separately from the queue
                    // handling below.
                    DemoApplication.getInstance().stopSend()
                } else if (action.equals("0002")) {
                    var deviceState =
                        FirstDataAnalysisHelper.getInstance()
                            .getDeviceStateByDevID(SinglePackInfoActivity.getInstance().nowCtrDeviceID)
                    requireView().findViewById<TextView>(R.id.tvruanjianbanben).setText(
                        deviceState.str_ruanjian_banben.toString()
                    )
                } else if (action.equals("0003")) {
                    var deviceState =
                        FirstDataAnalysisHelper.getInstance()
                            .getDeviceStateByDevID(SinglePackInfoActivity.getInstance().nowCtrDeviceID)
                    requireView().findViewById<TextView>(R.id.tvyingjianbanben).setText(
                        deviceState.str_yingjian_banben.toString()
                    )
                } else if (action.equals("0004")) {
                    Log.e(
                        TAG,
                        "onReceive: 收到bms信息查询"
                    )
                    var deviceState =
                        FirstDataAnalysisHelper.getInstance()
                            .getDeviceStateByDevID(SinglePackInfoActivity.getInstance().nowCtrDeviceID)
                    requireView().findViewById<TextView>(R.id.tvbmsxinxi).setText(
                        deviceState.str_bms_chenpian_xinxi.toString()
                    )
                } else if (action.equals("0005")) {
                    var deviceState =
                        FirstDataAnalysisHelper.getInstance()
                            .getDeviceStateByDevID(SinglePackInfoActivity.getInstance().nowCtrDeviceID)
                    requireView().findViewById<TextView>(R.id.tvpackxinxi).setText(
                        deviceState.str_pack_chenpian_xinxi.toString()
                    )
                }

                // Every read reply, whatever its action, is checked against the activity's pending
                // query list. For example, with [0001, 0004, 0005], a reply to 0001 leaves [0004,
                // 0005] and sends a read of 0004. A later reply to 0005 removes 0005 and sends
                // 0004 again, because the head is always what gets requested next.
                val indexOf =
                    SinglePackInfoActivity.getInstance().sheBeiFragmentQueryList.indexOf(action)
                if (indexOf >= 0) {
                    Log.e(
                        TAG,
                        "设备信息，?????????"
                    )
                    // remove drops only the first occurrence, so a code listed twice is requested
                    // again later.
                    SinglePackInfoActivity.getInstance().sheBeiFragmentQueryList.remove(action)
                    Log.e(
                        TAG,
                        "设备信息，?????????" + SinglePackInfoActivity.getInstance().sheBeiFragmentQueryList.toString()
                    )
                    if (SinglePackInfoActivity.getInstance().sheBeiFragmentQueryList.size > 0) {
                        // Spaces successive reads 200 ms apart. The wait happens inside onReceive,
                        // on the thread that delivers the broadcast.
                        Thread.sleep(200)
                        val strKey =
                            SinglePackInfoActivity.getInstance().sheBeiFragmentQueryList.get(0)
                        val strSend =
                            CreateCtrDataHelper.getReadDataByLocNumber(0, 0, strKey, "")
                        SinglePackInfoActivity.getInstance().SendCmdData(
                            strSend,
                            SinglePackInfoActivity.getInstance().isInitedDataByPage(TAG)
                        )
                        Log.e(
                            TAG,
                            "设备信息，?????????" + strSend
                        )
                    } else {
                        Log.e(
                            TAG,
                            "设备信息，查询完毕！！！"
                        )
                        DemoApplication.getInstance().stopSend()
                        // Once the list is empty, the page is recorded as initialized under TAG.
                        // Later read sends pass isInitedDataByPage(TAG) as their flag.
                        SinglePackInfoActivity.getInstance().addInitDataByPage(TAG)
                    }
                }
            }
        }
    }

    /**
     * Inflates the layout only once and returns the same view on later calls. Passing a null root
     * means the layout_ attributes on the layout's root element are not applied.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        if (!this::viewParent.isInitialized) {
            viewParent = inflater.inflate(R.layout.fragment_shebei, null)
        }

        return viewParent
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Undoes the registration made by reciverBand, keeping one registration for each created view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        if (context != null) {
            context!!.unregisterReceiver(mBroadcastReceiver)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * The first call wires the clicks and builds the date-time window. Every call repaints the
     * labels and registers the receiver again, which relies on onDestroyView having unregistered
     * it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isFirstShow) {
            isFirstShow = false
            initView()
            selectDateTimeWindow =
                SelectDateTimeWindow(context, R.style.ASlideDialog, "", selectDateTimeListener)
        }
        initData()
        reciverBand()
        if (SinglePackInfoActivity.getInstance().isCtrTypeBLE()) {
            updateVerInfo()
        } else {
            updateVerInfo()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.ll485 -> {
                setNiBianqi(false)
            }
            R.id.llCan -> {
                setNiBianqi(true)
            }
            // The label reads like "15min". Stripping "min" returns the number that
            // setDingshiJiange treats as the current value.
            R.id.llcunchujiange -> {
                setDingshiJiange(
                    requireView().findViewById<TextView>(R.id.tvCunchujiange).text.toString()
                        .replace("min", "")
                )
            }
            // Opens the date-time picker for command 0009 with the label's current text. The text
            // must match the format that setdingshikaishi splits.
            R.id.llcunchukaishi -> {
                setdingshikaishi(
                    resources.getString(R.string.dingshicunchukaishishijian),
                    "0009",
                    requireView().findViewById<TextView>(R.id.tvcunchukaishi).text.toString()
                )
            }
            R.id.llcunchujieshu -> {
                setdingshikaishi(
                    resources.getString(R.string.dingshicunchujieshushijian),
                    "000A",
                    requireView().findViewById<TextView>(R.id.tvcunchujieshu).text.toString()
                )
            }

            // Writes the phone's current local time to the device clock. Calendar.MONTH starts at
            // 0, hence the +1. For example, 2024-03-05 14:07:09 gives "1803050E0709", with real
            // seconds in this case, unlike the picker's fixed 00.
            R.id.tvJiaozhun -> {
                strNowCtrCmd = "0007"
                var calendar = Calendar.getInstance()
                var strValue: String =
                    String.format("%02X", calendar.get(Calendar.YEAR) - 2000).toString() +
                            String.format(
                                "%02X",
                                calendar.get(Calendar.MONTH) + 1
                            ) + String.format(
                        "%02X",
                        calendar.get(Calendar.DAY_OF_MONTH)
                    ) + String.format(
                        "%02X",
                        calendar.get(Calendar.HOUR_OF_DAY)
                    ) + String.format(
                        "%02X",
                        calendar.get(Calendar.MINUTE)
                    ) + String.format("%02X", calendar.get(Calendar.SECOND))
                var strCmd = CreateCtrDataHelper.getWriteDataByLocNumber(
                    0,
                    0,
                    strNowCtrCmd,
                    strValue
                )

                SinglePackInfoActivity.getInstance().SendCmdData(strCmd, false)
            }


            R.id.llTongYong -> {
                var context1 = context
                TongYongInfoActivity()
                startActivity(Intent(context1, TongYongInfoActivity::class.java))
            }
        }
    }

    /**
     * Builds the protocol menu. Each code the device reports in sure485List or sureCanList is
     * matched against the catalog entries whose number field parses as hex. Each match becomes a
     * row, so duplicate catalog entries give duplicate rows. A code with no match becomes an
     * unknown-protocol entry that is appended to the catalog and saved back to the device state.
     * The RS485 pass always runs, even for the CAN menu.
     */
    private fun setNiBianqi(blTypeCan: Boolean) {
        var deviceState =
            FirstDataAnalysisHelper.getInstance()
                .getDeviceStateByDevID(SinglePackInfoActivity.getInstance().nowCtrDeviceID)

        var mListName = ArrayList<String>()
        var mListValue = ArrayList<NibianqidataInfo.DataBean>()
        var strTitle = resources.getString(R.string.sibawuxieyi)

        for (i in 0 until deviceState.sure485List.size) {
            var blHaveVal = false
            for (j in 0 until deviceState.sibwListdata.size) {

                if (deviceState.sibwListdata.size > 0) {
                    if (deviceState.sure485List.get(i) == (Integer.parseInt(deviceState.sibwListdata.get(j).number,
                            16))
                    ) {
                        blHaveVal = true
                        mListName.add(deviceState.sibwListdata.get(j).protocolName)
                        mListValue.add(deviceState.sibwListdata.get(j))
                    }
                }
            }
            // Example: sure485List [1, 26] with a catalog holding only "01" gives the rows [name
            // of 01, weizhixieyi]. It also adds the entry "1a", which parseInt reads back as 26,
            // so the next opening finds a match.
            if (!blHaveVal) {
                var dataBeans = NibianqidataInfo.DataBean()
                var strValue = String.format("%02x", deviceState.sure485List.get(i))
                dataBeans.setDType("RS485")
                dataBeans.setNumber(strValue)
                dataBeans.setProtocolName(resources.getString(R.string.weizhixieyi))
                deviceState.sibwListdata.add(dataBeans)
                FirstDataAnalysisHelper.getInstance().setDeviceStateByDevID(deviceState)

                mListName.add(resources.getString(R.string.weizhixieyi))
                mListValue.add(dataBeans)
            }
        }
        // The CAN menu discards the RS485 rows built above. Any unknown RS485 entries added to the
        // state during that pass remain.
        if (blTypeCan) {
            strTitle = resources.getString(R.string.canxieyi)
            mListValue.clear()
            mListName.clear()
            for (i in 0 until deviceState.sureCanList.size) {
                var blHaveVal = false
                for (j in 0 until deviceState.canListdata.size) {

                    if (deviceState.canListdata.size > 0) {
                        if (deviceState.sureCanList.get(i) == (Integer.parseInt(deviceState.canListdata.get(j).number,
                                16))
                        ) {
                            blHaveVal = true
                            mListName.add(deviceState.canListdata.get(j).protocolName)
                            mListValue.add(deviceState.canListdata.get(j))
                        }
                    }
                }
                if (!blHaveVal) {
                    var dataBeans = NibianqidataInfo.DataBean()
                    var strValue = String.format("%02x", deviceState.sureCanList.get(i))
                    dataBeans.setDType("CAN")
                    dataBeans.setNumber(strValue)
                    dataBeans.setProtocolName(resources.getString(R.string.weizhixieyi))
                    deviceState.canListdata.add(dataBeans)
                    FirstDataAnalysisHelper.getInstance().setDeviceStateByDevID(deviceState)

                    mListName.add(resources.getString(R.string.weizhixieyi))
                    mListValue.add(dataBeans)
                }
            }
        }

        val menuWindow = AddMenuWindowDialog(context, R.style.ASlideDialog, mListName, strTitle)
        // position indexes mListValue, which was filled in the same order as mListName, so each
        // row maps to its entry.
        menuWindow.setListener(object : AddMenuWindowDialog.PeriodListener {
            override fun refreshListener(position: Int, strItem: String) {

                deviceState.sibwList.indexOf(strItem)
                for (i in 0 until deviceState.sibwListdata.size) {
                }
                // The payload is always four hex digits of CAN followed by four of RS485. Picking
                // RS485 "1a" with i_can_xieyi 3 gives "0003001A".
                var n485Value = mListValue.get(position).number
                var nSetValue = Integer.parseInt(n485Value, 16)
                var strData1 = String.format("%04X", deviceState.i_can_xieyi)
                strData1 += String.format("%04X", nSetValue)

                // For the CAN menu, the chosen value goes first and the current i_485_xieyi is
                // kept. Picking "05" with i_485_xieyi 26 gives "0005001A".
                if (blTypeCan) {
                    for (i in 0 until deviceState.canListdata.size) {
                    }
                    var nCanValue = mListValue.get(position).number
                    var nCanSetValue = Integer.parseInt(nCanValue, 16)
                    strData1 = String.format("%04X", nCanSetValue)
                    strData1 += String.format("%04X", deviceState.i_485_xieyi)
                }

                // The confirming broadcast triggers a read of 000D, which repaints both protocol
                // labels through updateDataStateNiBianQi.
                strNowCtrCmd = "000D"
                var strCmd =
                    CreateCtrDataHelper.getWriteDataByLocNumber(0, 0, strNowCtrCmd, strData1)

                SinglePackInfoActivity.getInstance().SendCmdData(strCmd, false)

            }
        });
        menuWindow.show()
    }

    /**
     * Expects text such as "2024-03-05 14:07", with a space, then dashes in the date and colons in
     * the time. That example yields ["2024", "3", "5", "14", "7"], since toInt drops leading
     * zeros. Text without a space fails at get(1), and a non-numeric field makes toInt throw.
     */
    private fun setdingshikaishi(strTitle: String, strCMD: String, strVal: String) {

        var strTime =
            strVal.split(" ")
        var strDate = strTime.get(0).split("-")
        var strHour = strTime.get(1).split(":")
        var dataTime = arrayListOf<String>(
            strDate.get(0),
            strDate.get(1).toInt().toString(),
            strDate.get(2).toInt().toString(),
            strHour.get(0).toInt().toString(),
            strHour.get(1).toInt().toString()
        )
        selectDateTimeWindow.showDateTimerByValue(strTitle, dataTime, strCMD)
    }

    /**
     * Opens a numeric editor seeded with the current interval. Sending happens only when the
     * entered value differs from the starting text.
     */
    private fun setDingshiJiange(strVal: String) {
        var strName = resources.getString(R.string.dingshicunchujaingeshijian)
        var menuWindow = AreaAddWindow(
            context,
            R.style.ASlideDialog,
            strName,
            object : AreaAddWindow.PeriodListener {
                override fun refreshListener(strValue: String) {
                    if (strVal == strValue) {
                        return
                    }
                    strNowCtrCmd = "0008"
                    // toInt throws on empty or non-numeric text. %02X gives two digits only for 0
                    // to 255, for example 15 becomes "0F" and 255 becomes "FF".
                    var strPeriod = strValue.toInt()
                    var str = String.format("%02X", strPeriod)
                    var strCmd =
                        CreateCtrDataHelper.getWriteDataByLocNumber(0, 0, strNowCtrCmd, str)

                    SinglePackInfoActivity.getInstance().SendCmdData(strCmd, false)

                }

                override fun cancle() {

                }
            }, strVal, "edit_type_number"
            , 3
            , "min",
            0, 255
        )

        menuWindow.show()
    }


    private fun showToast(strMsg: String) {
        Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Fills the CAN and RS485 labels the same way. A value of 0xffff shows the literal "11", and
     * an empty catalog shows weizhixieyi. Otherwise the catalog name is looked up by hex number,
     * and if the code is missing from the reported sure list, feifaxieyi replaces it. For example,
     * with i_can_xieyi 5, a catalog entry "05" and sureCanList without 5, the name is set and then
     * overwritten.
     */
    private fun updateDataStateNiBianQi() {

        var deviceState =
            FirstDataAnalysisHelper.getInstance()
                .getDeviceStateByDevID(SinglePackInfoActivity.getInstance().nowCtrDeviceID)

        if (deviceState.i_can_xieyi == 0xffff) {
            requireView().findViewById<TextView>(R.id.tvCanInfo).setText("11")
        } else {
            var blHaveVal = false
            if (deviceState.canListdata.size > 0) {

                // When several catalog entries share a number, the last match is the name that
                // stays on the label.
                for (j in 0 until deviceState.canListdata.size) {
                    if (deviceState.i_can_xieyi == (Integer.parseInt(deviceState.canListdata.get(j).number,
                            16))
                    ) {
                        requireView().findViewById<TextView>(R.id.tvCanInfo)
                            .setText(deviceState.canListdata.get(j).protocolName)
                        blHaveVal = true
                    }
                }
                var blHaveCan = false
                for (i in 0 until deviceState.sureCanList.size) {
                    if (deviceState.i_can_xieyi == deviceState.sureCanList.get(i)) {
                        blHaveCan = true
                    }
                }

                // When the code is in the sure list but has no catalog name, the label shows
                // weizhixieyi. When the code is outside the sure list, feifaxieyi shows whether or
                // not a name was found.
                if (blHaveCan) {
                    if (!blHaveVal) {
                        requireView().findViewById<TextView>(R.id.tvCanInfo)
                            .setText(resources.getString(R.string.weizhixieyi))
                    }
                } else {
                    if (!blHaveVal) {
                        requireView().findViewById<TextView>(R.id.tvCanInfo)
                            .setText(resources.getString(R.string.feifaxieyi))
                    } else {
                        requireView().findViewById<TextView>(R.id.tvCanInfo)
                            .setText(resources.getString(R.string.feifaxieyi))
                    }

                }

            } else {
                requireView().findViewById<TextView>(R.id.tvCanInfo)
                    .setText(resources.getString(R.string.weizhixieyi))
            }
        }

        // The RS485 label follows exactly the same rules, using i_485_xieyi, sibwListdata and
        // sure485List.
        if (deviceState.i_485_xieyi == 0xffff) {
            requireView().findViewById<TextView>(R.id.tv485Info).setText("11")
        } else {

            var blHaveVal = false
            if (deviceState.sibwListdata.size > 0) {
                for (j in 0 until deviceState.sibwListdata.size) {
                    if (deviceState.i_485_xieyi == (Integer.parseInt(deviceState.sibwListdata.get(j).number,
                            16))
                    ) {
                        requireView().findViewById<TextView>(R.id.tv485Info)
                            .setText(deviceState.sibwListdata.get(j).protocolName)
                        blHaveVal = true
                    }

                }
                var blHaveCan = false
                for (i in 0 until deviceState.sure485List.size) {
                    if (deviceState.i_485_xieyi == deviceState.sure485List.get(i)) {
                        blHaveCan = true
                    }
                }

                if (blHaveCan) {
                    if (!blHaveVal) {
                        requireView().findViewById<TextView>(R.id.tv485Info)
                            .setText(resources.getString(R.string.weizhixieyi))
                    }
                } else {
                    if (!blHaveVal) {
                        requireView().findViewById<TextView>(R.id.tv485Info)
                            .setText(resources.getString(R.string.feifaxieyi))
                    } else {
                        requireView().findViewById<TextView>(R.id.tv485Info)
                            .setText(resources.getString(R.string.feifaxieyi))
                    }

                }


            } else {
                requireView().findViewById<TextView>(R.id.tv485Info)
                    .setText(resources.getString(R.string.weizhixieyi))
            }
        }
    }

    /**
     * The "min" suffix added here is the one onClick strips before opening the interval editor, so
     * the two must stay in step.
     */
    private fun updateDataStatecunchujiange() {
        var deviceState =
            FirstDataAnalysisHelper.getInstance()
                .getDeviceStateByDevID(SinglePackInfoActivity.getInstance().nowCtrDeviceID)
        requireView().findViewById<TextView>(R.id.tvCunchujiange).setText(
            deviceState.i_dingshi_jiange.toString() + "min"
        )
    }

    /**
     * Copied unchanged from the device state. Its format must stay parseable by setdingshikaishi
     * when the row is tapped.
     */
    private fun updateDataStatecunchujieshu() {
        var deviceState =
            FirstDataAnalysisHelper.getInstance()
                .getDeviceStateByDevID(SinglePackInfoActivity.getInstance().nowCtrDeviceID)
        requireView().findViewById<TextView>(R.id.tvcunchujieshu).setText(
            deviceState.str_dingshi_jieshu_shijian
        )
    }

    private fun updateDataStatecunchukaishi() {
        var deviceState =
            FirstDataAnalysisHelper.getInstance()
                .getDeviceStateByDevID(SinglePackInfoActivity.getInstance().nowCtrDeviceID)
        requireView().findViewById<TextView>(R.id.tvcunchukaishi).setText(
            deviceState.str_dingshi_kaishi_shijian
        )
    }

    /**
     * Shows str_bms_time without its last colon-separated field. For example, "2024-03-05
     * 14:07:09" displays as "2024-03-05 14:07". That field is also parsed with toInt, which throws
     * if it is not numeric.
     */
    private fun updateDataStateshijian() {
        var deviceState =
            FirstDataAnalysisHelper.getInstance()
                .getDeviceStateByDevID(SinglePackInfoActivity.getInstance().nowCtrDeviceID)

        var bmsTime = deviceState.str_bms_time
        var sec =
            bmsTime.substring(bmsTime.lastIndexOf(":") + 1).toInt()

        requireView().findViewById<TextView>(R.id.tvbmsTime).setText(
            bmsTime.substring(
                0,
                bmsTime.lastIndexOf(":")
            )
        )

        // Cancels any pending runnableTime, so no further 0007 read stays queued on handler once
        // the clock has been shown.
        handler.removeCallbacks(runnableTime)

    }

    /**
     * Repaints the software, hardware and pack labels from the cached state. The BMS info label is
     * filled only by a 0004 reply.
     */
    private fun updateVerInfo() {
        var deviceState =
            FirstDataAnalysisHelper.getInstance()
                .getDeviceStateByDevID(SinglePackInfoActivity.getInstance().nowCtrDeviceID)

        requireView().findViewById<TextView>(R.id.tvruanjianbanben)!!.setText(
            deviceState.str_ruanjian_banben
        )

        requireView().findViewById<TextView>(R.id.tvyingjianbanben)!!.setText(
            deviceState.str_yingjian_banben
        )

        requireView().findViewById<TextView>(R.id.tvpackxinxi)!!.setText(
            deviceState.str_pack_chenpian_xinxi
        )
    }
}
