/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): what every loaded ad tells. No ad is loaded here, so nothing
 * implements it.
 */
package com.hihonor.adsdk.base.api;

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

    int getStyle();

    void release();
}
