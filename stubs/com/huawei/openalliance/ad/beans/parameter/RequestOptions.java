/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): the options of an ad request, as the
 * app builds them.
 */
package com.huawei.openalliance.ad.beans.parameter;

public class RequestOptions {
    private String adContentClassification;
    private Object app;
    private String appLang;
    private String appCountry;
    private String consent;
    private Object extras;
    private Integer nonPersonalizedAd;
    private Boolean requestLocation;
    private String searchTerm;
    private Integer tagForChildProtection;
    private Integer tagForUnderAgeOfPromise;

    public String getAdContentClassification() {
        return adContentClassification;
    }

    public Object getApp() {
        return app;
    }

    public String getAppLang() {
        return appLang;
    }

    public String getAppCountry() {
        return appCountry;
    }

    public String getConsent() {
        return consent;
    }

    public Object getExtras() {
        return extras;
    }

    public Integer getNonPersonalizedAd() {
        return nonPersonalizedAd;
    }

    public Boolean isRequestLocation() {
        return requestLocation;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public Integer getTagForChildProtection() {
        return tagForChildProtection;
    }

    public Integer getTagForUnderAgeOfPromise() {
        return tagForUnderAgeOfPromise;
    }

    public static class Builder {
        private final RequestOptions options = new RequestOptions();

        public Builder setAdContentClassification(String value) {
            options.adContentClassification = value;
            return this;
        }

        public Builder setApp(Object value) {
            options.app = value;
            return this;
        }

        public Builder setAppLang(String value) {
            options.appLang = value;
            return this;
        }

        public Builder setAppCountry(String value) {
            options.appCountry = value;
            return this;
        }

        public Builder setConsent(String value) {
            options.consent = value;
            return this;
        }

        public Builder setExtras(Object value) {
            options.extras = value;
            return this;
        }

        public Builder setNonPersonalizedAd(Integer value) {
            options.nonPersonalizedAd = value;
            return this;
        }

        public Builder setRequestLocation(Boolean value) {
            options.requestLocation = value;
            return this;
        }

        public Builder setSearchTerm(String value) {
            options.searchTerm = value;
            return this;
        }

        public Builder setTagForChildProtection(Integer value) {
            options.tagForChildProtection = value;
            return this;
        }

        public Builder setTagForUnderAgeOfPromise(Integer value) {
            options.tagForUnderAgeOfPromise = value;
            return this;
        }

        public RequestOptions build() {
            RequestOptions built = new RequestOptions();
            built.adContentClassification = options.adContentClassification;
            built.app = options.app;
            built.appLang = options.appLang;
            built.appCountry = options.appCountry;
            built.consent = options.consent;
            built.extras = options.extras;
            built.nonPersonalizedAd = options.nonPersonalizedAd;
            built.requestLocation = options.requestLocation;
            built.searchTerm = options.searchTerm;
            built.tagForChildProtection = options.tagForChildProtection;
            built.tagForUnderAgeOfPromise = options.tagForUnderAgeOfPromise;
            return built;
        }
    }
}
