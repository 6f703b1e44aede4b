/*
 * Static file helpers that read a file's UTF-8 contents through Okio, either as text or as a
 * fastjson JSONObject, and delete a file or a whole directory tree. Errors are printed and
 * swallowed rather than thrown.
 */
package com.aliyun.iot.aep.page.rn;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import okhttp3.internal.Util;

import okio.BufferedSource;
import okio.Okio;

public class FileHelper {

    /**
     * Never returns null: a missing path, a directory, a read or parse failure, or a parse that
     * yields null all give an empty JSONObject.
     */
    public static JSONObject readJson(File file) {
        JSONObject result;
        if (file.exists() && !file.isDirectory()) {
            BufferedSource source = null;
            try {
                source = Okio.buffer(Okio.source(file));
                result = JSON.parseObject(source.readUtf8());
                if (null == result) {
                    result = new JSONObject();
                }
            } catch (Exception e) {
                result = new JSONObject();
                e.printStackTrace();
            } finally {
                // Runs whether reading succeeded or threw, so the source is closed on every path.
                Util.closeQuietly(source);
            }
        } else {
            result = new JSONObject();
        }

        return result;
    }

    /**
     * Unlike readJson, returns null when the file is missing, is a directory, or cannot be read.
     */
    public static String readText(File file) {
        if (file.exists() && !file.isDirectory()) {
            BufferedSource source = null;
            try {
                source = Okio.buffer(Okio.source(file));
                return source.readUtf8();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Util.closeQuietly(source);
            }
        }
        return null;
    }

    /**
     * A null or missing file is ignored; directories go through deleteRecursively because
     * File.delete only removes empty directories.
     */
    public static void deleteFile(File file) {
        if (null != file && file.exists()) {
            if (file.isDirectory()) {
                deleteRecursively(file);
            } else {
                file.delete();
            }
        }
    }

    /**
     * Depth-first: each subdirectory is emptied before it is deleted, and dir itself goes last.
     * listFiles returns null when the directory cannot be listed, which throws here; the exception
     * is printed and the loop stops.
     */
    public static void deleteRecursively(File dir) {
        try {
            for (File item : dir.listFiles()) {
                if (item.isDirectory()) {
                    deleteRecursively(item);
                } else {
                    item.delete();
                }
            }
            dir.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
