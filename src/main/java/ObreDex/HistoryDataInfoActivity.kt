/*
 * Shows one stored history record without editing it. The record arrives as a serializable intent
 * extra, and initData spreads it over five grids, several text views and eight check boxes. Each
 * grid gets its own adapter with an empty list, and the record's lists are handed over through
 * setDataList. Raw numbers are scaled and given unit suffixes here before display. The only action
 * offered is closing the screen.
 */
package ObreDex

import ObreDex.adapter.TemperListAdapter
import ObreDex.adapter.ZhuangtaiListAdapter
import ObreDex.data.HistoryDataInfo
import ObreDex.view.MyGridView

import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView

import com.aliyun.iot.demo.R

import alterio.BaseActivity

class HistoryDataInfoActivity : BaseActivity() {

    lateinit var historyDataInfo: HistoryDataInfo
    /**
     * The three status grids share ZhuangtaiListAdapter and take the record's status lists
     * unchanged.
     */
    lateinit var graidBaohuAdapter: ZhuangtaiListAdapter
    lateinit var graidGuzhangAdapter: ZhuangtaiListAdapter
    lateinit var graidGaojingAdapter: ZhuangtaiListAdapter

    /**
     * Both TemperListAdapter instances receive preformatted strings. The temperature one is built
     * with "T" and the voltage one with an empty string.
     */
    lateinit var graidTemperAdapter: TemperListAdapter
    lateinit var graidAdapter: TemperListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.paicheng.bms.R.layout.activity_history_info)

        // The extra must be present and be a HistoryDataInfo, or this non-null cast throws.
        // initData reads the record, so this assignment has to come first.
        historyDataInfo = intent.getSerializableExtra("historyDataInfo") as HistoryDataInfo

        initData()
    }

    private fun initData() {
        val tvJieshu = findViewById<TextView>(R.id.tvDelete)
        tvJieshu.setOnClickListener {
           finish()
        }

        // Adapters are attached with empty lists and filled further down, once all five grids are
        // wired.
        graidBaohuAdapter = ZhuangtaiListAdapter(context, ArrayList())
        val gridViewBaohu = findViewById<MyGridView>(R.id.gridViewBaohu)
        gridViewBaohu.adapter = graidBaohuAdapter

        graidGuzhangAdapter = ZhuangtaiListAdapter(context, ArrayList())
        val gridViewGuzhang = findViewById<MyGridView>(R.id.gridViewGuzhang)
        gridViewGuzhang.adapter = graidGuzhangAdapter

        graidGaojingAdapter = ZhuangtaiListAdapter(context, ArrayList())
        val gridViewGaojing = findViewById<MyGridView>(R.id.gridViewGaojing)
        gridViewGaojing.adapter = graidGaojingAdapter

        graidTemperAdapter = TemperListAdapter(context, ArrayList(), "T")
        val gridViewWendu = findViewById<MyGridView>(R.id.gridViewWendu)
        gridViewWendu.adapter = graidTemperAdapter

        graidAdapter = TemperListAdapter(context, ArrayList(), "")
        val gridViewDianya = findViewById<MyGridView>(R.id.gridViewDianya)
        gridViewDianya.adapter = graidAdapter

        graidBaohuAdapter.setDataList(historyDataInfo.baohuStateList)
        graidGuzhangAdapter.setDataList(historyDataInfo.guzhangStateList)
        graidGaojingAdapter.setDataList(historyDataInfo.gaojingStateList)

        val temperatureList = ArrayList<String>()
        // Each raw value has 2730 subtracted and is divided by 10 with one decimal: 2980 becomes
        // "25.0℃" and 2700 becomes "-3.0℃". The formatting follows the device's default locale.
        for (i in 0 until historyDataInfo.tellList.size){
            temperatureList.add(String.format("%.1f", (historyDataInfo.tellList[i] - 2730) / 10f) + "℃")
        }
        graidTemperAdapter.setDataList(temperatureList)

        val voltageList = ArrayList<String>()
        // Voltages are shown as they are with an "mv" suffix, so 3312 gives "3312mv". The size of
        // this list also picks the total-voltage scaling below.
        for (i in 0 until historyDataInfo.volList.size){
            voltageList.add(historyDataInfo.volList[i].toString() + "mv")
        }
        graidAdapter.setDataList(voltageList)

        val tvTime = findViewById<TextView>(R.id.tvTime)
        tvTime.text = historyDataInfo.strProductTime

        val tvDianliu = findViewById<TextView>(R.id.tvDianliu)
        tvDianliu.text = historyDataInfo.iDianliu.toString()

        // With more than 16 voltage entries the total is multiplied by 10, so an iSumVol of 5120
        // shows "51200". With 16 or fewer it is shown unchanged.
        if (voltageList.size > 16){
            val tvZongya = findViewById<TextView>(R.id.tvZongya)
            tvZongya.text = (historyDataInfo.iSumVol * 10).toString()
        }else{
            val tvZongya = findViewById<TextView>(R.id.tvZongya)
            tvZongya.text = historyDataInfo.iSumVol.toString()
        }

        val tvShengyu = findViewById<TextView>(R.id.tvShengyu)
        // Both SOC values are shown multiplied by 10, so 85 becomes "850".
        tvShengyu.text = (historyDataInfo.iShengYuSOC * 10).toString()

        val tvChongman = findViewById<TextView>(R.id.tvChongman)
        tvChongman.text = (historyDataInfo.iChongManSOC * 10).toString()

        val tvXunhuan = findViewById<TextView>(R.id.tvXunhuan)
        tvXunhuan.text = historyDataInfo.iCycle.toString()

        // zhishiStateList needs at least eight entries, each a Boolean, or the indexing or cast
        // below throws. Boxes are filled from index 7 down to 0.
        val zhishiStateList = historyDataInfo.zhishiStateList
        val cbjiaremozhishi = findViewById<CheckBox>(R.id.cbjiaremozhishi)
        // Each box's checked state and its On/Off label come from the same entry, so the two
        // agree. The second lookup returns the same CheckBox.
        cbjiaremozhishi.isChecked = zhishiStateList[7] as Boolean
        val cbjiaremozhishi_text = findViewById<CheckBox>(R.id.cbjiaremozhishi)
        cbjiaremozhishi_text.text = if (zhishiStateList[7] as Boolean) "On" else "Off"

        val cbguanji = findViewById<CheckBox>(R.id.cbguanji)
        cbguanji.isChecked = zhishiStateList[6] as Boolean
        val cbguanji_text = findViewById<CheckBox>(R.id.cbguanji)
        cbguanji_text.text = if (zhishiStateList[6] as Boolean) "On" else "Off"

        val cbacin = findViewById<CheckBox>(R.id.cbacin)
        cbacin.isChecked = zhishiStateList[5] as Boolean
        val cbacin_text = findViewById<CheckBox>(R.id.cbacin)
        cbacin_text.text = if (zhishiStateList[5] as Boolean) "On" else "Off"

        val cbchongdianqifanjie = findViewById<CheckBox>(R.id.cbchongdianqifanjie)
        cbchongdianqifanjie.isChecked = zhishiStateList[4] as Boolean
        val cbchongdianqifanjie_text = findViewById<CheckBox>(R.id.cbchongdianqifanjie)
        cbchongdianqifanjie_text.text = if (zhishiStateList[4] as Boolean) "On" else "Off"

        val cbpackgongdian = findViewById<CheckBox>(R.id.cbpackgongdian)
        cbpackgongdian.isChecked = zhishiStateList[3] as Boolean
        val cbpackgongdian_text = findViewById<CheckBox>(R.id.cbpackgongdian)
        cbpackgongdian_text.text = if (zhishiStateList[3] as Boolean) "On" else "Off"

        val cbdfetzhishi = findViewById<CheckBox>(R.id.cbdfetzhishi)
        cbdfetzhishi.isChecked = zhishiStateList[2] as Boolean
        val cbdfetzhishi_text = findViewById<CheckBox>(R.id.cbdfetzhishi)
        cbdfetzhishi_text.text = if (zhishiStateList[2] as Boolean) "On" else "Off"

        val cbcfetzhishi = findViewById<CheckBox>(R.id.cbcfetzhishi)
        cbcfetzhishi.isChecked = zhishiStateList[1] as Boolean
        val cbcfetzhishi_text = findViewById<CheckBox>(R.id.cbcfetzhishi)
        cbcfetzhishi_text.text = if (zhishiStateList[1] as Boolean) "On" else "Off"

        val cbxianliuzhishi = findViewById<CheckBox>(R.id.cbxianliuzhishi)
        cbxianliuzhishi.isChecked = zhishiStateList[0] as Boolean
        val cbxianliuzhishi_text = findViewById<CheckBox>(R.id.cbxianliuzhishi)
        cbxianliuzhishi_text.text = if (zhishiStateList[0] as Boolean) "On" else "Off"


    }
}
