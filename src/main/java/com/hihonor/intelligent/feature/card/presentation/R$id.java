/*
 * Holds int resource ids for 38 view and tag ids, read statically since the private constructor
 * blocks instances. Entries are listed alphabetically, and their values rise by one in that order.
 */
package com.hihonor.intelligent.feature.card.presentation;

public final class R$id {
    private R$id() {
    }
    /**
     * Each field is a compile-time constant. It can therefore serve as a case label in a switch
     * over View.getId(), and it is copied into the classes that read it, so changing a value means
     * recompiling those classes.
     */
    public static final int bt_cancel=0x66040000;
    public static final int bt_got_it=0x66040001;
    public static final int cardContainer=0x66040002;
    public static final int collapse_button=0x66040003;
    public static final int collapse_button_bg=0x66040004;
    public static final int collapse_button_root=0x66040005;
    public static final int collapse_cards_button=0x66040006;
    public static final int collapse_permanent_floor=0x66040007;
    public static final int collapse_tips_card=0x66040008;
    public static final int collapse_tips_card_close=0x66040009;
    public static final int collapse_tips_card_exposure=0x6604000A;
    public static final int collapse_tips_card_keep_open=0x6604000B;
    public static final int collapse_tips_card_text=0x6604000C;
    public static final int custom_check=0x6604000D;
    public static final int dialog_guide_view_container=0x6604000E;
    /**
     * expand_button, expand_button_bg and expand_cards_button mirror the collapse_ ids above with
     * the same suffixes.
     */
    public static final int expand_button=0x6604000F;
    public static final int expand_button_bg=0x66040010;
    public static final int expand_cards_button=0x66040011;
    public static final int guidance=0x66040012;
    public static final int honor_card_view_root_id=0x66040013;
    public static final int indicator_introduce=0x66040014;
    public static final int iv_introduce_image=0x66040015;
    public static final int main=0x66040016;
    public static final int mine_guide_rl=0x66040017;
    public static final int out_of_box_btn_linear=0x66040018;
    public static final int recommend_bottom_sheet=0x66040019;
    public static final int recommend_dialog_add=0x6604001A;
    public static final int recommend_dialog_cancel=0x6604001B;
    public static final int recommend_view_container=0x6604001C;
    public static final int riv_recommend_dialog_card=0x6604001D;
    public static final int rv_recommend_dialog=0x6604001E;
    public static final int separate_view=0x6604001F;
    /**
     * The tag_ ids share the same value sequence as the widget ids, so in this class only the
     * prefix tells them apart.
     */
    public static final int tag_long_click_double_icon=0x66040020;
    public static final int tag_long_click_view=0x66040021;
    public static final int tag_on_long_click=0x66040022;
    public static final int tv_introduce_desc=0x66040023;
    public static final int tv_introduce_title=0x66040024;
    public static final int vp_introduce_dialog=0x66040025;
}
