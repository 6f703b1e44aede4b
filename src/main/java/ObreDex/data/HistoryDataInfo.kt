/*
 * Holds one numbered, timestamped history record as mutable fields and lists, and can be
 * serialized whole. Three read-only properties turn the baohu, guzhang and gaojing string lists
 * into comma-separated text, or "None" when a list is empty.
 */
package ObreDex.data

import java.io.Serializable

class HistoryDataInfo : Serializable {
    /**
     * The default -1 is replaced by the only constructor, which also sets strProductTime; other
     * fields keep their defaults until assigned.
     */
    var iNumber = -1
    var strProductTime = ""
    var iVolNum = 0
    var volList: ArrayList<Int> = ArrayList()
    var iTellNum = 0
    var tellList: ArrayList<Int> = ArrayList()
    var iSumVol = 0
    /**
     * As a Short, this holds -32768..32767.
     */
    var iDianliu:Short = 0
    var iShengYuSOC = 0
    var iChongManSOC = 0
    var iCycle = 0
    var baohuStateList: ArrayList<String> = ArrayList()
    var guzhangStateList: ArrayList<String> = ArrayList()
    var gaojingStateList: ArrayList<String> = ArrayList()
    var zhishiStateList: ArrayList<Boolean> = ArrayList()
    var zhishistatecode = ""

    /**
     * Joins entries with commas and trims the trailing one, so [A, B] gives "A,B" and an empty
     * list gives "None". Two empty strings give ",".
     */
    val baohuInfo:String
        get () {
            var strInfo = ""
            for (strState in baohuStateList){
                strInfo = strInfo+strState+","
            }
            if (strInfo.length > 0){
                strInfo = strInfo.substring(0, strInfo.length-1)
            }else{
                strInfo = "None"
            }
            return strInfo
        }

    /**
     * Uses the same joining as baohuInfo, applied to guzhangStateList.
     */
    val guzhangInfo:String
        get() {
            var strInfo = ""
            for (strState in guzhangStateList){
                strInfo = strInfo+strState+","
            }
            if (strInfo.length > 0){
                strInfo = strInfo.substring(0, strInfo.length-1)
            }else{
                strInfo = "None"
            }
            return strInfo
        }

    /**
     * Uses the same joining as baohuInfo, applied to gaojingStateList.
     */
    val gaojingInfo:String
        get() {
            var strInfo = ""
            for (strState in gaojingStateList){
                strInfo = strInfo+strState+","
            }
            if (strInfo.length > 0){
                strInfo = strInfo.substring(0, strInfo.length-1)
            }else{
                strInfo = "None"
            }
            return strInfo
        }

    public constructor(iNumber: Int, strTime:String)
    {
        this.iNumber = iNumber
        this.strProductTime = strTime
    }
}
