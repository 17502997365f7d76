/*
 * Drawable resource ids for icons, card backgrounds, and the close, guide and pack-up graphics,
 * numbered consecutively.
 */
package com.hihonor.intelligent.feature.multi.scene;

public final class R$drawable {
    public static final int default_icon = 2013528064;
    public static final int ic_multi_close_button = 2013528065;
    public static final int ic_multi_guider = 2013528066;
    public static final int icon_multi_card_pack_up_down = 2013528067;
    public static final int small_icon_background = 2013528068;
    public static final int taxi_default = 2013528069;
    public static final int yoyo_card_bottom_bg = 2013528070;
    /**
     * The light and dark variants are separate ids, and the dark one comes right after.
     */
    public static final int yoyo_card_raduis_16 = 2013528071;
    public static final int yoyo_card_raduis_dark_16 = 2013528072;

    private R$drawable() {}
}
