/*
 * Wraps the app's calls to one REST backend: account login and registration, SMS codes, passwords,
 * user profile, push settings, device binding, leases, firmware lookups and file downloads. Each
 * method builds an OkGo request and reports back through one of the callback interfaces declared
 * below. Almost every request carries Nonce, Signature and TimeStamp headers from
 * HttpVolume.getHttpParameter(), and logged-in requests add a Bearer header from the static
 * HttpVolume.Access_Token, which loginUser fills in. Several methods first call
 * HttpVolume.isTimeOutByToken() and re-enter themselves after a refresh. A reply counts as success
 * only when the HTTP status is 200 and the JSON field Code equals 1.
 */
package alterio.http;

import ObreDex.ShebeishouceActivity;
import ObreDex.WebActivity;
import ObreDex.data.ChackappversionBean;
import ObreDex.data.LeaseBean;
import ObreDex.data.ResultDeviceVerInfo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.aliyun.iot.ilop.demo.DemoApplication;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.paicheng.bms.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import alterio.BaseActivity;
import alterio.data.BleFirmwareInfo;
import alterio.data.Filesinfo;
import alterio.data.HistoryRecordingDto;
import alterio.data.NibianqidataInfo;
import alterio.data.Privacypolicybean;
import alterio.data.ResultFirmwareInfo;
import alterio.data.ResultProjectInfoByFamily;
import alterio.data.UserInfo;
import alterio.util.BaseVolume;
import alterio.util.FileUtil;

/**
 * Keeps no per-request state; all session data is read from and written to HttpVolume statics.
 * Callers reach it through getInstance(), which also builds the Gson that getGson() hands out.
 * Every request is tagged with the singleton, so cancelling OkGo requests by that tag stops every
 * call in flight from this helper at once.
 */
public class HttpHelperByUser {
    /**
     * Log tag used by every handler. It holds the simple class name and is an instance field, so
     * each log line comes from the singleton's copy.
     */
    public String TAG = HttpHelperByUser.class.getSimpleName();
    /**
     * Shared parser for reply bodies. It is assigned only inside getInstance(), so an object made
     * with new HttpHelperByUser() before getInstance() has ever run sees null from getGson().
     * Every fromJson call in the handlers below depends on getInstance() having run first.
     */
    public static  Gson gsonInfo;

    //检查APP版本
    public void CheckAppVersions(BaseActivity baseActivity, String sLanguage, HttpHelperCallBack callBack){
        // Posts the installed version name from BaseVolume, the literal Os value android and a
        // fixed BoundId string. The Lng header carries the caller's language so the server can
        // word its Message in it. Nothing here shows the loading dialog, yet both handlers dismiss
        // baseActivity.loadingDialog, so the caller is expected to show it before calling.
        String Url = "https://api.backend.example/api/v1/Http2/CheckAppVersions";
        // Fetched once per request. Index 0 goes out as Nonce, 1 as Signature and 2 as TimeStamp,
        // so the array must hold at least three entries. Every method in this class calls it again
        // for its own request instead of sharing one array.
        String[] sParam = HttpVolume.getHttpParameter();
        // The tag ties the request to this helper for cancelling. CacheMode.DEFAULT leaves caching
        // to OkGo's normal HTTP handling, so no cached copy is served in place of a fresh reply.
        OkGo.<String>post(Url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .headers("Lng", sLanguage)
                .params("Versions", BaseVolume.INSTANCE.getVersion(DemoApplication.getInstance()))
                .params("Os", "android")
                .params("BoundId", "com.aliyun.iot.ble")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        // OkGo can hand a non-200 status to onSuccess. That status and its reason
                        // phrase are forwarded, so callers receive HTTP statuses and server Codes
                        // through the same onError(int, String) and must tell them apart by value.
                        if(response.code() == 200){
                            Log.e(TAG, Url +",onSuccess，Info:" +response.body());
                            // The whole body maps onto ChackappversionBean through the shared
                            // Gson. For example, a body with Code 1 leads to onSuccess(1, bean),
                            // and a body with Code 0 and Message "x" leads to onError(0, "x").
                            ChackappversionBean info = getGson().fromJson(response.body(), ChackappversionBean.class);
                            if(info.getCode() == 1){
                                callBack.onSuccess(info.getCode(), info);
                            }else{
                                // A missing Message becomes an empty string, so this path never
                                // passes null text to onError.
                                String sInfo = info.getMessage() != null ? info.getMessage().toString() : "";
                                callBack.onError(info.getCode(),sInfo);
                            }
                        }else{
                            Log.e(TAG, Url +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        // -1 is the code OkGo reports when no HTTP response was received at all.
                        // That case only shows the R.string.wuwangluotips toast and logs; the
                        // caller's callback is not called, so a caller waiting on it gets no
                        // answer. Any other status is forwarded with its reason phrase.
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, Url +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, Url +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    //删除用户（用户注销）
    public void DeleteUser(BaseActivity baseActivity, HttpHelperCallBack callBack){
        // Shows the dialog before the request, and both handlers dismiss it, so every path ends
        // with it closed. The account is identified only by the Bearer token; no user id is
        // posted, so the caller must hold a valid login.
        baseActivity.loadingDialog.showAndMsg("");

        // No token-expiry check runs before this request, so whatever HttpVolume.Access_Token
        // holds at call time is what the server sees.
        String Url = "https://api.backend.example/api/v1/Http2/DeleteUser";
        String[] sParam = HttpVolume.getHttpParameter();
        OkGo.<String>post(Url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == 200){
                            try {
                                // Parsed with org.json instead of Gson. optInt yields 0 and
                                // optString an empty string for absent fields, so a body lacking
                                // Code is reported through onError(0, ...) and never as success.
                                JSONObject oTemp = new JSONObject(response.body());
                                Log.e(TAG, Url +",onSuccess，Info:" +oTemp);
                                int iCode = oTemp.optInt("Code");
                                String sMsg = oTemp.optString("Message");
                                String sData = oTemp.optString("Data");
                                if(iCode == 1){
                                    // Success hands the callback the server's Message string, not
                                    // a bean, so the caller should treat object as a String here.
                                    callBack.onSuccess(iCode, sMsg);
                                }else{
                                    callBack.onError(iCode, sMsg);
                                }
                            } catch (JSONException e) {
                                // A body that is not a JSON object ends here. It is reported with
                                // the HTTP status, which is always 200 on this path, plus the
                                // parser's message.
                                e.printStackTrace();
                                callBack.onError(response.code(), e.getMessage());
                            }
                        }else{
                            Log.e(TAG, Url +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, Url +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, Url +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    //查询租赁信息
    public void GetLease(BaseActivity baseActivity,String lng, String sDeviceName, HttpHelperCallBack callBack){

        // Sends the device name as the form field deviceName, with a lowercase d, under a Lng
        // header. No dialog is shown here, but both handlers dismiss baseActivity.loadingDialog.
        // No token-expiry check runs first.
        String Url = "https://api.backend.example/api/v1/Http2/GetLease";
        String[] sParam = HttpVolume.getHttpParameter();
        OkGo.<String>post(Url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .headers("Lng", lng)


                .params("deviceName", sDeviceName)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == 200){
                            Log.e(TAG, Url +",onSuccess，Info:" +response.body());
                            // The body maps onto LeaseBean. Only Code 1 passes the bean on; any
                            // other Code sends its Message, or an empty string when Message is
                            // absent, to onError.
                            LeaseBean info = getGson().fromJson(response.body(), LeaseBean.class);
                            if(info.getCode() == 1){
                                callBack.onSuccess(info.getCode(), info);
                            }else{
                                String sInfo = info.getMessage() != null ? info.getMessage().toString() : "";
                                callBack.onError(info.getCode(),sInfo);
                            }
                        }else{
                            Log.e(TAG, Url +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        // Unlike most methods here, every transport failure, -1 included, goes to
                        // the callback and no toast is shown. The caller therefore always hears
                        // back, but -1 arrives with OkGo's reason phrase rather than a localised
                        // text.
                        Log.e(TAG, Url +",onError,code:" +response.code()+"，Info:" +response.message());
                        callBack.onError(response.code(), response.message());
                    }
                });
    }

    //修改消息推送开关
    public void changePushEnable(BaseActivity baseActivity, boolean bPush, HttpHelperCallBack callBack){
        // The dialog is shown before the token check, so it also covers a token refresh round
        // trip.
        baseActivity.loadingDialog.showAndMsg("请稍后...");

        // When the access token is judged expired, no request is sent. A new token is fetched
        // instead, and on Code 1 this method calls itself again with the same arguments. The retry
        // then builds its headers from the refreshed HttpVolume.Access_Token. The return below
        // ensures the stale token is never sent.
        if(HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int code, Object data) {
                    ((BaseActivity) baseActivity).loadingDialog.dismiss();
                    if(code == 1){
                        changePushEnable(baseActivity, bPush, callBack);
                    }else {
                        // A refresh that reports a Code other than 1 is relayed to the caller. Its
                        // data is cast to String, so the refresh callback must supply a String
                        // message in that case.
                        callBack.onError(code, (String) data);
                    }

                }

                @Override
                public void onError(int code, String sInfo) {
                    ((BaseActivity) baseActivity).loadingDialog.dismiss();
                    callBack.onError(code,sInfo);
                }
            });
            return;
        }

        String Url = "https://api.backend.example/api/v1/Http2/ChangePush";
        String[] sParam = HttpVolume.getHttpParameter();
        // Form post of AllowPush. OkGo sends the boolean as the text true or false. Only the
        // Message string reaches the caller on success.
        OkGo.<String>post(Url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])

                .params("AllowPush", bPush)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == 200){
                            try {
                                // Same org.json handling as the other plain-reply calls: absent
                                // Code reads as 0 and counts as failure, and absent Message reads
                                // as an empty string.
                                JSONObject oTemp = new JSONObject(response.body());
                                Log.e(TAG, Url +",onSuccess，Info:" +oTemp);
                                int iCode = oTemp.optInt("Code");
                                String sMsg = oTemp.optString("Message");
                                if(iCode == 1){
                                    callBack.onSuccess(iCode, sMsg);
                                }else{
                                    callBack.onError(iCode, sMsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(response.code(), e.getMessage());
                            }
                        }else{
                            Log.e(TAG, Url +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, Url +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, Url +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    //修改密码
    public void changePwd(BaseActivity baseActivity, String sOldPwd, String sNewPwd, String sDoublePwd, HttpHelperCallBack callBack){
        baseActivity.loadingDialog.showAndMsg("...");

        // Same refresh-then-retry flow as changePushEnable. After a refresh the method is
        // re-entered with the same three password strings, so none of them needs to be kept
        // elsewhere by the caller.
        if(HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int code, Object data) {
                    ((BaseActivity) baseActivity).loadingDialog.dismiss();
                    if(code == 1){
                        // Re-entry shows the dialog again and repeats the expiry check before the
                        // request is finally sent.
                        changePwd(baseActivity, sOldPwd, sNewPwd, sDoublePwd, callBack);
                    }else {
                        callBack.onError(code, (String) data);
                    }

                }

                @Override
                public void onError(int code, String sInfo) {
                    ((BaseActivity) baseActivity).loadingDialog.dismiss();
                    callBack.onError(code,sInfo);
                }
            });
            return;
        }

        String Url = "https://api.backend.example/api/v1/Http2/changepassword";
        String[] sParam = HttpVolume.getHttpParameter();
        // The three passwords go out as the form fields OldPassword, NewPassword and
        // ComfimPassword, keys used exactly as written. Nothing here compares the new password
        // with its confirmation, so any check that they match happens on the server or in the
        // caller.
        OkGo.<String>post(Url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])

                .params("OldPassword", sOldPwd)
                .params("NewPassword", sNewPwd)
                .params("ComfimPassword", sDoublePwd)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ((BaseActivity) baseActivity).loadingDialog.dismiss();
                if(response.code() == 200){
                    try {
                        JSONObject oTemp = new JSONObject(response.body());
                        Log.e(TAG, Url +",onSuccess，Info:" +oTemp);
                        // Code 1 passes the Message string to onSuccess. Any other Code, or 0 when
                        // the field is missing, passes the same Message to onError.
                        int iCode = oTemp.optInt("Code");
                        String sMsg = oTemp.optString("Message");
                        String sData = oTemp.optString("Data");
                        if(iCode == 1){
                            callBack.onSuccess(iCode, sMsg);
                        }else{
                            callBack.onError(iCode, sMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(response.code(), e.getMessage());
                    }
                }else{
                    Log.e(TAG, Url +",response,code:" +response.code()+"，Info:" +response.message());
                    callBack.onError(response.code(), response.message());
                }
            }

            @Override
            public void onError(Response<String> response) {
                ((BaseActivity) baseActivity).loadingDialog.dismiss();
                if(response.code() == -1){
                    Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                    Log.e(TAG, Url +",onError,code:" +response.code());
                }else{
                    Log.e(TAG, Url +",onError,code:" +response.code()+"，Info:" +response.message());
                    callBack.onError(response.code(), response.message());
                }
            }
        });
    }

    //核对验证码
    public void checkSmsCode(BaseActivity baseActivity, String sPhone, String sCode, HttpHelperCallBack callBack){
        baseActivity.loadingDialog.showAndMsg("");

        // Needs no login: it sends no Authorization header, only the signing headers. Mobile and
        // smsCode are posted to this endpoint, and a Code of 1 means the server accepted that
        // pair.
        String Url = "https://api.backend.example/api/v1/Http2/getsmscode";
        String[] sParam = HttpVolume.getHttpParameter();
        OkGo.<String>post(Url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])

                .params("Mobile", sPhone)
                .params("smsCode", sCode)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == 200){
                            try {
                                JSONObject oTemp = new JSONObject(response.body());
                                Log.e(TAG, Url +",onSuccess，Info:" +oTemp);
                                // The body is read as flat JSON. Only Code and Message decide the
                                // outcome, so the caller learns the result from the code and the
                                // server's text.
                                int iCode = oTemp.optInt("Code");
                                String sMsg = oTemp.optString("Message");
                                String sData = oTemp.optString("Data");
                                if(iCode == 1){
                                    callBack.onSuccess(iCode, sMsg);
                                }else{
                                    callBack.onError(iCode, sMsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(response.code(), e.getMessage());
                            }
                        }else{
                            Log.e(TAG, Url +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, Url +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, Url +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    /**
     * Receives the downloaded File from downloadfile and downloadpdf. onSuccess there always gets
     * 200 as its code, and onError gets OkGo's status with the exception message.
     */
    public interface HttpHelperCallBack4{
        void onSuccess(int code, File data);
        void onError(int code, String sInfo);
    }

    /**
     * Callback shape that delivers a plain String payload on success and a code with text on
     * failure.
     */
    public interface HttpHelperCallBack3{
        void onSuccess(int code, String sData);
        void onError(int code, String sInfo);
    }

    /**
     * Hands the caller the raw OkGo Response so it can map the body onto its own type. getinfo and
     * getdeviceshouce call it only after they have seen Code 1 in that body.
     */
    public interface HttpHelperCallBack2{
        void onSuccess(int code, Response<String> sData);
        void onError(int code, String sInfo);
    }

    /**
     * The general callback. Depending on the method, onSuccess receives a parsed bean, the server
     * Message, the login AuthCode or the Code of an unchecked reply, so the caller must cast
     * object to what that method sends. onError takes an HTTP status, -1, or the server Code.
     */
    public interface HttpHelperCallBack{
        void onSuccess(int code, Object object);
        void onError(int code, String sInfo);
    }



    /**
     * Lazily built singleton, public and static so any code can reach the shared instance.
     */
    public static HttpHelperByUser helper;

    public static HttpHelperByUser getInstance(){
        // Lazy creation without synchronisation: the first caller builds both the helper and the
        // shared Gson. The first call should therefore happen on one thread before any request is
        // made.
        if (helper == null){
            helper = new HttpHelperByUser();
            // gsonInfo is created only alongside the instance, so a second call never replaces it
            // and every later getGson() returns this same parser.
            gsonInfo = new Gson();
        }
        return helper;
    }

    /**
     * Returns the parser built by getInstance(). It is null until getInstance() has run once.
     */
    public static Gson getGson(){
        return gsonInfo;
    }



    //下载固件
    public void downloadfile(BaseActivity baseActivity, String sPath, String sFileName , String sID , HttpHelperCallBack4 callBack){
        // Streams the GET body straight into a fixed file under the app's external files folder.
        // The file name is fixed too, so each download replaces the previous firmware image. The
        // destination depends only on these constants, never on sPath, which is only the source
        // address.
        OkGo.<File>get(sPath)//下载地址
                .execute(new FileCallback("/storage/emulated/0/Android/data/com.paicheng.bms/files", "peichengbms.bin") {//文件路径,文件名称
                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // progress.fraction runs from 0 to 1 as bytes arrive; this override only
                        // logs each step and reports nothing to the caller.
                        float fPercent = progress.fraction;
                        Log.e(TAG, "onSuccess: 固件数据++++");
                    }
                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        // The exception OkGo attached to the failed response supplies the text
                        // that is passed on with the status.
                        String sErrorInfo = response.getException().getMessage();
                        Log.e(TAG, "onSuccess: 固件数据----");
                        callBack.onError(response.code(), sErrorInfo);
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        File oFile = response.body();
                        // The toast shows the saved file's name followed by a fixed success text.
                        Toast.makeText(baseActivity, oFile.getName()+"下载成功", Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "onSuccess: 固件数据");
                        // 200 is passed as a fixed code rather than read from the response, so
                        // callers always see the same value on success.
                        callBack.onSuccess(200, oFile);
                    }

                });
    }

    public static void loadAvatarBitmap(HttpHelperByUser o1, String sUrl, HttpHelperCallBack callBack, int iCode, String sInfo){
        // Static bridge that lets code holding a helper reach the private loadBitmap. getUserInfo
        // uses it so the server Code and Message reach the caller only after the avatar is loaded.
        o1.loadBitmap(sUrl, callBack, iCode, sInfo);
    }

    //下载文件
    public void downloadpdf(WebActivity baseActivity, String sPath, String sFileName , String sID , HttpHelperCallBack4 callBack){

        // Saves the download to a fixed PDF path directly under /sdcard, replacing any earlier
        // copy. Only the callback is used; no dialog or toast is involved.
        OkGo.<File>get(sPath)//下载地址
                .execute(new FileCallback("/sdcard", "peichengshebeishouce.pdf") {//文件路径,文件名称
                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        float fPercent = progress.fraction;
                    }
                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        String sErrorInfo = response.getException().getMessage();
                        callBack.onError(response.code(), sErrorInfo);
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        File oFile = response.body();
                        // FileUtil.readFileStream runs on the saved file before the caller is told
                        // about it, so the caller hears of success only after that call returns.
                        FileUtil.readFileStream(oFile);
                        callBack.onSuccess(200, oFile);
                    }

                });
    }

    private void loadBitmap(String sUrl, HttpHelperCallBack callBack, int iCode, String sInfo) {
        // Runs on a new plain Thread because HttpURLConnection blocks. As a result, the callback
        // at the end also runs on this worker thread, and a caller that touches views must post
        // back to the UI thread itself.
        new Thread(){
            @Override
            public void run() {
                super.run();
                Bitmap bitmap = null;
                try {
                    URL url = null;
                    // A null or malformed address throws MalformedURLException, which the first
                    // catch turns into the bundled R.drawable.user_logo.
                    url = new URL(sUrl);
                    // openConnection and connect can throw IOException for an unreachable host or
                    // an error status; the second catch handles both the same way.
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream in = connection.getInputStream();
                    // decodeStream returns null when the bytes are not an image. The null check
                    // below turns that into the same default bitmap.
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    bitmap = BitmapFactory.decodeResource(DemoApplication.getInstance().getResources(), R.drawable.user_logo);
                } catch (IOException e) {
                    e.printStackTrace();
                    bitmap = BitmapFactory.decodeResource(DemoApplication.getInstance().getResources(), R.drawable.user_logo);
                }
                // Three routes lead to the default avatar: a bad address, an I/O failure, or
                // undecodable bytes. For example, an address that answers 200 with a text page
                // decodes to null, and the user_logo bitmap is stored instead. The caller
                // therefore always receives a non-null bitmap.
                if(bitmap == null){
                    bitmap = BitmapFactory.decodeResource(DemoApplication.getInstance().getResources(), R.drawable.user_logo);
                }
                // The bitmap is attached to whatever object HttpVolume.nowUserInfo holds when the
                // thread reaches this line. Normally that is the one getUserInfo has just stored.
                HttpVolume.nowUserInfo.setBitmap(bitmap);
                // The Code and Message that getUserInfo passed in are replayed here. Success is
                // thus reported only after a bitmap, real or default, has been set.
                callBack.onSuccess(iCode, sInfo);
            }
        }.start();
    }

    //获取APP的发布最新升级信息
    public void getAPPVersionByService(BaseActivity baseActivity, HttpHelperCallBack callBack){

        // Same refresh-then-retry flow as the other token-checked calls. This method never shows
        // the dialog itself but dismisses it on every path, so the caller is expected to have
        // shown it.
        if(HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onError(int code, String sMsg) {
                    ((BaseActivity) baseActivity).loadingDialog.dismiss();
                    callBack.onError(code,sMsg);
                }

                @Override
                public void onSuccess(int code, Object data) {
                    ((BaseActivity) baseActivity).loadingDialog.dismiss();
                    if(code == 1){
                        getAPPVersionByService(baseActivity, callBack);
                    }else {
                        callBack.onError(code, (String) data);
                    }
                }
            });
            return;
        }

        String sUrl = "https://api.backend.example/api/v1/Http2/GetAppVersions";
        String[] sParam = HttpVolume.getHttpParameter();
        // No form fields are sent. The server identifies the user by the Bearer header alone and
        // returns the latest published release data.
        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == 200){
                            Log.e(TAG, sUrl +",onSuccess，Info:" +response.body());
                            // The body maps onto NewAppInfoCache. Code 1 sends that object to
                            // onSuccess; any other Code sends its Message, or an empty string, to
                            // onError.
                            NewAppInfoCache info = getGson().fromJson(response.body(), NewAppInfoCache.class);
                            if(info.getCode() == 1){
                                callBack.onSuccess(info.getCode(), info);
                            }else{
                                String sInfo = info.getMessage() != null ? info.getMessage().toString() : "";
                                callBack.onError(info.getCode(),sInfo);
                            }
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, sUrl +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    //用户登录
    public void loginUser(Boolean bShow, BaseActivity baseActivity, String sPhone, String sPwd, HttpHelperCallBack callBack){
        // bShow only decides whether the dialog is shown; both handlers dismiss it either way.
        // bShow is a Boolean that is unboxed here, so passing null throws before any request is
        // built.
        if (bShow){
            baseActivity.loadingDialog.showAndMsg("");
        }
        // nextInt(9999) yields 0 to 9998. For example, 427 is sent as the id header and also
        // logged, so one login attempt can be matched across logs.
        String id = ""+new Random().nextInt(9999);
        String sUrl = "https://api.backend.example/api/v1/Http2/login";
        String[] sParam = HttpVolume.getHttpParameter();
        Log.e(TAG, "id检查loginUser: "+id );
        // Login needs no Bearer header. Besides Mobile and Password, it reports the package name
        // as BoundId, the app version, the Android release and the device model.
        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("id",id)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .params("Mobile", sPhone)
                .params("Password", sPwd)
                .params("BoundId", DemoApplication.getInstance().getPackageName())
                .params("AppVersion", BaseVolume.INSTANCE.getVersion(DemoApplication.getInstance()))
                .params("OsVersion", Build.VERSION.RELEASE)
                .params("OsType" , Build.MODEL)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == 200){
                            try {
                                JSONObject oTemp = new JSONObject(response.body());
                                int iCode = oTemp.optInt("Code");
                                String sMsg = oTemp.optString("Message");
                                // Data is read as a string and parsed a second time below. A
                                // missing Data field, read as an empty string, therefore ends as a
                                // JSONException and an onError carrying status 200.
                                String sData = oTemp.optString("Data");
                                if(iCode == 1){
                                    JSONObject oDataObj = new JSONObject(sData);
                                    String authCode = oDataObj.optString("AuthCode");
                                    // The Token object holds the access and refresh tokens with
                                    // their expiry values. Both expiries are read as longs, and
                                    // optLong gives 0 when a field is absent.
                                    JSONObject oToken = oDataObj.optJSONObject("Token");
                                    String sAT = oToken.optString("AccessToken");
                                    long lATTime = oToken.optLong("AccessTokenUtcExpires");
                                    String sRT = oToken.optString("RefreshToken");
                                    long lRTTime = oToken.optLong("RefreshUtcExpires");
                                    int iNowLoginType = oDataObj.optInt("UType");
                                    int iAppSkin = oDataObj.optInt("AppSkin");
                                    String sDownURL = oDataObj.optString("DownUrl");
                                    int iUid = oDataObj.optInt("UId");

                                    // DownUrl is kept in shared preferences under
                                    // Push_APP_Upgradle_Url, so it outlives the process, unlike
                                    // the HttpVolume statics set below.
                                    DemoApplication.getInstance().saveValueBySharedPreferences("Push_APP_Upgradle_Url", sDownURL);

                                    // These statics are what every later request reads for its
                                    // Bearer header and what logoutUser sends back. They are set
                                    // only on Code 1, so a failed login leaves any earlier session
                                    // values in place.
                                    HttpVolume.NowLogin_Phone = sPhone;
                                    HttpVolume.Access_Token = sAT;
                                    HttpVolume.Access_Token_Time = lATTime;
                                    HttpVolume.Refresh_Toek = sRT;
                                    HttpVolume.Refresh_Toek_Time = lRTTime;
                                    HttpVolume.iNowLoginType = iNowLoginType;
                                    HttpVolume.iUID = iUid;

                                    // token values themselves are not written to the log
                                    Log.e(TAG, "onSuccess: 登录返回数据，UserTokenInfo:" +
                                            "\nAccess_Token_Time:" + HttpVolume.Access_Token_Time +
                                            "\nRefresh_Toek_Time:" + HttpVolume.Refresh_Toek_Time +
                                            "\niNowLoginType:" + HttpVolume.iNowLoginType +
                                            "\nUId:" + HttpVolume.iUID);

                                    // The caller receives AuthCode as the success payload, not the
                                    // Message.
                                    callBack.onSuccess(iCode, authCode);
                                }else{
                                    callBack.onError(iCode, sMsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(response.code(), e.getMessage());
                            }
                        }else{
                            // Non-200 statuses are forwarded without a log line, unlike most other
                            // methods in this class.
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        // As elsewhere, -1 only produces the no-network toast; the login callback
                        // is not invoked in that case.
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                        }else{
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }
    //测试接口
    public void loginUser2(Boolean bShow, BaseActivity baseActivity, String sPhone, String sPwd, HttpHelperCallBack callBack){
        // Same bShow handling as loginUser: it only controls showing the dialog, and a null value
        // throws on unboxing.
        if (bShow){
            baseActivity.loadingDialog.showAndMsg("");
        }
        String id = ""+new Random().nextInt(9999);
        // A GET to a separate host. It carries the random id and the signing headers but no form
        // fields.
        String sUrl = "https://dev.backend.example/api/v1/http2/test";
        String[] sParam = HttpVolume.getHttpParameter();
        Log.e(TAG, "id检查loginUser: "+id );
        OkGo.<String>get(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("id",id)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == 200){
                            try {
                                JSONObject oTemp = new JSONObject(response.body());
                                int iCode = oTemp.optInt("Code");
                                // The parsed Code goes to onSuccess with an empty string whatever
                                // its value, so the caller decides what the code means.
                                callBack.onSuccess(iCode, "");
                                String sMsg = oTemp.optString("Message");
                                String sData = oTemp.optString("Data");

                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(response.code(), e.getMessage());
                            }
                        }else{
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                            callBack.onError(response.code(), response.message());
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                        }else{
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    //注销当前用户
    public void logoutUser(BaseActivity baseActivity, HttpHelperCallBack callBack){
        baseActivity.loadingDialog.showAndMsg("");

        // Sends the current access token, refresh token and phone from HttpVolume as form fields,
        // in addition to the Bearer header. Nothing here clears those statics afterwards, so the
        // caller decides when the local session ends.
        String sUrl = "https://api.backend.example/api/v1/Http2/logout";
        String[] sParam = HttpVolume.getHttpParameter();
        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .params("accessToken", HttpVolume.Access_Token)
                .params("refreshToken", HttpVolume.Refresh_Toek)
                .params("mobile", HttpVolume.NowLogin_Phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == 200){
                            try {
                                JSONObject oTemp = new JSONObject(response.body());
                                Log.e(TAG, sUrl +",onSuccess，Info:" +oTemp);
                                int iCode = oTemp.optInt("Code");
                                String sMsg = oTemp.optString("Message");
                                String sData = oTemp.optString("Data");
                                // Code 1 passes the server's Message to onSuccess; every other
                                // Code, including 0 for a missing field, goes to onError with the
                                // same text.
                                if(iCode == 1){
                                    callBack.onSuccess(iCode, sMsg);
                                }else{
                                    callBack.onError(iCode, sMsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(response.code(), e.getMessage());
                            }
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, sUrl +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    //通知服务器，解除用户绑定设备
    public void notifyServerUnbindUser(Boolean bShow, BaseActivity baseActivity, String sDeviceName, HttpHelperCallBack callBack){
        // bShow only controls whether the dialog appears, and a null value throws on unboxing. The
        // dialog is dismissed in both handlers regardless.
        if (bShow){
            baseActivity.loadingDialog.showAndMsg("请稍后...");
        }


        // Posts DeviceName with the current Bearer token, without checking token expiry first. The
        // server decides which user's binding to remove from that token.
        String sUrl = "https://api.backend.example/api/v1/Http2/UnBound";
        String[] sParam = HttpVolume.getHttpParameter();
        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .params("DeviceName", sDeviceName)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == 200){
                            try {
                                JSONObject oTemp = new JSONObject(response.body());
                                Log.e(TAG, sUrl +",onSuccess，Info:" +oTemp);
                                int iCode = oTemp.optInt("Code");
                                String sMsg = oTemp.optString("Message");
                                String sData = oTemp.optString("Data");
                                // Success is reported with the Message string. The Data field is
                                // read but plays no part in the outcome.
                                if(iCode == 1){
                                    callBack.onSuccess(iCode, sMsg);
                                }else{
                                    callBack.onError(iCode, sMsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(response.code(), e.getMessage());
                            }
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, sUrl +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    //获取验证码
    public void getSmsCode(BaseActivity baseActivity,String sPhone, Boolean bRegister, HttpHelperCallBack callBack){
        baseActivity.loadingDialog.showAndMsg("...");

        // The request type depends only on bRegister. true picks register and false picks findpwd;
        // because the Boolean is unboxed, null throws before any request.
        String sType = "";
        if(bRegister){//注册
            sType = "register";
        }else{
            sType = "findpwd";
        }

        String sUrl = "https://api.backend.example/api/v1/Http2/sendsms";
        String[] sParam = HttpVolume.getHttpParameter();
        // No Authorization header is sent, since this is used before an account exists or while
        // recovering a password. Mobile and SmsType are the only form fields.
        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .params("Mobile", sPhone)
                .params("SmsType", sType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == 200){
                            try {
                                JSONObject oTemp = new JSONObject(response.body());
                                Log.e(TAG, sUrl +",onSuccess，Info:" +oTemp);
                                int iCode = oTemp.optInt("Code");
                                String sMsg = oTemp.optString("Message");
                                String sData = oTemp.optString("Data");
                                if(iCode == 1){
                                    callBack.onSuccess(iCode, sMsg);
                                }else{
                                    callBack.onError(iCode, sMsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(response.code(), e.getMessage());
                            }
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, sUrl +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    //根据DeviceName获取工程信息
    public void getProjectByDN(BaseActivity baseActivity, String deviceName, HttpHelperCallBack callBack){

        // Same refresh-then-retry flow, but the refresh callbacks leave the dialog alone; the
        // response handlers below dismiss it.
        if(HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int code, Object data) {
                    if(code == 1){
                        getProjectByDN(baseActivity, deviceName, callBack);
                    }else {
                        callBack.onError(code, (String) data);
                    }
                }

                @Override
                public void onError(int code, String sInfo) {
                    callBack.onError(code,sInfo);
                }
            });
            return;
        }

        String sUrl = "https://api.backend.example/api/v1/Http2/GetProject";
        String[] sParam = HttpVolume.getHttpParameter();
        // Posts the lowercase field deviceName under the Bearer token.
        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .params("deviceName", deviceName)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        Log.e(TAG, sUrl +",response:" +response.body());
                        if(response.code() == 200){
                            // The reply maps onto ResultFirmwareInfo. Code 1 passes the bean on,
                            // and any other Code passes its Message to onError.
                            ResultFirmwareInfo info = getGson().fromJson(response.body(), ResultFirmwareInfo.class);
                            if(info.getCode() == 1){
                                callBack.onSuccess(info.getCode(), info);
                            }else{
                                String sInfo = info.getMessage() != null ? info.getMessage().toString() : "";
                                callBack.onError(info.getCode(),sInfo);
                            }
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, sUrl +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    //通过Value获取固件信息
    public void getFirmwareInfoByValue(BaseActivity baseActivity, String code, String ProductType, String no, HttpHelperCallBack callBack){
        // Token-checked like getProjectByDN. The refresh callbacks name their code iResult because
        // the String parameter code is already taken by this method.
        if(HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int iResult, Object data) {
                    if(iResult == 1){
                        getFirmwareInfoByValue(baseActivity, code, ProductType, no, callBack);
                    }else {
                        callBack.onError(iResult, (String) data);
                    }
                }

                @Override
                public void onError(int iResult, String sInfo) {
                    callBack.onError(iResult,sInfo);
                }
            });
            return;
        }


        // A different path from the Http2 endpoints used everywhere else in this class. It posts
        // Code, ProductType and the value of no as McuVer.
        String sUrl = "https://api.backend.example/api/v1/OTAServer/GetFirmwareInfo";
        String[] sParam = HttpVolume.getHttpParameter();
        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .params("Code", code)
                .params("ProductType", ProductType)
                .params("McuVer", no)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        Log.e(TAG, sUrl +",response:" +response.body());
                        if(response.code() == 200){
                            // The same ResultFirmwareInfo mapping and Code 1 check as
                            // getProjectByDN.
                            ResultFirmwareInfo info = getGson().fromJson(response.body(), ResultFirmwareInfo.class);
                            if(info.getCode() == 1){
                                callBack.onSuccess(info.getCode(), info);
                            }else{
                                String sInfo = info.getMessage() != null ? info.getMessage().toString() : "";
                                callBack.onError(info.getCode(),sInfo);
                            }
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, sUrl +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    //设备新固件版本获取
    public void getnewversion(BaseActivity baseActivity, int mutable, String sLanguage, String hversion, String version2, boolean backLatest, HttpHelperCallBack callBack){

        // mutable is sent as UType and backLatest as BackLatest. No token-expiry check runs first,
        // so the current HttpVolume.Access_Token goes out unchanged.
        String sUrl = "https://api.backend.example/api/v1/Http2/GetUpgradeFirmware";
        String[] sParam = HttpVolume.getHttpParameter();
        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .headers("Lng", sLanguage)
                .params("HardwareVersion", hversion)
                .params("SoftVersion", version2)
                .params("UType", mutable)
                .params("BackLatest", backLatest)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response.code() == 200){
                            Log.e(TAG, sUrl +",onSuccess，Info:" +response.body());
                            ResultFirmwareInfo info = getGson().fromJson(response.body(), ResultFirmwareInfo.class);
                            // The parsed bean is passed on with whatever Code it holds, including
                            // codes other than 1, so the caller must check code itself. The dialog
                            // is not dismissed on this path.
                            callBack.onSuccess(info.getCode(), info);
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == -1){
                            Log.e(TAG, sUrl +",onError,code:" +response.code());
                            // Here -1 becomes a callback carrying the no-network string instead of
                            // a toast, so the caller decides how to show it. The error handler
                            // also dismisses the dialog.
                            callBack.onError(-1,baseActivity.getResources().getString(R.string.wuwangluotips));
                        }else{
                            Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    //泥编器获取协议
    public void getnibianlistdata(BaseActivity baseActivity, String sLanguage, String hversion, String version2, HttpHelperCallBack callBack){

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // HardwareVersion and Versions are posted as form fields. The language goes in the Lng
        // header.
        String sUrl = "https://api.backend.example/api/v1/Http2/GetDeviceProtocol";
        String[] sParam = HttpVolume.getHttpParameter();

        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .headers("Lng", sLanguage)
                .params("HardwareVersion", hversion)
                .params("Versions", version2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response.code() == 200){
                            Log.e(TAG, sUrl +",onSuccess，Info:" +response.body());
                            NibianqidataInfo info = getGson().fromJson(response.body(), NibianqidataInfo.class);
                            // The bean and its Code go straight to onSuccess without a Code check.
                            // This method never touches the loading dialog on any path.
                            callBack.onSuccess(info.getCode(), info);
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // For -1 the toast is shown and the callback skipped. Other failures reach
                        // the callback with OkGo's status and reason phrase.
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, sUrl +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    //设备获取蓝牙OTA相关信息
    public void updatebleotaversion(BaseActivity baseActivity, String sLanguage, String hversion, String version2, HttpHelperCallBack callBack){

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // Same endpoint, fields and handling as getnibianlistdata, so both return a
        // NibianqidataInfo for the same inputs.
        String sUrl = "https://api.backend.example/api/v1/Http2/GetDeviceProtocol";
        String[] sParam = HttpVolume.getHttpParameter();

        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .headers("Lng", sLanguage)
                .params("HardwareVersion", hversion)
                .params("Versions", version2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response.code() == 200){
                            Log.e(TAG, sUrl +",onSuccess，Info:" +response.body());
                            // As in getnibianlistdata, any Code reaches onSuccess, and the caller
                            // must judge it.
                            NibianqidataInfo info = getGson().fromJson(response.body(), NibianqidataInfo.class);
                            callBack.onSuccess(info.getCode(), info);
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, sUrl +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }


    //隐私政策
    public void getinfo(BaseActivity baseActivity, String sLanguage, HttpHelperCallBack2 callBack){

        String sUrl = "https://api.backend.example/api/v1/Http2/GetInfo";
        String[] sParam = HttpVolume.getHttpParameter();
        // Needs no login. It posts the fixed Code privacypolicy and uses the Lng header to pick
        // the language of the text.
        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .headers("Lng", sLanguage)
                .params("Code", "privacypolicy")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response.code() == 200){
                            Log.e(TAG, sUrl +",onSuccess，Info:" +response.body());
                            // The body is parsed only to read Code and Message. On Code 1 the
                            // caller gets the raw Response and parses the body again into whatever
                            // shape it needs.
                            Privacypolicybean info = getGson().fromJson(response.body(), Privacypolicybean.class);
                            if(info.getCode() == 1){
                                callBack.onSuccess(info.getCode(), response);
                            }else{
                                String sInfo = info.getMessage() != null ? info.getMessage().toString() : "";
                                callBack.onError(info.getCode(),sInfo);
                            }
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, sUrl +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    //获取设备手册文件列表
    public void getdeviceshouce(ShebeishouceActivity baseActivity, HttpHelperCallBack2 callBack){

        String sUrl = "https://api.backend.example/api/v1/Http2/GetFiles";
        String[] sParam = HttpVolume.getHttpParameter();
        // Needs no login. It asks for Cid 0, page 1 with pageSize 100 and an empty KeyWord, and
        // never requests a later page.
        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .params("Cid", 0)
                .params("page", 1)
                .params("pageSize", 100)
                .params("KeyWord", "")
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response.code() == 200){
                            Log.e(TAG, sUrl +",onSuccess，Info:" +response.body());
                            Filesinfo info = getGson().fromJson(response.body(), Filesinfo.class);
                            if(info.getCode() == 1){
                                // The Filesinfo parse only gates success; the raw Response is what
                                // the caller receives.
                                callBack.onSuccess(info.getCode(), response);
                            }else{
                                String sInfo = info.getMessage() != null ? info.getMessage().toString() : "";
                                callBack.onError(info.getCode(),sInfo);
                            }
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, sUrl +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }
    //更新history数据
    public void updatehistorydate(BaseActivity baseActivity, List<HistoryRecordingDto> date2 ,HttpHelperCallBack callBack){
        // Uses its own Gson rather than getGson(), so this method works even before getInstance()
        // has run.
        Gson gson = new Gson();
        // The list becomes a JSON array body. For example, an empty list is sent as [], and a null
        // list as the text null, since Gson writes null that way.
        String sParams  = gson.toJson(date2);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // upRequestBody sends this JSON as the entire POST body in place of form fields, with a
        // UTF-8 JSON content type.
        RequestBody body = RequestBody.create(mediaType, sParams);
        String sUrl = "https://api.backend.example/api/v1/Http2/SaveHistoryRecording";
        String[] sParam = HttpVolume.getHttpParameter();
        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response.code() == 200){
                            Log.e(TAG, sUrl +",onSuccess，Info:" +response.body());
                            // A 200 status shows the R.string.shangchuanchenggong toast without
                            // parsing the body or calling the callback; only failures reach
                            // callBack.
                            Toast.makeText(baseActivity, baseActivity.getString(R.string.shangchuanchenggong), Toast.LENGTH_SHORT).show();
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, sUrl +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }
    //更新信息
    public void updateBMSPACKInfoByDeviceName(BaseActivity baseActivity, String sDN, String softwareVersion, String hsv,String isv,String bmssn,String packsn,String prodType, HttpHelperCallBack callBack){
        String sUrl = "https://api.backend.example/api/v1/Http2/saveThing";
        String[] sParam = HttpVolume.getHttpParameter();
        // Reports the device's versions and serial numbers. The fields are DeviceName,
        // SoftwareVersion, HardwareVersion, InternalSoftwareVersion, BmsSn, PackSn and prod_Type,
        // the last filled from prodType.
        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .params("DeviceName", sDN)
                .params("SoftwareVersion", softwareVersion)
                .params("HardwareVersion", hsv)
                .params("InternalSoftwareVersion", isv)
                .params("BmsSn", bmssn)
                .params("PackSn", packsn)
                .params("prod_Type", prodType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        Log.e(TAG, sUrl +",response:" +response.body());
                        if(response.code() == 200){
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, sUrl +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }
    //获取设备信息
    public void getBMSPACKInfoByDeviceName(BaseActivity baseActivity, String sDN, HttpHelperCallBack callBack){

        String sUrl = "https://api.backend.example/api/v1/Http2/GetThing";
        String[] sParam = HttpVolume.getHttpParameter();
        // Posts DeviceName under the Bearer token. The success handler leaves the dialog alone,
        // while the error handler dismisses it.
        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .params("DeviceName", sDN)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, sUrl +",response:" +response.body());
                        if(response.code() == 200){
                            // The reply maps onto ResultDeviceVerInfo. Code 1 passes the bean on;
                            // other Codes pass their Message, or an empty string.
                            ResultDeviceVerInfo info = getGson().fromJson(response.body(), ResultDeviceVerInfo.class);
                            if(info.getCode() == 1){

                                callBack.onSuccess(info.getCode(), info);
                            }else{
                                String sInfo = info.getMessage() != null ? info.getMessage().toString() : "";
                                callBack.onError(info.getCode(),sInfo);
                            }
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        // For -1 this method only logs: neither a toast nor the callback follows.
                        if(response.code() == -1){
                            Log.e(TAG, sUrl +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    //查询固件信息
    public void getFirmwareInfo(BaseActivity baseActivity, String sFWCode, HttpHelperCallBack callBack){

        String sUrl = "https://api.backend.example/api/v1/Http2/GetFirmwareInfo";
        String[] sParam = HttpVolume.getHttpParameter();
        // Needs no login. It posts the firmware code with a fixed IotId value and gets back a
        // BleFirmwareInfo.
        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])

                .params("Code", sFWCode)
                .params("IotId", "16150-31314100-318")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == 200){
                            Log.e(TAG, sUrl +",onSuccess，Info:" +response.body());
                            // Code 1 gives the BleFirmwareInfo to onSuccess; otherwise the
                            // Message, or an empty string, goes to onError.
                            BleFirmwareInfo info = getGson().fromJson(response.body(), BleFirmwareInfo.class);
                            if(info.getCode() == 1){
                                callBack.onSuccess(info.getCode(), info);
                            }else{
                                String sInfo = info.getMessage() != null ? info.getMessage().toString() : "";
                                callBack.onError(info.getCode(),sInfo);
                            }
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, sUrl +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    //查询家庭内所有工程列表
    public void getAllProjectListByFamily(BaseActivity baseActivity, HttpHelperBySchool.HttpHelperCallBack callBack){
        // The callback type is HttpHelperBySchool.HttpHelperCallBack, not the interface declared
        // in this class, so callers pass that other class's callback. The dialog is shown before
        // the token check.
        baseActivity.loadingDialog.showAndMsg("请稍后...");

        // Same refresh-then-retry flow; a successful refresh re-enters this method, which shows
        // the dialog again.
        if(HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onError(int code, String sMsg) {
                    ((BaseActivity) baseActivity).loadingDialog.dismiss();
                    callBack.onError(code,sMsg);
                }

                @Override
                public void onSuccess(int code, Object data) {
                    ((BaseActivity) baseActivity).loadingDialog.dismiss();
                    if(code == 1){
                        getAllProjectListByFamily(baseActivity, callBack);
                    }else {
                        callBack.onError(code, (String) data);
                    }
                }
            });
            return;
        }

        String sUrl = "https://api.backend.example/api/v1/Http2/GetFamilyItems";
        String[] sParam = HttpVolume.getHttpParameter();
        // No form fields are sent; the family is identified by the Bearer token alone.
        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == 200){
                            Log.e(TAG, sUrl +",onSuccess，Info:" +response.body());
                            // The body maps onto ResultProjectInfoByFamily, with the usual Code 1
                            // check.
                            ResultProjectInfoByFamily info = getGson().fromJson(response.body(), ResultProjectInfoByFamily.class);
                            if(info.getCode() == 1){
                                callBack.onSuccess(info.getCode(), info);
                            }else{
                                String sInfo = info.getMessage() != null ? info.getMessage().toString() : "";
                                callBack.onError(info.getCode(),sInfo);
                            }
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, sUrl +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    //注册用户
    public void registerNewUser(BaseActivity baseActivity,  String sPhone, String sPwd, String sCode, HttpHelperCallBack callBack){
        baseActivity.loadingDialog.showAndMsg("...");

        String sUrl = "https://api.backend.example/api/v1/Http2/register";
        String[] sParam = HttpVolume.getHttpParameter();
        // Needs no login. The code field here is SmsCode with a capital S, while checkSmsCode and
        // findUserPwd send smsCode, so each key must stay as written.
        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .params("Mobile", sPhone)
                .params("Password", sPwd)
                .params("SmsCode", sCode)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == 200){
                            try {
                                JSONObject oTemp = new JSONObject(response.body());
                                Log.e(TAG, sUrl +",onSuccess，Info:" +oTemp);
                                // Success returns only the server's Message; no token is stored,
                                // so the caller must still log in afterwards.
                                int iCode = oTemp.optInt("Code");
                                String sMsg = oTemp.optString("Message");
                                String sData = oTemp.optString("Data");
                                if(iCode == 1){
                                    callBack.onSuccess(iCode, sMsg);
                                }else{
                                    callBack.onError(iCode, sMsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(response.code(), e.getMessage());
                            }
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, sUrl +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    //找回密码
    public void findUserPwd(BaseActivity baseActivity,  String sPhone, String sPwd, String sSmsCode,String sDoublePwd, HttpHelperCallBack callBack){
        baseActivity.loadingDialog.showAndMsg("...");

        String sUrl = "https://api.backend.example/api/v1/Http2/retrievepassword";
        String[] sParam = HttpVolume.getHttpParameter();
        // Needs no login. It sends Mobile, Password, ComfimPassword and smsCode; whether the two
        // passwords match is not checked here.
        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .params("Mobile", sPhone)
                .params("Password", sPwd)
                .params("ComfimPassword", sDoublePwd)
                .params("smsCode", sSmsCode)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == 200){
                            try {
                                JSONObject oTemp = new JSONObject(response.body());
                                Log.e(TAG, sUrl +",onSuccess，Info:" +oTemp);
                                int iCode = oTemp.optInt("Code");
                                String sMsg = oTemp.optString("Message");
                                String sData = oTemp.optString("Data");
                                if(iCode == 1){
                                    callBack.onSuccess(iCode, sMsg);
                                }else{
                                    callBack.onError(iCode, sMsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(response.code(), e.getMessage());
                            }
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, sUrl +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    //获取用户信息
    public void getUserInfo(BaseActivity baseActivity, HttpHelperCallBack callBack){

        // Same refresh-then-retry flow. The refresh callbacks do not touch the dialog, and this
        // method never shows one itself.
        if(HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int code, Object data) {
                    if(code == 1){
                        getUserInfo(baseActivity, callBack);
                    }else {
                        callBack.onError(code, (String) data);
                    }
                }
                @Override
                public void onError(int code, String sInfo) {
                    callBack.onError(code,sInfo);
                }
            });
            return;
        }

        String sUrl = "https://api.backend.example/api/v1/Http2/usercenter";
        String[] sParam = HttpVolume.getHttpParameter();
        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == 200){
                            // The current user object is cleared before the body is parsed. If
                            // parsing then fails or Code is not 1, HttpVolume.nowUserInfo stays as
                            // that cleared object.
                            HttpVolume.nowUserInfo.clearData();
                            try {
                                JSONObject oTemp = new JSONObject(response.body());
                                Log.e(TAG, sUrl +",onSuccess，Info:" +oTemp);
                                int iCode = oTemp.optInt("Code");
                                String sMsg = oTemp.optString("Message");
                                String sData = oTemp.optString("Data");
                                if(iCode == 1){
                                    // Data holds the user object as a string, which Gson maps onto
                                    // UserInfo. The new object then replaces
                                    // HttpVolume.nowUserInfo.
                                    UserInfo info = getGson().fromJson(sData, UserInfo.class);
                                    HttpVolume.nowUserInfo = info;
                                    // The callback is not called here. loadBitmap calls onSuccess
                                    // later, from its worker thread, once the avatar bitmap is in
                                    // place.
                                    loadAvatarBitmap(HttpHelperByUser.this, info.getAvatar(), callBack, iCode, sMsg);
                                }else{
                                    callBack.onError(iCode, sMsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(response.code(), e.getMessage());
                            }
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == -1){
                            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.wuwangluotips), Toast.LENGTH_SHORT).show();
                            Log.e(TAG, sUrl +",onError,code:" +response.code());
                        }else{
                            Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }
                });
    }

    //修改个人信息——头像、昵称
    public void edUserInfo(BaseActivity baseActivity, File oIcon, String sNickname, String sLoginName, HttpHelperCallBack callBack){
        // The dialog is shown before the token check, and the refresh callbacks dismiss it before
        // any retry.
        baseActivity.loadingDialog.showAndMsg("请稍后...");

        // Same refresh-then-retry flow; the icon File and both strings are passed unchanged into
        // the retry.
        if(HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int code, Object data) {
                    ((BaseActivity) baseActivity).loadingDialog.dismiss();
                    if(code == 1){
                        edUserInfo(baseActivity, oIcon, sNickname, sLoginName, callBack);
                    }else {
                        callBack.onError(code, (String) data);
                    }
                }

                @Override
                public void onError(int code, String sInfo) {
                    ((BaseActivity) baseActivity).loadingDialog.dismiss();
                    callBack.onError(code,sInfo);
                }
            });
            return;
        }

        String sUrl = "https://api.backend.example/api/v1/Http2/useredition";
        String[] sParam = HttpVolume.getHttpParameter();
        // Passing a File makes OkGo send the request as multipart form data, with the icon under
        // file and the two strings as DisplayName and Remark.
        OkGo.<String>post(sUrl)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", sParam[0])
                .headers("Signature", sParam[1])
                .headers("TimeStamp", sParam[2])

                .params("file", oIcon)
                .params("DisplayName", sNickname)
                .params("Remark", sLoginName)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        if(response.code() == 200){
                            try {
                                JSONObject oTemp = new JSONObject(response.body());
                                Log.e(TAG, sUrl +",onSuccess，Info:" +oTemp);
                                int iCode = oTemp.optInt("Code");
                                String sMsg = oTemp.optString("Message");
                                // Code 1 gives the Message to onSuccess. The profile held in
                                // HttpVolume.nowUserInfo is not refreshed here, so a caller
                                // wanting the new values calls getUserInfo.
                                if(iCode == 1){
                                    callBack.onSuccess(iCode, sMsg);
                                }else{
                                    callBack.onError(iCode, sMsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(response.code(), e.getMessage());
                            }
                        }else{
                            Log.e(TAG, sUrl +",response,code:" +response.code()+"，Info:" +response.message());
                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ((BaseActivity) baseActivity).loadingDialog.dismiss();
                        // Every failure, -1 included, goes to the callback without a toast.
                        Log.e(TAG, sUrl +",onError,code:" +response.code()+"，Info:" +response.message());
                        callBack.onError(response.code(), response.message());
                    }
                });
    }

}
