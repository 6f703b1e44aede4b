// Stand-in for BluetoothKit (com.inuker.bluetooth.library), not served by any registry: its log.
package com.inuker.bluetooth.library.utils;

import android.util.Log;

public class BluetoothLog {

    public static void v(String msg) {
        Log.v("BluetoothLog", msg);
    }
}
