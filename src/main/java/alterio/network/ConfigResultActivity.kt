/*
 * Shows the result of adding a device, using the "isBindSuccess" intent extra that onCreate reads
 * before initView builds the screen. On success it shows the device ID and a name field, and the
 * next button either sends the typed nickname to the /uc/setDeviceNickName IoT API or, when the
 * field is empty, closes at once. Each completed success broadcasts BIND_DEV_SUCCESS within this
 * package, sets HomeFragment's pagetag to the iotId and saves the current time under
 * "peiwangtime". On failure it shows the failure code and message, and the button stores the
 * pagetag and the time and then closes.
 */
package alterio.network

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder
import com.aliyun.iot.demo.R
import com.aliyun.iot.ilop.demo.DemoApplication
import alterio.BaseActivity
import alterio.HomeFragment

class ConfigResultActivity : BaseActivity() {

    /**
     * Set once in onCreate before initView runs, because initView picks the whole layout state and
     * both click behaviours from it.
     */
    private var isBindSuccess = false;
    /**
     * Filled only on the success path. After a failure it stays empty, so the failure button sets
     * pagetag to an empty string.
     */
    private var strIotId = ""

    private fun initView() {
        val tvExit = findViewById<TextView>(R.id.tvDelete)
        tvExit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if(isBindSuccess){
                    // The exit button only broadcasts. Unlike the next button, it does not set
                    // pagetag or save the time.
                    sendBroadcast(Intent("BIND_DEV_SUCCESS").setPackage(getPackageName()))
                }

                finish()
            }
        })

        if(isBindSuccess){
            //成功
            (findViewById<TextView>(R.id.tvBindResult)).text = resources.getString(com.paicheng.bms.R.string.tianjiachengong)
            (findViewById<TextView>(R.id.tvBindResult)).setTextColor(resources.getColor(com.paicheng.bms.R.color.pc_default_blue))
            (findViewById<ImageView>(R.id.imgBindResult)).setImageResource(com.paicheng.bms.R.drawable.img_add_success)
            (findViewById<LinearLayout>(R.id.llAddFail)).visibility = View.GONE
            (findViewById<LinearLayout>(R.id.llAddSuccess)).visibility = View.VISIBLE
            (findViewById<TextView>(R.id.tvDevID)).text = intent.getStringExtra("strDevID")
            // A success intent must carry strIotId, because the !! throws NullPointerException
            // when the extra is missing.
            strIotId = intent.getStringExtra("strIotId")!!;
            (findViewById<Button>(R.id.btnNext)).text = resources.getString(com.paicheng.bms.R.string.baocun)
            (findViewById<EditText>(R.id.edName)).setText("SmartBMS");
        }
        else {
            //失败
            val strFailCode = intent.getStringExtra("strFailCode")
            val strFailMsg = intent.getStringExtra("strFailMsg")
            (findViewById<TextView>(R.id.tvBindResult)).text = resources.getString(com.paicheng.bms.R.string.tianjiashibai)
            (findViewById<TextView>(R.id.tvBindResult)).setTextColor(resources.getColor(com.paicheng.bms.R.color.pc_default_red))
            (findViewById<ImageView>(R.id.imgBindResult)).setImageResource(com.paicheng.bms.R.drawable.img_add_fail)
            (findViewById<LinearLayout>(R.id.llAddFail)).visibility = View.VISIBLE
            (findViewById<LinearLayout>(R.id.llAddSuccess)).visibility = View.GONE
            (findViewById<TextView>(R.id.tvFailCode)).text = strFailCode.toString()
            (findViewById<TextView>(R.id.tvFailMsg)).text = strFailMsg.toString()
            (findViewById<Button>(R.id.btnNext)).text = resources.getString(com.paicheng.bms.R.string.chognshi);
        }
        val btnConfig = findViewById<Button>(R.id.btnNext)
        btnConfig.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if(isBindSuccess){
                    //成功
                    val newName = findViewById<EditText>(R.id.edName).text.toString()
                    // An empty name skips the network call and goes straight to the same finishing
                    // steps that a successful rename uses.
                    if(newName != ""){
                        updateDevName(newName)
                    }
                    else{
                        sendBroadcast(Intent("BIND_DEV_SUCCESS").setPackage(getPackageName()))
                        HomeFragment.getInstance().pagetag = strIotId
                        DemoApplication.getInstance().saveValueBySharedPreferences("peiwangtime", System.currentTimeMillis().toString())
                        finish()
                    }
                }
                else{
                    //失败
                    HomeFragment.getInstance().pagetag = strIotId
                    DemoApplication.getInstance().saveValueBySharedPreferences("peiwangtime", System.currentTimeMillis().toString())
                    finish()
                }
            }
        })
    }

    /**
     * Shows a loading dialog and sends the rename request. Each callback hands its work to
     * handler2, which first dismisses the dialog. Only a 200 response closes the screen; a failure
     * or any other code leaves it open with a toast, so the user can press next again.
     */
    private fun updateDevName(strNewName: String) {
        showLoading(resources.getString(com.paicheng.bms.R.string.qingshaohou))

        val params: MutableMap<String, Any?> = HashMap()
        // groupId is sent as an explicit null, next to the device's iotId and the new nickname.
        params["groupId"] = null
        params["iotId"] = strIotId
        params["nickName"] = strNewName


        val request = IoTRequestBuilder()
            .setPath("/uc/setDeviceNickName")
            .setScheme(Scheme.HTTPS)
            .setApiVersion("1.0.2")
            .setAuthType("iotAuth")
            .setParams(params)
            .build()

        // The request is built with the "iotAuth" auth type, so it runs against the SDK's current
        // login session.
        val ioTAPIClientImpl = IoTAPIClientFactory().getClient()
        ioTAPIClientImpl.send(request,object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                handler2.post {
                    dismissLoadingDialog()

                    // A transport failure shows only the exception message and leaves
                    // isBindSuccess and the screen unchanged.
                    showToast(e.message.toString())
                }
            }
            override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                handler2.post {
                    dismissLoadingDialog()

                    val status = ioTResponse.code
                    val strMsg = ioTResponse.localizedMsg
                    // Only code 200 counts as success. For example, a 401 produces a toast that
                    // starts with "401::" and the screen stays open.
                    if(status == 200){
                        sendBroadcast(Intent("BIND_DEV_SUCCESS").setPackage(getPackageName()))
                        HomeFragment.getInstance().pagetag = strIotId
                        DemoApplication.getInstance().saveValueBySharedPreferences(
                            "peiwangtime", System.currentTimeMillis().toString())
                        finish()
                    }
                    else{
                        showToast(status.toString() + "::" + strMsg + strMsg)
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(com.paicheng.bms.R.layout.activity_config_result);

        // The default is false, so an intent without this extra shows the failure view.
        isBindSuccess = intent.getBooleanExtra("isBindSuccess", false)

        initView()
    }

    override fun onDestroy() {
        super.onDestroy();
    }
}
