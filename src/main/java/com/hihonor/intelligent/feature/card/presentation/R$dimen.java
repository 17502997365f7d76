/*
 * Holds int ids for two dimension resources as static constants.
 */
package com.hihonor.intelligent.feature.card.presentation;

public final class R$dimen {
    private R$dimen() {
    }
    public static final int ui_196_dip=0x66020000;
    public static final int ui_240_dip=0x66020001;
}
