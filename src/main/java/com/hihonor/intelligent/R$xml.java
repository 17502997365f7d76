/*
 * Holds int resource ids of ten XML resources, as compile-time constants that Java copies into
 * callers when they are compiled; the private constructor prevents instances.
 */
package com.hihonor.intelligent;

/**
 * R.xml
 */
public final class R$xml {
    public static final int anim_hiboard_press_card = 2131951618;

    public static final int anim_hihoard_card_drag_end_ripple_far = 2131951619;

    public static final int anim_launcher_slide_in_hiboard = 2131951620;

    public static final int anim_launcher_slide_screen = 2131951621;

    public static final int network_security_config = 2131951630;

    public static final int oobe_hiboard_basic_service_cn = 2131951631;

    public static final int oobe_statement_hiboard_cn = 2131951632;

    public static final int over_scroller_hiboard_main = 2131951633;

    public static final int privacy_center = 2131951634;

    public static final int vibrator_hiboard_press_card = 2131951642;

    private R$xml() {
    }
}
