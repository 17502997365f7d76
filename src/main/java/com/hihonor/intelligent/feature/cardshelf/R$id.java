/*
 * Holds int ids for views in the feature's layouts, such as recyclerView, pb_loading and
 * noticeView. The values rise by one per field in declaration order, from 0x69020000 up to
 * 0x69020013 for tv_state.
 */
package com.hihonor.intelligent.feature.cardshelf;

public final class R$id {
    public static final int add_button = 0x69020000;
    public static final int background = 0x69020001;
    public static final int card_list_activity_rc = 0x69020002;
    public static final int card_view_layout = 0x69020003;
    public static final int item_card_img = 0x69020004;
    public static final int item_card_layout = 0x69020005;
    public static final int launch_frame = 0x69020006;
    public static final int layout_main = 0x69020007;
    public static final int layout_parent = 0x69020008;
    public static final int more_layout = 0x69020009;
    public static final int network_notice_view = 0x6902000A;
    public static final int noticeView = 0x6902000B;
    public static final int pb_loading = 0x6902000C;
    public static final int recyclerView = 0x6902000D;
    public static final int serviceName_layout = 0x6902000E;
    public static final int serviceName_text = 0x6902000F;
    public static final int service_title = 0x69020010;
    public static final int title_item_layout = 0x69020011;
    public static final int tool_bar_contain_layout = 0x69020012;
    public static final int tv_state = 0x69020013;

    /**
     * Private so that no instance can be created; only the static ids are used.
     */
    private R$id() {
    }
}
