// Stand-in for the Aliyun RN page's built-in loading style (com.aliyun.alink.page.rn.loading.creater), not served by
// any registry: the values set on its builder, the unset ones as BoneTransitionCreater has them.
package com.aliyun.alink.page.rn.loading.creater;

import com.aliyun.alink.page.rn.loading.ImageInfo;

public class DefaultBoneTransitionCreater extends BoneTransitionCreater {
    public Integer titleColor, backArrowColor, errorMessageColor;
    public long fadeDuration = -1, maxInterval = -1;
    public ImageInfo background;
    public int[] progressColors;

    public static Builder newBuilder() {
        return new Builder();
    }

    public ImageInfo getBackground() {
        return background;
    }

    public int getTitleColor() {
        return titleColor != null ? titleColor : super.getTitleColor();
    }

    public int getErrorMessageColor() {
        return errorMessageColor != null ? errorMessageColor : super.getErrorMessageColor();
    }

    public int getBackArrowColor() {
        return backArrowColor != null ? backArrowColor : super.getBackArrowColor();
    }

    public int[] getProgressColors() {
        return progressColors;
    }

    public long getMaxInterval() {
        return maxInterval;
    }

    public long getFadeDuration() {
        return fadeDuration;
    }

    public static class Builder {
        private final DefaultBoneTransitionCreater creater = new DefaultBoneTransitionCreater();

        public Builder setTitleColor(int color) {
            creater.titleColor = color;
            return this;
        }

        public Builder setBackArrowColor(int color) {
            creater.backArrowColor = color;
            return this;
        }

        public Builder setErrorMessageColor(int color) {
            creater.errorMessageColor = color;
            return this;
        }

        public Builder setFadeDuration(long duration) {
            creater.fadeDuration = duration;
            return this;
        }

        public Builder setMaxInterval(long interval) {
            creater.maxInterval = interval;
            return this;
        }

        public Builder setBackground(int color) {
            creater.background = new ImageInfo(ImageInfo.a_2.Color, color);
            return this;
        }

        public Builder setProgressColors(int[] colors) {
            creater.progressColors = colors;
            return this;
        }

        public DefaultBoneTransitionCreater build() {
            return creater;
        }
    }
}
