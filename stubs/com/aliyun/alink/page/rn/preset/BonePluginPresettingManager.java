// Stand-in for the Aliyun RN page's preset-plugin manager (com.aliyun.alink.page.rn.preset), not served by any
// registry: only handed to the preset workers; installing the bundles they read is the JS host's part.
package com.aliyun.alink.page.rn.preset;

public class BonePluginPresettingManager {
}
