/*
 * Maps the names of user-facing text resources to int identifiers, one static final int each, for
 * lookups that take a string resource int. Values rise strictly down the list and span 2131755202
 * to 2131756037, above every other value in these classes, so a stray int in that range can be
 * told apart from a view or layout identifier.
 */
package com.hihonor.intelligent.base;

public final class R$string {
    public static final int card_cancle = 2131755202;

    public static final int card_not_interested = 2131755207;

    public static final int card_ok_hint = 2131755208;

    public static final int card_reason_interested = 2131755210;

    public static final int card_reduce_frequency = 2131755211;

    public static final int card_remove = 2131755212;

    public static final int card_remove_hint = 2131755213;

    public static final int card_remove_remind = 2131755214;

    public static final int card_remove_scene_menu = 2131755215;

    public static final int card_remove_title = 2131755216;

    /**
     * card_remove_title and card_remove_title_with_cardname are separate resources one apart,
     * 2131755216 and 2131755217; using one for the other changes which text is loaded, and nothing
     * in the int type catches the swap.
     */
    public static final int card_remove_title_with_cardname = 2131755217;

    public static final int card_sure = 2131755218;

    public static final int change_time = 2131755222;

    public static final int child_dialog_content_new = 2131755230;

    public static final int child_dialog_next_button = 2131755231;

    public static final int child_dialog_parent_control_hint_minor_mode = 2131755232;

    public static final int child_dialog_parent_control_hint_new = 2131755233;

    public static final int child_dialog_positive_button_content = 2131755234;

    public static final int fast_service_open = 2131755338;

    public static final int fastapp_toast_install_app = 2131755339;

    public static final int involving_privacy = 2131755416;

    public static final int no_more_hint = 2131755663;

    public static final int no_service = 2131755666;

    public static final int not_here = 2131755667;

    public static final int not_interested = 2131755668;

    public static final int not_like_content = 2131755669;

    public static final int not_like_this_kind_of_service = 2131755670;

    public static final int not_like_this_service = 2131755671;

    public static final int not_required = 2131755672;

    public static final int provide_feedback_on_the_reason_for_removal = 2131755733;

    public static final int remove_reason_title = 2131755743;

    public static final int service_not_need = 2131755804;

    public static final int service_not_required = 2131755805;

    public static final int service_remove_title = 2131755806;

    /**
     * service_remove_title_with_servicename is 2131755807, one past service_remove_title, matching
     * the card pair above; each stays an independent constant.
     */
    public static final int service_remove_title_with_servicename = 2131755807;

    public static final int show_more = 2131755809;

    public static final int str_barrier_free_back = 2131755877;

    public static final int unsightly_design = 2131756030;

    public static final int work_here = 2131756037;

    private R$string() {
    }
}
