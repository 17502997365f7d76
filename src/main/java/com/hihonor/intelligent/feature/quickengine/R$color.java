/*
 * Holds one color resource id; the private constructor prevents instances.
 */
package com.hihonor.intelligent.feature.quickengine;

public final class R$color {
    public static final int js_card_loading_fail_bg = 1879113728;

    private R$color() {
    }
}
