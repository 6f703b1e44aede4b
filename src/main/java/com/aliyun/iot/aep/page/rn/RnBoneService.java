package com.aliyun.iot.aep.page.rn;

import android.content.Context;

import com.aliyun.iot.aep.sdk.bridge.base.BaseBoneService;
import com.aliyun.iot.aep.sdk.bridge.core.context.JSContext;
import com.aliyun.iot.aep.sdk.bridge.core.service.BoneCall;
import com.aliyun.iot.aep.sdk.bridge.core.service.BoneCallback;
import com.aliyun.iot.aep.sdk.bridge.core.service.BoneService;

import java.lang.reflect.Field;

import org.json.JSONArray;

/**
 * Bridge service that exposes the single JS method "open" and hands lifecycle calls to a
 * PageBoneDelegate. On initialization it first uses reflection to set the isBoneInit field
 * declared on BaseBoneService to false on the delegate, then calls the delegate's onInitialize.
 */
public final class RnBoneService implements BoneService {
    /**
     * bone open调用具体实现class
     */
    public PageBoneDelegate delegate = new PageBoneDelegate();

    /**
     * Climbs the superclass chain until it reaches BaseBoneService, where the field is declared.
     * If the delegate's class never extends it, recursion ends at null and nothing is changed.
     */
    private final void resetBoneInitFlag(Class klass) {
        if (klass == null) return;
        if (klass == BaseBoneService.class) {
            try {
                Field field = klass.getDeclaredField("isBoneInit");
                field.setAccessible(true);
                field.set(delegate, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            resetBoneInitFlag(klass.getSuperclass());
        }
    }

    @Override
    public boolean onCall(JSContext jsContext, BoneCall boneCall, BoneCallback boneCallback) {
        JSONArray args = boneCall.args;
        boolean ok = false;
        // Only "open", matched ignoring case, is handled. Argument 0 is read as a string, or "" if
        // missing, and arguments 1 and 2 as JSON objects, or null. Any other method returns false
        // and leaves the callback untouched.
        if ("open".equalsIgnoreCase(boneCall.methodName)) {
            ok = true;
            delegate.open(jsContext, args.optString(0), args.optJSONObject(1), args.optJSONObject(2), boneCallback);
        }
        return ok;
    }

    @Override
    public void onInitialize(Context context) {
        // Must run before delegate.onInitialize, so that the call sees isBoneInit as false.
        resetBoneInitFlag(delegate.getClass());
        delegate.onInitialize(context);
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }
}
