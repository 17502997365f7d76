/*
 * Asks the shared GRS client for the report service URL and is itself the callback for the result.
 * A success passes the URL to the report helper, while both error paths only log the error type.
 * The singleton is the receiver for every update call.
 */
package com.huawei.intelligent.component.library;

import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.external.grskit.HiBoardGrsApi;
import com.huawei.intelligent.component.library.external.grskit.HiBoardGrsClient;
import com.huawei.intelligent.component.library.external.honorreportkit.HiHonorReportHelper;

/**
 * Fetches the report service's URL from GRS and hands it to the report kit, which saves it and
 * starts reporting.
 */
public class ReportUrlUpdater implements HiBoardGrsApi.UpdateCallback {
    private static final String TAG = "ReportUrlUpdater";

    private static final ReportUrlUpdater INSTANCE = new ReportUrlUpdater();

    public static ReportUrlUpdater getInstance() {
        return INSTANCE;
    }

    public void update(boolean isNeedLimit) {
        // isNeedLimit is passed on unchanged, so HiBoardGrsClient decides whether the request is
        // limited.
        HiBoardGrsClient.getInstance().updateGrsByType(HiBoardGrsApi.SERVICE_REPORT, this, isNeedLimit);
    }

    @Override
    public void onSuccess(String grsUrl) {
        LogUtil.i(TAG, "report url updated");
        HiHonorReportHelper.updateReportUrl(HiHonorReportHelper.getInstance(), grsUrl);
    }

    @Override
    public void onError(int errorType) {
        LogUtil.e(TAG, "report url update failed: " + errorType);
    }

    @Override
    public void onErrorDirectly(int errorType) {
        LogUtil.e(TAG, "report url update failed directly: " + errorType);
    }
}
