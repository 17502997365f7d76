package com.hihonor.batterycard;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int backAlpha = 2080440320;
        public static final int backColor = 2080440321;
        public static final int backWidth = 2080440322;
        public static final int innerBackAlpha = 2080440323;
        public static final int innerBackColor = 2080440324;
        public static final int innerIconHeight = 2080440325;
        public static final int innerIconRes = 2080440326;
        public static final int innerIconWidth = 2080440327;
        public static final int innerSize = 2080440328;
        public static final int progress = 2080440329;
        public static final int progressAlpha = 2080440330;
        public static final int progressColor = 2080440331;
        public static final int progressFirstColor = 2080440332;
        public static final int progressStartColor = 2080440333;
        public static final int progressWidth = 2080440334;
        public static final int topFlagHeight = 2080440335;
        public static final int topFlagRes = 2080440336;
        public static final int topFlagWidth = 2080440337;

        private attr() {
        }
    }

    public static final class color {
        public static final int click_effect_color = 2080505856;
        public static final int color_battery_card_header_bg = 2080505857;
        public static final int color_primary_0D = 2080505858;
        public static final int text_color_secondary = 2080505859;

        private color() {
        }
    }

    public static final class dimen {
        public static final int bluetooth_back_alpha = 2080571392;
        public static final int bluetooth_inner_alpha = 2080571393;
        public static final int fast_service_icon_padding = 2080571394;
        public static final int hnstackview_corner_radius = 2080571395;
        public static final int indicator_gap = 2080571396;
        public static final int indicator_select_size = 2080571397;
        public static final int indicator_unselect_size = 2080571398;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2080571399;
        public static final int item_touch_helper_swipe_escape_velocity = 2080571400;
        public static final int ui_0_25_dip = 2080571401;
        public static final int ui_0_dip = 2080571402;
        public static final int ui_10_dip = 2080571403;
        public static final int ui_112_dip = 2080571404;
        public static final int ui_11_dip = 2080571405;
        public static final int ui_12_dip = 2080571406;
        public static final int ui_14_dip = 2080571407;
        public static final int ui_15_dip = 2080571408;
        public static final int ui_160_dip = 2080571409;
        public static final int ui_168_dip = 2080571410;
        public static final int ui_16_dip = 2080571411;
        public static final int ui_18_dip = 2080571412;
        public static final int ui_1_dip = 2080571413;
        public static final int ui_1_minus_dip = 2080571414;
        public static final int ui_1_sp = 2080571415;
        public static final int ui_20_dip = 2080571416;
        public static final int ui_24_dip = 2080571417;
        public static final int ui_26_dip = 2080571418;
        public static final int ui_28_dip = 2080571419;
        public static final int ui_2_25_dip = 2080571420;
        public static final int ui_2_dip = 2080571421;
        public static final int ui_30_dip = 2080571422;
        public static final int ui_32_dip = 2080571423;
        public static final int ui_36_dip = 2080571424;
        public static final int ui_38_dip = 2080571425;
        public static final int ui_3_dip = 2080571426;
        public static final int ui_40_dip = 2080571427;
        public static final int ui_41_dip = 2080571428;
        public static final int ui_44_dip = 2080571429;
        public static final int ui_48_dip = 2080571430;
        public static final int ui_4_25_dip = 2080571431;
        public static final int ui_4_dip = 2080571432;
        public static final int ui_4_minus_dip = 2080571433;
        public static final int ui_51_dip = 2080571434;
        public static final int ui_53_dip = 2080571435;
        public static final int ui_56_dip = 2080571436;
        public static final int ui_5_5_minus_dip = 2080571437;
        public static final int ui_5_dip = 2080571438;
        public static final int ui_60_dip = 2080571439;
        public static final int ui_61_dip = 2080571440;
        public static final int ui_64_dip = 2080571441;
        public static final int ui_6_dip = 2080571442;
        public static final int ui_72_dip = 2080571443;
        public static final int ui_8_dip = 2080571444;
        public static final int ui_9_dip = 2080571445;
        public static final int ui_minus_12_dip = 2080571446;
        public static final int ui_minus_6_dip = 2080571447;
        public static final int ui_minus_8_dip = 2080571448;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int background_bluetooth_item_select_shape = 2080636928;
        public static final int background_bluetooth_item_shape = 2080636929;
        public static final int bluetooth_selector = 2080636930;
        public static final int ic_battery_box_new = 2080636931;
        public static final int ic_battery_level = 2080636932;
        public static final int ic_battery_level_small = 2080636933;
        public static final int ic_batterycard_header_bg = 2080636934;
        public static final int ic_bluetooth = 2080636935;
        public static final int ic_bluetooth_flag_left = 2080636936;
        public static final int ic_bluetooth_flag_right = 2080636937;
        public static final int ic_f_battery_pad = 2080636938;
        public static final int ic_glasses = 2080636939;
        public static final int ic_halter_heard = 2080636940;
        public static final int ic_headphone = 2080636941;
        public static final int ic_headset_left = 2080636942;
        public static final int ic_headset_left_right = 2080636943;
        public static final int ic_headset_right = 2080636944;
        public static final int ic_ipad = 2080636945;
        public static final int ic_loudspeaker = 2080636946;
        public static final int ic_pencil_filled = 2080636947;
        public static final int ic_peripheral_keyboard = 2080636948;
        public static final int ic_permission_tips = 2080636949;
        public static final int ic_phone = 2080636950;
        public static final int ic_recharge_state_new = 2080636951;
        public static final int ic_ring = 2080636952;
        public static final int ic_statusbar_battery_11_20 = 2080636953;
        public static final int ic_statusbar_battery_1_5 = 2080636954;
        public static final int ic_statusbar_battery_21_30 = 2080636955;
        public static final int ic_statusbar_battery_31_40 = 2080636956;
        public static final int ic_statusbar_battery_41_50 = 2080636957;
        public static final int ic_statusbar_battery_51_60 = 2080636958;
        public static final int ic_statusbar_battery_61_70 = 2080636959;
        public static final int ic_statusbar_battery_6_10 = 2080636960;
        public static final int ic_statusbar_battery_71_80 = 2080636961;
        public static final int ic_statusbar_battery_81_90 = 2080636962;
        public static final int ic_statusbar_battery_91_95 = 2080636963;
        public static final int ic_statusbar_battery_96_100 = 2080636964;
        public static final int ic_statusbar_battery_charge = 2080636965;
        public static final int ic_statusbar_battery_icon = 2080636966;
        public static final int ic_watch = 2080636967;
        public static final int ic_wristband = 2080636968;
        public static final int icon_bluetooth_level_shape = 2080636969;
        public static final int icsvg_public_bluetooth_custom = 2080636970;
        public static final int icsvg_public_ring = 2080636971;

        private drawable() {
        }
    }

    public static final class id {
        public static final int battry_level = 2080702464;
        public static final int battry_tips = 2080702465;
        public static final int bluetooth_title = 2080702466;
        public static final int bpv_image = 2080702467;
        public static final int header_battery_icon = 2080702468;
        public static final int header_battery_subtitle = 2080702469;
        public static final int header_more_arrow = 2080702470;
        public static final int header_more_container = 2080702471;
        public static final int header_more_text = 2080702472;
        public static final int id_bh_bluetooth_left = 2080702473;
        public static final int id_bh_bluetooth_middle = 2080702474;
        public static final int id_bh_bluetooth_right = 2080702475;
        public static final int id_bh_bluetooth_top = 2080702476;
        public static final int id_view_bind_observer = 2080702477;
        public static final int iv_battery_level_background = 2080702478;
        public static final int iv_battery_level_charge = 2080702479;
        public static final int iv_battery_level_num = 2080702480;
        public static final int music_sub_title = 2080702481;
        public static final int rl_battery_min_two = 2080702482;
        public static final int rv_battery_card = 2080702483;

        private id() {
        }
    }

    public static final class layout {
        public static final int bluetooth_dialog_title = 2080768000;
        public static final int hb_bluetooth_view_battery_level = 2080768001;
        public static final int item_recycler_battery_big_big = 2080768002;
        public static final int item_recycler_battery_least_least = 2080768003;
        public static final int item_recycler_battery_mid_mid = 2080768004;
        public static final int item_recycler_battery_mid_mid_new = 2080768005;
        public static final int item_recycler_battery_min_min = 2080768006;
        public static final int item_recycler_battery_min_min_new = 2080768007;
        public static final int item_view_battery_big = 2080768008;
        public static final int item_view_battery_least_one = 2080768009;
        public static final int item_view_battery_least_other = 2080768010;
        public static final int item_view_battery_mid = 2080768011;
        public static final int item_view_battery_mid_permission = 2080768012;
        public static final int item_view_battery_min_more_new = 2080768013;
        public static final int item_view_battery_min_one_new = 2080768014;
        public static final int item_view_battery_min_two_new = 2080768015;

        private layout() {
        }
    }

    public static final class string {
        public static final int bluetooth_battery_l_button = 2080833536;
        public static final int bluetooth_battery_l_tips = 2080833537;
        public static final int bluetooth_battery_m_tips = 2080833538;
        public static final int bluetooth_battery_proxy_cancel = 2080833539;
        public static final int bluetooth_battery_proxy_confirm = 2080833540;
        public static final int bluetooth_battery_proxy_message = 2080833541;
        public static final int bluetooth_battery_proxy_title = 2080833542;
        public static final int bluetooth_battery_str_ = 2080833543;
        public static final int bluetooth_device_battery = 2080833544;
        public static final int child_dialog_content_new = 2080833545;
        public static final int child_dialog_positive_button_content = 2080833546;
        public static final int hiboard_batterycard_battery = 2080833547;
        public static final int hiboard_batterycard_more = 2080833548;
        public static final int hiboard_service_change_another_honor_account = 2080833549;
        public static final int library_android_database_sqlcipher_author = 2080833550;
        public static final int library_android_database_sqlcipher_authorWebsite = 2080833551;
        public static final int library_android_database_sqlcipher_isOpenSource = 2080833552;
        public static final int library_android_database_sqlcipher_libraryDescription = 2080833553;
        public static final int library_android_database_sqlcipher_libraryName = 2080833554;
        public static final int library_android_database_sqlcipher_libraryVersion = 2080833555;
        public static final int library_android_database_sqlcipher_libraryWebsite = 2080833556;
        public static final int library_android_database_sqlcipher_licenseLink = 2080833557;
        public static final int library_android_database_sqlcipher_repositoryLink = 2080833558;
        public static final int lugin_voice_assistant = 2080833559;
        public static final int plugin_Active_ambient = 2080833560;
        public static final int plugin_Active_noise = 2080833561;
        public static final int plugin_Active_son = 2080833562;
        public static final int plugin_ambient_sound = 2080833563;
        public static final int plugin_face_to_face = 2080833564;
        public static final int plugin_next_son = 2080833565;
        public static final int plugin_no_function = 2080833566;
        public static final int plugin_pair = 2080833567;
        public static final int plugin_play_Pause = 2080833568;
        public static final int plugin_play_next_son = 2080833569;
        public static final int plugin_play_previous_son = 2080833570;
        public static final int plugin_previous_next_son = 2080833571;
        public static final int plugin_previous_son = 2080833572;
        public static final int plugin_refused_to_answer = 2080833573;
        public static final int plugin_result_left_fail = 2080833574;
        public static final int plugin_result_left_success = 2080833575;
        public static final int plugin_result_right_fail = 2080833576;
        public static final int plugin_result_right_success = 2080833577;
        public static final int plugin_unknown = 2080833578;
        public static final int plugin_voice_memo = 2080833579;
        public static final int plugin_volume_adjustment = 2080833580;

        private string() {
        }
    }

    public static final class style {
        public static final int preset_permission_theme = 2080899072;

        private style() {
        }
    }

    public static final class styleable {
        public static final int BatteryProgressView_backAlpha = 0;
        public static final int BatteryProgressView_backColor = 1;
        public static final int BatteryProgressView_backWidth = 2;
        public static final int BatteryProgressView_innerBackAlpha = 3;
        public static final int BatteryProgressView_innerBackColor = 4;
        public static final int BatteryProgressView_innerIconHeight = 5;
        public static final int BatteryProgressView_innerIconRes = 6;
        public static final int BatteryProgressView_innerIconWidth = 7;
        public static final int BatteryProgressView_innerSize = 8;
        public static final int[] BatteryProgressView = new int[]{R.attr.backAlpha, R.attr.backColor, R.attr.backWidth,
            R.attr.innerBackAlpha, R.attr.innerBackColor, R.attr.innerIconHeight, R.attr.innerIconRes,
            R.attr.innerIconWidth, R.attr.innerSize, R.attr.progress, R.attr.progressAlpha, R.attr.progressColor,
            R.attr.progressFirstColor, R.attr.progressStartColor, R.attr.progressWidth, R.attr.topFlagHeight,
            R.attr.topFlagRes, R.attr.topFlagWidth};
        public static final int BatteryProgressView_progress = 9;
        public static final int BatteryProgressView_progressAlpha = 10;
        public static final int BatteryProgressView_progressColor = 11;
        public static final int BatteryProgressView_progressFirstColor = 12;
        public static final int BatteryProgressView_progressStartColor = 13;
        public static final int BatteryProgressView_progressWidth = 14;
        public static final int BatteryProgressView_topFlagHeight = 15;
        public static final int BatteryProgressView_topFlagRes = 16;
        public static final int BatteryProgressView_topFlagWidth = 17;

        private styleable() {
        }
    }

}
