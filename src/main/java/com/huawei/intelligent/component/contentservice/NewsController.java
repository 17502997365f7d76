package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response.CpStyleReturnDataHandle;

/**
 * Asks the cloud for the content providers' styles of a place on a page ("10" the news FM detail
 * page's recommendations, "9" the ads under them).
 */
public class NewsController {
    /**
     * The styles of the place, as NewsContentLoader.requestCpStyle answers.
     */
    public void a(String place, CpStyleReturnDataHandle handle) {
        NewsContentLoader.requestCpStyle(place, handle);
    }
}
