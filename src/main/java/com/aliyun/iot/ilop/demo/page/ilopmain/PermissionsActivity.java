/*
 * Callers start this screen through startActivityForResult with the permission names. onCreate
 * hands them to the system as one request. onRequestPermissionsResult turns the answer into one
 * result code, sets it and finishes, so the caller's onActivityResult gets that code under its own
 * request code.
 */
package com.aliyun.iot.ilop.demo.page.ilopmain;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Asks the system for the permissions it is handed and returns PERMISSIONS_GRANTED when every one
 * is granted, PERMISSIONS_DENIED (read by FirstActivity as a refusal) otherwise.
 */
public class PermissionsActivity extends Activity {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "permissions";

    /**
     * The caller's requestCode only routes the result back to the caller; the system request made
     * in onCreate always uses 0.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen keeps the request that is already on the way.
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request comes back with no results and counts as a refusal.
        int result = grantResults.length == 0 ? PERMISSIONS_DENIED : PERMISSIONS_GRANTED;
        // One refusal decides the result: grants {GRANTED, DENIED} give PERMISSIONS_DENIED, and no
        // later grant in the loop sets the result back.
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result = PERMISSIONS_DENIED;
            }
        }
        setResult(result);
        finish();
    }
}
