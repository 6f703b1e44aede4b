/*
 * Lists ZigBee commands, each pairing a command word with a version string and a sequence string.
 */
package alterio.data

enum class CmdDataTypeByZigBee(strCmd:String,strVer:String,strSeq: String) {
    //zigbee
    Start_Allow_Net("write","1","1"),//开启允许加网
    Remove_ZigBee_Net("write","1","2"),//移除入网的设备
    Control_Device_State("write","1","3"),//zb设备的操作实体
    Add_Scence_ZigBee_State("add_scene","1","102"),//将zigbee设备的状态绑定到场景上去
    Run_Scence("recall_scene","1","103"),//运行场景
    /**
     * Shares sequence "103" with Run_Scence, so the sequence alone does not tell these two apart.
     */
    Remove_Scence_ZigBee("remove_scene","1","103");//解绑指定设备的场景状态
    var strCmd: String = ""
    var strVer: String = ""
    var strSeq: String = ""
    init {
        this.strCmd=strCmd
        this.strVer=strVer
        this.strSeq=strSeq
    }
}
