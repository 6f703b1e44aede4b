/*
 * Turns the device's default Bluetooth adapter on or off and reports the outcome as a boolean.
 * Both methods fetch the adapter and return false when the device has none. An adapter already in
 * the requested state counts as success, and any exception becomes false.
 */
package com.aliyun.iot.breeze.util;

import android.bluetooth.BluetoothAdapter;

import com.aliyun.iot.ble.util.Log;

public class BluetoothUtils {

    public static final String TAG = "BluetoothUtils";
    /**
     * open bluetooth
     */
    public static boolean enableBluetooth() {
        Log.d(TAG, "enableBluetooth");
        // getDefaultAdapter returns null on devices without Bluetooth, hence the check below.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(null == mBluetoothAdapter){
            Log.e(TAG, "enableBluetooth mBluetoothAdapter empty");
            return false;
        }
        try {
            if(!mBluetoothAdapter.isEnabled()) {
                // A true result from enable() means only that the request was accepted; the
                // adapter switches on asynchronously afterwards.
                return mBluetoothAdapter.enable();
            } else{
                return true;
            }
        } catch (Exception e) {

            return false;
        }

    }

    /**
     * close bluetooth
     */
    public static boolean disenableBluetooth() {
        Log.d(TAG, "disenableBluetooth");
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(null == mBluetoothAdapter){
            Log.e(TAG, "disenableBluetooth mBluetoothAdapter empty");
            return false;
        }
        try {
            if(mBluetoothAdapter.isEnabled()) {
                return mBluetoothAdapter.disable();
            }else{
               return true;
            }
        } catch (Exception e) {

            return false;
        }
    }
}
