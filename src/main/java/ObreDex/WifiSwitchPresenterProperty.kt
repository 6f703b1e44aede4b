package ObreDex

import kotlin.jvm.internal.MutablePropertyReference0Impl

import alterio.network.WifiSwitch_Presenter

/**
 * Reflective mutable property over ScanBLEByCtrActivity.wifiSwitch_presenter, bound to the
 * activity it is built with.
 */
class WifiSwitchPresenterProperty(receiver: ScanBLEByCtrActivity) : MutablePropertyReference0Impl(receiver, null, null, null, 0) {

    override fun get(): Any? {
        return (receiver as ScanBLEByCtrActivity).wifiSwitch_presenter;
    }

    override fun set(value: Any?) {
        (receiver as ScanBLEByCtrActivity).wifiSwitch_presenter = value as WifiSwitch_Presenter?
    }


}
