// Stand-in for the Aliyun IoT cloud (account sessions, API gateway, device shadows, push channel), not rebuilt: an
// in-memory cloud behind the SDK stand-ins. Device stand-ins and tests use the first block of methods, the SDK
// stand-ins the second; callbacks run on the cloud's own thread.
package standin.cloud;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Cloud {
    private static final Cloud INSTANCE = new Cloud();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "cloud");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, String> authCodes = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, List<String>> shareKeys = new HashMap<>();
    private final List<IMobileDownstreamListener> channel = new ArrayList<>();
    private final Map<String, IPanelEventCallback> panels = new HashMap<>();
    private String account;

    private static final class Device {
        final String iotId;
        final String productKey;
        final String deviceName;
        String mac;
        CloudDevice handler;
        int status;
        final Map<String, Object> info = new LinkedHashMap<>();
        final JSONObject properties = new JSONObject();
        final Map<String, Binding> bindings = new LinkedHashMap<>(); // account -> its binding

        Device(String iotId, String productKey, String deviceName) {
            this.iotId = iotId;
            this.productKey = productKey;
            this.deviceName = deviceName;
        }
    }

    private static final class Binding {
        final int owned; // 1 owner, 0 shared with
        final long bindTime = System.currentTimeMillis();
        int order;
        String nickName;

        Binding(int owned, int order) {
            this.owned = owned;
            this.order = order;
        }
    }

    public static Cloud get() {
        return INSTANCE;
    }

    // ---- device stand-ins and tests

    // The device announces itself: known from now on, online (1), bindable while no account has it. Returns its iotId.
    public synchronized String deviceOnline(String productKey, String deviceName, String mac, CloudDevice handler) {
        // Any productKey and deviceName is taken on first sight and given an iotId, with no device
        // secret checked, whereas the real IoT cloud only lets a device it has registered connect,
        // and only with that device's secret.
        Device device = devices.computeIfAbsent(id(productKey + "/" + deviceName), iotId -> new Device(iotId, productKey, deviceName));
        device.mac = mac;
        device.handler = handler;
        setStatus(device, 1);
        return device.iotId;
    }

    public synchronized void deviceOffline(String iotId) {
        setStatus(devices.get(iotId), 3);
    }

    // A property value the device reports: kept for getProperties and pushed as /thing/properties.
    public synchronized void report(String iotId, String name, Object value) {
        Device device = devices.get(iotId);
        JSONObject property = json("value", value, "time", System.currentTimeMillis());
        put(device.properties, name, property);
        push(device, "/thing/properties", put(identity(device), "items", json(name, property)));
    }

    // Thing info that /thing/info/get answers with, e.g. "firmwareVersion".
    public synchronized void setThingInfo(String iotId, String key, Object value) {
        devices.get(iotId).info.put(key, value);
    }

    // The sign-in service issued authCode for accountId.
    public synchronized void linkAuthCode(String authCode, String accountId) {
        authCodes.put(authCode, accountId);
    }

    // ---- SDK stand-ins

    public synchronized String account() {
        return account;
    }

    // An auth code that nobody linked signs in the account named after it.
    public synchronized void signIn(String authCode) {
        // Any code that was never linked is accepted here and signs in an account of the same
        // name, whereas the real sign-in service rejects an auth code it did not issue.
        account = authCodes.getOrDefault(authCode, authCode);
    }

    public synchronized void signOut() {
        account = null;
    }

    public String identityOf(String accountId) {
        return id(accountId);
    }

    public synchronized void addChannelListener(IMobileDownstreamListener listener) {
        channel.add(listener);
    }

    public void send(IoTRequest request, IoTCallback callback) {
        worker.execute(() -> {
            IoTResponse response;
            try {
                synchronized (this) {
                    response = answer(request.getPath(), request.getParams() == null ? new HashMap<>() : request.getParams());
                }
            } catch (RuntimeException e) {
                callback.onFailure(request, e);
                return;
            }
            callback.onResponse(request, response);
        });
    }

    public void panelInit(String iotId, IPanelCallback callback) {
        boolean known;
        synchronized (this) {
            known = devices.containsKey(iotId);
        }
        worker.execute(() -> callback.onComplete(known, iotId));
    }

    // Each item of {"items": {...}} goes to the online device, which answers with report().
    public void setProperties(String iotId, String params, IPanelCallback callback) {
        worker.execute(() -> {
            CloudDevice handler;
            synchronized (this) {
                Device device = devices.get(iotId);
                handler = device != null && device.status == 1 ? device.handler : null;
            }
            if (handler == null) {
                callback.onComplete(false, "device offline");
                return;
            }
            JSONObject items;
            try {
                items = new JSONObject(params).getJSONObject("items");
            } catch (JSONException e) {
                callback.onComplete(false, e.toString());
                return;
            }
            for (Iterator<String> names = items.keys(); names.hasNext(); ) {
                String name = names.next();
                handler.onSetProperty(iotId, name, items.optString(name));
            }
            callback.onComplete(true, null);
        });
    }

    // {"code":200,"data":{name:{"value":...,"time":...}}} from the last reported values.
    public void getProperties(String iotId, IPanelCallback callback) {
        worker.execute(() -> {
            boolean known;
            String reply;
            synchronized (this) {
                Device device = devices.get(iotId);
                known = device != null;
                reply = (known ? json("code", 200, "data", device.properties) : json("code", 404, "message", "unknown device")).toString();
            }
            callback.onComplete(known, reply);
        });
    }

    // One subscriber per device: a later subscription replaces the earlier one.
    public void subscribe(String iotId, IPanelEventCallback events, IPanelCallback callback) {
        synchronized (this) {
            panels.put(iotId, events);
        }
        worker.execute(() -> callback.onComplete(true, null));
    }

    public synchronized List<DeviceInfo> unboundDevices() {
        List<DeviceInfo> found = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.status == 1 && device.bindings.isEmpty()) {
                DeviceInfo info = new DeviceInfo();
                info.productKey = device.productKey;
                info.deviceName = device.deviceName;
                info.mac = device.mac;
                found.add(info);
            }
        }
        return found;
    }

    // Hands Wi-Fi credentials to the device with this MAC; its deviceName when it takes them, else null.
    public String provision(String mac, String ssid, String password) {
        Device found = null;
        synchronized (this) {
            for (Device device : devices.values()) {
                if (mac.equalsIgnoreCase(device.mac)) {
                    found = device;
                }
            }
        }
        return found != null && found.handler.onProvision(ssid, password) ? found.deviceName : null;
    }

    // ---- the API gateway

    @SuppressWarnings("unchecked")
    private IoTResponse answer(String path, Map<String, Object> params) {
        if (account == null) {
            return new IoTResponse(401, "request auth error.", null);
        }
        Device device = devices.get((String) params.get("iotId"));
        Binding binding = device == null ? null : device.bindings.get(account);
        switch (path) {
            case "/uc/listBindingByAccount": {
                List<Device> mine = new ArrayList<>();
                for (Device each : devices.values()) {
                    if (each.bindings.containsKey(account)) {
                        mine.add(each);
                    }
                }
                mine.sort(Comparator.comparingInt(each -> each.bindings.get(account).order));
                JSONArray list = new JSONArray();
                for (Device each : mine) {
                    list.put(describe(each, account));
                }
                return ok(json("total", list.length(), "data", list));
            }
            case "/uc/setDeviceNickName":
                if (binding == null) {
                    return error("device not bound to this account");
                }
                binding.nickName = (String) params.get("nickName");
                return ok(null);
            case "/thing/info/get": {
                if (binding == null) {
                    return error("device not bound to this account");
                }
                JSONObject info = describe(device, account);
                for (Map.Entry<String, Object> entry : device.info.entrySet()) {
                    put(info, entry.getKey(), entry.getValue());
                }
                return ok(info);
            }
            case "/uc/unbindAccountAndDev":
                if (binding == null) {
                    return error("device not bound to this account");
                }
                unbind(device, account);
                return ok(null);
            case "/uc/sortDevices":
                for (Object item : (List<Object>) params.get("sortDeviceDTOList")) {
                    Map<String, Object> move = (Map<String, Object>) item;
                    Device moved = devices.get((String) move.get("iotId"));
                    if (moved != null && moved.bindings.containsKey(account)) {
                        moved.bindings.get(account).order = ((Number) move.get("toOrder")).intValue();
                    }
                }
                return ok(null);
            case "/uc/generateShareQrCode": {
                List<String> iotIds = new ArrayList<>((List<String>) params.get("iotIdList"));
                for (String iotId : iotIds) {
                    if (!owns(iotId)) {
                        return error("only the owner may share a device");
                    }
                }
                String qrKey = "THING_SHARE_" + UUID.randomUUID().toString().replace("-", "");
                shareKeys.put(qrKey, iotIds);
                return ok(json("qrKey", qrKey));
            }
            case "/uc/scanBindByShareQrCode": {
                List<String> iotIds = shareKeys.get((String) params.get("qrKey"));
                if (iotIds == null) {
                    return error("invalid share code");
                }
                for (String iotId : iotIds) {
                    Device shared = devices.get(iotId);
                    if (!shared.bindings.isEmpty() && !shared.bindings.containsKey(account)) {
                        bind(shared, 0);
                    }
                }
                return ok(null);
            }
            case "/uc/listBindingByDev": {
                if (binding == null || binding.owned != 1) {
                    return error("only the owner may list a device's users");
                }
                JSONArray users = new JSONArray();
                for (String user : device.bindings.keySet()) {
                    users.put(describe(device, user));
                }
                return ok(json("data", users));
            }
            case "/uc/unbindByManager": {
                String target = (String) params.get("targetIdentityId");
                for (String iotId : (List<String>) params.get("iotIdList")) {
                    if (!owns(iotId)) {
                        return error("only the owner may revoke a share");
                    }
                    devices.get(iotId).bindings.entrySet().removeIf(e -> e.getValue().owned == 0 && id(e.getKey()).equals(target));
                }
                return ok(null);
            }
            case "/awss/time/window/user/bind": {
                Device found = devices.get(id(params.get("productKey") + "/" + params.get("deviceName")));
                if (found == null || found.status != 1) {
                    return error("device is not online");
                }
                if (!found.bindings.containsKey(account)) {
                    if (!found.bindings.isEmpty()) {
                        return error("device is bound to another account");
                    }
                    bind(found, 1);
                }
                return ok(identity(found));
            }
            case "/account/unregister":
                for (Device each : devices.values()) {
                    unbind(each, account);
                }
                account = null;
                return ok(null);
            default:
                return new IoTResponse(404, "unknown api: " + path, null);
        }
    }

    private boolean owns(String iotId) {
        Device device = devices.get(iotId);
        Binding binding = device == null ? null : device.bindings.get(account);
        return binding != null && binding.owned == 1;
    }

    private void bind(Device device, int owned) {
        int last = 0;
        for (Device each : devices.values()) {
            Binding binding = each.bindings.get(account);
            if (binding != null) {
                last = Math.max(last, binding.order);
            }
        }
        device.bindings.put(account, new Binding(owned, last + 1));
    }

    // The owner leaving takes the shares with it.
    private static void unbind(Device device, String accountId) {
        Binding binding = device.bindings.get(accountId);
        if (binding != null && binding.owned == 1) {
            device.bindings.clear();
        } else {
            device.bindings.remove(accountId);
        }
    }

    private static JSONObject identity(Device device) {
        return json("iotId", device.iotId, "productKey", device.productKey, "deviceName", device.deviceName);
    }

    private static JSONObject describe(Device device, String accountId) {
        Binding binding = device.bindings.get(accountId);
        JSONObject description = identity(device);
        put(description, "nickName", binding.nickName);
        put(description, "owned", binding.owned);
        put(description, "status", device.status);
        put(description, "identityId", id(accountId));
        put(description, "identityAlias", accountId);
        put(description, "bindTime", binding.bindTime);
        return put(description, "gmtModified", binding.bindTime);
    }

    private static IoTResponse ok(Object data) {
        return new IoTResponse(200, "success", data);
    }

    private static IoTResponse error(String message) {
        return new IoTResponse(400, message, null);
    }

    // ---- pushes

    private void setStatus(Device device, int status) {
        device.status = status;
        push(device, "/thing/status", put(identity(device), "status", json("value", status, "time", System.currentTimeMillis())));
    }

    // A new app process: the listeners and subscriptions of the one before are gone.
    public synchronized void appStarted() {
        channel.clear();
        panels.clear();
    }

    // To the push channel when the signed-in account has the device, and to the device's panel subscriber.
    private void push(Device device, String topic, JSONObject data) {
        String text = data.toString();
        List<IMobileDownstreamListener> listeners = account != null && device.bindings.containsKey(account)
                ? new ArrayList<>(channel) : Collections.emptyList();
        IPanelEventCallback panel = panels.get(device.iotId);
        worker.execute(() -> {
            for (IMobileDownstreamListener listener : listeners) {
                if (listener.shouldHandle(topic)) {
                    listener.onCommand(topic, text);
                }
            }
            if (panel != null) {
                panel.onNotify(device.iotId, topic, text);
            }
        });
    }

    // ---- helpers

    private static String id(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private static JSONObject json(Object... namesAndValues) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            put(object, (String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return object;
    }

    private static JSONObject put(JSONObject object, String name, Object value) {
        try {
            return object.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
