/*
 * Reads two country codes, the account one and the signed one, from the "default" preference
 * store, passing an empty string as the default for each key.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

import unnamed.PreferenceStore;

/**
 * 国家码缓存数据封装类
 */
public class CountryCodeSp {
    public static final String TAG = "CountryCodeSp";

    /**
     * 获取账号的国家码
     *
     * @return 账号国家码
     */
    public static String getAccountCountryFromSp() {
        return PreferenceStore.getString("default", "accountCountry", "");
    }

    /**
     * 获取签约的国家码
     *
     * @return 签约国家码
     */
    public static String getSignedCountryCode() {
        return PreferenceStore.getString("default", "slide_in_update_country_code", "");
    }
}
