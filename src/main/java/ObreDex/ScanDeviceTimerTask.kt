/*
 * On each timer run, asks the application to start a BLE scan.
 */
package ObreDex

import com.aliyun.iot.ilop.demo.DemoApplication

import java.util.TimerTask

class ScanDeviceTimerTask :TimerTask() {
    override fun  run() {
        DemoApplication.getInstance().startScanBLEDev()
    }
}
