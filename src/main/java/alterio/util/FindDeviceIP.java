/*
 * Finds a device's LAN address by sending the UDP text "HLK" to DEFAULT_PORT at a broadcast
 * address and waiting for a JSON reply. The broadcast address comes from the phone's Wi-Fi IP with
 * the last octet set to 255, unless the system property "bms.lan.broadcast" is set or no Wi-Fi
 * address exists. Replies are parsed for PN, mac, DN and subDeviceConnectStatus. The first
 * matching reply is posted to the caller's Handler as a Message whose what is FindDeivceIPReuslt.
 * Each call runs on its own thread but shares the lazily created udpSocket.
 */
package alterio.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class FindDeviceIP {


    public final String TAG = FindDeviceIP.class.getSimpleName();

    public final int DEFAULT_PORT = 988;    // 默认通讯端口
    /**
     * When the requested name is "TCP_LAN_ID", a reply is accepted if its PN contains this value.
     */
    public String strUUID = "HLK-B35-SR";
    /**
     * Created on the first send and reused by later calls, which may be running on separate
     * threads at the same time.
     */
    public DatagramSocket udpSocket;

    private String getIP(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        // A reported address of 0 means Wi-Fi has no address, so the caller uses its fallback
        // broadcast address.
        if (ipAddress == 0) {
            return null;
        }
        return intToIp(ipAddress);
    }

    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    public Context con;
    /**
     * Used as msg.what so the receiving Handler can tell this result apart from its other
     * messages.
     */
    public static final int FindDeivceIPReuslt = 123321;

    /**
     * 用于发送udp指令
     * @param context
     */
    public void sendUdpCommand(final Context context, final String deviceName, final Handler deviceHandler) {
        // The socket work runs on a new thread because Android forbids network I/O on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String udpServiceIP = getUdpServiceIP(context);
                if (udpServiceIP == null) {
                    // With no Wi-Fi address, the property or else the limited broadcast address is
                    // used.
                    udpServiceIP = System.getProperty("bms.lan.broadcast", "255.255.255.255");
                }

                Log.e(TAG, "sendUdpCommand: " + udpServiceIP);

                try {

                    if (udpSocket == null) {
                        udpSocket = new DatagramSocket();
                    }

                    // A numeric address string is parsed directly, with no DNS lookup.
                    InetAddress address = InetAddress.getByName(udpServiceIP);
                    Log.e("UDP搜索", "UDP发送数据：HLK+++" + udpServiceIP);
                    // 发送搜索指令
                    byte[] send_data = "HLK".getBytes("utf8");
                    // 建立一个数据报对象
                    DatagramPacket outPacket = new DatagramPacket(send_data, send_data.length, address, DEFAULT_PORT);
                    // 发送出去
                    udpSocket.send(outPacket);

                    // 接收数据
                    byte[] receive_data = new byte[256];
                    DatagramPacket packet = new DatagramPacket(receive_data, receive_data.length);
                    // Replies are read until one matches, each waited for up to 3 seconds; a
                    // timeout arrives as an IOException, so no message is sent to the handler.
                    udpSocket.setSoTimeout(3000);
                    while (true) {
                        // receive shrinks the packet length to the last datagram's size, so it is
                        // reset each time; otherwise a longer later reply would be cut short.
                        packet.setLength(receive_data.length);
                        udpSocket.receive(packet);

                        // Decoded with the platform default charset; at most 256 bytes are kept.
                        String udpResultData = new String(packet.getData(), packet.getOffset(), packet.getLength());
                        String deviceIP = packet.getAddress().getHostAddress();
                        // A reply that is not JSON yields empty strings and 0, so it cannot match
                        // a non-empty name or strUUID and is skipped.
                        String mainDevicePn = getMainDevicePN(udpResultData);
                        String mainDeviceMac = getMainDeviceMac(udpResultData);
                        String DN = getDeviceNameByUDPData(udpResultData);
                        int subDeviceConnectStatus = getChildConnectState(udpResultData);

                        Log.e("UDP搜索", "UDP返回数据：" + udpResultData + "+++" + deviceIP + "," + DN);

                        // "TCP_LAN_ID" accepts any device whose PN matches and reports that
                        // device's own DN; any other name needs an exact DN match.
                        if (deviceName.equals("TCP_LAN_ID")) {
                            if (!mainDevicePn.contains(strUUID)) {
                                Log.e(TAG, "run: 回复的deviceName和传入的deviceName不一致则跳出");
                                continue;
                            }
                        } else {
                            if (!DN.equals(deviceName)) {
                                Log.e(TAG, "run: 说明回复的设备和点击的设备不是同一台");
                                continue;
                            }
                        }

                        Log.e(TAG, "udp deviceName: " + deviceName + "," + DN);

                        Message msg = new Message();
                        msg.what = FindDeivceIPReuslt;
                        Bundle bundle = new Bundle();

                        bundle.putString("IP", deviceIP);
                        bundle.putString("mainDeviceMac", mainDeviceMac);
                        if (deviceName.equals("TCP_LAN_ID")) {
                            bundle.putString("DeviceName", DN);
                        } else {
                            bundle.putString("DeviceName", deviceName);
                        }

                        bundle.putInt("subDeviceConnectStatus", subDeviceConnectStatus);

                        msg.setData(bundle);
                        // Only the first matching reply is delivered; the break then ends the
                        // thread.
                        deviceHandler.sendMessage(msg);
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private String getUdpServiceIP(Context context) {
        String udpServiceIP = getIP(context);
        if (udpServiceIP == null) {
            return udpServiceIP;
        }
        String substring = "";
        if (udpServiceIP != null)
            for (int i = 0 , length = udpServiceIP.split("\\.").length -1; i < length;i++){
                substring += udpServiceIP.split("\\.")[i] +".";
            }
        substring += "255";
        return System.getProperty("bms.lan.broadcast", substring);
    }

    /**
     * 找到主设备的PN
     */
    private String getMainDevicePN(String result) {
        // optString returns "" for a missing key, and parse errors are swallowed, so the result is
        // never null.
        String PN = "";
        try {
            JSONObject RecMessage = new JSONObject(result);
            PN = RecMessage.optString("PN");
        } catch (JSONException e) {
        }
        return PN;
    }

    /**
     * 找到主设备的Mac
     */
    private String getMainDeviceMac(String result) {
        // Same parsing as getMainDevicePN; a missing "mac" or unparsable reply gives "".
        String mainDeviceMac = "";
        try {
            JSONObject recMessage = new JSONObject(result);
            // 返回数据中的主设备mac
            mainDeviceMac = recMessage.optString("mac");
        } catch (JSONException e) {
        }
        return mainDeviceMac;
    }

    /**
     * 找到主设备的DN
     */
    private String getDeviceNameByUDPData(String result) {
        // Same pattern for "DN"; the empty-string fallback makes the DN comparison fail instead of
        // throwing.
        String DN = "";
        try {
            JSONObject RecMessage = new JSONObject(result);
            DN = RecMessage.optString("DN");
        } catch (JSONException e) {
        }
        return DN;
    }

    /**
     * 子设备的连接状态
     */
    private int getChildConnectState(String result) {
        // optInt returns 0 for a missing or non-numeric value, so an unparsable reply and a status
        // of 0 look the same.
        int subDeviceConnectStatus = 0;
        try {
            JSONObject RecMessage = new JSONObject(result);
            subDeviceConnectStatus = RecMessage.optInt("subDeviceConnectStatus");
        } catch (JSONException e) {
        }
        return subDeviceConnectStatus;
    }

}
