package com.hihonor.intelligent.feature.person;

/**
 * <p>public static final class id</p>
 */
public final class R$id {
    /**
     * <p>public static final int about_item=0x73060000</p>
     */
    public static final int about_item=0x73060000;

    /**
     * <p>public static final int about_item_root=0x73060001</p>
     */
    public static final int about_item_root=0x73060001;

    /**
     * <p>public static final int about_layout_root=0x73060002</p>
     */
    public static final int about_layout_root=0x73060002;

    /**
     * <p>public static final int about_more_image=0x73060003</p>
     */
    public static final int about_more_image=0x73060003;

    /**
     * <p>public static final int about_scroll=0x73060004</p>
     */
    public static final int about_scroll=0x73060004;

    /**
     * <p>public static final int about_title_tv=0x73060005</p>
     */
    public static final int about_title_tv=0x73060005;

    /**
     * <p>public static final int action_stop_service=0x73060006</p>
     */
    public static final int action_stop_service=0x73060006;

    /**
     * <p>public static final int advertising_layout=0x73060007</p>
     */
    public static final int advertising_layout=0x73060007;

    /**
     * <p>public static final int advertising_switch=0x73060008</p>
     */
    public static final int advertising_switch=0x73060008;

    /**
     * <p>public static final int advertising_title=0x73060009</p>
     */
    public static final int advertising_title=0x73060009;

    /**
     * <p>public static final int auto_collapse=0x7306000a</p>
     */
    public static final int auto_collapse=0x7306000a;

    /**
     * <p>public static final int auto_collapse_item=0x7306000b</p>
     */
    public static final int auto_collapse_item=0x7306000b;

    /**
     * <p>public static final int auto_collapse_switch=0x7306000c</p>
     */
    public static final int auto_collapse_switch=0x7306000c;

    /**
     * <p>public static final int auto_collapse_switch_title=0x7306000d</p>
     */
    public static final int auto_collapse_switch_title=0x7306000d;

    /**
     * <p>public static final int auto_mine=0x7306000e</p>
     */
    public static final int auto_mine=0x7306000e;

    /**
     * <p>public static final int auto_mine_setting=0x7306000f</p>
     */
    public static final int auto_mine_setting=0x7306000f;

    /**
     * <p>public static final int auto_mine_switch=0x73060010</p>
     */
    public static final int auto_mine_switch=0x73060010;

    /**
     * <p>public static final int auto_mine_switch_title=0x73060011</p>
     */
    public static final int auto_mine_switch_title=0x73060011;

    /**
     * <p>public static final int auto_yoyo_switch_title=0x73060012</p>
     */
    public static final int auto_yoyo_switch_title=0x73060012;

    /**
     * <p>public static final int bind_item=0x73060013</p>
     */
    public static final int bind_item=0x73060013;

    /**
     * <p>public static final int bind_more_image=0x73060014</p>
     */
    public static final int bind_more_image=0x73060014;

    /**
     * <p>public static final int bind_title_tv=0x73060015</p>
     */
    public static final int bind_title_tv=0x73060015;

    /**
     * <p>public static final int blur_bottom_container=0x73060016</p>
     */
    public static final int blur_bottom_container=0x73060016;

    /**
     * <p>public static final int btn_login=0x7306001d</p>
     */
    public static final int btn_login=0x7306001d;

    /**
     * <p>public static final int btn_recover=0x7306001e</p>
     */
    public static final int btn_recover=0x7306001e;

    /**
     * <p>public static final int button_layout=0x7306001f</p>
     */
    public static final int button_layout=0x7306001f;

    /**
     * <p>public static final int cancel_button=0x73060020</p>
     */
    public static final int cancel_button=0x73060020;

    /**
     * <p>public static final int cardLottieView=0x73060021</p>
     */
    public static final int cardLottieView=0x73060021;

    /**
     * <p>public static final int card_background=0x73060022</p>
     */
    public static final int card_background=0x73060022;

    /**
     * <p>public static final int card_divider=0x73060023</p>
     */
    public static final int card_divider=0x73060023;

    /**
     * <p>public static final int card_service_icon=0x73060024</p>
     */
    public static final int card_service_icon=0x73060024;

    /**
     * <p>public static final int card_service_more_image=0x73060025</p>
     */
    public static final int card_service_more_image=0x73060025;

    /**
     * <p>public static final int card_service_title_tv=0x73060026</p>
     */
    public static final int card_service_title_tv=0x73060026;

    /**
     * <p>public static final int cards_item=0x73060027</p>
     */
    public static final int cards_item=0x73060027;

    /**
     * <p>public static final int cards_item_more_image=0x73060028</p>
     */
    public static final int cards_item_more_image=0x73060028;

    /**
     * <p>public static final int cards_item_title_tv=0x73060029</p>
     */
    public static final int cards_item_title_tv=0x73060029;

    /**
     * <p>public static final int cards_service_layout_root=0x7306002a</p>
     */
    public static final int cards_service_layout_root=0x7306002a;

    /**
     * <p>public static final int cards_service_scroll=0x7306002b</p>
     */
    public static final int cards_service_scroll=0x7306002b;

    /**
     * <p>public static final int center_title=0x7306002c</p>
     */
    public static final int center_title=0x7306002c;

    /**
     * <p>public static final int checkCardMode=0x7306002d</p>
     */
    public static final int checkCardMode=0x7306002d;

    /**
     * <p>public static final int checkClassicMode=0x7306002e</p>
     */
    public static final int checkClassicMode=0x7306002e;

    /**
     * <p>public static final int checkFloatMode=0x7306002f</p>
     */
    public static final int checkFloatMode=0x7306002f;

    /**
     * <p>public static final int choice_layout=0x73060030</p>
     */
    public static final int choice_layout=0x73060030;

    /**
     * <p>public static final int classicLottieView=0x73060031</p>
     */
    public static final int classicLottieView=0x73060031;

    /**
     * <p>public static final int collect_data_image=0x73060032</p>
     */
    public static final int collect_data_image=0x73060032;

    /**
     * <p>public static final int collect_data_item=0x73060033</p>
     */
    public static final int collect_data_item=0x73060033;

    /**
     * <p>public static final int collect_data_root=0x73060034</p>
     */
    public static final int collect_data_root=0x73060034;

    /**
     * <p>public static final int collect_data_title_tv=0x73060035</p>
     */
    public static final int collect_data_title_tv=0x73060035;

    /**
     * <p>public static final int confirm_button=0x73060036</p>
     */
    public static final int confirm_button=0x73060036;

    /**
     * <p>public static final int constraint_personal=0x73060037</p>
     */
    public static final int constraint_personal=0x73060037;

    /**
     * <p>public static final int default_page_img=0x73060038</p>
     */
    public static final int default_page_img=0x73060038;

    /**
     * <p>public static final int default_setting_layout_root=0x73060039</p>
     */
    public static final int default_setting_layout_root=0x73060039;

    /**
     * <p>public static final int default_setting_mine_item=0x7306003a</p>
     */
    public static final int default_setting_mine_item=0x7306003a;

    /**
     * <p>public static final int default_setting_mine_title=0x7306003b</p>
     */
    public static final int default_setting_mine_title=0x7306003b;

    /**
     * <p>public static final int default_setting_scroll=0x7306003c</p>
     */
    public static final int default_setting_scroll=0x7306003c;

    /**
     * <p>public static final int default_setting_service_item=0x7306003d</p>
     */
    public static final int default_setting_service_item=0x7306003d;

    /**
     * <p>public static final int default_setting_service_layout=0x7306003e</p>
     */
    public static final int default_setting_service_layout=0x7306003e;

    /**
     * <p>public static final int default_setting_service_title=0x7306003f</p>
     */
    public static final int default_setting_service_title=0x7306003f;

    /**
     * <p>public static final int default_setting_title=0x73060040</p>
     */
    public static final int default_setting_title=0x73060040;

    /**
     * <p>public static final int default_setting_tool_bar_container=0x73060041</p>
     */
    public static final int default_setting_tool_bar_container=0x73060041;

    /**
     * <p>public static final int diagram_information=0x73060042</p>
     */
    public static final int diagram_information=0x73060042;

    /**
     * <p>public static final int dialog_content=0x73060043</p>
     */
    public static final int dialog_content=0x73060043;

    /**
     * <p>public static final int dialog_content_scroll=0x73060044</p>
     */
    public static final int dialog_content_scroll=0x73060044;

    /**
     * <p>public static final int dialog_title=0x73060045</p>
     */
    public static final int dialog_title=0x73060045;

    /**
     * <p>public static final int editSearch=0x73060046</p>
     */
    public static final int editSearch=0x73060046;

    /**
     * <p>public static final int empty_view=0x73060047</p>
     */
    public static final int empty_view=0x73060047;

    /**
     * <p>public static final int fast_app_icon=0x73060048</p>
     */
    public static final int fast_app_icon=0x73060048;

    /**
     * <p>public static final int fast_app_layout_root=0x73060049</p>
     */
    public static final int fast_app_layout_root=0x73060049;

    /**
     * <p>public static final int fast_app_more_image=0x7306004a</p>
     */
    public static final int fast_app_more_image=0x7306004a;

    /**
     * <p>public static final int fast_app_scroll=0x7306004b</p>
     */
    public static final int fast_app_scroll=0x7306004b;

    /**
     * <p>public static final int fast_app_service_item=0x7306004c</p>
     */
    public static final int fast_app_service_item=0x7306004c;

    /**
     * <p>public static final int fast_app_title_tv=0x7306004d</p>
     */
    public static final int fast_app_title_tv=0x7306004d;

    /**
     * <p>public static final int floatLottieView=0x7306004e</p>
     */
    public static final int floatLottieView=0x7306004e;

    /**
     * <p>public static final int helper_item=0x7306004f</p>
     */
    public static final int helper_item=0x7306004f;

    /**
     * <p>public static final int helper_item_hnListCardLayout=0x73060050</p>
     */
    public static final int helper_item_hnListCardLayout=0x73060050;

    /**
     * <p>public static final int helper_more_image=0x73060051</p>
     */
    public static final int helper_more_image=0x73060051;

    /**
     * <p>public static final int helper_proressbar=0x73060052</p>
     */
    public static final int helper_proressbar=0x73060052;

    /**
     * <p>public static final int helper_title_tv=0x73060053</p>
     */
    public static final int helper_title_tv=0x73060053;

    /**
     * <p>public static final int hn_about_blur_pattern=0x73060054</p>
     */
    public static final int hn_about_blur_pattern=0x73060054;

    /**
     * <p>public static final int hn_about_top_blur_pattern=0x73060055</p>
     */
    public static final int hn_about_top_blur_pattern=0x73060055;

    /**
     * <p>public static final int hn_blur_pattern=0x73060056</p>
     */
    public static final int hn_blur_pattern=0x73060056;

    /**
     * <p>public static final int hn_blur_top=0x73060057</p>
     */
    public static final int hn_blur_top=0x73060057;

    /**
     * <p>public static final int hn_card_service_blur_pattern=0x73060059</p>
     */
    public static final int hn_card_service_blur_pattern=0x73060059;

    /**
     * <p>public static final int hn_card_service_top_pattern=0x7306005a</p>
     */
    public static final int hn_card_service_top_pattern=0x7306005a;

    /**
     * <p>public static final int hn_default_setting_blur_pattern=0x7306005b</p>
     */
    public static final int hn_default_setting_blur_pattern=0x7306005b;

    /**
     * <p>public static final int hn_default_setting_top_blur_pattern=0x7306005c</p>
     */
    public static final int hn_default_setting_top_blur_pattern=0x7306005c;

    /**
     * <p>public static final int hn_detail_top_blur_pattern=0x7306005d</p>
     */
    public static final int hn_detail_top_blur_pattern=0x7306005d;

    /**
     * <p>public static final int hn_fast_app_blur_pattern=0x7306005e</p>
     */
    public static final int hn_fast_app_blur_pattern=0x7306005e;

    /**
     * <p>public static final int hn_fast_app_top_pattern=0x7306005f</p>
     */
    public static final int hn_fast_app_top_pattern=0x7306005f;

    /**
     * <p>public static final int hn_info_blur_pattern=0x73060060</p>
     */
    public static final int hn_info_blur_pattern=0x73060060;

    /**
     * <p>public static final int hn_info_top_pattern=0x73060061</p>
     */
    public static final int hn_info_top_pattern=0x73060061;

    /**
     * <p>public static final int hn_mine_setting_blur_pattern=0x73060062</p>
     */
    public static final int hn_mine_setting_blur_pattern=0x73060062;

    /**
     * <p>public static final int hn_mine_setting_top_pattern=0x73060063</p>
     */
    public static final int hn_mine_setting_top_pattern=0x73060063;

    /**
     * <p>public static final int hn_mine_summary_blur_pattern=0x73060064</p>
     */
    public static final int hn_mine_summary_blur_pattern=0x73060064;

    /**
     * <p>public static final int hn_mine_summary_top_blur_pattern=0x73060065</p>
     */
    public static final int hn_mine_summary_top_blur_pattern=0x73060065;

    /**
     * <p>public static final int hn_person_detail_blur_pattern=0x73060066</p>
     */
    public static final int hn_person_detail_blur_pattern=0x73060066;

    /**
     * <p>public static final int hn_setting_blur_pattern=0x73060067</p>
     */
    public static final int hn_setting_blur_pattern=0x73060067;

    /**
     * <p>public static final int hn_setting_top_blur_pattern=0x73060068</p>
     */
    public static final int hn_setting_top_blur_pattern=0x73060068;

    /**
     * <p>public static final int hn_yoyo_setting_blur_pattern=0x73060069</p>
     */
    public static final int hn_yoyo_setting_blur_pattern=0x73060069;

    /**
     * <p>public static final int hn_yoyo_setting_top_pattern=0x7306006a</p>
     */
    public static final int hn_yoyo_setting_top_pattern=0x7306006a;

    /**
     * <p>public static final int ic_add=0x7306006b</p>
     */
    public static final int ic_add=0x7306006b;

    /**
     * <p>public static final int ic_scan=0x7306006c</p>
     */
    public static final int ic_scan=0x7306006c;

    /**
     * <p>public static final int ic_search=0x7306006d</p>
     */
    public static final int ic_search=0x7306006d;

    /**
     * <p>public static final int improvement_plan=0x7306006e</p>
     */
    public static final int improvement_plan=0x7306006e;

    /**
     * <p>public static final int improvement_plan_item=0x7306006f</p>
     */
    public static final int improvement_plan_item=0x7306006f;

    /**
     * <p>public static final int improvement_plan_switch=0x73060070</p>
     */
    public static final int improvement_plan_switch=0x73060070;

    /**
     * <p>public static final int info_flow=0x73060072</p>
     */
    public static final int info_flow=0x73060072;

    /**
     * <p>public static final int info_flow_more_image=0x73060073</p>
     */
    public static final int info_flow_more_image=0x73060073;

    /**
     * <p>public static final int info_flow_title_tv=0x73060074</p>
     */
    public static final int info_flow_title_tv=0x73060074;

    /**
     * <p>public static final int info_layout_root=0x73060075</p>
     */
    public static final int info_layout_root=0x73060075;

    /**
     * <p>public static final int info_quickengine=0x73060076</p>
     */
    public static final int info_quickengine=0x73060076;

    /**
     * <p>public static final int info_scroll=0x73060077</p>
     */
    public static final int info_scroll=0x73060077;

    /**
     * <p>public static final int iv_app_icon=0x73060078</p>
     */
    public static final int iv_app_icon=0x73060078;

    /**
     * <p>public static final int iv_jump_to_club=0x73060079</p>
     */
    public static final int iv_jump_to_club=0x73060079;

    /**
     * <p>public static final int layout_root=0x7306007e</p>
     */
    public static final int layout_root=0x7306007e;

    /**
     * <p>public static final int linear_privacy_tip=0x73060080</p>
     */
    public static final int linear_privacy_tip=0x73060080;

    /**
     * <p>public static final int linear_search=0x73060081</p>
     */
    public static final int linear_search=0x73060081;

    /**
     * <p>public static final int ll_about=0x73060082</p>
     */
    public static final int ll_about=0x73060082;

    /**
     * <p>public static final int ll_about_icon=0x73060083</p>
     */
    public static final int ll_about_icon=0x73060083;

    /**
     * <p>public static final int ll_card_service_content=0x73060084</p>
     */
    public static final int ll_card_service_content=0x73060084;

    /**
     * <p>public static final int ll_content=0x73060085</p>
     */
    public static final int ll_content=0x73060085;

    /**
     * <p>public static final int ll_detail_content=0x73060086</p>
     */
    public static final int ll_detail_content=0x73060086;

    /**
     * <p>public static final int ll_fast_app_content=0x73060087</p>
     */
    public static final int ll_fast_app_content=0x73060087;

    /**
     * <p>public static final int ll_flow_content=0x73060088</p>
     */
    public static final int ll_flow_content=0x73060088;

    /**
     * <p>public static final int ll_general=0x73060089</p>
     */
    public static final int ll_general=0x73060089;

    /**
     * <p>public static final int ll_mail=0x7306008a</p>
     */
    public static final int ll_mail=0x7306008a;

    /**
     * <p>public static final int ll_mine_setting_content=0x7306008b</p>
     */
    public static final int ll_mine_setting_content=0x7306008b;

    /**
     * <p>public static final int ll_mine_summary_content=0x7306008c</p>
     */
    public static final int ll_mine_summary_content=0x7306008c;

    /**
     * <p>public static final int ll_setting_content=0x7306008d</p>
     */
    public static final int ll_setting_content=0x7306008d;

    /**
     * <p>public static final int ll_yoyo_setting_content=0x7306008e</p>
     */
    public static final int ll_yoyo_setting_content=0x7306008e;

    /**
     * <p>public static final int load_phone_proressbar=0x7306008f</p>
     */
    public static final int load_phone_proressbar=0x7306008f;

    /**
     * <p>public static final int load_realname_proressbar=0x73060090</p>
     */
    public static final int load_realname_proressbar=0x73060090;

    /**
     * <p>public static final int location_item=0x73060091</p>
     */
    public static final int location_item=0x73060091;

    /**
     * <p>public static final int location_layout=0x73060092</p>
     */
    public static final int location_layout=0x73060092;

    /**
     * <p>public static final int location_switch=0x73060093</p>
     */
    public static final int location_switch=0x73060093;

    /**
     * <p>public static final int location_title=0x73060094</p>
     */
    public static final int location_title=0x73060094;

    /**
     * <p>public static final int magic_layout=0x73060095</p>
     */
    public static final int magic_layout=0x73060095;

    /**
     * <p>public static final int magic_switch=0x73060096</p>
     */
    public static final int magic_switch=0x73060096;

    /**
     * <p>public static final int magic_title=0x73060097</p>
     */
    public static final int magic_title=0x73060097;

    /**
     * <p>public static final int memory_summary_item_layout=0x73060098</p>
     */
    public static final int memory_summary_item_layout=0x73060098;

    /**
     * <p>public static final int mine_check=0x73060099</p>
     */
    public static final int mine_check=0x73060099;

    /**
     * <p>public static final int mine_item=0x7306009a</p>
     */
    public static final int mine_item=0x7306009a;

    /**
     * <p>public static final int mine_item_more_image=0x7306009b</p>
     */
    public static final int mine_item_more_image=0x7306009b;

    /**
     * <p>public static final int mine_item_title_tv=0x7306009c</p>
     */
    public static final int mine_item_title_tv=0x7306009c;

    /**
     * <p>public static final int mine_setting_icon=0x7306009d</p>
     */
    public static final int mine_setting_icon=0x7306009d;

    /**
     * <p>public static final int mine_setting_layout_root=0x7306009e</p>
     */
    public static final int mine_setting_layout_root=0x7306009e;

    /**
     * <p>public static final int mine_setting_scroll=0x7306009f</p>
     */
    public static final int mine_setting_scroll=0x7306009f;

    /**
     * <p>public static final int mine_summary_gallery=0x730600a0</p>
     */
    public static final int mine_summary_gallery=0x730600a0;

    /**
     * <p>public static final int mine_summary_gallery_layout=0x730600a1</p>
     */
    public static final int mine_summary_gallery_layout=0x730600a1;

    /**
     * <p>public static final int mine_summary_gallery_switch=0x730600a2</p>
     */
    public static final int mine_summary_gallery_switch=0x730600a2;

    /**
     * <p>public static final int mine_summary_gallery_title=0x730600a3</p>
     */
    public static final int mine_summary_gallery_title=0x730600a3;

    /**
     * <p>public static final int mine_summary_health=0x730600a4</p>
     */
    public static final int mine_summary_health=0x730600a4;

    /**
     * <p>public static final int mine_summary_health_content=0x730600a5</p>
     */
    public static final int mine_summary_health_content=0x730600a5;

    /**
     * <p>public static final int mine_summary_health_switch=0x730600a6</p>
     */
    public static final int mine_summary_health_switch=0x730600a6;

    /**
     * <p>public static final int mine_summary_layout_root=0x730600a7</p>
     */
    public static final int mine_summary_layout_root=0x730600a7;

    /**
     * <p>public static final int mine_summary_phone=0x730600a8</p>
     */
    public static final int mine_summary_phone=0x730600a8;

    /**
     * <p>public static final int mine_summary_phone_layout=0x730600a9</p>
     */
    public static final int mine_summary_phone_layout=0x730600a9;

    /**
     * <p>public static final int mine_summary_phone_switch=0x730600aa</p>
     */
    public static final int mine_summary_phone_switch=0x730600aa;

    /**
     * <p>public static final int mine_summary_phone_title=0x730600ab</p>
     */
    public static final int mine_summary_phone_title=0x730600ab;

    /**
     * <p>public static final int mine_summary_ret_sport_item=0x730600ac</p>
     */
    public static final int mine_summary_ret_sport_item=0x730600ac;

    /**
     * <p>public static final int mine_summary_ret_sport_layout=0x730600ad</p>
     */
    public static final int mine_summary_ret_sport_layout=0x730600ad;

    /**
     * <p>public static final int mine_summary_ret_sport_switch=0x730600ae</p>
     */
    public static final int mine_summary_ret_sport_switch=0x730600ae;

    /**
     * <p>public static final int mine_summary_schedule=0x730600af</p>
     */
    public static final int mine_summary_schedule=0x730600af;

    /**
     * <p>public static final int mine_summary_schedule_layout=0x730600b0</p>
     */
    public static final int mine_summary_schedule_layout=0x730600b0;

    /**
     * <p>public static final int mine_summary_schedule_switch=0x730600b1</p>
     */
    public static final int mine_summary_schedule_switch=0x730600b1;

    /**
     * <p>public static final int mine_summary_schedule_title=0x730600b2</p>
     */
    public static final int mine_summary_schedule_title=0x730600b2;

    /**
     * <p>public static final int mine_summary_scroll=0x730600b3</p>
     */
    public static final int mine_summary_scroll=0x730600b3;

    /**
     * <p>public static final int mine_summary_tool_bar_container=0x730600b4</p>
     */
    public static final int mine_summary_tool_bar_container=0x730600b4;

    /**
     * <p>public static final int open_code_hl=0x730600b5</p>
     */
    public static final int open_code_hl=0x730600b5;

    /**
     * <p>public static final int open_code_image=0x730600b6</p>
     */
    public static final int open_code_image=0x730600b6;

    /**
     * <p>public static final int open_code_item=0x730600b7</p>
     */
    public static final int open_code_item=0x730600b7;

    /**
     * <p>public static final int open_code_title_tv=0x730600b8</p>
     */
    public static final int open_code_title_tv=0x730600b8;

    /**
     * <p>public static final int permissions_management=0x730600b9</p>
     */
    public static final int permissions_management=0x730600b9;

    /**
     * <p>public static final int person_detail_layout_root=0x730600ba</p>
     */
    public static final int person_detail_layout_root=0x730600ba;

    /**
     * <p>public static final int person_icon=0x730600bb</p>
     */
    public static final int person_icon=0x730600bb;

    /**
     * <p>public static final int personal_commuting_info=0x730600bc</p>
     */
    public static final int personal_commuting_info=0x730600bc;

    /**
     * <p>public static final int personal_default_item=0x730600bd</p>
     */
    public static final int personal_default_item=0x730600bd;

    /**
     * <p>public static final int personal_default_title_tv=0x730600be</p>
     */
    public static final int personal_default_title_tv=0x730600be;

    /**
     * <p>public static final int personal_detail_item=0x730600bf</p>
     */
    public static final int personal_detail_item=0x730600bf;

    /**
     * <p>public static final int personal_detail_more_image=0x730600c0</p>
     */
    public static final int personal_detail_more_image=0x730600c0;

    /**
     * <p>public static final int personal_detail_scroll=0x730600c1</p>
     */
    public static final int personal_detail_scroll=0x730600c1;

    /**
     * <p>public static final int personal_detail_title_tv=0x730600c2</p>
     */
    public static final int personal_detail_title_tv=0x730600c2;

    /**
     * <p>public static final int personal_head=0x730600c3</p>
     */
    public static final int personal_head=0x730600c3;

    /**
     * <p>public static final int personal_info_ll=0x730600c4</p>
     */
    public static final int personal_info_ll=0x730600c4;

    /**
     * <p>public static final int personal_name=0x730600c5</p>
     */
    public static final int personal_name=0x730600c5;

    /**
     * <p>public static final int personal_phone_arrow=0x730600c6</p>
     */
    public static final int personal_phone_arrow=0x730600c6;

    /**
     * <p>public static final int personal_phone_name=0x730600c7</p>
     */
    public static final int personal_phone_name=0x730600c7;

    /**
     * <p>public static final int personal_phone_number=0x730600c8</p>
     */
    public static final int personal_phone_number=0x730600c8;

    /**
     * <p>public static final int personal_phone_state=0x730600c9</p>
     */
    public static final int personal_phone_state=0x730600c9;

    /**
     * <p>public static final int personal_real_name=0x730600ca</p>
     */
    public static final int personal_real_name=0x730600ca;

    /**
     * <p>public static final int personal_real_name_arrow=0x730600cb</p>
     */
    public static final int personal_real_name_arrow=0x730600cb;

    /**
     * <p>public static final int personal_real_name_state=0x730600cc</p>
     */
    public static final int personal_real_name_state=0x730600cc;

    /**
     * <p>public static final int personal_real_name_title=0x730600cd</p>
     */
    public static final int personal_real_name_title=0x730600cd;

    /**
     * <p>public static final int personal_vehicle_info=0x730600ce</p>
     */
    public static final int personal_vehicle_info=0x730600ce;

    /**
     * <p>public static final int personalized_ad_item=0x730600cf</p>
     */
    public static final int personalized_ad_item=0x730600cf;

    /**
     * <p>public static final int personalized_msg_item=0x730600d0</p>
     */
    public static final int personalized_msg_item=0x730600d0;

    /**
     * <p>public static final int personalized_msg_layout=0x730600d1</p>
     */
    public static final int personalized_msg_layout=0x730600d1;

    /**
     * <p>public static final int personalized_msg_switch=0x730600d2</p>
     */
    public static final int personalized_msg_switch=0x730600d2;

    /**
     * <p>public static final int personalized_msg_title=0x730600d3</p>
     */
    public static final int personalized_msg_title=0x730600d3;

    /**
     * <p>public static final int personalized_recom=0x730600d4</p>
     */
    public static final int personalized_recom=0x730600d4;

    /**
     * <p>public static final int personalized_recommendation_content=0x730600d5</p>
     */
    public static final int personalized_recommendation_content=0x730600d5;

    /**
     * <p>public static final int personalized_recommendation_switch=0x730600d6</p>
     */
    public static final int personalized_recommendation_switch=0x730600d6;

    /**
     * <p>public static final int privacy_content_list=0x730600d7</p>
     */
    public static final int privacy_content_list=0x730600d7;

    /**
     * <p>public static final int privacy_statement_hl=0x730600d8</p>
     */
    public static final int privacy_statement_hl=0x730600d8;

    /**
     * <p>public static final int privacy_statement_image=0x730600d9</p>
     */
    public static final int privacy_statement_image=0x730600d9;

    /**
     * <p>public static final int privacy_statement_item=0x730600da</p>
     */
    public static final int privacy_statement_item=0x730600da;

    /**
     * <p>public static final int privacy_statement_title=0x730600db</p>
     */
    public static final int privacy_statement_title=0x730600db;

    /**
     * <p>public static final int radio_home=0x730600dd</p>
     */
    public static final int radio_home=0x730600dd;

    /**
     * <p>public static final int radio_mine=0x730600de</p>
     */
    public static final int radio_mine=0x730600de;

    /**
     * <p>public static final int radio_mine_container=0x730600df</p>
     */
    public static final int radio_mine_container=0x730600df;

    /**
     * <p>public static final int read_layout=0x730600e0</p>
     */
    public static final int read_layout=0x730600e0;

    /**
     * <p>public static final int read_layout_parent=0x730600e1</p>
     */
    public static final int read_layout_parent=0x730600e1;

    /**
     * <p>public static final int read_switch=0x730600e2</p>
     */
    public static final int read_switch=0x730600e2;

    /**
     * <p>public static final int read_title=0x730600e3</p>
     */
    public static final int read_title=0x730600e3;

    /**
     * <p>public static final int recovery_item=0x730600e4</p>
     */
    public static final int recovery_item=0x730600e4;

    /**
     * <p>public static final int recovery_title_tv=0x730600e5</p>
     */
    public static final int recovery_title_tv=0x730600e5;

    /**
     * <p>public static final int relative_title=0x730600e7</p>
     */
    public static final int relative_title=0x730600e7;

    /**
     * <p>public static final int scrollView=0x730600e8</p>
     */
    public static final int scrollView=0x730600e8;

    /**
     * <p>public static final int select_group=0x730600eb</p>
     */
    public static final int select_group=0x730600eb;

    /**
     * <p>public static final int select_or_search=0x730600ec</p>
     */
    public static final int select_or_search=0x730600ec;

    /**
     * <p>public static final int service_check=0x730600ed</p>
     */
    public static final int service_check=0x730600ed;

    /**
     * <p>public static final int service_item=0x730600ee</p>
     */
    public static final int service_item=0x730600ee;

    /**
     * <p>public static final int service_switch=0x730600ef</p>
     */
    public static final int service_switch=0x730600ef;

    /**
     * <p>public static final int service_title_tv=0x730600f0</p>
     */
    public static final int service_title_tv=0x730600f0;

    /**
     * <p>public static final int setting_layout_root=0x730600f1</p>
     */
    public static final int setting_layout_root=0x730600f1;

    /**
     * <p>public static final int setting_scroll=0x730600f2</p>
     */
    public static final int setting_scroll=0x730600f2;

    /**
     * <p>public static final int setting_tool_bar_container=0x730600f3</p>
     */
    public static final int setting_tool_bar_container=0x730600f3;

    /**
     * <p>public static final int settings_item=0x730600f4</p>
     */
    public static final int settings_item=0x730600f4;

    /**
     * <p>public static final int settings_item_root=0x730600f5</p>
     */
    public static final int settings_item_root=0x730600f5;

    /**
     * <p>public static final int settings_more_image=0x730600f6</p>
     */
    public static final int settings_more_image=0x730600f6;

    /**
     * <p>public static final int settings_title_tv=0x730600f7</p>
     */
    public static final int settings_title_tv=0x730600f7;

    /**
     * <p>public static final int share_data_image=0x730600f8</p>
     */
    public static final int share_data_image=0x730600f8;

    /**
     * <p>public static final int share_data_item=0x730600f9</p>
     */
    public static final int share_data_item=0x730600f9;

    /**
     * <p>public static final int share_data_root=0x730600fa</p>
     */
    public static final int share_data_root=0x730600fa;

    /**
     * <p>public static final int share_data_title_tv=0x730600fb</p>
     */
    public static final int share_data_title_tv=0x730600fb;

    /**
     * <p>public static final int smart_summary_history_item=0x730600fc</p>
     */
    public static final int smart_summary_history_item=0x730600fc;

    /**
     * <p>public static final int smart_summary_history_more_image=0x730600fd</p>
     */
    public static final int smart_summary_history_more_image=0x730600fd;

    /**
     * <p>public static final int smart_summary_history_title_tv=0x730600fe</p>
     */
    public static final int smart_summary_history_title_tv=0x730600fe;

    /**
     * <p>public static final int smart_summary_more_image=0x730600ff</p>
     */
    public static final int smart_summary_more_image=0x730600ff;

    /**
     * <p>public static final int smart_summary_title_tv=0x73060100</p>
     */
    public static final int smart_summary_title_tv=0x73060100;

    /**
     * <p>public static final int switch_information=0x73060104</p>
     */
    public static final int switch_information=0x73060104;

    /**
     * <p>public static final int tool_bar_contain_layout=0x7306010c</p>
     */
    public static final int tool_bar_contain_layout=0x7306010c;

    /**
     * <p>public static final int traffic_layout=0x7306010e</p>
     */
    public static final int traffic_layout=0x7306010e;

    /**
     * <p>public static final int traffic_layout_parent=0x7306010f</p>
     */
    public static final int traffic_layout_parent=0x7306010f;

    /**
     * <p>public static final int traffic_switch=0x73060110</p>
     */
    public static final int traffic_switch=0x73060110;

    /**
     * <p>public static final int traffic_title=0x73060111</p>
     */
    public static final int traffic_title=0x73060111;

    /**
     * <p>public static final int tvCardMode=0x73060112</p>
     */
    public static final int tvCardMode=0x73060112;

    /**
     * <p>public static final int tvClassicMode=0x73060113</p>
     */
    public static final int tvClassicMode=0x73060113;

    /**
     * <p>public static final int tvFloatMode=0x73060114</p>
     */
    public static final int tvFloatMode=0x73060114;

    /**
     * <p>public static final int tv_app_name=0x73060116</p>
     */
    public static final int tv_app_name=0x73060116;

    /**
     * <p>public static final int tv_app_version=0x73060117</p>
     */
    public static final int tv_app_version=0x73060117;

    /**
     * <p>public static final int tv_copyright=0x73060119</p>
     */
    public static final int tv_copyright=0x73060119;

    /**
     * <p>public static final int tv_filing=0x7306011c</p>
     */
    public static final int tv_filing=0x7306011c;

    /**
     * <p>public static final int tv_improvement_plan_switch=0x7306011d</p>
     */
    public static final int tv_improvement_plan_switch=0x7306011d;

    /**
     * <p>public static final int tv_information_title=0x7306011e</p>
     */
    public static final int tv_information_title=0x7306011e;

    /**
     * <p>public static final int tv_mail_content=0x7306011f</p>
     */
    public static final int tv_mail_content=0x7306011f;

    /**
     * <p>public static final int tv_mail_title=0x73060120</p>
     */
    public static final int tv_mail_title=0x73060120;

    /**
     * <p>public static final int tv_mine_summary_health_switch=0x73060122</p>
     */
    public static final int tv_mine_summary_health_switch=0x73060122;

    /**
     * <p>public static final int tv_mine_summary_ret_sport=0x73060123</p>
     */
    public static final int tv_mine_summary_ret_sport=0x73060123;

    /**
     * <p>public static final int tv_other=0x73060124</p>
     */
    public static final int tv_other=0x73060124;

    /**
     * <p>public static final int tv_personalized_recommendation_switch=0x73060125</p>
     */
    public static final int tv_personalized_recommendation_switch=0x73060125;

    /**
     * <p>public static final int tv_sub_title=0x73060126</p>
     */
    public static final int tv_sub_title=0x73060126;

    /**
     * <p>public static final int update_item=0x73060129</p>
     */
    public static final int update_item=0x73060129;

    /**
     * <p>public static final int update_item_hnListCardLayout=0x7306012a</p>
     */
    public static final int update_item_hnListCardLayout=0x7306012a;

    /**
     * <p>public static final int update_more_image=0x7306012b</p>
     */
    public static final int update_more_image=0x7306012b;

    /**
     * <p>public static final int update_proressbar=0x7306012c</p>
     */
    public static final int update_proressbar=0x7306012c;

    /**
     * <p>public static final int update_title_tv=0x7306012e</p>
     */
    public static final int update_title_tv=0x7306012e;

    /**
     * <p>public static final int user_permission_arrow=0x7306012f</p>
     */
    public static final int user_permission_arrow=0x7306012f;

    /**
     * <p>public static final int user_permission_hl=0x73060130</p>
     */
    public static final int user_permission_hl=0x73060130;

    /**
     * <p>public static final int user_permission_item=0x73060131</p>
     */
    public static final int user_permission_item=0x73060131;

    /**
     * <p>public static final int user_permission_title=0x73060132</p>
     */
    public static final int user_permission_title=0x73060132;

    /**
     * <p>public static final int v_line=0x73060133</p>
     */
    public static final int v_line=0x73060133;

    /**
     * <p>public static final int video_layout=0x73060134</p>
     */
    public static final int video_layout=0x73060134;

    /**
     * <p>public static final int video_layout_parent=0x73060135</p>
     */
    public static final int video_layout_parent=0x73060135;

    /**
     * <p>public static final int video_switch=0x73060136</p>
     */
    public static final int video_switch=0x73060136;

    /**
     * <p>public static final int video_title=0x73060137</p>
     */
    public static final int video_title=0x73060137;

    /**
     * <p>public static final int yoyo_advise=0x73060138</p>
     */
    public static final int yoyo_advise=0x73060138;

    /**
     * <p>public static final int yoyo_advise_item=0x73060139</p>
     */
    public static final int yoyo_advise_item=0x73060139;

    /**
     * <p>public static final int yoyo_advise_setting=0x7306013a</p>
     */
    public static final int yoyo_advise_setting=0x7306013a;

    /**
     * <p>public static final int yoyo_advise_switch=0x7306013b</p>
     */
    public static final int yoyo_advise_switch=0x7306013b;

    /**
     * <p>public static final int yoyo_advise_title_tv=0x7306013c</p>
     */
    public static final int yoyo_advise_title_tv=0x7306013c;

    /**
     * <p>public static final int yoyo_setting_icon=0x7306013d</p>
     */
    public static final int yoyo_setting_icon=0x7306013d;

    /**
     * <p>public static final int yoyo_setting_layout_root=0x7306013e</p>
     */
    public static final int yoyo_setting_layout_root=0x7306013e;

    /**
     * <p>public static final int yoyo_setting_scroll=0x7306013f</p>
     */
    public static final int yoyo_setting_scroll=0x7306013f;

    /**
     * Private so this holder of view id constants cannot be instantiated. Each field is a
     * compile-time constant that is inlined where it is read, so callers only see a changed value
     * after they are recompiled. These values are view ids, as passed to findViewById or matched
     * in click and menu handlers. They are not drawables, strings or layouts, even where a name
     * matches a field in another class. ic_add, ic_scan and ic_search here differ from the
     * drawable constants named ic_scan and ic_search. Code that compares an incoming id, for
     * example in a switch over the clicked view, relies on every value in this class being
     * distinct. A duplicate would make two branches match the same view. findViewById returns null
     * when the id is not present in the inflated hierarchy. The presence of a constant here
     * therefore does not guarantee that a given layout contains that view. The same id can appear
     * in several layouts, so the parent a lookup starts from decides which view is found.
     */
    private R$id() {
    }
}
