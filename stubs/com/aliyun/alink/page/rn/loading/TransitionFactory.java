// Stand-in for the Aliyun RN page's transition registry (com.aliyun.alink.page.rn.loading), not served by any
// registry: the app-wide default loading style, none unless one is set.
package com.aliyun.alink.page.rn.loading;

import com.aliyun.alink.page.rn.loading.creater.BoneTransitionCreater;

public class TransitionFactory {
    private static final TransitionFactory INSTANCE = new TransitionFactory();

    public BoneTransitionCreater defaultTransitionCreater;

    public static TransitionFactory getInstance() {
        return INSTANCE;
    }

    public BoneTransitionCreater getDefaultTransitionCreater() {
        return defaultTransitionCreater;
    }
}
