/*
 * Holds an IoT id together with a mutable state flag, message text and code.
 */
package ObreDex.data

class MessageWrap(iotId: String)
{
    // 定义类静态变量
    companion object {
        const val I_MESSAGE_TYPE_ = 0
    }

    var strIotID: String = iotId
    var blState: Boolean = false
    var strMessage: String = ""
    var msgCode: String = ""
}
