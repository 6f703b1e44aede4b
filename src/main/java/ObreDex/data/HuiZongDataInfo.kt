package ObreDex.data

import java.io.Serializable
import java.math.BigInteger

/**
 * Holds one parsed summary record for the device identified by strMac; every numeric field stays
 * zero until analysisData fills it from a hex string.
 */
class HuiZongDataInfo(strMac: String) : Serializable {

    var strMac: String = ""
    var iPackZongShu = 0 // Pack总数
    var iDianliu = 0 // 电流值
    var iDianya: Long = 0L // 电压值
    var iShengyuRL: Long = 0L // 剩余容量
    var iManChongRL: Long = 0L // 满充容量
    var iSheJiRL: Long = 0L // 设计容量
    var iSOC = 0 // SOC
    var iSOH = 0 // SOH
    var iXunHuanCS: Long = 0L // 循环充放电次数
    var iChongDianRL: Long = 0L // 累计充电容量
    var iFangDianRL: Long = 0
    var iZuiGaoDianYaPack = 0
    var iZuiGaoDianYaDiZhi = 0
    var iZuiGaoDianYa = 0
    var iZuiDiDianYaPack = 0
    var iZuiDiDianYaDiZhi = 0
    var iZuiDiDianYa = 0
    var iZuiGaoWenDuPack = 0
    var iZuiGaoWenDuDiZhi = 0
    var iZuiGaoWenDu = 0
    var iZuiDiWenDuPack = 0
    var iZuiDiWenDuDiZhi = 0
    var iZuiDiWenDu = 0
    var strDataCmd: String = ""

    init {
        this.strMac = strMac
    }

   // 按固定位置解析十六进制字段
   fun analysisData(strData: String) {
       // Reads fields at fixed character offsets, so strData must hold at least 102 hex
       // characters; a shorter string throws StringIndexOutOfBoundsException and a non-hex field
       // throws NumberFormatException, leaving fields parsed before the failure already
       // overwritten.
       strDataCmd = strData
        var strTemp:String

        // Two hex characters give one unsigned byte, 0 to 255, e.g. "0A" gives 10.
        strTemp = strDataCmd.substring(0, 2)
        iPackZongShu = strTemp.toInt(16)

        strTemp = strDataCmd.substring(2, 10)
        // BigInteger parses the eight characters as positive, but toInt keeps only the low 32
        // bits, so "FFFFFFF6" becomes -10; the other eight-character fields use toLong and stay
        // unsigned.
        iDianliu = BigInteger(strTemp, 16).toInt()

        strTemp = strDataCmd.substring(10, 18)
        // Eight hex characters fit a Long without overflow: "FFFFFFFF" gives 4294967295.
        iDianya = strTemp.toLong(16)

        strTemp = strDataCmd.substring(18, 26)
        iShengyuRL = strTemp.toLong(16)

        strTemp = strDataCmd.substring(26, 34)
        iManChongRL = strTemp.toLong(16)

        strTemp = strDataCmd.substring(34, 42)
        iSheJiRL = strTemp.toLong(16)

        strTemp = strDataCmd.substring(42, 44)
        iSOC = strTemp.toInt(16)

        strTemp = strDataCmd.substring(44, 46)
        iSOH = strTemp.toInt(16)

        strTemp = strDataCmd.substring(46, 54)
        iXunHuanCS = strTemp.toLong(16)

        strTemp = strDataCmd.substring(54, 62)
        iChongDianRL = strTemp.toLong(16)

        strTemp = strDataCmd.substring(62, 70)
        iFangDianRL = strTemp.toLong(16)

        strTemp = strDataCmd.substring(70, 72)
        iZuiGaoDianYaPack = strTemp.toInt(16)

        strTemp = strDataCmd.substring(72, 74)
        iZuiGaoDianYaDiZhi = strTemp.toInt(16)

        strTemp = strDataCmd.substring(74, 78)
        // Four hex characters give 0 to 65535, e.g. "0CE4" gives 3300; the low-voltage and
        // temperature fields below use the same unsigned width.
        iZuiGaoDianYa = strTemp.toInt(16)

        strTemp = strDataCmd.substring(78, 80)
        iZuiDiDianYaPack = strTemp.toInt(16)

        strTemp = strDataCmd.substring(80, 82)
        iZuiDiDianYaDiZhi = strTemp.toInt(16)

        strTemp = strDataCmd.substring(82, 86)
        iZuiDiDianYa = strTemp.toInt(16)

        strTemp = strDataCmd.substring(86, 88)
        iZuiGaoWenDuPack = strTemp.toInt(16)

        strTemp = strDataCmd.substring(88, 90)
        iZuiGaoWenDuDiZhi = strTemp.toInt(16)

        strTemp = strDataCmd.substring(90, 94)
        iZuiGaoWenDu = strTemp.toInt(16)

        strTemp = strDataCmd.substring(94, 96)
        iZuiDiWenDuPack = strTemp.toInt(16)

        strTemp = strDataCmd.substring(96, 98)
        iZuiDiWenDuDiZhi = strTemp.toInt(16)

        // Ends at offset 102; characters beyond it are kept in strDataCmd but not parsed.
        strTemp = strDataCmd.substring(98, 102)
        iZuiDiWenDu = strTemp.toInt(16)

    }
}
