/*
 * Holds the service endpoint addresses and the login state shared by the whole app (user info,
 * phone, login type, user id, access and refresh tokens with their expiry times) as static fields,
 * and signs requests. getHttpParameter builds a nonce, a timestamp and a SHA-1 signature over
 * those two plus the signing secret. getNewToken sends these as headers together with the stored
 * refresh token, and on success overwrites the four token fields. isTimeOutByToken and getNewToken
 * both treat the access token as expired once the current epoch millisecond reaches
 * Access_Token_Time.
 */
package alterio.http;

import android.util.Log;

import com.aliyun.iot.ilop.demo.DemoApplication;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import alterio.data.UserInfo;

/**
 * Every member is static, so callers use it without creating an instance.
 */
public class HttpVolume {
    public static String TAG = "HttpVolume";
    public static String getTag() {
        return TAG;
    }

    //注册
    public static final String Register_User= "https://api.main-service.example/api/v1/Http2/register";
    //提交用户信息
    public static final String User_Info_Edit= "https://api.main-service.example/api/v1/Http2/useredition";
    //获取APP的最新版本信息
    public static final String Get_APP_Version= "https://api.main-service.example/api/v1/Http2/GetAppVersions";
    public static final String CheckAppVersions= "https://api.main-service.example/api/v1/Http2/CheckAppVersions";
    //获取验证码
    public static final String Get_Code_SMS= "https://api.main-service.example/api/v1/Http2/sendsms";
    //校验验证码
    public static final String Check_Code_SMS= "https://api.main-service.example/api/v1/Http2/getsmscode";
    //找回密码
    public static final String Find_Pwd= "https://api.main-service.example/api/v1/Http2/retrievepassword";
    public static final String Add_New_Eway= "https://api.main-service.example/api/v1/Http2/creategateway";
    public static final String Add_New_UnitInfo= "https://api.main-service.example/api/v1/Http2/createelementrelation";
    public static final String Edit_UnitInfo= "https://api.main-service.example/api/v1/Http2/editelementrelation";

    //历史数据本地下载接口
    public static final String DownData_Server= "https://api.main-service.example/api/v1/Http2/TransferDataPackage";
    //历史数据上传服务器接口
    public static final String PushData_Server= "http://api.backup-service.example/api/v1/Http2/UploadDataPackage";

    // OTA升级获取固件信息接口
    public static final String Get_Firmware_Info= "https://api.main-service.example/api/v1/OTAServer/GetFirmwareInfo";
    // OTA升级获取固件信息接口
    public static final String Get_Firmware_Info_ble= "https://api.main-service.example/api/v1/Http2/GetFirmwareInfo";

    //查询设备网络信息
    public static final String Query_DevNet_Info= "https://api.main-service.example/api/v1/Http2/GetThingInfo";
    //保存历史记录
    public static final String SaveHistoryRecording= "https://api.main-service.example/api/v1/Http2/SaveHistoryRecording";
    //获取模板列表
    public static final String GetModelList_ByProjectID= "https://api.main-service.example/api/v1/Http2/GatPIdByTemplate";
    public static final String Getinfo= "https://api.main-service.example/api/v1/Http2/GetInfo";
    //获取模板详细
    public static final String GetMode_ByID= "http://api.backup-service.example/api/v1/Http2/SceneTemplateDetails";
    //创建场景模板
    public static final String SaveMode_ByID= "http://api.backup-service.example/api/v1/Http2/CreateSceneTemplate";

    //读取BMS配置信息
    public static final String Get_BMS_Pack_Info= "https://api.main-service.example/api/v1/Http2/GetThing";
    //保存BMS配置信息
    public static final String Save_BMS_Pack_Info= "https://api.main-service.example/api/v1/Http2/saveThing";
    //获取设备协议
    public static final String GetDeviceProtocol= "https://api.main-service.example/api/v1/Http2/GetDeviceProtocol";
    //获取租赁信息
    public static final String GetLease= "https://api.main-service.example/api/v1/Http2/GetLease";


    /**
     * Only Login_User, Logout_User, Get_New_Token and User_Info are built from BASE_URL. Every
     * other endpoint spells out its full address, so changing the host here does not move them.
     */
    public static final String BASE_URL= "https://api.main-service.example/api/v1/Http2/";
    /**
     * Names the plain-HTTP host that PushData_Server, GetMode_ByID and SaveMode_ByID also point
     * at, unlike the HTTPS host of the other endpoints.
     */
    public static final String BASE_URL_HTTP= "http://api.backup-service.example/api/v1/Http2/";
    public static final String BASE_URL_OTA= "https://api.main-service.example/api/v1/OTAServer/";
    //登录接口
    public static final String Login_User= BASE_URL+"login";
    public static final String Logout_User= BASE_URL+"logout";
    //验证令牌
    public static final String Get_New_Token= BASE_URL+"refreshtoken";
    //用户中心
    public static final String User_Info= BASE_URL+"usercenter";
    //修改密码
    public static final String Change_Pwd= "https://api.main-service.example/api/v1/Http2/changepassword";

    public static final String GetProject= "https://api.main-service.example/api/v1/Http2/GetProject";
    public static final String GetSchool_AllProject= "https://api.main-service.example/api/v1/Http2/projectlist";
    public static final String GetFamily_AllProject= "https://api.main-service.example/api/v1/Http2/GetFamilyItems";
    public static final String GetBuildList_ByProjectID= "https://api.main-service.example/api/v1/Http2/buildingfloorslist";
    public static final String GetUnitInfoList_ByBuildID= "https://api.main-service.example/api/v1/Http2/elementrelationlist";
    public static final String GetEwayList_ByProjectID= "https://api.main-service.example/api/v1/Http2/gatewaylist";

    public static final String QueryUnitInfo_ByID= "https://api.main-service.example/api/v1/Http2/elementdetails";

    //删除用户
    public static final String Delete_User= "https://api.main-service.example/api/v1/Http2/DeleteUser";
    public static final String Unbind_User= "https://api.main-service.example/api/v1/Http2/UnBound";
    public static final String Remove_UnitInfo= "https://api.main-service.example/api/v1/Http2/deletedelement";
    public static final String Remove_EwayInfo= "https://api.main-service.example/api/v1/Http2/deletedgateway";

    public static final String SendCMD_To_Server= "https://api.main-service.example/api/v1/Http2/SetThingAttribute";

    //修改系统推送开启情况
    public static final String Change_Push_Enable= "https://api.main-service.example/api/v1/Http2/ChangePush";
    //获取当前的固件版本信息
    public static final String GetUpgradeFirmware= "https://api.main-service.example/api/v1/Http2/GetUpgradeFirmware";


    //获取设备未来一周的预约功能
    public static final String Get_Timer_List= "https://api.main-service.example/api/v1/Http2/GetScenarioPlanningTask";
    //更新设备未来一周的预约功能
    public static final String Update_Timer= "https://api.main-service.example/api/v1/Http2/UpdateScenarioPlanningTask";
    //修改预约任务的启用状态
    public static final String Update_Timer_Enable_Grade= "https://api.main-service.example/api/v1/Http2/ChangeScenarioPlanningStatus";
    //获取场景列表
    public static final String Get_Scene_List= "https://api.main-service.example/api/v1/Http2/GetSmartSceneList";
    //创建设备未来一周的预约功能
    public static final String Set_Timer= "https://api.main-service.example/api/v1/Http2/SetScenarioPlanningTask";
    //删除设备未来一周的预约功能
    public static final String Delete_Timer= "https://api.main-service.example/api/v1/Http2/DelScenarioPlanningTask";
    // 应用的皮肤+logo+公告+教学视频
    public static final String Get_files= "https://api.main-service.example/api/v1/Http2/GetFiles";



    public static String strKeyTest = "";

    //用户信息结构
    public static UserInfo nowUserInfo= new UserInfo();

    //本次登录的手机号
    public static String NowLogin_Phone = "";

    //本次登录的方式
    public static int iNowLoginType = 0;

    //用户userid
    public static int iUID = 0;
    //用户登录密钥
    public static String Access_Token = "";
    /**
     * Expiry of Access_Token in epoch milliseconds, compared against System.currentTimeMillis().
     * The initial 0 makes the token count as expired until getNewToken stores a real value.
     */
    public static long Access_Token_Time = 0;
    /**
     * The refresh token that getNewToken posts as refreshToken. While it is null or empty,
     * getNewToken reports -999 instead of calling the server.
     */
    public static String Refresh_Toek = "";
    /**
     * getNewToken writes this from RefreshUtcExpires, but its expiry test reads only
     * Access_Token_Time.
     */
    public static long Refresh_Toek_Time = 0;

    //是否为本地网络调试模式
    final static public boolean isLocalNetWork = false;

    /**
     * Result sink for getNewToken: onSuccess receives the service Code (1) and an empty string.
     * onError receives the HTTP status and a message, or -999 when no refresh token is stored.
     */
    public interface GetNewTokenCallBack {
        //请求成功
        public void onSuccess(int code, Object obj);
        //请求失败
        public void onError(int code, String Info);
    }

    /**
     * Turns each byte into two lowercase hex digits, e.g. {0x0A, (byte)0xFF} gives "0a" + "ff" =
     * "0aff". Null or empty input returns null rather than an empty string.
     */
    public static String  bytesToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte such as -1 to 255, so toHexString yields "ff"
            // instead of the sign-extended "ffffffff".
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Values below 16 give a single digit, so a leading 0 keeps every byte two characters
            // wide.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }


    /**
     * Returns the SHA-1 digest of bytes as 40 lowercase hex characters (20 bytes, two digits
     * each), padded the same way as bytesToHexString. Throws NoSuchAlgorithmException if the
     * platform has no SHA1 provider.
     */
    public static String getSha1(byte[] bytes) throws java.security.NoSuchAlgorithmException {
        java.security.MessageDigest md;

        byte[] digest;
        md = java.security.MessageDigest.getInstance("SHA1");
        digest = md.digest(bytes);
        bytesToHexString(digest);
        StringBuffer hexstr = new StringBuffer();
        String shaHex = "";
        for (int i = 0; i < digest.length; i++) {
            shaHex = Integer.toHexString(digest[i] & 0xFF);
            if (shaHex.length() < 2) {
                hexstr.append(0);
            }
            hexstr.append(shaHex);
        }
        return hexstr.toString();
    }

    //获取http加密串！
    public static String[] getHttpParameter(){

        // nextInt(9999) gives 0 to 9998, turned into a decimal string without padding, so the
        // nonce is one to four digits long.
        Random r = new Random();
        int nowRandNum = r.nextInt(9999);
        String NowNonce = nowRandNum+"";
        // The secret is only mixed into the hash and is not part of the returned array.
        String NotNeedPassword = "YOUR_SIGNING_SECRET";
        String TimeStamp = System.currentTimeMillis()+"";

        //nonce、NotNeedPassword、timeStamp三个参数在本地完成排序，并将排序结果合并成一个字符串，
        //再做一次sha1得到签名。
        String[] MD5String = new String[]{TimeStamp,NowNonce,NotNeedPassword};
        // Arrays.sort orders the three strings by String.compareTo, character by character, not
        // numerically. For example, a nonce "9" sorts after a timestamp beginning with "1" even
        // though it is smaller.
        Arrays.sort(MD5String);
        //重新组装MD5String
        String AllCodeMD5 = "";
        // Joins the sorted strings in order with no separator before hashing.
        for(int i =0;i<3;i++){
            AllCodeMD5 += MD5String[i];
        }
        //先sha1加密AllCodeMD5
        String sha1Code = "";
        try {
            // If SHA1 is unavailable, the exception is only printed and sha1Code stays empty, so
            // the caller receives an empty signature.
            sha1Code = getSha1(AllCodeMD5.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Callers read index 0 as Nonce, 1 as Signature and 2 as TimeStamp. The timestamp returned
        // is the same one that went into the hash.
        String[] result = new String[]{NowNonce,sha1Code,TimeStamp};
        for(int i =0;i<3;i++){
            Log.e(TAG, "getHttpParameter: " + result[i]);
        }
        return result;
    }


    //刷新token，并获取后续操作！
    public static void getNewToken(final GetNewTokenCallBack callBack) {

        // The signing parameters are built before the expiry test, so a nonce and timestamp are
        // made even when no request follows.
        final String[] plusHeader = HttpVolume.getHttpParameter();
        // When the access token has not yet expired, the method returns without calling either
        // callback method, so callers must not wait for a reply in that case.
        if(System.currentTimeMillis()>= Access_Token_Time){
            Log.e(TAG,"正在获取新的token！");
            if(Refresh_Toek!=null&&!Refresh_Toek.equals("")) {
                // Posts the refresh token with the three signing headers. The request is tagged
                // with the application instance so OkGo can cancel it by that tag, and completion
                // arrives through the StringCallback below.
                OkGo.<String>post(HttpVolume.Get_New_Token)
                        .tag(DemoApplication.getInstance())
                        .cacheMode(CacheMode.DEFAULT)
                        .headers("Nonce",plusHeader[0])
                        .headers("Signature",plusHeader[1])
                        .headers("TimeStamp",plusHeader[2])
                        .params("refreshToken",Refresh_Toek)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                // Transport and HTTP failures from OkGo are passed on with their
                                // code and message unchanged.
                                Log.e(getTag(), "queryTempbyWeek,onError,code:" + response.code() + "，Info:"+response.message());
                                callBack.onError(response.code(),response.message());
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                // Only status 200 is parsed. Any other status that reaches
                                // onSuccess goes to onError with the HTTP code.
                                if (response.code() == 200) {
                                    try {
                                        JSONObject dataObject = new JSONObject(response.body());
                                        Log.e(getTag(), "getNewToken,onSuccess");

                                        // The body is an envelope of Code, Message and Data.
                                        // optInt gives 0 when Code is missing, which falls into
                                        // the error branch.
                                        int Code = dataObject.optInt("Code");
                                        String Message = dataObject.optString("Message");
                                        String Data = dataObject.optString("Data");

                                        // Code 1 is the success value. Any other value goes to
                                        // onError with the HTTP code (200) and "Code,Message",
                                        // e.g. Code 3 with Message "x" gives "3,x".
                                        if(Code == 1){                                                          //请求成功
                                            //解析Token信息
                                            JSONObject authTokenObject  = new JSONObject(Data);

                                            // Data is itself a JSON string, so it is parsed a
                                            // second time, and the token values sit under its
                                            // Token object.
                                            String AuthCode = authTokenObject .optString("AuthCode");
                                            JSONObject Token =  authTokenObject.optJSONObject("Token");
                                            String AccessToken =  Token.optString("AccessToken");
                                            // Expiry values are stored as-is and later compared
                                            // with System.currentTimeMillis(), so they are treated
                                            // as epoch milliseconds.
                                            Long AccessTokenUtcExpires =  Token.optLong("AccessTokenUtcExpires");
                                            String RefreshToken =  Token.optString("RefreshToken");
                                            Long RefreshUtcExpires =  Token.optLong("RefreshUtcExpires");
                                            int UType =  authTokenObject.optInt("UType");
                                            int AppSkin =  authTokenObject.optInt("AppSkin");

                                            //更新当前的Token信息
                                            HttpVolume.Access_Token = AccessToken;
                                            // Storing the new expiry makes isTimeOutByToken return
                                            // false until that moment, and later getNewToken calls
                                            // do nothing until then.
                                            HttpVolume.Access_Token_Time = AccessTokenUtcExpires;
                                            // The refresh token is replaced too, so the next
                                            // refresh sends the one just issued.
                                            HttpVolume.Refresh_Toek = RefreshToken;
                                            HttpVolume.Refresh_Toek_Time = RefreshUtcExpires;

                                            Log.e(getTag(),  "onSuccess: 刷新token返回数据，UserTokenInfo:"
                                                    + "\nAccess_Token_Time:"+HttpVolume.Access_Token_Time
                                                    + "\nRefresh_Toek_Time:"+HttpVolume.Refresh_Toek_Time);

                                            // Code is always 1 in this branch and the object is
                                            // empty; callers read the new token from Access_Token.
                                            callBack.onSuccess(Code,"");
                                        }else{
                                            callBack.onError(response.code(),Code + "," + Message);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // Malformed JSON, in the body or in Data, ends here and is
                                        // reported with the HTTP status and the parser message.
                                        callBack.onError(response.code(),e.getMessage().toString());
                                    }
                                }else{
                                    Log.e(getTag(), "queryTempbyWeek,response,code:" + response.code() + "，Info:"+response.message());
                                    callBack.onError(response.code(),response.message());
                                }

                            }
                        });

            }else{
                // -999 marks the local case of no stored refresh token; no request is made.
                callBack.onError(-999,"Refresh_Toek 为空！");
            }
        }
    }


    //  TokenTime 是否需要刷新Token了
    public static boolean isTimeOutByToken(){
        // Uses the same test as getNewToken: with Access_Token_Time still 0 this returns true.
        // Once a refresh stores an expiry E, it returns false while the clock is below E and true
        // from E onward.
        if(System.currentTimeMillis()>= HttpVolume.Access_Token_Time){
            Log.e(HttpVolume.TAG,"需要刷新token！");
            return true;
        }else{
            return false;
        }
    }

    public static final int TYPE_LOUDONG = 0;//楼栋
    public static final int TYPE_LOUCENG = 1;//楼层
    public static final int TYPE_DANYUAN = 2;//单元
}
