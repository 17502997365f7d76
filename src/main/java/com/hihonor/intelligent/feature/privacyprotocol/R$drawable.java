/*
 * Drawable resource ids for the feature. They share the 0x7503 upper half and are numbered from
 * 0x0000 in name order, in a constants-only class.
 */
package com.hihonor.intelligent.feature.privacyprotocol;

public final class R$drawable {
    public static final int bg_black_gradient = 0x75030000;
    public static final int cancel_button_bg_selector = 0x75030001;
    public static final int ic_point = 0x75030002;
    public static final int ic_privacy = 0x75030003;
    public static final int out_of_box_bg_left_china = 0x75030004;
    public static final int out_of_box_bg_middle_china = 0x75030005;
    public static final int out_of_box_bg_right_china = 0x75030006;

    private R$drawable() {
    }
}
