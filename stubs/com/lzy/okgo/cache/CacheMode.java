// Stand-in for the OkGo HTTP client (com.lzy.okgo), not served by any registry: the cache modes the tree names.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT,
    NO_CACHE
}
