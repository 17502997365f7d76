package com.huawei.intelligent.component.instantaccess.api;

import com.huawei.intelligent.component.instantaccess.inner.ad.RecentlyUsedAd;
import com.huawei.intelligent.component.instantaccess.inner.model.InstantAccessAdModel;

import java.util.List;

/**
 * Hands the upstairs card's recently used ads, once loaded, on to the card.
 */
public class AdStatusListener implements RecentlyUsedAd.RecentlyUsedAdListener {
    private final UpstairsService service;

    public AdStatusListener(UpstairsService service) {
        this.service = service;
    }

    @Override
    public void onAdLoaded(List<InstantAccessAdModel> adItemModels) {
        UpstairsService.notifyAdFromService(service, adItemModels);
    }
}
