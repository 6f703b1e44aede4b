/*
 * Watches two device switches and reports them to a WifiSwitch_Interface. Wi-Fi state broadcasts
 * arrive through a receiver registered in the constructor and are mapped to codes 0 to 4. Location
 * availability is polled every 500 ms on a Timer thread and reported only when it differs from the
 * last value seen. onDestroy stops the timer, unregisters the receiver and clears mContext, after
 * which nothing that uses the context can run.
 */
package alterio.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

import java.util.Timer;
import java.util.TimerTask;

public class WifiSwitch_Presenter {
    public Context mContext;
    public WifiSwitch_Interface mInterface;

    public int iNowWifiState= 1;

    public Receiver receiver;

    /**
     * Starts false, so if location is already on at startup the first poll reports true. If it is
     * off, nothing is reported until it turns on.
     */
    public boolean isLastGPSEnable=false;//记录上一次GPS的标志
    /**
     * The constructor's startGPSEnable call cancels this first Timer and replaces it.
     */
    public Timer timerCheckGPSEnable=new Timer();


    public WifiSwitch_Presenter(Context mContext,WifiSwitch_Interface mInterface){
        this.mContext=mContext;
        this.mInterface=mInterface;
        // The receiver is registered before polling starts, and both depend on mContext being set.
        observeWifiSwitch();

        //监听GPS状态
        startGPSEnable(true);
    }


    private void observeWifiSwitch()
    {
        IntentFilter filter=new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        receiver=new Receiver();
        //动态注册
        this.mContext.registerReceiver(receiver,filter,Context.RECEIVER_NOT_EXPORTED);

    }
    /**
     * Cancels any running timer first, so at most one polling task exists. A cancelled Timer
     * cannot be rescheduled, which is why each start builds a new one. With false it only stops
     * polling.
     */
    private void startGPSEnable(boolean isStart)
    {
        if(null!=timerCheckGPSEnable)
        {
            //停止定时器
            timerCheckGPSEnable.cancel();
            timerCheckGPSEnable=null;

        }
        if(isStart)
        {
            timerCheckGPSEnable=new Timer();
            //启动定时器
            timerCheckGPSEnable.schedule(new TimerTask() {
                @Override
                public void run() {
                        // Once onDestroy has cleared mContext, a tick that is still running gets
                        // null here and returns without polling.
                        Context context=getContext(WifiSwitch_Presenter.this);
                        if(null==context)
                            return;
                        boolean isGPSenable=gpsIsOpen(context);
                    //判断是否上次GPS的状态一致吗？
                    if(getLastGPSEnable(WifiSwitch_Presenter.this)!=isGPSenable)
                    {
                        //状态不一致
                        setLastGPSEnable(WifiSwitch_Presenter.this,isGPSenable);

                        //回调本次GPS的状态
                        getInterface(WifiSwitch_Presenter.this).gpsSwitchState(getLastGPSEnable(WifiSwitch_Presenter.this));
                    }

                }
            },0,500);
        }
    }


    /**
     * 获取当前上下文
     */
    private static Context getContext(WifiSwitch_Presenter baseActivity) {
        return baseActivity.mContext;
    }

    /**
     * 获取上次GPS的状态
     */
    private static boolean getLastGPSEnable(WifiSwitch_Presenter wifiSwitch_presenter) {
        return wifiSwitch_presenter.isLastGPSEnable;
    }



    /**
     * 获取接口
     */
    private static WifiSwitch_Interface getInterface(WifiSwitch_Presenter wifiSwitch_presenter) {
        return wifiSwitch_presenter.mInterface;
    }
    /**
     * 设置上次GPS的状态
     */
    private static boolean setLastGPSEnable(WifiSwitch_Presenter wifiSwitch_presenter,boolean enable) {
        wifiSwitch_presenter.isLastGPSEnable=enable;
        return wifiSwitch_presenter.isLastGPSEnable;
    }


    public int getiNowWifiState()
    {
        return  iNowWifiState;
    }


    /**
     * Codes: enabling 0, enabled 1, disabling 2, disabled 3, unknown 4. An intent without the
     * extra yields the default 0, which equals WIFI_STATE_DISABLING, so it is reported as 2. Any
     * other value reports nothing.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int iRet=intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (iRet)
            {
                case WifiManager.WIFI_STATE_ENABLED:
                    if(null!=mInterface)//wifi已经打开
                        mInterface.wifiSwitchState(1);
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    if(null!=mInterface)//wifi已经关闭
                        mInterface.wifiSwitchState(3);
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    if(null!=mInterface)//WiFi打开中
                        mInterface.wifiSwitchState(0);
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    if(null!=mInterface)//WiFi未知状态
                        mInterface.wifiSwitchState(4);
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    if(null!=mInterface)//WiFi关闭中
                        mInterface.wifiSwitchState(2);
                    break;
            }
        }
    }
    /**
     * 判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的
     * @return true 表示开启
     */
    public  boolean gpsIsOpen(final Context context) {
        boolean bIsGPSOpen=false;
       LocationManager locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gpsProviders = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置（AGPS）
        boolean networkProviders = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider being enabled counts as open, so a device with only network location
        // turned on reports true.
        if (gpsProviders||networkProviders) {
            bIsGPSOpen=true;
        }
        return bIsGPSOpen;
    }
    public boolean isLastGPSEnable() {
        return isLastGPSEnable;
    }

    /**
     * Unregistering goes through mContext, so it has to come before mContext is cleared.
     */
    public void onDestroy() {
        startGPSEnable(false);
        //释放广播
        if(null!=receiver)
            mContext.unregisterReceiver(receiver);

        if(null!=mContext)
            mContext=null;

    }
}
