/*
 * Holds the int id of one raw resource as a static constant.
 */
package com.hihonor.intelligent.feature.card.presentation;

public final class R$raw {
    private R$raw() {
    }
    public static final int cards_guide_dialog_animation=0x66070000;
}
