/*
 * Lists nearby Bluetooth LE devices that are not yet network-configured, and hands the one the
 * user picks to ConnectWifiActivity. Scanning runs only while Bluetooth, WiFi and GPS are all on.
 * Each state is held in a flag that is updated from the system at start, from WifiSwitch_Presenter
 * callbacks or from a broadcast, and every change goes through checkEnableBLEGPSWIFI, which shows
 * prompts and starts or stops the scan. Scan results arrive as EventBus messages and are
 * deduplicated by MAC into bleDeviceInfoArrayList. A text search copies matches into a second
 * list, and a QR-scanned sn is matched against the main list by a runnable that polls once per
 * second.
 */
package alterio.network

import ObreDex.data.DataVolume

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
import android.provider.Settings
import android.util.Log
import android.view.View

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.aliyun.iot.ilop.demo.DemoApplication
import com.paicheng.bms.R
import com.zalleLia.data.BLEMessageInfo

import kotlinx.android.synthetic.main.activity_scan_ble_dev.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import alterio.BaseActivity
import alterio.myView.WaveView
import alterio.zxing.CaptureActivity

class ScanBLEDevActivity : BaseActivity() ,WifiSwitch_Interface{
    private val TAG = "ScanBLEDevActivity"

    private lateinit var mBluetoothAdapter: BluetoothAdapter
    private lateinit var mLocationManager: LocationManager

    var isOpenBLE=false
    var isOpenGPS=false
    var isOenWIFI = false
    /**
     * Master list of discovered, unconfigured devices. Only onReceiveMessageInfo adds to it, and
     * it is cleared whenever a scan starts or stops. The main adapter is built on this same list.
     */
    private  val bleDeviceInfoArrayList=ArrayList<DiscoverBLEDevInfo>()
    /**
     * Filtered subset that searchDevice rebuilds from the master list. It is shown only while
     * isserch is true.
     */
    private val serchArrayList=ArrayList<DiscoverBLEDevInfo>()
    private lateinit var scanDeviceListAdapter: ScanDeviceListAdapter
    private lateinit var scanDeviceListserchAdapter: ScanDeviceListSerchAdapter
    /**
     * Set when a device is picked from either list or matched by the QR flow, just before
     * ConnectWifiActivity starts. It stays null until then.
     */
    private var nowSelectBLEDev: DiscoverBLEDevInfo?=null
    private lateinit var wifiManager: WifiManager
    private lateinit var wifiSwitch_presenter: WifiSwitch_Presenter

    var scansn =""//扫描接收到的设备sn
    private var isserch =false//是否进行搜索状态
    companion object {
        /**
         * Assigned in onCreate. getInstance throws UninitializedPropertyAccessException if it is
         * read before any instance has run onCreate.
         */
        private lateinit var scanBLEDevActivity: ScanBLEDevActivity
        fun getInstance(): ScanBLEDevActivity {
            return scanBLEDevActivity
        }
    }

    fun getNowSelectBLEDev(): DiscoverBLEDevInfo {
        // Throws NullPointerException if no device has been selected yet.
        return nowSelectBLEDev!!
    }

    override fun wifiSwitchState(state: Int) {
        // 1: WiFi turned on, 3: WiFi turned off
        when (state) {
            3 -> isOenWIFI = false
            1 -> isOenWIFI = true
        }
        // Any other state code leaves the flag unchanged but still re-runs the check.
        checkEnableBLEGPSWIFI()
    }
    override fun gpsSwitchState(isEnable: Boolean) {
        isOpenGPS=isEnable
        // The re-check is posted to handler2, so it runs later on that handler rather than inside
        // the callback.
        handler2.post{
            checkEnableBLEGPSWIFI()
        }
    }
    /**
     * This is the single decision point. Calling it while a scan is already running restarts the
     * scan, which empties the device list again.
     */
    private fun checkEnableBLEGPSWIFI() {
        oPenWIFI(isOenWIFI)
        oPenBluetooth(isOpenBLE)
        oPenLocation(isOpenGPS)

        if (isOenWIFI && isOpenBLE && isOpenGPS) {
            scanDevice()
        } else {
            permissionsListeningStopScan()
        }
    }
    private fun permissionsListeningStopScan() {
        // Because the list is emptied here, devices found earlier must be rediscovered once all
        // three services are back on.
        bleDeviceInfoArrayList.clear()
        scanDeviceListAdapter.notifyDataSetChanged()
        stopScanDevice()
    }
    private fun scanDevice() {
        // The adapter is handed over on every start. The scan itself is owned by the application
        // object through startScanBLEDev and stopScanBLEDev.
        initBLE()
        waveView.visibility = View.VISIBLE
        waveView.startAnim()
        bleDeviceInfoArrayList.clear()
        scanDeviceListAdapter.notifyDataSetChanged()
        DemoApplication.getInstance().startScanBLEDev()
    }
    private fun stopScanDevice() {
        waveView.stopAnim()
        waveView.visibility = View.GONE
        DemoApplication.getInstance().stopScanBLEDev()
    }
    private fun initBLE() {
        val mBtManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bAdapter = mBtManager.adapter
        DemoApplication.getInstance().initBLEClass(bAdapter)
    }
    /**
     * Each oPen* method only toggles a prompt row: hidden when the service is on, shown when it is
     * off.
     */
    private fun oPenWIFI(open:Boolean){
        if(open){
            llOpenWIFI.visibility=View.GONE
        }else{
            llOpenWIFI.visibility=View.VISIBLE
        }
    }
    private fun oPenBluetooth(open:Boolean){
        if(open){
            llOPenBluetooth.visibility=View.GONE
        }else{
            llOPenBluetooth.visibility=View.VISIBLE
        }
    }
    private fun oPenLocation(open:Boolean){
        if(open){
            llOpenLocation.visibility=View.GONE
        }else{
            llOpenLocation.visibility=View.VISIBLE
        }
    }
    private fun initView() {
        tvDelete.setOnClickListener {
            finish()
        }

        llOPenBluetooth.setOnClickListener{
            // Turns Bluetooth on without a dialog. The resulting state change comes back through
            // ACTION_STATE_CHANGED in bluetoothReceiver.
            mBluetoothAdapter.enable()
        }
        llOpenLocation.setOnClickListener {
            val intent = Intent()
            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        llOpenWIFI.setOnClickListener {
            val intent= Intent(Settings.ACTION_WIFI_SETTINGS)
            startActivity(intent)
        }
        imgScanQR.setOnClickListener {
            // The QR scanner opens only if camera permission is already granted. Otherwise a toast
            // is shown and no request is made.
            checkprission()
        }

        scanDeviceListAdapter= ScanDeviceListAdapter(this,bleDeviceInfoArrayList,object :ScanDeviceListAdapter.OnSelectDevDataListener{
            override fun onSelectDevClick(iPosition: Int) {
                // The position indexes the master list, which the main adapter displays directly.
                nowSelectBLEDev=bleDeviceInfoArrayList[iPosition]
                startActivity(Intent(mContext,ConnectWifiActivity()::class.java))
            }
        })
        scanDeviceListserchAdapter= ScanDeviceListSerchAdapter(this,serchArrayList,false,object :ScanDeviceListSerchAdapter.OnSelectDevDataListener{
            override fun onSelectDevClick(iPosition: Int, discoverBLEDevInfo: DiscoverBLEDevInfo?) {
                // The search adapter passes the device itself back, so no index into
                // serchArrayList is needed.
                nowSelectBLEDev=discoverBLEDevInfo
                startActivity(Intent(mContext,ConnectWifiActivity()::class.java))
            }
        })

        recyclerScan.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerScan.adapter = scanDeviceListAdapter
        recyclerScan.itemAnimator = DefaultItemAnimator()

        // The initial flags are read from the system before the first check. GPS counts as on only
        // when the GPS provider itself is enabled.
        isOpenBLE=mBluetoothAdapter.isEnabled
        isOenWIFI=wifiManager.isWifiEnabled
        isOpenGPS=mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // This runs before the search list is configured, but it needs scanDeviceListAdapter, so
        // that adapter must be assigned above this call.
        checkEnableBLEGPSWIFI()

        //搜索设备
        recyclerScanserch.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerScanserch.adapter = scanDeviceListserchAdapter
        recyclerScanserch.itemAnimator = DefaultItemAnimator()
        recyclerScanserch.visibility= View.GONE

        // One receiver handles the QR result, Bluetooth toggles and bind success. It is registered
        // as not exported and unregistered in onDestroy.
        var intentfilter =IntentFilter()
        intentfilter.addAction("SCAN_QR")//扫描二维码获取设备的sn
        intentfilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)//蓝牙开关广播
        intentfilter.addAction("BIND_DEV_SUCCESS")//绑定设备成功
        registerReceiver(bluetoothReceiver,intentfilter,Context.RECEIVER_NOT_EXPORTED)

        //搜索设备
        tvSearch.setOnClickListener {
            // Toggles between the full list and the filtered list. The filter is computed once
            // when search mode is entered, so devices found later do not appear in the results.
            if(isserch){
                isserch=false
                tvSearch.setText(R.string.sousuo)
                recyclerScanserch.visibility= View.GONE
                recyclerScan.visibility= View.VISIBLE
            }else{
                isserch=true
                tvSearch.setText(R.string.action_cancel)
                searchDevice()
                recyclerScanserch.visibility= View.VISIBLE
                recyclerScan.visibility= View.GONE
            }

        }
    }
    /**
     * Matching is a case-sensitive substring test on strName or netsninfo. An empty query matches
     * every device, because indexOf("") returns 0.
     */
    private fun searchDevice(){
        serchArrayList.clear()
        for (i in bleDeviceInfoArrayList.indices){
            if( bleDeviceInfoArrayList[i].strName.indexOf(edScanSign.text.toString())>=0
                ||bleDeviceInfoArrayList[i].netsninfo.indexOf(edScanSign.text.toString())>=0){
                serchArrayList.add(bleDeviceInfoArrayList[i])
            }
        }
        if(serchArrayList.size==0){
            showToast(getString(R.string.sousuoyichang))
            scanDeviceListserchAdapter.setdata(serchArrayList)
            scanDeviceListserchAdapter.notifyDataSetChanged()
        }else{
            scanDeviceListserchAdapter.setdata(serchArrayList)
            scanDeviceListserchAdapter.notifyDataSetChanged()
        }

    }

    private  fun checkprission(){
        val pm = DemoApplication.getInstance().getPackageManager()
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(DemoApplication.getInstance(), "android.permission.CAMERA")) {
            startActivityForResult(Intent(mContext, CaptureActivity::class.java), 1)
        } else {
            showToast(mContext.resources.getString(R.string.quanxian))
        }
    }



    /**
     * Counts the polls left for QR matching. The receiver sets it to 10 before each search.
     */
    var iTimeOut =0//定义超时参数
    /**
     * Each run looks for a device whose netsninfo contains scansn. On the first match it selects
     * that device and returns without reposting; otherwise it decrements and reposts after one
     * second. Starting from 10, checks run at about 0 to 9 seconds, and at about 10 seconds the
     * counter is 0 and the not-found toast is shown.
     */
    val runnableGetCode: Runnable =object :Runnable{
        override fun run() {
            if(iTimeOut>0){
                if(bleDeviceInfoArrayList.size>0){//扫描到设备，寻找与扫描到的sn对应的设备
                    for (i in 0 until bleDeviceInfoArrayList.size){
                        var netsninfo :String =bleDeviceInfoArrayList[i].netsninfo
                        // An empty scansn matches the first listed device, since contains("") is
                        // true.
                        if(netsninfo.contains(scansn)){//找到对应的设备，直接进行连接设备操作
                            nowSelectBLEDev=bleDeviceInfoArrayList[i]
                            loadingDialog.dismiss()
                            startActivity(Intent(mContext,ConnectWifiActivity()::class.java))
                            return
                        }
                    }
                }
                iTimeOut--
                handler2.postDelayed(this,1000)
            }else{
                showToast(getString(R.string.weizhaodaoshebei))
                loadingDialog.dismiss()
            }

        }

    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_ble_dev)
        EventBus.getDefault().register(this)
        scanBLEDevActivity = this

        val mBtManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        mBluetoothAdapter = mBtManager.adapter
        mLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiSwitch_presenter= WifiSwitch_Presenter(this,this)
        initView()
    }

    /**
     * Any action other than BIND_DEV_SUCCESS, SCAN_QR included, falls into the else branch and
     * re-reads the Bluetooth state.
     */
    var bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        @RequiresApi(Build.VERSION_CODES.M)
        override fun onReceive(context: Context, intent: Intent) {
            if(intent.action.equals("SCAN_QR")){
                // The !! throws if the broadcast has no "scan" extra.
                scansn=intent.getStringExtra("scan")!!
                iTimeOut=10
                handler2.post(runnableGetCode)
                loadingDialog.show()
            }

            if(intent.action.equals("BIND_DEV_SUCCESS")){
                finish()
            }else {
                oPenBluetooth(mBluetoothAdapter.isEnabled)
                Log.e(TAG, "蓝牙开关有变化")
                isOpenBLE = mBluetoothAdapter.isEnabled
                checkEnableBLEGPSWIFI()
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // The guard is needed because the lateinit presenter would throw if onCreate never reached
        // its assignment.
        if(::wifiSwitch_presenter.isInitialized){
            wifiSwitch_presenter.onDestroy()
        }
        stopScanDevice()
        unregisterReceiver(bluetoothReceiver)
        // Removing the runnable stops any pending QR poll from touching this activity after it is
        // gone.
        handler2.removeCallbacks(runnableGetCode)
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Scanning stops when the screen is left. onResume runs the check again, which restarts
        // the scan and clears the list if all three services are on.
        stopScanDevice()
    }

    override fun onResume() {
        super.onResume()
        checkEnableBLEGPSWIFI()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMessageInfo(msg: BLEMessageInfo) {
        if (msg.iCode == 0x6000) {
            // 匹配最新的设备列表
            val device=msg.objects as BluetoothDevice
            if((device.name?.length ?: 0)>5){
                if(device.name.indexOf("PC")==0){
                    // The advertised bytes are turned into a hex string and passed with the device
                    // to DiscoverBLEDevInfo.
                    var strsn=DataVolume.bytesToHexString(msg.byteArray)

                    Log.e(TAG, "onReceiveMessageInfo: "+strsn )
                    val discoverDevInfo=DiscoverBLEDevInfo(device,strsn)
                    if (!discoverDevInfo.isConfigNetWorked&&discoverDevInfo.strType=="5043") {//未配网的设备列表加入蓝牙设备列表数组
                            Log.e(
                                TAG, "onReceiveMessageInfo: " + "搜出来未配网的设备" + discoverDevInfo.strName.toString() +
                                        "   MAC=" + discoverDevInfo.strMac
                            )
                            var isthisblek = false
                            for (dev in 0 until bleDeviceInfoArrayList.size) {
                                // Devices are compared by MAC address, so repeated advertisements
                                // from one device add only one entry.
                                if (device.address == bleDeviceInfoArrayList[dev].bluetoothDevice.address) {//已经包含此设备了
                                    isthisblek = true
                                    break
                                }
                            }
                            if (!isthisblek) {//加入新设备
                                bleDeviceInfoArrayList.add(discoverDevInfo)
                                // While search mode is on, the new device is still stored, but the
                                // hidden main adapter is not notified.
                                if(!isserch){
                                    scanDeviceListAdapter.setdata(bleDeviceInfoArrayList)
                                    scanDeviceListAdapter.notifyDataSetChanged()
                                }

                            }

                    }
                }
            }

        }
    }
}
