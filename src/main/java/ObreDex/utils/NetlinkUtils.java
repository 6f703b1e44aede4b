/*
 * Checks whether the device can reach the internet by sending an HTTPS GET on a new background
 * thread and reading the whole response. The caller's thread returns at once. The result arrives
 * later through the callback interface, on that background thread, so UI code must switch threads
 * itself.
 */
package ObreDex.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetlinkUtils {



    /**
     * 描述：新建线程检测网络是否可以上网
     */
    public interface CheckNetWanListener{
        /**
         * isNet is true only when the connection opened and the body was read to its end; ip is an
         * empty string in both outcomes.
         */
        void onCheckNetWan(boolean isNet, String ip);
    }

    public static void pingWan(CheckNetWanListener listener) {
        Log.e("------ping-----", "开始检测网络是否可以上网：www.baidu.com");
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    URL url = new URL("https://play.google.com/");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Connect and read timeouts of 5000 ms each mean an unreachable host is
                    // reported as offline after a few seconds instead of blocking the thread.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestMethod("GET");
                    conn.setDoOutput(false);
                    conn.setDoInput(true);
                    conn.connect();

                    InputStream is =conn.getInputStream();
                    BufferedReader br=new BufferedReader(new InputStreamReader(is));
                    StringBuffer strBuff =new StringBuffer();
                    String str=null;
                    // Reading to end of stream makes success mean data actually arrived, not only
                    // that a socket opened; the collected text is used just for the log.
                    while((str=br.readLine())!=null){
                        strBuff.append(str+"\n");
                    }
                    Log.e("------ping-----", "网路检测，能上外网 √√√√√√√√√！" +strBuff.toString());
                    listener.onCheckNetWan(true,"");
                } catch (Exception e) {
                    Log.e("------ping-----", "网路检测，不能上外网 xxxxxxxxx！"+e.getMessage());
                    listener.onCheckNetWan(false,"");
                    e.printStackTrace();
                }
            }

        }.start();

    }



}
