/*
 * Wraps the backend's project, building/floor, unit, gateway, scene-template and data-package
 * endpoints as asynchronous OkGo POST calls, each reporting back through HttpHelperCallBack. Most
 * methods first ask HttpVolume.isTimeOutByToken whether the shared token has expired. If it has,
 * they have HttpVolume.getNewToken fetch a new one and then call themselves again with the same
 * arguments, so the request goes out on that second pass. Requests carry Nonce, Signature and
 * TimeStamp headers taken in that order from HttpVolume.getHttpParameter; every request except
 * pushDataToServer also carries the Access_Token as a bearer header. A 200 reply is read either
 * into a Result class through the shared Gson or into a JSONObject, and only a server Code of 1
 * reaches onSuccess. getInstance must run before any typed reply is parsed, because it is what
 * creates the Gson.
 */
package alterio.http;

import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

import alterio.BaseActivity;
import alterio.data.EwayInfo;
import alterio.data.ResultBuildFloorInfo;
import alterio.data.ResultDevNetInfo;
import alterio.data.ResultEwayList;
import alterio.data.ResultModelList;
import alterio.data.ResultProjectInfo;
import alterio.data.ResultUnitInfo;
import alterio.data.ResultUnitList;

/**
 * The only instance field is TAG, and the helper and the Gson are static. All callers therefore
 * share one helper and one parser, and the token itself lives in HttpVolume, not here.
 */
public class HttpHelperBySchool {
    /**
     * Created lazily by getInstance and null until then. It is also the OkGo tag on every request,
     * because each builder calls tag(this) on this one instance, so all requests from this class
     * share one tag.
     */
    public static HttpHelperBySchool helper = null;
    /**
     * The shared parser for typed replies. It is assigned only inside getInstance, together with
     * helper, so it stays null if getInstance has never run, and getGson then hands back null.
     */
    public static Gson gsonInfo=null;

    /**
     * The first call builds both the helper and the Gson. Later calls return the same object and
     * leave gsonInfo as it is, so the Gson is created once for the life of the process.
     */
    public static HttpHelperBySchool getInstance() {
        if (helper == null) {
            helper = new HttpHelperBySchool();
            gsonInfo=new Gson();
        }
        return helper;
    }

    /**
     * 获取所有项目id、名称列表
     * @param activity 당 액티비티
     * @param resultback 결과 콜백
     */
    public void getAllProjectList(final BaseActivity activity, final HttpHelperCallBack resultback){
        // The dialog appears before the token check, so both paths below must dismiss it. The
        // refresh callbacks dismiss it before retrying or failing, and the request callbacks
        // dismiss it on every outcome. A null activity means no dialog at all, so callers can run
        // this without a screen.
        if (activity!=null) {
            activity.loadingDialog.showAndMsg("请稍后...");
        }
        // When the token has expired nothing is sent yet. The refresh runs first, and on success
        // this method re-enters itself, which shows the dialog again and checks expiry again.
        // Example: the token has expired, the refresh reports 1, the dialog is dismissed, the
        // method is called again; if isTimeOutByToken now reports false the POST goes out, and if
        // it still reports true another refresh starts.
        if (HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int error, Object data) {
                    // The dialog is dismissed before the retry, because the retry shows it again
                    // at its first step; without this, a second dialog call would come on top of
                    // the first.
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    // Only 1 from the refresh counts as success. Any other value is passed on as
                    // the error code, with data cast to String as the message, so the refresh must
                    // put a String there.
                    if (error==1){
                        getAllProjectList(activity,resultback);
                    }else {
                        resultback.onError(error, (String) data);
                    }
                }

                // The refresh itself failed, so its code and message go straight to the caller and
                // no request is ever sent for this call.
                @Override
                public void onError(int error, String msg) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    resultback.onError(error,msg);
                }
            });
            // Returning here keeps the request from going out with the expired token; the retry in
            // the callback sends it instead.
            return;
        }
        // The three values are read by position: index 0 becomes Nonce, 1 Signature and 2
        // TimeStamp, so the array must hold at least three entries. They are read after the expiry
        // check, so a retried call uses values fetched on its own pass.
        String[] arrstr=HttpVolume.getHttpParameter();
        // The Authorization value is built from HttpVolume.Access_Token when this line runs, which
        // is why the expiry check must come first. This list request sends no form fields, only
        // headers.
        OkGo.<String>post("https://api.server-one.example/api/v1/Http2/projectlist")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization","Bearer "+HttpVolume.Access_Token)
                .headers("Nonce", arrstr[0])
                .headers("Signature", arrstr[1])
                .headers("TimeStamp", arrstr[2])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dismissed first, before any parsing, so the dialog closes even if the
                        // caller's callback below throws or starts another call.
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        // The HTTP status is checked again here. Only 200 goes on to parsing; any
                        // other status is reported with the numeric code and the HTTP reason
                        // phrase from response.message().
                        if (response.code()==HttpURLConnection.HTTP_OK){
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/projectlist"+",onSuccess，Info:"+response.body());
                            // Gson maps the whole body onto ResultProjectInfo, and that typed
                            // object, not the raw string, is what the caller receives on success.
                            ResultProjectInfo info = getGson().fromJson(response.body(),ResultProjectInfo.class);
                            // A server Code of 1 means success, and that same 1 becomes the first
                            // callback argument. For any other code the Message, if present,
                            // becomes the error text, otherwise an empty string: Code 0 with no
                            // Message gives onError(0, "").
                            if (info.getCode() == 1){
                                resultback.onSuccess(info.getCode(),info);
                            }else {
                                String str = info.getMessage()!=null ? info.getMessage().toString() :"";
                                resultback.onError(info.getCode(),str);
                            }
                        }else {
                            // A non-200 status is logged with the endpoint and the reason phrase
                            // before being handed on, so the log and the callback carry the same
                            // code.
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/projectlist"+",response,code:"+response.code()+"，Info:"+response.message());
                            resultback.onError(response.code(),response.message());
                        }
                    }

                    // Transport failures and error statuses that OkGo routes to onError land here.
                    // The HTTP code and message go to the caller unchanged, so resultback.onError
                    // receives server Codes, refresh errors and HTTP codes alike, and callers can
                    // tell them apart only by value.
                    @Override
                    public void onError(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        Log.e(TAG,"https://api.server-one.example/api/v1/Http2/projectlist" + ",onError,code:"+response.code()+"，Info:"+response.message());
                        resultback.onError(response.code(),response.message());
                    }
                });
    }

    /**
     * 获取指定项目中的所有栋id、栋号、名称
     * @param activity 액티비티
     * @param projectID 항목 ID
     * @param resultback 결과 콜백
     */
    public void getAllBuildListByProjectID(final BaseActivity activity, final int projectID, final HttpHelperCallBack resultback){
        // Same flow as getAllProjectList, differing only in the endpoint, the single ProjectId
        // form field and the ResultBuildFloorInfo reply type.
        if (activity!=null) {
            activity.loadingDialog.showAndMsg("请稍后...");
        }
        if (HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int error, Object data) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    if (error==1){
                        // The parameters are final because the anonymous callbacks capture them,
                        // and this retry passes the same projectID back in.
                        getAllBuildListByProjectID(activity,projectID,resultback);
                    }else {
                        resultback.onError(error, (String) data);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    resultback.onError(error,msg);
                }
            });
            return;
        }
        String[] arrstr=HttpVolume.getHttpParameter();
        // projectID goes out as the ProjectId form field; the headers are built exactly as in the
        // project list call.
        OkGo.<String>post("https://api.server-one.example/api/v1/Http2/buildingfloorslist")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization","Bearer "+HttpVolume.Access_Token)
                .headers("Nonce", arrstr[0])
                .headers("Signature", arrstr[1])
                .headers("TimeStamp", arrstr[2])
                .params("ProjectId",projectID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        // Same 200 gate as the project list; a non-200 status still reports the
                        // HTTP code, never a server Code.
                        if (response.code()==HttpURLConnection.HTTP_OK){
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/buildingfloorslist"+",onSuccess，Info:"+response.body());
                            // Parsed into ResultBuildFloorInfo, whose code and message getters
                            // drive the same Code-1 rule.
                            ResultBuildFloorInfo info = getGson().fromJson(response.body(),ResultBuildFloorInfo.class);
                            if (info.getCode() == 1){
                                resultback.onSuccess(info.getCode(),info);
                            }else {
                                String str = info.getMessage()!=null ? info.getMessage().toString() :"";
                                resultback.onError(info.getCode(),str);
                            }
                        }else {
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/buildingfloorslist"+",response,code:"+response.code()+"，Info:"+response.message());
                            resultback.onError(response.code(),response.message());
                        }
                    }

                    // The dialog closes here as well, so none of the request's outcomes leave it
                    // showing.
                    @Override
                    public void onError(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        Log.e(TAG,"https://api.server-one.example/api/v1/Http2/buildingfloorslist" + ",onError,code:"+response.code()+"，Info:"+response.message());
                        resultback.onError(response.code(),response.message());
                    }
                });
    }

    /**
     * 获取项目栋/层下的挂载单元 ID、模板id、名称列表
     * @param activity 액티비티
     * @param projectID 항목 ID
     * @param resultback 결과 콜백
     */
    public void getAllModelListByProjectID(final BaseActivity activity, final int projectID, final HttpHelperCallBack resultback){
        // Sends the same ProjectId field as the building list, but to the GatPIdByTemplate
        // endpoint, and delivers a ResultModelList on success.
        if (activity!=null) {
            activity.loadingDialog.showAndMsg("请稍后...");
        }
        if (HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int error, Object data) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    if (error==1){
                        // The retry reuses the captured projectID, so a refreshed call asks for
                        // the same project as the first attempt.
                        getAllModelListByProjectID(activity,projectID,resultback);
                    }else {
                        resultback.onError(error, (String) data);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    resultback.onError(error,msg);
                }
            });
            return;
        }
        String[] arrstr=HttpVolume.getHttpParameter();
        OkGo.<String>post("https://api.server-one.example/api/v1/Http2/GatPIdByTemplate")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization","Bearer "+HttpVolume.Access_Token)
                .headers("Nonce", arrstr[0])
                .headers("Signature", arrstr[1])
                .headers("TimeStamp", arrstr[2])
                .params("ProjectId",projectID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        if (response.code()==HttpURLConnection.HTTP_OK){
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/GatPIdByTemplate"+",onSuccess，Info:"+response.body());
                            // Typed parsing into ResultModelList; the caller gets the whole result
                            // object and reads the list from it.
                            ResultModelList info = getGson().fromJson(response.body(),ResultModelList.class);
                            if (info.getCode() == 1){
                                resultback.onSuccess(info.getCode(),info);
                            }else {
                                // The message is converted with toString only when present, so a
                                // reply with no Message yields an empty string and not the text
                                // "null".
                                String str = info.getMessage()!=null ? info.getMessage().toString() :"";
                                resultback.onError(info.getCode(),str);
                            }
                        }else {
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/GatPIdByTemplate"+",response,code:"+response.code()+"，Info:"+response.message());
                            resultback.onError(response.code(),response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        Log.e(TAG,"https://api.server-one.example/api/v1/Http2/GatPIdByTemplate" + ",onError,code:"+response.code()+"，Info:"+response.message());
                        resultback.onError(response.code(),response.message());
                    }
                });
    }

    /**
     * 创建新的栋/层单元
     * @param activity 액티비티
     * @param projectID 항목 ID
     * @param resultback 결과 콜백
     */
    public void createNewUnitInfo(final BaseActivity activity, final String name, final int projectID, final int parentId, final HttpHelperCallBack resultback){
        // Creates a unit under parentId in project projectID. Unlike the list calls, the reply is
        // read with JSONObject instead of Gson, and on success the caller gets the server's
        // Message string as data, not a parsed object.
        if (activity!=null) {
            activity.loadingDialog.showAndMsg("请稍后...");
        }
        if (HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int error, Object data) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    if (error==1){
                        // All four inputs are captured and passed back unchanged, so a refreshed
                        // call creates the unit with the same name and parent.
                        createNewUnitInfo(activity, name, projectID, parentId,resultback);
                    }else {
                        resultback.onError(error, (String) data);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    resultback.onError(error,msg);
                }
            });
            return;
        }
        String[] arrstr=HttpVolume.getHttpParameter();
        // Sends Name, PId and ParentId, plus a Type that is always 2 here; editNowUnitInfo sends
        // the same constant.
        OkGo.<String>post("https://api.server-one.example/api/v1/Http2/createelementrelation")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization","Bearer "+HttpVolume.Access_Token)
                .headers("Nonce", arrstr[0])
                .headers("Signature", arrstr[1])
                .headers("TimeStamp", arrstr[2])
                .params("Name",name)
                .params("PId",projectID)
                .params("ParentId",parentId)
                .params("Type",2)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        if (response.code()==HttpURLConnection.HTTP_OK){
                            try {
                                // A body that is not valid JSON throws JSONException. That is
                                // turned into onError with the HTTP status, which is 200 at this
                                // point, and the parser's message.
                                JSONObject jsonData=new JSONObject(response.body());
                                Log.e(TAG,"https://api.server-one.example/api/v1/Http2/createelementrelation"+",onSuccess，Info:"+jsonData);
                                // optInt and optString fall back to 0 and an empty string when a
                                // key is missing, so a reply without Code is reported as error
                                // code 0. Example: {"Code":1,"Message":"ok"} gives onSuccess(1,
                                // "ok"); {"Message":"x"} gives onError(0, "x").
                                int code = jsonData.optInt("Code");
                                String msg = jsonData.optString("Message");
                                String data = jsonData.optString("Data");
                                if (code == 1){
                                    // The success data is the Message string, so callers of this
                                    // method must expect a String in the Object argument.
                                    resultback.onSuccess(code,msg);
                                }else {
                                    resultback.onError(code,msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                resultback.onError(response.code(),e.getMessage());
                            }
                        }else {
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/createelementrelation"+",response,code:"+response.code()+"，Info:"+response.message());
                            resultback.onError(response.code(),response.message());
                        }
                    }

                    // A failed request leaves the create unconfirmed; the caller only learns the
                    // HTTP code and message and has to decide whether to retry.
                    @Override
                    public void onError(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        Log.e(TAG,"https://api.server-one.example/api/v1/Http2/createelementrelation" + ",onError,code:"+response.code()+"，Info:"+response.message());
                        resultback.onError(response.code(),response.message());
                    }
                });
    }

    /**
     * 修改指定的栋/层单元
     * @param activity 액티비티
     * @param projectID 항목 ID
     * @param resultback 결과 콜백
     */
    public void editNowUnitInfo(final BaseActivity activity, final String name, final int projectID, final int parentId, final int unitTypeId, final int unitId, final HttpHelperCallBack resultback){
        // Edits the unit identified by unitId. It sends every field that createNewUnitInfo sends
        // plus TId and Id, handles the reply the same way, and returns the Message string on Code
        // 1.
        if (activity!=null) {
            activity.loadingDialog.showAndMsg("请稍后...");
        }
        if (HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int error, Object data) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    if (error==1){
                        // All six captured arguments go back in unchanged on retry, so the edit
                        // goes out exactly as first requested.
                        editNowUnitInfo(activity, name, projectID, parentId,unitTypeId,unitId,resultback);
                    }else {
                        resultback.onError(error, (String) data);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    resultback.onError(error,msg);
                }
            });
            return;
        }
        String[] arrstr=HttpVolume.getHttpParameter();
        // Id carries unitId and TId carries unitTypeId; Type stays fixed at 2, as in
        // createNewUnitInfo.
        OkGo.<String>post("https://api.server-one.example/api/v1/Http2/editelementrelation")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization","Bearer "+HttpVolume.Access_Token)
                .headers("Nonce", arrstr[0])
                .headers("Signature", arrstr[1])
                .headers("TimeStamp", arrstr[2])
                .params("Name",name)
                .params("PId",projectID)
                .params("ParentId",parentId)
                .params("Type",2)
                .params("TId",unitTypeId)
                .params("Id",unitId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        if (response.code()==HttpURLConnection.HTTP_OK){
                            try {
                                // The reply is read the same way as for the create call: Code
                                // decides the route, and Message becomes the data or the error
                                // text.
                                JSONObject jsonData=new JSONObject(response.body());
                                Log.e(TAG,"https://api.server-one.example/api/v1/Http2/editelementrelation"+",onSuccess，Info:"+jsonData);
                                int code = jsonData.optInt("Code");
                                String msg = jsonData.optString("Message");
                                String data = jsonData.optString("Data");
                                if (code == 1){
                                    resultback.onSuccess(code,msg);
                                }else {
                                    resultback.onError(code,msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The status passed here is the 200 checked above, so callers see
                                // 200 as an error code only when the body could not be parsed.
                                resultback.onError(response.code(),e.getMessage());
                            }
                        }else {
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/editelementrelation"+",response,code:"+response.code()+"，Info:"+response.message());
                            resultback.onError(response.code(),response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        Log.e(TAG,"https://api.server-one.example/api/v1/Http2/editelementrelation" + ",onError,code:"+response.code()+"，Info:"+response.message());
                        resultback.onError(response.code(),response.message());
                    }
                });
    }

    /**
     * 移除栋/层单元
     * @param activity 액티비티
     * @param unitId 단위 ID
     * @param resultback 결과 콜백
     */
    public void removeNowUnitInfo(final BaseActivity activity, final int unitId, final HttpHelperCallBack resultback){
        // Deletes the unit whose id goes out as the DYId form field. The reply is handled as in
        // createNewUnitInfo, with the Message string as the success data.
        if (activity!=null) {
            activity.loadingDialog.showAndMsg("请稍后...");
        }
        if (HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int error, Object data) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    if (error==1){
                        // Only unitId needs to survive the refresh, so the retry is the same
                        // one-argument delete.
                        removeNowUnitInfo(activity, unitId,resultback);
                    }else {
                        resultback.onError(error, (String) data);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    resultback.onError(error,msg);
                }
            });
            return;
        }
        String[] arrstr=HttpVolume.getHttpParameter();
        // A single form field, DYId; no name or project is sent with a delete.
        OkGo.<String>post("https://api.server-one.example/api/v1/Http2/deletedelement")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization","Bearer "+HttpVolume.Access_Token)
                .headers("Nonce", arrstr[0])
                .headers("Signature", arrstr[1])
                .headers("TimeStamp", arrstr[2])
                .params("DYId",unitId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        if (response.code()==HttpURLConnection.HTTP_OK){
                            try {
                                JSONObject jsonData=new JSONObject(response.body());
                                Log.e(TAG,"https://api.server-one.example/api/v1/Http2/deletedelement"+",onSuccess，Info:"+jsonData);
                                int code = jsonData.optInt("Code");
                                String msg = jsonData.optString("Message");
                                String data = jsonData.optString("Data");
                                // Code 1 alone confirms the delete; any other code, including the
                                // 0 that a missing Code falls back to, goes to onError with the
                                // server's Message.
                                if (code == 1){
                                    resultback.onSuccess(code,msg);
                                }else {
                                    resultback.onError(code,msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                resultback.onError(response.code(),e.getMessage());
                            }
                        }else {
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/deletedelement"+",response,code:"+response.code()+"，Info:"+response.message());
                            resultback.onError(response.code(),response.message());
                        }
                    }

                    // Network-level failure of the delete; the dialog is dismissed and the HTTP
                    // code and message are passed on unchanged.
                    @Override
                    public void onError(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        Log.e(TAG,"https://api.server-one.example/api/v1/Http2/deletedelement" + ",onError,code:"+response.code()+"，Info:"+response.message());
                        resultback.onError(response.code(),response.message());
                    }
                });
    }

    /**
     * 获取指定 栋-层 的单元列表(未配置)
     * @param activity 액티비티
     * @param resultback 결과 콜백
     */
    public void getAllUnitInfoListByBuildID(final BaseActivity activity, final int BuildFloorID, final HttpHelperCallBack resultback){
        // Lists the units of one building/floor element. BuildFloorID goes out under the form
        // field name ElemenId, spelled exactly so, which is the key the server receives.
        if (activity!=null) {
            activity.loadingDialog.showAndMsg("请稍后...");
        }
        if (HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int error, Object data) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    if (error==1){
                        // The retry passes the same BuildFloorID, so the list is fetched for the
                        // element first asked for.
                        getAllUnitInfoListByBuildID(activity, BuildFloorID,resultback);
                    }else {
                        resultback.onError(error, (String) data);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    resultback.onError(error,msg);
                }
            });
            return;
        }
        String[] arrstr=HttpVolume.getHttpParameter();
        OkGo.<String>post("https://api.server-one.example/api/v1/Http2/elementrelationlist")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization","Bearer "+HttpVolume.Access_Token)
                .headers("Nonce", arrstr[0])
                .headers("Signature", arrstr[1])
                .headers("TimeStamp", arrstr[2])
                .params("ElemenId",BuildFloorID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        if (response.code()==HttpURLConnection.HTTP_OK){
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/elementrelationlist"+",onSuccess，Info:"+response.body());
                            // Parsed into ResultUnitList; the whole typed object is the success
                            // data, as in the other list calls.
                            ResultUnitList info = getGson().fromJson(response.body(),ResultUnitList.class);
                            if (info.getCode() == 1){
                                resultback.onSuccess(info.getCode(),info);
                            }else {
                                // A failing server Code with no Message yields an empty error
                                // string, never null.
                                String str = info.getMessage()!=null ? info.getMessage().toString() :"";
                                resultback.onError(info.getCode(),str);
                            }
                        }else {
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/elementrelationlist"+",response,code:"+response.code()+"，Info:"+response.message());
                            resultback.onError(response.code(),response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        Log.e(TAG,"https://api.server-one.example/api/v1/Http2/elementrelationlist" + ",onError,code:"+response.code()+"，Info:"+response.message());
                        resultback.onError(response.code(),response.message());
                    }
                });
    }

    /**
     * 获取指定 单元id 的信息(未配置)
     * @param activity 액티비티
     * @param UnitId 단위 ID
     * @param resultback 결과 콜백
     */
    public void queryUnitInfoByID(final BaseActivity activity, final int UnitId, final HttpHelperCallBack resultback){
        // Looks up one unit by UnitId, sent as the Id form field, and returns a ResultUnitInfo on
        // Code 1.
        if (activity!=null) {
            activity.loadingDialog.showAndMsg("请稍后...");
        }
        if (HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int error, Object data) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    if (error==1){
                        // The captured UnitId is reused on retry, so the lookup targets the same
                        // unit.
                        queryUnitInfoByID(activity, UnitId,resultback);
                    }else {
                        resultback.onError(error, (String) data);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    resultback.onError(error,msg);
                }
            });
            return;
        }
        String[] arrstr=HttpVolume.getHttpParameter();
        OkGo.<String>post("https://api.server-one.example/api/v1/Http2/elementdetails")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization","Bearer "+HttpVolume.Access_Token)
                .headers("Nonce", arrstr[0])
                .headers("Signature", arrstr[1])
                .headers("TimeStamp", arrstr[2])
                .params("Id",UnitId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        if (response.code()==HttpURLConnection.HTTP_OK){
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/elementdetails"+",onSuccess，Info:"+response.body());
                            // The typed reply gives the caller the unit's fields without any JSON
                            // handling on their side.
                            ResultUnitInfo info = getGson().fromJson(response.body(),ResultUnitInfo.class);
                            if (info.getCode() == 1){
                                resultback.onSuccess(info.getCode(),info);
                            }else {
                                String str = info.getMessage()!=null ? info.getMessage().toString() :"";
                                resultback.onError(info.getCode(),str);
                            }
                        }else {
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/elementdetails"+",response,code:"+response.code()+"，Info:"+response.message());
                            resultback.onError(response.code(),response.message());
                        }
                    }

                    // Failure path for the lookup; no partial result is ever delivered, only the
                    // HTTP code and message.
                    @Override
                    public void onError(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        Log.e(TAG,"https://api.server-one.example/api/v1/Http2/elementdetails" + ",onError,code:"+response.code()+"，Info:"+response.message());
                        resultback.onError(response.code(),response.message());
                    }
                });
    }

    /**
     * 根据设备名称 获取 设备信息
     * @param deviceName 设备名称
     * @param resultback 결과 콜백
     */
    public void queryDevNetInfoByDevName(final String deviceName, final HttpHelperCallBack resultback){
        // Takes no activity and never touches a dialog, so it can run from non-UI code. Token
        // handling is otherwise the same, and the retry keeps the same deviceName.
        if (HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int error, Object data) {
                    if (error==1){
                        // Refresh failure and request failure both come out through
                        // resultback.onError, so callers handle a single error path.
                        queryDevNetInfoByDevName(deviceName,resultback);
                    }else {
                        resultback.onError(error, (String) data);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    resultback.onError(error,msg);
                }
            });
            return;
        }
        String[] arrstr=HttpVolume.getHttpParameter();
        // IotId is always sent as an empty string next to deviceName.
        OkGo.<String>post("https://api.server-one.example/api/v1/Http2/GetThingInfo")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization","Bearer "+HttpVolume.Access_Token)
                .headers("Nonce", arrstr[0])
                .headers("Signature", arrstr[1])
                .headers("TimeStamp", arrstr[2])
                .params("IotId", "")
                .params("deviceName", deviceName)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code()==HttpURLConnection.HTTP_OK){
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/GetThingInfo"+",onSuccess，Info:"+response.body());
                            // Parsed into ResultDevNetInfo, so this method also relies on
                            // getInstance having created the Gson.
                            ResultDevNetInfo info = getGson().fromJson(response.body(),ResultDevNetInfo.class);
                            if (info.getCode() == 1){
                                resultback.onSuccess(info.getCode(),info);
                            }else {
                                String str = info.getMessage()!=null ? info.getMessage().toString() :"";
                                resultback.onError(info.getCode(),str);
                            }
                        }else {
                            // A non-200 status is logged with the onError label here, but it is
                            // still routed through resultback.onError with the HTTP code, as in
                            // the other methods.
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/GetThingInfo" + ",onError,code:"+response.code()+"，Info:"+response.message());
                            resultback.onError(response.code(),response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e(TAG,"https://api.server-one.example/api/v1/Http2/GetThingInfo" + ",onError,code:"+response.code()+"，Info:"+response.message());
                        resultback.onError(response.code(),response.message());
                    }
                });
    }

    /**
     * 为网关配置单元
     * @param activity 액티비티
     * @param eway 网关信息
     * @param resultback 결과 콜백
     */
    public void addNewEwayInfo(final BaseActivity activity, final EwayInfo eway, final HttpHelperCallBack resultback){
        // Registers a gateway described by eway. All eight form fields are read from eway when the
        // request is built, after any token retry, so eway must be non-null, and whatever eway
        // holds at send time is what goes out.
        if (activity!=null) {
            activity.loadingDialog.showAndMsg("请稍后...");
        }
        if (HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int error, Object data) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    if (error==1){
                        // The same EwayInfo object is passed back in, so changes made to it before
                        // the retry runs are included in the request.
                        addNewEwayInfo(activity,eway,resultback);
                    }else {
                        resultback.onError(error, (String) data);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    resultback.onError(error,msg);
                }
            });
            return;
        }
        String[] arrstr=HttpVolume.getHttpParameter();
        // Each form field is filled from the EwayInfo getter of the same name: ProjectId, LDId,
        // LCId, DYId, Name, Mac, IP and IotId.
        OkGo.<String>post("https://api.server-one.example/api/v1/Http2/creategateway")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization","Bearer "+HttpVolume.Access_Token)
                .headers("Nonce", arrstr[0])
                .headers("Signature", arrstr[1])
                .headers("TimeStamp", arrstr[2])
                .params("ProjectId",eway.getProjectId())
                .params("LDId",eway.getLDId())
                .params("LCId",eway.getLCId())
                .params("DYId",eway.getDYId())
                .params("Name",eway.getName())
                .params("Mac",eway.getMac())
                .params("IP", eway.getIP())
                .params("IotId",eway.getIotId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            try {
                                // The reply is read with JSONObject, as in the other write calls;
                                // Code 1 delivers the Message string.
                                JSONObject jsonData = new JSONObject(response.body());
                                Log.e(TAG, "https://api.server-one.example/api/v1/Http2/creategateway" + ",onSuccess，Info:" + jsonData);
                                int code = jsonData.optInt("Code");
                                String msg = jsonData.optString("Message");
                                String data = jsonData.optString("Data");
                                if (code == 1) {
                                    resultback.onSuccess(code, msg);
                                } else {
                                    resultback.onError(code, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Parse failures report the 200 status with the parser's message,
                                // so a 200 error code means the body could not be read.
                                resultback.onError(response.code(), e.getMessage());
                            }
                        }else {
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/creategateway"+",response,code:"+response.code()+"，Info:"+response.message());
                            resultback.onError(response.code(),response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        Log.e(TAG,"https://api.server-one.example/api/v1/Http2/creategateway" + ",onError,code:"+response.code()+"，Info:"+response.message());
                        resultback.onError(response.code(),response.message());
                    }
                });
    }

    /**
     * 取消单元配置(网关)
     * @param activity 액티비티
     * @param iotId 网关iotId
     * @param resultback 결과 콜백
     */
    public void removeNowEwayInfo(final BaseActivity activity, final String iotId, final HttpHelperCallBack resultback){
        // Removes a gateway configuration keyed by iotId, sent as the IotId field that
        // addNewEwayInfo also fills. The reply is handled like the other write calls, with the
        // Message string on Code 1.
        if (activity!=null) {
            activity.loadingDialog.showAndMsg("请稍后...");
        }
        if (HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int error, Object data) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    if (error==1){
                        // The retry keeps the same iotId, so a refreshed call removes the gateway
                        // first asked for.
                        removeNowEwayInfo(activity, iotId,resultback);
                    }else {
                        resultback.onError(error, (String) data);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    resultback.onError(error,msg);
                }
            });
            return;
        }
        String[] arrstr=HttpVolume.getHttpParameter();
        // A single form field, IotId; the project and unit fields sent on creation are not needed
        // here.
        OkGo.<String>post("https://api.server-one.example/api/v1/Http2/deletedgateway")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization","Bearer "+HttpVolume.Access_Token)
                .headers("Nonce", arrstr[0])
                .headers("Signature", arrstr[1])
                .headers("TimeStamp", arrstr[2])
                .params("IotId",iotId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        if (response.code()==HttpURLConnection.HTTP_OK){
                            try {
                                JSONObject jsonData=new JSONObject(response.body());
                                Log.e(TAG,"https://api.server-one.example/api/v1/Http2/deletedgateway"+",onSuccess，Info:"+jsonData);
                                int code = jsonData.optInt("Code");
                                String msg = jsonData.optString("Message");
                                String data = jsonData.optString("Data");
                                if (code == 1){
                                    resultback.onSuccess(code,msg);
                                }else {
                                    resultback.onError(code,msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                resultback.onError(response.code(),e.getMessage());
                            }
                        }else {
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/deletedgateway"+",response,code:"+response.code()+"，Info:"+response.message());
                            resultback.onError(response.code(),response.message());
                        }
                    }

                    // Transport failure of the removal; the caller gets the HTTP code and reason
                    // phrase.
                    @Override
                    public void onError(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        Log.e(TAG,"https://api.server-one.example/api/v1/Http2/deletedgateway" + ",onError,code:"+response.code()+"，Info:"+response.message());
                        resultback.onError(response.code(),response.message());
                    }
                });
    }

    /**
     * 获取指定项目的所有网关
     * @param activity 액티비티
     * @param projectId 项目id
     * @param resultback 결과 콜백
     */
    public void getAllEwayListByProjectID(final BaseActivity activity, final int  projectId, final HttpHelperCallBack resultback){
        // Lists the gateways of one project as a ResultEwayList, with the same ProjectId field the
        // building and template lists use.
        if (activity!=null) {
            activity.loadingDialog.showAndMsg("请稍后...");
        }
        if (HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int error, Object data) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    if (error==1){
                        // The retry reuses the captured projectId.
                        getAllEwayListByProjectID(activity, projectId,resultback);
                    }else {
                        resultback.onError(error, (String) data);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    resultback.onError(error,msg);
                }
            });
            return;
        }
        String[] arrstr=HttpVolume.getHttpParameter();
        OkGo.<String>post("https://api.server-one.example/api/v1/Http2/gatewaylist")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization","Bearer "+HttpVolume.Access_Token)
                .headers("Nonce", arrstr[0])
                .headers("Signature", arrstr[1])
                .headers("TimeStamp", arrstr[2])
                .params("ProjectId",projectId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        if (response.code()==HttpURLConnection.HTTP_OK){
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/gatewaylist"+",onSuccess，Info:"+response.body());
                            // Typed parsing through the shared Gson; a Code-1 reply delivers the
                            // ResultEwayList object itself.
                            ResultEwayList info = getGson().fromJson(response.body(),ResultEwayList.class);
                            if (info.getCode() == 1){
                                resultback.onSuccess(info.getCode(),info);
                            }else {
                                String str = info.getMessage()!=null ? info.getMessage().toString() :"";
                                resultback.onError(info.getCode(),str);
                            }
                        }else {
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/gatewaylist"+",response,code:"+response.code()+"，Info:"+response.message());
                            resultback.onError(response.code(),response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        Log.e(TAG,"https://api.server-one.example/api/v1/Http2/gatewaylist" + ",onError,code:"+response.code()+"，Info:"+response.message());
                        resultback.onError(response.code(),response.message());
                    }
                });
    }

    /**
     * 保存场景模板
     * @param activity 액티비티
     * @param projectId 项目id
     * @param dyId 단위 ID
     * @param name 模板名称
     * @param content 模板内容
     * @param resultback 결과 콜백
     */
    public void saveModelInfoByUnitID(final BaseActivity activity, final int  projectId, final int dyId,final String name,final String content, final HttpHelperCallBack resultback){
        // Saves a scene template for unit dyId in project projectId. This endpoint, like
        // getModelInfoByID and pushDataToServer, is on server-two, yet it uses the same token
        // check and bearer header as the server-one calls, so both hosts receive the one
        // Access_Token.
        if (activity!=null) {
            activity.loadingDialog.showAndMsg("请稍后...");
        }
        if (HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack()  {
            @Override
            public void onSuccess(int error, Object data) {
                if (activity!=null) {
                    activity.loadingDialog.dismiss();
                }
                if (error==1){
                    // All four inputs, including the possibly long content, are captured and
                    // resent unchanged after a refresh.
                    saveModelInfoByUnitID(activity,projectId,dyId,name,content,resultback);
                }else {
                    resultback.onError(error, (String) data);
                }
            }

            @Override
            public void onError(int error, String msg) {
                if (activity!=null) {
                    activity.loadingDialog.dismiss();
                }
                resultback.onError(error,msg);
            }
            });
        return;
        }
        String[] arrstr=HttpVolume.getHttpParameter();
        // Content is sent as one form field; any structure inside it is up to the caller, and this
        // method neither checks nor changes it.
        OkGo.<String>post("https://api.server-two.example/api/v1/Http2/CreateSceneTemplate")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization","Bearer "+HttpVolume.Access_Token)
                .headers("Nonce", arrstr[0])
                .headers("Signature", arrstr[1])
                .headers("TimeStamp", arrstr[2])
                .params("ProjectId",projectId)
                .params("DYId",dyId)
                .params("Name",name)
                .params("Content",content)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        if (response.code()==HttpURLConnection.HTTP_OK){
                            try {
                                // Code 1 confirms the save, and the caller receives the Message
                                // string, not an id for the new template.
                                JSONObject jsonData=new JSONObject(response.body());
                                Log.e(TAG,"https://api.server-two.example/api/v1/Http2/CreateSceneTemplate"+",onSuccess，Info:"+jsonData);
                                int code = jsonData.optInt("Code");
                                String msg = jsonData.optString("Message");
                                String data = jsonData.optString("Data");
                                if (code == 1){
                                    resultback.onSuccess(code,msg);
                                }else {
                                    resultback.onError(code,msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                resultback.onError(response.code(),e.getMessage());
                            }
                        }else {
                            Log.e(TAG,"https://api.server-two.example/api/v1/Http2/CreateSceneTemplate"+",response,code:"+response.code()+"，Info:"+response.message());
                            resultback.onError(response.code(),response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        Log.e(TAG,"https://api.server-two.example/api/v1/Http2/CreateSceneTemplate" + ",onError,code:"+response.code()+"，Info:"+response.message());
                        resultback.onError(response.code(),response.message());
                    }
                });
    }

    /**
     * 获取场景模板详细信息
     * @param activity 액티비티
     * @param modelId 模板ID
     * @param resultback 결과 콜백
     */
    public void getModelInfoByID(final BaseActivity activity, final int modelId, final HttpHelperCallBack resultback){
        // Fetches a template by modelId, sent as Id, from server-two. The reply is read as a
        // JSONObject, and the Message string is what onSuccess receives.
        if (activity!=null) {
            activity.loadingDialog.showAndMsg("请稍后...");
        }
        if (HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int error, Object data) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    if (error==1){
                        // The retry reuses the same modelId.
                        getModelInfoByID(activity, modelId,resultback);
                    }else {
                        resultback.onError(error, (String) data);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    resultback.onError(error,msg);
                }
            });
            return;
        }
        String[] arrstr=HttpVolume.getHttpParameter();
        OkGo.<String>post("https://api.server-two.example/api/v1/Http2/SceneTemplateDetails")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization","Bearer "+HttpVolume.Access_Token)
                .headers("Nonce", arrstr[0])
                .headers("Signature", arrstr[1])
                .headers("TimeStamp", arrstr[2])
                .params("Id",modelId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        if (response.code()==HttpURLConnection.HTTP_OK){
                            try {
                                // A body that is not JSON is reported as onError with the 200
                                // status and the parser's message.
                                JSONObject jsonData = new JSONObject(response.body());
                                Log.e(TAG, "https://api.server-two.example/api/v1/Http2/SceneTemplateDetails" + ",onSuccess，Info:" + jsonData);
                                int code = jsonData.optInt("Code");
                                String msg = jsonData.optString("Message");
                                String data = jsonData.optString("Data");
                                if (code == 1) {
                                    resultback.onSuccess(code, msg);
                                } else {
                                    resultback.onError(code, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                resultback.onError(response.code(), e.getMessage());
                            }
                        }else {
                            Log.e(TAG,"https://api.server-two.example/api/v1/Http2/SceneTemplateDetails"+",response,code:"+response.code()+"，Info:"+response.message());
                            resultback.onError(response.code(),response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        Log.e(TAG,"https://api.server-two.example/api/v1/Http2/SceneTemplateDetails" + ",onError,code:"+response.code()+"，Info:"+response.message());
                        resultback.onError(response.code(),response.message());
                    }
                });
    }

    /**
     * 上傳數據包給服務器
     * @param activity 액티비티
     * @param key 命令key
     * @param type 类型
     * @param data 数据包内容
     * @param resultback 결과 콜백
     */
    public void pushDataToServer(final BaseActivity activity, final String key, final String type, final String data, final HttpHelperCallBack resultback){
        // Uploads a data package under key. This method skips the token check and sends no
        // Authorization header; only the Nonce, Signature and TimeStamp headers go out with the
        // Key, Data and Type fields.
        if (activity!=null) {
            activity.loadingDialog.showAndMsg("请稍后...");
        }
        // With no expiry branch there is no refresh and no retry, so the request always goes out
        // on the first call, and getHttpParameter is read right away.
        String[] arrstr=HttpVolume.getHttpParameter();
        // Key, Data and Type are sent as separate form fields; downDataByServer later asks
        // server-one for a package by the same Key and Type names.
        OkGo.<String>post("https://api.server-two.example/api/v1/Http2/UploadDataPackage")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Nonce", arrstr[0])
                .headers("Signature", arrstr[1])
                .headers("TimeStamp", arrstr[2])
                .params("Key",key)
                .params("Data",data)
                .params("Type",type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        if (response.code()==HttpURLConnection.HTTP_OK){
                            try {
                                // The reply is read as in the other write calls: Code 1 gives the
                                // Message string, other codes give onError.
                                JSONObject jsonData = new JSONObject(response.body());
                                Log.e(TAG, "https://api.server-two.example/api/v1/Http2/UploadDataPackage" + ",onSuccess，Info:" + jsonData);
                                int code = jsonData.optInt("Code");
                                String msg = jsonData.optString("Message");
                                String data = jsonData.optString("Data");
                                if (code == 1) {
                                    resultback.onSuccess(code, msg);
                                } else {
                                    resultback.onError(code, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                resultback.onError(response.code(), e.getMessage());
                            }
                        }else {
                            Log.e(TAG,"https://api.server-two.example/api/v1/Http2/UploadDataPackage"+",response,code:"+response.code()+"，Info:"+response.message());
                            resultback.onError(response.code(),response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        Log.e(TAG,"https://api.server-two.example/api/v1/Http2/UploadDataPackage" + ",onError,code:"+response.code()+"，Info:"+response.message());
                        resultback.onError(response.code(),response.message());
                    }
                });
    }

    /**
     * 下载服务器 指定Key 的数据包。
     * @param activity 액티비티
     * @param key 服务器存储的Key
     * @param type 类型
     * @param resultback 결과 콜백
     */
    public void downDataByServer(final BaseActivity activity, final String key, final String type, final HttpHelperCallBack resultback){
        // Fetches the package stored under key and type from server-one and returns the inner
        // payload text, not the whole reply.
        if (activity!=null) {
            activity.loadingDialog.showAndMsg("请稍后...");
        }
        if (HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack()  {
                @Override
                public void onSuccess(int error, Object data) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    if (error==1){
                        // The retry reuses key and type, so the same package is fetched after a
                        // refresh.
                        downDataByServer(activity, key,type,resultback);
                    }else {
                        resultback.onError(error, (String) data);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    if (activity!=null) {
                        activity.loadingDialog.dismiss();
                    }
                    resultback.onError(error,msg);
                }
            });
            return;
        }
        String[] arrstr=HttpVolume.getHttpParameter();
        // This call goes to server-one with the bearer header, while the upload goes to server-two
        // without it.
        OkGo.<String>post("https://api.server-one.example/api/v1/Http2/TransferDataPackage")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization","Bearer "+HttpVolume.Access_Token)
                .headers("Nonce", arrstr[0])
                .headers("Signature", arrstr[1])
                .headers("TimeStamp", arrstr[2])
                .params("Key",key)
                .params("Type",type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        if (response.code()==HttpURLConnection.HTTP_OK){
                            try {
                                // The body is kept in data and parsed once. Inside this callback
                                // that local name hides the outer names, since the method itself
                                // has no data parameter.
                                String data = response.body();
                                JSONObject jsonData = new JSONObject(data);
                                Log.e(TAG, "https://api.server-one.example/api/v1/Http2/TransferDataPackage" + ",onSuccess，Info:" + jsonData);
                                int code = jsonData.optInt("Code");
                                String msg = jsonData.optString("Message");
                                if (code == 1) {
                                    // On Code 1 the reply's Data is expected to be an object whose
                                    // own Data string is the payload; optString gives an empty
                                    // string if that inner key is missing. Every ^ in the payload
                                    // becomes a space before delivery, so "a^b^c" reaches the
                                    // caller as "a b c".
                                    JSONObject dataObj = jsonData.optJSONObject("Data");
                                    String memoInfo=dataObj.optString("Data");
                                    memoInfo=memoInfo.replace("^"," ");
                                    // The success data is the converted payload string, not the
                                    // server's Message; on other codes the Message is the error
                                    // text.
                                    resultback.onSuccess(code, memoInfo);
                                } else {
                                    resultback.onError(code, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A body that cannot be parsed is reported with the 200 status and
                                // the parser's message.
                                resultback.onError(response.code(), e.getMessage());
                            }
                        }else {
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/TransferDataPackage"+",response,code:"+response.code()+"，Info:"+response.message());
                            resultback.onError(response.code(),response.message());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (activity!=null) {
                            activity.loadingDialog.dismiss();
                        }
                        Log.e(TAG,"https://api.server-one.example/api/v1/Http2/TransferDataPackage" + ",onError,code:"+response.code()+"，Info:"+response.message());
                        resultback.onError(response.code(),response.message());
                    }
                });
    }

    /**
     * 设置设备属性
     * @param iotId 设备iotId
     * @param items 属性内容
     * @param resultback 결과 콜백
     */
    public void sendCmdToService(final String iotId, final String items, final HttpHelperCallBack resultback){
        // Sets device attributes for iotId without any dialog. Token expiry triggers the same
        // refresh and retry, with the same iotId and items.
        if (HttpVolume.isTimeOutByToken()){
            HttpVolume.getNewToken(new HttpVolume.GetNewTokenCallBack() {
                @Override
                public void onSuccess(int error, Object data) {
                    if (error==1){
                        // The retry passes iotId and items through unchanged, so the device gets
                        // the command exactly as first given.
                        sendCmdToService(iotId,items,resultback);
                    }else {
                        resultback.onError(error, (String) data);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    resultback.onError(error,msg);
                }
            });
            return;
        }
        String[] arrstr=HttpVolume.getHttpParameter();
        JSONObject cmdData=new JSONObject();
        try {
            cmdData.put("WIFI_AP_BSSID",items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // items goes to the server as the Items form field exactly as passed, so it must already
        // be in the form the endpoint accepts; iotId picks the device.
        OkGo.<String>post("https://api.server-one.example/api/v1/Http2/SetThingAttribute")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .headers("Authorization","Bearer "+HttpVolume.Access_Token)
                .headers("Nonce", arrstr[0])
                .headers("Signature", arrstr[1])
                .headers("TimeStamp", arrstr[2])
                .params("IotId",iotId)
                .params("Items",items)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code()==HttpURLConnection.HTTP_OK){
                            try {
                                JSONObject jsonData = new JSONObject(response.body());
                                // Every outcome's log line includes the iotId and the items, so a
                                // failed command can be matched to what was sent.
                                Log.e(TAG, "https://api.server-one.example/api/v1/Http2/SetThingAttribute" + ",onSuccess，Info:" + jsonData+"\niotid："+iotId+",data："+items);
                                int code = jsonData.optInt("Code");
                                String msg = jsonData.optString("Message");
                                String data = jsonData.optString("Data");
                                // Code 1 means the server accepted the attribute change, and the
                                // caller gets its Message string.
                                if (code == 1) {
                                    resultback.onSuccess(code, msg);
                                } else {
                                    resultback.onError(code, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                resultback.onError(response.code(), e.getMessage());
                            }
                        }else {
                            Log.e(TAG,"https://api.server-one.example/api/v1/Http2/SetThingAttribute"+",response,code:"+response.code()+"，Info:"+response.message()+"\niotid："+iotId+",data："+items);
                            resultback.onError(response.code(),response.message());
                        }
                    }

                    // On failure the command is not resent; the caller gets the HTTP code and
                    // message and decides what to do next.
                    @Override
                    public void onError(Response<String> response) {
                        Log.e(TAG,"https://api.server-one.example/api/v1/Http2/SetThingAttribute" + ",onError,code:"+response.code()+"，Info:"+response.message()+"\niotid："+iotId+",data："+items);
                        resultback.onError(response.code(),response.message());
                    }
                });
    }

    /**
     * The log tag used by every request log line. Being an instance field, it is read through the
     * singleton by the anonymous callbacks.
     */
    public String TAG="HttpHelperBySchool";
    /**
     * The result contract for every call. onSuccess gets the server Code, which is 1 for every
     * onSuccess call in this class, and either a parsed Result object or a String, depending on
     * the method.
     */
    public interface HttpHelperCallBack{
        void onSuccess(int error,Object data);
        /**
         * error carries whatever number the failing step produced: a server Code, a refresh error
         * or an HTTP status. msg may be empty, and callers cannot assume error is an HTTP status.
         */
        void onError(int error,String msg);
    }

    /**
     * Returns the Gson created in getInstance. The typed reply handlers call it rather than the
     * field, and it returns null until getInstance has run.
     */
    public static Gson getGson() {
        return gsonInfo;
    }
}
