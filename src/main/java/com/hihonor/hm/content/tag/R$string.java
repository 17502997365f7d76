/*
 * Integer resource ids for strings: interest and discontinue labels, a no-more label, network
 * error and update failure messages, and texts for preference and label management and for
 * recommended content.
 */
package com.hihonor.hm.content.tag;

public final class R$string {
    public static final int tag_add_to_interest_label = 1930035363;
    public static final int tag_discontinue_label = 1930035364;
    public static final int tag_interested_label = 1930035365;
    public static final int tag_network_error = 1930035366;
    public static final int tag_no_more_label = 1930035367;
    public static final int tag_preference_manager = 1930035369;
    public static final int tag_recommend_content_with_label = 1930035370;
    public static final int tag_recommend_label_manager = 1930035371;
    public static final int tag_select_label_below = 1930035372;
    public static final int tag_update_fail = 1930035373;

    private R$string() {
    }
}
