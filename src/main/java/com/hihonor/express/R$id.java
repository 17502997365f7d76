/*
 * Gives each view id name of the express module an integer, which code passes to findViewById and
 * similar calls to reach a specific view. Ids are shared by every layout: any view named center
 * gets the same 1778778136 wherever it is declared, so a lookup returns whichever matching view it
 * meets first under the parent it is called on, and that parent must be chosen to suit. The 263
 * values count up by one from 1778778112 in name order.
 */
package com.hihonor.express;

/**
 * The last constant, viewFinder, is 1778778112 + 262 = 1778778374; the block starts 65536 above
 * R$drawable's first value, so view ids never equal a drawable id.
 */
public final class R$id {
    public static final int account_phone = 1778778112;
    public static final int activity_bind_toolbar = 1778778113;
    public static final int activity_quick_bind_toolbar = 1778778114;
    public static final int activity_unbind_toolbar = 1778778115;
    public static final int agent_count = 1778778116;
    public static final int banner_indicator = 1778778117;
    public static final int banner_iv = 1778778118;
    public static final int banner_layout = 1778778119;
    public static final int banner_recycler_view = 1778778120;
    public static final int big_account_phone = 1778778121;
    public static final int bind_button_tv = 1778778122;
    public static final int bind_delivery_button = 1778778123;
    public static final int bl_express_banner = 1778778124;
    public static final int btn_fc_box_member = 1778778125;
    public static final int btn_get_verification = 1778778126;
    public static final int btn_quick_bind_list = 1778778127;
    public static final int btn_quick_bind_phone = 1778778128;
    public static final int btn_unbind = 1778778129;
    public static final int btn_verification_bind_phone = 1778778130;
    public static final int btn_verification_error = 1778778131;
    public static final int buttonContainer = 1778778132;
    public static final int capture_back = 1778778133;
    public static final int capture_container = 1778778134;
    public static final int ccll_title_top_view = 1778778135;
    /**
     * Short names such as center, clamp, compatible, end, left, right, start, horizontal and
     * vertical are ordinary members; each value only identifies a name and holds no direction or
     * mode.
     */
    public static final int center = 1778778136;
    public static final int check_delivery_bt = 1778778137;
    public static final int cl_my_phone_add_title = 1778778138;
    public static final int clamp = 1778778139;
    public static final int compatible = 1778778140;
    public static final int container_layout = 1778778141;
    public static final int custom_action_about = 1778778142;
    public static final int custom_action_back_icon = 1778778143;
    public static final int custom_action_bar = 1778778144;
    public static final int custom_action_title = 1778778145;
    public static final int cv_share_root = 1778778146;
    public static final int dialog_select_phone_listview = 1778778147;
    public static final int ed_bind_phone = 1778778148;
    public static final int ed_verification = 1778778149;
    public static final int end = 1778778150;
    public static final int errorButton = 1778778151;
    public static final int et_search_input = 1778778152;
    public static final int exist_data_chahua = 1778778153;
    /**
     * expressServiceName (1778778154) sorts before express_bigger_more_data_ll (1778778155)
     * because the capital 'S' has a lower character code than '_'.
     */
    public static final int expressServiceName = 1778778154;
    public static final int express_bigger_more_data_ll = 1778778155;
    public static final int express_bigger_no_bind_ll = 1778778156;
    public static final int express_bigger_no_data_ll = 1778778157;
    public static final int express_bigger_no_login_ll = 1778778158;
    public static final int express_bigger_one_data_ll = 1778778159;
    public static final int express_bigger_rl = 1778778160;
    public static final int express_card_list = 1778778161;
    public static final int express_column_remind = 1778778162;
    public static final int express_detail_hn = 1778778163;
    public static final int express_detail_toolbar = 1778778164;
    public static final int express_fl_phone = 1778778165;
    public static final int express_item_icon = 1778778166;
    public static final int express_iv_next_step = 1778778167;
    /**
     * The express_list_, express_search_ and express_send_ blur and head ids are separate numbers
     * per screen; code reaching the blur view of one screen must use that screen's id.
     */
    public static final int express_list_base_blur = 1778778168;
    public static final int express_list_bottom_blur = 1778778169;
    public static final int express_list_end_exposure = 1778778170;
    public static final int express_list_exposure = 1778778171;
    public static final int express_list_head = 1778778172;
    public static final int express_list_notice_view = 1778778173;
    public static final int express_my_phone_head = 1778778174;
    public static final int express_name_tv = 1778778175;
    public static final int express_normal_exist_data_ll = 1778778176;
    public static final int express_normal_no_bind_ll = 1778778177;
    public static final int express_normal_no_data_ll = 1778778178;
    public static final int express_normal_no_login_ll = 1778778179;
    public static final int express_notification_phone = 1778778180;
    public static final int express_rl_phone_title = 1778778181;
    public static final int express_rv_phone_tips = 1778778182;
    public static final int express_search_base_blur = 1778778183;
    public static final int express_search_bottom_blur = 1778778184;
    public static final int express_search_head = 1778778185;
    public static final int express_search_scan = 1778778186;
    public static final int express_search_toolbar = 1778778187;
    public static final int express_send_base_blur = 1778778188;
    public static final int express_send_bottom_blur = 1778778189;
    public static final int express_send_head = 1778778190;
    public static final int express_send_scroll = 1778778191;
    /**
     * express_source_dialog here (1778778193) and R$layout.express_source_dialog (1778843675)
     * share a name but not a value; one names a view, the other a layout, and they cannot stand in
     * for each other.
     */
    public static final int express_source = 1778778192;
    public static final int express_source_dialog = 1778778193;
    public static final int express_source_title = 1778778194;
    public static final int express_syncing = 1778778195;
    public static final int feature_agent_banner_indicator = 1778778196;
    public static final int feature_agent_banner_indicator_iv1 = 1778778197;
    public static final int feature_agent_banner_indicator_iv2 = 1778778198;
    public static final int feature_agent_banner_indicator_iv3 = 1778778199;
    public static final int feature_agent_banner_indicator_iv4 = 1778778200;
    /**
     * fillCenter, fillEnd and fillStart come before first_data_rl, which comes before fitCenter,
     * because 'l' < 'r' < 't' at the third character.
     */
    public static final int fillCenter = 1778778201;
    public static final int fillEnd = 1778778202;
    public static final int fillStart = 1778778203;
    public static final int first_data_rl = 1778778204;
    public static final int fitCenter = 1778778205;
    public static final int fitEnd = 1778778206;
    public static final int fitStart = 1778778207;
    public static final int flash_light = 1778778208;
    public static final int fragment_container = 1778778209;
    public static final int global_equal = 1778778210;
    public static final int horizontal = 1778778211;
    public static final int hwbtn_express_tick = 1778778212;
    public static final int hwsubheader_title_right_add_phone = 1778778213;
    public static final int hwsubheader_title_right_my_phone = 1778778214;
    public static final int id_express_left = 1778778215;
    public static final int id_express_middle = 1778778216;
    public static final int id_express_right = 1778778217;
    public static final int id_express_top = 1778778218;
    public static final int id_f_express_move = 1778778219;
    public static final int id_f_express_share = 1778778220;
    public static final int imageView = 1778778221;
    public static final int img_circle = 1778778222;
    /**
     * iv_dialog_sim1_logo and iv_dialog_sim2_logo are distinct from iv_sim1_logo and iv_sim2_logo
     * further down; the dialog layout and the other layout each need their own pair.
     */
    public static final int iv_dialog_sim1_logo = 1778778223;
    public static final int iv_dialog_sim2_logo = 1778778224;
    public static final int iv_express_menu = 1778778225;
    public static final int iv_express_point = 1778778226;
    public static final int iv_express_state = 1778778227;
    public static final int iv_express_title = 1778778228;
    public static final int iv_l_banner_point = 1778778229;
    public static final int iv_my_phone_delete = 1778778230;
    public static final int iv_quick_bind_image = 1778778231;
    public static final int iv_quick_bind_list = 1778778232;
    public static final int iv_right = 1778778233;
    public static final int iv_sim1_logo = 1778778234;
    public static final int iv_sim2_logo = 1778778235;
    public static final int iv_unbind_image = 1778778236;
    /**
     * The kd_ ids cover several parallel groups; kd_status (1778778246) is followed by
     * kd_status_agent, kd_status_one, kd_status_one_agent, kd_status_two and kd_status_two_agent,
     * because a name sorts before any longer name it prefixes.
     */
    public static final int kd_detail = 1778778237;
    public static final int kd_line = 1778778238;
    public static final int kd_line_one = 1778778239;
    public static final int kd_logo = 1778778240;
    public static final int kd_logo_one = 1778778241;
    public static final int kd_logo_two = 1778778242;
    public static final int kd_operate_record = 1778778243;
    public static final int kd_operate_record_one = 1778778244;
    public static final int kd_operate_record_two = 1778778245;
    public static final int kd_status = 1778778246;
    public static final int kd_status_agent = 1778778247;
    public static final int kd_status_one = 1778778248;
    public static final int kd_status_one_agent = 1778778249;
    public static final int kd_status_two = 1778778250;
    public static final int kd_status_two_agent = 1778778251;
    /**
     * kd_tail_button_one and kd_tail_button_two come before kd_tail_num because 'b' < 'n';
     * kd_tail_num then precedes its _one and _two forms.
     */
    public static final int kd_tail_button_one = 1778778252;
    public static final int kd_tail_button_two = 1778778253;
    public static final int kd_tail_num = 1778778254;
    public static final int kd_tail_num_one = 1778778255;
    public static final int kd_tail_num_two = 1778778256;
    public static final int layout_flash = 1778778257;
    public static final int left = 1778778258;
    public static final int line_equal = 1778778259;
    public static final int linear = 1778778260;
    public static final int ll_detail_view = 1778778261;
    public static final int ll_express_list = 1778778262;
    public static final int ll_express_source = 1778778263;
    public static final int ll_express_top = 1778778264;
    public static final int ll_my_phone_title_context = 1778778265;
    public static final int ll_quick_bind_view = 1778778266;
    public static final int ll_root = 1778778267;
    public static final int ll_send_root = 1778778268;
    public static final int ll_share_root = 1778778269;
    public static final int ll_tips = 1778778270;
    public static final int login_title_rl = 1778778271;
    public static final int logo = 1778778272;
    public static final int logo_rl = 1778778273;
    public static final int mirror = 1778778274;
    public static final int natureButton = 1778778275;
    public static final int no_data_chahua = 1778778276;
    public static final int no_equal = 1778778277;
    public static final int no_login_img = 1778778278;
    public static final int no_logistics = 1778778279;
    public static final int notice_layout = 1778778280;
    /**
     * notification_text as a view id (1778778281) differs from R$layout.notification_text
     * (1778843692), so findViewById needs this one and inflate needs the layout one.
     */
    public static final int notification_text = 1778778281;
    public static final int nv_loading_view = 1778778282;
    public static final int nv_my_phone = 1778778283;
    public static final int nv_quick_bind = 1778778284;
    public static final int performance = 1778778285;
    public static final int phone_base_blur = 1778778286;
    public static final int phone_bottom_blur = 1778778287;
    /**
     * progressBar (1778778288) and progressbar (1778778289) are two distinct ids because names are
     * case-sensitive and 'B' sorts before 'b'; R$drawable.progressbar is a third, unrelated value.
     */
    public static final int progressBar = 1778778288;
    public static final int progressbar = 1778778289;
    public static final int rb = 1778778290;
    public static final int recommend_list = 1778778291;
    public static final int refresh_layout = 1778778292;
    public static final int relativeSearch = 1778778293;
    public static final int repeat = 1778778294;
    public static final int right = 1778778295;
    public static final int riv_banner_image = 1778778296;
    public static final int riv_prd_image = 1778778297;
    public static final int riv_send_image_mid = 1778778298;
    public static final int riv_send_image_top = 1778778299;
    public static final int rl_card_root_view = 1778778300;
    public static final int rl_h_send = 1778778301;
    public static final int rl_my_phone_item = 1778778302;
    public static final int rl_my_phone_item_middle = 1778778303;
    public static final int rl_my_phone_item_root = 1778778304;
    public static final int rl_my_phone_item_top = 1778778305;
    public static final int rl_quick_bind = 1778778306;
    public static final int rl_search_view = 1778778307;
    public static final int rl_unbind_phone = 1778778308;
    public static final int root_layout = 1778778309;
    public static final int rv_add_phone_list = 1778778310;
    public static final int rv_express_code = 1778778311;
    public static final int rv_express_detail = 1778778312;
    public static final int rv_express_list = 1778778313;
    public static final int rv_express_remind = 1778778314;
    public static final int rv_express_send = 1778778315;
    public static final int rv_express_time = 1778778316;
    public static final int rv_my_phone_list = 1778778317;
    public static final int scan_bar = 1778778318;
    public static final int scan_layout = 1778778319;
    /**
     * scan_line as a view id is 1778778320, whereas R$drawable.scan_line is 1778712754; setting
     * the view's image takes the drawable constant, finding the view takes this one.
     */
    public static final int scan_line = 1778778320;
    public static final int scan_parent = 1778778321;
    public static final int scan_rect_layout = 1778778322;
    public static final int scan_tips = 1778778323;
    public static final int scan_title = 1778778324;
    public static final int search_arrow_down_icon = 1778778325;
    public static final int search_default_container = 1778778326;
    public static final int search_delete_icon = 1778778327;
    public static final int search_delivery = 1778778328;
    /**
     * search_history_title precedes search_history_title_Rl since it is that name's prefix; the
     * two are separate views.
     */
    public static final int search_history_title = 1778778329;
    public static final int search_history_title_Rl = 1778778330;
    public static final int search_layout = 1778778331;
    public static final int search_view_sv = 1778778332;
    public static final int second_data_rl = 1778778333;
    public static final int select_pic = 1778778334;
    public static final int send = 1778778335;
    public static final int send_delivery = 1778778336;
    public static final int send_status = 1778778337;
    public static final int send_status_one = 1778778338;
    public static final int send_status_two = 1778778339;
    public static final int send_two = 1778778340;
    public static final int start = 1778778341;
    public static final int sv_search_del = 1778778342;
    /**
     * textSetting and textView precede text_light because capital letters sort below '_', giving
     * 1778778343, 1778778344 and then 1778778345.
     */
    public static final int textSetting = 1778778343;
    public static final int textView = 1778778344;
    public static final int text_light = 1778778345;
    public static final int text_light_layout = 1778778346;
    public static final int tl_phone_num = 1778778347;
    public static final int tl_verification = 1778778348;
    public static final int top_title_layout = 1778778349;
    public static final int tv_add_my_phone = 1778778350;
    public static final int tv_add_phone = 1778778351;
    public static final int tv_authorize = 1778778352;
    public static final int tv_bind_other_phone = 1778778353;
    public static final int tv_common_sub_tab = 1778778354;
    public static final int tv_dialog_item_my_phone = 1778778355;
    public static final int tv_express_content = 1778778356;
    public static final int tv_express_dialog_desc = 1778778357;
    public static final int tv_express_dialog_tips = 1778778358;
    public static final int tv_express_info = 1778778359;
    public static final int tv_express_list_code = 1778778360;
    public static final int tv_item_my_phone = 1778778361;
    public static final int tv_my_phone_title_context = 1778778362;
    public static final int tv_phone_tips = 1778778363;
    public static final int tv_quick_bind_context = 1778778364;
    public static final int tv_quick_bind_phone = 1778778365;
    public static final int tv_remind = 1778778366;
    public static final int tv_search_tips = 1778778367;
    public static final int tv_unbind_context = 1778778368;
    public static final int tv_unbind_phone = 1778778369;
    public static final int txt_bottom_tips = 1778778370;
    public static final int unbind_root = 1778778371;
    public static final int v_express_line = 1778778372;
    public static final int vertical = 1778778373;
    /**
     * viewFinder sorts after v_express_line and vertical because 'i' > 'e' and '_' at the second
     * character, so it takes the highest id.
     */
    public static final int viewFinder = 1778778374;

    /**
     * Private constructor: the class is only a holder of static ids.
     */
    private R$id() {
    }
}
