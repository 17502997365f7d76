package com.huawei.hms.nearby.consumer.beacon;

import com.huawei.hms.nearby.extbeacon.ExtBeaconListener;
import com.huawei.hms.nearby.extbeacon.NearbyBeaconScanWorkingMode;
import com.huawei.hms.nearby.extbeacon.ScanOption;

import unnamed.ResultTask;

/**
 * The base class of the beacon engine. Its sub-classes implement {startScan}, which is used to
 * start beacon scanning. The method returns an instance of {ResultTask<Void>}.
 *
 */
public abstract class ConsumerBeaconEngine {
    /**
     * {startScan} is used to scan for beacons.
     *
     * @param option The option for starting a scan
     * @param listener {ExtBeaconListener} instance used to respond the scan result.
     *
     * @return {ResultTask<Void>} for the started scan.
     */
    public abstract ResultTask<Void> startScan(ScanOption option, ExtBeaconListener listener);

    /**
     * {refreshScan} is used to refresh the scan.
     *
     * @return {ResultTask<NearbyBeaconScanWorkingMode>} carrying the scan working mode.
     */
    public abstract ResultTask<NearbyBeaconScanWorkingMode> refreshScan();

    /**
     * {stopScan} is used to stop beacon scanning.
     *
     * @param listener {ExtBeaconListener} instance registered on the {startScan} method.
     */
    public abstract void stopScan(ExtBeaconListener listener);
}
