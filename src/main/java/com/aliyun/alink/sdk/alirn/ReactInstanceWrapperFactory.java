/*
 * Builds a ReactInstanceManagerWrapper for a bundle URL on a shared background pool and delivers
 * the result to the listener on the main thread. createInstance checks its input and the building
 * flag, then submits a BuildTask. The task configures the builder from RNGlobalConfig's holders
 * and runs build. It then posts either the wrapper (what 1) or a BuildFailure (what 0) to a
 * main-looper handler, whose callback calls onReady or onFailed. The building flag is true only
 * while build runs, so a task that is queued but not yet started does not count.
 */
package com.aliyun.alink.sdk.alirn;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.aliyun.alink.alirn.RNGlobalConfig;
import com.aliyun.alink.alirn.log.RNLogHolder;
import com.aliyun.alink.alirn.preload.wrapper.OnReactInstanceReadyListener;
import com.aliyun.alink.alirn.preload.wrapper.ReactInstanceManagerWrapper;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;

import java.util.concurrent.atomic.AtomicBoolean;

public class ReactInstanceWrapperFactory {

    public Application application;

    public AtomicBoolean building = new AtomicBoolean(false);

    /**
     * With a null application both application and handler stay null, and createInstance then
     * returns at once, so no task is ever submitted.
     */
    public ReactInstanceWrapperFactory(Application application) {
        if (null == application) {
            return;
        }
        this.application = application;
        // Field initializers run before the constructor body, so callback is already set when the
        // handler is created here.
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    public boolean isBuilding() {
        return building.get();
    }

    /**
     * Requests with a null application, an empty URL or a null listener return without any
     * listener callback.
     */
    public void createInstance(String bundleUrl, String bundleName, OnReactInstanceReadyListener reactInstanceReadyListener) {
        if (null == application
                || TextUtils.isEmpty(bundleUrl)
                || null == reactInstanceReadyListener
        ) {
            return;
        }
        // While a build is in progress, a new request is dropped without calling its listener.
        if (isBuilding()) {
            return;
        }
        RNLogHolder.d("ReactInstanceWrapperFactory", "trigger build:baseJs@" + bundleUrl);
        BuildTask buildTask = new BuildTask();
        buildTask.baseJs = bundleUrl;
        buildTask.bundleName = bundleName;
        buildTask.listener = reactInstanceReadyListener;
        ThreadPool.DefaultThreadPool.getInstance().submit(buildTask);
    }

    /**
     * Carries the builder's error details together with the listener to the main thread, because
     * on failure there is no wrapper to hold the listener.
     */
    public class BuildFailure {
        public int errorCode;
        public String errorMessage;
        public Exception exception;
        public OnReactInstanceReadyListener listener;

    }

    // for build ReactInstanceWrapper task
    public class BuildTask implements Runnable {

        public String baseJs;
        public String bundleName;
        public OnReactInstanceReadyListener listener;

        @Override
        public void run() {
            ReactInstanceManagerWrapper.Builder builder
                    = ReactInstanceManagerWrapper.builder()
                    .setApplication(application)
                    .setBaseJs(baseJs)
                    .setBundleName(bundleName)
                    .setListener(listener)
                    .setBizPackageHolder(RNGlobalConfig.getBizPackageHolder())
                    .setCacheHolder(RNGlobalConfig.getCacheHolder())
                    .setLaunchOptionsFactoryHolder(RNGlobalConfig.getLaunchOptionsFactoryHolder())
            ;

            ReactInstanceManagerWrapper wrapper = null;
            // The flag is cleared in finally, so isBuilding becomes false again even when build
            // throws.
            building.set(true);
            try {
                wrapper = builder.build();
            } catch (Exception e) {
                e.printStackTrace();
                // Code 100 marks an exception thrown by build; when build returns null without
                // throwing, whatever errorCode and errorMessage the builder set are passed on.
                builder.errorCode = 100;
                builder.exception = e;
            } finally {
                building.set(false);
            }

            // notify handler.
            if (null == wrapper) {
                // error happen
                int errorCode = builder.errorCode;
                String errorMessage = builder.errorMessage;
                Exception exception = builder.exception;
                BuildFailure buildFailure = new BuildFailure();
                buildFailure.errorCode = errorCode;
                buildFailure.errorMessage = errorMessage;
                buildFailure.exception = exception;
                buildFailure.listener = listener;
                // A failure is posted as what 0 and a success as what 1, and the callback below
                // dispatches on these codes.
                handler.obtainMessage(0, buildFailure).sendToTarget(); // failed
            } else {
                handler.obtainMessage(1, wrapper).sendToTarget(); // success
            }
        }
    }

    public Handler handler;
    /**
     * Always returns true, so the Handler's own handleMessage never runs for these messages.
     */
    public Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            RNLogHolder.d("ReactInstanceWrapperFactory", "handleMessage:" + message.what);
            do {
                if (1 == message.what) {
                    // A payload of the wrong type breaks out of the block without calling any
                    // listener.
                    if (!(message.obj instanceof ReactInstanceManagerWrapper)) {
                        break;
                    }
                    ReactInstanceManagerWrapper wrapper = (ReactInstanceManagerWrapper) message.obj;
                    try {
                        // The success path calls the listener stored on the wrapper, while the
                        // failure path uses the one copied into BuildFailure.
                        wrapper.reactInstanceReadyListener.onReady(wrapper);
                    } catch (Exception e) {
                        RNLogHolder.e("ReactInstanceWrapperFactory", "exception happen when call reactInstanceReadyListener.onReady");
                        e.printStackTrace();
                    }
                } else if (0 == message.what) {
                    if (!(message.obj instanceof BuildFailure)) {
                        break;
                    }
                    BuildFailure buildFailure = (BuildFailure) message.obj;
                    int errorCode = buildFailure.errorCode;
                    String errorMessage = buildFailure.errorMessage;
                    Exception exception = buildFailure.exception;
                    OnReactInstanceReadyListener listener = buildFailure.listener;
                    try {
                        // Exceptions thrown by the listener are logged and printed instead of
                        // propagating on the main thread.
                        listener.onFailed(errorCode, errorMessage, exception);
                    } catch (Exception e) {
                        RNLogHolder.e("ReactInstanceWrapperFactory", "exception happen when call reactInstanceReadyListener.onFailed");
                        e.printStackTrace();
                    }
                }
            } while (false);
            return true;
        }
    };

}
