/*
 * Stand-in for the Volcengine video SDK's initialisation (the class lost its package; its callers import
 * it from `unnamed`), not rebuilt: the licence check stays in force (com.pandora.ttlicense2 refuses every
 * licence), so the licence at the given address never loads and its callback is told so, without retry.
 */
package unnamed;

import com.pandora.ttlicense2.LicenseManager;

public final class LicenseInitializer {
    private LicenseInitializer() {
    }

    public static void init(LicenseConfig config) {
        LicenseManager.Callback callback = config.getLicenseCallback();
        if (callback != null) {
            callback.onLicenseLoadError(config.getAppId(), new IllegalStateException("licence refused: " + config.getLicenseUri()), false);
        }
    }
}
