/*
 * Supplies the recently-used card with ads from the UpstairsAdBase pipeline. Loaded ads and the
 * mPpsAdList fallback both pass through getAdDatas and are sorted by position. The list then goes
 * straight to the registered listener on the calling thread, with no handler and nothing stored.
 * Reports use the inherited mUpstairsPage.
 */
package com.huawei.intelligent.component.instantaccess.inner.ad;

import com.huawei.intelligent.component.contentservice.inner.common.utils.CollectionUtil;
import com.huawei.intelligent.component.instantaccess.AdReportManager;
import com.huawei.intelligent.component.instantaccess.inner.model.InstantAccessAdModel;
import com.huawei.intelligent.component.instantaccess.inner.model.UpstairsServiceDataBean;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 最近使用卡广告
 *
 */
public class RecentlyUsedAd extends UpstairsAdBase {
    public static final String TAG = "RecentlyUsedAd";

    public RecentlyUsedAdListener mAccessAdListener;

    public RecentlyUsedAd() {
        super("1", TAG, 3);
    }

    /**
     * 构建Native Ad广告任务填充数据
     *
     * @param isLoadedSuccess 广告加载成功
     */
    private void buildNativeAdData(List<InstantAccessAdModel> nativeAdDatas, boolean isLoadedSuccess) {
        getAdDatas(nativeAdDatas, isLoadedSuccess);
        if (!CollectionUtil.isEmptyCollection(nativeAdDatas)) {
            nativeAdDatas.sort((InstantAccessAdModel o1, InstantAccessAdModel o2) -> Integer.compare(o1.getPos(), o2.getPos()));
        }

        // Without a listener the result is not delivered anywhere.
        if (mAccessAdListener != null) {
            mAccessAdListener.onAdLoaded(nativeAdDatas);
        }
    }

    @Override
    public void adsLoadedHandle(Map<String, List<INativeAd>> adMap) {
        LogUtil.i(TAG, "adsLoadedHandle", true);
        buildNativeAdData(getInstantAccessAdModel(adMap), true);
    }

    /**
     * 去除特殊类型卡片
     */
    public void deleteSpecialType() {
        if (mAdItems == null || mAdItems.isEmpty()) {
            return;
        }
        String serviceType;
        // Moves every item of service type "1" to the end of mAdItems, relabelled "0". i--
        // re-examines the item that slid into the freed slot, and relabelled items no longer
        // match, so the loop ends. Example: [A("1"), B("0")] becomes [B, A("0")].
        for (int i = 0; i < mAdItems.size(); i++) {
            AdIdResponse.AdIdItem adItem = mAdItems.get(i);
            serviceType = adItem.getServiceType();
            if ("1".equals(serviceType)) {
                mAdItems.remove(adItem);
                adItem.setServiceType("0");
                mAdItems.add(adItem);
                i--;
            }
        }
    }

    @Override
    public void notifyOtherAdsLoaded() {
        LogUtil.i(TAG, "notifyOtherAdsLoaded", true);
        // Works on a copy of mPpsAdList, so the in-place sort leaves the base list's order
        // unchanged.
        buildNativeAdData(new ArrayList<>(mPpsAdList), false);
    }

    @Override
    public void reportFillAdFailed(int errorCode) {
        LogUtil.i(TAG, "reportFillAdFailed", true);
        AdReportManager.getInstance().reportFillFailed(getAdList(), errorCode, mUpstairsPage, "PPS",
                UpstairsAdHelper.getInstance().getSource());
        buildNativeAdData(new ArrayList<>(mPpsAdList), false);
    }

    /**
     * Returns the inherited list itself, not a copy.
     */
    public List<UpstairsServiceDataBean> getContrivedServiceModels() {
        return mContrivedServiceList;
    }

    @Override
    public void reportRequestAdData(List<String> requestAd) {
        LogUtil.i(TAG, "request pps ad", true);
        AdReportManager.getInstance().reportAdRequest(getPpsRequestPos(), mUpstairsPage, "PPS",
                UpstairsAdHelper.getInstance().getSource());
    }

    /**
     * Holds one listener; a new registration replaces the previous one.
     */
    public void registerAccessAdListener(RecentlyUsedAdListener adListener) {
        mAccessAdListener = adListener;
    }

    public interface RecentlyUsedAdListener {
        void onAdLoaded(List<InstantAccessAdModel> adItemModels);
    }
}
