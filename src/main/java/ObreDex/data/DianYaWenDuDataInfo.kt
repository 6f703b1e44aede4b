/*
 * Parses one hex payload into three header numbers and two parallel integer lists, one entry per
 * cell; strMac is fixed at construction, and each analysisData call replaces every other field.
 */
package ObreDex.data

import java.io.Serializable

class DianYaWenDuDataInfo(strMac: String) :
    Serializable {
    var strMac: String = "" //固定
    var strDataCmd: String = ""
    var iPackDZ: Int = 0
    var iPackZY: Int = 0
    var iDianXinGS: Int = 0

    var dianyaList: ArrayList<Int> = ArrayList<Int>()

    var wenduList: ArrayList<Int> = ArrayList<Int>()


    init {
        this.strMac = strMac
    }

    /**
     * Header is 2+4+2 hex chars, then eight per cell. "010D0502"+"0CE4001E"+"0CE6001F" gives
     * iPackDZ 1, iPackZY 3333, two cells, dianyaList [3300, 3302] and wenduList [30, 31].
     */
    fun analysisData(strDataCmd: String) {
        this.strDataCmd = strDataCmd
        // Clearing first keeps repeated calls from adding to the previous payload's lists.
        dianyaList.clear()
        wenduList.clear()
        var sData = strDataCmd.substring(0, 2)
        this.iPackDZ = sData.toInt(16)
        var sData1 = strDataCmd.substring(2, 6)
        this.iPackZY = sData1.toInt(16)
        var sData2 = strDataCmd.substring(6, 8)
        this.iDianXinGS = sData2.toInt(16)

        var sBmsData = strDataCmd.substring(8)

        // Each cell takes 8 hex chars after the 8-char header: 4 for voltage, 4 for temperature
        for (i in 0..(iDianXinGS - 1)) {
            // A payload shorter than 8 × (iDianXinGS + 1) chars makes substring throw, and both
            // lists keep the cells read so far; a count of 0 leaves both lists empty.
            var sData3 = strDataCmd.substring(8 * (i + 1), 8 * (i + 2))
            var sData3_1 = sData3.substring(0, 4)
            var iDianya: Int = sData3_1.toInt(16)
            var sData3_2 = sData3.substring(4, 8)
            var iWendu: Int = sData3_2.toInt(16)
            dianyaList.add(iDianya)
            wenduList.add(iWendu)
        }

    }
}
