// Stand-in for the Breeze SDK (com.aliyun.iot.breeze.mix.breeze), not served by any registry: the kind of a Breeze
// device (MixBleDevice tells the kinds apart by type).
package com.aliyun.iot.breeze.mix.breeze;

import com.aliyun.iot.breeze.mix.BaseBleDevice;

public interface BreezeDeviceWrapper extends BaseBleDevice {
}
