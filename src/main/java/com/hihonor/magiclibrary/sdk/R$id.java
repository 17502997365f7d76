/*
 * Maps view identifier names to int values: a layout resource assigns one of these ids to a view,
 * and code gets that view back by passing the same number to findViewById on the inflated
 * hierarchy. The number must match between the layout and the searching code. Since each field is
 * a compile-time constant copied into readers at build time, callers see a renumbering only once
 * they are rebuilt.
 */
package com.hihonor.magiclibrary.sdk;

/**
 * The main run, from Button_cloud (2131296264) to vp_guide_dialog (2131298014), rises in the same
 * order as the names sort by character code. That order puts the capitalised Button_cloud,
 * Button_refresh and MoreRecommendTv first, before action_extend_icon. Two shorter groups follow,
 * each ascending on its own, from header_view (2131296845) to shortcuts_view and from
 * folder_app_container_empty_img (2131296811) to sv_guide_content. Their values interleave with
 * the main run. For example, folder_app_view (2131296812) and folder_expand_layout (2131296814)
 * bracket folder_container (2131296813), so the fields cannot be treated as one sorted list.
 */
public final class R$id {
    /**
     * @hide
     */
    public static final int Button_cloud = 2131296264;

    /**
     * @hide
     */
    public static final int Button_refresh = 2131296265;

    /**
     * @hide
     */
    public static final int MoreRecommendTv = 2131296269;

    /**
     * @hide
     */
    public static final int action_extend_icon = 2131296324;

    /**
     * @hide
     */
    public static final int action_icon = 2131296325;

    /**
     * @hide
     */
    public static final int action_name = 2131296332;

    /**
     * @hide
     */
    public static final int actions_view = 2131296335;

    /**
     * @hide
     */
    public static final int app_name_text = 2131296450;

    /**
     * @hide
     */
    public static final int app_resource_view = 2131296451;

    /**
     * @hide
     */
    public static final int app_stack_view = 2131296454;

    /**
     * @hide
     */
    public static final int bubble_text = 2131296528;

    /**
     * @hide
     */
    public static final int button_detail = 2131296536;

    /**
     * @hide
     */
    public static final int cancel_btn = 2131296544;

    /**
     * @hide
     */
    public static final int checkFolderLayout_2x2 = 2131296585;

    /**
     * @hide
     */
    public static final int checkFolderLayout_3x3 = 2131296586;

    /**
     * @hide
     */
    public static final int deep_shortcuts = 2131296663;

    /**
     * @hide
     */
    public static final int deep_shortcuts_scrollbar = 2131296664;

    /**
     * @hide
     */
    public static final int deep_shortcuts_scrollview = 2131296665;

    /**
     * @hide
     */
    public static final int dialog_guide_rl = 2131296686;

    /**
     * @hide
     */
    public static final int dialog_guide_view_container = 2131296687;

    /**
     * @hide
     */
    public static final int divider = 2131296702;

    /**
     * @hide
     */
    public static final int empty_view = 2131296723;

    /**
     * @hide
     */
    public static final int expand_folder_content_layout = 2131296741;

    /**
     * @hide
     */
    public static final int expand_folder_divider = 2131296742;

    /**
     * @hide
     */
    public static final int expand_folder_text_title = 2131296743;

    /**
     * @hide
     */
    public static final int expand_folder_title_layout = 2131296744;

    /**
     * @hide
     */
    public static final int expand_folder_viewPager = 2131296745;

    /**
     * @hide
     */
    public static final int expand_folder_vp_background_real = 2131296746;

    /**
     * @hide
     */
    public static final int folder_container = 2131296813;

    /**
     * @hide
     */
    public static final int folder_layout_stub = 2131296817;

    /**
     * @hide
     */
    public static final int folder_title = 2131296819;

    /**
     * @hide
     */
    public static final int frame_icon = 2131296823;

    /**
     * @hide
     */
    public static final int gesture_lottie = 2131296825;

    /**
     * @hide
     */
    public static final int guideline = 2131296838;

    /**
     * @hide
     */
    public static final int hifolder_container = 2131296851;

    /**
     * @hide
     */
    public static final int hifolder_head = 2131296852;

    /**
     * @hide
     */
    public static final int home_view = 2131296888;

    /**
     * @hide
     */
    public static final int icon = 2131297096;

    /**
     * @hide
     */
    public static final int icon_view = 2131297100;

    /**
     * @hide
     */
    public static final int indicator_introduce = 2131297135;

    /**
     * @hide
     */
    public static final int ivFolderLayout_2x2 = 2131297149;

    /**
     * @hide
     */
    public static final int ivFolderLayout_3x3 = 2131297150;

    /**
     * @hide
     */
    public static final int layout_suggest_folder = 2131297180;

    /**
     * @hide
     */
    public static final int magic_library_blur_bottom_container = 2131297239;

    /**
     * @hide
     */
    public static final int magic_library_drag_animator = 2131297240;

    /**
     * @hide
     */
    public static final int magic_library_drag_offset = 2131297241;

    /**
     * @hide
     */
    public static final int magic_library_drag_shrink = 2131297242;

    /**
     * @hide
     */
    public static final int magic_library_draglayer_blurview = 2131297243;

    /**
     * @hide
     */
    public static final int magic_library_folder_choice_layout = 2131297244;

    /**
     * @hide
     */
    public static final int magic_library_folder_layout = 2131297245;

    /**
     * @hide
     */
    public static final int magic_library_item_rl = 2131297246;

    /**
     * @hide
     */
    public static final int magic_library_ll_general = 2131297247;

    /**
     * @hide
     */
    public static final int magic_library_ll_setting_content = 2131297248;

    /**
     * @hide
     */
    public static final int magic_library_setting_blur_pattern = 2131297249;

    /**
     * @hide
     */
    public static final int magic_library_setting_layout_root = 2131297250;

    /**
     * @hide
     */
    public static final int magic_library_setting_scroll = 2131297251;

    /**
     * @hide
     */
    public static final int magic_library_setting_tool_bar_container = 2131297252;

    /**
     * @hide
     */
    public static final int magic_library_setting_top_blur_pattern = 2131297253;

    /**
     * @hide
     */
    public static final int magic_library_switch = 2131297254;

    /**
     * @hide
     */
    public static final int magic_library_switch_content = 2131297255;

    /**
     * @hide
     */
    public static final int magic_library_switch_title = 2131297256;

    /**
     * @hide
     */
    public static final int main_container_layout = 2131297262;

    /**
     * @hide
     */
    public static final int main_frame_layout = 2131297264;

    /**
     * @hide
     */
    public static final int message_tv = 2131297295;

    /**
     * @hide
     */
    public static final int next_btn = 2131297385;

    /**
     * @hide
     */
    public static final int normal_app_container = 2131297396;

    /**
     * @hide
     */
    public static final int null_view = 2131297403;

    /**
     * @hide
     */
    public static final int out_of_box_btn_linear = 2131297421;

    /**
     * @hide
     */
    public static final int placeholder_card_1_view = 2131297448;

    /**
     * @hide
     */
    public static final int placeholder_card_2_view = 2131297449;

    /**
     * @hide
     */
    public static final int placeholder_card_view = 2131297450;

    /**
     * @hide
     */
    public static final int preview_folder_container = 2131297454;

    /**
     * @hide
     */
    public static final int recycler_view_suggest = 2131297484;

    /**
     * @hide
     */
    public static final int result_app_list = 2131297497;

    /**
     * @hide
     */
    public static final int rv_app_list = 2131297525;

    /**
     * @hide
     */
    public static final int search_back_img = 2131297560;

    /**
     * @hide
     */
    public static final int search_back_layout = 2131297561;

    /**
     * @hide
     */
    public static final int search_bar = 2131297563;

    /**
     * @hide
     */
    public static final int search_bar_view = 2131297564;

    /**
     * @hide
     */
    public static final int search_detail = 2131297567;

    /**
     * @hide
     */
    public static final int search_more_tv = 2131297571;

    /**
     * @hide
     */
    public static final int search_setting_img = 2131297573;

    /**
     * @hide
     */
    public static final int search_setting_layout = 2131297574;

    /**
     * @hide
     */
    public static final int selection_btn = 2131297653;

    /**
     * @hide
     */
    public static final int stack_view_container = 2131297718;

    /**
     * @hide
     */
    public static final int tvFolderLayout_2x2 = 2131297885;

    /**
     * @hide
     */
    public static final int tvFolderLayout_3x3 = 2131297886;

    /**
     * @hide
     */
    public static final int tv_app_name = 2131297892;

    /**
     * @hide
     */
    public static final int tv_information_title = 2131297916;

    /**
     * @hide
     */
    public static final int tv_introduce_desc = 2131297918;

    /**
     * @hide
     */
    public static final int tv_introduce_title = 2131297919;

    /**
     * @hide
     */
    public static final int understand_btn = 2131297975;

    /**
     * @hide
     */
    public static final int view_app_flag = 2131297993;

    /**
     * @hide
     */
    public static final int view_download_flag = 2131297995;

    /**
     * @hide
     */
    public static final int view_icon = 2131297996;

    /**
     * @hide
     */
    public static final int view_quick_index = 2131298002;

    /**
     * @hide
     */
    public static final int view_red_dot_badge = 2131298003;

    /**
     * @hide
     */
    public static final int vp_guide_dialog = 2131298014;

    /**
     * @hide
     */
    public static final int header_view = 2131296845;

    /**
     * @hide
     */
    public static final int item_layout = 2131297147;

    /**
     * @hide
     */
    public static final int selection_tv = 2131297654;

    /**
     * @hide
     */
    public static final int selection_view = 2131297656;

    /**
     * @hide
     */
    public static final int shortcuts_view = 2131297669;

    /**
     * @hide
     */
    public static final int folder_app_container_empty_img = 2131296811;

    /**
     * @hide
     */
    public static final int folder_app_view = 2131296812;

    /**
     * @hide
     */
    public static final int folder_expand_layout = 2131296814;

    /**
     * @hide
     */
    public static final int folder_frame_layout = 2131296815;

    /**
     * @hide
     */
    public static final int folder_item_layout = 2131296816;

    /**
     * @hide
     */
    public static final int folder_suggest_app_view = 2131296818;

    /**
     * @hide
     */
    public static final int home_recycle = 2131296887;

    /**
     * @hide
     */
    public static final int ll_action_icon_content = 2131297199;

    /**
     * @hide
     */
    public static final int menu_popup_container = 2131297293;

    /**
     * @hide
     */
    public static final int noscroll_recycler_view = 2131297397;

    /**
     * @hide
     */
    public static final int sv_guide_content = 2131297749;

    /**
     * Private and empty, so no R$id object can be made; every member is a static constant reached
     * through the class name. The class is final as well, so it cannot be extended.
     */
    private R$id() {
    }
}
