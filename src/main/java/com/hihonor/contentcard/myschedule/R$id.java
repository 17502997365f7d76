/*
 * Holds a flat table of named int identifiers as public static final fields of a final class that
 * cannot be instantiated. Callers refer to an entry by field name, for example R$id.task_view, and
 * never by its number. Most fields carry their value in the declaration, so they are compile-time
 * constants that the Java compiler copies into every class that reads them. The others are blank
 * finals filled in once by the static initializer at the end, so reading them fetches the value
 * from this class at run time. No field reads another, and nothing changes after class
 * initialization, so users need no particular call order.
 */
package com.hihonor.contentcard.myschedule;

/**
 * Only holds data. Every member is static, and the private constructor below keeps anyone from
 * creating an instance, so the class works purely as a namespace for the ids.
 */
public final class R$id {
    /**
     * The four all-caps names come before every lower-case name because the listing follows
     * character-code order, in which upper-case letters sort first. The values follow the same
     * order: NO_DEBUG is 2131296270 and SHOW_ALL is 2131296272. Because these are constant
     * expressions, any class compiled against them holds its own copy of the number. Changing a
     * value here therefore has no effect on such a class until it is recompiled.
     */
    public static final int NO_DEBUG = 2131296270;
    public static final int SHOW_ALL = 2131296272;
    public static final int SHOW_PATH = 2131296273;
    public static final int SHOW_PROGRESS = 2131296274;
    public static final int accelerate = 2131296279;
    public static final int accessibility_action_clickable_span = 2131296280;
    /**
     * The thirty-two numbered entries, _0 through _31, sort as strings, not as numbers, and the
     * values follow that string order. So _1 is 2131296282, _10 is 2131296283, and _2 only comes
     * at 2131296293. Code that builds one of these ids from an index by adding the index to _0
     * would pick the wrong field. Each one has to be named, or looked up in a table keyed by
     * field.
     */
    public static final int accessibility_custom_action_0 = 2131296281;
    public static final int accessibility_custom_action_1 = 2131296282;
    public static final int accessibility_custom_action_10 = 2131296283;
    public static final int accessibility_custom_action_11 = 2131296284;
    public static final int accessibility_custom_action_12 = 2131296285;
    public static final int accessibility_custom_action_13 = 2131296286;
    public static final int accessibility_custom_action_14 = 2131296287;
    public static final int accessibility_custom_action_15 = 2131296288;
    public static final int accessibility_custom_action_16 = 2131296289;
    public static final int accessibility_custom_action_17 = 2131296290;
    public static final int accessibility_custom_action_18 = 2131296291;
    public static final int accessibility_custom_action_19 = 2131296292;
    public static final int accessibility_custom_action_2 = 2131296293;
    public static final int accessibility_custom_action_20 = 2131296294;
    public static final int accessibility_custom_action_21 = 2131296295;
    public static final int accessibility_custom_action_22 = 2131296296;
    public static final int accessibility_custom_action_23 = 2131296297;
    public static final int accessibility_custom_action_24 = 2131296298;
    public static final int accessibility_custom_action_25 = 2131296299;
    public static final int accessibility_custom_action_26 = 2131296300;
    public static final int accessibility_custom_action_27 = 2131296301;
    public static final int accessibility_custom_action_28 = 2131296302;
    public static final int accessibility_custom_action_29 = 2131296303;
    public static final int accessibility_custom_action_3 = 2131296304;
    public static final int accessibility_custom_action_30 = 2131296305;
    public static final int accessibility_custom_action_31 = 2131296306;
    public static final int accessibility_custom_action_4 = 2131296307;
    public static final int accessibility_custom_action_5 = 2131296308;
    public static final int accessibility_custom_action_6 = 2131296309;
    public static final int accessibility_custom_action_7 = 2131296310;
    public static final int accessibility_custom_action_8 = 2131296311;
    public static final int accessibility_custom_action_9 = 2131296312;
    /**
     * Gaps in the numbering are normal. action_divider is 2131296323 but the next entry,
     * action_image, is 2131296326. Likewise, activity_chooser_view_content at 2131296336 is
     * followed by add at 2131296424. Nothing may assume that neighbouring names hold consecutive
     * numbers.
     */
    public static final int action0 = 2131296313;
    public static final int action_bar = 2131296314;
    public static final int action_bar_activity_content = 2131296315;
    public static final int action_bar_container = 2131296316;
    public static final int action_bar_root = 2131296317;
    public static final int action_bar_spinner = 2131296318;
    public static final int action_bar_subtitle = 2131296319;
    public static final int action_bar_title = 2131296320;
    public static final int action_container = 2131296321;
    public static final int action_context_bar = 2131296322;
    public static final int action_divider = 2131296323;
    public static final int action_image = 2131296326;
    public static final int action_menu_divider = 2131296327;
    public static final int action_menu_presenter = 2131296328;
    public static final int action_mode_bar = 2131296329;
    public static final int action_mode_bar_stub = 2131296330;
    public static final int action_mode_close_button = 2131296331;
    public static final int action_text = 2131296333;
    public static final int actions = 2131296334;
    public static final int activity_chooser_view_content = 2131296336;
    public static final int add = 2131296424;
    /**
     * First of the blank finals. It has no value here, and the static initializer gives it
     * 2131296437; after_day_number and after_day_unit follow with 2131296438 and 2131296439.
     * Because these fields are not constant expressions, they cannot serve as case labels in a
     * switch statement. A maintainer who turns one into a declaration with an initializer must
     * also delete its assignment below, or compilation fails.
     */
    public static final int after_day_festival;
    public static final int after_day_number;
    public static final int after_day_unit;
    /**
     * alertTitle at 2131296440 comes directly after the three after_day values assigned in the
     * static block. Inlined and run-time fields share a single number range, and only the form of
     * declaration differs between them.
     */
    public static final int alertTitle = 2131296440;
    public static final int aligned = 2131296441;
    public static final int always = 2131296444;
    public static final int anchored = 2131296445;
    public static final int animateToEnd = 2131296446;
    public static final int animateToStart = 2131296447;
    public static final int asConfigured = 2131296467;
    public static final int async = 2131296468;
    public static final int autoComplete = 2131296470;
    public static final int autoCompleteToEnd = 2131296471;
    public static final int autoCompleteToStart = 2131296472;
    public static final int automatic = 2131296474;
    public static final int background_view_notitle = 2131296475;
    public static final int background_view_notitle_nopadding = 2131296476;
    public static final int background_view_title = 2131296477;
    /**
     * The three bar_chart fields are blank finals that get 2131296478 to 2131296480 in the static
     * block. They sit between background_view_title (2131296477) and baseline (2131296482),
     * keeping the range unbroken except for 2131296481.
     */
    public static final int bar_chart_line;
    public static final int bar_chart_view;
    public static final int bar_chart_view_space;
    public static final int baseline = 2131296482;
    public static final int blocking = 2131296496;
    public static final int blur = 2131296500;
    public static final int bottom = 2131296502;
    public static final int bounce = 2131296504;
    /**
     * The two bt_ fields get 2131296507 and 2131296508 in the static block. Any class that reads
     * them does so through this class at run time, so they are the entries that can change without
     * recompiling readers.
     */
    public static final int bt_cancel;
    public static final int bt_setting;
    public static final int buttonPanel = 2131296532;
    public static final int calendar_permission_guide_rl = 2131296539;
    public static final int calenderItemContainer;
    public static final int calender_item_default_title;
    public static final int calender_location = 2131296542;
    public static final int cancel_action = 2131296543;
    /**
     * The card_ entries are plain constants, so their numbers are baked into any reader at compile
     * time.
     */
    public static final int card_anim_layout = 2131296568;
    public static final int card_background = 2131296569;
    public static final int card_divider = 2131296571;
    public static final int card_effect_item_previous_elevation = 2131296572;
    public static final int center = 2131296577;
    public static final int chain = 2131296581;
    public static final int changeSizeFirst = 2131296583;
    public static final int checkbox = 2131296587;
    public static final int checked = 2131296588;
    public static final int chronometer = 2131296594;
    public static final int circle_bg = 2131296595;
    /**
     * circle_image_view gets 2131296599 in the static block. It sits between circle_bg
     * (2131296595) and clamp (2131296606), which are inlined constants.
     */
    public static final int circle_image_view;
    public static final int clamp = 2131296606;
    /**
     * close_task_items gets 2131296612 in the static block, one below close_task_view
     * (2131296613), which is an inlined constant. The two neighbours are read in different ways
     * despite adjacent numbers.
     */
    public static final int close_task_items;
    public static final int close_task_view = 2131296613;
    public static final int collapsed = 2131296617;
    public static final int content = 2131296629;
    public static final int contentPanel = 2131296630;
    public static final int content_two = 2131296632;
    public static final int cos = 2131296637;
    /**
     * create_schedule_button gets 2131296639 in the static block.
     */
    public static final int create_schedule_button;
    public static final int custom = 2131296642;
    public static final int customPanel = 2131296643;
    public static final int dark = 2131296645;
    public static final int dataBinding = 2131296646;
    public static final int decelerate = 2131296660;
    public static final int decelerateAndComplete = 2131296661;
    public static final int decor_content_parent = 2131296662;
    public static final int default_activity_button = 2131296667;
    public static final int deltaRelative = 2131296672;
    public static final int dialog_button = 2131296684;
    public static final int disabled = 2131296698;
    public static final int dragDown = 2131296706;
    public static final int dragEnd = 2131296707;
    public static final int dragLeft = 2131296708;
    public static final int dragRight = 2131296709;
    public static final int dragStart = 2131296710;
    public static final int dragUp = 2131296711;
    public static final int easeIn = 2131296715;
    public static final int easeInOut = 2131296716;
    public static final int easeOut = 2131296717;
    public static final int edit_query = 2131296718;
    public static final int enabled = 2131296725;
    public static final int end = 2131296726;
    public static final int end_padder = 2131296728;
    public static final int expand_activities_button = 2131296740;
    public static final int expanded = 2131296747;
    public static final int expanded_menu = 2131296748;
    public static final int express_logo = 2131296749;
    public static final int express_logo_two = 2131296750;
    public static final int extra_thick = 2131296751;
    /**
     * The familyname entries run from 2131296760 to 2131296765 without a gap, all as inlined
     * constants.
     */
    public static final int familyname_list_item = 2131296760;
    public static final int familyname_overlay = 2131296761;
    public static final int familyname_overlay_bottom_gradient = 2131296762;
    public static final int familyname_overlay_list = 2131296763;
    public static final int familyname_overlay_top_gradient = 2131296764;
    public static final int familyname_overlay_true = 2131296765;
    public static final int fast = 2131296766;
    /**
     * festival_View_2 (capital V, 2131296769) and festival_view_3 (lower case, 2131296776) are
     * separate fields; Java names are case-sensitive. The capital letter sorts before every
     * lower-case letter, so festival_View_2 comes first, and festival_view_3 comes after
     * festival_name.
     */
    public static final int festival_View_2 = 2131296769;
    /**
     * The six festival_ blank finals between the two view entries get 2131296770 to 2131296775 in
     * the static block.
     */
    public static final int festival_bg_position_2;
    public static final int festival_bg_position_3;
    public static final int festival_day_num;
    public static final int festival_image_position_2;
    public static final int festival_image_position_3;
    public static final int festival_name;
    public static final int festival_view_3 = 2131296776;
    public static final int filledRing = 2131296781;
    public static final int flip = 2131296808;
    public static final int forever = 2131296820;
    public static final int fragment_container_view_tag = 2131296822;
    public static final int glide_custom_view_target_tag = 2131296828;
    public static final int gone = 2131296830;
    public static final int group_divider = 2131296835;
    public static final int hardware = 2131296843;
    public static final int hidden = 2131296849;
    /**
     * The hnstackview and hwcardview groups are inlined constants. Note the jump from
     * hwcardview_title (2131296946) to icon (2131297096).
     */
    public static final int hnstackview_cardView_title_layout = 2131296875;
    public static final int hnstackview_cardview_with_no_title = 2131296876;
    public static final int hnstackview_cardview_with_title = 2131296877;
    public static final int hnstackview_cardview_without_title_padding = 2131296878;
    public static final int hnstackview_content_view_stub = 2131296879;
    public static final int hnstackview_title_content = 2131296880;
    public static final int hnstackview_title_icon = 2131296881;
    public static final int hnstackview_title_icon_copy = 2131296882;
    public static final int hnstackview_title_layout = 2131296883;
    public static final int home = 2131296885;
    public static final int honorRequest = 2131296890;
    public static final int hwcardview_action_expand = 2131296933;
    public static final int hwcardview_action_info = 2131296934;
    public static final int hwcardview_action_more = 2131296935;
    public static final int hwcardview_btn_negative = 2131296936;
    public static final int hwcardview_btn_neutral = 2131296937;
    public static final int hwcardview_btn_positive = 2131296938;
    public static final int hwcardview_card = 2131296939;
    public static final int hwcardview_content_stub = 2131296940;
    public static final int hwcardview_footer_stub = 2131296941;
    public static final int hwcardview_header_stub = 2131296942;
    public static final int hwcardview_icon = 2131296943;
    public static final int hwcardview_layout = 2131296944;
    public static final int hwcardview_text = 2131296945;
    public static final int hwcardview_title = 2131296946;
    public static final int icon = 2131297096;
    public static final int icon_frame = 2131297097;
    public static final int icon_group = 2131297098;
    public static final int ignore = 2131297102;
    public static final int ignoreRequest = 2131297103;
    public static final int image = 2131297104;
    public static final int immediate_add_text = 2131297125;
    /**
     * importantDay_view_3 (2131297130) sorts between import_day_text (2131297129) and
     * important_day_date (2131297131). That is because the character after "import" is an
     * underscore in one name and "a" in the other, and after "important" an upper-case D sorts
     * before an underscore.
     */
    public static final int import_day_text;
    public static final int importantDay_view_3 = 2131297130;
    public static final int important_day_date;
    public static final int important_day_image;
    public static final int important_day_name;
    public static final int important_day_view_2 = 2131297134;
    public static final int info = 2131297136;
    public static final int inner_view_container = 2131297138;
    public static final int invisible = 2131297139;
    public static final int isHoverEnabled = 2131297141;
    public static final int isHovered = 2131297142;
    public static final int italic = 2131297144;
    public static final int item_touch_helper_previous_elevation = 2131297148;
    public static final int jumpToEnd = 2131297160;
    public static final int jumpToStart = 2131297161;
    public static final int layout = 2131297174;
    public static final int left = 2131297182;
    public static final int light = 2131297185;
    public static final int line1 = 2131297187;
    public static final int line3 = 2131297188;
    public static final int linear = 2131297190;
    public static final int listMode = 2131297196;
    public static final int list_item = 2131297197;
    /**
     * The three ll_ fields are blank finals that get 2131297204, 2131297206 and 2131297212 in the
     * static block. The numbers in between belong to no field here.
     */
    public static final int ll_festival_view_title;
    public static final int ll_import_day_text;
    public static final int ll_time_area;
    public static final int logo = 2131297231;
    public static final int logo_rl = 2131297232;
    public static final int lottie_layer_name = 2131297233;
    public static final int magic_card_effect_view_id = 2131297234;
    public static final int magic_card_view_delete_item = 2131297235;
    public static final int magic_card_view_old_minimum_height = 2131297236;
    public static final int magic_card_view_old_padding_bottom = 2131297237;
    public static final int magic_card_view_old_padding_top = 2131297238;
    public static final int magic_origin_end_padding = 2131297257;
    public static final int magic_origin_start_padding = 2131297258;
    public static final int magic_safe_inset_end_offset = 2131297259;
    public static final int magic_safe_inset_start_offset = 2131297260;
    public static final int media_actions = 2131297290;
    public static final int message = 2131297294;
    public static final int middle = 2131297296;
    public static final int mirror = 2131297299;
    public static final int month_task_view = 2131297305;
    public static final int motion_base = 2131297307;
    public static final int multiply = 2131297331;
    /**
     * This group mixes both kinds. my_schedule_card_bottom_sheet (2131297351) and
     * my_schedule_create_now_buttom (2131297356) are inlined. The four my_schedule_card_ fields
     * from 2131297352 to 2131297355, and my_schedule_title at 2131297357, are assigned at run
     * time.
     */
    public static final int my_schedule_card_bottom_sheet = 2131297351;
    public static final int my_schedule_card_nestedScrollView;
    public static final int my_schedule_card_recycleView;
    public static final int my_schedule_card_share;
    public static final int my_schedule_card_view_container;
    public static final int my_schedule_create_now_buttom = 2131297356;
    public static final int my_schedule_title;
    public static final int never = 2131297384;
    public static final int noRing = 2131297388;
    public static final int none = 2131297394;
    public static final int normal = 2131297395;
    public static final int notification_background = 2131297399;
    public static final int notification_main_column = 2131297400;
    public static final int notification_main_column_container = 2131297401;
    /**
     * The number_ fields get 2131297404 to 2131297407 in the static block. They appear in
     * alphabetical order, so number_unit_today and number_unit_week come before number_week.
     */
    public static final int number_today;
    public static final int number_unit_today;
    public static final int number_unit_week;
    public static final int number_week;
    public static final int off = 2131297408;
    public static final int on = 2131297409;
    public static final int onAttachStateChangeListener = 2131297410;
    public static final int onDateChanged = 2131297411;
    public static final int other = 2131297420;
    public static final int overlay1 = 2131297424;
    public static final int overlay1_outer = 2131297425;
    public static final int overlay_phonebook_textview = 2131297427;
    public static final int packed = 2131297428;
    public static final int parent = 2131297432;
    public static final int parentPanel = 2131297433;
    public static final int parentRelative = 2131297434;
    public static final int path = 2131297437;
    public static final int pathRelative = 2131297438;
    public static final int percent = 2131297440;
    /**
     * permission_dialog_Content, with an upper-case C, is 2131297441 and comes ahead of
     * permission_dialog_button (2131297442) for the same character-order reason. All five
     * permission_dialog fields are filled in the static block.
     */
    public static final int permission_dialog_Content;
    public static final int permission_dialog_button;
    public static final int permission_dialog_container;
    public static final int permission_dialog_lottie;
    public static final int permission_dialog_title;
    public static final int position = 2131297452;
    public static final int postLayout = 2131297453;
    public static final int progress_circular = 2131297469;
    public static final int progress_horizontal = 2131297470;
    public static final int radio = 2131297472;
    /**
     * rectangle_view gets 2131297481, one below the inlined rectangles (2131297482).
     */
    public static final int rectangle_view;
    public static final int rectangles = 2131297482;
    public static final int recycler_view = 2131297483;
    public static final int regular = 2131297486;
    /**
     * remindContentText and remindTimeText sort before the remind_ names because upper-case
     * letters come before the underscore. remind_bg and remind_icon are blank finals (2131297490
     * and 2131297494), and the remind_ entries between them are inlined.
     */
    public static final int remindContentText = 2131297488;
    public static final int remindTimeText = 2131297489;
    public static final int remind_bg;
    public static final int remind_container = 2131297491;
    public static final int remind_default_bg = 2131297492;
    public static final int remind_head_text = 2131297493;
    public static final int remind_icon;
    public static final int repeat = 2131297495;
    public static final int restart = 2131297496;
    public static final int reverse = 2131297498;
    public static final int reverseSawtooth = 2131297499;
    public static final int right = 2131297500;
    public static final int right_icon = 2131297502;
    public static final int right_side = 2131297503;
    public static final int save_card_item_position = 2131297535;
    public static final int sawtooth = 2131297538;
    /**
     * The schedule_ block alternates between the two forms. For example, schedule_init_button
     * (2131297542) and schedule_init_view (2131297545) are inlined, while schedule_init_desc and
     * schedule_init_title in between get their values in the static block.
     */
    public static final int schedule_description_today;
    public static final int schedule_description_week;
    public static final int schedule_init_button = 2131297542;
    public static final int schedule_init_desc;
    public static final int schedule_init_title;
    public static final int schedule_init_view = 2131297545;
    public static final int schedule_more = 2131297546;
    public static final int schedule_text_view;
    public static final int schedule_view = 2131297548;
    public static final int screen = 2131297552;
    public static final int scrollIndicatorDown = 2131297555;
    public static final int scrollIndicatorUp = 2131297556;
    public static final int scrollView = 2131297557;
    public static final int search_badge = 2131297562;
    public static final int search_bar = 2131297563;
    public static final int search_button = 2131297565;
    public static final int search_close_btn = 2131297566;
    public static final int search_edit_frame = 2131297568;
    public static final int search_go_btn = 2131297569;
    public static final int search_mag_icon = 2131297570;
    public static final int search_plate = 2131297572;
    public static final int search_src_text = 2131297575;
    public static final int search_voice_btn = 2131297577;
    public static final int section_text = 2131297648;
    public static final int seekbar = 2131297649;
    public static final int seekbar_value = 2131297650;
    public static final int select_dialog_listview = 2131297651;
    /**
     * separate_view is assigned 2131297657 in the static block. share_bg_rl, the next field, holds
     * 2131297661.
     */
    public static final int separate_view;
    public static final int share_bg_rl = 2131297661;
    public static final int share_content_img = 2131297662;
    public static final int share_ll = 2131297663;
    public static final int share_tv_name = 2131297664;
    public static final int share_tv_time = 2131297665;
    public static final int share_tv_xq = 2131297666;
    public static final int sheet_indicate = 2131297667;
    public static final int shortcut = 2131297668;
    public static final int sin = 2131297673;
    public static final int single = 2131297674;
    public static final int slow = 2131297678;
    public static final int software = 2131297685;
    public static final int solid = 2131297686;
    public static final int spacer = 2131297692;
    public static final int special_effects_controller_view_tag = 2131297693;
    public static final int spinner = 2131297694;
    public static final int spline = 2131297696;
    public static final int split_action_bar = 2131297697;
    public static final int spread = 2131297711;
    public static final int spread_inside = 2131297712;
    public static final int square = 2131297713;
    public static final int src_atop = 2131297714;
    public static final int src_in = 2131297715;
    public static final int src_over = 2131297716;
    public static final int standard = 2131297719;
    public static final int start = 2131297720;
    public static final int startHorizontal = 2131297721;
    public static final int startVertical = 2131297723;
    public static final int staticLayout = 2131297725;
    public static final int staticPostLayout = 2131297726;
    public static final int status_bar_latest_event_content = 2131297727;
    public static final int stop = 2131297728;
    /**
     * sub_head_1 and sub_head_2 get 2131297739 and 2131297740 at run time, just below the inlined
     * submenuarrow (2131297741).
     */
    public static final int sub_head_1;
    public static final int sub_head_2;
    public static final int submenuarrow = 2131297741;
    public static final int submit_area = 2131297742;
    public static final int switchWidget = 2131297753;
    public static final int tabMode = 2131297766;
    public static final int tag_accessibility_actions = 2131297767;
    public static final int tag_accessibility_clickable_spans = 2131297768;
    public static final int tag_accessibility_heading = 2131297769;
    public static final int tag_accessibility_pane_title = 2131297770;
    public static final int tag_on_apply_window_listener = 2131297775;
    public static final int tag_on_receive_content_listener = 2131297776;
    public static final int tag_on_receive_content_mime_types = 2131297777;
    public static final int tag_screen_reader_focusable = 2131297778;
    public static final int tag_state_description = 2131297779;
    public static final int tag_transition_group = 2131297780;
    public static final int tag_unhandled_key_event_manager = 2131297781;
    public static final int tag_unhandled_key_listeners = 2131297782;
    public static final int tag_window_insets_animation_callback = 2131297783;
    /**
     * The task_ entries are mostly blank finals between 2131297784 and 2131297809. task_check
     * (2131297785), task_time_text (2131297805), task_title_text (2131297810) and task_view
     * (2131297811) are the inlined exceptions. Renaming or removing one of the blank finals
     * requires a matching change to its assignment below.
     */
    public static final int taskItemContainer;
    public static final int task_check = 2131297785;
    public static final int task_item_line;
    public static final int task_items;
    public static final int task_number_close;
    public static final int task_number_month;
    public static final int task_number_today;
    public static final int task_number_unit_close;
    public static final int task_number_unit_month;
    public static final int task_number_unit_today;
    public static final int task_summary_bar_1;
    public static final int task_summary_bar_2;
    public static final int task_summary_num_1;
    public static final int task_summary_num_2;
    public static final int task_text_close;
    public static final int task_text_month;
    public static final int task_text_today;
    public static final int task_text_view_1;
    public static final int task_text_view_2;
    public static final int task_text_view_close_1;
    public static final int task_text_view_close_2;
    /**
     * task_time_text (2131297805) sits between task_text_view_close_2 (2131297804) and
     * task_time_view_1 (2131297806). Its number is part of that run even though it is inlined
     * while its neighbours are not.
     */
    public static final int task_time_text = 2131297805;
    public static final int task_time_view_1;
    public static final int task_time_view_2;
    public static final int task_time_view_close_1;
    public static final int task_time_view_close_2;
    public static final int task_title_text = 2131297810;
    public static final int task_view = 2131297811;
    public static final int text = 2131297819;
    public static final int text2 = 2131297820;
    public static final int textSpacerNoButtons = 2131297823;
    public static final int textSpacerNoTitle = 2131297824;
    public static final int textWatcher = 2131297828;
    public static final int thick = 2131297838;
    public static final int thin = 2131297839;
    /**
     * this_week_schedule and time_text_view are blank finals (2131297852 and 2131297856). They
     * surround the inlined tickRing, tick_inner and time entries.
     */
    public static final int this_week_schedule;
    public static final int tickRing = 2131297853;
    public static final int tick_inner = 2131297854;
    public static final int time = 2131297855;
    public static final int time_text_view;
    public static final int title = 2131297858;
    public static final int titleDividerNoCustom = 2131297859;
    public static final int title_template = 2131297861;
    /**
     * The three today_ fields get 2131297864 to 2131297866 at run time.
     */
    public static final int today_date;
    public static final int today_festival;
    public static final int today_schedule_or_not;
    public static final int top = 2131297870;
    public static final int topPanel = 2131297871;
    public static final int translucent = 2131297882;
    public static final int transparent = 2131297883;
    public static final int triangle = 2131297884;
    public static final int ultra_thick = 2131297971;
    public static final int uncheck_ring = 2131297973;
    public static final int unchecked = 2131297974;
    public static final int uniform = 2131297976;
    public static final int up = 2131297978;
    public static final int update_item_card_type = 2131297979;
    public static final int verticalOffset = 2131297991;
    public static final int view_tree_lifecycle_owner = 2131298008;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131298009;
    public static final int view_tree_saved_state_registry_owner = 2131298010;
    public static final int view_tree_view_model_store_owner = 2131298011;
    public static final int visible = 2131298012;
    public static final int visible_removing_fragment_view_tag = 2131298013;
    public static final int week_schedule_view = 2131298018;
    public static final int wrap = 2131298024;
    public static final int wrapFirst = 2131298025;
    public static final int wrap_content = 2131298026;
    /**
     * The yellow_dot fields carry the highest numbers in the table, 2131298030 to 2131298033, and
     * are assigned last in the static block.
     */
    public static final int yellow_dot_1;
    public static final int yellow_dot_2;
    public static final int yellow_dot_close_1;
    public static final int yellow_dot_close_2;

    /**
     * Being private and empty, the constructor makes `new R$id()` impossible outside this class,
     * so the fields can only be used statically.
     */
    private R$id() {
    }

    static {
        // The static initializer runs once, when the class is first initialized, for example on
        // the first read of one of the blank finals below. Reading an inlined constant such as
        // SHOW_ALL from another class does not initialize this class, because the compiler has
        // already copied the number there. Java requires each blank static final to be assigned
        // exactly once here. No assignment reads another field, so their order does not affect the
        // result.
        after_day_festival = 2131296437;
        after_day_number = 2131296438;
        after_day_unit = 2131296439;
        bar_chart_line = 2131296478;
        bar_chart_view = 2131296479;
        bar_chart_view_space = 2131296480;
        bt_cancel = 2131296507;
        bt_setting = 2131296508;
        calenderItemContainer = 2131296540;
        calender_item_default_title = 2131296541;
        circle_image_view = 2131296599;
        close_task_items = 2131296612;
        create_schedule_button = 2131296639;
        festival_bg_position_2 = 2131296770;
        festival_bg_position_3 = 2131296771;
        festival_day_num = 2131296772;
        festival_image_position_2 = 2131296773;
        festival_image_position_3 = 2131296774;
        festival_name = 2131296775;
        import_day_text = 2131297129;
        important_day_date = 2131297131;
        important_day_image = 2131297132;
        important_day_name = 2131297133;
        // These three ll_ values skip numbers: 2131297204, then 2131297206, then 2131297212. Each
        // field is simply given its number and is not derived from its neighbour.
        ll_festival_view_title = 2131297204;
        ll_import_day_text = 2131297206;
        ll_time_area = 2131297212;
        my_schedule_card_nestedScrollView = 2131297352;
        my_schedule_card_recycleView = 2131297353;
        my_schedule_card_share = 2131297354;
        my_schedule_card_view_container = 2131297355;
        my_schedule_title = 2131297357;
        number_today = 2131297404;
        number_unit_today = 2131297405;
        number_unit_week = 2131297406;
        number_week = 2131297407;
        // The five permission_dialog assignments run from 2131297441 to 2131297445 in the same
        // order as their declarations above.
        permission_dialog_Content = 2131297441;
        permission_dialog_button = 2131297442;
        permission_dialog_container = 2131297443;
        permission_dialog_lottie = 2131297444;
        permission_dialog_title = 2131297445;
        rectangle_view = 2131297481;
        remind_bg = 2131297490;
        remind_icon = 2131297494;
        schedule_description_today = 2131297540;
        schedule_description_week = 2131297541;
        schedule_init_desc = 2131297543;
        schedule_init_title = 2131297544;
        schedule_text_view = 2131297547;
        separate_view = 2131297657;
        sub_head_1 = 2131297739;
        sub_head_2 = 2131297740;
        // The task_ assignments skip 2131297785 and 2131297805, because those numbers belong to
        // task_check and task_time_text, which are set in their declarations.
        taskItemContainer = 2131297784;
        task_item_line = 2131297786;
        task_items = 2131297787;
        task_number_close = 2131297788;
        task_number_month = 2131297789;
        task_number_today = 2131297790;
        task_number_unit_close = 2131297791;
        task_number_unit_month = 2131297792;
        task_number_unit_today = 2131297793;
        task_summary_bar_1 = 2131297794;
        task_summary_bar_2 = 2131297795;
        task_summary_num_1 = 2131297796;
        task_summary_num_2 = 2131297797;
        task_text_close = 2131297798;
        task_text_month = 2131297799;
        task_text_today = 2131297800;
        task_text_view_1 = 2131297801;
        task_text_view_2 = 2131297802;
        task_text_view_close_1 = 2131297803;
        task_text_view_close_2 = 2131297804;
        task_time_view_1 = 2131297806;
        task_time_view_2 = 2131297807;
        task_time_view_close_1 = 2131297808;
        task_time_view_close_2 = 2131297809;
        this_week_schedule = 2131297852;
        time_text_view = 2131297856;
        today_date = 2131297864;
        today_festival = 2131297865;
        today_schedule_or_not = 2131297866;
        // These final four assignments complete the static block. Once it finishes, every blank
        // final in the class has its value, and none can change afterwards.
        yellow_dot_1 = 2131298030;
        yellow_dot_2 = 2131298031;
        yellow_dot_close_1 = 2131298032;
        yellow_dot_close_2 = 2131298033;
    }
}
