/*
 * Binds the shared GRS client logic to the news service name, the news-list URL key and its
 * last-success key.
 */
package com.huawei.intelligent.component.library;

import com.huawei.intelligent.component.library.external.grskit.GrsConstants;

/**
 * The news list's URL.
 */
public class NewsGrsClient extends GrsServiceClient {
    public NewsGrsClient() {
        super(GrsConstants.SERVICE_NAME_NEWS, GrsConstants.GRS_URL_NEWS_LIST, GrsConstants.LAST_TIME_GRS_SUCCESS);
    }
}
