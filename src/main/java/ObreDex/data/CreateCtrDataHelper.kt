/*
 * Builds command frames as hex strings, laid out as the existing comments describe. The three
 * builders differ only in how the type field is produced. Each appends DataVolume.getCRC computed
 * over every character before it, including the leading 9A, then appends 9D.
 */
package ObreDex.data

class CreateCtrDataHelper {
    companion object {
        /**
         * 数值读取
         * 帧: 9A + 源地址 + 目的地址 + 类型 + 00 + 数据长度 + 数据 + CRC + 9D
         */
        fun getReadDataByLocNumber(
            iYuanAddr: Int,
            iMudiAddr: Int,
            strType: String,
            strValue: String
        ): String {
            // Formats as uppercase hex padded to two digits, e.g. 5 gives "05".
            var strYuan = String.format("%02X", iYuanAddr)
            var strMuDi = String.format("%02X", iMudiAddr)
            // The length counts bytes at two hex characters each, e.g. "0102" gives 2 and then
            // "0002"; an odd-length value is rounded down.
            var iDateLen = strValue.length / 2
            var strDateLen = String.format("%04X", iDateLen)
            return (("9A" + strYuan + strMuDi + strType + "00" + strDateLen + strValue)
                    + DataVolume.getCRC("9A" + strYuan + strMuDi + strType + "00" + strDateLen + strValue)) + "9D"
        }


        /**
         * 数值写入
         * 类型的最高位置 1
         */
        fun getWriteDataByLocNumber(
            iYuanAddr: Int,
            iMudiAddr: Int,
            strType: String,
            strValue: String
        ): String {
            var strYuan: String = String.format("%02X", iYuanAddr)
            var strMuDi: String = String.format("%02X", iMudiAddr)
            var strOldBin: String = DataVolume.hexToBinary(strType)
            // Replaces only the first binary digit with 1. This sets the top bit only if
            // hexToBinary keeps leading zeros.
            var strNewBin: String = "1" + strOldBin.substring(1)
            var strNewOrderType = DataVolume.bin2ToHex(strNewBin)
            var iDateLen = strValue.length / 2
            var strDateLen = String.format("%04X", iDateLen)
            return (("9A" + strYuan + strMuDi + strNewOrderType + "00" + strDateLen + strValue)
                    + DataVolume.getCRC("9A" + strYuan + strMuDi + strNewOrderType + "00" + strDateLen + strValue)) + "9D"
        }

        // 数值写入, 类型不变
        fun getWriteDataByLocNumber2(iYuanAddr: Int, iMudiAddr: Int, strType: String, strValue: String)
        : String {
            var strYuan: String = String.format("%02X", iYuanAddr)
            var strMuDi: String = String.format("%02X", iMudiAddr)
            var strOldBin: String = DataVolume.hexToBinary(strType)
            // Converts the type to binary and back with no change, so the top bit stays as the
            // caller gave it, unlike getWriteDataByLocNumber.
            var strNewOrderType = DataVolume.bin2ToHex(strOldBin)
            var iDateLen = strValue.length / 2
            var strDateLen = String.format("%04X", iDateLen)
            return (("9A" + strYuan + strMuDi + strNewOrderType + "00" + strDateLen + strValue)
                    + DataVolume.getCRC("9A" + strYuan + strMuDi + strNewOrderType + "00" + strDateLen + strValue)) + "9D"
        }


    }

}
