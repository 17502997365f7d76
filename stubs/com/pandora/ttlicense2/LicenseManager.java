/*
 * Stand-in for the video SDK's licence check (com.pandora.ttlicense2). The licence stays in force
 * and none can be had here: every check refuses (0; 1 would grant), and no licence ever loads.
 */
package com.pandora.ttlicense2;

public class LicenseManager {
    public static final int AUTH_REFUSED = 0;

    private static final LicenseManager INSTANCE = new LicenseManager();

    public static LicenseManager getInstance() {
        return INSTANCE;
    }

    public static void turnOnLogcat(boolean on) {
    }

    public int checkSDKAuth(String feature) {
        return AUTH_REFUSED;
    }

    public interface Callback {
        void onLicenseLoadSuccess(String licenseId, String licensePath);

        void onLicenseLoadRetry(String licenseId);

        void onLicenseLoadError(String licenseId, Exception e, boolean willRetry);

        void onLicenseUpdateSuccess(String licenseId, String licensePath);

        void onLicenseUpdateRetry(String licenseId);

        void onLicenseUpdateError(String licenseId, Exception e, boolean willRetry);
    }
}
