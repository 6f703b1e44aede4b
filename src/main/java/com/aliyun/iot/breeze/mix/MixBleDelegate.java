/*
 * Acts as one entry point that routes BLE connect, close, scan and state queries to either a
 * Breeze wrapper or a Genie manager wrapper. init runs once and builds both wrappers plus a
 * scanner. The MAC-based methods then look up the scanned descriptor for that MAC and dispatch on
 * its isBreeze result. Before init, the MAC-based methods report failure through the scanner null
 * check. setAuthCallback and the descriptor-based open and close use the wrappers directly, so
 * they need init to have run first.
 */
package com.aliyun.iot.breeze.mix;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ailabs.iot.bluetoothlesdk.GenieBLEDevice;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.breeze.api.ConnectConfig;
import com.aliyun.iot.breeze.api.IAuthCallback;
import com.aliyun.iot.breeze.api.IBreeze;
import com.aliyun.iot.breeze.mix.breeze.BreezeWrapper;
import com.aliyun.iot.breeze.mix.genie.GenieBleManagerWrapper;

import java.util.concurrent.atomic.AtomicBoolean;

public class MixBleDelegate {
    public static final String TAG = "MixBleDelegate";

    public Context mContext;

    /**
     * Set on the first init and never cleared, so later init calls with another context or IBreeze
     * are ignored.
     */
    public AtomicBoolean mInited = new AtomicBoolean(false);

    public BreezeWrapper mBreezeDelegate;

    public GenieBleManagerWrapper mGenieBleManagerDelegate;

    /**
     * Source of the descriptors that every MAC-based method looks up. Only devices it has recorded
     * can be opened, closed or queried by MAC.
     */
    public MixBleScanner mMixBleScanner;

    public static MixBleDelegate getInstance() {
        return MixBleDelegate.MixBleSingleton.mSingleton;
    }

    /**
     * Holder class whose static field is created when getInstance first touches it. JVM class
     * initialisation makes that creation happen once.
     */
    public static class MixBleSingleton {
        public static volatile MixBleDelegate mSingleton = new MixBleDelegate();
    }

    private MixBleDelegate() {
    }

    public void init(Context context , IBreeze ibreeze) {
        ALog.d(TAG, "init context:" + context + " ibreeze:" + ibreeze);
        // compareAndSet lets exactly one caller flip the flag from false to true and run the setup
        // below.
        if (!mInited.compareAndSet(false,true)) {
            ALog.w(TAG, "init already ,return");
            return;
        }
        mContext = context;
        mBreezeDelegate = new BreezeWrapper(ibreeze);
        mGenieBleManagerDelegate = new GenieBleManagerWrapper(mContext);
        mMixBleScanner = new MixBleScanner(context);
    }

    public void setAuthCallback(IAuthCallback authCallback) {
        // mBreezeDelegate stays null until init, so this must follow init or it throws
        // NullPointerException.
        mBreezeDelegate.setAuthCallback(authCallback);
    }

    public void open(boolean autoConnect, MixBleDescriptor mixBleDescriptor, ConnectionCallback connectionCallback) {
        open(autoConnect,mixBleDescriptor,connectionCallback,null);
    }
    public void open(boolean autoConnect, MixBleDescriptor mixBleDescriptor, ConnectionCallback connectionCallback , ConnectConfig connectConfig) {

        ALog.d(TAG, "open autoConnect:" + autoConnect + " mixDeviceDescriptor:" + mixBleDescriptor + " connectionCallback:" + connectionCallback + " connectConfig:" + connectConfig);
        // A null descriptor or callback returns silently. Unlike the MAC-based failures, the
        // callback is not notified.
        if (mixBleDescriptor == null || connectionCallback == null) {
            ALog.e(TAG, "open mixDeviceDescriptor  connectionCallback empty");
            return;
        }
        if (mixBleDescriptor.isBreeze()) {
            mBreezeDelegate.open(autoConnect,mixBleDescriptor,connectionCallback,connectConfig);
        } else {
            mGenieBleManagerDelegate.open(autoConnect,mixBleDescriptor,connectionCallback,connectConfig);
        }
    }
    public void open(boolean autoConnect, String mac, ConnectionCallback connectionCallback){
        open(autoConnect,mac,connectionCallback,null);
    }
    public void open(boolean autoConnect, String mac, ConnectionCallback connectionCallback , ConnectConfig connectConfig) {

        ALog.d(TAG, "open autoConnect:" + autoConnect + " mac:" + mac + " connectionCallback:" + connectionCallback + " connectConfig:" + connectConfig);
        if (connectionCallback == null) {
            ALog.e(TAG, "open connectionCallback empty");
            return;
        }
        if (mMixBleScanner == null) {
            ALog.e(TAG, "ble scanner is null,please initialize");
            // Every failure in this overload is reported as onConnectionStateChange(null, 0, 0):
            // no scanner, an empty MAC, or a MAC the scanner has not recorded.
            connectionCallback.onConnectionStateChange(null, 0, 0);
            return;
        }

        if (TextUtils.isEmpty(mac)) {
            ALog.e(TAG, "genieBLEDevice is null or mac address is null.");
            connectionCallback.onConnectionStateChange(null, 0, 0);
            return;
        }

        MixBleDescriptor mixBleDescriptor = mMixBleScanner.getDescriptor(mac);
        if (mixBleDescriptor == null) {
            ALog.e(TAG, "open mixBleDescriptor empty");
            connectionCallback.onConnectionStateChange(null,0,0);
            return;
        }

        if (mixBleDescriptor.isBreeze()) {
            mBreezeDelegate.open(autoConnect,mac,connectionCallback,connectConfig);
        } else {
            // 若描述符中的GenieBLEDevice与mac一致，直接使用该对象连接
            if (mixBleDescriptor.getBluetoothDeviceWrapper() instanceof GenieBLEDevice && mac.equals(mixBleDescriptor.getBluetoothDeviceWrapper().getAddress())) {
                mGenieBleManagerDelegate.open(autoConnect, (GenieBLEDevice) mixBleDescriptor.getBluetoothDeviceWrapper(),connectionCallback,connectConfig);
                // 否则使用mac进行连接
            } else{
                mGenieBleManagerDelegate.open(autoConnect, mac, connectionCallback, connectConfig);
            }


        }
    }

    public void close(MixBleDescriptor mixBleDescriptor, ConnectionCallback connectionCallback) {
        ALog.d(TAG, "close mixBleDescriptor:" + mixBleDescriptor + " connectionCallback:" + connectionCallback);
        // Does no null checks, so it expects a non-null descriptor and an initialised delegate.
        if (mixBleDescriptor.isBreeze()) {
            mBreezeDelegate.close(mixBleDescriptor, connectionCallback);
        } else {
            mGenieBleManagerDelegate.close(mixBleDescriptor,connectionCallback);
        }
    }

    public void close(String mac, ConnectionCallback connectionCallback) {
        ALog.d(TAG, "close mac:" + mac + " connectionCallback:" + connectionCallback);

        if (mMixBleScanner == null) {
            ALog.e(TAG, "ble scanner is null,please initialize");
            // A missing scanner returns without calling the callback, while an unknown MAC below
            // does report (null, 0, 0).
            return;
        }

        MixBleDescriptor mixBleDescriptor = mMixBleScanner.getDescriptor(mac);
        if (mixBleDescriptor == null) {
            ALog.e(TAG, "open mixBleDescriptor empty");
            connectionCallback.onConnectionStateChange(null,0,0);
            return;
        }

        if (mixBleDescriptor.isBreeze()) {
            mBreezeDelegate.close(mac,connectionCallback);
        } else {
            mGenieBleManagerDelegate.close(mac,connectionCallback);
        }
    }

    public boolean startLeScan(LeScanCallBack callBack, long stopDelay) {
        if (mMixBleScanner == null) {
            ALog.e(TAG, "ble scanner is null,please initialize");
            return false;
        }
        // stopDelay is passed to the scanner unchanged. The one-argument overload passes 0.
        return mMixBleScanner.startLeScan(callBack, stopDelay);
    }

    public boolean startLeScan(LeScanCallBack callBack) {
        if (mMixBleScanner == null) {
            ALog.e(TAG, "ble scanner is null,please initialize");
            return false;
        }
        return mMixBleScanner.startLeScan(callBack, 0);
    }

    public void stopLeScan(LeScanCallBack callBack) {
        if (mMixBleScanner == null) {
            return;
        }
        mMixBleScanner.stopLeScan(callBack);
    }

    /**
     * Returns 0 when the scanner is missing or the MAC is unknown. Otherwise it returns whatever
     * state the matching wrapper reports.
     */
    public int getDeviceState(String mac) {
        if (mMixBleScanner == null) {
            ALog.e(TAG, "ble scanner is null,please initialize");
            return 0;
        }

        MixBleDescriptor mixBleDescriptor = mMixBleScanner.getDescriptor(mac);
        if (mixBleDescriptor == null) {
            ALog.e(TAG, "open mixBleDescriptor empty");
            return 0;
        }

        int deviceState;

        if (mixBleDescriptor.isBreeze()) {
            deviceState = mBreezeDelegate.getDeviceState(mac);
        } else {
            deviceState = mGenieBleManagerDelegate.getDeviceState(mac);
        }
        ALog.d(TAG, "getDeviceState mac:" + mac + " deviceState:" + deviceState);
        return deviceState;
    }
}
