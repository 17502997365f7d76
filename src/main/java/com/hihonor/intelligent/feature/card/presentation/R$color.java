/*
 * Holds int ids for four color resources as static constants. The private constructor keeps the
 * class from being instantiated.
 */
package com.hihonor.intelligent.feature.card.presentation;

public final class R$color {
    private R$color() {
    }
    public static final int button_blur_fg_inverse=0x66010000;
    public static final int color_card_blur_bg_mask=0x66010001;
    public static final int color_recommend_card_cover_blur=0x66010002;
    public static final int color_stackView_ring=0x66010003;
}
