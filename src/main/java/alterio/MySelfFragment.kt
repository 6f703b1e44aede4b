/*
 * Builds the signed-in user's account page: nickname, avatar, app version and a push switch, plus
 * rows for logout, account removal, language choice, mode switch and a manual or info page.
 * onCreateView inflates the layout once and keeps it in viewParent. On the first pass only,
 * onViewCreated wires the click and switch listeners and registers a broadcast receiver, then
 * calls initData on every pass. Each row click goes through onClick, usually to a confirmation
 * dialog that calls HttpHelperByUser or the IoT API client. A successful logout or removal clears
 * the auto-login flag, finishes the host activity and broadcasts AUTO_GOTO_WIFI to this package,
 * while an "UpdateUserInfo" broadcast reloads user info and ends in initData.
 */
package alterio

import ObreDex.ShebeishouceActivity
import ObreDex.WebActivity
import ObreDex.utils.LocaleUtils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment

import com.aliyun.alink.linksdk.tools.ThreadTools
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder
import com.aliyun.iot.aep.sdk.login.ILogoutCallback
import com.aliyun.iot.aep.sdk.login.LoginBusiness
import com.aliyun.iot.ilop.demo.DemoApplication
import com.aliyun.iot.ilop.demo.page.ilopmain.FirstActivity
import com.google.gson.Gson
import com.lzy.okgo.model.Response
import com.paicheng.bms.R

import java.io.File
import java.util.HashMap
import java.util.Locale

import alterio.data.Privacypolicybean
import alterio.http.HttpHelperByUser
import alterio.http.HttpVolume
import alterio.http.NewAppInfoCache
import alterio.myView.AreaAddWindowHint
import alterio.myView.AreaRandomNumberWindow
import alterio.myView.LoadingDialog
import alterio.myView.SelectyuyanDailog
import alterio.util.BaseVolume

/**
 * The fragment is itself the click listener for every row, so all row clicks share one dispatcher
 * keyed by view id.
 */
class MySelfFragment : Fragment(), View.OnClickListener {
    /**
     * Gates the one-time setup in onViewCreated, so listeners and the receiver are set up once per
     * fragment instance even when the kept view is handed out again.
     */
    private var isFirstShow: Boolean = true
    /**
     * Created in the first onViewCreated and null before it, which is why deleteHttp checks it
     * before show and dismiss.
     */
    private var loading: LoadingDialog? = null
    private var newIconFile: File? = null
    /**
     * Inflated on the first onCreateView and returned unchanged on later calls, so view state
     * survives the fragment's view being recreated.
     */
    lateinit var viewParent: View
    /**
     * Assigned only in getNewAPPInfo's success callback; reading it earlier throws because it is
     * lateinit.
     */
    private lateinit var newAppInfoCache: NewAppInfoCache

    /**
     * Needs API 24 because the manual row reaches getinfo, which reads configuration.locales.
     */
    @RequiresApi(24)
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlGeXingHua, R.id.rlXiuGai -> {

            }
            R.id.rlUserInfo -> {
            }
            R.id.rlGongSi -> {

            }

            R.id.rlVerUpgradle -> {
                val imgAllowUpgradle = requireView().findViewById<ImageView>(R.id.imgAllowUpgradle)
                imgAllowUpgradle.visibility
            }

            // Logout asks for one confirmation; the name passed to refreshListener is ignored and
            // the confirm action alone starts logoutHttp.
            R.id.tvTuiChu -> {
                AreaAddWindowHint(context, R.style.ASlideDialog, resources.getString(R.string.xitongtishi),
                        object : AreaAddWindowHint.PeriodListener {
                            override fun refreshListener(name: String) {
                                logoutHttp()
                            }

                            override fun cancelListener() {

                            }
                        }, resources.getString(R.string.querentuichu)).show()
            }
            // Account removal needs two confirmations: this hint dialog, then the
            // AreaRandomNumberWindow opened by removeAccountByRandomNumber.
            R.id.tvZhuXiao -> {
                AreaAddWindowHint(context, R.style.ASlideDialog, resources.getString(R.string.xitongtishi),
                        object : AreaAddWindowHint.PeriodListener {
                            override fun refreshListener(name: String) {
                                removeAccountByRandomNumber()
                            }

                            override fun cancelListener() {

                            }
                        }, resources.getString(R.string.zhuxiaotishi)).show()
            }
            // Opens a server-provided page chosen by the current app language; see getinfo for how
            // the language is picked.
            R.id.llManual -> {
                getinfo()

            }
            // Confirming the mode switch only finishes the host activity and makes no request.
            R.id.llSwitch -> {
                AreaAddWindowHint(context, R.style.ASlideDialog, resources.getString(R.string.xitongtishi),
                        object : AreaAddWindowHint.PeriodListener {
                            override fun refreshListener(name: String) {
                                activity?.finish()
                            }

                            override fun cancelListener() {

                            }
                        }, resources.getString(R.string.querenqiehuanmoshi)).show()
            }
            // Shows the language picker; picking a language restarts the app from FirstActivity.
            R.id.lyyuyan -> {
                Log.d("TAG", "onClick: ")
                deviceSelectMenu()
            }

            R.id.rlShuoMing -> {
                Log.d("TAG", "onClick: ")
                startActivity(Intent(context, ShebeishouceActivity()::class.java))
            }
        }
    }

    /**
     * Logs out on the app server first; the SDK session is ended by LoginBusiness.logout only
     * after the server reports success, so a server error leaves the user signed in everywhere.
     */
    private fun logoutHttp() {
        val instance: HttpHelperByUser = HttpHelperByUser.getInstance()
        // The host activity must be a BaseActivity, or this cast throws.
        instance.logoutUser(activity as BaseActivity, object : HttpHelperByUser.HttpHelperCallBack {
            override fun onError(iCode: Int, strErrorInfo: String?) {
                Toast.makeText(
                    context, "$iCode : $strErrorInfo", Toast.LENGTH_SHORT
                )
                    .show()
            }

            override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                LoginBusiness.logout(object : ILogoutCallback {
                    override fun onLogoutSuccess() {
                        // The SDK logout callbacks post their work to the UI thread before
                        // touching the activity, context or toasts.
                        ThreadTools.runOnUiThread {
                            // Clearing the auto-login flag keeps the next launch from signing in
                            // again automatically.
                            DemoApplication.getInstance()
                                .saveBooleanBySharedPreferences("SHARED_AUTO_LOGIN", false)
                            // The fragment must still be attached when this runs, since activity
                            // and context are asserted non-null.
                            activity!!.finish()
                            // setPackage limits the AUTO_GOTO_WIFI broadcast to receivers in this
                            // app.
                            context!!.sendBroadcast(Intent("AUTO_GOTO_WIFI").setPackage(context!!.packageName))
                        }
                    }

                    override fun onLogoutFailed(code: Int, error: String) {
                        ThreadTools.runOnUiThread {
                            Toast.makeText(
                                context,
                                getString(R.string.account_logout_failed).toString() + error,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                })
            }
        })
    }

    /**
     * Second confirmation for account removal; only the confirm callback goes on to deleteHttp,
     * and cancel just closes the window.
     */
    private fun removeAccountByRandomNumber() {
        AreaRandomNumberWindow(
            context, R.style.ASlideDialog, object : AreaRandomNumberWindow.PeriodListener {
                override fun refreshListener() {
                    deleteHttp()
                }

                override fun cancelListener() {}
            }, resources.getString(R.string.zhuxiaozhanghao)
        ).show()
    }

    /**
     * Account removal runs in two stages. The cloud account is unregistered first, and DeleteUser
     * on the app server is called only after that request succeeds. A transport failure or an
     * error code stops before the server delete.
     */
    private fun deleteHttp() {
        if (null != loading) {
            loading!!.show()
        }
        val param: HashMap<String, Any> = HashMap()
        // Unregisters the cloud account over HTTPS with iotAuth and sends no parameters.
        val request: IoTRequest = IoTRequestBuilder()
            .setPath("/account/unregister")
            .setApiVersion("1.0.6")
            .setScheme(Scheme.HTTPS)
            .setAuthType("iotAuth")
            .setParams(null)
            .build()
        // A fresh client is built for each call; its callbacks are moved to the UI thread before
        // any view work.
        val ioTAPIClient = IoTAPIClientFactory().getClient()
        ioTAPIClient.send(request, object : IoTCallback {

            override fun onFailure(request: IoTRequest, e: Exception) {
                ThreadTools.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (null != loading) {
                            loading!!.dismiss()
                        }
                        Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                    }
                })
            }

            override fun onResponse(request: IoTRequest, response: IoTResponse) {
                // Runs on the UI thread because it dismisses the dialog, shows toasts and reaches
                // the activity.
                ThreadTools.runOnUiThread {
                    if (null != loading) {
                        loading!!.dismiss()
                    }
                    // Any code other than 200 shows the server's localized message and skips the
                    // app server delete.
                    if (response.code != 200) {
                        Toast.makeText(context, response.localizedMsg, Toast.LENGTH_SHORT).show()
                        return@runOnUiThread
                    }
                    val instance: HttpHelperByUser = HttpHelperByUser.getInstance()
                    // Reached only after the cloud unregister succeeded, and again needs the host
                    // to be a BaseActivity.
                    instance.DeleteUser(activity as BaseActivity, object : HttpHelperByUser.HttpHelperCallBack {
                        override fun onError(iCode: Int, strErrorInfo: String?) {
                            Toast.makeText(
                                context, "$iCode : $strErrorInfo", Toast.LENGTH_SHORT
                            ).show()
                        }

                        override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                            // Same finish path as a successful logout: auto-login off, activity
                            // finished, AUTO_GOTO_WIFI sent within this package.
                            DemoApplication.getInstance()
                                .saveBooleanBySharedPreferences("SHARED_AUTO_LOGIN", false)
                            activity!!.finish()
                            context!!.sendBroadcast(Intent("AUTO_GOTO_WIFI").setPackage(context!!.packageName))
                        }
                    })
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The isInitialized check lets a recreated fragment view reuse the first inflated layout.
        if (!this::viewParent.isInitialized) {
            viewParent = inflater.inflate(R.layout.fragment_myself, null)
        }
        return viewParent
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Everything in this block runs once per fragment instance; initData below runs on every
        // view creation.
        if (isFirstShow) {
            loading = LoadingDialog(context, R.style.dialog_style)
            requireView().findViewById<View>(R.id.rlGongSi).setOnClickListener(this)
            requireView().findViewById<View>(R.id.rlGeXingHua).setOnClickListener(this)
            requireView().findViewById<View>(R.id.rlShuoMing).setOnClickListener(this)
            requireView().findViewById<View>(R.id.rlVerUpgradle).setOnClickListener(this)
            requireView().findViewById<View>(R.id.rlXiuGai).setOnClickListener(this)
            requireView().findViewById<View>(R.id.tvTuiChu).setOnClickListener(this)
            requireView().findViewById<View>(R.id.tvZhuXiao).setOnClickListener(this)
            requireView().findViewById<View>(R.id.llManual).setOnClickListener(this)
            requireView().findViewById<View>(R.id.llSwitch).setOnClickListener(this)
            requireView().findViewById<View>(R.id.lyyuyan).setOnClickListener(this)
            // The push switch pairs a change listener with a touch listener through the view tag,
            // so only a user touch sends a request.
            val swiPush = requireView().findViewById<Switch>(R.id.swiPush)
            swiPush.setOnCheckedChangeListener { buttonView, isChecked ->
                val swiPush = requireView().findViewById<Switch>(R.id.swiPush)
                // The push switch calls the server only when its tag is true, which the touch
                // listener sets on ACTION_UP. The tag is cleared right away, so a later setChecked
                // from initData or a repeated change without a new touch changes the switch
                // without sending a request. The layout starts the tag at "false"; a non-"true" tag
                // reads as false.
                if (swiPush.getTag().toString().toBoolean()) {
                    requireView().findViewById<Switch>(R.id.swiPush).setTag(false)
                    val instance = HttpHelperByUser.getInstance()
                    // Sends the new checked state to the server; on failure the switch stays in
                    // its changed position and only a toast reports the error code and message.
                    instance.changePushEnable(activity as BaseActivity, isChecked, object : HttpHelperByUser.HttpHelperCallBack {
                        override fun onError(iCode: Int, strErrorInfo: String?) {
                            Toast.makeText(
                                context, "$iCode : $strErrorInfo", Toast.LENGTH_SHORT
                            ).show()
                        }

                        override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                            Toast.makeText(
                                context, resources.getString(R.string.caozuochenggong), Toast.LENGTH_SHORT
                            ).show()
                        }
                    })
                }
            }
            // Marks the next check change as coming from the user
            swiPush.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    v.setTag(true)
                }
                // Returning false leaves the touch to the switch, so it still toggles and fires
                // the change listener.
                false
            }
            val tvVersion = requireView().findViewById<TextView>(R.id.tvVersion)
            // Shows the installed version prefixed with "V ".
            tvVersion.text = "V " + BaseVolume.getVersion(context!!)
            // Cleared after setup so a later onViewCreated skips listener wiring and receiver
            // registration.
            isFirstShow = false
            val intentFilter = IntentFilter()
            intentFilter.addAction("UpdateUserInfo")
            // Registered as not exported, so only broadcasts sent from within this app reach it;
            // onDestroy unregisters it.
            context?.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        }
        // Refreshes name, avatar and push state from cached values each time the view is created.
        initData()
    }

    /**
     * Opens the language picker, whose callback receives the chosen index.
     */
    private fun deviceSelectMenu() {
        val dialog = SelectyuyanDailog(context, R.style.BottomDialog, 0, object :
            SelectyuyanDailog.PeriodListener {
            override //0.中文，1英文
            fun refreshListener(number: Int) {
                // Index 0 picks Chinese and 1 picks US English; any other index changes nothing.
                if (number == 0) {
                    switchAppLanguage(Locale.CHINESE)

                } else if (number == 1) {
                    switchAppLanguage(Locale.US)

                }

            }
        })
        dialog.show()
    }

    /**
     * Changes the app locale, then restarts at FirstActivity in a new task.
     */
    private fun switchAppLanguage(locale: Locale) {
        // 切换应用语言的代码
        LocaleUtils.changeAppLanguage(locale, context)

        // 重新启动应用
        val intent = Intent(activity, FirstActivity::class.java)
        // CLEAR_TASK with NEW_TASK clears the whole back stack, so every screen is rebuilt with
        // the new language resources.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    @RequiresApi(24)
    private fun getinfo() {
        val yuyanString = DemoApplication.getInstance().getValueBySharedPreferences("yuyan")
        Resources.getSystem().configuration.locales[0]
        val locale = if (yuyanString != "") {
            Locale(yuyanString)
        } else {
            Resources.getSystem().configuration.locales[0]
        }
        val language = locale.language
        // substring needs at least two characters; a three-letter code such as "zho" is cut to
        // "zh" and then maps to "cn".
        val languageChar = language.substring(0, 2)
        val newlanguageChar: String
        if (languageChar == "en") {
            newlanguageChar = "en"
        } else {
            newlanguageChar = "cn"
        }
        val instance: HttpHelperByUser = HttpHelperByUser.getInstance()
        instance.getinfo(activity as BaseActivity, newlanguageChar, object : HttpHelperByUser.HttpHelperCallBack2 {
            override fun onSuccess(iCode: Int, response: Response<String>) {
                // The response body is parsed as Privacypolicybean; its content goes to
                // WebActivity as "weburl" and its name as "tital".
                val yonghuxieyi = Gson().fromJson(response.body(), Privacypolicybean::class.java)
                val intent = Intent(activity, WebActivity::class.java)
                intent.putExtra("weburl", yonghuxieyi.data.content)
                intent.putExtra("tital", yonghuxieyi.data.name)
                startActivity(intent)
            }

            override fun onError(iCode: Int, strErrorInfo: String) {
            }
        })
    }

    /**
     * Fetches the latest app version and shows the upgrade marker only when contrastVersion
     * returns true for the installed and server versions.
     */
    private fun getNewAPPInfo() {
        val instance = HttpHelperByUser.getInstance()
        instance.getAPPVersionByService(
            activity as BaseActivity, object : HttpHelperByUser.HttpHelperCallBack {
                override fun onError(iCode: Int, strErrorInfo: String?) {
                    Toast.makeText(
                        context, "$iCode : $strErrorInfo", Toast.LENGTH_SHORT
                    )
                        .show()
                }

                override fun onSuccess(iCode: Int, strResultInfo: Any?) {
                    if (strResultInfo != null && requireView().findViewById<ImageView>(R.id.imgAllowUpgradle) != null) {
                        // The success result must be a NewAppInfoCache, or this cast throws.
                        newAppInfoCache = strResultInfo as NewAppInfoCache
                        val context = requireContext()
                        if (BaseVolume.contrastVersion(
                                BaseVolume.getVersion(context),
                                newAppInfoCache.versionInfo
                            )
                        ) {
                            requireView().findViewById<ImageView>(R.id.imgAllowUpgradle).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<ImageView>(R.id.imgAllowUpgradle).visibility =
                                View.GONE
                        }
                    }
                }
            })
    }

    /**
     * Fills the page from local data only, with no network call; the shown nickname comes from the
     * saved SHARED_USER_PHONE preference.
     */
    private fun initData() {
        val userInfo = LoginBusiness.getUserInfo()
        var name = ""
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.userNick) && !"null".equals(userInfo.userNick, ignoreCase = true)) {
                name = userInfo.userNick
            } else if (!TextUtils.isEmpty(userInfo.userPhone)) {
                name = userInfo.userPhone
            } else if (!TextUtils.isEmpty(userInfo.userEmail)) {
                name = userInfo.userEmail
            } else if (!TextUtils.isEmpty(userInfo.openId)) {
                name = userInfo.openId
            }
        }
        requireView().findViewById<TextView>(R.id.tvUserNick)
            .text = DemoApplication.getInstance().getValueBySharedPreferences("SHARED_USER_PHONE")
        // Avatar and push state come from the user info held in HttpVolume.nowUserInfo, which
        // updateUserInfo refreshes.
        requireView().findViewById<ImageView>(R.id.imgIcon)
            .setImageBitmap(HttpVolume.nowUserInfo.imageBitmap)
        requireView().findViewById<Switch>(R.id.swiPush)
            .setChecked(HttpVolume.nowUserInfo.allowPush)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Unregisters the receiver registered in the first onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        context?.unregisterReceiver(mBroadcastReceiver)
    }

    /**
     * Only the "UpdateUserInfo" action leads to a reload, through updateUserInfo.
     */
    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("UpdateUserInfo" == action) {
                updateUserInfo()
            } else if ("Receive_JPush_New_Message" == action) {
                intent.getIntExtra("Push_Message_Type", 1)
            }
        }
    }

    /**
     * Fetches the current user from the server and then redraws the page through initData; errors
     * only show a toast with code and message.
     */
    private fun updateUserInfo() {
        val instance: HttpHelperByUser = HttpHelperByUser.getInstance()
        instance.getUserInfo(activity as BaseActivity, object : HttpHelperByUser.HttpHelperCallBack {
            override fun onError(iCode: Int, strErrorInfo: String) {
                Toast.makeText(
                    context, "$iCode : $strErrorInfo", Toast.LENGTH_SHORT
                ).show()
            }

            // Reloads the displayed name, icon and push state after the server returns fresh user
            // info; the avatar loader calls back on its own thread.
            override fun onSuccess(iCode: Int, strResultInfo: Any) {
                ThreadTools.runOnUiThread { initData() }
            }
        })
    }
}
