/*
 * Int identifiers for two dimension resources, held as inlined compile-time constants.
 */
package com.hihonor.intelligent.base;

public final class R$dimen {
    public static final int reason_chip_height = 2131166792;

    public static final int ui_1_px = 2131166853;

    private R$dimen() {
    }
}
