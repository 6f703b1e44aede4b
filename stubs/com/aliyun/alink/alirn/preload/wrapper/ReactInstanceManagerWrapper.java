// Stand-in for the Aliyun React Native host's instance wrapper (com.aliyun.alink.alirn.preload.wrapper), not served
// by any registry: a React instance runs the base bundle in a JS engine, which this host has not, so build() reports
// that through the builder's error fields and gives no wrapper.
package com.aliyun.alink.alirn.preload.wrapper;

import android.app.Application;

import com.aliyun.alink.alirn.RNGlobalConfig;
import com.aliyun.alink.alirn.cache.CacheHolder;

public class ReactInstanceManagerWrapper {
    public OnReactInstanceReadyListener reactInstanceReadyListener;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public int errorCode;
        public String errorMessage;
        public Exception exception;

        public Application application;
        public String baseJs;
        public String bundleName;
        public OnReactInstanceReadyListener listener;
        public RNGlobalConfig.BizPackageHolder bizPackageHolder;
        public CacheHolder cacheHolder;
        public RNGlobalConfig.LaunchOptionsFactoryHolder launchOptionsFactoryHolder;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setBaseJs(String baseJs) {
            this.baseJs = baseJs;
            return this;
        }

        public Builder setBundleName(String bundleName) {
            this.bundleName = bundleName;
            return this;
        }

        public Builder setListener(OnReactInstanceReadyListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setBizPackageHolder(RNGlobalConfig.BizPackageHolder bizPackageHolder) {
            this.bizPackageHolder = bizPackageHolder;
            return this;
        }

        public Builder setCacheHolder(CacheHolder cacheHolder) {
            this.cacheHolder = cacheHolder;
            return this;
        }

        public Builder setLaunchOptionsFactoryHolder(RNGlobalConfig.LaunchOptionsFactoryHolder launchOptionsFactoryHolder) {
            this.launchOptionsFactoryHolder = launchOptionsFactoryHolder;
            return this;
        }

        public ReactInstanceManagerWrapper build() {
            errorCode = 101;
            errorMessage = "no JavaScript engine to run " + baseJs;
            return null;
        }
    }
}
