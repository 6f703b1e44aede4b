/*
 * Holds app-wide constants and stateless Android helpers in one singleton. The constants are
 * string and int values for broadcast actions, preference keys, cloud command names, device type
 * identifiers, push message codes and upgrade states. The helpers cover version comparison, SDK
 * and app version lookup, a foreground-activity check, bitmap recycling, scaling and compression,
 * file reading, and Wi-Fi SSID and band detection. There is no mutable state, so the helpers can
 * be called in any order; the only internal link is readFile using closeQuietly to release its
 * file handle.
 */
package alterio.util

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile

import kotlin.jvm.JvmStatic

object BaseVolume {

    const val NULL_DID = "eaglerise.0000000000000000"
    const val EwayDid = "eaglerise.0"
    const val RunScenceDid = "eaglerise.ffffffffffffffff"
    const val _JPush = "_JPush"
    const val DESTROY = "DESTROY"
    const val PRODUCTKEY="YOUR_PRODUCT_KEY"

    const val COMMAND_RECRATE="COMMAND_RECRATE"
    const val COMMAND_SEND_STOP="COMMAND_SEND_STOP"
    const val COMMAND_SEND_START="COMMAND_SEND_START"
    const val COMMAND_SEND_TIMEOUT="COMMAND_SEND_TIMEOUT"

    const val SELECT_AREA_INFO = "SELECT_AREA_INFO"

    const val BROADCAST_TCP_DEVICE_OVER_FLOW = "BROADCAST_TCP_DEVICE_OVER_FLOW"
    const val BROADCAST_UPDATE_LAN_STATUS = "BROADCAST_UPDATE_LAN_STATUS"

    const val BROADCAST_UPDATE_LAN_STATUS_INFO = "BROADCAST_UPDATE_LAN_STATUS_INFO"
    const val BROADCAST_UPDATE_LAN_STATUS_INFO_CODE = "BROADCAST_UPDATE_LAN_STATUS_INFO_CODE"


    const val BROADCAST_UPDATE_LAN = "BROADCAST_UPDATE_LAN"
    const val REFRESH_DEV_LIST = "REFRESH_DEV_LIST"
    const val BIND_DEV_SUCCESS = "BIND_DEV_SUCCESS"
    const val DEVICE_ID = "DEVICE_ID"
    const val AUTO_GOTO_WIFI = "AUTO_GOTO_WIFI"
    const val cloud_get_dev_list = "cloud_get_dev_list"
    const val cloud_get_dev_list_to_server = "cloud_get_dev_list_to_server"
    const val cloud_get_scene_list = "cloud_get_scene_list"
    const val cloud_get_scene_details_to_server = "cloud_get_scene_details_to_server"
    const val cloud_get_scene_details = "cloud_get_scene_details"
    const val cloud_control_dev_list = "cloud_control_dev_list"
    const val cloud_del_scene = "cloud_del_scene"
    const val cloud_export_scene_cnt = "cloud_export_scene_cnt"
    const val cloud_import_scene_cnt = "cloud_import_scene_cnt"
    const val cloud_modify_devname = "cloud_modify_devname"
    const val cloud_modify_scene = "cloud_modify_scene"
    const val cloud_update_dev_status = "cloud_update_dev_status"
    const val cloud_scene_selector_unbind = "cloud_scene_selector_unbind"
    const val cloud_scene_selector_bind = "cloud_scene_selector_bind"
    const val cloud_del_gateway_info = "cloud_del_gateway_info"
    const val cloud_get_model_sever = "cloud_get_model_sever"
    const val cloud_add_scene = "cloud_add_scene"
    const val cloud_set_lock = "cloud_set_lock"
    const val cloud_update_gw_info = "cloud_update_gw_info"
    const val cloud_get_dev_name_template = "cloud_get_dev_name_template"
    const val cloud_set_dev_name_template = "cloud_set_dev_name_template"
    const val cloud_create_model = "cloud_create_model"


    const val SHARED_SELECT_TYPE = "SHARED_SELECT_TYPE"
    const val SHARED_SELECT_TYPE_BLE = "SHARED_SELECT_TYPE_BLE"

    const val SHARED_SELECT_TYPE_WIFI = "SHARED_SELECT_TYPE_WIFI"

    const val SHARED_AUTO_LOGIN = "SHARED_AUTO_LOGIN"
    const val SHARED_USER_PHONE = "SHARED_USER_PHONE"
    const val SHARED_USER_PWD = "SHARED_USER_PWD"
    /**
     * The key ends with a plus sign, so anything stored under it can only be read back with this
     * exact string, plus sign included.
     */
    const val SHARED_CONNECT_WIFI_SSID = "SHARED_CONNECT_WIFI_SSID+"
    /**
     * These four type strings are what getNameByType matches exactly, so a new device type needs
     * its own branch there as well.
     */
    const val ZigBee_Type_ChuangLian = "eaglerise.window_covering"
    const val ZigBee_Type_DanSe = "eaglerise.light_dimmer"
    const val ZigBee_Type_SeWen = "eaglerise.light_color"
    const val ZigBee_Type_MianBan = "eaglerise.scene_selector"
    /**
     * Status values are strings, not booleans, so checks must compare against these exact strings.
     */
    const val zigbee_online = "1"
    //离线
    const val zigbee_offline = "0"
    //正在执行动作
    const val zigbee_write="write"
    const val iEditScenceItemNum=10

    const val TCP_LAN_ID="TCP_LAN_ID"


    const val Push_Message_Type="Push_Message_Type"

    const val Push_MCU_Upgreadle="Push_MCU_Upgreadle"
    const val Push_APP_Upgreadle="Push_APP_Upgreadle"
    const val Push_APP_Upgradle_Url="Push_APP_Upgradle_Url"

    /**
     * Push message type codes run from 1 to 4 and are all distinct, so one int field can tell the
     * four cases apart.
     */
    const val Push_Message_Type_App= 1
    const val Push_Message_Type_mcu= 3

    const val Push_Message_Type_Account_logout= 2
    //失败
    const val Push_Message_Type_fail= 4


    /**
     * The upgrade states are uppercase strings and are matched case-sensitively by ordinary string
     * equality.
     */
    const val  UPGRADE_STATE_FAILED="FAILED"
    const val  UPGRADE_STATE_ING="UPGRADING"
    const val  UPGRADE_STATE_SUCCESS="SUCCEEDED"
    const val  UPGRADE_STATE_WAIT="TO_BE_UPGRADED"

    const val  NowGradeType = "NowGradeType"
    /**
     * Grade levels are the ints 1 to 4, stored under the NowGradeType key.
     */
    const val  grade_js = 1 //精简版
    const val  grade_lc = 2
    const val  grade_ld = 3
    const val  grade_school = 4  //学校版


    /**
     * 版本比较
     *
     * @param current 当前版本
     * @param server 服务器版本
     * @return 当前版本是否需要升级
     */
    fun contrastVersion(current: String, server: String): Boolean {
        // Kotlin's split(String) treats "." literally, not as a regex, so "1.10.2" yields the
        // three segments 1, 10 and 2.
        val a = current.split(".").toTypedArray()
        val b = server.split(".").toTypedArray()
        // Walks the segments both versions share; when those are equal, any extra non-zero server
        // segment means an upgrade, so "1.2" against "1.2.1" returns true. A non-numeric segment
        // throws NumberFormatException.
        for (i in a.indices) {
            if (b.size > i) {
                val cur = Integer.parseInt(a[i])
                val ser = Integer.parseInt(b[i])
                if (cur < ser) {
                    return true
                }
                // 当前版本此段更高，无需升级
                if (cur > ser) {
                    return false
                }
            }
        }
        // Reached only when every shared segment is equal. Here "1.2" against "1.2.0" returns
        // false, because 0 is not above 0. A current version with more segments, such as "1.2.1"
        // against "1.2", skips this loop and returns false.
        for (i in a.size until b.size) {
            if (Integer.parseInt(b[i]) > 0) {
                return true
            }
        }
        return false

    }
    /**
     * Parses the string form of the SDK level and falls back to 0 when it is not a number.
     */
    val androidSDKVersion: Int
        get()  {
            var sdkVersion = 0
            try {
                sdkVersion = Build.VERSION.SDK.toInt()
            } catch (e: NumberFormatException) {
            }

            return sdkVersion
        }


    /**
     * Appends each character's decimal code with no separator, so "AB" becomes "6566". The result
     * cannot be split back into characters unambiguously.
     */
    fun stringToAscii(value: String): String {
        val sbu = StringBuffer()
        val chars = value.toCharArray() //将字符串转为字符数组
        for (i in chars.indices) {
            if (i != chars.size - 1) {
                sbu.append(chars[i].toInt()).append("")
            } else {
                sbu.append(chars[i].toInt())
            }
        }
        return sbu.toString()
    }

    /**
     * 获取当前app version name
     */
    fun getVersion(con: Context): String {
        // Any failure in the package lookup returns "0.0" instead of throwing.
        try {
            val manager = con.packageManager
            val info = manager.getPackageInfo(con.packageName, 0)
            return info.versionName
        } catch (e: Exception) {
            e.printStackTrace()
            return "0.0"
        }

    }

    /**
     * 判断指定activity是否位于前端
     * @param context
     * @param className Activity完整名称
     * @return
     */
    fun isForeground(context: Context?, className: String): Boolean {
        // Only the top activity of the most recent task is compared, using its fully qualified
        // class name. On newer platform versions getRunningTasks returns only the caller's own
        // tasks.
        if (context == null || TextUtils.isEmpty(className)) return false
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val list = am.getRunningTasks(1)
        if (list != null && list.size > 0) {
            val cpn = list[0].topActivity
            if (className == cpn!!.className)
                return true

        }

        return false
    }

    /**
     * 回收位图
     */
    fun recycleBitmap(vararg bitmaps: Bitmap?) {
        // Null and already-recycled entries are skipped, so passing the same bitmap twice recycles
        // it only once.
        for (block in bitmaps) {
            if (block != null && !block.isRecycled) {
                block.recycle()
            }
        }
    }



    /**
     * 读取文件内容，出错时返回已读取的数据或 null
     */
    @JvmStatic
    fun readFile(file: File?): ByteArray? {

        // If opening fails, data stays null and null is returned. This includes a null file, where
        // the constructor throws NullPointerException. If reading fails after allocation, the
        // array is returned partly or wholly zero-filled. The buffer size comes from the file
        // length truncated to Int.
        var raf: RandomAccessFile? = null
        var data: ByteArray? = null
        try {
            raf = RandomAccessFile(file, "r")
            data = ByteArray(raf!!.length().toInt())
            raf!!.readFully(data)

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The finally block closes the handle whether or not the read succeeded.
            closeQuietly(raf)
        }
        return data
    }

    /**
     * Closes 'closeable', ignoring any checked exceptions. Does nothing if 'closeable' is
     * null.
     */
    fun closeQuietly(closeable: Closeable?) {
        // Close failures are printed and swallowed, never rethrown.
        try {
            closeable?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun getNameByType(strType: String):String{
        // Any type string not matched below returns the default "未知".
        var name="未知"

        if(strType== ZigBee_Type_ChuangLian){
            name="窗帘"
        }else if(strType== ZigBee_Type_DanSe){
            name="调光灯"
        }else if(strType== ZigBee_Type_SeWen){
            name="色温灯"
        }else if(strType== ZigBee_Type_MianBan){
            name="面板"
        }
        return name
    }


        @SuppressLint("NewApi", "MissingPermission")
        fun getWIFISSID(mContext: Context):String{
            var ssid=""
            // The range 27..27 matches only API 27; there the SSID comes from the active network's
            // extra info, and the SSID stays empty when no network is active.
            if(android.os.Build.VERSION.SDK_INT in 27..27){
                val connectivityManager = mContext.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val info = connectivityManager.activeNetworkInfo
                if (info != null && info.isConnected && info.extraInfo!=null) {
                    ssid = info.extraInfo.replace("\"", "")
                }
            }

            else{
                // All API levels except 27 read the SSID from WifiManager's connection info. Below
                // 19 the surrounding quotes are kept as returned; from 19 up they are stripped.
                val wifiManager = mContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                if (android.os.Build.VERSION.SDK_INT < 19) {
                    ssid = wifiInfo.ssid
                } else {
                    ssid = wifiInfo.ssid.replace("\"", "")
                }
            }
            Log.e("Util", "getWIFISSID,获取到当前WIFI:::" + ssid)
            return ssid;
        }

    fun getSmallSizePhoto(file: File): Bitmap {
        // decodeFile returns null for a file it cannot decode, and the byteCount access on the
        // next line then throws.
        val bmSrc = BitmapFactory.decodeFile(file.path)
        Log.e("BaseVolume", "压缩前大小：" + bmSrc.byteCount / 1024 + "KB宽度为" + bmSrc.width + "高度为" + bmSrc.height)
        // Scales to exactly 300 by 300 pixels whatever the source proportions, so non-square
        // images come out stretched.
        val bmDest = Bitmap.createScaledBitmap(bmSrc, 300, 300, true)
        Log.e("BaseVolume", "压缩后大小" + bmDest.byteCount / 1024 + "KB宽度为" + bmDest.width + "高度为" + bmDest.height)

        return bmDest
    }

    fun compressImage(bitmap0: Bitmap, strName: String): File {
        var baos: ByteArrayOutputStream = ByteArrayOutputStream()
        // Quality starts at 100 and drops by 10 while the JPEG stays over the limit. Because the
        // size is divided by 1024 with integer division, the loop continues while the output is
        // 513024 bytes or more. For example, 800 KB at quality 100 triggers a retry at 90, then
        // 80, and so on.
        var options=100
        bitmap0.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        while (baos.toByteArray().size / 1024 > 500) {
            baos.reset()
            options=options-10
            bitmap0.compress(Bitmap.CompressFormat.JPEG, options, baos)
            val length = baos.toByteArray().size

        }
        // The output goes to the external storage root as strName plus ".png". The bytes written
        // are the JPEG stream from the loop above.
        var file=File(Environment.getExternalStorageDirectory(),strName+".png")
        var fos:FileOutputStream
        try {
            fos=FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            // If the stream cannot be opened, the File is still returned even though nothing was
            // written to it.
            return file
        }
        try {
            // Write and close errors are printed, and the same File is returned either way.
            fos.write(baos.toByteArray());
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return file
    }

    //返回true表示当前为2.4G网络
    fun getFrequencyByValue(mContext: Context):Boolean{
        val wifiManager = mContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo

        var flage=true
       // Below API 21 no frequency is checked and the result stays true.
       if(android.os.Build.VERSION.SDK_INT>=21){
           val frequency = wifiInfo.frequency
           // 2401 to 2499 MHz is the 2.4 GHz band, so 2437 gives true and 5180 gives false. A
           // value of -1, WifiInfo's unknown frequency, is also treated as 2.4 GHz.
           if ((frequency in 2401..2499) || frequency == -1) {
               flage=true
           }else{
               flage=false
           }
       }
        return flage
    }
}
