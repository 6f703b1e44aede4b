// Stand-in for BluetoothKit (com.inuker.bluetooth.library), not served by any registry: names of the request codes.
package com.inuker.bluetooth.library;

public class Code {

    public static String toString(int code) {
        switch (code) {
            case Constants.REQUEST_SUCCESS:
                return "REQUEST_SUCCESS";
            case Constants.REQUEST_FAILED:
                return "REQUEST_FAILED";
            case Constants.REQUEST_TIMEDOUT:
                return "REQUEST_TIMEDOUT";
            // Only three codes are named here; the library names more.
            default:
                return "unknown code: " + code;
        }
    }
}
