package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.HiAgAdModel;

/**
 * The events that a news page's ad views hand to the page that holds them.
 */
public final class NewsCardEvents {
    private NewsCardEvents() {
    }

    /**
     * Told when the user taps an app-market ad's download button (the news detail's floating ad).
     */
    public interface Listener {
        void onAdClick(HiAgAdModel adModel);
    }
}
