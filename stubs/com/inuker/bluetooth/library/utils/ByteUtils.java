// Stand-in for BluetoothKit (com.inuker.bluetooth.library), not served by any registry: conversions between bytes, upper-case
// hex and text (text as UTF-8 bytes).
package com.inuker.bluetooth.library.utils;

import java.nio.charset.StandardCharsets;

public class ByteUtils {

    public static String byteToString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        // Null throws NullPointerException here; BluetoothKit's byteToString gives an empty
        // string.
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    public static byte[] toByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String stringToHexString(String text) {
        return byteToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hexStringToString(String hex) {
        return new String(toByteArray(hex), StandardCharsets.UTF_8);
    }
}
