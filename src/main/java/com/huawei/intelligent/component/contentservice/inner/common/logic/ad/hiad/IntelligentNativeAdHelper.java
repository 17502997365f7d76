/*
 * Rebuilds ad RequestOptions from a caller's options, copying their fields but replacing the
 * non-personalized-ad flag with a value derived from two ConfigManager switches. One shared
 * instance is reached through getInstance, which the loader calls whenever options are set.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.hiad;

import com.huawei.intelligent.component.contentservice.inner.instance.ConfigManager;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.openalliance.ad.beans.parameter.RequestOptions;

public class IntelligentNativeAdHelper {
    public static final String TAG = "IntelligentNativeAdHelper";

    /**
     * Holder-class singleton: INSTANCE is created when getInstance first touches this nested
     * class.
     */
    public static class InstanceHolder {
        public static final IntelligentNativeAdHelper INSTANCE = new IntelligentNativeAdHelper();
    }

    private IntelligentNativeAdHelper() {
    }

    public static IntelligentNativeAdHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * requestOptions must not be null, since its getters are read directly; the result is a newly
     * built object, not the argument.
     */
    public RequestOptions getPpsAdBuilder(RequestOptions requestOptions) {
        RequestOptions.Builder builder = new RequestOptions.Builder();
        builder.setAdContentClassification(requestOptions.getAdContentClassification());
        builder.setApp(requestOptions.getApp());
        builder.setAppLang(requestOptions.getAppLang());
        builder.setAppCountry(requestOptions.getAppCountry());
        builder.setConsent(requestOptions.getConsent());
        builder.setExtras(requestOptions.getExtras());
        // Defaults to 1 (non-personalized); only "simplified" off and "interestAds" on give 0,
        // e.g. simplified=false with interestAds=true yields 0, while simplified=true yields 1
        // whatever interestAds is.
        int nonPersonalizedAd = 1;
        boolean switchByType = ConfigManager.getInstance().getSwitchByType("simplified");
        if (!switchByType) {
            if (ConfigManager.getInstance().getSwitchByType("interestAds")) {
                nonPersonalizedAd = 0;
                LogUtil.i(TAG, "PersonNalAd is true");
            } else {
                LogUtil.i(TAG, "PersonNalAd is false");
            }
        }
        builder.setNonPersonalizedAd(Integer.valueOf(nonPersonalizedAd));
        builder.setRequestLocation(requestOptions.isRequestLocation());
        builder.setSearchTerm(requestOptions.getSearchTerm());
        builder.setTagForChildProtection(requestOptions.getTagForChildProtection());
        builder.setTagForUnderAgeOfPromise(requestOptions.getTagForUnderAgeOfPromise());
        builder.setConsent(requestOptions.getConsent());
        return builder.build();
    }
}
