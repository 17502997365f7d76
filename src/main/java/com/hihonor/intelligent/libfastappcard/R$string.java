/*
 * Seventeen string resource ids, each resolved to text for the current locale through
 * Context.getString or Resources.getText. Each constant is the id, not the text.
 */
package com.hihonor.intelligent.libfastappcard;

public final class R$string {
    /**
     * Pass these to getString or to a setter that accepts a string resource id; the int itself
     * holds no characters.
     */
    public static final int card_remove = 2131755212;

    public static final int check_network_data_empty_onscreen_tips = 2131755226;

    public static final int check_network_data_empty_tips = 2131755227;

    public static final int edit_fast_app = 2131755298;

    public static final int edit_tips = 2131755299;

    public static final int fast_app_diy_fix = 2131755332;

    public static final int fast_app_diy_unpin = 2131755333;

    public static final int fast_app_more = 2131755334;

    public static final int fast_app_push_guide_toast = 2131755335;

    public static final int fast_app_tips = 2131755336;

    public static final int fast_app_title = 2131755337;

    public static final int item_count_max_size = 2131755417;

    public static final int permanent_app_title = 2131755700;

    public static final int permanent_my_app_title = 2131755701;

    public static final int preset_service = 2131755731;

    public static final int recall_system_not_ready = 2131755742;

    public static final int suggested_hints_for_not_edited = 2131755882;

    private R$string() {
    }
}
