/*
 * The hex conversion is handed whole to DataVolume.bytesToHexString, and this class adds nothing
 * to its result.
 */
package com.aliyun.iot.ilop.demo.utils;

import ObreDex.data.DataVolume;

public class NetworkUtils {

    /**
     * Lower-case hex, two characters a byte; "" for null or empty.
     */
    public static String bytesToHexString(byte[] src) {
        return DataVolume.bytesToHexString(src);
    }
}
