/*
 * Carries one message: iCode, matched against the I_TYPE constants 0 to 7, a non-null payload in
 * anyInfo, and optionally an IoT id. The two-argument constructor leaves strIotID empty.
 */
package com.zalleLia.data

class MessageInfo {
    companion object {
        const val I_TYPE_UPDATE_NAME = 0
        const val I_TYPE_ADD_EWAYINFO = 1
        const val I_TYPE_CHANGE_STATUS_EWAY = 2
        const val I_TYPE_RECEIVE_DATA_EWAY = 3
        const val I_TYPE_UNBIND_EWAY = 4
        const val I_TYPE_REMOVE_UNIT=5
        const val I_TYPE_ADD_EWAYINFO_BY_INITPARENT=6
        const val I_TYPE_EWAYINFO_PUSH_WORK_INFO=7
    }
    
    var iCode:Int = -1
    var strIotID:String = ""
    var anyInfo:Any? = null
    
    constructor (iCode:Int, anyInfo:Any) {
        this.iCode = iCode
        this.anyInfo = anyInfo
    }
    
    constructor (iCode:Int, strIotID:String, anyInfo:Any) {
        this.iCode = iCode
        this.strIotID = strIotID
        this.anyInfo = anyInfo
    }
}
