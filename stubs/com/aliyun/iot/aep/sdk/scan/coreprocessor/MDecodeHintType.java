// Stand-in for the scan SDK's decode hint enum (com.aliyun.iot.aep.sdk.scan, not served by any registry);
// DecodeCoreProcessor maps the keys it supports to zxing's DecodeHintType.
package com.aliyun.iot.aep.sdk.scan.coreprocessor;

public enum MDecodeHintType {
    OTHER, PURE_BARCODE, POSSIBLE_FORMATS, TRY_HARDER, CHARACTER_SET, ALLOWED_LENGTHS, ASSUME_CODE_39_CHECK_DIGIT,
    ASSUME_GS1, RETURN_CODABAR_START_END, NEED_RESULT_POINT_CALLBACK, ALLOWED_EAN_EXTENSIONS
}
