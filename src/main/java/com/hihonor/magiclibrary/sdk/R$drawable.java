/*
 * Maps drawable resource names to int identifiers, which callers pass to drawable lookups such as
 * getDrawable on the platform's Context or Resources, or to a view's setImageResource. Each field
 * is a compile-time constant whose value is copied into every class that reads it, so renumbering
 * one means rebuilding those classes. Names such as folder_layout_normal_2x2 and
 * folder_layout_pad_v_3x4 form families; choosing among them is left to the reading code.
 */
package com.hihonor.magiclibrary.sdk;

/**
 * Declaration order is not numeric order. The fields rise from folder_layout_flip_2x2 (2131230925)
 * to radius_bg_hilibrary_dialog_guide (2131233022), and the magic_library_ run inside that climbs
 * by one per field, from 2131232810 to 2131232845. The last three fields break the pattern:
 * click_effect_color is 2131230870, bg_magic_library_back_selector is 2131230825 and shape_back_bg
 * is 2131233073. Any lookup that walks these fields must therefore not assume they are sorted by
 * value.
 */
public final class R$drawable {

    /**
     * @hide
     */
    public static final int folder_layout_flip_2x2 = 2131230925;

    /**
     * @hide
     */
    public static final int folder_layout_flip_3x3 = 2131230926;

    /**
     * @hide
     */
    public static final int folder_layout_normal_2x2 = 2131230927;

    /**
     * @hide
     */
    public static final int folder_layout_normal_3x3 = 2131230928;

    /**
     * @hide
     */
    public static final int folder_layout_pad_h_2x2 = 2131230929;

    /**
     * @hide
     */
    public static final int folder_layout_pad_h_3x4 = 2131230930;

    /**
     * @hide
     */
    public static final int folder_layout_pad_v_2x2 = 2131230931;

    /**
     * @hide
     */
    public static final int folder_layout_pad_v_3x4 = 2131230932;

    /**
     * @hide
     */
    public static final int ic_top_back = 2131231624;

    /**
     * @hide
     */
    public static final int ic_top_setting = 2131231625;

    /**
     * @hide
     */
    public static final int magic_def_app_icon_background = 2131232795;

    /**
     * @hide
     */
    public static final int magic_library_alpha_checked_bg = 2131232810;

    /**
     * @hide
     */
    public static final int magic_library_app_item_preview_bg = 2131232811;

    /**
     * @hide
     */
    public static final int magic_library_back_sharp = 2131232812;

    /**
     * @hide
     */
    public static final int magic_library_bg_placeholder_1 = 2131232813;

    /**
     * @hide
     */
    public static final int magic_library_bg_placeholder_2 = 2131232814;

    /**
     * @hide
     */
    public static final int magic_library_curvature_bg_drawable = 2131232815;

    /**
     * @hide
     */
    public static final int magic_library_deep_shortcut_item_background = 2131232816;

    /**
     * @hide
     */
    public static final int magic_library_def_app_icon = 2131232817;

    /**
     * @hide
     */
    public static final int magic_library_doppelganger_app = 2131232818;

    /**
     * @hide
     */
    public static final int magic_library_doppelganger_app_menu_view = 2131232819;

    /**
     * @hide
     */
    public static final int magic_library_fastscroll_lable = 2131232820;

    /**
     * @hide
     */
    public static final int magic_library_ic_back = 2131232821;

    /**
     * @hide
     */
    public static final int magic_library_ic_continuity_folder_2_2_download = 2131232822;

    /**
     * @hide
     */
    public static final int magic_library_ic_continuity_folder_default_big_download = 2131232823;

    /**
     * @hide
     */
    public static final int magic_library_ic_continuity_folder_default_download = 2131232824;

    /**
     * @hide
     */
    public static final int magic_library_ic_no_result = 2131232825;

    /**
     * @hide
     */
    public static final int magic_library_ic_public_delete = 2131232826;

    /**
     * @hide
     */
    public static final int magic_library_ic_public_remove = 2131232827;

    /**
     * @hide
     */
    public static final int magic_library_ic_public_screencast = 2131232828;

    /**
     * @hide
     */
    public static final int magic_library_ic_public_share = 2131232829;

    /**
     * @hide
     */
    public static final int magic_library_ic_public_show_details = 2131232830;

    /**
     * @hide
     */
    public static final int magic_library_ic_recommend_more = 2131232831;

    /**
     * @hide
     */
    public static final int magic_library_ic_recommend_refresh = 2131232832;

    /**
     * @hide
     */
    public static final int magic_library_ic_recommend_setting = 2131232833;

    /**
     * @hide
     */
    public static final int magic_library_market_download_pause = 2131232834;

    /**
     * @hide
     */
    public static final int magic_library_menu_curvature_bg_drawable = 2131232835;

    /**
     * @hide
     */
    public static final int magic_library_new_app_notice = 2131232836;

    /**
     * @hide
     */
    public static final int magic_library_rebot = 2131232837;

    /**
     * @hide
     */
    public static final int magic_library_shape_bg_oval_blue = 2131232838;

    /**
     * @hide
     */
    public static final int magic_library_shape_bg_oval_blue_menu_view = 2131232839;

    /**
     * @hide
     */
    public static final int magic_library_shape_bg_oval_red = 2131232840;

    /**
     * @hide
     */
    public static final int magic_library_shape_unread_number = 2131232841;

    /**
     * @hide
     */
    public static final int magic_library_suggest_item_preview_bg = 2131232842;

    /**
     * @hide
     */
    public static final int magic_library_vp_bg_scrolling = 2131232843;

    /**
     * @hide
     */
    public static final int magic_lirary_second_default = 2131232844;

    /**
     * @hide
     */
    public static final int magic_lirary_third_default = 2131232845;

    /**
     * @hide
     */
    public static final int navigation_deskspot_normal = 2131232995;

    /**
     * @hide
     */
    public static final int radius_bg_hilibrary_dialog_guide = 2131233022;

    /**
     * @hide
     */
    public static final int click_effect_color = 2131230870;


    /**
     * @hide
     */
    public static final int bg_magic_library_back_selector = 2131230825;

    /**
     * @hide
     */
    public static final int shape_back_bg = 2131233073;

    /**
     * Private and empty, so R$drawable cannot be instantiated from outside; all members are
     * static. The final modifier on the class keeps subclasses from adding drawables under this
     * name.
     */
    private R$drawable() {
    }
}
