/*
 * Assigns an integer id to each drawable resource of the express module, covering backgrounds,
 * selectors, icons, banner images and shapes, so views and adapters can refer to them in calls
 * such as setImageResource or setBackgroundResource. The ids run contiguously from 1778712576 in
 * name order and occupy the block 65536 above R$dimen's first value. Like every class in this
 * package it is a final holder of static int constants with a private constructor.
 */
package com.hihonor.express;

/**
 * Holds 202 constants; the last, zhontong, is 1778712576 + 201 = 1778712777, which stays well
 * below R$id's first value of 1778778112, so no drawable id equals an id elsewhere in these
 * classes.
 */
public final class R$drawable {
    /**
     * The background_f_express_ prefix gathers 24 entries together only through sorting; within
     * it, background_f_express_card (1778712577) precedes background_f_express_card_inset and
     * background_f_express_card_selector because a name comes before any longer name it prefixes.
     */
    public static final int background_f_express_bg_shape = 1778712576;
    public static final int background_f_express_card = 1778712577;
    public static final int background_f_express_card_inset = 1778712578;
    public static final int background_f_express_card_selector = 1778712579;
    public static final int background_f_express_click_rm_selector = 1778712580;
    public static final int background_f_express_click_selector = 1778712581;
    public static final int background_f_express_detail_selector = 1778712582;
    public static final int background_f_express_dialog_bg_shape = 1778712583;
    /**
     * background_f_express_h_arrived_time_mask_selector precedes
     * background_f_express_h_arrived_time_text_mask_selector because 'm' < 't' at the first
     * character where the two differ.
     */
    public static final int background_f_express_h_arrived_time_mask_selector = 1778712584;
    public static final int background_f_express_h_arrived_time_text_mask_selector = 1778712585;
    public static final int background_f_express_h_phone_mask_selector = 1778712586;
    public static final int background_f_express_h_phone_shape = 1778712587;
    public static final int background_f_express_h_send_mask_selector = 1778712588;
    public static final int background_f_express_h_send_shape = 1778712589;
    public static final int background_f_express_image_shape = 1778712590;
    public static final int background_f_express_item_tip_bg_selector = 1778712591;
    public static final int background_f_express_logistics_shape = 1778712592;
    public static final int background_f_express_menu = 1778712593;
    public static final int background_f_express_menu_bottom_rm_selector = 1778712594;
    public static final int background_f_express_menu_selector = 1778712595;
    public static final int background_f_express_menu_top_rm_selector = 1778712596;
    public static final int background_f_express_scan_click_selector = 1778712597;
    public static final int background_f_express_search_shape = 1778712598;
    public static final int background_f_express_send_selector = 1778712599;
    /**
     * Names starting with bg_ follow the background_ group since 'g' > 'a' at the second
     * character; a drawable and the selector that might reference it, such as
     * bg_express_item_press and selector_express_item_press (1778712759), are unrelated numbers.
     */
    public static final int bg_daily_press_refresh = 1778712600;
    public static final int bg_express_item_press = 1778712601;
    public static final int bg_express_item_radius_press = 1778712602;
    public static final int bg_express_logo_press = 1778712603;
    public static final int bg_express_search = 1778712604;
    public static final int bg_express_search_press = 1778712605;
    public static final int bg_network_tips_notice_hos = 1778712606;
    public static final int button_selector_borderless_magic = 1778712607;
    public static final int button_text_btn_default = 1778712608;
    public static final int button_text_btn_pressed = 1778712609;
    public static final int delivery_illustration_normal_exist_data = 1778712610;
    public static final int delivery_send_bg = 1778712611;
    /**
     * express_ic_loading and express_ic_search sort with the express_ names, not with the ic_
     * names further down, because only the first characters decide the position.
     */
    public static final int express_ic_loading = 1778712612;
    /**
     * express_ic_search (1778712613), ic_express_search (1778712634) and ic_f_express_search
     * (1778712651) are three distinct constants; code must name the exact one whose image it
     * wants, since their values differ.
     */
    public static final int express_ic_search = 1778712613;
    /**
     * The four banner entries happen to be consecutive, 1778712614 to 1778712617, only because
     * their names sort next to each other; a new name sorting between them would separate them.
     */
    public static final int express_list_banner1 = 1778712614;
    public static final int express_list_banner2 = 1778712615;
    public static final int express_list_banner3 = 1778712616;
    public static final int express_list_banner4 = 1778712617;
    public static final int express_select_back_bg = 1778712618;
    public static final int express_selector_banner_indicator = 1778712619;
    public static final int express_shape_back_bg_press = 1778712620;
    public static final int express_shape_bg_oval_magic_orange_10_item = 1778712621;
    public static final int f_express_item_menu = 1778712622;
    public static final int f_express_menu_write_selector = 1778712623;
    /**
     * ic_bind_mobile_phone_number (1778712624) and ic_unbind_mobile_phone_number (1778712669) are
     * far apart because 'b' and 'u' place them in different parts of the ic_ run.
     */
    public static final int ic_bind_mobile_phone_number = 1778712624;
    public static final int ic_check_express = 1778712625;
    public static final int ic_default_redius_vendor_logo = 1778712626;
    public static final int ic_default_vendor_logo = 1778712627;
    public static final int ic_dropdownarrow = 1778712628;
    public static final int ic_empty_data_hos = 1778712629;
    public static final int ic_express_blank_layer_filled = 1778712630;
    public static final int ic_express_check_layer_filled = 1778712631;
    public static final int ic_express_phone = 1778712632;
    public static final int ic_express_qrcode = 1778712633;
    public static final int ic_express_search = 1778712634;
    public static final int ic_express_search_delete = 1778712635;
    public static final int ic_express_searchview_public_scan = 1778712636;
    public static final int ic_express_send = 1778712637;
    public static final int ic_express_track = 1778712638;
    public static final int ic_express_truck = 1778712639;
    /**
     * The ic_f_express_ icons form their own run after ic_express_ because 'f' > 'e' at the fourth
     * character; ic_f_express_scan (1778712649) is followed directly by ic_f_express_scan_back.
     */
    public static final int ic_f_express_action_bar_back = 1778712640;
    public static final int ic_f_express_background_default = 1778712641;
    public static final int ic_f_express_delivery = 1778712642;
    public static final int ic_f_express_empty_no_logistics = 1778712643;
    public static final int ic_f_express_empty_no_search = 1778712644;
    public static final int ic_f_express_menu = 1778712645;
    public static final int ic_f_express_next = 1778712646;
    public static final int ic_f_express_phone = 1778712647;
    public static final int ic_f_express_qr_code = 1778712648;
    public static final int ic_f_express_scan = 1778712649;
    public static final int ic_f_express_scan_back = 1778712650;
    public static final int ic_f_express_search = 1778712651;
    public static final int ic_f_express_search_history_arrow_down = 1778712652;
    public static final int ic_f_express_search_history_delete = 1778712653;
    public static final int ic_f_express_title_about = 1778712654;
    public static final int ic_light_close = 1778712655;
    public static final int ic_light_open = 1778712656;
    public static final int ic_next_step_tertiary = 1778712657;
    public static final int ic_no_logistics_regular = 1778712658;
    public static final int ic_no_logistics_regular_new = 1778712659;
    public static final int ic_red_circle = 1778712660;
    public static final int ic_right_grey_hos = 1778712661;
    public static final int ic_scan_rect_bg = 1778712662;
    /**
     * ic_sim1 and ic_sim2 are adjacent (1778712663, 1778712664) and are separate from the
     * icsvg_public_sim1_ and icsvg_public_sim2_ drawables below.
     */
    public static final int ic_sim1 = 1778712663;
    public static final int ic_sim2 = 1778712664;
    public static final int ic_tips_hos = 1778712665;
    public static final int ic_tips_remind = 1778712666;
    public static final int ic_torch_off = 1778712667;
    public static final int ic_torch_on = 1778712668;
    public static final int ic_unbind_mobile_phone_number = 1778712669;
    public static final int ic_use_express_delivery = 1778712670;
    public static final int ic_use_express_delivery_layer_filled = 1778712671;
    public static final int ic_wlan_hos = 1778712672;
    /**
     * Several icsvg_ icons appear as a family of a base name plus _bold, _filled and _regular;
     * sorting places them in that order, e.g. icsvg_hnservice_card 1778712674, _card_bold 675,
     * _card_filled 676, _card_regular 677.
     */
    public static final int icsvg_hnservice_blank_filled = 1778712673;
    public static final int icsvg_hnservice_card = 1778712674;
    public static final int icsvg_hnservice_card_bold = 1778712675;
    public static final int icsvg_hnservice_card_filled = 1778712676;
    public static final int icsvg_hnservice_card_regular = 1778712677;
    public static final int icsvg_hnservice_check_filled = 1778712678;
    /**
     * The icsvg_hnservice_custom_add entries fall between icsvg_hnservice_custom (1778712679) and
     * icsvg_hnservice_custom_bold (1778712683) because '_a' sorts before '_b'.
     */
    public static final int icsvg_hnservice_custom = 1778712679;
    public static final int icsvg_hnservice_custom_add = 1778712680;
    public static final int icsvg_hnservice_custom_add_bold = 1778712681;
    public static final int icsvg_hnservice_custom_add_regular = 1778712682;
    public static final int icsvg_hnservice_custom_bold = 1778712683;
    public static final int icsvg_hnservice_custom_regular = 1778712684;
    public static final int icsvg_hnservice_delivery_filled = 1778712685;
    public static final int icsvg_hnservice_logistics = 1778712686;
    public static final int icsvg_hnservice_logistics_bold = 1778712687;
    public static final int icsvg_hnservice_logistics_regular = 1778712688;
    public static final int icsvg_hnservice_news_filled = 1778712689;
    public static final int icsvg_hnservice_service = 1778712690;
    public static final int icsvg_hnservice_service_bold = 1778712691;
    public static final int icsvg_hnservice_service_filled = 1778712692;
    /**
     * icsvg_hnservice_servicecenter (1778712693) and its variants precede
     * icsvg_hnservice_servie_regular (1778712697), since at the first differing character 'c' <
     * 'e'.
     */
    public static final int icsvg_hnservice_servicecenter = 1778712693;
    public static final int icsvg_hnservice_servicecenter_bold = 1778712694;
    public static final int icsvg_hnservice_servicecenter_filled = 1778712695;
    public static final int icsvg_hnservice_servicecenter_regular = 1778712696;
    public static final int icsvg_hnservice_servie_regular = 1778712697;
    public static final int icsvg_hnservice_sqcode_filled = 1778712698;
    public static final int icsvg_public_bottom_photo_filled = 1778712699;
    public static final int icsvg_public_camera = 1778712700;
    public static final int icsvg_public_camera_bold = 1778712701;
    public static final int icsvg_public_camera_filled = 1778712702;
    public static final int icsvg_public_camera_regular = 1778712703;
    public static final int icsvg_public_hd_filled = 1778712704;
    public static final int icsvg_public_oobe_esim_filled = 1778712705;
    public static final int icsvg_public_photo = 1778712706;
    public static final int icsvg_public_photo_bold = 1778712707;
    public static final int icsvg_public_photo_filled = 1778712708;
    public static final int icsvg_public_photo_regular = 1778712709;
    public static final int icsvg_public_photos = 1778712710;
    public static final int icsvg_public_photos_bold = 1778712711;
    public static final int icsvg_public_photos_filled = 1778712712;
    public static final int icsvg_public_photos_regular = 1778712713;
    public static final int icsvg_public_recording = 1778712714;
    public static final int icsvg_public_recording_bold = 1778712715;
    public static final int icsvg_public_recording_filled = 1778712716;
    public static final int icsvg_public_recording_regular = 1778712717;
    public static final int icsvg_public_sd = 1778712718;
    public static final int icsvg_public_sd_bold = 1778712719;
    public static final int icsvg_public_sd_filled = 1778712720;
    public static final int icsvg_public_sd_regular = 1778712721;
    public static final int icsvg_public_sign_filled = 1778712722;
    public static final int icsvg_public_sim = 1778712723;
    /**
     * icsvg_public_sim1_doublelayer_filled precedes icsvg_public_sim1_filled because 'd' < 'f',
     * and the sim2 pair follows the same pattern.
     */
    public static final int icsvg_public_sim1_doublelayer_filled = 1778712724;
    public static final int icsvg_public_sim1_filled = 1778712725;
    public static final int icsvg_public_sim2_doublelayer_filled = 1778712726;
    public static final int icsvg_public_sim2_filled = 1778712727;
    public static final int icsvg_public_sim_bold = 1778712728;
    public static final int icsvg_public_sim_filled = 1778712729;
    public static final int icsvg_public_sim_regular = 1778712730;
    public static final int icsvg_public_simcard_filled = 1778712731;
    public static final int icsvg_public_story = 1778712732;
    public static final int icsvg_public_story_bold = 1778712733;
    public static final int icsvg_public_story_filled = 1778712734;
    public static final int icsvg_public_story_regular = 1778712735;
    public static final int icsvg_public_switch_camera = 1778712736;
    public static final int icsvg_public_switch_camera_bold = 1778712737;
    public static final int icsvg_public_switch_camera_filled = 1778712738;
    public static final int icsvg_public_switch_camera_regular = 1778712739;
    public static final int icsvg_public_video = 1778712740;
    public static final int icsvg_public_video_bold = 1778712741;
    /**
     * The icsvg_public_video_close family (1778712742 to 1778712745) sits between
     * icsvg_public_video_bold and icsvg_public_video_filled because 'c' falls between 'b' and 'f'.
     */
    public static final int icsvg_public_video_close = 1778712742;
    public static final int icsvg_public_video_close_bold = 1778712743;
    public static final int icsvg_public_video_close_filled = 1778712744;
    public static final int icsvg_public_video_close_regular = 1778712745;
    public static final int icsvg_public_video_filled = 1778712746;
    public static final int icsvg_public_video_regular = 1778712747;
    public static final int image_f_express_circle_selector = 1778712748;
    public static final int image_f_express_default_banner = 1778712749;
    /**
     * l_banner_image_indicator_selector is a separate drawable id from
     * express_selector_banner_indicator (1778712619), even though both names mention a banner
     * indicator.
     */
    public static final int l_banner_image_indicator_selector = 1778712750;
    public static final int magic_text_anim_background = 1778712751;
    public static final int progressbar = 1778712752;
    public static final int qr_code_bg = 1778712753;
    public static final int scan_line = 1778712754;
    public static final int search_express_hint_color = 1778712755;
    public static final int selector_bg_network_tips_notice_hos = 1778712756;
    public static final int selector_binding_phone_list_press = 1778712757;
    public static final int selector_daily_refresh_press = 1778712758;
    public static final int selector_express_item_press = 1778712759;
    public static final int selector_express_item_radius_press = 1778712760;
    public static final int selector_express_logo_press = 1778712761;
    public static final int selector_express_phone_more = 1778712762;
    public static final int selector_express_phone_remind = 1778712763;
    /**
     * Two separate ids for left-to-right and right-to-left variants; the constants carry no
     * direction logic, so the calling code has to pick the one matching the layout direction.
     */
    public static final int selector_express_search_del_press_ltr = 1778712764;
    public static final int selector_express_search_del_press_rtl = 1778712765;
    public static final int selector_history_list_bg = 1778712766;
    public static final int selector_remind_phone_list_press = 1778712767;
    public static final int selector_search_default_icon_bg = 1778712768;
    /**
     * The shape_bg_oval_ entries precede shape_bg_rectangle_ ones because 'o' < 'r';
     * shape_bg_oval_magic_accent (1778712770) comes before its _perfection and _transparent
     * variants since it is their shared prefix.
     */
    public static final int shape_bg_oval_close = 1778712769;
    public static final int shape_bg_oval_magic_accent = 1778712770;
    public static final int shape_bg_oval_magic_accent_perfection = 1778712771;
    public static final int shape_bg_oval_magic_accent_transparent = 1778712772;
    public static final int shape_bg_oval_magic_color_connected = 1778712773;
    public static final int shape_bg_rectangle_magic_accent = 1778712774;
    public static final int shape_bg_rectangle_magic_accent_transparent = 1778712775;
    public static final int shape_scan_bar_background = 1778712776;
    /**
     * zhontong is the last name in character order and so takes the highest value in the class.
     */
    public static final int zhontong = 1778712777;

    /**
     * Private constructor: only the static ids are meant to be used.
     */
    private R$drawable() {
    }
}
