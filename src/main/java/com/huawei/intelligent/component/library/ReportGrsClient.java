/*
 * Binds the shared GRS client logic to the report service name, the report URL key and its
 * last-success key.
 */
package com.huawei.intelligent.component.library;

import com.huawei.intelligent.component.library.external.grskit.GrsConstants;

/**
 * The report service's URL.
 */
public class ReportGrsClient extends GrsServiceClient {
    public ReportGrsClient() {
        super(GrsConstants.SERVICE_NAME_REPORT, GrsConstants.GRS_URL_REPORT, GrsConstants.LAST_TIME_GRS_SUCCESS_REPORT);
    }
}
