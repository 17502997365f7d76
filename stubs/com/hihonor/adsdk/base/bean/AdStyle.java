/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): the display style that an ad carries (its corner radius in dp,
 * which the feed's ad rows round their cards with). No ad is loaded here, so nothing creates one.
 */
package com.hihonor.adsdk.base.bean;

public class AdStyle {
    private final float borderRadius;

    public AdStyle(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    public float getBorderRadius() {
        return borderRadius;
    }
}
