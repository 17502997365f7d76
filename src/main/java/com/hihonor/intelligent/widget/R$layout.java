/*
 * Holds int ids for the layouts of search views, a privacy bubble, a card view, and popup menu
 * items and backgrounds, all read statically.
 */
package com.hihonor.intelligent.widget;

/**
 * R编译文件
 */
public final class R$layout {
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private R$layout() {
    }

    public static final int all_service_search_view_accessory = 2131492908;

    public static final int honorboardjsview = 2131493077;

    public static final int layout_privacy_bubble = 2131493250;

    /**
     * 搜索跑道的子项布局
     */
    public static final int search_flipper_item = 2131493431;

    /**
     * 自定义CustomSearchView布局
     */
    public static final int search_view = 2131493432;

    /**
     * 自定义SearchView布局
     */
    public static final int search_view_accessory = 2131493433;

    public static final int view_r_card_popmenu_background = 2131493472;

    public static final int view_r_card_popmenu_item_view = 2131493473;

    public static final int widget_menu_item_view = 2131493477;

    public static final int widget_popmenu_background = 2131493480;

    public static final int widget_popmenu_item_view = 2131493481;
}
