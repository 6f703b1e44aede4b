/*
 * Decodes hex reply payloads from a battery device, chosen by a command type string, and turns
 * 8-character binary status strings into lists of labels or flags. checkCmdType first fetches the
 * per-device state object from FirstDataAnalysisHelper. It then writes the parsed fields into that
 * object, stores the object back and broadcasts an Intent whose action is the command type. The
 * bit decoders read each binary string from its right end, so bit 0 is the last character. They
 * look up labels through ourContext, which setcontext must set before any of them runs. One shared
 * instance is reached through getInstance.
 */
package ObreDex.data

import android.content.Context
import android.content.Intent
import android.util.Log
import com.aliyun.iot.ilop.demo.DemoApplication
import com.inuker.bluetooth.library.utils.ByteUtils
import com.paicheng.bms.R

/**
 * Holds two contexts: mContext, given to the constructor, sends broadcasts; ourContext, set later
 * by setcontext, resolves the string resources the label decoders return.
 */
public class SecondDataAnalysisHelper(context: Context) {
    companion object{
        /**
         * Shared instance; as a public lateinit var it can also be assigned from outside, and
         * getInstance then returns that object unchanged.
         */
        lateinit var secondCmdAnalysisHelper:SecondDataAnalysisHelper
        @JvmStatic
        fun getInstance():SecondDataAnalysisHelper{
            // Builds the instance on the first call only, with the application object as its
            // context; later calls return the same object.
            if(!::secondCmdAnalysisHelper.isInitialized){
                secondCmdAnalysisHelper= SecondDataAnalysisHelper(DemoApplication.getInstance())
            }
            return secondCmdAnalysisHelper
        }
    }
    /**
     * These three are overwritten with the arguments at the start of every checkCmdType call.
     */
    var strIotID=""
    var strCmdType=""
    var strCmdData=""
    lateinit var mContext: Context
    val TAG="SecondCmdAnalysisHelper"
    init {
        this.mContext=context
    }
    /**
     * strCmdData is a hex string with two characters per byte, and each branch reads fixed
     * character offsets. A payload shorter than a branch expects throws
     * StringIndexOutOfBoundsException, and a non-hex pair throws NumberFormatException. Either way
     * no broadcast is sent.
     */
    public fun checkCmdType(strIotID:String,strCmdType:String,strCmdData:String) {
        this.strIotID=strIotID
        this.strCmdType=strCmdType
        this.strCmdData=strCmdData
        // Fetched before any branch so every branch mutates this one object; it is written back
        // near the end so the stored state for strIotID reflects this reply.
        var deviceStateByDevID = FirstDataAnalysisHelper.getInstance().getDeviceStateByDevID(strIotID)
        // These stay empty unless the type is 0000, yet they are put on the broadcast for every
        // type that reaches the end.
        var strStartAddress=""
        var strEndAddress=""
        // Register block reply: 2 bytes of start address, 2 bytes of count, then count values of 2
        // bytes each. Example 0010000212345678 gives start 0x0010 and count 2, so the end is 0011.
        // batchParameterHashMap then gets 0010 mapped to 1234 and 0011 mapped to 5678.
        if(strCmdType==("0000")){
            strStartAddress=strCmdData.substring(0,4)
            Log.e(TAG,"连续读写的指令回复..."+strStartAddress)
            var iStartAddress=strStartAddress.toInt(16)
            var strCount=strCmdData.substring(4,8)
            var iCount=strCount.toInt(16)
            // %04X keeps the end address as four uppercase hex digits, matching the keys written
            // in the loop; a count of 0 stores nothing and leaves the end one below the start.
            strEndAddress=java.lang.String.format("%04X",(iStartAddress+iCount-1))
            var strReal=strCmdData.substring(8)
            for (i in 0 until  iCount) {
                var strAddress=java.lang.String.format("%04X",(iStartAddress+i))
                // Each register value takes 4 hex characters; a payload with fewer than count
                // times 4 characters after the header throws here, after earlier registers are
                // already stored.
                deviceStateByDevID.batchParameterHashMap[strAddress]=strReal.substring(i*4,(i+1)*4)
            }
        }else if(strCmdType.equals("0001")) {
            Log.e(TAG,"MCU信息的指令回复...")
            // The payload is read two ways. First, fixed fields go into mcu_shebei, mcu_dizhi,
            // mcu_changdu and mcu_shuju. Then, from offset 2, the same characters are read again
            // as three length-prefixed hex strings.
            var strShebei=strCmdData.substring(0,2)
            deviceStateByDevID.mcu_shebei = strShebei
            var strDizhi=strCmdData.substring(2,10)
            deviceStateByDevID.mcu_dizhi = strDizhi
            var strCMDlength=strCmdData.substring(10,14)
            deviceStateByDevID.mcu_changdu = strCMDlength
            var strData=strCmdData.substring(14)
            deviceStateByDevID.mcu_shuju = strData
            // Each length prefix counts bytes, so a string spans twice as many hex characters.
            // Example 00034142430231320133: name length 03 covers characters 4 to 10. The next
            // length, 02 at 10, covers 12 to 16, and the last, 01 at 16, covers 18 to 20.
            var strlength=strCmdData.substring(2,4)
           var ilength=strlength.toInt(16)
            var strnameHex=strCmdData.substring(4,4+ilength*2)
            var strName=ByteUtils.hexStringToString(strnameHex)
            var strbanbenlengthHex=strCmdData.substring(4+ilength*2,6+ilength*2)
            var ibanbenlength=strbanbenlengthHex.toInt(16)
            var strneibu_name=strCmdData.substring(6+ilength*2,6+ilength*2+ibanbenlength*2)
            var strNeibuName= ByteUtils.hexStringToString(strneibu_name)
            // The third length byte sits directly after the second string, so its offset depends
            // on both earlier lengths.
            var ilingjianlength=strCmdData.substring(6+ilength*2+ibanbenlength*2,8+ilength*2+ibanbenlength*2).toInt(16)
            var strBingjianHex=strCmdData.substring(8+ilength*2+ibanbenlength*2,8+ilength*2+ibanbenlength*2+ilingjianlength*2)
            var strBingjianBanben=ByteUtils.hexStringToString(strBingjianHex)
            Log.e(TAG,"checkCmdType: ////软件版本"+strName+"/////yingjian///"+strBingjianBanben)
            // Types 0002 and 0003 write these same three fields, so whichever of those replies is
            // parsed last decides their values.
            deviceStateByDevID.str_ruanjian_banben = strName
            deviceStateByDevID.str_neibu_ruanjian_banben = strNeibuName
            deviceStateByDevID.str_yingjian_banben = strBingjianBanben
        }else if(strCmdType.equals("0002")) {
            Log.e(TAG,"软件版本信息的指令回复...")
            // The whole payload is the text: the bytes from DataVolume.hexStringToBytes are
            // decoded as UTF-8.
            deviceStateByDevID.str_ruanjian_banben = String(DataVolume.hexStringToBytes(strCmdData), Charsets.UTF_8)
        }else if(strCmdType.equals("0003")) {
            Log.e(TAG,"内部软件版本信息的指令回复...")
            var strYingjian=""
            var strNeibuRuanjian=""
            // The last 20 hex characters (10 bytes) become str_yingjian_banben and everything
            // before them str_neibu_ruanjian_banben; a payload under 20 characters passes empty
            // strings to both conversions.
            if(strCmdData.length>=20){
                strYingjian=strCmdData.substring(strCmdData.length-20)
                strNeibuRuanjian=strCmdData.substring(0,strCmdData.length-20)
            }
            deviceStateByDevID.str_neibu_ruanjian_banben = String(DataVolume.hexStringToBytes(strNeibuRuanjian), Charsets.UTF_8)
            deviceStateByDevID.str_yingjian_banben = String(DataVolume.hexStringToBytes(strYingjian), Charsets.UTF_8)
        }else if(strCmdType.equals("0004")) {
            // The text starts at character 4, so the first two bytes are left out of
            // str_bms_chenpian_xinxi; the first byte is still attached further down as the
            // packaddress extra.
            var strReal=strCmdData.substring(4,strCmdData.length)
            Log.e(TAG,"bms产品信息的指令回复...$strReal")
            deviceStateByDevID.str_bms_chenpian_xinxi = String(DataVolume.hexStringToBytes(strReal), Charsets.UTF_8)
            Log.e(TAG,"bms产品信息的指令回复...///"+deviceStateByDevID.str_bms_chenpian_xinxi)
        }else if(strCmdType.equals("0005")) {
            // Only the first byte is skipped before the text here, unlike 0004.
            var strReal=strCmdData.substring(2,strCmdData.length)
            Log.e(TAG,"pack产品信息的指令回复...$strReal")
            deviceStateByDevID.str_pack_chenpian_xinxi = String(DataVolume.hexStringToBytes(strReal), Charsets.UTF_8)
            Log.e(TAG,"pack产品信息的指令回复...++++++++"+deviceStateByDevID.str_pack_chenpian_xinxi)
        }else if(strCmdType.equals("0006")) {
            Log.e(TAG,"历史记录的指令回复...")
            // A payload of exactly 0000 ends the history transfer. Sending stops, a broadcast with
            // action B000 goes out, and the method returns before the state write-back and the
            // usual broadcast.
            if(strCmdData.equals("0000")){
                DemoApplication.getInstance().stopSend()
                val intent = Intent("B000")
                intent.putExtra("blState", true)
                intent.putExtra("strIotID", strIotID)
                intent.putExtra("strMessage", "")
                mContext.sendBroadcast(intent.setPackage(mContext.getPackageName()))
                return
            }
            // Any other history payload goes to the state object together with mContext; this
            // branch also returns early, so no 0006 broadcast or write-back happens here.
            deviceStateByDevID.analysisHistoryInfo(strCmdData,strCmdType,strIotID,"","",mContext)
            return
        }else if(strCmdType.equals("0007")) {
            Log.e(TAG,"bms时间的指令回复...")
            // Six bytes in order: year offset, month, day, hour, minute and second. Each is read
            // as hex, shown in decimal and zero-padded to two digits, e.g. a month byte 0C becomes
            // 12. The year is the byte plus 2000. Types 0009 and 000A parse the same layout into
            // other fields.
            var year=    strCmdData.substring(0,2)
            var strYear=  java.lang.String.format("%02d",year.toInt(16)+2000)
            var moth=    strCmdData.substring(2,4)
            var strMoth=  java.lang.String.format("%02d",moth.toInt(16))
            var day=    strCmdData.substring(4,6)
            var strDay= java.lang.String.format("%02d",day.toInt(16))
            var hour=    strCmdData.substring(6,8)
            var strHour= java.lang.String.format("%02d",hour.toInt(16))
            var minute=    strCmdData.substring(8,10)
            var strMinute= java.lang.String.format("%02d", minute.toInt(16))
            var second=    strCmdData.substring(10,12)
            var strSecond= java.lang.String.format("%02d",second.toInt(16))
            var strTime=strYear+"-"+strMoth+"-"+strDay+" "+strHour+":"+strMinute+":"+strSecond
            deviceStateByDevID.str_bms_time = strTime
        }else if(strCmdType.equals("0008")) {
            Log.e(TAG,"定时存储间隔的指令回复...")
            // Only the first byte is read, giving a value from 0 to 255.
            var jiangeHex=strCmdData.substring(0,2)
            var jiange=jiangeHex.toInt(16)
            deviceStateByDevID.i_dingshi_jiange = jiange
        }else if(strCmdType.equals("0009")) {
            Log.e(TAG,"定时存储开始的指令回复...")
            var year=    strCmdData.substring(0,2)
            var strYear=  java.lang.String.format("%02d",year.toInt(16)+2000)
            var moth=    strCmdData.substring(2,4)
            var strMoth=  java.lang.String.format("%02d",moth.toInt(16))
            var day=    strCmdData.substring(4,6)
            var strDay= java.lang.String.format("%02d",day.toInt(16))
            var hour=    strCmdData.substring(6,8)
            var strHour= java.lang.String.format("%02d",hour.toInt(16))
            var minute=    strCmdData.substring(8,10)
            var strMinute= java.lang.String.format("%02d", minute.toInt(16))
            var second=    strCmdData.substring(10,12)
            var strSecond= java.lang.String.format("%02d",second.toInt(16))
            var strTime=strYear+"-"+strMoth+"-"+strDay+" "+strHour+":"+strMinute+":"+strSecond
            deviceStateByDevID.str_dingshi_kaishi_shijian = strTime
        }else if(strCmdType.equals("000A")) {
            Log.e(TAG,"定时存储结束的指令回复...")
            var year=    strCmdData.substring(0,2)
            var strYear=  java.lang.String.format("%02d",year.toInt(16)+2000)
            var moth=    strCmdData.substring(2,4)
            var strMoth=  java.lang.String.format("%02d",moth.toInt(16))
            var day=    strCmdData.substring(4,6)
            var strDay= java.lang.String.format("%02d",day.toInt(16))
            var hour=    strCmdData.substring(6,8)
            var strHour= java.lang.String.format("%02d",hour.toInt(16))
            var minute=    strCmdData.substring(8,10)
            var strMinute= java.lang.String.format("%02d", minute.toInt(16))
            var second=    strCmdData.substring(10,12)
            var strSecond= java.lang.String.format("%02d",second.toInt(16))
            var strTime=strYear+"-"+strMoth+"-"+strDay+" "+strHour+":"+strMinute+":"+strSecond
            deviceStateByDevID.str_dingshi_jieshu_shijian = strTime
        }else if(strCmdType.equals("000B")) {
            // Nothing is parsed, but the state is still written back and the 000B broadcast still
            // goes out.
            Log.e(TAG,"定逆变器协议列表名称的指令回复...")
        }else if(strCmdType.equals("000C")) {
            Log.e(TAG,"逆变器协议列表编号的指令回复...")
            deviceStateByDevID.analysisNiBianQi(strCmdData)
        }else if(strCmdType.equals("000D")) {
            Log.e(TAG,"逆变器协议的指令回复...")
            // Two 2-byte values: the first becomes i_can_xieyi, the next i_485_xieyi.
            var strCANCoder=strCmdData.substring(0,4)
            deviceStateByDevID.i_can_xieyi = strCANCoder.toInt(16)
            strCANCoder=strCmdData.substring(4,8)
            deviceStateByDevID.i_485_xieyi = strCANCoder.toInt(16)
        }else if(strCmdType.equals("0800")) {
            Log.e(TAG,"充电mos状态的指令回复...")
            var strstat=strCmdData.substring(0,2)
            // Only a byte of exactly 01 gives true; 00, 02 or any other value gives false.
            var state=strstat.toInt(16)==1
            deviceStateByDevID.bl_chongdian_mosfet = state
        }else if(strCmdType.equals("0801")) {
            Log.e(TAG,"放电mos状态的指令回复...")
            var strstat=strCmdData.substring(0,2)
            var state=strstat.toInt(16)==1
            deviceStateByDevID.bl_fangdian_mosfet = state
        }else if(strCmdType.equals("0802")) {
            Log.e(TAG,"告警状态的指令回复...")
            // First byte drives bl_led_gaojing and second bl_fengmingqi_gaojing, each true only
            // for 01.
            var strstat=strCmdData.substring(0,2)
            var state=strstat.toInt(16)==1
            deviceStateByDevID.bl_led_gaojing = state
            strstat=strCmdData.substring(2,4)
            var state1=strstat.toInt(16)==1
            deviceStateByDevID.bl_fengmingqi_gaojing = state1
        }else if(strCmdType.equals("0803")) {
            Log.e(TAG,"限流功能的指令回复...")
            var strstat=strCmdData.substring(0,2)
            var state=strstat.toInt(16)==1
            deviceStateByDevID.bl_shezhi_xianliu = state
            // The second byte is stored as a number, not as a flag.
            strstat=strCmdData.substring(2,4)
            deviceStateByDevID.i_xianliu_dangwei = strstat.toInt(16)
        }else if(strCmdType.equals("0804")) {
            // nothing is read from this reply
        }else if(strCmdType.equals("0805")) {
            // nothing is read from this reply
        }else if(strCmdType.equals("0A00")) {
            // The 0A types pass the whole payload, unsliced, to parsers on the state object.
            deviceStateByDevID.huiZongDataInfo.analysisData(strCmdData)
        }else if(strCmdType.equals("0A01")) {
            deviceStateByDevID.analysisJiben(strCmdData)
        }else if(strCmdType.equals("0A02")) {
            deviceStateByDevID.analysisDianyaWendu(strCmdData)
        }else if(strCmdType.equals("0A03")) {
            deviceStateByDevID.analysisZhuangtai(strCmdData)
        }else if(strCmdType.equals("0A04")) {
            deviceStateByDevID.analysisChanpin(strCmdData)
        }
        // Reached by every type except 0006, including types with no branch of their own, which
        // are stored and broadcast unchanged.
        FirstDataAnalysisHelper.getInstance().setDeviceStateByDevID(deviceStateByDevID)
        // The Intent action equals the command type, so receivers register for each reply type
        // they care about.
        val intent = Intent(strCmdType)
        intent.putExtra("blState", true)
        intent.putExtra("strIotID", strIotID)
        intent.putExtra("strMessage", "")
        intent.putExtra("strStartHexCmdAddress", strStartAddress)
        intent.putExtra("strEndHexCmdAddress", strEndAddress)
        // Re-reads the first byte that the 0004 branch left out of the text.
        if(strCmdType.equals("0004")){
            var strreal=strCmdData.substring(0,2)
            intent.putExtra("packaddress",strreal)
        }
        Log.e(TAG,"checkCmdType: ？？？？？？？ "+strCmdType)
        // setPackage limits delivery to receivers in this app's own package.
        mContext.sendBroadcast(intent.setPackage(mContext.getPackageName()))
    }
    /** 得到 电池保护1的状态*/
     fun getBaoHuState1(strBinaryBaoHu1:String):ArrayList<String>{
        // Input must be exactly 8 characters, because index 7-i walks from the last character at
        // i=0 to the first. A shorter string throws, and a longer one reaches substring(-1,0) and
        // throws. Example 00000101 yields the labels for i=0 and i=2, in that order.
        var mBaohuList=ArrayList<String>()
        for ( i in 0 until strBinaryBaoHu1.length) {
            var strReal=strBinaryBaoHu1.substring(7-i,8-i)
            // Only set bits add a label, so a string of all zeros returns an empty list.
            if(strReal.equals("1")){
                when(i) {
                    //单体过压保护
                    0->mBaohuList.add(ourContext.getResources().getString(R.string.dantiguoyabaohu))
                    //单体过放保护
                    1->mBaohuList.add(ourContext.getResources().getString(R.string.dantiguofangbaohu))
                    //总压过压保护
                    2->mBaohuList.add(ourContext.getResources().getString(R.string.zongyaguoyabaohu))
                    //总压过放保护
                    3->mBaohuList.add(ourContext.getResources().getString(R.string.zongyaguofangbaohu))
                    //充电过流保护
                    4->mBaohuList.add(ourContext.getResources().getString(R.string.chongdianguoliubaohu))
                    //放电过流保护
                    5->mBaohuList.add(ourContext.getResources().getString(R.string.fangdianguoliubaohu))
                    //短路保护
                    6->mBaohuList.add(ourContext.getResources().getString(R.string.duanlubaohu))
                    //充电器高压保护
                    7->mBaohuList.add(ourContext.getResources().getString(R.string.chongdianqigaoyabaohu))
                }
            }
        }
        return mBaohuList
    }
    /** 得到 电池保护2的状态*/
    fun getBaoHuState2(strBinaryBaoHu2:String):ArrayList<String>{
        // Same right-to-left walk as getBaoHuState1, with the second label group; every one of the
        // eight bits has a label.
        var mBaohuList=ArrayList<String>()
        for ( i in 0 until strBinaryBaoHu2.length) {
            var strReal=strBinaryBaoHu2.substring(7-i,8-i)
            if(strReal.equals("1")){
                when(i) {
                    //充电高温保护
                    0->mBaohuList.add(ourContext.getResources().getString(R.string.chongdiangaowenbaohu))
                    //放电高温保护
                    1->mBaohuList.add(ourContext.getResources().getString(R.string.fangdiangaowenbaohu))
                    //充电低温保护
                    2->mBaohuList.add(ourContext.getResources().getString(R.string.chongdiandiwenbaohu))
                    //放电低温保护
                    3->mBaohuList.add(ourContext.getResources().getString(R.string.fangdiandiwenbaohu))
                    //mos高温保护
                    4->mBaohuList.add(ourContext.getResources().getString(R.string.mosgaowenbaohu))
                    //环境高温保护
                    5->mBaohuList.add(ourContext.getResources().getString(R.string.huanjingaowenbaohu))
                    //环境低温保护
                    6->mBaohuList.add(ourContext.getResources().getString(R.string.huanjindiwenbaohu))
                    //充满
                    7->mBaohuList.add(ourContext.getResources().getString(R.string.chongman))
                }
            }
        }
        return mBaohuList
    }
    /** 得到 电池告警1的状态*/
    fun getGaoJingState1(strBinaryGaoJing1: String): ArrayList<String> {
        Log.e(TAG, "getGaoJingState1: "+strBinaryGaoJing1)
        // Only bits 0 to 5 have labels, so a 1 in bit 6 or 7 adds nothing; the string must still
        // be 8 characters long.
        var mGaojingList=ArrayList<String>()
        for ( i in 0 until strBinaryGaoJing1.length) {
            var strReal=strBinaryGaoJing1.substring(7-i,8-i)
            if(strReal.equals("1")){
                when(i) {
                    //单体过压告警
                    0->mGaojingList.add(ourContext.getResources().getString(R.string.dantiguoyagaojin))
                    //单体低压告警
                    1->mGaojingList.add(ourContext.getResources().getString(R.string.dantidiyagaojin))
                    //总压过压告警
                    2->mGaojingList.add(ourContext.getResources().getString(R.string.zongyaguoyagaojin))
                    //总压低压告警
                    3->mGaojingList.add(ourContext.getResources().getString(R.string.zongyadiyagaojin))
                    //充电过流告警
                    4->mGaojingList.add(ourContext.getResources().getString(R.string.chongdianguoliugaojin))
                    //放电过流告警
                    5->mGaojingList.add(ourContext.getResources().getString(R.string.fangdianguoliugaojin))
                }
            }
        }
        return mGaojingList
    }

    /** 得到 电池告警2的状态*/
    fun getGaoJingState2(strBinaryGaoJing1: String):ArrayList<String>{
        Log.e(TAG, "getGaoJingState1: "+strBinaryGaoJing1)
        // Same 8-character walk with all eight bits mapped; the log line reuses the
        // getGaoJingState1 tag text.
        var mGaojingList=ArrayList<String>()
        for ( i in 0 until strBinaryGaoJing1.length) {
            var strReal=strBinaryGaoJing1.substring(7-i,8-i)
            if(strReal.equals("1")){
                when(i) {
                    //充电高温告警
                    0->mGaojingList.add(ourContext.getResources().getString(R.string.chongdiangaowengaojindianxin))
                    //放电高温告警
                    1->mGaojingList.add(ourContext.getResources().getString(R.string.fagndiangaowengaojindianxin))
                    //充电低温告警
                    2->mGaojingList.add(ourContext.getResources().getString(R.string.chongdiandiwengaojindianxin))
                    //放电低温告警
                    3->mGaojingList.add(ourContext.getResources().getString(R.string.fangdiandiwengaojindianxin))
                    //环境高温告警
                    4->mGaojingList.add(ourContext.getResources().getString(R.string.huanjingaowengaojin))
                    //环境低温告警
                    5->mGaojingList.add(ourContext.getResources().getString(R.string.hunjindiwengaojin))
                    //mos高温告警
                    6->mGaojingList.add(ourContext.getResources().getString(R.string.mosgaowengaojin))
                    //低电量告警
                    7->mGaojingList.add(ourContext.getResources().getString(R.string.didianlianggaojin))
                }
            }
        }
        return mGaojingList
    }

    /** 得到 电池故障的状态*/
    fun getGuZhangState(strBinaryGuZhang: String): ArrayList<String> {
        // Same 8-character walk; each set bit adds one fault label, in bit order from bit 0.
        var mGuzhanglist=ArrayList<String>()
        for ( i in 0 until strBinaryGuZhang.length) {
            var strReal=strBinaryGuZhang.substring(7-i,8-i)
            if(strReal.equals("1")){
                when(i) {
                    //充电mos故障
                    0->mGuzhanglist.add(ourContext.getResources().getString(R.string.chongdianmosguzhang))
                    //放电mos故障
                    1->mGuzhanglist.add(ourContext.getResources().getString(R.string.fangdianmosguzhang))
                    //温度传感器故障
                    2->mGuzhanglist.add(ourContext.getResources().getString(R.string.wenduchuanganqiguzhang))
                    //FLASH故障
                    3->mGuzhanglist.add(ourContext.getResources().getString(R.string.flashguzhang))
                    //电芯故障
                    4->mGuzhanglist.add(ourContext.getResources().getString(R.string.dianxinguzhang))
                    //采样芯片故障
                    5->mGuzhanglist.add(ourContext.getResources().getString(R.string.caiyangxinpianguzhang))
                    //限流故障
                    6->mGuzhanglist.add(ourContext.getResources().getString(R.string.xianliuguzhang))
                    //加热膜故障
                    7->mGuzhanglist.add(ourContext.getResources().getString(R.string.rejiamoguzhang))
                }
            }
        }
        return mGuzhanglist
    }
    /** 得到 电池情况1,得到当前均衡中的编号*/
    fun getJunHengState(strBinaryJunHeng1:String,
                        strBinaryJunHeng2:String,
                        strBinaryJunHeng3:String,
                        strBinaryJunHeng4:String,
                        dianchishu:Int): ArrayList<Boolean> {
        // Flags go cell by cell: JunHeng1 gives cells 1 to 8, JunHeng2 cells 9 to 16, and so on,
        // each read from its right end. Example dianchishu 10: all 8 of JunHeng1, then the last
        // two characters of JunHeng2, giving 10 flags. A count of 0 or below, or above 32, returns
        // an empty list.
        var mJunhengList=ArrayList<Boolean>()
        var strReal=""
        // Only the strings a count needs are read, so later ones may hold anything when the count
        // is small.
        if(dianchishu<=8){
            for ( i in 0 until dianchishu) {
                strReal=strBinaryJunHeng1.substring(7-i,8-i)
                mJunhengList.add(strReal == "1")
            }
        }else if((dianchishu>8)&&dianchishu<=16){
            // Full groups loop over the string length, so every string read in full must be
            // exactly 8 characters or it throws.
            for ( i in 0 until strBinaryJunHeng1.length) {
                strReal=strBinaryJunHeng1.substring(7-i,8-i)
                mJunhengList.add(strReal== "1")
            }
            for ( i in 0 until dianchishu-8) {
                strReal=strBinaryJunHeng2.substring(7-i,8-i)
                mJunhengList.add(strReal== "1")
            }
        }else if(dianchishu>16&&dianchishu<=24){
            for ( i in 0 until strBinaryJunHeng1.length) {
                strReal=strBinaryJunHeng1.substring(7-i,8-i)
                mJunhengList.add(strReal== "1")
            }
            for ( i in 0 until strBinaryJunHeng2.length) {
                strReal=strBinaryJunHeng2.substring(7-i,8-i)
                mJunhengList.add(strReal== "1")
            }
            for ( i in 0 until dianchishu-16) {
                strReal=strBinaryJunHeng3.substring(7-i,8-i)
                mJunhengList.add(strReal== "1")
            }
        }else if(dianchishu>24&&dianchishu<=32){
            for ( i in 0 until strBinaryJunHeng1.length) {
                strReal=strBinaryJunHeng1.substring(7-i,8-i)
                mJunhengList.add(strReal== "1")
            }
            for ( i in 0 until strBinaryJunHeng2.length) {
                strReal=strBinaryJunHeng2.substring(7-i,8-i)
                mJunhengList.add(strReal== "1")
            }
            for ( i in 0 until strBinaryJunHeng3.length) {
                strReal=strBinaryJunHeng3.substring(7-i,8-i)
                mJunhengList.add(strReal== "1")
            }
            for ( i in 0 until dianchishu-24) {
                strReal=strBinaryJunHeng4.substring(7-i,8-i)
                mJunhengList.add(strReal== "1")
            }
        }
        return mJunhengList
    }

    /** 得到 控制4状态的状态*/
    fun getKongZhiState4(strBinaryKongZhi4:String ):ArrayList<Boolean>{
        // One flag per character, with list index i being bit i counted from the right; no labels
        // are looked up, so ourContext is not needed here.
        var mKongzhiList=ArrayList<Boolean>()
        for ( i in 0 until strBinaryKongZhi4.length) {
            var strReal= strBinaryKongZhi4.substring(7-i,8-i)
            mKongzhiList.add(strReal== "1")
        }
        return mKongzhiList
    }
    /** 得到 认证故障 的状态*/
    fun getRenZhengGZState1(strBinaryRenZhengGZ1: String): ArrayList<String> {
        // Same walk as the other label decoders; bit 7 adds a fixed literal instead of a string
        // resource.
        var rizhenggzlist=ArrayList<String>()
        for ( i in 0 until strBinaryRenZhengGZ1.length) {
            var strReal=strBinaryRenZhengGZ1.substring(7-i,8-i)
            if(strReal.equals("1")){
                when(i) {
                    //总压故障
                    0->rizhenggzlist.add(ourContext.getResources().getString(R.string.zongyaguzhang))
                    //温差故障
                    1->rizhenggzlist.add(ourContext.getResources().getString(R.string.wenchaguzhang))
                    //减路电阻故障
                    2->rizhenggzlist.add(ourContext.getResources().getString(R.string.jianliudianzuguzhang))
                    //脱口器状态故障
                    3->rizhenggzlist.add(ourContext.getResources().getString(R.string.tuokouqizhuangtaiguzhang))
                    //脱口器故障
                    4->rizhenggzlist.add(ourContext.getResources().getString(R.string.tuokouqiguzhang))
                    //主从机掉线
                    5->rizhenggzlist.add(ourContext.getResources().getString(R.string.zhucongjidiaoxian))
                    //电池包锁定故障
                    6->rizhenggzlist.add(ourContext.getResources().getString(R.string.dianchibaosuodingguzhang))
                    //低电量告警
                    7->rizhenggzlist.add("低电量告警")
                }
            }
        }
        return rizhenggzlist
    }

    /** 得到 指示3 的状态*/
    fun getZhiShiState3(strBinaryZhiShi3: String):ArrayList<Boolean>{
        // As in getKongZhiState4, flag i is bit i counted from the right, and the string must be 8
        // characters.
        var mZhishiList=ArrayList<Boolean>()
        for ( i in 0 until strBinaryZhiShi3.length) {
            var strReal= strBinaryZhiShi3.substring(7-i,8-i)
            mZhishiList.add(strReal== "1")
        }
        return mZhishiList
    }
    /**
     * Separate from mContext; any label decoder that finds a set bit before setcontext has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var ourContext: Context
    fun setcontext(context: Context){
        ourContext=context
    }
}
