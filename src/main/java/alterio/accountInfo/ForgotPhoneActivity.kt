/*
 * Runs the first step of password recovery: it takes the typed account text, asks the server to
 * send a code to it, and on success opens ForgotCodeActivity with that text as "strPhone". Back
 * closes the screen, and server errors are shown as a toast of code and message.
 */
package alterio.accountInfo

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.paicheng.bms.R

import alterio.BaseActivity
import alterio.http.HttpHelperByUser

/**
 * 忘记密码
 * 1输入邮箱
 * 2输入验证码,还有计时器
 * 3输入新密码
 */
class ForgotPhoneActivity : BaseActivity() {
    private val TAG = "ForgotPhoneActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_phone)
        //返回
        findViewById<ImageView>(com.aliyun.iot.demo.R.id.imgBack).setOnClickListener {
            finish()
        }
        //发送验证码
        findViewById<Button>(com.aliyun.iot.demo.R.id.btnSendCode).setOnClickListener {
            var edPhone = findViewById<EditText>(com.aliyun.iot.demo.R.id.edPhone)
            var str = edPhone.text.toString()
            // Only empty input is rejected here, and any other format is passed to the server as
            // typed.
            if (str.length == 0){
                showToast(resources.getString(R.string.qingshuruzhengquyouxiang))
                return@setOnClickListener
            }
            //调用发送验证码接口
            HttpHelperByUser.getInstance().getSmsCode(this,str,false,object :HttpHelperByUser.HttpHelperCallBack{
                override fun onError(iCode: Int, strErrorInfo: String?) {
                    showToast(iCode.toString()+":"+strErrorInfo)
                }

                // This screen finishes after launching the next one, so Back from the code screen
                // does not return to it.
                override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                    showToast(strResultInfo.toString())
                    //启动下一个界面
                    startActivity(Intent(mContext, ForgotCodeActivity().javaClass).putExtra("strPhone",str))
                    finish()
                }

            })

        }
    }
}
