package com.zalleLia.data

/**
 * Carries one Wi-Fi, Netty or BLE event. iCode holds one of the companion codes, and the remaining
 * fields are general slots that stay at -1, empty strings, false or null until the sender fills
 * them. Both constructors set only the code and, optionally, the IoT id.
 */
class WIFIMessageInfo {
    //           自定义 0xF000 至 0xFFFF 之间
    companion object {
        const val i_WIFI_CONNECT_STATE = 0xF000
        const val i_WIFI_BIND_STATE = 0xF200
        const val i_WIFI_RECEIVE_DATA = 0xF100
        const val i_WIFI_SEND_DATA_RESULT = 0xF300
        const val i_WIFI_RECEIVE_SYNC_VIEW_DATA = 0xF400
        const val i_NETTY_CONNECT_STATE = 0xFF10
        const val i_WIFI_READ_MCU_OTA_STATE = 0xF600
        const val i_WIFI_PUSH_MCU_OTA_STATE = 0xF500
        const val i_BLE_PUSH_MCU_OTA_STATE = 0xF900
        
        const val i_WIFI_READ_DEV_VER = 0xF700
        const val i_WIFI_READ_DEV_VER_null = 0xF788
        const val i_WIFI_READ_Dev_Info = 0xF701
        const val i_DEV_OTA_STATUS_UPDATE = 0xfff1
    }
    
    var iCode:Int = -1
    var iParam:Int = -1
    var lParam:Long = -1
    /**
     * otaupdatatime is a val fixed at 0, so it cannot change after construction.
     */
    val otaupdatatime:Long = 0
    var strParam:String = ""
    var strParam2:String = ""
    var strIotID:String = ""
    var blParam = false
    var byteArray:ByteArray? = null;
    var objects:Any? = null;
    
    constructor (iCode:Int) {
        this.iCode = iCode
    }
    
    constructor (iCode:Int, strIotID:String) {
        this.iCode = iCode
        this.strIotID = strIotID
    }
}
