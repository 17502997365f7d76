/*
 * Holds int ids for the feature's seven layout resources, numbered consecutively in declaration
 * order; the class cannot be instantiated.
 */
package com.hihonor.intelligent.feature.cardshelf;

public final class R$layout {
    public static final int activity_card_list = 0x69030000;
    public static final int activity_card_shelf = 0x69030001;
    public static final int card_item_layout = 0x69030002;
    public static final int item_load_more_footer = 0x69030003;
    public static final int layout_card_service = 0x69030004;
    public static final int layout_notice_view = 0x69030005;
    public static final int title_item_layout = 0x69030006;

    private R$layout() {
    }
}
