/*
 * Reports whether the app lacks any of the given permissions, asking the package manager about the
 * app's own package.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限监测。
 */
public class PermissionsChecker {

    public final Context mContext;
    public PackageManager packageManager = null;

    public PermissionsChecker(Context context) {
        // Keeps the application context rather than the one passed in.
        mContext = context.getApplicationContext();
        packageManager = mContext.getPackageManager();
    }

    private boolean lacksPermission(String permission) {
        return PackageManager.PERMISSION_DENIED == packageManager.checkPermission(permission, mContext.getPackageName());
    }

    /**
     * Returns true at the first denied permission and false if none are denied, including when no
     * permissions are given.
     */
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }
}
