// Stand-in for the scan SDK's decode result listener (com.aliyun.iot.aep.sdk.scan, not served by any registry).
package com.aliyun.iot.aep.sdk.scan.manager;

public interface OnDecodeOverListener {
    void onDecodeSucess(String result);

    void onDecodeFailFromPic();

    void onDecodeSucessFormPic(String result);
}
