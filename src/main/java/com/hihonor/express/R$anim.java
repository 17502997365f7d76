/*
 * Holds the integer identifiers of the express module's animation and interpolator resources as
 * compile-time constants, for calls that take an animation resource id; the class is final with a
 * private constructor, so it only carries these constants.
 */
package com.hihonor.express;

/**
 * Values start at 1778450432 and rise by one per field in name order, so express_anim_in, the
 * third name, is 1778450432 + 2 = 1778450434, and the last, express_wallpaper_close_exit, is
 * 1778450432 + 21.
 */
public final class R$anim {
    public static final int express_alpha_item_enter = 1778450432;
    public static final int express_alpha_item_exit = 1778450433;
    public static final int express_anim_in = 1778450434;
    public static final int express_anim_out = 1778450435;
    public static final int express_custom_interpolator_friction_in = 1778450436;
    public static final int express_custom_interpolator_friction_out = 1778450437;
    public static final int express_custom_interpolator_in = 1778450438;
    public static final int express_custom_interpolator_no = 1778450439;
    public static final int express_custom_interpolator_out = 1778450440;
    public static final int express_finish_close_enter = 1778450441;
    public static final int express_finish_close_exit = 1778450442;
    public static final int express_scale_enter_anim = 1778450443;
    public static final int express_scale_exit_anim = 1778450444;
    public static final int express_scale_normal_center_anim = 1778450445;
    public static final int express_scale_smaller_center_anim = 1778450446;
    public static final int express_service_center_cubic_bezier_interpolator_type_20_80 = 1778450447;
    public static final int express_stop_anim_up_out = 1778450448;
    public static final int express_stop_service_anim_in = 1778450449;
    public static final int express_task_open_enter = 1778450450;
    public static final int express_task_open_exit = 1778450451;
    public static final int express_wallpaper_close_enter = 1778450452;
    public static final int express_wallpaper_close_exit = 1778450453;

    /**
     * Private so nothing can create an instance; every member is a static constant read through
     * the class name.
     */
    private R$anim() {
    }
}
