/*
 * Shows the values held in HuiZongDataInfo for the device that SinglePackInfoActivity currently
 * controls, and keeps them current from broadcasts. A receiver is registered in onViewCreated and
 * removed in onDestroyView. It handles "0A00" and "0004" actions only when the IoT ID matches that
 * device. A "0004" reply sets the huizong flag from its pack address and sends a new request
 * through sendhuizong, while a "0A00" reply redraws the screen. updateDataState reads the cached
 * record from FirstDataAnalysisHelper and shows "--" in every text field while huizong is false;
 * updateSOC drives the ring and the battery icon. Pull-to-refresh sends a request and redraws at
 * once from cached data.
 */
package ObreDex

import ObreDex.data.FirstDataAnalysisHelper
import ObreDex.data.HuiZongDataInfo
import ObreDex.view.CircleProgress

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.aliyun.iot.demo.R
import com.aliyun.iot.ilop.demo.DemoApplication

class HuiZongFragment : Fragment(), View.OnClickListener {
    private val TAG: String = "HuiZongFragment"
    /**
     * Inflated once in onCreateView and returned again on every later call, so the views, their
     * last text and the refresh listener attached to them survive the view being destroyed and
     * recreated.
     */
    lateinit var viewParent: View
    private var edittextList: ArrayList<EditText> = ArrayList()
    /**
     * Starts false, so every field shows "--" until a "0004" reply with a matching address
     * arrives; updateDataState and updateSOC both read it.
     */
    private var huizong = false;//是否汇总命令发送成功
    /**
     * Handles the two actions registered in reciverBand; it is registered without a handler, so
     * onReceive runs on the main thread and may touch the views directly.
     */
    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            var curDeviceID = intent.getStringExtra("strIotID")
            val blState = intent.getBooleanExtra("blState", false)

            //IOT ID不匹配
            if (curDeviceID != SinglePackInfoActivity.instance.getNowCtrDeviceID()) {
                return
            }
            // A failed reply shows its strMessage and stops here, leaving the flag and the screen
            // as they were; neither action branch below runs.
            if (!blState) {
                val strMsg = intent.getStringExtra("strMessage")
                showToast("error：$strMsg")
                return
            }

            //更新汇总信息
            if (action == "0A00") {
                DemoApplication.getInstance().stopSend()//通信成功停止定时请求
                // Redraws from the record FirstDataAnalysisHelper already holds, then calls
                // addInitDataByPage with this fragment's TAG as its argument.
                updateDataState()
                SinglePackInfoActivity.instance.addInitDataByPage(TAG)
            }

            // Both branches test the action separately, but an intent carries one action, so at
            // most one of them runs.
            if (action == "0004") {
                DemoApplication.getInstance().stopSend()//通信成功停止定时请求
                val packAddress = intent.getStringExtra("packaddress")
                //命令发送成功
                if(packAddress == "00" || packAddress== "01"){
                    huizong = true;
                }else{
                    huizong = false;
                }
                //重新发送读取命令
                SinglePackInfoActivity.instance.sendhuizong()

            }

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }

    }

    //初始化控件
    private fun initView() {
        // Looks the layout up through requireView, so this must run after onCreateView has
        // returned the view, which is why onViewCreated calls it.
        val v:SwipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayouthiuzong)
        v.setOnRefreshListener {

            //下拉刷新
            SinglePackInfoActivity.instance.sendhuizong()
            // Redraws immediately from cached data, so the screen can still show the previous
            // values until the reply to the new request arrives.
            updateDataState()
            // The spinner is turned off a second later without blocking the main thread; the
            // reply to sendhuizong redraws the data through the receiver.
            v.postDelayed({ v.setRefreshing(false) }, 1000)
        }
    }

    private fun initData() {
        updateDataState()
    }

    /**
     * Listens only for "0A00" and "0004". RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
     * out. This runs on every onViewCreated and is matched by the unregister in onDestroyView.
     */
    private fun reciverBand() {
        val filter = IntentFilter()
        filter.addAction("0A00")
        filter.addAction("0004")
        context?.registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with reciverBand; when context is null because the fragment is detached, the call
        // is skipped.
        context?.unregisterReceiver(mBroadcastReceiver)
    }

    private fun showToast(strMsg: String) {
        Toast.makeText(getContext(), strMsg, Toast.LENGTH_SHORT).show()
    }

    //控件刷新数据
    private fun updateDataState() {
        // The record for the currently controlled device; a null huiZongDataInfo returns early and
        // leaves whatever text the views already show.
        val HuiZong: HuiZongDataInfo? =
            FirstDataAnalysisHelper.getInstance()
                .getDeviceStateByDevID(SinglePackInfoActivity.instance.getNowCtrDeviceID())
                .huiZongDataInfo
        if (HuiZong == null) {
            return
        }

        // Every field follows the same pattern: "--" while huizong is false, otherwise the stored
        // value. Each view is looked up again through requireView for every field.
        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvSOH).text = "--"
        }else {
            requireView().findViewById<TextView>(R.id.tvSOH).text = HuiZong.iSOH.toString() + "%"
        }

        if (!huizong) {
            // Passes 0 rather than a stored value, so the ring empties and the lowest battery icon
            // is shown while huizong is false.
            updateSOC(0)
        }else{
            updateSOC(HuiZong.iSOC)

        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvHZdianliu).text = "--"
        } else {
            // Shown multiplied by 10 with no decimal point; for example, iDianliu 125 gives
            // "1250". iDianya, iShengyuRL, iManChongRL and iSheJiRL below use the same scaling.
            requireView().findViewById<TextView>(R.id.tvHZdianliu).text =
                (HuiZong.iDianliu * 10).toString()
        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvHZdianya).text = "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvHZdianya).text =
                (HuiZong.iDianya * 10).toString()
        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvXHcishu).text = "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvXHcishu).text = HuiZong.iXunHuanCS.toString()
        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvPackgeshu).text = "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvPackgeshu).text = HuiZong.iPackZongShu.toString()
        }

        if (!huizong) {
            // iChongDianRL and iFangDianRL are shown as stored, unlike the scaled values around
            // them.
            requireView().findViewById<TextView>(R.id.tvCDrongliang).text = "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvCDrongliang).text =
                HuiZong.iChongDianRL.toString()
        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvFDrongliang).text = "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvFDrongliang).text =
                HuiZong.iFangDianRL.toString()
        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvSYrongliang).text = "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvSYrongliang).text =
                (HuiZong.iShengyuRL * 10).toString()
        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvCMrongliang).text = "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvCMrongliang).text =
                (HuiZong.iManChongRL * 10).toString()
        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvSJrongliang).text = "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvSJrongliang).text =
                (HuiZong.iSheJiRL * 10).toString()
        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvZGpack).text = "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvZGpack).text =
                HuiZong.iZuiGaoDianYaPack.toString()
        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvZuiGaodizhi).text = "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvZuiGaodizhi).text =
                HuiZong.iZuiGaoDianYaDiZhi.toString()
        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvZuiGaodianya).text = "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvZuiGaodianya).text =
                HuiZong.iZuiGaoDianYa.toString()
        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvZuiDipack).text = "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvZuiDipack).text =
                HuiZong.iZuiDiDianYaPack.toString()
        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvZuiDidizhi).text = "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvZuiDidizhi).text =
                HuiZong.iZuiDiDianYaDiZhi.toString()
        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvZuiDidianya).text = "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvZuiDidianya).text =
                HuiZong.iZuiDiDianYa.toString()
        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvZuiGaoWenpack).text = "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvZuiGaoWenpack).text =
                HuiZong.iZuiGaoWenDuPack.toString()
        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvZuiGaoWendizhi).text = "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvZuiGaoWendizhi).text =
                HuiZong.iZuiGaoWenDuDiZhi.toString()
        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvZuiGaowendu).text = "--"
        } else {
            // Subtracts 2730 from the raw value and divides by 10; for example, 2980 gives 25.0
            // and 2700 gives -3.0. String.format uses the default locale, so the decimal separator
            // follows it.
            val raw: Int = HuiZong.iZuiGaoWenDu
            val ww: Float = (raw - 2730) / 10.0f
            requireView().findViewById<TextView>(R.id.tvZuiGaowendu).text = String.format("%.1f", ww)
        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvZuiDiWenpack).text = "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvZuiDiWenpack).text =
                HuiZong.iZuiDiWenDuPack.toString()
        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvZuiDiWendizhi).text = "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvZuiDiWendizhi).text =
                HuiZong.iZuiDiWenDuDiZhi.toString()
        }

        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvZuiDiwendu).text = "--"
        } else {
            // Same conversion as the highest value above; for example, 2731 gives 0.1.
            val raw: Int = HuiZong.iZuiDiWenDu
            val ww: Float = (raw - 2730) / 10.0f
            requireView().findViewById<TextView>(R.id.tvZuiDiwendu).text = String.format("%.1f", ww)
        }

    }

    /**
     * Called only from updateDataState, with 0 or iSOC; the ring always gets the argument, even
     * when the text shows "--".
     */
    private fun updateSOC(iSOC:Int) {
        requireView().findViewById<CircleProgress>(R.id.circle_progress_bar).setValue(iSOC.toFloat())
        if (!huizong) {
            requireView().findViewById<TextView>(R.id.tvSOC).text = "SOC:" + "--"
        } else {
            requireView().findViewById<TextView>(R.id.tvSOC).text = "SOC:" + iSOC.toString() + "%"
        }
        // Ten-wide bands pick the icon named for the band's upper end; for example, 45 falls in
        // 40..49 and shows img_pack_50. Anything below 10, including negatives and the 0 used
        // while huizong is false, shows img_pack_10. Anything from 90 up, including values above
        // 100, shows img_pack_100.
        if (iSOC < 10) {
            requireView().findViewById<ImageView>(R.id.imgCellIcon)
                    .setImageResource(com.paicheng.bms.R.drawable.img_pack_10)
        } else if (10 <= iSOC && 20 > iSOC) {
            requireView().findViewById<ImageView>(R.id.imgCellIcon)
                    .setImageResource(com.paicheng.bms.R.drawable.img_pack_20)
        } else if (20 <= iSOC && 30 > iSOC) {
            requireView().findViewById<ImageView>(R.id.imgCellIcon)
                    .setImageResource(com.paicheng.bms.R.drawable.img_pack_30)
        } else if (30 <= iSOC && 40 > iSOC) {
            requireView().findViewById<ImageView>(R.id.imgCellIcon)
                    .setImageResource(com.paicheng.bms.R.drawable.img_pack_40)
        } else if (40 <= iSOC && 50 > iSOC) {
            requireView().findViewById<ImageView>(R.id.imgCellIcon)
                    .setImageResource(com.paicheng.bms.R.drawable.img_pack_50)
        } else if (50 <= iSOC && 60 > iSOC) {
            requireView().findViewById<ImageView>(R.id.imgCellIcon)
                    .setImageResource(com.paicheng.bms.R.drawable.img_pack_60)
        } else if (60 <= iSOC && 70 > iSOC) {
            requireView().findViewById<ImageView>(R.id.imgCellIcon)
                    .setImageResource(com.paicheng.bms.R.drawable.img_pack_70)
        } else if (70 <= iSOC && 80 > iSOC) {
            requireView().findViewById<ImageView>(R.id.imgCellIcon)
                    .setImageResource(com.paicheng.bms.R.drawable.img_pack_80)
        } else if (80 <= iSOC && 90 > iSOC) {
            requireView().findViewById<ImageView>(R.id.imgCellIcon)
                    .setImageResource(com.paicheng.bms.R.drawable.img_pack_90)
        } else if (iSOC >= 90) {
            requireView().findViewById<ImageView>(R.id.imgCellIcon)
                    .setImageResource(com.paicheng.bms.R.drawable.img_pack_100)
        }
    }

    /**
     * Guards initView so the refresh listener is attached once; because onCreateView returns the
     * same retained view, the listener set the first time stays in place.
     */
    private var isFirstShow = true
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isFirstShow) {
            isFirstShow = false
            initView()
        }
        // Runs on every view creation and before reciverBand, so the fields are filled from cached
        // data before new broadcasts can arrive.
        initData()
        reciverBand()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates without a parent the first time only; later calls return the same object, so
        // earlier text and listeners carry over.
        if(!::viewParent.isInitialized){
            viewParent = inflater.inflate(com.paicheng.bms.R.layout.fragment_huizong, null)
        }

        return viewParent
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Pause and resume add nothing to the base class; the receiver stays registered until
     * onDestroyView, so broadcasts keep updating the views while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
