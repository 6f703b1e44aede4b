/*
 * Stores string values in an in-memory LRU and in an on-disk DiskLruCache under the app cache
 * directory, with both keyed by the MD5 hex of the caller's key. put updates memory first and then
 * tries a single-stream disk edit. getAll can dump either layer or both, and clear empties both.
 * Sizes are counted in bytes of the default charset. There is no lookup by the original key, and
 * getAll returns the hashed keys.
 */
package com.aliyun.alink.sdk.alirn;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.LruCache;

import com.aliyun.alink.alirn.log.RNLogHolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.internal.Util;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;
import okio.Source;

public class SimpleMixedCache {

  private static final String TAG = "SimpleMixedCache";

  public LruCache<String, String> memoryCache;
  public DiskLruCache diskCache;

  public SimpleMixedCache(Context context, String dir, long maxMemorySize) {
    // Gives memory a quarter of the budget and disk the whole of it; for example, 8,000,000 yields
    // a 2,000,000-byte memory cache and an 8,000,000-byte disk cache.
    this(context, dir, maxMemorySize/4, maxMemorySize);
  }

  public SimpleMixedCache(Context context, String dir, long maxMemorySize, long maxDiskSize) {

    // LruCache takes an int size, so a larger value would overflow the cast below.
    if (maxMemorySize > Integer.MAX_VALUE) {
      throw new IllegalArgumentException("invalid maxMemorySize : " + maxMemorySize);
    }

    // Falls back to 1 if the package lookup fails. The version code becomes the DiskLruCache app
    // version, which ties disk entries to the installed app version.
    int versionCode = 1;
    try {
      versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    memoryCache = new LruCache<String, String>((int)maxMemorySize) {
      @Override
      protected int sizeOf(String key, String value) {
        // Charges each entry its encoded byte length, so the LruCache limit is in bytes; for
        // example, "abc" costs 3.
        return value.getBytes(Charset.defaultCharset()).length;
      }
    };
    diskCache = DiskLruCache.create(FileSystem.SYSTEM, new File(context.getCacheDir(), dir), versionCode, 1, maxDiskSize);
  }

  public void put(String key, String value) {

    if (TextUtils.isEmpty(key)) {
      throw new IllegalArgumentException("key can not be empty");
    }

    // The 32-character lowercase hex digest meets DiskLruCache's key rules for any input. The same
    // hashed key is used in memory so both layers agree.
    String diskKey = ByteString.encodeUtf8(key).md5().hex();

    // The memory copy is kept even when the disk write below is skipped or fails.
    memoryCache.put(diskKey, value);
    // disk
    BufferedSink sink = null;
    DiskLruCache.Editor editor = null;
    try {
      editor = diskCache.edit(diskKey);
      if (null == editor) {
        RNLogHolder.e(TAG, "another edit is in progress for key, skip disk write");
        return;
      }
      sink = Okio.buffer(editor.newSink(0));
      sink.writeString(value, Charset.defaultCharset());
      sink.flush();
      editor.commit();
    } catch (IOException e) {
      RNLogHolder.e(TAG, "exception happens when call put:");
      e.printStackTrace();

      // Aborting releases the edit so that a later put for the same key can get a new editor.
      if (null != editor) {
        try {
          editor.abort();
        } catch (IOException e1) {
          RNLogHolder.e(TAG, "exception happens when call DiskLruCache.Editor.abort:");
          e1.printStackTrace();
        }
      }
    } finally {
      Util.closeQuietly(sink);
    }
  }

  // which: bit 1 = memory cache, bit 2 = disk cache
  public Map<String, String> getAll(int which) {
    Map<String, String> all = new HashMap<>();
    if ((which & 1) > 0) {
      // Disk entries are added after this, so for which = 3 a disk value replaces a memory value
      // stored under the same key.
      all.putAll(memoryCache.snapshot());
    }

    if ((which & 2) > 0) {
      try {
        Iterator<DiskLruCache.Snapshot> iterator = diskCache.snapshots();
        while (iterator.hasNext()) {
          DiskLruCache.Snapshot snapshot = iterator.next();
          all.put(snapshot.key(), readSource(snapshot.getSource(0)));
        }
      } catch (Exception e) {
        RNLogHolder.e(TAG, "[getAll]: exception happens:");
        e.printStackTrace();
      }
    }

    return all;
  }

  public void clear() {
    memoryCache.evictAll();
    try {
      diskCache.evictAll();
    } catch (IOException e) {
      RNLogHolder.e(TAG, "exception happens when call diskLruCache.evictAll()");
      e.printStackTrace();
    }
  }

  private String readSource(Source source) {
    try {
      return Okio.buffer(source).readString(Charset.defaultCharset());
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      try {
        source.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
