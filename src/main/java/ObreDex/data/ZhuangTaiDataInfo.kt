/*
 * Holds one device's status reply and turns it into readable state lists. Call analysisData first:
 * it cuts the reply's first 26 hex characters into 13 one-byte fields, keeps the first as an
 * integer and turns each of the others into an eight-character binary string. Each getter passes
 * those strings to the SecondDataAnalysisHelper singleton and builds a fresh list on every read,
 * so it reflects the latest analysisData call. Until then, every field keeps its "00000000" or
 * zero default.
 */
package ObreDex.data

import ObreDex.SinglePackInfoActivity
import java.io.Serializable
import java.util.ArrayList

/**
 * 数据解析：发送MAC查询cmd后，收到的设备消息解析成状态数据类
 *
 */
class ZhuangTaiDataInfo constructor(strMac: String) : Serializable {
    /**
     * Holds the whole hex reply from the last analysisData call. Characters after the 26th are
     * kept here but are not split into fields.
     */
    var strDataCmd = ""//设备消息
    var strMac = ""//数据属于哪个设备
    var strBinaryBaoHu1 = "00000000" //保护 前八位数据
    var strBinaryBaoHu2 = "00000000" //保护 后八位数据
    var strBinaryZhiShi3 = "00000000" //指示 数据
    var strBinaryKongZhi4 = "00000000" //控制 数据
    var strBinaryGuZhang = "00000000" //故障 数据
    var iPackDZ = 0 //PACK-DZ 数据
    var strBinaryJunHeng1 = "00000000" //均衡 第1个八位
    var strBinaryJunHeng2 = "00000000" //均衡 第2个八位
    var strBinaryJunHeng3 = "00000000" //均衡 第3个八位
    var strBinaryJunHeng4 = "00000000" //均衡 第4个八位
    var strBinaryGaoJing1 = "00000000" //告警 第1个八位
    var strBinaryGaoJing2 = "00000000" //告警 第2个八位
    var strBinaryRenZhengGZ1 = "00000000" //RENZHENG-GZ

    /**
     * Number of cells given to the last analysisData call. It is 0 until then, and only
     * junHengState reads it.
     */
    var dianchishu = 0

    init {
        this.strMac = strMac
    }

    /**
     * 用设备消息来填充数据，方便后续获取各项状态
     *
     * @param strDataCmd 十六进制的设备消息，每两个字符为一个字节
     * @param dianchichaunshu 电池串数，用于解析均衡状态
     */
    fun analysisData(strDataCmd: String, dianchichaunshu: Int) {
        // Stored so that junHengState can later decode the balance bits against this same cell
        // count.
        dianchishu = dianchichaunshu
        val info: DianYaWenDuDataInfo? = FirstDataAnalysisHelper.getInstance()
                .getDeviceStateByDevID(SinglePackInfoActivity.getInstance().nowCtrDeviceID)
                .dianya_wendu_data_HashMap["00"] as DianYaWenDuDataInfo?
        this.strDataCmd = strDataCmd
        // Bytes are read in message order: PACK-DZ, protection 1 and 2, indication, control,
        // fault, four balance bytes, two alarm bytes, then RENZHENG-GZ. A reply shorter than 26
        // characters makes substring throw, and a pair that is not hex makes toInt(16) throw.
        val packDZHex: String = strDataCmd.substring(0, 2)
        // For example, "0A" becomes 10.
        iPackDZ = packDZHex.toInt(16)
        val baoHu1Hex: String = strDataCmd.substring(2, 4)
        // Bytes at positions 2 and 3 become the first protection byte, e.g. "81" gives "10000001".
        strBinaryBaoHu1 = DataVolume.hexToBinary(baoHu1Hex)
        val baoHu2Hex: String = strDataCmd.substring(4, 6)
        strBinaryBaoHu2 = DataVolume.hexToBinary(baoHu2Hex)
        val zhiShi3Hex: String = strDataCmd.substring(6, 8)
        strBinaryZhiShi3 = DataVolume.hexToBinary(zhiShi3Hex)
        val kongZhi4Hex: String = strDataCmd.substring(8, 10)
        strBinaryKongZhi4 = DataVolume.hexToBinary(kongZhi4Hex)
        val guZhangHex: String = strDataCmd.substring(10, 12)
        strBinaryGuZhang = DataVolume.hexToBinary(guZhangHex)
        val junHeng1Hex: String = strDataCmd.substring(12, 14)
        strBinaryJunHeng1 = DataVolume.hexToBinary(junHeng1Hex)
        val junHeng2Hex = strDataCmd.substring(14, 16)
        strBinaryJunHeng2 = DataVolume.hexToBinary(junHeng2Hex)
        val junHeng3Hex: String = strDataCmd.substring(16, 18)
        strBinaryJunHeng3 = DataVolume.hexToBinary(junHeng3Hex)
        val junHeng4Hex: String = strDataCmd.substring(18, 20)
        strBinaryJunHeng4 = DataVolume.hexToBinary(junHeng4Hex)
        val gaoJing1Hex: String = strDataCmd.substring(20, 22)
        strBinaryGaoJing1 = DataVolume.hexToBinary(gaoJing1Hex)
        val gaoJing2Hex: String = strDataCmd.substring(22, 24)
        strBinaryGaoJing2 = DataVolume.hexToBinary(gaoJing2Hex)
        val renZhengGZ1Hex: String = strDataCmd.substring(24, 26)
        strBinaryRenZhengGZ1 = DataVolume.hexToBinary(renZhengGZ1Hex)
    }

    val baoHuState1: ArrayList<String>
        get() = SecondDataAnalysisHelper.getInstance().getBaoHuState1(strBinaryBaoHu1)
    val baoHuState2: ArrayList<String>
        get() = SecondDataAnalysisHelper.getInstance().getBaoHuState2(strBinaryBaoHu2)
    val gaoJingState1: ArrayList<String>
        get() = SecondDataAnalysisHelper.getInstance().getGaoJingState1(strBinaryGaoJing1)
    val gaoJingState2: ArrayList<String>
        get() = SecondDataAnalysisHelper.getInstance().getGaoJingState2(strBinaryGaoJing2)
    val guZhangState: ArrayList<String>
        get() = SecondDataAnalysisHelper.getInstance().getGuZhangState(strBinaryGuZhang)
    /**
     * All four balance bytes go in together with the stored cell count, so the helper can work
     * across 32 bits.
     */
    val junHengState: ArrayList<Boolean>
        get() = SecondDataAnalysisHelper.getInstance().getJunHengState(strBinaryJunHeng1, strBinaryJunHeng2, strBinaryJunHeng3, strBinaryJunHeng4, dianchishu)
    val kongZhiState4: ArrayList<Boolean>
        get() = SecondDataAnalysisHelper.getInstance().getKongZhiState4(strBinaryKongZhi4)
    val renZhengGZState1: ArrayList<String>
        get() = SecondDataAnalysisHelper.getInstance().getRenZhengGZState1(strBinaryRenZhengGZ1)
    val zhiShiState3: ArrayList<Boolean>
        get() = SecondDataAnalysisHelper.getInstance().getZhiShiState3(strBinaryZhiShi3)
}
