/*
 * Turns replies to IoT API requests into Handler messages. On success it picks a case by the
 * request path, parses the JSON body into that path's bean, and sends the bean as the message
 * object. If parsing throws, it sends that path's separate error code with no object. Any request
 * failure or exception sends code 2 instead. Each callback sends nothing while the handler passed
 * to the constructor is null.
 */
package com.aliyun.iot.ilop.page.mine.tripartite_platform.business.listener;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.page.mine.tripartite_platform.bean.BindTaoBaoAccountBean;
import com.aliyun.iot.ilop.page.mine.tripartite_platform.bean.GetThirdpartyBean;
import com.aliyun.iot.ilop.page.mine.tripartite_platform.bean.TripartitePlatformListBean;
import com.aliyun.iot.ilop.page.mine.tripartite_platform.bean.UnBindBean;

public class TmallGenieListActivityBusinessListener extends BaseBusinessListener {
    public TmallGenieListActivityBusinessListener(Handler handler) {
        super(handler);
    }


    /**
     * Sends only code 2 with no object, so the receiver cannot tell which of the four paths
     * failed.
     */
    @Override
    public void onFailure(IoTRequest request, String e) {

        // The null check and the send use this one local copy, so both see the same reference.
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }

        Message.obtain(handler, 2).sendToTarget();
    }

    @Override
    public void onSuccess(IoTRequest request, String result) {
        if (handler == null) {
            return;
        }


        // A path matching none of the four branches sends no message at all, so the caller never
        // hears about it.
        if ("/device/thirdsupport/get".equals(request.getPath())) {
            //获取支持的平台列表
            try {
                TripartitePlatformListBean handlerSuccess = JSON.parseObject(result, TripartitePlatformListBean.class);
                // The bean rides in Message.obj, so the receiver must cast it back to
                // TripartitePlatformListBean.
                Message.obtain(handler, 73729, handlerSuccess).sendToTarget();
            } catch (Exception e) {
                Message.obtain(handler, 139265).sendToTarget();
            }
        } else if ("/account/taobao/bind".equals(request.getPath())) {
            //绑定淘宝账号
            try {
                BindTaoBaoAccountBean bindAccount = JSON.parseObject(result, BindTaoBaoAccountBean.class);
                Message.obtain(handler, 77825, bindAccount).sendToTarget();
            } catch (Exception e) {
                // Logs the parse exception before reporting the failure code, which carries no
                // details itself.
                ALog.e("BaseBusinessListener", "parse OTADeviceSimpleInfo error", e);
                Message.obtain(handler, 143361).sendToTarget();
            }
        } else if ("/account/thirdparty/get".equals(request.getPath())) {
            //查询已经获取授权的平台
            try {
                GetThirdpartyBean getThirdParty = JSON.parseObject(result, GetThirdpartyBean.class);
                Message.obtain(handler, 81921, getThirdParty).sendToTarget();
            } catch (Exception e) {
                ALog.e("BaseBusinessListener", "parse OTADeviceSimpleInfo error", e);
                Message.obtain(handler, 147457).sendToTarget();
            }
        } else if ("/account/thirdparty/unbind".equals(request.getPath())) {
            //解绑
            try {
                UnBindBean geanielist = JSON.parseObject(result, UnBindBean.class);
                Message.obtain(handler, 86017, geanielist).sendToTarget();
            } catch (Exception e) {
                ALog.e("BaseBusinessListener", "parse OTADeviceSimpleInfo error", e);
                Message.obtain(handler, 151553).sendToTarget();
            }
        }

    }


    /**
     * Uses the same code 2 as onFailure, so the receiver handles exceptions and failures alike.
     */
    @Override
    public void onException(IoTRequest iotRequest, Exception e) {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        Message.obtain(handler, 2).sendToTarget();
    }


}
