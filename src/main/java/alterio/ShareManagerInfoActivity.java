/*
 * Shows the users one device is shared with, lets the manager revoke a share, and can request a
 * share QR code for the device. onCreate reads the device's share list, nickname, device ID and
 * IoT ID from the launching intent and binds that list to a ShareAdapter. Each onResume sends
 * /uc/listBindingByDev and refills the same list on the main thread. Revoking runs in two steps:
 * cancelShare asks for confirmation, then CancelShareByID calls /uc/unbindByManager and drops the
 * matching entry. A receiver registered in onCreate and unregistered in onDestroy listens for
 * "DESTROY" broadcasts about this device.
 */
package alterio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.ilop.demo.DemoApplication;
import com.aliyun.iot.ilop.demo.page.bean.ShareInfo;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import com.paicheng.bms.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import alterio.adapter.ShareAdapter;
import alterio.myView.AreaAddWindowHint;

public class ShareManagerInfoActivity extends BaseActivity implements View.OnClickListener {
    public ImageView imgQrCodeSharing;
    public ListView
            m_lvDevice = null;
    public ShareAdapter shareAdapter = null;
    /**
     * The same list instance is handed to ShareAdapter, so every refresh changes it in place and
     * then notifies the adapter. Assigning a new list here would leave the adapter showing the old
     * one.
     */
    public ArrayList<ShareInfo> shareInfoArrayList;
    /**
     * All three are set from intent extras in onCreate. strIotID identifies the device in every
     * request and in the broadcast check.
     */
    public String strNickName = "", strDeviceID = "", strIotID = "";
    public String TAG = "ShareManagerInfoActivity";
    /**
     * When a "DESTROY" broadcast's nowCheckDevIotID equals this screen's device, it asks
     * MainActivity to show its add-device window. Broadcasts about other devices are ignored.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("DESTROY")) {
                String strIotID = intent.getStringExtra("nowCheckDevIotID");
                if (strIotID.equals(ShareManagerInfoActivity.this.strIotID))
                    MainActivity.getInstance().showAreaAddWindowAddDevice(context);
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_manager);
        findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // The "shareList" extra must be a non-null ArrayList of ShareInfo. Sorting it compiles
        // only because ShareInfo is Comparable, and it gives the first render the same order later
        // refreshes use.
        shareInfoArrayList=(ArrayList<ShareInfo>) getIntent().getSerializableExtra("shareList");
        Collections.sort(shareInfoArrayList);
        Log.e(TAG, "onCreate: "+shareInfoArrayList.size());
        strNickName = getIntent().getStringExtra("nickName");
        strDeviceID = getIntent().getStringExtra("deviceID");
        strIotID = getIntent().getStringExtra("deviceIotID");
        TextView tvName = findViewById(R.id.tvName);
        TextView tvID = findViewById(R.id.tvID);
        tvName.setText(DemoApplication.getInstance().getString(R.string.she_bei2)+strNickName);
        tvID.setText("ID："+strDeviceID);
        m_lvDevice = (ListView) findViewById(R.id.device_list);
        // The adapter receives the activity as well as the list, presumably so its rows can call
        // back into methods such as cancelShare.
        shareAdapter = new ShareAdapter(shareInfoArrayList, this);
        m_lvDevice.setAdapter(shareAdapter);
        // This registration is paired with unregisterReceiver in onDestroy.
        reciverBand();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume also updates the list when the user returns from another
        // screen, such as ShareDeviceActivity.
        ShareManage();
    }

    /**
     * Fetches the current bindings of strIotID and replaces the list contents with the server's
     * copy.
     */
    private void ShareManage() {
        // 请求参数
        HashMap<String, Object> objectHashMap;
        objectHashMap = new HashMap<String, Object>();
        objectHashMap.put("iotId", strIotID);

        // 构造通用请求实例
        String api = "/uc/listBindingByDev";
        String api_ver = "1.0.2";
        IoTRequestBuilder requestBuilder = null;
        requestBuilder = new IoTRequestBuilder()
                .setPath(api)
                .setApiVersion(api_ver)
                .setAuthType("iotAuth")
                .setParams(objectHashMap);

        IoTRequest request = requestBuilder.build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                showToast(e.getMessage());
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                /*
                 * 解析拿到设备的分享列表
                 */
                int code = ioTResponse.getCode();
                String message = ioTResponse.getLocalizedMsg();

                // On a non-200 code the localized message is shown and the displayed list is left
                // unchanged.
                if (code != 200) {
                    showToast(message);
                    return;
                }
                final JSONObject object = (JSONObject) ioTResponse.getData();
                try {

                    // The response's "data" array is parsed by fastjson into ShareInfo objects. A
                    // missing "data" key throws JSONException, which is only printed.
                    final List<ShareInfo> products = JSON.parseArray(object.getJSONArray("data").toString(), ShareInfo.class);
                    ArrayList<ShareInfo> shareInfoList = new ArrayList<>();
                    shareInfoList.addAll(products);
                    // handler was created on the main thread, so the posted block changes the
                    // adapter's backing list and notifies it on the UI thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing and re-adding, rather than reassigning, keeps the adapter's
                            // reference valid. Sorting again restores the order used in onCreate.
                            shareInfoArrayList.clear();
                            shareInfoArrayList.addAll(shareInfoList);
                            Collections.sort(shareInfoArrayList);
                            shareAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Requests a share QR key covering only this device, with an empty scene list. The loading
     * dialog stays up until the callback answers.
     */
    private void onQrCodeSharing() {
        // 请求参数
        loadingDialog.show();
        HashMap<String, Object> objectHashMap;
        objectHashMap = new HashMap<>();
        List<String> iotIdList = new ArrayList<>();
        List<String> sceneIdList = new ArrayList<>();
        iotIdList.add(strIotID);
        objectHashMap.put("iotIdList", iotIdList);
        objectHashMap.put("sceneIdList", sceneIdList);

        // 构造通用请求实例
        String api = "/uc/generateShareQrCode";
        String api_ver = "1.0.6";
        IoTRequestBuilder requestBuilder = null;
        requestBuilder = new IoTRequestBuilder()
                .setPath(api)
                .setApiVersion(api_ver)
                .setAuthType("iotAuth")
                .setParams(objectHashMap);

        IoTRequest request = requestBuilder.build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        shortTips(e.getMessage());
                    }
                });

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                ALog.d(TAG, "onResponse registerVirtualDevice");
                // The dialog is dismissed before the code is checked, so both success and error
                // close it.
                loadingDialog.dismiss();
                int code = ioTResponse.getCode();
                String message = ioTResponse.getLocalizedMsg();

                if (code != 200) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            shortTips(message);
                        }
                    });

                } else {
                    try {
                        final JSONObject object = (JSONObject) ioTResponse.getData();
                        // On success, the returned qrKey, the nickname and the IoT ID are passed
                        // to ShareDeviceActivity, which shows the code.
                        Intent intent = new Intent(getApplicationContext(), ShareDeviceActivity.class);
                        intent.putExtra("qrKey", object.getString("qrKey"));
                        intent.putExtra("deviceName", strNickName);
                        intent.putExtra("iotId", strIotID);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void reciverBand() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("DESTROY");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 取消分享
     * <p>
     * iotIdList|array.<string>|Y|设备IoTId的列表
     * <p>
     * targetIdentityId|string|Y|共享用户的身份串
     */
    public void CancelShareByID(final String strIdentityID) {
        // Revokes strIdentityID's binding to this device only. Every path through the callback
        // dismisses the loading dialog shown here.
        loadingDialog.show();
        HashMap<String, Object> objectHashMap;
        objectHashMap = new HashMap<String, Object>();
        List<String> iotIdList = new ArrayList<>();
        iotIdList.add(strIotID);

        objectHashMap.put("iotIdList", iotIdList);
        objectHashMap.put("targetIdentityId", strIdentityID);

        // 构造通用请求实例
        String api = "/uc/unbindByManager";
        String api_ver = "1.0.2";
        IoTRequestBuilder requestBuilder = null;
        requestBuilder = new IoTRequestBuilder()
                .setPath(api)
                .setApiVersion(api_ver)
                .setAuthType("iotAuth")
                .setParams(objectHashMap);

        IoTRequest request = requestBuilder.build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {

            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        showToast(e.getMessage());
                    }
                });

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                int code = ioTResponse.getCode();
                final String message = ioTResponse.getLocalizedMsg();

                // On failure the server message is shown and the list is not touched.
                if (code != 200) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            showToast(message);
                        }
                    });
                    return;
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            showToast(DemoApplication.getInstance().getString(R.string.chexiao_chenggong));
                            // Removes only the first entry whose identity matches, ignoring case.
                            // Breaking right after remove stops the for-each iterator from
                            // advancing past a structural change, which would throw
                            // ConcurrentModificationException. For example, with [A, B, C],
                            // revoking "b" removes B and stops, leaving [A, C].
                            for (ShareInfo shareInfo : shareInfoArrayList) {
                                if (shareInfo.getIdentityId().equalsIgnoreCase(strIdentityID)) {
                                    shareInfoArrayList.remove(shareInfo);
                                    break;
                                }
                            }
                            shareAdapter.updateList();
                        }
                    });
                }

            }
        });
    }

    public void shortTips(String title) {
        Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
    }

    /**
     * 取消分享
     *
     * @param strIdentityID
     */
    public void cancelShare(final String strIdentityID) {
        // The revoke is sent only when the dialog's confirm callback fires; its string argument is
        // ignored. Cancelling does nothing, so the list stays as it is.
        new AreaAddWindowHint(mContext, R.style.ASlideDialog, "系统提示",
                new AreaAddWindowHint.PeriodListener() {
                    @Override
                    public void refreshListener(String str) {
                        CancelShareByID(strIdentityID);
                    }

                    @Override
                    public void cancelListener() {
                    }
                }, DemoApplication.getInstance().getString(R.string.chexiao_quanxian), false).show();
    }

    /**
     * These static accessors return fields of the given instance without copying them.
     * getShareInfoArrayList hands out the adapter's live list.
     */
    public static String getTag(ShareManagerInfoActivity param) {
        return param.TAG;
    }

    public static String getStrNickName(ShareManagerInfoActivity param) {
        return param.strNickName;
    }

    public static ShareAdapter getShareAdapter(ShareManagerInfoActivity param) {
        return param.shareAdapter;
    }

    public static ArrayList getShareInfoArrayList(ShareManagerInfoActivity param) {
        return param.shareInfoArrayList;
    }

    public static String getStrIotId(ShareManagerInfoActivity param) {
        return param.strIotID;
    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper. It is used only for post, and handleMessage adds no behaviour.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

}
