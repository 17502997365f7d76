/*
 * Holds the int id of one plurals resource, for quantity-dependent text.
 */
package com.hihonor.intelligent.feature.card.presentation;

public final class R$plurals {
    private R$plurals() {
    }
    public static final int recommend_dialog_add_button=0x66060000;
}
