/*
 * Holds int ids for drawables used by search boxes, menus, load-failure views and widget icons.
 * Every member is a static constant.
 */
package com.hihonor.intelligent.widget;

/**
 * DrawableR
 */
public final class R$drawable {
    /**
     * Private and empty, so the class cannot be instantiated; members are read as R$drawable.name.
     */
    private R$drawable() {
    }
    /**
     * Java copies these static final int values into each class that reads them, so a changed
     * value reaches callers only after they are rebuilt.
     */
    public static final int bg_search = 2131230827;

    public static final int bg_search_press = 2131230828;

    public static final int bg_search_view_selector = 2131230829;

    /**
     * 删除图标
     */
    public static final int ic_delete = 2131231584;

    public static final int ic_menu_search = 2131231601;

    public static final int list_arrow_right = 2131232784;

    public static final int loadfail = 2131232785;

    public static final int menu_listview_background = 2131232880;

    public static final int quickengine_loadfail = 2131233021;

    public static final int search_hint_color = 2131233067;

    public static final int selector_search_del_press_ltr = 2131233071;

    public static final int selector_search_del_press_rtl = 2131233072;

    public static final int widget_ic_add = 2131233131;

    public static final int widget_ic_descover = 2131233135;

    public static final int widget_ic_move = 2131233140;

    public static final int widget_ic_scan = 2131233141;

    public static final int widget_ic_search = 2131233142;

    public static final int widget_menu_listbottom_background = 2131233146;

    public static final int widget_menu_listsingle_background = 2131233147;

    public static final int widget_menu_listtop_background = 2131233148;

    public static final int widget_menu_listview_background_selector = 2131233149;
}
