/*
 * Hosts the control screen for one device: five bottom tabs, each page sending its own read
 * commands to the device, over either Bluetooth or a local TCP link found by UDP. onCreate reads
 * the device ID and name from the launching intent, stores the activity in a static slot, builds
 * the tabs and registers receivers and EventBus. Each tab switch or resume runs
 * querySomeThingByNumber, which builds a command with CreateCtrDataHelper and hands it to
 * DemoApplication through SendCmdData. The per-page "inited" tags, the shared query lists and the
 * TCP mode flags on DemoApplication are the state other code reads back through the public
 * members.
 */
package ObreDex

import ObreDex.data.CreateCtrDataHelper
import ObreDex.data.DeviceWorkInfo
import ObreDex.data.FirstDataAnalysisHelper
import ObreDex.data.ResultDeviceVerInfo
import ObreDex.view.DefaultFragmentTabAdapter
import ObreDex.view.PackFragmentTabLayout

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr
import com.aliyun.iot.ilop.demo.DemoApplication
import com.paicheng.bms.R
import com.zalleLia.data.BLEMessageInfo

import java.util.Timer

import kotlin.concurrent.fixedRateTimer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pl.droidsonroids.gif.GifImageView

import alterio.BaseActivity
import alterio.data.NibianqidataInfo
import alterio.http.HttpHelperByUser
import alterio.myView.OlayComietDailog
import alterio.util.FindDeviceIP
import alterio.util.TCPClientS

/**
 * Implements View.OnClickListener itself, so every header and tab view wired in initView routes
 * through the single onClick below.
 */
class SinglePackInfoActivity : BaseActivity(), View.OnClickListener {
    //实时数据刷新  心跳包
    lateinit var timer: Timer
    //蓝牙类型
    private var blCtrTypeBLE = false
    /**
     * Starts true and is read only in mReceiver's LAN-failure branch, where it chooses between a
     * reconnect attempt and a plain disconnect.
     */
    private var isForeground = true
    //控制的单元设备ID
    private var strNowCtrDeviceID = ""
    /**
     * Taken from the "devN" intent extra; it is the name used for the UDP search, the TCP device
     * name and the version lookup by device name.
     */
    private var strNowCtrDeviceName: String = ""
    /**
     * Set by myNetReceiver: true only while the active network is Wi-Fi, and mReceiver reconnects
     * TCP only when it is true.
     */
    private var nettype = false;
    var connectivityManager: ConnectivityManager? = null

    companion object {
        /**
         * Returns the most recently created instance, stored in onCreate; calling it before any
         * onCreate throws UninitializedPropertyAccessException because the backing field is
         * lateinit.
         */
        fun getInstance(): SinglePackInfoActivity {
            return singlePackInfoActivity
        }
        /**
         * The JvmName renames this getter so Java sees instance() instead of a second
         * getInstance(), which would clash with the function above; Kotlin callers can write
         * instance.
         */
        @get:JvmName("instance") val instance get() = getInstance()

        private lateinit var singlePackInfoActivity: SinglePackInfoActivity
    }

    //校准密码
    private var strJiaoZhunCtrPwd = "4321"
    private val TAG = "SinglePackInfoActivity"

    fun isCtrTypeBLE(): Boolean {
        return blCtrTypeBLE
    }

    /**
     * Read-only access to the calibration password field; nothing in this class changes that field
     * after its initializer.
     */
    val jiaoZhunCtrPwd: String get() = strJiaoZhunCtrPwd

    fun getNowCtrDeviceID(): String {
        return strNowCtrDeviceID
    }
    /**
     * Same JvmName trick as instance: Java sees nowCtrDeviceID() so the getter does not clash with
     * getNowCtrDeviceID().
     */
    @get:JvmName("nowCtrDeviceID") val nowCtrDeviceID get() = strNowCtrDeviceID

    fun getNowCtrDeviceName(): String {
        return strNowCtrDeviceName
    }

    private lateinit var fragmentTabHost: PackFragmentTabLayout
    /**
     * Tab order matters: index 0..4 here must match textViewArray, drawables and the
     * iNowFragmentPager branches in querySomeThingByNumber.
     */
    private val fragmentClass: Array<Class<*>> = arrayOf(
        HuiZongFragment::class.java,
        ShiShiFragment::class.java,
        LiShiFragment::class.java,
        CanShuFragment::class.java,
        SheBeiFragment::class.java
    )

    /**
     * Index of the selected tab, 0..4; changed only by the tab adapter's onClick, and read to
     * decide which commands to send.
     */
    private var iNowFragmentPager = 0 //当前所在的Fragment页面,

    /**
     * True between onResume and onPause; tab clicks query the device only while this is true, so
     * switches during onCreate send nothing until onResume.
     */
    private var isActivityShow = false //是否处于显示状态

    /**
     * Collects the badge view of each tab as createView builds it; each starts hidden.
     */
    private var tvRedIconList: ArrayList<TextView> = ArrayList()

    /**
     * These literal labels are replaced in onCreate by localized resource strings before initView
     * passes the array to the tab adapter.
     */
    private var textViewArray:Array<String> = arrayOf("汇总数据","实时监控","历史数据","参数设置","设备信息")
    private val drawables:Array<Int> = arrayOf(
        R.drawable.tab_huizong_btn,
        R.drawable.tab_shishi_btn,
        R.drawable.tab_lishi_btn,
        R.drawable.tab_canshu_btn,
        R.drawable.tab_shebei_btn
    )

    /**
     * Reset to 1 in initView and only readable from outside; here it only appears in the query log
     * line.
     */
    var iNowPackNumber = 1
        private set

    /**
     * Dismisses any loading dialog and sets isBackPressed so that a later LAN-failure broadcast
     * disconnects TCP instead of trying to reconnect.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        loadingDialog.dismiss()
        isBackPressed = true

        Log.e(TAG, "onBackPressed: 监听到退到主页面")
        finish()
    }

    /**
     * Header buttons and bottom-tab views land here; a tab view only asks the tab layout to switch
     * when it is not already on that page, and the adapter's onClick then updates the page index
     * and queries.
     */
    override fun onClick(v: View?) {
        val resid = v?.id

        when (resid) {
            R.id.tvDelete -> {
                //退出界面,返回主页面
                finish()
            }

            R.id.tvTitleName -> {}

            R.id.tvCanshubaocun->{
                // Sends a package-restricted broadcast with action "tvCanshubaocun", so only
                // receivers inside this app get the parameter-save request.
                this.sendBroadcast(Intent("tvCanshubaocun").setPackage(this.packageName))
            }

            //汇总
            R.id.img0 -> {
                // Each tab branch compares against the current page first, so tapping the selected
                // tab does not re-trigger a switch and a duplicate query.
                if (iNowFragmentPager != 0) {
                    fragmentTabHost.setSwitchFragmentPage(0)
                }
            }

            //实时
            R.id.llpackshuju -> {
                if (iNowFragmentPager != 1) {
                    fragmentTabHost.setSwitchFragmentPage(1)
                }
            }

            //历史
            R.id.lllishishuju -> {
                if (iNowFragmentPager != 2) {
                    fragmentTabHost.setSwitchFragmentPage(2)
                }
            }

            //参数
            R.id.llcanshushezhi -> {
                if (iNowFragmentPager != 3) {
                    fragmentTabHost.setSwitchFragmentPage(3)
                }
            }

            //设备信息
            R.id.llshebeixinxi -> {
                if (iNowFragmentPager != 4) {
                    fragmentTabHost.setSwitchFragmentPage(4)
                }
            }

            else -> {}
        }
    }

    /**
     * Order of steps matters here: extras must be read before getdeviceversion uses the device
     * name, textViewArray must be localized before initView builds the tabs, and the static
     * instance must be set before getnibianxieyilsit's callback calls getInstance().
     */
    @RequiresApi(24)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_pack)

        // Publishes this activity for getInstance(); a second launch overwrites it with the newer
        // instance.
        singlePackInfoActivity = this

        EventBus.getDefault().register(this)

        // Both extras are required: a missing "devID" or "devN" makes the !! throw a
        // NullPointerException and the activity fails to start.
        strNowCtrDeviceID = intent.getStringExtra("devID")!!
        strNowCtrDeviceName = intent.getStringExtra("devN")!!

        //默认为 WIFI 连接
        blCtrTypeBLE = intent.getBooleanExtra("ctrTypeBLE",false);

        val resource = resources;

        // Localized tab labels, in the same order as fragmentClass and drawables.
        textViewArray = arrayOf(resource.getString(R.string.huizongshuju),
            resource.getString(R.string.shishijiankong),
            resource.getString(R.string.lishishuju),
            resource.getString(R.string.canshushezhi),
            resource.getString(R.string.shebeixinxi))

        //获取设备版本
        getdeviceversion()
        initView()
        initDataByPage()

        //获取逆变器协议列表
        getnibianxieyilsit()

        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        // The connectivity receiver is registered before handler is assigned below, which is why
        // myNetReceiver null-checks handler before posting.
        registerReceiver(myNetReceiver, intentFilter, RECEIVER_NOT_EXPORTED)

        // Handles the UDP search result: a message with what 123321 carries "IP" and "DeviceName"
        // in its bundle.
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == 123321) {
                    val data = msg.data
                    val iPStr = data.getString("IP")
                    val deviceName = data.getString("DeviceName")
                    Log.e(TAG, "handleMessage: 收到UDP回复")
                    // A reply ends the retry loop, so udpRunnable stops sending further search
                    // packets even if iFindCount is still above zero.
                    removeCallbacks(udpRunnable)
                    // Connects only when no TCP link exists yet, so repeated replies do not open a
                    // second connection; the device ID stored is this screen's ID, and the connect
                    // call uses the reported IP with the fixed number 8888.
                    if (!TCPClientS.getInstance().isConnect) {
                        Log.e(TAG, "handleMessage: Tcplainjie")
                        TCPClientS.getInstance().setDeviceName(deviceName);
                        TCPClientS.getInstance().setDeviceID(strNowCtrDeviceID);
                        TCPClientS.getInstance().connect(iPStr,8888)
                    }
                }
            }
        }
    }

    /**
     * Undoes what onCreate and initView set up: stops sending, unregisters EventBus and both
     * receivers, and cancels pending UDP searches; both receivers must have been registered or
     * unregisterReceiver throws IllegalArgumentException.
     */
    override fun onDestroy() {
        super.onDestroy()

        DemoApplication.getInstance().stopSend()

        EventBus.getDefault().unregister(this)

        // handler is always set by onCreate, so the !! holds once onCreate has completed.
        handler!!.removeCallbacks(udpRunnable)

        unregisterReceiver(myNetReceiver)

        unregisterReceiver(mReceiver)

        //关闭蓝牙连接
        if (isCtrTypeBLE()) {
            // Only Bluetooth sessions are disconnected here; TCP teardown happens in mReceiver.
            DemoApplication.getInstance().disconnectBluetooth()
        }
    }

    override fun onPause() {
        super.onPause()
        isActivityShow = false;
    }

    /**
     * Runs on the main thread, so the dialog and image calls inside touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMessageInfo(bleMessageInfo: BLEMessageInfo) {
        if (bleMessageInfo.getICode() == 0) {

            // With code 0, a false flag means the link dropped: the message text is shown as a
            // toast, a "connecting" loading dialog goes up and the disconnect dialog is offered; a
            // true flag means connected, so the wait animation changes and the loading dialog
            // closes.
            if (!bleMessageInfo.getBlParam()) {
                loadingDialog.dismiss()

                showToast(bleMessageInfo.getStrParam())

                val resource = resources;
                val strHint = resource.getString(R.string.lianjie_zhong);

                showLoading(strHint)

                showdiscontent()

            } else {
                val gifImageView = findViewById<GifImageView>(R.id.gifWait)
                gifImageView.setImageResource(R.drawable.img_wait_animation4)
                loadingDialog.dismiss()
            }
        }
    }

    /**
     * Each return to the foreground re-sends the current page's queries, then checks the TCP link
     * once after 1.5 s.
     */
    override fun onResume() {
        super.onResume()
        Log.e(TAG, "onResume:nowFragmentPager:" + iNowFragmentPager)

        isActivityShow = true;
        querySomeThingByNumber();
        // If DemoApplication is in TCP mode but the client reports state -1, one reconnect is
        // started and a toast is shown; otherwise it only logs. The runnable does not repost
        // itself.
        handler2.postDelayed( object : Runnable{
            override fun run() {
                //断线重连
                if(DemoApplication.getInstance().istcpmode && TCPClientS.getInstance().connectState == -1)
                {
                    Log.e(
                        TAG,
                        "onResume: 局域网重连"
                    )
                    TCPClientS.getInstance().reconnect();
                    showToast("局域网重连")
                    return
                }
                Log.e(
                    TAG,
                    "onResume: 局域网没有重连"
                )
            }
        }, 1500)


    }



    /**
     * Sub-page of the real-time tab, 0..3, set through setSSViewPagerNumber; any other value makes
     * page 1 send nothing.
     */
    private var iSSViewPagerNumber = 0
    /**
     * First clears every tab's selected state and label colour, then selects the current tab,
     * adjusts the header views and sends that page's first read command. Page 2 only updates the
     * header and sends nothing.
     */
    fun querySomeThingByNumber() {
        Log.e(TAG, "querySomeThingByNumber，查询Pack：" + iNowPackNumber + "的" + iNowFragmentPager + "页")

        //重置底部标签的选中状态
        findViewById<ImageView>(R.id.img0).setSelected(false)
        findViewById<ImageView>(R.id.img1).setSelected(false)
        findViewById<ImageView>(R.id.img2).setSelected(false)
        findViewById<ImageView>(R.id.img3).setSelected(false)
        findViewById<ImageView>(R.id.img4).setSelected(false)


        // Only tv1..tv4 are reset and recoloured; tab 0 has no text view handled here, only img0.
        findViewById<TextView>(R.id.tv1).setTextColor(getResources().getColor(R.color.black_hui))
        findViewById<TextView>(R.id.tv2).setTextColor(getResources().getColor(R.color.black_hui))
        findViewById<TextView>(R.id.tv3).setTextColor(getResources().getColor(R.color.black_hui))
        findViewById<TextView>(R.id.tv4).setTextColor(getResources().getColor(R.color.black_hui))

        if (iNowFragmentPager == 0) {
            findViewById<ImageView>(R.id.img0).setSelected(true)
            findViewById<TextView>(R.id.tvCanshubaocun).visibility = View.GONE

            findViewById<TextView>(R.id.tvTitleHuizong).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTitleHuizong).text = resources.getString(R.string.huizongshuju)

            findViewById<TextView>(R.id.tvTitleName).visibility = View.GONE

            // The summary page always passes false, so SendCmdData sets the last flag true on
            // every call for this page.
            val strCanshuSend = CreateCtrDataHelper.getReadDataByLocNumber(0, 0, "0004", "")

            SendCmdData(strCanshuSend, false)
        }
        //实时数据
        else if (iNowFragmentPager == 1) {
            findViewById<ImageView>(R.id.img1).setSelected(true)
            findViewById<TextView>(R.id.tv1).setTextColor(getResources().getColor(R.color.pc_default_blue))

            findViewById<TextView>(R.id.tvCanshubaocun).visibility = View.GONE

            findViewById<TextView>(R.id.tvTitleHuizong).visibility = View.GONE

            findViewById<TextView>(R.id.tvTitleName).visibility = View.VISIBLE

            // Each real-time sub-page sends its own register group with the same second argument,
            // and the flag comes from that sub-page's own tag, e.g. "ShiShiFragment2" for sub-page
            // 2.
            if (iSSViewPagerNumber == 0) {

                val strCanshuSend =
                    CreateCtrDataHelper.getReadDataByLocNumber(0, 0, "0A01", "0101")
                SendCmdData(strCanshuSend, isInitedDataByPage("ShiShiFragment0"))
            }

            else if (iSSViewPagerNumber == 1) {
                val strCanshuSend =
                    CreateCtrDataHelper.getReadDataByLocNumber(0, 0, "0A02", "0101")
                SendCmdData(strCanshuSend, isInitedDataByPage("ShiShiFragment1"))
            }

            else if (iSSViewPagerNumber == 2) {
                val strCanshuSend =
                    CreateCtrDataHelper.getReadDataByLocNumber(0, 0, "0A03", "0101")
                SendCmdData(strCanshuSend, isInitedDataByPage("ShiShiFragment2"))
            }

            else if (iSSViewPagerNumber == 3) {
                val strCanshuSend = CreateCtrDataHelper.getReadDataByLocNumber(0, 0, "0A04", "0101")
                SendCmdData(strCanshuSend, isInitedDataByPage("ShiShiFragment3"))
            }
        }

        //历史数据
        else if (iNowFragmentPager == 2) {
            findViewById<ImageView>(R.id.img2).setSelected(true)
            findViewById<TextView>(R.id.tv2).setTextColor(getResources().getColor(R.color.pc_default_blue))

            findViewById<TextView>(R.id.tvCanshubaocun).visibility = View.GONE

            findViewById<TextView>(R.id.tvTitleHuizong).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvTitleHuizong).text = resources.getString(R.string.lishishuju)

            findViewById<TextView>(R.id.tvTitleName).visibility = View.GONE

        }

        //参数设置
        else if (iNowFragmentPager == 3) {
            findViewById<ImageView>(R.id.img3).setSelected(true)
            findViewById<TextView>(R.id.tv3).setTextColor(getResources().getColor(R.color.pc_default_blue))

            findViewById<TextView>(R.id.tvCanshubaocun).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvTitleHuizong).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvTitleHuizong).text = resources.getString(R.string.canshushezhi)

            findViewById<TextView>(R.id.tvTitleName).visibility = View.GONE

            // The list is rebuilt on every visit; an entry with underscores is location_start_end
            // in hex, and an entry without underscores is a plain location. Only entry 0 is sent
            // from here.
            canShuFragmentQueryList.clear()
            //每个区域首位为:起始位,最后一位为:结束位
            canShuFragmentQueryList.add("0000_0000_004A")
            canShuFragmentQueryList.add("0000_F101_F107")
            canShuFragmentQueryList.add("0002")

            val tempAdd = canShuFragmentQueryList[0]

            // Example for "0000_0000_004A": split gives ["0000","0000","004A"], start 0x0000 = 0,
            // end 0x004A = 74, count 74 − 0 + 1 = 75, formatted "004B", so the second argument
            // becomes "0000004B" and the location "0000".
            var tempArray = tempAdd.split("_")
            if (tempArray.size > 1) {

                val s1 = tempArray[1].toInt(16);//起始地址
                val s2 = tempArray[2].toInt(16);//结束地址
                // %04X yields four upper-case hex digits; counts above 0xFFFF would give more
                // digits and lengthen the concatenated field.
                val countAddress: String = String.format("%04X", s2 - s1 + 1);

                val iaa = tempArray[1]
                val iaaa = countAddress
                val isendAddressStr = iaa + iaaa

                val strCanshuSend = CreateCtrDataHelper.getReadDataByLocNumber(
                    0,
                    0,
                    tempArray[0],
                    isendAddressStr
                )

                // The no-underscore branch passes the whole entry as the location with an empty
                // second argument, just like the device-info page.
                SendCmdData(strCanshuSend, isInitedDataByPage("CanShuFragment"))
            } else {
                val strCanshuSend: String =
                    CreateCtrDataHelper.getReadDataByLocNumber(0, 0, tempAdd, "")
                SendCmdData(strCanshuSend, isInitedDataByPage("CanShuFragment"))
            }
        }

        //设备信息
        else if (iNowFragmentPager == 4) {
            findViewById<ImageView>(R.id.img4).setSelected(true)
            findViewById<TextView>(R.id.tv4).setTextColor(getResources().getColor(R.color.pc_default_blue))

            findViewById<TextView>(R.id.tvCanshubaocun).visibility = View.GONE

            findViewById<TextView>(R.id.tvTitleHuizong).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvTitleHuizong).text = resources.getString(R.string.shebeixinxi)

            findViewById<TextView>(R.id.tvTitleName).visibility = View.GONE

            //设备信息的查询地址
            sheBeiFragmentQueryList.clear()
            // Six locations are listed in this order, but only the first, "0007", is sent from
            // this method.
            sheBeiFragmentQueryList.add("0007")
            sheBeiFragmentQueryList.add("0004")
            sheBeiFragmentQueryList.add("0005")
            sheBeiFragmentQueryList.add("000C")
            sheBeiFragmentQueryList.add("000D")
            sheBeiFragmentQueryList.add("0001")

            // The list was just refilled, so index 0 always exists here.
            val tempAdd = sheBeiFragmentQueryList[0]
            val strCanshuSend = CreateCtrDataHelper.getReadDataByLocNumber(0, 0, tempAdd, "")
            Thread.sleep(200)

            SendCmdData(strCanshuSend, isInitedDataByPage("SheBeiFragment"));

            Log.e(TAG, "initView: -------$strCanshuSend")
        }
    }

    //发送查询指令，页面未初始化时附带初始化标记
    fun SendCmdData(strCmd: String, isInited: Boolean) {

        // The last argument is the inverse of isInited: a page whose tag has not been added yet
        // sends true, and once the page registers its tag via addInitDataByPage later sends pass
        // false.
        DemoApplication.getInstance()
            .StartSendDataByIotIdTimeOutByCtrType(
                strNowCtrDeviceID, strCmd, blCtrTypeBLE,
                !isInited
            )
    }

    /**
     * Uses the "HuiZongFragment" tag, so its flag flips to false once the summary page has marked
     * itself initialized.
     */
    fun sendbmsversion(){
        val strSend = CreateCtrDataHelper.getReadDataByLocNumber(0, 0, "0001", "")

        val tempIsInitedDataByPage = isInitedDataByPage("HuiZongFragment")

        SendCmdData(strSend, tempIsInitedDataByPage)

    }

    /**
     * Same tag and flag rule as sendbmsversion, with a different location.
     */
    fun sendhuizong(){
        val strSend = CreateCtrDataHelper.getReadDataByLocNumber(0, 0, "0A00", "")

        val tempIsInitedDataByPage = isInitedDataByPage("HuiZongFragment")

        SendCmdData(strSend, tempIsInitedDataByPage)

    }

    //已完成数据初始化的页面标记
    private var initDataByPageList: ArrayList<String> = ArrayList()
    /**
     * Called once in onCreate, so every page starts uninitialized for each new activity instance.
     */
    private fun initDataByPage() {
        initDataByPageList.clear()
    }

    /**
     * Ignores duplicates, so a page may call this on every data arrival and the list holds each
     * tag at most once.
     */
    fun addInitDataByPage(strTag: String) {
        if ((initDataByPageList.indexOf(strTag) < 0)) {
            initDataByPageList.add(strTag)
        }
    }

    /**
     * Membership test only; tags are compared by string equality, so a misspelled tag never counts
     * as initialized.
     */
    fun isInitedDataByPage(strTag: String): Boolean {
        return initDataByPageList.indexOf(strTag) >= 0
    }

    //各页面与BMS交互的查询地址集合，避免不同页面相互冲突
    var sheBeiFragmentQueryList: ArrayList<String> = ArrayList()
    /**
     * Rebuilt by querySomeThingByNumber whenever the parameter tab is shown; it is public so other
     * code can read the entries after the first.
     */
    var canShuFragmentQueryList: ArrayList<String> = ArrayList()

    /**
     * Hides the save button, builds the tab layout, switches to the page requested by the "page"
     * extra, wires click listeners and registers mReceiver.
     */
    private fun initView() {
        val tempttt = findViewById<TextView>(R.id.tvCanshubaocun)
        tempttt.visibility = View.GONE

        // Resets the pack index to 1 for every new instance.
        iNowPackNumber = 1

        fragmentTabHost = findViewById(R.id.tab_layout)
        // The adapter receives copies of the three arrays as lists; createView still reads the
        // arrays by position, so all three must stay the same length.
        fragmentTabHost.init(supportFragmentManager)
            .setFragmentTabLayoutAdapter(
                TAG,
                object : DefaultFragmentTabAdapter(
                    listOf(*fragmentClass), listOf(*textViewArray),
                    listOf(*drawables)
                ) {
                    // Builds one tab cell from tab_item: icon and label come from the same
                    // position, and the badge view is hidden and kept in tvRedIconList.
                    override fun createView(pos: Int, vTag: String): View {
                        val view: View =
                            LayoutInflater.from(context).inflate(R.layout.tab_item, null)
                        val img = view.findViewById<ImageView>(R.id.img)
                        img.setImageResource(drawables[pos])
                        (view.findViewById<View>(R.id.tab_text) as TextView).text =
                            textViewArray[pos]
                        val itemTvRedIcon = view.findViewById<TextView>(R.id.tvRedIcon)
                        itemTvRedIcon.visibility = View.GONE
                        // The list grows on every createView call; if the layout rebuilds its
                        // tabs, old badge views remain in the list alongside new ones.
                        tvRedIconList.add(itemTvRedIcon)
                        return view
                    }

                    // Updates the current page only when it really changes; the query is sent only
                    // while the activity is shown, otherwise onResume sends it.
                    override fun onClick(pos: Int, vTag: String) {
                        Log.e(TAG, "onClick:" + pos + ",vTag:" + vTag)
                        if (iNowFragmentPager != pos) {
                            iNowFragmentPager = pos
                            if (isActivityShow) {
                                querySomeThingByNumber()
                            }
                        }
                    }
                })
            .creat()

        //带参数跳转到不同界面
        val iNewPageNumber = intent.getIntExtra("page", 0)
        // Defaults to page 0; if the switch reaches the adapter's onClick here, isActivityShow is
        // still false, so the first query waits for onResume.
        fragmentTabHost.setSwitchFragmentPage(iNewPageNumber)

        findViewById<TextView>(R.id.tvTitleName).setOnClickListener(this)
        findViewById<TextView>(R.id.tvDelete).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCanshubaocun).setOnClickListener(this)

        findViewById<ImageView>(R.id.img0).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llpackshuju).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lllishishuju).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llcanshushezhi).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llshebeixinxi).setOnClickListener(this)

        val intentFilter = IntentFilter()
        intentFilter.addAction("COMMAND_SEND_TIMEOUT") //指令发送超时
        intentFilter.addAction("BROADCAST_UPDATE_LAN")
        intentFilter.addAction("BROADCAST_TCP_DEVICE_OVER_FLOW")
        // Listens for send timeouts, LAN status and TCP overflow; the timeout action is registered
        // but mReceiver has no branch for it, so it is only logged.
        registerReceiver(mReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
    }

    /**
     * Lets the real-time page report its inner sub-page; the new value takes effect immediately by
     * re-querying.
     */
    fun setSSViewPagerNumber(iNewPage: Int) {
        iSSViewPagerNumber = iNewPage
        querySomeThingByNumber()
    }

    /**
     * Drives the TCP side: a successful LAN connection is announced to the device and accepted
     * after a delay, failures clear DemoApplication's TCP flags, and an overflow notice cancels
     * the pending acceptance.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.e(TAG, "MainOnReceive: " + intent.action)
            if (intent.action == "BROADCAST_UPDATE_LAN") {
                val isconnect = intent.getBooleanExtra(
                    "BROADCAST_UPDATE_LAN_STATUS",
                    false
                )
                val connStatusinfo = intent.getStringExtra("BROADCAST_UPDATE_LAN_STATUS_INFO")
                Log.e(TAG, "获取连接状态和连接提示: $isconnect,$connStatusinfo")
                if (isconnect) {
                    // The three bytes are the ASCII codes of "APP", sent with the code 1001.
                    val bytes = byteArrayOf('A'.code.toByte(), 'P'.code.toByte(), 'P'.code.toByte())
                    TCPClientS.getInstance().sendByteCmd(bytes, 1001)
                    // TCP mode is switched on only if no overflow notice arrives within 3 s,
                    // because the overflow branch removes this same runnable.
                    handler2.postDelayed(tcpConnectCountTime, 3000)
                } else {
                    // An exact "connect fail!" status clears TCP mode without any retry.
                    if (connStatusinfo == "connect fail!") {
                        DemoApplication.getInstance().istcpmode = false
                        DemoApplication.getInstance().tcpdevicename = ""
                        TCPClientS.getInstance().disconnect()
                        Log.e(
                            TAG,
                            "onReceive: 控制页面调用的断连和重连4444444444"
                        )
                    } else {
                        Log.e(TAG, "onReceive: error$connStatusinfo////$isBackPressed")
                        if (!isBackPressed) {
                            Log.e(
                                TAG,
                                "onReceive: 控制页面TCP断连"
                            )
                            // State -1 with the app in front: a reconnect is attempted only on
                            // Wi-Fi, and the TCP mode flags are cleared either way until a later
                            // successful connect sets them again.
                            if ((TCPClientS.getInstance().connectState == -1)) {
                                if (isForeground) {
                                    if (nettype) {
                                        Log.e(
                                            TAG,
                                            "onReceive: 控制页面调用的断连和重连000000000000"
                                        )
                                        TCPClientS.getInstance().reconnect()
                                    }
                                    // These two flags are what onResume's delayed check reads, so
                                    // clearing them stops that path from reconnecting too.
                                    DemoApplication.getInstance().istcpmode = false
                                    DemoApplication.getInstance().tcpdevicename = ""
                                } else {
                                    TCPClientS.getInstance().disconnect()
                                    DemoApplication.getInstance().istcpmode = false
                                    DemoApplication.getInstance().tcpdevicename = ""
                                    Log.e(
                                        TAG,
                                        "onReceive: 控制页面调用的断连和重连1111111111"
                                    )
                                }
                            } else {
                                // Any other state while still on this screen ends the connection
                                // instead of retrying.
                                TCPClientS.getInstance().disconnect()
                                DemoApplication.getInstance().istcpmode = false
                                DemoApplication.getInstance().tcpdevicename = ""
                                Log.e(
                                    TAG,
                                    "onReceive: 控制页面调用的断连和重连2222222"
                                )
                            }
                        } else {
                            // Reached after the user pressed back, so the link is closed rather
                            // than re-established.
                            TCPClientS.getInstance().disconnect()
                            DemoApplication.getInstance().istcpmode = false
                            DemoApplication.getInstance().tcpdevicename = ""
                            Log.e(
                                TAG,
                                "onReceive: 控制页面调用的断连和重连33333333333"
                            )
                        }
                    }
                }
            } else if (intent.action == "BROADCAST_TCP_DEVICE_OVER_FLOW") {
                Log.e(
                    TAG,
                    "MainOnReceive: 拒绝TCP连接,$strNowCtrDeviceID"

                )
                // Cancels the pending 3 s acceptance so istcpmode stays false for this device,
                // then closes the socket and the loading dialog.
                handler2.removeCallbacks(tcpConnectCountTime)
                TCPClientS.getInstance().disconnect()
                DemoApplication.getInstance().istcpmode = false
                DemoApplication.getInstance().tcpdevicename = ""
                loadingDialog.dismiss()
            }
        }
    }
    /**
     * Posted 3 s after a LAN connection; when it runs it marks the app as in TCP mode for this
     * device name.
     */
    val tcpConnectCountTime = Runnable {
        Log.e(
            TAG, "控制页面: 允许TCP连接," + strNowCtrDeviceID

        )
        DemoApplication.getInstance().istcpmode = true
        DemoApplication.getInstance().tcpdevicename = strNowCtrDeviceName
    }

    //网络状态变化回调
    var NetworkCallbacks: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            Log.d(TAG, "onAvailable>>>>>start")
        }

        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            super.onBlockedStatusChanged(network, blocked)
            Log.d(TAG, "onBlockedStatusChanged>>>>>start")
        }

        // Acts only on validated networks: it clears DemoApplication's device list, and when the
        // transport is not Wi-Fi it stops local discovery, the cellular and other branches doing
        // the same thing.
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            Log.d(TAG, "onCapabilitiesChanged>>>>>start")
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                DemoApplication.getInstance().aliDevicedataBeanList.clear()
                if (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        Log.e("nyz", "蜂窝网络")
                        LocalDeviceMgr.getInstance().stopDiscovery()
                    } else {
                        Log.e("nyz", "其他网络")
                        LocalDeviceMgr.getInstance().stopDiscovery()
                    }
                }
            }
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
            Log.d(TAG, "onLinkPropertiesChanged>>>>>start")
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
            Log.d(TAG, "onLosing>>>>>start")
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            Log.d(TAG, "onReceive>>>>>网络中断")
        }

        override fun onUnavailable() {
            super.onUnavailable()
            Log.d(TAG, "onUnavailable>>>>>start")
        }
    }

    /**
     * On each connectivity change it records whether the active network is Wi-Fi and, when it is,
     * restarts the UDP device search with a fresh count.
     */
    private val myNetReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "android.net.conn.CONNECTIVITY_CHANGE") {
                val cm =
                    getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                // activeNetworkInfo is null when there is no active network, which falls through
                // to the unavailable branch.
                val activenetwork = cm.activeNetworkInfo
                if (activenetwork != null && activenetwork.isAvailable) {
                    if (activenetwork.type == ConnectivityManager.TYPE_WIFI) {
                        Log.e("nyz", "wifi++++++ 网络")
                        if (handler != null) {
                            // Removing pending runs first keeps only one search chain alive;
                            // without it, repeated broadcasts would run two chains that each
                            // decrement iFindCount.
                            handler!!.removeCallbacks(udpRunnable)
                        }
                        // Example: with 10 the search sends at 0, 300, … 2700 ms (ten packets),
                        // and the eleventh run at 3000 ms only logs and stops.
                        iFindCount = 10
                        if (handler != null) {
                            handler!!.post(udpRunnable)
                        }
                        // Only this branch sets nettype true; every other path here sets it false.
                        nettype = true
                    } else {
                        nettype = false
                        Log.e("nyz", "其他++++++ 网络")
                    }
                } else {
                    nettype = false
                    Log.e("nyz", "不可用++++++ 网络")
                }
            }
        }
    }

    //**********************************************************UDP寻找IP********************************************************************
    var handler: Handler? = null
    /**
     * One helper instance is reused for every UDP send from udpRunnable.
     */
    val findDeviceIP = FindDeviceIP()
    /**
     * Initial budget for a search chain; myNetReceiver overwrites it with 10 before each Wi-Fi
     * search.
     */
    var iFindCount = 5
    /**
     * Sends one search packet per run, decrements the counter and reposts itself after 300 ms
     * until the counter reaches zero; the 123321 message handler cancels it early when a reply
     * arrives.
     */
    val udpRunnable: Runnable = object : Runnable {
        override fun run() {
            if (iFindCount > 0) {
                Log.e(TAG, "udpRunnable devie搜索次数: $iFindCount,$strNowCtrDeviceName")
                findDeviceIP.sendUdpCommand(context, strNowCtrDeviceName, handler)
                // The handler is also passed to sendUdpCommand, and handler may be null here, in
                // which case the send still happens but no repost is scheduled.
                iFindCount--
                if (handler != null) {
                    handler!!.postDelayed(this, 300)
                }
            } else {
                Log.e(
                    TAG,
                    "udpRunnable devie搜索次数: $iFindCount,meiyou"
                )
            }
        }
    }

    //************************************************************上云***************************************************************
    private fun getnibianxieyilsit() {
        // Both versions come from shared preferences and may be null; they are sent as-is with the
        // fixed language "zh".
        val HardwareVersion: String? =
            DemoApplication.getInstance().getValueBySharedPreferences("HardwareVersion")
        val SoftVersion: String? =
            DemoApplication.getInstance().getValueBySharedPreferences("SoftVersion")
        HttpHelperByUser.getInstance().getnibianlistdata(
            this,
            "zh",
            HardwareVersion,
            SoftVersion,
            object : HttpHelperByUser.HttpHelperCallBack {
                override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                    // Only result code 1 is handled; the result is cast to NibianqidataInfo, which
                    // throws ClassCastException if another type arrives.
                    if (iCode == 1) {
                        val dataInfo = strResultInfo as NibianqidataInfo

                        // An empty or missing list leaves the device's previous protocol lists
                        // untouched, because clearing happens only inside this branch.
                        if (dataInfo?.getData() != null && dataInfo.getData().size > 0) {
                            val tempD =
                                FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(
                                    getInstance().getNowCtrDeviceID()
                                )

                            // All four lists are cleared together so names and entries stay paired
                            // by index in each group.
                            tempD.canList.clear()
                            tempD.sibwList.clear()
                            tempD.canListdata.clear()
                            tempD.sibwListdata.clear()

                            // Partitions by DType: exactly "CAN" goes to the CAN lists, anything
                            // else to the other lists. Example: types CAN, X, CAN put entries 0
                            // and 2 in canList and entry 1 in sibwList.
                            for (i in 0 until dataInfo.getData().size) {

                                val protocolInfobean = dataInfo.getData().get(i)

                                if (protocolInfobean.getDType().equals("CAN")) {
                                    tempD.canList.add(protocolInfobean.getProtocolName())
                                    tempD.canListdata.add(dataInfo.getData().get(i))
                                } else {
                                    tempD.sibwList.add(protocolInfobean.getProtocolName())
                                    tempD.sibwListdata.add(dataInfo.getData().get(i))
                                }
                            }
                            // Writes the updated state back so later lookups by this device ID see
                            // the new lists.
                            FirstDataAnalysisHelper.getInstance().setDeviceStateByDevID(tempD)
                        }
                    }
                }

                override fun onError(iCode: Int, strErrorInfo: String?) {}
            })
    }
    /**
     * Set only in onBackPressed; mReceiver reads it to avoid reconnecting after the user leaves.
     */
    private var isBackPressed: Boolean = false
    /**
     * Looks up device info by name and stores its thing type on the device state object; errors
     * are ignored.
     */
    private fun getdeviceversion() {
        HttpHelperByUser.getInstance().getBMSPACKInfoByDeviceName(
            this,
            getNowCtrDeviceName(),
            object : HttpHelperByUser.HttpHelperCallBack {
                override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                    // The loading dialog closes on success only; onError leaves it as it is.
                    loadingDialog.dismiss()
                    val tempD: DeviceWorkInfo = FirstDataAnalysisHelper.getInstance()
                        .getDeviceStateByDevID(getNowCtrDeviceID())
                    val resultDeviceVerInfo = strResultInfo as ResultDeviceVerInfo

                    val data: ResultDeviceVerInfo.DataBean = resultDeviceVerInfo.getData()
                    val thingType = data.getThingType()
                    // The state is changed in place on the object returned by the lookup.
                    tempD.prod_Type = thingType
                }

                override fun onError(iCode: Int, strErrorInfo: String?) {}
            })
    }

    /**
     * Shows the disconnect notice; confirming it closes this activity, cancelling keeps the screen
     * open.
     */
    private fun showdiscontent() {
        val resources = this.resources
        val text = resources.getString(R.string.devicediscontenttip)
        val listener = object : OlayComietDailog.PeriodListener {
            override fun refreshListener(string: String?) {
                // finish() leads to onDestroy, which unregisters everything and ends a Bluetooth
                // session.
                finish()
            }

            override fun cancle() {
            }
        }
        val dialog = OlayComietDailog(
            this,
            R.style.ASlideDialog,
            text,
            listener,
            "",
            "edit_type_number",
            7
        )
        dialog.show()
    }

    /**
     * Polls every 2000 ms with no initial delay on a non-daemon timer thread, so SendCmdData is
     * called off the main thread.
     */
    private fun startTimer() {
        timer = fixedRateTimer("", false, 0, 2000) {
            Log.d("MainActivity", "得瑟中。。。")
            // Only the summary page gets the periodic request; on other pages each tick does
            // nothing but log.
            if(iNowFragmentPager==0){
                // 发送心跳包
                val temp = CreateCtrDataHelper.getReadDataByLocNumber(0, 0, "0A00", "");
                SendCmdData(temp, isInitedDataByPage("HuiZongFragment"));
            }

        }
    }
    /**
     * Cancels the timer field; it is lateinit, so this throws UninitializedPropertyAccessException
     * if startTimer never ran.
     */
    private fun stopTimer() {
        timer.cancel()
        Log.d("MainActivity", "醒醒！！！")
    }

}
