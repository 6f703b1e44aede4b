/*
 * Test helper that plays the system's part for the app under Robolectric. Screens are built from
 * the intents the app started and fully set up. A permission screen that a screen asks for is
 * answered by granting or denying on the shadow application, and its result is delivered back. The
 * main looper is idled after each step so posted work runs before the caller looks. Work finishing
 * on other threads is awaited by polling with looper idling, until a condition holds or OkGo's
 * HTTP dispatcher has no calls left.
 */
package com.paicheng.bms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import com.lzy.okgo.OkGo;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import standin.backend.Backend;

/** Drives the app the way the system would: starts the activities the app asks for and answers permission dialogs. */
public final class AppFlow {
    private AppFlow() {}

    /** Launches {@code launch}, answers the permission screen (grant or refuse) and returns the screen it leads to. */
    public static Activity start(Intent launch, boolean grant) throws Exception {
        // Denying everything first makes the app ask. The answer is then delivered, and next()
        // builds whatever the first screen started after receiving the result, or returns that
        // screen itself.
        return next(answerPermissions(launchFresh(launch), grant));
    }

    /** Launches {@code launch} as on a fresh install: none of the manifest's permissions granted yet. */
    public static Activity launchFresh(Intent launch) throws Exception {
        setGranted(false, null);
        return build(launch);
    }

    /** Answers the permission screen {@code first} asked for, as a user accepting or refusing the system dialog. */
    public static Activity answerPermissions(Activity first, boolean grant) throws Exception {
        ShadowActivity.IntentForResult ask = shadowOf(first).peekNextStartedActivityForResult();
        // A plain startActivity is recorded with request code -1, so only a real for-result
        // request is treated as the permission screen. With none, first is returned unchanged.
        if (ask != null && ask.requestCode >= 0) {
            // Consumes the entry so later peeks and next() don't see this request again.
            shadowOf(first).getNextStartedActivityForResult();
            Activity permissions = build(ask.intent);
            // Reads the permissions and request code that the permission screen asked for while
            // build() set it up.
            ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            // Only the requested permissions are granted, and before the callback, so checks made
            // inside onRequestPermissionsResult already see them. A refusal leaves the grants as
            // they were.
            if (grant) {
                setGranted(true, Arrays.asList(request.requestedPermissions));
            }
            permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            idle();
            // Passes ask.intent as the request intent so the shadow finds the request code it was
            // started with. The result code and data are the ones the permission screen finished
            // with.
            shadowOf(first).receiveResult(ask.intent, shadowOf(permissions).getResultCode(),
                    shadowOf(permissions).getResultIntent());
            idle();
        }
        return first;
    }

    /** Grants or denies the manifest permissions named in {@code only} (all of them when null). */
    public static void setGranted(boolean granted, java.util.List<String> only) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // With null, the list is every permission the package info says the app requests.
        String[] permissions = only != null ? only.toArray(new String[0]) : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (granted) {
            shadowOf(app).grantPermissions(permissions);
        } else {
            shadowOf(app).denyPermissions(permissions);
        }
    }

    /** Builds and shows the activity {@code from} started last, or returns {@code from} when it started none. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so a second call with no new start returns
        // from itself.
        return intent == null ? from : build(intent);
    }

    /** Hands the result {@code child} finished with to {@code parent}, which started it for a result. */
    public static void returnTo(Activity parent, Activity child) {
        // Uses the child's own intent as the request intent, so the parent's shadow matches it to
        // its pending request; idling then runs what onActivityResult posted.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /**
     * Starts Backend before every build, then loads the activity class named by the intent's
     * component and runs it through setup() with that intent. The intent must be explicit: a null
     * component throws a NullPointerException, and an unknown class name becomes an
     * IllegalStateException.
     */
    public static Activity build(Intent intent) {
        Backend.start();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialog of type {@code type} the app shows after {@code action} (within 30 s of the app's and the wall clock). */
    public static <T extends Dialog> T dialogAfter(Class<T> type, Runnable action) {
        // Remembers the latest dialog so that one shown before the action can't satisfy the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        // The new dialog must also be of the requested type and still showing. If BlePack.until
        // gives up within 30 seconds, the false result becomes an AssertionError.
        if (!BlePack.until(() -> ShadowDialog.getLatestDialog() != before && type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(30))) {
            throw new AssertionError("no " + type.getSimpleName() + " shown");
        }
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Waits until the app's HTTP calls have answered and their callbacks ran, so that none lands in the next test's app. */
    public static void settleHttp() throws InterruptedException {
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Both running and queued counts must be zero; a call still queued would otherwise start
        // after the wait.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // A last idle runs the callbacks posted by the final calls to finish.
        idle();
    }

    public static void idle() {
        // Runs every task due on the main looper, including callbacks other threads posted to it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until {@code done} holds (stand-ins answer on their own threads); fails after 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so one already true returns at once without
        // idling. Otherwise each round checks the deadline, idles and sleeps 20 ms, so the timeout
        // is noticed at most one round after ten seconds.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle();
        }
    }
}
