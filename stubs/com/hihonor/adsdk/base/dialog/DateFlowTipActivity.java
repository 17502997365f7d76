/*
 * Stand-in for DateFlowTipActivity of the Honor ad SDK (com.hihonor.adsdk): the tip that a download would use
 * mobile data. The SDK is not rebuilt and no download can start here, so no tip is shown.
 */
package com.hihonor.adsdk.base.dialog;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.log.HiAdsLog;

public final class DateFlowTipActivity {
    private DateFlowTipActivity() {
    }

    public static void showTip(BaseAd baseAd, int scene) {
        HiAdsLog.i("DateFlowTipActivity", "showTip scene %d: no download service, no tip", scene);
    }
}
