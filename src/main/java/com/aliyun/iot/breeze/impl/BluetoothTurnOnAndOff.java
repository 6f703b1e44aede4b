/*
 * Turns the Bluetooth adapter off and back on, then tells the caller's listener that the cycle is
 * over, either once the adapter reports it is on again or when a timeout runs out. start stores
 * the context, listener and timeout, posts a timeout task to Breeze's UI handler, registers a
 * receiver for adapter state changes and only then asks for Bluetooth to be disabled. The nested
 * receiver re-enables Bluetooth on STATE_OFF and calls back into this object on STATE_ON. Both
 * that path and the timeout end in onEnd, which tears down the receiver and timeout before
 * notifying the listener.
 */
package com.aliyun.iot.breeze.impl;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.ble.util.Log;
import com.aliyun.iot.breeze.Breeze;
import com.aliyun.iot.breeze.util.BluetoothUtils;

public class BluetoothTurnOnAndOff implements ICommonActionListener {
    public static final String TAG = BluetoothTurnOnAndOff.class.getSimpleName();
    public ICommonActionListener mListener;
    public Context mContext;
    public long mTimeout;
    public Runnable mTimeOutRunnable;
    public BluetoothBroadcast mBluetoothBroadcast;

    /**
     * The single end path for success, error and timeout. Unregistering the receiver stops further
     * state broadcasts from reaching this object, and removing the runnable keeps the timeout from
     * running onEnd a second time. The listener gets onSuccess(null) whatever the cause, so it
     * cannot tell a timeout from a finished cycle.
     */
    public void onEnd(){
        Log.d(TAG, "onEnd");
        // 取消广播注册
        mContext.unregisterReceiver(mBluetoothBroadcast);
        // 移除超时任务
        Breeze.removeUiHandler(mTimeOutRunnable);
        if (mListener != null) {
            mListener.onSuccess(null);
        }
    }
    @Override
    public void onError(int errorCode) {
        // Errors end the cycle exactly like success, and errorCode is dropped.
        onEnd();
    }

    @Override
    public void onSuccess(Object object) {
        // Reached from the receiver when the adapter reports STATE_ON.
        onEnd();
    }

    /**
     * 关闭并重新开启蓝牙
     */
    public void start(Context context,long timeout,ICommonActionListener listener){
        Log.d(TAG, "start context:" + context + " listener:" + listener);
        // Missing input or a timeout of zero or less returns without any callback, so the listener
        // never hears back.
        if (context == null || listener == null || timeout <= 0) {
            Log.e(TAG, "start context or timeout or listener empty");
            return ;
        }
        this.mContext = context;
        this.mListener = listener;
        mTimeout = timeout;
        mTimeOutRunnable = new Runnable(){
            @Override
            public void run() {
                Log.d(TAG, "mTimeOutRunnable run");
                // 时间到后，如果回调没有触发，则手动触发
                onEnd();
            }
        };
        // Posted before anything else starts, so onEnd still runs after timeout milliseconds even
        // if no state broadcast ever arrives.
        Breeze.postDelayed2UiHandler(mTimeOutRunnable,mTimeout);
        // 注册启动或者禁用蓝牙的监听
        mBluetoothBroadcast = new BluetoothBroadcast(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(mBluetoothBroadcast,intentFilter);
        // Disabling comes last, after the receiver is registered, so the STATE_OFF broadcast it
        // causes cannot be missed.
        BluetoothUtils.disenableBluetooth();
    }

    public static class BluetoothBroadcast extends BroadcastReceiver{
        public ICommonActionListener mListener;
        public BluetoothBroadcast(ICommonActionListener listener){
            this.mListener = listener;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null) {
                return;
            }
            // The default of 0 matches neither case below, so an intent without the extra does
            // nothing. Intermediate turning-on and turning-off states also fall through the switch
            // untouched.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            ALog.d(TAG, "onReceive context:" + context + " intent:" + intent + " blueState:" + blueState);
            switch (blueState) {
                case BluetoothAdapter.STATE_OFF: {
                    // Reacts to the adapter going off by turning it back on, which in turn leads
                    // to the STATE_ON case.
                    BluetoothUtils.enableBluetooth();
                }break;
                case BluetoothAdapter.STATE_ON: {
                    if (mListener != null) {
                        mListener.onSuccess(null);
                    }
                }break;
            }

        }
    }
}
