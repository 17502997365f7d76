/*
 * Maps an int scan working mode onto one of four shared instances, with 0 to 2 for the refreshing
 * variants and 3 for idling, so results of getScanWorkingMode can be compared with ==.
 */
package com.huawei.hms.nearby.extbeacon;

public class NearbyBeaconScanWorkingMode {
    public static final NearbyBeaconScanWorkingMode REFRESHING = new NearbyBeaconScanWorkingMode(0);
    public static final NearbyBeaconScanWorkingMode REFRESHING_WITHOUT_BLE = new NearbyBeaconScanWorkingMode(1);
    public static final NearbyBeaconScanWorkingMode REFRESHING_WITHOUT_WIFI = new NearbyBeaconScanWorkingMode(2);
    public static final NearbyBeaconScanWorkingMode IDELING_NO_BLE_NO_WIFI = new NearbyBeaconScanWorkingMode(3);
    private int workingMode;

    private NearbyBeaconScanWorkingMode(int workingMode) {
        this.workingMode = workingMode;
    }

    public static NearbyBeaconScanWorkingMode getScanWorkingMode(int workingMode) {
        // Any code other than 0, 1 or 2, such as 3, -1 or 9, falls through to the idling mode.
        switch (workingMode) {
            case 0:
                return REFRESHING;
            case 1:
                return REFRESHING_WITHOUT_BLE;
            case 2:
                return REFRESHING_WITHOUT_WIFI;
            default:
                return IDELING_NO_BLE_NO_WIFI;
        }
    }

    public int getWorkingMode() {
        return workingMode;
    }
}
