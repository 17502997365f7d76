package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;

/**
 * The news list page's exposure: when the page is paused, its page is reported as exposed (its
 * news rows are reported by their lists as they show).
 */
public final class ExposureHelper {
    private ExposureHelper() {
    }

    public static void reportExposure() {
        ReportManager.getInstance().reportExposure(
                TargetManager.getInstance().getTargetPage(TargetManager.Target.TARGET_NEWS_ACTIVITY));
    }
}
