// Stand-in for BluetoothKit (com.inuker.bluetooth.library), not served by any registry: a device found by a scan (the tree
// only sorts by its signal strength).
package com.inuker.bluetooth.library.search;

public class SearchResult {
    public int rssi;
}
