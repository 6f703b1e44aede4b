/*
 * Collects the Wi-Fi name and password to send to the Bluetooth device picked on the scan screen,
 * whose MAC is shown at the top. The fields are filled from the current Wi-Fi connection and a
 * password saved under that network name. They are refilled each time the screen resumes and on
 * every connectivity broadcast, and cleared when the active network is missing or not Wi-Fi. Next
 * passes both values to WaitConfigActivity and closes this screen. The receiver registered in
 * onCreate must be unregistered in onDestroy.
 */
package alterio.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.aliyun.iot.demo.R
import com.aliyun.iot.ilop.demo.DemoApplication

import alterio.BaseActivity
import alterio.util.BaseVolume

class ConnectWifiActivity : BaseActivity() {

    /**
     * One watcher is shared by both fields, so editing either one rechecks the SSID. Next is
     * enabled only while the SSID text is not empty. A password alone, or an empty password with
     * an SSID, has no effect on the result.
     */
    var changeTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val edtSSID = findViewById(R.id.edSSID) as EditText
            val b = !edtSSID.text.toString().equals("")
            val btnNext = findViewById(R.id.btnNext) as Button
            btnNext.isEnabled = b
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private val myNetReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts that carry no action are ignored.
            val action: String = intent.getAction() ?: return

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE)
                        as ConnectivityManager

                val info = connectivityManager.activeNetworkInfo

                // Only a Wi-Fi connection fills in the credentials; otherwise they are cleared
                if (info != null && info.isAvailable()) {
                    if (info.type == ConnectivityManager.TYPE_WIFI) {
                        // On Wi-Fi, both fields are overwritten with the current SSID and its
                        // saved password, discarding anything the user typed.
                        getSSIDInfo()
                    } else {
                        val edtSSID = findViewById(R.id.edSSID) as EditText
                        edtSSID.setText("")
                        val edtPwd = findViewById(R.id.edPWD) as EditText
                        edtPwd.setText("")
                    }
                } else {
                    val edtSSID = findViewById(R.id.edSSID) as EditText
                    edtSSID.setText("")
                    val edtPwd = findViewById(R.id.edPWD) as EditText
                    edtPwd.setText("")
                }
            }
        }
    }

    /**
     * Setting the text here fires the shared watcher, so Next follows whether an SSID was found.
     */
    private fun getSSIDInfo() {
        val ssid = BaseVolume.getWIFISSID(mContext)
        Log.e("网络监测", "当前网络为wifi，ssid=" + ssid)

        val edtSSID = findViewById(R.id.edSSID) as EditText
        edtSSID.setText(ssid)

        // Password previously stored for this SSID
        val strPWD =
            DemoApplication.getInstance().getValueBySharedPreferences("SHARED_CONNECT_WIFI_SSID+$ssid")
        val edtPwd = findViewById(R.id.edPWD) as EditText
        edtPwd.setText(strPWD)
    }

    private fun initView() {
        val textView: TextView = findViewById(R.id.tvDelete) as TextView
        textView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        val imgChangeWifi: ImageView = findViewById(R.id.imgChangeWifi) as ImageView
        imgChangeWifi.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        })

        val tvWillAddDev: TextView = findViewById(R.id.tvWillAddDev) as TextView
        // Shows the MAC of the device currently selected on the scan screen. This depends on that
        // screen's instance still holding a selection.
        tvWillAddDev.setText(ScanBLEDevActivity.getInstance().getNowSelectBLEDev().strMac.toString())

        val btnNext = findViewById(R.id.btnNext) as Button
        btnNext.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val edtSSID = findViewById(R.id.edSSID) as EditText
                val strSSID = edtSSID.text.toString()
                val edtPWD = findViewById(R.id.edPWD) as EditText
                val strPWD = edtPWD.text.toString()

                // The extras are read by WaitConfigActivity under the keys strSSID and strPWD, and
                // the values are sent exactly as typed.
                startActivity(
                    Intent(mContext, WaitConfigActivity().javaClass)
                        .putExtra("strSSID", strSSID)
                        .putExtra("strPWD", strPWD)
                )
                // Finishing here removes this screen from the back stack, so going back from the
                // wait screen does not return to it.
                finish()
            }
        })

        val edtSSID = findViewById(R.id.edSSID) as EditText
        edtSSID.addTextChangedListener(changeTextWatcher)

        val edtPWD = findViewById(R.id.edPWD) as EditText
        edtPWD.addTextChangedListener(changeTextWatcher)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.paicheng.bms.R.layout.activity_connect_wifi)
        initView()


        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Registered with RECEIVER_NOT_EXPORTED, so broadcasts from other apps are not delivered
        // while system connectivity broadcasts still are.
        registerReceiver(myNetReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate. Without it the receiver would outlive the
        // activity.
        unregisterReceiver(myNetReceiver)
    }


    override fun onResume() {
        super.onResume()
        // This runs on every return to the screen, including after the Wi-Fi settings opened by
        // imgChangeWifi. It replaces any edits with the current network's values.
        this.getSSIDInfo()
    }
}
