/*
 * Runs the app's launcher entry under Robolectric with native graphics. AppFlow.start opens the
 * launch intent, the main looper is then run dry, and Screenshots writes a PNG of the screen
 * reached. The main method runs the same test through JUnitCore, printing each failure's trace and
 * turning the outcome into the process exit code.
 */
package com.paicheng.bms;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import java.io.File;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the program" under Robolectric: boots the Application from the manifest, launches the MAIN/LAUNCHER
 * activity, grants the permissions it asks for as a user accepting the system dialog would, follows the launcher to
 * the screen it opens, prints that screen's class and saves a screenshot.
 * Not matched by Surefire's default includes; run it with `mvn -q test-compile exec:exec@launch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no MAIN/LAUNCHER activity, which the assert then reports
        // with its message.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        System.out.println("Launching " + launch.getComponent().getClassName() + " in " + app.getClass().getName());
        Activity screen = AppFlow.start(launch, true);
        // Lets posted work finish before the screen's class is printed and the picture is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getName());
        File png = Screenshots.save(screen, "launch.png");
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Exit code 0 only when every test passed, 1 otherwise, so a script can check the launch.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
