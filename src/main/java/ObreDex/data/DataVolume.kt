/*
 * Holds the command-type codes as four-character uppercase hex strings, plus stateless helpers
 * that move data between hex text, raw bytes and binary-digit text and compute a 16-bit CRC over
 * hex text. getCRC first turns its input into bytes through hexStringToBytes, which uses
 * charToByte for each digit. bytesToHexString goes the other way but writes lowercase digits.
 * hexToBinary and bin2ToHex convert between hex and bit strings. No function keeps state, so they
 * can be called in any order from any thread.
 */
package ObreDex.data

object DataVolume {
    const val CMD_HEAD = "9A"
    const val CMD_END = "9D"
    const val CMD_TYPE_ruanjian_banben_0002 = "0002"
    const val CMD_TYPE_MCU_xinxi_0001 = "0001"
    const val CMD_TYPE_neibu_ruanjian_banben_0003 = "0003"
    const val CMD_TYPE_bms_chanpin_xinxi_0004 = "0004"
    const val CMD_TYPE_pack_chanpin_xinxi_0005 = "0005"
    const val CMD_TYPE_lishi_jilu_0006 = "0006"
    const val CMD_TYPE_bms_shijian_0007 = "0007"
    const val CMD_TYPE_dingshi_cunshu_kaishi_0009 = "0009"
    const val CMD_TYPE_dingshi_cunshu_jiange_0008 = "0008"
    const val CMD_TYPE_dingshi_cunshu_jieshu_000A = "000A"
    const val CMD_TYPE_nibianqi_xieyi_mingcheng_000B = "000B"
    const val CMD_TYPE_nibianqi_xieyi_bianhao_000C = "000C"
    const val CMD_TYPE_nibianqi_xieyi_000D = "000D"
    const val CMD_TYPE_chongdian_mosfet_zhuangtai_0800 = "0800"
    const val CMD_TYPE_fangdian_mosfet_zhuangtai_0801 = "0801"
    const val CMD_TYPE_gaojing_zhuangtai_0802 = "0802"
    const val CMD_TYPE_xianliu_0803 = "0803"
    const val CMD_TYPE_guanji_or_xiumian_0804 = "0804"
    const val CMD_TYPE_ceshi_moshi_0805 = "0805"
    const val CMD_TYPE_chanpin_xiangguan_0A04 = "0A04"
    const val CMD_TYPE_huizong_shuju_0A00 = "0A00"
    const val CMD_TYPE_jiben_shuju_0A01 = "0A01"
    const val CMD_TYPE_dianya_wendu_0A02 = "0A02"
    const val CMD_TYPE_zhuangtai_0A03 = "0A03"
    /**
     * The BATCH codes run without gaps from 0000 to 004A, plus the F1xx, F0xx and 1Axx groups;
     * several of them hold the same string as a named code above (CMD_TYPE_BATCH_0002 and
     * CMD_TYPE_ruanjian_banben_0002 are both "0002"), so a matched value alone cannot say which
     * name was meant.
     */
    const val CMD_TYPE_BATCH_0806 = "0806"
    const val CMD_TYPE_BATCH_0000 = "0000"
    const val CMD_TYPE_BATCH_0001 = "0001"
    const val CMD_TYPE_BATCH_F101 = "F101"
    const val CMD_TYPE_BATCH_F102 = "F102"
    const val CMD_TYPE_BATCH_F000 = "F000"
    const val CMD_TYPE_BATCH_F001 = "F001"
    const val CMD_TYPE_BATCH_1A00 = "1A00"
    const val CMD_TYPE_BATCH_1A01 = "1A01"
    const val CMD_TYPE_BATCH_1A03 = "1A03"
    const val CMD_TYPE_BATCH_1A04 = "1A04"
    const val CMD_TYPE_BATCH_F103 = "F103"
    const val CMD_TYPE_BATCH_F104 = "F104"
    const val CMD_TYPE_BATCH_F105 = "F105"
    const val CMD_TYPE_BATCH_F106 = "F106"
    const val CMD_TYPE_BATCH_F107 = "F107"
    const val CMD_TYPE_BATCH_1AFF = "1AFF"
    const val CMD_TYPE_BATCH_1A05 = "1A05"
    const val CMD_TYPE_BATCH_1A06 = "1A06"
    const val CMD_TYPE_BATCH_1A07 = "1A07"
    const val CMD_TYPE_BATCH_0002 = "0002"
    const val CMD_TYPE_BATCH_0003 = "0003"
    const val CMD_TYPE_BATCH_0004 = "0004"
    const val CMD_TYPE_BATCH_0005 = "0005"
    const val CMD_TYPE_BATCH_0006 = "0006"
    const val CMD_TYPE_BATCH_0007 = "0007"
    const val CMD_TYPE_BATCH_0008 = "0008"
    const val CMD_TYPE_BATCH_0009 = "0009"

    const val CMD_TYPE_BATCH_000A = "000A"
    const val CMD_TYPE_BATCH_000B = "000B"
    const val CMD_TYPE_BATCH_000C = "000C"
    const val CMD_TYPE_BATCH_000D = "000D"
    const val CMD_TYPE_BATCH_000E = "000E"
    const val CMD_TYPE_BATCH_000F = "000F"
    const val CMD_TYPE_BATCH_0010 = "0010"
    const val CMD_TYPE_BATCH_0011 = "0011"
    const val CMD_TYPE_BATCH_0012 = "0012"
    const val CMD_TYPE_BATCH_0013 = "0013"
    const val CMD_TYPE_BATCH_0014 = "0014"
    const val CMD_TYPE_BATCH_0015 = "0015"
    const val CMD_TYPE_BATCH_0016 = "0016"
    const val CMD_TYPE_BATCH_0017 = "0017"
    const val CMD_TYPE_BATCH_0018 = "0018"
    const val CMD_TYPE_BATCH_0019 = "0019"
    const val CMD_TYPE_BATCH_001A = "001A"
    const val CMD_TYPE_BATCH_001B = "001B"
    const val CMD_TYPE_BATCH_001C = "001C"
    const val CMD_TYPE_BATCH_001D = "001D"
    const val CMD_TYPE_BATCH_001E = "001E"
    const val CMD_TYPE_BATCH_001F = "001F"
    const val CMD_TYPE_BATCH_0020 = "0020"
    const val CMD_TYPE_BATCH_0021 = "0021"
    const val CMD_TYPE_BATCH_0022 = "0022"
    const val CMD_TYPE_BATCH_0023 = "0023"
    const val CMD_TYPE_BATCH_0024 = "0024"
    const val CMD_TYPE_BATCH_0025 = "0025"
    const val CMD_TYPE_BATCH_0026 = "0026"
    const val CMD_TYPE_BATCH_0027 = "0027"
    const val CMD_TYPE_BATCH_0028 = "0028"
    const val CMD_TYPE_BATCH_0029 = "0029"
    const val CMD_TYPE_BATCH_002A = "002A"
    const val CMD_TYPE_BATCH_002B = "002B"
    const val CMD_TYPE_BATCH_002C = "002C"
    const val CMD_TYPE_BATCH_002D = "002D"
    const val CMD_TYPE_BATCH_002E = "002E"
    const val CMD_TYPE_BATCH_002F = "002F"
    const val CMD_TYPE_BATCH_0030 = "0030"
    const val CMD_TYPE_BATCH_0031 = "0031"
    const val CMD_TYPE_BATCH_0032 = "0032"
    const val CMD_TYPE_BATCH_0033 = "0033"
    const val CMD_TYPE_BATCH_0034 = "0034"
    const val CMD_TYPE_BATCH_0035 = "0035"
    const val CMD_TYPE_BATCH_0036 = "0036"
    const val CMD_TYPE_BATCH_0037 = "0037"
    const val CMD_TYPE_BATCH_0038 = "0038"
    const val CMD_TYPE_BATCH_0039 = "0039"
    const val CMD_TYPE_BATCH_003A = "003A"
    const val CMD_TYPE_BATCH_003B = "003B"
    const val CMD_TYPE_BATCH_003C = "003C"
    const val CMD_TYPE_BATCH_003D = "003D"
    const val CMD_TYPE_BATCH_003E = "003E"
    const val CMD_TYPE_BATCH_003F = "003F"

    const val CMD_TYPE_BATCH_0040 = "0040"
    const val CMD_TYPE_BATCH_0041 = "0041"
    const val CMD_TYPE_BATCH_0042 = "0042"
    const val CMD_TYPE_BATCH_0043 = "0043"
    const val CMD_TYPE_BATCH_0044 = "0044"
    const val CMD_TYPE_BATCH_0045 = "0045"
    const val CMD_TYPE_BATCH_0046 = "0046"
    const val CMD_TYPE_BATCH_0047 = "0047"
    const val CMD_TYPE_BATCH_0048 = "0048"
    const val CMD_TYPE_BATCH_0049 = "0049"
    const val CMD_TYPE_BATCH_004A = "004A"

    /**
     * Uses the CRC-16/MODBUS parameters: start value 0xFFFF, bits taken low first, reflected
     * polynomial 0xA001, no final XOR. Empty or null-like input skips the loop and returns "FFFF";
     * the single byte "01" gives "807E".
     */
    @JvmStatic
    fun getCRC(strData: String): String? {
        var crc = 0xFFFF
        val dataBytes = hexStringToBytes(strData)
        //多项式
        val POLYNOMIAL = 0xA001
        for (x in dataBytes.indices) {
            crc = crc xor (dataBytes[x].toInt() and 0xFF)
            for (i in 0..7) {
                if (crc and 0x0001 != 0) {
                    // Infix calls in Kotlin group left to right, so the shift is done first and
                    // the polynomial is XORed into the shifted value.
                    crc = crc shr 1 xor POLYNOMIAL
                } else {
                    crc = crc shr 1
                }
            }
        }
        // The value is printed high byte first as four uppercase digits and is not byte-swapped
        // here; a caller that needs low byte first must reorder the two halves itself.
        return String.format("%04X", crc)
    }

    //千万注意这里不能有空格
    @JvmStatic
    fun hexStringToBytes(hexString: String?): ByteArray {
        // Null and empty input both give an empty array, so getCRC on them yields the start value.
        if (hexString == null || hexString == "") {
            return ByteArray(0)
        }
        val hexStr = hexString.uppercase()
        // Integer division drops a trailing odd digit: "ABC" becomes one byte, 0xAB.
        val length = hexStr.length / 2
        val hexChars = hexStr.toCharArray()
        val d = ByteArray(length)
        for (i in 0 until length) {
            val pos = i * 2
            // The first digit becomes the high nibble: "3F" gives 3 shl 4 = 0x30, OR 0xF = 0x3F.
            d[i] = (charToByte(hexChars[pos]).toInt() shl 4 or charToByte(hexChars[pos + 1]).toInt()).toByte()
        }
        return d
    }


    /**
     * Masks each byte with 0xFF so negative bytes print as two digits (byte -1 gives "ff"), pads
     * single digits with a leading zero (10 gives "0a"), and returns "" for null or empty input.
     */
    @JvmStatic
    fun bytesToHexString(src: ByteArray?): String {
        val stringBuilder = StringBuilder("")
        if (src == null || src.isEmpty()) {
            return ""
        }
        for (i in src.indices) {
            val v = src[i].toInt() and 0xFF
            val hv = Integer.toHexString(v)
            if (hv.length < 2) {
                stringBuilder.append(0)
            }
            stringBuilder.append(hv)
        }
        return stringBuilder.toString()
    }

    /**
     * The digit's index in the uppercase table is its value; lowercase digits only work because
     * hexStringToBytes uppercases first, and any other character gives -1.
     */
    private fun charToByte(c: Char): Byte {
        return "0123456789ABCDEF".indexOf(c).toByte()
    }

    /**
     * Reads four bits at a time, so "10100011" gives "A3"; bits past the last full group of four
     * are ignored, and a character other than 0 or 1 makes toInt(2) throw NumberFormatException.
     */
    fun bin2ToHex(input: String): String {
        val output = StringBuilder()
        var i = 0
        while (i < input.length / 4) {
            val intTemp = input.substring(i * 4, i * 4 + 4).toInt(2)
            output.append(String.format("%X", intTemp))
            i++
        }
        return output.toString()
    }

    /**
     * Turns each hex digit into four bits, so "A3" gives "10100011"; this reverses bin2ToHex for
     * uppercase input.
     */
    fun hexToBinary(string: String): String {
        var hex = string
        hex = hex.uppercase()
        val result = StringBuilder()
        val digits = hex.toCharArray()
        for (d in digits) {
            result.append(hexCharToBinary(d)) // Conversion logic
        }
        return result.toString()
    }

    // Maps one hex digit to its four-bit binary string
    private fun hexCharToBinary(hexChar: Char): String {
        // Any character outside 0-9 and A-F, including a lowercase letter, falls to the last
        // branch and becomes "0000"; hexToBinary uppercases first, so from there only non-hex
        // characters reach it.
        return when (hexChar) {
            '0' -> "0000"
            '1' -> "0001"
            '2' -> "0010"
            '3' -> "0011"
            '4' -> "0100"
            '5' -> "0101"
            '6' -> "0110"
            '7' -> "0111"
            '8' -> "1000"
            '9' -> "1001"
            'A' -> "1010"
            'B' -> "1011"
            'C' -> "1100"
            'D' -> "1101"
            'E' -> "1110"
            'F' -> "1111"
            else -> "0000"
        }
    }


}
