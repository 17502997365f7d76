/*
 * Maps color resource names to int identifiers that callers pass to color lookups on the
 * platform's Resources or Context. Every field is a static final int initialised with a literal,
 * so Java copies the value into each class that reads it at compile time. A changed number here
 * reaches already compiled callers only once they are rebuilt.
 */
package com.hihonor.magiclibrary.sdk;

/**
 * A top-level final class whose name contains a dollar sign, so code reaches it as R$color rather
 * than through a nested class. Fields appear in ascending numeric order. The three names without
 * the magic_library_ prefix come first and sit in a lower block, from 2131099765 to 2131099782.
 * From magic_library_accent at 2131101743, each field is exactly one higher than the one before,
 * ending with magic_library_white at 2131101774.
 */
public final class R$color {
    /**
     * @hide
     */
    public static final int card_folder_preview_default_second_fill_color = 2131099765;

    /**
     * @hide
     */
    public static final int card_folder_preview_default_third_fill_color = 2131099766;

    /**
     * @hide
     */
    public static final int colorCardBg2 = 2131099782;

    /**
     * @hide
     */
    public static final int magic_library_accent = 2131101743;

    /**
     * @hide
     */
    public static final int magic_library_bubble_dark_background = 2131101744;

    /**
     * @hide
     */
    public static final int magic_library_bubble_white = 2131101745;

    /**
     * @hide
     */
    public static final int magic_library_card_folder_background_without_blur = 2131101746;

    /**
     * @hide
     */
    public static final int magic_library_card_folder_preview_second_color = 2131101747;

    /**
     * @hide
     */
    public static final int magic_library_card_folder_preview_second_color_1 = 2131101748;

    /**
     * @hide
     */
    public static final int magic_library_card_folder_preview_second_span_color = 2131101749;

    /**
     * @hide
     */
    public static final int magic_library_card_folder_preview_third_color = 2131101750;

    /**
     * @hide
     */
    public static final int magic_library_card_folder_preview_third_color_1 = 2131101751;

    /**
     * @hide
     */
    public static final int magic_library_card_folder_preview_third_span_color = 2131101752;

    /**
     * @hide
     */
    public static final int magic_library_card_preview_placeholder_color = 2131101753;

    /**
     * @hide
     */
    public static final int magic_library_custom_black_color = 2131101754;

    /**
     * @hide
     */
    public static final int magic_library_custom_folder_bg_color_lite = 2131101755;

    /**
     * @hide
     */
    public static final int magic_library_custom_white = 2131101756;

    /**
     * @hide
     */
    public static final int magic_library_custom_white_color = 2131101757;

    /**
     * @hide
     */
    public static final int magic_library_deep_shortcut_text_primary_color = 2131101758;

    /**
     * @hide
     */
    public static final int magic_library_default_blue = 2131101759;

    /**
     * @hide
     */
    public static final int magic_library_default_shadow_color = 2131101760;

    /**
     * @hide
     */
    public static final int magic_library_default_text_color = 2131101761;

    /**
     * @hide
     */
    public static final int magic_library_disable_app_second_color = 2131101762;

    /**
     * @hide
     */
    public static final int magic_library_disable_app_third_color = 2131101763;

    /**
     * @hide
     */
    public static final int magic_library_expand_folder_indicator_unselected = 2131101764;

    /**
     * @hide
     */
    public static final int magic_library_icon_color_filter = 2131101765;

    /**
     * @hide
     */
    public static final int magic_library_magic_mask_thin_translucent = 2131101766;

    /**
     * @hide
     */
    public static final int magic_library_menu_bg_layer = 2131101767;

    /**
     * @hide
     */
    public static final int magic_library_menu_click_effect_color = 2131101768;

    /**
     * @hide
     */
    public static final int magic_library_parent_control_icon_mask = 2131101769;

    /**
     * @hide
     */
    public static final int magic_library_pop_text_color = 2131101770;

    /**
     * @hide
     */
    public static final int magic_library_popup_list_divider_color = 2131101771;

    /**
     * @hide
     */
    public static final int magic_library_red_dot = 2131101772;

    /**
     * @hide
     */
    public static final int magic_library_shortcut_item_background = 2131101773;

    /**
     * @hide
     */
    public static final int magic_library_white = 2131101774;

    /**
     * Private and empty, so no R$color object can be created from outside; none is needed, because
     * every member is static. Since the class is also final, it cannot be extended to add colors
     * under the same name.
     */
    private R$color() {
    }
}
