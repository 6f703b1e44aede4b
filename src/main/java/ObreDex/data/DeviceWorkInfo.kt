/*
 * Holds the parsed state of one device, taken from hex-character payloads. That state covers
 * inverter protocol code lists, history records, and per-pack maps of product, basic, status and
 * voltage/temperature data. Each analysis method slices the string by fixed character widths or by
 * count prefixes. It creates a map entry on first use and passes each slice to that entry's
 * analysisData. analysisZhuangtai takes its cell count from the voltage/temperature entry under
 * "00", so its result depends on whether analysisDianyaWendu ran first. analysisHistoryInfo keeps
 * one record per record number and announces each new one with a broadcast limited to the app's
 * own package.
 */
package ObreDex.data

import android.content.Context
import android.content.Intent
import android.util.Log

import java.math.BigInteger

import alterio.data.NibianqidataInfo

/**
 * The constructor argument is stored into strMac by the init block at the bottom. The same value
 * is passed to every data-info object this class creates.
 */
class DeviceWorkInfo(strMac: String) {
    private val TAG: String = "DeviceWorkInfo"
    //标识
    var strMac: String = ""

    //批量配置参数
    var batchParameterHashMap: HashMap<String, String> = HashMap()

    /**
     * Filled only by analysisHistoryInfo, which appends a record only when its iNumber is not
     * already present. Nothing in this class clears it.
     */
    var historyDataList:ArrayList<HistoryDataInfo> = ArrayList()

    var mcu_shebei: String = ""

    var mcu_dizhi: String = ""

    var mcu_changdu: String = ""

    var mcu_shuju: String = ""

    var str_ruanjian_banben: String = ""

    var str_neibu_ruanjian_banben: String = ""

    var str_yingjian_banben: String = ""

    var str_bms_chenpian_xinxi: String = ""

    var str_pack_chenpian_xinxi: String = ""

    var prod_Type: String = "0"

    /**
     * These defaults use the same year-month-day hour:minute:second layout that
     * analysisHistoryInfo builds for its timestamps.
     */
    var str_bms_time: String = "2000-01-01 00:00:00"

    var str_dingshi_kaishi_shijian:String = "2000-01-01 00:00:00"
    var str_dingshi_jieshu_shijian:String = "2000-01-01 00:00:00"

    //analysis 协议类型
    var  sureCanList:ArrayList<Int> = ArrayList()
    /**
     * Both lists are cleared and refilled on every analysisNiBianQi call, so they only reflect the
     * latest payload.
     */
    var sure485List:ArrayList<Int> = ArrayList()

    /**
     * Expects a 2-character hex count N followed by N 4-character codes, then a second 2-character
     * count M followed by M 4-character codes. For example, "0200010003010005" gives a CAN list of
     * [1, 3] and a 485 list of [5]. A string shorter than its counts claim makes substring throw
     * StringIndexOutOfBoundsException, and in that case the 485 list may not have been cleared
     * yet.
     */
    fun analysisNiBianQi(strData:String){
        sureCanList.clear()

        val nibianCanNum = strData.substring(0,2).toInt(16)
        val canStr = strData.substring(2)
        for (i in 0 until nibianCanNum){
            val nibianCan = canStr.substring(i*4,(i+1)*4).toInt(16)
            Log.e(TAG, "基本数据，逆变器列表编号：can协议："+nibianCan )
            sureCanList.add(nibianCan)
        }

        sure485List.clear()
        // Skips the first count and the N four-character codes to reach the 485 section.
        val next = strData.substring(2+nibianCanNum*4)
        val nibian485 = next.substring(0,2).toInt(16)
        val next2 = next.substring(2)

        for(i in 0 until nibian485){
            val nibian485s = next2.substring(i*4,(i+1)*4).toInt(16)
            Log.e(TAG, "基本数据，逆变器列表编号：485协议："+nibian485s )
            sure485List.add(nibian485s)
        }
    }

    /**
     * 解析上报积累历史数据
     */
    fun analysisHistoryInfo(
        strData: String,
        strCmdType: String,
        strIotID: String,
        strStartHexCmdAddress: String,
        strEndHexCmdAddress: String,
        mContext:Context,
    ) {
        Log.e(TAG, "analysisHistoryInfo: 111" )
        var index = 0
        var len = 0
        // The first 4 characters are the record number, which is later used to detect duplicates.
        // Every field after it is read at a running character offset, so each width must match the
        // payload exactly.
        val iNumber = BigInteger(strData.substring(index, 4), 16).toInt()
        index += 4
        len = 2
        // The year is stored as an offset from 2000, so "18" gives 2024. The other time fields are
        // zero-padded to two digits, so "0C" becomes "12".
        val year = BigInteger(strData.substring(index, index + len), 16).toInt() + 2000
        index += len
        len = 2
        val month = String.format("%02d", BigInteger(strData.substring(index, index + len), 16).toInt())
        index += len
        len = 2
        val day = String.format("%02d", BigInteger(strData.substring(index, index + len), 16).toInt())
        index += len
        len = 2
        val hour = String.format("%02d", BigInteger(strData.substring(index, index + len), 16).toInt())
        index += len
        len = 2
        val min = String.format("%02d", BigInteger(strData.substring(index, index + len), 16).toInt())
        index += len
        len = 2
        val sec = String.format("%02d", BigInteger(strData.substring(index, index + len), 16).toInt())
        index += len
        val timeStr = "$year-$month-$day $hour:$min:$sec"
        //电压
        val iVolNum = BigInteger(strData.substring(index, index + 2), 16).toInt()
        index += 2
        val volList = ArrayList<Int>()
        for (i in 0 until iVolNum) {
            val vol = BigInteger(strData.substring(index, index + 4), 16).toInt()
            index += 4
            volList.add(vol)
        }
        //温度
        val iTellNum = BigInteger(strData.substring(index, index + 2), 16).toInt()
        index += 2
        val tellList = ArrayList<Int>()
        for (i in 0 until iTellNum) {
            val tell = BigInteger(strData.substring(index, index + 4), 16).toInt()
            index += 4
            tellList.add(tell)
        }
        //电流 有符号
        val iDianliu =
            BigInteger(strData.substring(index, index + 4), 16).toShort().toInt()
        index += 4
        //总电压
        val iSumVol = BigInteger(strData.substring(index, index + 4), 16).toInt()

        index += 4
        //剩余SOC
        val iShengYuSOC = BigInteger(strData.substring(index, index + 4), 16).toInt()
        index += 4
        //充满SOC
        val iChongManSOC = BigInteger(strData.substring(index, index + 4), 16).toInt()
        index += 4
        //报警状态 2个字节
        val sbaohu1 = DataVolume.hexToBinary(strData.substring(index, index + 2))
        val sbaohu2 =
            DataVolume.hexToBinary(strData.substring(index + 2, index + 4))
        val baohuStateList = SecondDataAnalysisHelper.getInstance().getBaoHuState1(sbaohu1)
        baohuStateList.addAll(SecondDataAnalysisHelper.getInstance().getBaoHuState2(sbaohu2))
        index += 4
        //故障状态
        val guzhangState = DataVolume.hexToBinary(strData.substring(index, index + 2))
        val guzhangStateList = SecondDataAnalysisHelper.getInstance().getGuZhangState(guzhangState)
        index += 2

        //告警状态
        val sgaojing1 = DataVolume.hexToBinary(strData.substring(index, index + 2))
        val sgaojing2 =
            DataVolume.hexToBinary(strData.substring(index + 2, index + 4))
        val gaoJingState1 = SecondDataAnalysisHelper.getInstance().getGaoJingState1(sgaojing1)
        gaoJingState1.addAll(SecondDataAnalysisHelper.getInstance().getGaoJingState2(sgaojing2))
        index += 4
        //指示状态
        val szhishi = DataVolume.hexToBinary(strData.substring(index, index + 2))
        val zhishiStateList = SecondDataAnalysisHelper.getInstance().getZhiShiState3(szhishi)
        // The raw 2-character indicator byte is kept alongside its decoded list.
        val zhishistatecode = strData.substring(index,index+2)
        index += 2
        //循环次数
        val iCycle = BigInteger(strData.substring(index, index + 2), 16).toInt()

        val historyDataInfo = HistoryDataInfo(iNumber, timeStr)
        historyDataInfo.iVolNum = iVolNum
        historyDataInfo.volList = volList
        historyDataInfo.iTellNum = iTellNum
        historyDataInfo.tellList = tellList
        historyDataInfo.iDianliu = iDianliu.toShort()
        historyDataInfo.iSumVol = iSumVol
        historyDataInfo.iShengYuSOC = iShengYuSOC
        historyDataInfo.iChongManSOC = iChongManSOC
        historyDataInfo.baohuStateList = baohuStateList
        historyDataInfo.guzhangStateList = guzhangStateList
        historyDataInfo.gaojingStateList = gaoJingState1
        historyDataInfo.zhishiStateList = zhishiStateList
        historyDataInfo.zhishistatecode = zhishistatecode

        historyDataInfo.iCycle = iCycle

        //判断是否有重复编号的
        var bl_exist = false
        for (i in historyDataList.indices) {
            if (historyDataList[i].iNumber == historyDataInfo.iNumber) {
                bl_exist = true
                break
            }
        }

        Log.e(TAG, "analysisHistoryInfo: 222" )
        // For an empty list the record is appended and broadcast at once. Otherwise a record whose
        // number is already present returns early, so no broadcast is sent. A new number is
        // appended and broadcast with the same extras.
        if (historyDataList.size == 0) {
            historyDataList.add(historyDataInfo)
            // The broadcast action is strCmdType, and setPackage limits delivery to this app. For
            // "0004", packaddress is the first two characters of strData, which are the high half
            // of the record number field.
            Intent(strCmdType).also {
                it.putExtra("blState", true)
                it.putExtra("strIotID", strIotID)
                it.putExtra("strMessage","")
                it.putExtra("strStartHexCmdAddress", strStartHexCmdAddress)
                it.putExtra("strEndHexCmdAddress", strEndHexCmdAddress)
                if(strCmdType.equals("0004")){
                    it.putExtra("packaddress",strData.substring(0,2))
                }
                Log.e(TAG, "checkCmdType: 发送 "+strCmdType )
                mContext.sendBroadcast(it.setPackage(mContext.packageName))

            }
        }else{
            for (i in historyDataList.indices) {
                //有重复编号就不用了
                if (historyDataList[i].iNumber == historyDataInfo.iNumber) {
                    bl_exist = true
                    return
                }
            }
            historyDataList.add(historyDataInfo)
            Intent(strCmdType).also {
                it.putExtra("blState", true)
                it.putExtra("strIotID", strIotID)
                it.putExtra("strMessage","")
                it.putExtra("strStartHexCmdAddress", strStartHexCmdAddress)
                it.putExtra("strEndHexCmdAddress", strEndHexCmdAddress)
                if(strCmdType.equals("0004")){
                    it.putExtra("packaddress",strData.substring(0,2))
                }
                Log.e(TAG, "checkCmdType: 发送 "+strCmdType )
                mContext.sendBroadcast(it.setPackage(mContext.packageName))
            }
        }

    }

    val canListdata = java.util.ArrayList<NibianqidataInfo.DataBean>()
    val sibwListdata = java.util.ArrayList<NibianqidataInfo.DataBean>()
    /**
     * The CAN and 485 name lists have a fixed order. Reordering or inserting an entry changes
     * which name sits at each index.
     */
    val canList = arrayListOf("PACE_CAN",
        "PYLON_CAN(德业_CAN)",
        "GROWATT_CAN（古瑞瓦特）",
        "VICTRON_CAN（维克多）",
        "SE_CAN（施耐德）",
        "LUXPOWERTEK_CAN（鹏城）",
        "SRD_CAN（索瑞德）",
        "SMA_CAN",
        "GOODWE_CAN",
        "STUDER_CAN",
        "SOFAR_CAN（首航）",
        "PV_CAN（美世乐）",
        "JINLANG_CAN（锦浪）",
        "DIDU_CAN(迪度)",
        "SENERGYINV_CAN",
        "TBB_LITHIUM",
        "PYLON_V202_CAN",
        "GROWATT_V109_CAN",
        "MUST_V202_CAN",
        "AFORE(艾伏)",
        "YWT(英威腾)",
        "FUJI",
        "SOFAR_V21003",

    )
    val sibwList = arrayListOf("PACE_MODBUS_485",
        "PYLON_485（德业_485）",
        "GROWATT_485（古瑞瓦特）",
        "VOLTRON_485(日月元)",
        "SE_485（施耐德）",
        "PHOCOS_485",
        "LUXPOWER_485（鹏城）",
        "SOLAR_485",
        "LITHIUM_485",
        "EP_485",
        "RTU04_485",
        "LUXPOWERTEK_V01_485(鹏程)",
        "LUXPOWERTEK_V03_485(鹏程)",
        "WOW_MOBUS（朔日）",
        "LEOCH_MOBUS(理士)",
        "PYLON_485_F（德业_485）",
        "AFORE(艾伏)",
        "UPS_AGXN(奥冠新能)",
        "SUNPOLO",
        "XIONGTAO(雄韬)",
        "RONGKE(戎科)",
        "XINRUI",
        "ELTEK(易立特)",
        "GT",
        "LEOCH_V106"

    )

    /**
     * Maps keyed by pack address. The basic and status maps only ever use the key "00", so each
     * holds at most one entry. The product map uses the first two characters of each package as
     * its key.
     */
    var jiben_data_HashMap: HashMap<String, JiBenDataInfo> = HashMap()
    var zhuangtai_data_HashMap: HashMap<String, ZhuangTaiDataInfo> = HashMap()
    var chanpin_data_HashMap: HashMap<String, ChanPinDataInfo> = HashMap()

    /**
     * 产品相关数据 数据解析+保存
     * @param strData
     */
    fun analysisChanpin(strData: String) {
        // 每个包202个字符
        var packageLen = strData.length / 202
        // packageLen uses integer division, so leftover characters are ignored. For example, 410
        // characters give 2 packages and the last 6 characters are dropped.
        var i = 0
        while (i < packageLen) {
            val j = i * 202
            val str_data = strData.substring(j, j + 202)
            val strpackaddress =
                str_data.substring(0, 2)
            Log.e(TAG, "产品相关数据，pack地址：$strpackaddress")
            // Each entry is created once per pack address and then reused, so later packages for
            // the same address are passed to the same object.
            if (chanpin_data_HashMap[strpackaddress] == null) {
                chanpin_data_HashMap[strpackaddress] = ChanPinDataInfo(strMac)
            }
            chanpin_data_HashMap[strpackaddress]!!.analysisData(str_data)
            ++i
        }
    }


    /**
     * 基本数据 数据解析+保存
     * @param strData
     */
    fun analysisJiben(strData: String) {
        // 每个包86个字符
        var packageLen = strData.length / 86
        // Each 86-character package goes, in order, to the single object stored under "00".
        var i = 0
        while (i < packageLen) {
            val j = i * 86
            val str_data = strData.substring(j, j + 86)
            val strpackaddress = "00"
            Log.e(TAG, "基本数据，pack地址：$strpackaddress")
            if (jiben_data_HashMap[strpackaddress] == null) {
                jiben_data_HashMap[strpackaddress] = JiBenDataInfo(strMac)
            }
            jiben_data_HashMap[strpackaddress]!!.analysisData(str_data)
            ++i
        }
    }

    /**
     * 状态数据 数据解析+保存
     * @param strData
     */
    fun analysisZhuangtai(strData: String) {
        // 每个包26个字符
        var packageLen = strData.length / 26
        var i = 0
        while (i < packageLen) {
            val j = i * 26
            val str_data = strData.substring(j, j + 26)
            val strpackaddress = "00"
            Log.e(TAG, "状态数据，pack地址：$strpackaddress")
            if (zhuangtai_data_HashMap[strpackaddress] == null) {
                zhuangtai_data_HashMap[strpackaddress] = ZhuangTaiDataInfo(strMac)
            }
            // If the voltage/temperature map holds any entry, the cell count comes from the "00"
            // entry; a map without "00" would skip analysisData for that package.
            // analysisDianyaWendu only writes "00". If that map is still empty, a count of 16 is
            // used.
            if (dianya_wendu_data_HashMap.size > 0) {
                val dianyaWenduInfo = dianya_wendu_data_HashMap["00"]
                if (dianyaWenduInfo != null) {
                    zhuangtai_data_HashMap[strpackaddress]!!.analysisData(str_data, dianyaWenduInfo.iDianXinGS)
                }
            } else {
                zhuangtai_data_HashMap[strpackaddress]!!.analysisData(str_data, 16)
            }
            ++i
        }
    }

    /**
     *  电压温度数据
     */
    var dianya_wendu_data_HashMap: HashMap<String, DianYaWenDuDataInfo> = HashMap()

    /**
     *  电压温度数据 数据解析+保存
     *  @param strData
     */
    fun analysisDianyaWendu(strData: String) {
        // Characters 6–8 give the cell count C, and each block is (C*4+4)*2 characters long. For
        // example, C = 0x10 gives (64+4)*2 = 136 characters. The loop consumes one block at a time
        // while more than 8 characters remain. If a block is incomplete, the string is cut to 2
        // characters, which ends the loop. Every block updates the single "00" entry.
        var strData = strData
        while (strData.length >8){
            val canEle = strData.substring(6,8)
            val can_1 = canEle.toInt(16)
            val bianeleCan = (can_1 * 4 + 4) * 2
            if (strData.length >= bianeleCan){
                val canStr = strData.substring(0,bianeleCan)
                val strpackaddress = "00"
                Log.e(TAG, "电压温度数据，pack地址：$strpackaddress，电芯个数：$can_1")
                if (dianya_wendu_data_HashMap[strpackaddress] == null) {
                    dianya_wendu_data_HashMap[strpackaddress] = DianYaWenDuDataInfo(strMac)
                }
                dianya_wendu_data_HashMap[strpackaddress]!!.analysisData(canStr)
                strData = strData.substring(bianeleCan)

            }else{
                strData = strData.substring(0,2)
            }
        }
        Log.e(TAG, "电压温度数据，解析完成！")
    }

    /*
     总览、单体、温度信息汇总
    */
    lateinit var huiZongDataInfo:HuiZongDataInfo


    /**
     * These settings fields keep their defaults here; none of this class's methods write them.
     */
    var bl_shezhi_xianliu:Boolean = false//是否设置限流：
    var i_can_xieyi:Int = 0//can协议：
    var i_485_xieyi:Int = 0//485协议：
    var i_dingshi_jiange:Int = 0//定时间隔：
    var i_xianliu_dangwei:Int = 0//限流档位：
    var bl_chongdian_mosfet:Boolean = false//充电mosfet:
    var bl_fangdian_mosfet:Boolean = false//放电mosfet:
    var bl_fengmingqi_gaojing:Boolean = false//蜂鸣器告警：
    var bl_led_gaojing:Boolean = false//LED告警：
    var iMaxHistCount:Int = 0//最大历史记录条数：

    /**
     * This runs after all property initializers, so strMac first holds "" and is then replaced by
     * the constructor value. Objects created later by the analysis methods receive the replaced
     * value.
     */
    init {
        this.strMac = strMac
        huiZongDataInfo = HuiZongDataInfo(strMac)
    }

}
