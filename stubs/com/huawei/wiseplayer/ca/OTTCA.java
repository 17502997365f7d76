/*
 * Stand-in for the WisePlayer SDK's JNI wrappers of its operator libraries (OTT EOP offline
 * download, OTT CA, the EIT handler), whose native libraries are not shipped: initialising fails,
 * lookups find nothing, and the EIT handler never has an event to act on.
 */
package com.huawei.wiseplayer.ca;

import com.huawei.wiseplayer.playerinterface.entity.DrmCertReq;

public final class OTTCA {
    private static volatile DrmCertReq certReq;

    private OTTCA() {
    }

    /** The CA library's version: "" (not loaded). */
    public static String getVer() {
        return "";
    }

    /** Keeps the device-certificate request settings for the CA library. */
    public static void setPrDevCertReqParam(DrmCertReq req) {
        certReq = req;
    }

    public static DrmCertReq getPrDevCertReqParam() {
        return certReq;
    }
}
