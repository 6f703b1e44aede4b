/*
 * Shows the account's bound Wi-Fi devices in a draggable list and takes a tapped device through
 * LAN discovery, version reads and firmware offers before opening its detail screen.
 * initDeviceList fills wifiDeviceInfoBeanList from the cloud, and the adapter reads that list in
 * place. EventBus messages and a broadcast receiver then update device status, remove unbound
 * devices, report TCP link changes and drive the upgrade prompts. The steps share
 * nowCkDeviceInfoBean, upgradecode, isupgradeoverwifi and the application-wide istcpmode and
 * tcpdevicename. onViewCreated must run initUI once before any of this, and onResume and onPause
 * switch broadcast handling on and off through the isshowpage flags.
 */
package alterio

import ObreDex.OTALogActivity
import ObreDex.SinglePackInfoActivity
import ObreDex.data.CreateCtrDataHelper
import ObreDex.data.FirstDataAnalysisHelper
import ObreDex.data.LeaseBean
import ObreDex.data.ResultDeviceVerInfo

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice
import com.aliyun.alink.linksdk.tools.ThreadTools
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder
import com.aliyun.iot.aep.sdk.log.ALog
import com.aliyun.iot.ilop.demo.DemoApplication
import com.aliyun.iot.ilop.demo.page.adapter.RecyclerViewAdapter
import com.aliyun.iot.ilop.demo.page.bean.CKDeviceInfoBean
import com.paicheng.bms.R
import com.zalleLia.data.MessageInfo
import com.zalleLia.data.WIFIMessageInfo

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import alterio.accountInfo.MyLoginActivity
import alterio.adapter.recyclerviewhelp.CustomItemTouchCallback
import alterio.data.ProductInfo
import alterio.data.ResultFirmwareInfo
import alterio.http.HttpHelperByUser
import alterio.myView.AreaAddWindow
import alterio.myView.AreaAddWindowHint
import alterio.myView.AreaDownloadFirmwareWindow
import alterio.myView.AreaOTAProgressWindow
import alterio.myView.AreanotitalWindow
import alterio.myView.LoadingDialog
import alterio.myView.LoadingProgressDialog
import alterio.myView.OtatopDailog
import alterio.myView.SelectMenuWindowDialog
import alterio.network.ScanBLEDevActivity
import alterio.util.FindDeviceIP
import alterio.util.TCPClientS
import alterio.zxing.CaptureActivity

/**
 * The fragment keeps its inflated view and its setup across view recreation, so listeners, the
 * adapter and registrations made on first show stay in place for the fragment's life.
 */
class HomeFragment : Fragment() {
    private val TAG = "HomeFragment"
    /**
     * Inflated once and returned by every onCreateView call, so later views are the same object
     * that initUI already wired.
     */
    lateinit var viewParent: View
    private lateinit var wifiAdapter: RecyclerViewAdapter

    private var wifiItemTouchHelper: ItemTouchHelper? = null
    private var wifiItemTouchCallback: CustomItemTouchCallback? = null
    /**
     * This list object is handed to the adapter, so it must be cleared and refilled in place
     * rather than replaced. Every adapter callback position indexes into it.
     */
    private var wifiDeviceInfoBeanList = ArrayList<CKDeviceInfoBean>()

    /**
     * Stays null until initUI creates it, which is why most calls use a safe call. The UDP search
     * also reads whether it is showing to decide when to stop.
     */
    private var loading: LoadingDialog? = null
    private var loadingProgressDialog: LoadingProgressDialog? = null

    /**
     * Guards the one-time setup in onViewCreated, so EventBus and the receiver are each registered
     * only once.
     */
    private var isFirstShow = true
    /**
     * True between onResume and onPause. BROADCAST_UPDATE_LAN acts on the link status only while
     * this is set.
     */
    var isFragmentVisible = false
    /**
     * A Handler built with no argument binds to the looper of the thread that constructs the
     * fragment. Network callbacks post to it so that toasts and list reloads run there.
     */
    private var mHandler = Handler()


    /**
     * Upgrade handshake state: 0 idle, 1 after the device reports OTA state 1, and 2 after it
     * reports state 2. Only state 2 lets an i_WIFI_READ_Dev_Info event act, and onPause resets the
     * value to 0.
     */
    private var isupgradeoverwifi = 0
    /**
     * Firmware code used for the next lookup. It is set from the server result in Checkversion,
     * from the device report, from user input in the code dialogs, or from the fixed code on an
     * icon tap.
     */
    private var upgradecode = ""

    /**
     * Set to true together with state 2. The Dev_Info branches act on a reported code or an empty
     * report only while it is true.
     */
    var isupgradedicontent = false

    /**
     * The device that the current tap, menu or upgrade flow is about. The UDP search, TCP
     * callbacks and broadcast handlers dereference its iotId and deviceName with !!, so a flow
     * must set it before any of them run.
     */
    var nowCkDeviceInfoBean: CKDeviceInfoBean? = null

    private var areaOTAProgressWindow: AreaOTAProgressWindow? = null
    /**
     * softwareVersion from the last getdeviceversion result. It is passed to OTALogActivity as
     * devicebinversion.
     */
    private var nowdevicebinversion = ""

    /**
     * Created in onViewCreated. It receives UDP replies from findDeviceIP and runs udpRunnable, so
     * onPause removes that runnable from it.
     */
    var handler: Handler? = null
    /**
     * Adapter position of the last device tapped for control. The OTA-state handler reads the list
     * at this index later, so it gets whatever entry sits there at that moment.
     */
    private var check = 0
    /**
     * Broadcasts about the LAN link and TCP overflow are dropped unless this is true, that is,
     * between onResume and onPause.
     */
    private var isshowpage = false
    /**
     * SCAN_QR results are handled only while this is true. It is cleared before opening the BLE
     * scan screen and set again in onResume.
     */
    private var isshowpagescantag = false

    /**
     * Compared with the selected iotId in the OTA-state handler. A match within the provisioning
     * window opens the detail screen directly.
     */
    var pagetag = "0"
    /**
     * Filled from the parsed device state when the "0002" broadcast arrives.
     */
    var bmsruanjianbanben = ""
    /**
     * Filled from the parsed device state when the "0003" broadcast arrives.
     */
    var bmsyingjianbanben = ""

    /**
     * Sends UDP search commands. Replies come back to handler as message 123321 carrying IP and
     * DeviceName.
     */
    val findDeviceIP = FindDeviceIP()

    // Remaining UDP search attempts for the selected device
    var iFindCount = 5


    /**
     * homeFragment is assigned only on first show in onViewCreated, so calling getInstance before
     * that throws, because the lateinit field is read uninitialized.
     */
    companion object {
        private lateinit var homeFragment: HomeFragment
        fun getInstance(): HomeFragment {
            return homeFragment
        }
    }

    /**
     * Dispatches on the intent action. It is registered in reciverBand with RECEIVER_NOT_EXPORTED,
     * so only broadcasts sent from inside the app arrive here.
     */
    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The "scan" extra is read with !!, so a SCAN_QR intent without it throws.
            if (intent.action.equals("SCAN_QR") && isshowpagescantag) {
                val scancode = intent.getStringExtra("scan")!!
                // Only share codes with this prefix go to the server. Any other scanned text gives
                // an invalid-code toast.
                if (!scancode.startsWith("THING_SHARE")) {
                    Toast.makeText(
                        DemoApplication.getInstance(),
                        getString(R.string.wuxiao_erweima),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // The whole scanned string is sent as qrKey to bind the shared device to this
                // account.
                val params: MutableMap<String, Any> = HashMap()
                params["qrKey"] = scancode

                val request = IoTRequestBuilder()
                    .setPath("/uc/scanBindByShareQrCode")
                    .setApiVersion("1.0.8")
                    .setAuthType("iotAuth")
                    .setParams(params)
                    .build()
                val apiClient = IoTAPIClientFactory().client
                // The client calls back off the UI thread, so both outcomes post to mHandler
                // before touching toasts or the list.
                apiClient.send(request, object : IoTCallback {
                    override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                        mHandler.post { showToast(e.toString()) }
                    }

                    override fun onResponse(request: IoTRequest, response: IoTResponse) {
                        ALog.d(TAG, "onResponse registerVirtualDevice")
                        val respCode: Int = response.code
                        // Joins the code and message with no separator. For example, code 500 with
                        // message "busy" shows "500busy".
                        val content: String = "" + respCode + response.getLocalizedMsg()
                        if (respCode != 200) {
                            mHandler.post { showToast(content) }
                        } else {
                            // After a successful bind the list is reloaded so that the shared
                            // device appears.
                            mHandler.post {
                                showToast(resources.getString(R.string.saomatianjia))
                                initDeviceList()
                            }
                        }
                    }
                })
            } else if (intent.action.equals("BIND_DEV_SUCCESS")) {
                // A finished provisioning elsewhere reloads the list.
                initDeviceList()
            } else if (intent.action.equals("0002")) {
                // The "0002" reply stores the software version and then asks the device for
                // control type 0003. The "0003" branch below stores the hardware version. Both
                // read nowCkDeviceInfoBean with !!.
                bmsruanjianbanben =
                    FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(nowCkDeviceInfoBean!!.iotId).str_ruanjian_banben.toString()

                val ctrType = "0003"
                val strcontent = ""

                // Builds the read frame for ctrType with an empty payload and sends it to the
                // selected device through the application.
                val databyte = CreateCtrDataHelper.getReadDataByLocNumber(
                    0,
                    0,
                    ctrType,
                    strcontent
                )
                DemoApplication.getInstance().StartSendDataByIotIdTimeOutByCtrType(
                    nowCkDeviceInfoBean!!.iotId,
                    databyte,
                    false,
                    false
                )
                Log.e(TAG, "onReceive: bms ruanjianbanben////" + bmsruanjianbanben)
            } else if (intent.action.equals("0003")) {
                // Reads the hardware version from the same per-device parsed state used for the
                // software version.
                bmsyingjianbanben =
                    FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(nowCkDeviceInfoBean!!.iotId).str_yingjian_banben.toString()
                Log.e(TAG, "onReceive: bms yingjianbanben////" + bmsyingjianbanben)

            } else if (intent.action.equals("BROADCAST_UPDATE_LAN")) {
                // Ignored while the page is not in the foreground, so a link change seen in the
                // background does not start the cloud fallback.
                if (!isshowpage) {
                    return
                }
                // True means the TCP client reports a live link. False is also the default when
                // the extra is missing.
                val curStatus = intent.getBooleanExtra("BROADCAST_UPDATE_LAN_STATUS", false)
                // A disconnect with code -3 drops to cloud mode. Any other disconnect code returns
                // here and skips the status handling below. After the fallback the method goes on
                // into the visible-status block, and a false status there calls getdeviceinfo a
                // second time.
                if (intent.getStringExtra("BROADCAST_UPDATE_LAN_STATUS_INFO")
                        .equals("disconnect")
                ) {
                    if (intent.getIntExtra("BROADCAST_UPDATE_LAN_STATUS_INFO_CODE", 0) != -3) {
                        return
                    }
                    DemoApplication.getInstance().istcpmode = false
                    DemoApplication.getInstance().tcpdevicename = ""
                    getdeviceinfo(
                        nowCkDeviceInfoBean?.iotId!!,
                        nowCkDeviceInfoBean?.deviceName!!
                    )
                }

                // The handshake or drop is acted on only while the fragment is visible.
                if (isFragmentVisible) {
                    Log.e(TAG, "homeTCP\u8fde\u63a5\u72b6\u6001: $curStatus" + "////isshowpage" + isshowpage)
                    if (curStatus) {
                        // Handshake bytes "APP"
                        val test = byteArrayOf('A'.code.toByte(), 'P'.code.toByte(), 'P'.code.toByte())
                        // Sends the handshake and then waits 3000 ms. If an overflow broadcast
                        // arrives in that window, the pending tcpConnectCountTime is cancelled and
                        // the cloud path is used instead.
                        TCPClientS.getInstance().sendByteCmd(test, 1001)
                        mHandler.postDelayed(tcpConnectCountTime, 3000)
                    } else {
                        Log.e(TAG, "onReceive: homefragment \u6536\u5230\u65ad\u5f00tcp")
                        // On a dropped link the client is closed and the app returns to cloud mode
                        // before properties are requested again.
                        TCPClientS.getInstance().disconnect()

                        DemoApplication.getInstance().istcpmode = false
                        DemoApplication.getInstance().tcpdevicename = ""
                        getdeviceinfo(
                            nowCkDeviceInfoBean?.iotId!!,
                            nowCkDeviceInfoBean?.deviceName!!
                        )
                    }
                }

            } else if (intent.action.equals("BROADCAST_TCP_DEVICE_OVER_FLOW")) {
                // The device refused the TCP connection. Only handled while the page is shown.
                if (!isshowpage) {
                    return
                }
                Log.e(
                    TAG, "onReceive: HomeFragment\u62d2\u7eddTCP\u8fde\u63a5,${nowCkDeviceInfoBean?.iotId}/////isshowpage" + isshowpage
                )
                // Cancels the pending switch to TCP mode scheduled after the handshake.
                mHandler.removeCallbacks(tcpConnectCountTime)
                // Falls back only when a device is selected and has an iotId. Without one, nothing
                // else happens.
                nowCkDeviceInfoBean?.let {
                    if (nowCkDeviceInfoBean!!.iotId != null) {
                        DemoApplication.getInstance().istcpmode = false
                        DemoApplication.getInstance().tcpdevicename = ""
                        getdeviceinfo(
                            nowCkDeviceInfoBean?.iotId!!,
                            nowCkDeviceInfoBean?.deviceName!!
                        )
                    }
                }
            }
        }
    }

    // Searches the LAN for the selected device over UDP; when the search ends, falls back to the cloud
    val udpRunnable: Runnable = object : Runnable {
        // Stops when the attempts are used up or the loading dialog has been closed, and then
        // takes the cloud path. With iFindCount 5 and a start delay of 10 ms, commands go out at
        // about 10, 810, 1610, 2410 and 3210 ms, and the fallback runs at about 4010 ms if no
        // reply removed the runnable. The count is reset only in onResume, so a second tap without
        // leaving the page can start at 0 and fall back on the first pass.
        override fun run() {
            if (iFindCount <= 0 || !loading?.isShowing!!) {
                DemoApplication.getInstance().istcpmode = false
                DemoApplication.getInstance().tcpdevicename = ""
                getdeviceinfo(
                    nowCkDeviceInfoBean?.iotId!!,
                    nowCkDeviceInfoBean?.deviceName!!
                )
            } else {
                Log.e(
                    TAG, "udpRunnable home\u641c\u7d22\u6b21\u6570: $iFindCount,${nowCkDeviceInfoBean?.deviceName},${nowCkDeviceInfoBean?.iotId}"
                )
                findDeviceIP.sendUdpCommand(
                    requireContext(), nowCkDeviceInfoBean?.deviceName, handler
                )
                // Counts the attempt before rescheduling. A UDP reply removes the pending run from
                // handler.
                iFindCount--
                handler?.postDelayed(this, 800)
            }
        }
    }

    // Runs when the TCP link stayed up after the handshake: switches to TCP mode
    val tcpConnectCountTime: Runnable = object : Runnable {
        // Reached only when nothing cancelled it within 3 s of the handshake. Marks the app as in
        // TCP mode under the device name the TCP client holds, then requests properties.
        override fun run() {
            DemoApplication.getInstance().istcpmode = true
            DemoApplication.getInstance().tcpdevicename = TCPClientS.getInstance().getDeviceName()
            getdeviceinfo(
                nowCkDeviceInfoBean?.iotId!!,
                nowCkDeviceInfoBean?.deviceName!!
            )
            Log.e(
                TAG, "onReceive: HomeFragment\u8fde\u63a5\u6210\u529f\u4e14\u80fd\u53d1\u6570\u636e,${nowCkDeviceInfoBean?.iotId}"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflates only once, so later calls return the same view with its existing listeners.
        if (!this::viewParent.isInitialized) {
            viewParent = inflater.inflate(R.layout.fragment_home, null)
        }
        return viewParent
    }


    /**
     * RequiresApi(N) marks this method for API 24 and above.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebuilt on every view creation. It handles only UDP reply messages and ignores other
        // message codes.
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // A reply stops the search and, unless a link already exists, connects to the
                // reported IP on port 8888. The client is tagged with the reply's device name and
                // the selected iotId. The outcome arrives later as BROADCAST_UPDATE_LAN.
                if (msg.what == 123321) {
                    val bundle = msg.data
                    val ip = bundle.getString("IP")
                    val name = bundle.getString("DeviceName")
                    Log.e(TAG, "handleMessage: \u6536\u5230UDP\u56de\u590d")
                    removeCallbacks(udpRunnable)
                    if (!TCPClientS.getInstance().isConnect()) {
                        TCPClientS.getInstance().setDeviceName(name)
                        TCPClientS.getInstance().setDeviceID(nowCkDeviceInfoBean?.iotId)
                        TCPClientS.getInstance().connect(ip, 8888)
                    }
                }
            }
        }
        // One-time setup. Because the view is reused, a second onViewCreated finds the UI already
        // wired and skips it, which keeps EventBus and the receiver from being registered twice.
        if (isFirstShow) {
            loadingProgressDialog = LoadingProgressDialog(context, R.style.dialog_style)
            areaOTAProgressWindow = AreaOTAProgressWindow(
                context, R.style.ASlideDialog
            )
            // Published before initUI so that getInstance works once the list and receiver are
            // running.
            homeFragment = this
            initUI()
            isFirstShow = false
            EventBus.getDefault().register(this)
        }
    }


    /**
     * EventBus delivers these on the main thread, so the list and adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMessageInfo(wifiMessageInfo: WIFIMessageInfo) {
        when (wifiMessageInfo.iCode) {
            WIFIMessageInfo.i_WIFI_CONNECT_STATE -> {
                // Finds the first device with this iotId, ignoring case. An event whose lParam is
                // not newer than the stored timestamp is dropped. For example, with 1000 stored,
                // an event at 900 returns from the whole method, while one at 1200 sets the status
                // and stores 1200.
                for (i in wifiDeviceInfoBeanList.indices) {
                    if (wifiDeviceInfoBeanList[i].iotId.equals(
                            wifiMessageInfo.strIotID, true
                        )
                    ) {
                        if (wifiDeviceInfoBeanList[i].getlLastUpdateStatusTimeStamp() >= wifiMessageInfo.lParam) {
                            return
                        }
                        wifiDeviceInfoBeanList[i].status = wifiMessageInfo.iParam
                        wifiDeviceInfoBeanList[i].setlLastUpdateStatusTimeStamp(
                            wifiMessageInfo.lParam.toLong()
                        )
                        wifiAdapter.notifyItemChanged(i)
                        break
                    }

                }
            }

            // Only unbind events (blParam false) are handled. The first entry with the iotId,
            // ignoring case, is removed and the empty-list view is toggled to match.
            WIFIMessageInfo.i_WIFI_BIND_STATE -> {
                if (!wifiMessageInfo.blParam) {
                    var iIndex = -1
                    for (i in wifiDeviceInfoBeanList.indices) {
                        if (wifiDeviceInfoBeanList[i].iotId.equals(
                                wifiMessageInfo.strIotID, true
                            )
                        ) {
                            iIndex = i
                            break
                        }
                    }
                    // When no entry matches, the list is unchanged, but visibility is still
                    // recomputed and the adapter refreshed.
                    if (iIndex != -1) {
                        wifiDeviceInfoBeanList.removeAt(iIndex)
                        wifiAdapter.notifyDataSetChanged()
                    }
                    if (wifiDeviceInfoBeanList.size > 0) {
                        requireView().findViewById<LinearLayout>(R.id.llNoDev).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.my_vdevice_panel).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.llNoDev).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.my_vdevice_panel).visibility =
                            View.GONE
                    }
                    wifiAdapter.notifyDataSetChanged()
                }
            }
            // OTA state 1 means an upgrade is running, so only a toast is shown. State 2 arms the
            // Dev_Info branch below. Any other value continues the normal open flow for the device
            // at position check.
            WIFIMessageInfo.i_WIFI_READ_MCU_OTA_STATE -> {
                if (wifiMessageInfo.iParam == 1) {
                    isupgradeoverwifi = 1
                    showToast(resources.getString(R.string.shengjizhong))
                    return
                } else if (wifiMessageInfo.iParam == 2) {
                    isupgradedicontent = true
                    isupgradeoverwifi = 2
                    return
                }
                // Re-reads the selected device from check and shows loading while the version
                // lookup runs.
                nowCkDeviceInfoBean = wifiDeviceInfoBeanList[check]
                loading?.show()
                isupgradeoverwifi = 0

                // Within 20 s of provisioning the device, the selected device opens directly
                val peiwangtime =
                    DemoApplication.getInstance().getValueBySharedPreferences("peiwangtime")
                // An empty stored provisioning time means the full version check. Otherwise,
                // within 20000 ms of that time and with pagetag equal to the iotId, the detail
                // screen opens with no check. For example, a saved 1000000 and a current 1015000
                // give 15000, which opens directly, while 1025000 gives 25000, which runs the
                // check.
                if (peiwangtime == "") {
                    Log.e(TAG, "onReceiveMessageInfo: +++++++22222222")
                    getdeviceversion(nowCkDeviceInfoBean!!, 0, 0, "")
                } else {
                    if (System.currentTimeMillis() - peiwangtime.toLong() < 20000) {
                        if (pagetag == nowCkDeviceInfoBean?.iotId) {
                            loading?.dismiss()
                            Log.e(
                                TAG,
                                "onReceiveMessageInfo: +++++++//" + System.currentTimeMillis() + "********" + peiwangtime.toLong()
                            )
                            startActivity(
                                Intent(context, SinglePackInfoActivity()::class.java)
                                    .putExtra("devID", nowCkDeviceInfoBean?.iotId)
                                    .putExtra("devN", nowCkDeviceInfoBean?.deviceName)
                                    .putExtra("ctrTypeBLE", false)
                            )
                        } else {
                            Log.e(TAG, "onReceiveMessageInfo: +++++++3333")
                            getdeviceversion(nowCkDeviceInfoBean!!, 0, 0, "")
                        }
                    } else {
                        Log.e(TAG, "onReceiveMessageInfo: +++++++444")
                        getdeviceversion(nowCkDeviceInfoBean!!, 0, 0, "")
                    }
                }

            }
            WIFIMessageInfo.i_WIFI_READ_Dev_Info -> {
                // Acts only after OTA state 2 armed the flow. "2" runs the normal version check. A
                // non-empty code is stored, a read with control type 1A00 is sent, and a dialog
                // offers to continue with that code. An empty or null value opens the code entry
                // dialog.
                if (isupgradeoverwifi == 2) {
                    if (wifiMessageInfo.strParam == "2") {
                        getdeviceversion(nowCkDeviceInfoBean!!, 0, 0, "")
                        return
                    } else if (wifiMessageInfo.strParam != null && wifiMessageInfo.strParam != "") {
                        if (isupgradedicontent) {
                            upgradecode = wifiMessageInfo.strParam.toString()

                            // Sends control type 1A00 with payload "00" to the selected device
                            // before showing the dialog for the reported code.
                            val databyte = CreateCtrDataHelper.getReadDataByLocNumber(
                                0,
                                0,
                                "1A00",
                                "00"
                            )
                            DemoApplication.getInstance().StartSendDataByIotIdTimeOutByCtrType(
                                nowCkDeviceInfoBean?.iotId, databyte, false, false
                            )
                            editFirmwareInfo3(
                                resources.getString(R.string.shengjiweiwancheng), upgradecode
                            )
                            Log.e(TAG, "onReceiveMessageInfo: ---------------")
                        }
                    } else {
                        if (isupgradedicontent) {
                            editFirmwareInfo(
                                resources.getString(R.string.shengjiweiwancheng), false
                            )
                            Log.e(TAG, "onReceiveMessageInfo: +++++++++++++++")
                        }
                    }
                }

            }
        }
    }

    /**
     * Only code 1 is handled, by reloading the list. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMessageInfo(messageInfo: MessageInfo) {
        when (messageInfo.iCode) {
            1 -> initDeviceList()
        }
    }

    // Menu: 0 rename, 1 share, 2 bind button, 3 remove
    private fun deviceSelectMenu(deviceInfo: CKDeviceInfoBean) {
        // getOwned is passed to the menu dialog. Option 2 only shows a toast, and numbers outside
        // 0 to 3 do nothing.
        SelectMenuWindowDialog(
            context,
            R.style.BottomDialog,
            deviceInfo.getOwned(),
            object : SelectMenuWindowDialog.PeriodListener {
                override fun refreshListener(number: Int) {
                    when (number) {
                        0 -> {
                            reSetName(deviceInfo)
                        }
                        1 -> {
                            CreateShareCode(deviceInfo)
                        }
                        2 -> {
                            showToast(resources.getString(R.string.guanlianniu))
                        }
                        3 -> {
                            removeDeviceByIotID(deviceInfo.iotId)
                        }
                    }
                }
            }).show()
    }

    /**
     * Opens an entry dialog filled with the current nickname. An unchanged name does nothing, and
     * an empty one shows a toast and sends nothing.
     */
    private fun reSetName(deviceInfo: CKDeviceInfoBean) {
        val nickName = deviceInfo.getNickName()
        val areaAddWindow = AreaAddWindow(
            context,
            R.style.ASlideDialog,
            getString(R.string.chong_mingming),
            object : AreaAddWindow.PeriodListener {
                override fun cancle() {}
                override fun refreshListener(string: String?) {
                    if (string == deviceInfo.getNickName()) {
                        return
                    }
                    if (string == "") {
                        mHandler.post { showToast(getString(R.string.xin_mingcheng)) }
                    } else {
                        loading?.show()
                        // groupId is sent as null together with the iotId and the new name. On
                        // success the list is reloaded so the new name shows.
                        val params: MutableMap<String, Any?> = HashMap()
                        params["groupId"] = null
                        params["iotId"] = deviceInfo.getIotId()
                        params["nickName"] = string
                        val request = IoTRequestBuilder()

                            .setPath("/uc/setDeviceNickName")
                            .setScheme(Scheme.HTTPS)
                            .setApiVersion("1.0.2")
                            .setAuthType("iotAuth")
                            .setParams(params)
                            .build()
                        val apiClient = IoTAPIClientFactory().client
                        apiClient.send(request, object : IoTCallback {
                            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                                mHandler.post {
                                    loading?.dismiss()
                                    showToast(e.message.toString())
                                }
                            }

                            override fun onResponse(request: IoTRequest, response: IoTResponse) {
                                // Loading is dismissed for both outcomes. Only failures show the
                                // server message.
                                loading?.dismiss()
                                val respCode: Int = response.code
                                val content = response.getLocalizedMsg()
                                if (respCode != 200) {
                                    mHandler.post { showToast(content) }
                                } else {
                                    mHandler.post { initDeviceList() }
                                }
                            }
                        })
                    }
                }
            },
            nickName,
            "edit_type_ascii",
            15
        )
        areaAddWindow.show()
    }

    /**
     * Unbinding happens only after the user confirms the hint dialog. Cancel does nothing.
     */
    private fun removeDeviceByIotID(iotID: String) {
        AreaAddWindowHint(
            context,
            R.style.ASlideDialog,
            resources.getString(R.string.xitongtishi),
            object : AreaAddWindowHint.PeriodListener {
                override fun refreshListener(string: String?) {
                    unBindEwayInfoByALi(iotID)
                }

                override fun cancelListener() {}
            },
            resources.getString(R.string.shanchutishi),
            false
        ).show()
    }

    /**
     * Asks the server for newer firmware for the given hardware and software versions. Result 1
     * builds the upgrade message. isupdateboolean true goes straight to the download dialog, while
     * false shows the new-version prompt first. A network error (-1 in onError) only shows a
     * toast, and every other outcome opens the detail screen.
     */
    private fun Checkversion(
        NowSelectDevice: CKDeviceInfoBean?,
        hardversion: String,
        softversion: String,
        isupdateboolean: Boolean,
    ) {
        HttpHelperByUser.getInstance().getnewversion(
            activity as BaseActivity,
            0,
            "zh",
            hardversion,
            softversion,
            isupdateboolean,
            object : HttpHelperByUser.HttpHelperCallBack {
                override fun onError(iCode: Int, strErrorInfo: String?) {
                    loading?.dismiss()
                    if (iCode == -1) {
                        Toast.makeText(
                            context, resources.getString(R.string.wuwangluotips), Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        startActivity(
                            Intent(context, SinglePackInfoActivity()::class.java)
                                .putExtra("devID", NowSelectDevice?.iotId)
                                .putExtra("devN", NowSelectDevice?.deviceName)
                                .putExtra("ctrTypeBLE", false)
                        )
                    }
                }

                override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                    loading?.dismiss()
                    if (iCode == 1) {
                        val strInfo: ResultFirmwareInfo
                        strInfo = strResultInfo as ResultFirmwareInfo
                        // fileSize in bytes divided by 1048576 is shown with two decimals, so
                        // 3145728 becomes "3.00MB". String.format uses the default locale, so the
                        // decimal mark can differ.
                        val strSize =
                            (String.format(
                                "%.2f", strInfo.data.fileSize / 1048576f
                            )).toString() + "MB"
                        // An empty or missing remark is replaced by a default text, so the message
                        // always has an update-content line.
                        var strtxt: Any? = strInfo.data.remarks
                        if (strtxt == null || strtxt == "") {
                            strtxt = resources.getString(R.string.xiufuyizhi)
                        }
                        val strMsg =
                            resources.getString(R.string.zuixinbanben2) + strInfo.data.version1 + ";\n" + "\u00b7" + resources.getString(
                                R.string.wenjiandaxiao2
                            ) + strSize + ";\n" + "\u00b7" + resources.getString(R.string.gengxinleirong2) + strtxt + "\u3002"

                        // Remembers the server's firmware code for the download that follows.
                        upgradecode = strInfo.data.code
                        if (isupdateboolean) {
                            sureUpgradeByNow(strMsg, strInfo.data)
                        } else {
                            editFirmwareInfo2(
                                resources.getString(R.string.newversiopntip),
                                true,
                                strMsg,
                                strInfo.data
                            )
                        }
                    } else if (iCode == -1) {
                        startActivity(
                            Intent(context, SinglePackInfoActivity()::class.java)
                                .putExtra("devID", NowSelectDevice?.iotId)
                                .putExtra("devN", NowSelectDevice?.deviceName)
                                .putExtra("ctrTypeBLE", false)
                        )
                    } else {
                        startActivity(
                            Intent(context, SinglePackInfoActivity()::class.java)
                                .putExtra("devID", NowSelectDevice?.iotId)
                                .putExtra("devN", NowSelectDevice?.deviceName)
                                .putExtra("ctrTypeBLE", false)
                        )
                    }
                }
            })
    }

    /**
     * Runs the toast on the UI thread, so callers on network threads can call it directly.
     */
    private fun showToast(tishi: String) {
        ThreadTools.runOnUiThread { Toast.makeText(context, tishi, Toast.LENGTH_SHORT).show() }
    }

    // Sends the new device order after a drag
    private fun setDrayWIFI() {
        // Each device gets fromOrder, the 1-based position recorded at the last load, and toOrder,
        // its current index plus 1. For example, after loading A, B and C as 1, 2 and 3, dragging
        // C to the top sends C 3 to 1, A 1 to 2 and B 2 to 3. Every device is sent, moved or not.
        val list: MutableList<Map<String, Any>> = ArrayList()
        for (i in wifiDeviceInfoBeanList.indices) {
            val subList: MutableMap<String, Any> = java.util.HashMap()
            subList["iotId"] = wifiDeviceInfoBeanList[i].iotId
            subList["fromOrder"] = wifiDeviceInfoBeanList[i].getiNowPosition()
            subList["toOrder"] = i + 1
            list.add(subList)
        }
        for (i in list.indices) {
            Log.e(
                TAG,
                "setDrayWIFI: " + list[i]["iotId"] + ",fromOrder:" + list[i]["fromOrder"] + ",toOrder:" + list[i]["toOrder"]
            )
        }
        val params: MutableMap<String, Any> = java.util.HashMap()
        params["sortDeviceDTOList"] = list

        val request = IoTRequestBuilder()
            .setPath("/uc/sortDevices")
            .setApiVersion("1.0.6")
            .setScheme(Scheme.HTTPS)
            .setAuthType("iotAuth")
            .setParams(params)
            .build()
        val apiClient = IoTAPIClientFactory().client
        // Whatever the result, the list is reloaded. The reload re-enables dragging and records
        // fresh positions for the next drag.
        apiClient.send(request, object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                mHandler.post(object : Runnable {
                    override fun run() {
                        Log.e(TAG, "run: \u6392\u5e8f\u53d1\u9001\u5931\u8d25")
                        initDeviceList()
                    }
                })
            }

            override fun onResponse(ioTRequest: IoTRequest, response: IoTResponse) {
                mHandler.post(object : Runnable {
                    override fun run() {
                        Log.e(TAG, "run: " + response.getCode())
                        if (response.getCode() == 200) {
                            Log.e(TAG, "run: \u6392\u5e8f\u53d1\u9001\u6210\u529f")
                        } else {
                            Log.e(TAG, "run: \u6392\u5e8f\u53d1\u9001\u5931\u8d25")
                        }
                        initDeviceList()
                    }
                })
            }
        })
    }

    /**
     * Wires the header buttons, the adapter and dragging, then creates the loading dialog, loads
     * the list and registers the receiver. It runs once from onViewCreated.
     */
    private fun initUI() {
        requireView().findViewById<ImageView>(R.id.imgRightAdd)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Clearing the flag before leaving means a SCAN_QR broadcast is ignored until
                    // onResume sets it again.
                    isshowpagescantag = false
                    startActivity(
                        Intent(
                            activity, ScanBLEDevActivity()::class.java
                        )
                    )
                }
            })
        requireView().findViewById<Button>(R.id.btnAdd)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    Thread.sleep(600)
                    isshowpagescantag = false
                    startActivity(
                        Intent(
                            activity, ScanBLEDevActivity()::class.java
                        )
                    )
                }
            })
        requireView().findViewById<TextView>(R.id.tvTitle)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                }
            })
        // A manual refresh shows loading, and initDeviceList dismisses it on every outcome.
        requireView().findViewById<TextView>(R.id.tvRefresh)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    loading?.show()
                    initDeviceList()
                }
            })
        requireView().findViewById<ImageView>(R.id.imgScanQR)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The scanner opens only if the camera permission is already granted.
                    checkprission()
                }
            })

        wifiAdapter = RecyclerViewAdapter(
            wifiDeviceInfoBeanList,
            object : RecyclerViewAdapter.OnSelectDevDataListener {
                override fun onEditDevClick(nowpostion: Int) {
                    deviceSelectMenu(wifiDeviceInfoBeanList[nowpostion])
                }

                // Offline devices (status other than 1) only get a toast. For an online device the
                // index and device are recorded, loading is shown, the UDP search starts after 10
                // ms, and the lease lookup runs in parallel. The search ends in getdeviceinfo
                // through a TCP success, a failure or the cloud fallback.
                override fun onControlDevClick(iPosition: Int) {
                    val ck = wifiDeviceInfoBeanList[iPosition]
                    if (ck.getStatus() != 1) {
                        showToast(resources.getString(R.string.shebeiyilixian))
                        return
                    } else {
                        check = iPosition
                        nowCkDeviceInfoBean = wifiDeviceInfoBeanList[iPosition]
                        loading!!.show()
                        handler?.postDelayed(udpRunnable, 10)
                        getGetLease()
                    }
                }

                // Uses a fixed firmware code and goes straight to the download dialog for the
                // tapped device, skipping the device version read.
                override fun onIconDevClick(nowpostion: Int) {
                    nowCkDeviceInfoBean = wifiDeviceInfoBeanList[nowpostion]
                    upgradecode = "0502674"
                    getFirmwareInfo(upgradecode)
                }
            })
        requireView().findViewById<RecyclerView>(R.id.my_vdevice_panel).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.my_vdevice_panel).adapter = wifiAdapter

        wifiItemTouchCallback = CustomItemTouchCallback(
            wifiAdapter,
            true,
            object : CustomItemTouchCallback.OnMoveListener {
                // Called when a drag ends. The new order is sent to the server.
                override fun onMoveOver(iNowSelectedPosition: Int) {
                    // Dragging is turned off after a move until the list comes back after the
                    // server sort.
                    wifiItemTouchCallback!!.setDrag(false)
                    setDrayWIFI()
                }
            })
        // The helper holds the callback, which needs the adapter, so the adapter must exist before
        // this point.
        wifiItemTouchHelper = ItemTouchHelper(wifiItemTouchCallback!!)
        wifiItemTouchHelper!!.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.my_vdevice_panel))

        wifiAdapter.notifyDataSetChanged()

        // Created after the adapter is set up. The first initDeviceList below can then dismiss it.
        loading = LoadingDialog(context, R.style.dialog_style)

        initDeviceList()

        reciverBand()
    }

    /**
     * Requests a share QR key for this single device with an empty scene list. On success it opens
     * ShareDeviceActivity with the key and the device's names and iotId. A response that is not a
     * JSON object with qrKey is only printed.
     */
    private fun CreateShareCode(b: CKDeviceInfoBean) {
        loading!!.show()
        val params: MutableMap<String, Any> = HashMap()
        val iotIdList: MutableList<String> = ArrayList()
        val sceneIdList: MutableList<Any> = ArrayList()

        iotIdList.add(b.getIotId())
        params["iotIdList"] = iotIdList
        params["sceneIdList"] = sceneIdList
        val request = IoTRequestBuilder()
            .setPath("/uc/generateShareQrCode")
            .setApiVersion("1.0.6")
            .setAuthType("iotAuth")
            .setParams(params)
            .build()
        val apiClient = IoTAPIClientFactory().client
        apiClient.send(request, object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                mHandler.post {
                    loading!!.dismiss()
                    showToast(e.message.toString())
                }
            }

            override fun onResponse(request: IoTRequest, response: IoTResponse) {
                ALog.d(TAG, "onResponse registerVirtualDevice")
                loading!!.dismiss()
                val respCode: Int = response.getCode()
                val content = response.getLocalizedMsg()
                if (respCode != 200) {
                    mHandler.post { showToast(content) }
                } else {
                    try {
                        val jsonObj = response.data as JSONObject
                        val intent = Intent(activity, ShareDeviceActivity::class.java)
                        intent.putExtra("qrKey", jsonObj.getString("qrKey"))
                        intent.putExtra("nickName", b.getNickName())
                        intent.putExtra("iotId", b.getIotId())
                        intent.putExtra("deviceName", b.getDeviceName())
                        startActivity(intent)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Only checks the permission and never requests it. With the permission the scanner starts for
     * request code 1, and without it a toast asks for it.
     */
    private fun checkprission() {
        val packageManager: PackageManager = DemoApplication.getInstance()!!.packageManager
        val hasCameraPermission = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
            DemoApplication.getInstance()!!, Manifest.permission.CAMERA
        )
        if (hasCameraPermission) {
            val intent = Intent(context, CaptureActivity::class.java)
            startActivityForResult(intent, 1)
        } else {
            showToast(resources.getString(R.string.quanxian))
        }
    }

    // Reads the lease of the selected device and logs its end date
    private fun getGetLease() {
        // Errors only dismiss loading. On success loading stays up, because the LAN search and
        // version flow that started alongside dismiss it later.
        HttpHelperByUser.getInstance().GetLease(
            activity as BaseActivity,
            "zh",
            nowCkDeviceInfoBean!!.deviceName,
            object : HttpHelperByUser.HttpHelperCallBack {
                override fun onError(iCode: Int, strErrorInfo: String?) {
                    loading?.dismiss()
                }

                override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                    val resultLeaseInfo = strResultInfo as LeaseBean
                    if (resultLeaseInfo.code == 1 && resultLeaseInfo.data != null) {
                        if (resultLeaseInfo.data!!.isLeaseEnabled) {
                            val nowDate = LocalDate.now()
                            // Takes the first 10 characters, the yyyy-MM-dd part of the yyyy-MM-dd
                            // HH:mm:ss format parsed below. A shorter value would throw here.
                            val endDay = resultLeaseInfo.data!!.leaseEndTime.substring(0, 10)
                            Log.e(
                                "\u5f53\u524d\u65e5\u671f",
                                nowDate.toString() + "////\u79df\u8d41\u622a\u6b62\u65e5\u671f" + endDay
                            )
                            val currentTimeMillis = System.currentTimeMillis()
                            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                            val endDate: Date? = format.parse(resultLeaseInfo.data!!.leaseEndTime)
                            Log.e(
                                "\u5f53\u524d\u65e5\u671f",
                                "////\u79df\u8d41\u622a\u6b62\u65e5\u671f\u5e74\u6708" + endDate?.time + "///" + currentTimeMillis
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Looks up firmware by code with both other filters empty. On success it builds the same
     * upgrade message as Checkversion and goes straight to the download dialog. Errors show the
     * code and text.
     */
    private fun getFirmwareInfo(strCode: String) {
        HttpHelperByUser.getInstance()
            .getFirmwareInfoByValue(activity as BaseActivity,
                strCode,
                "",
                "",
                object : HttpHelperByUser.HttpHelperCallBack {
                    override fun onError(iCode: Int, strErrorInfo: String?) {
                        showToast("$iCode : $strErrorInfo")
                    }

                    override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                        val strInfo = strResultInfo as ResultFirmwareInfo
                        val strSize =
                            (String.format(
                                "%.2f", strInfo.data.fileSize / 1048576f
                            )).toString() + "MB"
                        var strtxt: Any? = strInfo.data.remarks
                        if (strtxt == null || strtxt == "") {
                            strtxt = resources.getString(R.string.xiufuyizhi)
                        }
                        val strMsg =
                            resources.getString(R.string.zuixinbanben2) + strInfo.data.version1 + ";\n" + "\u00b7" + resources.getString(
                                R.string.wenjiandaxiao2
                            ) + strSize + ";\n" + "\u00b7" + resources.getString(R.string.gengxinleirong2) + strtxt + "\u3002"
                        sureUpgradeByNow(strMsg, strInfo.data)
                    }
                })
    }


    /**
     * Entry dialog for a firmware code. Input of at least 7 characters is stored and passed to
     * getdeviceversion(…, 1, 0, code), which refreshes the stored versions and then looks the code
     * up. Shorter or empty input shows a toast and keeps the dialog flow waiting. Cancel opens the
     * detail screen.
     */
    private fun editFirmwareInfo(tital: String, tagtest: Boolean) {
        val areaAddWindow = AreaAddWindow(context,
            R.style.ASlideDialog,
            tital,
            object : AreaAddWindow.PeriodListener {
                override fun cancle() {
                    startActivity(
                        Intent(context, SinglePackInfoActivity()::class.java)
                            .putExtra("devID", nowCkDeviceInfoBean?.iotId)
                            .putExtra("devN", nowCkDeviceInfoBean?.deviceName)
                            .putExtra("ctrTypeBLE", false)
                    )
                }

                override fun refreshListener(string: String?) {
                    if (!string.equals("")) {
                        if (string!!.length >= 7) {
                            upgradecode = string
                            getdeviceversion(nowCkDeviceInfoBean!!, 1, 0, string)
                        } else showToast("\u8bf7\u8f93\u51657\u4f4d\u56fa\u4ef6\u7801")
                    } else showToast("\u8bf7\u8f93\u51657\u4f4d\u56fa\u4ef6\u7801")
                }
            },
            "",
            "edit_type_number",
            7)
        areaAddWindow.show()
    }

    /**
     * New-version prompt. Confirming shows the download dialog with message b and data c. Cancel
     * opens the detail screen only when d is true, and the only call here passes true.
     */
    private fun editFirmwareInfo2(
        tital: String,
        d: Boolean,
        b: String,
        c: ResultFirmwareInfo.DataBean,
    ) {
        val areaAddWindow = AreanotitalWindow(context,
            R.style.ASlideDialog,
            tital,
            object : AreanotitalWindow.PeriodListener {
                override fun cancle() {
                    if (d) {
                        startActivity(
                            Intent(context, SinglePackInfoActivity()::class.java)
                                .putExtra("devID", nowCkDeviceInfoBean?.iotId)
                                .putExtra("devN", nowCkDeviceInfoBean?.deviceName)
                                .putExtra("ctrTypeBLE", false)
                        )
                    }
                }

                override fun refreshListener(string: String?) {
                    sureUpgradeByNow(b, c)

                }
            },
            "",
            "edit_type_number",
            7)
        areaAddWindow.show()
    }

    /**
     * Offers to continue with the code b that the device reported. Confirming calls
     * getdeviceversion(…, 1, 1, b), which re-reads the versions and then runs Checkversion with
     * isupdateboolean true, so the download dialog appears without the extra prompt. Cancel
     * dismisses loading and opens the detail screen.
     */
    private fun editFirmwareInfo3(tital: String, b: String) {
        val areaAddWindow = AreanotitalWindow(context,
            R.style.ASlideDialog,
            tital,
            object : AreanotitalWindow.PeriodListener {
                override fun cancle() {
                    loading?.dismiss()
                    startActivity(
                        Intent(context, SinglePackInfoActivity()::class.java)
                            .putExtra("devID", nowCkDeviceInfoBean?.iotId)
                            .putExtra("devN", nowCkDeviceInfoBean?.deviceName)
                            .putExtra("ctrTypeBLE", false)
                    )
                }

                override fun refreshListener(string: String?) {
                    upgradecode = b
                    getdeviceversion(nowCkDeviceInfoBean!!, 1, 1, b)
                }
            },
            "",
            "edit_type_number",
            7)
        areaAddWindow.show()
    }

    /**
     * On success auto-login is turned off and the login screen starts in a new, cleared task, and
     * the hosting activity finishes. On error only a toast is shown.
     */
    private fun logoutHttp() {
        HttpHelperByUser.getInstance().logoutUser(
            activity as BaseActivity,
            object : HttpHelperByUser.HttpHelperCallBack {
                override fun onError(iCode: Int, strErrorInfo: String?) {
                    showToast("$iCode : $strErrorInfo")
                }

                override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                    DemoApplication.getInstance()
                        .saveBooleanBySharedPreferences("SHARED_AUTO_LOGIN", false)
                    val intent = Intent(context, MyLoginActivity::class.java)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    activity!!.finish()
                }
            }
        )
    }

    /**
     * Removes the device from the account. On success the list is reloaded rather than edited in
     * place, so server order and positions stay in step.
     */
    private fun unBindEwayInfoByALi(strIotID: String) {
        val params: MutableMap<String, Any> = java.util.HashMap()
        params["iotId"] = strIotID
        val request = IoTRequestBuilder()
            .setPath("/uc/unbindAccountAndDev")
            .setScheme(Scheme.HTTPS)
            .setApiVersion("1.0.2")
            .setAuthType("iotAuth")
            .setParams(params)
            .build()
        val apiClient = IoTAPIClientFactory().client
        apiClient.send(request, object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                ThreadTools.runOnUiThread(object : Runnable {
                    override fun run() {
                        showToast(e.message!!)
                    }
                })
            }

            override fun onResponse(ioTRequest: IoTRequest, response: IoTResponse) {
                val errorCode = response.getCode()
                val localizedMsg = response.localizedMsg
                ThreadTools.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (errorCode != 200) {
                            showToast(localizedMsg)
                        } else {
                            initDeviceList()
                        }
                    }
                })
            }
        })
    }


    /**
     * Registers the six actions that mBroadcastReceiver handles. This runs once from initUI and
     * pairs with the unregister in onDestroy.
     */
    private fun reciverBand() {
        val myIntentFilter = IntentFilter()
        myIntentFilter.addAction("SCAN_QR")
        myIntentFilter.addAction("BIND_DEV_SUCCESS")
        myIntentFilter.addAction("0002")
        myIntentFilter.addAction("0003")
        myIntentFilter.addAction("BROADCAST_UPDATE_LAN")
        myIntentFilter.addAction("BROADCAST_TCP_DEVICE_OVER_FLOW")
        requireContext().registerReceiver(
            mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED
        )
    }


    /**
     * Every return to the page drops any TCP link and resets the UDP attempts, so the next tap
     * searches the LAN from scratch. It also re-enables broadcast and scan handling.
     */
    override fun onResume() {
        super.onResume()
        TCPClientS.getInstance().disconnect()
        iFindCount = 5

        isFragmentVisible = true
        isshowpage = true


        isshowpagescantag = true
    }


    /**
     * Stops any UDP search still running and clears the upgrade state, so device reports that
     * arrive while away do not open dialogs.
     */
    override fun onPause() {
        super.onPause()
        isFragmentVisible = false
        isshowpage = false
        handler!!.removeCallbacks(udpRunnable)
        isupgradeoverwifi = 0
    }

    /**
     * Undoes both registrations made once in initUI.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        requireContext().unregisterReceiver(mBroadcastReceiver)
    }

    /**
     * Fetches all bindings of the account. Every outcome dismisses loading. An auth-error failure
     * or a 401 response logs the user out.
     */
    fun initDeviceList() {
        Log.e(TAG, "\u83b7\u53d6\u8bbe\u5907\u5217\u8868\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002")
        val params: MutableMap<String, Any> = HashMap()
        val request = IoTRequestBuilder()

            .setPath("/uc/listBindingByAccount")
            .setScheme(Scheme.HTTPS)
            .setApiVersion("1.0.2")
            .setAuthType("iotAuth")
            .setParams(params)
            .build()
        val apiClient = IoTAPIClientFactory().client
        apiClient.send(request, object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                ALog.d(TAG, "onFailure")
                if ("request auth error." == e.message) {
                    ThreadTools.runOnUiThread(object : Runnable {
                        override fun run() {
                            loading?.dismiss()
                            logoutHttp()
                        }
                    })
                } else {
                    ThreadTools.runOnUiThread { loading?.dismiss() }
                }
            }

            override fun onResponse(ioTRequest: IoTRequest, response: IoTResponse) {
                ThreadTools.runOnUiThread(object : Runnable {
                    override fun run() {
                        loading?.dismiss()
                        // The list is cleared and dragging re-enabled before the response code is
                        // checked, so a failed response leaves an empty list and the no-device
                        // view.
                        wifiDeviceInfoBeanList.clear()
                        wifiItemTouchCallback?.setDrag(true)
                        val respCode = response.getCode()
                        val localizedMsg = response.localizedMsg

                        if (respCode != 200) {
                            requireView().findViewById<LinearLayout>(R.id.llNoDev).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.my_vdevice_panel).visibility =
                                View.GONE
                            if (respCode == 401) {
                                logoutHttp()
                            }
                        } else {
                            val data = response.getData()
                            var jsonObject: JSONObject? = null
                            // Only a JSONObject body is parsed. Any other body leaves the list
                            // cleared.
                            if (data is JSONObject) {
                                val jsonObj = data as? JSONObject
                                if (jsonObj != null) {
                                    jsonObject = jsonObj
                                }
                            }
                            if (jsonObject != null) {
                                try {
                                    Log.e(TAG, "onResponse: \u83b7\u53d6\u5230\u8bbe\u5907\u5217\u8868=$jsonObject")

                                    // Keep only the Wi-Fi devices
                                    val objectArray = JSON.parseArray(
                                        jsonObject.getJSONArray("data").toString(),
                                        CKDeviceInfoBean::class.java
                                    )
                                    // Keeps devices whose productKey matches the Wi-Fi product,
                                    // ignoring case. Each kept device is also registered with the
                                    // application for LAN data under its iotId.
                                    for (i in objectArray.indices) {
                                        if (objectArray.get(i).productKey.equals(
                                                ProductInfo.TYPE_OBREDEX_WIFI.strProductKey,
                                                true
                                            )
                                        ) {
                                            Log.e(
                                                TAG,
                                                "onResponse: \u83b7\u53d6\u5230\u8bbe\u5907=" + i + "\u7684\u6570\u636e" + objectArray.get(i).iotId
                                            )
                                            wifiDeviceInfoBeanList.add(objectArray[i])

                                            DemoApplication.getInstance().regiestneiwangdata(
                                                PanelDevice(objectArray[i].iotId),
                                                objectArray.get(i).iotId
                                            )
                                        }
                                    }
                                    // Records 1-based positions in list order. setDrayWIFI sends
                                    // these as fromOrder after a drag.
                                    for (i in 0 until wifiDeviceInfoBeanList.size) {
                                        wifiDeviceInfoBeanList[i].setiNowPosition(i + 1)
                                        Log.e(
                                            TAG,
                                            "setDrayWIFI: " + wifiDeviceInfoBeanList[i].iotId + ",nowOrder:" + (i + 1)
                                        )
                                    }
                                    if (wifiDeviceInfoBeanList.size > 0) {
                                        requireView().findViewById<LinearLayout>(R.id.llNoDev).visibility =
                                            View.GONE
                                        requireView().findViewById<RecyclerView>(R.id.my_vdevice_panel).visibility =
                                            View.VISIBLE
                                    } else {
                                        requireView().findViewById<LinearLayout>(R.id.llNoDev).visibility =
                                            View.VISIBLE
                                        requireView().findViewById<RecyclerView>(R.id.my_vdevice_panel).visibility =
                                            View.GONE
                                    }
                                    wifiAdapter.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                })
            }
        })
    }

    /**
     * Confirming opens OTALogActivity with the selected device, the tag "wifi", the device's
     * software version and the firmware data. Cancel opens the detail screen instead.
     */
    private fun sureUpgradeByNow(strUpgradeMsg: String, b: ResultFirmwareInfo.DataBean) {
        val areaDownloadFirmwareWindow = AreaDownloadFirmwareWindow(
            context, R.style.ASlideDialog, strUpgradeMsg,
            object : AreaDownloadFirmwareWindow.PeriodListener {
                override fun refreshListener() {
                    startActivity(
                        Intent(
                            context, OTALogActivity()::class.java
                        ).putExtra("strNowDevIotId", nowCkDeviceInfoBean?.iotId).putExtra(
                            "strNowDevName", nowCkDeviceInfoBean?.deviceName
                        ).putExtra("tag", "wifi").putExtra(
                            "devicebinversion", nowdevicebinversion
                        ).putExtra("jsonFirmwareInfo", b)
                    )
                }

                override fun cancelListener() {
                    startActivity(
                        Intent(context, SinglePackInfoActivity()::class.java)
                            .putExtra("devID", nowCkDeviceInfoBean?.iotId)
                            .putExtra("devN", nowCkDeviceInfoBean?.deviceName)
                            .putExtra("ctrTypeBLE", false)
                    )
                }
            },
        )
        areaDownloadFirmwareWindow.show()
    }

    /**
     * Queries the OTA progress of the "default" module for a device and shows the returned data in
     * the log dialog. Failures and non-200 codes show a toast.
     */
    private fun getdeviceotainfo(
        strIotID: String, productKey: String, deviceName: String,
    ) {
        val params: MutableMap<String, Any> = HashMap()
        params["iotId"] = strIotID
        params["productKey"] = productKey
        params["deviceName"] = deviceName
        params["moduleName"] = "default"
        val request = IoTRequestBuilder().setPath("/living/ota/progress/get")
            .setScheme(Scheme.HTTPS).setApiVersion("1.0.0").setAuthType("iotAuth").setParams(params)
            .build()
        val apiClient = IoTAPIClientFactory().client
        apiClient.send(request, object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                ThreadTools.runOnUiThread(object : Runnable {
                    override fun run() {
                        showToast(e.message!!)
                    }
                })
            }

            override fun onResponse(ioTRequest: IoTRequest, response: IoTResponse) {
                val errorCode = response.getCode()
                val localizedMsg = response.localizedMsg
                ThreadTools.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (errorCode != 200) {
                            showToast(localizedMsg)
                        } else {
                            Log.e(
                                TAG, "onResponse: " + response.toString() + "//" + response.data
                            )
                            showtopmessage(response.data.toString())
                        }
                    }
                })
            }
        })
    }

    /**
     * Builds a new log dialog on each call and sets the message after showing it.
     */
    private fun showtopmessage(strmessage: String) {
        val otatopDailog = OtatopDailog(context, R.style.ASlideDialog, "\u65e5\u5fd7")
        if (!otatopDailog.isShowing) {
            otatopDailog.show()
        }
        otatopDailog.setmessage(strmessage)
    }

    // Reads the cloud firmware version, then requests the device properties
    private fun getdeviceinfo(iotid: String, b: String) {
        // A 200 response takes the part of firmwareVersion after the last "-" and drops the dots,
        // so "abc-1.2.3" stores "123" app-wide. A version with no "-" is used whole. Failure, a
        // non-200 code or a parse error skips storing, but properties are still requested, so the
        // open flow goes on.
        val params: MutableMap<String, Any> = HashMap()
        params["iotId"] = iotid
        val request = IoTRequestBuilder().setPath("/thing/info/get").setApiVersion("1.0.4")
            .setAuthType("iotAuth").setParams(params).build()
        val apiClient = IoTAPIClientFactory().client
        apiClient.send(request, object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                DemoApplication.getInstance()
                    .getProperties(nowCkDeviceInfoBean?.iotId, b)
            }

            override fun onResponse(request: IoTRequest, response: IoTResponse) {
                ALog.d(TAG, "onResponse registerVirtualDevice")
                val respCode: Int = response.code
                response.getLocalizedMsg()
                if (respCode == 200) {
                    try {
                        val jsonObj = response.data as JSONObject
                        val test = jsonObj.getString("firmwareVersion")
                        val list = test.split("-".toRegex())
                        val fw = list[list.size - 1].replace(".", "")
                        Log.e(TAG, "onResponse: ++++////$fw//////$jsonObj")
                        DemoApplication.getInstance().aligujianbanben = fw
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // Properties are requested for the selected device's iotId. The iotid parameter is
                // used only for the cloud query above.
                DemoApplication.getInstance()
                    .getProperties(nowCkDeviceInfoBean?.iotId, b)
            }
        })
    }


    /**
     * Reads the pack's hardware and software versions by device name and saves them to shared
     * preferences. With c 0 it runs the prompted version check, with c non-zero and d 0 it looks
     * up firmware code e, and otherwise it runs Checkversion with isupdateboolean true. A network
     * error (-1) only shows a toast, and any other error opens the detail screen.
     */
    private fun getdeviceversion(
        b: CKDeviceInfoBean,
        c: Int,
        d: Int,
        e: String,
    ) {
        HttpHelperByUser.getInstance().getBMSPACKInfoByDeviceName(
            activity as BaseActivity,
            b.deviceName,
            object : HttpHelperByUser.HttpHelperCallBack {
                override fun onError(iCode: Int, strErrorInfo: String?) {
                    loading?.dismiss()
                    if (iCode == -1) {
                        Toast.makeText(
                            context, resources.getString(R.string.wuwangluotips), Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        startActivity(
                            Intent(context, SinglePackInfoActivity()::class.java)
                                .putExtra("devID", b.iotId)
                                .putExtra("devN", b.deviceName)
                                .putExtra("ctrTypeBLE", false)
                        )
                    }
                }

                override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                    val ui = FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(b.iotId)
                    val strinfo = strResultInfo as ResultDeviceVerInfo

                    // Stored for the OTA screen that sureUpgradeByNow may open later.
                    nowdevicebinversion = strinfo.data.softwareVersion
                    DemoApplication.getInstance().saveValueBySharedPreferences(
                        "HardwareVersion", strinfo.data.hardwareVersion
                    )
                    DemoApplication.getInstance().saveValueBySharedPreferences(
                        "SoftVersion", strinfo.data.internalSoftwareVersion
                    )
                    Log.e(
                        TAG,
                        "onReceive: bms HardwareVersion////" + strinfo.data.hardwareVersion + "/////SoftVersion//" + strinfo.data.internalSoftwareVersion
                    )

                    // c is 0 from the OTA-state and Dev_Info paths. (1, 0, code) comes from the
                    // code entry dialog and (1, 1, code) from the reported-code dialog.
                    if (c == 0) {
                        Checkversion(
                            b,
                            strinfo.data.hardwareVersion,
                            strinfo.data.internalSoftwareVersion,
                            false
                        )
                    } else {
                        if (d == 0) {
                            getFirmwareInfo(e)
                        } else {
                            Checkversion(
                                b,
                                strinfo.data.hardwareVersion,
                                strinfo.data.internalSoftwareVersion,
                                true
                            )
                        }
                    }
                }
            }
        )
    }


}
