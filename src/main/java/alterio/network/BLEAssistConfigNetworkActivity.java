/*
 * Activity that lists nearby devices of one fixed product, lets the user confirm the Wi-Fi SSID
 * and password, and provisions a chosen device through the AddDeviceBiz SDK. Discovery runs only
 * between onResume and onPause, and results are filtered by productId or productKey and
 * de-duplicated by MAC into the list shown by the adapter. A long press on Next snapshots the
 * credentials, hands the first listed device to the SDK with setDevice, then calls startAddDevice,
 * whose outcome goes to ProvisionListener. Binding posts a cloud request whose reply goes to
 * BindCallback, and a one-shot 90-second Timer ends a provisioning attempt with a toast. A
 * connectivity receiver keeps the SSID field in step with the current Wi-Fi network.
 */
package alterio.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.LinkType;
import com.aliyun.alink.business.devicecenter.api.add.RegionInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.business.devicecenter.api.discovery.IDeviceDiscoveryListener;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.linksdk.tools.ThreadTools;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.paicheng.bms.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import alterio.BaseActivity;
import alterio.adapter.BLEDiscoverAdapter;
import alterio.data.BLEDeviceInfo;
import alterio.data.ProductInfo;
import alterio.myView.AreaAddWindowHint;
import alterio.myView.LoadingDialog;

public class BLEAssistConfigNetworkActivity extends BaseActivity  {
    public TextView tvTitleName;
    public ImageView imgChangeWifi;
    public EditText edPWD;
    public EditText edSSID;
    public  Button btnNext;
    /**
     * Filled from the edit texts only when Next is tapped or long-pressed, and read back through
     * getSSID and getPWD.
     */
    public String SSID;
    public String PWD;
    /**
     * Null whenever no timeout is pending; stopToogleTimer cancels it and resets it to null.
     */
    public Timer toggTimer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_work_);
        // Touches outside the dialog do not close it, so it stays up until timeOut, onDestroy or
        // other code dismisses it.
        loadingDialog = new LoadingDialog(this, R.style.LoadingDialogStyle);
        loadingDialog.setCanceledOnTouchOutside(false);
        tvTitleName=findViewById(R.id.tvTitleName);
        edSSID=findViewById(R.id.edSSID);
        edPWD=findViewById(R.id.edPWD);
        btnNext=findViewById(R.id.btnNext);
        // The adapter is built on the same list instance, so in-place changes to
        // bleDeviceInfoArrayList followed by a notify call are enough to refresh it.
        bleDiscoverAdapter = new BLEDiscoverAdapter(this, bleDeviceInfoArrayList);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only copies the two fields into SSID and PWD; it does not start
                // provisioning.
                SSID=edSSID.getText().toString();
                PWD=edPWD.getText().toString();
                if(PWD.equals("")){

                }
            }
        });
        btnNext.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copying the fields first means getSSID and getPWD return the text present at the
                // moment of the long press.
                SSID=edSSID.getText().toString();
                PWD=edPWD.getText().toString();
                // Long press starts provisioning with the first discovered device.
                if (bleDeviceInfoArrayList.isEmpty()) {
                    // Returning true consumes the long press, so Android does not also deliver the
                    // click afterwards.
                    return true;
                }
                // Index 0 is the earliest device added since the last onResume, because new
                // devices are appended and onResume clears the list.
                startBLEAssistConfigNetwork(bleDeviceInfoArrayList.get(0).getDeviceInfo().mac);

                return true;
            }
        });



        findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BLEAssistConfigNetworkActivity.this.finish();
            }
        });






        imgChangeWifi=(ImageView)findViewById(R.id.imgChangeWifi);
        // Opens the system Wi-Fi settings; if the network changes there, myNetReceiver rewrites
        // edSSID.
        imgChangeWifi.setOnClickListener((View v)->{
            Intent wifiSettingsIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            startActivity(wifiSettingsIntent);
        });




        /**
         * 注册网络切换监听
         */
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so the receiver keeps working while the
        // activity is paused.
        this.registerReceiver(myNetReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
        // Fills the SSID field at start instead of waiting for a connectivity broadcast.
        getWifiSSid();


    }

    private void getWifiSSid(){
        String wifiSSID = getWIFISSID(this);
        edSSID.setText(wifiSSID);
    }

    public LoadingDialog loadingDialog = null;

    /**
     * Devices of the current product found since the last onResume, at most one entry per MAC.
     */
    public ArrayList<BLEDeviceInfo> bleDeviceInfoArrayList = new ArrayList<BLEDeviceInfo>();

    public BLEDiscoverAdapter bleDiscoverAdapter;
    /**
     * Gets the raw DeviceInfo of each newly listed device; onResume does not clear it.
     */
    public ArrayList<DeviceInfo> aliBleDevList = new ArrayList<>();

    /**
     * Supplies both the filter for discovery results and the productKey and productId set on the
     * device before provisioning.
     */
    public ProductInfo nowCtrProductInfo = ProductInfo.TYPE_BLE_CONFIG;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        this.unregisterReceiver(myNetReceiver);
        /**
         *关闭对话框
         */
        if (loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Discovery is stopped whenever the activity leaves the foreground; onResume starts it
        // again.
        LocalDeviceMgr.getInstance().stopDiscovery();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts each visible session with an empty list, so only devices found after this resume
        // are offered.
        this.bleDeviceInfoArrayList.clear();

        EnumSet<DiscoveryType> discoveryTypeEnumSet = EnumSet.allOf(DiscoveryType.class);
        LocalDeviceMgr.getInstance().startDiscovery(this, discoveryTypeEnumSet, null, new IDeviceDiscoveryListener() {
            @Override
            public void onDeviceFound(DiscoveryType discoveryType, List<DeviceInfo> list) {
                Log.e("DeviceAddBusiness", "discoverType:" + discoveryType.getType() + ",--发现设备--" + JSON.toJSONString(list));
                // A device is kept if either its productId or its productKey matches, and both
                // fields are then overwritten with the product's values. Example: a report with
                // productId null and a matching productKey is kept and leaves with the product's
                // productId filled in.
                for (DeviceInfo deviceInfo : list) {
                    //做设备配网，仅仅做匹配配网选择的产品
                    if ((deviceInfo.productId != null && deviceInfo.productId.equals(nowCtrProductInfo.getStrProductID()))
                            || (deviceInfo.productKey!=null && deviceInfo.productKey.equals(nowCtrProductInfo.getStrProductKey()))){
                        deviceInfo.productId=nowCtrProductInfo.getStrProductID();
                        deviceInfo.productKey=nowCtrProductInfo.getStrProductKey();
                        boolean isFind = false;
                        // De-duplicates by MAC: a second report for a MAC already at index 2
                        // replaces the entry at index 2 and refreshes only that row.
                        for (int ii = 0; ii < bleDeviceInfoArrayList.size(); ii++) {
                            if (deviceInfo.mac.equals(bleDeviceInfoArrayList.get(ii).getDeviceInfo().mac)) {
                                bleDeviceInfoArrayList.set(ii, new BLEDeviceInfo(discoveryType, deviceInfo));
                                bleDiscoverAdapter.notifyItemChanged(ii);
                                isFind = true;
                                break;
                            }
                        }
                        // A MAC not yet listed is appended to both lists and the whole adapter is
                        // refreshed.
                        if (isFind == false) {
                            aliBleDevList.add(deviceInfo);
                            bleDeviceInfoArrayList.add(new BLEDeviceInfo(discoveryType, deviceInfo));
                            bleDiscoverAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

    }


    /**
     * setDevice inside initConfigDevInfo must run before startAddDevice, so the SDK has the target
     * device when provisioning begins.
     */
    private void startBLEAssistConfigNetwork(String bleMacStr){
        loadingDialog.show();
        initConfigDevInfo(bleMacStr);
        startBLEAssistConfigNetworkInfo();
    }

    private void startBLEAssistConfigNetworkInfo() {
        loadingDialog.updateStatusText("执行配网步骤...");
        Log.e("startAddDevice", "startAddDevice,执行配网步骤...");

        // Progress and results of the attempt are delivered to ProvisionListener, which is given
        // this activity.
        AddDeviceBiz.getInstance().startAddDevice(this, new ProvisionListener(this));

    }
    /**
     * phoneMac receives the MAC of the discovered device chosen on long press, not a MAC of the
     * phone.
     */
    private void initConfigDevInfo(String phoneMac) {
        loadingDialog.updateStatusText("设置配网设备信息...");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.productKey =nowCtrProductInfo.getStrProductKey();
        deviceInfo.productId = nowCtrProductInfo.getStrProductID();
        deviceInfo.mac = phoneMac;
        deviceInfo.devType = "ble_subtype_12";
        deviceInfo.linkType = "ForceAliLinkTypeBLE";
        Log.e("initConfigDevInfo", "initConfigDevInfo,设置配网设备信息：" + deviceInfo.toString());
        AddDeviceBiz.getInstance().setDevice(deviceInfo);
    }
    /**
     * The old timer is stopped first, so only one timeout is ever pending; the 90 passed to the
     * SDK matches the 90000 ms timer.
     */
    private void toggleProvision(String ssid, String pwd) {
        stopToogleTimer();
        AddDeviceBiz.getInstance().toggleProvision(ssid, pwd, 90);
        startToogleTimer();
    }  public int iFirstBind = 0;
    public Handler handler = new Handler();
    /**
     * Reopens the loading dialog if it was dismissed, then posts productKey and deviceName as
     * request parameters; the reply is handled by BindCallback, which gets both values along with
     * this activity.
     */
    private void bindDeviceInternal(String productKey, String deviceName) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        loadingDialog.updateStatusText("绑定设备...");

        iFirstBind--;
        Map<String, Object> data = new HashMap<>();
        data.put("productKey", productKey);
        data.put("deviceName", deviceName);
        IoTRequest ioTRequest = new IoTRequestBuilder().setPath("/awss/time/window/user/bind").setApiVersion("1.0.8")
                .setAuthType("iotAuth").setParams(data).build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, new BindCallback(this, productKey, deviceName));
    }
    /**
     * On each connectivity change, a Wi-Fi connection rewrites edSSID with the current SSID;
     * ethernet and mobile connections are only logged.
     */
    public BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                // With no active network nothing changes, so edSSID keeps the last SSID it showed.
                if (mNetworkInfo != null) {
                    if (mNetworkInfo.isAvailable()) {
                        if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                            String wifiSSID =getWIFISSID(BLEAssistConfigNetworkActivity.this);
                            Log.e("网络监测", "当前网络为wifi，ssid=" + wifiSSID);
                            edSSID.setText(wifiSSID);
                        } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                            Log.e("网络监测", "当前网络2G");
                        } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            Log.e("网络监测", "当前网络3G");
                        }
                    }
                }
            }
        }
    };
    /**
     * On API 27 the SSID comes from the active NetworkInfo's extra info, and "unknown id" is
     * returned when there is no connected network or no extra info. Every other API level reads
     * WifiManager's SSID, with quotes removed from API 19 up. Example: a reported "\"Home\"" comes
     * back as Home.
     */
    @SuppressLint("NewApi")
    public static String getWIFISSID(Activity ac) {
        if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT < 28) {
            if (Build.VERSION.SDK_INT == 27) {
                ConnectivityManager connManager = (ConnectivityManager) ac.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connManager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    if (info.getExtraInfo() != null) {
                        return info.getExtraInfo().replace("\"", "");
                    }
                }
            }
            return "unknown id";
        }
        WifiManager wifiManager = (WifiManager) ac.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (Build.VERSION.SDK_INT < 19) {
            return wifiInfo.getSSID();
        } else {
            return wifiInfo.getSSID().replace("\"", "");
        }
    }
    private DeviceInfo buildDeviceInfo(String address) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.devType = "ble_subtype_3";
        deviceInfo.mac = address;
        deviceInfo.linkType = LinkType.ALI_BLE.getName();
        RegionInfo regionInfo = new RegionInfo();
        regionInfo.shortRegionId = 0;
        deviceInfo.regionInfo = regionInfo;
        return deviceInfo;
    }
    /**
     * The timer is cancelled before the SDK is stopped, so a pending timeout cannot fire after the
     * stop.
     */
    private void stopToogle() {
        stopToogleTimer();
        AddDeviceBiz.getInstance().stopAddDevice();
    }

    /**
     * A cancelled Timer cannot be scheduled again, so each start creates a new one; it fires once
     * after 90000 ms, which is 90 seconds.
     */
    private void startToogleTimer() {
        toggTimer = new Timer();
        toggTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, and timeOut touches the dialog and
                // shows a Toast, so it is moved to the UI thread.
                ThreadTools.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeOut();
                    }
                });
            }
        }, 90000);
    }

    /**
     * Ends an attempt: hides the dialog, tells the user provisioning timed out, and stops both the
     * timer and the SDK add flow.
     */
    private void timeOut() {

        Log.e("timeOut", "toogle time out");
        loadingDialog.dismiss();
        Toast.makeText(this, "配网超时！", Toast.LENGTH_SHORT).show();
        stopToogle();
    }

    private void stopToogleTimer() {
        // The null check lets this be called when no timer is pending, as toggleProvision and
        // stopToogle do.
        if (null != toggTimer) {
            toggTimer.cancel();
            toggTimer = null;
        }
    }
    private void hintRegister(String info, String hint){
        AreaAddWindowHint dialog = new AreaAddWindowHint(this, R.style.dialog_style, info, new AreaAddWindowHint.PeriodListener(){
            @Override
            public void refreshListener(String text) {
            }
            @Override
            public void cancelListener() {
            }
        },hint);
        dialog.show();
    }
    /**
     * These static pass-throughs take the activity as an explicit argument and give code outside
     * the class read and write access to its fields and private steps.
     */
    public static String getSSID(BLEAssistConfigNetworkActivity blEAssistConfigNetworkActivity) {
        return blEAssistConfigNetworkActivity.SSID;
    }
    public static String getPWD(BLEAssistConfigNetworkActivity blEAssistConfigNetworkActivity) {
        return blEAssistConfigNetworkActivity.PWD;
    }
    public static ArrayList getBleDeviceInfoList(BLEAssistConfigNetworkActivity blEAssistConfigNetworkActivity) {
        return blEAssistConfigNetworkActivity.bleDeviceInfoArrayList;
    }
    public static BLEDiscoverAdapter getBleDiscoverAdapter(BLEAssistConfigNetworkActivity blEAssistConfigNetworkActivity) {
        return blEAssistConfigNetworkActivity.bleDiscoverAdapter;
    }
    public static ProductInfo getNowCtrProductInfo(BLEAssistConfigNetworkActivity blEAssistConfigNetworkActivity) {
        return blEAssistConfigNetworkActivity.nowCtrProductInfo;
    }
    public static ArrayList getAliBleDevList(BLEAssistConfigNetworkActivity blEAssistConfigNetworkActivity) {
        return blEAssistConfigNetworkActivity.aliBleDevList;
    }
    public static LoadingDialog getLoadingDialog(BLEAssistConfigNetworkActivity blEAssistConfigNetworkActivity) {
        return blEAssistConfigNetworkActivity.loadingDialog;
    }
    public static int getFirstBindCount(BLEAssistConfigNetworkActivity blEAssistConfigNetworkActivity) {
        return blEAssistConfigNetworkActivity.iFirstBind;
    }
    public static void stopToogleOf(BLEAssistConfigNetworkActivity blEAssistConfigNetworkActivity) {
        blEAssistConfigNetworkActivity.stopToogle();
    }
    /**
     * Returns the value it stores, so a caller can assign and use it in one expression; setPWD and
     * setFirstBindCount do the same.
     */
    public static String setSSID(BLEAssistConfigNetworkActivity blEAssistConfigNetworkActivity, String str) {
        blEAssistConfigNetworkActivity.SSID = str;
        return str;
    }
    public static String setPWD(BLEAssistConfigNetworkActivity blEAssistConfigNetworkActivity, String str) {
        blEAssistConfigNetworkActivity.PWD = str;
        return str;
    }
    public static EditText getSsidEditText(BLEAssistConfigNetworkActivity blEAssistConfigNetworkActivity) {
        return blEAssistConfigNetworkActivity.edSSID;
    }
    /**
     * Runs the same show-dialog, setDevice, startAddDevice sequence as a long press, but for any
     * MAC the caller supplies.
     */
    public static void startConfigNetwork(BLEAssistConfigNetworkActivity blEAssistConfigNetworkActivity, String str) {
        blEAssistConfigNetworkActivity.startBLEAssistConfigNetwork(str);
    }
    public static EditText getPwdEditText(BLEAssistConfigNetworkActivity blEAssistConfigNetworkActivity) {
        return blEAssistConfigNetworkActivity.edPWD;
    }
    public static int setFirstBindCount(BLEAssistConfigNetworkActivity blEAssistConfigNetworkActivity, int i) {
        blEAssistConfigNetworkActivity.iFirstBind = i;
        return i;
    }
    public static void bindDevice(BLEAssistConfigNetworkActivity blEAssistConfigNetworkActivity, String str, String str2) {
        blEAssistConfigNetworkActivity.bindDeviceInternal(str, str2);
    }
    /**
     * Runs the timeout handling at once; like the timer path, it must run on the UI thread because
     * it touches the dialog and shows a Toast.
     */
    public static void invokeTimeOut(BLEAssistConfigNetworkActivity blEAssistConfigNetworkActivity) {
        blEAssistConfigNetworkActivity.timeOut();
    }
}
