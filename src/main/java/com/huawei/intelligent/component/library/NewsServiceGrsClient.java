/*
 * Uses the same news service name as NewsGrsClient, but with its own URL key and its own
 * last-success key.
 */
package com.huawei.intelligent.component.library;

import com.huawei.intelligent.component.library.external.grskit.GrsConstants;

/**
 * The news platform service's URL.
 */
public class NewsServiceGrsClient extends GrsServiceClient {
    public NewsServiceGrsClient() {
        super(GrsConstants.SERVICE_NAME_NEWS, GrsConstants.GRS_SERVICE_URL_NEWS, GrsConstants.LAST_TIME_SERVICE_GRS_SUCCESS);
    }
}
