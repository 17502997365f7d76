/*
 * Receives the outcome of a native-ad load for one AgAppBannerView. A failure reports the error
 * code to the view's loaded listener on the UI thread. On success the work moves to a pool thread.
 * There the ads are reordered by the view's mIdArray, and each slot's ads are serialized. The
 * resulting JSON map is written to the "ag_app_banner" preferences, and the ordered map is passed
 * to showBannerData. The stored string is what the view reads back when it loads offline.
 */
package com.huawei.intelligent.component.agcardservice.view.customize;

import com.alibaba.fastjson.JSON;
import android.text.TextUtils;

import com.huawei.intelligent.component.agcardservice.AdUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.NumberLogFormatter;
import unnamed.PreferenceStore;

public class AdLoadListener
        implements NativeAdListener {

    /**
     * View whose mIdArray orders the result and which receives every outcome; set once in the
     * constructor.
     */
    final AgAppBannerView bannerView;

    public AdLoadListener(AgAppBannerView appBannerView) {
        bannerView = appBannerView;
    }

    public void onAdFailed(int errorCode) {
        NumberLogFormatter.logNumber("onAdFailed, fail to load ad, errorCode is:", errorCode, AgAppBannerView.TAG);
        // A failure is always reported as not coming from the network, with the numeric code
        // passed on as text.
        bannerView.bannerViewCallBackOnUiThread(false, false, String.valueOf(errorCode));
    }

    public void onAdsLoaded(Map<String, List<INativeAd>> adsMap) {
        // Serializing and writing preferences run off the calling thread; showBannerData posts its
        // own UI work through ViewUtils.runOnUiThread.
        ThreadPoolManager.getInstance().submitRunnable(() -> {
            Map<String, List<INativeAd>> ad = AdUtils.orderAdsByIds(bannerView.mIdArray, adsMap);
            LogUtil.i(AgAppBannerView.TAG, "onAdsLoaded, ad.size: " + ad.size());
            String resultString = JSON.toJSONString(ad);
            LogUtil.i(AgAppBannerView.TAG, "onAdsLoaded, resultString: " + resultString);

            // LinkedHashMap keeps insertion order, so the stored slots follow the iteration order
            // of the reordered map.
            Map<String, List<String>> serializedMap = new LinkedHashMap<>();
            for (String key : ad.keySet()) {
                List<String> dataList = new ArrayList<>();
                List<INativeAd> adList = ad.get(key);
                // A slot whose list is null or empty still gets an entry, holding an empty list.
                if (adList != null && !adList.isEmpty()) {
                    for (INativeAd nativeAd : adList) {
                        dataList.add(INativeAd.Converter.serialization(nativeAd));
                    }
                }
                serializedMap.put(key, dataList);
            }

            String targetString = JSON.toJSONString(serializedMap);
            // The value is read through SharedPrefsUtils but written through PreferenceStore, and
            // the write is skipped when the new JSON equals what is already stored.
            if (!TextUtils.equals(SharedPrefsUtils.getStringPreference(HiBoardAppUtils.getInstance().getAppContext(), "ag_app_banner", "key_ag_app_banner", ""), targetString)) {
                PreferenceStore.putString("ag_app_banner", "key_ag_app_banner", targetString);
            }
            // showBannerData takes a LinkedHashMap, so the ordered map is copied into one.
            bannerView.showBannerData(new LinkedHashMap<>(ad));
        });
    }
}
