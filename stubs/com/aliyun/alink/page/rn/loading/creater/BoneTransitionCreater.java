// Stand-in for the Aliyun RN page's loading style (com.aliyun.alink.page.rn.loading.creater), not served by any
// registry: every value unset; an unset colour throws, an unset interval or duration is -1, the rest null/false.
package com.aliyun.alink.page.rn.loading.creater;

import com.aliyun.alink.page.rn.loading.ImageInfo;
import com.aliyun.iot.aep.page.rn.CustomCreater;

public class BoneTransitionCreater implements CustomCreater {

    public ImageInfo getBackground() {
        return null;
    }

    public int getTitleColor() {
        throw new IllegalStateException("title color not set");
    }

    public int getErrorMessageColor() {
        throw new IllegalStateException("error message color not set");
    }

    public int getBackArrowColor() {
        throw new IllegalStateException("back arrow color not set");
    }

    public ImageInfo getErrorIcon() {
        return null;
    }

    public int[] getProgressColors() {
        return null;
    }

    public long getMaxInterval() {
        return -1;
    }

    public long getFadeDuration() {
        return -1;
    }

    public String getTitle() {
        return null;
    }

    public boolean isImmersed() {
        return false;
    }
}
