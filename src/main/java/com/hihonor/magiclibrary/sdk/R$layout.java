/*
 * Maps layout resource names to int identifiers that code passes to a layout inflater or
 * setContentView to build view hierarchies. Views inside those hierarchies are then found through
 * the ids in R$id. The constants are compile-time values copied into callers, so only code rebuilt
 * against a new number sees it.
 */
package com.hihonor.magiclibrary.sdk;

/**
 * The two dialog-guide layouts come first at 2131493246 and 2131493249. From
 * magic_library_drop_screen_selection at 2131493255, each field is exactly one higher than the
 * previous, ending with magic_library_view_search_layout at 2131493289. That gives thirty-five
 * consecutive identifiers with no gaps.
 */
public final class R$layout {
    /**
     * @hide
     */
    public static final int item_hilibrary_dialog_guide_page = 2131493246;

    /**
     * @hide
     */
    public static final int layout_hilibrary_dialog_guide = 2131493249;

    /**
     * @hide
     */
    public static final int magic_library_drop_screen_selection = 2131493255;

    /**
     * @hide
     */
    public static final int magic_library_folder_expand_fragment_layout = 2131493256;

    /**
     * @hide
     */
    public static final int magic_library_folder_expand_home_layout = 2131493257;

    /**
     * @hide
     */
    public static final int magic_library_folder_expand_item_layout = 2131493258;

    /**
     * @hide
     */
    public static final int magic_library_folder_expand_more_recommend = 2131493259;

    /**
     * @hide
     */
    public static final int magic_library_folder_full_item_layout = 2131493260;

    /**
     * @hide
     */
    public static final int magic_library_folder_item_layout = 2131493261;

    /**
     * @hide
     */
    public static final int magic_library_folder_layout = 2131493262;

    /**
     * @hide
     */
    public static final int magic_library_folder_layout_choice_view = 2131493263;

    /**
     * @hide
     */
    public static final int magic_library_folder_preview_container = 2131493264;

    /**
     * @hide
     */
    public static final int magic_library_folder_preview_item_layout = 2131493265;

    /**
     * @hide
     */
    public static final int magic_library_header_item = 2131493266;

    /**
     * @hide
     */
    public static final int magic_library_header_single_item = 2131493267;

    /**
     * @hide
     */
    public static final int magic_library_home_view_layout = 2131493268;

    /**
     * @hide
     */
    public static final int magic_library_icon_view_with_appflag = 2131493269;

    /**
     * @hide
     */
    public static final int magic_library_item_empty_placeholder = 2131493270;

    /**
     * @hide
     */
    public static final int magic_library_item_more_search = 2131493271;

    /**
     * @hide
     */
    public static final int magic_library_item_search_result = 2131493272;

    /**
     * @hide
     */
    public static final int magic_library_layout_folder_suggest = 2131493273;

    /**
     * @hide
     */
    public static final int magic_library_layout_folder_suggest_preview = 2131493274;

    /**
     * @hide
     */
    public static final int magic_library_layout_item_suggest = 2131493275;

    /**
     * @hide
     */
    public static final int magic_library_layout_item_suggest_preview = 2131493276;

    /**
     * @hide
     */
    public static final int magic_library_main_pager_view_layout = 2131493277;

    /**
     * @hide
     */
    public static final int magic_library_menu_deep_shortcut = 2131493278;

    /**
     * @hide
     */
    public static final int magic_library_menu_shortcuts_item = 2131493279;

    /**
     * @hide
     */
    public static final int magic_library_normal_app_view_layout = 2131493280;

    /**
     * @hide
     */
    public static final int magic_library_popup_container = 2131493281;

    /**
     * @hide
     */
    public static final int magic_library_popup_container_header = 2131493282;

    /**
     * @hide
     */
    public static final int magic_library_search_bar_view_layout = 2131493283;

    /**
     * @hide
     */
    public static final int magic_library_setting = 2131493284;

    /**
     * @hide
     */
    public static final int magic_library_setting_10_item = 2131493285;

    /**
     * @hide
     */
    public static final int magic_library_setting_item = 2131493286;

    /**
     * @hide
     */
    public static final int magic_library_stack_app_view_layout = 2131493287;

    /**
     * @hide
     */
    public static final int magic_library_transition_hifolder_item = 2131493288;

    /**
     * @hide
     */
    public static final int magic_library_view_search_layout = 2131493289;

    /**
     * Private and empty, so R$layout cannot be instantiated; the class is final and holds only
     * static constants.
     */
    private R$layout() {
    }
}
