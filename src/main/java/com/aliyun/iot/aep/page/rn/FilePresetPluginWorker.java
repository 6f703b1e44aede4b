/*
 * Supplies a preset plugin bundle from a file path. a() opens the stored File as a stream, or
 * returns null when the file is missing, is a directory or cannot be opened.
 */
package com.aliyun.iot.aep.page.rn;

import android.content.Context;

import com.aliyun.alink.page.rn.preset.BonePluginPresettingManager;
import com.aliyun.alink.page.rn.preset.PresetPluginWorker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FilePresetPluginWorker extends PresetPluginWorker {
    /**
     * Public and mutable, and a() reads it on every call, so reassigning it changes the source of
     * the next stream.
     */
    public File file;

    public FilePresetPluginWorker(Context mContext, BonePluginPresettingManager bonePluginPresettingManager, File file) {
        super(mContext, bonePluginPresettingManager);
        this.file = file;
    }

    // 打开预置文件，不存在或为目录时返回 null
    @Override
    public InputStream a() {
        try {
            if (file.exists()) {
                if (!file.isDirectory()) {
                    return new FileInputStream(file);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
