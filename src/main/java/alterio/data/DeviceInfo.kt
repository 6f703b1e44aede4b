/*
 * Models one device. The constructor copies its fields, then initAttrList fills attrListJson with
 * default attributes chosen by the type that getTyepByModel derives from strModel. Later,
 * updateState overwrites or adds attributes from a received JSON object. getName supplies the
 * display name, and that name also drives sorting.
 */
package alterio.data

import java.io.Serializable
import org.json.JSONObject
import alterio.util.BaseVolume

class DeviceInfo(isTitle : Boolean,strModel: String, strName: String, strDid: String,
                 strMac: String,strVer:String, strOnLine: String,devVer:String) : Serializable ,Comparable<DeviceInfo>{

    var isTitle :Boolean= false
    var isSelect :Boolean= false
    var isAuto :Boolean= false
    var isShowDetails :Boolean= false
    /**
     * With this default the type would be "eaglerise.light_color", but the constructor always
     * overwrites the model.
     */
    var strModel : String = "TS0502A"
    var strName : String = ""
    var strDid : String = ""
    var strMac : String = ""
    var strVer : String = ""
    var strOnLine : String = "1"
    var devVer : String = ""

    var attrListJson:JSONObject= JSONObject()
    init {
        this.isTitle=isTitle
        this.strModel=strModel
        this.strName=strName
        this.strName = this.strName.replace("^", " ") //名称中的“^”占位符替换为空格
        this.strDid=strDid
        this.strOnLine=strOnLine
        this.strMac=strMac
        this.strVer=strVer
        this.devVer=devVer

        // Must run after strModel is assigned, because the default attributes depend on the model.
        initAttrList()
    }


    override fun compareTo(other: DeviceInfo): Int {
        return getName().compareTo(other.getName())
    }

    /**
     * Matches substrings in this order, so a model that contains several patterns gets the first
     * matching type. An unknown model yields "".
     */
    fun getTyepByModel(): String {
        if(strModel.contains("TS0502A")||strModel.contains("FLS-40-1000 Zigb CCT")){
            return "eaglerise.light_color"
        }else if(strModel.contains("FLS-40-1000 Zigb LA")||strModel.contains("TRADFRI Driver 30W")||
            strModel.contains("TRADFRI Driver 10W")||strModel.contains("IP44 LED driver")){
            return "eaglerise.light_dimmer"
        }else if(strModel.contains("ER Zigb_Wind_Motor")||strModel.contains("MG00011400")||strModel.contains("YG0611001DY")){
            return "eaglerise.window_covering"
        }else if(strModel.contains("LF0010")||strModel.contains("ER Zigb_Scene01")){
            return "eaglerise.scene_selector"
        }
        return ""
    }

    fun getName(): String {
        // When the name is empty, a title row shows the type's name from BaseVolume and any other
        // row falls back to the MAC.
        if (strName.length == 0) {
            val strNameByTy = BaseVolume.getNameByType(getTyepByModel())
            return if (isTitle) {
                strNameByTy
            } else {
                strMac
            }
        }
        return strName
    }

    fun initAttrList() {
        // Removes every existing key through the iterator, so each call rebuilds the defaults from
        // scratch.
        val iter: MutableIterator<String> = this.attrListJson.keys()
        while (iter.hasNext()) {
            iter.next()
            iter.remove()
        }

        // A model with no known type matches no branch and leaves attrListJson empty.
        if(getTyepByModel()=="eaglerise.window_covering"){
            attrListJson.put("ctrl_ch0_curr_lift_percent","00")
            attrListJson.put("ctrl_ch0_window_covering_mode","00")
        }else if(getTyepByModel()=="eaglerise.light_dimmer"){
            // Dimmers and color lights get the same keys, and color lights also get ctrl_ch0_ct.
            attrListJson.put("ctrl_ch0_onoff","01")
            attrListJson.put("ctrl_ch0_level","FE")
            attrListJson.put("ctrl_ch0_const_illum_lux","00000000000000000000")
            attrListJson.put("ctrl_ch0_const_illum_lux_enable","00")
        }else if(getTyepByModel()=="eaglerise.light_color"){
            attrListJson.put("ctrl_ch0_onoff","01")
            attrListJson.put("ctrl_ch0_level","FE")
            attrListJson.put("ctrl_ch0_ct","8000")
            attrListJson.put("ctrl_ch0_const_illum_lux","00000000000000000000")
            attrListJson.put("ctrl_ch0_const_illum_lux_enable","00")
        }else if(getTyepByModel()=="eaglerise.scene_selector"){
            attrListJson.put(" ctrl_ch16_scene_report","1")

        }
    }

    fun updateState(stateJSON: JSONObject) {
        // Stores each value as its optString text, so numbers or nested objects become strings.
        // Keys already present are overwritten, and keys not in stateJSON are kept.
        var iterator: Iterator<String> = stateJSON.keys()
        while (iterator.hasNext()) {
            val key :String = iterator.next().toString()
            val value_: String = stateJSON.optString(key).toString()
            attrListJson.put(key,value_)
        }
    }
}
