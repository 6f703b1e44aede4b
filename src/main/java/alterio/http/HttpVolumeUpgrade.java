/*
 * Looks up firmware information from a firmware server and downloads a firmware file into the
 * app's private files directory, reporting through callbacks. The two lookup methods issue the
 * same GET through OkGo and hand back the response's result field, mapped by Gson into
 * NewAppInfoCache. onDownloadFirmware first reuses a cached file whose length matches the expected
 * size. Otherwise it downloads on a new thread, streams 1 KB chunks to disk with percentage
 * progress, and then reports success or an error code. A single lazily created instance is
 * available through getInstance.
 */
package alterio.http;

import android.util.Log;

import com.aliyun.iot.ilop.demo.DemoApplication;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpVolumeUpgrade {
    public static String TAG = "HttpUtl";

    public static  String getTag() {
        return TAG;
    }



    /**
     * Download events: onProgress gets a rounded percentage per chunk and onSuccess gets code 1
     * with a status string. onError gets 0 if the file is missing after writing, or -1 for any
     * exception.
     */
    public interface HttpDownloadCallBack {
        public void onSuccess(int code, Object data);
        public void onError(int code, String Info);
        public void onProgress(int Progress);
    }

    public static  HttpVolumeUpgrade httpVolume;
    /**
     * Created on the first call and returned on every later call.
     */
    public static HttpVolumeUpgrade getInstance(){
        if(httpVolume==null)
            httpVolume = new HttpVolumeUpgrade();
        return httpVolume;
    }

    /**
     * onSuccess carries code 0 with a NewAppInfoCache. onError carries the HTTP code, or -1 with a
     * network-error message.
     */
    public interface HttpHelperCallBack {
        public void onSuccess(int code, Object data);
        public void onError(int code, String Info);
    }

    /**
     * The typeId is fixed in the query, so this always asks about the same firmware type.
     */
    public void getFirmwareInfoByServer(final HttpHelperCallBack callBack) {
        String url = "http://firmware.service.example:9191/photoServer/apiv2/getFirmware?typeId=52";

        Log.e("HttpUtl","getFirmwareInfoByServer，url==="+url);

        // Tagging the request with this instance lets OkGo cancel it by tag.
        OkGo.<String>get(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        // A code of -1 means no HTTP status was received, so a generic
                        // network-error text replaces the empty status message.
                        if(response.code()==-1){
                            callBack.onError(response.code(),"网路异常");
                        }else{
                            callBack.onError(response.code(),response.message());
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("HttpUtl","getFirmwareInfoByServer，body==="+response.body());
                        if(response.code()==200){
                            try {
                                // 请求成功
                                JSONObject dataObject = new JSONObject(response.body());

                                // If result is a nested object, optString yields its JSON text,
                                // which Gson then maps field by field into NewAppInfoCache.
                                String result = dataObject.optString("result");

                                NewAppInfoCache newAppInfo = new Gson().fromJson(result, NewAppInfoCache.class);
                                // Success here always uses code 0, unlike the download callbacks,
                                // which use 1.
                                callBack.onSuccess(0,newAppInfo);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(response.code(), e.getMessage());
                            }
                        }else{
                            callBack.onError(response.code(),response.message());
                        }
                    }
                });
    }

    /**
     * Sends the same request and parses it the same way as getFirmwareInfoByServer; only the log
     * label differs.
     */
    public void getNewAPPInfoByServer(final HttpHelperCallBack callBack) {
        String url = "http://firmware.service.example:9191/photoServer/apiv2/getFirmware?typeId=52";

        Log.e("HttpUtl","getNewAPPInfoByServer，url==="+url);
        OkGo.<String>get(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        if(response.code()==-1){
                            callBack.onError(response.code(),"网路异常");
                        }else{
                            callBack.onError(response.code(),response.message());
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("HttpUtl","getNewAPPInfoByServer，body==="+response.body());
                        if(response.code()==200){
                            try {
                                // 请求成功
                                JSONObject dataObject = new JSONObject(response.body());

                                String result = dataObject.optString("result");

                                NewAppInfoCache newAppInfo = new Gson().fromJson(result, NewAppInfoCache.class);
                                callBack.onSuccess(0,newAppInfo);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(response.code(), e.getMessage());
                            }
                        }else{
                            callBack.onError(response.code(),response.message());
                        }
                    }
                });
    }

    /*
     * 下载固件到本地缓存
     */
    public void onDownloadFirmware(final String fileName, final long infoSize, String filePartName, final HttpDownloadCallBack callback) {
        // filePartName is sent as the typeId query value, so it selects which firmware is
        // requested.
        final String url = "http://firmware.service.example:9191/photoServer/apiv2/downloadFirmware?typeId="+filePartName;

        // The cached file is named fileName in the app's internal files directory, the same path
        // the download writes to.
        File image = new File(DemoApplication.getInstance().getFilesDir().getAbsolutePath()+"/"+fileName);
        // A file whose length equals infoSize is reused, and onSuccess(1) is called at once on the
        // caller's thread. A different length, e.g. 1000 on disk against an infoSize of 2048,
        // deletes the file and downloads it again.
        if (image.exists()) {
            //本地已有固件文件！
            if(infoSize!=image.length()){
                //大小不一致，删除后重新下载
                Log.e(TAG, "returnBitMap: 固件本地缓存已有，但大小不一样，要删了重新下");
                image.delete();
            }else{
                Log.e(TAG, "returnBitMap: 固件本地缓存已有，则直接使用！");
                callback.onSuccess(1,"文件已存在");
                return;
            }
        }

        // The network work runs on a new thread, so onProgress, onSuccess and onError from here
        // are called on that worker thread, not the caller's. UI callers must switch threads
        // themselves.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                OutputStream os = null;
                try {
                    Log.e(getTag(),"returnBitMap: 开始加载:" + url);
                    //得到输入流
                    URLConnection conn = new URL(url).openConnection();
                    HttpURLConnection connection = (HttpURLConnection) conn;
                    connection.setDoInput(true);
                    connection.connect();
                    is = connection.getInputStream();
                    // Held as a float so the progress division below is done in floating point.
                    float contentLength = connection.getContentLength();
                    //存入本地的路径
                    String storePath = DemoApplication.getInstance().getFilesDir().getAbsolutePath()+"/"+fileName;
                    //创建文件，输出流
                    os = new FileOutputStream(storePath);
                    //读写缓存
                    byte[] bytes = new byte[1024];
                    int length = 0;
                    int nowLen = 0;
                    // Reads up to 1024 bytes at a time and writes exactly the count read, until
                    // end of stream.
                    while ((length = is.read(bytes)) != -1) {
                        os.write(bytes, 0, length);
                        nowLen+=length;
                        // Percentage of bytes received so far, e.g. 512 of 2048 gives 25.0 and
                        // onProgress(25). It fires once per chunk, so a large file produces many
                        // calls.
                        float progressInt = ((float)nowLen/((float)1*contentLength))*100;
                        Log.e(getTag(),"，文件下载："+nowLen+"/"+contentLength+"，进度："+progressInt+"%");
                        callback.onProgress(Math.round(progressInt));
                    }
                    is.close();
                    os.close();
                    os.flush();

                    // A body of exactly 19 bytes counts as a failure. The written file is deleted
                    // and the parse below throws, so control jumps to the catch, which calls
                    // onError(-1, ...) instead of onSuccess.
                    if(nowLen==19){
                        //只下载到19字节时视为失败

                        //删除缓存
                        File saveTIFF = new File(storePath);
                        if(saveTIFF.exists())
                            saveTIFF.delete();

                        //抛出异常以进入失败处理
                        int iErrorCode = Integer.parseInt("");
                    }

                    // Only the file's existence is checked here; its length is not compared with
                    // infoSize after downloading.
                    File saveFinish = new File(DemoApplication.getInstance().getFilesDir().getAbsolutePath()+"/"+fileName);
                    if(!saveFinish.exists()){
                        Log.e(getTag(), "returnBitMap: 网络文件加载完成,但存入本地缓存时失败啦...");
                        callback.onError(0, "存入本地缓存时失败");
                    }else{
                        Log.e(getTag(), "returnBitMap: 网络文件加载完成,并存入本地缓存！");
                        callback.onSuccess(1,"并存入本地缓存！");
                    }
                } catch (Exception e) {
                    // Every failure, whether from connecting, reading, writing or the 19-byte
                    // case, is reported as -1 with the exception message, which may be null.
                    e.printStackTrace();
                    e.getMessage();
                    Log.e(getTag(), "returnBitMap: 网络文件加载失败：" + e.getMessage());
                    Log.e(getTag(), "returnBitMap: 怀疑该文件的网络路径不存在：" + url);
                    callback.onError(-1, e.getMessage());
                } finally {
                    // Closes whichever streams were opened, on the error path too, so the file
                    // handle is released when a read fails.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (os != null) {
                            os.close();
                            os.flush();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

}
