/*
 * Parses a BLE advertisement, given as a hex string, into display fields for one discovered
 * device. Both constructors store the device and the hex text and then call initData once, which
 * fills in the name, a dotted version, a colon-separated MAC, a type code, a network-configured
 * flag and an optional serial text. The getters and setters only read and write those fields. Any
 * field the parse cannot reach keeps its empty-string or false default.
 */
package alterio.network;

import android.bluetooth.BluetoothDevice;

import com.inuker.bluetooth.library.utils.ByteUtils;

import java.io.Serializable;

public class DiscoverBLEDevInfo implements Serializable {

    public final String TAG = "DiscoverBLEDevInfo";
    public String strName = "";
    public String strMac = "";
    public String strHexVer = "";//十六进制版本
    public String strVer = ""; //如1.3.1
    public String strType = "";//设备类型

    public boolean isConfigNetWorked = false;//是否配置网络

    /**
     * Hex text of the advertisement, two characters per byte; initData reads every field from it.
     */
    public String strVaildData = "";//有效广播包
    public BluetoothDevice bluetoothDevice;
    public String netsninfo = "";
    public int iRssi=0;

    /**
     * This form leaves iRssi at 0.
     */
    public DiscoverBLEDevInfo(BluetoothDevice bluetoothDevice, String strVaildData) {
        this.bluetoothDevice = bluetoothDevice;
        this.strVaildData = strVaildData;
        initData();
    }
    public DiscoverBLEDevInfo(BluetoothDevice bluetoothDevice, String strVaildData,int iRssi) {
        this.bluetoothDevice = bluetoothDevice;
        this.strVaildData = strVaildData;
        this.iRssi=iRssi;
        initData();
    }
    /**
     * All offsets here count hex characters. The byte at characters 6 to 8 gives a length L, and
     * the payload runs from character 10 to L*2+16. It must hold at least 24 characters, so L must
     * be at least 9. For example, L = 0x0C gives an end of 40 and a 30-character payload, which is
     * enough for the fixed fields but not for the serial text. A non-hex character in a parsed
     * slice makes Integer.parseInt throw out of the constructor.
     */
    private void initData() {
        // The name is read before any length check, so it is set even when the hex text is too
        // short to parse.
        strName = bluetoothDevice.getName();
        if (strVaildData == null || strVaildData.length() < 8) {
            return;
        }
        int iscandata = Integer.parseInt(strVaildData.substring(6, 8), 16);//取这个数据的长度
        int iEnd = iscandata * 2 + 16;
        if (iEnd > strVaildData.length() || iEnd - 10 < 24) {
            return;
        }
        String strVaildData1 = strVaildData.substring(10, iEnd);
        strHexVer = strVaildData1.substring(0, 6);//可以用来校验版本
        // Each byte becomes one decimal part, so "010301" yields "1.3.1".
        strVer = Integer.parseInt(strHexVer.substring(0, 2), 16) + "." + Integer.parseInt(strHexVer.substring(2, 4), 16) + "." + Integer.parseInt(strHexVer.substring(4, 6), 16);
        String strtemLastmac = strVaildData1.substring(6, 18);

        // Builds ":aa:bb:..." from six byte pairs, and the line below drops the leading colon.
        // strMac starts empty and is appended to, which relies on initData running only once.
        for (int i = 0; i < 6; i++) {
            strMac = strMac + ":" + strtemLastmac.substring(i * 2, 2 * (i + 1));
        }
        strMac = strMac.substring(1).toUpperCase();
        strType = strVaildData1.substring(18, 22);
        // Only the exact text "01" counts as configured.
        isConfigNetWorked = strVaildData1.substring(22, 24).equals("01");
        // The serial text needs payload characters 24 to 50, which is 13 bytes. The payload length
        // is 2L+6, so this requires L of at least 22.
        if (strVaildData1.length() > 32 && strVaildData1.length() >= 50) {
            netsninfo = ByteUtils.hexStringToString(strVaildData1.substring(24, 50));
        }

    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }


    public String getNetsninfo() {
        return netsninfo;
    }

    public String getStrMac() {
        return strMac;
    }



    public String getStrName() {
        return strName;
    }


    public String getStrType() {
        return strType;
    }



    public String getStrVer() {
        return strVer;
    }


    public boolean isConfigNetWorked() {
        return isConfigNetWorked;
    }

    public int getiRssi() {
        return iRssi;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public void setConfigNetWorked(boolean configNetWorked) {
        isConfigNetWorked = configNetWorked;
    }

    public void setNetsninfo(String netsninfo) {
        this.netsninfo = netsninfo;
    }


    public void setStrMac(String strMac) {
        this.strMac = strMac;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }


    public void setStrType(String strType) {
        this.strType = strType;
    }

    public void setiRssi(int iRssi) {
        this.iRssi = iRssi;
    }

    @Override
    public String toString() {
        return "DiscoverBLEDevInfo{" +
                "strName='" + strName + '\'' +
                ", strMac='" + strMac + '\'' +
                ", strHexVer='" + strHexVer + '\'' +
                ", strVer='" + strVer + '\'' +
                ", strType='" + strType + '\'' +
                ", isConfigNetWorked=" + isConfigNetWorked +
                ", strVaildData='" + strVaildData + '\'' +
                ", iRssi=" + iRssi +
                '}';
    }
}
