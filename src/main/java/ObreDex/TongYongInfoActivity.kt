/*
 * Shows a device's switch states and edits them by sending four-digit command codes through
 * SinglePackInfoActivity.getInstance().SendCmdData, then reading the replies as broadcasts whose
 * action is that code. On each resume it queues the read codes 0800 to 0803 in queryList and sends
 * them one at a time. The receiver refreshes the matching views from FirstDataAnalysisHelper and
 * sends the next read until the queue is empty. Taps build write commands from the Boolean tags
 * that the update methods store on the images, and strNowCtrCmd holds the code whose write reply
 * is awaited. The receiver is registered in onCreate and released in onDestroy.
 */
package ObreDex

import ObreDex.data.CreateCtrDataHelper
import ObreDex.data.FirstDataAnalysisHelper
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.aliyun.iot.ilop.demo.DemoApplication
import com.paicheng.bms.R
import java.util.Timer
import kotlin.concurrent.fixedRateTimer
import alterio.BaseActivity
import alterio.myView.AreaAddWindowHint

/**
 * 通用设置：充放电MOS、告警、限流的查询与控制
 */
class TongYongInfoActivity : BaseActivity() , View.OnClickListener{
    val TAG = "TongYongInfoActivity"

    /**
     * Read codes still awaiting a reply, in send order; the head is the one in flight, and
     * onResume and startTimer refill it with 0800 to 0803.
     */
    var queryList = ArrayList<String>()
    /**
     * Code of the last write sent; only a write reply with this action stops sending and triggers
     * a read-back, and the empty value matches no reply.
     */
    var strNowCtrCmd = ""
    //设备实时数据的获取timer
    lateinit var timer: Timer


    //控制类数据回馈接收：
    val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Only broadcasts matching reciverBand's filter arrive here, so the action is one of 0800
        // to 0805, which the action!! below relies on.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val strIotID = intent.getStringExtra("strIotID")
            val blState = intent.getBooleanExtra("blState", false)

            // Replies for any device other than the one currently controlled are dropped before
            // any state changes.
            if (strIotID != SinglePackInfoActivity.getInstance().nowCtrDeviceID) { return }

            // A failed reply only shows its message; queryList and strNowCtrCmd stay as they were,
            // so no next read is sent.
            if (!blState) {
                val message = intent.getStringExtra("strMessage")
                showToast("error："+message)
                return
            }

            val blSetCmd = intent.getBooleanExtra("blSetCmd", false)
            if (blSetCmd) {
                //设置指令返回：
                if (strNowCtrCmd == action) {
                    // A matching write reply stops sending and clears the pending code so a
                    // repeated reply is ignored. Except after 0804 and 0805, which return here, it
                    // then reads the same code again so the views show the new state.
                    DemoApplication.getInstance().stopSend()
                    strNowCtrCmd = ""
                    showToast("操作成功！")
                    if (action == "0804") {  //关机指令后
                        return
                    }
                    if (action == "0805") {   //测试指令后
                        return
                    }
                    val wstr = CreateCtrDataHelper.getReadDataByLocNumber(0, 0, action!!, "")
                    SinglePackInfoActivity.getInstance().SendCmdData(wstr,SinglePackInfoActivity.getInstance().isInitedDataByPage(TAG))
                }
            } else {
                //查询指令返回：
                if (action == "0800") {
                    // Each read reply refreshes its views from the stored device state, even when
                    // its code is no longer in queryList.
                    updatechongdianmos()
                } else if (action == "0801") {
                    updatefangdianmos()
                }else if (action == "0802") {
                    updategaojing()
                }else if (action == "0803") {
                    updatexianliu()
                }

                // The chain advances only for a pending code. For example, with [0800, 0801] a
                // 0800 reply leaves [0801] and sends that read; the 0801 reply then empties the
                // list, stops sending and marks this page initialized, a flag that later reads
                // pass to SendCmdData.
                if (queryList.indexOf(action) >=0){
                    queryList.remove(action)
                    if (queryList.size > 0){
                        var wstr = CreateCtrDataHelper.getReadDataByLocNumber(0, 0, queryList[0], "")
                        SinglePackInfoActivity.getInstance().SendCmdData(wstr,SinglePackInfoActivity.getInstance().isInitedDataByPage(TAG))
                    }else{
                        Log.e(TAG,"通用指令，查询完毕！！！")
                        DemoApplication.getInstance().stopSend()
                        SinglePackInfoActivity.getInstance().addInitDataByPage(TAG)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tongyong)

        // The views must exist before initData reads them, and initData fills the image tags from
        // stored state so taps have a value to invert before any reply arrives.
        initView()
        reciverBand()
        initData()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvDelete).setOnClickListener(this)
        findViewById<TextView>(R.id.tvguanji).setOnClickListener(this)
        findViewById<TextView>(R.id.tvceshi).setOnClickListener(this)

        findViewById<ImageView>(R.id.imgchongdian).setOnClickListener(switchListener)
        findViewById<ImageView>(R.id.imgfangdian).setOnClickListener(switchListener)
        findViewById<ImageView>(R.id.imgled).setOnClickListener(switchListener)
        findViewById<ImageView>(R.id.imgfengmingqi).setOnClickListener(switchListener)
        findViewById<ImageView>(R.id.imgxianliu).setOnClickListener(switchListener)
        findViewById<RadioButton>(R.id.rbdi).setOnClickListener(radioListener)
        findViewById<RadioButton>(R.id.rbgao).setOnClickListener(radioListener)

    }

    /**
     * Writes the inverse of the tapped image's tag: 00 when true and 01 when false, and a missing
     * tag reads as false. 0802 carries two bytes, the imgled state and then the imgfengmingqi
     * state. 0803 carries the switch byte and then 00 for rbdi or 01 otherwise. Example: with
     * imgled true and imgfengmingqi false, an imgled tap sends 0000 and an imgfengmingqi tap sends
     * 0101.
     */
    val switchListener = View.OnClickListener { v ->
        val blswitch=v.tag.toString().toBoolean()

        var strDdata = ""
        when (v.id) {
            R.id.imgchongdian -> {
                strNowCtrCmd="0800"
                strDdata=if(blswitch) "00" else "01"
            }
            R.id.imgfangdian -> {
                strNowCtrCmd="0801"
                strDdata=if(blswitch) "00" else "01"

            }
            R.id.imgled -> {
                strNowCtrCmd="0802"
                strDdata=if(blswitch) "00" else "01"
                val blfengmingqi=findViewById<ImageView>(R.id.imgfengmingqi).tag.toString().toBoolean()
                strDdata += if(blfengmingqi) "01" else "00"
            }
            R.id.imgfengmingqi -> {
                strNowCtrCmd="0802"
                strDdata = if(findViewById<ImageView>(R.id.imgled).tag.toString().toBoolean()) "01" else "00"
                strDdata += if(blswitch) "00" else "01"
            }
            R.id.imgxianliu -> {
                strNowCtrCmd="0803"
                strDdata=if(blswitch) "00" else "01"
                strDdata += if(findViewById<RadioButton>(R.id.rbdi).isChecked) "00" else "01"
            }
        }

        // Writes pass false to SendCmdData, unlike reads, and the reply is matched against the
        // strNowCtrCmd set above.
        var wstr=CreateCtrDataHelper.getWriteDataByLocNumber(0, 0, strNowCtrCmd, strDdata)
        SinglePackInfoActivity.getInstance().SendCmdData(wstr,false)
    }


    /**
     * Keeps imgxianliu's current state as the first byte and sends the tapped level second; for
     * example, imgxianliu true with rbgao tapped gives 0101.
     */
    val radioListener = View.OnClickListener {
        strNowCtrCmd="0803"
        var strDdata = if(findViewById<ImageView>(R.id.imgxianliu).tag.toString().toBoolean()) "01" else "00"
        when (it?.id) {
            R.id.rbdi -> {
                strDdata += "00"
            }
            R.id.rbgao -> {
                strDdata += "01"
            }
        }

        var wstr=CreateCtrDataHelper.getWriteDataByLocNumber(0, 0, strNowCtrCmd, strDdata)
        SinglePackInfoActivity.getInstance().SendCmdData(wstr,false)
    }



    private fun initData() {
        updatechongdianmos()
        updatefangdianmos()
        updategaojing()
        updatexianliu()
    }

    /**
     * A code must be listed here for its reply to reach mBroadcastReceiver, and
     * RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
     */
    private fun reciverBand() {
        val intent_filter = IntentFilter()
        intent_filter.addAction("0800")
        intent_filter.addAction("0801")
        intent_filter.addAction("0802")
        intent_filter.addAction("0803")
        intent_filter.addAction("0804")
        intent_filter.addAction("0805")
        registerReceiver(mBroadcastReceiver, intent_filter, Context.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Nothing is sent until the user confirms, and strNowCtrCmd is set only at that point, so
     * cancelling leaves any pending write still matchable. 0805 is written with data 01 and 0804
     * with none.
     */
    private fun setCmdSureDialog(cmd:String,strMsg:String){
        showHint(strMsg,object : AreaAddWindowHint.PeriodListener {
            override fun refreshListener(string: String?) {
                strNowCtrCmd=cmd
                if (cmd == "0805"){
                    var wstr=CreateCtrDataHelper.getWriteDataByLocNumber(0, 0, cmd, "01")
                    SinglePackInfoActivity.getInstance().SendCmdData(wstr,false)
                }else{
                    var wstr=CreateCtrDataHelper.getWriteDataByLocNumber(0, 0, cmd, "")
                    SinglePackInfoActivity.getInstance().SendCmdData(wstr,false)
                }
            }

            override fun cancelListener() {
            }

        },false)
    }

    private fun startTimer() {
        // Starting now and every 60000 ms, on the timer's own thread, this restarts the same read
        // chain as onResume, and it keeps running until stopTimer cancels it.
        timer = fixedRateTimer("", false, 0, 60000) {
            // 在这里编写你定时执行的代码：
            Log.d("MainActivity", "得瑟中。。。")
            queryList.clear()
            queryList.add("0800")
            queryList.add("0801")
            queryList.add("0802")
            queryList.add("0803")
            var wstr = CreateCtrDataHelper.getReadDataByLocNumber(0, 0, queryList[0], "")
            SinglePackInfoActivity.getInstance().SendCmdData(wstr,SinglePackInfoActivity.getInstance().isInitedDataByPage(TAG))
        }
    }
    private fun stopTimer() {
        // timer is lateinit, so startTimer must have run before this.
        timer.cancel()
        Log.d("MainActivity", "醒醒！！！")
    }

    private fun updatechongdianmos(){
        val devworkinfo = FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(SinglePackInfoActivity.getInstance().nowCtrDeviceID)

        // The tag keeps the Boolean that switchListener inverts; the image is reset to off and
        // switched on only when the flag is true.
        findViewById<ImageView>(R.id.imgchongdian).tag=devworkinfo.bl_chongdian_mosfet
        findViewById<ImageView>(R.id.imgchongdian).setImageResource(R.drawable.img_switch_false)
        if(devworkinfo.bl_chongdian_mosfet){
            findViewById<ImageView>(R.id.imgchongdian).setImageResource(R.drawable.img_switch_true)
        }
    }
    private fun updatefangdianmos(){
        val devworkinfo = FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(SinglePackInfoActivity.getInstance().nowCtrDeviceID)

        findViewById<ImageView>(R.id.imgfangdian).tag=devworkinfo.bl_fangdian_mosfet
        findViewById<ImageView>(R.id.imgfangdian).setImageResource(R.drawable.img_switch_false)
        if(devworkinfo.bl_fangdian_mosfet){
            findViewById<ImageView>(R.id.imgfangdian).setImageResource(R.drawable.img_switch_true)
        }
    }
    private fun updategaojing(){
        val devworkinfo = FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(SinglePackInfoActivity.getInstance().nowCtrDeviceID)

        // Both images written by code 0802 are updated here, because a write for either one reads
        // back the other's tag.
        findViewById<ImageView>(R.id.imgled).tag=devworkinfo.bl_led_gaojing
        findViewById<ImageView>(R.id.imgled).setImageResource(R.drawable.img_switch_false)
        if(devworkinfo.bl_led_gaojing){
            findViewById<ImageView>(R.id.imgled).setImageResource(R.drawable.img_switch_true)
        }

        findViewById<ImageView>(R.id.imgfengmingqi).tag=devworkinfo.bl_fengmingqi_gaojing
        findViewById<ImageView>(R.id.imgfengmingqi).setImageResource(R.drawable.img_switch_false)
        if(devworkinfo.bl_fengmingqi_gaojing){
            findViewById<ImageView>(R.id.imgfengmingqi).setImageResource(R.drawable.img_switch_true)
        }
    }
    private fun updatexianliu(){
        val devworkinfo = FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(SinglePackInfoActivity.getInstance().nowCtrDeviceID)

        findViewById<ImageView>(R.id.imgxianliu).tag=devworkinfo.bl_shezhi_xianliu
        findViewById<ImageView>(R.id.imgxianliu).setImageResource(R.drawable.img_switch_false)
        if(devworkinfo.bl_shezhi_xianliu){
            findViewById<ImageView>(R.id.imgxianliu).setImageResource(R.drawable.img_switch_true)
        }

        // Level 0 checks rbdi and any other value checks rbgao; both buttons are set explicitly.
        if(devworkinfo.i_xianliu_dangwei == 0){
            findViewById<RadioButton>(R.id.rbdi).isChecked=true
            findViewById<RadioButton>(R.id.rbgao).isChecked=false
        }else{
            findViewById<RadioButton>(R.id.rbdi).isChecked=false
            findViewById<RadioButton>(R.id.rbgao).isChecked=true
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvDelete -> {
                finish()
            }
            R.id.tvguanji -> {
                val strtmpcmd=resources.getString(R.string.guanjiqueren)
                setCmdSureDialog("0804",strtmpcmd)
            }
            R.id.tvceshi -> {
                val strtmpcmd=resources.getString(R.string.ceshiqueren)
                setCmdSureDialog("0805",strtmpcmd)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver in reciverBand, so broadcasts stop reaching this activity
        // once it is gone.
        unregisterReceiver(mBroadcastReceiver)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Each return to the page restarts the read chain from 0800, and clearing first drops
        // codes left over from an interrupted chain.
        queryList.clear()
        queryList.add("0800")
        queryList.add("0801")
        queryList.add("0802")
        queryList.add("0803")
        var wstr = CreateCtrDataHelper.getReadDataByLocNumber(0, 0, queryList[0], "")
        SinglePackInfoActivity.getInstance().SendCmdData(wstr,SinglePackInfoActivity.getInstance().isInitedDataByPage(TAG))
    }
}
