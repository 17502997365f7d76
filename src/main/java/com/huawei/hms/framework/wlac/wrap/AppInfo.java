/*
 * Carries per-app parameters (device certificate, key attestation string, source IP and a
 * duration) and can be copied with clone.
 */
package com.huawei.hms.framework.wlac.wrap;

import com.huawei.hms.framework.common.Logger;

public class AppInfo implements Cloneable {

    private static final String TAG = "AppInfo";

    private String deviceCertificate;

    private String keyAtestation; // For Key Attestation

    /**
     * Starts at 1800 (30 * 60). setDuration keeps the current value for any argument below 6.
     */
    private int duration = 30 * 60;

    private String sourceIp; // Source IP

    /*
     * Values below the minimum are ignored and the default is kept
     */
    public void setDuration(int duration) {
        // Example: setDuration(5) leaves the duration unchanged and only logs, while
        // setDuration(6) stores 6.
        if (duration < 6) {
            Logger.i(TAG, "the duration is samller than 180*2,and use default");
        } else {
            this.duration = duration;
        }
    }

    @Override
    public AppInfo clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy; all fields are Strings or an int, so the copy and the
        // original share only immutable values.
        Object object = super.clone();
        if (object instanceof AppInfo) {
            return (AppInfo) object;
        } else {
            // super.clone returns an object of the runtime class, which is always an AppInfo or a
            // subclass, so this branch does not run.
            throw new AssertionError();
        }
    }

    public String getDeviceCertificate() {
        return deviceCertificate;
    }

    public int getDuration() {
        return duration;
    }

    public String getKeyAtestation() {
        return keyAtestation;
    }

    public String getSourceIp() {
        return sourceIp;
    }

    public void setDeviceCertificate(String deviceCertificate) {
        this.deviceCertificate = deviceCertificate;
    }

    public void setKeyAtestation(String keyAtestation) {
        this.keyAtestation = keyAtestation;
    }

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }
}
