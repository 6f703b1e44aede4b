/*
 * Runs a sign-up screen that takes a phone or email, a password and a verification code, then
 * registers the account and logs in with it. Tapping tvGetCode asks HttpHelperByUser for an SMS
 * code; on success a 60-second countdown, driven by runnableGetCode re-posting itself on mHandler,
 * locks that button. Confirm checks the three fields, calls registerNewUser, and on success hands
 * off to autoLogin, which chains loginUser and LoginBusiness.authCodeLogin. The screen closes with
 * result 888 (phone and password) only if both login steps succeed, or 999 (phone only) if either
 * fails after registration.
 */
package alterio.accountInfo

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.aliyun.iot.aep.sdk.login.ILoginCallback
import com.aliyun.iot.aep.sdk.login.LoginBusiness
import com.aliyun.iot.demo.R
import alterio.BaseActivity
import alterio.http.HttpHelperByUser
import alterio.http.HttpHelperByUser.HttpHelperCallBack

class MyRegisterActivity : BaseActivity() {
    private val TAG = "MyRegisterActivity"
    /**
     * Seconds left in the resend countdown: getCode sets it to 60 and each run of runnableGetCode
     * takes one off until it reaches 0.
     */
    var iTimeOut = 0
    /**
     * The click handlers overwrite these three fields, and the later network callbacks read them,
     * so the results carry the values from the most recent Confirm tap.
     */
    private var strPhone = ""
    private var strPwd = ""
    private var strCode = ""
    /**
     * Runs only after a successful registerNewUser. Both failure branches return 999 with just the
     * phone, so the caller learns which account was created even though the automatic login did
     * not complete.
     */
    private fun autoLogin(){
        HttpHelperByUser.getInstance().loginUser(true,this,strPhone,strPwd,object :HttpHelperByUser.HttpHelperCallBack{
            override fun onError(iCode: Int, strErrorInfo: String?) {
                // Shadows the nullable parameter and falls back to a resource message, so the
                // toast never shows "null".
                val strErrorInfo = strErrorInfo?:resources.getString(com.paicheng.bms.R.string.wangluoyichang);
                showToast("$iCode:$strErrorInfo")
                this@MyRegisterActivity.setResult(999, Intent().putExtra("strPhone",strPhone))
                finish()
            }

            override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                // The success payload's string form is taken as the auth code for the second login
                // step.
                val strAuthCode = strResultInfo.toString();

                // The dialog stays up while authCodeLogin runs, and each of its two callbacks
                // dismisses it before finishing.
                loadingDialog.showAndMsg(resources.getString(com.paicheng.bms.R.string.yanzhengzhanghao));
                LoginBusiness.authCodeLogin(strAuthCode, object : ILoginCallback {
                    override fun onLoginFailed(i: Int, s: String?) {
                        loadingDialog.dismiss()
                        Log.e("MyLoginActivity", "onLoginFailed,code: $i, str: $s")
                        showToast("authCodeLogin,code: $i, str: $s")
                        this@MyRegisterActivity.setResult(999, Intent().putExtra("strPhone",strPhone))
                        finish()
                    }

                    override fun onLoginSuccess() {
                        loadingDialog.dismiss()

                        // Only this path returns the password, letting the caller fill in or reuse
                        // both credentials.
                        setResult(888, Intent().putExtra("strPhone",strPhone).putExtra("strPwd",strPwd))
                        finish()
                    }
                })
            }
        })
    }
    /**
     * On failure the server message goes under the phone field and the countdown never starts, so
     * the button stays clickable for a retry.
     */
    private fun getCode(strPhone: String) {
        HttpHelperByUser.getInstance().getSmsCode(this, strPhone, true, object : HttpHelperCallBack {
            override fun onError(iCode: Int, strErrorInfo: String?) {
                showToast("$iCode:$strErrorInfo")
                findViewById<TextView>(R.id.tvPhoneError).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvPhoneError).text = strErrorInfo
            }

            override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                showToast("${strResultInfo.toString()}")
                // 设置超时时长，并开始倒计时
                iTimeOut = 60;
                // Posting at once runs the first tick right away, so the label shows "(60s)" with
                // no one-second delay.
                mHandler.post(runnableGetCode)
            }
        })
    }
    /**
     * Each watcher hides its field's error label after any edit, clearing both local validation
     * and server errors as soon as the user types.
     */
    private val edPhoneChange = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            findViewById<TextView>(R.id.tvPhoneError).visibility = View.INVISIBLE
        }
    }
    private val edPwdChange = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            findViewById<TextView>(R.id.tvPwdError).visibility = View.INVISIBLE
        }
    }
    private val edCodeChange = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            findViewById<TextView>(R.id.tvCodeError).visibility = View.INVISIBLE

        }
    }

    /**
     * Each run with iTimeOut above 0 disables tvGetCode, shows the remaining seconds, decrements
     * the count and re-posts itself after 1000 ms. Starting at 60, the label goes from "(60s)"
     * down to "(1s)"; the run after that finds 0, restores the original text and blue colour, and
     * makes the button clickable again.
     */
    val  runnableGetCode: Runnable = object:Runnable{
        override fun run() {
            if (iTimeOut > 0) {
                findViewById<TextView>(R.id.tvGetCode).setClickable(false)
                findViewById<TextView>(R.id.tvGetCode).setText(resources.getString(com.paicheng.bms.R.string.chongxinfasong2) + "(" + iTimeOut + "s" + ")")
                findViewById<TextView>(R.id.tvGetCode).setTextColor(resources.getColor(com.paicheng.bms.R.color.color_black_hui))
                iTimeOut--
                mHandler.postDelayed(this,1000)
            } else {
                findViewById<TextView>(R.id.tvGetCode).setText(resources.getString(com.paicheng.bms.R.string.huoquyamzhengma))
                findViewById<TextView>(R.id.tvGetCode).setClickable(true)
                findViewById<TextView>(R.id.tvGetCode).setTextColor(resources.getColor(com.paicheng.bms.R.color.pc_default_blue))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.paicheng.bms.R.layout.activity_my_register)

        findViewById<EditText>(R.id.edPhone).addTextChangedListener(edPhoneChange)
        findViewById<EditText>(R.id.edPwd).addTextChangedListener(edPwdChange)
        findViewById<EditText>(R.id.edCode).addTextChangedListener(edCodeChange)

        findViewById<ImageView>(R.id.imgBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tvGetCode).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                strPhone = findViewById<EditText>(R.id.edPhone).text.toString()
                // Only emptiness is checked before requesting a code; the server decides whether
                // the address is valid.
                if (strPhone.length == 0) {
                    findViewById<TextView>(R.id.tvPhoneError).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvPhoneError).text =
                        resources.getString(com.paicheng.bms.R.string.youxiangbunengweikong)
                    return
                }
                getCode(strPhone)
            }
        })
        findViewById<Button>(R.id.btnConfirm)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    strPhone = findViewById<EditText>(R.id.edPhone).text.toString()
                    strPwd = findViewById<EditText>(R.id.edPwd).text.toString()
                    strCode = findViewById<EditText>(R.id.edCode).text.toString()
                    // Checks run in the order phone, password, code, and each returns on its first
                    // failure, so only one error label appears per tap.
                    if (strPhone.length == 0) {
                        findViewById<TextView>(R.id.tvPhoneError).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvPhoneError).text =
                            resources.getString(com.paicheng.bms.R.string.youxiangbunengweikong)
                        return
                    }
                    // Any password shorter than 8 characters fails here, the empty one included: 7
                    // characters are rejected, 8 pass.
                    if ((strPwd.length == 0) ||
                        (strPwd.length < 8) ) {
                        findViewById<TextView>(R.id.tvPwdError).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvPwdError).text =
                            resources.getString(com.paicheng.bms.R.string.shuru32weimima)
                        return
                    }
                    if (strCode.length == 0) {
                        findViewById<TextView>(R.id.tvCodeError).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvCodeError).text =
                            resources.getString(com.paicheng.bms.R.string.shuruyanzhengma)
                        return
                    }
                    // Registration errors are shown under the code field, since a wrong or expired
                    // code is the error the user can correct there.
                    HttpHelperByUser.getInstance().registerNewUser(this@MyRegisterActivity,strPhone,strPwd,strCode,object : HttpHelperCallBack{
                        override fun onError(iCode: Int, strErrorInfo: String?) {
                            showToast("$iCode:$strErrorInfo")
                            findViewById<TextView>(R.id.tvCodeError).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvCodeError).text = strErrorInfo
                        }

                        override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                            // Logs in with the strPhone and strPwd read at the start of this
                            // click.
                            autoLogin();
                        }
                    })
                }
            })
    }
}
