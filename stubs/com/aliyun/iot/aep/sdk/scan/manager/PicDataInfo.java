// Stand-in for the scan SDK's picture holder (com.aliyun.iot.aep.sdk.scan, not served by any registry):
// the file bytes, size and ARGB pixels MUtils reads from a picture.
package com.aliyun.iot.aep.sdk.scan.manager;

public class PicDataInfo {
    public byte[] data;
    public int width;
    public int height;
    public int[] pixData;
}
