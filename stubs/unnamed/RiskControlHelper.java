/*
 * Stand-in for the risk-control SDK's device-token helper (the class lost its package; its caller names it
 * in `unnamed`), not rebuilt: no risk-control service is here, so asking for the risk info fails, and the
 * H5 container answers the page with that failure.
 */
package unnamed;

import android.content.Context;

public final class RiskControlHelper {
    private RiskControlHelper() {
    }

    public static String getRiskInfo(Context context) {
        throw new UnsupportedOperationException("no risk-control service on this device");
    }
}
