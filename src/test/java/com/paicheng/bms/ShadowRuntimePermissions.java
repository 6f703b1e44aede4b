/*
 * Replaces PackageManager.checkPermission so it gives the same answer as Context.checkPermission
 * for this process. Grants and denials set on ShadowApplication then show through both APIs.
 */
package com.paicheng.bms;

import android.os.Process;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Robolectric answers PackageManager.checkPermission as granted for every permission of the app's own manifest;
 * on a device it reflects the runtime grants. This shadow answers from the grants the run made (ShadowApplication
 * grantPermissions / denyPermissions), as a device does after a fresh install and the user's answers.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowRuntimePermissions extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected int checkPermission(String permName, String pkgName) {
        // pkgName is ignored; every query is answered for the app's own pid and uid.
        return RuntimeEnvironment.getApplication().checkPermission(permName, Process.myPid(), Process.myUid());
    }
}
