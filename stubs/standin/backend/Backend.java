// Stand-in for the app's own backend (the /api/v1/ servers of the host names in stubs/hosts), which can't be had: the
// JDK's HTTP server on 127.0.0.1, HTTPS on 443 with the key pair the build makes (javax.net.ssl.keyStore) and HTTP on
// 80. It keeps the accounts, SMS codes and tokens itself and answers content from backend.json; its "SMS" is an outbox
// printed to stdout and read by runs through lastSms. It serves each firmware's file at its FileUrl, made at start.
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import standin.cloud.Cloud;

public final class Backend {
    private static final long ACCESS_MS = 2 * 3600_000L, REFRESH_MS = 30 * 24 * 3600_000L;
    private static HttpsServer https;

    private static JSONObject data;                       // backend.json: users and content
    private static final Map<String, String> outbox = new HashMap<>();  // phone -> last code sent
    private static final Map<String, String> access = new HashMap<>();  // access token -> phone
    private static final Map<String, String> refresh = new HashMap<>(); // refresh token -> phone
    private static final Map<String, Long> expiry = new HashMap<>();    // access token -> expiry (epoch ms)
    private static final List<JSONObject> histories = new ArrayList<>();
    private static final Random random = new Random();
    private static final Map<String, byte[]> files = new HashMap<>();   // URL path -> firmware file

    // Starts the server once per process; later calls do nothing. Robolectric runs some test classes in another
    // class loader, whose copy of this class starts its own server: the copy that binds takes the ports over from
    // the one bound before (kept JVM-wide), and a copy whose server was taken over binds again when called.
    public static synchronized void start() {
        Object running = System.getProperties().get("standin.backend");
        if (https != null && running instanceof HttpServer[] servers && servers[0] == https) {
            return;
        }
        if (running instanceof HttpServer[] earlier) {
            for (HttpServer server : earlier) {
                server.stop(0);
            }
        }
        try (InputStream in = resource()) {
            if (data == null) {
                data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (JSONObject firmware : list("firmware")) {
                    files.put(URI.create(firmware.getString("FileUrl")).getPath(), firmware(firmware));
                }
            }
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            https.createContext("/", Backend::exchange);
            https.start();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", Backend::exchange);
            http.start();
            System.getProperties().put("standin.backend", new HttpServer[]{https, http});
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in: " + e, e);
        }
    }

    // The last SMS code the server sent to phone, or null.
    public static synchronized String lastSms(String phone) {
        return outbox.get(phone);
    }

    // An account as if it had registered.
    public static synchronized void addUser(String phone, String password) {
        start();
        put(users(), phone, user(password));
    }

    // The content the server answers from (backend.json), to read or change.
    public static synchronized JSONObject data() {
        start();
        return data;
    }

    // The pack's Wi-Fi module reported its upgrade done (standin.pack.PackCloud): the pack's record takes the new version,
    // as the Bluetooth upgrade's saveThing sets it.
    public static synchronized void upgraded(String deviceName, String software) {
        try {
            JSONObject thing = data().getJSONObject("things").optJSONObject(deviceName);
            if (thing != null) {
                thing.put("SoftwareVersion", software).put("InternalSoftwareVersion", software);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // the data file: resource standin/backend/backend.json on the class path, else stubs/standin/backend/ of the project
    private static InputStream resource() throws IOException {
        InputStream resource = Backend.class.getResourceAsStream("backend.json");
        return resource != null ? resource : new FileInputStream("stubs/standin/backend/backend.json");
    }

    // A firmware file as ScanBLEByCtrActivity.getdata reads it: [CRC-16 of the payload][payload size 4B][length][hardware]
    // [length][software (Versions)][payload], FileSize bytes in all; the payload is made from the code. Sets the entry's Crc.
    private static byte[] firmware(JSONObject entry) throws JSONException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (String text : new String[]{entry.getString("HardwareVersion"), entry.getString("Versions")}) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            head.write(bytes.length);
            head.writeBytes(bytes);
        }
        byte[] payload = new byte[entry.getInt("FileSize") - 6 - head.size()];
        new Random(entry.getString("Code").hashCode()).nextBytes(payload);
        int crc = standin.pack.Pack.crc(payload, 0, payload.length);
        entry.put("Crc", String.format("%04X", crc));
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (long value : new long[]{crc >> 8, crc, payload.length >> 24, payload.length >> 16, payload.length >> 8, payload.length}) {
            file.write((int) value);
        }
        file.writeBytes(head.toByteArray());
        file.writeBytes(payload);
        return file.toByteArray();
    }

    private static void exchange(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        byte[] file = files.get(exchange.getRequestURI().getPath());
        if (file != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(form(body));
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String lng = exchange.getRequestHeaders().getFirst("Lng");
            synchronized (Backend.class) {
                reply = answer(path.substring(path.lastIndexOf('/') + 1).toLowerCase(), path.contains("/OTAServer/"),
                        params, body, auth == null ? "" : auth.replace("Bearer ", ""), lng);
            }
            if (reply == null) {
                status = 401;
                reply = envelope(401, "Unauthorized", null);
            }
        } catch (Exception e) {
            status = 500;
            reply = envelope(0, String.valueOf(e), null);
        }
        byte[] out = (reply == NOT_FOUND ? "" : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == NOT_FOUND ? 404 : status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static final Object NOT_FOUND = new Object();

    // The reply to one call: an envelope, null when the call needs a signed-in user and has none, NOT_FOUND for a path
    // the server doesn't have.
    private static Object answer(String name, boolean ota, Map<String, String> p, String body, String token, String lng)
            throws JSONException {
        String phone = p.getOrDefault("Mobile", "");
        JSONObject user = users().optJSONObject(phone);
        String signedIn = expiry.getOrDefault(token, 0L) > System.currentTimeMillis() ? access.get(token) : null;
        JSONObject me = signedIn == null ? null : users().optJSONObject(signedIn);
        switch (name) {
            // ---- accounts
            case "login":
                if (user == null || !user.getString("Password").equals(p.get("Password"))) {
                    return envelope(0, "Wrong account or password", null);
                }
                return signIn(phone);
            case "refreshtoken":
                String owner = refresh.remove(p.getOrDefault("refreshToken", ""));
                return owner == null ? envelope(0, "Invalid refresh token", null) : signIn(owner);
            case "sendsms":
                boolean register = "register".equals(p.get("SmsType"));
                if (phone.isEmpty() || register == (user != null)) {
                    return envelope(0, register ? "Account already registered" : "Account not registered", null);
                }
                String code = String.format("%04d", random.nextInt(10000));
                outbox.put(phone, code);
                System.out.println("[backend SMS] to " + phone + ": verification code " + code);
                return envelope(1, "Verification code sent", null);
            case "getsmscode":
                return checkCode(phone, p.get("smsCode")) ? envelope(1, "OK", null) : envelope(0, "Wrong verification code", null);
            case "register":
                if (!checkCode(phone, p.get("SmsCode"))) {
                    return envelope(0, "Wrong verification code", null);
                }
                if (user != null) {
                    return envelope(0, "Account already registered", null);
                }
                addUser(phone, p.get("Password"));
                outbox.remove(phone);
                return envelope(1, "Registered", null);
            case "retrievepassword":
                if (user == null || !checkCode(phone, p.get("smsCode"))) {
                    return envelope(0, "Wrong verification code", null);
                }
                if (!p.getOrDefault("Password", "").equals(p.get("ComfimPassword"))) {
                    return envelope(0, "Passwords differ", null);
                }
                user.put("Password", p.get("Password"));
                outbox.remove(phone);
                return envelope(1, "Password changed", null);
            case "logout":
                if (me == null) {
                    return null;
                }
                access.remove(token);
                refresh.remove(p.getOrDefault("refreshToken", ""));
                return envelope(1, "Signed out", null);
            case "deleteuser":
                if (me == null) {
                    return null;
                }
                users().remove(signedIn);
                access.values().removeIf(signedIn::equals);
                refresh.values().removeIf(signedIn::equals);
                return envelope(1, "Account deleted", null);
            case "changepush":
                if (me == null) {
                    return null;
                }
                me.put("AllowPush", Boolean.parseBoolean(p.get("AllowPush")));
                return envelope(1, "OK", null);
            case "usercenter":
                if (me == null) {
                    return null;
                }
                return envelope(1, "OK", new JSONObject().put("Avatar", "").put("Mobile", signedIn)
                        .put("DisplayName", me.optString("DisplayName", signedIn)).put("AllowPush", me.optBoolean("AllowPush", true))
                        .put("Remark", me.optString("Remark")));
            // ---- content
            case "checkappversions":
                return envelope(1, "OK", data.getJSONObject("app").optJSONObject(p.getOrDefault("Os", "android")));
            case "getinfo":
                JSONObject info = data.getJSONObject("info").optJSONObject(p.getOrDefault("Code", ""));
                return info == null ? envelope(0, "No such information", null)
                        : envelope(1, "OK", info.optJSONObject("en".equals(lng) ? "en" : "cn"));
            case "getfiles":
                JSONArray files = new JSONArray();
                String keyWord = p.getOrDefault("KeyWord", "");
                int pageSize = Integer.parseInt(p.getOrDefault("pageSize", "100"));
                int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * pageSize;
                for (JSONObject file : list("files")) {
                    if (file.optBoolean("Show") && file.getString("Name").contains(keyWord) && from-- <= 0 && files.length() < pageSize) {
                        files.put(file);
                    }
                }
                return envelope(1, "OK", files);
            case "getupgradefirmware":
                JSONObject latest = null;
                for (JSONObject firmware : list("firmware")) {
                    if (firmware.getString("HardwareVersion").equals(p.get("HardwareVersion"))
                            && String.valueOf(firmware.optInt("UType")).equals(p.get("UType"))) {
                        latest = firmware;
                    }
                }
                if (latest == null || (!Boolean.parseBoolean(p.get("BackLatest")) && (latest.getString("Versions").equals(p.get("SoftVersion")) || latest.getString("Version1").equals(p.get("SoftVersion"))))) {
                    return envelope(0, "Already the latest version", null);
                }
                return envelope(1, "OK", new JSONObject(latest.toString()).put("SoftVersion", p.get("SoftVersion")));
            case "getfirmwareinfo":
                for (JSONObject firmware : list("firmware")) {
                    if (firmware.getString("Code").equals(p.get("Code"))
                            && (!ota || p.getOrDefault("ProductType", "").isEmpty() || firmware.optString("ProductType").equals(p.get("ProductType")))) {
                        return envelope(1, "OK", firmware);
                    }
                }
                return envelope(0, "No firmware with this code", null);
            case "getdeviceprotocol":
                JSONArray protocols = new JSONArray();
                for (JSONObject protocol : list("protocols")) {
                    if (protocol.optString("HardwareVersion").equals(p.get("HardwareVersion"))) {
                        protocols.put(protocol);
                    }
                }
                return envelope(1, "OK", protocols);
            case "getthing":
                JSONObject thing = data.getJSONObject("things").optJSONObject(p.getOrDefault("DeviceName", ""));
                return thing == null ? envelope(0, "Unknown device", null) : envelope(1, "OK", thing);
            case "savething":
                JSONObject saved = new JSONObject();
                for (String key : new String[]{"DeviceName", "SoftwareVersion", "HardwareVersion", "InternalSoftwareVersion", "BmsSn", "PackSn"}) {
                    saved.put(key, p.get(key));
                }
                data.getJSONObject("things").put(p.get("DeviceName"), saved.put("ThingType", p.get("prod_Type")));
                return envelope(1, "Saved", null);
            case "getlease":
                JSONObject lease = data.getJSONObject("leases").optJSONObject(p.getOrDefault("deviceName", ""));
                return envelope(1, "OK", lease != null ? lease : new JSONObject().put("LeaseEnabled", false));
            case "savehistoryrecording":
                JSONArray records = new JSONArray(body);
                for (int i = 0; i < records.length(); i++) {
                    histories.add(records.getJSONObject(i));
                }
                return envelope(1, "Saved " + records.length(), null);
            default:
                return NOT_FOUND;
        }
    }

    // The history records uploaded so far.
    public static synchronized List<JSONObject> histories() {
        return new ArrayList<>(histories);
    }

    // Login and token refresh: new tokens and an auth code that the cloud's sign-in takes for this account.
    private static JSONObject signIn(String phone) throws JSONException {
        String authCode = UUID.randomUUID().toString(), accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        access.put(accessToken, phone);
        expiry.put(accessToken, now + ACCESS_MS);
        refresh.put(refreshToken, phone);
        Cloud.get().linkAuthCode(authCode, phone);
        JSONObject token = new JSONObject().put("AccessToken", accessToken).put("AccessTokenUtcExpires", now + ACCESS_MS)
                .put("RefreshToken", refreshToken).put("RefreshUtcExpires", now + REFRESH_MS);
        JSONObject app = data.getJSONObject("app").getJSONObject("android");
        return envelope(1, "OK", new JSONObject().put("AuthCode", authCode).put("Token", token).put("UType", 0)
                .put("AppSkin", 0).put("DownUrl", app.optString("downloadUrl")).put("UId", users().names().length()));
    }

    private static boolean checkCode(String phone, String code) {
        return code != null && code.equals(outbox.get(phone));
    }

    private static JSONObject users() {
        return data.optJSONObject("users");
    }

    private static JSONObject user(String password) {
        return put(new JSONObject(), "Password", password);
    }

    private static List<JSONObject> list(String name) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = data.getJSONArray(name);
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject envelope(int code, String message, Object value) {
        JSONObject envelope = put(new JSONObject(), "Code", code);
        put(envelope, "Message", message);
        put(envelope, "Data", value == null ? JSONObject.NULL : value);
        return put(envelope, "OperationTime", String.valueOf(System.currentTimeMillis()));
    }

    private static JSONObject put(JSONObject object, String key, Object value) {
        try {
            return object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
