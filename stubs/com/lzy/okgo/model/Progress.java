// Stand-in for the OkGo HTTP client (com.lzy.okgo), not served by any registry: download progress.
package com.lzy.okgo.model;

public class Progress {
    public float fraction;
}
