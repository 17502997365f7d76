/*
 * Holds int ids for fifteen drawable resources on a class with a private constructor. Each is a
 * compile-time constant, so code that reads it gets the value copied in at compile time and must
 * be rebuilt if it changes. The values rise by one in listed order.
 */
package com.hihonor.intelligent.feature.card.presentation;

public final class R$drawable {
    private R$drawable() {
    }
    public static final int button_background=0x66030000;
    public static final int button_background_blur_default=0x66030001;
    public static final int button_background_pressed=0x66030002;
    public static final int collapse_button_background=0x66030003;
    public static final int collapse_button_background_pressed=0x66030004;
    public static final int collapse_tips_card_round_bg=0x66030005;
    public static final int guide_dialog_button_background=0x66030006;
    public static final int guide_radius_bg=0x66030007;
    public static final int ic_collapse_arrow=0x66030008;
    public static final int ic_expand_arrow=0x66030009;
    public static final int select_blur_button_bg=0x6603000A;
    public static final int select_shape_collapse_cards_button_bg=0x6603000B;
    public static final int select_shape_more_card_button_bg=0x6603000C;
    public static final int shape_alipay_tips_bg=0x6603000D;
    public static final int tip_arrow=0x6603000E;
}
