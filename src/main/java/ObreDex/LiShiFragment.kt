/*
 * Displays battery history records for the device whose ID SinglePackInfoActivity currently holds,
 * reading them over a command channel one record at a time. On each view creation it sends a count
 * query with the marker 0xFFFF and registers a receiver for the "0006" and "B000" actions. Replies
 * to "0006" drive updateLiShiData, which either stores the total or advances a page counter and
 * sends the next read. iNowReadMaxCount doubles as the request state, and every reply copies the
 * device state's history list into the adapter's list. A second button uploads that list as
 * HistoryRecordingDto objects.
 */
package ObreDex

import ObreDex.adapter.HistoryDataInfoAdapter
import ObreDex.data.CreateCtrDataHelper
import ObreDex.data.FirstDataAnalysisHelper
import ObreDex.data.HistoryDataInfo
import ObreDex.data.SecondDataAnalysisHelper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.demo.DemoApplication
import com.paicheng.bms.R

import alterio.data.HistoryRecordingDto
import alterio.http.HttpHelperByUser

class LiShiFragment : Fragment(), View.OnClickListener {
  lateinit var viewParent: View
  private var isFirstShow = true
  private val TAG = "LiShiFragment"
  private lateinit var historyDataInfoAdapter: HistoryDataInfoAdapter
  /**
   * Backing list shared with the adapter; it is cleared and refilled in place so the adapter keeps
   * the same reference.
   */
  private var historyDataList = java.util.ArrayList<HistoryDataInfo>()
  /**
   * Rebuilt from scratch on each upload click and passed whole to updatehistorydate.
   */
  private var dtos = java.util.ArrayList<HistoryRecordingDto>()
  private val historyListener: HistoryDataInfoAdapter.OnItemClickListener =
      object : HistoryDataInfoAdapter.OnItemClickListener {
        // Opens the detail screen with the tapped record passed as a Serializable extra under
        // "historyDataInfo"; the position indexes historyDataList, the same list the adapter
        // shows.
        override fun onItemClickByRight(view: View?, position: Int) {
          startActivity(
              Intent(context, HistoryDataInfoActivity()::class.java).putExtra(
                  "historyDataInfo", historyDataList[position] as java.io.Serializable
              )
          )
        }

      }
  /**
   * Total record count from the last count reply, taken from the first record's iNumber;
   * readHistoryCount refuses any paged request larger than this, and it stays 0 until a count
   * reply has arrived.
   */
  var total = 0

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // The inflated view is cached in the fragment, so a recreated view returns the same instance
    // and the widgets wired in onViewCreated stay the same objects.
    if (!::viewParent.isInitialized) {
      viewParent = inflater.inflate(R.layout.fragment_lishi, null)
    }
    return viewParent
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Adapter, layout manager and button listeners are wired only once per fragment instance,
    // since the view object is reused.
    if (isFirstShow) {
      isFirstShow = false
      historyDataInfoAdapter = HistoryDataInfoAdapter(
          context!!, historyDataList, historyListener
      )
      requireView().findViewById<RecyclerView>(com.aliyun.iot.demo.R.id.recyclerHistory).adapter =
          historyDataInfoAdapter
      requireView().findViewById<RecyclerView>(com.aliyun.iot.demo.R.id.recyclerHistory).layoutManager =
          LinearLayoutManager(context)
      requireView().findViewById<TextView>(com.aliyun.iot.demo.R.id.btnQuery)
          .setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
              var readCount =
                  requireView().findViewById<EditText>(com.aliyun.iot.demo.R.id.edReadCount).text.toString()
              // An empty box does nothing, and if the device state is missing the click returns
              // before any command is sent.
              if (readCount != "") {
                var deviceStateByDevID =
                    FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(
                        SinglePackInfoActivity.getInstance().nowCtrDeviceID
                    ) ?: return
                deviceStateByDevID.historyDataList.clear()
                readCount =
                    requireView().findViewById<EditText>(com.aliyun.iot.demo.R.id.edReadCount).text.toString()
                // toInt parses the decimal text, so an entry of 3 starts a read of records 1
                // through 3 when total is at least 3.
                readHistoryCount(readCount.toInt())
              }
            }
          })
      context?.let { SecondDataAnalysisHelper.getInstance().setcontext(it) }
      requireView().findViewById<TextView>(com.aliyun.iot.demo.R.id.updatehistory)
          .setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
              // Each history record becomes one dto; with an empty history list the upload still
              // runs, with an empty list.
              dtos.clear()
              var dto: HistoryRecordingDto
              if (historyDataList.size > 0) {
                for (i in historyDataList.indices) {
                  dto = HistoryRecordingDto()
                  dto.IotId = SinglePackInfoActivity.getInstance().nowCtrDeviceID
                  dto.setReportingTime(historyDataList.get(i).strProductTime)
                  dto.setNum(historyDataList.get(i).iNumber)
                  dto.NumberOfStrings = historyDataList.get(i).iVolNum
                  // Voltages are appended to the current getVoltages value, each truncated to Int
                  // with a comma after all but the last, so [3301.7, 3298.2] adds "3301,3298".
                  for (k in historyDataList.get(i).volList.indices) {
                    if (k == historyDataList.get(i).volList.size - 1) {
                      dto.setVoltages(
                          dto.getVoltages() + (historyDataList.get(i).volList.get(k) as Number).toInt().toString()
                      )

                    } else {
                      dto.setVoltages(
                          dto.getVoltages() + (historyDataList.get(i).volList.get(k) as Number).toInt().toString() + ","
                      )
                    }
                  }

                  dto.setTemperatureQuantity(historyDataList.get(i).iTellNum)
                  // Temperatures follow the same joining rule as voltages.
                  for (k in historyDataList.get(i).tellList.indices) {
                    if (k == historyDataList.get(i).tellList.size - 1) {
                      dto.setTemperatures(
                          dto.getTemperatures() + (historyDataList.get(i).tellList.get(k) as Number).toInt().toString()
                      )

                    } else {
                      dto.setTemperatures(
                          dto.getTemperatures() + (historyDataList.get(i).tellList.get(k) as Number).toInt()
                            .toString() + ","
                      )
                    }
                  }

                  dto.setElectricity(historyDataList.get(i).iDianliu.toInt())
                  dto.setTotalVoltage(historyDataList.get(i).iSumVol)
                  dto.setRemainingCapacity(historyDataList.get(i).iShengYuSOC)
                  dto.setFullChargeCapacity(historyDataList.get(i).iChongManSOC)
                  // Only the first two protection entries, the first fault entry and the first two
                  // alarm entries are copied, each behind a size check so shorter lists leave
                  // those fields unset.
                  if (historyDataList.get(i).baohuStateList.size > 0) {
                    dto.setProtectionStatus1(historyDataList.get(i).baohuStateList.get(0) as String)
                  }
                  if (historyDataList.get(i).baohuStateList.size > 1) {
                    dto.setProtectionStatus2(historyDataList.get(i).baohuStateList.get(1) as String)
                  }
                  if (historyDataList.get(i).guzhangStateList.size > 0) {
                    dto.setFaultStatus5(historyDataList.get(i).guzhangStateList.get(0) as String)
                  }
                  if (historyDataList.get(i).gaojingStateList.size > 0) {
                    dto.setAlarmStatus1(historyDataList.get(i).gaojingStateList.get(0) as String)
                  }
                  if (historyDataList.get(i).gaojingStateList.size > 1) {
                    dto.setAlarmStatus2(historyDataList.get(i).gaojingStateList.get(1) as String)
                  }
                  if (historyDataList.get(i).zhishiStateList.size > 0) {
                    for (k in historyDataList.get(i).zhishiStateList.indices) {
                      if (historyDataList.get(i).zhishiStateList.get(0) as Boolean) {
                        dto.setIndicationStatus3(dto.getIndicationStatus3() + "1")
                      } else {
                        dto.setIndicationStatus3(dto.getIndicationStatus3() + "0")
                      }
                    }
                    dto.setIndicationStatus3(historyDataList.get(i).zhishistatecode)
                  }
                  dto.setNumberOfCycles(historyDataList.get(i).iCycle)
                  dtos.add(dto)
                  Log.e(TAG, "onViewCreated: " + dtos.toString())
                }
              }
              // Success is ignored; an error shows the code and message as a toast.
              HttpHelperByUser.getInstance().updatehistorydate(
                  SinglePackInfoActivity.getInstance(),
                  dtos,
                  object : HttpHelperByUser.HttpHelperCallBack {
                    override fun onSuccess(iCode: Int, strResultInfo: Any?) {}
                    override fun onError(iCode: Int, strErrorInfo: String?) {
                      showToast("$iCode : $strErrorInfo")
                    }
                  })
            }

          })
    }
    // Runs on every view creation, not just the first, so each return to the screen re-queries the
    // total and re-registers the receiver that onDestroyView removes.
    initData()
    reciverBand()

  }

  private fun initData() {
    // 0xFFFF is the marker that readHistoryCount and updateLiShiData treat as the total-count
    // query.
    readHistoryCount(0xFFFF)
  }

  /**
   * -1 means idle, 0xFFFF means a count query is pending, any other value is the record number
   * last requested.
   */
  private var iNowReadMaxCount = -1
  /**
   * Last record number to request in a paged read.
   */
  private var iReadTargetCount = 0

  /**
   * Sends one read command with location "0006" and the count marker or record number as four hex
   * digits. The device's history list is cleared first so the next reply fills it fresh; the
   * device state must exist or the !! throws.
   */
  fun readHistoryCount(iReadCount: Int) {
    var deviceStateByDevID = FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(
        SinglePackInfoActivity.getInstance().nowCtrDeviceID
    )
    deviceStateByDevID!!.historyDataList.clear()
    iNowReadMaxCount = iReadCount
    // For a paged read the target is kept and paging starts at record 1; requests above total
    // return without sending.
    if (iReadCount != 0xFFFF) {
      if (total < iReadCount) {
        return
      }
      iReadTargetCount = iReadCount
      iNowReadMaxCount = deviceStateByDevID.iMaxHistCount

      iNowReadMaxCount = 1
    }
    var s: String
    // %04X pads to four uppercase hex digits: 1 gives "0001", 300 gives "012C", 0xFFFF gives
    // "FFFF".
    s = String.format("%04X", iNowReadMaxCount)
    var readDataByLocNumber = CreateCtrDataHelper.getReadDataByLocNumber(0x00, 0x00, "0006", s)
    SinglePackInfoActivity.getInstance().SendCmdData(readDataByLocNumber, false)
  }

  override fun onClick(v: View?) {
    when (v?.id) {
    }
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  override fun onDestroyView() {

    super.onDestroyView()
    // Pairs with the registration in reciverBand, which runs once per onViewCreated.
    context?.unregisterReceiver(mBroadcastReceiver)
  }

  override fun onPause() {
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
  }

  private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {


    // Broadcasts for other devices are ignored; a false blState shows strMessage and stops.
    override fun onReceive(context: Context, intent: Intent) {
      val action = intent.action
      val strIotID = intent.getStringExtra("strIotID")
      val blState = intent.getBooleanExtra("blState", false)
      if (strIotID != SinglePackInfoActivity.getInstance().nowCtrDeviceID) return
      if (!blState) {
        val strMessage = intent.getStringExtra("strMessage")
        showToast("error：$strMessage")
        return
      }
      if (action == "0006") {
        // A "0006" reply arriving while idle (-1) is logged but not processed.
        if (iNowReadMaxCount != -1)
          updateLiShiData()
        Log.e(TAG, "mBroadcastReceiver" + "iNowReadMaxCount: $iNowReadMaxCount")
      } else if (action == "B000") {
        val noData = resources.getString(R.string.zanwulishi)
        showToast(noData)
        val tvHistoryNum =
            requireView().findViewById<TextView>(com.aliyun.iot.demo.R.id.tvHistoryNum) as TextView
        tvHistoryNum.text = resources.getString(R.string.zanwulishi)
        historyDataList.clear()
        historyDataInfoAdapter.notifyDataSetChanged()
      }
    }
  }

  /**
   * Registers for both reply actions as not exported, so only broadcasts sent within this app are
   * delivered.
   */
  private fun reciverBand() {
    val fitter = IntentFilter()
    fitter.addAction("0006")
    fitter.addAction("B000")
    //动态注册广播
    context?.registerReceiver(
        mBroadcastReceiver, fitter, Context.RECEIVER_NOT_EXPORTED
    )

  }

  private fun showToast(strMsg: String?) {
    Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show()
  }

  /**
   * Handles each successful "0006" reply for the current device; afterwards the local list mirrors
   * the device state's history.
   */
  private fun updateLiShiData() {
    val value = FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(
        SinglePackInfoActivity.getInstance().nowCtrDeviceID
    )




    if (iNowReadMaxCount == 0xffff) {
      //0xFFFF：查询历史记录总数的回复

      iNowReadMaxCount = -1
      // The count reply ends that exchange: sending stops, state returns to idle, and the first
      // record's iNumber becomes both the label text and total.
      DemoApplication.getInstance().stopSend()

      SinglePackInfoActivity.getInstance().addInitDataByPage(TAG)
      val tvHistoryNum =
          requireView().findViewById<TextView>(com.aliyun.iot.demo.R.id.tvHistoryNum) as TextView
      tvHistoryNum.text =
          resources.getString(R.string.lishijilu) + value!!.historyDataList[0].iNumber.toString()
      total = value!!.historyDataList[0].iNumber
      Log.e(
          TAG,
          "updateLiShiData: " + value!!.historyDataList.size
      )


    } else {


      // The stop test uses the count captured when paging started, so the paging loop ends once
      // the counter reaches that number regardless of later edits to the box.
      if (iNowReadMaxCount >= iReadTargetCount) {
        // With target 3, paging sends 0001, then 0002, then 0003; the reply to 0003 finds 3 >= 3
        // and stops.
        iNowReadMaxCount = -1
        DemoApplication.getInstance().stopSend()
      } else {
        // Otherwise the next record number is requested, so exactly one command goes out per
        // reply.
        iNowReadMaxCount++
        Log.e(
            TAG, "updateLiShiData:这是未查询完最后一条历史数据回复 :$iNowReadMaxCount"
        )
        var s: String
        s = String.format("%04X", iNowReadMaxCount)
        var readDataByLocNumber =
            CreateCtrDataHelper.getReadDataByLocNumber(0x00, 0x00, "0006", s)
        SinglePackInfoActivity.getInstance().SendCmdData(readDataByLocNumber, false)
      }
    }


    Log.e(
        TAG, "updateLiShiData: 这是历史数据回复每次的执行：$iNowReadMaxCount"
    )
    // Runs for both branches, so the list shows whatever the device state holds after this reply,
    // including the final page.
    historyDataList.clear()
    historyDataList.addAll(value!!.historyDataList)
    historyDataInfoAdapter.notifyDataSetChanged()

  }


}
