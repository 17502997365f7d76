/*
 * Holds int resource ids for 27 strings as static compile-time constants on a class that cannot be
 * instantiated. The values rise by one in alphabetical order of the names.
 */
package com.hihonor.intelligent.feature.card.presentation;

public final class R$string {
    private R$string() {
    }
    public static final int add_cards=0x66080000;
    public static final int card_set_all=0x66080001;
    public static final int card_set_del=0x66080002;
    public static final int card_set_more=0x66080003;
    public static final int card_set_switch_off=0x66080004;
    public static final int card_set_switch_on=0x66080005;
    public static final int close=0x66080006;
    public static final int close_tips_card_toast=0x66080007;
    public static final int collapse_cards=0x66080008;
    public static final int collapse_tips_card_content=0x66080009;
    public static final int dialog_message_remove_cards=0x6608000A;
    public static final int dialog_title_remove_cards=0x6608000B;
    public static final int expand_cards=0x6608000C;
    public static final int keep_open=0x6608000D;
    public static final int manual_stack_items_limit_toast=0x6608000E;
    /**
     * The eight guide dialog page strings form title and message pairs named first to fourth.
     * Alphabetical order puts fourth before second and third, so value order does not follow page
     * order.
     */
    public static final int permanent_guide_dialog_dismiss_button=0x6608000F;
    public static final int permanent_guide_dialog_msg_page_first=0x66080010;
    public static final int permanent_guide_dialog_msg_page_fourth=0x66080011;
    public static final int permanent_guide_dialog_msg_page_second=0x66080012;
    public static final int permanent_guide_dialog_msg_page_third=0x66080013;
    public static final int permanent_guide_dialog_title_page_first=0x66080014;
    public static final int permanent_guide_dialog_title_page_fourth=0x66080015;
    public static final int permanent_guide_dialog_title_page_second=0x66080016;
    public static final int permanent_guide_dialog_title_page_third=0x66080017;
    public static final int personal_restore_layout_failed=0x66080018;
    public static final int personal_restore_layout_success=0x66080019;
    public static final int recommend_card_not_support_stack=0x6608001A;
}
