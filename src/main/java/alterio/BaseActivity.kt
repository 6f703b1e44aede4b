/*
 * Base activity that other screens extend: it holds the font scale at 1, hides the soft keyboard
 * when a touch lands outside the focused text box, and shows a shared loading dialog and a shared
 * hint dialog. onCreate must run before any other method here, because it creates the handler, the
 * loading dialog and the hint dialog that the receiver and the show and dismiss methods use.
 * In-app broadcasts named COMMAND_SEND_START, COMMAND_SEND_TIMEOUT and COMMAND_SEND_STOP drive the
 * loading dialog, and COMMAND_RECRATE recreates the activity. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package alterio

import ObreDex.utils.LocaleUtils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.paicheng.bms.R

import alterio.myView.AreaAddWindowHint
import alterio.myView.LoadingDialog

open class BaseActivity : FragmentActivity() {
    protected lateinit var mContext:Context
    protected lateinit var mHandler: Handler
    lateinit var loadingDialog: LoadingDialog
    private lateinit var areaAddWindowHint: AreaAddWindowHint
    /**
     * START shows the dialog only while it is hidden, so repeated starts do not reshow it. TIMEOUT
     * closes it at once, and STOP closes it after a delay.
     */
    private val mBroadcastReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action =="COMMAND_SEND_START") {
                if (!loadingDialog.isShowing) {
                    loadingDialog.showAndMsg(resources!!.getString(R.string.qingshaohou))
                }
            } else if (intent.action =="COMMAND_SEND_TIMEOUT") {
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
            } else if (intent.action =="COMMAND_SEND_STOP") {
                if (loadingDialog.isShowing) {
                    // The 500 ms delay keeps the dialog visible briefly after sending stops. It
                    // runs on whatever handler setHandler2 last installed.
                    handler2.postDelayed(object : Runnable{
                        override fun run() {
                            loadingDialog.dismiss()
                        }
                    },500)
                }
                
            }else if(intent.action =="COMMAND_RECRATE"){
                recreate()
            }
        }
    }
    private  var resultDataBufferArray: ArrayList<String>? = null
    private var strNowCtrSendTimeStamp = ""
    private fun registerBroadcast() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("COMMAND_SEND_START")
        intentFilter.addAction("COMMAND_SEND_TIMEOUT")
        intentFilter.addAction("COMMAND_SEND_STOP")
        intentFilter.addAction("COMMAND_RECRATE")
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts that come from inside this app.
        registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
    }
   public fun setContext(context:Context){
        mContext = context
    }
    override fun attachBaseContext(newBase: Context?) {
        // The context that LocaleUtils.attachBaseContext returns is attached in place of newBase.
        super.attachBaseContext(LocaleUtils.attachBaseContext(newBase))
    }
    fun dismissLoadingDialog() {
        // Posting to mHandler lets background threads call this. The handler made in onCreate is
        // bound to the main looper.
        mHandler.post(object : Runnable {
            override fun run() {
                loadingDialog.dismiss()
            }
        })
    }
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN triggers the keyboard check, so moves and lifts within a gesture do
        // not. Every event still goes on to super.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            hideKeyboard(ev, this.currentFocus, this)
        }
        return super.dispatchTouchEvent(ev)
    }
    val context: Context get() = mContext
    val handler2: Handler get() = mHandler
    /**
     * 解决系统字体大小设置问题
     */
    override fun getResources(): Resources {
        var res: Resources = super.getResources()
        val config: Configuration = res.getConfiguration()
        val displayMetrics: DisplayMetrics = res.getDisplayMetrics()
        // At scale 1 the original resources are returned untouched. Otherwise a user setting such
        // as 1.3 is forced back to 1, so text renders at its normal size.
        if (config.fontScale != 1f) config.fontScale = 1f else return res
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val configurationContext = createConfigurationContext(config)
            res = configurationContext.resources
            // With fontScale at 1, scaledDensity equals density, so sp values convert to pixels
            // the same way dp values do.
            displayMetrics.scaledDensity = displayMetrics.density * config.fontScale
        } else {
            res.updateConfiguration(config, displayMetrics)
        }
        return res
    }
    /**
     * 点击输入框以外的区域时隐藏软键盘
     */
    fun hideKeyboard(event: MotionEvent, view: View?, activity: Activity) {
        // Only a focused EditText is checked. A box at (40, 200) sized 300 by 80 spans x 40..340
        // and y 200..280, so a touch at x 400 hides the keyboard.
        if (view != null) {
            try {
                if (view is EditText) {
                    val location = intArrayOf(0, 0)
                    view.getLocationInWindow(location)
                    val leftTop = location[0]
                    val top = location[1]
                    val bottom = top + view.height
                    val right = leftTop + view.width
                    //判断点击事件是否落在当前编辑框内
                    if (event.rawX < leftTop || event.rawX > right || event.y < top || event.rawY > bottom) {
                        //点击事件不在EditText内, 隐藏键盘
                        val token: IBinder = view.windowToken
                        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        // HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it open.
                        inputMethodManager.hideSoftInputFromWindow(token,InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }
            } catch (exception: Exception) {
                // A failure is printed and swallowed, so the touch is still dispatched.
                exception.printStackTrace()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mContext and mHandler come first because the dialogs below and the helper methods depend
        // on them.
        mContext = this
        mHandler = Handler()
        loadingDialog = LoadingDialog(mContext, R.style.dialog_style)
        var hint = resources!!.getString(R.string.xitongtishi)
        // The hint dialog is built once here and is reused by showHint and showHintWithButtons.
        areaAddWindowHint = AreaAddWindowHint(mContext, R.style.ASlideDialog, hint, null, "是否")
        registerBroadcast()
    }
    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(mBroadcastReceiver)
    }
    override fun onPause() {
        super.onPause()
    }
    override fun onResume() {
        super.onResume()
    }
    
    /**
     * 显示吐司信息
     */
     fun showToast(message:String?) {
        // Posting lets callers on any thread show a toast.
        mHandler.post(object : Runnable {
            override fun run() {
                Toast.makeText(applicationContext,message, Toast.LENGTH_SHORT).show()
            }
        })
    }
    fun setHandler2(handler: Handler) {
        // This replaces the handler used by dismissLoadingDialog, showToast and the delayed STOP
        // dismissal.
        mHandler = handler
    }
    /**
     * 显示加载框
     */
    fun showLoading(strMsg: String) {
        // This call is not posted to mHandler, so it runs on the caller's thread.
        loadingDialog.showAndMsg(strMsg)
    }
    
    open fun showHint(s: String?, listener: AreaAddWindowHint.PeriodListener?,isShowTost:Boolean) {
        // While a hint is already on screen, a new one is dropped rather than queued.
        if (areaAddWindowHint.isShowing) {
            return
        }
        areaAddWindowHint.updateContent(s)
        areaAddWindowHint.setShowTost(isShowTost)
        areaAddWindowHint.setListener(listener)
        areaAddWindowHint.show()
    }
    
    open fun showHintWithButtons(s: String?, listener: AreaAddWindowHint.PeriodListener?,isShowTost: Boolean,strCancel:String,strConfirm:String) {
        if (areaAddWindowHint.isShowing) {
            return
        }
        // This works like showHint but also sets the cancel and confirm texts before showing.
        areaAddWindowHint.updateContent(s)
        areaAddWindowHint.setShowTost(isShowTost)
        areaAddWindowHint.setListener(listener)
        areaAddWindowHint.setCancelText(strCancel)
        areaAddWindowHint.setConfirmText(strConfirm)
        areaAddWindowHint.setListener(listener)
        areaAddWindowHint.show()
    }
 
}
