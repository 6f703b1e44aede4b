/*
 * Drives a Bluetooth-assisted Wi-Fi provisioning session for one device and shows a four-step
 * progress screen while it runs. Control flows through chained callbacks: connect, look up the
 * GATT service, subscribe to notifications, request the MTU, then write the Wi-Fi credentials.
 * After that, device notifications advance the steps until a cloud bind request ends the session.
 * A one-second timeout runnable and a delayed bind runnable share handler2 and the counters
 * iNowWaitTime and iBindCount. Every outcome goes through configResultDialog, which cancels both
 * runnables before it opens the result screen and finishes.
 */
package alterio.network

import ObreDex.BinCirqueSeekBarInfo.CirqueSeekBarCustomView
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder
import com.aliyun.iot.ilop.demo.DemoApplication
import com.inuker.bluetooth.library.Code
import com.inuker.bluetooth.library.Constants.REQUEST_SUCCESS
import com.inuker.bluetooth.library.Constants.STATUS_CONNECTED
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener
import com.inuker.bluetooth.library.connect.options.BleConnectOptions
import com.inuker.bluetooth.library.connect.response.BleConnectResponse
import com.inuker.bluetooth.library.connect.response.BleMtuResponse
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.inuker.bluetooth.library.model.BleGattProfile
import com.paicheng.bms.R
import org.json.JSONObject
import pl.droidsonroids.gif.GifImageView
import alterio.BaseActivity
import alterio.bleTool.ClientManager
import alterio.data.ProductInfo
import alterio.myView.AreaAddWindowHint
import java.util.UUID

/**
 * The screen expects the extras strSSID and strPWD. It also expects ScanBLEDevActivity to still
 * hold the selected device, which is read both when the session starts and when a bind succeeds.
 */
class WaitConfigActivity : BaseActivity() {
    lateinit var cirqueSeekBarCustomView: CirqueSeekBarCustomView
    var strSSID = ""
    var strPWD = ""
    /**
     * True only while connectDevice waits for its callback, so the status listener stays quiet
     * during the library's own connect retries.
     */
    private var connecting = false
    var strBleMacAddress = ""
    /**
     * These stay null until getProFileInfo matches the service and its characteristics. Every
     * later write and notification filter depends on them.
     */
    private var mService: UUID? = null
    private var mCharacterWrite: UUID? = null
    private var mCharacterRead: UUID? = null
    private val TAG = "WaitConfigActivity"
    /**
     * These step ids are passed to updatStep. Each one marks the earlier steps done and animates
     * its own step.
     */
    val TYPE_WAIT_CONNECT_DEV = 1
    val TYPE_WAIT_CONFIG_DEV = 2
    val TYPE_WAIT_CONNECT_CLOUD = 3
    val TYPE_WAIT_BIND_DEV = 4
    /**
     * Counts bind attempts for the current cloud-ready event. It is reset to 0 on CONN_CLOUD_OK,
     * and bindDeviceInternal's retry rule stops at 5.
     */
    var iBindCount = 0
    /**
     * Each run is one bind attempt with the device name taken from the last OK reply. The first
     * run is posted 10 s after CONN_CLOUD_OK, and retries are posted 3 s after each failure.
     */
    val runnableBindDev = object : Runnable {
        override fun run() {
            iBindCount++
            Log.e(TAG, "开始绑定设备:${receiveDN}，第$iBindCount" + "次")
            bindDeviceInternal(ProductInfo.TYPE_OBREDEX_WIFI.strProductKey, receiveDN)
        }
    }
    /**
     * Elapsed seconds of the session. The same value is shown as the percentage and the progress,
     * and it also gates bind retries.
     */
    var iNowWaitTime = 0
    /**
     * This is posted immediately by startBLEAssistConfigNetworkInfo and then reposts itself every
     * 1000 ms. Run k happens about k-1 seconds in, so run 99 (iNowWaitTime = 99 > 98) comes about
     * 98 s after start and ends the session as a timeout.
     */
    val runnableTimeOut = object : Runnable { //检查设备超时运行
        override fun run() {
            iNowWaitTime++
            if (iNowWaitTime > 98) {
                Log.e(TAG, "配网超时了...")
                clearnetwork()
                configResultDialog(false, resources.getString(R.string.peiwangchaoshi), ("-999"))
                return
            }
            cirqueSeekBarCustomView.progress = iNowWaitTime
            findViewById<TextView>(R.id.tvTime).text = "${iNowWaitTime}%"
            handler2.postDelayed(this, 1000)
        }
    }
    /**
     * This listener only logs. A real connect failure is handled in connectDevice's callback, not
     * here.
     */
    private val mConnectStatusListener = object : BleConnectStatusListener() {
        override fun onConnectStatusChanged(mac: String, status: Int) {
            Log.e(TAG, "onConnectStatusChanged: 蓝牙监听有变化")
            if (connecting) {
                return
            }
            if (status == STATUS_CONNECTED) { //蓝牙连接成功
                Log.e(TAG, "蓝牙连接成功")
            } else { //蓝牙连接失败
                Log.e(TAG, "蓝牙连接失败")
            }
        }
    }
    /**
     * The service and characteristic UUIDs are compared as strings, ignoring case, against the
     * profile found after connecting.
     */
    val UUID_BY_SERVER_3432 = "0000ff00-0000-1000-8000-00805f9b34fb"
    val UUID_BY_READ_3432 = "0000ff01-0000-1000-8000-00805f9b34fb"
    val UUID_BY_WRITE_3432 = "0000ff02-0000-1000-8000-00805f9b34fb"
    /**
     * Filled from the device's OK reply and used as deviceName in the bind request. It stays empty
     * if no OK reply arrived before the bind runs.
     */
    var receiveDN = ""
    /**
     * Handles both the result of subscribing to the read characteristic and every notification
     * that arrives on it afterwards.
     */
    private val mNotifyRsp = object : BleNotifyResponse {
        override fun onResponse(code: Int) {
            // Only a successful subscription moves on to the 512-byte MTU request. The credentials
            // are written in that request's callback, so the device's replies can't be missed.
            if (code == REQUEST_SUCCESS) {
                Log.e(TAG, "接收广播已开启！")
                // A failed subscription disconnects and reports fail code "ble_<code>".
                ClientManager.getClient().requestMtu(strBleMacAddress, 512, mMtuResponse)
            } else {
                Log.e(TAG, "接收广播开启失败！code：" + Code.toString(code))
                ClientManager.getClient().disconnect(strBleMacAddress)
                configResultDialog(false, Code.toString(code), ("ble_$code"))
            }
        }

        // Notifications from any other service or characteristic are ignored.
        override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
            if (service != mService) {
                return
            }
            if (character != mCharacterRead) {
                return
            }
            // The handlers below touch views and handler2, so the payload is processed on the UI
            // thread.
            runOnUiThread {
                var strGetInfo = String(value)
                Log.e(TAG, "接收数据:${strGetInfo}")
                // An OK reply and a "has configured!!" reply are treated the same way. Either one
                // only records the device name; the step does not change until a report
                // notification arrives.
                if (strGetInfo.contains(",\"reply\":\"OK\",") || strGetInfo.contains(",\"reply\":\"has configured!!\"")) { //OK   has configured!!
                    val OKpos = strGetInfo.indexOf(",\"DN\":\"")
                    // This assumes DN is the last field and the payload ends with two closing
                    // characters. For example, {"a":1,"reply":"OK","DN":"abc"} yields abc: the
                    // substring starts after ,"DN":" and stops two characters before the end.
                    receiveDN = strGetInfo.substring(OKpos + ",\"DN\":\"".length, strGetInfo.length - 2)
                    return@runOnUiThread
                } else if (strGetInfo.contains("\"report\":\"CONN_WIFI_OK\"")) {//CONN_WIFI_OK
                    Log.e(TAG, "onNotify: 连上路由器了，开始连服务器...")
                    updatStep(TYPE_WAIT_CONNECT_CLOUD)
                    // The password is stored under a key built from the SSID, but only after the
                    // device reports that it joined the router. Credentials that fail are never
                    // saved.
                    DemoApplication.getInstance().saveValueBySharedPreferences("SHARED_CONNECT_WIFI_SSID+${strSSID}", strPWD)
                } else if (strGetInfo.contains("\"report\":\"CONN_CLOUD_OK\"")) { //CONN_CLOUD_OK
                    Log.e(TAG, "onNotify: 设备上云了")
                    updatStep(TYPE_WAIT_BIND_DEV)
                    iBindCount = 0
                    // The first bind is delayed 10 s after the device reports that it is in the
                    // cloud. The counter is reset first so that each cloud-ready event gets its
                    // own 5 attempts.
                    handler2.postDelayed(runnableBindDev, 10000) //自动绑定
                    return@runOnUiThread
                }
            }
        }
    }
    /**
     * A successful MTU negotiation is the point where step 2 begins and the credentials are sent.
     */
    private val mMtuResponse = object : BleMtuResponse {
        override fun onResponse(code: Int, profile: Int?) {
            if (code == REQUEST_SUCCESS) {
                updatStep(TYPE_WAIT_CONFIG_DEV)
                Log.e(TAG, "request mtu success,!!!!!!!!! MTU = " + profile + "!!!!!!!!")
                // The config command is built by string concatenation and written to the write
                // characteristic found in getProFileInfo. The device answers through mNotifyRsp.
                val value = "{\"cmd\":\"WiFi_Config\",\"params\":{\"ssid\":\"" + strSSID + "\",\"pwd\":\"" + strPWD + "\"}}"
                // the password is masked in the log
                Log.e(TAG, "发送蓝牙配网的指令" + "{\"cmd\":\"WiFi_Config\",\"params\":{\"ssid\":\"" + strSSID + "\",\"pwd\":\"***\"}}")
                ClientManager.getClient().write(strBleMacAddress, mService, mCharacterWrite, value.toByteArray(), mWriteRsp)
                Log.e(TAG, "发送蓝牙配网的指令" + value.toByteArray())
            } else {
                Log.e(TAG, "request mtu failed")
                ClientManager.getClient().disconnect(strBleMacAddress)
            }
        }
    }
    /**
     * The outcome of every write (config, clean and done commands) is only logged, and no step
     * depends on it. Progress is driven only by notifications.
     */
    private val mWriteRsp = object : BleWriteResponse {
        override fun onResponse(code: Int) {
            if (code == REQUEST_SUCCESS) {
                Log.e(TAG, "数据发送成功！")
            } else {
                Log.e(TAG, "数据发送失败！code：" + Code.toString(code))
            }
        }
    }

    /**
     * Sends the bind request with the product key and device name. A failure retries only while
     * fewer than 95 s have passed and fewer than 5 attempts were made; otherwise the session ends
     * with that error. A 200 response ends it as a success carrying iotId.
     */
    private fun bindDeviceInternal(strPK: String, strDN: String) {
        val params: MutableMap<String, Any?> = mutableMapOf()
        params["productKey"] = strPK
        params["deviceName"] = strDN
        val ioTRequest =
                IoTRequestBuilder().setPath("/awss/time/window/user/bind") //新增绑定接口
                        .setApiVersion("1.0.8")
                        .setAuthType("iotAuth") //入参
                        .setParams(params).build()
        val demoConnectedent = IoTAPIClientFactory().client
        demoConnectedent.send(ioTRequest, object : IoTCallback {
            override fun onFailure(request: IoTRequest, e: Exception) {
                Log.e(TAG, "onFailure:" + e.message)
                // For example, a failure on attempt 3 at second 40 reposts the runnable 3 s later.
                // A failure on attempt 5, or any failure at second 95 or later, goes to the result
                // screen instead.
                if (iNowWaitTime < 95 && iBindCount < 5) {
                    Log.e(TAG, "绑定失败，再试一次！")
                    handler2.postDelayed(runnableBindDev, 3000) //自动绑定
                } else {
                    configResultDialog(false, e.message ?: e.toString(), e.hashCode().toString())
                }
            }

            override fun onResponse(request: IoTRequest, response: IoTResponse) {
                Log.e(TAG, "onResponse error:" + response.code + "," + response.localizedMsg)
                // Any code other than 200 follows the same retry rule as a transport failure, but
                // the fail code passed on is the response code.
                if (200 != response.code) {
                    if (iNowWaitTime < 95 && iBindCount < 5) {
                        Log.e(TAG, "绑定失败，再试一次！")
                        handler2.postDelayed(runnableBindDev, 3000) //自动绑定
                    } else {
                        configResultDialog(false, response.localizedMsg, response.code.toString())
                    }
                } else {
                    // The device is told that provisioning is finished before the success screen
                    // opens. The iotId is read from the JSON object in the response data.
                    devicebunded()
                    configResultDialog(true, (response.data as JSONObject).opt("iotId").toString(), "")
                }
            }
        })
    }

    /**
     * Sends the clean command on the write characteristic. It is used on timeout, on any failure
     * result and when the user cancels.
     */
    private fun clearnetwork() {
        Log.e(TAG, "request mtu success,!!!!!!!!! MTU = !!!!!!!!")
        var value = "{\"cmd\":\"WiFi_Clean\"}"
        Log.e(TAG, "发送蓝牙清除配网的指令" + "{\"cmd\":\"WiFi_Clean\"}")
        ClientManager.getClient().write(strBleMacAddress, mService, mCharacterWrite, value.toByteArray(), mWriteRsp)
        Log.e(TAG, "发送蓝牙清除配网的指令" + value.toByteArray())
    }

    /**
     * This is the only path to the result screen. Both runnables are removed first so that no
     * timeout or bind retry can fire after the outcome is decided.
     */
    private fun configResultDialog(isBindSuccess: Boolean, strMsg: String, strFailCode: String) {
        handler2.removeCallbacks(runnableBindDev)
        handler2.removeCallbacks(runnableTimeOut)
        runOnUiThread {
            if (isBindSuccess) {
                // The 500 ms pause before the next screen opens gives the command written just
                // before it time to go out while the connection is still open.
                Thread.sleep(500)
                startActivity(Intent(context, ConfigResultActivity()::class.java).putExtra("isBindSuccess", isBindSuccess)
                        .putExtra("strDevID", ScanBLEDevActivity.getInstance().getNowSelectBLEDev().strMac).putExtra("strIotId", strMsg))
            } else {
                // On failure, the clean command is sent before the screen changes. The fail code
                // and message go to ConfigResultActivity as extras.
                clearnetwork()
                Thread.sleep(500)
                startActivity(Intent(context, ConfigResultActivity()::class.java).putExtra("isBindSuccess", isBindSuccess)
                        .putExtra("strFailCode", strFailCode).putExtra("strFailMsg", strMsg))
            }
            finish()
        }
    }

    /**
     * Each connect attempt tries up to 2 times, with a 10 s timeout for the connection and another
     * 10 s for service discovery. Only a successful connection leads to the profile lookup.
     */
    private fun connectDevice() {
        connecting = true
        // On failure the status listener is removed and the link is dropped before the
        // "ble_<code>" result is shown.
        val options = BleConnectOptions.Builder().setConnectRetry(2).setConnectTimeout(10000).setServiceDiscoverRetry(2).setServiceDiscoverTimeout(10000).build()
        ClientManager.getClient().connect(strBleMacAddress, options, object : BleConnectResponse {
            override fun onResponse(code: Int, data: BleGattProfile) {
                if (code == REQUEST_SUCCESS) {
                    connecting = false
                    Log.e(TAG, "连接成功，获取并绑定通道！")
                    getProFileInfo(data)
                } else {
                    connecting = false
                    Log.e(TAG, "连接失败，code：" + Code.toString(code))
                    ClientManager.getClient().unregisterConnectStatusListener(strBleMacAddress, mConnectStatusListener)
                    ClientManager.getClient().disconnect(strBleMacAddress)
                    configResultDialog(false, Code.toString(code), ("ble_$code"))
                }
            }
        })
    }

    private fun devicebunded() {
        Log.e(TAG, "request mtu success,!!!!!!!!! MTU = !!!!!!!!")
        val value = "{\"cmd\":\"WiFi_Done\"}"
        Log.e(TAG, "发送蓝牙关闭的指令" + "{\"cmd\":\"WiFi_Done\"}")
        ClientManager.getClient().write(strBleMacAddress, mService, mCharacterWrite, value.toByteArray(), mWriteRsp)
        Log.e(TAG, "发送蓝牙关闭的指令" + value.toByteArray())
    }

    /**
     * Scans the discovered services for the configured service UUID and records its read and write
     * characteristics. If the service is missing, it disconnects and reports "ble_-111". Finding
     * the service does not guarantee that either characteristic was found.
     */
    private fun getProFileInfo(data: BleGattProfile) {
        var found = 0
        for (service in data.services) {
            if (service.uuid.toString().equals(UUID_BY_SERVER_3432, ignoreCase = true)) {
                found = 1
                mService = service.uuid
                val characters = service.characters
                for (character in characters) {
                    if (character.uuid.toString().equals(UUID_BY_READ_3432, ignoreCase = true)) {
                        mCharacterRead = character.uuid
                        // Subscribing happens inside the loop. The write characteristic is first
                        // used only in the MTU callback, so it can be set later in the same loop.
                        ClientManager.getClient().notify(strBleMacAddress, mService, mCharacterRead, mNotifyRsp)
                    } else if (character.uuid.toString().equals(UUID_BY_WRITE_3432, ignoreCase = true)) {
                        mCharacterWrite = character.uuid
                    }
                }
            }
        }
        if (found == 0) {
            ClientManager.getClient().disconnect(strBleMacAddress)
            configResultDialog(false, resources.getString(R.string.queshibiyaocanshu), "ble_-111")
            Log.e(TAG, "getProFileInfo: 获取服务通道失败")
            return
        }
        if (found == 0) {
            ClientManager.getClient().disconnect(strBleMacAddress)
            configResultDialog(false, resources.getString(R.string.queshibiyaocanshu), "ble_-222")
            Log.e(TAG, "getProFileInfo: 获取服务通道失败")
            return
        }
        if (found == 0) {
            ClientManager.getClient().disconnect(strBleMacAddress)
            configResultDialog(false, resources.getString(R.string.queshibiyaocanshu), "ble_-333")
            Log.e(TAG, "getProFileInfo: 获取服务通道失败")
        }
    }

    /**
     * Builds the circular progress view in code and adds it to the layout container. The cancel
     * text triggers the same confirmation as the back button.
     */
    private fun initView() {
        findViewById<TextView>(R.id.tvDelete).setOnClickListener { onCancelConfig() }
        cirqueSeekBarCustomView = CirqueSeekBarCustomView(context, context.resources.getDrawable(R.drawable.img_progress_thumb), R.color.color_hui, R.color.pc_default_blue, 40, 100, 250)
        cirqueSeekBarCustomView.progress = 0
        (findViewById<LinearLayout>(R.id.llContentProgress)).addView(cirqueSeekBarCustomView)
    }

    /**
     * Asks the user to confirm before stopping. Provisioning keeps running in the background while
     * the dialog is open.
     */
    private fun onCancelConfig() {
        var periodListener = object : AreaAddWindowHint.PeriodListener {
            // On confirm, the device's Wi-Fi settings are cleared and the screen closes. The
            // cleanup in onDestroy then cancels the runnables and disconnects.
            override fun refreshListener(result: String?) {
                clearnetwork()
                Thread.sleep(500)
                finish()

            }

            // Left empty, so dismissing the dialog lets the session carry on.
            override fun cancelListener() {

            }
        }
        showHintWithButtons(
                resources.getString(R.string.peiwangquxiaotishi),
                periodListener,
                false,
                resources.getString(R.string.jixupeiwang),
                resources.getString(R.string.lijiquxiao)
        )
    }

    /**
     * Starts the session: the timeout clock, step 1, listener registration for the selected
     * device's address, then the connect.
     */
    private fun startBLEAssistConfigNetworkInfo() {
        // The clock starts before the connect, so time spent connecting counts toward the 98 s
        // limit.
        handler2.post(runnableTimeOut)
        updatStep(TYPE_WAIT_CONNECT_DEV)
        val device: BluetoothDevice = ScanBLEDevActivity.getInstance().getNowSelectBLEDev().bluetoothDevice
        strBleMacAddress = device.address
        ClientManager.getClient().registerConnectStatusListener(strBleMacAddress, mConnectStatusListener)
        connectDevice()
    }

    /**
     * First resets all four rows to waiting icons, grey text and no animation. It then marks every
     * step before iType as done in blue, and shows the animation in place of the icon for the
     * current step. Any other value leaves every row in the waiting state.
     */
    private fun updatStep(iType: Int) {
        runOnUiThread {
            findViewById<ImageView>(R.id.imgConnectDev).visibility = (View.VISIBLE)
            findViewById<ImageView>(R.id.imgConfigNetwork).visibility = (View.VISIBLE)
            findViewById<ImageView>(R.id.imgConnectCloud).visibility = (View.VISIBLE)
            findViewById<ImageView>(R.id.imgBindDev).visibility = (View.VISIBLE)
            findViewById<ImageView>(R.id.imgConnectDev).setImageResource(R.drawable.img_config_wait)
            findViewById<ImageView>(R.id.imgConfigNetwork).setImageResource(R.drawable.img_config_wait)
            findViewById<ImageView>(R.id.imgConnectCloud).setImageResource(R.drawable.img_config_wait)
            findViewById<ImageView>(R.id.imgBindDev).setImageResource(R.drawable.img_config_wait)
            findViewById<TextView>(R.id.tvConnectDev).setTextColor(resources.getColor(R.color.color_999999))
            findViewById<TextView>(R.id.tvConfigNetwork).setTextColor(resources.getColor(R.color.color_999999))
            findViewById<TextView>(R.id.tvConnectCloud).setTextColor(resources.getColor(R.color.color_999999))
            findViewById<TextView>(R.id.tvBindDev).setTextColor(resources.getColor(R.color.color_999999))
            findViewById<GifImageView>(R.id.gifConnection).visibility = (View.GONE)
            findViewById<GifImageView>(R.id.gifConfigNetwork).visibility = (View.GONE)
            findViewById<GifImageView>(R.id.gifConnectCloud).visibility = (View.GONE)
            findViewById<GifImageView>(R.id.gifBindDev).visibility = (View.GONE)
            when (iType) {
                TYPE_WAIT_CONNECT_DEV -> {
                    findViewById<GifImageView>(R.id.gifConnection).visibility = (View.VISIBLE)
                    findViewById<ImageView>(R.id.imgConnectDev).visibility = (View.GONE)
                }
                TYPE_WAIT_CONFIG_DEV -> {
                    findViewById<ImageView>(R.id.imgConnectDev).visibility = (View.VISIBLE)
                    findViewById<ImageView>(R.id.imgConnectDev).setImageResource(R.drawable.img_config_ok)
                    findViewById<TextView>(R.id.tvConnectDev).setTextColor(resources.getColor(R.color.pc_default_blue))

                    findViewById<GifImageView>(R.id.gifConfigNetwork).visibility = (View.VISIBLE)
                    findViewById<ImageView>(R.id.imgConfigNetwork).visibility = (View.GONE)
                }
                TYPE_WAIT_CONNECT_CLOUD -> {
                    findViewById<ImageView>(R.id.imgConnectDev).visibility = (View.VISIBLE)
                    findViewById<ImageView>(R.id.imgConnectDev).setImageResource(R.drawable.img_config_ok)
                    findViewById<TextView>(R.id.tvConnectDev).setTextColor(resources.getColor(R.color.pc_default_blue))

                    findViewById<ImageView>(R.id.imgConfigNetwork).visibility = (View.VISIBLE)
                    findViewById<ImageView>(R.id.imgConfigNetwork).setImageResource(R.drawable.img_config_ok)
                    findViewById<TextView>(R.id.tvConfigNetwork).setTextColor(resources.getColor(R.color.pc_default_blue))

                    findViewById<GifImageView>(R.id.gifConnectCloud).visibility = (View.VISIBLE)
                    findViewById<ImageView>(R.id.imgConnectCloud).visibility = (View.GONE)
                }
                TYPE_WAIT_BIND_DEV -> {
                    findViewById<ImageView>(R.id.imgConnectDev).visibility = (View.VISIBLE)
                    findViewById<ImageView>(R.id.imgConnectDev).setImageResource(R.drawable.img_config_ok)
                    findViewById<TextView>(R.id.tvConnectDev).setTextColor(resources.getColor(R.color.pc_default_blue))

                    findViewById<ImageView>(R.id.imgConfigNetwork).visibility = (View.VISIBLE)
                    findViewById<ImageView>(R.id.imgConfigNetwork).setImageResource(R.drawable.img_config_ok)
                    findViewById<TextView>(R.id.tvConfigNetwork).setTextColor(resources.getColor(R.color.pc_default_blue))

                    findViewById<ImageView>(R.id.imgConnectCloud).visibility = (View.VISIBLE)
                    findViewById<ImageView>(R.id.imgConnectCloud).setImageResource(R.drawable.img_config_ok)
                    findViewById<TextView>(R.id.tvConnectCloud).setTextColor(resources.getColor(R.color.pc_default_blue))

                    findViewById<GifImageView>(R.id.gifBindDev).visibility = (View.VISIBLE)
                    findViewById<ImageView>(R.id.imgBindDev).visibility = (View.GONE)
                }
            }
        }
    }

    /**
     * Back does not close the screen directly; it goes through the same cancel confirmation.
     */
    override fun onBackPressed() {
        onCancelConfig()
    }

    /**
     * The order matters: initView must run first, because the timeout runnable started next writes
     * to cirqueSeekBarCustomView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wait_config)
        // The non-null assertions make a missing SSID or password extra throw at startup.
        strSSID = intent.getStringExtra("strSSID")!!
        strPWD = intent.getStringExtra("strPWD")!!

        initView()
        startBLEAssistConfigNetworkInfo()

    }

    /**
     * Removes both runnables, unregisters the status listener and disconnects, so no callback
     * touches the finished screen and the device link does not outlive it.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler2.removeCallbacks(runnableBindDev)
        handler2.removeCallbacks(runnableTimeOut)
        ClientManager.getClient().unregisterConnectStatusListener(strBleMacAddress, mConnectStatusListener)
        ClientManager.getClient().disconnect(strBleMacAddress)
    }
}
