/*
 * Dimension resource id constants for this module, each an int that Android resources resolve to a
 * size.
 */
package com.hihonor.intelligent.libcardmenu;

/**
 * R.dimen
 *
 */
public final class R$dimen {
    public static final int ui_0_25_dip = 2131166818;

    public static final int ui_12_dip = 2131166835;

    public static final int ui_16_dip = 2131166845;

    public static final int ui_24_dip = 2131166862;

    public static final int ui_56_dip = 2131166890;

    public static final int ui_8_dip = 2131166909;

    private R$dimen() {

    }
}
