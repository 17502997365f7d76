package com.hihonor.hm.cem_sdk;

/** id 资源 */
public final class R$id {
    /** chip 等于：0x6c070028 */
    public static final int chip = 0x6c070028;

    /** content 的值：0x6c07003f */
    public static final int content = 0x6c07003f;

    /** default_web_view 的值：0x6c07004d */
    public static final int default_web_view = 0x6c07004d;

    /** h5_title_view 的值：0x6c070080 */
    public static final int h5_title_view = 0x6c070080;

    /** img_back 的值：0x6c0700aa */
    public static final int img_back = 0x6c0700aa;

    /** iv_back 的值：0x6c0700c9 */
    public static final int iv_back = 0x6c0700c9;

    /** iv_close 的值：0x6c0700cd */
    public static final int iv_close = 0x6c0700cd;

    /** iv_wlan 的值：0x6c0700e0 */
    public static final int iv_wlan = 0x6c0700e0;

    /** lay_web_root 的值：0x6c0700e1 */
    public static final int lay_web_root = 0x6c0700e1;

    /** linear 的值：0x6c0700eb */
    public static final int linear = 0x6c0700eb;

    /** ll_wlan 的值：0x6c0700f8 */
    public static final int ll_wlan = 0x6c0700f8;

    /** load_progress_bar 的值：0x6c0700f9 */
    public static final int load_progress_bar = 0x6c0700f9;

    /** noNetLayout 的值：0x6c07010a */
    public static final int noNetLayout = 0x6c07010a;

    /** noNetTextView 的值：0x6c07010b */
    public static final int noNetTextView = 0x6c07010b;

    /** pb_loading 的值：0x6c070112 */
    public static final int pb_loading = 0x6c070112;

    /** pressed 的值：0x6c070116 */
    public static final int pressed = 0x6c070116;

    /** ripple 的值：0x6c070128 */
    public static final int ripple = 0x6c070128;

    /** selected 的值：0x6c070140 */
    public static final int selected = 0x6c070140;

    /** sl_setting_net 的值：0x6c070144 */
    public static final int sl_setting_net = 0x6c070144;

    /** text 的值：0x6c070156 */
    public static final int text = 0x6c070156;

    /** text2 的值：0x6c070158 */
    public static final int text2 = 0x6c070158;

    /** title 的值：0x6c070162 */
    public static final int title = 0x6c070162;

    /** title_bar 的值：0x6c070164 */
    public static final int title_bar = 0x6c070164;

    /** toNetSettingTV 的值：0x6c070166 */
    public static final int toNetSettingTV = 0x6c070166;

    /** tv_title 的值：0x6c07018a */
    public static final int tv_title = 0x6c07018a;

    /** view_loading 的值：0x6c070199 */
    public static final int view_loading = 0x6c070199;

    /** virtual_view 的值：0x6c07019b */
    public static final int virtual_view = 0x6c07019b;

    /** web_view 的值：0x6c0701a2 */
    public static final int web_view = 0x6c0701a2;

    /** web_view_container 的值：0x6c0701a3 */
    public static final int web_view_container = 0x6c0701a3;

    /**
     * The constructor is private because this class only holds view ids. All of them share the
     * 0x6c07 prefix. The entry parts have gaps, such as 0x0028 and then 0x003f, so an id cannot be
     * derived from its neighbour. These are resource ids, not indices, so they must not be used to
     * index R$styleable arrays.
     */
    private R$id() {}
}
