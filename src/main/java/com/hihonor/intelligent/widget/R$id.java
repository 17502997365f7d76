/*
 * Holds int ids for views and view tags used by search views, failure layouts, popup menus and
 * card dragging. Every member is a static constant, and values ascend down the class.
 */
package com.hihonor.intelligent.widget;

/**
 * R编译文件
 */
public final class R$id {
    /**
     * Private so the holder is never instantiated; all access is static.
     */
    private R$id() {
    }

    /**
     * Accessory and ServiceNetwork start with capitals and sort ahead of the lowercase names,
     * which keeps the values ascending from the top.
     */
    public static final int Accessory = 2131296257;

    public static final int ServiceNetwork = 2131296276;

    /**
     * These are compile-time constants, so any class that reads them holds a copied value until it
     * is rebuilt.
     */
    public static final int auto_fit_space = 2131296473;

    public static final int center = 2131296577;

    public static final int divider = 2131296702;

    public static final int download_icon_view_id = 2131296705;

    public static final int end = 2131296726;

    public static final int et_search_input = 2131296734;

    public static final int et_search_input_text = 2131296735;

    public static final int et_search_text = 2131296736;

    public static final int failImg = 2131296757;

    public static final int failStr = 2131296758;

    public static final int fail_layout = 2131296759;

    public static final int global_equal = 2131296829;

    public static final int honor_item_touch_helper_previous_elevation = 2131296900;

    public static final int image = 2131297104;

    /**
     * 删除控件
     */
    public static final int img_tips_cancel = 2131297121;

    public static final int item = 2131297145;

    public static final int js_view = 2131297159;

    public static final int left = 2131297182;

    public static final int line_equal = 2131297189;

    public static final int no_equal = 2131297391;

    public static final int recommendPermanent_adButton = 2131297479;

    /**
     * 广告卡片的bannerId
     */
    public static final int recommendPermanent_adButton_bannerUid = 2131297480;

    public static final int right = 2131297500;

    public static final int rl_search_view = 2131297510;

    public static final int search_view_sv = 2131297576;

    public static final int spaceBottom = 2131297687;

    public static final int spaceTop = 2131297688;

    public static final int start = 2131297720;

    /**
     * 搜索框删除图标
     */
    public static final int sv_search_del = 2131297750;

    /**
     * tag_dragging_view, tag_is_recall_card and tag_long_click_view take the consecutive values
     * 2131297772 to 2131297774.
     */
    public static final int tag_dragging_view = 2131297772;

    public static final int tag_is_recall_card = 2131297773;

    /**
     * 长按事件
     */
    public static final int tag_long_click_view = 2131297774;

    public static final int text = 2131297819;

    /**
     * 控制最外层显示的tips信息
     */
    public static final int tv_tips_msg = 2131297949;

    public static final int vf_search_input_text = 2131297992;

    public static final int view_blur_support = 2131297994;

    /**
     * 卡片标记为删除状态
     */
    public static final int view_tag_mark_removed = 2131298004;

    /**
     * 常驻标签的一些信息保存
     */
    public static final int view_tag_permanent = 2131298005;

    public static final int view_tag_recommend_permanent = 2131298006;

    public static final int view_tag_size_type = 2131298007;
}
