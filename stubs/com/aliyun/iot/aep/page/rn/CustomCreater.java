// Stand-in for the Aliyun RN page's loading-style contract (com.aliyun.iot.aep.page.rn), not served by any registry:
// what a page's own style (passed in its Bundle), the DSL style and the SDK styles (BoneTransitionCreater) answer.
package com.aliyun.iot.aep.page.rn;

import com.aliyun.alink.page.rn.loading.ImageInfo;

public interface CustomCreater {
    ImageInfo getBackground();

    int getTitleColor();

    int getErrorMessageColor();

    int getBackArrowColor();

    ImageInfo getErrorIcon();

    int[] getProgressColors();

    long getMaxInterval();

    long getFadeDuration();

    String getTitle();

    boolean isImmersed();
}
