// Stand-in for the scan SDK's barcode format enum (com.aliyun.iot.aep.sdk.scan, not served by any registry);
// DecodeCoreProcessor maps each constant to zxing's BarcodeFormat.
package com.aliyun.iot.aep.sdk.scan.coreprocessor;

public enum MBarcodeFormat {
    AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, MAXICODE, PDF_417, QR_CODE,
    RSS_14, RSS_EXPANDED, UPC_A, UPC_E, UPC_EAN_EXTENSION
}
