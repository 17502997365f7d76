/*
 * Thirteen drawable resource ids, each turned into a Drawable through Resources or
 * ContextCompat.getDrawable. The constants are ids, not images.
 */
package com.hihonor.intelligent.libfastappcard;

public final class R$drawable {
    public static final int app_icon = 2131230816;

    public static final int app_icon_blooth = 2131230817;

    public static final int app_icon_blooth_content = 2131230818;

    public static final int card_background = 2131230855;

    /**
     * The six icon_service_ ids are consecutive, 2131231630 through 2131231635, but each must
     * still be referenced by its own name.
     */
    public static final int icon_service_about_phone = 2131231630;

    public static final int icon_service_display_mode = 2131231631;

    public static final int icon_service_hotspot = 2131231632;

    public static final int icon_service_more = 2131231633;

    public static final int icon_service_user_account = 2131231634;

    public static final int icon_service_wifi = 2131231635;

    public static final int item_background = 2131232782;

    public static final int item_default_bg = 2131232783;

    public static final int reddot = 2131233026;

    private R$drawable() {
    }
}
