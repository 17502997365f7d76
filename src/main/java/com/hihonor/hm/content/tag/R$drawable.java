/*
 * Integer resource ids for drawables: two toolbar back icons, add and remove icons, empty-tag and
 * no-network images, and normal, pressed and selector item backgrounds.
 */
package com.hihonor.hm.content.tag;

public final class R$drawable {
    public static final int blur_toolbar_back = 1929707520;
    public static final int ic_add_svg = 1929707527;
    public static final int ic_no_network = 1929707530;
    public static final int ic_remove_svg = 1929707533;
    public static final int ic_tag_empty = 1929707537;
    public static final int item_bg_normal = 1929707544;
    public static final int item_bg_pressed = 1929707545;
    public static final int item_bg_selector = 1929707546;
    public static final int toolbar_back = 1929707594;

    private R$drawable() {
    }
}
