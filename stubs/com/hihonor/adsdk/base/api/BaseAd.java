/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): what every loaded ad tells. No ad is loaded here, so nothing
 * implements it.
 */
package com.hihonor.adsdk.base.api;

import com.hihonor.adsdk.base.callback.AdListener;

public interface BaseAd {
    String getAdId();

    String getRequestId();

    String getTitle();

    String getBrand();

    String getLogo();

    String getAppPackage();

    String getAppVersion();

    String getDeveloperName();

    String getIntroUrl();

    String getHomePage();

    String getPrivacyAgreementUrl();

    String getPermissionsUrl();

    int getAdFlag();

    int getCloseFlag();

    int getPromotionPurpose();

    int getSubType();

    com.hihonor.adsdk.base.bean.AdStyle getStyle();

    int getActionType();

    String getAdUnitId();

    int getPkgType();

    int getInstallPkgType();

    int getSequence();

    AdListener getAdListener();

    void setAdListener(AdListener listener);

    void release();

    /** Tells the SDK that a loaded ad was not shown, with a reason code and text. */
    void unUseAd(int code, String message);
}
