/*
 * Maps the module's color resource names to integer ids. An entry is an id, not a color:
 * color_black_90_percent holds 1778581504, so the actual ARGB value has to be fetched through the
 * resource system, for example with Resources.getColor or ContextCompat.getColor. The 27 ids run
 * from 1778581504 to 1778581530 in name order.
 */
package com.hihonor.express;

/**
 * Because the fields are static final ints with constant initialisers, the Java compiler copies
 * their values into each class that uses them; a class compiled against a different set keeps its
 * old numbers until it is rebuilt.
 */
public final class R$color {
    public static final int color_black_90_percent = 1778581504;
    public static final int color_f_express_background = 1778581505;
    public static final int color_f_express_circle = 1778581506;
    public static final int color_history_item_default = 1778581507;
    public static final int color_magic_accent_alpha_10 = 1778581508;
    public static final int color_magic_accent_alpha_15 = 1778581509;
    public static final int color_magic_accent_alpha_8 = 1778581510;
    public static final int color_magic_connected_alpha_12 = 1778581511;
    public static final int daily_default_press_color = 1778581512;
    public static final int express_indicator_normal = 1778581513;
    public static final int express_indicator_select = 1778581514;
    public static final int express_source_txt_color = 1778581515;
    public static final int f_express_button_color_bg = 1778581516;
    public static final int f_express_button_pressed_color_bg = 1778581517;
    public static final int f_express_card = 1778581518;
    public static final int f_express_color_f_g_alpha = 1778581519;
    public static final int f_express_magic_color_bg = 1778581520;
    /**
     * The three font_f_express_ entries sit together only because their names share a prefix; each
     * is a separate id and must be resolved like any other entry here.
     */
    public static final int font_f_express_detail_selector = 1778581521;
    public static final int font_f_express_list_state_selector = 1778581522;
    public static final int font_f_express_pop_selector = 1778581523;
    public static final int magic_color_fg_alpha = 1778581524;
    public static final int magic_color_fg_alpha3 = 1778581525;
    public static final int magic_color_net_error_press_alpha3 = 1778581526;
    public static final int magic_color_weibo_hot_placeholder = 1778581527;
    public static final int scan_background = 1778581528;
    /**
     * textColorHighlight is ordered after scan_background purely by character code ('t' > 's'); it
     * has no entry of the same name in R$attr, so it is only usable as a color resource id.
     */
    public static final int textColorHighlight = 1778581529;
    public static final int transparent_black_background = 1778581530;

    /**
     * Private constructor: no instances, only constants.
     */
    private R$color() {
    }
}
