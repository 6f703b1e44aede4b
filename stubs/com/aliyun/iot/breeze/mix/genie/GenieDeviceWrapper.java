// Stand-in for the Breeze SDK (com.aliyun.iot.breeze.mix.genie), not served by any registry: the kind of a Genie
// device, which also has an authentication state.
package com.aliyun.iot.breeze.mix.genie;

import com.aliyun.iot.breeze.mix.BaseBleDevice;

public interface GenieDeviceWrapper extends BaseBleDevice {
    int getAuthState();
}
