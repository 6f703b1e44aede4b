/*
 * Start screen where the user chooses BLE or Wi-Fi control, switches language, opens the privacy
 * policy and is prompted to update. onCreate wires the buttons, registers a receiver and starts a
 * version check. The update dialog's confirm button pings the internet and hands the outcome to
 * mHandler2, which opens one of two download pages. The Wi-Fi button and the receiver's reconnect
 * action both go through wifiLogin, which logs in with the stored credentials and then logs in to
 * the SDK with the returned code before opening MainActivity. onDestroy unregisters the receiver
 * and drops pending handler messages.
 */
package ObreDex

import ObreDex.data.ChackappversionBean
import ObreDex.utils.LocaleUtils
import ObreDex.utils.NetlinkUtils
import ObreDex.view.CheckappDailog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.aliyun.iot.aep.sdk.login.ILoginCallback
import com.aliyun.iot.aep.sdk.login.LoginBusiness
import com.aliyun.iot.ilop.demo.DemoApplication
import com.aliyun.iot.ilop.demo.page.ilopmain.FirstActivity
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity
import com.google.gson.Gson
import com.lzy.okgo.model.Response
import com.paicheng.bms.R

import java.util.Locale

import alterio.BaseActivity
import alterio.accountInfo.MyLoginActivity
import alterio.data.Privacypolicybean
import alterio.http.HttpHelperByUser
import alterio.myView.SelectyuyanDailog
import alterio.util.BaseVolume

class SelectCtrTypeActivity : BaseActivity() {
    val TAG = "SelectCtrTypeActivity"
    var connectivityManager: ConnectivityManager? = null
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity, and messages posted from the ping callback start their activity on
     * that thread. what 100 opens the store listing; any other value opens the fallback download
     * page.
     */
    var mHandler2: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 100) { ///Google Play 下载
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data =
                    Uri.parse("https://play.google.com/store/apps/details?id=com.paicheng.bms")
                // Restricting the view intent to this package makes the listing open in that store
                // app instead of a browser.
                intent.setPackage("com.android.vending")
                startActivity(intent)
            } else { ///蒲公英下载
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.pgyer.com/APP_ID"))
                startActivity(intent)

            }
        }
    }
    /**
     * Handles two actions: the app's own AUTO_GOTO_WIFI request re-runs wifiLogin(true), and a
     * system locale change restarts FirstActivity and finishes this screen.
     */
    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            //重连wifi
            if (intent.action.equals("AUTO_GOTO_WIFI")) {
                wifiLogin(true)
            }

            //切换语言
            if (intent?.action.equals(Intent.ACTION_LOCALE_CHANGED)) {
                Log.e("TAG", "onReceive:  yuyanqiehaun ")
                startActivity(
                    Intent(this@SelectCtrTypeActivity.context, FirstActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                )
                finish()
            }
        }
    }


    /**
     * Time of the last back press that showed the toast. It starts at construction, so a back
     * press within 1.5 s of the activity being created exits at once.
     */
    private var time = System.currentTimeMillis()
    public override fun onBackPressed() {
        // Example: a first press at t=5000 ms shows the toast and stores 5000. A second press at
        // 6000 ms gives 1000 ≤ 1500 and exits. A press at 7000 ms instead gives 2000 and only
        // shows the toast again.
        if (System.currentTimeMillis() - time > 1500) {
            time = System.currentTimeMillis()
            Toast.makeText(this, "双击退出应用", Toast.LENGTH_SHORT).show()
        } else {
            // Bringing up the home screen sends the task to the background, and
            // super.onBackPressed then finishes this activity.
            val home = Intent(Intent.ACTION_MAIN)
            home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            home.addCategory(Intent.CATEGORY_HOME)
            startActivity(home)
            super.onBackPressed()
        }
    }


    /**
     * Needed because getinfo, called from the privacy-policy click, reads Configuration.locales,
     * which exists from API 24.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_ctr_type)

        // 1 shl 3 equals Paint.UNDERLINE_TEXT_FLAG, so the paint's flags become just the underline
        // bit, replacing any flags it had before.
        findViewById<TextView>(R.id.tvYinSi).paint.flags = (Paint.UNDERLINE_TEXT_FLAG or (1 // 下划线
                shl 3))
        findViewById<TextView>(R.id.tvVerInfo).setText(
            "V " + BaseVolume.getVersion(
                context
            )
        )
        findViewById<TextView>(R.id.tvyuyan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                deviceSelectMenu()

            }
        })
        //隐私政策
        findViewById<TextView>(R.id.tvYinSi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getinfo()
            }
        })
        findViewById<LinearLayout>(R.id.llBLE).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Stores the chosen control mode before leaving the screen; here it is BLE.
                DemoApplication.getInstance().saveValueBySharedPreferences(
                    "SHARED_SELECT_TYPE",
                    "SHARED_SELECT_TYPE_BLE"
                )
                startActivity(
                    Intent(
                        this@SelectCtrTypeActivity,
                        ScanBLEByCtrActivity::class.java
                    )
                )
            }
        })
        val llWifiButton: LinearLayout = findViewById<LinearLayout>(R.id.llWifi)
        llWifiButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                DemoApplication.getInstance().saveValueBySharedPreferences(
                    "SHARED_SELECT_TYPE",
                    "SHARED_SELECT_TYPE_WIFI"
                )
                // Wi-Fi mode needs a logged-in account, so the stored credentials are tried first;
                // see wifiLogin.
                wifiLogin(true)
            }
        })
        // Registration here is paired with unregisterReceiver in onDestroy. Unregistering a
        // receiver that was never registered throws.
        reciverBand()
        chackapptohttp()
        DemoApplication.getInstance().receiveMessage()
    }

    /**
     * 检查
     */
    private fun chackapptohttp() {
        // Fetches the latest version for the current language. On error nothing is shown.
        HttpHelperByUser.getInstance().CheckAppVersions(
            this,
            DemoApplication.getInstance().getLanguage(),
            object : HttpHelperByUser.HttpHelperCallBack {
                override fun onSuccess(iCode: Int, strResultInfo: Any) {
                    var b: ChackappversionBean = strResultInfo as ChackappversionBean
                    // A response without data skips the comparison and the dialog.
                    if (b.data == null) return
                    var version = BaseVolume.getVersion(DemoApplication.getInstance())
                    var version2: String = b.data.version
                    Log.e(TAG, "onSuccess: " + version + "//////" + version2)
                    // This is plain string inequality, not an ordering. A local "1.2.0" against a
                    // server "1.2.1" prompts, and so would a local "1.3.0" against "1.2.1".
                    if (version != version2) {
                        showcheckappversion(b)
                    }
                }

                override fun onError(iCode: Int, strErrorInfo: String) {

                }
            })
    }

    /**
     * 版本更新
     */
    private fun showcheckappversion(b: ChackappversionBean) {
        // Server version handed to the dialog as its last argument; it stays empty when data is
        // null.
        var sever_version: String = ""
        if (b.data != null) {
            sever_version = b.data.version
        }
        CheckappDailog(context, 0, "",
            object : CheckappDailog.PeriodListener {
                override fun cancelListener(string: String?) {
                    // Cancelling a forced update closes this screen. For an optional update
                    // nothing more happens here.
                    if (b.data != null) {
                        if (b.data.isForceUpdate) {
                            finish()
                        }
                    }
                }

                override fun refreshListener(string: String?) {
                    loadingDialog.showAndMsg("")
//        ping外网   连接成功谷歌下载   失败 蒲公英下载
                    NetlinkUtils.pingWan(object : NetlinkUtils.CheckNetWanListener {
                        override fun onCheckNetWan(isWan: Boolean, strInfo: String?) {
                            if (isWan) {
                                mHandler2.sendEmptyMessage(100)
                            } else {
                                mHandler2.sendEmptyMessage(200)
                            }
                        }
                    })
                }

            }, sever_version
        ).show()
    }


    /**
     * Bottom language picker: index 0 selects Chinese and 1 selects US English. Any other index
     * changes nothing.
     */
    private fun deviceSelectMenu() {
        SelectyuyanDailog(context, R.style.BottomDialog, 0, object : SelectyuyanDailog.PeriodListener {
            override fun refreshListener(number: Int) {
                when (number) {
                    0 -> switchAppLanguage(Locale.CHINESE)
                    1 -> switchAppLanguage(Locale.US)
                }
            }
        }).show()
    }

    /**
     * Applies the locale, then relaunches FirstActivity with NEW_TASK|CLEAR_TASK. This finishes
     * every activity in the task, including this one, so all screens are recreated under the new
     * locale.
     */
    private fun switchAppLanguage(locale: Locale) {
        LocaleUtils.changeAppLanguage(locale, context);
        startActivity(
            Intent(context, FirstActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    /**
     * @param b
     * 重连
     */
    private fun wifiLogin(b: Boolean) {
        // Auto-login runs only when the auto-login flag is set and both the stored phone and
        // password are non-empty; otherwise the user goes to MyLoginActivity. b gates the second
        // step: with false, a successful server login does nothing further. Every caller here
        // passes true.
        val isAutoLogin: Boolean =
            DemoApplication.getInstance().getBooleanBySharedPreferences("SHARED_AUTO_LOGIN")
        val userPhone: String =
            DemoApplication.getInstance().getValueBySharedPreferences("SHARED_USER_PHONE")
        val userPwd: String =
            DemoApplication.getInstance().getValueBySharedPreferences("SHARED_USER_PWD")
        if (isAutoLogin && userPhone.isNotEmpty() && userPwd.isNotEmpty()) {
            HttpHelperByUser.getInstance().loginUser(
                true, this@SelectCtrTypeActivity,
                userPhone,
                userPwd,
                object : HttpHelperByUser.HttpHelperCallBack {
                    override fun onSuccess(iCode: Int, strResultInfo: Any) {
                        if (b) {
                            loadingDialog.showAndMsg(
                                resources.getString(R.string.yanzhengzhanghao)
                            )
                            // The server result, as a string, is used as the auth code for the SDK
                            // login. Success opens MainActivity; failure shows the code and
                            // message and falls back to MyLoginActivity.
                            LoginBusiness.authCodeLogin(strResultInfo.toString(),
                                object : ILoginCallback {
                                    override fun onLoginSuccess() {
                                        loadingDialog.dismiss()
                                        startActivity(
                                            Intent(
                                                context,
                                                MainActivity::class.java
                                            )
                                        )
                                    }

                                    override fun onLoginFailed(code: Int, message: String) {
                                        loadingDialog.dismiss()
                                        Log.e(
                                            "MyLoginActivity",
                                            "authCodeLogin,code: " + code + ", str: " + message
                                        )
                                        showToast(
                                            "authCodeLogin,code: " + code + ", str: " + message
                                        )
                                        startActivity(
                                            Intent(
                                                context,
                                                MyLoginActivity::class.java
                                            )
                                        )
                                    }
                                })
                        }
                    }

                    override fun onError(iCode: Int, strErrorInfo: String) {
                        resources.getString(R.string.wangluoyichang)
                        // Any server-login error shows "code:message" and sends the user to the
                        // manual login screen.
                        showToast(
                            iCode.toString() + ":" + strErrorInfo
                        )
                        startActivity(Intent(context, MyLoginActivity::class.java))
                    }
                })
        } else {
            startActivity(Intent(this@SelectCtrTypeActivity, MyLoginActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mBroadcastReceiver)

        DemoApplication.getInstance().closeSocket()
        // Drops pending 100/200 download messages so no activity is started after this one is
        // destroyed.
        mHandler2.removeCallbacksAndMessages(null);
    }

    private fun reciverBand() {
        var intentFilter = IntentFilter()
        intentFilter.addAction("AUTO_GOTO_WIFI")
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED)
        // RECEIVER_NOT_EXPORTED stops other apps from delivering AUTO_GOTO_WIFI to this receiver.
        registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
    }


    @RequiresApi(Build.VERSION_CODES.N)
    private fun getinfo() {
        var locale = Resources.getSystem().configuration.locales.get(0)
        var savedLanguage = DemoApplication.getInstance().getValueBySharedPreferences("yuyan")
        // An empty saved "yuyan" value means no language was chosen in the app, so the first
        // system locale is used. Otherwise the saved code builds the locale.
        if (savedLanguage == "") {
            var configuration = Resources.getSystem().configuration
            locale = configuration.locales.get(0)
        } else {
            locale = Locale(savedLanguage)
        }
        var language = locale.language
        // Only the first two letters are compared, and everything except "en" maps to "cn". For
        // example, "en" gives "en", while "fr" or "zh" gives "cn".
        language = language.substring(0, 2)
        if (language.equals("en")) {
            language = "en"
        } else {
            language = "cn"
        }
        HttpHelperByUser.getInstance().getinfo(
            this@SelectCtrTypeActivity,
            language,
            object : HttpHelperByUser.HttpHelperCallBack2 {
                override fun onSuccess(iCode: Int, response: Response<String>?) {
                    // The response body is parsed into Privacypolicybean. Its data content becomes
                    // the weburl extra and its name the tital extra for WebActivity. Errors are
                    // ignored, so a failed request leaves the screen unchanged.
                    val privacypolicybean = Gson().fromJson<Privacypolicybean>(
                        response?.body(),
                        Privacypolicybean::class.java
                    )

                    Log.e("TAG", "onSuccess: " + Gson().toJson(privacypolicybean))
                    var inten = Intent(context, WebActivity::class.java)
                    inten.putExtra("weburl", privacypolicybean.data.content)
                    inten.putExtra("tital", privacypolicybean.data.name)
                    startActivity(inten)
                }

                override fun onError(iCode: Int, strErrorInfo: String) {
                }
            })
    }


}
