// Stand-in for the Aliyun account SDK (com.aliyun.iot.aep.sdk.login.LoginBusiness), not served by any registry: the
// session of the in-memory cloud (standin.cloud.Cloud); callbacks arrive on the main thread.
package com.aliyun.iot.aep.sdk.login;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.login.data.UserInfo;

import standin.cloud.Cloud;

public class LoginBusiness {

    public static boolean isLogin() {
        return Cloud.get().account() != null;
    }

    // The account's own sign-in page is not rebuilt: this succeeds only when a session is open.
    public static void login(ILoginCallback callback) {
        onMain(() -> {
            if (isLogin()) {
                callback.onLoginSuccess();
            } else {
                callback.onLoginFailed(401, "not signed in");
            }
        });
    }

    public static void authCodeLogin(String authCode, ILoginCallback callback) {
        onMain(() -> {
            if (authCode == null || authCode.isEmpty()) {
                callback.onLoginFailed(400, "authCode is empty");
                return;
            }
            Cloud.get().signIn(authCode);
            callback.onLoginSuccess();
        });
    }

    public static void logout(ILogoutCallback callback) {
        onMain(() -> {
            Cloud.get().signOut();
            callback.onLogoutSuccess();
        });
    }

    public static UserInfo getUserInfo() {
        String account = Cloud.get().account();
        if (account == null) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.userNick = account;
        userInfo.openId = Cloud.get().identityOf(account);
        return userInfo;
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
