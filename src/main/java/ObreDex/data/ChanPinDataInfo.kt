/*
 * Splits a hex-character string into one numeric field and five text fields at fixed character
 * offsets. analysisData keeps the raw string, parses the first two characters as a hexadecimal
 * integer, and turns each following slice into bytes through DataVolume.hexStringToBytes. It then
 * builds a String from those bytes with the platform default charset.
 */
package ObreDex.data

import java.io.Serializable

class ChanPinDataInfo(strMac: String) : Serializable {
    var strMac = strMac
    var strDataCmd = ""
    var strYingjianBB = ""
    var strRuanjianBB = ""
    var strBMSSN = ""
    var strPackSN = ""
    var strPackXieYiBB = ""
    var iPackDZ = 0
    /**
     * Needs at least 202 characters or substring throws StringIndexOutOfBoundsException. The
     * slices are 10, 20, 20, 20 and 30 bytes long, and characters past 202 are ignored.
     */
    fun analysisData(strDataCmd: String) {
        this.strDataCmd = strDataCmd
         var strPackDZ = strDataCmd.substring(0, 2)
         // Two hex digits give 0 to 255, e.g. "1F" gives 31; a non-hex pair throws
         // NumberFormatException.
         iPackDZ = strPackDZ.toInt(16);
         var tempStrPackDZ = strDataCmd.substring(2, 22)
         strYingjianBB = String(DataVolume.hexStringToBytes(tempStrPackDZ))
         var tempStrPackDZ2 = strDataCmd.substring(22, 62)
         strRuanjianBB =String(DataVolume.hexStringToBytes(tempStrPackDZ2))
         var tempStrPackDZ3 = strDataCmd.substring(62, 102)
         strBMSSN = String(DataVolume.hexStringToBytes(tempStrPackDZ3))
         var tempStrPackDZ4 = strDataCmd.substring(102, 142)
         strPackSN = String(DataVolume.hexStringToBytes(tempStrPackDZ4))
         var tempStrPackDZ5 = strDataCmd.substring(142, 202)
         strPackXieYiBB = String(DataVolume.hexStringToBytes(tempStrPackDZ5))
    }
}
