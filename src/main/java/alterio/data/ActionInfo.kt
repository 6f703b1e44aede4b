/*
 * Holds one action list entry, either a title row or an item, with flags for selection and detail
 * display plus JSON payloads; entries sort by name.
 */
package alterio.data

import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

class ActionInfo(isTitle: Boolean, strType: String, strName: String, strDid: String)  : Comparable<ActionInfo>, Serializable {

    var isTitle :Boolean= false
    var isSelect :Boolean= false
    var isShowSelect :Boolean= false
    var isShowDetails :Boolean= false
    var strType : String = ""
    var strName : String = ""

    var strDid : String = ""
    var actionJSON:JSONArray= JSONArray()
    var allJsonInfo:JSONObject=JSONObject()

    init {
        this.isTitle=isTitle

        this.strType=strType
        this.strName=strName
        this.strDid=strDid
    }

    /**
     * Orders by strName alone, so two actions with the same name compare as equal.
     */
    override fun compareTo(other: ActionInfo): Int {
        return strName.compareTo(other.strName)
    }

}
