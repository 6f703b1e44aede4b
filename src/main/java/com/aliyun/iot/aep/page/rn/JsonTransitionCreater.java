/*
 * Reads loading-screen styling from the "extraInfo" object of a DSL JSON string: a background
 * object, a title object and an isImmersed flag. The Bundle constructor first fetches that DSL
 * from DSLManager by the Bundle's "configId". Title, back-arrow, error-message and progress colors
 * all derive from the background's "gray" value against a threshold of 65. Bad or missing data
 * leads to null, or to the superclass value.
 */
package com.aliyun.iot.aep.page.rn;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.page.rn.loading.ImageInfo;
import com.aliyun.alink.page.rn.loading.creater.BoneTransitionCreater;
import com.aliyun.alink.page.rn.router.DSLManager;
import com.aliyun.alink.sdk.bone.plugins.config.BoneConfig;

import java.util.Arrays;

public class JsonTransitionCreater extends BoneTransitionCreater {

    /**
     * Set only by the String constructor; background and title stay null when the DSL is empty or
     * lacks these keys.
     */
    public JSONObject background;
    public JSONObject title;
    public boolean immersed;

    public JsonTransitionCreater(Bundle params) {
        this(loadDsl(params));
    }

    public static String loadDsl(Bundle params) {
        // Without a Bundle or a "configId" string there is no DSL, which the String constructor
        // treats as empty.
        if (null == params || null == params.getString("configId"))
            return null;
        return DSLManager.getInstance().getDSL(params.getString("configId"));
    }

    public int getBackArrowColor() {
        return getTitleColor();
    }

    /**
     * Dispatches on the background's "type", ignoring case; an unknown type or a parse error
     * returns null. For example {"type":"color","color":"#FF0000"} becomes a Color ImageInfo.
     */
    public ImageInfo getBackground() {
        try {
            if (null != background) {
                String type = background.getString("type");
                if ("color".equalsIgnoreCase(type))
                    return new ImageInfo(ImageInfo.a_2.Color, Color.parseColor(background.getString("color")));
                else if ("gradient".equalsIgnoreCase(type))
                    return new ImageInfo(ImageInfo.a_2.Drawable, createGradientDrawable(background.getJSONArray("colors")));
                else if ("image".equalsIgnoreCase(type))
                    return new ImageInfo(ImageInfo.a_2.Image, Uri.parse(background.getString("url")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public int getErrorMessageColor() {
        return getTitleColor();
    }

    public int[] getProgressColors() {
        try {
            if (null != background) {
                // fastjson's getIntValue gives 0 when "gray" is absent, which counts as dark. Gray
                // 64 gives a white spinner end color, 65 gives #333333.
                int gray = background.getIntValue("gray");
                if (gray < 65)
                    return new int[]{Color.parseColor("#00FFFFFF"), Color.parseColor("#FFFFFF")};
                return new int[]{Color.parseColor("#00FFFFFF"), Color.parseColor("#333333")};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getProgressColors();
    }

    public String getTitle() {
        try {
            if (null != title) {
                JSONArray values = title.getJSONArray("values");
                if (null != values) {
                    JSONObject item;
                    for (int i = 0, length = values.size(); i < length; i++) {
                        item = values.getJSONObject(i);
                        String language = item.getString("language");
                        // The first entry whose "language" matches the configured language,
                        // ignoring case, supplies the title; no match returns null.
                        if (BoneConfig.get("language").equalsIgnoreCase(language)) {
                            return item.getString("value");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getTitleColor() {
        try {
            if (null != background) {
                int gray = background.getIntValue("gray");
                // Same threshold as getProgressColors: gray 65 and up means black text, below
                // means white; back-arrow and error-message colors reuse this result.
                if (gray >= 65) {
                    return Color.BLACK;
                } else {
                    return Color.WHITE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getTitleColor();
    }


    @Override
    public boolean isImmersed() {
        return immersed;
    }

    public JsonTransitionCreater(String dsl) {
        try {
            // An empty or null DSL sets immersed to true and leaves background and title null. If
            // "extraInfo" is missing, the thrown exception is caught and immersed keeps its
            // default false.
            if (TextUtils.isEmpty(dsl)) {
                immersed = true;
                return;
            }
            JSONObject item = JSON.parseObject(dsl);
            JSONObject extraInfo = item.getJSONObject("extraInfo");
            background = extraInfo.getJSONObject("background");
            title = extraInfo.getJSONObject("title");
            immersed = extraInfo.getBooleanValue("isImmersed");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private GradientDrawable createGradientDrawable(JSONArray colorStops) {
        // Reads each stop's "color" and "percentage". Arrays.sort then orders the stops by
        // ColorStop's own comparison, and only the sorted colors reach the drawable. With
        // BOTTOM_TOP the first color sits at the bottom.
        ColorStop[] stops = new ColorStop[colorStops.size()];
        JSONObject colorInfo;
        ColorStop colorStop;
        for (int i = 0, length = colorStops.size(); i < length; i++) {
            colorInfo = colorStops.getJSONObject(i);
            colorStop = new ColorStop();
            colorStop.color = Color.parseColor(colorInfo.getString("color"));
            colorStop.percentage = colorInfo.getDouble("percentage");
            stops[i] = colorStop;
        }
        Arrays.sort(stops);
        int[] colors = new int[colorStops.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = stops[i].color;
        }
        return new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
    }

}
