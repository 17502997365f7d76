/*
 * Holds seven color constants numbered 0x6b010000 to 0x6b010006 in byte-wise name order. Their
 * shared 0x6b01 prefix keeps them distinct from every other group.
 */
package com.hihonor.intelligent.feature.fastserviceapp;

public final class R$color {
    public static final int fastservice_hwsubtab_selector_title_magic = 0x6b010000;
    public static final int hiboard_color_fg_alpha = 0x6b010001;
    public static final int hiboard_color_fg_alpha3 = 0x6b010002;
    public static final int hw_fastservices_subtab_selector_textcolor = 0x6b010003;
    public static final int search_error_text_color = 0x6b010004;
    public static final int search_matching_bg_color = 0x6b010005;
    public static final int search_matching_color = 0x6b010006;

    private R$color() {
    }
}
