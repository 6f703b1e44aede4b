/*
 * Decodes a fixed-layout hexadecimal string into this object's numeric fields, alongside the MAC
 * string given at construction. Only analysisData writes the fields, so they stay zero until it
 * runs. It reads the fields in order with a running offset, so each field's position depends on
 * the widths of all earlier ones.
 */
package ObreDex.data

import java.io.Serializable
import java.math.BigInteger

/**
 * 基本数据: 按固定偏移解析十六进制字符串中的各字段
 */
class JiBenDataInfo(var strMac: String) : Serializable {

    var strDataCmd = ""
    var iPackDZ = 0
    var iPackDL:Short = 0
    var iPackZY:Int = 0
    var iShengYuRL:Int = 0
    var iManChongRL:Int = 0
    var iSheJiRL:Int = 0
    var iSOC:Int = 0
    var iSOH:Int = 0
    var iXunHuanCS:Int = 0
    var iChongDianRL:Long = 0
    var iFangDianRL:Long = 0
    var iZongYa:Int = 0
    var iDianLiu:Short = 0
    var iZuiGaoWenDuDizhi:Int = 0
    var iZuiGaoWdnDu:Int = 0
    var iZuiDiWenDuDizhi:Int = 0
    var iZuiDiWdnDu:Int = 0
    var iMosWenDu:Int = 0
    var iHuanJingWenDu:Int = 0
    var iZuiGaoDianYaDizhi:Int = 0
    var iZuiGaoDianYa:Int = 0
    var iZuiDiDianYaDizhi:Int = 0
    var iZuiDiDianYa:Int = 0

    /**
     * Needs at least 86 hex characters, and any extra ones are ignored. Shorter input throws
     * StringIndexOutOfBoundsException and non-hex characters throw NumberFormatException, leaving
     * the fields assigned before the failure updated.
     */
    fun analysisData(strData: String)
    {
        strDataCmd = strData;

        var i = 0
        // 解析 电池状态
        iPackDZ = strDataCmd.substring(i,i+2).toInt(16)
        // The offset advances two hex characters per byte.
        i+=2

        // 解析 电流
        iPackDL = BigInteger(strDataCmd.substring(i,i+4),16).toShort()
        i+=4

        // 解析 总电压
        iPackZY = strDataCmd.substring(i,i+4).toInt(16)
        i+=4

        // 解析 剩余容量
        iShengYuRL = strDataCmd.substring(i,i+4).toInt(16)
        i+=4

        // 解析 满充容量
        iManChongRL = strDataCmd.substring(i,i+4).toInt(16)
        i+=4

        // 解析 设计容量
        iSheJiRL = strDataCmd.substring(i,i+4).toInt(16)
        i+=4

        // 解析 SOC
        iSOC = strDataCmd.substring(i,i+2).toInt(16)
        i+=2

        // 解析 SOH
        iSOH = strDataCmd.substring(i,i+2).toInt(16)
        i+=2

        // 解析 循环次数
        iXunHuanCS = strDataCmd.substring(i,i+4).toInt(16)
        i+=4

        // 解析 累计充电容量
        iChongDianRL = strDataCmd.substring(i,i+8).toLong(16)
        i+=8

        // 解析 累计放电容量
        iFangDianRL = strDataCmd.substring(i,i+8).toLong(16)
        i+=8

        // 解析 总压差
        iZongYa = strDataCmd.substring(i,i+4).toInt(16)
        i+=4

        // 解析 电流
        iDianLiu = BigInteger(strDataCmd.substring(i,i+4),16).toShort()
        i+=4

        // 解析 最高温度地址
        iZuiGaoWenDuDizhi = strDataCmd.substring(i,i+2).toInt(16)
        i+=2

        // 解析 最高温度
        iZuiGaoWdnDu = strDataCmd.substring(i,i+4).toInt(16)
        i+=4

        // 解析 最低温度地址
        iZuiDiWenDuDizhi = strDataCmd.substring(i,i+2).toInt(16)
        i+=2

        // 解析 最低温度
        iZuiDiWdnDu = strDataCmd.substring(i,i+4).toInt(16)
        i+=4

        // 解析 MOS温度
        iMosWenDu = strDataCmd.substring(i,i+4).toInt(16)
        i+=4

        // 解析 环境温度
        iHuanJingWenDu = strDataCmd.substring(i,i+4).toInt(16)
        i+=4

        // 解析 最高电压地址
        iZuiGaoDianYaDizhi = strDataCmd.substring(i,i+2).toInt(16)
        i+=2

        // 解析 最高电压
        iZuiGaoDianYa = strDataCmd.substring(i,i+4).toInt(16)
        i+=4

        // 解析 最低电压地址
        iZuiDiDianYaDizhi = strDataCmd.substring(i,i+2).toInt(16)
        // After this step the last four-character field ends at offset 86.
        i+=2

        // 解析 最低电压
        iZuiDiDianYa = strDataCmd.substring(i,i+4).toInt(16)
    }
}
