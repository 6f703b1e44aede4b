package alterio.network;

/**
 * Receives the Wi-Fi and GPS switch states that WifiSwitch_Presenter watches.
 */
public interface WifiSwitch_Interface {
    /**
     * Wi-Fi状态：0 打开中，1 已打开，2 关闭中，3 已关闭，4 未知
     */
    void wifiSwitchState(int state);

    /**
     * GPS(定位)是否打开
     */
    void gpsSwitchState(boolean isEnable);
}
