package com.hihonor.batterycore.services;

public final class R {
  private R() {
  }

  public static final class color {
    public static final int click_effect_color = 0x7c020000;

    public static final int color_battery_card_header_bg = 0x7c020001;

    public static final int color_primary_0D = 0x7c020002;

    public static final int text_color_secondary = 0x7c020003;

    private color() {
    }
  }

  public static final class dimen {
    public static final int bluetooth_back_alpha = 0x7c030000;

    public static final int bluetooth_inner_alpha = 0x7c030001;

    public static final int fast_service_icon_padding = 0x7c030002;

    public static final int hnstackview_corner_radius = 0x7c030003;

    public static final int indicator_gap = 0x7c030004;

    public static final int indicator_select_size = 0x7c030005;

    public static final int indicator_unselect_size = 0x7c030006;

    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7c030007;

    public static final int item_touch_helper_swipe_escape_velocity = 0x7c030008;

    public static final int ui_0_25_dip = 0x7c030009;

    public static final int ui_0_dip = 0x7c03000a;

    public static final int ui_10_dip = 0x7c03000b;

    public static final int ui_112_dip = 0x7c03000c;

    public static final int ui_11_dip = 0x7c03000d;

    public static final int ui_12_dip = 0x7c03000e;

    public static final int ui_14_dip = 0x7c03000f;

    public static final int ui_15_dip = 0x7c030010;

    public static final int ui_160_dip = 0x7c030011;

    public static final int ui_168_dip = 0x7c030012;

    public static final int ui_16_dip = 0x7c030013;

    public static final int ui_18_dip = 0x7c030014;

    public static final int ui_1_dip = 0x7c030015;

    public static final int ui_1_minus_dip = 0x7c030016;

    public static final int ui_1_sp = 0x7c030017;

    public static final int ui_20_dip = 0x7c030018;

    public static final int ui_24_dip = 0x7c030019;

    public static final int ui_26_dip = 0x7c03001a;

    public static final int ui_28_dip = 0x7c03001b;

    public static final int ui_2_25_dip = 0x7c03001c;

    public static final int ui_2_dip = 0x7c03001d;

    public static final int ui_30_dip = 0x7c03001e;

    public static final int ui_32_dip = 0x7c03001f;

    public static final int ui_36_dip = 0x7c030020;

    public static final int ui_38_dip = 0x7c030021;

    public static final int ui_3_dip = 0x7c030022;

    public static final int ui_40_dip = 0x7c030023;

    public static final int ui_41_dip = 0x7c030024;

    public static final int ui_44_dip = 0x7c030025;

    public static final int ui_48_dip = 0x7c030026;

    public static final int ui_4_25_dip = 0x7c030027;

    public static final int ui_4_dip = 0x7c030028;

    public static final int ui_4_minus_dip = 0x7c030029;

    public static final int ui_51_dip = 0x7c03002a;

    public static final int ui_53_dip = 0x7c03002b;

    public static final int ui_56_dip = 0x7c03002c;

    public static final int ui_5_5_minus_dip = 0x7c03002d;

    public static final int ui_5_dip = 0x7c03002e;

    public static final int ui_60_dip = 0x7c03002f;

    public static final int ui_61_dip = 0x7c030030;

    public static final int ui_64_dip = 0x7c030031;

    public static final int ui_6_dip = 0x7c030032;

    public static final int ui_72_dip = 0x7c030033;

    public static final int ui_8_dip = 0x7c030034;

    public static final int ui_9_dip = 0x7c030035;

    public static final int ui_minus_12_dip = 0x7c030036;

    public static final int ui_minus_6_dip = 0x7c030037;

    public static final int ui_minus_8_dip = 0x7c030038;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int ic_battery_box_new = 0x7c040003;

    public static final int ic_battery_level = 0x7c040004;

    public static final int ic_battery_level_small = 0x7c040005;

    public static final int ic_batterycard_header_bg = 0x7c040006;

    public static final int ic_bluetooth = 0x7c040007;

    public static final int ic_bluetooth_flag_left = 0x7c040008;

    public static final int ic_bluetooth_flag_right = 0x7c040009;

    public static final int ic_f_battery_pad = 0x7c04000a;

    public static final int ic_glasses = 0x7c04000b;

    public static final int ic_halter_heard = 0x7c04000c;

    public static final int ic_headphone = 0x7c04000d;

    public static final int ic_headset_left = 0x7c04000e;

    public static final int ic_headset_left_right = 0x7c04000f;

    public static final int ic_headset_right = 0x7c040010;

    public static final int ic_ipad = 0x7c040011;

    public static final int ic_loudspeaker = 0x7c040012;

    public static final int ic_pencil_filled = 0x7c040013;

    public static final int ic_peripheral_keyboard = 0x7c040014;

    public static final int ic_permission_tips = 0x7c040015;

    public static final int ic_phone = 0x7c040016;

    public static final int ic_recharge_state_new = 0x7c040017;

    public static final int ic_ring = 0x7c040018;

    public static final int ic_watch = 0x7c040027;

    public static final int ic_wristband = 0x7c040028;

    public static final int icsvg_public_bluetooth_custom = 0x7c04002a;

    public static final int icsvg_public_ring = 0x7c04002b;

    private drawable() {
    }
  }

  public static final class string {
    public static final int bluetooth_battery_str_ = 0x7c070007;

    public static final int library_android_database_sqlcipher_author = 0x7c07000e;

    public static final int library_android_database_sqlcipher_authorWebsite = 0x7c07000f;

    public static final int library_android_database_sqlcipher_isOpenSource = 0x7c070010;

    public static final int library_android_database_sqlcipher_libraryDescription = 0x7c070011;

    public static final int library_android_database_sqlcipher_libraryName = 0x7c070012;

    public static final int library_android_database_sqlcipher_libraryVersion = 0x7c070013;

    public static final int library_android_database_sqlcipher_libraryWebsite = 0x7c070014;

    public static final int library_android_database_sqlcipher_licenseLink = 0x7c070015;

    public static final int library_android_database_sqlcipher_repositoryLink = 0x7c070016;

    public static final int lugin_voice_assistant = 0x7c070017;

    public static final int plugin_Active_ambient = 0x7c070018;

    public static final int plugin_Active_noise = 0x7c070019;

    public static final int plugin_Active_son = 0x7c07001a;

    public static final int plugin_ambient_sound = 0x7c07001b;

    public static final int plugin_face_to_face = 0x7c07001c;

    public static final int plugin_next_son = 0x7c07001d;

    public static final int plugin_no_function = 0x7c07001e;

    public static final int plugin_pair = 0x7c07001f;

    public static final int plugin_play_Pause = 0x7c070020;

    public static final int plugin_play_next_son = 0x7c070021;

    public static final int plugin_play_previous_son = 0x7c070022;

    public static final int plugin_previous_next_son = 0x7c070023;

    public static final int plugin_previous_son = 0x7c070024;

    public static final int plugin_refused_to_answer = 0x7c070025;

    public static final int plugin_result_left_fail = 0x7c070026;

    public static final int plugin_result_left_success = 0x7c070027;

    public static final int plugin_result_right_fail = 0x7c070028;

    public static final int plugin_result_right_success = 0x7c070029;

    public static final int plugin_unknown = 0x7c07002a;

    public static final int plugin_voice_memo = 0x7c07002b;

    public static final int plugin_volume_adjustment = 0x7c07002c;

    private string() {
    }
  }
}
