// Stand-in for the Aliyun bone plugin settings (com.aliyun.alink.sdk.bone.plugins.config), not served by any registry:
// "language" is the language tag of the current locale (e.g. zh-CN); no other key is set.
package com.aliyun.alink.sdk.bone.plugins.config;

import java.util.Locale;

public class BoneConfig {

    public static String get(String key) {
        return "language".equals(key) ? Locale.getDefault().toLanguageTag() : null;
    }
}
