/*
 * Gives int identifiers to four color resources; three names carry a selector_ prefix, and all
 * four are compile-time constants.
 */
package com.hihonor.intelligent.base;

public final class R$color {
    public static final int hiboard_mtrl_chip_ripple_color_local = 2131100229;

    public static final int selector_reason_bg = 2131102177;

    public static final int selector_reason_item = 2131102178;

    public static final int selector_reasons_bg = 2131102179;

    private R$color() {
    }
}
