/*
 * Wraps the endpoints for scheduled tasks and smart scenes in one singleton: listing, creating,
 * updating, deleting and enabling tasks, and listing scenes. Each public method follows the same
 * path. It shows the caller's loading dialog and checks whether the access token has expired. If
 * it has, it asks HttpVolume for a new token and, on code 1, calls itself again with the same
 * arguments. Otherwise it posts the signed form request through OkGo and dismisses the dialog
 * before it reports to HttpHelperCallBack. A server Code of 1 goes to onSuccess; any other code,
 * HTTP status or transport failure goes to onError.
 */
package alterio.http;

import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import alterio.BaseActivity;
import alterio.data.ResultSceneByGrade;
import alterio.data.ResultTimerListInfo;

/**
 * Holds no per-request state, so every method can run on the one shared instance. The static Gson
 * is created only when getInstance builds that instance.
 */
public class HttpHelperByTimer {

    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    static public HttpHelperByTimer helper = null;
    /**
     * Set only inside getInstance, so getGson returns null until getInstance has run at least
     * once.
     */
    static public Gson gsonInfo;

    /**
     * Used as the Log tag for every request and response line written by this class.
     */
    public String TAG = "HttpHelperByTimer";


    /**
     * The first call builds both the helper and the shared Gson together. Later calls return the
     * same helper and never replace gsonInfo.
     */
    static public HttpHelperByTimer getInstance() {

        // Creating the instance and the parser in one branch keeps them paired, so getGson and the
        // list methods always see a parser once getInstance has returned.
        if (helper == null) {
            helper = new HttpHelperByTimer();
            gsonInfo = new Gson();
        }

        return helper;
    }



    /**
     * Fetches scheduled tasks for the given location ids and keeps only entries whose SType equals
     * sType. On success the callback receives a List of DataBean, not the parsed response object.
     * For example, asking with sType 2 when the server returns entries with SType 1, 2 and 2
     * passes a list of two items.
     */
    public void getTimerListByValue(final BaseActivity baseActivity, final int sType, final int pId , final int ldId, final int lcId, final int dyId, final HttpHelperCallBack callBack) {

        // baseActivity may be null, for callers with no dialog to show. Every show and dismiss in
        // these methods is guarded the same way.
        if(baseActivity != null){
            baseActivity.loadingDialog.showAndMsg("请稍后...");
        }

        // The request needs a current bearer token. When it has expired, the call is deferred
        // until a refresh completes, and the rest of the method is skipped by the return below.
        if (HttpVolume.isTimeOutByToken()) {

            // The dialog is dismissed here in both branches because a successful refresh re-enters
            // this method, which shows the dialog again.
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {

                @Override
                public void onSuccess(int code, Object data) {

                    if(baseActivity != null){
                        baseActivity.loadingDialog.dismiss();
                    }

                    // Code 1 means the token was renewed. The method is then re-run with the same
                    // arguments, so it rechecks expiry before building the request.
                    if (code == 1) {

                        getTimerListByValue(baseActivity, sType, pId, ldId, lcId, dyId, callBack);

                    } else {
                        // On any code other than 1, data is cast to String and handed to onError,
                        // so the refresh callback must supply a String message in that case.
                        callBack.onError(code, (String) data);
                    }
                }

                @Override
                public void onError(int code, String message) {

                    if(baseActivity != null){
                        baseActivity.loadingDialog.dismiss();
                    }

                    // A failed refresh ends the call here, and no task request is sent.
                    callBack.onError(code, message);
                }
            });

            // Without this return, the request below would go out with the expired Access_Token
            // while the refresh is still pending.
            return;
        }


        String url = "https://api.vendor.example/api/v1/Http2/GetScenarioPlanningTask";

        // The first three entries are read in order as nonce, signature and timestamp. The array
        // must therefore hold at least three values, and they are fetched just before the headers
        // are built.
        final String[] parameter = HttpVolume.getHttpParameter();

        // Every request is tagged with the singleton itself, so cancelling by that tag in OkGo
        // cancels any pending call from all of this helper's methods at once.
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", parameter[0])
                .headers("Signature", parameter[1])
                .headers("TimeStamp", parameter[2])
                .params("SType", sType)
                .params("PId", pId)
                .params("LDId", ldId)
                .params("LCId", lcId)
                .params("DYId", dyId)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {

                        if(baseActivity != null){
                            baseActivity.loadingDialog.dismiss();
                        }

                        // Only HTTP 200 leads to parsing the body. Any other status OkGo delivers
                        // to onSuccess is reported as onError with that status and its message.
                        if (response.code() == 200) {

                            Log.e(TAG, url + ",onSuccess，Info:" + response.body());

                            // Relies on gsonInfo having been created by getInstance. The whole
                            // body is mapped onto ResultTimerListInfo before its Code is checked.
                            ResultTimerListInfo resultTimerListInfo = getGson().fromJson(response.body(), ResultTimerListInfo.class);

                            // Built fresh on every response, so the caller gets an empty list,
                            // never null, when Data is absent or nothing matches.
                            List<ResultTimerListInfo.DataBean> data = new ArrayList<>();

                            // The server's Data array may be missing, so it is only looped over
                            // when present.
                            if (resultTimerListInfo.getData() != null) {
                                for (ResultTimerListInfo.DataBean item : resultTimerListInfo.getData()) {

                                    // The server can return tasks of other kinds; only exact SType
                                    // matches are kept.
                                    if (item.getSType() == sType) {
                                        data.add(item);
                                    }
                                }
                            }

                            // The filter runs before this check, but the list reaches the caller
                            // only when the server's Code is 1.
                            if (resultTimerListInfo.getCode() == 1) {

                                callBack.onSuccess(resultTimerListInfo.getCode(), data);

                            } else {

                                // Defaults to an empty string so onError always gets a non-null
                                // message when the server omits Message.
                                String strMsg = "";
                                if (resultTimerListInfo.getMessage() != null) {
                                    strMsg = resultTimerListInfo.getMessage().toString();
                                }

                                callBack.onError(resultTimerListInfo.getCode(), strMsg);
                            }

                        } else {

                            // Logs non-200 statuses that OkGo still routed to onSuccess, before
                            // passing the same status and message to the caller.
                            Log.e(TAG, url + ",onError,code:" + response.code() + "，Info:" + response.message());

                            callBack.onError(response.code(), response.message());
                        }
                    }

                    // Called by OkGo for transport failures and error responses. It dismisses the
                    // dialog and forwards the response's code and message unchanged.
                    @Override
                    public void onError(Response<String> response) {

                        if(baseActivity != null){
                            baseActivity.loadingDialog.dismiss();
                        }

                        Log.e(TAG, url + ",onError,code:" + response.code() + "，Info:" + response.message());

                        callBack.onError(response.code(), response.message());
                    }
                });
    }

    /**
     * Creates a task from the bean's type, cron expression, location ids, enabled flag and scene
     * name. No Id is sent. On success the callback receives the server's Message string as info.
     */
    public void setTimerInfoByValue(final BaseActivity baseActivity, final ResultTimerListInfo.DataBean bean, final HttpHelperCallBack callBack) {

        if(baseActivity != null){
            baseActivity.loadingDialog.showAndMsg("请稍后...");
        }

        if (HttpVolume.isTimeOutByToken()) {

            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {

                @Override
                public void onSuccess(int code, Object data) {

                    if(baseActivity != null){
                        baseActivity.loadingDialog.dismiss();
                    }

                    if (code == 1) {

                        setTimerInfoByValue(baseActivity, bean, callBack);

                    } else {
                        callBack.onError(code, (String) data);
                    }
                }

                @Override
                public void onError(int code, String message) {

                    if(baseActivity != null){
                        baseActivity.loadingDialog.dismiss();
                    }

                    callBack.onError(code, message);
                }
            });

            return;
        }


        String url = "https://api.vendor.example/api/v1/Http2/SetScenarioPlanningTask";

        final String[] parameter = HttpVolume.getHttpParameter();

        // Unlike the update call, this sends every field of the bean except Id.
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", parameter[0])
                .headers("Signature", parameter[1])
                .headers("TimeStamp", parameter[2])
                .params("SType", bean.getSType())
                .params("Cron", bean.getCronContent())
                .params("PId", bean.getPId())
                .params("LDId", bean.getLDId())
                .params("LCId", bean.getLCId())
                .params("DYId", bean.getDYId())
                .params("Enabled", bean.isEnabled())
                .params("SceneName", bean.getSceneName())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {

                        if(baseActivity != null){
                            baseActivity.loadingDialog.dismiss();
                        }

                        // Replies to these write calls are read with org.json rather than Gson,
                        // because only Code and Message are used.
                        if (response.code() == 200) {

                            try {
                                // Throws JSONException if the body is not a JSON object, which
                                // leads to the catch below.
                                JSONObject result = new JSONObject(response.body());

                                Log.e(TAG, url + ",onSuccess，Info:" + result);

                                // optInt returns 0 when Code is missing or not numeric, so such a
                                // reply goes to onError. optString likewise gives an empty Message
                                // rather than null.
                                int code = result.optInt("Code");
                                String message = result.optString("Message");
                                result.optString("Data");

                                // Only Code 1 counts as success; the server's Message is passed
                                // through either way.
                                if (code == 1) {
                                    callBack.onSuccess(code, message);
                                } else {
                                    callBack.onError(code, message);
                                }

                            } catch (JSONException e) {
                                // A malformed 200 body is reported with HTTP status 200 as the
                                // code and the parse error text as the message. Callers can tell
                                // this apart from business errors only by that code.
                                e.printStackTrace();

                                callBack.onError(response.code(), e.getMessage());
                            }

                        } else {

                            Log.e(TAG, url + ",response,code:" + response.code() + "，Info:" + response.message());

                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {

                        if(baseActivity != null){
                            baseActivity.loadingDialog.dismiss();
                        }

                        Log.e(TAG, url + ",onError,code:" + response.code() + "，Info:" + response.message());

                        callBack.onError(response.code(), response.message());
                    }
            });
    }

    /**
     * Removes a task by its Id alone. It runs the same token check and the same Code 1 or error
     * reporting as setTimerInfoByValue.
     */
    public void deleteTimerInfoByValue(final BaseActivity baseActivity, final ResultTimerListInfo.DataBean bean, final HttpHelperCallBack callBack) {

        if(baseActivity != null){
            baseActivity.loadingDialog.showAndMsg("请稍后...");
        }

        if (HttpVolume.isTimeOutByToken()) {

            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {

                @Override
                public void onSuccess(int code, Object data) {

                    if(baseActivity != null){
                        baseActivity.loadingDialog.dismiss();
                    }

                    if (code == 1) {

                        deleteTimerInfoByValue(baseActivity, bean, callBack);

                    } else {
                        callBack.onError(code, (String) data);
                    }
                }

                @Override
                public void onError(int code, String message) {

                    if(baseActivity != null){
                        baseActivity.loadingDialog.dismiss();
                    }

                    callBack.onError(code, message);
                }
            });

            return;
        }

        String url = "https://api.vendor.example/api/v1/Http2/DelScenarioPlanningTask";

        final String[] parameter = HttpVolume.getHttpParameter();

        // Only the Id parameter is posted; the bean's other fields are ignored by this call.
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", parameter[0])
                .headers("Signature", parameter[1])
                .headers("TimeStamp", parameter[2])
                .params("Id", bean.getId())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {

                        if(baseActivity != null){
                            baseActivity.loadingDialog.dismiss();
                        }

                        if (response.code() == 200) {

                            try {
                                JSONObject result = new JSONObject(response.body());

                                Log.e(TAG, url + ",onSuccess，Info:" + result);

                                int code = result.optInt("Code");
                                String message = result.optString("Message");
                                result.optString("Data");

                                if (code == 1) {
                                    callBack.onSuccess(code, message);
                                } else {
                                    callBack.onError(code, message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                                callBack.onError(response.code(), e.getMessage());
                            }

                        } else {

                            Log.e(TAG, url + ",response,code:" + response.code() + "，Info:" + response.message());

                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {

                        if(baseActivity != null){
                            baseActivity.loadingDialog.dismiss();
                        }

                        Log.e(TAG, url + ",onError,code:" + response.code() + "，Info:" + response.message());

                        callBack.onError(response.code(), response.message());
                    }
                });

    }

    /**
     * Edits an existing task by Id. It sends only the cron expression, enabled flag and scene
     * name, so type and location ids cannot be changed through this call.
     */
    public void updateTimerInfoByValue(final BaseActivity baseActivity, final ResultTimerListInfo.DataBean bean, final HttpHelperCallBack callBack) {

        if(baseActivity != null){
            baseActivity.loadingDialog.showAndMsg("请稍后...");
        }

        if (HttpVolume.isTimeOutByToken()) {

            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {

                @Override
                public void onSuccess(int code, Object data) {

                    if(baseActivity != null){
                        baseActivity.loadingDialog.dismiss();
                    }

                    if (code == 1) {

                        updateTimerInfoByValue(baseActivity, bean, callBack);

                    } else {
                        callBack.onError(code, (String) data);
                    }
                }

                @Override
                public void onError(int code, String message) {

                    if(baseActivity != null){
                        baseActivity.loadingDialog.dismiss();
                    }

                    callBack.onError(code, message);
                }
            });

            return;
        }


        String url = "https://api.vendor.example/api/v1/Http2/UpdateScenarioPlanningTask";

        final String[] parameter = HttpVolume.getHttpParameter();

        // The same signed headers as the other calls are used. Id here picks which stored task the
        // three other values replace.
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", parameter[0])
                .headers("Signature", parameter[1])
                .headers("TimeStamp", parameter[2])
                .params("Cron", bean.getCronContent())
                .params("Enabled", bean.isEnabled())
                .params("SceneName", bean.getSceneName())
                .params("Id", bean.getId())
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {

                        if(baseActivity != null){
                            baseActivity.loadingDialog.dismiss();
                        }

                        if (response.code() == 200) {

                            try {
                                JSONObject result = new JSONObject(response.body());

                                Log.e(TAG, url + ",onSuccess，Info:" + result);

                                int code = result.optInt("Code");
                                String message = result.optString("Message");
                                result.optString("Data");

                                if (code == 1) {
                                    callBack.onSuccess(code, message);
                                } else {
                                    callBack.onError(code, message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                                callBack.onError(response.code(), e.getMessage());
                            }

                        } else {

                            Log.e(TAG, url + ",response,code:" + response.code() + "，Info:" + response.message());

                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {

                        if(baseActivity != null){
                            baseActivity.loadingDialog.dismiss();
                        }

                        Log.e(TAG, url + ",onError,code:" + response.code() + "，Info:" + response.message());

                        callBack.onError(response.code(), response.message());
                    }
                });
    }

    /**
     * Switches one item on or off, identified by CType, SType and Id, without sending its
     * schedule. The success info is the server's Message string.
     */
    public void updateTimerEnableByGrade(final BaseActivity baseActivity, final int CType, final int SType , final int Id, final boolean Enabled, final HttpHelperCallBack callBack) {

        if(baseActivity != null){
            baseActivity.loadingDialog.showAndMsg("请稍后...");
        }

        if (HttpVolume.isTimeOutByToken()) {

            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {

                @Override
                public void onSuccess(int code, Object data) {

                    if(baseActivity != null){
                        baseActivity.loadingDialog.dismiss();
                    }

                    if (code == 1) {

                        updateTimerEnableByGrade(baseActivity, CType, SType, Id, Enabled, callBack);

                    } else {
                        callBack.onError(code, (String) data);
                    }
                }

                @Override
                public void onError(int code, String message) {

                    if(baseActivity != null){
                        baseActivity.loadingDialog.dismiss();
                    }

                    callBack.onError(code, message);
                }
            });

            return;
        }


        String url = "https://api.vendor.example/api/v1/Http2/ChangeScenarioPlanningStatus";

        final String[] parameter = HttpVolume.getHttpParameter();

        // The four arguments are posted as given, and Enabled goes as a boolean form value.
        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", parameter[0])
                .headers("Signature", parameter[1])
                .headers("TimeStamp", parameter[2])
                .params("CType", CType)
                .params("SType", SType)
                .params("Id", Id)
                .params("Enabled", Enabled)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {

                        if(baseActivity != null){
                            baseActivity.loadingDialog.dismiss();
                        }

                        if (response.code() == 200) {

                            try {
                                JSONObject result = new JSONObject(response.body());

                                Log.e(TAG, url + ",onSuccess，Info:" + result);

                                int code = result.optInt("Code");
                                String message = result.optString("Message");
                                result.optString("Data");

                                if (code == 1) {
                                    callBack.onSuccess(code, message);
                                } else {
                                    callBack.onError(code, message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                                callBack.onError(response.code(), e.getMessage());
                            }

                        } else {

                            Log.e(TAG, url + ",response,code:" + response.code() + "，Info:" + response.message());

                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {

                        if(baseActivity != null){
                            baseActivity.loadingDialog.dismiss();
                        }

                        Log.e(TAG, url + ",onError,code:" + response.code() + "，Info:" + response.message());

                        callBack.onError(response.code(), response.message());
                    }
                });
    }


    /**
     * Fetches smart scenes for the given type and location ids. Unlike getTimerListByValue, it
     * does no client-side filtering and hands the whole parsed ResultSceneByGrade to onSuccess.
     */
    public void getSceneListByValue(final BaseActivity baseActivity, final int SType, final int PId , final int LDId, final int LCId, final int DYId, final HttpHelperCallBack callBack) {

        if(baseActivity != null){
            baseActivity.loadingDialog.showAndMsg("请稍后...");
        }

        if (HttpVolume.isTimeOutByToken()) {

            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {

                @Override
                public void onSuccess(int code, Object data) {

                    if(baseActivity != null){
                        baseActivity.loadingDialog.dismiss();
                    }

                    if (code == 1) {

                        getSceneListByValue(baseActivity, SType, PId, LDId, LCId, DYId, callBack);

                    } else {
                        callBack.onError(code, (String) data);
                    }
                }

                @Override
                public void onError(int code, String message) {

                    if(baseActivity != null){
                        baseActivity.loadingDialog.dismiss();
                    }

                    callBack.onError(code, message);
                }
            });

            return;
        }


        String url = "https://api.vendor.example/api/v1/Http2/GetSmartSceneList";

        final String[] parameter = HttpVolume.getHttpParameter();

        OkGo.<String>post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization", "Bearer " + HttpVolume.Access_Token)
                .headers("Nonce", parameter[0])
                .headers("Signature", parameter[1])
                .headers("TimeStamp", parameter[2])
                .params("SType", SType)
                .params("PId", PId)
                .params("LDId", LDId)
                .params("LCId", LCId)
                .params("DYId", DYId)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {

                        if(baseActivity != null){
                            baseActivity.loadingDialog.dismiss();
                        }

                        if (response.code() == 200) {

                            Log.e(TAG, url + ",onSuccess，Info:" + response.body());

                            // Also depends on the shared Gson from getInstance. The parsed
                            // object's Code decides which callback runs.
                            ResultSceneByGrade result = getGson().fromJson(response.body(), ResultSceneByGrade.class);

                            if (result.getCode() == 1) {

                                // The info argument is the full response object, so callers cast
                                // it to ResultSceneByGrade. The other methods here pass a List or
                                // a String instead.
                                callBack.onSuccess(result.getCode(), result);

                            } else {

                                String strMsg = "";
                                if (result.getMessage() != null) {
                                    strMsg = result.getMessage().toString();
                                }

                                callBack.onError(result.getCode(), strMsg);
                            }

                        } else {

                            Log.e(TAG, url + ",onError,code:" + response.code() + "，Info:" + response.message());

                            callBack.onError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {

                        if(baseActivity != null){
                            baseActivity.loadingDialog.dismiss();
                        }

                        Log.e(TAG, url + ",onError,code:" + response.code() + "，Info:" + response.message());

                        callBack.onError(response.code(), response.message());
                    }
                });
    }

    /**
     * Returns the parser created by getInstance, or null if no instance has been created yet.
     */
    static public Gson getGson()
    {
        return gsonInfo;
    }


    /**
     * One interface serves every method, so the type of the info object depends on which call made
     * the request.
     */
    public interface HttpHelperCallBack {

        /**
         * nCode may be a server business code, an HTTP status, or a token-refresh code, depending
         * on where the failure happened. result is the matching message text.
         */
        void onError(int nCode, String result);

        /**
         * code is always 1 when this method is called by this class. info is a List of DataBean, a
         * String message or a ResultSceneByGrade, depending on the method.
         */
        void onSuccess(int code, Object info);
    }
}
