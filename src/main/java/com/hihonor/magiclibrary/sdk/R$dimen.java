/*
 * Maps dimension resource names to int identifiers, which callers hand to dimension lookups such
 * as getDimension or getDimensionPixelSize on the platform's Resources. The fields store
 * identifiers, not sizes: a name such as dp_10 or magic_library_ui_12_dip fixes nothing here about
 * the measured value, which lives in the resource itself. Each field is a compile-time constant,
 * so its number is copied into calling classes when they compile, and any change needs those
 * classes rebuilt.
 */
package com.hihonor.magiclibrary.sdk;

/**
 * Fields are declared in ascending numeric order. The first seven, from
 * bg_popup_header_padding_single_item (2131165298) to list_item_layout_height (2131166183), are
 * spread apart. From magic_librarNy_bg_popup_item_width_min at 2131166279, each following field is
 * exactly one higher, ending with magic_library_unreadnum_infosign_scale at 2131166357. Names must
 * be typed exactly as written. Several come as families that differ only by suffix, such as
 * magic_library_app_item_decoration_2_2_padding with _fold, _pad_h and _pad_v. Each is a separate
 * identifier, and choosing among them is left to the code that reads them.
 */
public final class R$dimen {
    /**
     * @hide
     */
    public static final int bg_popup_header_padding_single_item = 2131165298;

    /**
     * @hide
     */
    public static final int dp_10 = 2131165373;

    /**
     * @hide
     */
    public static final int dp_12 = 2131165377;

    /**
     * @hide
     */
    public static final int dp_4 = 2131165387;

    /**
     * @hide
     */
    public static final int folder_layout_imageview_height = 2131165408;

    /**
     * @hide
     */
    public static final int folder_layout_imageview_width = 2131165409;

    /**
     * @hide
     */
    public static final int list_item_layout_height = 2131166183;

    /**
     * @hide
     */
    public static final int magic_librarNy_bg_popup_item_width_min = 2131166279;

    /**
     * @hide
     */
    public static final int magic_library_app_item_decoration_2_2_middle = 2131166280;

    /**
     * @hide
     */
    public static final int magic_library_app_item_decoration_2_2_middle_fold = 2131166281;

    /**
     * @hide
     */
    public static final int magic_library_app_item_decoration_2_2_middle_pad_h = 2131166282;

    /**
     * @hide
     */
    public static final int magic_library_app_item_decoration_2_2_middle_pad_v = 2131166283;

    /**
     * @hide
     */
    public static final int magic_library_app_item_decoration_2_2_padding = 2131166284;

    /**
     * @hide
     */
    public static final int magic_library_app_item_decoration_2_2_padding_fold = 2131166285;

    /**
     * @hide
     */
    public static final int magic_library_app_item_decoration_2_2_padding_pad_h = 2131166286;

    /**
     * @hide
     */
    public static final int magic_library_app_item_decoration_2_2_padding_pad_v = 2131166287;

    /**
     * @hide
     */
    public static final int magic_library_app_item_decoration_default_middle_h = 2131166288;

    /**
     * @hide
     */
    public static final int magic_library_app_item_decoration_default_middle_pad = 2131166289;

    /**
     * @hide
     */
    public static final int magic_library_app_item_decoration_default_middle_v = 2131166290;

    /**
     * @hide
     */
    public static final int magic_library_app_item_decoration_default_padding_h = 2131166291;

    /**
     * @hide
     */
    public static final int magic_library_app_item_decoration_default_padding_v = 2131166292;

    /**
     * @hide
     */
    public static final int magic_library_badge_margin_top = 2131166293;

    /**
     * @hide
     */
    public static final int magic_library_bg_popup_header_icon_margin = 2131166294;

    /**
     * @hide
     */
    public static final int magic_library_bg_popup_header_icon_size = 2131166295;

    /**
     * @hide
     */
    public static final int magic_library_bg_popup_header_image_text_spacing = 2131166296;

    /**
     * @hide
     */
    public static final int magic_library_bg_popup_header_item_height = 2131166297;

    /**
     * @hide
     */
    public static final int magic_library_bg_popup_header_item_space = 2131166298;

    /**
     * @hide
     */
    public static final int magic_library_bg_popup_header_margin_end = 2131166299;

    /**
     * @hide
     */
    public static final int magic_library_bg_popup_image_margin_end = 2131166300;

    /**
     * @hide
     */
    public static final int magic_library_bg_popup_item_height = 2131166301;

    /**
     * @hide
     */
    public static final int magic_library_bg_popup_item_width_ps = 2131166302;

    /**
     * @hide
     */
    public static final int magic_library_card_extent_height = 2131166303;

    /**
     * @hide
     */
    public static final int magic_library_card_item_decoration = 2131166304;

    /**
     * @hide
     */
    public static final int magic_library_card_item_decoration_pad = 2131166305;

    /**
     * @hide
     */
    public static final int magic_library_card_placeholder_size = 2131166306;

    /**
     * @hide
     */
    public static final int magic_library_custom_navigation_deskspot_normal_width = 2131166307;

    /**
     * @hide
     */
    public static final int magic_library_custom_point_navigation_space_long = 2131166308;

    /**
     * @hide
     */
    public static final int magic_library_customizeNumSize_fold = 2131166309;

    /**
     * @hide
     */
    public static final int magic_library_deep_shortcut_divider_margin_left_card = 2131166310;

    /**
     * @hide
     */
    public static final int magic_library_deep_shortcut_icon_size = 2131166311;

    /**
     * @hide
     */
    public static final int magic_library_deep_shortcuts_elevation = 2131166312;

    /**
     * @hide
     */
    public static final int magic_library_deep_shortcuts_start_drag_threshold = 2131166313;

    /**
     * @hide
     */
    public static final int magic_library_deep_shortcuts_text_padding_start = 2131166314;

    /**
     * @hide
     */
    public static final int magic_library_dragViewOffsetX = 2131166315;

    /**
     * @hide
     */
    public static final int magic_library_dragViewOffsetY = 2131166316;

    /**
     * @hide
     */
    public static final int magic_library_empty_margin_top = 2131166317;

    /**
     * @hide
     */
    public static final int magic_library_excpand_margin_recommend_other_gap = 2131166318;

    /**
     * @hide
     */
    public static final int magic_library_folder_hifolder_margin_xs = 2131166319;

    /**
     * @hide
     */
    public static final int magic_library_folder_hifolder_refresh_padding = 2131166320;

    /**
     * @hide
     */
    public static final int magic_library_folder_item_decoration = 2131166321;

    /**
     * @hide
     */
    public static final int magic_library_folder_item_title_height = 2131166322;

    /**
     * @hide
     */
    public static final int magic_library_folder_item_title_top = 2131166323;

    /**
     * @hide
     */
    public static final int magic_library_folder_placeholder_size = 2131166324;

    /**
     * @hide
     */
    public static final int magic_library_folder_point_navigation_start_y = 2131166325;

    /**
     * @hide
     */
    public static final int magic_library_folder_qucik_navigation_height = 2131166326;

    /**
     * @hide
     */
    public static final int magic_library_folder_recommend_app_icon_size = 2131166327;

    /**
     * @hide
     */
    public static final int magic_library_folder_recommend_app_item_height = 2131166328;

    /**
     * @hide
     */
    public static final int magic_library_folder_recommend_app_item_width = 2131166329;

    /**
     * @hide
     */
    public static final int magic_library_folder_recommend_app_text_size = 2131166330;

    /**
     * @hide
     */
    public static final int magic_library_folder_recommend_gap = 2131166331;

    /**
     * @hide
     */
    public static final int magic_library_folder_recommend_maxpadding = 2131166332;

    /**
     * @hide
     */
    public static final int magic_library_folder_recommend_other_start = 2131166333;

    /**
     * @hide
     */
    public static final int magic_library_folder_recommend_phone_start = 2131166334;

    /**
     * @hide
     */
    public static final int magic_library_folder_recommend_title_height = 2131166335;

    /**
     * @hide
     */
    public static final int magic_library_folder_recommend_title_icon_size = 2131166336;

    /**
     * @hide
     */
    public static final int magic_library_folder_recommend_title_text_size = 2131166337;

    /**
     * @hide
     */
    public static final int magic_library_indicator_gap = 2131166338;

    /**
     * @hide
     */
    public static final int magic_library_indicator_size = 2131166339;

    /**
     * @hide
     */
    public static final int magic_library_indicator_unselect_size = 2131166340;

    /**
     * @hide
     */
    public static final int magic_library_popup_arrow_horizontal_center_end = 2131166341;

    /**
     * @hide
     */
    public static final int magic_library_popup_arrow_horizontal_center_start = 2131166342;

    /**
     * @hide
     */
    public static final int magic_library_popup_arrow_vertical_offset = 2131166343;

    /**
     * @hide
     */
    public static final int magic_library_popup_item_divider_height = 2131166344;

    /**
     * @hide
     */
    public static final int magic_library_popup_items_spacing = 2131166345;

    /**
     * @hide
     */
    public static final int magic_library_popup_padding_right = 2131166346;

    /**
     * @hide
     */
    public static final int magic_library_popup_padding_start = 2131166347;

    /**
     * @hide
     */
    public static final int magic_library_stack_view_red_margin = 2131166348;

    /**
     * @hide
     */
    public static final int magic_library_stack_view_red_size = 2131166349;

    /**
     * @hide
     */
    public static final int magic_library_stack_view_red_text_size = 2131166350;

    /**
     * @hide
     */
    public static final int magic_library_ui_12_dip = 2131166351;

    /**
     * @hide
     */
    public static final int magic_library_ui_16_dip = 2131166352;

    /**
     * @hide
     */
    public static final int magic_library_ui_18_dip = 2131166353;

    /**
     * @hide
     */
    public static final int magic_library_ui_2_dip = 2131166354;

    /**
     * @hide
     */
    public static final int magic_library_ui_5_dip = 2131166355;

    /**
     * @hide
     */
    public static final int magic_library_unreadnum_infosign_fold_scale = 2131166356;

    /**
     * @hide
     */
    public static final int magic_library_unreadnum_infosign_scale = 2131166357;

    /**
     * Private and empty: it exists only so that no R$dimen object can be created, since every
     * member is a static constant read through the class name. Because the class is also final, no
     * subclass can add dimensions to it.
     */
    private R$dimen() {
    }
}
