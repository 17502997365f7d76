/*
 * Numbers each layout resource of the express module so activities, dialogs and adapters can
 * inflate it through setContentView or LayoutInflater.inflate. The 54 ids run from 1778843648 to
 * 1778843701 in name order, starting 65536 above R$id's first value.
 */
package com.hihonor.express;

public final class R$layout {
    public static final int activity_bind_phone = 1778843648;
    public static final int activity_capture = 1778843649;
    public static final int activity_express_detail = 1778843650;
    public static final int activity_f_express_detail = 1778843651;
    public static final int activity_f_express_list = 1778843652;
    public static final int activity_f_express_search = 1778843653;
    public static final int activity_f_express_send = 1778843654;
    public static final int activity_my_phone = 1778843655;
    public static final int activity_quick_bind_phone = 1778843656;
    public static final int activity_unbind_phone = 1778843657;
    public static final int all_express_search_view_accessory = 1778843658;
    public static final int dialog_f_express_phone_tips = 1778843659;
    public static final int dialog_phone_select_view = 1778843660;
    public static final int express_banner_indicator = 1778843661;
    /**
     * express_bigger (1778843662) sorts before its five express_bigger_ variants, and
     * express_normal (1778843670) likewise comes before its four variants, so each family's ids
     * are consecutive.
     */
    public static final int express_bigger = 1778843662;
    public static final int express_bigger_more_data = 1778843663;
    public static final int express_bigger_no_bind = 1778843664;
    public static final int express_bigger_no_data = 1778843665;
    public static final int express_bigger_no_login = 1778843666;
    public static final int express_bigger_one_data = 1778843667;
    public static final int express_layout_activity_dialog = 1778843668;
    public static final int express_list_banner_item = 1778843669;
    public static final int express_normal = 1778843670;
    public static final int express_normal_exist_data = 1778843671;
    public static final int express_normal_no_bind = 1778843672;
    public static final int express_normal_no_data = 1778843673;
    public static final int express_normal_no_login = 1778843674;
    /**
     * This layout id shares its name with R$id.express_source_dialog but has a different value;
     * inflating needs this constant, finding the view inside needs the other.
     */
    public static final int express_source_dialog = 1778843675;
    public static final int fragment_capture = 1778843676;
    /**
     * The item_f_express_ layouts run from 1778843677 to 1778843689; item_f_express_list
     * (1778843679) precedes item_f_express_list_banner and the other _list_ forms because it is
     * their prefix.
     */
    public static final int item_f_express_banner = 1778843677;
    public static final int item_f_express_detail = 1778843678;
    public static final int item_f_express_list = 1778843679;
    public static final int item_f_express_list_banner = 1778843680;
    public static final int item_f_express_list_end = 1778843681;
    public static final int item_f_express_list_head = 1778843682;
    public static final int item_f_express_list_notice = 1778843683;
    public static final int item_f_express_search = 1778843684;
    public static final int item_f_express_send = 1778843685;
    public static final int item_f_express_source = 1778843686;
    public static final int item_f_express_source_dialog = 1778843687;
    public static final int item_f_express_source_pagemorestr = 1778843688;
    public static final int item_f_express_track = 1778843689;
    public static final int l_banner_indicator = 1778843690;
    public static final int list_my_phone_item = 1778843691;
    /**
     * notification_text here is a layout id (1778843692), distinct from R$id.notification_text,
     * even though both carry the same name.
     */
    public static final int notification_text = 1778843692;
    public static final int phone_select_adapter = 1778843693;
    public static final int pop_f_express_recycler = 1778843694;
    public static final int search_history_list_item_layout = 1778843695;
    public static final int view_custom_express_action_bar = 1778843696;
    public static final int view_f_express_search = 1778843697;
    public static final int view_scan_bar = 1778843698;
    public static final int view_scan_layout = 1778843699;
    public static final int widget_notice_in_top_view_hos = 1778843700;
    public static final int widget_notice_view_hos = 1778843701;

    /**
     * Private constructor: no instances, only constants.
     */
    private R$layout() {
    }
}
