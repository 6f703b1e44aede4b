/*
 * Keeps one TCP link to a LAN server for the app and turns its events into listener calls and app
 * broadcasts. connect or reconnect starts a SocketThread that opens the socket, stores its streams
 * in the shared fields, then reads in chunks of up to 1024 bytes. Every outcome goes to the
 * handler as a message code: 1 connected, -1 or -3 connect failure, -2 link dropped, 100 data. The
 * handler updates isConnection, broadcasts the LAN status, and passes received bytes as hex to
 * FirstDataAnalysisHelper under the current deviceID. Sends run on short-lived threads that write
 * to the same output stream, and the requestCode of the latest send is stamped onto chunks read
 * afterwards.
 */
package alterio.util;

import ObreDex.data.FirstDataAnalysisHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.aliyun.iot.ilop.demo.DemoApplication;
import com.aliyun.iot.ilop.demo.utils.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;

public class TCPClientS {
    /**
     * Shared instance, created lazily by getInstance.
     */
    public static TCPClientS mSocketClient;

    public Socket mSocket;

    /**
     * Reset to 0 on each successful connect; nothing else here changes it.
     */
    public int isConnectCount = -1;  // 当前是第几次连接
    public int isConnection = -1;     // 连接状态
    public String logTag = "Socket";
    /**
     * True ends the read loop; set by disconnect and cleared by SocketThread only after its socket
     * is open.
     */
    public boolean isStop = false;
    public OutputStream mOutputStream;

    public SocketThread mSocketThread;
    /**
     * Default host comes from a system property; connect overwrites it and reconnect reuses the
     * stored value.
     */
    public String serverIp = System.getProperty("bms.lan.server", "192.168.1.1");
    public int serverPort = 0;
    public Context context;
    public String deviceID;
    public String deviceName;
    public InputStream mInputStream;

    public static final int TCP_CONNECT_STATE_DISCONNECT    = -1;
    public static final int TCP_CONNECT_STATE_CONNECTING    = 0;
    public static final int TCP_CONNECT_STATE_CONNECTED     = 1;
    /**
     * Returns at once after storing the target for reconnect and marking the state as connecting;
     * the result arrives later as a handler message.
     */
    public void connect(String serverIp,int serverPort) {
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        isConnection = TCP_CONNECT_STATE_CONNECTING;
        mSocketThread = new SocketThread(serverIp,serverPort);
        mSocketThread.start();
    }



    /**
     * Closing the socket makes a reader blocked in read throw an IOException and report -2, so the
     * handler can see a second disconnect event after this call.
     */
    public void disconnect() {
        Log.e(logTag, "socket disconnect: ");
        isStop = true;
        isConnection = TCP_CONNECT_STATE_DISCONNECT;
        try {
            if (mOutputStream != null)
                mOutputStream.close();

            if (mInputStream != null){
                mInputStream.close();
            }

            if (mSocket != null) {
                mSocket.close();
                mSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (mSocketThread != null) {
            mSocketThread.interrupt();
        }
    }

    public int getConnectState() {
        return isConnection;
    }
    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }


    /**
     * Socket.isConnected stays true once the socket has connected, even after the peer closes, so
     * a closed link is detected by the read returning -1.
     */
    public boolean isConnect() {
        if (mSocket != null) {
            return mSocket.isConnected();
        } else {
            return false;
        }
    }

    /**
     * 重新连接; ignored only while a connection is being made (a reconnect already pending)
     */
    public void reconnect() {
        // Example: called while connected, it disconnects, marks the state as connecting, and
        // after 3000 ms starts a new thread with the stored ip and port; a second call within
        // those 3 s does nothing because the state is still connecting.
        if (isConnection != TCP_CONNECT_STATE_CONNECTING) {
            disconnect();
            // disconnect会把状态置为断开,这里手动修正为正在连接,延迟后重新创建连接线程
            isConnection = TCP_CONNECT_STATE_CONNECTING;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The new thread clears this flag again once its socket is open, before its
                    // read loop checks it.
                    isStop = true;
                    mSocketThread = new SocketThread(serverIp, serverPort);
                    mSocketThread.start();
                }
            }, 3000);
        }
    }

    //创建消息处理器对象
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Log.e("TAG", "handleMessage TCP连接后的结果: "+msg.what );
            switch (msg.what) {
                case 1:     // 连接成功
                    if (onDataReceiveListener != null) {
                        onDataReceiveListener.onConnectSuccess();
                    }
                    isConnection = TCP_CONNECT_STATE_CONNECTED;
                    isConnectCount = 0;
                    // Clears the carried-over text on each new connection.
                    strOldBuffer = "";

                    Intent intentSuccess = new Intent("BROADCAST_UPDATE_LAN").putExtra("BROADCAST_UPDATE_LAN_STATUS", true).putExtra("BROADCAST_UPDATE_LAN_STATUS_INFO", "");
                    DemoApplication.getInstance().sendBroadcast(intentSuccess.setPackage(DemoApplication.getInstance().getPackageName()));
                    break;

                case -1:  // socket错误
                    if (onDataReceiveListener != null) {
                        onDataReceiveListener.onConnectFail();
                        // disconnect runs here only when a listener is set; the state is set to
                        // disconnected either way.
                        disconnect();
                    }
                    isConnection = TCP_CONNECT_STATE_DISCONNECT;
                    Intent intentFailed = new Intent("BROADCAST_UPDATE_LAN").putExtra("BROADCAST_UPDATE_LAN_STATUS", false).putExtra("BROADCAST_UPDATE_LAN_STATUS_INFO", "connect fail!");
                    DemoApplication.getInstance().sendBroadcast(intentFailed.setPackage(DemoApplication.getInstance().getPackageName()));
                    break;
                // -3 comes from an IOException while connecting, -2 from an end of stream or read
                // error; both broadcast "disconnect" with the code attached so receivers can tell
                // them apart.
                case -3: // io错误
                case -2:  // 已连接时候断开
                    if (onDataReceiveListener != null) {
                        onDataReceiveListener.onConnectFail();
                        disconnect();
                    }
                    isConnection = TCP_CONNECT_STATE_DISCONNECT;
                    Intent intentOverConn = new Intent("BROADCAST_UPDATE_LAN").putExtra("BROADCAST_UPDATE_LAN_STATUS", false).putExtra("BROADCAST_UPDATE_LAN_STATUS_INFO", "disconnect").putExtra("BROADCAST_UPDATE_LAN_STATUS_INFO_CODE",msg.what);
                    Log.e("TAG", "发了两次断连: ");
                    DemoApplication.getInstance().sendBroadcast(intentOverConn.setPackage(DemoApplication.getInstance().getPackageName()));
                    break;

                case 100: // 接收

                    Bundle bundle = msg.getData();
                    byte[] buf = bundle.getByteArray("data");
                    int dataSize = bundle.getInt("size");
                    int requestCode = bundle.getInt("requestCode");

                    // Only the bytes actually read are kept; for example, 5 bytes read into the
                    // 1024-byte buffer give a 5-byte array and a 10-character hex string.
                    byte[] bufNew = new byte[dataSize];
                    System.arraycopy(buf, 0, bufNew, 0, dataSize);

                    String info = NetworkUtils.bytesToHexString(bufNew);
                    Log.e("接收数据","接收局域网，数据："+info);
                    // If the received bytes equal this exact sequence, an over-flow broadcast is
                    // sent and the link is closed instead of parsing the data.
                    if (info.equals("41505020616c726561647920636f6e6e6563742c207265667573650a")) {
                        Intent intentOverFlow = new Intent("BROADCAST_TCP_DEVICE_OVER_FLOW").setPackage(DemoApplication.getInstance().getPackageName());
                        DemoApplication.getInstance().sendBroadcast(intentOverFlow);
                        disconnect();
                    } else {
                        FirstDataAnalysisHelper.getInstance().analysisOriginalInfo(deviceID, info);
                    }
                    break;
            }
        }
    };

    public class SocketThread extends Thread {
        public String ip;
        public int port;

        public SocketThread(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }

        @Override
        public void run() {
            Log.e(logTag, "SocketThread start ");
            super.run();
            try {
                // Closes a socket left over from an earlier attempt before opening a new one.
                if (mSocket != null) {
                    mSocket.close();
                    mSocket = null;
                }
                InetAddress serverAddr = InetAddress.getByName(ip);
                // The constructor connects or throws, so a failed connect normally ends in the
                // catch block and sends -3.
                mSocket = new Socket(serverAddr, port);

                if (!isConnect()) {
                    handler.sendEmptyMessage(-1);
                    Log.e(logTag, "SocketThread connect fail");
                    return;
                }

                mOutputStream = mSocket.getOutputStream();
                mInputStream = mSocket.getInputStream();

                isStop = false;
                handler.sendEmptyMessage(1);

            } catch (IOException e) {
                handler.sendEmptyMessage(-3);
                Log.e(logTag, "SocketThread connect io exception = " + e.getMessage());
                e.printStackTrace();
                return;
            }
            Log.d(logTag, "SocketThread connect over ");

            while (isConnect() == true && isStop == false && !isInterrupted()) {
                try {

                    // A new buffer is made on each pass because the array goes into the message
                    // and is read later on the handler's thread; reusing one array could let the
                    // next read overwrite bytes that have not yet been handled.
                    byte[] buf = new byte[1024];
                    if (mInputStream == null)
                        return;
                    // A read of -1 at end of stream reports the link as dropped (-2) and ends
                    // the loop.
                    int readLen = mInputStream.read(buf);
                    if (readLen < 0) {
                        handler.sendEmptyMessage(-2);
                        break;
                    }
                    if (readLen > 0) {

                        Message message = new Message();
                        message.what = 100;
                        Bundle bundle = new Bundle();
                        bundle.putByteArray("data", buf);
                        bundle.putInt("size", readLen);
                        // Tags the chunk with the requestCode of the latest send at the moment of
                        // reading, which need not be the request this data answers.
                        bundle.putInt("requestCode", requestCode);
                        message.setData(bundle);
                        handler.sendMessage(message);  // 直接发送给接收处理
                    }
                    Log.i(logTag, "SocketThread read listening");
                } catch (IOException e) {
                    handler.sendEmptyMessage(-2);
                    Log.e(logTag, "SocketThread read io exception = " + e.getMessage());
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    public TCPClientS(Context context) {
        this.context = context;
    }

    /**
     * Builds the instance with the application context on first use.
     */
    public static TCPClientS getInstance() {
        if (mSocketClient == null) {
            synchronized (TCPClientS.class) {
                mSocketClient = new TCPClientS(DemoApplication.getInstance());
            }
        }
        return mSocketClient;
    }

    public OnDataReceiveListener onDataReceiveListener = null;

    public void setOnDataReceiveListener(OnDataReceiveListener dataReceiveListener) {
        onDataReceiveListener = dataReceiveListener;
    }

    public interface OnDataReceiveListener {
        void onDataReceive(String data, int size, int requestCode);

        void onConnectSuccess();

        void onConnectFail();
    }

    public String strOldBuffer = "";
    public int requestCode = -1;

    /**
     * 发送指令
     *
     * @param data
     */
    public void sendByteCmd(final byte[] data, int requestCode) {
        // Stored before the write so that replies read after this point carry the new code.
        this.requestCode = requestCode;
        // Each call writes on its own thread, so the order of two quick sends is not fixed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no open stream the data is dropped without any error being raised.
                    if (mOutputStream != null && data != null) {
                        mOutputStream.write(data);
                        mOutputStream.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void sendChsPrtCmds(String strcmds, int requestCode) {
        try {
            // Encodes the text as GB2312 bytes before sending.
            sendByteCmd(strcmds.getBytes("GB2312"), requestCode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void sendStrCmds(String strcmds, int requestCode) {
        // Uses the platform default charset, unlike sendChsPrtCmds.
        sendByteCmd(strcmds.getBytes(), requestCode);
    }

    public void setDeviceID(String id) {
        this.deviceID = id;
    }

    public void setDeviceName(String name) {
        this.deviceName = name;
    }
}
