/*
 * Reassembles per-device hex-text fragments into complete frames, checks each frame's head, tail
 * and CRC, then decodes its address, return code and payload and announces the result.
 * analysisOriginalInfo buffers text per device ID, cuts out each valid frame and passes it to
 * analysisCmdInfo. analysisCmdInfo either sends an in-app broadcast whose action is the decoded
 * address or hands the payload to SecondDataAnalysisHelper. The per-device DeviceWorkInfo map
 * lives in the companion object, so every instance shares it, while the partial-frame buffer
 * belongs to each instance.
 */
package ObreDex.data

import android.content.Context
import android.content.Intent
import android.util.Log
import com.aliyun.iot.ilop.demo.DemoApplication

/**
 * The context is used only to send broadcasts; getInstance builds the shared instance with the
 * application object.
 */
class FirstDataAnalysisHelper (context: Context){

    private val TAG:String = "FirstDataAnalysisHelper"
    private lateinit var mContext : Context
    private var strData:String? = null
    /**
     * Maps a device ID to hex text not yet used by analysisOriginalInfo, so a frame split over
     * several calls can be completed later.
     */
    private var hashMapDataBuffer:HashMap<String, String> = HashMap()

    init {
        mContext = context
    }

    companion object{
        private lateinit var dataAnalysisHelper: FirstDataAnalysisHelper
        /**
         * Device ID to work state, created on demand by analysisCmdInfo and getDeviceStateByDevID.
         */
        private var deviceStateMap: HashMap<String, DeviceWorkInfo> = HashMap()

        @JvmStatic
        fun getInstance():FirstDataAnalysisHelper {
            // Created on the first call and then reused by every later call.
            if (!::dataAnalysisHelper.isInitialized) {
                dataAnalysisHelper = FirstDataAnalysisHelper(DemoApplication.getInstance())
            }
            return dataAnalysisHelper
        }
        @get:JvmName("instance") val instance get() = getInstance()
    }

    /**
     * Turns the one-byte hex return code into a message. 0 gives an empty string, which callers
     * treat as success; 1 to 6 and 9 map to fixed texts; any other code is returned as its own hex
     * text. Non-hex input makes toInt throw.
     */
    private fun checkRNTState(strHexRTN:String):String
    {
        var strState = ""
        if (strHexRTN.toInt(16) == 0){
            strState = ""
        }else if(strHexRTN.toInt(16) == 1){
            strState = "命令码无效"
        }else if(strHexRTN.toInt(16) == 2){
            strState = "CRC16错误"
        }else if(strHexRTN.toInt(16) == 3){
            strState = "硬件版本操作"
        }else if(strHexRTN.toInt(16) == 4){
            strState = "不支持备份升级"
        }else if(strHexRTN.toInt(16) == 5){
            strState = "升级长度错误"
        }else if(strHexRTN.toInt(16) == 6){
            strState = "升级数据包校验错误"
        }else if(strHexRTN.toInt(16) == 9){
            strState = "操作或写入错误"
        }else{
            strState = strHexRTN
        }
        return strState
    }

    /**
     * Expects one complete frame as cut out by analysisOriginalInfo; a shorter string makes the
     * substring calls throw.
     */
    fun analysisCmdInfo(mac:String, strData:String)
    {
        if (deviceStateMap.get(mac)==null) {
            var workInfo = DeviceWorkInfo(mac)
            deviceStateMap.put(mac, workInfo)
        }

        // Offsets are in hex characters: address is bytes 3-4, return code byte 5, data length
        // bytes 6-7, payload from byte 8. The length counts bytes, hence the ×2; for example,
        // length 0003 takes chars 16..22.
        var strAddress = strData.substring(6, 10)
        var strRTN = strData.substring(10, 12)
        var strDataLength = strData.substring(12, 16)
        var strContent = strData.substring(16, 16+(strDataLength.toInt(16)*2))
        var strRTNWord = checkRNTState(strRTN)
        var strAddressBin = DataVolume.hexToBinary(strAddress)
        var strAddressWordBin = strAddressBin.substring(1)

        // The highest address bit marks a reply to a set command; the remaining bits are the address
        var strAddressWord = DataVolume.bin2ToHex("0"+strAddressWordBin)
        var strAddressFlag = strAddressBin.substring(0, 1)

        if (strAddressFlag.equals("1")){
            Log.e(TAG, mac+"："+strAddressWord+" 设置的回复")
            var intentSetCmdBack = Intent(strAddressWord)
            // For a reply at address 0000, the first two payload bytes are passed on as a start
            // address when they are present.
            if (strAddressWord.equals("0000")){
                if (strContent.length >= 4){
                    var strStartHexCmdAddress = strContent.substring(0, 4)
                    intentSetCmdBack.putExtra("strStartHexCmdAddress", strStartHexCmdAddress)
                }
            }
            // Success is reported only when the return code was 0.
            intentSetCmdBack.putExtra("blState", (strRTNWord == ""))
            intentSetCmdBack.putExtra("blSetCmd", true)
            intentSetCmdBack.putExtra("strIotID", mac)
            intentSetCmdBack.putExtra("strMessage", strRTNWord)
            // setPackage limits delivery to this app. The action is the four-digit address, so
            // listeners register for the addresses they handle.
            mContext.sendBroadcast(intentSetCmdBack.setPackage(mContext.packageName))
        }else{
            // A non-set frame with a non-zero return code is reported as a failure with its
            // message and no payload.
            if (strRTNWord != ""){
                var intentSetCmdBack = Intent(strAddressWord)
                intentSetCmdBack.putExtra("blState", false)
                intentSetCmdBack.putExtra("blSetCmd", false)
                intentSetCmdBack.putExtra("strIotID", mac)
                intentSetCmdBack.putExtra("strMessage", strRTNWord)
                mContext.sendBroadcast(intentSetCmdBack.setPackage(mContext.packageName))
            }else{
                // The payload at address 0002 is broadcast raw under strdata; every other address
                // is decoded by SecondDataAnalysisHelper.
                if (strAddressWord.equals("0002")){
                    var intentSetCmdBack = Intent(strAddressWord)
                    intentSetCmdBack.putExtra("blState", false)
                    intentSetCmdBack.putExtra("blSetCmd", false)
                    intentSetCmdBack.putExtra("strIotID", mac)
                    intentSetCmdBack.putExtra("strMessage", "")
                    intentSetCmdBack.putExtra("strdata", strContent)
                    mContext.sendBroadcast(intentSetCmdBack.setPackage(mContext.packageName))
                }else {
                    SecondDataAnalysisHelper.getInstance()
                            .checkCmdType(mac, strAddressWord, strContent)
                }
            }
        }
    }

    /**
     * Accepts any fragment; text left after the last whole frame is kept for the next call with
     * the same strIotID.
     */
    fun analysisOriginalInfo(strIotID:String, strOriginalInfo:String)
    {
        var blSendState = false
        if (hashMapDataBuffer.get(strIotID)==null){
            hashMapDataBuffer.put(strIotID, "")
        }
        var strDataBuffer = hashMapDataBuffer.get(strIotID)!!+strOriginalInfo.toUpperCase()

        // Frame: head 9A, header fields, data length at chars 12..16, data, CRC16, tail 9D
        while (strDataBuffer.length >= 22){
            var strHead:String = strDataBuffer.substring(0, 2)
            if (strHead.equals("9A", true)){
                var strLength = strDataBuffer.substring(12, 16)
                // Frame size in bytes is payload length plus 8 header bytes, 2 CRC bytes and 1
                // tail byte. For length 0002 that gives 13 bytes, or 26 chars: tail at chars
                // 24..26, CRC at 20..24, and CRC input at chars 0..20. The 22-char loop bound is
                // an empty-payload frame.
                var iBufferLength = strLength.toInt(16)+8+2+1
                if (strDataBuffer.length >= iBufferLength*2){
                    var strEnd = strDataBuffer.substring(iBufferLength*2-2, iBufferLength*2)
                    if (strEnd.equals("9D", true)){
                        var strCRCEnd = strDataBuffer.substring(iBufferLength*2-6, iBufferLength*2-2)
                        var strCRCStart = strDataBuffer.substring(0, iBufferLength*2-6)
                        var strCRC16 = DataVolume.getCRC(strCRCStart)
                        // A case-sensitive match against DataVolume.getCRC, computed over
                        // everything before the CRC field; the buffer text was upper-cased when it
                        // was appended.
                        if (strCRCEnd.equals(strCRC16, false)){
                            var strAnalysisDate = strDataBuffer.substring(0, iBufferLength*2)
                            Log.e(TAG, strIotID+",CRC校验对比通过，收到完整数据：：：："+strAnalysisDate)
                            analysisCmdInfo(strIotID, strAnalysisDate)
                            strDataBuffer = strDataBuffer.substring(iBufferLength*2)
                        }else{
                            Log.e(TAG, strIotID+",CRC校验对比不通过。。。。。。。。")
                            // On a bad CRC or tail, only the 9A byte is dropped, so scanning
                            // resumes one byte later in case a real frame starts inside.
                            strDataBuffer = strDataBuffer.substring(2)
                        }
                    }else{
                        Log.e(TAG, strIotID+",包尾对比不通过。。。。。。。。")
                        strDataBuffer = strDataBuffer.substring(2)
                    }
                }else{
                    Log.e(TAG, strIotID+",数据长度不满足，继续等待接收。。。。。。。。")
                    // Keep the incomplete frame buffered until more data arrives
                    hashMapDataBuffer.put(strIotID, strDataBuffer)
                    // Emptying the local buffer ends the loop, and the flag stops the final put
                    // from replacing the saved remainder with an empty string.
                    strDataBuffer = ""
                    blSendState = true
                }
            }else{
                // Bytes before a 9A head are discarded one at a time.
                strDataBuffer = strDataBuffer.substring(2)
            }
        }
        // A remainder shorter than 22 chars, including an empty one, is stored here.
        if (!blSendState){
            hashMapDataBuffer.put(strIotID, strDataBuffer)
        }
        Log.e(TAG,"剩余数据："+hashMapDataBuffer.get(strIotID))
    }

    /**
     * Returns the shared state for the ID and creates a blank DeviceWorkInfo on first request, so
     * the result is never null.
     */
    fun getDeviceStateByDevID(strIotID:String):DeviceWorkInfo
    {
        if(deviceStateMap.get(strIotID)==null)
        {
            var deviceWorkInfo = DeviceWorkInfo(strIotID)
            deviceStateMap.put(strIotID, deviceWorkInfo)
        }
        return deviceStateMap.get(strIotID)!!
    }

    fun setDeviceStateByDevID(deviceWorkInfo: DeviceWorkInfo)
    {
        // Keyed by the object's strMac, which replaces any previous entry under that key.
        deviceStateMap.put(deviceWorkInfo.strMac, deviceWorkInfo)
    }

}
