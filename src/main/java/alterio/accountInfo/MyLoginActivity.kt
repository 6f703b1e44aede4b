/*
 * Signs a user in through two stages. The phone and password go to HttpHelperByUser.loginUser, and
 * its success result, turned into a string code, is passed to LoginBusiness.authCodeLogin.
 * onCreate prefills the phone from shared preferences, wires the buttons and sets the IoTSmart
 * country each time the screen is created. strPhone and strPwd are shared state, filled from the
 * fields on each tap and saved with an auto-login flag only after the second stage succeeds.
 * Registration results come back through onActivityResult under request codes 777 and 999.
 */
package alterio.accountInfo

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.aliyun.iot.aep.sdk.IoTSmart
import com.aliyun.iot.aep.sdk.login.ILoginCallback
import com.aliyun.iot.aep.sdk.login.LoginBusiness
import com.aliyun.iot.ilop.demo.DemoApplication
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity
import com.paicheng.bms.R
import alterio.BaseActivity
import alterio.http.HttpHelperByUser

class MyLoginActivity : BaseActivity() {
    /**
     * If LoginBusiness already reports a session, it goes straight to MainActivity. Otherwise it
     * starts the LoginBusiness login, and the callback either toasts the failure text or opens
     * MainActivity. Passing 0, 0 to overridePendingTransition after finish turns off the
     * transition animation.
     */
    private fun gotoLoginActivity() {
        if (LoginBusiness.isLogin()) {
            val intent2 = Intent(this@MyLoginActivity, MainActivity::class.java)
            startActivity(intent2)
            finish()
            overridePendingTransition(0, 0)
        } else {
            val callback: ILoginCallback = object : ILoginCallback {
                override fun onLoginFailed(i: Int, s: String) {
                    showToast("登录失败：$s")
                }

                override fun onLoginSuccess() {
                    MainActivity.start(mContext)
                    finish()
                    overridePendingTransition(0, 0)
                }
            }
            LoginBusiness.login(callback)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_login)
        // The phone saved by a successful login or registration is written into the phone field,
        // so a returning user only types the password.
        strPhone = DemoApplication.getInstance()
            .getValueBySharedPreferences("SHARED_USER_PHONE")
        findViewById<EditText>(com.aliyun.iot.demo.R.id.edPhone).setText(strPhone)

        findViewById<ImageView>(com.aliyun.iot.demo.R.id.imgBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(com.aliyun.iot.demo.R.id.tvRegister).setOnClickListener {
            // Request code 777 pairs with the 777 branch in onActivityResult, which goes on to
            // open MyRegisterActivity under request code 999.
            startActivityForResult(
                Intent(this@MyLoginActivity, SelectCountryListActivity::class.java),
                777
            )
        }
        findViewById<TextView>(com.aliyun.iot.demo.R.id.tvForgotPwd).setOnClickListener {
            startActivity(
                Intent(mContext, ForgotPhoneActivity()::class.java)
            )
        }
        findViewById<Button>(com.aliyun.iot.demo.R.id.btnLogin).setOnClickListener {
            // Both fields are read at tap time into the shared vars because login and the later
            // save steps use strPhone and strPwd, not the views.
            strPhone = findViewById<EditText>(com.aliyun.iot.demo.R.id.edPhone).text.toString()
            strPwd = findViewById<EditText>(com.aliyun.iot.demo.R.id.edPwd).text.toString()
            // Both values must be non-empty; if either one is blank, only a toast is shown and no
            // network call is made.
            if (strPhone.isNotEmpty() && strPwd.isNotEmpty()) {
                login()
            } else {
                showToast(resources!!.getString(R.string.youxiangbunengweikong))
            }
        }
        setCountry()
    }

    fun login() {
        HttpHelperByUser.getInstance()
            .loginUser(true, this, strPhone, strPwd,
                object : HttpHelperByUser.HttpHelperCallBack {
                    override fun onError(iCode: Int, strErrorInfo: String?) {
                        showToast("$iCode:${strErrorInfo ?: resources!!.getString(R.string.wangluoyichang)}")
                    }

                    override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                        // Kotlin's toString on a nullable value yields the text "null" for a null
                        // result, so a string is always passed on.
                        val strAutoCode = strResultInfo.toString()
                        // The loading dialog is shown only while the retry is still available. On
                        // the retried run it is not shown again, but the dialog from the first run
                        // is still up, because the first 500 does not dismiss it.
                        if (isNeedLogAgain) {
                            loadingDialog.showAndMsg(resources!!.getString(R.string.yanzhengzhanghao))
                        }
                        Log.e("TAG", "onSuccess://///阿里验证 strAutoCode///$strAutoCode")
                        aliyunLogin(strAutoCode)
                    }
                })
    }

    /**
     * Starts true and is cleared on the first 500 failure. The shown code never sets it back, so
     * each activity instance retries automatically at most once.
     */
    var isNeedLogAgain = true
    fun aliyunLogin(strAutoCode: String) {
        val startTime = System.currentTimeMillis()
        LoginBusiness.authCodeLogin(strAutoCode, object : ILoginCallback {
            override fun onLoginFailed(code: Int, str: String?) {
                // Example: the first 500 clears the flag and reruns login() after 2000 ms,
                // repeating both stages. A second 500 dismisses the dialog and shows the resource
                // message instead.
                if (code == 500) {
                    Log.e("TAG", "统计返回500的时间差: ${System.currentTimeMillis() - startTime}")
                    if (isNeedLogAgain) {
                        isNeedLogAgain = false
                        // retry the whole login once after a short delay
                        mHandler.postDelayed({
                            login()
                        }, 2000)
                    } else {
                        loadingDialog.dismiss()
                        Log.e("MyLoginActivity", "onLoginFailed,code: $code, str: $str")
                        showToast(getString(R.string.shouhou_zaidenglu))
                    }
                } else {
                    // Any code other than 500 ends at once. The dialog is dismissed and the raw
                    // code and message are shown.
                    loadingDialog.dismiss()
                    Log.e("MyLoginActivity", "onLoginFailed,code: $code, str: $str")
                    showToast("authCodeLogin,code: $code, str: $str")
                }
            }

            override fun onLoginSuccess() {
                Log.e("TAG", "统计正常返回的时间差: ${System.currentTimeMillis() - startTime}")
                loadingDialog.dismiss()
                // Credentials and the auto-login flag are saved only here, after both stages have
                // passed.
                DemoApplication.getInstance()
                    .saveBooleanBySharedPreferences("SHARED_AUTO_LOGIN", true)
                DemoApplication.getInstance()
                    .saveValueBySharedPreferences("SHARED_USER_PHONE", strPhone)
                DemoApplication.getInstance()
                    .saveValueBySharedPreferences("SHARED_USER_PWD", strPwd)
                val intent2 = Intent(mContext, MainActivity::class.java)
                startActivity(intent2)
                finish()
            }
        })
    }

    var strPhone = ""
    var strPwd = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A 999 result only refills the phone field. An 888 result saves the returned phone, the
        // password and the auto-login flag, then opens MainActivity without calling login. In both
        // branches data is force-unwrapped, so a missing result Intent throws.
        if (999 == requestCode) {
            if (999 == resultCode) {
                strPhone = data!!.getStringExtra("strPhone").toString()
                findViewById<EditText>(com.aliyun.iot.demo.R.id.edPhone).setText(strPhone)
            } else if (888 == resultCode) {
                strPhone = data!!.getStringExtra("strPhone").toString()
                strPwd = data.getStringExtra("strPwd").toString()
                DemoApplication.getInstance()
                    .saveBooleanBySharedPreferences("SHARED_AUTO_LOGIN", true)
                DemoApplication.getInstance()
                    .saveValueBySharedPreferences("SHARED_USER_PHONE", strPhone)
                DemoApplication.getInstance()
                    .saveValueBySharedPreferences("SHARED_USER_PWD", strPwd)
                startActivity(Intent(mContext, MainActivity::class.java))
                finish()
            }
        } else if (777 == requestCode) {
            // Only a 777 result from the country list moves on to registration. Any other result
            // leaves the user on this screen.
            if (777 == resultCode) {
                startActivityForResult(
                    Intent(mContext, MyRegisterActivity()::class.java),
                    999
                )
            }
        }
    }

    /**
     * The country fields are fixed values, so every login uses the same region. The dialog appears
     * only when IoTSmart reports that the country actually changed, and it cannot be dismissed
     * except through its button.
     */
    private fun setCountry() {
        val country = IoTSmart.Country()
        country.areaName = "中国大陆"
        country.code = "86"
        country.domainAbbreviation = "CN"
        country.isoCode = "CHN"
        country.pinyin = "ZhongGuoDaLu"
        IoTSmart.setCountry(country, object : IoTSmart.ICountrySetCallBack {
            override fun onCountrySet(isChanged: Boolean) {
                if (isChanged) {
                    AlertDialog.Builder(this@MyLoginActivity)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle("切换安全图片")
                        .setMessage("切换国内/海外环境意味着切换安全图片，请确保yw_1222_*_production.jpg已被替换成相应项目下的安全图片")
                        .setPositiveButton("确定") { dialog, which -> }
                        .setCancelable(false)
                        .create()
                        .show()
                }
            }
        })
    }
}
