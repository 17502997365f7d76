/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): one reason offered in an ad's "not interested" panel.
 */
package com.hihonor.adsdk.base.bean;

public class DislikeInfo {
    private final String text;

    public DislikeInfo(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
