/*
 * Acts as the process-wide hub of the app. onCreate sets up logging, preferences, page routing,
 * scanning, language, the MQTT downstream channel and the HTTP client, and stores the instance in
 * a static field so other code can reach it through getInstance. Devices are driven over three
 * paths that share this class's fields: BLE through ClientManager (connect, discover
 * characteristics, subscribe, then request an MTU), cloud properties through PanelDevice, and a
 * local TCP or UDP path chosen by istcpmode and the device name. Outgoing commands go through a
 * Handler retry loop, and incoming data from every path is parsed and passed on as EventBus
 * messages or package-scoped broadcasts.
 */
package com.aliyun.iot.ilop.demo;

import ObreDex.data.AliDevicedataBean;
import ObreDex.data.DataVolume;
import ObreDex.data.DevModelInfo;
import ObreDex.data.FirstDataAnalysisHelper;
import ObreDex.data.UdpDataBean;
import ObreDex.data.VersionInfo;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.openaccount.ConfigManager;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.alink.linksdk.tools.ThreadTools;
import com.aliyun.iot.aep.component.router.IUrlHandler;
import com.aliyun.iot.aep.component.scan.ScanManager;
import com.aliyun.iot.aep.routerexternal.RouterExternal;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.framework.bundle.BundleManager;
import com.aliyun.iot.aep.sdk.framework.bundle.PageConfigure;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.ilop.demo.page.bean.OTAReportInfo;
import com.aliyun.iot.ilop.demo.page.bean.RequestPropertiesBean;
import com.aliyun.iot.ilop.demo.page.bean.RequestPropertiesBean2;
import com.aliyun.iot.ilop.demo.page.bean.ResultStatus;
import com.aliyun.iot.ilop.demo.page.device.scan.BoneMobileScanPlugin;
import com.aliyun.iot.ilop.page.scan.ScanPageInitHelper;
import com.google.gson.Gson;
import com.inuker.bluetooth.library.Code;
import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.zalleLia.data.BLEMessageInfo;
import com.zalleLia.data.WIFIMessageInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import alterio.bleTool.ClientManager;
import alterio.data.ResultFirmwareInfo;
import alterio.http.HttpVolume;
import alterio.util.TCPClientS;
import alterio.util.logutils.LogcatHelper;

/**
 * Because every BLE, cloud and local-network method reads and writes the same public fields, only
 * one device is controlled at a time. Calling a method for a second device replaces the state of
 * the first.
 */
public class DemoApplication extends AApplication {
  public static final String TAG = "DemoApplication";

  public static String vstr;

  /**
   * Stays null until initBLEClass is called, and the scan methods return early while it is null.
   */
  public BluetoothAdapter bluetoothAdapter;

  /**
   * Assigned near the start of onCreate, so getInstance returns null if it is called before the
   * application has been created.
   */
  public static DemoApplication demoApplication;

  /**
   * The setup order matters: gson and pref are set before anything reads them. The process check
   * returns early, so secondary processes skip routing, language, channel and OkGo setup. lng must
   * be set before initOkGo copies it into the common request header.
   */
  @Override
  @RequiresApi(api = Build.VERSION_CODES.O)
  public void onCreate() {
    super.onCreate();
    // Created first because setProperties and setProperties2 serialise through this instance and
    // would fail on a null gson.
    gson = new Gson();
    demoApplication = this;
    Constants.APPPAGENAME = getPackageName();
    LogcatHelper.getInstance().init(this);
    LogcatHelper.getInstance().start();
    // Must be set before the getValueBySharedPreferences calls further down in this method. Every
    // preference helper in the class goes through this one private file.
    pref = this.getSharedPreferences("SharedPreferencesInfo", MODE_PRIVATE);
    Resources res = super.getResources();
    // A fresh Configuration reset to defaults is applied to the app resources before any page is
    // created.
    Configuration config = new Configuration();   //Resources获取手机设置
    config.setToDefaults();     //重置默认设置
    res.updateConfiguration(config, res.getDisplayMetrics());
    // Compares the name of the current process with the package name. Only the main process, whose
    // name equals the package, goes on past this check.
    String processName = ThreadTools.getProcessName(this, android.os.Process.myPid());
    if (!getPackageName().equals(processName)) {
      // 多进程的情况下，非主进程里不执行以下逻辑
      return;
    }
    {
      // for account sdk
      ConfigManager.getInstance().setBundleName(this.getPackageName());
    }
    {
      // for tmp bundle log
      SDKInitHelper.init(this);
    }

    // for Page Manager
    {
      // The BundleManager callback registers each navigation entry that has both a code and an
      // intent URL with RouterExternal. Each registration gets its own NativeUrlHandler, which
      // later builds the Intent. Entries missing either value are skipped and cannot be opened
      // natively.
      BundleManager.init(this, (application, configure) -> {
        if (configure != null && configure.navigationConfigures != null) {
          // pageUrls is created once, outside the loop, and grows with each accepted entry. Each
          // registerNativePages call therefore receives every URL collected so far. For example,
          // with entries A and B, the second call registers [urlA, urlB] together with B's
          // handler.
          List<String> pageUrls = new ArrayList<>();
          List<PageConfigure.NavigationConfigure> configures = new ArrayList<>();
          for (PageConfigure.NavigationConfigure ncConfigure : configure.navigationConfigures) {

            // native code filter
            if (ncConfigure.navigationCode == null || ncConfigure.navigationCode.isEmpty()) {
              continue;
            }

            // intent url filter
            if (ncConfigure.navigationIntentUrl == null || ncConfigure.navigationIntentUrl.isEmpty()) {
              continue;
            }

            // The copy carries only the four fields that NativeUrlHandler and the router read.
            PageConfigure.NavigationConfigure clone = new PageConfigure.NavigationConfigure();
            clone.navigationCode = ncConfigure.navigationCode;
            clone.navigationIntentUrl = ncConfigure.navigationIntentUrl;
            clone.navigationIntentAction = ncConfigure.navigationIntentAction;
            clone.navigationIntentCategory = ncConfigure.navigationIntentCategory;
            configures.add(clone);
            pageUrls.add(clone.navigationIntentUrl);

            ALog.d("BundleManager", "register-native-page: " + ncConfigure.navigationCode + ", " + ncConfigure.navigationIntentUrl);
            // The code-to-URL mapping is registered separately from the page handler. This lets
            // the router resolve a navigation code to its URL before handing the URL to the
            // handler.
            RouterExternal.getInstance().registerNativeCodeUrl(clone.navigationCode, clone.navigationIntentUrl);
            RouterExternal.getInstance().registerNativePages(pageUrls, new NativeUrlHandler(clone));
          }
        }
      });
    }

    // for page scanner
    {
      // register osal mobile scan service impl
       ScanManager.getInstance().registerPlugin("boneMobile", new BoneMobileScanPlugin());

      // init osal mobile page scan and regist sacn router info
      ScanPageInitHelper.initPageScanRouterConfig();
    }

    /*
        获取手机设置的语言
     */
    String lang = getValueBySharedPreferences("yuyan");
    Resources.getSystem().getConfiguration().getLocales().get(0);
    // An empty stored "yuyan" value means no language was chosen in the app, so the system locale
    // is used. Otherwise the stored string is taken as a language code.
    Locale locale;
    if (lang.equals("")) {
      locale = Resources.getSystem().getConfiguration().locale;
    } else {
      locale = new Locale(lang);
    }
    String language = locale.getLanguage();
    // Maps the language to an SDK locale and an app code. zh gives "zh-CN" and "zh", en gives
    // "en-US" and "en", and es gives "es-ES" but keeps lng at "en". Anything else falls back to
    // "en-US" and "en". So lng, which is sent as the Lng header, only ever holds "zh" or "en". For
    // example, a Spanish phone with no saved choice gets SDK language "es-ES" and app language
    // "en".
    if (language.equalsIgnoreCase("zh")) {
      lng = "zh";
      IoTSmart.setLanguage("zh-CN");
    } else {
      if (language.equalsIgnoreCase("en")) {
        IoTSmart.setLanguage("en-US");
        lng="en";
      }else {
        if (language.equalsIgnoreCase("es")) {
          IoTSmart.setLanguage("es-ES");
          lng="en";
        }else {
          IoTSmart.setLanguage("en-US");
          lng="en";
        }
      }
    }
    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(builder.build());
    if (Build.VERSION.SDK_INT>=24) {
      builder.detectFileUriExposure();
    }

    // 绑定通道监听--MQTT外网通道
    bindChannel();
    // The Lng header receives the value lng holds at this moment. Because Java strings are
    // immutable, a later change to lng does not change the header already registered with OkGo.
    initOkGo();
    Log.e("TAG", " App初始化SDK");

    // Runs only while no area name is stored. registerByCountry saves the area name before calling
    // the SDK, so after the first launch this call is skipped.
    if (getValueBySharedPreferences("SELECT_AREA_INFO").equals("")){
      registerByCountry(null);
    }
  }

  /**
   * Opens a registered native page URL as an Intent that uses the action and category taken from
   * its navigation entry.
   */
  public static final class NativeUrlHandler implements IUrlHandler {
    public final String TAG = "NativeUrlHandler";
    public final PageConfigure.NavigationConfigure navigationConfigure;

    public NativeUrlHandler(PageConfigure.NavigationConfigure navigationConfigure) {
      this.navigationConfigure = navigationConfigure;
    }

    @Override
    public void onUrlHandle(Context context, String url, Bundle options, boolean startForResult, int requestCode) {
      ALog.d(TAG, "onUrlHandle: url: " + url);
      if (context == null || url == null || url.isEmpty()) {
        return;
      }
      Intent intent = new Intent();
      intent.setData(Uri.parse(url));
      if (navigationConfigure.navigationIntentAction != null) {
        intent.setAction(navigationConfigure.navigationIntentAction);
      }
      if (navigationConfigure.navigationIntentCategory != null) {
        intent.addCategory(navigationConfigure.navigationIntentCategory);
      }
      if (Build.VERSION.SDK_INT >= 26) {
        intent.setPackage(context.getPackageName());
      }
      String log = "startActivity(): "
              + "url: " + navigationConfigure.navigationIntentUrl
              + ", startActForResult: " + startForResult
              + ", reqCode: " + requestCode;
      ALog.d(TAG, log);
      startActivity(context, intent, options, startForResult, requestCode);
    }

    /**
     * Any options Bundle is copied in as extras. A start for result is only possible from an
     * Activity; other contexts do nothing in that case. An Application context needs
     * FLAG_ACTIVITY_NEW_TASK because it has no task of its own. Activity and Service contexts
     * start the Intent unchanged, and any other Context type is ignored.
     */
    private void startActivity(Context context, Intent intent, Bundle options, boolean startForResult, int reqCode) {
      if (context == null || intent == null) {
        return;
      }
      if (options != null) {
        intent.putExtras(options);
      }
      if (startForResult) {
        if (context instanceof Activity) {
          ((Activity) context).startActivityForResult(intent, reqCode);
        }
      } else {
        if (context instanceof Application) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        } else if (context instanceof Activity) {
          context.startActivity(intent);
        } else if (context instanceof Service) {
          context.startActivity(intent);
        }
      }
    }
  }

  /**
   * Configures the shared OkGo client used for HTTP calls. Cookies persist in a database-backed
   * jar, caching is off, failed requests are retried three times, and every request carries the
   * Lng header.
   */
  private void initOkGo() {
    // 添加公共请求头
    HttpHeaders headers = new HttpHeaders();
    headers.put("Lng", this.lng);
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.cookieJar( new CookieJarImpl( new DBCookieStore(this) ) );   //使用数据库保持cookie，如果cookie不过期，则一直有效
    OkGo.getInstance()
            .init(this) //必须调用初始化
            .setOkHttpClient(builder.build())
            .setCacheMode(CacheMode.NO_CACHE)                              //全局统一缓存模式，不使用缓存
            .setCacheTime(-1)     //全局统一缓存时间，永不过期
            .addCommonHeaders(headers)
            .setRetryCount(3);
  }

  /*
   * 把固件升级信息作为属性下发到对应的设备
   * */
  public void RequestSyncDataByIotId(String iotid, ResultFirmwareInfo.DataBean firmwareInfo) {
    // With no firmware info nothing is sent. Otherwise the OTA request object is converted to a
    // string and stored as the value of the Dev_Mcu_Ota_Request property. The inner JSON therefore
    // arrives as a string field inside items, not as a nested object.
    if (firmwareInfo == null) return;

    JSONObject itemsVa = new JSONObject();
    JSONObject items = new JSONObject();

    JSONObject jsonObject = new JSONObject();

    // Index 0 of the returned array fills Nonce, index 2 fills TimeStamp and index 1 fills
    // Signature, so the array order has to stay in step with these three puts.
    String[] httpParameter = HttpVolume.getHttpParameter();
    try {
      jsonObject.put("Code", firmwareInfo.getCode());
      jsonObject.put("FileUrl", firmwareInfo.getFileUrl()); //文件下载地址
      jsonObject.put("OtaSpareUrl", firmwareInfo.getOtaSpareUrl());//备份地址
      //文件下载校验码 文件大小
      jsonObject.put("FileCrc", firmwareInfo.getCrc());
      jsonObject.put("FileSize", firmwareInfo.getFileSize());
      jsonObject.put("Versions", firmwareInfo.getVersions());
      jsonObject.put("HardwareVersion", firmwareInfo.getHardwareVersion());
      jsonObject.put("Remarks", firmwareInfo.getRemarks());
      jsonObject.put("Nonce", httpParameter[0]);
      jsonObject.put("TimeStamp", httpParameter[2]);
      jsonObject.put("Signature",httpParameter[1]);
      //消息ID 结果返回延迟时间 结果返回次数
      jsonObject.put("MsgId", firmwareInfo.getMsgId());
      jsonObject.put("ResultDelay", 500);
      jsonObject.put("ResultCount", 3);
      String status = jsonObject.toString();
      itemsVa.put("Dev_Mcu_Ota_Request", status);
      items.put("iotId", iotid);
      items.put("items", itemsVa);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    Log.e(TAG, iotid + "，发送数据：" + items.toString());
    // The existing panelDevice is reused when it already targets this iotid; otherwise it is
    // replaced, which also changes the device that other methods reading this field will use. init
    // runs on every call, even for a reused device.
    if (panelDevice == null || !iotid.equals(panelDevice.getIotId()))
      panelDevice = new PanelDevice(iotid);
    panelDevice.init(DemoApplication.this, initCallback);
    // The callback reads the panelDevice field when it completes. If another call has replaced the
    // field by then, the log shows the newer device's id.
    panelDevice.setProperties(items.toString(), new IPanelCallback() {
      @Override
      public void onComplete(boolean b, Object o) {
        Log.e(TAG, panelDevice.getIotId() + "，发送数据，结果：" + b);
      }
    });
  }

  /*
    * 通过BLE写通道发送数据
    * */
  public void SendDataByBLE(byte[] data) {
    // Writes raw bytes to the write characteristic of the connected device. It relies on
    // connectBLEDevice and getProFileInfo having set nowCtrBLEDevInfo, mService and
    // mCharacterWrite. The outcome is only logged; code 0 means success.
    ClientManager.getClient().write(nowCtrBLEDevInfo.getAddress(), mService, mCharacterWrite, data, new BleWriteResponse() {
      @Override
      public void onResponse(int code) {
        if (code == 0) {
          Log.e(TAG, "BLE数据发送成功！" + ByteUtils.byteToString(data));//单片机是16进制所有转换成字符串显示
        } else {
          Log.e(TAG, "BLE，数据发送失败！code：" + Code.toString(code));
        }
      }
    });
  }

  /*
   * 发送OTA的data数据
   * */
  public void SendDataByBLEota(byte[] data) {
    // The hex text is computed once before the write, so the log and the callback show the same
    // string.
    String show = ByteUtils.byteToString(data);//单片机是16进制所有转换成字符串显示
    Log.e(TAG, "SendDataByBLEota: "+show);
    // Unlike the other BLE senders, this one writes to the PID characteristic rather than the
    // write characteristic.
    ClientManager.getClient().write(nowCtrBLEDevInfo.getAddress(), mService,mCharacterReadPid, data, new BleWriteResponse() {
      @Override
      public void onResponse(int code) {
        if (code == 0) {
          Log.e(TAG, "BLE数据发送成功！" + show);
        } else {
          Log.e(TAG, "BLE，数据发送失败！code：" + Code.toString(code));
        }
      }
    });
  }

  /*
   * 发送OTA的data数据
   * */
  public void SendDataByBLEotaf1(byte[] data) {
    // Same as SendDataByBLE apart from its logging. It goes to the write characteristic and is
    // used by StartSendDatabyotaf1.
    String show = ByteUtils.byteToString(data);//单片机是16进制所有转换成字符串显示
    Log.e(TAG, "SendDataByBLEota: "+show);
    ClientManager.getClient().write(nowCtrBLEDevInfo.getAddress(), mService, mCharacterWrite, data, new BleWriteResponse() {
      @Override
      public void onResponse(int code) {
        if (code == 0) {
          Log.e(TAG, "BLE数据发送成功！" + show);
        } else {
          Log.e(TAG, "BLE，数据发送失败！code：" + Code.toString(code));
        }
      }
    });
  }

  public void StartSendDataByIotId(String iotid, String data) {
    // Replaces the items of the shared requestPropertiesBean with a fresh ItemsBean that holds
    // only WIFI_AP_BSSID. Any other item set on the bean earlier is dropped. sendRunnable uses the
    // same bean, so the two can overwrite each other.
    requestPropertiesBean.setIotId(iotid);
    RequestPropertiesBean.ItemsBean itemsBean = new RequestPropertiesBean.ItemsBean();
    itemsBean.setWIFI_AP_BSSID(data);
    requestPropertiesBean.setItems(itemsBean);
    Log.e(TAG, iotid + "，发送数据：" + data);
    setProperties(iotid, requestPropertiesBean);
  }

  // 全局Handler对象
  public Handler sendHandler = new Handler();
  /**
   * Retry state shared by the Start methods and sendRunnable. remainingSendCount counts down from
   * 3, sendIotId and sendData hold the current command, and bleSendMode chooses BLE or network.
   * sendHandler posts to the thread that created the application object.
   */
  public int remainingSendCount = 3;
  public String sendIotId = "";
  public String sendData = "";
  public boolean bleSendMode = false;

  /**
   * Removes any pending retry before starting a new one, so only one command cycles at a time. The
   * start broadcast is sent before sendIotId is reassigned, so its DEVICE_ID is the previous
   * command's id (empty on the first call). bleSendMode is left as an earlier call set it.
   */
  public void StartSendDataByIotIdTimeOut(String iotid, String data) {
    // 清除之前的定时任务
    sendHandler.removeCallbacks(sendRunnable);

    sendBroadcast(new Intent("COMMAND_SEND_START").putExtra("DEVICE_ID", sendIotId).setPackage(getPackageName()));

    sendIotId = iotid;
    sendData = data;

    // 最多发送 3 次命令
    remainingSendCount = 3;

    // 开始第一次发送
    sendHandler.post(sendRunnable);
  }

  /**
   * Same as StartSendDataByIotIdTimeOut, but the caller picks BLE or network through bleSendMode,
   * and the start broadcast is sent only when showdialog is true.
   */
  public void StartSendDataByIotIdTimeOutByCtrType(String iotid, String data, boolean ble,boolean showdialog) {
    // 清除之前的定时任务
    sendHandler.removeCallbacks(sendRunnable);

    if(showdialog){
      sendBroadcast(new Intent("COMMAND_SEND_START").putExtra("DEVICE_ID", sendIotId).setPackage(getPackageName()));
    }
    sendIotId = iotid;
    sendData = data;

    // 最多发送 3 次命令
    remainingSendCount = 3;
    bleSendMode = ble;
    Log.e(TAG, "StartSendDataByIotIdTimeOutByCtrType://///////// "+sendData);
    // 开始第一次发送
    sendHandler.post(sendRunnable);
  }

  /**
   * Cancels any running retry loop and writes the hex string once to the PID characteristic, with
   * no retries and no timeout broadcast. The ble flag is only stored; this write always goes over
   * BLE.
   */
  public void StartSendDatabyota(String iotid, String data, boolean ble,boolean showlayout) {
    // 清除之前的定时任务
    sendHandler.removeCallbacks(sendRunnable);

    if(showlayout){
      sendBroadcast(new Intent("COMMAND_SEND_START").putExtra("DEVICE_ID", sendIotId).setPackage(getPackageName()));
    }
    sendIotId = iotid;
    sendData = data;

    bleSendMode = ble;
    // 直接发送一次
    SendDataByBLEota(ByteUtils.toByteArray(data));
  }
  /**
   * Like StartSendDatabyota, but the single write goes to the write characteristic through
   * SendDataByBLEotaf1.
   */
  public void StartSendDatabyotaf1(String iotid, String data, boolean ble,boolean showlayout) {
    // 清除之前的定时任务
    sendHandler.removeCallbacks(sendRunnable);
    if(showlayout){
      sendBroadcast(new Intent("COMMAND_SEND_START").putExtra("DEVICE_ID", sendIotId).setPackage(getPackageName()));
    }
    sendIotId = iotid;
    sendData = data;
    bleSendMode = ble;
    // 直接发送一次
    SendDataByBLEotaf1(ByteUtils.toByteArray(data));
  }
  // 发送命令的 Runnable
  public Runnable sendRunnable = new Runnable() {
    // Each run sends once, lowers the count and schedules itself again 10 s later. A run that
    // finds the count at zero broadcasts COMMAND_SEND_TIMEOUT instead. For example: posted at t=0
    // (3→2), then t=10 s (2→1), t=20 s (1→0), and t=30 s sends the timeout. This happens unless
    // stopSend or a new Start call removes the pending run first.
    @Override
    public void run() {
      Log.e(TAG, "runnableSendData://///////// "+remainingSendCount);
      if (remainingSendCount > 0) {
        // 发送命令
        if(bleSendMode){
          // 发送命令
          Log.e(TAG, sendIotId + "，BLE 发送数据：" + sendData);
          // In BLE mode sendData must be a hex string; ByteUtils.toByteArray turns it into the
          // bytes written.
          byte[] data = ByteUtils.toByteArray(sendData);
          SendDataByBLE(data);
        }else {
          // The local TCP path is used only when TCP mode is on and the TCP device name equals the
          // device chosen in getProperties. Otherwise the command goes to the cloud as the
          // WIFI_AP_BSSID property.
          if(istcpmode&&tcpdevicename.equals(alidevicename)){
            Log.e(TAG, "startSendDataByID 走本地控制: " + sendData);
            byte[] data = DataVolume.hexStringToBytes(sendData);
            TCPClientS.getInstance().sendByteCmd(data,1001);
          }else {
            Log.e(TAG, "run: 发送数据//////devicename"+alidevicename+"/////albanben"+aligujianbanben);
              // getRequestPropertiesBean returns the same object as requestPropertiesBean, so all
              // three statements update one shared bean.
              getRequestPropertiesBean().setIotId(sendIotId);
              RequestPropertiesBean.ItemsBean itemsBean = new RequestPropertiesBean.ItemsBean();
              itemsBean.setWIFI_AP_BSSID(sendData);
              requestPropertiesBean.setItems(itemsBean);
              Log.e(TAG, sendIotId + "，WiFi 发送数据：WIFI_AP_BSSID//11" + sendData);
              setProperties(sendIotId, getRequestPropertiesBean());
          }
        }
        remainingSendCount--;
        // 安排下一次定时任务
        sendHandler.postDelayed(this, 10000);
      } else {
        // 超过最大次数，停止发送
        Log.e(TAG, "runnableSendData://///////// ---------"+remainingSendCount);
        sendBroadcast(new Intent("COMMAND_SEND_TIMEOUT").putExtra("DEVICE_ID", sendIotId).setPackage(getPackageName()));
      }
    }
  };
  /* 停止发送 */
  public void stopSend() {
    // Only cancels the pending run and broadcasts COMMAND_SEND_STOP. The counter and command
    // fields stay as they are, and each Start method resets what it needs.
    sendHandler.removeCallbacks(sendRunnable);
    sendBroadcast(new Intent("COMMAND_SEND_STOP").putExtra("DEVICE_ID", sendIotId).setPackage(getPackageName()));
  }

  /**
   * Shared by receiveMessage and sendMessage. Whichever runs first binds it to local port 4988,
   * and closeSocket clears it so the next user binds it again.
   */
  public DatagramSocket mSocket;
  /**
   * Holds "zh" until onCreate chooses "zh" or "en"; getLanguage returns it.
   */
  public String lng = "zh";

  public static DemoApplication getInstance() {
    return demoApplication;
  }

  /**
   * Together with alidevicename, these decide whether sendRunnable uses the local TCP path.
   */
  public boolean istcpmode = false;
  public String tcpdevicename = "";
  public String aligujianbanben = "";

  /**
   * Set by getProperties. The UDP receiver accepts only packets whose Device_Name equals
   * alidevicename, and it attributes their data to alidevicenameiotid.
   */
  public String alidevicename = "";
  public String alidevicenameiotid = "";

  public List<AliDevicedataBean> aliDevicedataBeanList = new ArrayList<>();
  /**
   * panelDevice is reassigned by several methods, so it always refers to the most recently used
   * device. oldpanelDevice is set only the first time getProperties runs.
   */
  public PanelDevice panelDevice, oldpanelDevice;
  public RequestPropertiesBean requestPropertiesBean = new RequestPropertiesBean();

  /**
   * Returns the shared field itself, not a copy.
   */
  private RequestPropertiesBean getRequestPropertiesBean() {
    return requestPropertiesBean;
  }

  public RequestPropertiesBean2 requestPropertiesBean2 = new RequestPropertiesBean2();

  //service与character的UUID
  public UUID mService, mCharacterRead, mCharacterWrite, mCharacterReadPid;
  //JSON序列化
  public Gson gson;
  //SharedPreferences上下文实例，作为参数存入sp类以方便调用
  public SharedPreferences pref = null;

  /**
   * Set only by startScanBLEDev and stopScanBLEDev, so it reflects those calls and not the
   * adapter's real scan state.
   */
  public boolean isScanning = false;

  /**
   * Set by connectBLEDevice. The BLE senders, readers and callbacks all read its address, so none
   * of them may run before a connect has been started.
   */
  public BluetoothDevice nowCtrBLEDevInfo = null;

  /**
   * Looks for the first service matching UUID_BY_SERVER_3432, takes the read, write and PID
   * characteristics from it, and stops at that service. Missing pieces are checked in the order
   * service, read, write, PID. The first one missing disconnects the device and posts a code 0
   * failure message naming it. When all are present, the read channel is subscribed, and
   * mNotifyRsp continues the chain.
   */
  private void getProFileInfo(final BleGattProfile profile) {//获取设备提供的服务列表
    //service、character是否已发现
    boolean hasService = false, hasRead = false, hasWrite = false, hasPid = false;
    for (BleGattService service : profile.getServices()) {
      // UUIDs are compared as case-insensitive strings against the constants below.
      if (service.getUUID().toString().equalsIgnoreCase(UUID_BY_SERVER_3432)) {
        mService = service.getUUID();//获取本机的服务
        hasService = true;
        for (BleGattCharacter character : service.getCharacters()) {
          UUID uuid = character.getUuid();//key值
          if (uuid.toString().equalsIgnoreCase(UUID_BY_READ_3432)) {
            mCharacterRead = character.getUuid();
            hasRead = true;
          } else if (uuid.toString().equalsIgnoreCase(UUID_BY_WRITE_3432)) {
            mCharacterWrite = character.getUuid();
            hasWrite = true;
          } else if (uuid.toString().equalsIgnoreCase(UUID_BY_Read_PID_3432)) {
            mCharacterReadPid = character.getUuid();
            hasPid = true;
          }
        }
        break;
      }
    }
    if (!hasService) {
      ClientManager.getClient().disconnect(nowCtrBLEDevInfo.getAddress());
      BLEMessageInfo info = new BLEMessageInfo(0, nowCtrBLEDevInfo.getAddress());
      info.setBlParam(false);
      info.setStrParam("未找到Server服务！");
      EventBus.getDefault().post(info);
      return;
    }
    if (!hasRead) {
      ClientManager.getClient().disconnect(nowCtrBLEDevInfo.getAddress());
      BLEMessageInfo info = new BLEMessageInfo(0, nowCtrBLEDevInfo.getAddress());
      info.setBlParam(false);
      info.setStrParam("未找到Read通道！");
      EventBus.getDefault().post(info);
      return;
    }
    if (!hasWrite) {
      ClientManager.getClient().disconnect(nowCtrBLEDevInfo.getAddress());
      BLEMessageInfo info = new BLEMessageInfo(0, nowCtrBLEDevInfo.getAddress());
      info.setBlParam(false);
      info.setStrParam("未找到Write通道！");
      EventBus.getDefault().post(info);
      return;
    }
    if (!hasPid) {
      ClientManager.getClient().disconnect(nowCtrBLEDevInfo.getAddress());
      BLEMessageInfo info = new BLEMessageInfo(0, nowCtrBLEDevInfo.getAddress());
      info.setBlParam(false);
      info.setStrParam("未找到PID通道！");
      EventBus.getDefault().post(info);
      return;
    }
    /* 上面是；判断是否绑定了特定的服务*/
    //开始订阅接收监听
    iNotifyCode = 1;//开始订阅透传通道
    Log.e(TAG, "开始订阅透传通道...");
    ClientManager.getClient().notify(nowCtrBLEDevInfo.getAddress(), mService, mCharacterRead, mNotifyRsp);
  }

  /**
   * Devices that advertise no name are skipped. Every other result is posted as message 0x6000,
   * carrying the device, the RSSI in the int parameter and the raw advertisement bytes.
   */
  public BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
    @Override
    public void onLeScan(final BluetoothDevice device, int i, byte[] bytes) {
      if (device.getName() == null || device.getName().length() == 0) {
        return;
      }
      Log.e(TAG, "leScanCallback: " + device.getName() + ",type:" + device.getType() + ",rssi:" + i);
      BLEMessageInfo info = new BLEMessageInfo(0x6000, device.getAddress());
      info.setObjects(device);
      info.setIParam(i);
      info.setByteArray(bytes);
      EventBus.getDefault().post(info);
    }
  };

  /**
   * Must be called before the scan methods; until then they do nothing.
   */
  public void initBLEClass(BluetoothAdapter bluetoothAdapter) {
    this.bluetoothAdapter = bluetoothAdapter;
  }

  public void startScanBLEDev() {
    if (bluetoothAdapter == null) {
      return;
    }
    isScanning = true;
    Log.e(TAG, "startScanBLEDev: 开始搜索...");
    bluetoothAdapter.startLeScan(leScanCallback);
  }

  public void stopScanBLEDev() {
    if (bluetoothAdapter == null) {
      return;
    }
    isScanning = false;
    bluetoothAdapter.stopLeScan(leScanCallback);
    Log.e(TAG, "startScanBLEDev: 停止搜索...");
  }

  /**
   * iMTU is reset to 23, the default BLE ATT MTU, at each connect. mMtuResponse then overwrites it
   * with the value reported, on success and on failure alike.
   */
  public int iNotifyCode = 0, iMTU = 23;

  /**
   * Starts the connection chain. A successful connect leads to characteristic lookup, then the
   * read-channel subscription, then an MTU request of 512, and finally mMtuResponse posts a code 0
   * message with true. Every failing step posts a code 0 message with false and a reason instead.
   * Subscribers can therefore treat code 0 as the single result signal for a connection attempt.
   */
  public void connectBLEDevice(BluetoothDevice bluetoothDevice) {
    iMTU = 23;
    iNotifyCode = 0;
    nowCtrBLEDevInfo = bluetoothDevice;
    BleConnectOptions options = new BleConnectOptions.Builder()
      .setConnectRetry(3)   // 连接如果失败重试3次
      .setConnectTimeout(15000)   // 连接超时15s
      .setServiceDiscoverRetry(2)  // 发现服务如果失败重试2次
      .setServiceDiscoverTimeout(15000)  // 发现服务超时15s
      .build();
    Log.e(TAG, nowCtrBLEDevInfo.getAddress() + ",开始连接...");
    ClientManager.getClient().connect(nowCtrBLEDevInfo.getAddress(), options, new BleConnectResponse() {
      @Override
      public void onResponse(int code, BleGattProfile profile) {
        BluetoothLog.v(String.format("profile:\n%s", profile));
        if (code == 0) {
          //执行状态监听
          ClientManager.getClient().registerConnectStatusListener(nowCtrBLEDevInfo.getAddress(), mConnectStatusListener);
          Log.e(TAG, "连接成功，获取并绑定通道！");
          initGattProfile(DemoApplication.this, profile);
        } else {
          Log.e(TAG, "连接失败，code：" + Code.toString(code));
          BLEMessageInfo info = new BLEMessageInfo(0, nowCtrBLEDevInfo.getAddress());
          info.setBlParam(false);
          info.setStrParam(Code.toString(code));
          EventBus.getDefault().post(info);
        }
      }
    });
  }

  /**
   * The custom service and characteristic UUIDs this app expects. getProFileInfo compares
   * discovered UUIDs against these, ignoring case.
   */
  public final String UUID_BY_SERVER_3432 = "0000fff0-0000-1000-8000-00805f9b34fb";
  public final String UUID_BY_READ_3432 = "0000fff1-0000-1000-8000-00805f9b34fb";
  public final String UUID_BY_WRITE_3432 = "0000fff2-0000-1000-8000-00805f9b34fb";
  public final String UUID_BY_Read_PID_3432 = "0000fff3-0000-1000-8000-00805f9b34fb";

  public final BleUnnotifyResponse unnotifyResponse = new BleUnnotifyResponse() {
    @Override
    public void onResponse(int i) {
    }
  };

  /**
   * Used for both subscriptions, the read channel and the PID channel. Incoming bytes become a hex
   * string, and characters 6 to 9 select the frame type.
   */
  public final BleNotifyResponse mNotifyRsp = new BleNotifyResponse() {
    @Override
    public void onNotify(UUID service, UUID character, byte[] value) {
      Log.e(TAG, "接收到BLE数据：" + "MAC:" + value.toString() + "///////" + ByteUtils.byteToString(value));
      if (service.equals(mService) && character.equals(mCharacterRead)) {//fff1通道接收到消息
        //十六进制值转换为字符串
        String data = ByteUtils.byteToString(value);
        Log.e(TAG, "接收到BLE数据：" + "fff1" + "MAC:" + nowCtrBLEDevInfo.getAddress() + "，" + "Data：" + data);
        // Example: for bytes 00 11 22 1A 04 05, the hex string is "0011221A0405". substring(6, 10)
        // is "1A04", and the RTN extra is substring(10, 12), "05". Types 1A00 and 1A07 also read
        // characters 16 to 23, the ninth to twelfth bytes.
        if (data.substring(6, 10).equals("1A03")) {
          sendBroadcast(new Intent("1A03").putExtra("iotid",nowCtrBLEDevInfo.getAddress()).setPackage(getPackageName()));
        } else if (data.substring(6, 10).equals("1A00")) {
          Log.e(TAG, "接收到BLE数据：fff1" + data + "RTN:" + data.substring(16, 24));
          sendBroadcast(new Intent("1A00").putExtra("RTN", data.substring(16, 24)).putExtra("iotid",nowCtrBLEDevInfo.getAddress()).setPackage(getPackageName()));
        } else if (data.substring(6, 10).equals("1A04")) {
          Log.e(TAG, "接收到BLE数据：fff1" + data + "RTN:" + data.substring(10, 12));
          sendBroadcast(new Intent("1A04").putExtra("RTN", data.substring(10, 12)).putExtra("iotid",nowCtrBLEDevInfo.getAddress()).setPackage(getPackageName()));
        } else if (data.substring(6, 10).equals("1A05")) {
          sendBroadcast(new Intent("1A05").putExtra("RTN", data.substring(10, 12)).putExtra("iotid",nowCtrBLEDevInfo.getAddress()).setPackage(getPackageName()));
        } else if (data.substring(6, 10).equals("1A06")) {
          sendBroadcast(new Intent("1A06").putExtra("RTN", data.substring(10, 12)).putExtra("iotid",nowCtrBLEDevInfo.getAddress()).setPackage(getPackageName()));
        } else if (data.substring(6, 10).equals("1A07")) {
          sendBroadcast(new Intent("1A07").putExtra("RTN", data.substring(10, 12)).putExtra("iotid",nowCtrBLEDevInfo.getAddress()).putExtra("staraddress", data.substring(16, 24)).setPackage(getPackageName()));
        } else {
          if (ByteUtils.hexStringToString(data).contains("AT+BLE_OTA=OK")) {
            sendBroadcast(new Intent("1AFF").putExtra("RTN", "00").putExtra("iotid",nowCtrBLEDevInfo.getAddress()).setPackage(getPackageName()));
          }else if(ByteUtils.hexStringToString(data).contains("AT+BLE_OTA=ERROR")){
            sendBroadcast(new Intent("1AFF").putExtra("RTN", "01").putExtra("iotid",nowCtrBLEDevInfo.getAddress()).setPackage(getPackageName()));
          }else {
            FirstDataAnalysisHelper.getInstance().analysisOriginalInfo(nowCtrBLEDevInfo.getAddress(), data);
          }
        }
      }  else if (service.equals(mService) && character.equals(mCharacterReadPid)) {//fff3通道接收到消息,OTA
        String data = ByteUtils.byteToString(value);
        if (ByteUtils.hexStringToString(data).contains("AT+BLE_OTA=OK")) {
          Log.e(TAG, "接收到BLE数据：" + "fff3" + "MAC:" + nowCtrBLEDevInfo.getAddress() + "，" + "Data：" + ByteUtils.hexStringToString(data));
        }
      }
    }

    @Override
    public void onResponse(int code) {
      if (code == 0) {
        Log.e(TAG, "透传通道订阅成功，开始设置MTU......");
        setMTUBySize(512);
      } else {
        Log.e(TAG, "接收广播开启失败！code：" + Code.toString(code));
        ClientManager.getClient().disconnect(nowCtrBLEDevInfo.getAddress());
        BLEMessageInfo info = new BLEMessageInfo(0, nowCtrBLEDevInfo.getAddress());
        info.setBlParam(false);
        info.setStrParam("接收广播开启失败！");
        EventBus.getDefault().post(info);
      }
    }
  };

  /**
   * Stores the reported MTU on both paths. Success posts the final connected message (code 0,
   * true); failure posts code 0, false, with the requested-MTU text.
   */
  public final BleMtuResponse mMtuResponse = new BleMtuResponse() {
    @Override
    public void onResponse(int code, Integer data) {
      if (code == 0) {
        Log.e(TAG, "request mtu success,!!!!!!!!! MTU = " + data + "!!!!!!!!");
        String s = "request mtu success,MTU = " + data;
        setMtu(DemoApplication.this, data);
        BLEMessageInfo info = new BLEMessageInfo(0, nowCtrBLEDevInfo.getAddress());
        info.setBlParam(true);
        EventBus.getDefault().post(info);
      } else {
        String s = "request mtu failed,MTU = " + data;
        setMtu(DemoApplication.this, data);
        BLEMessageInfo info = new BLEMessageInfo(0, nowCtrBLEDevInfo.getAddress());
        info.setBlParam(false);
        info.setStrParam(s);
        EventBus.getDefault().post(info);
      }
    }
  };

  /**
   * Does nothing when no device was ever connected. The status listener is unregistered first, so
   * this deliberate disconnect is not reported through it.
   */
  public void disconnectBluetooth() {
    if (nowCtrBLEDevInfo != null) {
      ClientManager.getClient().unregisterConnectStatusListener(nowCtrBLEDevInfo.getAddress(), mConnectStatusListener);//停止监听设备连接状态
      ClientManager.getClient().disconnect(nowCtrBLEDevInfo.getAddress());
    }
  }

  /**
   * Any status other than 16 posts a failure message. The message uses nowCtrBLEDevInfo's address,
   * not the mac argument.
   */
  public BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {
    @Override
    public void onConnectStatusChanged(String mac, int status) {
      Log.e(TAG, "设备：" + mac + "，连接状态发生改变，status：" + status);
      // 16：已连接
      if (status != 16) {
        BLEMessageInfo info = new BLEMessageInfo(0, nowCtrBLEDevInfo.getAddress());
        info.setBlParam(false);
        info.setStrParam("disconnect,status:" + status);
        EventBus.getDefault().post(info);
      }
    }
  };

  /*
   * 读取 BLE 特征值
   * */
  public void readDataByUUID() {
    // Reads the PID characteristic and sorts the reply into four cases. An empty reply disconnects
    // and posts a "no version" failure. Text containing ERROR is posted as 0x7000. Otherwise the
    // text is parsed as VersionInfo JSON; a null result posts the failure without disconnecting,
    // and success posts the raw text as 0x3000.
    ClientManager.getClient().read(nowCtrBLEDevInfo.getAddress(), mService, mCharacterReadPid, new BleReadResponse() {
      @Override
      public void onResponse(int code, byte[] data) {
        if (data == null || data.length <= 0) {
          disconnectBluetooth();
          BLEMessageInfo info = new BLEMessageInfo(0, nowCtrBLEDevInfo.getAddress());
          info.setBlParam(false);
          info.setStrParam("无版本信息！");
          EventBus.getDefault().post(info);
          EventBus.getDefault().post(info);
          return;
        }
        // The bytes are decoded with the platform default charset before the ERROR check and the
        // JSON parse.
        String ss = new String(data);
        if (ss.contains("ERROR")) {
          Log.e(TAG, "read.onResponse：" + code + "，data：" + ss + ",hex，" + ByteUtils.byteToString(data));
          BLEMessageInfo info = new BLEMessageInfo(0x7000, nowCtrBLEDevInfo.getAddress());
          info.setStrParam(ss);
          EventBus.getDefault().post(info);
        } else {
          VersionInfo versionInfo = new Gson().fromJson(ss, VersionInfo.class);
          if (versionInfo == null) {
            BLEMessageInfo info = new BLEMessageInfo(0, nowCtrBLEDevInfo.getAddress());
            info.setBlParam(false);
            info.setStrParam("无版本信息！");
            EventBus.getDefault().post(info);
            return;
          }
          Log.e(TAG, "read.onResponse：" + code + "，data：" + ss + ",hex，" + ByteUtils.byteToString(data));
          BLEMessageInfo info = new BLEMessageInfo(0x3000, nowCtrBLEDevInfo.getAddress());
          info.setStrParam(ss);
          EventBus.getDefault().post(info);
        }

      }
    });

  }

  /**
   * Counts only UDP packets accepted for the current device name. It is used only in log output.
   */
  public int udpReceiveCount = 0;


  /**
   * Each call starts a new background thread that loops forever on the socket bound to port 4988.
   * Packets are read into a 1024-byte buffer, so longer datagrams are truncated. The text is
   * parsed with fastjson and non-JSON packets are skipped. Only packets whose Device_Name matches
   * alidevicename pass their WiFi_To_APP field to FirstDataAnalysisHelper.
   */
  public void receiveMessage() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          if (null == mSocket) {
            mSocket = new DatagramSocket(4988);
          }
          DatagramPacket datagramPacket = null;
          Log.e(TAG, "run: -------");
          while (true) {
            byte[] bytes = new byte[1024];
            datagramPacket = new DatagramPacket(bytes, bytes.length);
            Log.v("s", "pack2");
            Log.v("s", "开始 接收");
            // A failed receive is only logged and the loop continues. Any exception outside these
            // inner try blocks ends the thread through the outer catch.
            try {
              mSocket.receive(datagramPacket);
            } catch (IOException e) {
              e.printStackTrace();
              Log.e(TAG, "run:***** " + e.toString());
            }
            Log.e(TAG, "run: 内网udpip///" + datagramPacket.getAddress().getHostAddress() + "//////duankou///" + datagramPacket.getPort());
            String message = new String(datagramPacket.getData(), 0, datagramPacket.getLength());
            Log.e(TAG, "run: 内网udpshuju" + message);
            UdpDataBean udpDataBean;
            try {
              udpDataBean = JSON.parseObject(message, UdpDataBean.class);
            } catch (Exception e) {
              Log.e(TAG, "run: " + e.toString());
              continue;
            }
            if (udpDataBean != null) {
              if (alidevicename.equals(udpDataBean.getDevice_Name())) {
                String data = udpDataBean.getWiFi_To_APP();
                udpReceiveCount = udpReceiveCount + 1;
                Log.e(TAG, "run: 内网udpshuju解析iotid"+alidevicenameiotid+"////data///" + data+"////shoudaoshujucichu"+udpReceiveCount);
                FirstDataAnalysisHelper.getInstance().analysisOriginalInfo(alidevicenameiotid, data);
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          Log.e(TAG, "run: ++++++++" + e.toString());
        }
      }
    }).start();

  }

  /**
   * Each call sends on its own new thread, creating the shared socket on port 4988 if none exists
   * yet. The message bytes use the platform default charset and go to port 60011 on ipname, which
   * may be a host name or a literal address. Failures are only logged.
   */
  public void sendMessage(final String message, final String ipname) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (null == mSocket) {
          try {
            mSocket = new DatagramSocket(4988);
          } catch (SocketException e) {
            e.printStackTrace();
          }
        }
        if (null == mSocket) {
          Log.d(TAG, "发送失败！");
          return;
        }
        byte[] msgBuffer = message.getBytes();
        try {
          DatagramPacket msgPacket = new DatagramPacket(msgBuffer, msgBuffer.length,
            InetAddress.getByName(ipname), 60011);
          mSocket.send(msgPacket);
          Log.d(TAG, "发送成功！");
        } catch (IOException e) {
          Log.d(TAG, "发送失败！");
          e.printStackTrace();
        }
      }
    }).start();
  }

  /**
   * Setting the field to null makes the next sendMessage or receiveMessage bind a new socket.
   */
  public void closeSocket() {
    if (mSocket != null) {
      mSocket.close();
      mSocket = null;
    }
  }

  //获取app语言
  public String getLanguage() {
    return lng;
  }


  /**
   * Always creates and initialises a new PanelDevice for the iotId, replacing the shared
   * panelDevice; unlike RequestSyncDataByIotId, it never reuses the existing one. The bean is
   * serialised by Gson against its declared class.
   */
  public void setProperties(String iotId, RequestPropertiesBean requestPropertiesBean) {
    String params = gson.toJson(requestPropertiesBean, RequestPropertiesBean.class);
    Log.e(TAG, "==params==" + params);
    //生成线下方案实例
    panelDevice = new PanelDevice(iotId);
    //初始化实例
    panelDevice.init(DemoApplication.this, initCallback);
    //数据下行接口，设置产品属性
    panelDevice.setProperties(params, new IPanelCallback() {
      @Override
      public void onComplete(boolean b, Object o) {
        Log.e(TAG, panelDevice.getIotId() + "，发送数据，结果：" + b);
      }
    });
  }

  /**
   * Same flow as setProperties, but serialises a RequestPropertiesBean2 payload.
   */
  public void setProperties2(String iotId, RequestPropertiesBean2 requestPropertiesBean) {
    String params = gson.toJson(requestPropertiesBean, RequestPropertiesBean2.class);
    Log.e(TAG, "==params==" + params);
    //生成线下方案实例
    panelDevice = new PanelDevice(iotId);
    //初始化实例
    panelDevice.init(DemoApplication.this, initCallback);
    //数据下行接口，设置产品属性
    panelDevice.setProperties(params, new IPanelCallback() {
      @Override
      public void onComplete(boolean b, Object o) {
        Log.e(TAG, panelDevice.getIotId() + "，发送数据，结果：" + b);
      }
    });
  }

  /**
   * The reply goes to mMtuResponse, so any call posts a code 0 connect-result message, including
   * calls made outside the connect chain.
   */
  public void setMTUBySize(int iMTU) {
    ClientManager.getClient().requestMtu((nowCtrBLEDevInfo.getAddress()), iMTU, mMtuResponse);
  }

  // true 订阅读通道，false 订阅PID通道
  public void setuuidchinal(boolean readChannel) {
    // Both branches use mNotifyRsp, so a successful subscription here also triggers the MTU
    // request and another connect-result message.
    if (readChannel) {
      ClientManager.getClient().notify(nowCtrBLEDevInfo.getAddress(), mService, mCharacterRead, mNotifyRsp);
    } else {
      ClientManager.getClient().notify(nowCtrBLEDevInfo.getAddress(), mService, mCharacterReadPid, mNotifyRsp);
    }
  }

  /**
   * Static helper that writes the value into the given instance's iMTU and returns that same
   * value.
   */
  public static int setMtu(DemoApplication demoApplication, int data) {
    demoApplication.iMTU = data;
    return data;
  }

  /**
   * Static bridge that lets the connect callback reach the private getProFileInfo on the given
   * instance.
   */
  public static void initGattProfile(DemoApplication demoApplication, BleGattProfile profile) {
    demoApplication.getProFileInfo(profile);
  }

  /**
   * The preference readers return 0, false or "" when a key is missing. onCreate relies on "" to
   * mean that no language or area was stored.
   */
  public int getStyleBySharedPreferences(String strName) {
    return pref.getInt(strName, 0);
  }

  public void saveStyleBySharedPreferences(String strName, int iSave) {
    // commit writes synchronously on the calling thread, so each save is on disk before the method
    // returns.
    SharedPreferences.Editor editor = pref.edit();
    editor.putInt(strName, iSave);
    editor.commit();
  }

  public Boolean getBooleanBySharedPreferences(String strName) {
    return pref.getBoolean(strName, false);
  }

  public void saveBooleanBySharedPreferences(String strName, Boolean bSave) {
    SharedPreferences.Editor editor = pref.edit();
    editor.putBoolean(strName, bSave);
    editor.commit();
  }

  public String getValueBySharedPreferences(String strName) {
    return pref.getString(strName, "");
  }

  public void saveValueBySharedPreferences(String strName, String strSave) {
    SharedPreferences.Editor editor = pref.edit();
    editor.putString(strName, strSave);
    editor.commit();
  }

  public void removeValueBySharedPreferences(String key) {
    SharedPreferences.Editor editor = pref.edit();
    editor.remove(key);
    editor.commit();
  }


  public void registerByCountry(IoTSmart.Country data){
    // A null country is replaced by the built-in default area. The area name is saved before the
    // SDK call, so the first-launch check in onCreate will not run this again, even if the SDK
    // asks for a restart. A restart request is only logged.
    if (data == null){
      /* 暂时里面默认给一个值中国 */
      data = new IoTSmart.Country();
      data.areaName = "中国大陆";
      data.code = "86";
      data.domainAbbreviation = "CN";
      data.isoCode = "CHN";
      data.pinyin = "ZhongGuoDaLu";
    }

    saveValueBySharedPreferences("SELECT_AREA_INFO", data.areaName);

    IoTSmart.setCountry(data, needReboot -> {
      if(needReboot){
        // 可以杀进程重启 App 或者做其他你想做的事
        Log.e("registerByCountry", "registerByCountry,需要重启APP！！！");
      }else{
        Log.e("registerByCountry", "registerByCountry,不需要重启！！！");
      }
    });
  }

  //初始化panel callback
  public IPanelCallback initCallback = new IPanelCallback() {

    // Shared by every panelDevice.init call, and it only logs. String.valueOf(null) returns
    // "null", which is not empty, so the second check fires only for an object whose toString is
    // empty.
    @Override
    public void onComplete(boolean result, Object data) {
      if (!result) {
        ALog.e(TAG, "initSdk fail");
      }

      if (TextUtils.isEmpty(String.valueOf(data))) {
        ALog.e(TAG, "initCallback Object is null");
      }
    }
  };


  // bind通道
  public void bindChannel() {

    // shouldHandle returning true means every downstream topic reaches onCommand. Messages are
    // routed by substrings of the topic: properties, status, notify, and otherwise an
    // upgradeStatus check on the data. The property checks are separate ifs, so one message can
    // fire several of them.
    MobileChannel.getInstance().registerDownstreamListener(false, new IMobileDownstreamListener() {
      @Override
      public void onCommand(String topic, String data) {
        ALog.e(TAG, "数据下行记录外网，Topic = " + topic + ", data=" + data);
        if (topic.indexOf("/thing/properties") >= 0) {//数据上报
          DevModelInfo devModelInfo = JSON.parseObject(data.toString(),DevModelInfo.class);
          String iotId = devModelInfo.getIotId();
          // The checks search the raw JSON text, so the property name appearing anywhere in the
          // payload selects the branch. The value is upper-cased before analysis.
          if (data.indexOf("WIFI_Band")>=0){
            Log.e(TAG, "服务器上报外网：透传数据");
            String wifiMassage = devModelInfo.getItems().getWIFI_Band().getValue().toUpperCase();
            FirstDataAnalysisHelper.getInstance().analysisOriginalInfo(iotId, wifiMassage);
          }
          if (data.indexOf("Dev_Mcu_Ota_Report")>=0){
            Log.e(TAG, "服务器上报：mcu升级进度");
            Log.e("TAG", "updateGradeState:------- ");
            // Dev_Mcu_Ota_Report's value is itself a JSON string, so it is parsed a second time
            // into OTAReportInfo. The property's timestamp is then copied into the result.
            OTAReportInfo otaReportInfo = JSON.parseObject(devModelInfo.getItems().getDev_Mcu_Ota_Report().getValue(), OTAReportInfo.class);
            otaReportInfo.setUpdatatime(devModelInfo.getItems().getDev_Mcu_Ota_Report().getTime());
            WIFIMessageInfo info = new WIFIMessageInfo(WIFIMessageInfo.i_WIFI_PUSH_MCU_OTA_STATE, iotId);
            info.setObjects(otaReportInfo);
            EventBus.getDefault().post(info);
          }
          if (data.indexOf("Dev_Mcu_Ota_State")>=0){
            Log.e(TAG, "服务器上报：mcu是否处于升级繁忙状态");
            int type = devModelInfo.getItems().getDev_Mcu_Ota_State().getValue();
            WIFIMessageInfo info = new WIFIMessageInfo(WIFIMessageInfo.i_WIFI_READ_MCU_OTA_STATE, iotId);
            info.setIParam(type);
            info.setLParam(devModelInfo.getItems().getDev_Mcu_Ota_State().getTime());
          }
        }else if (topic.indexOf("/thing/status") >= 0) {//设备网络状态
          Log.e(TAG, "服务器上报：设备网络状态");
          // A status value of 1 is treated as online. Both the raw value and its timestamp are
          // passed along in the message.
          ResultStatus resultStatus = JSON.parseObject(data.toString(), ResultStatus.class);
          String iotId = resultStatus.getIotId();
          int status = resultStatus.getStatus().getValue();
          WIFIMessageInfo info = new WIFIMessageInfo(WIFIMessageInfo.i_WIFI_CONNECT_STATE, iotId);
          info.setBlParam(status == 1);//在线
          info.setIParam(status);
          info.setLParam(resultStatus.getStatus().getTime());
          EventBus.getDefault().post(info);

        } else if (topic.indexOf("/event/notify") >= 0) {
          if (data.indexOf("\"operation\":\"Bind\"") >= 0) {//绑定新设备
            try {
              String deviceInfo = new JSONObject(data).optJSONObject("value").optString("iotId");
            } catch (JSONException e) {
              e.printStackTrace();
            }
          } else if (data.indexOf("\"operation\":\"Unbind\"") >= 0) {//解绑设备
            Log.e(TAG, "服务器上报：解绑设备");
            try {
              JSONObject value = new JSONObject(data).optJSONObject("value");
              String unbindIoTId = value.optString("iotId");
              String unbindDeviceName = value.optString("deviceName");
              WIFIMessageInfo info = new WIFIMessageInfo(WIFIMessageInfo.i_WIFI_BIND_STATE, unbindIoTId);
              info.setBlParam(false);
              EventBus.getDefault().post(info);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        } else if (data.indexOf("upgradeStatus") >= 0) {//ota升级状态
          // Reached only when the topic matches none of the three patterns above and the data
          // contains upgradeStatus. The whole payload is parsed and posted as an OTA status
          // update.
          DeviceOTAStatusRefresh deviceOTAStatusRefresh = JSON.parseObject(data.toString(),DeviceOTAStatusRefresh.class);
          String iotId = deviceOTAStatusRefresh.getIotId();
          WIFIMessageInfo info = new WIFIMessageInfo(WIFIMessageInfo.i_DEV_OTA_STATUS_UPDATE, iotId);
          info.setObjects(deviceOTAStatusRefresh);
          EventBus.getDefault().post(info);
          Log.e("TAG", "updateGradeState:++++++++ ");
        }
      }

      @Override
      public boolean shouldHandle(String s) {
        return true;
      }
    });
    // The connection listener only logs channel state changes; nothing else reacts to them here.
    MobileChannel.getInstance().registerConnectListener(true, new IMobileConnectListener() {
      @Override
      public void onConnectStateChange(MobileConnectState mobileConnectState) {
        ALog.e(TAG, "通道状态变化，state=" + mobileConnectState);
      }
    });

  }

  /**
   * Subscribes to every event of the given PanelDevice and drops events for any iotId other than
   * the one passed in. Routing mirrors bindChannel but uses the event's topic string and the
   * payload's toString. It also forwards the WiFi_To_APP property, and the messages posted take
   * the iotId from the parsed payload.
   */
  public void regiestneiwangdata(PanelDevice panelDevice, String iotid) {
    Log.e(TAG, "regiestneiwangdata: 注册所有事件////内网");

    panelDevice.subAllEvents(new IPanelEventCallback() {
      @Override
      public void onNotify(String iotId, String ss, Object s) {
        Log.e(TAG, "onNotify内网: "+iotId+"+++++"+ss+"//////"+s);
        if (!iotId.equals(iotid)){
          return;
        }

        String data=s.toString();

        if (ss.indexOf("/thing/properties") >= 0) {//数据上报
          DevModelInfo devModelInfo = JSON.parseObject(data.toString(),DevModelInfo.class);
          String iotId1 = devModelInfo.getIotId();
          if (data.indexOf("WIFI_Band")>=0){
            Log.e(TAG, "服务器上报内网：透传数据");
            String wifiMassage = devModelInfo.getItems().getWIFI_Band().getValue().toUpperCase();
            FirstDataAnalysisHelper.getInstance().analysisOriginalInfo(iotId1, wifiMassage);
          }
          if (data.indexOf("WiFi_To_APP")>=0){
            Log.e(TAG, "服务器上报内网：透传数据WiFi_To_APP");
            String wifiMassage = devModelInfo.getItems().getWiFi_To_APP().getValue().toUpperCase();
            FirstDataAnalysisHelper.getInstance().analysisOriginalInfo(iotId1, wifiMassage);
          }
          if (data.indexOf("Dev_Mcu_Ota_Report")>=0){
            Log.e(TAG, "服务器上报：mcu升级进度");
            Log.e("TAG", "updateGradeState:------- ");
            OTAReportInfo otaReportInfo = JSON.parseObject(devModelInfo.getItems().getDev_Mcu_Ota_Report().getValue(), OTAReportInfo.class);
            otaReportInfo.setUpdatatime(devModelInfo.getItems().getDev_Mcu_Ota_Report().getTime());
            WIFIMessageInfo info = new WIFIMessageInfo(WIFIMessageInfo.i_WIFI_PUSH_MCU_OTA_STATE, iotId1);
            info.setObjects(otaReportInfo);
            EventBus.getDefault().post(info);
          }
          if (data.indexOf("Dev_Mcu_Ota_State")>=0){
            Log.e(TAG, "服务器上报：mcu是否处于升级繁忙状态");
            int type = devModelInfo.getItems().getDev_Mcu_Ota_State().getValue();
            WIFIMessageInfo info = new WIFIMessageInfo(WIFIMessageInfo.i_WIFI_READ_MCU_OTA_STATE, iotId1);
            info.setIParam(type);
            info.setLParam(devModelInfo.getItems().getDev_Mcu_Ota_State().getTime());
          }
        }else if (ss.indexOf("/thing/status") >= 0) {//设备网络状态
          Log.e(TAG, "服务器上报：设备网络状态");
          ResultStatus resultStatus = JSON.parseObject(data.toString(), ResultStatus.class);
          String iotId1 = resultStatus.getIotId();
          int status = resultStatus.getStatus().getValue();
          WIFIMessageInfo info = new WIFIMessageInfo(WIFIMessageInfo.i_WIFI_CONNECT_STATE, iotId1);
          info.setBlParam(status == 1);//在线
          info.setIParam(status);
          info.setLParam(resultStatus.getStatus().getTime());
          EventBus.getDefault().post(info);

        } else if (ss.indexOf("/event/notify") >= 0) {
          if (data.indexOf("\"operation\":\"Bind\"") >= 0) {//绑定新设备
            try {
              String deviceInfo = new JSONObject(data).optJSONObject("value").optString("iotId");
            } catch (JSONException e) {
              e.printStackTrace();
            }
          } else if (data.indexOf("\"operation\":\"Unbind\"") >= 0) {//解绑设备
            Log.e(TAG, "服务器上报：解绑设备");
            try {
              JSONObject value = new JSONObject(data).optJSONObject("value");
              String unbindIoTId = value.optString("iotId");
              String unbindDeviceName = value.optString("deviceName");
              WIFIMessageInfo info = new WIFIMessageInfo(WIFIMessageInfo.i_WIFI_BIND_STATE, unbindIoTId);
              info.setBlParam(false);
              EventBus.getDefault().post(info);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        } else if (data.indexOf("upgradeStatus") >= 0) {//ota升级状态
          DeviceOTAStatusRefresh deviceOTAStatusRefresh = JSON.parseObject(data.toString(),DeviceOTAStatusRefresh.class);
          String iotId1 = deviceOTAStatusRefresh.getIotId();
          WIFIMessageInfo info = new WIFIMessageInfo(WIFIMessageInfo.i_DEV_OTA_STATUS_UPDATE, iotId1);
          info.setObjects(deviceOTAStatusRefresh);
          EventBus.getDefault().post(info);
          Log.e("TAG", "updateGradeState:++++++++ ");
        }
      }
    },new IPanelCallback() {
      @Override
      public void onComplete(boolean b, Object o) {

      }
    });
  }

  public void getProperties(String iotid, String alidevicename) {
    // Records the device name and iotid that the UDP receiver and the TCP check in sendRunnable
    // use.
    this.alidevicename = alidevicename;
    this.alidevicenameiotid = iotid;
    // Only the first device created is cached in oldpanelDevice, and it is never replaced. For
    // example: A creates and caches a device, B creates a new one, and A again reuses the cached
    // device.
    if (oldpanelDevice == null) {
      Log.e(TAG, iotid + "创建paneldevice111：");
      panelDevice = new PanelDevice(iotid);
      oldpanelDevice = panelDevice;
    } else {
      if (oldpanelDevice.getIotId().equals(iotid)) {
        Log.e(TAG, iotid + "创建paneldevice22222：");
        panelDevice = oldpanelDevice;
      } else {
        Log.e(TAG, iotid + "创建paneldevice33333：");
        panelDevice = new PanelDevice(iotid);
      }
    }
    panelDevice.init(DemoApplication.this, initCallback);
    // The response's data field is parsed as ItemsBean. "{}" posts an OTA-state message with 5.
    // Otherwise the OTA state comes from Dev_Mcu_Ota_State, or 5 when absent, and a Dev_Info
    // message is then always posted. That message carries Dev_Mcu_Ota_Report's upgrade_state as
    // text, or "0", plus the OTA-state time when present.
    panelDevice.getProperties(new IPanelCallback() {
      @Override
      public void onComplete(boolean b, @Nullable Object o) {
        Log.e(TAG, panelDevice.getIotId() + "，获取物的属性，结果：" + b + ",o:" + o);
        // With a null result nothing is posted, so listeners get no OTA-state message for that
        // request.
        if (o == null) return;
        try {
          String data = new JSONObject(o.toString()).optString("data");
          DevModelInfo.ItemsBean itemsBean = JSON.parseObject(data, DevModelInfo.ItemsBean.class);
          String iotId1 = panelDevice.getIotId();
          if (data.equals("{}")){
            WIFIMessageInfo info = new WIFIMessageInfo(WIFIMessageInfo.i_WIFI_READ_MCU_OTA_STATE, iotId1);
            info.setIParam(5);
            EventBus.getDefault().post(info);
          }else {
            if (data.indexOf("Dev_Mcu_Ota_State")>=0){
              int type = itemsBean.getDev_Mcu_Ota_State().getValue();
              WIFIMessageInfo info = new WIFIMessageInfo(WIFIMessageInfo.i_WIFI_READ_MCU_OTA_STATE, iotId1);
              info.setIParam(type);
              info.setLParam(itemsBean.getDev_Mcu_Ota_State().getTime());
              EventBus.getDefault().post(info);
            }else {
              WIFIMessageInfo info = new WIFIMessageInfo(WIFIMessageInfo.i_WIFI_READ_MCU_OTA_STATE, iotId1);
              info.setIParam(5);
              EventBus.getDefault().post(info);
            }

            data.indexOf("firmwareVersion");

            if (data.indexOf("Dev_Info")>=0){
              String gubanbenjiancha = itemsBean.getDev_Info().getValue();
              WIFIMessageInfo info = new WIFIMessageInfo(WIFIMessageInfo.i_WIFI_READ_Dev_Info, iotId1);
              if (data.indexOf("Dev_Mcu_Ota_Report")>=0){
                Log.e(TAG, "服务器上报：mcu升级进度");
                OTAReportInfo otaReportInfo = JSON.parseObject(itemsBean.getDev_Mcu_Ota_Report().getValue(), OTAReportInfo.class);
                String value = otaReportInfo.getUpgrade_state()+"";
                info.setStrParam(""+value);
              }else {
                info.setStrParam("0");
              }
              if (itemsBean.getDev_Mcu_Ota_State() != null) info.setLParam(itemsBean.getDev_Mcu_Ota_State().getTime());
              EventBus.getDefault().post(info);
            }else {
              WIFIMessageInfo info = new WIFIMessageInfo(WIFIMessageInfo.i_WIFI_READ_Dev_Info, iotId1);
              if (data.indexOf("Dev_Mcu_Ota_Report")>=0){
                Log.e(TAG, "服务器上报：mcu升级进度");
                OTAReportInfo otaReportInfo = JSON.parseObject(itemsBean.getDev_Mcu_Ota_Report().getValue(), OTAReportInfo.class);
                String value = otaReportInfo.getUpgrade_state()+"";
                info.setStrParam(""+value);
              }else {
                info.setStrParam("0");
              }
              if (itemsBean.getDev_Mcu_Ota_State() != null) info.setLParam(itemsBean.getDev_Mcu_Ota_State().getTime());
              EventBus.getDefault().post(info);
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

}
