// Stand-in for the Aliyun API client's URL scheme (com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme), not served by any
// registry.
package com.aliyun.iot.aep.sdk.apiclient.emuns;

public enum Scheme {
    HTTPS
}
