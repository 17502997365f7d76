/*
 * View id resources for the feature's layouts, held as int constants under the 0x7504 upper half
 * in a class that cannot be instantiated. The entries run from 0x0000 to 0x0045 in the string
 * order of their names, and each name maps to exactly one id. The values are opaque identifiers:
 * code has to compare them with each other or pass them to view lookups, never do arithmetic on
 * them.
 */
package com.hihonor.intelligent.feature.privacyprotocol;

public final class R$id {
    public static final int activity_agreement_root = 0x75040000;
    public static final int activity_extend_contain = 0x75040001;
    public static final int adapter_change_notice_content_item = 0x75040002;
    public static final int agree_user_tv = 0x75040003;
    public static final int agreement_app_icon = 0x75040004;
    public static final int agreement_bg = 0x75040005;
    public static final int agreement_column = 0x75040006;
    public static final int agreement_content_layout = 0x75040007;
    public static final int agreement_details = 0x75040008;
    public static final int agreement_layer_one = 0x75040009;
    public static final int agreement_license_first = 0x7504000a;
    public static final int agreement_logo = 0x7504000b;
    public static final int agreement_title = 0x7504000c;
    public static final int blur_bottom_container = 0x7504000d;
    public static final int cancel_btn = 0x7504000e;
    public static final int change_details_layout_root = 0x7504000f;
    public static final int change_details_scroll = 0x75040010;
    public static final int change_notice_content_abstract = 0x75040011;
    public static final int change_notice_content_conclusion = 0x75040012;
    public static final int checkbox_linear = 0x75040013;
    /**
     * cn_titile and cn_title are two separate ids, 0x14 and 0x15. They are not interchangeable; a
     * view carries whichever name its layout declares.
     */
    public static final int cn_titile = 0x75040014;
    public static final int cn_title = 0x75040015;
    public static final int conform_btn = 0x75040016;
    public static final int content = 0x75040017;
    /**
     * Plain character order puts uppercase before lowercase, so content_subTitle (0x18) comes
     * ahead of content_title (0x19).
     */
    public static final int content_subTitle = 0x75040018;
    public static final int content_title = 0x75040019;
    public static final int extend_user_plan_rl = 0x7504001a;
    public static final int extent_icon_iv = 0x7504001b;
    public static final int framelayout = 0x7504001c;
    public static final int hn_change_details_blur_pattern = 0x7504001d;
    public static final int hn_change_details_top_pattern = 0x7504001e;
    public static final int improvement_plan = 0x7504001f;
    public static final int improvement_plan_item = 0x75040020;
    public static final int improvement_plan_switch = 0x75040021;
    public static final int ll_change_details_content = 0x75040022;
    public static final int location_item = 0x75040023;
    public static final int location_layout = 0x75040024;
    public static final int location_switch = 0x75040025;
    public static final int location_title = 0x75040026;
    /**
     * noticeView sorts among the lowercase 'n' names because only its first letter counts at that
     * point, which places it at 0x27.
     */
    public static final int noticeView = 0x75040027;
    public static final int out_of_box_btn_linear = 0x75040028;
    public static final int out_of_box_text_linear = 0x75040029;
    public static final int personalized_ad_item = 0x7504002a;
    public static final int personalized_ad_layout = 0x7504002b;
    public static final int personalized_ad_switch = 0x7504002c;
    public static final int personalized_ad_title = 0x7504002d;
    public static final int personalized_msg_item = 0x7504002e;
    public static final int personalized_msg_layout = 0x7504002f;
    public static final int personalized_msg_switch = 0x75040030;
    public static final int personalized_msg_title = 0x75040031;
    public static final int personalized_recommendation_switch = 0x75040032;
    public static final int privacy_details = 0x75040033;
    public static final int privacy_title = 0x75040034;
    public static final int privacylayout = 0x75040035;
    public static final int privacylayoutroot = 0x75040036;
    public static final int recommend_check = 0x75040037;
    /**
     * recyclerView sits at 0x38, between recommend_check and scroll_view, again by plain character
     * order.
     */
    public static final int recyclerView = 0x75040038;
    public static final int scroll_view = 0x75040039;
    public static final int scrollview_agreement_second = 0x7504003a;
    public static final int separate_view = 0x7504003b;
    public static final int statement_protocol_content = 0x7504003c;
    public static final int switch_checked = 0x7504003d;
    public static final int switch_top_blur_container = 0x7504003e;
    public static final int tool_bar_contain_layout = 0x7504003f;
    public static final int tv_description = 0x75040040;
    public static final int tv_improvement_plan_switch_title = 0x75040041;
    public static final int tv_personalized_recommendation_switch = 0x75040042;
    public static final int tv_title = 0x75040043;
    public static final int user_check = 0x75040044;
    public static final int user_title = 0x75040045;

    /**
     * Private and empty, so these ids are reached only as static fields.
     */
    private R$id() {
    }
}
