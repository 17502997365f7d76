/*
 * Stand-in for ErrorReport of the Honor ad SDK (com.hihonor.adsdk): an error event of the SDK. Nothing is sent
 * (no ad service); report() logs it.
 */
package com.hihonor.adsdk.base.report.data.error;

import com.hihonor.adsdk.base.log.HiAdsLog;

public class ErrorReport {
    private final int errorCode;
    private final String errorMsg;

    public ErrorReport(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public void report() {
        HiAdsLog.w("ErrorReport", "error %d: %s", errorCode, errorMsg);
    }
}
