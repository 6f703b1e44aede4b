/*
 * Checks that SimpleMixedCache keeps entries on disk. A second instance under the same name "rn"
 * sees what the first one put, keyed by the MD5 of the URL, and clear() empties the cache.
 */
package com.aliyun.alink.sdk.alirn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.Collections;
import okio.ByteString;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimpleMixedCacheTest {

    @Test
    public void entriesOutliveTheInstanceOnDiskUntilCleared() {
        Application app = RuntimeEnvironment.getApplication();
        SimpleMixedCache cache = new SimpleMixedCache(app, "rn", 40 * 1024);
        cache.put("https://example/plugin/index.bundle", "{\"version\":\"1.0.2\"}");
        // The stored key is the lowercase hex MD5 of the URL's UTF-8 bytes, which okio's
        // ByteString computes the same way.
        String key = ByteString.encodeUtf8("https://example/plugin/index.bundle").md5().hex();
        assertEquals(Collections.singletonMap(key, "{\"version\":\"1.0.2\"}"),
                new SimpleMixedCache(app, "rn", 40 * 1024).getAll(2));
        cache.clear();
        assertTrue(cache.getAll(3).isEmpty());
    }
}
