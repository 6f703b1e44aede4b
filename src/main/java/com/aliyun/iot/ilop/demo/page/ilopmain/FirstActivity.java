/*
 * Entry screen that keeps the display on, starts crash reporting, then on each resume builds the
 * runtime permission list for the device's API level and either opens a permission-request screen
 * or forwards to SelectCtrTypeActivity and closes itself. The permission screen answers through
 * onActivityResult, where result code 1 closes the activity and anything else forwards. The
 * isCheckLogin flag makes forwarding happen at most once per instance. Separate login-test methods
 * chain two login calls per round and keep running counters, and checkVaild compares the days
 * elapsed since a fixed timestamp with iUseDays.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import ObreDex.SelectCtrTypeActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.tencent.bugly.crashreport.CrashReport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import alterio.BaseActivity;
import alterio.http.HttpHelperByUser;

public class FirstActivity extends BaseActivity {
    public String StartTime = "2021-02-05 00:00:00";
    /**
     * Upper bound in whole days for checkVaild; the test is strictly greater, so exactly 50
     * elapsed days still passes.
     */
    public int iUseDays = 50;
    public String string = null;
    public PermissionsChecker mPermissionsChecker;
    public boolean isRefuse;
    /**
     * Matched in onActivityResult so the permission screen's answer can be told apart from other
     * results.
     */
    public static final int REQUEST_CODE = 0; // 请求码
    // 所需的全部权限

    @SuppressLint("InlinedApi")
    public static String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,//授权访问相机
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//授权写入设置的权限
            Manifest.permission.READ_EXTERNAL_STORAGE,//授权访问手机存储的权限
            Manifest.permission.REQUEST_INSTALL_PACKAGES,//授权安装本地apk
            Manifest.permission.ACCESS_COARSE_LOCATION,//访问大致精度位置信息
            Manifest.permission.ACCESS_FINE_LOCATION,//访问GPS精准位置信息
            Manifest.permission.READ_PHONE_STATE,////读通话状态和移动网络信息
            Manifest.permission.ACCESS_MEDIA_LOCATION,///访问读取多媒体文件（音频、视频、图片）的权限，保护更多地理位置元数据之一
    };

    /**
     * Set on the first call to gotoLoginActivity; both onActivityResult and the following onResume
     * can reach that method, and this flag keeps a second SelectCtrTypeActivity from being
     * started.
     */
    public boolean isCheckLogin = false;
    /**
     * Raised once per logintest call; the success and fail counters below are changed only by that
     * first request's callbacks, while logintest2 just reads all three for its messages.
     */
    public int loginRequestCount = 0;
    public int loginSuccessCount = 0;
    public int loginFailCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Created here because onResume, which runs after onCreate, calls lacksPermissions on it.
        mPermissionsChecker = new PermissionsChecker(this);
        String buglyid = "BUGLY_APP_ID_PLACEHOLDER";// BuglyAppID
        // The third argument passes false as Bugly's debug flag.
        CrashReport.initCrashReport(getApplicationContext(), buglyid, false);//组件崩溃上传
    }

    // 申请权限
    @Override
    public void onResume() {
        super.onResume();
        // The static PERMISSIONS array is replaced on every resume, so its initial field value
        // matters only before the first onResume. Below API 31 the three Bluetooth permissions are
        // left out, and both branches add INTERNET.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)//安卓31
            PERMISSIONS = new String[]{
                    Manifest.permission.CAMERA,//授权访问相机
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,//授权写入设置的权限
                    Manifest.permission.READ_EXTERNAL_STORAGE,//授权访问手机存储的权限
                    Manifest.permission.REQUEST_INSTALL_PACKAGES,//授权安装本地apk
                    Manifest.permission.ACCESS_COARSE_LOCATION,//访问大致精度位置信息
                    Manifest.permission.ACCESS_FINE_LOCATION,//访问GPS精准位置信息
                    Manifest.permission.READ_PHONE_STATE,////读通话状态和移动网络信息
                    Manifest.permission.ACCESS_MEDIA_LOCATION,///访问读取多媒体文件（音频、视频、图片）的权限，保护更多地理位置元数据之一
                    Manifest.permission.INTERNET,//联网权限
            };
        else {  //安卓版本太高需要蓝牙连接再多添加3个权限 但是低版本不能要这3个权限
            PERMISSIONS = new String[]{
                    Manifest.permission.CAMERA,//授权访问相机
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,//授权写入设置的权限
                    Manifest.permission.READ_EXTERNAL_STORAGE,//授权访问手机存储的权限
                    Manifest.permission.REQUEST_INSTALL_PACKAGES,//授权安装本地apk
                    Manifest.permission.ACCESS_COARSE_LOCATION,//访问大致精度位置信息
                    Manifest.permission.ACCESS_FINE_LOCATION,//访问GPS精准位置信息
                    Manifest.permission.READ_PHONE_STATE,////读通话状态和移动网络信息
                    Manifest.permission.ACCESS_MEDIA_LOCATION,///访问读取多媒体文件（音频、视频、图片）的权限，保护更多地理位置元数据之一
                    Manifest.permission.INTERNET,//联网权限
                    //以下 三个是蓝牙扫描和连接所需的权限
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT
            };
        }


        // Any permission the checker reports as missing sends the whole list to the permission
        // screen; otherwise the app moves straight on.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {//有权限没通过，需要申请
            startPermissionsActivity();

        } else {//说明权限都已经通过，可以做你想做的事情去
            gotoLoginActivity();
        }
    }

    private void startPermissionsActivity() {
        // Passing REQUEST_CODE routes the permission screen's result back to onActivityResult
        // below.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果码 1 表示权限被拒绝
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        } else {
            gotoLoginActivity();
        }
    }

    private void gotoLoginActivity() {
        if (isCheckLogin) {
            return;
        }
        isCheckLogin = true;
        // mContext is supplied by BaseActivity.
        Intent intent = new Intent(mContext, SelectCtrTypeActivity.class);
        startActivity(intent);
        // Finishing keeps the Back button from returning to this screen.
        finish();
    }

    private void logintest() {
        // Incremented before the request is sent, so the log line and both callback messages carry
        // this attempt's number.
        loginRequestCount++;
        Log.e("logintest", "国外登录接口第 " + (loginRequestCount) + "次请求");
        HttpHelperByUser.getInstance().loginUser(false, this, "user@mail.example", "PASSWORD_PLACEHOLDER", new HttpHelperByUser.HttpHelperCallBack() {
            @Override
            public void onError(int errorCode, String errorStr) {
                loginFailCount++;
                // Both the error and success paths call logintest2, so each round sends the first
                // request and then the second only after the first has answered.
                callLoginTest2(FirstActivity.this);
                Log.e("logintest", "国外登录接口第 " + (loginRequestCount) + "次请求失败，共计：" + loginSuccessCount + "次成功，" + loginFailCount + "次失败" + ",失败原因" + errorStr);
                showLoginToast(FirstActivity.this, "logintest" + "国外登录接口第 " + (loginRequestCount) + "次请求失败，共计：" + loginSuccessCount + "次成功，" + loginFailCount + "次失败" + ",失败原因" + errorStr);
                // The null replacement affects only the final toast; the log and toast above print
                // "null" through string concatenation.
                if (null == errorStr) {
                    errorStr = "网络异常！";
                }
                showLoginErrorToast(FirstActivity.this, errorCode + ":" + errorStr);

            }

            @Override
            public void onSuccess(int responseCode, Object responseBody) {
                loginSuccessCount++;
                callLoginTest2(FirstActivity.this);
                Log.e("logintest", "国外登录接口第 " + (loginRequestCount) + "次请求成功，共计：" + loginSuccessCount + "次成功，" + loginFailCount + "次失败");
                showLoginSuccessToast(FirstActivity.this, "logintest" + "国外登录接口第 " + (loginRequestCount) + "次请求成功，共计：" + loginSuccessCount + "次成功，" + loginFailCount + "次失败");

            }
        });
    }

    /**
     * These static helpers just pass the text to BaseActivity's showToast on the given instance.
     */
    public static void showLoginSuccessToast(FirstActivity instance, String errorStr) {
        instance.showToast(errorStr);
    }

    public static void showLoginErrorToast(FirstActivity instance, String s) {
        instance.showToast(s);
    }

    public static void showLoginToast(FirstActivity instance, String errorStr) {
        instance.showToast(errorStr);
    }

    public static void callLoginTest(FirstActivity instance) {
        instance.logintest();
    }

    public static void callLoginTest2(FirstActivity firstActivity) {
        firstActivity.logintest2();
    }

    /**
     * Changes no counter, so its messages repeat the attempt number and totals left by the
     * preceding logintest call.
     */
    private void logintest2() {
        Log.e("logintest", "国内登录接口第 " + (loginRequestCount) + "次请求");
        HttpHelperByUser.getInstance().loginUser2(false, this, "user@mail.example", "PASSWORD_PLACEHOLDER", new HttpHelperByUser.HttpHelperCallBack() {
            @Override
            public void onError(int errorCode, String errorStr) {
                Log.e("logintest", "国内登录接口第 " + (loginRequestCount) + "次请求失败，共计：" + loginSuccessCount + "次成功，" + loginFailCount + "次失败" + ",失败原因" + errorStr);
                showLoginTest2ErrorLog(FirstActivity.this, "logintest" + "国内登录接口第 " + (loginRequestCount) + "次请求失败，共计：" + loginSuccessCount + "次成功，" + loginFailCount + "次失败" + ",失败原因" + errorStr);
                if (null == errorStr) {
                    errorStr = "网络异常！";
                }
                // As in logintest, the null replacement reaches only this toast, not the log or
                // toast before it.
                showLoginTest2ErrorToast(FirstActivity.this, errorCode + ":" + errorStr);

            }

            @Override
            public void onSuccess(int responseCode, Object responseBody) {
                Log.e("logintest", "国内登录接口第 " + (loginRequestCount) + "次请求成功，共计：" + loginSuccessCount + "次成功，" + loginFailCount + "次失败");
                showLoginTest2SuccessToast(FirstActivity.this, "logintest" + "国内登录接口第 " + (loginRequestCount) + "次请求成功，共计：" + loginSuccessCount + "次成功，" + loginFailCount + "次失败");

            }
        });
    }

    public static void showLoginTest2SuccessToast(FirstActivity instance, String singleSucessString) {
        instance.showToast(singleSucessString);
    }

    public static void showLoginTest2ErrorToast(FirstActivity instance, String s) {
        instance.showToast(s);
    }

    public static void showLoginTest2ErrorLog(FirstActivity instance, String singleSucessString) {
        instance.showToast(singleSucessString);
    }

    private void logintherd() {
        // Runs on a background thread, starting a new login round every 30000 ms (30 seconds); the
        // loop has no exit, and an interrupt only prints its stack trace before the next round.
        new Thread() {
            @Override
            public void run() {
                while (true) {
                    callLoginTest(FirstActivity.this);
                    try {
                        Thread.sleep(30000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    // 校验是否超过可用天数
    @SuppressLint("SimpleDateFormat")
    private boolean checkVaild() {
        // The pattern must match the layout of str2 exactly, or parse throws and the method
        // returns false.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str2 = "2022-09-08 21:06:59";
        try {

            long days = 0;
            Date d;
            d = sdf2.parse(str2);
            Date mydate = new Date(System.currentTimeMillis());
            // If the current time is earlier than the parsed timestamp, the difference is negative
            // and the check passes.
            days = getDatePoor(d, mydate);
            if (days > iUseDays) {
                //超时
                return false;
            } else {
                //没超时
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, so a timestamp that cannot be parsed counts as
        // expired.
        return false;
    }

    @SuppressLint("SimpleDateFormat")
    private long getDatePoor(Date d, Date mydate) {
        //时间差
        long diff = mydate.getTime() - d.getTime();

        // Integer division truncates toward zero. For example, diff 90,000,000 ms gives 1 day
        // (86,400,000 ms) with 3,600,000 ms left over.
        long days = diff / (1000 * 60 * 60 * 24);

        // Continuing the example, the remaining 3,600,000 ms gives hours = 1 and minutes = 0; only
        // days is returned to the caller.
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);

        long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))

                / (1000 * 60);

        return days;

    }
}
