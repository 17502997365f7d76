/*
 * Holds one ad code string, kept through code shrinking by @Keep.
 */
package com.hihonor.shortplay.bean;

import androidx.annotation.Keep;

@Keep
public class AdConfig {

    private String adCode;

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
