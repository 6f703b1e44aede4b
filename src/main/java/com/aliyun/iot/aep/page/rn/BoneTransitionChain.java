/*
 * Merges several loading-screen style sources into one BoneTransitionCreater by asking each entry
 * of creaters in list order and returning the first answer that passes a per-property test. The
 * Bundle constructor puts a creator carried in the Bundle first, if there is one. Both
 * constructors then add one built from the DSL JSON and, last, the factory default or a hard-coded
 * black-on-gray fallback. What counts as usable differs by getter: an ImageInfo with a type, a
 * non-empty array, a duration of at least zero, a non-null title, or for colors any call that does
 * not throw.
 */
package com.aliyun.iot.aep.page.rn;

import android.graphics.Color;
import android.os.Bundle;

import com.aliyun.alink.page.rn.loading.ImageInfo;
import com.aliyun.alink.page.rn.loading.TransitionFactory;
import com.aliyun.alink.page.rn.loading.creater.BoneTransitionCreater;
import com.aliyun.alink.page.rn.loading.creater.DefaultBoneTransitionCreater;

import java.util.ArrayList;
import java.util.List;

/**
 * 优先级为:自定义设置 > DSL配置 > 默认样式
 * creaters针对每个设置类型均为顺序遍历(<b>根据每个creater的匹配规则</b>)
 *
 */
public class BoneTransitionChain extends BoneTransitionCreater {

    /**
     * List order is the priority order described above; only the constructors fill it, but it is
     * public and can be changed afterwards.
     */
    public List<CustomCreater> creaters = new ArrayList<>();


    public BoneTransitionChain(String dsl) {
        creaters.add(new JsonTransitionCreater(dsl));
        // The factory default can be null; the builder below then supplies a fixed style: black
        // text and arrow, #CCCCCC background, 200 fade and 600 max interval.
        BoneTransitionCreater transitionCreater = TransitionFactory.getInstance().getDefaultTransitionCreater();
        if (null == transitionCreater) {
            transitionCreater = DefaultBoneTransitionCreater.newBuilder()
                    .setTitleColor(Color.BLACK)
                    .setBackArrowColor(Color.BLACK)
                    .setFadeDuration(200)
                    .setMaxInterval(600)
                    .setErrorMessageColor(Color.BLACK)
                    .setBackground(Color.parseColor("#CCCCCC"))
                    .setProgressColors(new int[]{Color.parseColor("#00FFFFFF"), Color.parseColor("#333333")})
                    .build();
        }
        creaters.add(transitionCreater);
    }

    public BoneTransitionChain(Bundle params) {
        // A creator stored in the Bundle goes first so it overrides the DSL and default entries; a
        // null Bundle or absent key adds nothing.
        CustomCreater customCreater = loadCustomCreater(params);
        if (null != customCreater) {
            creaters.add(customCreater);
        }
        creaters.add(new JsonTransitionCreater(params));

        BoneTransitionCreater transitionCreater = TransitionFactory.getInstance().getDefaultTransitionCreater();
        if (null == transitionCreater) {
            transitionCreater = DefaultBoneTransitionCreater.newBuilder()
                    .setTitleColor(Color.BLACK)
                    .setBackArrowColor(Color.BLACK)
                    .setFadeDuration(200)
                    .setMaxInterval(600)
                    .setErrorMessageColor(Color.BLACK)
                    .setBackground(Color.parseColor("#CCCCCC"))
                    .setProgressColors(new int[]{Color.parseColor("#00FFFFFF"), Color.parseColor("#333333")})
                    .build();
        }
        creaters.add(transitionCreater);
    }

    private CustomCreater loadCustomCreater(Bundle params) {
        if (null == params)
            return null;
        // Reads the Parcelable under this fixed key; a null Bundle returns null before the lookup.
        return params.getParcelable("CustomBoneTransitionCreater");
    }

    @Override
    public ImageInfo getBackground() {
        ImageInfo image;
        for (CustomCreater each : creaters) {
            image = each.getBackground();
            // An ImageInfo with a null type is treated as unset, so the next creator is asked; if
            // none qualifies the result is null.
            if (null != image && null != image.getType())
                return image;
        }
        return null;
    }

    @Override
    public int getTitleColor() {
        int titleColor;
        for (CustomCreater each : creaters) {
            try {
                // The first creator whose call does not throw wins, even if it returns 0; 0 is
                // returned only when every call threw.
                titleColor = each.getTitleColor();
                return titleColor;
            } catch (Exception ignored) {

            }
        }
        return 0;
    }

    @Override
    public int getErrorMessageColor() {
        int errorMessageColor;
        for (CustomCreater each : creaters) {
            try {
                errorMessageColor = each.getErrorMessageColor();
                return errorMessageColor;
            } catch (Exception ignored) {

            }
        }
        return 0;
    }

    @Override
    public int getBackArrowColor() {
        int backArrowColor;
        for (CustomCreater each : creaters) {
            try {
                backArrowColor = each.getBackArrowColor();
                return backArrowColor;
            } catch (Exception ignored) {

            }
        }
        return 0;
    }

    @Override
    public ImageInfo getErrorIcon() {
        ImageInfo image;
        for (CustomCreater each : creaters) {
            image = each.getErrorIcon();
            if (null != image && null != image.getType())
                return image;
        }
        return null;
    }

    @Override
    public int[] getProgressColors() {
        int[] colors;
        for (CustomCreater each : creaters) {
            colors = each.getProgressColors();
            // A null or zero-length array is skipped, so an empty color list never hides a later
            // creator's colors.
            if (null != colors && colors.length > 0)
                return colors;
        }
        return null;
    }

    @Override
    public long getMaxInterval() {
        long maxInterval;
        for (CustomCreater each : creaters) {
            maxInterval = each.getMaxInterval();
            // -1 marks an unset value and is skipped; 0 counts as a real value and stops the
            // search.
            if (maxInterval > -1)
                return maxInterval;
        }
        return 0;
    }

    @Override
    public long getFadeDuration() {
        long fadeDuration;
        for (CustomCreater each : creaters) {
            fadeDuration = each.getFadeDuration();
            if (fadeDuration > -1)
                return fadeDuration;
        }
        return 0;
    }

    @Override
    public String getTitle() {
        String title;
        for (CustomCreater each : creaters) {
            title = each.getTitle();
            // Only null is skipped, so an empty title string still wins over later creators.
            if (null != title)
                return title;
        }
        return null;
    }

    @Override
    public boolean isImmersed() {
        boolean isImmersed;
        for (CustomCreater each : creaters) {
            isImmersed = each.isImmersed();
            // Any single true wins; if all are false the superclass value is used rather than the
            // last creator's false.
            if (isImmersed)
                return true;
        }
        return super.isImmersed();
    }
}
