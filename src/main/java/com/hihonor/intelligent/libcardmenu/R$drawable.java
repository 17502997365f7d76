/*
 * Drawable resource id constants for this module, each an int resolved to a drawable through
 * Android resources; the private constructor leaves the class with constants only. As compile-time
 * constants they are inlined into the code that reads them, so changing one requires rebuilding
 * that code.
 */
package com.hihonor.intelligent.libcardmenu;

/**
 * R.drawable
 *
 */
public final class R$drawable {
    public static final int card_set_carousel = 2131230868;

    public static final int card_set_del = 2131230869;

    public static final int home_wallpaper_0 = 2131231073;

    public static final int icsvg_hnhonorboard_servicecenter_bold_new = 2131231697;

    public static final int icsvg_hnhonorboard_servicecenter_new = 2131231698;

    /**
     * Ids are not contiguous: the previous constant is 2131231698 and this one is 2131231700, so
     * no id may be computed from a neighbour by adding an offset.
     */
    public static final int icsvg_hnhonorboard_servicecenter_regular_new = 2131231700;

    public static final int memory_card_history = 2131232872;

    public static final int memory_card_more = 2131232873;

    public static final int memory_card_settings = 2131232874;

    public static final int memory_card_uninterested = 2131232875;

    public static final int menu_list_click_selector = 2131232876;

    public static final int menu_listbottom_background = 2131232877;

    public static final int menu_listsingle_background = 2131232878;

    public static final int menu_listtop_background = 2131232879;

    /**
     * Skips 2131232880, which no constant here names, after the previous 2131232879.
     */
    public static final int menu_listview_background_selector = 2131232881;

    public static final int widget_ic_about = 2131233130;

    public static final int widget_ic_allergies = 2131233132;

    public static final int widget_ic_bind = 2131233133;

    public static final int widget_ic_choose_cardstyle = 2131233134;

    public static final int widget_ic_descover = 2131233135;

    public static final int widget_ic_edit = 2131233136;

    public static final int widget_ic_expand = 2131233137;

    public static final int widget_ic_fix = 2131233138;

    public static final int widget_ic_history = 2131233139;

    public static final int widget_ic_move = 2131233140;

    /**
     * Jumps from 2131233140 to 2131233143, another gap in the sequence.
     */
    public static final int widget_ic_servicecenter_new = 2131233143;

    public static final int widget_ic_settings = 2131233144;

    public static final int widget_ic_un_eye = 2131233145;

    private R$drawable() {

    }
}
