/*
 * Color resource ids for this feature, held as int constants in a class that cannot be
 * instantiated.
 */
package com.hihonor.intelligent.feature.privacyprotocol;

public final class R$color {
    public static final int out_of_box_bg_bottom = 0x75010001;
    public static final int out_of_box_bg_top = 0x75010002;
    public static final int out_of_box_image_bg = 0x75010003;
    public static final int cancel_background = 0x75010000;

    private R$color() {
    }
}
