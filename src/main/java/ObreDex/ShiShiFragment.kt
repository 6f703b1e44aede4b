/*
 * Shows live readings for the battery pack currently selected in SinglePackInfoActivity, spread
 * over a three-page ViewPager (summary with SOC gauge, cell voltages and temperatures, status
 * flags) plus a separate product-information view. Broadcasts with actions 0A01 to 0A04 are
 * filtered to the current device ID. Each one redraws its page from the device state that
 * FirstDataAnalysisHelper holds and marks that page as initialised in the activity, and 0A01 also
 * sends the request for 0A02. The root view, pages and adapters are built once and reused when the
 * view is recreated. The receiver is registered in onViewCreated and unregistered in
 * onDestroyView.
 */
package ObreDex

import ObreDex.adapter.DianChiNumberAdapter
import ObreDex.adapter.JunhengListAdapter
import ObreDex.adapter.TemperListAdapter
import ObreDex.adapter.ZhuangtaiListAdapter
import ObreDex.data.CreateCtrDataHelper
import ObreDex.data.FirstDataAnalysisHelper
import ObreDex.data.SecondDataAnalysisHelper
import ObreDex.view.CircleProgress
import ObreDex.view.MyGridView

import android.animation.ValueAnimator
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
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.aliyun.iot.ilop.demo.DemoApplication
import com.paicheng.bms.R

import alterio.adapter.MyPagerAdapter

class ShiShiFragment : Fragment() {
    /**
     * Inflated once in onCreateView and returned on every later call, so the same widget tree,
     * with the adapters bound to it in initUI, outlives each view recreation.
     */
    lateinit var viewParent: View
    private var mHander: Handler? = null
    /**
     * Stays true until initUI first runs, so a recreated view does not inflate its pages again or
     * add duplicate entries to the title, line and page lists.
     */
    private var isFirstShow = true
    private  val TAG = "ShiShiFragment"

    /**
     * Page roots: view1 to view3 go into the pager in that order, so pager positions 0, 1 and 2
     * map to them, while view4 is only written by updateDataState4.
     */
    private lateinit var view1 : View
    private lateinit var view2 : View
    private lateinit var view3 : View
    private lateinit var view4 : View
    /**
     * onPageSelected indexes titleList and lineList with the pager position, so these lists and
     * pagerList must keep the same length and page order.
     */
    private var pagerList = ArrayList<View>()
    private var titleList = ArrayList<TextView>()
    private var lineList = ArrayList<View>()
    /**
     * Two-digit hex key of the selected pack, set in onViewCreated and used only to look up
     * product data; the other update methods read the fixed key "00".
     */
    private var strPackNumber = ""

    /**
     * Created in initUI; calling any update method before initUI has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var graidTemperAdapter : TemperListAdapter
    lateinit var graidAdapter : DianChiNumberAdapter
    lateinit var graidBaohuAdapter : ZhuangtaiListAdapter
    lateinit var graidGuzhangAdapter : ZhuangtaiListAdapter
    lateinit var graidJunhengAdapter : JunhengListAdapter
    lateinit var graidGaojingAdapter : ZhuangtaiListAdapter
    lateinit var graidRenzhengAdapter : ZhuangtaiListAdapter
    /**
     * Last pager position reported by onPageSelected; each refresh listener passes it to the
     * activity again before redrawing.
     */
    private var iNowSelectPager = 0

    /**
     * Draws the summary page from whatever state is already stored, and leaves the page unchanged
     * when the device has no "00" entry yet.
     */
    private fun initData() {
        // 实时界面
        updateJiBenDataState1()
    }



    private fun initUI() {
        // Three titles and three underline views, matching the three pages added to pagerList
        // below.
        titleList.add(requireView().findViewById<TextView>(R.id.tvTitle1))
        titleList.add(requireView().findViewById<TextView>(R.id.tvTitle2))
        titleList.add(requireView().findViewById<TextView>(R.id.tvTitle3))

        lineList.add(requireView().findViewById<View>(R.id.line1))
        lineList.add(requireView().findViewById<View>(R.id.line2))
        lineList.add(requireView().findViewById<View>(R.id.line3))

        view1 = layoutInflater.inflate(R.layout.pager_1, null)
        view2 = layoutInflater.inflate(R.layout.pager_2, null)
        view3 = layoutInflater.inflate(R.layout.pager_3, null)
        view4 = layoutInflater.inflate(R.layout.pager_4, null)

        pagerList.add(view1)
        pagerList.add(view2)
        pagerList.add(view3)

        // MyPagerAdapter receives pagerList itself, so the pager shows view1 to view3 and no other
        // view.
        val pager = requireView().findViewById<ViewPager>(R.id.viewPager)
        pager.adapter = MyPagerAdapter(pagerList)
        requireView().findViewById<ViewPager>(R.id.viewPager).
        setOnPageChangeListener(pageChange)

        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        // 切换事件
        for (item in titleList){
            item.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    // Takes the page index from the clicked title's tag, so each title's tag must
                    // be an integer string; any other tag throws NumberFormatException here.
                    var iNowVal = view.tag.toString().toInt()
                    val pager = requireView().findViewById<ViewPager>(R.id.viewPager)
                    pager.currentItem = iNowVal
                }

            })
        }

        // view1
        view1.findViewById<CircleProgress>(R.id.circle_progress_bar).setValue(0f)

        // view2
        // 温度
        graidTemperAdapter = TemperListAdapter(getContext(),ArrayList<String>(),"T")
        view2.findViewById<MyGridView>(R.id.gridViewTemper).adapter = graidTemperAdapter
        // 电池电压
        graidAdapter = DianChiNumberAdapter(getContext(), ArrayList<String>())
        view2.findViewById<MyGridView>(R.id.gridView).adapter = graidAdapter

        // Starts the pointer animation toward 70000, which maps to 0.875 × 270 + 45 = 281.25
        // degrees.
        updateNowDianYaValue(70000)
        var strTStartTemper : ArrayList<String> = ArrayList<String>()
        // Fills the temperature and voltage grids with sixteen fixed entries each;
        // updateDataState2 replaces them with lists sized to the received data.
        for (it in 0 until 16) {
            var strSS = String.format("%.1f", 20f)
            strTStartTemper.add(strSS+"℃")
        }
        graidTemperAdapter.setDataList(strTStartTemper)
        var strTStartVol: ArrayList<String> = ArrayList<String>()
        for (it in 0 until 16) {
            strTStartVol.add("5000mv")
        }
        graidAdapter.setDataList(strTStartVol)
        // view3
        graidBaohuAdapter = ZhuangtaiListAdapter(getContext(),ArrayList<String>())
        // Binds each status grid to its own adapter, and updateDataState3 later replaces each
        // adapter's list.
        view3.findViewById<MyGridView>(R.id.gridViewbaohu).adapter = graidBaohuAdapter

        graidGuzhangAdapter = ZhuangtaiListAdapter(getContext(),ArrayList<String>())
        view3.findViewById<MyGridView>(R.id.gridViewguzhang).adapter = graidGuzhangAdapter

        // This adapter takes Booleans rather than strings, matching the junHengState list passed
        // to it in updateDataState3.
        graidJunhengAdapter = JunhengListAdapter(getContext(),ArrayList<Boolean>())
        view3.findViewById<MyGridView>(R.id.gridViewjunheng).adapter = graidJunhengAdapter

        graidGaojingAdapter = ZhuangtaiListAdapter(getContext(),ArrayList<String>())
        view3.findViewById<MyGridView>(R.id.gridViewgaojing).adapter = graidGaojingAdapter


        graidRenzhengAdapter = ZhuangtaiListAdapter(getContext(),ArrayList<String>())
        view3.findViewById<MyGridView>(R.id.gridViewrenzheng).adapter = graidRenzhengAdapter


        // Each page's pull-to-refresh reports the current page to the activity, redraws from the
        // stored state without sending a request here, and then stops the spinner at once.
        view1.findViewById<SwipeRefreshLayout>(R.id.swipeLayoutpager1)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
                override fun onRefresh() {
                    SinglePackInfoActivity.getInstance().setSSViewPagerNumber(iNowSelectPager)
                    updateJiBenDataState1()
                    view1.findViewById<SwipeRefreshLayout>(R.id.swipeLayoutpager1).isRefreshing = false
                }
            })

        view2.findViewById<SwipeRefreshLayout>(R.id.swipeLayoutpager2)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
                override fun onRefresh() {
                    SinglePackInfoActivity.getInstance().setSSViewPagerNumber(iNowSelectPager)
                    updateDataState2()
                    view2.findViewById<SwipeRefreshLayout>(R.id.swipeLayoutpager2).isRefreshing = false
                }
            })

        view3.findViewById<SwipeRefreshLayout>(R.id.swipeLayoutpager3)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
                override fun onRefresh() {
                    SinglePackInfoActivity.getInstance().setSSViewPagerNumber(iNowSelectPager)
                    updateDataState3()
                    view3.findViewById<SwipeRefreshLayout>(R.id.swipeLayoutpager3).isRefreshing = false
                }
            })

    }


    // 广播接收器
    private val mBroadcastReceiver = object : BroadcastReceiver() {
        // Processes only broadcasts whose strIotID matches the activity's current device; failures
        // show a toast and stop before any page is touched.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            var strIotID = intent.getStringExtra("strIotID")
            var blState = intent.getBooleanExtra("blState", false)
            // Drops broadcasts meant for another device, so data for a pack not on screen never
            // reaches these views.
            if (!strIotID.equals(SinglePackInfoActivity.getInstance().getNowCtrDeviceID())){
                return
            }
            // A false or missing blState counts as a failure; a missing strMessage shows as "null"
            // because toString is applied to the nullable extra.
            if (!blState){
                var strMessage = intent.getStringExtra("strMessage")
                showToast("error："+strMessage.toString())
                return
            }

            when {
                // Summary data has arrived. The page is redrawn and marked with key TAG+"0", and
                // then a read for 0A02 is built and sent, so cell data follows without user
                // action.
                action.equals("0A01") -> {
                    DemoApplication.getInstance().stopSend()
                    // 基本数据
                    updateJiBenDataState1()
                    SinglePackInfoActivity.getInstance().addInitDataByPage(TAG+"0")
                    // 采集电压
                    var downFen = CreateCtrDataHelper.getReadDataByLocNumber(0,0,"0A02", "0101")
                    // The second argument checks the key "ShiShiFragment1", the same key the 0A02
                    // branch below adds as TAG+"1", so it turns true once voltage data has been
                    // handled.
                    SinglePackInfoActivity.getInstance().SendCmdData(
                        downFen, SinglePackInfoActivity.getInstance().isInitedDataByPage("ShiShiFragment1"))
                }
                // Cell voltage and temperature data: stops sending, redraws view2 and marks page
                // key TAG+"1".
                action.equals("0A02") ->{
                    DemoApplication.getInstance().stopSend()
                    // 电压温度
                    updateDataState2()
                    SinglePackInfoActivity.getInstance().addInitDataByPage(TAG+"1")
                }
                // Status data: stops sending, redraws view3 and marks page key TAG+"2"; nothing
                // further is requested.
                action.equals("0A03") ->{
                    //状态量数据数据
                    DemoApplication.getInstance().stopSend()
                    updateDataState3()
                    SinglePackInfoActivity.getInstance().addInitDataByPage(TAG+"2")
                }
                // Product data: redraws view4 from the entry keyed by strPackNumber and marks key
                // TAG+"3"; actions outside these four match no branch and are ignored.
                action.equals("0A04") ->{
                    DemoApplication.getInstance().stopSend()
                    // 产品数据 查询参数
                    updateDataState4()
                    SinglePackInfoActivity.getInstance().addInitDataByPage(TAG+"3")
                }

            }
        }
    }

    /**
     * Subscribes to the four action strings handled in mBroadcastReceiver; a filter action without
     * a matching when branch would be received and then ignored.
     */
    private fun reciverBand(){
        val filter = IntentFilter()
        filter.addAction("0A01")
        filter.addAction("0A02")
        filter.addAction("0A03")
        filter.addAction("0A04")
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; if the context is
        // null, nothing is registered.
        context?.registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    private fun showToast(strMsg:String){
        var mToast = Toast.makeText(getContext(), strMsg, Toast.LENGTH_SHORT)
        mToast.show()
    }

    /**
     * Copies each animated float into the target view's rotation, so the view turns frame by frame
     * between the animator's start and end values.
     */
    inner class StartAnimatorListener(private var view1:View): ValueAnimator.AnimatorUpdateListener{
        override fun onAnimationUpdate(animator: ValueAnimator?) {
            view1.rotation = animator?.animatedValue as Float
        }
    }

    /**
     * Builds a new float animator per call; the caller supplies the start angle, so passing the
     * view's current rotation makes the pointer move on from where it stands.
     */
    private fun startAnimator(view1:View, startVal:Float, stopVal:Float, animTime:Long){
        var objectAnim = ValueAnimator.ofFloat(startVal, stopVal)
        objectAnim.duration = animTime
        var startAnimatorListener = StartAnimatorListener(view1)
        objectAnim.addUpdateListener(startAnimatorListener)
        objectAnim.start()
    }
    
    /**
     * Reads the "00" entry of the voltage/temperature map for the current device and returns
     * without changes when it is absent.
     */
    private fun updateDataState2(){
        var dianya_wendu_data_HashMap = FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(
            SinglePackInfoActivity.getInstance().getNowCtrDeviceID()).dianya_wendu_data_HashMap
        var temp = dianya_wendu_data_HashMap["00"] ?: return
        view2.findViewById<TextView>(R.id.tvDianxingeshu).setText(temp.iDianXinGS.toString())
        // Pack total voltage is stored in units of ten and multiplied by 10 for display. The
        // pointer is fed the same scaled value.
        view2.findViewById<TextView>(R.id.tvPackzongyazhi).setText((temp.iPackZY*10).toString())
        var strTemperList : ArrayList<String> = ArrayList<String>()
        for (it in 0 until temp.wenduList.size){
            // A raw temperature of 0 is shown as "--" rather than converted, which would give
            // -273.0℃.
            if (temp.wenduList[it]==0) {
                strTemperList.add("--")
            }else{
                // Integer subtraction happens before the float division, e.g. raw 2980 gives (2980
                // - 2730) / 10 = 25.0℃ and raw 2700 gives -3.0℃.
                var temp3 = (temp.wenduList[it]-2730) / 10f
                var strSS = String.format("%.1f", temp3)
                strTemperList.add(strSS+"℃")
            }

        }
        graidTemperAdapter.setDataList(strTemperList)

        var strDianyaList : ArrayList<String> = ArrayList<String>()
        for (it in 0 until temp.dianyaList.size){
            // Cell voltages are shown as stored, with "mv" added, one grid cell per list entry.
            strDianyaList.add((temp.dianyaList[it].toString()+"mv"))
        }
        graidAdapter.setDataList(strDianyaList)
        // The pointer takes the same ×10 value as the label; for example, a stored 5000 gives
        // 50000, which is (50000 / 80000) × 270 + 45 = 213.75 degrees.
        updateNowDianYaValue(temp.iPackZY*10)
    }

    /**
     * Fills the status page from the "00" status entry: counted lists for protection, fault, alarm
     * and certification, a balance list, and two sets of bit-like checkbox flags.
     */
    private fun updateDataState3(){
        var zhuangtai_data_HashMap = FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(
            SinglePackInfoActivity.getInstance().getNowCtrDeviceID()).zhuangtai_data_HashMap
        var temp = zhuangtai_data_HashMap["00"] ?: return
        // Passes the context to SecondDataAnalysisHelper before the lists below are read; a null
        // context skips this call.
        context?.let {
            SecondDataAnalysisHelper.getInstance().setcontext(it)
        }

        //保护状态
        var lstBaoHu = ArrayList<String>()
        // Protection and alarm each merge two source lists into one grid, so the count in the
        // heading covers both lists.
        lstBaoHu.addAll(temp.baoHuState1)
        lstBaoHu.addAll(temp.baoHuState2)
        if (lstBaoHu.size>0) {
            // A non-empty list gives "heading N " with the entry count; an empty one gives the
            // heading followed by the R.string.wu text.
            view3.findViewById<TextView>(R.id.tvbaohu).setText(resources.getString(R.string.baohuzhuangtai) +" "+ (lstBaoHu.size.toString())+" ")
        }else{
            view3.findViewById<TextView>(R.id.tvbaohu).setText(resources.getString(R.string.baohuzhuangtai) + resources.getString(R.string.wu))
        }
        graidBaohuAdapter.setDataList(lstBaoHu)

        //故障状态
        var lstGZ = temp.guZhangState
        if (lstGZ.size>0) {
            view3.findViewById<TextView>(R.id.tvguzhang).setText(resources.getString(R.string.guzhangzhuangtai) + " "+(lstGZ.size.toString())+" ")
        }else{
            view3.findViewById<TextView>(R.id.tvguzhang).setText(resources.getString(R.string.guzhangzhuangtai) + resources.getString(R.string.wu))
        }
        graidGuzhangAdapter.setDataList(lstGZ)

        //均衡状态
        var lstJH = temp.junHengState
        // The balance grid has no count heading, and its list goes to the adapter as received.
        graidJunhengAdapter.setDataList(lstJH)

        //告警状态
        var lstGaoJIng = ArrayList<String>()
        lstGaoJIng.addAll(temp.gaoJingState1)
        lstGaoJIng.addAll(temp.gaoJingState2)
        if (lstGaoJIng.size>0) {
            view3.findViewById<TextView>(R.id.tvgaojing).setText(resources.getString(R.string.gaojingzhuangtai) + " "+(lstGaoJIng.size.toString())+" ")
        }else{
            view3.findViewById<TextView>(R.id.tvgaojing).setText(resources.getString(R.string.gaojingzhuangtai) + resources.getString(R.string.wu))
        }
        graidGaojingAdapter.setDataList(lstGaoJIng)
        // The certification list is used as received, with no merging.
        var lstRenZHen = temp.renZhengGZState1
        if (lstRenZHen.size>0) {
            view3.findViewById<TextView>(R.id.tvrenzheng).setText(resources.getString(R.string.renzhengguzhang) + " "+(lstRenZHen.size.toString())+" ")
        }else{
            view3.findViewById<TextView>(R.id.tvrenzheng).setText(resources.getString(R.string.renzhengguzhang) + resources.getString(R.string.wu))
        }
        graidRenzhengAdapter.setDataList(lstRenZHen)

        // 直示量
        var zhiShiState3 = temp.zhiShiState3
        // 加热默直示
        view3.findViewById<CheckBox>(R.id.cbjiaremozhishi).isChecked = zhiShiState3[7]
        // Indices 7 down to 0 of zhiShiState3 each drive one checkbox's checked state and On/Off
        // text, so the list needs at least eight entries or an IndexOutOfBoundsException is
        // thrown.
        view3.findViewById<CheckBox>(R.id.cbjiaremozhishi).text = if (zhiShiState3[7]) "On" else "Off"
        // 管继
        view3.findViewById<CheckBox>(R.id.cbguanji).isChecked = zhiShiState3[6]
        view3.findViewById<CheckBox>(R.id.cbguanji).text = if (zhiShiState3[6]) "On" else "Off"
        // Acin
        view3.findViewById<CheckBox>(R.id.cbacin).isChecked = zhiShiState3[5]
        view3.findViewById<CheckBox>(R.id.cbacin).text = if (zhiShiState3[5]) "On" else "Off"
        // 充电器反接
        view3.findViewById<CheckBox>(R.id.cbchongdianqifanjie).isChecked = zhiShiState3[4]
        view3.findViewById<CheckBox>(R.id.cbchongdianqifanjie).text = if (zhiShiState3[4]) "On" else "Off"
        // Pack供电
        view3.findViewById<CheckBox>(R.id.cbpackgongdian).isChecked = zhiShiState3[3]
        view3.findViewById<CheckBox>(R.id.cbpackgongdian).text = if (zhiShiState3[3]) "On" else "Off"
        // DFET
        view3.findViewById<CheckBox>(R.id.cbdfetzhishi).isChecked = zhiShiState3[2]
        view3.findViewById<CheckBox>(R.id.cbdfetzhishi).text = if (zhiShiState3[2]) "On" else "Off"
        // CFET
        view3.findViewById<CheckBox>(R.id.cbcfetzhishi).isChecked = zhiShiState3[1]
        view3.findViewById<CheckBox>(R.id.cbcfetzhishi).text = if (zhiShiState3[1]) "On" else "Off"
        // 限流
        view3.findViewById<CheckBox>(R.id.cbxianliuzhishi).isChecked = zhiShiState3[0]
        view3.findViewById<CheckBox>(R.id.cbxianliuzhishi).text = if (zhiShiState3[0]) "On" else "Off"

        // 控制量
        var kongZhiState4 = temp.kongZhiState4
        // 测试模式
        view3.findViewById<CheckBox>(R.id.cbceshimoshi).isChecked = kongZhiState4[7]
        // kongZhiState4 is read at indices 7, 5, 4, 3, 2, 1 and 0, so it also needs at least eight
        // entries.
        view3.findViewById<CheckBox>(R.id.cbceshimoshi).text = if (kongZhiState4[7]) "On" else "Off"
        // led告警
        view3.findViewById<CheckBox>(R.id.cbledgaojing).isChecked = !kongZhiState4[5]
        // This flag and the next are inverted: a true bit unchecks the box and shows "Off", a
        // false bit checks it and shows "On".
        view3.findViewById<CheckBox>(R.id.cbledgaojing).text = if (kongZhiState4[5]) "Off" else "On"
        // 充电限流
        view3.findViewById<CheckBox>(R.id.cbchongdianxianliu).isChecked = !kongZhiState4[4]
        view3.findViewById<CheckBox>(R.id.cbchongdianxianliu).text = if (kongZhiState4[4]) "Off" else "On"
        // 限流档位
        view3.findViewById<CheckBox>(R.id.cbxianliudangwei).isChecked = kongZhiState4[3]
        // Here the text is a level rather than On/Off: true shows "low" and false shows "high",
        // while the box follows the bit directly.
        view3.findViewById<CheckBox>(R.id.cbxianliudangwei).text = if (kongZhiState4[3]) "low" else "high"
        // DFET功能
        view3.findViewById<CheckBox>(R.id.cbdfetgongneng).isChecked = kongZhiState4[2]
        view3.findViewById<CheckBox>(R.id.cbdfetgongneng).text = if (kongZhiState4[2]) "On" else "Off"
        // CFET功能
        view3.findViewById<CheckBox>(R.id.cbcfetgongneng).isChecked = kongZhiState4[1]
        view3.findViewById<CheckBox>(R.id.cbcfetgongneng).text = if (kongZhiState4[1]) "On" else "Off"
        // 蜂鸣器
        view3.findViewById<CheckBox>(R.id.cbfengmingqi).isChecked = kongZhiState4[0]
        view3.findViewById<CheckBox>(R.id.cbfengmingqi).text = if (kongZhiState4[0]) "On" else "Off"

    }

    /**
     * Fills view4 from the product entry of the selected pack, and does nothing when no entry
     * exists for strPackNumber.
     */
    private fun updateDataState4(){
        var chanpin_data_HashMap = FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(
            SinglePackInfoActivity.getInstance().getNowCtrDeviceID()).chanpin_data_HashMap
        // Keyed by the hex pack number, e.g. pack 10 looks up "0A", unlike the "00" key used for
        // the other maps.
        var temp = chanpin_data_HashMap[strPackNumber] ?: return
        view4.findViewById<TextView>(R.id.tvAddr).setText(temp.iPackDZ.toString())
        view4.findViewById<TextView>(R.id.tvYingjianbanben).setText(temp.strYingjianBB.toString())
        view4.findViewById<TextView>(R.id.tvRuanjianbanben).setText(temp.strRuanjianBB.toString())
        view4.findViewById<TextView>(R.id.tvBMSSN).setText(temp.strBMSSN.toString())
        view4.findViewById<TextView>(R.id.tvSN).setText(temp.strPackSN.toString())
        view4.findViewById<TextView>(R.id.tvXieyibanben).setText(temp.strPackXieYiBB.toString())
    }

    /**
     * Fills the summary page from the "00" basic-data entry: SOC gauge and icon first, then
     * totals, capacities, extreme cells and temperatures.
     */
    private fun updateJiBenDataState1(){
        var jiben_data_HashMap = FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(
            SinglePackInfoActivity.getInstance().getNowCtrDeviceID()).jiben_data_HashMap
        var temp = jiben_data_HashMap["00"] ?: return
        updateSOC(temp.iSOC)
        view1.findViewById<TextView>(R.id.tvSOH).setText(temp.iSOH.toString()+"%")
        // Current, voltage and the three capacities are shown ×10, while charge and discharge
        // capacity below are shown as stored.
        view1.findViewById<TextView>(R.id.tvPackdianliu).setText((temp.iPackDL*10).toString())
        view1.findViewById<TextView>(R.id.tvPackdianya).setText((temp.iPackZY*10).toString())
        view1.findViewById<TextView>(R.id.tvXHcishu).setText(temp.iXunHuanCS.toString())

        view1.findViewById<TextView>(R.id.tvZongYa).setText((temp.iZongYa*10).toString())
        view1.findViewById<TextView>(R.id.tvDianLiu).setText((temp.iDianLiu*10).toString())
        view1.findViewById<TextView>(R.id.tvSYrongliang).setText((temp.iShengYuRL*10).toString())
        view1.findViewById<TextView>(R.id.tvCMrongliang).setText((temp.iManChongRL*10).toString())
        view1.findViewById<TextView>(R.id.tvSJrongliang).setText((temp.iSheJiRL*10).toString())
        view1.findViewById<TextView>(R.id.tvCDianrongliang).setText(temp.iChongDianRL.toString())
        view1.findViewById<TextView>(R.id.tvFDrongliang).setText(temp.iFangDianRL.toString())

        // Extreme-cell addresses and voltages are shown as stored, with no scaling.
        view1.findViewById<TextView>(R.id.tvZuiGaodizhi).setText(temp.iZuiGaoDianYaDizhi.toString())
        view1.findViewById<TextView>(R.id.tvZuiGaodianya).setText(temp.iZuiGaoDianYa.toString())
        view1.findViewById<TextView>(R.id.tvZuiDidizhi).setText(temp.iZuiDiDianYaDizhi.toString())
        view1.findViewById<TextView>(R.id.tvZuiDidianya).setText(temp.iZuiDiDianYa.toString())
        view1.findViewById<TextView>(R.id.tvZuiGaoWendizhi).setText(temp.iZuiGaoWenDuDizhi.toString())
        // Each temperature follows (raw - 2730) / 10 to one decimal, e.g. raw 3000 gives 27.0;
        // unlike the grid, a raw 0 is not special-cased and shows -273.0.
        var temp3 = (temp.iZuiGaoWdnDu-2730) / 10f
        view1.findViewById<TextView>(R.id.tvZuiGaowendu).setText(String.format("%.1f", temp3).toString())

        temp3 = (temp.iMosWenDu-2730) / 10f
        view1.findViewById<TextView>(R.id.tvMOSwendu).setText(String.format("%.1f", temp3).toString())
        view1.findViewById<TextView>(R.id.tvZuiDiWendizhi).setText(temp.iZuiDiWenDuDizhi.toString())
        temp3 = (temp.iZuiDiWdnDu-2730) / 10f
        view1.findViewById<TextView>(R.id.tvZuiDiwendu).setText(String.format("%.1f", temp3).toString())
        temp3 = (temp.iHuanJingWenDu-2730) / 10f
        view1.findViewById<TextView>(R.id.tvHuanJingwendu).setText(String.format("%.1f", temp3).toString())

    }


    // 电压表指针：0..80000 映射到 45..315 度
    private fun updateNowDianYaValue(iValue : Int){
        // There is no clamping: 0 gives 45 degrees, 40000 gives 180, and 88000 gives 342, past the
        // 315 end.
        var nowDeg = (iValue / 80000f) * 270f + 45
        var mimgZhiZhen = view2.findViewById<ImageView>(R.id.imgZhiZhen)
        // Animates over 1000 ms from the pointer's current rotation, so repeated updates move on
        // from the last angle instead of jumping back to 45.
        startAnimator(mimgZhiZhen, view2.findViewById<ImageView>(R.id.imgZhiZhen).rotation, nowDeg, 1000)
    }

    // 更新电量
    private fun updateSOC(iSOC : Int){
        // Sets the ring to the SOC value and the text to "SOC:N%", then picks the icon by
        // ten-point band.
        view1.findViewById<CircleProgress>(R.id.circle_progress_bar).setValue(iSOC*1.0f)
        view1.findViewById<TextView>(R.id.tvSOC).text = "SOC:"+iSOC+"%"
        // Each band runs from its lower bound up to just under the next: 45 picks img_pack_50,
        // anything below 10 (negatives too) picks img_pack_10, and anything from 90 up picks
        // img_pack_100.
        if (iSOC < 10){
            view1.findViewById<ImageView>(R.id.imgCellIcon).setImageResource(R.drawable.img_pack_10)
        } else if (10 <= iSOC && 20 > iSOC){
            view1.findViewById<ImageView>(R.id.imgCellIcon).setImageResource(R.drawable.img_pack_20)
        } else if (20 <= iSOC && 30 > iSOC) {
            view1.findViewById<ImageView>(R.id.imgCellIcon).setImageResource(R.drawable.img_pack_30)
        } else if (30 <= iSOC && 40 > iSOC) {
            view1.findViewById<ImageView>(R.id.imgCellIcon).setImageResource(R.drawable.img_pack_40)
        } else if (40 <= iSOC && 50 > iSOC) {
            view1.findViewById<ImageView>(R.id.imgCellIcon).setImageResource(R.drawable.img_pack_50)
        } else if (50 <= iSOC && 60 > iSOC) {
            view1.findViewById<ImageView>(R.id.imgCellIcon).setImageResource(R.drawable.img_pack_60)
        } else if (60 <= iSOC && 70 > iSOC) {
            view1.findViewById<ImageView>(R.id.imgCellIcon).setImageResource(R.drawable.img_pack_70)
        } else if (70 <= iSOC && 80 > iSOC) {
            view1.findViewById<ImageView>(R.id.imgCellIcon).setImageResource(R.drawable.img_pack_80)
        } else if (80 <= iSOC && 90 > iSOC) {
            view1.findViewById<ImageView>(R.id.imgCellIcon).setImageResource(R.drawable.img_pack_90)
        } else if (iSOC >= 90) {
            view1.findViewById<ImageView>(R.id.imgCellIcon).setImageResource(R.drawable.img_pack_100)
        }
    }


    /**
     * Only page selection is handled; scroll callbacks are left empty.
     */
    private val pageChange = object : ViewPager.OnPageChangeListener{
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }

        override fun onPageSelected(position: Int) {
            Log.e(TAG, " 界面选择："+position)
            iNowSelectPager = position
            // Resets every title to grey and every underline to transparent, then highlights only
            // the selected position, so exactly one tab looks active.
            for (color in titleList){
                color.setTextColor(resources.getColor(R.color.black_hui))
            }
            for (color in lineList){
                color.setBackgroundColor(resources.getColor(R.color.transparent))
            }
            titleList.get(position).setTextColor(resources.getColor(R.color.pc_default_blue))
            lineList.get(position).setBackgroundColor(resources.getColor(R.color.pc_default_blue))
            // Keeps the activity's idea of the visible page in step with swipes and title taps
            // alike.
            SinglePackInfoActivity.getInstance().setSSViewPagerNumber(iNowSelectPager)
        }

    }


    /**
     * Inflates without a parent on the first call only; later calls return the cached root along
     * with its already-bound pages and adapters.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!::viewParent.isInitialized){
            viewParent = inflater.inflate(R.layout.fragment_shishi, null)
        }
        return viewParent
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with reciverBand in onViewCreated, so each view lifetime registers and unregisters
        // the receiver once.
        context?.unregisterReceiver(mBroadcastReceiver)
    }

    override fun onPause() {
        super.onPause()
    }


    override fun onResume() {
        super.onResume()
    }


    /**
     * initUI must run before initData, because initData writes to view1 and the lateinit adapters
     * that initUI creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isFirstShow){
            initUI()
            isFirstShow = false
        }
        // Formats the pack number as two uppercase hex digits, e.g. 1 becomes "01" and 26 becomes
        // "1A", to match the product map's keys.
        strPackNumber = String.format("%02X", SinglePackInfoActivity.getInstance().iNowPackNumber)
        initData()
        // Registered only after the first draw, so broadcasts redraw pages that already exist.
        reciverBand()
    }

}
