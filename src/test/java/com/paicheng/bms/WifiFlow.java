package com.paicheng.bms;

import static org.robolectric.Shadows.shadowOf;

import ObreDex.SelectCtrTypeActivity;
import alterio.http.HttpVolume;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import androidx.recyclerview.widget.RecyclerView;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.ilop.demo.DemoApplication;
import com.aliyun.iot.ilop.demo.page.ilopmain.MainActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import standin.backend.Backend;
import standin.cloud.Cloud;
import standin.pack.Pack;
import standin.pack.PackCloud;

/**
 * Wi-Fi mode from the program's start: a pack online in the cloud, an account it is bound to, signed in through the
 * mode choice. The cloud and the backend live as long as the JVM, so each pack and account gets a name of its own.
 */
public final class WifiFlow {
    public static final String PASSWORD = "secret123";
    private static final AtomicInteger next = new AtomicInteger();
    private static final List<ActivityController<?>> built = new ArrayList<>();

    private WifiFlow() {}

    /** A new phone number for an account of this run. */
    public static String phone() {
        return String.format("1370000%04d", next.incrementAndGet());
    }

    /** The data file's pack under a device name of its own (the backend knows the same thing under that name). */
    public static Pack pack() throws Exception {
        Pack pack = Pack.load();
        String thing = pack.state.get("deviceName");
        pack.state.put("deviceName", String.format("PCBMS%06d", next.incrementAndGet()));
        JSONObject things = Backend.data().getJSONObject("things");
        things.put(pack.state.get("deviceName"), new JSONObject(things.getJSONObject(thing).toString())
                .put("DeviceName", pack.state.get("deviceName")));
        return pack;
    }

    /** The pack online in the cloud and bound to phone's account, as provisioning leaves it. */
    public static PackCloud bind(String phone, Pack pack) throws Exception {
        PackCloud device = new PackCloud(pack);
        String account = Cloud.get().account();
        Cloud.get().signIn(phone);
        CompletableFuture<IoTResponse> bound = new CompletableFuture<>();
        send("/awss/time/window/user/bind", Map.of("productKey", pack.state.get("productKey"),
                "deviceName", pack.state.get("deviceName")), bound);
        if (bound.get(10, TimeUnit.SECONDS).getCode() != 200) {
            throw new IllegalStateException("bind: " + bound.get());
        }
        if (account == null) {
            Cloud.get().signOut();
        } else {
            Cloud.get().signIn(account);
        }
        return device;
    }

    /** The owner shares the bound pack with other's account, as other reading the owner's share code leaves it. */
    public static void share(String owner, PackCloud device, String other) throws Exception {
        String account = Cloud.get().account();
        Cloud.get().signIn(owner);
        CompletableFuture<IoTResponse> key = new CompletableFuture<>();
        send("/uc/generateShareQrCode", Map.of("iotIdList", List.of(device.iotId)), key);
        String qrKey = ((JSONObject) key.get(10, TimeUnit.SECONDS).getData()).getString("qrKey");
        Cloud.get().signIn(other);
        CompletableFuture<IoTResponse> bound = new CompletableFuture<>();
        send("/uc/scanBindByShareQrCode", Map.of("qrKey", qrKey), bound);
        if (bound.get(10, TimeUnit.SECONDS).getCode() != 200) {
            throw new IllegalStateException("share: " + bound.get());
        }
        if (account == null) {
            Cloud.get().signOut();
        } else {
            Cloud.get().signIn(account);
        }
    }

    /** Signs phone in through the Wi-Fi choice with the saved account and returns the main screen it opens, loaded. */
    public static MainActivity signIn(String phone) throws Exception {
        Backend.addUser(phone, PASSWORD);
        DemoApplication app = DemoApplication.getInstance();
        app.saveBooleanBySharedPreferences("SHARED_AUTO_LOGIN", true);
        app.saveValueBySharedPreferences("SHARED_USER_PHONE", phone);
        app.saveValueBySharedPreferences("SHARED_USER_PWD", PASSWORD);
        HttpVolume.nowUserInfo.clearData(); // as in a new process: no user loaded yet
        Activity choice = build(new Intent(app, SelectCtrTypeActivity.class));
        choice.findViewById(R.id.llWifi).performClick();
        AppFlow.waitFor(() -> shadowOf(choice).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) build(shadowOf(choice).getNextStartedActivity());
        // the Me page shows the user centre's answer (a new account allows pushes) and the list is loaded
        AppFlow.waitFor(((Switch) main.findViewById(R.id.swiPush))::isChecked);
        settle();
        return main;
    }

    /** Taps the first pack of the list and returns the pack screen that opens once the open path has run its course. */
    public static Activity openPack(MainActivity main) throws Exception {
        return openPack(main, 0);
    }

    /** Taps the pack at position of the list and returns the pack screen that opens. */
    public static Activity openPack(MainActivity main, int position) throws Exception {
        RecyclerView list = main.findViewById(R.id.my_vdevice_panel);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // the LAN probe, the link's handshake and the cloud steps run on the clock and on threads (a first probe's
        // threads take a while to answer)
        for (int i = 0; i < 1600 && shadowOf(main).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(10);
        }
        return build(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Waits until the cloud answered what was sent to it so far (it answers in order: a path it doesn't know goes last)
     * and the main thread ran what those answers posted.
     */
    public static void settle() throws Exception {
        CompletableFuture<IoTResponse> done = new CompletableFuture<>();
        send("/settle", Map.of(), done);
        done.get(10, TimeUnit.SECONDS);
        AppFlow.idle();
    }

    private static void send(String path, Map<String, Object> params, CompletableFuture<IoTResponse> reply) {
        new IoTAPIClientFactory().getClient().send(new IoTRequestBuilder().setPath(path).setParams(params).build(),
                new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest request, Exception e) {
                        reply.completeExceptionally(e);
                    }

                    @Override
                    public void onResponse(IoTRequest request, IoTResponse response) {
                        reply.complete(response);
                    }
                });
    }

    /** Builds and shows the activity; close() destroys it. */
    public static Activity build(Intent intent) {
        Backend.start();
        try {
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            built.add(controller);
            AppFlow.idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pauses a built activity, as when a screen it opened covers it. */
    public static void cover(Activity activity) {
        for (ActivityController<?> controller : built) {
            if (controller.get() == activity) {
                controller.pause();
            }
        }
        AppFlow.idle();
    }

    /** Brings a built activity back on top, as when the screen it opened closes: pause, then resume. */
    public static void comeBack(Activity activity) {
        for (ActivityController<?> controller : built) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
        AppFlow.idle();
    }

    /** Destroys what build() showed (their receivers, EventBus subscriptions and sockets go with them). */
    public static void close() {
        for (ActivityController<?> controller : built) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        built.clear();
        AppFlow.idle();
    }
}
