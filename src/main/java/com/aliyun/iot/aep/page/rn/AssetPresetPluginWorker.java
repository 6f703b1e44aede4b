/*
 * Opens a named preset plugin bundle from the "bone_preset" asset directory as a stream for the
 * preset worker base class. The constructor stores the asset name. a() checks the directory
 * listing before it opens anything, and it returns null when the name is absent or when listing or
 * opening throws.
 */
package com.aliyun.iot.aep.page.rn;

import android.content.Context;

import com.aliyun.alink.page.rn.preset.BonePluginPresettingManager;
import com.aliyun.alink.page.rn.preset.PresetPluginWorker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class AssetPresetPluginWorker extends PresetPluginWorker {
    /**
     * Static, so it is shared by every instance, and changing it redirects the lookup of all
     * workers.
     */
    public static String assetDir = "bone_preset";
    public String assetName;

    public AssetPresetPluginWorker(Context mContext, BonePluginPresettingManager bonePluginPresettingManager, String assetName) {
        super(mContext, bonePluginPresettingManager);
        this.assetName = assetName;
    }

    @Override
    public InputStream a() {
        InputStream bundleStream = null;
        try {
            String[] assets = b.getAssets().list(assetDir);
            // The name must exactly match an entry listed directly in the directory, so a name
            // carrying a subpath never matches.
            if (!Arrays.asList(assets).contains(assetName)) {
                //不存在
                return null;
            }
            bundleStream = b.getAssets().open(assetDir + File.separator + assetName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bundleStream;
    }
}
