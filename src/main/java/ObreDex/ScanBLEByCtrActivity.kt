/*
 * Scans for nearby BLE battery devices and lets the user pick one from a list, a text search or a
 * scanned QR code. It then connects, reads the device's version and firmware code, asks a server
 * for newer firmware and drives a packet-by-packet over-the-air upgrade. Bluetooth and location
 * switches are watched through a broadcast receiver and presenter callbacks, and scanning runs
 * only while both are on. Device events arrive as BLEMessageInfo on the EventBus main thread,
 * while the upgrade is advanced by broadcasts whose actions are command codes such as 1A03 and
 * 1A04. Shared fields hold the upgrade state: bytelist2 with hex chunks, newtag as the current
 * chunk index, totaltag as the chunk count, cmdtype as the last command, and the flags starota and
 * isbleotaing.
 */
package ObreDex

import ObreDex.adapter.ScanBLEByCtrAdapter
import ObreDex.data.CreateCtrDataHelper
import ObreDex.data.DataVolume
import ObreDex.data.FirstDataAnalysisHelper
import ObreDex.data.ResultDeviceVerInfo
import ObreDex.data.VersionInfo

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.demo.DemoApplication
import com.aliyun.iot.ilop.demo.page.bean.OTAReportInfo
import com.google.gson.Gson
import com.inuker.bluetooth.library.utils.ByteUtils
import com.paicheng.bms.R
import com.zalleLia.data.BLEMessageInfo
import com.zalleLia.data.WIFIMessageInfo

import java.math.BigDecimal
import java.math.BigInteger
import java.util.Timer
import java.util.TimerTask

import kotlin.concurrent.schedule

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import alterio.BaseActivity
import alterio.data.BleFirmwareInfo
import alterio.data.ResultFirmwareInfo
import alterio.http.HttpHelperByUser
import alterio.myView.AreaAddWindow
import alterio.myView.AreaDownloadFirmwareWindow
import alterio.myView.AreanotitalWindow
import alterio.myView.LoadingProgressDialog
import alterio.myView.WaveView
import alterio.network.DiscoverBLEDevInfo
import alterio.network.ScanDeviceListSerchAdapter
import alterio.network.WifiSwitch_Interface
import alterio.network.WifiSwitch_Presenter
import alterio.zxing.CaptureActivity

/**
 * 搜索手机附近的蓝牙设备
 */
class ScanBLEByCtrActivity : BaseActivity(), WifiSwitch_Interface {
    /**
     * Log tag for every Log.e call in this activity.
     */
    private val TAG = "ScanBLEDevActivity"

    /**
     * Every accepted device found during the current scan, one entry per MAC address. It is
     * cleared on each scanDevice and on permissionsListeningStopScan, and it backs the main list
     * adapter.
     */
    private val bleDeviceInfoArrayList = ArrayList<DiscoverBLEDevInfo>()
    /**
     * Subset of bleDeviceInfoArrayList that matches the search text, rebuilt by searchDevice and
     * shown only while isserch is true.
     */
    private val serchArrayList = ArrayList<DiscoverBLEDevInfo>()

    /**
     * Assigned in onCreate before any receiver or view callback can read it.
     */
    private lateinit var mBluetoothAdapter: BluetoothAdapter
    private lateinit var wifiManager: WifiManager
    private lateinit var wifiSwitch_presenter: WifiSwitch_Presenter
    private lateinit var mLocationManager: LocationManager

    private lateinit var scanDeviceListAdapter: ScanBLEByCtrAdapter
    private lateinit var scanDeviceListserchAdapter: ScanDeviceListSerchAdapter
    /**
     * Device the user or the QR lookup chose; many handlers dereference it with !!, so it must be
     * set before a connection result or version message arrives.
     */
    private var nowSelectBLEDev: DiscoverBLEDevInfo? = null

    /**
     * Cached switch states that checkEnableBLEGPSWIFI reads; both must be true for a scan to
     * start.
     */
    var isOpenBLE = false
    var isOpenGPS = false
    /**
     * Seconds left for the QR lookup; runnableGetCode counts it down once per second from the 10
     * set on a SCAN_QR broadcast.
     */
    var iTimeOut = 0
    /**
     * True while the search list is shown; new scan results are then added to
     * bleDeviceInfoArrayList without refreshing the main adapter.
     */
    private var isserch = false
    /**
     * 版本信息
     */
    var bleFirmwareInfo: BleFirmwareInfo? = null
    /**
     * Firmware record that is passed to OTALogActivity as jsonFirmwareInfo when the upgrade screen
     * opens.
     */
    var bledataBean: ResultFirmwareInfo.DataBean? = null
    /**
     * First 4 hex characters of the firmware file, compared by getdata with the CRC of the data
     * part and sent as the 1A05 payload.
     */
    private var formcrc: String = ""
    /**
     * Hex characters 4 to 12 of the firmware file, read as a length that must equal removeheaer.
     */
    private var formfilesize: String = ""
    private var hexstringdata: String = ""
    /**
     * Both version strings are parsed out of the firmware header by getdata and sent in the
     * AT+BLE_OTA command.
     */
    var yingjianbanben: String = ""
    var ruanjianbanben: String = ""
    /**
     * Index into bytelist2 of the chunk currently being sent; reset to 0 before the first 1A04
     * packet and moved by 1A04 replies or a 1A07 resume address.
     */
    private var newtag = 0
    /**
     * Last upgrade command sent; the retry timers read it to decide what to resend when they
     * expire.
     */
    var cmdtype: String = ""
    /**
     * Number of chunks in bytelist2, computed by getdata.
     */
    private var totaltag: Int = 0
    var tagtest: Int = 0
    var tagtest1a03: Int = 0
    /**
     * Firmware code used in the AT+BLE_OTA command and in the 1A03 payload; set from device
     * replies, user input or server results before an upgrade.
     */
    var updatacode: String = ""
    private val bledata: ByteArray = ByteArray(1024)

    var upgradecode: String = ""
    private lateinit var loadingProgressDialog: LoadingProgressDialog

    //蓝牙升级
    var removeheaer: Long = 0
    /**
     * True while an upgrade is in progress; it makes a lost connection trigger a reconnect instead
     * of a rescan, and a new connection resend AT+BLE_OTA.
     */
    var isbleotaing: Boolean = false
    /**
     * Product type and device name taken from the device's reply or version JSON, later passed to
     * updatevison after a finished upgrade.
     */
    var producttype: String = ""
    var alidevicename: String = ""

    /**
     * Software version read from the device; when empty, the 28672 handler hands a fixed default
     * string to OTALogActivity instead.
     */
    private var nowdevicebinversion: String = ""
    //扫描到的sn
    var scansn: String = ""

    /**
     * Throws a NullPointerException when no device has been selected yet.
     */
    fun getNowSelectBLEDev(): DiscoverBLEDevInfo {
        return nowSelectBLEDev!!
    }

    /**
     * 计时器
     */
    private var bleTimer = Timer()
    /**
     * Delay before an automatic reconnect attempt, 5000 ms.
     */
    private val bleTimeOut: Long = 5 * 1000

    /**
     * Set by getdata after a firmware file passes both checks; it makes the next version reply
     * start the upgrade and lets 1A06 report a result.
     */
    var starota = false
    /**
     * Always cancels the pending reconnect first; a cancelled java.util.Timer cannot schedule
     * again, so a fresh Timer is built when isStart is true. The task posts to mHandler so
     * connectBLEDevice runs on the handler's thread, not the timer thread.
     */
    private fun startBleTimeOut(isStart: Boolean) {
        bleTimer.cancel()
        if (isStart) {
            bleTimer = Timer()
            bleTimer.schedule(object : TimerTask() {
                override fun run() {
                    mHandler.post {
                        DemoApplication.getInstance().connectBLEDevice(nowSelectBLEDev!!.bluetoothDevice)
                    }
                }
            }, bleTimeOut)
        }
    }

    /**
     * Retry timer for 1A03 and 1A04: each send restarts it, and each matching reply cancels it. If
     * 1.5 s pass without a reply, onFinish resends according to cmdtype.
     */
    private val countDownTimer: CountDownTimer by lazy(newtag) {

        object : CountDownTimer(1500L, 100) {

            override fun onFinish() {

                countDownTimer.cancel()
                // No 1A03 reply arrived, so the same header command is rebuilt and sent again, and
                // the timer restarted.
                if (cmdtype.equals("1A03")) {
                    // The offset is formatted as 8 upper-case hex digits, for example 10000
                    // becomes 00002710, followed by the fixed 0007 field and the hex form of
                    // updatacode.
                    var headadd = String.format("%08X", removeheaer)
                    var stringdata: String = headadd + "0007" + ByteUtils.stringToHexString(updatacode)
                    val sendata = CreateCtrDataHelper.getWriteDataByLocNumber2(0, 0, "1A03", stringdata)
                    countDownTimer.start()
                    DemoApplication.getInstance().StartSendDatabyotaf1("", sendata, true, false)
                    cmdtype = "1A03"
                } else if (cmdtype.equals("1A04")) {
                    cmdtype = "1A04"
                    val sendata = CreateCtrDataHelper.getWriteDataByLocNumber2(0, 0, "1A07", "")
                    DemoApplication.getInstance().StartSendDatabyotaf1("", sendata, true, false)
                    countDownTimer.start()
                } else if (cmdtype.equals("1A05")) {
                } else if (cmdtype.equals("1A00")) {
                    return
                }
            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }

    }
    /**
     * Retry timer for 1A05: if 3 s pass without a 1A05 reply, the verify command is sent once
     * more; it is not restarted here.
     */
    private val countDownTimer2: CountDownTimer by lazy(newtag) {

        object : CountDownTimer(3000L, 1000) {

            override fun onFinish() {

                countDownTimer2.cancel()
                // Unlike the first 1A05 send, which carries formcrc, the retry carries a CRC
                // computed again over all chunks joined in order.
                if (cmdtype.equals("1A05")) {
                    var sumdata: String = ""
                    for (i in 0..bytelist2.size - 1) {
                        sumdata += bytelist2.get(i).toString()
                    }
                    val sendcrc = DataVolume.getCRC(sumdata)
                    val sendata = CreateCtrDataHelper.getWriteDataByLocNumber2(0, 0, "1A05", sendcrc!!)
                    cmdtype = "1A05"
                    DemoApplication.getInstance().StartSendDatabyotaf1("", sendata, true, false)
                }
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }

    }
    /**
     * Full firmware file size in bytes, set by getFirmwareInfo; getdata subtracts the header
     * length from it.
     */
    var datesize: Long = 0
    /**
     * Listens for Bluetooth adapter on/off changes and re-evaluates scanning with the new state.
     */
    var bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The banner is updated first from the adapter itself, then the cached flag, so
            // checkEnableBLEGPSWIFI sees the same value.
            if (intent.action.equals(BluetoothAdapter.ACTION_STATE_CHANGED, ignoreCase = false)) {
                oPenBluetooth(mBluetoothAdapter.isEnabled)
                Log.e(TAG, "蓝牙开关有变化")
                //判断蓝牙开启状态
                isOpenBLE = mBluetoothAdapter.isEnabled
                checkEnableBLEGPSWIFI()
            }
        }
    }

    /**
     * Shows or hides the enable banners and starts a scan only when both Bluetooth and location
     * are on; otherwise it clears the device list and stops scanning. Wi-Fi state is not part of
     * the decision.
     */
    private fun checkEnableBLEGPSWIFI() {
        oPenBluetooth(isOpenBLE)
        oPenLocation(isOpenGPS)
        if (isOpenBLE && isOpenGPS) {
            scanDevice()
        } else {
            permissionsListeningStopScan()

        }
    }

    /**
     * Firmware record kept by getdata once a file passes its checks.
     */
    var dataBeans: ResultFirmwareInfo.DataBean? = null
    /**
     * Polls once per second for a scanned device whose netsninfo contains scansn. On a match it
     * stops scanning, selects the device and connects, ending the loop; after 10 misses it shows a
     * not-found toast.
     */
    val runnableGetCode = object : Runnable {
        override fun run() {
            if (iTimeOut > 0) {
                Log.e(TAG, "reciverBand: ////++++++------" + scansn)

                if (bleDeviceInfoArrayList.size > 0) {
                    Log.e(TAG, "reciverBand: ////++++++*****" + scansn)
                    for (i in 0 until bleDeviceInfoArrayList.size) {
                        Log.e(TAG, "reciverBand: ////" + bleDeviceInfoArrayList[i].netsninfo+"------"+scansn)
                        // A substring match, so an empty scansn would match the first device.
                        if (bleDeviceInfoArrayList[i].netsninfo.contains(scansn)) {
                            stopScanDevice()
                            loadingDialog.showAndMsg(resources.getString(R.string.zhengzailianjie))
                            nowSelectBLEDev = bleDeviceInfoArrayList[i]
                            DemoApplication.getInstance().connectBLEDevice(nowSelectBLEDev!!.bluetoothDevice)
                            return
                        }
                    }
                }
                // Reposts itself only while no match is found, so each SCAN_QR broadcast starts
                // one loop of at most 10 checks.
                iTimeOut--
                mHandler.postDelayed(this, 1000)
            } else {
                showToast(getString(R.string.weizhaodaoshebei))
                loadingDialog.dismiss()
            }
        }
    }

    /**
     * scanSign广播管理
     */
    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Handles the QR result and the upgrade protocol replies. Each reply action stops the
        // pending send and then sends the next step, so the order is 1AFF, 1A03, a run of 1A04,
        // 1A05, with 1A07 used to resume and 1A06 to end.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Sets up a 10-second lookup for the scanned serial and shows the loading dialog while
            // runnableGetCode polls.
            if (action.equals("SCAN_QR", ignoreCase = false)) {
                var returnQR = intent.getStringExtra("scan")!!
                scansn=returnQR
                iTimeOut = 10
                mHandler.post(runnableGetCode)
                loadingDialog.show()
            }
            // Reply to AT+BLE_OTA: with RTN 00 the device is ready, and 1A03 announces the data
            // length and firmware code; any other RTN resends AT+BLE_OTA. This blocks the
            // receiving thread for 2 s before replying.
            if (action.equals("1AFF", ignoreCase = false)) {
                DemoApplication.getInstance().stopSend()
                Thread.sleep(2000)
                if (intent.getStringExtra("RTN").equals("00")) {
                    cmdtype = "1A03"
                    var headadd = String.format("%08X", removeheaer)
                    var stringdata: String = headadd + "0007" + ByteUtils.stringToHexString(updatacode)
                    val sendata = CreateCtrDataHelper.getWriteDataByLocNumber2(0, 0, "1A03", stringdata)
                    countDownTimer.start()
                    DemoApplication.getInstance().StartSendDatabyotaf1("", sendata, true, false)
                } else {
                    // The command text is ASCII, so it is converted to hex before sending.
                    val newver = ByteUtils.stringToHexString("AT+BLE_OTA=" + yingjianbanben + "," + ruanjianbanben + "," + updatacode)
                    DemoApplication.getInstance().StartSendDatabyota("", newver, true, false)
                    isbleotaing = true
                }
            } else if (action.equals("1A00", ignoreCase = false)) {
                DemoApplication.getInstance().stopSend()
                countDownTimer.cancel()
            } else if (action.equals("1A03", ignoreCase = false)) {
                DemoApplication.getInstance().stopSend()
                countDownTimer.cancel()
                newtag = 0
                cmdtype = "1A04"
                var headadd = String.format("%04X", 0xC8)
                // Each 1A04 payload is offset, length, chunk hex and the chunk's CRC, in that
                // order.
                var stringdata: String = "0000" + "0000" + headadd + bytelist2.get(newtag) + DataVolume.getCRC(bytelist2.get(newtag))
                val sendata = CreateCtrDataHelper.getWriteDataByLocNumber2(0, 0, "1A04", stringdata)
                Log.e(TAG, "数据03准备包 " + sendata)
                DemoApplication.getInstance().StartSendDatabyotaf1("", sendata, true, false)
                countDownTimer.start()
                // This sets the flag that the connection-lost handler uses to decide whether to
                // reconnect automatically.
                isbleotaing = true
            } else if (action.equals("1A04", ignoreCase = false)) {
                DemoApplication.getInstance().stopSend()
                countDownTimer.cancel()
                cmdtype = "1A04"
                var oTAReportInfo = OTAReportInfo()
                if (intent.getStringExtra("RTN").equals("00")) {
                    //升级中
                    oTAReportInfo.setUpgrade_state(1)
                } else {
                    // 升级失败
                    oTAReportInfo.setUpgrade_state(3)
                }
                // With scale 2 and rounding mode 4, half up, the division keeps 2 decimals; for
                // newtag 3 and totaltag 8, 3.00/8 gives 0.38, so step is 38.
                var a = BigDecimal(newtag.toLong())
                var b = BigDecimal(totaltag.toLong())
                a = a.setScale(2)
                var step = (a.divide(b, 4).toFloat() * 100).toInt()
                Log.e(TAG, "onIconDevClick: " + step)
                oTAReportInfo.setStep(step)
                Log.e(TAG, "蓝牙升级进度 " + oTAReportInfo.getStep())
                // The progress event is posted only when the broadcast names an iotid.
                if (intent.getStringExtra("iotid") != null) {
                    val iotId = intent.getStringExtra("iotid")!!
                    val messageInfoOTA = WIFIMessageInfo(WIFIMessageInfo.i_BLE_PUSH_MCU_OTA_STATE, iotId)
                    messageInfoOTA.objects = oTAReportInfo
                    EventBus.getDefault().post(messageInfoOTA)
                }
                if (intent.getStringExtra("RTN") != null && intent.getStringExtra("RTN").equals("00")) {
                    Log.e(TAG, "数据onReceive:RTN " + intent.getStringExtra("RTN"))
                    // Chunks before the last use a fixed length of 200 bytes and an offset of
                    // newtag*200; for newtag 2 the offset field is 00000190.
                    newtag++
                    if (newtag < totaltag - 1) {
                        var heard1 = String.format("%08X", newtag * 200)
                        var heard2 = String.format("%04X", 200)
                        var stringdata: String = heard1 + heard2 + bytelist2.get(newtag) + DataVolume.getCRC(bytelist2.get(newtag))
                        val sendata = CreateCtrDataHelper.getWriteDataByLocNumber2(0, 0, "1A04", stringdata)
                        Log.e(TAG, "数据04 " + sendata)
                        Log.e(TAG, "数据长度" + newtag)
                        DemoApplication.getInstance().StartSendDatabyotaf1("", sendata, true, false)
                        countDownTimer.start()
                    } else if (newtag == totaltag - 1) {
                        Log.e(TAG, "最后一包数据长度" + bytelist2.get(newtag).length + "?????" + bytelist2.get(newtag))
                        var heard1 = String.format("%08X", newtag * 200)
                        var heard2 = String.format("%04X", bytelist2.get(newtag).length / 2)
                        var stringdata: String = heard1 + heard2 + bytelist2.get(newtag) + DataVolume.getCRC(bytelist2.get(newtag))
                        val sendata = CreateCtrDataHelper.getWriteDataByLocNumber2(0, 0, "1A04", stringdata)
                        DemoApplication.getInstance().StartSendDatabyotaf1("", sendata, true, false)
                        countDownTimer.start()
                    } else {
                        var sumdata: String = ""
                        for (i in 0..bytelist2.size - 1) {
                            sumdata += bytelist2.get(i).toString()
                        }
                        Thread.sleep(2000)
                        val sendata = CreateCtrDataHelper.getWriteDataByLocNumber2(0, 0, "1A05", formcrc)
                        cmdtype = "1A05"
                        DemoApplication.getInstance().StartSendDatabyotaf1("", sendata, true, false)
                        countDownTimer2.start()
                    }
                }
            } else if (action.equals("1A05", ignoreCase = false)) {
                DemoApplication.getInstance().stopSend()
                var oTAReportInfo = OTAReportInfo()
                if (intent.getStringExtra("RTN").equals("00")) {
                    //                   升级中
                    oTAReportInfo.setUpgrade_state(1)
                    val newver = ByteUtils.stringToHexString("AT+BLE_OTA_FINISHED=?")
                    DemoApplication.getInstance().StartSendDatabyota("", newver, true, false)
//                    升级完成
                    oTAReportInfo.setStep(100)
                    // Unlike 1A04, the iotid extra is read with !!, so a missing iotid throws
                    // here.
                    val iotId = intent.getStringExtra("iotid")!!
                    val messageInfoOTA = WIFIMessageInfo(WIFIMessageInfo.i_BLE_PUSH_MCU_OTA_STATE, iotId)
                    messageInfoOTA.objects = oTAReportInfo
                    EventBus.getDefault().post(messageInfoOTA)
                    countDownTimer2.cancel()
                    bytelist2.clear()
                    isbleotaing = false
                    updatevison(alidevicename, ruanjianbanben, yingjianbanben, ruanjianbanben, "", "", producttype)
                }
            } else if (action.equals("1A06", ignoreCase = false)) {
                DemoApplication.getInstance().stopSend()
                if (!starota) {
                    return
                }
                var oTAReportInfo = OTAReportInfo()
                if (intent.getStringExtra("RTN").equals("00")) {
                    oTAReportInfo.setUpgrade_state(2)
                } else {
                    // 升级失败
                    oTAReportInfo.setUpgrade_state(3)
                }
                var a = newtag
                var b = totaltag
                // Integer division, so step is 0 unless newtag has reached totaltag; for example
                // 5/8 is 0.
                var step: Int = a / b
                oTAReportInfo.setStep(step)
                val iotId = intent.getStringExtra("iotid")!!
                val messageInfoOTA = WIFIMessageInfo(WIFIMessageInfo.i_BLE_PUSH_MCU_OTA_STATE, iotId)
                messageInfoOTA.objects = oTAReportInfo
                EventBus.getDefault().post(messageInfoOTA)
                // Waits 500 ms after posting so the report goes out before the link is dropped.
                Thread.sleep(500)
                DemoApplication.getInstance().disconnectBluetooth()
                starota = false
                var navi = tagtest1a03
            } else if (action.equals("1A07", ignoreCase = false)) {
                DemoApplication.getInstance().stopSend()
                var oTAReportInfo = OTAReportInfo()
                val staraddress = intent.getStringExtra("staraddress")!!
                // Only the first 8 hex characters are the address; a shorter extra throws here.
                val addresstemp = staraddress.substring(0, 8)
                var int = BigInteger(addresstemp, 16).toInt()
                val hexint = addresstemp.toLong(16)
                Log.e(TAG, "onReceive:???? " + hexint + "////" + addresstemp + "+++++" + int)
                // Chunks are 200 bytes, so an address of 00000640, which is 1600, gives newtag 8.
                // If newtag is totaltag or more, nothing is sent.
                var samplsNumber = hexint / 200
                newtag = samplsNumber.toInt()
                countDownTimer.cancel()
                cmdtype = "1A04"
                if (newtag < totaltag - 1) {
                    var heard1 = String.format("%08X", newtag * 200)
                    var heard2 = String.format("%04X", 200)
                    var stringdata: String = heard1 + heard2 + bytelist2.get(newtag) + DataVolume.getCRC(bytelist2.get(newtag))
                    val sendata = CreateCtrDataHelper.getWriteDataByLocNumber2(0, 0, "1A04", stringdata)
                    Log.e(TAG, "数据04 " + sendata)
                    Log.e(TAG, "数据长度" + newtag)
                    DemoApplication.getInstance().StartSendDatabyotaf1("", sendata, true, false)
                    countDownTimer.start()
                } else if (newtag == totaltag - 1) {
                    Log.e(TAG, "最后一包数据长度" + bytelist2.get(newtag).length + "?????" + bytelist2.get(newtag))
                    var heard1 = String.format("%08X", newtag * 200)
                    var heard2 = String.format("%04X", bytelist2.get(newtag).length / 2)
                    var stringdata: String = heard1 + heard2 + bytelist2.get(newtag) + DataVolume.getCRC(bytelist2.get(newtag))
                    val sendata = CreateCtrDataHelper.getWriteDataByLocNumber2(0, 0, "1A04", stringdata)
                    DemoApplication.getInstance().StartSendDatabyotaf1("", sendata, true, false)
                    countDownTimer.start()
                }
            }
        }
    }

    /**
     * Presenter callback for location changes; the check is posted to mHandler so it runs like the
     * other view updates.
     */
    override fun gpsSwitchState(isEnable: Boolean) {
        isOpenGPS = isEnable
        mHandler.post { checkEnableBLEGPSWIFI() }
    }

    /**
     * Order matters here: the static instance and system services are set first, the command
     * receiver is registered, and initView builds the adapters before it calls
     * checkEnableBLEGPSWIFI, which uses them.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_ble_ctr)
        // Stored for the companion getInstance.
        scanBLEDevActivity = this
        mBluetoothAdapter = (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        mLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiSwitch_presenter = WifiSwitch_Presenter(this, this)
        loadingProgressDialog = LoadingProgressDialog(context, R.style.dialog_style)
        //注册scanSign广播侦听
        reciverBand()
        // Also registers bluetoothReceiver and runs the first Bluetooth and location check.
        initView()

        EventBus.getDefault().register(this)
    }

    /**
     * Undoes what onCreate and initView set up: both receivers, the QR polling loop, the EventBus
     * registration and the retry timer, and then drops the Bluetooth link.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this::wifiSwitch_presenter.isInitialized) {
            wifiSwitch_presenter.onDestroy()
        }
        stopScanDevice()
        unregisterReceiver(bluetoothReceiver)
        unregisterReceiver(mBroadcastReceiver)
        mHandler.removeCallbacks(runnableGetCode)
        EventBus.getDefault().unregister(this)
        countDownTimer.cancel()
        DemoApplication.getInstance().disconnectBluetooth()
    }

    /**
     * Scanning stops whenever the screen leaves the foreground; onResume starts it again through
     * checkEnableBLEGPSWIFI.
     */
    override fun onPause() {
        super.onPause()
        stopScanDevice()
    }

    /**
     * Receives device events on the main thread, keyed by getICode: 0 is a connection result,
     * 24576 a found device, 28672 the device's firmware code reply, and 12288 its version JSON.
     */
    @SuppressLint("MissingPermission")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMessageInfo(bleMessageInfo: BLEMessageInfo) {
        when (bleMessageInfo.getICode()) {
            0 -> {//连接ble结果
                // A false parameter means the link is down or failed.
                if (!bleMessageInfo.getBlParam()) {
                    countDownTimer.cancel()
                    // During an upgrade a reconnect is scheduled after 5 s; otherwise the dialog
                    // closes and scanning restarts.
                    if (isbleotaing)
                        startBleTimeOut(true)
                    else {
                        loadingDialog.dismiss()
                        scanDevice()
                        startBleTimeOut(false)
                    }
                } else {
                    // Reconnected mid-upgrade: sending restarts from chunk 0 by resending
                    // AT+BLE_OTA after a 1 s pause on the main thread.
                    if (isbleotaing) {
                        newtag = 0
                        Thread.sleep(1000)
                        val newver = ByteUtils.stringToHexString("AT+BLE_OTA=" + yingjianbanben + "," + ruanjianbanben + "," + updatacode)
                        DemoApplication.getInstance().StartSendDatabyota("", newver, true, false)
                        isbleotaing = true
                    } else {
                        loadingDialog.showAndMsg(resources.getString(R.string.huoqubanbenxinxi))
                        DemoApplication.getInstance().readDataByUUID()
                    }
                }
            }

            // A found device must have a name, pass the name check below, and produce strType
            // "5043"; it is then added once per MAC address.
            24576 -> {//发现设备
                val objDev = bleMessageInfo.getObjects()

                // Accepts only devices whose name is longer than 5 characters and starts with
                // "PC". A device with a null name is skipped.
                if (((objDev as BluetoothDevice).name?.length ?: 0) > 5) {
                    if (! objDev.name.indexOf("PC").equals(0))
                        return
                } else
                    return

                // The advertising bytes become a hex string from which DiscoverBLEDevInfo derives
                // its fields, such as strType and netsninfo.
                val strSN = DataVolume.bytesToHexString(bleMessageInfo.getByteArray())
                Log.e(TAG, "onReceiveMessageInfo: $strSN")
                val newBLEDev = DiscoverBLEDevInfo(objDev, strSN)
                val sptyly = newBLEDev.strType
                if (sptyly.equals("5043")) {
                } else
                    return
                Log.e(TAG, "onReceiveMessageInfo: 搜出来未配网的设备"+newBLEDev.strName.toString()+"   MAC="+newBLEDev.strMac)

                // Duplicate check by MAC address, so repeated advertisements of one device add
                // only one row.
                var b = false
                for (i in bleDeviceInfoArrayList.indices) {
                    if (objDev.address == bleDeviceInfoArrayList[i].bluetoothDevice.address) {
                        b = true
                        break
                    }
                }
                if (!b) {
                    bleDeviceInfoArrayList.add(newBLEDev)

                    // In search mode the new device is only stored; the search list is not
                    // refreshed until searchDevice runs again.
                    if (isserch) {

                    } else {
                        scanDeviceListAdapter.setdata(bleDeviceInfoArrayList)
                        scanDeviceListAdapter.notifyDataSetChanged()
                    }
                }
            }

            // With no chunks loaded this is the first reply after connecting; with chunks loaded,
            // an upgrade is pending and is started instead.
            28672 -> {//设备返回的固件码、产品类型和设备名
                if (bytelist2.size == 0) {
                    loadingDialog.dismiss()
                    val strParam = bleMessageInfo.getStrParam()
                    // Collects the index of every comma so the fields between them can be cut out.
                    val inttag = ArrayList<Int>()
                    var commaCount = 0
                    for (i in 0 until strParam.length) {
                        if (strParam.substring(i, i + 1).equals(",")) {
                            commaCount++
                            inttag.add(i)
                        }
                    }
                    // With one comma or none, the text after the first comma is the firmware code.
                    // With more commas, the fields are: firmware code, product type, then device
                    // name. With exactly two commas there is no device name field: it is empty.
                    if (commaCount <= 1) {
                        // For "X,ABC1234" the code is ABC1234; with no comma, indexOf gives -1, so
                        // the whole string is used. An empty code asks the user to type one.
                        val firmwareCode = bleMessageInfo.getStrParam().substring(bleMessageInfo.getStrParam().indexOf(",") + 1, bleMessageInfo.getStrParam().length)
                        if (firmwareCode.isEmpty()) {
                            editFirmwareInfo(resources.getString(R.string.shengjiweiwancheng), nowSelectBLEDev!!)
                        } else {
                            editFirmwareInfo3(resources.getString(R.string.shengjiweiwancheng), firmwareCode, nowSelectBLEDev!!)
                        }
                    } else {
                        // For "X,ABC1234,T1,Dev", with commas at 1, 9 and 12, this gives code
                        // ABC1234, product type T1 and device name Dev.
                        val firmwareCode = strParam.substring(inttag[0] + 1, inttag[1])
                        producttype = strParam.substring(inttag[1] + 1, if (commaCount > 2) inttag[2] else strParam.length)
                        alidevicename = if (commaCount > 2) strParam.substring(inttag[2] + 1, strParam.length) else ""
                        if (firmwareCode.isEmpty()) {
                            editFirmwareInfo(resources.getString(R.string.shengjiweiwancheng), nowSelectBLEDev!!)
                        } else {
                            getdeviceversion(nowSelectBLEDev!!, alidevicename)
                        }
                    }
                } else {
                    // Opens the upgrade log screen for the selected device and starts the upgrade
                    // with AT+BLE_OTA; the 1AFF reply then continues it.
                    val binVersion = if (nowdevicebinversion.equals("")) "P16S100A-21939-1.40" else nowdevicebinversion
                    val intent2 = Intent(context, OTALogActivity()::class.java).putExtra("strNowDevIotId", nowSelectBLEDev!!.bluetoothDevice.address)
                        .putExtra("strNowDevName", nowSelectBLEDev!!.bluetoothDevice.address).putExtra("tag", "ble")
                        .putExtra("devicebinversion", binVersion)
                        .putExtra("jsonFirmwareInfo", bledataBean)
                    startActivity(intent2)
                    val newver = ByteUtils.stringToHexString("AT+BLE_OTA=" + yingjianbanben + "," + ruanjianbanben + "," + updatacode)
                    DemoApplication.getInstance().StartSendDatabyota("", newver, true, false)
                    isbleotaing = true
                }
            }

            // Version JSON from the device is stored in the per-device state cache keyed by MAC
            // address, then either starts a prepared upgrade or checks the server for a newer one.
            12288 -> {//读取版本信息
                val strParam = bleMessageInfo.getStrParam()
                val gson = Gson()
                // Gson maps the JSON fields onto VersionInfo; a null or malformed string is not
                // handled here.
                val bean = gson.fromJson<VersionInfo>(strParam, VersionInfo::class.java)

//                       选择蓝牙设备的mac地址，作为设缓存数据的key值

                val address = nowSelectBLEDev!!.bluetoothDevice.address
                val deviceState = FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(address)
                deviceState.str_ruanjian_banben = bean.software_ver
                deviceState.str_neibu_ruanjian_banben = bean.interior_software_ver
                deviceState.str_yingjian_banben = bean.hardware_ver
                deviceState.str_bms_chenpian_xinxi = bean.bms_product_info
                deviceState.str_pack_chenpian_xinxi = bean.pack_product_info
                // Kept so the upgrade screen can be told the current version.
                nowdevicebinversion = bean.software_ver
                if (bean.prod_type != null) {
                    producttype = bean.prod_type!!
                }
                if (bean.deviceName != null) {
                    alidevicename = bean.deviceName
                }
                FirstDataAnalysisHelper.getInstance().setDeviceStateByDevID(deviceState)
                // starota means getdata already prepared the chunks and reconnected, so the
                // upgrade starts here after a 2 s pause.
                if (starota) {
                    Thread.sleep(2000)
                    val intent2 = Intent(context, OTALogActivity()::class.java).putExtra("strNowDevIotId", address)
                        .putExtra("strNowDevName", nowSelectBLEDev!!.bluetoothDevice.address).putExtra("tag", "ble")
                        .putExtra("devicebinversion", nowdevicebinversion)
                        .putExtra("jsonFirmwareInfo", bledataBean)
                    startActivity(intent2)
                    val newver = ByteUtils.stringToHexString("AT+BLE_OTA=" + yingjianbanben + "," + ruanjianbanben + "," + updatacode)
                    DemoApplication.getInstance().StartSendDatabyota("", newver, true, false)
                    isbleotaing = true
                } else {
                    // Saves both versions and then checks for an update with b false, which shows
                    // a prompt before the download dialog.
                    DemoApplication.getInstance().saveValueBySharedPreferences("HardwareVersion", bean.hardware_ver)
                    DemoApplication.getInstance().saveValueBySharedPreferences("SoftVersion", bean.interior_software_ver)
                    Checkversion(nowSelectBLEDev!!, bean.hardware_ver, bean.interior_software_ver, false)
                }
            }
        }
    }

    /**
     * Re-reads the cached switch states and restarts scanning if both are on.
     */
    override fun onResume() {
        super.onResume()
        checkEnableBLEGPSWIFI()
    }

    /**
     * wiFi 开关状态
     * @param state Int
     */
    override fun wifiSwitchState(state: Int) {
        checkEnableBLEGPSWIFI()
    }

    /**
     * Wires the buttons and lists, reads the initial Bluetooth and location states, and registers
     * the adapter-state receiver.
     */
    @SuppressLint("MissingPermission")
    private fun initView() {
        //返回
        findViewById<TextView>(R.id.tvDelete).setOnClickListener {
            finish()
        }
        //开启蓝牙
        findViewById<LinearLayout>(R.id.llOPenBluetooth).setOnClickListener {
            // Turns the adapter on directly; the ACTION_STATE_CHANGED broadcast then hides the
            // banner and starts scanning.
            mBluetoothAdapter.enable()
        }
        //开启定位
        findViewById<LinearLayout>(R.id.llOpenLocation).setOnClickListener {
            val intent = Intent()
            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        //开启WIFI
        findViewById<LinearLayout>(R.id.llOpenWIFI).setOnClickListener {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
        //扫设备码
        findViewById<ImageView>(R.id.imgScanQR).setOnClickListener {
            checkprission()
        }
        // Tapping a row stops the scan and connects after 1 s; the connection result arrives later
        // as message code 0.
        scanDeviceListAdapter = ScanBLEByCtrAdapter(this, bleDeviceInfoArrayList, object : ScanBLEByCtrAdapter.OnSelectDevDataListener {

            // The position is read inside the delayed block, so the row is taken from the list as
            // it is 1 s later.
            override fun onSelectDevClick(iPosition: Int) {
                stopScanDevice()
                loadingDialog.showAndMsg(resources.getString(R.string.zhengzailianjie))
                 mHandler.postDelayed({
                     nowSelectBLEDev = bleDeviceInfoArrayList[iPosition]
                     DemoApplication.getInstance().connectBLEDevice(nowSelectBLEDev!!.bluetoothDevice)
                 },1000)
            }

            override fun onIconDevClick(iPosition: Int) {
            }
        })

        // Same flow for the search list, but the adapter passes the device itself instead of a
        // position.
        scanDeviceListserchAdapter = ScanDeviceListSerchAdapter(this, serchArrayList, true, object : ScanDeviceListSerchAdapter.OnSelectDevDataListener {

            override fun onSelectDevClick(iPosition: Int, newBLEDev: DiscoverBLEDevInfo?) {
                stopScanDevice()
                loadingDialog.showAndMsg(resources.getString(R.string.zhengzailianjie))
                mHandler.postDelayed({
                    nowSelectBLEDev = newBLEDev
                    DemoApplication.getInstance().connectBLEDevice(nowSelectBLEDev!!.bluetoothDevice)
                },1000)
            }

        })


        //添加扫描列表
        //蓝牙列表条目点击连接设备

        findViewById<RecyclerView>(R.id.recyclerScan).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Change animations are set to 0 so frequent notifyDataSetChanged calls during a scan
        // don't flash the rows.
        findViewById<RecyclerView>(R.id.recyclerScan).adapter = scanDeviceListAdapter
        findViewById<RecyclerView>(R.id.recyclerScan).itemAnimator = DefaultItemAnimator()
        (findViewById<RecyclerView>(R.id.recyclerScan).itemAnimator as DefaultItemAnimator).changeDuration = 0
        //添加扫描查询列表
        findViewById<RecyclerView>(R.id.recyclerScanserch).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerScanserch).adapter = scanDeviceListserchAdapter
        findViewById<RecyclerView>(R.id.recyclerScanserch).itemAnimator = DefaultItemAnimator()
        // The search list starts hidden and is shown only in search mode.
        findViewById<RecyclerView>(R.id.recyclerScanserch).visibility = View.GONE


        //获取蓝牙各种状态
        isOpenBLE = mBluetoothAdapter.isEnabled
        // Only the GPS provider counts as location being on.
        isOpenGPS = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        checkEnableBLEGPSWIFI()

        // Registered as not exported, so only broadcasts sent within the app reach it.
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(bluetoothReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        //搜索
        findViewById<TextView>(R.id.tvSearch).setOnClickListener {
            if (isserch) {
                isserch = false
                findViewById<TextView>(R.id.tvSearch).setText(R.string.sousuo)
                findViewById<RecyclerView>(R.id.recyclerScanserch).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerScan).visibility = View.VISIBLE
            } else {
                isserch = true
                findViewById<TextView>(R.id.tvSearch).setText(R.string.action_cancel)
                searchDevice()
                findViewById<RecyclerView>(R.id.recyclerScanserch).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerScan).visibility = View.GONE
            }
        }
    }
    private fun checkprission()
    {
        val packageManager = DemoApplication.getInstance()!!.packageManager
        if (ContextCompat.checkSelfPermission(DemoApplication.getInstance()!!, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(Intent(context, CaptureActivity::class.java), 1)
        } else {
            showToast(context.resources.getString(R.string.quanxian))
        }
    }
    /**
     * Keeps devices whose name or netsninfo contains the search text; an empty text matches every
     * device because indexOf of an empty string is 0. An empty result also shows a toast.
     */
    private fun searchDevice() {
        serchArrayList.clear()
        for (i in bleDeviceInfoArrayList.indices) {
            if (!(bleDeviceInfoArrayList[i].strName.indexOf(findViewById<EditText>(R.id.edScanSign).text.toString()) >= 0||bleDeviceInfoArrayList[i].netsninfo.indexOf(findViewById<EditText>(R.id.edScanSign).text.toString()) >= 0 )) {

            } else {
                serchArrayList.add(bleDeviceInfoArrayList[i])
            }
        }
        if (serchArrayList.size == 0) {
            showToast(getString(R.string.sousuoyichang))
            scanDeviceListserchAdapter.setdata(serchArrayList)
            scanDeviceListserchAdapter.notifyDataSetChanged()
        } else {
            scanDeviceListserchAdapter.setdata(serchArrayList)
            scanDeviceListserchAdapter.notifyDataSetChanged()
        }
    }
    /**
     * 初始化蓝牙
     */
    private fun initBLE() {
        // Passes the current adapter to the application's BLE layer; scanDevice calls it before
        // every scan.
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        DemoApplication.getInstance().initBLEClass(bluetoothAdapter)
    }

    /**
     * Asks the server for this device's recorded versions by name; on success an update check runs
     * with b true, which opens the download dialog directly, and on error the pack info screen
     * opens.
     */
    private fun getdeviceversion(b: DiscoverBLEDevInfo, str: String) {
        HttpHelperByUser.getInstance().getBMSPACKInfoByDeviceName(this, str, object : HttpHelperByUser.HttpHelperCallBack {

            override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                val bean = strResultInfo as ResultDeviceVerInfo

                Checkversion(b, bean.data.hardwareVersion, bean.data.internalSoftwareVersion, true)
            }

            override fun onError(iCode: Int, strErrorInfo: String?) {
                startActivity(Intent(context, SinglePackInfoActivity::class.java).putExtra("devID", b.bluetoothDevice.address).putExtra("devN", b.strName).putExtra("ctrTypeBLE", true))
            }
        })
    }

    /**
     * Reports the new versions to the server after a finished upgrade; only errors are shown, as a
     * toast.
     */
    private fun updatevison(strDeviceName: String, strInternal: String, hardwareVersion: String,
                            strOTAVer: String, strMCUVer1: String, strMCUVer2: String, prod_Type: String) {
        HttpHelperByUser.getInstance().updateBMSPACKInfoByDeviceName(this, strDeviceName, strInternal, hardwareVersion, strOTAVer, strMCUVer1, strMCUVer2, prod_Type, object : HttpHelperByUser.HttpHelperCallBack {

            override fun onSuccess(iCode: Int, strResultInfo: Any?) {

            }

            override fun onError(iCode: Int, strErrorInfo: String?) {
                showToast(iCode.toString() + ":::" + strErrorInfo)
            }
        })
    }

    /**
     * 开关状态
     */

    private fun oPenBluetooth(open: Boolean) {
        // Hides the prompt to turn on Bluetooth when it is already on; oPenLocation and oPenWIFI
        // do the same for their banners.
        if (open) {
            findViewById<LinearLayout>(R.id.llOPenBluetooth).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llOPenBluetooth).visibility = View.VISIBLE
        }
    }

    private fun oPenLocation(open: Boolean) {
        if (open) {
            findViewById<LinearLayout>(R.id.llOpenLocation).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llOpenLocation).visibility = View.VISIBLE
        }
    }

    private fun oPenWIFI(open: Boolean) {
        if (open) {
            findViewById<LinearLayout>(R.id.llOpenWIFI).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llOpenWIFI).visibility = View.VISIBLE
        }
    }

    /**
     * 权限监听，结束扫描设备业务
     */
    private fun permissionsListeningStopScan() {
        // Clears the found devices so a stale list isn't shown while scanning is off.
        bleDeviceInfoArrayList.clear()
        scanDeviceListAdapter.notifyDataSetChanged()
        stopScanDevice()
    }

    /**
     * 注册扫码广播
     */
    private fun reciverBand() {
        // The actions are command codes, plus SCAN_QR for the QR result; they must match the
        // actions broadcast by the BLE layer for the upgrade flow to move on.
        val filter = IntentFilter()
        filter.addAction("SCAN_QR")
        filter.addAction("1A00")
        filter.addAction("1A01")
        filter.addAction("1A03")
        filter.addAction("1A04")
        filter.addAction("1A05")
        filter.addAction("1A06")
        filter.addAction("1A07")
        filter.addAction("1AFF")
        registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    /**
     * 扫描设备
     */
    private fun scanDevice() {
        // Clears the previous results and starts the scan animation immediately.
        initBLE()
        findViewById<WaveView>(R.id.waveView).visibility = View.VISIBLE
        findViewById<WaveView>(R.id.waveView).startAnim()
        bleDeviceInfoArrayList.clear()
        scanDeviceListAdapter.notifyDataSetChanged()
        // The scan itself starts 600 ms later on a Timer thread.
        Timer().schedule(600) {
            DemoApplication.getInstance().startScanBLEDev()
        }

    }

    private fun stopScanDevice() {
        findViewById<WaveView>(R.id.waveView).stopAnim()
        findViewById<WaveView>(R.id.waveView).visibility = View.GONE
        DemoApplication.getInstance().stopScanBLEDev()
    }

    /**
     * 同意升级
     */
    private fun sureUpgradeByNow(strUpgradeMsg: String, dataBean: ResultFirmwareInfo.DataBean, nowSelectBLEDev: DiscoverBLEDevInfo) {
        // Shows the download dialog; its listener gets this activity, the firmware data and the
        // device.
        val builder = AreaDownloadFirmwareWindow(this, R.style.ASlideDialog, strUpgradeMsg, SureUpgradeByNowListener(this, dataBean, nowSelectBLEDev))
        builder.show()
    }

    /**
     * Asks the server for the newest firmware for these versions. On iCode 1 it builds the upgrade
     * message and either shows the download dialog at once when b is true or asks first; any other
     * result or an error opens the pack info screen.
     */
    private fun Checkversion(c: DiscoverBLEDevInfo, hardwareVersion: String, softwareVersion: String, b: Boolean) {
        HttpHelperByUser.getInstance().getnewversion(this, 1, "zh", hardwareVersion, softwareVersion, b, object : HttpHelperByUser.HttpHelperCallBack {
            override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                if (iCode == 1) {//正常
                    val result = strResultInfo as ResultFirmwareInfo
                    var stSoftware = ""
                    // Bytes to megabytes with two decimals; 3145728 bytes gives 3.00MB.
                    val sumsize = result.data.fileSize / (1024 * 1024).toFloat()
                    //保留两位小数
                    val decimal = String.format("%.2f", sumsize)
                    stSoftware = "" + decimal + "MB"

                    // The server's code becomes the firmware code used in the AT+BLE_OTA and 1A03
                    // commands.
                    updatacode = result.data.code

                    var str2 = result.data.remarks
                    // An empty note is replaced with a default text.
                    if (str2 == null || str2 == "") {
                        str2 = resources.getString(R.string.xiufuyizhi)
                    }
                    val strUpgradeMsg = resources.getString(R.string.zuixinbanben2) + result.data.version1 + ";\n" +
                            "·" + resources.getString(R.string.dangqianbanben2) + result.data.softVersion + ";\n" +
                            "·" + resources.getString(R.string.wenjiandaxiao2) + stSoftware + ";\n" +
                            "·" + resources.getString(R.string.gengxinleirong2) + str2 + "。"
                    // Only the b true path stores the firmware record here; the prompt path stores
                    // it when the user confirms.
                    if (b) {
                        bledataBean = result.data
                        sureUpgradeByNow(strUpgradeMsg, result.data, c)
                    } else {
                        editFirmwareInfo2(resources.getString(R.string.newversiopntip), true, strUpgradeMsg, result.data, c)
                    }
                } else {
                    startActivity(Intent(context, SinglePackInfoActivity::class.java).putExtra("devID", c.bluetoothDevice.address).putExtra("devN", c.strName).putExtra("ctrTypeBLE", true))
                }
            }

            override fun onError(iCode: Int, strErrorInfo: String?) {
                //无提示应为直接进入页面
                startActivity(Intent(context, SinglePackInfoActivity::class.java).putExtra("devID", c.bluetoothDevice.address).putExtra("devN", c.strName).putExtra("ctrTypeBLE", true))
            }
        })
    }

    /**
     * 编辑固件信息 编辑型 没有进度
     */
    private fun editFirmwareInfo(tital: String, b: DiscoverBLEDevInfo) {
        // Asks the user to enter a 7-digit firmware code and looks it up; cancelling drops the
        // Bluetooth link.
        val addDialogByType = AreaAddWindow(this, R.style.ASlideDialog, tital, object : AreaAddWindow.PeriodListener {

            override fun refreshListener(string: String?) {
                if (string.equals("")) {
                    showToast("请输入7位固件码")
                }
                getFirmwareInfo(string!!, b)
            }

            override fun cancle() {
                DemoApplication.getInstance().disconnectBluetooth()
            }
        }, "", "edit_type_number", 7)

        addDialogByType.show()
    }
    /**
     * 编辑固件信息 编辑型 没有进度
     */
    private fun editFirmwareInfo2(tital: String, e: Boolean, c: String, b: ResultFirmwareInfo.DataBean, d: DiscoverBLEDevInfo) {
        // Confirmation prompt: accepting opens the download dialog, and cancelling opens the pack
        // info screen only when e is true.
        val addDialogByType = AreanotitalWindow(this, R.style.ASlideDialog, tital, object : AreanotitalWindow.PeriodListener {

            override fun refreshListener(string: String?) {
                bledataBean = b
                sureUpgradeByNow(c, b, d)
            }

            override fun cancle() {
                if (e) {
                    startActivity(Intent(context, SinglePackInfoActivity()::class.java).putExtra("devID", d.bluetoothDevice.address).putExtra("devN", d.strName).putExtra("ctrTypeBLE", true))
                }
            }

        }, "", "edit_type_number", 7)

        addDialogByType.show()
    }

    /**
     * 编辑固件信息 编辑型 没有进度
     */
    private fun editFirmwareInfo3(tital: String, b: String, c: DiscoverBLEDevInfo) {
        // Confirms the firmware code the device reported and looks it up; cancelling drops the
        // Bluetooth link.
        val addDialogByType = AreanotitalWindow(this, R.style.ASlideDialog, tital, object : AreanotitalWindow.PeriodListener {

            override fun refreshListener(string: String?) {
                updatacode = b
                getFirmwareInfo(b, c)
            }

            override fun cancle() {
                DemoApplication.getInstance().disconnectBluetooth()
            }
        }, "", "edit_type_number", 7)

        addDialogByType.show()
    }

    /**
     * 获取固件信息
     *
     * @param b 固件码
     */

    private fun getFirmwareInfo(b: String, c: DiscoverBLEDevInfo) {
        // Sets the firmware code, then fetches the firmware record; on success datesize and
        // bledataBean are stored and the download dialog opens.
        updatacode = b
        HttpHelperByUser.getInstance().getFirmwareInfo(this, b, object : HttpHelperByUser.HttpHelperCallBack {
            override fun onError(iCode: Int, strErrorInfo: String?) {
                showToast(iCode.toString() + " : " + strErrorInfo)
            }

            override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                bleFirmwareInfo = strResultInfo as BleFirmwareInfo
                var str = ""
                val sumsize = bleFirmwareInfo!!.data.fileSize / (1024 * 1024).toFloat()
                //保留两位小数
                val decimal = String.format("%.2f", sumsize)
                str = "" + decimal + "MB"
                // getdata later subtracts the header length from this size.
                datesize = bleFirmwareInfo!!.data.fileSize.toLong()
                val strUpgradeMsg = resources.getString(R.string.zuixinbanben2) + bleFirmwareInfo!!.data.version1 + ";\n" +
                        "·" + resources.getString(R.string.wenjiandaxiao2) + str + ";}。"
                updatacode = b
                bledataBean = bleFirmwareInfo!!.data
                sureUpgradeByNow(strUpgradeMsg, bleFirmwareInfo!!.data, c)
            }

        })
    }

    /**
     * bytelist2 holds the firmware data as hex chunks of up to 400 characters, 200 bytes, indexed
     * by newtag during the upgrade.
     */
    var bytelist1 = arrayListOf<Byte>()
    var bytelist3 = arrayListOf<Byte>()
    var bytelist2 = arrayListOf<String>()
    /**
     * Parses a firmware file given as hex, splits its data into chunks and checks it. When the CRC
     * and size match, starota is set and the device is reconnected so the version reply starts the
     * upgrade; otherwise the chunks are dropped and the file is rejected. datesize must already be
     * set.
     */
    fun getdata(hexst: String, dataBean: ResultFirmwareInfo.DataBean, nowSelectBLEDev: DiscoverBLEDevInfo) {

        bytelist2.clear()
        // Layout: 4 characters of CRC, 8 of size, a 2-character length, that many bytes of text,
        // another 2-character length, its text, then the data.
        formcrc = hexst.substring(0, 4)
        formfilesize = hexst.substring(4, 12)
        val swsize = hexst.substring(12, 14)
        // For a length byte of 05 the first text ends at 14+10, which is 24; a second length of 03
        // puts the data start at 6+2+24, which is 32.
        val swlnum = 14 + swsize.toInt(16) * 2
        val hwsize = hexst.substring(swlnum, 2 + swlnum)
        val hwlnum = hwsize.toInt(16) * 2 + 2 + swlnum
        val temhex = hexst.substring(14, swlnum)
        yingjianbanben = ByteUtils.hexStringToString(temhex)
        val hwtemhex = hexst.substring(2 + swlnum, hwlnum)
        ruanjianbanben = ByteUtils.hexStringToString(hwtemhex)
        val dataupdata = hexst.substring(hwlnum, hexst.length)

        // hwlnum/2 is the header length in bytes, so with datesize 10016 and a 32-character
        // header, removeheaer is 10000.
        removeheaer = datesize - hwlnum/2
        // Rounds up: 1000 data characters give 2 full chunks plus one of 200 characters, so
        // totaltag is 3.
        if (dataupdata.length.rem(400) == 0) {
            totaltag = dataupdata.length / 400
        } else {
            totaltag = dataupdata.length / 400 + 1
        }
        hexstringdata = dataupdata
        for (i in 0..totaltag - 1) {
            if (i < totaltag - 1) {
                var lsdata = hexstringdata.substring(i * 400, (i + 1) * 400)
                bytelist2.add(lsdata)
            } else {
                var lsdata = hexstringdata.substring(i * 400, hexstringdata.length)
                bytelist2.add(lsdata)
            }
        }
        Log.e(TAG, "数据getdata: //" + bytelist2.size)
        var sumdata: String = ""
        for (i in 0..bytelist2.size - 1) {
            sumdata += bytelist2.get(i).toString()
        }
        var sumcrcdata = DataVolume.getCRC(sumdata)
        // The size field is read as hex and must equal the computed data length.
        var hexdatasize = formfilesize.toLong(16)
        // Both checks must pass; any mismatch disconnects, clears the packet list and rejects
        // the file.
        if (formcrc.equals(sumcrcdata) && hexdatasize == removeheaer) {
            // The disconnect and the 2 s wait run before the new connection, so the next
            // connection result starts a fresh session.
            dataBeans = dataBean
            starota = true
            DemoApplication.getInstance().disconnectBluetooth()
            Thread.sleep(2000)
            loadingDialog.showAndMsg(resources.getString(R.string.zhengzailianjie))
            DemoApplication.getInstance().connectBLEDevice(nowSelectBLEDev.bluetoothDevice)
        } else {
            // Also used when the CRC matches but the size differs.
            DemoApplication.getInstance().disconnectBluetooth()
            bytelist2.clear()
            showToast(resources.getString(R.string.shengjiwenjianbuhefa))
            return
        }
    }

    private fun setdata() {
    }

    private fun sendgujianble(temparrbyte: Array<Byte?>) {
        val bytesize = temparrbyte.size
    }

    companion object {
        /**
         * Set in onCreate to the most recently created instance.
         */
        private lateinit var scanBLEDevActivity: ScanBLEByCtrActivity

        /**
         * Throws if no instance has been created yet, because the field is lateinit.
         */
        fun getInstance(): ScanBLEByCtrActivity {
            return scanBLEDevActivity
        }
    }
}
