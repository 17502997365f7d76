package com.huawei.intelligent.component.agcardservice;

import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.AbsResponsehandler;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * Hears how an app-market report (an exposure or click address called with GET) went; the
 * answer's body means nothing to the card.
 */
public class ReportResponseCallback extends AbsResponsehandler {
    private static final String TAG = "ReportResponseCallback";

    @Override
    public void onFailure(int code, String message) {
        LogUtil.w(TAG, "report failed: " + code);
    }

    @Override
    public void onSuccess(int code, String body) {
        LogUtil.i(TAG, "report sent: " + code);
    }
}
