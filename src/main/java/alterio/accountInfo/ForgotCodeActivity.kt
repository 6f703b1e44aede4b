/*
 * Runs the code-entry step of password recovery: it shows the phone passed in the intent, mirrors
 * the typed code into four single-character boxes, and counts down before a new code can be
 * requested. The countdown starts at once in onCreate, and getCode restarts it only after a new
 * code is sent. On confirm, a four-character code is checked with checkSmsCode. On success the
 * phone and code are forwarded to ForgotPwdActivity and this screen closes.
 */
package alterio.accountInfo

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.aliyun.iot.demo.R

import java.util.ArrayList

import alterio.BaseActivity
import alterio.http.HttpHelperByUser

class ForgotCodeActivity : BaseActivity() {

    /**
     * Seconds left before the get-code label can be tapped again, read and decremented by
     * runnableGetCode.
     */
    var iTimeOut = 0
    private var strNowPhone = ""
    /**
     * The four display boxes, filled in onCreate in tvPwd1 to tvPwd4 order, so index n shows the
     * code's character n.
     */
    private var pwdListView = ArrayList<TextView>()
    private val watcher: TextWatcher = object :TextWatcher{
        // Clears every box, then writes each typed character into the box at the same index, so
        // "12" shows 1 and 2 in the first two boxes and leaves the last two blank.
        override fun afterTextChanged(s: Editable) {
            var edCode = findViewById<EditText>(R.id.edCode)
            var str :String = edCode.text.toString()
            for (i in pwdListView){
                i.setText("")
            }
            var i1 = 0
            val iLength = str.length
            while (i1 < iLength){
                var s1:String = str.substring(i1,i1+1)
                pwdListView[i1].setText(s1)
                i1++
            }
            var strLength = str.length
            when(strLength){
                4->{

                }


            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

    }

    /**
     * Ticks once per second while iTimeOut is above zero and reposts itself each time. From 60 it
     * shows 60s through 1s, and the run that finds 0 restores the label.
     */
    val runnableGetCode = object : Runnable{
        override fun run() {
            if (iTimeOut > 0){
                // Making the label unclickable while counting keeps getCode from starting a second
                // countdown chain on top of this one.
                findViewById<TextView>(R.id.tvGetCode).setClickable(false)
                findViewById<TextView>(R.id.tvGetCode).setText(resources.getString(com.paicheng.bms.R.string.chongxinfasong2)+"("+iTimeOut+"s)")
                findViewById<TextView>(R.id.tvGetCode).setTextColor(resources.getColor(com.paicheng.bms.R.color.color_black_hui))
                iTimeOut--
                mHandler.postDelayed(this,1000)
            }else{
                // The countdown has ended, so the label is reset and taps can request a new code
                // again.
                findViewById<TextView>(R.id.tvGetCode).setText(resources.getString(com.paicheng.bms.R.string.lijihuoquyanzhengma))
                findViewById<TextView>(R.id.tvGetCode).setClickable(true)
                findViewById<TextView>(R.id.tvGetCode).setTextColor(resources.getColor(com.paicheng.bms.R.color.pc_default_red))
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.paicheng.bms.R.layout.activity_forgot_code)
        // A missing extra becomes the text "null" through toString instead of an empty string.
        strNowPhone= intent.getStringExtra("strPhone").toString()
        findViewById<TextView>(R.id.tvPhone).setText(strNowPhone)
        //返回
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
        //获取验证码
        findViewById<TextView>(R.id.tvGetCode).setOnClickListener {
            getCode()
        }
        //确认
        findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            var edCode = findViewById<EditText>(R.id.edCode)
            var strSmsCode = edCode.text.toString()
            // Only a code of exactly four characters reaches the server check.
            if (strSmsCode.length == 0 || strSmsCode.length != 4){
                showToast(resources.getString(com.paicheng.bms.R.string.qingshuruwangzhengyanzhengma))
                return@setOnClickListener
            }
            //掉用接口
            HttpHelperByUser.getInstance().checkSmsCode(this,strNowPhone,strSmsCode,object :
                HttpHelperByUser.HttpHelperCallBack{
                override fun onError(iCode: Int, strErrorInfo: String?) {
                    showToast(iCode.toString()+":"+strErrorInfo)
                }

                override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                    // The verified code travels on with the phone because the password reset call
                    // on the next screen sends both.
                    startActivity(Intent(mContext,ForgotPwdActivity().javaClass).putExtra("strPhone",strNowPhone).putExtra("strSmsCode",strSmsCode))
                    finish()
                }

            })

        }
        // These boxes must be added before the watcher is attached, because the watcher indexes
        // into this list.
        pwdListView.add(findViewById(R.id.tvPwd1))
        pwdListView.add(findViewById(R.id.tvPwd2))
        pwdListView.add(findViewById(R.id.tvPwd3))
        pwdListView.add(findViewById(R.id.tvPwd4))
        findViewById<EditText>(R.id.edCode).addTextChangedListener(watcher)
        //默认执行一下 开始计时
        iTimeOut = 60
        // The previous screen already sent a code, so the countdown starts without a new request.
        mHandler.post(runnableGetCode)
    }

    //发送短信并且开始计时
    private fun getCode() {
        // The countdown restarts only when the server reports that the code was sent, so a failed
        // request leaves the label tappable.
        HttpHelperByUser.getInstance().getSmsCode(this,strNowPhone,false,object :
            HttpHelperByUser.HttpHelperCallBack{
            override fun onError(iCode: Int, strErrorInfo: String?) {
                showToast(iCode.toString()+":"+strErrorInfo)
            }
            override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                iTimeOut = 60
                mHandler.post(runnableGetCode)
            }
        })
    }
}
