/*
 * Dimension resource ids. All four carry the same values as the same-named fields in the magicui
 * package's R$dimen.
 */
package com.hihonor.intelligent.libfastappcard;

public final class R$dimen {
    public static final int ui_16_dip = 2131166845;

    public static final int ui_2_dip = 2131166867;

    public static final int ui_4_dip = 2131166883;

    public static final int ui_6_dip = 2131166898;

    private R$dimen() {
    }
}
