/*
 * Stand-in for the Honor phone framework's battery report of a Bluetooth device's parts
 * (hihonor.android.bluetooth): on a plain device the report is unknown, each part's level unknown
 * (255) and no part charging.
 */
package hihonor.android.bluetooth;

public class HwDeviceBatteryInfo {
    public static final String HW_BATTERY_INFO_STR_UNKNOWN = "unknown";
    public static final int TYPE_TWS_DEVICE_LEFT = 0;
    public static final int TYPE_TWS_DEVICE_RIGHT = 1;
    public static final int TYPE_CHARGER = 2;
    public static final int CHARGE_STATE_ON = 1;

    public String getInfoStr() {
        return HW_BATTERY_INFO_STR_UNKNOWN;
    }

    public int getBatteryValue(int type) {
        return 255;
    }

    public int getChargeState(int type) {
        return 0;
    }
}
