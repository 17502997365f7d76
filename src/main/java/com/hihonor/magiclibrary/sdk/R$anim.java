/*
 * Holds int identifiers for this package's animation resources as static final constants, which
 * code passes to animation-loading calls instead of writing the numbers itself.
 */
package com.hihonor.magiclibrary.sdk;

public final class R$anim {
    /**
     * @hide
     */
    public static final int animation_hilibrary_diolog_guide_appear = 2130771986;

    /**
     * @hide
     */
    public static final int magic_library_alpha_popup_window_hide = 2130772034;

    /**
     * @hide
     */
    public static final int magic_library_alpha_popup_window_show = 2130772035;

    /**
     * @hide
     */
    public static final int magic_library_anim_alpha_btn_back = 2130772036;

    /**
     * @hide
     */
    public static final int magic_library_anim_alpha_btn_back_reverse = 2130772037;

    /**
     * @hide
     */
    public static final int magic_library_interpolator_cubic_bezier_type_20_80 = 2130772038;

    /**
     * @hide
     */
    public static final int magic_library_launcher_open_app_enter = 2130772039;

    /**
     * @hide
     */
    public static final int magic_library_launcher_open_home_exit = 2130772040;

    /**
     * Private and empty, so no instance can be made; the class only groups static constants.
     */
    private R$anim() {
    }
}
