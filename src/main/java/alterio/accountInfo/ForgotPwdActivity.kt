/*
 * Runs the last step of password recovery: it takes the phone and verified code from the intent,
 * checks the new password locally and calls findUserPwd. The password is checked for length before
 * the two entries are compared, so one click shows at most one error. Each field's watcher hides
 * that field's error as soon as it is edited. The screen closes only when the server reports
 * success.
 */
package alterio.accountInfo

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.aliyun.iot.demo.R

import alterio.BaseActivity
import alterio.http.HttpHelperByUser

class ForgotPwdActivity : BaseActivity() {

    /**
     * Filled from the intent in onCreate and sent unchanged with the reset request.
     */
    private var strNowPhone = ""
    private var strSmsCode = ""
    private var strPwd = ""
    private var strAgainPwd = ""

    /**
     * Editing the first password field hides its error label, which a confirm click re-shows if
     * the value is still too short.
     */
    private val edPwdChange = object :TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            findViewById<TextView>(R.id.tvPwdError).visibility = View.INVISIBLE

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    private val edAgainPwdChange = object :TextWatcher{
        override fun afterTextChanged(s: Editable?) {
            findViewById<TextView>(R.id.tvAgainPwdError).visibility = View.INVISIBLE
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.paicheng.bms.R.layout.activity_forgot_pwd)
        // As on the code screen, a missing extra becomes the text "null".
        strNowPhone = intent.getStringExtra("strPhone").toString()
        strSmsCode = intent.getStringExtra("strSmsCode").toString()
        findViewById<EditText>(R.id.edPwd).addTextChangedListener(edPwdChange)
        findViewById<EditText>(R.id.edAgainPwd).addTextChangedListener(edAgainPwdChange)
        //返回
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }

        //确认
        findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            // Both fields are read fresh on every click, so the stored values always reflect the
            // latest input.
            strPwd = findViewById<EditText>(R.id.edPwd).text.toString()
            strAgainPwd = findViewById<EditText>(R.id.edAgainPwd).text.toString()
            // Any password under eight characters fails here: "abc1234", at seven characters,
            // shows the error, while "abcd1234" moves on to the match check.
            if (strPwd.length == 0 || strPwd.length < 8){
                //密码长度不够
                var tvPwdError = findViewById<TextView>(R.id.tvPwdError)
                tvPwdError.visibility = View.VISIBLE
                tvPwdError.setText(resources.getString(com.paicheng.bms.R.string.shuru32weimima))
            }else{
                // The comparison is exact and case-sensitive, so "Abcd1234" and "abcd1234" count
                // as different.
                if(strPwd != strAgainPwd){
                    //不一致
                    var tvAgainPwdError = findViewById<TextView>(R.id.tvAgainPwdError)
                    tvAgainPwdError.visibility = View.VISIBLE
                    tvAgainPwdError.setText(resources.getString(com.paicheng.bms.R.string.mimabuyizhi))
                }else{
                    //最终可以修改了
                    HttpHelperByUser.getInstance().findUserPwd(this,strNowPhone,strPwd,strSmsCode,strAgainPwd,object :HttpHelperByUser.HttpHelperCallBack{
                        override fun onError(iCode: Int, strErrorInfo: String?) {
                            showToast(iCode.toString()+":"+strErrorInfo)
                        }

                        // The screen closes on success, while an error shows a toast and leaves
                        // the fields as entered.
                        override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                            finish()
                        }

                    })
                }
            }
        }

    }
}
