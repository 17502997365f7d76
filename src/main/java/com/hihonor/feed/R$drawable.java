/*
 * Maps a fixed list of names to integer identifiers, one public static final int per name, so
 * other code can refer to each entry by name instead of by raw number. The class holds no state
 * beyond these constants and has no methods, so no call order applies. Values rise strictly from
 * top to bottom, which keeps every number distinct. They do not always rise by one, so no entry's
 * value can be worked out from a neighbour's.
 */
package com.hihonor.feed;

/**
 * The class is final and has only a private constructor, so the constants are reached through the
 * class name alone. Every field is a compile-time constant, so code that reads one may carry the
 * number itself. Changing a value here therefore means rebuilding the code that uses it.
 */
public final class R$drawable{
	/**
	 * From this entry down to feed_ad_flag the values rise by exactly one per line. For example,
	 * this one is 1812332545, and feed_ad_flag, eighteen entries later, is 1812332563.
	 */
	public static final int ad_table_control_normal_radius       = 1812332545;
	public static final int arrowdown_expand_more                = 1812332546;
	public static final int banner_gradient_bg                   = 1812332547;
	public static final int banner_top_gradient_bg               = 1812332548;
	public static final int banner_video_bg                      = 1812332549;
	public static final int banner_video_icon                    = 1812332550;
	public static final int card_gradient_bg                     = 1812332551;
	public static final int circle_background                    = 1812332552;
	public static final int dialog_bg_constellation              = 1812332553;
	public static final int dialog_bg_constellation_normal       = 1812332554;
	public static final int dialog_bg_constellation_select       = 1812332555;
	public static final int dialog_bg_solar_term                 = 1812332556;
	public static final int dialog_btn_cancel                    = 1812332557;
	public static final int dialog_btn_constellation_confirm     = 1812332558;
	public static final int dialog_icon_checked                  = 1812332559;
	public static final int dialog_icon_uncheck                  = 1812332560;
	public static final int dialog_selector_check                = 1812332561;
	public static final int dialog_selector_constellation        = 1812332562;
	public static final int feed_ad_flag                         = 1812332563;
	/**
	 * The value jumps from 1812332563 to 1812332570 here, leaving six numbers unassigned. Code
	 * must not locate an entry by adding an offset to another entry's value.
	 */
	public static final int feed_expand_text_view_arrow_down     = 1812332570;
	public static final int feed_expand_text_view_arrow_up       = 1812332571;
	public static final int feed_ic_avatar                       = 1812332572;
	public static final int feed_ic_back                         = 1812332573;
	/**
	 * This entry skips 1812332574, since the entry above is 1812332573.
	 */
	public static final int feed_ic_empty_data_dark              = 1812332575;
	public static final int feed_ic_news_title                   = 1812332576;
	public static final int feed_ic_news_title_text_above_cover  = 1812332577;
	/**
	 * This entry skips 1812332578, which comes after 1812332577 on the line above.
	 */
	public static final int feed_ic_seek_bar_mask                = 1812332579;
	/**
	 * Two numbers, 1812332580 and 1812332581, are skipped before this entry.
	 */
	public static final int feed_ic_wlan_dark                    = 1812332582;
	public static final int feed_icsvg_add                       = 1812332583;
	public static final int feed_icsvg_back                      = 1812332584;
	public static final int feed_icsvg_public_arrowdown_filled   = 1812332585;
	public static final int feed_icsvg_public_forbid             = 1812332586;
	/**
	 * The three previous names form a base, _bold and _regular set with the consecutive values
	 * 1812332587 to 1812332589. Code choosing one of them by suffix should name it directly rather
	 * than add one or two to the base value.
	 */
	public static final int feed_icsvg_public_previous           = 1812332587;
	public static final int feed_icsvg_public_previous_bold      = 1812332588;
	public static final int feed_icsvg_public_previous_regular   = 1812332589;
	public static final int feed_icsvg_public_refresh            = 1812332590;
	public static final int feed_like_d                          = 1812332591;
	public static final int feed_like_s                          = 1812332592;
	public static final int feed_list_arrow_right                = 1812332593;
	/**
	 * This entry skips 1812332594. The wide spacing before the value is layout only and changes
	 * nothing.
	 */
	public static final int feed_selector_bg_network_tips_notice_hos_dark =                 1812332595;
	public static final int feed_share                          = 1812332596;
	public static final int floatingbutton_background           = 1812332597;
	/**
	 * The hwbottomsheet_ names come in base, _bold and _regular triples for three stems. Together
	 * they take nine consecutive values, from 1812332598 to 1812332606.
	 */
	public static final int hwbottomsheet_icsvg_public_eyeconfortclosed   = 1812332598;
	public static final int hwbottomsheet_icsvg_public_eyeconfortclosed_bold   = 1812332599;
	public static final int hwbottomsheet_icsvg_public_eyeconfortclosed_regular = 1812332600;
	public static final int hwbottomsheet_icsvg_public_share = 1812332601;
	public static final int hwbottomsheet_icsvg_public_share_bold      =    1812332602;
	public static final int hwbottomsheet_icsvg_public_share_regular   =    1812332603;
	public static final int hwbottomsheet_icsvg_public_thumbsdown      =    1812332604;
	public static final int hwbottomsheet_icsvg_public_thumbsdown_bold   =    1812332605;
	public static final int hwbottomsheet_icsvg_public_thumbsdown_regular =    1812332606;
	/**
	 * Eight numbers, 1812332607 to 1812332614, are skipped here. The hwpopupwindow_ triple repeats
	 * the eyeconfortclosed base, _bold and _regular pattern, but its values differ from the
	 * hwbottomsheet_ ones.
	 */
	public static final int hwpopupwindow_icsvg_public_eyeconfortclosed =    1812332615;
	public static final int hwpopupwindow_icsvg_public_eyeconfortclosed_bold =    1812332616;
	public static final int hwpopupwindow_icsvg_public_eyeconfortclosed_regular =    1812332617;
	/**
	 * Six numbers, 1812332618 to 1812332623, are skipped before this entry.
	 */
	public static final int ic_detail_list_more                       = 1812332624;
	public static final int ic_f_custom_action_bar_back               = 1812332625;
	public static final int ic_f_custom_action_bar_back_white         = 1812332626;
	public static final int ic_f_transparent_action_bar_back          = 1812332627;
	public static final int ic_f_transparent_action_bar_more          = 1812332628;
	public static final int ic_launcher                               = 1812332629;
	public static final int ic_more                                   = 1812332630;
	public static final int ic_more_white                             = 1812332631;
	public static final int ic_public_cancel                          = 1812332632;
	public static final int ic_public_edit_fullscreen                 = 1812332633;
	public static final int ic_public_fullscreen                      = 1812332634;
	public static final int ic_public_mute_off_filled                 = 1812332635;
	public static final int ic_public_pause_filled                    = 1812332636;
	public static final int ic_public_refresh_tertiary_inverse        = 1812332637;
	public static final int ic_public_volume_down_filled              = 1812332638;
	public static final int icon_stroke_bg_16                         = 1812332639;
	public static final int icon_stroke_bg_8                          = 1812332640;
	public static final int icon_stroke_bg_left                       = 1812332641;
	public static final int icon_stroke_bg_right                      = 1812332642;
	public static final int icsvg_feed_webview_expend_bg              = 1812332643;
	/**
	 * After a gap of nine numbers, 1812332644 to 1812332652, the values run without any further
	 * gap to the end of the table. That covers sixty-two names, from 1812332653 up to 1812332714.
	 */
	public static final int interest_tags_button_bg                   = 1812332653;
	public static final int item_video_list_bottom_bg                 = 1812332654;
	public static final int little_video_ad_button_background_blue    = 1812332655;
	public static final int little_video_ad_button_background_grey    = 1812332656;
	public static final int little_video_ad_gradient_mask             = 1812332657;
	public static final int little_video_ads_background               = 1812332658;
	public static final int little_video_ads_background_drawable      = 1812332659;
	public static final int little_video_ads_disable_background       = 1812332660;
	public static final int little_video_ads_done_background          = 1812332661;
	public static final int little_video_ads_done_text_color          = 1812332662;
	public static final int little_video_ads_install_background       = 1812332663;
	public static final int little_video_ads_install_text_color       = 1812332664;
	public static final int little_video_ads_start_progress_background = 1812332665;
	public static final int mix_video_seekbar_progress                 = 1812332666;
	public static final int mix_video_seekbar_progress_s                 = 1812332667;
	/**
	 * The mix_video_seekbar_thumb name has _d and _s variants at the consecutive values 1812332668
	 * to 1812332670. Each variant is referenced by its own name.
	 */
	public static final int mix_video_seekbar_thumb                    = 1812332668;
	public static final int mix_video_seekbar_thumb_d                  = 1812332669;
	public static final int mix_video_seekbar_thumb_s                  = 1812332670;
	public static final int news_card_list_bottom_bg                   = 1812332671;
	public static final int news_card_list_top_bg                      = 1812332672;
	public static final int refresh                                    = 1812332673;
	public static final int seekbar_progress                           = 1812332674;
	public static final int seekbar_thumb                              = 1812332675;
	public static final int select_back_bg                             = 1812332676;
	public static final int selector_cancel_background                 = 1812332677;
	public static final int selector_card_item_click                   = 1812332678;
	public static final int selector_item_click                        = 1812332679;
	public static final int selector_item_click_transparent            = 1812332680;
	public static final int selector_toolbar_back                      = 1812332681;
	public static final int shape_avatar_icon_bg_big                   = 1812332682;
	public static final int shape_avatar_icon_bg_default               = 1812332683;
	public static final int shape_back_bg_press                        = 1812332684;
	public static final int shape_big_cover_bg                         = 1812332685;
	public static final int shape_big_cover_bg_small                   = 1812332686;
	public static final int shape_big_mask_bg                          = 1812332687;
	public static final int shape_cancel_bg_press                      = 1812332688;
	public static final int shape_hwbottomsheet_bg                     = 1812332689;
	public static final int shape_load_error_default                   = 1812332690;
	public static final int shape_middle_of_three_cover_bg             = 1812332691;
	public static final int shape_right_bg                             = 1812332692;
	public static final int shape_right_mask_bg                        = 1812332693;
	public static final int shape_skits_mask_bg                        = 1812332694;
	public static final int shape_sticky_dot                           = 1812332695;
	public static final int shape_three_left_cover_bg                  = 1812332696;
	public static final int shape_three_right_cover_bg                 = 1812332697;
	public static final int shape_ui_layer_controller_mask             = 1812332698;
	public static final int skits_cover_bg                             = 1812332699;
	public static final int skits_emphasize_bg                         = 1812332700;
	public static final int skits_label_bg                             = 1812332701;
	public static final int subtab_item_shape                          = 1812332702;
	public static final int subtab_selector_item_bg                    = 1812332703;
	public static final int subtab_underline                           = 1812332704;
	public static final int top_card_background_no_divider             = 1812332705;
	public static final int vevod_pause_layer_play_ic                  = 1812332706;
	public static final int video_bottom_bg                            = 1812332707;
	public static final int video_item_round_bg                        = 1812332708;
	public static final int video_title_bg                             = 1812332709;
	public static final int wanbao_top_gradient_bg                     = 1812332710;
	public static final int weather_detail_gradient_bg                 = 1812332711;
	public static final int web_news_selector_item_click               = 1812332712;
	public static final int yoyo_news                                  = 1812332713;
	/**
	 * This is the highest value in the table, 1812332714. An entry added after it keeps the
	 * ascending order only if its value is larger.
	 */
	public static final int zaobao_top_gradient_bg                     = 1812332714;
	
	/**
	 * The constructor is private and empty, so no code outside this class can create an instance.
	 * The class exists only to hold the constants above.
	 */
	private R$drawable(){}
}
