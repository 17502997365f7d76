/*
 * Holds three dimension constants under the 0x6b02 prefix, indexed 0 to 2 by name order.
 */
package com.hihonor.intelligent.feature.fastserviceapp;

public final class R$dimen {
    public static final int corner_radius_small = 0x6b020000;
    public static final int ui_24_dip = 0x6b020001;
    public static final int ui_48_dip = 0x6b020002;

    private R$dimen() {
    }
}
