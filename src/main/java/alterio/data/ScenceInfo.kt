/*
 * Holds one scene built from JSON, with its name, icon, type, its bound panel keys and its actions
 * grouped by device class. analysisActionValue rebuilds actionArray and hashMapActionList
 * together, so both hold the same ActionInfo objects. analysisBindValue rebuilds bindArray and
 * keeps the raw array text in strBindValue. addBindInfo, isBindByPanelName and removeBindInfo then
 * add to, search or trim bindArray, and they compare panel names and key numbers ignoring case.
 */
package alterio.data

import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

class ScenceInfo(strSceneID:String, strName:String, strIconName:String, strType:String) : Serializable {

    var strSceneID = "";
    var strName = "";
    var strIconName = "";
    var strType = "";
    var strBindAttr = "ctrl_ch16_scene_report";
    var strBindValue = "";
    var bindArray = ArrayList<BindInfo>()
    var actionArray = ArrayList<ActionInfo>()
    /**
     * Keyed by each action's dev_class, and each list keeps the order in which the actions appear
     * in the JSON array.
     */
    var hashMapActionList = HashMap<String, ArrayList<ActionInfo>>()

    init {
        this.strSceneID = strSceneID;
        // A caret stands for a space in names, so "Living^Room" is stored as "Living Room".
        this.strName = strName.replace("^", " ");
        this.strIconName = strIconName;
        this.strType = strType;
    }

    fun addBindInfo(strPanelName:String, strPanelKeyNumber:String){
        val jsBindInfo = JSONObject()
        jsBindInfo.put("name", strPanelName);
        jsBindInfo.put("keyNumber", strPanelKeyNumber);
        bindArray.add(BindInfo(jsBindInfo))
    }
    fun analysisActionValue(jsActionArray:JSONArray) {
        // Both collections are cleared first, so a repeated call replaces the previous actions
        // instead of appending to them.
        actionArray.clear()
        hashMapActionList.clear()
        for(i in 0 until jsActionArray.length()){

            //解析动作数据
            val info = jsActionArray.getJSONObject(i);
            var strDid = info.optString("did")
            // optJSONArray gives null when "data" is absent, so an empty array is used for such
            // an entry.
            var actionJson: JSONArray = info.optJSONArray("data") ?: JSONArray();

            //创建动作模型
            var devName = info.optString("dev_name")
            devName = devName.replace("^"," ");
            val strType = info.optString("dev_class")
            var actionInfo = ActionInfo(false, strType, devName,strDid);
            actionInfo.actionJSON = actionJson
            actionInfo.allJsonInfo = info;
            actionArray.add(actionInfo)

            //添加到不同的类别数组中
            if(hashMapActionList[strType] == null){
                hashMapActionList[strType] = ArrayList()
            }
            hashMapActionList[strType]!!.add(actionInfo)

        }
    }
    fun analysisBindValue(jsBindArray: JSONArray){
        // The raw JSON text is kept as given, while bindArray is rebuilt from scratch below.
        strBindValue = jsBindArray.toString();

        bindArray.clear()
        for(i in 0 until jsBindArray.length()){
            var jsBindInfo = jsBindArray.getJSONObject(i);
            var bindInfo = BindInfo(jsBindInfo);
            bindArray.add(bindInfo)
        }
    }

    /**
     * Matches on panel name only and ignores the key number. It returns the first match, or null
     * when nothing matches.
     */
    fun isBindByPanelName(strPanelName:String):BindInfo?{
        bindArray.forEach {
            if(it.strPanelName.equals(strPanelName, true)){
                return it;
            }
        }
        return null
    }
    /**
     * Removes at most one entry, the first whose name and key number both match ignoring case. The
     * return right after remove stops the forEach from going on over the changed list.
     */
    fun removeBindInfo(strPanelName:String, strPanelKeyNumber:String){
        bindArray.forEach {
            if(it.strPanelName.equals(strPanelName, true)
                && it.strPanelKeyNumber.equals(strPanelKeyNumber, true)){
                bindArray.remove(it);
                return
            }
        }
    }

    class BindInfo(jsBindInfo: JSONObject):Serializable{
        var strPanelName = "";
        var strPanelKeyNumber = "";

        init {
            // optString yields an empty string for a missing key, so a partial JSON object still
            // builds a BindInfo.
            strPanelName = jsBindInfo.optString("name");
            strPanelKeyNumber = jsBindInfo.optString("keyNumber");
        }
    }
}
